package com.jidesoft.swing;

import java.awt.BorderLayout;
import java.awt.Component;
import java.awt.Container;
import java.awt.Panel;

/**
 * A heavyweight panel that holds a lightweight component, so that it can show over heavyweight components.
 */
public class HeavyweightWrapper extends Panel {
    private final Component component;

    /**
     * @param component the component to wrap
     * @param wrap      true to put the component into the wrapper at once
     */
    public HeavyweightWrapper(Component component, boolean wrap) {
        super(new BorderLayout());
        this.component = component;
        if (wrap) {
            add(component);
        }
    }

    public Component getComponent() {
        return component;
    }

    public void delegateAdd(Container parent, Object constraints) {
        parent.add(this, constraints);
    }

    public void delegateRemove(Container parent) {
        parent.remove(this);
    }
}

package com.jidesoft.swing;

import java.awt.Component;

/**
 * An item of a side pane that stands for a component.
 */
public interface SidePaneItem {
    Component getComponent();
}

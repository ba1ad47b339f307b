package com.jidesoft.swing;

import java.awt.Component;
import java.awt.ComponentOrientation;
import java.awt.Container;

/**
 * Static helpers for Swing components.
 */
public class JideSwingUtilities {
    /**
     * @return the container itself or its first descendant, depth first, that is an instance of the class, or null.
     */
    public static Component findFirstComponentByClass(Container container, Class<?> componentClass) {
        if (componentClass.isInstance(container)) {
            return container;
        }
        for (Component child : container.getComponents()) {
            Component found = child instanceof Container ? findFirstComponentByClass((Container) child, componentClass)
                    : componentClass.isInstance(child) ? child : null;
            if (found != null) {
                return found;
            }
        }
        return null;
    }

    /**
     * Flips the orientation of the component and its children between left-to-right and right-to-left.
     */
    public static void toggleRTLnLTR(Component component) {
        component.applyComponentOrientation(component.getComponentOrientation().isLeftToRight()
                ? ComponentOrientation.RIGHT_TO_LEFT : ComponentOrientation.LEFT_TO_RIGHT);
    }
}

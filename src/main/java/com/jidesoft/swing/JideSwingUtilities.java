package com.jidesoft.swing;

import java.awt.Component;
import java.awt.Container;
import java.awt.KeyboardFocusManager;

import javax.swing.SwingUtilities;

/**
 * Static helpers for Swing components.
 */
public class JideSwingUtilities {
    /**
     * What {@link #setRecursively(Component, Handler)} does to each component.
     */
    public interface Handler {
        boolean condition(Component c);

        void action(Component c);

        void postAction(Component c);
    }

    /**
     * Walks the component and its descendants: calls the handler's action on each one that meets its condition, and
     * its post action on each one after its descendants.
     */
    public static void setRecursively(Component component, Handler handler) {
        if (handler.condition(component)) {
            handler.action(component);
        }
        if (component instanceof Container) {
            for (Component child : ((Container) component).getComponents()) {
                setRecursively(child, handler);
            }
        }
        handler.postAction(component);
    }

    /**
     * Removes the component from its parent, giving the focus to the parent first if the focus is inside the
     * component.
     */
    public static void removeFromParentWithFocusTransfer(Component component) {
        Container parent = component.getParent();
        if (parent == null) {
            return;
        }
        Component focusOwner = KeyboardFocusManager.getCurrentKeyboardFocusManager().getFocusOwner();
        if (focusOwner != null && SwingUtilities.isDescendingFrom(focusOwner, component)) {
            parent.requestFocusInWindow();
        }
        parent.remove(component);
    }
}

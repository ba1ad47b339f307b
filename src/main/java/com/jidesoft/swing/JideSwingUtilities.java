package com.jidesoft.swing;

import java.awt.Color;
import java.awt.Component;
import java.awt.ComponentOrientation;
import java.awt.Container;
import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.KeyboardFocusManager;
import java.awt.Paint;
import java.awt.RadialGradientPaint;
import java.awt.Window;
import java.awt.geom.Point2D;
import java.util.Objects;

import javax.swing.JComponent;
import javax.swing.SwingUtilities;
import javax.swing.plaf.basic.BasicGraphicsUtils;

public class JideSwingUtilities {
    /**
     * @return a paint that goes through the colours at the fractions of the radius around (cx, cy)
     */
    public static Paint getRadialGradientPaint(float cx, float cy, float radius, float[] fractions, Color[] colors) {
        return new RadialGradientPaint(cx, cy, radius, fractions, colors);
    }

    /**
     * @return a paint that goes through the colours at the fractions of the radius around the center
     */
    public static Paint getRadialGradientPaint(Point2D center, float radius, float[] fractions, Color[] colors) {
        return new RadialGradientPaint(center, radius, fractions, colors);
    }

    /**
     * Draws the text with the component's text antialiasing.
     */
    public static void drawString(JComponent c, Graphics g, String text, int x, int y) {
        BasicGraphicsUtils.drawString(c, (Graphics2D) g, text, x, y);
    }

    /**
     * @return whether the two values are equal, null being equal to null.
     */
    public static boolean equals(Object a, Object b) {
        return Objects.equals(a, b);
    }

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

    /**
     * @return the component itself if it is a window, else the window it is in, or null.
     */
    public static Window getWindowForComponent(Component component) {
        return component instanceof Window ? (Window) component : SwingUtilities.getWindowAncestor(component);
    }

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

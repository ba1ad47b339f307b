package com.jidesoft.utils;

import java.awt.AWTEvent;
import java.awt.Component;
import java.awt.GraphicsConfiguration;
import java.awt.GraphicsDevice;
import java.awt.GraphicsEnvironment;
import java.awt.Insets;
import java.awt.KeyboardFocusManager;
import java.awt.Rectangle;
import java.awt.Toolkit;

/**
 * Helpers that work the same on every platform.
 */
public class PortingUtils {
    /**
     * @return the bounds of the screen that holds the rectangle, less the screen insets (task bar) when asked.
     */
    public static Rectangle getContainingScreenBounds(Rectangle rect, boolean withoutInsets) {
        GraphicsConfiguration configuration = GraphicsEnvironment.getLocalGraphicsEnvironment().getDefaultScreenDevice().getDefaultConfiguration();
        for (GraphicsDevice device : GraphicsEnvironment.getLocalGraphicsEnvironment().getScreenDevices()) {
            if (device.getDefaultConfiguration().getBounds().intersects(rect)) {
                configuration = device.getDefaultConfiguration();
                break;
            }
        }
        Rectangle bounds = configuration.getBounds();
        if (withoutInsets) {
            Insets insets = Toolkit.getDefaultToolkit().getScreenInsets(configuration);
            bounds = new Rectangle(bounds.x + insets.left, bounds.y + insets.top, bounds.width - insets.left - insets.right, bounds.height - insets.top - insets.bottom);
        }
        return bounds;
    }

    /**
     * @return the rectangle moved so that it lies inside the screen.
     */
    public static Rectangle containsInScreenBounds(Component invoker, Rectangle rect) {
        Rectangle screen = getContainingScreenBounds(rect, true);
        Rectangle moved = new Rectangle(rect);
        moved.x = Math.max(screen.x, Math.min(moved.x, screen.x + screen.width - moved.width));
        moved.y = Math.max(screen.y, Math.min(moved.y, screen.y + screen.height - moved.height));
        return moved;
    }

    /**
     * @return the component that has the focus while the event is dispatched.
     */
    public static Component getCurrentFocusComponent(AWTEvent event) {
        return KeyboardFocusManager.getCurrentKeyboardFocusManager().getFocusOwner();
    }
}

package com.jidesoft.utils;

import java.awt.AWTEvent;
import java.awt.Component;
import java.awt.KeyboardFocusManager;

/**
 * Helpers that differ between Java versions.
 */
public class PortingUtils {
    /**
     * @return the component that has the focus while the event is handled.
     */
    public static Component getCurrentFocusComponent(AWTEvent event) {
        return KeyboardFocusManager.getCurrentKeyboardFocusManager().getFocusOwner();
    }
}

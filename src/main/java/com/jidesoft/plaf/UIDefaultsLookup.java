/*
 * Static helpers that read a boolean or a border by key from the current UIManager defaults and
 * return UIManager's result unchanged.
 */
package com.jidesoft.plaf;

import javax.swing.UIManager;
import javax.swing.border.Border;

/**
 * Reads the look and feel defaults.
 */
public class UIDefaultsLookup {
    public static boolean getBoolean(Object key) {
        return UIManager.getBoolean(key);
    }

    public static Border getBorder(Object key) {
        return UIManager.getBorder(key);
    }
}

package com.jidesoft.plaf;

import javax.swing.UIManager;
import javax.swing.border.Border;

/**
 * Looks up values in the UI defaults.
 */
public class UIDefaultsLookup {
    public static Border getBorder(Object key) {
        return UIManager.getBorder(key);
    }
}

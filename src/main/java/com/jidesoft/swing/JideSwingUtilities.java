package com.jidesoft.swing;

import java.util.Objects;

/**
 * Helpers for Swing components.
 */
public class JideSwingUtilities {
    /**
     * @return whether the two values are equal, null being equal to null.
     */
    public static boolean equals(Object a, Object b) {
        return Objects.equals(a, b);
    }
}

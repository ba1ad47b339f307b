package com.jidesoft.plaf.basic;

/**
 * Flags that choose the paths of the basic look and feel classes.
 */
public class BasicLookAndFeelExtension {
    public static boolean isPrimaryFlagSet() {
        return true;
    }

    public static boolean isSecondaryFlagSet() {
        return false;
    }
}

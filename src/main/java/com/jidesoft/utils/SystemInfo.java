package com.jidesoft.utils;

/**
 * Facts about the running Java. The library needs Java 17, so every older version test is true.
 */
public class SystemInfo {
    public static boolean isJdk14Above() {
        return true;
    }

    public static boolean isJdk6u14Above() {
        return true;
    }
}

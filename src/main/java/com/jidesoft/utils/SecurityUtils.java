package com.jidesoft.utils;

/**
 * Access to what a restricted environment may refuse.
 */
public class SecurityUtils {
    /**
     * @return whether global AWT event listeners may not be installed; never, on the platforms the library runs on.
     */
    public static boolean isAWTEventListenerDisabled() {
        return false;
    }

    /**
     * @return the system property, or the default when it is not set or may not be read.
     */
    public static String getProperty(String key, String defaultValue) {
        try {
            return System.getProperty(key, defaultValue);
        }
        catch (SecurityException e) {
            return defaultValue;
        }
    }
}

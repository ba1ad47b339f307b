package com.jidesoft.utils;

import java.util.Date;

/**
 * Tells the kind of values a class stands for.
 */
public class TypeUtils {
    public static boolean isNumericType(Class<?> type) {
        return type != null && Number.class.isAssignableFrom(type);
    }

    public static boolean isTemporalType(Class<?> type) {
        return type != null && Date.class.isAssignableFrom(type);
    }
}

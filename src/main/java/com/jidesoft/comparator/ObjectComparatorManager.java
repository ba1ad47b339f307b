package com.jidesoft.comparator;

import java.util.Comparator;

/**
 * Finds the comparator for a type.
 */
public class ObjectComparatorManager {
    public static Comparator<Object> getComparator(Class<?> type) {
        return getComparator(type, null);
    }

    /**
     * @return the natural order for comparable types, else the order of the texts; nulls first.
     */
    @SuppressWarnings("unchecked")
    public static Comparator<Object> getComparator(Class<?> type, Object context) {
        if (Comparable.class.isAssignableFrom(type)) {
            return Comparator.nullsFirst((a, b) -> ((Comparable<Object>) a).compareTo(b));
        }
        return Comparator.nullsFirst(Comparator.comparing(String::valueOf));
    }
}

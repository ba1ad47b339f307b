package com.jidesoft.grouper;

/**
 * Finds the grouper for a type.
 */
public class ObjectGrouperManager {
    /**
     * @return the grouper registered for the type and context; no grouper is registered, so null.
     */
    public static ObjectGrouper getGrouper(Class<?> type, GrouperContext context) {
        return null;
    }
}

package com.jidesoft.grouper;

/**
 * Names the way the values of a column are grouped.
 */
public interface GrouperContext {
}

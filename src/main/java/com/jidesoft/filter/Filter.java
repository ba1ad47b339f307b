package com.jidesoft.filter;

/**
 * Decides which values are filtered out.
 */
public interface Filter<T> {
    boolean isEnabled();

    /**
     * @return true if the value is filtered out.
     */
    boolean isValueFiltered(T value);
}

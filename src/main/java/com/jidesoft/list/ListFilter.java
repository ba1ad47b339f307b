package com.jidesoft.list;

import com.jidesoft.filter.Filter;

/**
 * A filter on the values of a list, told the row each value comes from.
 */
public interface ListFilter<T> extends Filter<T> {
    void setRowIndex(int rowIndex);
}

package com.jidesoft.grid;

/**
 * A table model wrapper that sorts the rows of the wrapped model.
 */
public abstract class SortableTableModel implements ISortableTableModel {
    /**
     * @return the context of the comparator that sorts the column.
     */
    public abstract Object getColumnComparatorContext(int column);
}

package com.jidesoft.grid;

import java.util.Comparator;

/**
 * A table model wrapper that groups the rows of the wrapped model.
 */
public abstract class DefaultGroupTableModel implements GroupModelProvider, TableModelWrapper {
    /**
     * @return the comparator used to group by the column of the actual model.
     */
    public abstract Comparator<?> getComparator(int column);
}

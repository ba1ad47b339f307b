package com.jidesoft.grid;

import javax.swing.table.TableModel;

/**
 * A tree table model that shows the rows of the model it wraps that pass its filters.
 */
public abstract class FilterableTreeTableModel implements TableModel, ITreeTableModel<Row> {
    public abstract boolean isKeepAllChildren();

    public abstract boolean hasFilter();

    public abstract boolean isFiltersApplied();

    public abstract TableModel getActualModel();
}

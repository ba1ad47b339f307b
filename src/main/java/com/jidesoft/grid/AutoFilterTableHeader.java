package com.jidesoft.grid;

import javax.swing.table.TableCellRenderer;

/**
 * A table header with a filter button in each column cell.
 */
public abstract class AutoFilterTableHeader extends SortableTableHeader {
    public abstract FilterableTableHeaderCellDecorator getFilterableTableHeaderCellDecorator();

    public abstract boolean isAutoFilterEnabled();

    public abstract TableCellRenderer getAutoFilterTableHeaderRenderer();
}

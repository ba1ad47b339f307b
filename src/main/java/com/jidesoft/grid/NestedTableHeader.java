package com.jidesoft.grid;

import java.awt.Point;
import java.awt.Rectangle;
import java.util.Enumeration;

import javax.swing.table.TableColumn;

/**
 * A table header with rows of {@link TableColumnGroup}s above the columns.
 */
public abstract class NestedTableHeader extends AutoFilterTableHeader {
    public abstract int getRowCount();

    /**
     * Called when the children of a column group change.
     */
    public abstract void columnGroupsChanged();

    /**
     * @return the groups that contain the column, outermost first, or null.
     */
    public abstract Enumeration<TableColumnGroup> getColumnGroups(TableColumn column);

    public abstract boolean isOriginalTableHeaderVisible();

    public abstract int getLevel(TableColumn column);

    public abstract int rowAtPoint(Point point);

    public abstract Rectangle getCellRect(int row, int column);

    public abstract TableColumnGroup getTableColumnGroup(int row, int column);

    /**
     * @return the group that holds the column, null for a top level column.
     */
    public abstract TableColumnGroup getParent(TableColumn column);

    public abstract int getMargin();

    public abstract int getRowAt(TableColumn column);
}

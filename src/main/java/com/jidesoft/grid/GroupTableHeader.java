package com.jidesoft.grid;

import java.awt.Color;
import java.awt.Font;
import java.awt.Insets;
import java.awt.Point;
import java.awt.Rectangle;

/**
 * A table header with an area above the columns that shows the columns the table is grouped by.
 */
public abstract class GroupTableHeader extends AutoFilterTableHeader {
    public abstract Color getGroupAreaBackground();

    public abstract Color getGroupAreaForeground();

    public abstract Insets getMargin();

    public abstract boolean isGroupHeaderEnabled();

    public abstract int getRollOverGroupColumn();

    /**
     * @param widths the painted width of each group cell, in order.
     */
    public abstract void setGroupedWidths(int[] widths);

    public abstract boolean isConnectionLineVisible();

    public abstract Font getLabelFont();

    public abstract String getResourceString(String key);

    /**
     * @return the vertical step between the group cells, less than 0 for half the cell height.
     */
    public abstract int getVerticalIndention();

    public abstract int getLabelHeight();

    /**
     * @return the index of the group cell at the point, -1 if none.
     */
    public abstract int groupedColumnAtPoint(Point point);

    public abstract Rectangle getGroupedHeaderRect(int groupIndex);
}

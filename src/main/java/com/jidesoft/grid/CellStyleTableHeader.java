package com.jidesoft.grid;

import java.awt.Component;
import java.awt.Cursor;
import java.awt.Point;
import java.awt.Rectangle;
import java.util.List;

import javax.swing.table.JTableHeader;

/**
 * A table header whose cells carry decorators and can be customized per cell.
 */
public abstract class CellStyleTableHeader extends JTableHeader {
    /**
     * @return the decorators painted on each header cell, in order.
     */
    public abstract List<TableHeaderCellDecorator> getCellDecorators();

    /**
     * @return the view column at the point in the row of the actual columns, -1 if none.
     */
    public abstract int originalColumnAtPoint(Point point);

    /**
     * @return the y where the row of the actual columns starts.
     */
    public abstract int getActualHeaderY();

    public abstract Cursor getDefaultCursor();

    public abstract void customizeRendererComponent(Component component, int row, int column, Rectangle cellRect);

    public abstract void releaseRendererComponent(Component component, int row, int column, Rectangle cellRect);
}

package com.jidesoft.plaf.basic;

import com.jidesoft.comparator.ObjectComparatorManager;
import com.jidesoft.grid.AutoFilterTableHeader;
import com.jidesoft.grid.GroupableTableModel;
import com.jidesoft.grid.IFilterableTableModel;
import com.jidesoft.swing.StyledLabel;

import java.awt.Component;
import java.awt.Graphics;
import java.awt.Insets;
import java.awt.Point;
import java.awt.Rectangle;
import java.util.Comparator;

import javax.swing.CellRendererPane;
import javax.swing.JComponent;
import javax.swing.SwingUtilities;
import javax.swing.border.Border;
import javax.swing.table.JTableHeader;
import javax.swing.table.TableCellRenderer;
import javax.swing.table.TableColumn;
import javax.swing.table.TableModel;

/**
 * A cell style header delegate for headers with a filter button in their cells; the base of the group and
 * nested header delegates.
 */
public class BasicAutoFilterTableHeaderUIDelegate extends BasicCellStyleTableHeaderUIDelegate {
    /**
     * Gives the border of the filter popup.
     */
    interface PopupProvider {
        Border getPopupBorder();
    }

    /**
     * The view column whose filter button was clicked, -1 for none.
     */
    int clickedColumn = -1;
    /**
     * The column the filter popup is for.
     */
    int filterColumn = -1;
    IFilterableTableModel compoundFilterableTableModel;
    int compoundFilterableColumn;
    GroupableTableModel compoundGroupTableModel;
    int compoundGroupableColumn;
    TableModel sortableTableModelWrapper;
    int sortableColumn;
    PopupProvider popupProvider;
    JComponent popupPanel;
    Point paintContext;

    public BasicAutoFilterTableHeaderUIDelegate(JTableHeader header, CellRendererPane rendererPane) {
        super(header, rendererPane);
    }

    protected Object getPaintingFlag() {
        return Boolean.TRUE;
    }

    protected Border createCellBorder(Insets insets, Border oldBorder) {
        return createCompoundBorder(insets, oldBorder);
    }

    protected void prepareComponent(Component component, int row, int column, Rectangle cellRect) {
        customizeRenderer(component, row, column, cellRect);
    }

    protected void restoreComponent(Component component, int row, int column, Rectangle cellRect) {
        releaseRenderer(component, row, column, cellRect);
    }

    void copyLabelProperties(Component renderer, StyledLabel label) {
        copyLabelStyle(renderer, label);
    }

    Rectangle shrinkRectangle(Rectangle rectangle, Insets insets) {
        return insetRectangle(rectangle, insets);
    }

    protected boolean getDecoratorContext(Point point, Rectangle cellRect, Insets insets) {
        return isPointInDecoratedArea(point, cellRect, insets);
    }

    void clearCachedLabels() {
        clearStyledLabels();
    }

    void clearLabels() {
        clearStyledLabels();
    }

    void resetCachedSizes(boolean refreshCascadingTableHeader, boolean checkStyledLabels) {
        refreshCache(refreshCascadingTableHeader, checkStyledLabels);
    }

    void updateGroupState(boolean refreshCascadingTableHeader, boolean checkStyledLabels) {
        refreshCache(refreshCascadingTableHeader, checkStyledLabels);
    }

    protected void paintColumnGroups(Graphics g, TableColumn column, Rectangle clipBounds) {
    }

    protected TableCellRenderer getColumnHeaderRenderer(TableColumn column) {
        return getColumnRenderer(column);
    }

    protected void paintCell(Graphics g, Rectangle cellRect, int columnIndex, Object value, boolean isSelected, boolean hasFocus, boolean paintDecorators) {
        paintHeaderCell(g, cellRect, columnIndex, value, isSelected, hasFocus, paintDecorators);
    }

    protected int getHeaderHeight() {
        return getMaxPreferredHeight();
    }

    protected void startGroupResize(Point point, TableColumn column) {
    }

    void updateDraggedDistance(int index, int distance) {
        super.moveDraggedColumn(index, distance); // not the override, which takes a mouse x
    }

    /**
     * @return whether the point is on the filter button of a column cell; keeps that column in clickedColumn.
     */
    protected boolean isFilterButtonClicked(Point clickedPoint) {
        clickedColumn = header.columnAtPoint(clickedPoint);
        if (clickedColumn < 0 || !(header instanceof AutoFilterTableHeader)) {
            return false;
        }
        Rectangle cellRect = header.getHeaderRect(clickedColumn);
        Insets insets = ((AutoFilterTableHeader) header).getFilterableTableHeaderCellDecorator().getInsets(null, header, clickedColumn, cellRect);
        return isPointInDecoratedArea(clickedPoint, cellRect, insets);
    }

    /**
     * @return the comparator of the values of the clicked column, which the filter popup is then for.
     */
    Comparator getFilterComparator() {
        filterColumn = clickedColumn;
        return ObjectComparatorManager.getComparator(header.getTable().getColumnClass(filterColumn));
    }

    /**
     * @return the screen location of the filter popup, under the cell of the filter column.
     */
    protected Point getPopupLocation() {
        Rectangle cellRect = header.getHeaderRect(filterColumn);
        Point location = new Point(cellRect.x, cellRect.y + cellRect.height);
        SwingUtilities.convertPointToScreen(location, header);
        return location;
    }
}

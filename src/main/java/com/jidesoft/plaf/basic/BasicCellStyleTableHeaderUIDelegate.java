package com.jidesoft.plaf.basic;

import com.jidesoft.grid.CellStyleTableHeader;
import com.jidesoft.grid.ColumnDraggableSupport;
import com.jidesoft.grid.FilterableTableHeaderCellDecorator;
import com.jidesoft.grid.HeaderLineWrapModel;
import com.jidesoft.grid.NestedTableHeader;
import com.jidesoft.grid.TableHeaderCellDecorator;
import com.jidesoft.grid.TableModelWrapperUtils;
import com.jidesoft.grid.TableScrollPane;
import com.jidesoft.plaf.DelegateTableHeaderUI;
import com.jidesoft.plaf.TableHeaderUIDelegate;
import com.jidesoft.swing.JideSwingUtilities;
import com.jidesoft.swing.StyledLabel;
import com.jidesoft.swing.StyledLabelBuilder;

import java.awt.BorderLayout;
import java.awt.Component;
import java.awt.Container;
import java.awt.Cursor;
import java.awt.Dimension;
import java.awt.Graphics;
import java.awt.Insets;
import java.awt.Point;
import java.awt.Rectangle;
import java.awt.event.MouseEvent;
import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;
import java.util.Arrays;
import java.util.Enumeration;

import javax.swing.BorderFactory;
import javax.swing.CellRendererPane;
import javax.swing.Icon;
import javax.swing.JComponent;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTable;
import javax.swing.JViewport;
import javax.swing.SwingUtilities;
import javax.swing.UIManager;
import javax.swing.border.Border;
import javax.swing.event.ChangeEvent;
import javax.swing.event.ListSelectionEvent;
import javax.swing.event.TableColumnModelEvent;
import javax.swing.event.TableColumnModelListener;
import javax.swing.event.TableModelEvent;
import javax.swing.event.TableModelListener;
import javax.swing.plaf.TableHeaderUI;
import javax.swing.table.JTableHeader;
import javax.swing.table.TableCellRenderer;
import javax.swing.table.TableColumn;
import javax.swing.table.TableColumnModel;
import javax.swing.table.TableModel;

/**
 * <code>BasicCellStyleTableHeaderUIDelegate</code> is a table header UI delegate that paints the header cells with
 * styled labels, which support line wrap, and with the cell decorators of a CellStyleTableHeader.
 */
public class BasicCellStyleTableHeaderUIDelegate extends TableHeaderUIDelegate implements TableModelListener, PropertyChangeListener, TableColumnModelListener {
    protected JTableHeader header;
    protected CellRendererPane rendererPane;
    /**
     * The x-coordinate the current column drag or resize is measured from.
     */
    protected int dragAnchorX;
    Point lastPoint;
    private Cursor resizeCursor;
    StyledLabel[] styledLabels;
    protected int[] preferredHeights; // preferred height will be cached in here

    public BasicCellStyleTableHeaderUIDelegate(JTableHeader header, CellRendererPane rendererPane) {
        resizeCursor = Cursor.getPredefinedCursor(Cursor.E_RESIZE_CURSOR);
        this.header = header;
        this.header.addPropertyChangeListener(decodeString(-2548, 27768), this);
        this.header.addPropertyChangeListener(decodeString(-2557, 31119), this);
        this.header.addPropertyChangeListener(decodeString(-2532, 13211), this);
        header.getColumnModel().addColumnModelListener(this);
        if (this.header.getTable() != null) {
            this.header.getTable().addPropertyChangeListener(decodeString(-2551, 8201), this);
            if (header.getTable().getModel() != null) {
                this.header.getTable().getModel().addTableModelListener(this);
            }
        }
        this.rendererPane = rendererPane;
    }

    @Override
    public void uninstallAllListeners() {
        if (header == null) {
            return;
        }
        header.removePropertyChangeListener(decodeString(-2550, -16701), this);
        header.removePropertyChangeListener(decodeString(-2547, 24831), this);
        header.removePropertyChangeListener(decodeString(-2549, -2437), this);
        header.getColumnModel().removeColumnModelListener(this);
        if (header.getTable() == null) {
            return;
        }
        this.header.getTable().removePropertyChangeListener(decodeString(-2552, 29132), this);
        if (header.getTable().getModel() == null) {
            return;
        }
        this.header.getTable().getModel().removeTableModelListener(this);
    }

    public int viewIndexForColumn(TableColumn aColumn) {
        TableColumnModel cm = header.getColumnModel();
        for (int column = 0; column < cm.getColumnCount(); column++) {
            if (cm.getColumn(column) == aColumn) {
                return column;
            }
        }
        return -1;
    }

    protected TableCellRenderer getColumnRenderer(TableColumn col) {
        TableCellRenderer renderer = col.getHeaderRenderer();
        if (renderer == null) {
            renderer = header.getDefaultRenderer();
        }
        return renderer;
    }

    private Component getHeaderComponent(int column) {
        TableColumn col = header.getColumnModel().getColumn(column);
        TableCellRenderer renderer = col.getHeaderRenderer();
        if (renderer == null) {
            renderer = header.getDefaultRenderer();
        }
        return renderer.getTableCellRendererComponent(header.getTable(), col.getHeaderValue(), false, header.isPaintingForPrint() ? false : header.hasFocus(), 0, column);
    }

    public Insets getBorderInsets(Graphics g, int column, Rectangle rect) {
        if (header instanceof CellStyleTableHeader) {
            Insets margins = new Insets(0, 0, 0, 0);
            Rectangle inner = new Rectangle(rect);
            for (TableHeaderCellDecorator decorator : ((CellStyleTableHeader) header).getCellDecorators()) {
                if (decorator != null) {
                    Insets borders = decorator.getInsets(g, header, column, inner);
                    inner = insetRectangle(inner, borders);
                    if (borders != null) {
                        margins.left += borders.left;
                        margins.right += borders.right;
                        margins.top += borders.top;
                        margins.bottom += borders.bottom;
                    }
                }
            }
            if (margins.top == 0 && margins.right == 0 && margins.bottom == 0 && margins.left == 0)
                return null;
            else if (header.getComponentOrientation().isLeftToRight())
                return margins;
            else
                return new Insets(margins.top, margins.right, margins.bottom, margins.left);
        }
        return null;
    }

    Rectangle insetRectangle(Rectangle rectangle, Insets insets) {
        Rectangle rect = new Rectangle(rectangle);
        if (insets != null) {
            if (header.getComponentOrientation().isLeftToRight()) {
                rect.x += insets.left;
                rect.width -= insets.left + insets.right;
            }
            else {
                rect.x += insets.right;
                rect.width -= insets.left + insets.right;
            }
            rect.y += insets.top;
            rect.height -= insets.top + insets.bottom;
        }
        return rect;
    }

    @SuppressWarnings({"UnusedAssignment"})
    protected void paintHeaderCell(Graphics g, Rectangle cellRect, int columnIndex, Object value, boolean isSelected, boolean hasFocus, boolean paintDecorators) {
        header.putClientProperty(decodeString(-2553, -17956), new Object[]{isSelected, hasFocus});
        try {
            TableColumn aColumn = header.getColumnModel().getColumn(columnIndex);
            if (styledLabels == null || aColumn.getModelIndex() >= styledLabels.length) {
                rebuildStyledLabels();
            }
            if (styledLabels != null && aColumn.getModelIndex() < styledLabels.length && aColumn.getModelIndex() >= 0) {
                TableCellRenderer renderer = getColumnRenderer(aColumn);
                if (renderer == null) {
                    return;
                }
                Component renderedComponent = renderer.getTableCellRendererComponent(header.getTable(), value, isSelected, hasFocus, 0, columnIndex);
                if (!header.isEnabled()) {
                    renderedComponent.setEnabled(header.isEnabled());
                }
                Insets borderInsets = getBorderInsets(g, columnIndex, cellRect);
                Insets originalBorderInsets = null;
                Border originalBorder = null;
                JPanel paintingPanel = null;
                if (borderInsets != null && renderedComponent instanceof JComponent) {
                    originalBorder = ((JComponent) renderedComponent).getBorder();
                    if (originalBorder != null) {
                        originalBorderInsets = originalBorder.getBorderInsets(renderedComponent);
                    }
                    Border compoundBorder = createCompoundBorder(borderInsets, originalBorder);
                    ((JComponent) renderedComponent).setBorder(compoundBorder);
                    if (((JComponent) renderedComponent).getBorder() == compoundBorder) {
                        originalBorderInsets = ((JComponent) renderedComponent).getBorder().getBorderInsets(renderedComponent);
                    }
                    else {
                        // the renderer did not take the new border, so a wrapping panel paints the margins
                        if (originalBorderInsets == null) {
                            originalBorderInsets = new Insets(0, 0, 0, 0);
                        }
                        originalBorderInsets.right += borderInsets.right;
                        originalBorderInsets.left += borderInsets.left;
                        originalBorderInsets.top += borderInsets.top;
                        originalBorderInsets.bottom += borderInsets.bottom;
                        paintingPanel = new JPanel(new BorderLayout());
                        paintingPanel.add(renderedComponent);
                        paintingPanel.setBorder(BorderFactory.createEmptyBorder(borderInsets.top, borderInsets.left, borderInsets.bottom, borderInsets.right));
                    }
                }

                StyledLabel label = styledLabels[aColumn.getModelIndex()];
                if (renderedComponent instanceof JLabel && (!JideSwingUtilities.equals(((JLabel) renderedComponent).getText(), value))) {
                    StyledLabel styledLabel = StyledLabelBuilder.createStyledLabel(((JLabel) renderedComponent).getText());
                    if (!JideSwingUtilities.equals(styledLabel.getText(), ((JLabel) renderedComponent).getText())) {
                        label = styledLabel;
                        styledLabels[aColumn.getModelIndex()] = styledLabel;
                        refreshCache(true, true);
                    }
                }
                Icon icon = null;
                // the styled label paints the text and the icon, so the renderer paints without them
                if (label != null && renderedComponent instanceof JLabel && JideSwingUtilities.equals(value, aColumn.getHeaderValue())) {
                    ((JLabel) renderedComponent).setText(""); // we intentionally remove the text from renderer
                    icon = ((JLabel) renderedComponent).getIcon();
                    ((JLabel) renderedComponent).setIcon(null);
                }

                int headerRow = header instanceof NestedTableHeader ? ((NestedTableHeader) header).getRowCount() - 1 : 0;
                if (paintingPanel != null) {
                    customizeRenderer(paintingPanel, headerRow, columnIndex, cellRect);
                    rendererPane.paintComponent(g, paintingPanel, header, cellRect.x, cellRect.y, cellRect.width, cellRect.height, true);
                    rendererPane.remove(paintingPanel);
                    releaseRenderer(paintingPanel, headerRow, columnIndex, cellRect);
                }
                else {
                    customizeRenderer(renderedComponent, headerRow, columnIndex, cellRect);
                    rendererPane.paintComponent(g, renderedComponent, header, cellRect.x, cellRect.y, cellRect.width, cellRect.height, true);
                    rendererPane.remove(renderedComponent);
                    releaseRenderer(renderedComponent, headerRow, columnIndex, cellRect);
                }
                if (icon != null && renderedComponent instanceof JLabel) {
                    ((JLabel) renderedComponent).setIcon(icon);
                }

                if (borderInsets != null) {
                    if (renderedComponent instanceof JComponent) {
                        ((JComponent) renderedComponent).setBorder(originalBorder);
                    }
                }
                if (header instanceof CellStyleTableHeader) {
                    if (paintDecorators) {
                        Rectangle rect = new Rectangle(cellRect);
                        for (TableHeaderCellDecorator decorator : ((CellStyleTableHeader) header).getCellDecorators()) {
                            if (decorator != null) {
                                Insets borders = decorator.getInsets(g, header, columnIndex, rect);
                                if (borders == null) {
                                    decorator.paint(g, header, columnIndex, new Rectangle(cellRect), isPointInDecoratedArea(lastPoint, rect, borders));
                                }
                                else {
                                    decorator.paint(g, header, columnIndex, new Rectangle(rect), isPointInDecoratedArea(lastPoint, rect, borders));
                                }
                                rect = insetRectangle(rect, borders);
                            }
                        }
                    }
                }

                if (label == null || !(renderedComponent instanceof JLabel) || !JideSwingUtilities.equals(value, aColumn.getHeaderValue()))
                    return;
                int x = cellRect.x;
                int y = cellRect.y;
                int w = cellRect.width;
                int h = cellRect.height;
                if (originalBorderInsets == null) {
                    Border b = ((JLabel)renderedComponent).getBorder();
                    if (b != null) {
                        originalBorderInsets = b.getBorderInsets(renderedComponent);
                    }
                }
                Insets insets = originalBorderInsets;
                if (insets != null) {
                    y = y + insets.top;
                    h = h - (insets.top + insets.bottom);
                    w = w - (insets.left + insets.right);
                    if (header.getComponentOrientation().isLeftToRight()) {
                        x += insets.left;
                    }
                    else {
                        x += insets.right;
                    }
                }
                label.setOpaque(false);
                copyLabelStyle(renderedComponent, label);
                label.setSize(w, h);
                customizeRenderer(label, headerRow, columnIndex, new Rectangle(x, y, w, h));
                int actualW = label.getPreferredWidth();
                try {
                    label.setPreferredWidth(w);
                    rendererPane.paintComponent(g, label, header, x, y, w, h);
                    rendererPane.remove(label);
                }
                finally {
                    label.setPreferredWidth(actualW);
                }
                releaseRenderer(label, headerRow, columnIndex, new Rectangle(x, y, w, h));
            }
            else {
                Component c = getHeaderComponent(columnIndex);
                rendererPane.paintComponent(g, c, header, cellRect.x, cellRect.y, cellRect.width, cellRect.height, true);
                rendererPane.remove(c);
            }
        }
        finally {
            header.putClientProperty(decodeString(-2553, -17956), null);
        }
    }

    void copyLabelStyle(Component renderer, StyledLabel label) {
        label.setFont(renderer.getFont());
        label.setBackground(renderer.getBackground());
        label.setForeground(renderer.getForeground());
        if (renderer instanceof JLabel) {
            label.setHorizontalAlignment(((JLabel) renderer).getHorizontalAlignment());
            label.setVerticalAlignment(((JLabel) renderer).getVerticalAlignment());
            label.setVerticalTextPosition(((JLabel) renderer).getVerticalTextPosition());
            label.setIcon(((JLabel) renderer).getIcon());
        }
    }

    protected Border createCompoundBorder(Insets insets, Border oldBorder) {
        return BorderFactory.createCompoundBorder(oldBorder,
                BorderFactory.createEmptyBorder(insets.top, insets.left, insets.bottom, insets.right));
    }

    protected boolean isPointInDecoratedArea(Point pointPressed, Rectangle cellRect, Insets insets) {
        return pointPressed != null && cellRect != null && cellRect.contains(pointPressed) && !insetRectangle(cellRect, insets).contains(pointPressed);
    }

    protected void customizeRenderer(Component renderedComponent, int row, int column, Rectangle cellRect) {
        if (header instanceof CellStyleTableHeader) {
            ((CellStyleTableHeader) header).customizeRendererComponent(renderedComponent, row, column, cellRect);
        }
        else {
            renderedComponent.applyComponentOrientation(header.getComponentOrientation());
        }
    }

    protected void releaseRenderer(Component renderedComponent, int row, int column, Rectangle cellRect) {
        if (!(header instanceof CellStyleTableHeader)) {
            return;
        }

        ((CellStyleTableHeader) header).releaseRendererComponent(renderedComponent, row, column, cellRect);
    }

    protected void paintColumnBackground(Graphics g, TableColumn draggedColumn, Rectangle rect) {
    }

    public void paint(Graphics g, JComponent c) {
        if (header.getClientProperty(decodeString(-2531, -4282)) != this) {
            header.putClientProperty(decodeString(-2559, 31102), this);
        }

        TableColumnModel columnModel = header.getColumnModel();
        if (columnModel == null) {
            return;
        }

        int column;
        boolean ltr = header.getComponentOrientation().isLeftToRight();

        Rectangle clipRect = g.getClipBounds();
        Point leftPoint = clipRect.getLocation();
        Point rightPoint = new Point(clipRect.x + clipRect.width - 1, clipRect.y);

        int cMin = header instanceof CellStyleTableHeader ? ((CellStyleTableHeader) header).originalColumnAtPoint(ltr ? leftPoint : rightPoint) : header.columnAtPoint(ltr ? leftPoint : rightPoint);
        int cMax = header instanceof CellStyleTableHeader ? ((CellStyleTableHeader) header).originalColumnAtPoint(ltr ? rightPoint : leftPoint) : header.columnAtPoint(ltr ? rightPoint : leftPoint);
        if (cMin == -1) {
            cMin = 0;
        }
        // If the table does not have enough columns to fill the view we'll get -1.
        // Replace this with the index of the last column.
        if (cMax == -1) {
            cMax = columnModel.getColumnCount() - 1;
        }

        Rectangle cellRect = header.getHeaderRect(ltr ? cMin : cMax);
        Rectangle draggedCellRect = null;

        // Iterate over the visible columns
        TableColumn draggedColumn = header.getDraggedColumn();
        int columnWidth;
        if (ltr) {
            for (column = cMin; column <= cMax; column++) {
                Rectangle r = header.getHeaderRect(column);
                cellRect.y = r.y;
                cellRect.height = r.height;
                TableColumn aColumn = columnModel.getColumn(column);
                cellRect.width = columnWidth = aColumn.getWidth();
                paintColumnBackground(g, aColumn, cellRect);

                if (aColumn != draggedColumn) {
                    paintHeaderCell(g, cellRect, column, aColumn.getHeaderValue(), false, false, true);
                }
                else {
                    draggedCellRect = (Rectangle) cellRect.clone();
                }
                cellRect.x += columnWidth;
            }
        }
        else {
            for (column = cMax; column >= cMin; column--) {
                Rectangle r = header.getHeaderRect(column);
                cellRect.y = r.y;
                cellRect.height = r.height;
                TableColumn aColumn = columnModel.getColumn(column);
                cellRect.width = columnWidth = aColumn.getWidth();
                paintColumnBackground(g, aColumn, cellRect);

                if (aColumn != draggedColumn) {
                    paintHeaderCell(g, cellRect, column, aColumn.getHeaderValue(), false, false, true);
                }
                else {
                    draggedCellRect = (Rectangle) cellRect.clone();
                }
                cellRect.x += columnWidth;
            }
        }

        // Paint the dragged column if we are dragging.
        if (draggedColumn != null) {
            if (draggedCellRect == null) {
                return;
            }
            column = viewIndexForColumn(draggedColumn);
            cellRect = header.getHeaderRect(column);
            cellRect.y = draggedCellRect.y;
            cellRect.height = draggedCellRect.height;

            g.setColor(header.getParent().getBackground());
            g.fillRect(cellRect.x, cellRect.y, cellRect.width, cellRect.height);
            cellRect.x += header.getDraggedDistance();

            // Fill the background.
            g.setColor(header.getBackground());
            g.fillRect(cellRect.x, cellRect.y, cellRect.width, cellRect.height);

            paintColumnBackground(g, draggedColumn, cellRect);
            paintHeaderCell(g, cellRect, column, draggedColumn.getHeaderValue(), false, false, true);
        }
    }

    /**
     * get 'the' max height of header Note: this is hard to figure out.
     * Currently, the max of all the 'preferred' heights is assumed.
     */

    protected int getMaxPreferredHeight() {
        int maxHeight = 0;

        TableColumnModel columnModel = header.getColumnModel();
        for (int column = 0; column < columnModel.getColumnCount(); column++) {
            int height = getPreferredHeight(column);

            maxHeight = Math.max(height, maxHeight);
        }

        return maxHeight;
    }

    private Dimension createPreferredSize(long width) {
        if (width > Integer.MAX_VALUE) {
            width = Integer.MAX_VALUE;
        }
        return new Dimension((int) width, getMaxPreferredHeight());
    }

    public Dimension getPreferredSize(JComponent c) {
        long width = 0;
        Enumeration enumeration = header.getColumnModel().getColumns();
        while (enumeration.hasMoreElements()) {
            TableColumn aColumn = (TableColumn) enumeration.nextElement();
            width = width + aColumn.getPreferredWidth();
        }
        return createPreferredSize(width);
    }

    ///////////////////////////////////////////////////////////////////////////////
/// <code>MouseInputListener</code> Implementation
///////////////////////////////////////////////////////////////////////////////
//
// Mouse Events
//
    @Override
    public void mouseClicked(MouseEvent e) {
        lastPoint = e.getPoint();
    }

    /**
     * Resizes the column being resized or moves the column being dragged.
     */

    @SuppressWarnings({"StatementWithEmptyBody"})
    @Override
    public void mouseDragged(MouseEvent e) {
        lastPoint = e.getPoint();
        int mouseX = e.getX();

        TableColumn resizingColumn = header.getResizingColumn();
        TableColumn draggedColumn = header.getDraggedColumn();

        boolean headerLeftToRight = header.getComponentOrientation().isLeftToRight();

        if (resizingColumn != null) {
            int oldWidth = resizingColumn.getWidth();
            int newWidth;

            if (headerLeftToRight) {
                newWidth = mouseX - dragAnchorX;
            }
            else {
                newWidth = dragAnchorX - mouseX;
            }

            resizeColumn(resizingColumn, newWidth);

            Container parent = header.getParent();
            if (parent == null) {
                return;
            }

            parent = parent.getParent();
            if (parent == null) {
                return;
            }
            if (!(parent instanceof JScrollPane)) {
                return;
            }

            JTable table = header.getTable();
            if (table != null) {
                Object scrollPane = table.getClientProperty(decodeString(-2555, -2288));
                boolean isFooterTable = false;
                if (scrollPane instanceof TableScrollPane) {
                    TableScrollPane tableScrollPane = (TableScrollPane) scrollPane;
                    if (tableScrollPane.getColumnFooterTable() == table) {
                        isFooterTable = true;
                    }
                    else if (tableScrollPane.getRowHeaderColumnFooterTable() == table) {
                        isFooterTable = true;
                    }
                    else if (tableScrollPane.getRowFooterColumnFooterTable() == table) {
                        isFooterTable = true;
                    }
                }
                boolean scrollPaneLeftToRight = parent.getComponentOrientation().isLeftToRight();

                // grow the table with the column and keep the view position inside the table
                if (isFooterTable || (!scrollPaneLeftToRight && !headerLeftToRight)) {
                    JViewport viewport = ((JScrollPane) parent).getViewport();
                    int viewportWidth = viewport.getWidth();
                    int delta = newWidth - oldWidth;
                    int newTableWidth = table.getWidth() + delta;
                    Dimension tableSize = table.getSize();
                    tableSize.width = tableSize.width + delta;
                    table.setSize(tableSize);
                    if (newTableWidth >= viewportWidth && table.getAutoResizeMode() == JTable.AUTO_RESIZE_OFF) {
                        Point viewPosition = viewport.getViewPosition();
                        viewPosition.x = Math.max(0, Math.min(newTableWidth - viewportWidth, viewPosition.x + delta));
                        viewport.setViewPosition(viewPosition);
                        dragAnchorX += delta;
                    }
                }
            }

            updateRollover(e.getPoint());
            return;
        }
        else if (draggedColumn != null) {
            // dragging...
            dragColumnBy(viewIndexForColumn(draggedColumn), mouseX);
        }
        updateRollover(e.getPoint());
    }

    protected void dragColumnBy(int index, int mouseX) {
        int distance = mouseX - dragAnchorX;
        final int delta = distance < 0 ? -1 : 1;
        int dir = header.getComponentOrientation().isLeftToRight() ? delta : -delta;
        int newIndex = index + dir;
        if (0 <= newIndex && newIndex < header.getColumnModel().getColumnCount()) {
            TableColumn col = header.getColumnModel().getColumn(newIndex);
            if (col != null && isColumnDraggable(col.getModelIndex())) {
                int width = col.getWidth();
                if (Math.abs(distance) > width / 2) {
                    dragAnchorX += delta * width; // the anchor moves with the column that was passed
                    header.setDraggedDistance(distance - delta * width);
                    header.getColumnModel().moveColumn(index, newIndex);
                    dragColumnBy(newIndex, mouseX);
                    return;
                }
            }
        }
        moveDraggedColumn(index, distance);
    }

    void moveDraggedColumn(int index, int move) {
        header.setDraggedDistance(move);
        if (index != -1) {
            header.getColumnModel().moveColumn(index, index);
        }
    }

    /**
     * Sets the width of the column being resized.
     *
     * @param column The table column to be resized.
     * @param width  The new width of the column.
     */
    protected void resizeColumn(TableColumn column, int width) {
        column.setWidth(width);
    }

    boolean isColumnDraggable(int column) {
        if (header == null) {
            return true;
        }
        else if (header.getTable() == null) {
            return true;
        }
        else {
            TableModel model = TableModelWrapperUtils.getActualTableModel(header.getTable().getModel(), ColumnDraggableSupport.class);
            boolean isColumnDraggable = model instanceof ColumnDraggableSupport;
            if (isColumnDraggable) {
                int actualColumn = TableModelWrapperUtils.getActualColumnAt(header.getTable().getModel(), column, model);
                if (actualColumn >= 0 && actualColumn < model.getColumnCount()) {
                    return ((ColumnDraggableSupport) model).isColumnDraggable(actualColumn);
                }
            }
            return true;
        }
    }

    @Override
    public void mousePressed(MouseEvent e) {
        if (SwingUtilities.isRightMouseButton(e)) {
            if (header.getComponentPopupMenu() != null) {
                header.setDraggedColumn(null);
            }
        }
        lastPoint = e.getPoint();
        header.setDraggedColumn(null);
        header.setResizingColumn(null);
        header.setDraggedDistance(0);

        Point p = e.getPoint();
        TableColumnModel columnModel = header.getColumnModel();
        int index = header instanceof CellStyleTableHeader ? ((CellStyleTableHeader) header).originalColumnAtPoint(p) : header.columnAtPoint(p);
        int mouseX = 0;
        if (index != -1) {
            TableColumn resizingColumn = getResizingColumn(p, index);
            if (isColumnResizable(resizingColumn)) {
                header.setResizingColumn(resizingColumn);
                boolean headerLeftToRight = header.getComponentOrientation().isLeftToRight();
                if (headerLeftToRight) {
                    mouseX = p.x - resizingColumn.getWidth();
                }
                else {
                    mouseX = p.x + resizingColumn.getWidth();
                }
                onResizeStart(p, resizingColumn);
            }
            else if (header.getReorderingAllowed()) {
                int actualHeaderY = header instanceof CellStyleTableHeader ? ((CellStyleTableHeader) header).getActualHeaderY() : 0;
                // columns are not dragged from the area above the actual header
                if (p.y >= actualHeaderY) {
                    TableColumn hitColumn = columnModel.getColumn(index);
                    if (isColumnDraggable(hitColumn.getModelIndex())) {
                        header.setDraggedColumn(hitColumn);
                        mouseX = p.x;
                    }
                }
            }
        }
        dragAnchorX = mouseX;
    }

    @Override
    public void mouseMoved(MouseEvent e) {
        Point p = e.getPoint();
        lastPoint = p;
        // First find which header cell was hit
        int index = header instanceof CellStyleTableHeader ? ((CellStyleTableHeader) header).originalColumnAtPoint(p) : header.columnAtPoint(p);
        Cursor cursor = header instanceof CellStyleTableHeader ? ((CellStyleTableHeader) header).getDefaultCursor() : Cursor.getDefaultCursor();
        TableColumn resizingColumn = getResizingColumn(p, index);
        if (isColumnResizable(resizingColumn)) {
            if (header.getCursor() != resizeCursor) {
                header.setCursor(resizeCursor);
            }
            updateRollover(e.getPoint());
            return;
        }
        if (header.getCursor() != cursor) {
            header.setCursor(cursor);
        }
        updateRollover(e.getPoint());
    }

    /**
     * Updates the rollover column and, when columns can't be reordered, repaints the header.
     *
     * @param e the mouse event
     */

    @Override
    public void mouseReleased(MouseEvent e) {
        lastPoint = e.getPoint();
        updateRollover(e.getPoint());
        if (header.getReorderingAllowed()) {
            return;
        }
        header.invalidate();
        header.repaint();
    }

    @Override
    public void mouseEntered(MouseEvent e) {
        lastPoint = e.getPoint();
        updateRollover(e.getPoint());
    }

    @Override
    public void mouseExited(MouseEvent e) {
        lastPoint = null;
        TableHeaderUI tableHeaderUI = header.getUI();
        if (tableHeaderUI instanceof DelegateTableHeaderUI) {
            ((DelegateTableHeaderUI) tableHeaderUI).setRolloverColumn(-1);
        }
    }

    void updateRollover(Point mouseEventPoint) {
        int index = header.getDraggedColumn() != null ? -1 : header.columnAtPoint(mouseEventPoint);
        TableHeaderUI tableHeaderUI = header.getUI();
        if (tableHeaderUI instanceof DelegateTableHeaderUI) {
            ((DelegateTableHeaderUI) tableHeaderUI).setRolloverColumn(index);
        }
    }

    /**
     * Tests whether the passed in column is resizable
     *
     * @param col the column
     * @return true if the column is not null and the column is resizable.
     */

    private boolean isColumnResizable(TableColumn col) {
        return col != null && header.getResizingAllowed() && col.getResizable();
    }

    public TableColumn getResizingColumn(Point p, int index) {
        if (index < -1 || index >= header.getColumnModel().getColumnCount()) {
            return null;
        }
        Rectangle headerRect = header.getHeaderRect(index);

        headerRect.grow(-3, 0);
        if (headerRect.contains(p)) {
            return null;
        }
        int midPoint = headerRect.x + headerRect.width / 2;
        int columnIndex;
        boolean headerLeftToRight = header.getComponentOrientation().isLeftToRight();
        if (headerLeftToRight) {
            columnIndex = (p.x < midPoint) ? index - 1 : index;
        }
        else {
            columnIndex = (p.x < midPoint) ? index : index - 1;
        }

        if (columnIndex < 0) {
            return null;
        }
        if (columnIndex < header.getColumnModel().getColumnCount()) {
            return header.getColumnModel().getColumn(columnIndex);
        }
        return null;
    }

    protected void onResizeStart(Point p, TableColumn aColumn) {
    }

    public boolean hasStyledLabelColumn() {
        if (styledLabels == null) {
            return false;
        }

        for (StyledLabel label : styledLabels) {
            if (label != null) {
                return true;
            }
        }

        return false;
    }

    private void rebuildStyledLabels() {
        styledLabels = null;
        if (header.getTable() != null && header.getTable().getModel() != null) {
            int columnCount;
            TableModel model = header.getTable().getModel();
            HeaderLineWrapModel headerLineWrapModel = (HeaderLineWrapModel) TableModelWrapperUtils.getActualTableModel(model, HeaderLineWrapModel.class);
            columnCount = model.getColumnCount();
            styledLabels = new StyledLabel[columnCount];
            for (int i = 0; i < columnCount; i++) {
                int viewIndex = header.getTable().convertColumnIndexToView(i);

                String name = null;
                if (viewIndex >= 0 && viewIndex < header.getColumnModel().getColumnCount()) {
                    TableColumn column = header.getColumnModel().getColumn(viewIndex);
                    name = column.getHeaderValue() == null ? null : "" + column.getHeaderValue();
                }
                if (name == null) {
                    name = model.getColumnName(i);
                }
                if (name == null || name.trim().length() == 0) {
                    continue;
                }

                StyledLabel label = StyledLabelBuilder.createStyledLabel(name);
                boolean hasLineWrap = false;
                if (headerLineWrapModel != null) {
                    int rows = headerLineWrapModel.getPreferredRows(i);
                    if (rows >= 1) {
                        hasLineWrap = true;
                        label.setLineWrap(true);
                        rows = label.getRows();
                        if (rows <= 0) {
                            label.setRows(headerLineWrapModel.getPreferredRows(i));
                        }
                    }
                    rows = headerLineWrapModel.getMaximumRows(i);
                    if (rows >= 1) {
                        hasLineWrap = true;
                        label.setLineWrap(true);
                        rows = label.getMaxRows();
                        if (rows <= 0) {
                            label.setMaxRows(headerLineWrapModel.getMaximumRows(i));
                        }
                    }
                    rows = headerLineWrapModel.getMinimumRows(i);
                    if (rows >= 1) {
                        hasLineWrap = true;
                        label.setLineWrap(true);
                        rows = label.getMinRows();
                        if (rows <= 0) {
                            label.setMinRows(headerLineWrapModel.getMinimumRows(i));
                        }
                    }

                    rows = headerLineWrapModel.getPreferredWidth(i);
                    if (rows >= 1) {
                        hasLineWrap = true;
                        label.setLineWrap(true);
                        rows = label.getPreferredWidth();
                        if (rows <= 0) {
                            label.setPreferredWidth(headerLineWrapModel.getPreferredWidth(i));
                        }
                    }
                }

                if (hasLineWrap || !JideSwingUtilities.equals(name, label.getText())) {
                    styledLabels[i] = label;
                }
            }
        }
        else {
            styledLabels = new StyledLabel[0];
        }
    }

    @Override
    public void tableChanged(TableModelEvent e) {
        if (e == null) {
            invalidateCache(true);
        }
        else if (e.getFirstRow() == TableModelEvent.HEADER_ROW && e.getColumn() == TableModelEvent.ALL_COLUMNS && e.getType() == TableModelEvent.UPDATE) {
            invalidateCache(true);
        }
    }

    @Override
    public void columnAdded(TableColumnModelEvent e) {
        refreshCache(true, false);
    }

    @Override
    public void columnRemoved(TableColumnModelEvent e) {
        refreshCache(true, false);
    }

    @Override
    public void columnMoved(TableColumnModelEvent e) {
        // do nothing
    }

    @Override
    public void columnMarginChanged(ChangeEvent e) {
        if (hasStyledLabelColumn()) {
            refreshCache(true, true);
        }
    }

    @Override
    public void columnSelectionChanged(ListSelectionEvent e) {
        // do nothing
    }

    @Override
    public void propertyChange(PropertyChangeEvent evt) {
        if (decodeString(-2548, 27768).equals(evt.getPropertyName())) {
            Object oldTable = evt.getOldValue();
            if (oldTable instanceof JTable) {
                ((JTable) oldTable).removePropertyChangeListener(decodeString(-2551, 8201), this);
                if (((JTable) oldTable).getModel() != null) {
                    ((JTable) oldTable).getModel().removeTableModelListener(this);
                }
            }

            Object newTable = evt.getNewValue();
            if (newTable instanceof JTable) {
                ((JTable) newTable).removePropertyChangeListener(decodeString(-2551, 8201), this);
                ((JTable) newTable).addPropertyChangeListener(decodeString(-2551, 8201), this);
                if (((JTable) newTable).getModel() != null) {
                    ((JTable) newTable).getModel().removeTableModelListener(this);
                    ((JTable) newTable).getModel().addTableModelListener(this);
                }

                invalidateCache(true);
            }
            else {
                invalidateCache(true);
            }
        }
        else if (decodeString(-2557, 31119).equals(evt.getPropertyName())) {
            refreshCache(true, false);
        }
        else if (decodeString(-2551, 8201).equals(evt.getPropertyName())) {
            Object oldModel = evt.getOldValue();
            if (oldModel instanceof TableModel) {
                ((TableModel) oldModel).removeTableModelListener(this);
            }

            Object newModel = evt.getNewValue();
            if (newModel instanceof TableModel) {
                ((TableModel) newModel).removeTableModelListener(this);
                ((TableModel) newModel).addTableModelListener(this);
            }

            invalidateCache(true);
        }
        else if (decodeString(-2532, 13211).equals(evt.getPropertyName())) {
            Object oldModel = evt.getOldValue();
            if (oldModel instanceof TableColumnModel) {
                ((TableColumnModel) oldModel).removeColumnModelListener(this);
            }

            Object newModel = evt.getNewValue();
            if (newModel instanceof TableColumnModel) {
                ((TableColumnModel) newModel).removeColumnModelListener(this);
                ((TableColumnModel) newModel).addColumnModelListener(this);
            }
        }
    }

    void clearStyledLabels() {
        styledLabels = null;
    }

    /**
     * Refresh the internal cache. When there are changes happened to table or table columns, header's preferred size
     * might be changed as well. We need to clear the caches to let the header update its preferred size.
     *
     * @param refreshCascadingTableHeader when the table is in a TableScrollPane, the headers of the other child tables are refreshed too.
     * @param checkStyledLabels          when the cache still fits, only the heights of the styled label columns are cleared.
     */
    void refreshCache(boolean refreshCascadingTableHeader, boolean checkStyledLabels) {
        if (preferredHeights != null) {
            if (checkStyledLabels && styledLabels != null && styledLabels.length == preferredHeights.length) {
                for (int column = 0; column < styledLabels.length; column++) {
                    if (styledLabels[column] != null) {
                        preferredHeights[column] = -1;
                    }
                }
            }
            else {
                if (header != null && header.getTable() != null && header.getTable().getModel() != null) {
                    preferredHeights = new int[header.getTable().getModel().getColumnCount()];
                }
                Arrays.fill(preferredHeights, -1);
            }
        }

        if (refreshCascadingTableHeader && (header != null) && (header.getTable() != null) && (header.getTable().getClientProperty(decodeString(-2545, -15865)) instanceof TableScrollPane)) {
            TableScrollPane scrollPane = (TableScrollPane) header.getTable().getClientProperty(decodeString(-2545, -15865));
            JTable[] tables = scrollPane.getAllChildTables();
            for (JTable table : tables) {
                if (table != header.getTable() && table != null && table.getTableHeader() != null && table.getColumnCount() > 0) {
                    if (table.getTableHeader().getUI() instanceof DelegateTableHeaderUI) {
                        TableHeaderUIDelegate uiDelegate = ((DelegateTableHeaderUI) table.getTableHeader().getUI()).getHeaderUIDelegate();
                        if (uiDelegate instanceof BasicCellStyleTableHeaderUIDelegate) {
                            ((BasicCellStyleTableHeaderUIDelegate) uiDelegate).refreshCache(false, true);
                        }
                    }
                }
            }
        }
    }

    public void invalidateCache(boolean refreshCascadingTableHeader) {
        clearStyledLabels();
        refreshCache(refreshCascadingTableHeader, false);
    }

    public int getPreferredHeight(int columnIndex) {
        if (header.getTable() == null) {
            return -1;
        }
        int modelIndex = header.getTable().convertColumnIndexToModel(columnIndex);
        if (preferredHeights != null && modelIndex >= preferredHeights.length) {
            preferredHeights = new int[header.getTable().getModel().getColumnCount()];
            Arrays.fill(preferredHeights, -1);
        }
        else if (preferredHeights == null) {
            preferredHeights = new int[header.getTable().getModel().getColumnCount()];
            Arrays.fill(preferredHeights, -1);
        }
        if (modelIndex >= preferredHeights.length) {
            return -1;
        }
        if (modelIndex < 0) {
            return -1;
        }
        if (preferredHeights[modelIndex] < 0) {
            TableColumn aColumn = header.getColumnModel().getColumn(columnIndex);
            if (styledLabels == null || columnIndex >= styledLabels.length) {
                rebuildStyledLabels();
            }
            TableCellRenderer renderer = getColumnRenderer(aColumn);
            if (renderer == null) {
                return -1;
            }
            Component component = renderer.getTableCellRendererComponent(header.getTable(), aColumn.getHeaderValue(), false, false, 0, columnIndex);
            Dimension dimension = component.getPreferredSize();
            if (styledLabels != null && modelIndex < styledLabels.length && columnIndex >= 0) {
                StyledLabel label = styledLabels[aColumn.getModelIndex()];
                if (label != null && component instanceof JLabel) {
                    int width = aColumn.getWidth();
                    Border border = ((JComponent) component).getBorder();
                    Insets insets = null;
                    if (border != null) {
                        insets = border.getBorderInsets(component);
                    }
                    else {
                        insets = UIManager.getInsets(decodeString(-2546, -24582));
                    }
                    if (insets != null) {
                        width -= insets.left + insets.right;
                    }
                    int actualW = label.getPreferredWidth();
                    try {
                        copyLabelStyle(component, label);
                        label.setPreferredWidth(width);
                        label.setSize(new Dimension(width, 0));
                        dimension = label.getPreferredSize();
                    }
                    finally {
                        label.setPreferredWidth(actualW);
                    }
                    if (insets != null) {
                        dimension.height += insets.top + insets.bottom;
                    }
                }
            }
            preferredHeights[modelIndex] = dimension.height;
            return dimension.height;
        }
        return preferredHeights[modelIndex];
    }

    @Override
    public int getPreferredWidth(int columnIndex) {
        header.putClientProperty(decodeString(-2558, 27131), new Object[]{false, false});
        try {
            Dimension dimension = new Dimension();

            TableColumn aColumn = header.getColumnModel().getColumn(columnIndex);

            if (styledLabels == null || aColumn.getModelIndex() >= styledLabels.length) {
                rebuildStyledLabels();
            }
            if (styledLabels == null) {
                return aColumn.getPreferredWidth();
            }

            if (aColumn.getModelIndex() >= styledLabels.length) {
                return aColumn.getPreferredWidth();
            }

            int rowIndex = 0;
            Component component = header;
            if (header instanceof NestedTableHeader) {
                rowIndex = ((NestedTableHeader) header).getRowCount() - 1;
            }

            component = getColumnRenderer(aColumn).getTableCellRendererComponent(header.getTable(), aColumn.getHeaderValue(), false, false, rowIndex, columnIndex);
            customizeRenderer(component, rowIndex, columnIndex, new Rectangle());
            StyledLabel label = styledLabels[aColumn.getModelIndex()];
            if (label != null && component instanceof JLabel) {
                dimension = label.getPreferredSize();

                Border border = ((JComponent) component).getBorder();
                Insets insets = null;
                if (border != null) {
                    insets = border.getBorderInsets(component);
                }
                else {
                    insets = UIManager.getInsets(decodeString(-2556, -15956));
                }
                if (insets != null) {
                    dimension.width += insets.left + insets.right;
                }
            }
            else {
                dimension = component.getPreferredSize();
            }

            releaseRenderer(component, 0, columnIndex, new Rectangle());

            // the cell decorators add their insets to the width
            Rectangle rect = new Rectangle(0, 0, dimension.width, dimension.height);
            if (header instanceof CellStyleTableHeader) {
                for (TableHeaderCellDecorator decorator : ((CellStyleTableHeader) header).getCellDecorators()) {
                    if (decorator instanceof FilterableTableHeaderCellDecorator) {
                        header.putClientProperty(decodeString(-2554, -15911), new int[]{columnIndex, columnIndex});
                    }
                    try {
                        Insets insets = decorator.getInsets(null, header, columnIndex, rect);
                        if (insets != null) {
                            dimension.width += insets.left + insets.right;
                        }
                    }
                    finally {
                        header.putClientProperty(decodeString(-2560, -17754), null);
                    }
                }
            }

            return dimension.width;
        }
        finally {
            header.putClientProperty(decodeString(-2553, -17956), null);
        }
    }

    private static final String[] encodedStrings;
    private static final String[] decodedStrings;

    static {
        String[] strings = new String[18];
        int count = 0;
        String data = "";
        int dataLength = data.length();
        int segmentLength = '\u0005';
        int key = 54;
        int position = -1;
        while (true) {
            position++;
            char[] chars = data.substring(position, position + segmentLength).toCharArray();
            int j = 0;
            do {
                int mask;
                switch (j % 7) {
                    case 0:
                        mask = 109;
                        break;
                    case 1:
                        mask = 45;
                        break;
                    case 2:
                        mask = 58;
                        break;
                    case 3:
                        mask = 41;
                        break;
                    case 4:
                        mask = 118;
                        break;
                    case 5:
                        mask = 39;
                        break;
                    default:
                        mask = 113;
                        break;
                }
                chars[j] = (char) (chars[j] ^ (key ^ mask));
                j++;
            } while (j < chars.length);
            strings[count++] = new String(chars).intern();
            position += segmentLength;
            if (position < dataLength) {
                // each segment is preceded by its length
                segmentLength = data.charAt(position);
            }
            else if (key == 54) {
                // the second block of strings uses its own key
                data = "";
                dataLength = data.length();
                segmentLength = '\u000b';
                key = 5;
                position = -1;
            }
            else {
                break;
            }
        }
        encodedStrings = strings;
        decodedStrings = new String[18];
    }

    private static String decodeString(int index, int data) {
        int offset = (index ^ 0xfffff60c) & 0xffff;
        if (decodedStrings[offset] == null) {
            char[] chars = encodedStrings[offset].toCharArray();
            int key1 = chars[0];
            switch (key1 & 0xFF) {
                case 0:
                    key1 = 0x60;
                    break;
                case 1:
                    key1 = 0xda;
                    break;
                case 2:
                    key1 = 0x07;
                    break;
                case 3:
                    key1 = 0x67;
                    break;
                case 4:
                    key1 = 0x83;
                    break;
                case 5:
                    key1 = 0xa9;
                    break;
                case 6:
                    key1 = 0x51;
                    break;
                case 7:
                    key1 = 0xb3;
                    break;
                case 8:
                    key1 = 0x8f;
                    break;
                case 9:
                    key1 = 0xff;
                    break;
                case 10:
                    key1 = 0x3e;
                    break;
                case 11:
                    key1 = 0x89;
                    break;
                case 12:
                    key1 = 0x39;
                    break;
                case 13:
                    key1 = 0x41;
                    break;
                case 14:
                    key1 = 0xe0;
                    break;
                case 15:
                    key1 = 0x19;
                    break;
                case 16:
                    key1 = 0x7e;
                    break;
                case 17:
                    key1 = 0xfd;
                    break;
                case 18:
                    key1 = 0xc0;
                    break;
                case 19:
                    key1 = 0xa1;
                    break;
                case 20:
                    key1 = 0x5f;
                    break;
                case 21:
                    key1 = 0x87;
                    break;
                case 22:
                    key1 = 0x2b;
                    break;
                case 23:
                    key1 = 0x2f;
                    break;
                case 24:
                    key1 = 0x57;
                    break;
                case 25:
                    key1 = 0x6a;
                    break;
                case 26:
                    key1 = 0x78;
                    break;
                case 27:
                    key1 = 0x85;
                    break;
                case 28:
                    key1 = 0xbd;
                    break;
                case 29:
                    key1 = 0xaf;
                    break;
                case 30:
                    key1 = 0xb7;
                    break;
                case 31:
                    key1 = 0x5c;
                    break;
                case 32:
                    key1 = 0x4e;
                    break;
                case 33:
                    key1 = 0xe8;
                    break;
                case 34:
                    key1 = 0xe3;
                    break;
                case 35:
                    key1 = 0x5b;
                    break;
                case 36:
                    key1 = 0x02;
                    break;
                case 37:
                    key1 = 0x24;
                    break;
                case 38:
                    key1 = 0x3a;
                    break;
                case 39:
                    key1 = 0x58;
                    break;
                case 40:
                    key1 = 0x50;
                    break;
                case 41:
                    key1 = 0x88;
                    break;
                case 42:
                    key1 = 0x5d;
                    break;
                case 43:
                    key1 = 0x3d;
                    break;
                case 44:
                    key1 = 0x00;
                    break;
                case 45:
                    key1 = 0x23;
                    break;
                case 46:
                    key1 = 0x75;
                    break;
                case 47:
                    key1 = 0x92;
                    break;
                case 48:
                    key1 = 0x59;
                    break;
                case 49:
                    key1 = 0xb4;
                    break;
                case 50:
                    key1 = 0x7f;
                    break;
                case 51:
                    key1 = 0x82;
                    break;
                case 52:
                    key1 = 0xdb;
                    break;
                case 53:
                    key1 = 0x96;
                    break;
                case 54:
                    key1 = 0x80;
                    break;
                case 55:
                    key1 = 0x8e;
                    break;
                case 56:
                    key1 = 0xf3;
                    break;
                case 57:
                    key1 = 0x6b;
                    break;
                case 58:
                    key1 = 0xef;
                    break;
                case 59:
                    key1 = 0x76;
                    break;
                case 60:
                    key1 = 0x05;
                    break;
                case 61:
                    key1 = 0xb0;
                    break;
                case 62:
                    key1 = 0x14;
                    break;
                case 63:
                    key1 = 0x9a;
                    break;
                case 64:
                    key1 = 0xec;
                    break;
                case 65:
                    key1 = 0x43;
                    break;
                case 66:
                    key1 = 0x31;
                    break;
                case 67:
                    key1 = 0x49;
                    break;
                case 68:
                    key1 = 0x7b;
                    break;
                case 69:
                    key1 = 0xc3;
                    break;
                case 70:
                    key1 = 0x99;
                    break;
                case 71:
                    key1 = 0xa6;
                    break;
                case 72:
                    key1 = 0x09;
                    break;
                case 73:
                    key1 = 0x6e;
                    break;
                case 74:
                    key1 = 0x26;
                    break;
                case 75:
                    key1 = 0xfb;
                    break;
                case 76:
                    key1 = 0x2a;
                    break;
                case 77:
                    key1 = 0x72;
                    break;
                case 78:
                    key1 = 0xeb;
                    break;
                case 79:
                    key1 = 0xc2;
                    break;
                case 80:
                    key1 = 0xa7;
                    break;
                case 81:
                    key1 = 0xac;
                    break;
                case 82:
                    key1 = 0x08;
                    break;
                case 83:
                    key1 = 0xbf;
                    break;
                case 84:
                    key1 = 0xc1;
                    break;
                case 85:
                    key1 = 0x17;
                    break;
                case 86:
                    key1 = 0xcb;
                    break;
                case 87:
                    key1 = 0xde;
                    break;
                case 88:
                    key1 = 0x0f;
                    break;
                case 89:
                    key1 = 0xc6;
                    break;
                case 90:
                    key1 = 0x56;
                    break;
                case 91:
                    key1 = 0x2d;
                    break;
                case 92:
                    key1 = 0xd4;
                    break;
                case 93:
                    key1 = 0xf0;
                    break;
                case 94:
                    key1 = 0x03;
                    break;
                case 95:
                    key1 = 0x3b;
                    break;
                case 96:
                    key1 = 0xfc;
                    break;
                case 97:
                    key1 = 0x62;
                    break;
                case 98:
                    key1 = 0xed;
                    break;
                case 99:
                    key1 = 0x8d;
                    break;
                case 100:
                    key1 = 0xd1;
                    break;
                case 101:
                    key1 = 0x8c;
                    break;
                case 102:
                    key1 = 0xb2;
                    break;
                case 103:
                    key1 = 0xae;
                    break;
                case 104:
                    key1 = 0xa0;
                    break;
                case 105:
                    key1 = 0x61;
                    break;
                case 106:
                    key1 = 0x9d;
                    break;
                case 107:
                    key1 = 0xbe;
                    break;
                case 108:
                    key1 = 0x6c;
                    break;
                case 109:
                    key1 = 0x44;
                    break;
                case 110:
                    key1 = 0xc9;
                    break;
                case 111:
                    key1 = 0x6f;
                    break;
                case 112:
                    key1 = 0xe2;
                    break;
                case 113:
                    key1 = 0xd6;
                    break;
                case 114:
                    key1 = 0xe6;
                    break;
                case 115:
                    key1 = 0x28;
                    break;
                case 116:
                    key1 = 0xe7;
                    break;
                case 117:
                    key1 = 0xf1;
                    break;
                case 118:
                    key1 = 0x52;
                    break;
                case 119:
                    key1 = 0x90;
                    break;
                case 120:
                    key1 = 0x4d;
                    break;
                case 121:
                    key1 = 0x71;
                    break;
                case 122:
                    key1 = 0xd5;
                    break;
                case 123:
                    key1 = 0x55;
                    break;
                case 124:
                    key1 = 0x20;
                    break;
                case 125:
                    key1 = 0x12;
                    break;
                case 126:
                    key1 = 0xd9;
                    break;
                case 127:
                    key1 = 0x47;
                    break;
                case 128:
                    key1 = 0x1d;
                    break;
                case 129:
                    key1 = 0x15;
                    break;
                case 130:
                    key1 = 0xad;
                    break;
                case 131:
                    key1 = 0xb1;
                    break;
                case 132:
                    key1 = 0x2c;
                    break;
                case 133:
                    key1 = 0x18;
                    break;
                case 134:
                    key1 = 0x1f;
                    break;
                case 135:
                    key1 = 0x0d;
                    break;
                case 136:
                    key1 = 0x4b;
                    break;
                case 137:
                    key1 = 0x70;
                    break;
                case 138:
                    key1 = 0xdd;
                    break;
                case 139:
                    key1 = 0x54;
                    break;
                case 140:
                    key1 = 0x1e;
                    break;
                case 141:
                    key1 = 0x42;
                    break;
                case 142:
                    key1 = 0x8b;
                    break;
                case 143:
                    key1 = 0x53;
                    break;
                case 144:
                    key1 = 0x4c;
                    break;
                case 145:
                    key1 = 0xfa;
                    break;
                case 146:
                    key1 = 0xdc;
                    break;
                case 147:
                    key1 = 0x0a;
                    break;
                case 148:
                    key1 = 0xf7;
                    break;
                case 149:
                    key1 = 0xd7;
                    break;
                case 150:
                    key1 = 0x65;
                    break;
                case 151:
                    key1 = 0x84;
                    break;
                case 152:
                    key1 = 0x63;
                    break;
                case 153:
                    key1 = 0x40;
                    break;
                case 154:
                    key1 = 0x06;
                    break;
                case 155:
                    key1 = 0xba;
                    break;
                case 156:
                    key1 = 0xce;
                    break;
                case 157:
                    key1 = 0xf6;
                    break;
                case 158:
                    key1 = 0x16;
                    break;
                case 159:
                    key1 = 0xaa;
                    break;
                case 160:
                    key1 = 0xe5;
                    break;
                case 161:
                    key1 = 0x37;
                    break;
                case 162:
                    key1 = 0x5e;
                    break;
                case 163:
                    key1 = 0x64;
                    break;
                case 164:
                    key1 = 0x98;
                    break;
                case 165:
                    key1 = 0xc4;
                    break;
                case 166:
                    key1 = 0x21;
                    break;
                case 167:
                    key1 = 0xd0;
                    break;
                case 168:
                    key1 = 0xee;
                    break;
                case 169:
                    key1 = 0x95;
                    break;
                case 170:
                    key1 = 0xcd;
                    break;
                case 171:
                    key1 = 0x27;
                    break;
                case 172:
                    key1 = 0x38;
                    break;
                case 173:
                    key1 = 0x91;
                    break;
                case 174:
                    key1 = 0x73;
                    break;
                case 175:
                    key1 = 0x97;
                    break;
                case 176:
                    key1 = 0x79;
                    break;
                case 177:
                    key1 = 0x7d;
                    break;
                case 178:
                    key1 = 0x22;
                    break;
                case 179:
                    key1 = 0x01;
                    break;
                case 180:
                    key1 = 0x34;
                    break;
                case 181:
                    key1 = 0xb8;
                    break;
                case 182:
                    key1 = 0x0b;
                    break;
                case 183:
                    key1 = 0xf5;
                    break;
                case 184:
                    key1 = 0x32;
                    break;
                case 185:
                    key1 = 0x5a;
                    break;
                case 186:
                    key1 = 0x1b;
                    break;
                case 187:
                    key1 = 0x9e;
                    break;
                case 188:
                    key1 = 0xbc;
                    break;
                case 189:
                    key1 = 0xea;
                    break;
                case 190:
                    key1 = 0x9b;
                    break;
                case 191:
                    key1 = 0x66;
                    break;
                case 192:
                    key1 = 0xe9;
                    break;
                case 193:
                    key1 = 0xe4;
                    break;
                case 194:
                    key1 = 0x69;
                    break;
                case 195:
                    key1 = 0x1c;
                    break;
                case 196:
                    key1 = 0xd8;
                    break;
                case 197:
                    key1 = 0xc8;
                    break;
                case 198:
                    key1 = 0xa4;
                    break;
                case 199:
                    key1 = 0xf2;
                    break;
                case 200:
                    key1 = 0x9f;
                    break;
                case 201:
                    key1 = 0x94;
                    break;
                case 202:
                    key1 = 0x77;
                    break;
                case 203:
                    key1 = 0xdf;
                    break;
                case 204:
                    key1 = 0x68;
                    break;
                case 205:
                    key1 = 0x1a;
                    break;
                case 206:
                    key1 = 0x4f;
                    break;
                case 207:
                    key1 = 0xb6;
                    break;
                case 208:
                    key1 = 0xfe;
                    break;
                case 209:
                    key1 = 0x33;
                    break;
                case 210:
                    key1 = 0x13;
                    break;
                case 211:
                    key1 = 0x04;
                    break;
                case 212:
                    key1 = 0x7c;
                    break;
                case 213:
                    key1 = 0x25;
                    break;
                case 214:
                    key1 = 0x86;
                    break;
                case 215:
                    key1 = 0x4a;
                    break;
                case 216:
                    key1 = 0xa8;
                    break;
                case 217:
                    key1 = 0xa2;
                    break;
                case 218:
                    key1 = 0xb9;
                    break;
                case 219:
                    key1 = 0xf9;
                    break;
                case 220:
                    key1 = 0x10;
                    break;
                case 221:
                    key1 = 0xcf;
                    break;
                case 222:
                    key1 = 0x29;
                    break;
                case 223:
                    key1 = 0xc7;
                    break;
                case 224:
                    key1 = 0x46;
                    break;
                case 225:
                    key1 = 0xca;
                    break;
                case 226:
                    key1 = 0xcc;
                    break;
                case 227:
                    key1 = 0x11;
                    break;
                case 228:
                    key1 = 0xf8;
                    break;
                case 229:
                    key1 = 0xa5;
                    break;
                case 230:
                    key1 = 0xf4;
                    break;
                case 231:
                    key1 = 0x36;
                    break;
                case 232:
                    key1 = 0x35;
                    break;
                case 233:
                    key1 = 0x9c;
                    break;
                case 234:
                    key1 = 0x3c;
                    break;
                case 235:
                    key1 = 0x48;
                    break;
                case 236:
                    key1 = 0x3f;
                    break;
                case 237:
                    key1 = 0xa3;
                    break;
                case 238:
                    key1 = 0x45;
                    break;
                case 239:
                    key1 = 0xd3;
                    break;
                case 240:
                    key1 = 0x30;
                    break;
                case 241:
                    key1 = 0x0c;
                    break;
                case 242:
                    key1 = 0xb5;
                    break;
                case 243:
                    key1 = 0x7a;
                    break;
                case 244:
                    key1 = 0xab;
                    break;
                case 245:
                    key1 = 0x6d;
                    break;
                case 246:
                    key1 = 0xd2;
                    break;
                case 247:
                    key1 = 0x93;
                    break;
                case 248:
                    key1 = 0x0e;
                    break;
                case 249:
                    key1 = 0xbb;
                    break;
                case 250:
                    key1 = 0x2e;
                    break;
                case 251:
                    key1 = 0x81;
                    break;
                case 252:
                    key1 = 0x74;
                    break;
                case 253:
                    key1 = 0x8a;
                    break;
                case 254:
                    key1 = 0xe1;
                    break;
                default:
                    key1 = 0xc5;
                    break;
            }
            int j = data & 0xFF;
            j = j - key1;
            if (j < 0)
                j += 256;
            int evenKey = j;
            j = (data & 0xffff) >>> 8;
            j = j - key1;
            if (j < 0)
                j += 256;
            int oddKey = j;
            for (int i = 0; i < chars.length; i++) {
                if ((i % 2) == 0) {
                    chars[i] = (char) (chars[i] ^ evenKey);
                    evenKey = (((evenKey >>> 3) | (evenKey << 5)) ^ chars[i]) & 0xFF;
                }
                else {
                    chars[i] = (char) (chars[i] ^ oddKey);
                    oddKey = (((oddKey >>> 3) | (oddKey << 5)) ^ chars[i]) & 0xFF;
                }
            }
            decodedStrings[offset] = new String(chars).intern();
        }
        return decodedStrings[offset];
    }

}

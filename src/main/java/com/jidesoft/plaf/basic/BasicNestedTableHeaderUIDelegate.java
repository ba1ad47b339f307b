/*
 * Paints and lays out a table header whose columns can be nested under several rows of column
 * groups, and handles dragging and resizing within that nesting. During a paint pass, each leaf
 * column's groups are stacked top-down, and each group is painted once, using rectangles and a
 * visited set that live only for that pass. Group header text may carry styled markup, so it is
 * measured and painted through cached StyledLabel instances, and the resulting group and row
 * heights are cached. updateGroupState and clearLabels invalidate those caches. Mouse handlers
 * track the pointer for rollover, and a group resize starts in startGroupResize and ends on mouse
 * release.
 */
package com.jidesoft.plaf.basic;

import com.jidesoft.grid.AutoFilterTableHeader;
import com.jidesoft.grid.NestedTableHeader;
import com.jidesoft.grid.TableColumnChooser;
import com.jidesoft.grid.TableColumnGroup;
import com.jidesoft.grid.TableScrollPane;
import com.jidesoft.plaf.DelegateTableHeaderUI;
import com.jidesoft.plaf.NestedTableHeaderUIDelegate;
import com.jidesoft.swing.JideSwingUtilities;
import com.jidesoft.swing.StyledLabel;
import com.jidesoft.swing.StyledLabelBuilder;

import java.awt.Component;
import java.awt.Dimension;
import java.awt.Graphics;
import java.awt.Insets;
import java.awt.Point;
import java.awt.Rectangle;
import java.awt.event.MouseEvent;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Enumeration;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

import javax.swing.CellRendererPane;
import javax.swing.JComponent;
import javax.swing.JLabel;
import javax.swing.JTable;
import javax.swing.UIManager;
import javax.swing.border.Border;
import javax.swing.table.JTableHeader;
import javax.swing.table.TableCellRenderer;
import javax.swing.table.TableColumn;
import javax.swing.table.TableColumnModel;

/**
 * A header delegate that adds column-group rows on top of the auto-filter delegate. Most behaviour
 * applies only when the header is a NestedTableHeader, and many methods fall back to the
 * superclass otherwise.
 */
public class BasicNestedTableHeaderUIDelegate extends BasicAutoFilterTableHeaderUIDelegate implements NestedTableHeaderUIDelegate {

    /**
     * The group that is being resized.
     */
    private TableColumnGroup resizingGroup;

    /**
     * A list of columns being resized along with resizingGroup.
     */
    private List<TableColumn> resizingColumns;
    /**
     * Starting widths of the columns in resizingColumns, at the same positions, so each resize
     * step is applied relative to the widths at drag start rather than accumulating.
     */
    private List<Integer> resizingWidths;

    /**
     * The width of the column being resized when the resize started.
     */
    private int resizingStartWidth;

    /**
     * Last mouse position over the header, used for group rollover. It is null after the mouse
     * leaves.
     */
    private Point mousePoint;

    /**
     * An array of row heights. We keep the computed row heights here so that we don't have to compute many times.
     */
    private int[] rowHeights;

    /**
     * One StyledLabel per group, built from the group's header value text. Painting and measuring
     * use it only when parsing the text as styled markup changes it.
     */
    private Map<TableColumnGroup, StyledLabel> labelCache;

    /**
     * The map for the cached preferred height. Use the column group as the key.
     */
    private Map<TableColumnGroup, Integer> groupHeights;
    /**
     * Groups already painted during the current paint pass. Several leaf columns share a group, so
     * this keeps it from being painted once per column.
     */
    private Set<TableColumn> visitedGroups;
    /**
     * Bounds of each group computed during the current paint pass, reused for later columns of the
     * same group and for rollover tests.
     */
    private Map<TableColumnGroup, Rectangle> groupRectangles;

    /**
     * Encoded entries filled by the static block. decode turns an entry into text on first use.
     */
    private static final String[] ENCODED_STRINGS;
    /**
     * Lazily filled cache parallel to ENCODED_STRINGS. A null slot means that entry has not been
     * decoded yet.
     */
    private static final String[] DECODED_STRINGS;

    // builds the encoded string table at class load
    static {
        String[] strings = new String[4];
        int count = 0;
        String source = "";
        int sourceLength = source.length();
        int chunkLength = 33;
        int position = -1;
        int key = 48;
        boolean lastSource = false;
        while (true) {
            position++;
            char[] chars = source.substring(position, position + chunkLength).toCharArray();
            int i = 0;
            do {
                int mask;
                switch (i % 7) {
                    case 0:
                        mask = 32;
                        break;
                    case 1:
                        mask = 12;
                        break;
                    case 2:
                        mask = 120;
                        break;
                    case 3:
                        mask = 126;
                        break;
                    case 4:
                        mask = 91;
                        break;
                    case 5:
                        mask = 126;
                        break;
                    default:
                        mask = 79;
                        break;
                }
                // Each character is XORed with the chunk key combined with one of seven masks,
                // chosen by the character's position modulo 7.
                chars[i] = (char) (chars[i] ^ (key ^ mask));
                i++;
            }
            while (i < chars.length);
            strings[count++] = new String(chars).intern();
            position += chunkLength;
            if (position < sourceLength) {
                // The character right after a chunk gives the length of the next chunk, so chunks
                // can differ in length.
                chunkLength = source.charAt(position);
                continue;
            }
            if (lastSource) {
                break;
            }
            // After the first source is used up, a second source is processed once with a
            // different key, and then the loop stops.
            source = "";
            sourceLength = source.length();
            chunkLength = 33;
            position = -1;
            key = 7;
            lastSource = true;
        }
        ENCODED_STRINGS = strings;
        DECODED_STRINGS = new String[4];
    }

    public BasicNestedTableHeaderUIDelegate(JTableHeader header, CellRendererPane pane) {
        super(header, pane);
    }

    @Override
    public void paint(Graphics g, JComponent c) {
        // Fresh per-pass state: super.paint drives paintColumnGroups for each column, which fills
        // these. The finally block empties them even if painting throws.
        visitedGroups = new HashSet<TableColumn>();
        groupRectangles = new HashMap<TableColumnGroup, Rectangle>();
        try {
            super.paint(g, c);
        }
        finally {
            visitedGroups.clear();
            groupRectangles.clear();
        }
    }

    @Override
    protected void paintColumnGroups(Graphics g, TableColumn column, Rectangle clipBounds) {
        if (column instanceof TableColumnGroup) {
            return;
        }

        Enumeration groups = ((NestedTableHeader) header).getColumnGroups(column);

        if (groups == null) {
            return;
        }

        // Starts from the column's clip bounds but at the top of the header. Each group's x, width
        // and height are then replaced by the group's own extent.
        Rectangle groupRect = new Rectangle(clipBounds);
        groupRect.y = 0;

        int maxY = 0;
        while (groups.hasMoreElements()) {
            TableColumnGroup group = (TableColumnGroup) groups.nextElement();
            Rectangle groupBound = groupRectangles.get(group);
            if (groupBound == null) {
                groupBound = new Rectangle(groupRect);

                Dimension size = group.getSize(header.getTable());
                // In right-to-left orientation the group's leftmost pixel belongs to its last
                // column, so that column's header rect supplies x.
                int index = header.getComponentOrientation().isLeftToRight() ?
                        group.getColumnIndex() : group.getLastColumnIndex();
                // The index is checked against the column model before use, because a group whose
                // columns are all hidden can report an index outside the model.
                if (index >= 0 && index < header.getColumnModel().getColumnCount()) {
                    groupBound.x = header.getHeaderRect(index).x;
                }

                groupBound.width = size.width;
                groupBound.height = size.height;

                groupRectangles.put(group, groupBound);
            }
            // A group spanning several columns is reached once per column, but it is painted only
            // the first time in this pass.
            boolean painted = visitedGroups.contains(group);
            if (!painted) {
                paintColumnGroups(g, group, groupBound);
                paintColumnGroup(g, groupBound, group);
                visitedGroups.add(group);
            }
            // Moves the next group's top below this one. The remaining height is kept in groupRect
            // for the group that follows.
            maxY += groupBound.height;
            groupRect.height = header.getHeight() - maxY;
            groupRect.y = maxY;
        }
    }

    @Override
    protected TableCellRenderer getColumnHeaderRenderer(TableColumn column) {
        if (!(column instanceof TableColumnGroup)) {
            return super.getColumnHeaderRenderer(column);
        }
        TableCellRenderer renderer = null;
        if (header instanceof AutoFilterTableHeader && ((AutoFilterTableHeader) header).isAutoFilterEnabled()) {
            renderer = ((AutoFilterTableHeader) header).getAutoFilterTableHeaderRenderer();
        }
        if (renderer == null) {
            renderer = ((TableColumnGroup) column).getDefaultHeaderRenderer();
            if (renderer == null) {
                renderer = header.getDefaultRenderer();
            }
        }
        return renderer;
    }

    @Override
    protected void paintCell(Graphics g, Rectangle cellRect, int columnIndex,
                             Object value, boolean selected, boolean pressed, boolean rollOver) {
        boolean visible = true;
        if (header instanceof NestedTableHeader) {
            visible = ((NestedTableHeader) header).isOriginalTableHeaderVisible();
        }

        if (!visible && header.getColumnModel() != null) {
            if (columnIndex >= 0 && columnIndex < header.getColumnModel().getColumnCount()) {
                if (header instanceof NestedTableHeader) {
                    TableColumn column = header.getColumnModel().getColumn(columnIndex);
                    int level = ((NestedTableHeader) header).getLevel(column);
                    visible = level < ((NestedTableHeader) header).getRowCount();
                }
            }
        }
        if (visible) {
            super.paintCell(g, cellRect, columnIndex, value, selected, pressed, rollOver);
        }
    }

    /**
     * Paints one group: the renderer draws background and border, and when the header text carries
     * styled markup, a StyledLabel is painted inside the border insets in place of the renderer's
     * text.
     */
    protected void paintColumnGroup(Graphics g, Rectangle clipBounds, TableColumnGroup group) {
        boolean rollOver = false;
        Map<TableColumnGroup, Rectangle> rectangleMap = groupRectangles;
        if (rectangleMap != null) {
            Rectangle rollOverRectangle = groupRectangles.get(group);
            if (rollOverRectangle != null) {
                rollOver = false;
                // Rollover is true only if the mouse is inside the bounds cached for this group
                // during the current paint.
                if (mousePoint != null && rectangleMap.get(group).contains(mousePoint)) {
                    rollOver = true;
                }
            }
        }

        Object value = group.getHeaderValue();

        if (labelCache == null) {
            labelCache = new HashMap<TableColumnGroup, StyledLabel>();
        }
        TableCellRenderer renderer = getColumnHeaderRenderer(group);

        if (renderer == null) {
            return;
        }

        int level = getGroupLevel(group);
        // The group's first view column. It is also passed to customizeRenderer and
        // releaseRenderer along with the level.
        int viewIndex = group.getColumnIndex();
        // a group is passed to the renderer with the column index -2 - viewIndex
        Component component = renderer.getTableCellRendererComponent(header.getTable(), value, false, false, level, -2 - viewIndex);
        if (!header.isEnabled()) {
            component.setEnabled(header.isEnabled());
        }

        // a styled label is painted over the renderer when the header text differs from its plain text
        StyledLabel label = null;
        // The label is dropped when parsing the text as markup leaves it unchanged, so plain text
        // is painted by the renderer alone.
        if (value != null) {
            label = labelCache.get(group);
            String text = value.toString();
            if (label == null) {
                label = StyledLabelBuilder.createStyledLabel(text);
                labelCache.put(group, label);
            }
            if (JideSwingUtilities.equals(text, label.getText())) {
                label = null;
            }
            // A renderer may show text other than the header value. If that text also parses into
            // different styled text, the new label replaces the cached one, and the cached heights
            // are invalidated because the measured text changed.
            if (component instanceof JLabel) {
                String componentText = ((JLabel) component).getText();
                if (!JideSwingUtilities.equals(componentText, value)) {
                    text = ((JLabel) component).getText();
                    StyledLabel styledLabel = StyledLabelBuilder.createStyledLabel(text);
                    if (!JideSwingUtilities.equals(styledLabel.getText(), ((JLabel) component).getText())) {
                        label = styledLabel;
                        labelCache.put(group, label);
                        updateGroupState(true, true);
                    }
                }
            }
        }

        // The renderer's own text is blanked so that only the styled label's text shows over the
        // painted background.
        if (label != null) {
            if (component instanceof JLabel) {
                ((JLabel) component).setText("");
            }
        }
        customizeRenderer(component, level, viewIndex, clipBounds);
        rendererPane.paintComponent(g, component, header, clipBounds.x, clipBounds.y,
                clipBounds.width, clipBounds.height, true);
        releaseRenderer(component, level, viewIndex, clipBounds);

        if (label == null) {
            return;
        }
        if (!(component instanceof JLabel)) {
            return;
        }
        // The label area is the cell minus the renderer border's insets. The leading inset depends
        // on orientation.
        int x = clipBounds.x;
        int y = clipBounds.y;
        int width = clipBounds.width;
        int height = clipBounds.height;

        Border border = ((JLabel) component).getBorder();
        if (border != null) {
            Insets insets = border.getBorderInsets(component);
            if (insets != null) {
                y += insets.top;
                height -= insets.top + insets.bottom;
                width -= insets.left + insets.right;
                if (header.getComponentOrientation().isLeftToRight()) {
                    x += insets.left;
                }
                else {
                    x += insets.right;
                }
            }
        }

        label.setOpaque(false);
        copyLabelStyle(component, label);

        customizeRenderer(label, level, viewIndex, new Rectangle(x, y, width, height));

        // The label is laid out to the cell width for painting. Its previous preferred width is
        // restored in finally, because the same cached label is reused for measuring.
        int preferredWidth = label.getPreferredWidth();
        try {
            label.setPreferredWidth(width);
            label.setSize(width, height);
            rendererPane.paintComponent(g, label, header, x, y, width, height);
        }
        finally {
            label.setPreferredWidth(preferredWidth);
        }
        releaseRenderer(label, level, viewIndex, new Rectangle(x, y, width, height));
    }

    /**
     * Counts ancestors, so a top-level group has level 0 and a group inside one parent has level
     * 1. This level is used as the row for rendering and cache invalidation.
     */
    private int getGroupLevel(TableColumnGroup group) {
        int level = 0;

        TableColumnGroup parent = group.getParent();
        while (parent != null) {
            level++;
            parent = parent.getParent();
        }
        return level;
    }

    @Override
    protected int getHeaderHeight() {
        if (!(header instanceof NestedTableHeader)) {
            return super.getHeaderHeight();
        }

        int height = 0;
        int rowCount = ((NestedTableHeader) header).getRowCount();
        for (int i = 0; i < rowCount; i++) {
            height += getRowPreferredHeight(i);
        }
        return height;
    }

    @Override
    public TableColumn getResizingColumn(Point p, int column) {
        if (column == -1) {
            return null;
        }

        int nestedRow = ((NestedTableHeader) header).rowAtPoint(p);
        if (nestedRow < 0) {
            return null;
        }
        Rectangle r = ((NestedTableHeader) header).getCellRect(nestedRow, column);

        // Shrinks the cell by 3 pixels on each side. A point still inside is in the middle of the
        // cell, not on a border.
        r.grow(-3, 0);
        if (r.contains(p)) {
            return null;
        }

        // Picks the edge. For a cell at x = 100 with width 80, the shrunk rect runs from 103 with
        // width 74 and midpoint 140. In left-to-right, p.x = 101 selects column - 1, and p.x = 179
        // selects column.
        int midPoint = r.x + r.width / 2;
        int columnIndex;
        boolean useColumn = header.getComponentOrientation().isLeftToRight() ? (p.x < midPoint) : (p.x >= midPoint);
        if (useColumn) {
            columnIndex = column - 1;
        }
        else {
            columnIndex = column;
        }
        // For the left edge of column 0 there is no previous column, so no resize happens.
        if (columnIndex == -1) {
            return null;
        }

        return header.getColumnModel().getColumn(columnIndex);
    }

    @Override
    protected void startGroupResize(Point point, TableColumn selectedColumn) {
        if (header instanceof NestedTableHeader) {
            int nestedRow = ((NestedTableHeader) header).rowAtPoint(point);
            int column = viewIndexForColumn(selectedColumn);
            TableColumnGroup group = ((NestedTableHeader) header).getTableColumnGroup(nestedRow, column);
            if (group != null) {
                beginGroupResize(group);
            }
        }
    }

    /**
     * Ends any group resize, so resizeColumn goes back to resizing single columns.
     */
    private void clearGroupResize(MouseEvent e) {
        resizingGroup = null;
        resizingColumns = null;
        resizingWidths = null;
        resizingStartWidth = -1;
    }

    @Override
    protected void moveDraggedColumn(int from, int to) {
        int draggingDistance = to - dragAnchorX;
        // newIndex is the neighbour in the drag direction. For right-to-left the visual direction
        // is reversed.
        int draggingDirection = draggingDistance < 0 ? -1 : 1;
        int newIndex;
        if (header.getComponentOrientation().isLeftToRight()) {
            newIndex = from + draggingDirection;
        }
        else {
            newIndex = from - draggingDirection;
        }

        if (!(header instanceof NestedTableHeader)) {
            super.moveDraggedColumn(from, to);
            return;
        }

        // When the neighbour column is not draggable, the inherited handling is used instead of
        // the group rules.
        if (0 <= newIndex && newIndex < header.getColumnModel().getColumnCount()) {
            TableColumn column = header.getColumnModel().getColumn(newIndex);
            if ((column != null) && (!isColumnDraggable(column.getModelIndex()))) {
                super.moveDraggedColumn(from, to);
                return;
            }
        }

        TableColumnModel columnModel = header.getColumnModel();
        NestedTableHeader nestedHeader = (NestedTableHeader) header;

        // The dragged column's direct parent group, or null if it belongs to no group.
        TableColumnGroup fromGroup = (TableColumnGroup) nestedHeader.getParent(header.getDraggedColumn());

        int min;
        int max;
        if (fromGroup != null) {
            // limits set by the sibling groups on either side of the dragged column
            int groupMin = 0;
            int groupMax = columnModel.getColumnCount() - 1;
            // range covered by the sibling columns
            int columnMin = columnModel.getColumnCount() - 1;
            int columnMax = 0;
            List children = fromGroup.getChildren();
            for (Object aChildren : children) {
                int index = -1;
                if (aChildren instanceof TableColumnGroup) {
                    index = ((TableColumnGroup) aChildren).getColumnIndex();
                    if (index < 0) {
                        continue;
                    }
                    // A subgroup to the right caps the range just before its first column. The
                    // nearest such subgroup wins, since groupMax only decreases.
                    if (index > from) {
                        if (index <= groupMax) {
                            groupMax = index - 1;
                        }
                    }
                    else if (index >= groupMin) {
                        groupMin = index + 1;
                        index = ((TableColumnGroup) aChildren).getLastColumnIndex();
                        if (index >= groupMin) {
                            groupMin = index + 1;
                        }
                    }
                    continue;
                }
                if ((aChildren instanceof TableColumn)) {
                    index = viewIndexForColumn((TableColumn) aChildren);
                }

                if (index < 0) {
                    continue;
                }

                if (index > columnMax) {
                    columnMax = index;
                }

                if (index < columnMin) {
                    columnMin = index;
                }
            }
            // For example, with siblings at columns 2 and 3, a subgroup spanning 4–5, and a column
            // at 6, dragging column 3 gives columnMax 6 but groupMax 3. The range becomes 2–3.
            max = Math.min(columnMax, groupMax);
            min = Math.max(columnMin, groupMin);
        }
        else {
            // an ungrouped column stays between the nearest grouped columns on either side
            min = from - 1;
            while (min >= 0 && nestedHeader.getParent(columnModel.getColumn(min)) == null) {
                min--;
            }
            max = from + 1;
            while (max < columnModel.getColumnCount() && nestedHeader.getParent(columnModel.getColumn(max)) == null) {
                max++;
            }
            min++;
            max--;
        }

        // Outside the allowed range the column only follows the mouse visually and the model is
        // not changed.
        if (min > newIndex) {
            updateDraggedDistance(from, draggingDistance);
            return;
        }
        if (newIndex > max) {
            updateDraggedDistance(from, draggingDistance);
            return;
        }

        int width = columnModel.getColumn(newIndex).getWidth();

        // Swaps once the drag passes half the neighbour's width. For a width of 80 and a distance
        // of 45, the anchor moves by 80 and the remaining dragged distance becomes -35.
        if (Math.abs(draggingDistance) > width / 2) {
            dragAnchorX += draggingDirection * width;

            header.setDraggedDistance(draggingDistance - (draggingDirection * width));

            columnModel.moveColumn(from, newIndex);
            return;
        }

        updateDraggedDistance(from, draggingDistance);
    }

    @Override
    protected void resizeColumn(TableColumn tableColumn, int width) {
        // resizingGroup is set only after beginGroupResize has filled its lists, so the group path
        // always has complete data.
        if (resizingGroup == null) {
            super.resizeColumn(tableColumn, width);
        }
        else {
            distributeGroupWidth(width);
        }
    }

    /**
     * Collects the group's leaf columns and their current widths. The starting width comes from
     * the header's resizing column, which is the column picked by getResizingColumn.
     */
    private void beginGroupResize(TableColumnGroup group) {
        resizingColumns = new ArrayList<TableColumn>();
        resizingWidths = new ArrayList<Integer>();
        collectGroupColumns(group);
        resizingStartWidth = header.getResizingColumn().getWidth();
        for (TableColumn column : resizingColumns) {
            resizingWidths.add(column.getWidth());
        }
        resizingGroup = group;
    }

    /**
     * Splits the change in the dragged column's width evenly over the group's leaf columns. For
     * example, a start of 100, a new width of 107 and 3 columns gives 2 each, plus 1 extra for the
     * first column.
     */
    private void distributeGroupWidth(int newWidth) {
        int dx = newWidth - resizingStartWidth;

        int totalWidth = dx;

        for (int i = 0; i < resizingColumns.size(); i++) {
            dx = totalWidth / resizingColumns.size();
            if (i < totalWidth % resizingColumns.size()) {
                dx += 1;
            }
            TableColumn resizingColumn = resizingColumns.get(i);
            // The starting width is used each time, so repeated drag events produce a total offset
            // rather than adding onto the last step.
            int width = resizingWidths.get(i);
            width += dx;
            resizingColumn.setWidth(width);
            resizingColumn.setPreferredWidth(width);
        }
    }

    /**
     * Depth-first, in child order, so the leaf columns of nested subgroups are included. Null
     * children are skipped.
     */
    private void collectGroupColumns(TableColumnGroup group) {
        final List children = group.getChildren();
        for (Object aChildren : children) {
            if (aChildren == null) {
                continue;
            }
            if (aChildren instanceof TableColumnGroup) {
                collectGroupColumns((TableColumnGroup) aChildren);
            }
            else if (aChildren instanceof TableColumn) {
                resizingColumns.add((TableColumn) aChildren);
            }
        }
    }

    @Override
    public void mouseReleased(MouseEvent e) {
        // The superclass handles the release first. The group state is cleared afterwards, so the
        // next press starts fresh.
        super.mouseReleased(e);
        clearGroupResize(e);
    }

    @Override
    public void mouseMoved(MouseEvent e) {
        super.mouseMoved(e);
        // Only recorded here. It takes effect when the next paint computes rollover.
        mousePoint = e.getPoint();
    }

    @Override
    public void mouseExited(MouseEvent e) {
        super.mouseExited(e);
        mousePoint = null;
    }

    @Override
    void updateGroupState(boolean refreshCascadingTableHeader, boolean rebuildRowHeight) {
        super.updateGroupState(refreshCascadingTableHeader, rebuildRowHeight);
        int rowCount = header instanceof NestedTableHeader ? ((NestedTableHeader) header).getRowCount() : 1;
        // When the array already has the right length it is reset in place. Otherwise it is
        // reallocated, and -1 marks every row as not yet computed.
        if (rebuildRowHeight && rowHeights != null && rowHeights.length == rowCount) {
            if (header instanceof NestedTableHeader && preferredHeights != null) {
                for (int i = 0; i < ((NestedTableHeader) header).getRowCount(); i++) {
                    rowHeights[i] = -1;
                }
            }
        }
        else {
            rowHeights = new int[rowCount];
            Arrays.fill(rowHeights, -1);
        }
        if (groupHeights == null) {
            return;
        }

        // Without labels, or when no rebuild is requested, every cached group height is dropped.
        if (labelCache == null || !rebuildRowHeight) {
            groupHeights.clear();
            return;
        }

        Set<TableColumnGroup> cachedGroups = groupHeights.keySet();
        List<TableColumnGroup> changedColumnGroups = new ArrayList<TableColumnGroup>();
        for (TableColumnGroup tableColumnGroup : cachedGroups) {
            StyledLabel label = labelCache.get(tableColumnGroup);
            if (label == null) {
                changedColumnGroups.add(tableColumnGroup);
            }
            else {
                boolean sameHeaderValue = JideSwingUtilities.equals(label.getText(), tableColumnGroup.getHeaderValue());
                if (!sameHeaderValue) {
                    changedColumnGroups.add(tableColumnGroup);
                }
            }
        }
        // The row at the group's level is also reset, because that row's height can depend on the
        // group's height.
        for (TableColumnGroup changedColumnGroup : changedColumnGroups) {
            groupHeights.remove(changedColumnGroup);
            int level = getGroupLevel(changedColumnGroup);
            if (rowHeights != null && level >= 0 && level < rowHeights.length) {
                rowHeights[level] = -1;
            }
        }
    }

    @Override
    void clearLabels() {
        super.clearLabels();
        if (labelCache == null) {
            return;
        }
        labelCache.clear();
        labelCache = null;
    }

    /**
     * Counts visible leaf columns under the group, recursively. computeRowHeights uses this count
     * to skip over the columns the group spans.
     */
    private int countVisibleColumns(TableColumnGroup group) {
        if (group == null) {
            return 0;
        }
        int count = 0;
        final List children = group.getChildren();
        for (Object aChildren : children) {
            if (aChildren instanceof TableColumnGroup) {
                count += countVisibleColumns((TableColumnGroup) aChildren);
            }
            else {
                if (aChildren instanceof TableColumn && TableColumnChooser.isVisibleColumn(header.getColumnModel(), ((TableColumn) aChildren))) {
                    count++;
                }
            }
        }
        return count;
    }

    /**
     * Sums the subgroups' widths and the visible leaf columns' widths, adding the nested header's
     * margin per leaf. For example, leaves of 50 and 60 with margin 1 give 112. It returns -1 for
     * null.
     */
    private int getGroupWidth(TableColumnGroup group) {
        if (group == null) {
            return -1;
        }
        int width = 0;
        final List children = group.getChildren();
        for (Object aChildren : children) {
            if (aChildren instanceof TableColumnGroup) {
                width += getSize((TableColumnGroup) aChildren).width;
            }
            else {
                if (aChildren instanceof TableColumn && TableColumnChooser.isVisibleColumn(header.getColumnModel(), ((TableColumn) aChildren))) {
                    width += ((TableColumn) aChildren).getWidth() + (header instanceof NestedTableHeader ? ((NestedTableHeader) header).getMargin() : 0);
                }
            }
        }
        return width;
    }

    /**
     * Gets the preferred size on the screen of a table column group if displayed on the screen.
     *
     * @param group the table column group
     * @return the preferred size of the table column group.
     */
    @Override
    public Dimension getSize(TableColumnGroup group) {
        // The height is that of the header row the group occupies, not the group's own measured
        // height.
        return new Dimension(getGroupWidth(group), getRowPreferredHeight(((NestedTableHeader) header).getRowAt(group)));
    }

    /**
     * Gets the preferred width of the header of a table column group.
     *
     * @param group the group you want to get the preferred width
     * @return the preferred width
     */
    @Override
    public int getPreferredWidth(TableColumnGroup group) {
        // The renderer is asked for row 0 and column -2. When styled text applies, the width is
        // the label's preferred width plus the horizontal border insets, falling back to a
        // UIManager insets entry when the renderer has no border.
        if (labelCache == null) {
            labelCache = new HashMap<TableColumnGroup, StyledLabel>();
        }
        Object value = group.getHeaderValue();

        TableCellRenderer renderer = getColumnHeaderRenderer(group);
        if (renderer == null) {
            return -1;
        }
        Component component = renderer.getTableCellRendererComponent(header.getTable(), value, false, false, 0, -2);

        StyledLabel label = null;
        if (value != null) {
            label = labelCache.get(group);
            String text = value.toString();
            if (label == null) {
                label = StyledLabelBuilder.createStyledLabel(text);
                labelCache.put(group, label);
            }
            if (JideSwingUtilities.equals(text, label.getText())) {
                label = null;
            }
        }

        Dimension dim = component.getPreferredSize();
        if (label != null && component instanceof JLabel) {
            Insets insets;
            Border border = ((JComponent) component).getBorder();
            if (border != null) {
                insets = border.getBorderInsets(component);
            }
            else {
                insets = UIManager.getInsets(decode(4507, 14955));
            }

            copyLabelStyle(component, label);

            dim = label.getPreferredSize();
            if (insets != null) {
                dim.width += insets.left + insets.right;
            }
        }
        // Without styled text, this is the renderer component's own preferred width. The result is
        // -1 when there is no renderer.
        return dim.width;
    }

    /**
     * Measures a group's header height once and caches it in groupHeights until updateGroupState
     * removes it.
     */
    private int getGroupHeight(TableColumnGroup group) {
        if (group == null) {
            return -1;
        }

        if (groupHeights == null) {
            groupHeights = new HashMap<TableColumnGroup, Integer>();
        }
        Integer cachedValue = groupHeights.get(group);
        if (cachedValue != null) {
            return cachedValue;
        }

        if (labelCache == null) {
            labelCache = new HashMap<TableColumnGroup, StyledLabel>();
        }
        Object value = group.getHeaderValue();

        TableCellRenderer renderer = getColumnHeaderRenderer(group);
        if (renderer == null) {
            return -1;
        }
        Component component = renderer.getTableCellRendererComponent(header.getTable(), value, false, false, 0, -2);

        StyledLabel label = null;
        if (value != null) {
            label = labelCache.get(group);
            String text = value.toString();
            if (label == null) {
                label = StyledLabelBuilder.createStyledLabel(text);
                labelCache.put(group, label);
            }
            if (JideSwingUtilities.equals(text, label.getText())) {
                label = null;
            }
        }

        Dimension dim = component.getPreferredSize();
        // Styled text is wrapped to the group's width minus horizontal insets, so a narrow group
        // can need more height. The vertical insets are then added back.
        if (label != null && component instanceof JLabel) {
            int maxWidth = getGroupWidth(group);
            Insets insets;
            Border border = ((JComponent) component).getBorder();
            if (border != null) {
                insets = border.getBorderInsets(component);
            }
            else {
                insets = UIManager.getInsets(decode(4505, 5673));
            }
            if (insets != null) {
                maxWidth -= insets.left + insets.right;
            }
            // The cached label's preferred width is restored in finally, so measuring here does
            // not change how paintColumnGroup lays it out.
            int oldPreferredWidth = label.getPreferredWidth();
            try {
                copyLabelStyle(component, label);

                label.setPreferredWidth(maxWidth);
                label.setSize(new Dimension(maxWidth, 0));
                dim = label.getPreferredSize();
            }
            finally {
                label.setPreferredWidth(oldPreferredWidth);
            }

            if (insets != null) {
                dim.height += insets.top + insets.bottom;
            }
            groupHeights.put(group, dim.height);
        }
        else {
            groupHeights.put(group, dim.height);
        }
        return dim.height;
    }

    @Override
    public int getRowPreferredHeight(int row) {
        // The cache array is resized whenever the row count changes, which discards all cached
        // values.
        int rowCount = header instanceof NestedTableHeader ? ((NestedTableHeader) header).getRowCount() : 1;
        if (rowHeights == null) {
            rowHeights = new int[rowCount];
            Arrays.fill(rowHeights, -1);
        }
        else if (rowHeights.length != rowCount) {
            rowHeights = new int[rowCount];
            Arrays.fill(rowHeights, -1);
        }
        if (row < 0 || row >= rowCount) {
            return -1;
        }
        if (rowHeights[row] >= 0) {
            return rowHeights[row];
        }

        // the second pass uses the heights of the upper rows found by the first pass
        computeRowHeights();

        computeRowHeights();

        // A row with no contributing cell stays -1 after computation and is reported as 0.
        return Math.max(rowHeights[row], 0);
    }

    /**
     * Fills rowHeights from the bottom row up, taking the tallest cell in each row. Each row is
     * reset to -1 before it is measured.
     */
    private void computeRowHeights() {
        int rowCount = header instanceof NestedTableHeader ? ((NestedTableHeader) header).getRowCount() : 1;
        int columnCount = header.getColumnModel().getColumnCount();

        // compute row heights from the last row up
        int maxHeight = -1;
        int row = rowCount - 1;
        while (row >= 0) {
            rowHeights[row] = -1;

            boolean originalHeaderRow = false;
            // The bottom row is treated as the plain column header row only while the original
            // header is visible.
            if (row == rowCount - 1) {
                originalHeaderRow = true;
                if (header instanceof NestedTableHeader) {
                    originalHeaderRow = ((NestedTableHeader) header).isOriginalTableHeaderVisible();
                }
            }

            if (originalHeaderRow) {
                for (int column = 0; column < columnCount; column++) {
                    // A column whose cell starts in a higher row also spans the rows above this
                    // one. Only the height left over after those rows counts toward this row.
                    maxHeight = getPreferredHeight(column);
                    maxHeight = computeRemainingHeight(header, maxHeight, row, column);
                    if (maxHeight > rowHeights[row]) {
                        rowHeights[row] = maxHeight;
                    }
                }
                // When the table's client property under the decoded key holds a TableScrollPane,
                // the column headers of its other child tables are measured too, so the bottom
                // rows of all the headers get the same height.
                if (header.getTable() != null
                        && header.getTable().getClientProperty(decode(4506, 24319)) instanceof TableScrollPane) {
                    Object scrollPane = header.getTable().getClientProperty(decode(4504, 20566));
                    JTable[] tables = ((TableScrollPane) scrollPane).getAllChildTables();
                    for (JTable table : tables) {
                        if (table == header.getTable()) {
                            continue;
                        }
                        if (table == null || table.getTableHeader() == null) {
                            continue;
                        }
                        if (table.getColumnCount() > 0) {
                            if (table.getTableHeader().getUI() instanceof DelegateTableHeaderUI) {
                                if (((DelegateTableHeaderUI) table.getTableHeader().getUI()).getHeaderUIDelegate() instanceof BasicCellStyleTableHeaderUIDelegate) {
                                    BasicCellStyleTableHeaderUIDelegate delegate = (BasicCellStyleTableHeaderUIDelegate) ((DelegateTableHeaderUI) table.getTableHeader().getUI()).getHeaderUIDelegate();
                                    for (int column = 0; column < table.getColumnCount(); column++) {
                                        maxHeight = delegate.getPreferredHeight(column);
                                        maxHeight = computeRemainingHeight(table.getTableHeader(), maxHeight, row, column);
                                        if (maxHeight > rowHeights[row]) {
                                            rowHeights[row] = maxHeight;
                                        }
                                    }
                                }
                            }
                        }
                    }
                }
            }
            else if (header instanceof NestedTableHeader) {
                // The loop advances by a group's visible span or by one column, so each group is
                // measured once per row.
                for (int column = 0; column < columnCount; ) {
                    TableColumnGroup groupColumn = ((NestedTableHeader) header).getTableColumnGroup(row, column);
                    if (groupColumn != null) {
                        column += countVisibleColumns(groupColumn);
                        maxHeight = getGroupHeight(groupColumn);
                        if (maxHeight > rowHeights[row]) {
                            rowHeights[row] = maxHeight;
                        }
                    }
                    else {
                        // With the original row hidden, an ungrouped column that sits within the
                        // group rows adds its own preferred height here.
                        if (!((NestedTableHeader) header).isOriginalTableHeaderVisible()) {
                            TableColumn tableColumn = header.getColumnModel().getColumn(column);
                            if (((NestedTableHeader) header).getLevel(tableColumn) < ((NestedTableHeader) header).getRowCount()) {
                                maxHeight = getPreferredHeight(column);
                                if (maxHeight > rowHeights[row]) {
                                    rowHeights[row] = maxHeight;
                                }
                            }
                        }
                        column++;
                    }
                }
            }
            row--;
        }
    }

    // subtracts the heights of the rows between the column's own row and the given row
    private int computeRemainingHeight(JTableHeader header, int maxHeight, int row, int column) {
        // For a column at row 1 with a preferred height of 50, measured for row 2 when row 1 is 20
        // high, the result is 30. A non-nested header starts at row 0, and this delegate's
        // rowHeights are used even for another table's header.
        TableColumn tableColumn = header.getColumnModel().getColumn(column);
        int startRow = header instanceof NestedTableHeader ? ((NestedTableHeader) header).getRowAt(tableColumn) : 0;
        for (int i = startRow; i < row; i++) {
            maxHeight -= rowHeights[i];
        }
        return maxHeight;
    }

    // decodes and caches an entry of the string table
    private static String decode(int id, int seed) {
        // The id, XORed with a fixed value, selects the table entry. Decoded text is cached, so
        // each entry is processed only once.
        int index = (id ^ 0x1199) & 0xffff;
        if (DECODED_STRINGS[index] == null) {
            char[] chars = ENCODED_STRINGS[index].toCharArray();
            // The entry's first character, mapped through substitute, gives a shift. The shift is
            // subtracted from the low and high bytes of the seed and wrapped into 0–255.
            int shift = substitute(chars[0] & 0xff);
            int evenKey = (seed & 0xff) - shift;
            if (evenKey < 0) {
                evenKey += 256;
            }
            int oddKey = ((seed & 0xffff) >>> 8) - shift;
            if (oddKey < 0) {
                oddKey += 256;
            }
            // Even and odd positions use separate running keys. After each character, its key is
            // rotated within a byte and mixed with the decoded character.
            for (int i = 0; i < chars.length; i++) {
                if (i % 2 == 0) {
                    chars[i] = (char) (chars[i] ^ evenKey);
                    evenKey = ((evenKey >>> 3 | evenKey << 5) ^ chars[i]) & 0xff;
                }
                else {
                    chars[i] = (char) (chars[i] ^ oddKey);
                    oddKey = ((oddKey >>> 3 | oddKey << 5) ^ chars[i]) & 0xff;
                }
            }
            DECODED_STRINGS[index] = new String(chars).intern();
        }
        return DECODED_STRINGS[index];
    }

    /**
     * A fixed one-to-one lookup over the values 0–254, with every other input mapping to 253.
     * decode uses only the low byte of its input.
     */
    private static int substitute(int value) {
        switch (value) {
            case 0: return 68;
            case 1: return 139;
            case 2: return 219;
            case 3: return 85;
            case 4: return 217;
            case 5: return 33;
            case 6: return 137;
            case 7: return 55;
            case 8: return 35;
            case 9: return 17;
            case 10: return 216;
            case 11: return 195;
            case 12: return 193;
            case 13: return 10;
            case 14: return 234;
            case 15: return 75;
            case 16: return 175;
            case 17: return 80;
            case 18: return 62;
            case 19: return 221;
            case 20: return 109;
            case 21: return 5;
            case 22: return 226;
            case 23: return 64;
            case 24: return 23;
            case 25: return 179;
            case 26: return 136;
            case 27: return 86;
            case 28: return 61;
            case 29: return 169;
            case 30: return 228;
            case 31: return 157;
            case 32: return 255;
            case 33: return 201;
            case 34: return 32;
            case 35: return 209;
            case 36: return 247;
            case 37: return 93;
            case 38: return 207;
            case 39: return 90;
            case 40: return 92;
            case 41: return 163;
            case 42: return 198;
            case 43: return 154;
            case 44: return 76;
            case 45: return 95;
            case 46: return 241;
            case 47: return 107;
            case 48: return 11;
            case 49: return 20;
            case 50: return 53;
            case 51: return 45;
            case 52: return 51;
            case 53: return 56;
            case 54: return 103;
            case 55: return 8;
            case 56: return 172;
            case 57: return 156;
            case 58: return 101;
            case 59: return 162;
            case 60: return 205;
            case 61: return 81;
            case 62: return 2;
            case 63: return 24;
            case 64: return 125;
            case 65: return 3;
            case 66: return 134;
            case 67: return 167;
            case 68: return 41;
            case 69: return 232;
            case 70: return 113;
            case 71: return 237;
            case 72: return 117;
            case 73: return 37;
            case 74: return 124;
            case 75: return 206;
            case 76: return 159;
            case 77: return 71;
            case 78: return 210;
            case 79: return 30;
            case 80: return 146;
            case 81: return 34;
            case 82: return 49;
            case 83: return 28;
            case 84: return 174;
            case 85: return 152;
            case 86: return 89;
            case 87: return 240;
            case 88: return 128;
            case 89: return 16;
            case 90: return 147;
            case 91: return 150;
            case 92: return 47;
            case 93: return 63;
            case 94: return 246;
            case 95: return 239;
            case 96: return 60;
            case 97: return 135;
            case 98: return 84;
            case 99: return 52;
            case 100: return 102;
            case 101: return 13;
            case 102: return 164;
            case 103: return 151;
            case 104: return 114;
            case 105: return 184;
            case 106: return 212;
            case 107: return 189;
            case 108: return 196;
            case 109: return 19;
            case 110: return 171;
            case 111: return 106;
            case 112: return 94;
            case 113: return 48;
            case 114: return 203;
            case 115: return 1;
            case 116: return 192;
            case 117: return 91;
            case 118: return 190;
            case 119: return 26;
            case 120: return 78;
            case 121: return 142;
            case 122: return 158;
            case 123: return 29;
            case 124: return 0;
            case 125: return 67;
            case 126: return 178;
            case 127: return 229;
            case 128: return 96;
            case 129: return 254;
            case 130: return 182;
            case 131: return 185;
            case 132: return 133;
            case 133: return 127;
            case 134: return 168;
            case 135: return 74;
            case 136: return 54;
            case 137: return 104;
            case 138: return 222;
            case 139: return 116;
            case 140: return 249;
            case 141: return 36;
            case 142: return 65;
            case 143: return 111;
            case 144: return 244;
            case 145: return 123;
            case 146: return 218;
            case 147: return 83;
            case 148: return 121;
            case 149: return 223;
            case 150: return 40;
            case 151: return 183;
            case 152: return 66;
            case 153: return 181;
            case 154: return 155;
            case 155: return 238;
            case 156: return 4;
            case 157: return 25;
            case 158: return 50;
            case 159: return 70;
            case 160: return 120;
            case 161: return 176;
            case 162: return 153;
            case 163: return 231;
            case 164: return 27;
            case 165: return 252;
            case 166: return 211;
            case 167: return 250;
            case 168: return 199;
            case 169: return 141;
            case 170: return 132;
            case 171: return 87;
            case 172: return 204;
            case 173: return 69;
            case 174: return 82;
            case 175: return 15;
            case 176: return 6;
            case 177: return 251;
            case 178: return 161;
            case 179: return 213;
            case 180: return 58;
            case 181: return 110;
            case 182: return 130;
            case 183: return 118;
            case 184: return 72;
            case 185: return 170;
            case 186: return 46;
            case 187: return 230;
            case 188: return 59;
            case 189: return 148;
            case 190: return 88;
            case 191: return 126;
            case 192: return 227;
            case 193: return 97;
            case 194: return 21;
            case 195: return 112;
            case 196: return 43;
            case 197: return 14;
            case 198: return 233;
            case 199: return 18;
            case 200: return 73;
            case 201: return 191;
            case 202: return 39;
            case 203: return 57;
            case 204: return 149;
            case 205: return 144;
            case 206: return 224;
            case 207: return 31;
            case 208: return 202;
            case 209: return 122;
            case 210: return 129;
            case 211: return 200;
            case 212: return 194;
            case 213: return 177;
            case 214: return 105;
            case 215: return 186;
            case 216: return 138;
            case 217: return 38;
            case 218: return 100;
            case 219: return 173;
            case 220: return 242;
            case 221: return 77;
            case 222: return 22;
            case 223: return 99;
            case 224: return 220;
            case 225: return 235;
            case 226: return 7;
            case 227: return 248;
            case 228: return 145;
            case 229: return 187;
            case 230: return 143;
            case 231: return 180;
            case 232: return 236;
            case 233: return 140;
            case 234: return 44;
            case 235: return 166;
            case 236: return 12;
            case 237: return 98;
            case 238: return 208;
            case 239: return 119;
            case 240: return 215;
            case 241: return 115;
            case 242: return 160;
            case 243: return 131;
            case 244: return 243;
            case 245: return 197;
            case 246: return 42;
            case 247: return 165;
            case 248: return 79;
            case 249: return 9;
            case 250: return 214;
            case 251: return 245;
            case 252: return 188;
            case 253: return 108;
            case 254: return 225;
            default: return 253;
        }
    }
}

package com.jidesoft.grid;

import com.jidesoft.jdk.JdkSpecificClass;
import com.jidesoft.plaf.UIDefaultsLookup;
import com.jidesoft.swing.JideSwingUtilities;

import java.awt.BasicStroke;
import java.awt.Color;
import java.awt.Dimension;
import java.awt.Font;
import java.awt.FontMetrics;
import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.Point;
import java.awt.Rectangle;
import java.awt.Stroke;
import java.awt.event.MouseEvent;

import javax.swing.Icon;
import javax.swing.JComponent;
import javax.swing.JTable;
import javax.swing.SwingUtilities;
import javax.swing.border.Border;
import javax.swing.plaf.UIResource;
import javax.swing.table.TableCellRenderer;
import javax.swing.table.TableModel;

/**
 * TreeExpandablePanel 树状结构绘制
 */
public class TreeExpandablePanel extends CellRendererPaneEx {
    public static final int TEXT_ICON_GAP = 0;

    public static final int LEFT_MARGIN = 16;

    public static final int CELL_HEIGHT = 16;

    protected ExpandableCell expandableCell;

    protected Node node;

    protected JTable table;

    protected Icon expandedIcon;

    protected Icon collapsedIcon;

    protected Color backgroundColor;

    protected Color foregroundColor;

    protected boolean showTreeLines;

    protected boolean showsRootHandles;

    protected boolean respectPreferredHeight;

    protected boolean showLeafTreeLines;

    protected boolean useDashedTreeLines;

    protected Color treeLineColor;

    protected boolean selected;

    protected boolean hasFocus;

    private int columnWidth;

    private final int flagUp = 1;
    private final int flagDown = 2;
    private final int flagChildren = 4;

    private static final BasicStroke dashedStroke = new BasicStroke(1.0f, BasicStroke.CAP_SQUARE, BasicStroke.JOIN_ROUND,
            1.0f, new float[] { 0.0f, 2.0f, 0.0f, 2.0f }, 1f);

    private static final BasicStroke dashedStrokeHorizontal = new BasicStroke(1.0f, BasicStroke.CAP_SQUARE,
            BasicStroke.JOIN_ROUND, 1.0f, new float[] { 0.0f, 2.0f, 0.0f, 2.0f }, 0f);

    private static final String[] encodedStrings;

    private static final String[] decodedStrings;

    static {
        String[] strings = new String[8];
        int count = 0;
        String data = "";
        int dataLength = "".length();
        char chunkLength = '\u0003';
        int position = -1;
        int key = 45;
        boolean secondBlock = false;
        while (true) {
            position++;
            char[] chars = data.substring(position, position + chunkLength).toCharArray();
            int index = 0;
            do {
                chars[index] = (char) (chars[index] ^ (key ^ chunkMask(index)));
                index++;
            } while (index < chars.length);
            strings[count++] = new String(chars).intern();
            if ((position += chunkLength) < dataLength) {
                chunkLength = data.charAt(position);
                continue;
            }
            if (secondBlock) {
                break;
            }
            // continue with the second block of encoded strings
            secondBlock = true;
            data = "";
            dataLength = "".length();
            chunkLength = '\u001e';
            position = -1;
            key = 29;
        }
        encodedStrings = strings;
        decodedStrings = new String[8];
    }

    /**
     * @param table JTable
     */
    public TreeExpandablePanel(JTable table) {
        this.table = table;
        init();
    }

    /**
     * @param table           JTable
     * @param foregroundColor Color
     * @param backgroundColor Color
     * @param expandedIcon    Icon
     * @param collapsedIcon   Icon
     */
    @Deprecated
    public TreeExpandablePanel(JTable table, Icon expandedIcon, Icon collapsedIcon, Color foregroundColor,
                               Color backgroundColor) {
        this.table = table;
        this.expandedIcon = expandedIcon;
        this.collapsedIcon = collapsedIcon;
        this.foregroundColor = foregroundColor;
        this.backgroundColor = backgroundColor;
        init();
    }

    protected void init() {
        useDashedTreeLines = UIDefaultsLookup
                .getBoolean(decodeString(7306, -28742));
        applyComponentOrientation(table.getComponentOrientation());
    }

    @Override
    public void setEnabled(boolean b) {
        boolean primaryFlow = AbstractJideCellEditor.isPrimaryFlow();
        super.setEnabled(b);
        if (table instanceof TreeTable) {
            if (!primaryFlow || table.getRowCount() > 0) {
                TableCellRenderer tableCellRenderer = table.getCellRenderer(0, ((TreeTable)table).getExpandableColumnViewIndex());
                TableCellRenderer actualCellRenderer = tableCellRenderer;
                if (primaryFlow) {
                    if (!(tableCellRenderer instanceof TreeTableCellRenderer)) {
                        return;
                    }
                    actualCellRenderer = ((TreeTableCellRenderer)tableCellRenderer).getActualCellRenderer();
                }
                if (!primaryFlow || actualCellRenderer instanceof JComponent) {
                    ((JComponent)actualCellRenderer).setEnabled(b);
                }
            }
        }
    }

    /**
     * Sets the expandable cell, which is also used as the node.
     *
     * @param expandableCell the expandable cell
     */
    public void setExpandableCell(ExpandableCell expandableCell) {
        this.expandableCell = expandableCell;
        this.node = expandableCell;
    }

    public void setNode(Node node) {
        this.node = node;
    }

    private int getIndentWidth() {
        boolean primaryFlow = AbstractJideCellEditor.isPrimaryFlow();
        int indentWidth = table instanceof TreeTable ? 1 : 0;
        if (primaryFlow) {
            indentWidth = indentWidth != 0 ? ((TreeTable)table).getLeftMargin() : LEFT_MARGIN;
        }
        return indentWidth;
    }


    @Override
    public void paint(Graphics g) {
        super.paint(g);

        useDashedTreeLines = UIDefaultsLookup
                .getBoolean(decodeString(7309, 12536));

        boolean alternateFlow = AbstractJideCellEditor.isAlternateFlow();
        int indentWidth;
        boolean jtableIsTreeTable = table instanceof TreeTable;
        IExpandableTreeTableModel treeTableModel = null;
        TableModel tableModel = null;

        if (!alternateFlow) {
            if (jtableIsTreeTable) {
                treeLineColor = ((TreeTable)table).getTreeLineColor();
                showTreeLines = ((TreeTable)table).isShowTreeLines();
                showLeafTreeLines = ((TreeTable)table).isShowLeafNodeTreeLines();
                showsRootHandles = ((TreeTable)table).getShowsRootHandles();
                respectPreferredHeight = ((TreeTable)table).isRespectRenderPreferredHeight();
                indentWidth = ((TreeTable)table).getIndent();
                tableModel = table.getModel();
                treeTableModel = ((IExpandableTreeTableModel)((TreeTable)table).getExpandableTreeTableModel());
            }
            else {
                indentWidth = getIndentWidth();
            }
        }
        else {
            indentWidth = jtableIsTreeTable ? 1 : 0;
        }

        final boolean isLeftToRight = table.getComponentOrientation().isLeftToRight();
        final int indentSpace = node.getLevel() * indentWidth;
        int horizontalLegPosition = -1;
        if (!alternateFlow) {
            if (jtableIsTreeTable) {
                horizontalLegPosition = ((TreeTable)table).getHorizontalLegPosition(getHeight());
            }
            if (horizontalLegPosition == -1) {
                horizontalLegPosition = getHeight() / 2;
            }
        }
        else {
            horizontalLegPosition = jtableIsTreeTable ? -1 : 0;
        }
        Rectangle contentBounds = null;

        if (!alternateFlow) {
            if (renderComponent != null && renderComponent.isOpaque()
                    && Boolean.TRUE.equals(table.getClientProperty(decodeString(7310, -14481)))) {
                Graphics2D g2d = (Graphics2D) g.create();
                contentBounds = paintCellContent(g2d, indentWidth, isLeftToRight, indentSpace, horizontalLegPosition);
                // paint the background only around the content bounds
                Rectangle bounds = new Rectangle(0, 0, getWidth(), getHeight());
                Rectangle clip = g2d.getClipBounds();
                Rectangle savedClip = new Rectangle(clip);
                g2d.setClip(SwingUtilities.computeIntersection(bounds.x, bounds.y, bounds.width,
                        contentBounds.y - bounds.y, clip));
                paintBackground(g2d);
                g2d.setClip(SwingUtilities.computeIntersection(bounds.x, contentBounds.y + contentBounds.height,
                        bounds.width, bounds.height - contentBounds.y - contentBounds.height,
                        (Rectangle) savedClip.clone()));
                paintBackground(g2d);
                g2d.setClip(SwingUtilities.computeIntersection(bounds.x, contentBounds.y,
                        contentBounds.x - bounds.x, contentBounds.height, (Rectangle) savedClip.clone()));
                paintBackground(g2d);
                g2d.setClip(SwingUtilities.computeIntersection(contentBounds.x + contentBounds.width, contentBounds.y,
                        bounds.width - contentBounds.width - contentBounds.x, contentBounds.height,
                        (Rectangle) savedClip.clone()));
                paintBackground(g2d);
                g2d.dispose();
            }
            else {
                // background
                paintBackground(g);

                paintCellContent(g, indentWidth,
                        isLeftToRight, indentSpace, horizontalLegPosition);
            }
        }
        else {
            paintCellContent(g, indentWidth,
                    isLeftToRight, indentSpace, horizontalLegPosition);
        }
        // border and background
        paintBorderAndBackground(g);

        Object clientProperty = table.getClientProperty(decodeString(7304, -13765));
        if (!alternateFlow && table instanceof TreeTable) {
            if (!(clientProperty instanceof Boolean) || (Boolean) clientProperty) {
                return;
            }
        }
        paintExpandIcon(g, treeTableModel, tableModel, indentWidth,
                isLeftToRight, indentSpace, horizontalLegPosition, contentBounds);
    }

    private void paintExpandIcon(Graphics g, IExpandableTreeTableModel treeTableModel,
                                 TableModel tableModel,
                                 int indentWidth, boolean isLeftToRight,
                                 int indentSpace, int horizontalLegPosition,
                                 Rectangle contentBounds) {
        Icon icon = null;
        int iconWidth = 0;
        int iconHeight = 0;

        if (isExpandIconVisible(table) && node instanceof Expandable && ((Expandable) node).hasChildren()
                && (showsRootHandles || node.getLevel() > 0)) {
            if (((Expandable) node).isExpanded()) {
                if (((Expandable) node).getChildrenCount() > 0) {
                    if (table instanceof TreeTable && node instanceof Row) {
                        icon = ((CategorizedTable) table)
                                .getExpandedIcon(((TreeTable) table)
                                        .getRowIndex((Row) node));
                    }
                    else {
                        icon = ((CategorizedTable) table)
                                .getExpandedIcon();
                    }
                }
            }
            else {
                if (table instanceof TreeTable && node instanceof Row) {
                    icon = ((CategorizedTable) table)
                            .getCollapsedIcon(((TreeTable) table)
                                    .getRowIndex((Row) node));
                }
                else {
                    icon = ((CategorizedTable) table)
                            .getCollapsedIcon();
                }
            }

            if (icon != null) {
                TableModel tm = table.getModel();
                while (tm != null && node instanceof Row) {
                    tm = TableModelWrapperUtils.getActualTableModel(tm, FilterableTreeTableModel.class);
                    if (!(tm instanceof FilterableTreeTableModel)) {
                        continue;
                    }
                    FilterableTreeTableModel filterableModel = (FilterableTreeTableModel) tm;
                    if (!filterableModel.isKeepAllChildren() && filterableModel.hasFilter()
                            && filterableModel.isFiltersApplied()) {
                        // hide the handle if there is no visible children
                        if (!TreeTableUtils.hasDescendant(tm, (Row) node, false, true)) {
                            icon = null;
                        }
                        break;
                    }
                    tm = filterableModel.getActualModel();
                }
            }
            if (icon != null) {
                iconWidth = icon.getIconWidth();
                iconHeight = icon.getIconHeight();
            }
        }

        if (showTreeLines && (showsRootHandles || node.getLevel() > 0)) {
            Expandable ancestor = node.getParent();
            for (int i = node.getLevel() - 1; i >= 0; i--) {
                Node parent = ancestor.getParent();
                if (parent != null) {
                    if (hasVisibleNextSibling(((Row) ancestor),
                            treeTableModel, tableModel)) {
                        int x;
                        if (showsRootHandles) {
                            x = i * indentWidth
                                    + getIndentWidth() / 2 - 1;
                        }
                        else {
                            x = i * indentWidth
                                    - getIndentWidth() / 2 - 1;
                        }

                        paintTreeLines(
                                g,
                                new Point(
                                        isLeftToRight ? x
                                                : getWidth() - x,
                                        horizontalLegPosition
                                                + (contentBounds == null ? 0
                                                : contentBounds.height / 2)),
                                flagUp | flagDown, getWidth(),
                                getHeight(), indentWidth,
                                isLeftToRight, 0, 0);
                    }
                    ancestor = ancestor.getParent();
                }
            }

            if (node instanceof Expandable && ((Expandable) node).hasChildren() && ((Expandable) node).isExpanded()) {
                int level = node.getLevel() + 1;

                int x;
                if (showsRootHandles) {
                    x = level * indentWidth
                            + getIndentWidth() / 2 - 1;
                }
                else {
                    x = level * indentWidth
                            - getIndentWidth() / 2 - 1;
                }

                paintTreeLines(
                        g,
                        new Point(
                                isLeftToRight ? x
                                        : getWidth() - x,
                                horizontalLegPosition
                                        + (contentBounds == null ? 0
                                        : contentBounds.height / 2)),
                        flagDown, getWidth(), getHeight(), indentWidth,
                        isLeftToRight, iconWidth, iconHeight);
            }

            int handles = 0;
            boolean isExpandable = node instanceof Expandable;
            if (isExpandable || showLeafTreeLines) {
                if (isExpandable && ((Expandable) node).hasChildren()) {
                    handles |= flagChildren;
                }
                else if (showLeafTreeLines) {
                    handles |= flagChildren;
                }
                else if (!hasVisibleNextSibling(((Row) node),
                        treeTableModel, tableModel)) {
                    handles |= flagChildren;
                }

                if (node.getParent() != null) {
                    if (hasVisiblePreviousSibling(((Row) node), treeTableModel, tableModel)
                            || !(node.getParent() instanceof RootExpandableRow)) {
                        handles |= flagUp;
                    }
                    if (hasVisibleNextSibling(((Row) node), treeTableModel, tableModel)) {
                        handles |= flagDown;
                    }
                }
            }

            int x;
            if (showsRootHandles) {
                x = indentSpace + getIndentWidth() / 2 - 1;
            }
            else {
                x = indentSpace - getIndentWidth() / 2 - 1;
            }
            paintTreeLines(g,
                    new Point(
                            isLeftToRight ? x
                                    : getWidth() - x,
                            horizontalLegPosition), handles, getWidth(),
                    getHeight(), getIndentWidth(),
                    isLeftToRight, iconWidth, iconHeight);
        }

        if (icon != null) {
            int x;
            if (showsRootHandles) {
                x = indentSpace
                        + (getIndentWidth() - icon.getIconWidth()) / 2;
            }
            else {
                x = indentSpace - (icon.getIconWidth() + getIndentWidth()) / 2;
            }

            int xPos;
            if (isLeftToRight) {
                xPos = x;
            }
            else {
                xPos = getWidth()
                        - indentSpace
                        - icon.getIconWidth()
                        - (getIndentWidth() - icon
                        .getIconWidth()) / 2;
            }
            int yPos = -(getHeight() + 1) % 2 + horizontalLegPosition - icon.getIconHeight() / 2;

            if (JdkSpecificClass.isSynthIcon(icon)) {
                JdkSpecificClass.paintTableCellIcon(table, icon, g, xPos, yPos);
                return;
            }
            icon.paintIcon(this, g, xPos, yPos);
        }
    }

    private Rectangle paintCellContent(Graphics g, int indentWidth,
                                       boolean isLeftToRight, int indentSpace, int horizontalLegPosition) {
        boolean primaryFlow = AbstractJideCellEditor.isPrimaryFlow();
        // paint the renderComponent
        int componentWidth;
        int x = showsRootHandles ? 1 : 0;

        if (primaryFlow) {
            x = showsRootHandles ? indentSpace + getIndentWidth()
                    : indentSpace;
        }
        componentWidth = getWidth() - x;

        if (primaryFlow && renderComponent != null) {

            if (table instanceof TreeTable && node instanceof Row) {
                int delta = indentWidth
                        - ((TreeTable) table)
                        .getRowIndent((Row) node);
                x -= delta;
                componentWidth += delta;
            }

            renderComponent.applyComponentOrientation(table.getComponentOrientation());
            Rectangle bounds = new Rectangle(0, 0, componentWidth,
                    getHeight());
            if (isLeftToRight) {
                bounds = new Rectangle(x, 0, componentWidth,
                        getHeight());
            }

            if (respectPreferredHeight) {
                int prefHeight = Math.min(renderComponent.getPreferredSize().height, bounds.height);
                bounds.y = Math.max(0, horizontalLegPosition - prefHeight / 2);
                bounds.height = prefHeight;
            }
            paintComponent(g, renderComponent, table, bounds.x, bounds.y,
                    bounds.width, bounds.height, true);
            return bounds;
        }
        else {
            if (primaryFlow) {
                g.setFont(table.getFont());
            }
            if (primaryFlow && isSelected()) {
                g.setColor(table.getSelectionForeground());
            }
            else {
                if (primaryFlow && expandableCell == null) {
                    g.setColor(((CategorizedTable) table).getDisabledForeground());
                }
                else {
                    if (primaryFlow && expandableCell.isEditable()) {
                        g.setColor(table.getForeground());
                    }
                    else {
                        g.setColor(((CategorizedTable) table).getDisabledForeground());
                    }
                }
            }
            FontMetrics fm = g.getFontMetrics();
            int y = (getHeight() - fm.getHeight()) / 2 + fm.getAscent() + 1;
            int w;
            String s = primaryFlow ? (expandableCell == null ? "" : expandableCell.toString()) : expandableCell.toString();

            w = SwingUtilities.computeStringWidth(fm, s);
            if (primaryFlow) {
                if (w > componentWidth) {
                    final String ellipsis = decodeString(7305, -6396);
                    int ellipsisWidth = SwingUtilities.computeStringWidth(fm, ellipsis);
                    int i = 0;
                    while (i < s.length()) {
                        ellipsisWidth += fm.charWidth(s.charAt(i));
                        if (ellipsisWidth > componentWidth) {
                            break;
                        }
                        i++;
                    }
                    s = s.substring(0, i) + ellipsis;
                    w = SwingUtilities.computeStringWidth(fm, s);
                }
                x = indentSpace + indentWidth;
            }
            else {
                x = w + componentWidth;
            }
            if (primaryFlow && table instanceof TreeTable && node instanceof Row) {
                x -= (indentWidth
                        - ((TreeTable) table).getRowIndent((Row) node));
            }

            JideSwingUtilities.drawString(table, g, s,
                    isLeftToRight ? x : getWidth() - x - w, y);

            return null;
        }
    }

    /**
     * A helper method to compute whether there is a visible next sibling for a
     * given row.
     *
     * @param row        the row
     * @param tableModel the tree table model.
     * @param model      the table model of the table.
     * @return true if it has one or more visible next siblings. Otherwise false.
     */
    private boolean hasVisibleNextSibling(Row row, IExpandableTreeTableModel tableModel, TableModel model) {
        boolean alternateFlow = AbstractJideCellEditor.isAlternateFlow();
        if (model == tableModel) {
            return row.getNextSibling() != null;
        }
        else {
            ExpandableRow parent = (ExpandableRow) row.getParent();
            int childrenCount = parent.getChildrenCount();
            int rowIndex = tableModel.getRowIndex(row);
            int viewRow = TableModelWrapperUtils.getRowAt(model, (TableModel) tableModel, rowIndex);
            for (int i = childrenCount - 1; i >= 0; i--) {
                Row child = parent.getChildAt(i);
                if (alternateFlow || child != row) {
                    int index = tableModel.getRowIndex(child);
                    int otherViewRow = TableModelWrapperUtils.getRowAt(model, (TableModel) tableModel, index);
                    if (alternateFlow || otherViewRow >= 0) {
                        if (alternateFlow || otherViewRow > viewRow) {
                            return true;
                        }
                    }
                }
            }
            return false;
        }
    }

    private boolean hasVisiblePreviousSibling(Row row, IExpandableTreeTableModel tableModel, TableModel model) {
        boolean primaryFlow = AbstractJideCellEditor.isPrimaryFlow();
        if (model == tableModel) {
            return row.getPreviousSibling() != null;
        }
        else {
            ExpandableRow parent = (ExpandableRow) row.getParent();
            int childrenCount = parent.getChildrenCount();
            int rowIndex = tableModel.getRowIndex(row);
            int viewRow = TableModelWrapperUtils.getRowAt(model, (TableModel) tableModel, rowIndex);
            for (int i = 0; i < childrenCount; i++) {
                Row child = parent.getChildAt(i);
                if (!primaryFlow || child != row) {
                    int index = tableModel.getRowIndex(child);
                    int otherViewRow = TableModelWrapperUtils.getRowAt(model, (TableModel) tableModel, index);
                    if (!primaryFlow || otherViewRow >= 0) {
                        if (!primaryFlow || otherViewRow < viewRow) {
                            return true;
                        }
                    }
                }
            }
            return false;
        }
    }

    protected void paintBorderAndBackground(Graphics g) {
        boolean primaryFlow = AbstractJideCellEditor.isPrimaryFlow();
        // selection background
        Color color = super.getBackground();
        if (primaryFlow && isSelected()) {
            super.setBackground(table.getSelectionBackground());
        }
        else {
            super.setBackground(color);
        }

        // border
        if (primaryFlow && isHasFocus()) {
            String key = isSelected() ? decodeString(7308, 27693)
                    : decodeString(7307, -4819);
            Border border = UIDefaultsLookup.getBorder(key);
            if (border == null) {
                border = UIDefaultsLookup.getBorder(decodeString(7311, 17934));
            }
            if (border != null) {
                border.paintBorder(this, g, 0, 0, getWidth(), getHeight());
            }
        }
        super.setBackground(color);
    }

    protected void paintBackground(Graphics g) {
        // background
        boolean alternateFlow = AbstractJideCellEditor.isAlternateFlow();
        if (!alternateFlow && !isPaintBackground()) {
            return;
        }
        if (!alternateFlow && (renderComponent == null || !renderComponent.isOpaque())) {
            g.setColor(getBackground());
            g.fillRect(0, 0, getWidth(), getHeight());
            return;
        }
        if (!alternateFlow && !(renderComponent.getBackground() instanceof UIResource)) {
            g.setColor(renderComponent.getBackground());
        }
        else {
            g.setColor(getBackground());
        }
        g.fillRect(0, 0, getWidth(), getHeight());
    }

    public boolean isSelected() {
        return selected;
    }

    public void setSelected(boolean selected) {
        this.selected = selected;
    }

    public boolean isHasFocus() {
        return hasFocus;
    }

    public void setHasFocus(boolean hasFocus) {
        this.hasFocus = hasFocus;
    }

    /**
     * Returns a zero minimum size.
     *
     * @return the component's minimum size.
     */
    @Override
    public Dimension getMinimumSize() {
        return new Dimension(0, 0);
    }

    public int getColumnWidth() {
        return columnWidth;
    }

    public void setColumnWidth(int columnWidth) {
        this.columnWidth = columnWidth;
    }


    @Override
    public Dimension getPreferredSize() {
        boolean primaryFlow = AbstractJideCellEditor.isPrimaryFlow();
        int width = 0;
        int height = 0;
        int level = primaryFlow ? (node == null ? 0 : node.getLevel()) : node.getLevel();
        int indent = getIndentWidth() * level + getIndentWidth() + TEXT_ICON_GAP + 1;
        if (primaryFlow && renderComponent != null) {
            Dimension d = renderComponent.getPreferredSize();
            renderComponent.setSize(getColumnWidth() - indent, d.height);
            d = renderComponent.getPreferredSize();
            d.width += indent;
            return d;
        }
        else {
            FontMetrics fontMetrics = getFontMetrics(table.getFont());
            String s = expandableCell.toString();
            width += SwingUtilities.computeStringWidth(fontMetrics, s) + indent;
            height += fontMetrics.getHeight() + 2;
        }
        return new Dimension(width, height);
    }

    void paintTreeLines(Graphics g, Point point, int handles, int width, int height,
                        int indentWidth, boolean isLeftToRight, int iconWidth, int iconHeight) {
        Color oldColor = g.getColor();
        boolean primaryFlow = AbstractJideCellEditor.isPrimaryFlow();
        g.setColor(treeLineColor);

        Stroke oldStroke = ((Graphics2D) g).getStroke();
        int handleHeight = -(height + 1) % 2;
        if (primaryFlow && useDashedTreeLines) {
            ((Graphics2D) g).setStroke(dashedStroke);
        }

        if (primaryFlow && (flagUp & handles) != 0) {
            g.drawLine(point.x, point.y - iconHeight / 2 + handleHeight, point.x, 0); // vertical
        }
        if (primaryFlow && (flagDown & handles) != 0) {
            g.drawLine(point.x, point.y + iconHeight / 2, point.x, height); // vertical
        }
        if (primaryFlow && useDashedTreeLines) {
            ((Graphics2D) g).setStroke(dashedStrokeHorizontal);
        }

        if (primaryFlow && (flagChildren & handles) != 0) {
            if (isLeftToRight) {
                g.drawLine(point.x + iconWidth / 2, point.y + handleHeight,
                        point.x + TEXT_ICON_GAP + indentWidth / 2, point.y
                                + handleHeight); // horizontal
            }
            else {
                g.drawLine(point.x - iconWidth / 2 - 1, point.y + handleHeight,
                        point.x - TEXT_ICON_GAP - indentWidth / 2 - 1, point.y
                                + handleHeight); // horizontal
            }
        }
        if (useDashedTreeLines) {
            ((Graphics2D) g).setStroke(oldStroke);
        }
        g.setColor(oldColor);
    }

    @Override
    public void setFont(Font font) {
        boolean alternateFlow = AbstractJideCellEditor.isAlternateFlow();
        super.setFont(font);
        if (alternateFlow || renderComponent != null) {
            renderComponent.setFont(font);
        }
    }

    @Override
    public String getToolTipText(MouseEvent e) {
        boolean primaryFlow = AbstractJideCellEditor.isPrimaryFlow();
        if (!primaryFlow || renderComponent instanceof JComponent) {
            return ((JComponent) renderComponent).getToolTipText(e);
        }

        return "";
    }

    /**
     * Gets the flag indicating the visibility of expand icon of a row.
     *
     * @param table the table
     * @return true if expand icon should be visible; otherwise false.
     */
    public boolean isExpandIconVisible(JTable table) {
        boolean alternateFlow = AbstractJideCellEditor.isAlternateFlow();
        boolean visible = table instanceof CategorizedTable;
        if (!alternateFlow) {
            if (visible) {
                visible = ((CategorizedTable) table).isExpandIconVisible();
                if (!visible) {
                    return false;
                }
            }
            visible = true;
        }
        return visible;
    }

    private static int chunkMask(int index) {
        switch (index % 7) {
            case 0: return 118;
            case 1: return 29;
            case 2: return 47;
            case 3: return 6;
            case 4: return 78;
            case 5: return 94;
            default: return 5;
        }
    }

    private static String decodeString(int id, int seed) {
        int index = (id ^ 0x1c89) & 0xffff;
        if (decodedStrings[index] == null) {
            char[] chars = encodedStrings[index].toCharArray();
            int shift = decodeShift(chars[0] & 0xff);
            int evenKey = (seed & 0xff) - shift;
            if (evenKey < 0) {
                evenKey += 256;
            }
            int oddKey = ((seed & 0xffff) >>> 8) - shift;
            if (oddKey < 0) {
                oddKey += 256;
            }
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
            decodedStrings[index] = new String(chars).intern();
        }
        return decodedStrings[index];
    }

    private static int decodeShift(int value) {
        switch (value) {
            case 0: return 79;
            case 1: return 59;
            case 2: return 60;
            case 3: return 194;
            case 4: return 36;
            case 5: return 121;
            case 6: return 58;
            case 7: return 208;
            case 8: return 178;
            case 9: return 189;
            case 10: return 236;
            case 11: return 9;
            case 12: return 193;
            case 13: return 252;
            case 14: return 13;
            case 15: return 65;
            case 16: return 160;
            case 17: return 48;
            case 18: return 187;
            case 19: return 228;
            case 20: return 214;
            case 21: return 149;
            case 22: return 37;
            case 23: return 18;
            case 24: return 136;
            case 25: return 57;
            case 26: return 12;
            case 27: return 0;
            case 28: return 39;
            case 29: return 97;
            case 30: return 255;
            case 31: return 162;
            case 32: return 53;
            case 33: return 239;
            case 34: return 246;
            case 35: return 225;
            case 36: return 219;
            case 37: return 196;
            case 38: return 69;
            case 39: return 42;
            case 40: return 89;
            case 41: return 26;
            case 42: return 205;
            case 43: return 124;
            case 44: return 120;
            case 45: return 61;
            case 46: return 24;
            case 47: return 99;
            case 48: return 245;
            case 49: return 85;
            case 50: return 114;
            case 51: return 222;
            case 52: return 156;
            case 53: return 190;
            case 54: return 46;
            case 55: return 129;
            case 56: return 30;
            case 57: return 169;
            case 58: return 109;
            case 59: return 146;
            case 60: return 14;
            case 61: return 125;
            case 62: return 74;
            case 63: return 67;
            case 64: return 106;
            case 65: return 132;
            case 66: return 77;
            case 67: return 210;
            case 68: return 247;
            case 69: return 177;
            case 70: return 200;
            case 71: return 183;
            case 72: return 166;
            case 73: return 22;
            case 74: return 28;
            case 75: return 119;
            case 76: return 201;
            case 77: return 199;
            case 78: return 158;
            case 79: return 172;
            case 80: return 212;
            case 81: return 38;
            case 82: return 159;
            case 83: return 147;
            case 84: return 144;
            case 85: return 151;
            case 86: return 17;
            case 87: return 112;
            case 88: return 171;
            case 89: return 76;
            case 90: return 1;
            case 91: return 52;
            case 92: return 103;
            case 93: return 117;
            case 94: return 87;
            case 95: return 123;
            case 96: return 140;
            case 97: return 16;
            case 98: return 186;
            case 99: return 157;
            case 100: return 7;
            case 101: return 6;
            case 102: return 29;
            case 103: return 27;
            case 104: return 2;
            case 105: return 11;
            case 106: return 102;
            case 107: return 130;
            case 108: return 153;
            case 109: return 141;
            case 110: return 78;
            case 111: return 173;
            case 112: return 174;
            case 113: return 209;
            case 114: return 243;
            case 115: return 40;
            case 116: return 179;
            case 117: return 216;
            case 118: return 122;
            case 119: return 137;
            case 120: return 148;
            case 121: return 176;
            case 122: return 8;
            case 123: return 82;
            case 124: return 66;
            case 125: return 230;
            case 126: return 101;
            case 127: return 133;
            case 128: return 197;
            case 129: return 34;
            case 130: return 182;
            case 131: return 235;
            case 132: return 138;
            case 133: return 62;
            case 134: return 111;
            case 135: return 217;
            case 136: return 229;
            case 137: return 110;
            case 138: return 5;
            case 139: return 155;
            case 140: return 23;
            case 141: return 203;
            case 142: return 70;
            case 143: return 221;
            case 144: return 95;
            case 145: return 75;
            case 146: return 83;
            case 147: return 43;
            case 148: return 134;
            case 149: return 232;
            case 150: return 96;
            case 151: return 180;
            case 152: return 152;
            case 153: return 165;
            case 154: return 80;
            case 155: return 175;
            case 156: return 126;
            case 157: return 131;
            case 158: return 150;
            case 159: return 207;
            case 160: return 250;
            case 161: return 181;
            case 162: return 88;
            case 163: return 139;
            case 164: return 115;
            case 165: return 198;
            case 166: return 192;
            case 167: return 31;
            case 168: return 253;
            case 169: return 91;
            case 170: return 56;
            case 171: return 32;
            case 172: return 98;
            case 173: return 191;
            case 174: return 248;
            case 175: return 145;
            case 176: return 86;
            case 177: return 168;
            case 178: return 227;
            case 179: return 231;
            case 180: return 244;
            case 181: return 113;
            case 182: return 135;
            case 183: return 224;
            case 184: return 218;
            case 185: return 220;
            case 186: return 204;
            case 187: return 254;
            case 188: return 73;
            case 189: return 68;
            case 190: return 215;
            case 191: return 4;
            case 192: return 154;
            case 193: return 54;
            case 194: return 107;
            case 195: return 238;
            case 196: return 213;
            case 197: return 19;
            case 198: return 202;
            case 199: return 93;
            case 200: return 188;
            case 201: return 63;
            case 202: return 167;
            case 203: return 237;
            case 204: return 143;
            case 205: return 33;
            case 206: return 161;
            case 207: return 92;
            case 208: return 3;
            case 209: return 108;
            case 210: return 195;
            case 211: return 128;
            case 212: return 50;
            case 213: return 35;
            case 214: return 251;
            case 215: return 90;
            case 216: return 233;
            case 217: return 15;
            case 218: return 72;
            case 219: return 105;
            case 220: return 234;
            case 221: return 116;
            case 222: return 104;
            case 223: return 55;
            case 224: return 21;
            case 225: return 185;
            case 226: return 10;
            case 227: return 84;
            case 228: return 49;
            case 229: return 211;
            case 230: return 240;
            case 231: return 164;
            case 232: return 20;
            case 233: return 249;
            case 234: return 206;
            case 235: return 41;
            case 236: return 64;
            case 237: return 226;
            case 238: return 100;
            case 239: return 184;
            case 240: return 241;
            case 241: return 45;
            case 242: return 25;
            case 243: return 142;
            case 244: return 94;
            case 245: return 71;
            case 246: return 118;
            case 247: return 170;
            case 248: return 127;
            case 249: return 223;
            case 250: return 51;
            case 251: return 81;
            case 252: return 242;
            case 253: return 163;
            case 254: return 44;
            default: return 47;
        }
    }
}

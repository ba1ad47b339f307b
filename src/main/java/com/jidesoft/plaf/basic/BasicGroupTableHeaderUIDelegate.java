/*
 * Paints and measures the group area of a grouped table header, a strip above the normal column
 * headers where each grouped column is drawn as its own cell in a stepped layout, and handles
 * roll-over, filter-button hits, filter comparators and popup placement for those cells. paint
 * first lets the inherited delegate draw the ordinary headers. It then finds the
 * GroupModelProvider under the table model and lays out one rectangle per group column from cached
 * widths (columnWidths) and heights (groupColumnHeights), handing each to paintGroupColumnCell,
 * which renders through the header's default renderer with GROUP_COLUMN_RESERVED as the column.
 * getPreferredSize adds the height of that stepped layout to the inherited height, and the two
 * caches are rebuilt lazily after table-model, column-model and reset events drop them.
 * Client-property and UIManager keys come from decodeString, which decodes a static table once per
 * slot.
 */
package com.jidesoft.plaf.basic;

import com.jidesoft.comparator.ObjectComparatorManager;
import com.jidesoft.grid.AutoFilterTableHeader;
import com.jidesoft.grid.CompoundTableModelEvent;
import com.jidesoft.grid.DefaultGroupTableModel;
import com.jidesoft.grid.FilterableTableModel;
import com.jidesoft.grid.GroupModelProvider;
import com.jidesoft.grid.GroupTableHeader;
import com.jidesoft.grid.GroupableTableModel;
import com.jidesoft.grid.IFilterableTableModel;
import com.jidesoft.grid.ISortableTableModel;
import com.jidesoft.grid.SortableTableHeader;
import com.jidesoft.grid.SortableTableModel;
import com.jidesoft.grid.TableHeaderCellDecorator;
import com.jidesoft.grid.TableModelWrapper;
import com.jidesoft.grid.TableModelWrapperUtils;
import com.jidesoft.plaf.GroupTableHeaderUIDelegate;
import com.jidesoft.swing.JideSwingUtilities;
import com.jidesoft.swing.StyledLabel;
import com.jidesoft.swing.StyledLabelBuilder;
import com.jidesoft.utils.PortingUtils;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Component;
import java.awt.Dimension;
import java.awt.Font;
import java.awt.Graphics;
import java.awt.Insets;
import java.awt.Point;
import java.awt.Rectangle;
import java.awt.event.MouseEvent;
import java.util.Arrays;
import java.util.Comparator;

import javax.swing.BorderFactory;
import javax.swing.CellRendererPane;
import javax.swing.JComponent;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JTable;
import javax.swing.SwingUtilities;
import javax.swing.UIManager;
import javax.swing.border.Border;
import javax.swing.event.ChangeEvent;
import javax.swing.event.TableColumnModelEvent;
import javax.swing.event.TableModelEvent;
import javax.swing.table.JTableHeader;
import javax.swing.table.TableCellRenderer;
import javax.swing.table.TableModel;

/**
 * Basic UI delegate class for GroupTableHeader.
 * <p/>
 * 
 * @see com.jidesoft.grid.GroupTableHeader
 */
public class BasicGroupTableHeaderUIDelegate extends BasicAutoFilterTableHeaderUIDelegate implements GroupTableHeaderUIDelegate {

    /**
     * Styled labels indexed by group position, built by loadGroupLabels; a slot stays null when
     * the column index is out of range, the name is null, or the builder's text equals the raw
     * name, and paintGroupColumnCell then lets the renderer draw the text itself.
     */
    private StyledLabel[] groupLabels;
    /**
     * Preferred heights per group position, -1 meaning not yet measured;
     * getGroupColumnPreferredHeight reallocates it whenever the number of group columns changes
     * and resetCachedSizes drops or partly clears it.
     */
    private int[] groupColumnHeights;
    /**
     * Widths indexed by column of the actual (unwrapped) model, default 75; null means
     * computeColumnWidths must run again, and every column-model or structure event sets it back
     * to null through invalidateColumnWidths.
     */
    private int[] columnWidths;

    /**
     * Column value that marks a group cell: the renderer receives it directly, and group position
     * i is encoded as GROUP_COLUMN_RESERVED - i for borders and decorators, so position 0 becomes
     * -2 and position 3 becomes -5; getFilterComparator and getPopupLocation undo it with the same
     * subtraction.
     */
    public static final int GROUP_COLUMN_RESERVED = -2;

    /**
     * All caches start null, so the first paint or size request builds widths, heights and labels
     * on demand.
     */
    public BasicGroupTableHeaderUIDelegate(JTableHeader header, CellRendererPane rendererPane) {
        super(header, rendererPane);
    }

    /**
     * Paints the group area background.
     * 
     * @param g the graphics context
     */
    protected void paintGroupAreaBackground(Graphics g) {
        // When the secondary flag is clear and the header has no group-area background color,
        // nothing is painted; otherwise oldColor ends up holding the graphics' current color so it
        // can be put back after the fill.
        boolean b = BasicLookAndFeelExtension.isSecondaryFlagSet();
        Color oldColor = ((GroupTableHeader) header).getGroupAreaBackground();
        if (!b) {
            if (oldColor == null) {
                return;
            }
            oldColor = g.getColor();
        }

        // The filled area runs between the leading and trailing margins and from the top margin
        // down to the start of the ordinary headers minus the bottom margin; for example, a
        // 400-pixel header with left margin 2 and right margin 3 in left-to-right gives x = 2 and
        // width = 395.
        int leadingMargin = getLeadingMargin();
        int x = leadingMargin;
        int y = ((GroupTableHeader) header).getMargin().top;
        int width = header.getWidth() - leadingMargin - getTrailingMargin();
        int height = ((GroupTableHeader) header).getActualHeaderY() - ((GroupTableHeader) header).getMargin().bottom - y;

        g.setColor(((GroupTableHeader) header).getGroupAreaBackground());
        g.fillRect(x, y, width, height);
        g.setColor(oldColor);
    }

    /**
     * The ordinary column headers are painted first by the inherited delegate, and the group area
     * is drawn afterwards on top of the reserved strip; non-group headers or a disabled group
     * header stop after that.
     */
    @Override
    public void paint(Graphics g, JComponent c) {
        boolean b = BasicLookAndFeelExtension.isSecondaryFlagSet();
        super.paint(g, c);

        if (!b) {
            if (!(header instanceof GroupTableHeader) || !((GroupTableHeader) header).isGroupHeaderEnabled()) {
                return;
            }
            // A client property holding the painting flag is set while the group area is drawn,
            // and the finally block clears a client property again even if painting throws.
            header.putClientProperty(decodeString(-24815, 23023), getPaintingFlag());
        }
        try {
            boolean isLeftToRight = false;
            if (!b) {
                paintGroupAreaBackground(g);
                isLeftToRight = header.getComponentOrientation().isLeftToRight();
            }

            // The table model chain is unwrapped down to the first GroupModelProvider; the cast
            // assumes whatever is found there is either that type or null.
            GroupModelProvider model = (GroupModelProvider) TableModelWrapperUtils.getActualTableModel(header.getTable().getModel(), GroupModelProvider.class);
            if (b) {
                return;
            }

            // Group cells are drawn only when the provider is also a TableModelWrapper, because
            // the column names and widths come from its actual model.
            if (model instanceof TableModelWrapper) {
                // Widths are computed lazily here so the first paint after an invalidation
                // rebuilds them before any rectangle is sized.
                if (columnWidths == null) {
                    computeColumnWidths();
                }
                // Cells are laid out as steps: x grows by each cell's width plus the left and
                // right margins, while y grows by the cell's height minus the next cell's vertical
                // offset. With margins 2 and 2, widths 75 and heights 20 with offset 14, cells
                // start at (2,2), (81,8), (160,14).
                int x = getLeadingMargin();
                int y = ((GroupTableHeader) header).getMargin().top;
                final int groupColumnCount = model.getGroupColumnCount();
                int[] groupedWidths = new int[groupColumnCount];

                for (int i=0; i < groupColumnCount; i++) {
                    final int columnAt = model.getGroupColumnAt(i);
                    Rectangle groupRect;
                    // The cell under the mouse, as tracked by the header's roll-over group column,
                    // is painted both selected and focused.
                    boolean highlight = ((GroupTableHeader) header).getRollOverGroupColumn() == i;
                    // In right-to-left the rectangle is measured from the right edge and then
                    // shifted left by its own width, mirroring the left-to-right layout.
                    groupRect = new Rectangle(isLeftToRight ? x : header.getWidth() - x, y,
                            getActualModelPreferredWidth(columnAt), getGroupColumnPreferredHeight(i));
                    if (!isLeftToRight) {
                        groupRect.x -= groupRect.width;
                    }
                    paintGroupColumn(g, groupRect, i, ((TableModelWrapper) model).getActualModel().getColumnName(columnAt), highlight, highlight);

                    // Connection lines join a cell to the next one, so none is drawn after the
                    // last cell.
                    if (i < groupColumnCount - 1) {
                        if (((GroupTableHeader) header).isConnectionLineVisible()) {
                            paintConnectionLine(g, groupRect);
                        }
                    }

                    // The stored width includes both margins, so groupedWidths holds the
                    // horizontal step each cell takes, which is the same amount x advances by.
                    int columnWidth = groupRect.width + ((GroupTableHeader) header).getMargin().left + ((GroupTableHeader) header).getMargin().right;
                    groupedWidths[i] = columnWidth;
                    x += columnWidth;
                    y += getGroupColumnPreferredHeight(i);

                    if (i < groupColumnCount - 1) {
                        // Subtracting the next cell's offset makes cells overlap vertically; with
                        // heights of 20 and an offset of 14, each cell starts 6 pixels below the
                        // previous one.
                        y -= getVerticalOffset(i + 1);
                    }
                }

                ((GroupTableHeader) header).setGroupedWidths(groupedWidths);

                // With nothing grouped, a hint string from the header's resources is drawn in the
                // group-area foreground, 5 pixels in from the leading edge (the right edge in
                // right-to-left, measured with the current font) and 5 pixels above the bottom
                // margin; the font and color are restored afterwards.
                if(groupColumnCount == 0) {
                    Color oldColor = g.getColor();
                    Font oldFont = g.getFont();
                    if (((GroupTableHeader) header).getLabelFont() != null) {
                        g.setFont(((GroupTableHeader) header).getLabelFont());
                    }
                    g.setColor(((GroupTableHeader) header).getGroupAreaForeground());
                    String resourceString = ((GroupTableHeader) header).getResourceString(decodeString(-24811, -17282));
                    int spacing = 5;
                    int x2 = spacing;
                    if (!isLeftToRight) {
                        x2 = header.getWidth() - SwingUtilities.computeStringWidth(g.getFontMetrics(), resourceString) - spacing;
                    }
                    g.drawString(resourceString, x2, ((GroupTableHeader) header).getActualHeaderY() - spacing - ((GroupTableHeader) header).getMargin().bottom);
                    g.setColor(oldColor);
                    g.setFont(oldFont);
                }
            }
        }
        finally {
            // Runs on every exit from the try, including the early return and any exception from a
            // renderer.
            header.putClientProperty(decodeString(-24805, 8471), null);
        }
    }

    /**
     * Always paints decorators; subclasses can override to change how a single group cell is drawn
     * while keeping the layout done in paint.
     */
    protected void paintGroupColumn(Graphics g, Rectangle groupRect, int columnIndex, Object value, boolean selected, boolean hasFocus) {
        paintGroupColumnCell(g, groupRect, columnIndex, value, selected, hasFocus, true);
    }

    /**
     * Marks the cell as a group cell through client properties (group position and selected/focus
     * state) so the default renderer can style it, renders it with row 0 and
     * GROUP_COLUMN_RESERVED, and then, when the primary flag is set, overlays the styled label and
     * the header's cell decorators.
     */
    protected void paintGroupColumnCell(Graphics g, Rectangle hdrRect, int groupIndex, Object value, boolean isSelected, boolean hasFocus, boolean paintDecorators) {
        header.putClientProperty(decodeString(-24812, 22993), groupIndex);

        boolean b = BasicLookAndFeelExtension.isPrimaryFlagSet();
        header.putClientProperty(decodeString(-24810, -30522), new Object[]{isSelected, hasFocus});

        try {
            TableCellRenderer renderer = header.getDefaultRenderer();
            Component c = renderer.getTableCellRendererComponent(header.getTable(), value, isSelected, hasFocus, 0, GROUP_COLUMN_RESERVED);
            // The renderer component is reused, so enabled state and orientation are reapplied
            // from the header on every call.
            c.setEnabled(header.isEnabled());
            c.applyComponentOrientation(header.getComponentOrientation());

            JPanel panel = null;

            // Border insets are requested with the encoded column GROUP_COLUMN_RESERVED -
            // groupIndex; if the component does not keep the border it was given, it is wrapped in
            // a BorderLayout panel whose empty border has the same insets, so the spacing still
            // applies.
            Insets insets = getBorderInsets(g, GROUP_COLUMN_RESERVED - groupIndex, hdrRect);
            if (insets != null) {
                Border oldBorder = ((JComponent) c).getBorder();
                Border border = createCellBorder(insets, oldBorder);
                ((JComponent) c).setBorder(border);
                if (((JComponent) c).getBorder() != border) {
                    panel = new JPanel(new BorderLayout());
                    panel.add(c);
                    panel.setBorder(BorderFactory.createEmptyBorder(insets.top, insets.left, insets.bottom, insets.right));
                }
            }

            // With the primary flag set, the renderer label's own text is cleared when a styled
            // label exists for this cell, so the text is drawn only once, by the styled label
            // painted further down.
            if (groupLabels != null && groupIndex < groupLabels.length) {
                if (b) {
                    if (groupLabels[groupIndex] != null && c instanceof JLabel) {
                        ((JLabel) c).setText("");
                    }
                }
                else {
                    groupLabels[groupIndex].setText("");
                }
            }

            // The wrapping panel, when used, is painted and removed from the renderer pane at once
            // so the pane does not keep the component between paints.
            if (panel != null) {
                prepareComponent(panel, -1, -1, hdrRect);
                rendererPane.paintComponent(g, panel, header, hdrRect.x, hdrRect.y, hdrRect.width, hdrRect.height, true);
                rendererPane.remove(panel);
                restoreComponent(panel, -1, -1, hdrRect);
            }
            // The bare renderer component is painted when the primary flag is clear or no panel
            // was needed.
            if (!b || panel == null) {
                prepareComponent(c, -1, -1, hdrRect);
                rendererPane.paintComponent(g, c, header, hdrRect.x, hdrRect.y, hdrRect.width, hdrRect.height, true);
                rendererPane.remove(c);
                restoreComponent(c, -1, -1, hdrRect);
            }

            // The styled label is placed inside the renderer's border insets; in right-to-left the
            // right inset is added to x. A cell at (10,0) of 100x20 with insets 2,4,2,4 gives a
            // label at (14,2) of 92x16.
            if (b && groupLabels != null && groupIndex < groupLabels.length && groupLabels[groupIndex] != null && c instanceof JLabel) {
                StyledLabel label = groupLabels[groupIndex];
                int x = hdrRect.x;
                int y = hdrRect.y;
                int w = hdrRect.width;
                int h = hdrRect.height;

                Insets labelInsets = null;
                Border border = ((JLabel) c).getBorder();
                if (border != null) {
                    labelInsets = border.getBorderInsets(c);
                }

                if (labelInsets != null) {
                    y += labelInsets.top;
                    h -= (labelInsets.top + labelInsets.bottom);
                    w -= (labelInsets.left + labelInsets.right);
                    boolean isLeftToRight = header.getComponentOrientation().isLeftToRight();

                    if (isLeftToRight) {
                        x += labelInsets.left;
                    }
                    else {
                        x += labelInsets.right;
                    }
                }

                // The label is made non-opaque so the renderer background painted just before
                // shows through, and takes its display properties from the renderer component.
                label.setOpaque(false);
                copyLabelProperties(c, label);
                label.setSize(w, h);

                prepareComponent(label, -1, -1, new Rectangle(x, y, w, h));

                // The preferred width is set to the cell width only for this paint so the label
                // lays out within the cell, and the finally block puts the previous value back so
                // later measurements are unaffected.
                int lastWidth = label.getPreferredWidth();
                try {
                    label.setPreferredWidth(w);
                    rendererPane.paintComponent(g, label, header, x, y, w, h);
                    rendererPane.remove(label);
                }
                finally {
                    label.setPreferredWidth(lastWidth);
                }

                restoreComponent(label, -1, -1, new Rectangle(x, y, w, h));
            }


            // Decorators paint in order, each given the bounds left over after the insets of those
            // before it; a decorator that returns null insets is painted on the whole cell
            // rectangle, and the remaining bounds shrink by each decorator's insets.
            if (b && header instanceof SortableTableHeader && paintDecorators) {
                Rectangle cellBounds = new Rectangle(hdrRect);
                for (TableHeaderCellDecorator decorator : ((SortableTableHeader) header).getCellDecorators()) {
                    if (decorator != null) {
                        Insets decoratorInsets = decorator.getInsets(g, header, GROUP_COLUMN_RESERVED - groupIndex, cellBounds);
                        Rectangle cRect = decoratorInsets == null ? new Rectangle(hdrRect) : new Rectangle(cellBounds);
                        decorator.paint(g, header, GROUP_COLUMN_RESERVED - groupIndex, cRect, getDecoratorContext(paintContext, cRect, decoratorInsets));

                        cellBounds = shrinkRectangle(cellBounds, decoratorInsets);
                    }
                }
            }
        }
        finally {
            // Both client properties are cleared in finally, so a renderer throwing does not leave
            // group state on the header for the next ordinary header paint.
            header.putClientProperty(decodeString(-24812, 22993), null);
            header.putClientProperty(decodeString(-24809, 31411), null);
        }
    }

    /**
     * For a GroupTableHeader returns the margin on the leading side (left in left-to-right, right
     * in right-to-left); other headers get 0, and with the secondary flag set the result is 1 or 0
     * depending only on the header type.
     */
    private int getLeadingMargin() {
        boolean b = BasicLookAndFeelExtension.isSecondaryFlagSet();
        int leadingMargin = header instanceof GroupTableHeader ? 1 : 0;
        if (!b) {
            if (leadingMargin != 0) {
                boolean isLeftToRight = header.getComponentOrientation().isLeftToRight();
                return isLeftToRight ? ((GroupTableHeader) header).getMargin().left : ((GroupTableHeader) header).getMargin().right;
            }
        }
        return leadingMargin;
    }

    /**
     * Mirror of getLeadingMargin: the right margin in left-to-right and the left margin in
     * right-to-left, so the two together frame the group area symmetrically.
     */
    private int getTrailingMargin() {
        boolean b = BasicLookAndFeelExtension.isSecondaryFlagSet();
        int trailingMargin = header instanceof GroupTableHeader ? 1 : 0;
        if (!b) {
            if (trailingMargin != 0) {
                boolean isLeftToRight = header.getComponentOrientation().isLeftToRight();
                return isLeftToRight ? ((GroupTableHeader) header).getMargin().right : ((GroupTableHeader) header).getMargin().left;
            }
        }
        return trailingMargin;
    }

    /**
     * Returns how much of a cell's height the next cell overlaps in paint and getPreferredSize.
     * With the primary flag set, a negative indention overlaps half the cell, otherwise height
     * minus indention; for height 20 and indention 6 that is 14, so cells step down 6 pixels. With
     * the flag clear the indention itself is returned.
     */
    private int getVerticalOffset(int column) {
        boolean b = BasicLookAndFeelExtension.isPrimaryFlagSet();
        int verticalIndention = ((GroupTableHeader) header).getVerticalIndention();
        if (b) {
            if (verticalIndention < 0) {
                return getGroupColumnPreferredHeight(column) / 2;
            }
            else {
                return getGroupColumnPreferredHeight(column) - ((GroupTableHeader) header).getVerticalIndention();
            }
        }
        return verticalIndention;
    }

    /**
     * Reads the line color from UIManager; with the primary flag set a missing entry falls back to
     * gray, otherwise null is returned and paintConnectionLine keeps the current color.
     */
    private Color getConnectionLineColor() {
        boolean b = BasicLookAndFeelExtension.isPrimaryFlagSet();
        Color color = UIManager.getColor(decodeString(-24814, -23958));
        if (b) {
            if (color == null) {
                color = Color.GRAY;
            }
        }
        return color;
    }

    /**
     * Paints the line connecting a group column to the next one.
     * 
     * @param g the graphics context
     * @param rect the Rectangle
     */
    protected void paintConnectionLine(Graphics g, Rectangle rect) {
        // With the primary flag set, nothing is drawn for non-group headers or for an indention of
        // 0 or 1, where the cells sit too close for a visible connector. The line is an L shape: 2
        // pixels down from the cell's bottom, 6 pixels in from its trailing edge, then across to
        // the next cell's start.
        boolean b = BasicLookAndFeelExtension.isPrimaryFlagSet();
        if (b) {
            if (!(header instanceof GroupTableHeader)) {
                return;
            }
            if (((GroupTableHeader) header).getVerticalIndention() < 2
                    && ((GroupTableHeader) header).getVerticalIndention() >= 0) {
                return;
            }
        }

        Color color = getConnectionLineColor();
        Color oldColor = g.getColor();
        if (color != null) {
            g.setColor(color);
        }
        // Left-to-right worked example for a cell at (2,2) of 75x20 and left margin 2: a vertical
        // segment from (71,22) to (71,24), then a horizontal one from (71,24) to (79,24).
        if (header.getComponentOrientation().isLeftToRight()) {
            g.drawLine(rect.x + rect.width - 6, rect.y + rect.height,
                    rect.x + rect.width - 6, rect.y + rect.height + 2);
            g.drawLine(rect.x + rect.width - 6, rect.y + rect.height + 2,
                    rect.x + rect.width + ((GroupTableHeader) header).getMargin().left, rect.y + rect.height + 2);
            if (b) {
                g.setColor(oldColor);
                return;
            }
        }
        // Right-to-left form: the segments start 6 pixels inside the cell's left edge and run left
        // by the margin, toward the next cell, which lies to the left.
        g.drawLine(rect.x + 6, rect.y + rect.height,
                rect.x + 6, rect.y + rect.height + 2);
        g.drawLine(rect.x + 6, rect.y + rect.height + 2,
                rect.x - ((GroupTableHeader) header).getMargin().left, rect.y + rect.height + 2);
        g.setColor(oldColor);
    }

    /**
     * Rebuilds groupLabels from scratch: an empty array when the primary flag is clear, the table
     * or model is missing, or the provider is not a wrapper; otherwise one slot per group column,
     * filled only for valid columns with non-null names.
     */
    private void loadGroupLabels(GroupModelProvider groupModel) {
        boolean b = BasicLookAndFeelExtension.isPrimaryFlagSet();
        groupLabels = null;
        if (!b || header.getTable() == null || header.getTable().getModel() == null) {
            groupLabels = new StyledLabel[0];
            return;
        }

        if (!(groupModel instanceof TableModelWrapper)) {
            groupLabels = new StyledLabel[0];
            return;
        }

        final int groupColumnCount = groupModel.getGroupColumnCount();
        TableModel originalModel = ((TableModelWrapper) groupModel).getActualModel();
        groupLabels = new StyledLabel[groupColumnCount];
        for (int i=0; i < groupColumnCount; i++) {
            int originalColumn = groupModel.getGroupColumnAt(i);
            if (originalColumn < 0 || originalColumn >= originalModel.getColumnCount()) {
                continue;
            }
            String columnName = originalModel.getColumnName(originalColumn);
            if (columnName != null) {
                StyledLabel groupLabel = StyledLabelBuilder.createStyledLabel(columnName);
                // The styled label is kept only when its text differs from the raw column name;
                // when they are equal the slot stays null and the renderer's plain text is used
                // instead.
                if (!JideSwingUtilities.equals(columnName, groupLabel.getText())) {
                    groupLabels[i] = groupLabel;
                }
            }
        }
    }

    /**
     * Height of the ordinary header row alone, taken from the inherited preferred size without the
     * group area added by the override below.
     */
    public int getActualHeaderHeight() {
        return super.getPreferredSize(header).height;
    }

    /**
     * Adds the group area to the inherited height: top and bottom margins, the first cell's
     * height, and for each later cell its height minus its vertical offset. Base 24, margins 2 and
     * 2, two cells of 20 with offset 14 give 24 + 4 + 20 + 6 = 54.
     */
    @Override
    public Dimension getPreferredSize(JComponent c) {
        boolean b = BasicLookAndFeelExtension.isPrimaryFlagSet();
        Dimension size = super.getPreferredSize(c);
        if (!b || header instanceof GroupTableHeader && header.getTable() != null && ((GroupTableHeader) header).isGroupHeaderEnabled()) {
            TableModel model = TableModelWrapperUtils.getActualTableModel(header.getTable().getModel(), GroupModelProvider.class);
            if (model instanceof GroupModelProvider) {
                if (!b || size.height > 0) {
                    Insets margin = ((GroupTableHeader) header).getMargin();
                    size.height += margin.top + margin.bottom;
                    final int groupColumnCount = ((GroupModelProvider) model).getGroupColumnCount();

                    if (b && groupColumnCount >= 1) {
                        size.height += getGroupColumnPreferredHeight(0);
                        for (int i=1; i < groupColumnCount; i++) {
                            size.height += getGroupColumnPreferredHeight(i) - getVerticalOffset(i);
                        }
                    }
                    else {
                        // With no cells counted (for example nothing grouped), the label height is
                        // added; when the primary flag is set and that height is zero or less, the
                        // current height is added instead, so base 24 with margins 2 and 2 doubles
                        // 28 to 56.
                        size.height += b ? ((GroupTableHeader) header).getLabelHeight() <= 0 ? size.height : ((GroupTableHeader) header).getLabelHeight() : ((GroupTableHeader) header).getLabelHeight();
                    }
                }
            }
        }
        return size;
    }

    /**
     * Measures the height of one group cell, returning -1 when the header, table or wrapped
     * provider is missing, the index is out of range, the column is invalid, or no renderer
     * exists; a successful measurement is cached in groupColumnHeights.
     */
    @Override
    public int getGroupColumnPreferredHeight(int index) {
        boolean b = BasicLookAndFeelExtension.isPrimaryFlagSet();

        if (b && header == null) return -1;

        if (b && header.getTable() == null) return -1;

        TableModel model = TableModelWrapperUtils.getActualTableModel(header.getTable().getModel(), GroupModelProvider.class);

        // With the primary flag clear, the result only tells whether a group provider is present
        // (1) or not (0).
        if (!b) {
            return model instanceof GroupModelProvider ? 1 : 0;
        }

        if (model instanceof GroupModelProvider) {
            if (model instanceof TableModelWrapper) {
                int groupColumnCount = ((GroupModelProvider) model).getGroupColumnCount();

                // Any change in the number of group columns discards every cached height, since
                // positions may now refer to different columns.
                if (groupColumnHeights != null && groupColumnHeights.length != groupColumnCount) {
                    groupColumnHeights = new int[groupColumnCount];
                    Arrays.fill(groupColumnHeights, -1);
                }
                else if (groupColumnHeights == null) {
                    groupColumnHeights = new int[groupColumnCount];
                    Arrays.fill(groupColumnHeights, -1);
                }

                if (index < 0 || index >= groupColumnCount) {
                    return -1;
                }
                if (groupColumnHeights[index] >= 0) {
                    return groupColumnHeights[index];
                }

                // Styled labels are loaded lazily here when missing or too short to cover the
                // requested position.
                if (groupLabels == null || index >= groupLabels.length) {
                    loadGroupLabels((GroupModelProvider) model);
                }

                TableCellRenderer renderer = header.getDefaultRenderer();
                // Without a renderer the cached -1 is returned and nothing is stored, so a later
                // call tries again.
                if (renderer == null) {
                    return groupColumnHeights[index];
                }

                int columnAt = ((GroupModelProvider) model).getGroupColumnAt(index);
                if (columnAt >= 0 && columnAt < ((TableModelWrapper) model).getActualModel().getColumnCount()) {
                    // Cells are measured with the same renderer arguments paint uses (row 0,
                    // GROUP_COLUMN_RESERVED), so the measured size matches what is drawn.
                    Component comp = renderer.getTableCellRendererComponent(header.getTable(), ((TableModelWrapper) model).getActualModel().getColumnName(columnAt), false, false, 0, GROUP_COLUMN_RESERVED);
                    Dimension prefSize = comp.getPreferredSize();
                    if (groupLabels != null && index < groupLabels.length && index >= 0) {
                        StyledLabel groupLabel = groupLabels[index];

                        if (groupLabel != null && comp instanceof JLabel) {
                            // For styled labels the height depends on the available width: the
                            // column's width minus the renderer border's horizontal insets, or the
                            // UIManager insets when the renderer has no border, is applied
                            // temporarily and the label's preferred height at that width is used,
                            // plus the vertical insets.
                            int lblWidth = getActualModelPreferredWidth(columnAt);

                            Insets insets;
                            Border border = ((JComponent) comp).getBorder();
                            if (border == null) {
                                insets = UIManager.getInsets(decodeString(-24813, 25604));
                            }
                            else {
                                insets = border.getBorderInsets(comp);
                            }

                            if (insets != null) {
                                lblWidth -= (insets.left + insets.right);
                            }

                            int lastWidth = groupLabel.getPreferredWidth();
                            try {
                                copyLabelProperties(comp, groupLabel);
                                groupLabel.setPreferredWidth(lblWidth);
                                groupLabel.setSize(new Dimension(lblWidth, 0));

                                prefSize = groupLabel.getPreferredSize();
                            } finally {
                                // The label's own preferred width is restored in finally so
                                // measuring does not leave it at the cell width.
                                groupLabel.setPreferredWidth(lastWidth);
                            }

                            if (insets != null) {
                                prefSize.height += (insets.top + insets.bottom);
                            }
                        }
                    }
                    groupColumnHeights[index] = prefSize.height;
                    return prefSize.height;
                }
                else {
                    return -1;
                }
            }
            else {
                return -1;
            }
        }
        else {
            return -1;
        }
    }

    /**
     * With the primary flag set, widths are built on first use and the cached width of the given
     * actual-model column is returned; an out-of-range column, or no array because no wrapped
     * group provider exists, falls back to 75. With the flag clear and an array present, the
     * column argument itself is returned.
     */
    @Override
    public int getActualModelPreferredWidth(int column) {
        boolean b = BasicLookAndFeelExtension.isPrimaryFlagSet();
        if (b && columnWidths == null) {
            computeColumnWidths();
        }
        if (columnWidths != null) {
            if (!b) {
                return column;
            }
            if (column < columnWidths.length && column >= 0) {
                return columnWidths[column];
            }
        }
        return 75;
    }

    /**
     * After the inherited handling, with the primary flag set only a null event or a whole-table
     * update (first row -1, column -1, type UPDATE) invalidates widths; a compound event
     * invalidates them only when isOriginalChanged reports the original model changed.
     */
    @Override
    public void tableChanged(TableModelEvent e) {
        boolean b = BasicLookAndFeelExtension.isPrimaryFlagSet();
        super.tableChanged(e);
        if (b && e != null && (e.getFirstRow() != -1 || e.getColumn() != -1 || e.getType() != TableModelEvent.UPDATE)) {
            return;
        }
        if (e instanceof CompoundTableModelEvent) {
            if (!b || ((CompoundTableModelEvent) e).isOriginalChanged()) {
                invalidateColumnWidths();
            }
        }
        else if (b) {
            invalidateColumnWidths();
        }
    }

    /**
     * Fills columnWidths with one width per actual-model column. When the secondary flag is clear,
     * columns still in the table take their TableColumn width, while columns absent from the table
     * that are grouped are measured with the renderer. The array is reallocated at 75 per entry
     * only when missing or its length no longer matches the model's column count.
     */
    private void computeColumnWidths() {
        boolean b = BasicLookAndFeelExtension.isSecondaryFlagSet();
        if (!b && header == null) return;

        if (!b && header.getTable() == null) return;

        TableModel groupModel = TableModelWrapperUtils.getActualTableModel(header.getTable().getModel(), GroupModelProvider.class);
        if (!(groupModel instanceof GroupModelProvider)) {
            return;
        }
        if (!b && !(groupModel instanceof TableModelWrapper)) {
            return;
        }

        TableModel originalModel = ((TableModelWrapper) groupModel).getActualModel();

        if (!b) {
            if (columnWidths != null && columnWidths.length != originalModel.getColumnCount()) {
                columnWidths = new int[originalModel.getColumnCount()];
                Arrays.fill(columnWidths, 75);
            }
            else if (columnWidths == null) {
                columnWidths = new int[originalModel.getColumnCount()];
                Arrays.fill(columnWidths, 75);
            }
        }
        else {
            Arrays.fill(columnWidths, 75);
        }

        for (int i=0; i < columnWidths.length; i++) {
            // Maps actual-model column i to its index in the table's outer model; a negative
            // result means the outer model does not expose that column.
            int originalColumn = TableModelWrapperUtils.getColumnAt(header.getTable().getModel(), originalModel, i);

            // columns still shown in the table take their width from the column model
            if (!b && originalColumn >= 0) {
                int viewColumn = header.getTable().convertColumnIndexToView(originalColumn);
                if (viewColumn >= 0 && viewColumn < header.getColumnModel().getColumnCount()) {
                    columnWidths[i] = header.getColumnModel().getColumn(viewColumn).getWidth();
                }
                continue;
            }

            // For a column absent from the table, searches the group order for it; with the
            // secondary flag clear, groupColumn becomes its position in that order, so with group
            // columns [3, 1], column 1 gives groupColumn 1 and column 3 gives 0.
            int groupColumnCount = b ? originalColumn : ((GroupModelProvider) groupModel).getGroupColumnCount();
            int groupColumn = -1;
            for (int j=0; j < groupColumnCount; j++) {
                int columnIndex = ((GroupModelProvider) groupModel).getGroupColumnAt(j);
                if (!b) {
                    if (columnIndex != i) {
                        continue;
                    }
                    columnIndex = j;
                }
                groupColumn = columnIndex;
                if (!b) {
                    break;
                }
            }
            if (groupColumn >= 0) {
                // A client property carries the group position while the renderer measures, so the
                // measurement uses group-cell styling, and the finally block clears a client
                // property afterwards.
                header.putClientProperty(decodeString(-24808, -4547), groupColumn);
                try {
                    TableCellRenderer renderer = header.getDefaultRenderer();
                    if(b) break;
                    if (renderer != null) {
                        JTable table = header.getTable();
                        // Measured width is the renderer's preferred width for the column name
                        // plus the table's intercell spacing; decorator horizontal insets for the
                        // encoded column are added next.
                        int width = renderer.getTableCellRendererComponent(table, originalModel.getColumnName(i), false, false, -1, -1).getPreferredSize().width
                                + table.getIntercellSpacing().width;

                        if (header instanceof SortableTableHeader) {
                            for (TableHeaderCellDecorator decorator : ((SortableTableHeader) header).getCellDecorators()) {
                                Insets insets = decorator.getInsets(null, header, GROUP_COLUMN_RESERVED - groupColumn, new Rectangle());
                                if (insets != null) {
                                    width += insets.left + insets.right;
                                }
                            }
                        }
                        // Measurement only ever widens the entry: a measured 60 leaves the default
                        // 75, a measured 110 replaces it.
                        if (width >= columnWidths[i]) {
                            columnWidths[i] = width;
                        }
                    }
                }
                finally {
                    header.putClientProperty(decodeString(-24812, 22993), null);
                }
            }
            if (b) {
                break;
            }
        }
    }

    /**
     * A new column changes which columns the table shows, so widths read from the column model
     * must be rebuilt.
     */
    @Override
    public void columnAdded(TableColumnModelEvent e) {
        super.columnAdded(e);
        invalidateColumnWidths();
    }

    /**
     * A removed column may now be absent from the table and need a measured width, so the cache is
     * dropped.
     */
    @Override
    public void columnRemoved(TableColumnModelEvent e) {
        super.columnRemoved(e);
        invalidateColumnWidths();
    }

    /**
     * Margin changes alter column widths, and the cached widths copy those values.
     */
    @Override
    public void columnMarginChanged(ChangeEvent e) {
        super.columnMarginChanged(e);
        invalidateColumnWidths();
    }

    /**
     * Only drops the array; the next paint or width query rebuilds it through computeColumnWidths.
     */
    private void invalidateColumnWidths() {
        columnWidths = null;
    }

    /**
     * Styled labels are dropped with the inherited caches so loadGroupLabels rebuilds them from
     * the current column names on the next height query.
     */
    @Override
    void clearCachedLabels() {
        super.clearCachedLabels();
        groupLabels = null;
    }

    /**
     * {@inheritDoc}
     */
    @Override
    void resetCachedSizes(boolean hasFilter, boolean hasSortedColumn) {
        // With the primary flag set, cached heights survive only when a sorted column exists and
        // labels line up with the cache; then only entries that have a styled label reset to -1.
        // Every other case with the flag set discards the whole cache.
        boolean b = BasicLookAndFeelExtension.isPrimaryFlagSet();
        super.resetCachedSizes(hasFilter, hasSortedColumn);

        if (groupColumnHeights != null) {
            if (!b || !hasSortedColumn || groupLabels == null || groupLabels.length != groupColumnHeights.length) {
                groupColumnHeights = null;
                if (b) {
                    return;
                }
            }
            for (int i=0; i < groupLabels.length; i++) {
                if(b) {
                    if (groupLabels[i] != null) {
                        groupColumnHeights[i] = -1;
                    }
                }
                else {
                    groupColumnHeights[i] = -1;
                    break;
                }
            }
        }
    }

    /**
     * Tracks the grouped cell under the mouse for roll-over: with the primary flag set this needs
     * an enabled group header, a table, a group provider and a filterable model beneath it, and
     * then stores the cell from groupedColumnAtPoint as a client property. The header is repainted
     * on every move.
     */
    @Override
    public void mouseMoved(MouseEvent e) {
        boolean b = BasicLookAndFeelExtension.isPrimaryFlagSet();
        super.mouseMoved(e);

        if (!(header instanceof GroupTableHeader) || b && !((GroupTableHeader) header).isGroupHeaderEnabled()) {
            return;
        }
        if (b && header.getTable() == null) {
            return;
        }
        TableModel groupModel = TableModelWrapperUtils.getActualTableModel(header.getTable().getModel(), GroupModelProvider.class);
        if (b) {
            if (groupModel == null) {
                return;
            }
            TableModel filterableModel = TableModelWrapperUtils.getActualTableModel(groupModel, FilterableTableModel.class);
            if (filterableModel == null) {
                return;
            }
            header.putClientProperty(decodeString(-24807, -23408), ((GroupTableHeader) header).groupedColumnAtPoint(e.getPoint()));
            header.invalidate();
        }
        header.repaint();
    }

    /**
     * When the inherited check finds no hit on a column header and the secondary flag is clear,
     * tests the grouped cell stored in a client property; a negative value means the mouse is over
     * no grouped cell. The filter decorator's insets for that cell give the button area.
     */
    @Override
    protected boolean isFilterButtonClicked(Point clickedPoint) {
        boolean b = BasicLookAndFeelExtension.isSecondaryFlagSet();
        boolean isGroupButtonClicked = super.isFilterButtonClicked(clickedPoint);
        if (!b && !isGroupButtonClicked) {
            final Object columnObj = header.getClientProperty(decodeString(-24816, -15471));
            if (columnObj instanceof Integer && header instanceof GroupTableHeader) {
                if ((Integer) columnObj < 0) {
                    return false;
                }
                Rectangle groupRect = ((GroupTableHeader) header).getGroupedHeaderRect((Integer) columnObj);
                Insets insets = ((AutoFilterTableHeader) header).getFilterableTableHeaderCellDecorator().getInsets(null, header, GROUP_COLUMN_RESERVED - ((Integer) columnObj).intValue(), groupRect);
                if (insets != null) {
                    // In left-to-right the button is the rightmost insets.right pixels of the
                    // cell, in right-to-left the leftmost insets.left pixels; for a cell at x 10
                    // and width 100 with a right inset of 16, x from 94 to 109 inside the cell's
                    // height counts as a hit.
                    int filterButtonWidth = header.getComponentOrientation().isLeftToRight() ? insets.left : insets.right;
                    int filterButtonHeight = header.getComponentOrientation().isLeftToRight() ? insets.right : insets.left;
                    if (header.getComponentOrientation().isLeftToRight() ?
                            clickedPoint.x < groupRect.x + groupRect.width - filterButtonHeight ||
                                    clickedPoint.x >= groupRect.x + groupRect.width ||
                                    clickedPoint.y < groupRect.y ||
                                    clickedPoint.y >= groupRect.y + groupRect.height :
                            clickedPoint.x < groupRect.x
                                    ||
                                    clickedPoint.x >= (groupRect.x + filterButtonWidth)
                                    ||
                                    clickedPoint.y < groupRect.y ||
                                    clickedPoint.y >= groupRect.y + groupRect.height) {
                        return isGroupButtonClicked;
                    }
                    isGroupButtonClicked = true;
                }
            }
        }
        return isGroupButtonClicked;
    }

    /**
     * A header column click defers to the inherited comparator. For a grouped cell the position
     * from the roll-over client property is stored in filterColumn encoded as
     * GROUP_COLUMN_RESERVED - position, so position 1 becomes -3. Without a wrapped provider, null
     * is returned.
     */
    @Override
    Comparator getFilterComparator() {
        boolean b = BasicLookAndFeelExtension.isSecondaryFlagSet();
        Object value = null;
        if (!b) {
            if (clickedColumn >= 0) {
                return super.getFilterComparator();
            }
            value = header.getClientProperty(decodeString(-24807, -23408));
        }
        if (value instanceof Integer) {
            filterColumn = GROUP_COLUMN_RESERVED - ((Integer) value).intValue();
        }
        GroupModelProvider groupModelProvider = (GroupModelProvider) TableModelWrapperUtils.getActualTableModel(header.getTable().getModel(), GroupModelProvider.class);
        if (!b && (!(groupModelProvider instanceof TableModel))) {
            return null;
        }
        if (!b && !(groupModelProvider instanceof TableModelWrapper)) {
            return null;
        }
        int modelColumn = b ? (groupModelProvider instanceof TableModel ? 1 : 0) : groupModelProvider.getGroupColumnAt((Integer) value);
        // These inherited fields record the filterable model and column, the groupable model and
        // column, and the sortable model and column for the chosen group column, so the filter
        // popup works on the right column at each layer of the model chain.
        compoundFilterableTableModel = (IFilterableTableModel) TableModelWrapperUtils.getActualTableModel((TableModel) groupModelProvider, IFilterableTableModel.class);
        compoundFilterableColumn = TableModelWrapperUtils.getActualColumnAt(((TableModelWrapper) groupModelProvider).getActualModel(), modelColumn, compoundFilterableTableModel);
        compoundGroupTableModel = (GroupableTableModel) TableModelWrapperUtils.getActualTableModel((TableModel) groupModelProvider, GroupableTableModel.class);
        compoundGroupableColumn = modelColumn;
        sortableTableModelWrapper = TableModelWrapperUtils.getActualTableModel(header.getTable().getModel());
        sortableColumn = TableModelWrapperUtils.getActualColumnAt((TableModel) groupModelProvider, modelColumn);

        // When the group column is still in the table, its comparator comes from the sortable
        // model, with the column's comparator context when it is a SortableTableModel, otherwise
        // from the filterable model's column class; a column absent from the table uses the
        // DefaultGroupTableModel's comparator, and anything else gets null.
        int selectedColumn = TableModelWrapperUtils.getColumnAt(header.getTable().getModel(), ((TableModelWrapper) groupModelProvider).getActualModel(), modelColumn);

        if (!b) {
            if (selectedColumn >= 0) {
                ISortableTableModel sortableTableModel = (ISortableTableModel) TableModelWrapperUtils.getActualTableModel(header.getTable().getModel(), ISortableTableModel.class);
                int column = TableModelWrapperUtils.getActualColumnAt(header.getTable().getModel(), selectedColumn, sortableTableModel);
                if (!(sortableTableModel instanceof SortableTableModel)) {
                    return ObjectComparatorManager.getComparator(compoundFilterableTableModel.getColumnClass(compoundFilterableColumn));
                }

                return ObjectComparatorManager.getComparator(sortableTableModel.getColumnClass(column), ((SortableTableModel) sortableTableModel).getColumnComparatorContext(column));
            }
        } else if (selectedColumn != 0) {
            return ((DefaultGroupTableModel) groupModelProvider).getComparator(modelColumn);
        }
        if (!b && (groupModelProvider instanceof DefaultGroupTableModel)) {
            return ((DefaultGroupTableModel) groupModelProvider).getComparator(modelColumn);
        }
        return null;
    }

    /**
     * Ordinary header filters use the inherited placement. For a grouped cell, whose position is
     * recovered as GROUP_COLUMN_RESERVED - filterColumn (-2 - (-3) = 1), the popup opens under the
     * cell with its right edge on the cell's right edge, the popup border's width included.
     */
    @Override
    protected Point getPopupLocation() {
        boolean b = BasicLookAndFeelExtension.isSecondaryFlagSet();
        if (!b && filterColumn >= 0) {
            return super.getPopupLocation();
        }
        Border border = popupProvider.getPopupBorder();
        int addonWidth = 0;
        int addonHeight = 0;
        if (b || border != null) {
            Insets insets = border.getBorderInsets(popupPanel);
            if (b || insets != null) {
                if (!b) {
                    addonWidth = insets.left + insets.right;
                }
                addonHeight = insets.top + insets.bottom;
            }
        }
        Rectangle rect = ((GroupTableHeader) header).getGroupedHeaderRect(GROUP_COLUMN_RESERVED - filterColumn);
        Point position = new Point(rect.x, rect.y + rect.height);
        SwingUtilities.convertPointToScreen(position, header);
        Dimension popupSize = popupPanel.getPreferredSize();
        // Right alignment: a cell at screen x 100 and width 80 with a 200-wide popup and 4 pixels
        // of border width puts the popup at x 100 - (200 - 80 + 4) = -24.
        position.x -= popupSize.width - rect.width + addonWidth;
        int popupBottom = position.y + popupSize.height;
        Rectangle screenRect = PortingUtils.getContainingScreenBounds(new Rectangle(position, popupSize), true);
        // If the popup would pass the bottom of its screen, it is moved above the cell by its own
        // height plus the cell height and border height, and the result is finally kept inside the
        // screen bounds.
        if (popupBottom > screenRect.y + screenRect.height) {
            position.y -= popupSize.height + rect.height + addonHeight;
        }
        return PortingUtils.containsInScreenBounds(header, new Rectangle(position, popupSize)).getLocation();
    }

    /**
     * Encoded entries, one per slot, built once in the static block and read only by decodeString.
     */
    private static final String[] encodedStrings;
    /**
     * Cache of decoded strings of the same size, filled one slot at a time on first request.
     */
    private static final String[] decodedStrings;

    // Decodes the string table used by decodeString.
    static {
        // Eleven slots, one for each id that decodeString maps into the table.
        String[] strings = new String[11];
        int count = 0;
        String data = "";
        int dataLength = "".length();
        // Parts are stored as a length character followed by that many encoded characters;
        // partLength starts as the first part's length and is then read from the character after
        // each part.
        char partLength = '3';
        int position = -1;
        outer:
        while (true) {
            // Parts of the first data string are decoded with key 112, and parts of the second
            // data string with key 110, set just before the inner loop repeats.
            int key = 112;
            String part = data.substring(++position, position + partLength);
            int pass = -1;
            while (true) {
                char[] chars = part.toCharArray();
                int j = 0;
                do {
                    int mask;
                    // Each character is XORed with the key combined with one of seven masks chosen
                    // by its position modulo 7, so equal characters at different positions encode
                    // differently.
                    switch (j % 7) {
                        case 0:
                            mask = 71;
                            break;
                        case 1:
                            mask = 87;
                            break;
                        case 2:
                            mask = 30;
                            break;
                        case 3:
                            mask = 9;
                            break;
                        case 4:
                            mask = 65;
                            break;
                        case 5:
                            mask = 29;
                            break;
                        default:
                            mask = 110;
                            break;
                    }
                    chars[j] = (char) (chars[j] ^ (key ^ mask));
                    j++;
                } while (j < chars.length);
                String decoded = new String(chars).intern();
                // pass -1 stores the part and either moves to the next part of the first data
                // string or switches to the second one with partLength reset to the character '.';
                // pass 0 stores parts of the second string until it is used up, which ends the
                // outer loop.
                switch (pass) {
                    case 0:
                        strings[count++] = decoded;
                        if ((position += partLength) < dataLength) {
                            partLength = data.charAt(position);
                            break;
                        }
                        break outer;
                    default:
                        strings[count++] = decoded;
                        if ((position += partLength) < dataLength) {
                            partLength = data.charAt(position);
                            continue outer;
                        }
                        data = "";
                        dataLength = "".length();
                        partLength = '.';
                        position = -1;
                        break;
                }
                key = 110;
                part = data.substring(++position, position + partLength);
                pass = 0;
            }
        }
        encodedStrings = strings;
        // Starts all null, so every slot is decoded lazily on its first request.
        decodedStrings = new String[11];
    }

    // Decodes the string at the given id with the given seed and caches the result.
    private static String decodeString(int id, int offset) {
        // Flipping the id with 0xffff9f11 and keeping the low 16 bits maps the ids passed in this
        // class onto slots 0 to 10, for example -24815 to 0, -24816 to 1 and -24805 to 10.
        id ^= 0xffff9f11;
        id &= 0xffff;
        // Each slot is decoded once; later calls return the interned result from decodedStrings.
        if (decodedStrings[id] == null) {
            char[] cs = encodedStrings[id].toCharArray();
            // The low byte of the entry's first character selects a key from a fixed 256-entry
            // table, with the default branch covering 255.
            int keyIndex = cs[0] & 0xff;
            int key;

            switch (keyIndex) {
                case 0:
                    key = 153;
                    break;
                case 1:
                    key = 188;
                    break;
                case 2:
                    key = 173;
                    break;
                case 3:
                    key = 25;
                    break;
                case 4:
                    key = 151;
                    break;
                case 5:
                    key = 83;
                    break;
                case 6:
                    key = 170;
                    break;
                case 7:
                    key = 47;
                    break;
                case 8:
                    key = 16;
                    break;
                case 9:
                    key = 128;
                    break;
                case 10:
                    key = 27;
                    break;
                case 11:
                    key = 235;
                    break;
                case 12:
                    key = 168;
                    break;
                case 13:
                    key = 132;
                    break;
                case 14:
                    key = 99;
                    break;
                case 15:
                    key = 172;
                    break;
                case 16:
                    key = 79;
                    break;
                case 17:
                    key = 162;
                    break;
                case 18:
                    key = 14;
                    break;
                case 19:
                    key = 165;
                    break;
                case 20:
                    key = 10;
                    break;
                case 21:
                    key = 152;
                    break;
                case 22:
                    key = 120;
                    break;
                case 23:
                    key = 185;
                    break;
                case 24:
                    key = 87;
                    break;
                case 25:
                    key = 219;
                    break;
                case 26:
                    key = 88;
                    break;
                case 27:
                    key = 182;
                    break;
                case 28:
                    key = 93;
                    break;
                case 29:
                    key = 191;
                    break;
                case 30:
                    key = 193;
                    break;
                case 31:
                    key = 133;
                    break;
                case 32:
                    key = 255;
                    break;
                case 33:
                    key = 13;
                    break;
                case 34:
                    key = 24;
                    break;
                case 35:
                    key = 26;
                    break;
                case 36:
                    key = 63;
                    break;
                case 37:
                    key = 58;
                    break;
                case 38:
                    key = 30;
                    break;
                case 39:
                    key = 39;
                    break;
                case 40:
                    key = 103;
                    break;
                case 41:
                    key = 65;
                    break;
                case 42:
                    key = 114;
                    break;
                case 43:
                    key = 106;
                    break;
                case 44:
                    key = 226;
                    break;
                case 45:
                    key = 126;
                    break;
                case 46:
                    key = 237;
                    break;
                case 47:
                    key = 109;
                    break;
                case 48:
                    key = 95;
                    break;
                case 49:
                    key = 76;
                    break;
                case 50:
                    key = 241;
                    break;
                case 51:
                    key = 161;
                    break;
                case 52:
                    key = 140;
                    break;
                case 53:
                    key = 180;
                    break;
                case 54:
                    key = 141;
                    break;
                case 55:
                    key = 66;
                    break;
                case 56:
                    key = 80;
                    break;
                case 57:
                    key = 246;
                    break;
                case 58:
                    key = 20;
                    break;
                case 59:
                    key = 178;
                    break;
                case 60:
                    key = 234;
                    break;
                case 61:
                    key = 29;
                    break;
                case 62:
                    key = 91;
                    break;
                case 63:
                    key = 203;
                    break;
                case 64:
                    key = 231;
                    break;
                case 65:
                    key = 112;
                    break;
                case 66:
                    key = 164;
                    break;
                case 67:
                    key = 184;
                    break;
                case 68:
                    key = 177;
                    break;
                case 69:
                    key = 110;
                    break;
                case 70:
                    key = 167;
                    break;
                case 71:
                    key = 4;
                    break;
                case 72:
                    key = 215;
                    break;
                case 73:
                    key = 3;
                    break;
                case 74:
                    key = 12;
                    break;
                case 75:
                    key = 171;
                    break;
                case 76:
                    key = 18;
                    break;
                case 77:
                    key = 82;
                    break;
                case 78:
                    key = 207;
                    break;
                case 79:
                    key = 111;
                    break;
                case 80:
                    key = 206;
                    break;
                case 81:
                    key = 34;
                    break;
                case 82:
                    key = 31;
                    break;
                case 83:
                    key = 134;
                    break;
                case 84:
                    key = 113;
                    break;
                case 85:
                    key = 59;
                    break;
                case 86:
                    key = 84;
                    break;
                case 87:
                    key = 46;
                    break;
                case 88:
                    key = 218;
                    break;
                case 89:
                    key = 19;
                    break;
                case 90:
                    key = 32;
                    break;
                case 91:
                    key = 135;
                    break;
                case 92:
                    key = 123;
                    break;
                case 93:
                    key = 138;
                    break;
                case 94:
                    key = 28;
                    break;
                case 95:
                    key = 142;
                    break;
                case 96:
                    key = 190;
                    break;
                case 97:
                    key = 100;
                    break;
                case 98:
                    key = 156;
                    break;
                case 99:
                    key = 36;
                    break;
                case 100:
                    key = 67;
                    break;
                case 101:
                    key = 216;
                    break;
                case 102:
                    key = 157;
                    break;
                case 103:
                    key = 214;
                    break;
                case 104:
                    key = 77;
                    break;
                case 105:
                    key = 0;
                    break;
                case 106:
                    key = 198;
                    break;
                case 107:
                    key = 204;
                    break;
                case 108:
                    key = 86;
                    break;
                case 109:
                    key = 96;
                    break;
                case 110:
                    key = 210;
                    break;
                case 111:
                    key = 252;
                    break;
                case 112:
                    key = 90;
                    break;
                case 113:
                    key = 217;
                    break;
                case 114:
                    key = 45;
                    break;
                case 115:
                    key = 223;
                    break;
                case 116:
                    key = 166;
                    break;
                case 117:
                    key = 85;
                    break;
                case 118:
                    key = 125;
                    break;
                case 119:
                    key = 232;
                    break;
                case 120:
                    key = 245;
                    break;
                case 121:
                    key = 230;
                    break;
                case 122:
                    key = 61;
                    break;
                case 123:
                    key = 163;
                    break;
                case 124:
                    key = 248;
                    break;
                case 125:
                    key = 97;
                    break;
                case 126:
                    key = 41;
                    break;
                case 127:
                    key = 108;
                    break;
                case 128:
                    key = 154;
                    break;
                case 129:
                    key = 92;
                    break;
                case 130:
                    key = 50;
                    break;
                case 131:
                    key = 155;
                    break;
                case 132:
                    key = 74;
                    break;
                case 133:
                    key = 1;
                    break;
                case 134:
                    key = 205;
                    break;
                case 135:
                    key = 254;
                    break;
                case 136:
                    key = 194;
                    break;
                case 137:
                    key = 107;
                    break;
                case 138:
                    key = 119;
                    break;
                case 139:
                    key = 42;
                    break;
                case 140:
                    key = 181;
                    break;
                case 141:
                    key = 130;
                    break;
                case 142:
                    key = 187;
                    break;
                case 143:
                    key = 176;
                    break;
                case 144:
                    key = 72;
                    break;
                case 145:
                    key = 192;
                    break;
                case 146:
                    key = 115;
                    break;
                case 147:
                    key = 15;
                    break;
                case 148:
                    key = 150;
                    break;
                case 149:
                    key = 78;
                    break;
                case 150:
                    key = 2;
                    break;
                case 151:
                    key = 121;
                    break;
                case 152:
                    key = 139;
                    break;
                case 153:
                    key = 9;
                    break;
                case 154:
                    key = 229;
                    break;
                case 155:
                    key = 69;
                    break;
                case 156:
                    key = 7;
                    break;
                case 157:
                    key = 21;
                    break;
                case 158:
                    key = 48;
                    break;
                case 159:
                    key = 236;
                    break;
                case 160:
                    key = 127;
                    break;
                case 161:
                    key = 94;
                    break;
                case 162:
                    key = 81;
                    break;
                case 163:
                    key = 17;
                    break;
                case 164:
                    key = 105;
                    break;
                case 165:
                    key = 40;
                    break;
                case 166:
                    key = 160;
                    break;
                case 167:
                    key = 38;
                    break;
                case 168:
                    key = 51;
                    break;
                case 169:
                    key = 228;
                    break;
                case 170:
                    key = 143;
                    break;
                case 171:
                    key = 75;
                    break;
                case 172:
                    key = 243;
                    break;
                case 173:
                    key = 227;
                    break;
                case 174:
                    key = 55;
                    break;
                case 175:
                    key = 35;
                    break;
                case 176:
                    key = 244;
                    break;
                case 177:
                    key = 116;
                    break;
                case 178:
                    key = 196;
                    break;
                case 179:
                    key = 211;
                    break;
                case 180:
                    key = 251;
                    break;
                case 181:
                    key = 222;
                    break;
                case 182:
                    key = 64;
                    break;
                case 183:
                    key = 60;
                    break;
                case 184:
                    key = 189;
                    break;
                case 185:
                    key = 208;
                    break;
                case 186:
                    key = 175;
                    break;
                case 187:
                    key = 174;
                    break;
                case 188:
                    key = 70;
                    break;
                case 189:
                    key = 253;
                    break;
                case 190:
                    key = 104;
                    break;
                case 191:
                    key = 56;
                    break;
                case 192:
                    key = 242;
                    break;
                case 193:
                    key = 250;
                    break;
                case 194:
                    key = 247;
                    break;
                case 195:
                    key = 117;
                    break;
                case 196:
                    key = 52;
                    break;
                case 197:
                    key = 147;
                    break;
                case 198:
                    key = 213;
                    break;
                case 199:
                    key = 68;
                    break;
                case 200:
                    key = 146;
                    break;
                case 201:
                    key = 8;
                    break;
                case 202:
                    key = 131;
                    break;
                case 203:
                    key = 221;
                    break;
                case 204:
                    key = 62;
                    break;
                case 205:
                    key = 179;
                    break;
                case 206:
                    key = 197;
                    break;
                case 207:
                    key = 102;
                    break;
                case 208:
                    key = 233;
                    break;
                case 209:
                    key = 209;
                    break;
                case 210:
                    key = 169;
                    break;
                case 211:
                    key = 159;
                    break;
                case 212:
                    key = 145;
                    break;
                case 213:
                    key = 149;
                    break;
                case 214:
                    key = 57;
                    break;
                case 215:
                    key = 201;
                    break;
                case 216:
                    key = 33;
                    break;
                case 217:
                    key = 101;
                    break;
                case 218:
                    key = 137;
                    break;
                case 219:
                    key = 202;
                    break;
                case 220:
                    key = 240;
                    break;
                case 221:
                    key = 238;
                    break;
                case 222:
                    key = 11;
                    break;
                case 223:
                    key = 44;
                    break;
                case 224:
                    key = 23;
                    break;
                case 225:
                    key = 129;
                    break;
                case 226:
                    key = 148;
                    break;
                case 227:
                    key = 6;
                    break;
                case 228:
                    key = 136;
                    break;
                case 229:
                    key = 183;
                    break;
                case 230:
                    key = 225;
                    break;
                case 231:
                    key = 54;
                    break;
                case 232:
                    key = 144;
                    break;
                case 233:
                    key = 239;
                    break;
                case 234:
                    key = 5;
                    break;
                case 235:
                    key = 53;
                    break;
                case 236:
                    key = 195;
                    break;
                case 237:
                    key = 224;
                    break;
                case 238:
                    key = 199;
                    break;
                case 239:
                    key = 186;
                    break;
                case 240:
                    key = 98;
                    break;
                case 241:
                    key = 89;
                    break;
                case 242:
                    key = 200;
                    break;
                case 243:
                    key = 37;
                    break;
                case 244:
                    key = 122;
                    break;
                case 245:
                    key = 22;
                    break;
                case 246:
                    key = 43;
                    break;
                case 247:
                    key = 124;
                    break;
                case 248:
                    key = 71;
                    break;
                case 249:
                    key = 118;
                    break;
                case 250:
                    key = 49;
                    break;
                case 251:
                    key = 249;
                    break;
                case 252:
                    key = 73;
                    break;
                case 253:
                    key = 212;
                    break;
                case 254:
                    key = 220;
                    break;
                default:
                    key = 158;
                    break;
            }

            // Two running keys come from the offset: one from its low byte and one from its second
            // byte, each minus the table key and wrapped into 0 to 255, so a byte of 10 with key
            // 30 gives 236.
            int digAdd = ((offset & 0xff) - key);
            if (digAdd < 0) {
                digAdd += 256;
            }
            int letAdd = (((offset & 0xffff) >>> 8) - key);
            if (letAdd < 0) {
                letAdd += 256;
            }

            // Even positions use one running key and odd positions the other; after each character
            // its key is rotated right by 3 bits within a byte and mixed with the just-decoded
            // character, so every character depends on those before it at the same parity.
            for (int i=0; i < cs.length; i++) {
                if ((i % 2) == 0) {
                    cs[i] = (char) (cs[i] ^ digAdd);
                    digAdd = ((digAdd >>> 3 | digAdd << 5) ^ cs[i]) & 0xff;
                }
                else {
                    cs[i] = (char) (cs[i] ^ letAdd);
                    letAdd = ((letAdd >>> 3 | letAdd << 5) ^ cs[i]) & 0xff;
                }
            }

            // Interned so that repeated lookups with the same id return the same String instance.
            decodedStrings[id] = new String(cs).intern();
        }
        return decodedStrings[id];
    }
}

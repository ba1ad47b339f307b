/*
 * Arranges table columns under shared header cells, forming a tree in which a group holds plain
 * columns and nested groups and is itself a TableColumn. Each group finds its JTableHeader by
 * climbing parent links to the first group that holds one, and gets its header renderer the same
 * way. Visibility of a plain column is decided by a lazily built map of the table's column
 * identifiers. A column model listener empties that map when columns are added or removed, so the
 * next sizing, index or child query rebuilds it. Size and width queries go to a
 * NestedTableHeaderUIDelegate when the header's UI has one; otherwise they are summed here.
 */
package com.jidesoft.grid;

import com.jidesoft.plaf.DelegateTableHeaderUI;
import com.jidesoft.plaf.NestedTableHeaderUIDelegate;
import com.jidesoft.plaf.TableHeaderUIDelegate;
import com.jidesoft.plaf.basic.BasicCellStyleTableHeaderUIDelegate;

import java.awt.Component;
import java.awt.Dimension;
import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;
import java.util.ArrayList;
import java.util.Enumeration;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Vector;

import javax.swing.JTable;
import javax.swing.event.ChangeEvent;
import javax.swing.event.ListSelectionEvent;
import javax.swing.event.TableColumnModelEvent;
import javax.swing.event.TableColumnModelListener;
import javax.swing.plaf.TableHeaderUI;
import javax.swing.table.JTableHeader;
import javax.swing.table.TableCellRenderer;
import javax.swing.table.TableColumn;

/**
 * A column group that holds table columns and nested column groups under one
 * common header.
 */
public class TableColumnGroup extends TableColumn implements PropertyChangeListener {

    /**
     * This is actually a list of TableColumns and TableColumnGroups.
     */
    protected Vector children;
    /**
     * Added to each visible plain column's width when getSize sums a group's width; nothing in
     * this class changes it from 0.
     */
    protected int columnMargin = 0;
    /**
     * Set only through setParent, which add and remove call when a group is nested or detached;
     * getTableHeader and getHeaderRenderer follow this link upward.
     */
    protected TableColumnGroup parent = null;
    /**
     * Usually set on only one group of the tree; groups without it inherit the header through
     * getParent in getTableHeader.
     */
    JTableHeader tableHeader;
    /**
     * Registered on the table's column model by setTableHeader; only its add and remove callbacks
     * act, and both empty the width cache of this group and every nested group.
     */
    TableColumnModelListener columnModelListener;
    /**
     * Kept so the next setTableHeader call can detach it from the previous header before a new
     * listener is attached.
     */
    private PropertyChangeListener tableListener;
    private String toolTipText;
    private static final long serialVersionUID = 6692294013634571000L;
    /**
     * Built by cacheColumnWidths from the table's column model and used by isColumnVisible as a
     * membership set: a column counts as visible when its identifier is a key here. The stored
     * widths are not read for sizing; getSize uses each column's own width.
     */
    private Map<Object, Integer> columnWidths; // key is column identifier

    /**
     * Delegates to the renderer constructor with a null renderer, so the header renderer is looked
     * up through the parent chain.
     */
    public TableColumnGroup(String headerValue) {
        this((TableCellRenderer) null, headerValue);
    }

    /**
     * No table header is set yet, so the setHeaderValue call returns before touching any header
     * UI. The column model listener is created here so setTableHeader can register it later.
     */
    public TableColumnGroup(TableCellRenderer headerRenderer, String headerValue) {
        setHeaderValue(headerValue);
        setHeaderRenderer(headerRenderer);
        children = new Vector();
        // Column moves, margin changes and selection changes leave the cached identifier set
        // valid, so only additions and removals empty it.
        columnModelListener = new TableColumnModelListener() {
            public void columnAdded(TableColumnModelEvent e) {
                clearColumnMap();
            }

            public void columnRemoved(TableColumnModelEvent e) {
                clearColumnMap();
            }

            public void columnMoved(TableColumnModelEvent e) {
            }

            public void columnMarginChanged(ChangeEvent e) {
            }

            public void columnSelectionChanged(ListSelectionEvent e) {
            }
        };
    }

    /**
     * The header is assigned before setHeaderValue, so a header whose UI uses a cell-style
     * delegate has its cache invalidated right away.
     */
    public TableColumnGroup(JTableHeader tableHeader, String headerValue) {
        this.tableHeader = tableHeader;
        setHeaderValue(headerValue);
        children = new Vector();
    }

    /**
     * Returns this group's own header if set, else the nearest ancestor's; null when no group on
     * the path to the root has one.
     */
    public JTableHeader getTableHeader() {
        if (tableHeader == null) {
            if (getParent() == null) {
                return null;
            } else {
                return getParent().getTableHeader();
            }
        } else {
            return tableHeader;
        }
    }

    /**
     * Detaches both listeners from the old header and its table before switching, so a group is
     * never registered on two headers at once.
     */
    public void setTableHeader(JTableHeader tableHeader) {
        if (this.tableHeader != null) {
            this.tableHeader.removePropertyChangeListener(decodeString(-19468, 24424), tableListener);
            if (this.tableHeader.getTable() != null) {
                this.tableHeader.getTable().getColumnModel().removeColumnModelListener(columnModelListener);
            }
        }
        // Passing null only unregisters; no listeners are attached afterwards.
        this.tableHeader = tableHeader;
        if (this.tableHeader == null) {
            return;
        }

        // The property listener covers a table that is attached to the header after this call:
        // when the watched property fires, the column model listener is added to that table's
        // model.
        tableHeader.addPropertyChangeListener(decodeString(-19468, 24424), tableListener = new PropertyChangeListener() {
            // Compared against each event's property name; computed once when this listener class
            // is initialized.
            private final static String propertyName;

            static {
                char[] chars = "".toCharArray();
                int index = 0;
                do {
                    int mask;
                    switch (index % 7) {
                        case 0: mask = 124; break;
                        case 1: mask = 28; break;
                        case 2: mask = 115; break;
                        case 3: mask = 81; break;
                        case 4: mask = 88; break;
                        case 5: mask = 102; break;
                        default: mask = 29; break;
                    }
                    chars[index] = (char) (chars[index] ^ (109 ^ mask));
                    index++;
                } while (index < chars.length);
                propertyName = new String(chars).intern();
            }

            // Reads the group's current header field rather than the header captured at
            // registration, and stops quietly if either it or its table is null.
            public void propertyChange(PropertyChangeEvent evt) {
                if (propertyName.equals(evt.getPropertyName())) {
                    if (TableColumnGroup.this.tableHeader == null) return;
                    JTable table = TableColumnGroup.this.tableHeader.getTable();
                    if (table == null) return;
                    table.getColumnModel().addColumnModelListener(columnModelListener);
                }
            }
        });

        // Covers a header that already has a table; in that case the column model listener is
        // registered at once.
        JTable table = this.tableHeader.getTable();
        if (table == null) {
            return;
        }
        table.getColumnModel().addColumnModelListener(columnModelListener);
    }

    /**
     * Besides storing the value, it invalidates the cell-style delegate's cache so the header cell
     * is laid out again with the new text.
     */
    public void setHeaderValue(Object headerValue) {
        super.setHeaderValue(headerValue);
        // Only a header set directly on this group is checked; a header inherited from a parent is
        // not invalidated here.
        if (tableHeader == null) {
            return;
        }
        TableHeaderUI headerUI = tableHeader.getUI();
        if (!(headerUI instanceof DelegateTableHeaderUI)) {
            return;
        }
        TableHeaderUIDelegate headerUIDelegate = ((DelegateTableHeaderUI) tableHeader.getUI()).getHeaderUIDelegate();
        if (!(headerUIDelegate instanceof BasicCellStyleTableHeaderUIDelegate)) {
            return;
        }
        ((BasicCellStyleTableHeaderUIDelegate) headerUIDelegate).invalidateCache(true);
    }

    /**
     * With no reachable header, a throwaway JTableHeader is built just to borrow its default
     * renderer.
     */
    protected TableCellRenderer createDefaultHeaderRenderer() {
        JTableHeader tableHeader = getTableHeader();
        if (tableHeader != null)
            return getTableHeader().getDefaultRenderer();
        else
            tableHeader = new JTableHeader();
        return tableHeader.getDefaultRenderer();
    }

    /**
     * Depth-first search that returns the groups from this one down to the group that directly
     * holds the column and shows it, or null if no branch has it. For root holding A, A holding B,
     * and B holding column c, the call on root gives [root, A, B].
     */
    Vector getColumnPath(TableColumn column, Vector path) {
        // This group is appended before checking, so a direct hit returns a path ending in this
        // group.
        path.addElement(this);
        if (children.contains(column) && isColumnVisible(column)) {
            return path;
        }
        // a tableColumnGroup can directly contain a column or nested column groups
        Enumeration e = children.elements();
        while (e.hasMoreElements()) {
            Object o = e.nextElement();
            if (o instanceof TableColumnGroup) {
                TableColumnGroup group = (TableColumnGroup) o;
                // Each branch gets a clone of the path so far, so groups added by a branch that
                // fails do not leak into the next sibling's path.
                Vector cp = group.getColumnPath(column, (Vector) path.clone());
                if (cp != null) {
                    return cp;
                }
            }
        }
        return null;
    }

    /**
     * A group with no renderer of its own uses the nearest ancestor's renderer; null is returned
     * only when none up to the root has one.
     */
    @Override
    public TableCellRenderer getHeaderRenderer() {
        TableCellRenderer headerRenderer = super.getHeaderRenderer();
        if (headerRenderer == null && getParent() != null)
            return getParent().getHeaderRenderer();
        return headerRenderer;
    }

    /**
     * When no renderer is found in the parent chain, falls back to the default renderer of the
     * reachable table header, so a header must be reachable in that case.
     */
    public TableCellRenderer getDefaultHeaderRenderer() {
        TableCellRenderer headerRenderer = getHeaderRenderer();
        if (headerRenderer == null)
            headerRenderer = getTableHeader().getDefaultRenderer();
        return headerRenderer;
    }

    /**
     * Width is the total width of everything under the group; height is the preferred height of
     * the group's own header cell.
     */
    public Dimension getSize(JTable table) {
        // A nested header whose UI delegate is a NestedTableHeaderUIDelegate measures the group
        // itself, and the summing below is skipped.
        if (getTableHeader() instanceof NestedTableHeader && getTableHeader().getUI() instanceof DelegateTableHeaderUI && ((DelegateTableHeaderUI) getTableHeader().getUI()).getHeaderUIDelegate() instanceof NestedTableHeaderUIDelegate) {
            return ((NestedTableHeaderUIDelegate) ((DelegateTableHeaderUI) getTableHeader().getUI()).getHeaderUIDelegate()).getSize(this);
        }
        // Nested groups add their own getSize width recursively. Example: visible columns of
        // widths 75 and 100 with a margin of 0 give 175; with a margin of 2 they give 179.
        int width = 0;

        Enumeration enumeration = children.elements();
        // Filling the cache first makes isColumnVisible below a map lookup rather than a column
        // model query for each child.
        cacheColumnWidths(table);
        while (enumeration.hasMoreElements()) {
            Object value = enumeration.nextElement();
            if (value instanceof TableColumnGroup) {
                TableColumnGroup group = (TableColumnGroup) value;
                width += group.getSize(table).width;
            }
            else if (value instanceof TableColumn) {
                // Hidden plain columns contribute nothing, not even the margin.
                if (this.isColumnVisible((TableColumn) value)) {
                    TableColumn column = (TableColumn) value;
                    width += column.getWidth() + columnMargin;
                }
            }
        }

        // Row 0 and column -1 are passed to the renderer, since the group cell belongs to no real
        // table cell.
        TableCellRenderer defaultHeaderRenderer = getDefaultHeaderRenderer();
        Component c = defaultHeaderRenderer.getTableCellRendererComponent(table, getHeaderValue(), false, false, 0, -1);
        int height = c.getPreferredSize().height;
        return new Dimension(width, height);
    }

    /**
     * Same delegate check as getSize; otherwise the width is the preferred width of the group's
     * rendered header cell alone, ignoring its children.
     */
    int getPreferredWidth(JTable table) {
        Component c;
        if (getTableHeader() instanceof NestedTableHeader && getTableHeader().getUI() instanceof DelegateTableHeaderUI && ((DelegateTableHeaderUI) getTableHeader().getUI()).getHeaderUIDelegate() instanceof NestedTableHeaderUIDelegate) {
            return ((NestedTableHeaderUIDelegate) ((DelegateTableHeaderUI) getTableHeader().getUI()).getHeaderUIDelegate()).getPreferredWidth(this);
        } else {
            TableCellRenderer defaultHeaderRenderer = getDefaultHeaderRenderer();
            c = defaultHeaderRenderer.getTableCellRendererComponent(table, getHeaderValue(), false, false, 0, -1);
        }
        return (int) c.getPreferredSize().getWidth();
    }

    /**
     * Runs only while the cache is empty and a table exists; later calls keep the first snapshot
     * until clearColumnMap empties it.
     */
    private void cacheColumnWidths(JTable table) {
        if (columnWidths == null && table != null) {
            columnWidths = new HashMap<Object, Integer>();
            // Every column in the model becomes a key, so columns absent from the model, hidden
            // through the chooser, are treated as not visible.
            for (int i = table.getColumnModel().getColumnCount() - 1; i >= 0; i--) {
                TableColumn column = table.getColumnModel().getColumn(i);
                columnWidths.put(column.getIdentifier(), column.getWidth());
            }
        }
    }

    /**
     * Recursion reaches every nested group, so each one rebuilds its own cache on next use.
     */
    void clearColumnMap() {
        columnWidths = null;
        Enumeration enumeration = children.elements();
        while (enumeration.hasMoreElements()) {
            Object value = enumeration.nextElement();
            if (value instanceof TableColumnGroup) {
                TableColumnGroup group = (TableColumnGroup) value;
                group.clearColumnMap();
            }
        }
    }

    public TableColumnGroup getParent() {
        return parent;
    }

    /**
     * View index of the leftmost visible column under this group, or -1 if none is shown or no
     * table is reachable.
     */
    public int getColumnIndex() {
        return getMinColumnIndex(this);
    }

    /**
     * View index of the rightmost visible column under this group, or -1 if none is shown.
     */
    public int getLastColumnIndex() {
        return getMaxColumnIndex(this);
    }

    /**
     * The table comes from this group's header even when recursing into a nested group. Model
     * indices are turned into view indices; a column not in the view yields -1 and is skipped.
     * Example: children at view indices 3, -1 and 1 give 1.
     */
    protected int getMinColumnIndex(TableColumnGroup tableColumnGroup) {
        final List groupChildren = tableColumnGroup.getChildren();
        int min = Integer.MAX_VALUE;
        JTableHeader tableHeader = getTableHeader();
        JTable table = null;
        if (tableHeader != null)
            table = tableHeader.getTable();
        if (table != null) {
            // getChildren has already dropped hidden plain columns, so only visible ones and
            // nested groups are examined.
            int i = groupChildren.size() - 1;
            while (i >= 0) {
                Object value = groupChildren.get(i);
                int minIndex;
                if (value instanceof TableColumnGroup)
                    minIndex = getMinColumnIndex((TableColumnGroup) value);
                else if (value instanceof TableColumn)
                    minIndex = table.convertColumnIndexToView(((TableColumn) value).getModelIndex());
                else
                    minIndex = Integer.MAX_VALUE;
                // columns not shown in the view (-1) are skipped
                if (minIndex < min && minIndex != -1)
                    min = minIndex;
                i--;
            }
        }
        // No shown column, or no table, ends at the sentinel, which is reported as -1.
        if (min == Integer.MAX_VALUE)
            min = -1;
        return min;
    }

    /**
     * Starts at -1, so columns missing from the view (-1) never raise the result and an empty
     * group gives -1.
     */
    protected int getMaxColumnIndex(TableColumnGroup tableColumnGroup) {
        final List groupChildren = tableColumnGroup.getChildren();
        int max = -1;
        JTableHeader tableHeader = getTableHeader();
        JTable table = null;
        if (tableHeader != null)
            table = tableHeader.getTable();
        if (table != null) {
            int i = groupChildren.size() - 1;
            while (i >= 0) {
                Object value = groupChildren.get(i);
                int maxIndex;
                if (value instanceof TableColumnGroup)
                    maxIndex = getMaxColumnIndex((TableColumnGroup) value);
                else if (value instanceof TableColumn)
                    maxIndex = table.convertColumnIndexToView(((TableColumn) value).getModelIndex());
                else
                    maxIndex = -1;
                if (maxIndex > max)
                    max = maxIndex;
                i--;
            }
        }
        return max;
    }

    protected void setParent(TableColumnGroup parent) {
        this.parent = parent;
    }

    /**
     * Returns a new list each time, so callers can change it without touching the group. Hidden
     * plain columns are left out; nested groups and other objects are kept whatever their
     * contents.
     */
    public List getChildren() {
        List columns = new ArrayList();
        // Fills the visibility cache first so the filter below works from one snapshot of the
        // column model.
        if (getTableHeader() != null) {
            cacheColumnWidths(getTableHeader().getTable());
        }

        Enumeration enumeration = children.elements();
        while (enumeration.hasMoreElements()) {
            Object value = enumeration.nextElement();
            if (value instanceof TableColumn) {
                // Groups pass this check even though they are TableColumns; only plain columns are
                // tested for visibility.
                if (!(value instanceof TableColumnGroup) && !isColumnVisible((TableColumn) value)) {
                    continue;
                }
                columns.add(value);
            }
            else {
                columns.add(value);
            }
        }
        return columns;
    }

    /**
     * Counts the same entries that getChildren would return, without building the list.
     */
    public int getChildCount() {
        // Starts from the full count and subtracts each hidden plain column.
        int visibleCount = children.size();
        if (getTableHeader() != null) {
            cacheColumnWidths(getTableHeader().getTable());
        }
        for (int i = 0; i < children.size(); i++) {
            Object o = children.get(i);
            if (o instanceof TableColumn) {
                if (!(o instanceof TableColumnGroup) && !isColumnVisible((TableColumn) o)) {
                    visibleCount--;
                }
            }
        }
        return visibleCount;
    }

    /**
     * Without a cache, the answer comes from TableColumnChooser on the header's column model, and
     * every column counts as visible when no header is reachable.
     */
    protected boolean isColumnVisible(TableColumn column) {
        if (columnWidths == null) {
            JTableHeader tableHeader = getTableHeader();
            if (tableHeader == null) {
                return true;
            }
            return TableColumnChooser.isVisibleColumn(tableHeader.getColumnModel(), column);
        }
        // With a cache, visibility means the identifier was in the column model when the cache was
        // built; a null identifier matches only a column whose identifier was also null.
        return columnWidths.get(column.getIdentifier()) != null;
    }

    /**
     * Add a column or column group into the column group.
     *
     * @param tableColumn could be a TableColumn or a TableColumnGroup
     */
    public void add(Object tableColumn) {
        // Null is ignored. The Vector keeps duplicates, so adding the same object twice stores it
        // twice and, for a plain column, registers this group as its listener twice.
        if (tableColumn == null) {
            return;
        }
        // A nested group gets this group as parent so header and renderer lookups can climb
        // through it.
        if (tableColumn instanceof TableColumnGroup) {
            ((TableColumnGroup) tableColumn).setParent(this);
            children.add(tableColumn);
        }
        else {
            // Listening to the plain column lets propertyChange re-key the width cache when the
            // watched property changes.
            if (tableColumn instanceof TableColumn) {
                ((TableColumn) tableColumn).addPropertyChangeListener(this);
            }
            children.add(tableColumn);
        }
        // A NestedTableHeader is told about the change so it can rebuild its group layout.
        JTableHeader tableHeader = getTableHeader();
        if (tableHeader instanceof NestedTableHeader) {
            ((NestedTableHeader) tableHeader).columnGroupsChanged();
        }
    }

    /**
     * Undoes add: a group loses its parent link, a plain column loses this listener, and the
     * Vector drops the first matching entry.
     */
    public void remove(Object tableColumn) {
        if (tableColumn == null) {
            return;
        }
        if (tableColumn instanceof TableColumnGroup) {
            ((TableColumnGroup) tableColumn).setParent(null);
            children.remove(tableColumn);
        }
        else {
            if (tableColumn instanceof TableColumn) {
                ((TableColumn) tableColumn).removePropertyChangeListener(this);
            }
            children.remove(tableColumn);
        }
        JTableHeader tableHeader = getTableHeader();
        if (tableHeader instanceof NestedTableHeader) {
            ((NestedTableHeader) tableHeader).columnGroupsChanged();
        }
    }

    /**
     * Detaches every child the way remove does, then empties the list and notifies the header
     * once.
     */
    void clearChildren() {
        if (children == null) {
            return;
        }
        for (Object tableColumn : children) {
            if (tableColumn instanceof TableColumnGroup) {
                ((TableColumnGroup) tableColumn).setParent(null);
            }
            else if (tableColumn instanceof TableColumn) {
                ((TableColumn) tableColumn).removePropertyChangeListener(this);
            }
        }
        children.clear();
        JTableHeader tableHeader = getTableHeader();
        if (tableHeader instanceof NestedTableHeader) {
            ((NestedTableHeader) tableHeader).columnGroupsChanged();
        }
    }

    /**
     * When the watched property of a child column changes, the cached entry moves from the event's
     * old value to its new value, so the column stays visible in the cache.
     */
    public void propertyChange(PropertyChangeEvent evt) {
        if (decodeString(-19467 , 11531).equals(evt.getPropertyName())) {
            // Nothing to move while the cache is empty; it will be rebuilt from the current model
            // later.
            if (columnWidths == null) {
                return;
            }
            // If the old key had no entry, null is stored under the new key, and isColumnVisible
            // then treats that column as hidden.
            Integer width = columnWidths.get(evt.getOldValue());
            columnWidths.remove(evt.getOldValue());
            columnWidths.put(evt.getNewValue(), width);
        }
    }

    /**
     * Gets the tool tip text of this column group.
     *
     * @return the tool tip text.
     */
    public String getToolTipText() {
        return toolTipText;
    }

    /**
     * Sets the tool tip of this column group.
     *
     * @param toolTipText the tool tip text value.
     */
    public void setToolTipText(String toolTipText) {
        this.toolTipText = toolTipText;
    }

    /**
     * Two slots each; decodedStrings caches decodeString results by slot so each slot is decoded
     * at most once.
     */
    private final static String[] encodedStrings;
    private final static String[] decodedStrings;

    static {
        // Splits the packed text into parts: the first part is five characters long and each part
        // is XOR-transformed before being stored.
        String[] strings = new String[2];
        int count = 0;
        String packed = "";
        int packedLength = packed.length();
        int partLength = 5;
        int position = -1;
        while (true) {
            position++;
            char[] chars = packed.substring(position, position + partLength).toCharArray();
            int index = 0;
            do {
                int mask;
                switch (index % 7) {
                    case 0: mask = 55; break;
                    case 1: mask = 126; break;
                    case 2: mask = 73; break;
                    case 3: mask = 48; break;
                    case 4: mask = 6; break;
                    case 5: mask = 122; break;
                    default: mask = 78; break;
                }
                chars[index] = (char) (chars[index] ^ (52 ^ mask));
                index++;
            } while (index < chars.length);
            strings[count++] = new String(chars).intern();
            position += partLength;
            if (position >= packedLength) {
                break;
            }
            // each following part is preceded by its length
            partLength = packed.charAt(position);
        }
        encodedStrings = strings;
        decodedStrings = new String[2];
    }

    /**
     * Decodes one of the encoded strings and caches the result.
     */
    private static String decodeString(int key, int initVector) {
        // The key is turned into a slot number by XOR and a 16-bit mask; it must yield 0 or 1 to
        // fit the two-slot arrays.
        int index = (key ^ 0xFFFFB3F4) & 0xFFFF;
        // Decoding happens only on first use of a slot; later calls return the interned cached
        // string.
        if (decodedStrings[index] == null) {
            char[] buf = encodedStrings[index].toCharArray();
            int seed;
            switch (buf[0] & 0xff) {
                case 0: seed = 95; break;
                case 1: seed = 169; break;
                case 2: seed = 200; break;
                case 3: seed = 143; break;
                case 4: seed = 225; break;
                case 5: seed = 21; break;
                case 6: seed = 57; break;
                case 7: seed = 51; break;
                case 8: seed = 138; break;
                case 9: seed = 64; break;
                case 10: seed = 233; break;
                case 11: seed = 123; break;
                case 12: seed = 199; break;
                case 13: seed = 106; break;
                case 14: seed = 50; break;
                case 15: seed = 89; break;
                case 16: seed = 42; break;
                case 17: seed = 137; break;
                case 18: seed = 101; break;
                case 19: seed = 184; break;
                case 20: seed = 12; break;
                case 21: seed = 81; break;
                case 22: seed = 61; break;
                case 23: seed = 204; break;
                case 24: seed = 69; break;
                case 25: seed = 100; break;
                case 26: seed = 132; break;
                case 27: seed = 33; break;
                case 28: seed = 2; break;
                case 29: seed = 119; break;
                case 30: seed = 228; break;
                case 31: seed = 36; break;
                case 32: seed = 27; break;
                case 33: seed = 79; break;
                case 34: seed = 78; break;
                case 35: seed = 160; break;
                case 36: seed = 32; break;
                case 37: seed = 223; break;
                case 38: seed = 90; break;
                case 39: seed = 48; break;
                case 40: seed = 154; break;
                case 41: seed = 183; break;
                case 42: seed = 1; break;
                case 43: seed = 226; break;
                case 44: seed = 234; break;
                case 45: seed = 173; break;
                case 46: seed = 205; break;
                case 47: seed = 198; break;
                case 48: seed = 80; break;
                case 49: seed = 246; break;
                case 50: seed = 232; break;
                case 51: seed = 134; break;
                case 52: seed = 56; break;
                case 53: seed = 29; break;
                case 54: seed = 194; break;
                case 55: seed = 45; break;
                case 56: seed = 208; break;
                case 57: seed = 203; break;
                case 58: seed = 178; break;
                case 59: seed = 155; break;
                case 60: seed = 164; break;
                case 61: seed = 112; break;
                case 62: seed = 62; break;
                case 63: seed = 39; break;
                case 64: seed = 44; break;
                case 65: seed = 75; break;
                case 66: seed = 129; break;
                case 67: seed = 23; break;
                case 68: seed = 107; break;
                case 69: seed = 186; break;
                case 70: seed = 102; break;
                case 71: seed = 140; break;
                case 72: seed = 58; break;
                case 73: seed = 190; break;
                case 74: seed = 85; break;
                case 75: seed = 82; break;
                case 76: seed = 71; break;
                case 77: seed = 52; break;
                case 78: seed = 122; break;
                case 79: seed = 177; break;
                case 80: seed = 99; break;
                case 81: seed = 91; break;
                case 82: seed = 206; break;
                case 83: seed = 248; break;
                case 84: seed = 110; break;
                case 85: seed = 73; break;
                case 86: seed = 211; break;
                case 87: seed = 9; break;
                case 88: seed = 59; break;
                case 89: seed = 3; break;
                case 90: seed = 180; break;
                case 91: seed = 215; break;
                case 92: seed = 66; break;
                case 93: seed = 128; break;
                case 94: seed = 157; break;
                case 95: seed = 55; break;
                case 96: seed = 35; break;
                case 97: seed = 8; break;
                case 98: seed = 217; break;
                case 99: seed = 144; break;
                case 100: seed = 25; break;
                case 101: seed = 17; break;
                case 102: seed = 96; break;
                case 103: seed = 150; break;
                case 104: seed = 182; break;
                case 105: seed = 20; break;
                case 106: seed = 118; break;
                case 107: seed = 149; break;
                case 108: seed = 229; break;
                case 109: seed = 214; break;
                case 110: seed = 165; break;
                case 111: seed = 188; break;
                case 112: seed = 121; break;
                case 113: seed = 197; break;
                case 114: seed = 120; break;
                case 115: seed = 175; break;
                case 116: seed = 131; break;
                case 117: seed = 103; break;
                case 118: seed = 170; break;
                case 119: seed = 168; break;
                case 120: seed = 252; break;
                case 121: seed = 136; break;
                case 122: seed = 240; break;
                case 123: seed = 221; break;
                case 124: seed = 245; break;
                case 125: seed = 237; break;
                case 126: seed = 163; break;
                case 127: seed = 4; break;
                case 128: seed = 94; break;
                case 129: seed = 171; break;
                case 130: seed = 159; break;
                case 131: seed = 247; break;
                case 132: seed = 156; break;
                case 133: seed = 116; break;
                case 134: seed = 216; break;
                case 135: seed = 220; break;
                case 136: seed = 114; break;
                case 137: seed = 179; break;
                case 138: seed = 172; break;
                case 139: seed = 230; break;
                case 140: seed = 15; break;
                case 141: seed = 192; break;
                case 142: seed = 224; break;
                case 143: seed = 249; break;
                case 144: seed = 162; break;
                case 145: seed = 213; break;
                case 146: seed = 34; break;
                case 147: seed = 18; break;
                case 148: seed = 167; break;
                case 149: seed = 22; break;
                case 150: seed = 65; break;
                case 151: seed = 97; break;
                case 152: seed = 253; break;
                case 153: seed = 201; break;
                case 154: seed = 54; break;
                case 155: seed = 83; break;
                case 156: seed = 195; break;
                case 157: seed = 60; break;
                case 158: seed = 31; break;
                case 159: seed = 87; break;
                case 160: seed = 133; break;
                case 161: seed = 147; break;
                case 162: seed = 43; break;
                case 163: seed = 142; break;
                case 164: seed = 126; break;
                case 165: seed = 239; break;
                case 166: seed = 125; break;
                case 167: seed = 235; break;
                case 168: seed = 46; break;
                case 169: seed = 251; break;
                case 170: seed = 181; break;
                case 171: seed = 207; break;
                case 172: seed = 189; break;
                case 173: seed = 212; break;
                case 174: seed = 98; break;
                case 175: seed = 105; break;
                case 176: seed = 209; break;
                case 177: seed = 111; break;
                case 178: seed = 127; break;
                case 179: seed = 158; break;
                case 180: seed = 7; break;
                case 181: seed = 254; break;
                case 182: seed = 63; break;
                case 183: seed = 141; break;
                case 184: seed = 145; break;
                case 185: seed = 151; break;
                case 186: seed = 47; break;
                case 187: seed = 41; break;
                case 188: seed = 255; break;
                case 189: seed = 241; break;
                case 190: seed = 130; break;
                case 191: seed = 243; break;
                case 192: seed = 238; break;
                case 193: seed = 5; break;
                case 194: seed = 0; break;
                case 195: seed = 28; break;
                case 196: seed = 135; break;
                case 197: seed = 72; break;
                case 198: seed = 26; break;
                case 199: seed = 6; break;
                case 200: seed = 115; break;
                case 201: seed = 227; break;
                case 202: seed = 202; break;
                case 203: seed = 187; break;
                case 204: seed = 152; break;
                case 205: seed = 88; break;
                case 206: seed = 76; break;
                case 207: seed = 153; break;
                case 208: seed = 218; break;
                case 209: seed = 68; break;
                case 210: seed = 139; break;
                case 211: seed = 16; break;
                case 212: seed = 38; break;
                case 213: seed = 231; break;
                case 214: seed = 104; break;
                case 215: seed = 74; break;
                case 216: seed = 30; break;
                case 217: seed = 93; break;
                case 218: seed = 148; break;
                case 219: seed = 13; break;
                case 220: seed = 109; break;
                case 221: seed = 124; break;
                case 222: seed = 210; break;
                case 223: seed = 174; break;
                case 224: seed = 49; break;
                case 225: seed = 219; break;
                case 226: seed = 67; break;
                case 227: seed = 222; break;
                case 228: seed = 19; break;
                case 229: seed = 24; break;
                case 230: seed = 77; break;
                case 231: seed = 86; break;
                case 232: seed = 108; break;
                case 233: seed = 166; break;
                case 234: seed = 250; break;
                case 235: seed = 176; break;
                case 236: seed = 37; break;
                case 237: seed = 92; break;
                case 238: seed = 193; break;
                case 239: seed = 242; break;
                case 240: seed = 11; break;
                case 241: seed = 10; break;
                case 242: seed = 185; break;
                case 243: seed = 53; break;
                case 244: seed = 161; break;
                case 245: seed = 146; break;
                case 246: seed = 40; break;
                case 247: seed = 191; break;
                case 248: seed = 14; break;
                case 249: seed = 113; break;
                case 250: seed = 196; break;
                case 251: seed = 244; break;
                case 252: seed = 70; break;
                case 253: seed = 84; break;
                case 254: seed = 236; break;
                default: seed = 117; break;
            }
            // Two separate 8-bit keys come from the low and high bytes of initVector, each offset
            // by the seed chosen from the first character and wrapped into 0 to 255.
            int evenKey = (initVector & 0xff) - seed;
            if (evenKey < 0) {
                evenKey += 256;
            }
            int oddKey = ((initVector & 0xffff) >>> 8) - seed;
            if (oddKey < 0) {
                oddKey += 256;
            }
            // Even and odd positions use their own key; after each character the key is rotated by
            // three bits within a byte and mixed with the decoded character, so each output
            // depends on all earlier ones.
            for (int i = 0; i < buf.length; i++) {
                if (i % 2 == 0) {
                    buf[i] = (char) (buf[i] ^ evenKey);
                    evenKey = ((evenKey >>> 3 | evenKey << 5) ^ buf[i]) & 0xff;
                } else {
                    buf[i] = (char) (buf[i] ^ oddKey);
                    oddKey = ((oddKey >>> 3 | oddKey << 5) ^ buf[i]) & 0xff;
                }
            }
            // Interning makes repeated lookups return the same String instance.
            decodedStrings[index] = new String(buf).intern();
        }
        return decodedStrings[index];
    }
}

package com.jidesoft.grid;

import java.util.ArrayList;
import java.util.List;

import javax.swing.table.AbstractTableModel;

/**
 * A table model that shows the rows of a tree in order: each top-level row and, below an expanded
 * row, its children. It refreshes when rows are added, removed, expanded or collapsed. Subclasses
 * give the columns and the cell values.
 *
 * @param <T> the type of the rows
 */
public abstract class TreeTableModel<T extends Row> extends AbstractTableModel implements ITreeTableModel<T>,
        IExpandableTreeTableModel {
    private final RootExpandableRow root = new RootExpandableRow(this);

    private final List<T> rows = new ArrayList<T>();

    /**
     * @param rows the top-level rows
     */
    public TreeTableModel(List<? extends T> rows) {
        root.addChildren(0, rows);
    }

    public Object getRoot() {
        return root;
    }

    public T getRowAt(int rowIndex) {
        return rows.get(rowIndex);
    }

    public int getRowCount() {
        return rows.size();
    }

    public int getRowIndex(Row row) {
        return rows.indexOf(row);
    }

    void refresh() {
        rows.clear();
        addShownRows(root);
        fireTableDataChanged();
    }

    @SuppressWarnings("unchecked")
    private void addShownRows(Expandable parent) {
        for (int i = 0; i < parent.getChildrenCount(); i++) {
            Row row = parent.getChildAt(i);
            rows.add((T) row);
            if (row instanceof Expandable && ((Expandable) row).isExpanded()) {
                addShownRows((Expandable) row);
            }
        }
    }
}

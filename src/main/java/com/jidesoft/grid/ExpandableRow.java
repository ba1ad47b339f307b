/*
 * Holds a tree row's ordered children and expanded flag, keeping each child's parent set to it;
 * every add, remove or flag change calls treeChanged, which climbs ExpandableRow parents up to
 * RootExpandableRow, whose override refreshes its TreeTableModel.
 */
package com.jidesoft.grid;

import java.util.ArrayList;
import java.util.List;

/**
 * A row with child rows and an expanded flag. A change of its children or of the flag is passed up
 * to the root, which refreshes the tree table model.
 */
public class ExpandableRow implements Row, Expandable {
    private Expandable parent;

    private final List<Row> children = new ArrayList<Row>();

    private boolean expanded;

    public Expandable getParent() {
        return parent;
    }

    public void setParent(Expandable parent) {
        this.parent = parent;
    }

    public int getChildrenCount() {
        return children.size();
    }

    public Row getChildAt(int index) {
        return children.get(index);
    }

    public int getChildIndex(Row child) {
        return children.indexOf(child);
    }

    public void addChildren(int index, List<? extends Row> rows) {
        // All rows go in before any parent is set, and treeChanged runs once after the loop.
        children.addAll(index, rows);
        for (Row row : rows) {
            row.setParent(this);
        }
        treeChanged();
    }

    public void removeChildren(List<? extends Row> rows) {
        for (Row row : rows) {
            // Only rows that were children lose their parent.
            if (children.remove(row)) {
                row.setParent(null);
            }
        }
        treeChanged();
    }

    public boolean isExpanded() {
        return expanded;
    }

    public void setExpanded(boolean expanded) {
        this.expanded = expanded;
        treeChanged();
    }

    public int getLevel() {
        // No parent gives -1, so the root is -1, a top-level row 0, its children 1.
        return parent == null ? -1 : parent.getLevel() + 1;
    }

    public boolean hasChildren() {
        return !children.isEmpty();
    }

    public Row getNextSibling() {
        return getSibling(1);
    }

    public Row getPreviousSibling() {
        return getSibling(-1);
    }

    private Row getSibling(int offset) {
        // Without a parent the index is -1, so the range check fails before parent is read; for
        // the child at index 2, offset -1 gives 1.
        int index = parent == null ? -1 : parent.getChildIndex(this) + offset;
        return index >= 0 && index < parent.getChildrenCount() ? parent.getChildAt(index) : null;
    }

    /**
     * Tells the parent that the tree below it changed.
     */
    protected void treeChanged() {
        if (parent instanceof ExpandableRow) {
            ((ExpandableRow) parent).treeChanged();
        }
    }
}

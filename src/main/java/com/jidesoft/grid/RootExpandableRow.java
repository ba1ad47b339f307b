package com.jidesoft.grid;

/**
 * The invisible root row of a tree table model: the parent of the top-level rows. It refreshes the
 * model whenever the tree below it changes.
 */
public class RootExpandableRow extends ExpandableRow {
    private final TreeTableModel<?> model;

    public RootExpandableRow(TreeTableModel<?> model) {
        this.model = model;
    }

    @Override
    protected void treeChanged() {
        model.refresh();
    }
}

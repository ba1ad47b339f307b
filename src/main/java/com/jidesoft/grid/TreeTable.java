package com.jidesoft.grid;

/**
 * A table that shows the rows of a tree, through a {@link TreeTableModel}.
 */
public class TreeTable extends CategorizedTable {
    public TreeTable(TreeTableModel<?> model) {
        super(model);
    }
}

package com.jidesoft.grid;

/**
 * A table model whose rows are the shown rows of a tree.
 */
public interface IExpandableTreeTableModel {
    /**
     * @return the index of the row among the shown rows, or -1.
     */
    int getRowIndex(Row row);
}

package com.jidesoft.grid;

/**
 * A table model over a tree of rows.
 *
 * @param <T> the type of the rows
 */
public interface ITreeTableModel<T extends Row> {
    /**
     * @return the node holding the top-level rows.
     */
    Object getRoot();

    T getRowAt(int rowIndex);
}

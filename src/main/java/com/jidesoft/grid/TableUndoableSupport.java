package com.jidesoft.grid;

import java.util.Vector;

/**
 * A table model whose changes can be undone and redone.
 */
public interface TableUndoableSupport {
    /**
     * Starts a group of changes.
     *
     * @param undoRedo true when the changes come from an undo or redo
     */
    void beginCompoundEdit(boolean undoRedo);

    void endCompoundEdit();

    void undoableUpdateCell(int row, int column, Object value);

    void undoableInsertRow(int row, Vector<Object> rowData);

    void undoableRemoveRow(int row);

    void undoableUpdateRow(int row, Vector<Object> rowData);
}

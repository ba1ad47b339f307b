package com.jidesoft.list;

/**
 * A list model whose changes can be undone and redone through {@link UndoableListDataEvent}s.
 */
public interface ListUndoableSupport {
    void beginCompoundEdit(boolean isUndoRedo);

    void endCompoundEdit();

    void undoableInsertElementAt(Object element, int index);

    void undoableRemoveElementAt(int index);

    void undoableSetElementAt(Object element, int index);
}

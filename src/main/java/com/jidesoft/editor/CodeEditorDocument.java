package com.jidesoft.editor;

import javax.swing.event.UndoableEditEvent;
import javax.swing.text.PlainDocument;
import javax.swing.undo.CompoundEdit;

/**
 * The document of a <code>CodeEditor</code>. The edits made between {@link #beginCompoundEdit()} and the matching
 * {@link #endCompoundEdit()} reach the undoable edit listeners as one edit.
 */
public class CodeEditorDocument extends PlainDocument {
    private CompoundEdit compoundEdit;

    private int compoundEditDepth;

    /**
     * Starts grouping the edits into one. The calls nest: the outermost pair makes the edit.
     */
    public void beginCompoundEdit() {
        if (compoundEditDepth++ == 0) {
            compoundEdit = new CompoundEdit();
        }
    }

    /**
     * Ends grouping the edits. An end without a begin is ignored.
     */
    public void endCompoundEdit() {
        if (compoundEditDepth == 0 || --compoundEditDepth > 0) {
            return;
        }
        CompoundEdit edit = compoundEdit;
        compoundEdit = null;
        edit.end();
        if (edit.isSignificant()) {
            super.fireUndoableEditUpdate(new UndoableEditEvent(this, edit));
        }
    }

    @Override
    protected void fireUndoableEditUpdate(UndoableEditEvent e) {
        if (compoundEdit != null) {
            compoundEdit.addEdit(e.getEdit());
        }
        else {
            super.fireUndoableEditUpdate(e);
        }
    }
}

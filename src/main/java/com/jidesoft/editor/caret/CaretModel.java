package com.jidesoft.editor.caret;

import com.jidesoft.editor.CodeEditor;

import javax.swing.text.BadLocationException;
import javax.swing.text.Position;

/**
 * The caret of a <code>CodeEditor</code>. The caret offset follows the edits made to the document.
 */
public class CaretModel {
    private final CodeEditor editor;

    private Position position;

    public CaretModel(CodeEditor editor) {
        this.editor = editor;
        setOffset(0);
    }

    public int getOffset() {
        return position.getOffset();
    }

    /**
     * Moves the caret. The offset is kept inside the document.
     *
     * @param offset the new caret offset
     */
    public void setOffset(int offset) {
        try {
            position = editor.getDocument().createPosition(Math.max(0, Math.min(offset, editor.getDocumentLength())));
        }
        catch (BadLocationException e) {
            throw new IllegalStateException(e);
        }
        editor.getPainter().repaint();
    }

    public CaretPosition getViewPosition() {
        return editor.offsetToViewPosition(getOffset());
    }

    public CaretPosition getModelPosition() {
        return editor.viewToModelPosition(getViewPosition());
    }
}

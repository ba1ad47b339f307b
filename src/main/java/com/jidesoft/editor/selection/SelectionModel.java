package com.jidesoft.editor.selection;

import com.jidesoft.editor.caret.CaretPosition;

/**
 * The selection of a <code>CodeEditor</code>, as offsets and, in column selection mode, as view positions.
 */
public interface SelectionModel {
    int getSelectionStart();

    int getSelectionEnd();

    int getSelectionStartLine();

    int getSelectionEndLine();

    CaretPosition getSelectionStartViewPosition();

    CaretPosition getSelectionEndViewPosition();

    /**
     * @return the document offset of the offset in the selected text, -1 if it is outside the text or in padding
     */
    int offsetInSelectionToOffsetInDocument(int offsetInSelection);

    /**
     * @return the offset in the selected text of the document offset, -1 if it is not selected
     */
    int offsetInDocumentToOffsetInSelection(int offsetInDocument);

    String getSelectedText();

    void setSelection(int start, int end);

    void setSelection(CaretPosition startPosition, CaretPosition endPosition);

    void clearSelection();

    boolean hasSelection();

    boolean isColumnSelectionMode();

    void setColumnSelectionMode(boolean columnSelectionMode);

    void addSelectionListener(SelectionListener l);

    void removeSelectionListener(SelectionListener l);

    SelectionListener[] getSelectionListeners();
}

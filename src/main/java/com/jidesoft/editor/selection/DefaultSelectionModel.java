/*
 * Tracks a selection in a CodeEditor as two document offsets, selectionStart and selectionEnd,
 * which may be in either order, and notifies SelectionListeners when a setter changes them. Line
 * numbers for the two ends are computed lazily and cached, and every setter that changes an end
 * resets its cache to -1. In column selection mode the selection is a rectangle. Its left and
 * right columns come from stored view positions when both are present, or else from the two
 * offsets and the caret's view column. getSelectedText and the two offset-mapping methods all walk
 * the lines from the upper end to the lower end using that same rule. When start equals end the
 * model reports no selection, and the start and end getters fall back to the caret.
 */
package com.jidesoft.editor.selection;

import com.jidesoft.editor.CodeEditor;
import com.jidesoft.editor.caret.CaretPosition;

import javax.swing.event.EventListenerList;
import javax.swing.text.Element;

/**
 * This is a default implement of <code>SelectionModel</code>. It keeps the <code>selectionStart</code> and
 * <code>selectionEnd</code> offsets of a <code>CodeEditor</code> and notifies the registered listeners when they are
 * changed.
 */
public class DefaultSelectionModel implements SelectionModel {

    /**
     * Holds the SelectionListener registrations; fireSelectionChanged reads its flat array of
     * class and listener pairs.
     */
    private EventListenerList listeners = new EventListenerList();

    /**
     * Position in the text where the selection begins.
     */
    private int selectionStart;

    /**
     * Position in the text where the selection ends.
     */
    private int selectionEnd;

    /**
     * Zero-based line of selectionStart, or -1 when it must be recomputed with
     * editor.getLineNumber; each change to selectionStart resets it.
     */
    private int cachedStartLine = -1;

    private int cachedEndLine = -1;
    
    /**
     * View position of the selection start. It is set by setSelection with CaretPosition
     * arguments, or by setSelection with offsets in column mode. When this or endViewPosition is
     * null, column-mode code derives the columns from the offsets instead.
     */
    private CaretPosition startViewPosition;

    private CaretPosition endViewPosition;
    
    /**
     * When true, the selection is treated as a rectangle of columns across lines rather than a
     * contiguous range of text.
     */
    private boolean columnSelectionMode = false;

    private CodeEditor editor;

    /**
     * Property name passed to editor.firePropertyChange when the column selection mode flips; it
     * is assigned once in the static initializer below.
     */
    private final static String columnSelectionModeProperty;

    /**
     * Creates a text selection model for the specified editor.
     *
     * @param editor the editor
     */
    public DefaultSelectionModel(CodeEditor editor) {
        this.editor = editor;
    }

    /**
     * @return the start offset of selected text. if there is no selection then caret position is returned.
     */
    @Override
    public synchronized int getSelectionStart() {
        int r = 0;
        // With start equal to end the stored offsets carry no selection, so the caret offset
        // stands in; with no selection and the caret at 40, both getSelectionStart and
        // getSelectionEnd return 40.
        boolean hasSelection = hasSelection();
        if (hasSelection) {
            r = selectionStart;
        }
        else {
            r = editor.getCaretModel().getOffset();
        }
        return r;
    }

    /**
     * @return the end offset of selected text. if there is no selection then caret position is returned.
     */
    @Override
    public synchronized int getSelectionEnd() {
        int r = 0;
        boolean hasSelection = hasSelection();
        if (hasSelection) {
            r = selectionEnd;
        }
        else {
            r = editor.getCaretModel().getOffset();
        }

        return r;
    }

    /**
     * Sets the start of the selection.
     *
     * @param newStart start of selection
     */
    public synchronized void setSelectionStart(int newStart) {
        int old;

        old = selectionStart;
        // Returning early when the value is unchanged means no event fires and the cached line is
        // kept; the view positions are left as they are either way.
        if (old != newStart) {
            selectionStart = newStart;
            cachedStartLine = -1;
        }
        else {
            return;
        }
        // The event reports the old and new pair, with the end the same on both sides.
        fireSelectionChanged(old, selectionEnd, selectionStart, selectionEnd);
    }

    /**
     * Sets the end of the selection.
     *
     * @param newEnd end of selection
     */
    public synchronized void setSelectionEnd(int newEnd) {
        int old;

        old = selectionEnd;
        if (old != newEnd) {
            selectionEnd = newEnd;
            cachedEndLine = -1;
        }
        else {
            return;
        }
        // Only the end differs between the old and new pairs passed to listeners.
        fireSelectionChanged(selectionStart, old, selectionStart, selectionEnd);
    }

    /**
     * Gets the zero-based number of the selection start line.
     *
     * @return The zero-based start line number, the caret line if there is no selection
     */
    @Override
    public synchronized int getSelectionStartLine() {
        int n = 0;
        boolean hasSelection = hasSelection();
        if (hasSelection) {
            // A negative cache means selectionStart changed since the last lookup, so the line is
            // looked up once and reused until the next setter call.
            if (cachedStartLine < 0) {
                cachedStartLine = editor.getLineNumber(selectionStart);
            }
            n = cachedStartLine;
        }
        else {
            n = editor.getCaretModel().getModelPosition().line;
        }
        return n;
    }

    /**
     * Gets the zero-based end line number of the selection.
     *
     * @return The zero-based end line number, the caret line if there is no selection.
     */
    @Override
    public synchronized int getSelectionEndLine() {
        int n = 0;
        boolean hasSelection = hasSelection();
        if (hasSelection) {
            if (cachedEndLine < 0) {
                cachedEndLine = editor.getLineNumber(selectionEnd);
            }
            n = cachedEndLine;
        }
        else {
            // Without a selection the caret's model line is returned instead of a cached value.
            n = editor.getCaretModel().getModelPosition().line;
        }

        return n;
    }

    @Override
    public CaretPosition getSelectionStartViewPosition() {
        return startViewPosition;
    }

    @Override
    public CaretPosition getSelectionEndViewPosition() {
        return endViewPosition;
    }

    /**
     * Maps an index into the text returned by getSelectedText back to a document offset. Outside
     * column mode it is the lower offset plus the index. In column mode each line contributes col2
     * - col1 characters plus one for the line break, and -1 is returned for an index that falls on
     * padding or past the last line.
     */
    @Override
    public int offsetInSelectionToOffsetInDocument(int offsetInSelection) {
        if (selectionStart == selectionEnd) {
            return -1; // nothing selected
        }
        boolean columnSelectionMode = isColumnSelectionMode();
        if (!columnSelectionMode) {
            return Math.min(selectionStart, selectionEnd) + offsetInSelection;
        }
        int line1 = 0;
        int line2 = 0;
        if (cachedStartLine < 0) {
            cachedStartLine = editor.getLineNumber(selectionStart);
        }
        if (cachedEndLine < 0) {
            cachedEndLine = editor.getLineNumber(selectionEnd);
        }

        int offset1 = 0;
        int offset2 = 0;
        // The earlier offset and its line become the upper-left corner whichever way the selection
        // was made; the equal case cannot reach here because of the early return.
        if (selectionStart < selectionEnd) {
            offset1 = selectionStart;
            offset2 = selectionEnd;
            line1 = cachedStartLine;
            line2 = cachedEndLine;
        }
        else if (selectionStart > selectionEnd) {
            offset1 = selectionEnd;
            offset2 = selectionStart;
            line1 = cachedEndLine;
            line2 = cachedStartLine;
        }

        Element rootElement = editor.getDocument().getDefaultRootElement();

        int col1;
        int col2;
        // Fallback when no view positions were stored: columns are the distances from each offset
        // to its line start, ordered left to right, and the right edge is widened to the caret's
        // view column. For example, start 12 on a line beginning at 10 and end 27 on a line
        // beginning at 22 give columns 2 and 5, and a caret at view column 7 makes col2 7.
        if (startViewPosition == null || endViewPosition == null) {
            col1 = offset1 - editor.getLineStartOffset(line1);
            col2 = offset2 - editor.getLineStartOffset(line2);
            if (col2 < col1) {
                int t = col2;
                col2 = col1;
                col1 = t;
            }
            col2 = Math.max(editor.getCaretModel().getViewPosition().column, col2);
        }
        else {
            col1 = startViewPosition.column;
            col2 = endViewPosition.column;
            if (col2 < col1) {
                int t = col2;
                col2 = col1;
                col1 = t;
            }
        }

        // each selected line counts as col2 - col1 characters (padded with spaces) plus a line break
        int count = 0;
        for (int line = line1; line <= line2; line++) {
            Element lineElement = rootElement.getElement(line);
            int rangeStart = lineElement.getStartOffset();
            // getEndOffset is one past the line break, so subtracting one stops before it;
            // clamping rangeStart keeps short lines from reaching into the next line.
            int rangeEnd = lineElement.getEndOffset() - 1;
            rangeStart = Math.min(rangeStart + col1, rangeEnd);
            // n is how many real characters this line has inside the column band. For a line
            // "abcdef" starting at 0 with columns 2 to 5, rangeStart is 2 and n is 3; for a line
            // "ab" the start clamps to the line end and n is 0.
            int n = Math.min(col2 - col1, rangeEnd - rangeStart);
            if (n == 0) {
                // A line with no characters in the band is all padding in the selected text, so
                // any index in it has no document offset.
                if (count <= offsetInSelection && count + col2 - col1 >= offsetInSelection) {
                    return -1;
                }
                count = count + col2 - col1 + 1;
                continue;
            }

            // The range is inclusive at both ends, so an index just after the line's last selected
            // character maps to the offset right after it. Continuing the example, index 1 returns
            // 2 + 1 - 0 = 3.
            if (count <= offsetInSelection && count + n >= offsetInSelection) {
                return rangeStart + offsetInSelection - count;
            }

            count += n;

            // Indexes landing in the padding that fills a short line up to the band width map to
            // no document offset.
            if (count <= offsetInSelection && count + col2 - col1 - n >= offsetInSelection) {
                return -1;
            }
            count += col2 - col1 - n;

            count++; // for \n
        }

        return -1;
    }

    /**
     * Inverse of the method above: returns the index in the selected text that corresponds to a
     * document offset, or -1 if the offset lies outside the rectangle.
     */
    @Override
    public int offsetInDocumentToOffsetInSelection(int offsetInDocument) {
        if (selectionStart == selectionEnd) {
            return -1; // nothing selected
        }
        boolean columnSelectionMode = isColumnSelectionMode();
        if (!columnSelectionMode) {
            return offsetInDocument - Math.min(selectionStart, selectionEnd);
        }
        int line1 = 0;
        int line2 = 0;
        if (cachedStartLine < 0) {
            cachedStartLine = editor.getLineNumber(selectionStart);
        }
        if (cachedEndLine < 0) {
            cachedEndLine = editor.getLineNumber(selectionEnd);
        }

        int offset1 = 0;
        int offset2 = 0;
        if (selectionStart < selectionEnd) {
            offset1 = selectionStart;
            offset2 = selectionEnd;
            line1 = cachedStartLine;
            line2 = cachedEndLine;
        }
        else if (selectionStart > selectionEnd) {
            offset1 = selectionEnd;
            offset2 = selectionStart;
            line1 = cachedEndLine;
            line2 = cachedStartLine;
        }

        Element rootElement = editor.getDocument().getDefaultRootElement();

        int col1;
        int col2;
        if (startViewPosition == null || endViewPosition == null) {
            col1 = offset1 - editor.getLineStartOffset(line1);
            col2 = offset2 - editor.getLineStartOffset(line2);
            if (col2 < col1) {
                int t = col2;
                col2 = col1;
                col1 = t;
            }
            col2 = Math.max(editor.getCaretModel().getViewPosition().column, col2);
        }
        else {
            col1 = startViewPosition.column;
            col2 = endViewPosition.column;
            if (col2 < col1) {
                int t = col2;
                col2 = col1;
                col1 = t;
            }
        }

        // each selected line counts as col2 - col1 characters plus a line break
        int count = 0;
        for (int line = line1; line <= line2; line++) {
            Element lineElement = rootElement.getElement(line);
            int rangeStart = lineElement.getStartOffset();
            int rangeEnd = lineElement.getEndOffset() - 1;
            rangeStart = Math.min(rangeStart + col1, rangeEnd);
            int n = Math.min(col2 - col1, rangeEnd - rangeStart);

            // An offset matches the first line whose band segment from rangeStart to rangeStart +
            // n, inclusive, contains it; in the earlier example document offset 3 gives 0 + 3 - 2
            // = 1, the index that maps back to 3. Non-matching lines advance the count by the full
            // band width plus the line break, matching the padded text.
            if (rangeStart <= offsetInDocument) {
                if (rangeStart + n >= offsetInDocument) {
                    return count + offsetInDocument - rangeStart;
                }
                else {
                    count = count + col2 - col1 + 1;
                }
            }
            else {
                count = count + col2 - col1 + 1;
            }
        }

        return -1;
    }

    /**
     * Returns the text that is selected.
     *
     * @return String
     */
    @Override
    public synchronized String getSelectedText() {
        int temp = 0;
        int start = 0;
        int end = 0;
        int startRow = 0, endRow = 0;
        // An empty selection yields null rather than an empty string.
        if (selectionStart == selectionEnd) {
            return null;
        }

        if (cachedStartLine < 0) {
            cachedStartLine = editor.getLineNumber(selectionStart);
        }
        if (cachedEndLine < 0) {
            cachedEndLine = editor.getLineNumber(selectionEnd);
        }

        if (selectionStart < selectionEnd) {
            start = selectionStart;
            end = selectionEnd;
            startRow = cachedStartLine;
            endRow = cachedEndLine;
        }
        else if (selectionStart > selectionEnd) {
            start = selectionEnd;
            end = selectionStart;
            startRow = cachedEndLine;
            endRow = cachedStartLine;
        }

        // Column mode builds the rectangle line by line with the same column rule as the
        // offset-mapping methods, so indexes into the returned text line up with theirs.
        if (isColumnSelectionMode()) {
            Element rootElement = editor.getDocument().getDefaultRootElement();

            int col1;
            int col2;
            if (startViewPosition == null || endViewPosition == null) {
                col1 = start - editor.getLineStartOffset(startRow);
                col2 = end - editor.getLineStartOffset(endRow);
                if (col2 < col1) {
                    temp = col2;
                    col2 = col1;
                    col1 = temp;
                }
                col2 = Math.max(editor.getCaretModel().getViewPosition().column, col2);
            }
            else {
                col1 = startViewPosition.column;
                col2 = endViewPosition.column;
                if (col2 < col1) {
                    temp = col2;
                    col2 = col1;
                    col1 = temp;
                }
            }

            // now get the text
            StringBuffer selectedText = new StringBuffer();

            // every line is padded with spaces to the width of the column selection
            for (int line = startRow; line <= endRow; line++) {
                Element lineElement = rootElement.getElement(line);
                int rangeStart = lineElement.getStartOffset();
                int rangeEnd = lineElement.getEndOffset() - 1;
                rangeStart = Math.min(rangeStart + col1, rangeEnd);
                int n = Math.min(col2 - col1, rangeEnd - rangeStart);

                if (n == 0) {
                    for (int i = 0; i < col2 - col1; i++) {
                        selectedText.append(' ');
                    }
                }
                else {
                    // The characters are read into the editor's shared lineSegment and copied
                    // straight from its array.
                    editor.getText(rangeStart, n, editor.lineSegment);
                    selectedText.append(editor.lineSegment.array, editor.lineSegment.offset, editor.lineSegment.count);

                    // If the read range ended on a line break character, it is dropped and n
                    // reduced, so the padding below still fills the line to exactly col2 - col1
                    // characters.
                    char ch = selectedText.charAt(selectedText.length() - 1);
                    if (ch == '\n') {
                        selectedText.delete(selectedText.length() - 1, selectedText.length());
                        n--;
                    }
                    else if (ch == '\r') {
                        selectedText.delete(selectedText.length() - 1, selectedText.length());
                        n--;
                    }

                    for (int i = n; i < col2 - col1; i++) {
                        selectedText.append(' ');
                    }
                }

                // Lines are joined with a single line break, and none follows the last line.
                if (line != endRow) {
                    selectedText.append('\n');
                }
            }

            return selectedText.toString();
        }
        else {
            // Outside column mode the end is clamped to the document length, so an end past the
            // document returns text only up to the document's end.
            return editor.getText(start, Math.min(editor.getDocumentLength(), end) - start);
        }
    }

    /**
     * Selects the text between the specified <code>start</code> and <code>end</code> offsets and notifies the
     * registered listeners. The view positions of the selection are only kept in column selection mode.
     *
     * @param start the start offset of the selection
     * @param end   the end offset of the selection
     */
    @Override
    public synchronized void setSelection(final int start, final int end) {
        // Old values are kept only for the event, which fires even if the new offsets equal the
        // old ones.
        int oldStart = this.selectionStart;
        int oldEnd = this.selectionEnd;
        this.selectionStart = start;
        cachedStartLine = -1;
        this.selectionEnd = end;
        cachedEndLine = -1;
        // View positions are captured only for a non-empty column selection; otherwise they are
        // cleared, so later column-mode code derives columns from the offsets.
        if (start != end && isColumnSelectionMode()) {
            startViewPosition = editor.offsetToViewPosition(selectionStart);
            endViewPosition = editor.offsetToViewPosition(selectionEnd);
        }
        else {
            startViewPosition = null;
            endViewPosition = null;
        }
        fireSelectionChanged(oldStart, oldEnd, selectionStart, selectionEnd);
    }

    /**
     * Selects the text between the specified view positions and notifies the registered listeners.
     *
     * @param startPosition the view position where the selection starts
     * @param endPosition   the view position where the selection ends
     * @see SelectionEvent
     */
    @Override
    public synchronized void setSelection(CaretPosition startPosition, CaretPosition endPosition) {
        int oldStart = selectionStart;
        int oldEnd = selectionEnd;

        // The given positions are stored as they are, even outside column mode, and each is turned
        // into a document offset through its model position.
        startViewPosition = startPosition;
        endViewPosition = endPosition;
        selectionStart = editor.modelPositionToOffset(editor.viewToModelPosition(startPosition));
        cachedStartLine = -1;
        selectionEnd = editor.modelPositionToOffset(editor.viewToModelPosition(endPosition));
        cachedEndLine = -1;
        fireSelectionChanged(oldStart, oldEnd, selectionStart, selectionEnd);
    }

    @Override
    public synchronized void clearSelection() {
        // Going through setSelection also clears the view positions and notifies listeners, with
        // both offsets reset to 0.
        setSelection(0, 0);
    }

    @Override
    public synchronized boolean hasSelection() {
        // The order of the two offsets does not matter; only equality means no selection.
        return selectionStart != selectionEnd;
    }

    @Override
    public synchronized boolean isColumnSelectionMode() {
        return columnSelectionMode;
    }

    @Override
    public synchronized void setColumnSelectionMode(boolean columnSelectionMode) {
        boolean old = this.columnSelectionMode;
        // Changing the mode does not touch the current offsets or view positions, and the property
        // change fires only when the value actually changes.
        if (old != columnSelectionMode) {
            this.columnSelectionMode = columnSelectionMode;
            editor.firePropertyChange(columnSelectionModeProperty, old, this.columnSelectionMode);
        }
    }

    /**
     * Adds a selection listener.
     *
     * @param l the listener
     */
    @Override
    public synchronized void addSelectionListener(SelectionListener l) {
        if (listeners == null) {
            listeners = new EventListenerList();
        }
        listeners.add(SelectionListener.class, l);
    }

    /**
     * Removes a selection listener.
     *
     * @param l the listener
     */
    @Override
    public synchronized void removeSelectionListener(SelectionListener l) {
        listeners.remove(SelectionListener.class, l);
    }

    /**
     * Gets all added selection listeners.
     *
     * @return The listeners
     */
    @Override
    public synchronized SelectionListener[] getSelectionListeners() {
        return listeners.getListeners(SelectionListener.class);
    }

    protected void fireSelectionChanged(int oldStart, int oldEnd, int newStart, int newEnd) {
        if (listeners == null) {
            return;
        }
        Object[] ll = listeners.getListenerList();

        SelectionEvent event = new SelectionEvent(editor, oldStart, oldEnd, newStart, newEnd);

        // EventListenerList stores class and listener in alternating slots, so stepping back by
        // two from the end visits listeners in reverse order of registration, each receiving the
        // same event object.
        for (int i = ll.length - 2; i >= 0; i -= 2) {
            if (ll[i] == SelectionListener.class) {
                ((SelectionListener) ll[i + 1]).selectionChanged(event);
            }
        }
    }
    
    static {
        char c[] = "".toCharArray();
        for (int i = 0; i < c.length; i++) {
            switch (i % 7) {
                case 0: // '\0'
                    c[i] ^= 0x33;
                    break;

                case 1: // '\001'
                    c[i] ^= 0x42;
                    break;

                case 2: // '\002'
                    c[i] ^= 0x12;
                    break;

                case 3: // '\003'
                    c[i] ^= 0x55;
                    break;

                case 4: // '\004'
                    c[i] ^= 0x2d;
                    break;

                case 5: // '\005'
                    c[i] ^= 0x71;
                    break;

                default:
                    c[i] ^= 0x66;
                    break;
            }
        }

        // The resulting name is interned, so equal interned strings share this one instance.
        columnSelectionModeProperty = new String(c).intern();
    }
}

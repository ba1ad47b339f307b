/*
 * Checks the CodeEditor's selection model over the lines abcdef, ab and abcdef. It tests the event
 * fired on a selection and the text of plain and column selections. It also tests mapping offsets
 * into and out of a column selection, the lines a selection covers, and the listener array before
 * any add.
 */
package com.jidesoft.editor.selection;

import com.jidesoft.editor.CodeEditor;
import org.junit.Before;
import org.junit.Test;

import java.util.ArrayList;
import java.util.List;

import static org.junit.Assert.assertEquals;

public class DefaultSelectionModelTest {
    /**
     * Lines start at offsets 0, 7 and 10; the short middle line tests the column padding.
     */
    private static final String TEXT = "abcdef\nab\nabcdef";

    private CodeEditor editor;

    private SelectionModel selection;

    @Before
    public void setUp() throws Exception {
        editor = new CodeEditor();
        editor.getDocument().insertString(0, TEXT, null);
        selection = editor.getSelectionModel();
    }

    @Test
    public void selectingFiresOneEventAndGivesTheText() {
        List<SelectionEvent> events = new ArrayList<SelectionEvent>();
        selection.addSelectionListener(events::add);
        editor.select(2, 5, true);
        assertEquals(1, events.size());
        SelectionEvent event = events.get(0);
        assertEquals(editor, event.getSource());
        // The old range 0..0 is the empty selection before this select.
        assertEquals("0 0 2 5", event.getOldStart() + " " + event.getOldEnd() + " " + event.getNewStart() + " " + event.getNewEnd());
        // cde spans offsets 2 to 4, the end 5 being exclusive; the caret then sits at that end.
        assertEquals("cde", selection.getSelectedText());
        assertEquals(5, editor.getCaretModel().getOffset());
    }

    @Test
    public void columnSelectionGivesThePaddedBlock() {
        selection.setColumnSelectionMode(true);
        selection.setSelection(1, 14);
        assertEquals("bcd\nb  \nbcd", selection.getSelectedText());
    }

    @Test
    public void offsetsMapIntoAndOutOfAColumnSelection() {
        selection.setColumnSelectionMode(true);
        selection.setSelection(1, 14);
        // Rows of the selected text are four characters long, three plus a newline, so offset 9 is
        // column 1 of the third row; in the document that is 10 + 1 + 1 = 12.
        assertEquals(12, selection.offsetInSelectionToOffsetInDocument(9));
        assertEquals(9, selection.offsetInDocumentToOffsetInSelection(12));
        assertEquals(-1, selection.offsetInSelectionToOffsetInDocument(6)); // padding after "b"
        assertEquals(-1, selection.offsetInDocumentToOffsetInSelection(0)); // left of the block
    }

    @Test
    public void selectionLinesFollowTheDocumentLines() {
        selection.setSelection(8, 14);
        assertEquals(1, selection.getSelectionStartLine());
        assertEquals(2, selection.getSelectionEndLine());
        selection.setSelection(2, 3);
        assertEquals(0, selection.getSelectionEndLine());
        selection.clearSelection();
        editor.getCaretModel().setOffset(11);
        assertEquals(2, selection.getSelectionStartLine());
    }

    @Test
    public void listenersBeforeAnyAddAreEmpty() {
        // Removing a listener that was never added is accepted and leaves nothing behind.
        selection.removeSelectionListener(e -> { });
        assertEquals(0, selection.getSelectionListeners().length);
    }
}

/*
 * Exercises the find-and-replace target over the code editors of a CodeEditorDocumentPane. It
 * covers moving between documents in pane order and reporting target changes. It covers
 * highlighting by activating the owning document and selecting a range, and replacing as one
 * undoable edit. It also covers the bracket of replaceAllStarts and replaceAllEnds, which silences
 * a document's listeners and then sends one change event and puts the listeners back.
 */
package com.jidesoft.editor;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import javax.swing.event.DocumentEvent;
import javax.swing.event.DocumentListener;
import javax.swing.undo.UndoManager;

import org.junit.Test;

public class CodeEditorDocumentPaneFindAndReplaceTargetTest {
    private final CodeEditorDocumentPane pane = new CodeEditorDocumentPane();

    /**
     * The text goes in before the document is opened, and the component is given name plus .java,
     * which getCurrentName reports.
     */
    private CodeEditor open(String name, String text) throws Exception {
        CodeEditor editor = new CodeEditor();
        editor.getDocument().insertString(0, text, null);
        pane.openDocument(new CodeEditorDocumentComponent(editor, name, name + ".java"));
        return editor;
    }

    @Test
    public void walksTheCodeEditorDocumentsInPaneOrder() throws Exception {
        CodeEditor a = open("A", "alpha");
        open("B", "beta");
        // A new target starts on the first document, A, although B, opened last, is the active
        // one.
        CodeEditorDocumentPaneFindAndReplaceTarget target = new CodeEditorDocumentPaneFindAndReplaceTarget(pane);
        assertEquals("alpha", target.getCurrentText().toString());
        assertEquals("A.java", target.getCurrentName());
        assertFalse(target.hasPrevious());
        assertTrue(target.hasNext());
        target.next();
        // After next the target reports a change once; at the following check, after the text was
        // read, it reports none.
        assertTrue(target.isTargetChanged());
        assertEquals("beta", target.getCurrentText().toString());
        assertFalse(target.isTargetChanged());
        assertFalse(target.hasNext());
        target.previous();
        assertEquals("alpha", target.getCurrentText().toString());
        // The target listens to the current document, so an outside edit of A also marks the
        // target changed.
        a.getDocument().insertString(0, "x", null);
        assertTrue(target.isTargetChanged());
        // Moving back from the first document leaves no current editor.
        target.previous();
        assertEquals(null, target.getCodeEditor());
    }

    @Test
    public void highlightActivatesTheTargetDocumentAndSelectsTheRange() throws Exception {
        CodeEditor a = open("A", "alpha");
        open("B", "beta");
        CodeEditorDocumentPaneFindAndReplaceTarget target = new CodeEditorDocumentPaneFindAndReplaceTarget(pane);
        // B is active because it was opened last; the highlight must switch to A.
        assertEquals("B", pane.getActiveDocumentName());
        target.highlight(1, 3);
        assertEquals("A", pane.getActiveDocumentName());
        assertEquals(1, a.getSelectionStart());
        assertEquals(3, a.getSelectionEnd());
        // true asks for the selection end, 3, and false for its start, 1.
        assertEquals(3, target.getCurrentPosition(true));
        assertEquals(1, target.getCurrentPosition(false));
        // the user picks B's tab: the next highlight in A switches back
        pane.getDocumentGroupAt(0).setSelectedIndex(1);
        target.highlight(0, 2);
        // The highlight selects A's tab again even though the user had picked B.
        assertEquals(a, pane.getDocumentGroupAt(0).getSelectedComponent());
    }

    @Test
    public void replaceUndoesAsOneStep() throws Exception {
        CodeEditor a = open("A", "alpha");
        UndoManager undo = new UndoManager();
        a.getDocument().addUndoableEditListener(undo);
        CodeEditorDocumentPaneFindAndReplaceTarget target = new CodeEditorDocumentPaneFindAndReplaceTarget(pane);
        // The second argument is a length: the three characters lph from offset 1 become LPH, and
        // the caret ends after the new text, at 1 + 3 = 4.
        target.replace(1, 3, "LPH");
        assertEquals("aLPHa", a.getRawText().toString());
        assertEquals(4, a.getCaretModel().getOffset());
        // One undo restores the whole text and leaves nothing to undo, so the removal and the
        // insertion were recorded as a single edit.
        undo.undo();
        assertEquals("alpha", a.getRawText().toString());
        assertFalse(undo.canUndo());
    }

    @Test
    public void replaceAllMakesOneEditAndPutsTheDocumentListenersBack() throws Exception {
        CodeEditor a = open("A", "a-a-a");
        UndoManager undo = new UndoManager();
        a.getDocument().addUndoableEditListener(undo);
        List<DocumentEvent.EventType> events = new ArrayList<DocumentEvent.EventType>();
        DocumentListener listener = new DocumentListener() {
            public void insertUpdate(DocumentEvent e) { events.add(e.getType()); }
            public void removeUpdate(DocumentEvent e) { events.add(e.getType()); }
            public void changedUpdate(DocumentEvent e) { events.add(e.getType()); }
        };
        a.getDocument().addDocumentListener(listener);
        CodeEditorDocumentPaneFindAndReplaceTarget target = new CodeEditorDocumentPaneFindAndReplaceTarget(pane);
        target.replaceAllStarts();
        // a-a-a becomes b-a-a and then b-a-b, with no insert or remove event reaching the listener
        // meanwhile.
        target.replace(0, 1, "b");
        target.replace(4, 1, "b");
        assertEquals(0, events.size());
        target.replaceAllEnds();
        // replaceAllEnds sends one CHANGE event in place of the inserts and removes held back.
        assertEquals(Arrays.asList(DocumentEvent.EventType.CHANGE), events);
        assertTrue(Arrays.asList(a.getDocument().getDocumentListeners()).containsAll(Arrays.asList(listener, target)));
        // One undo reverts both replacements together.
        undo.undo();
        assertEquals("a-a-a", a.getRawText().toString());
        assertFalse(undo.canUndo());
    }

    @Test
    public void replaceAllOverTwoDocumentsGivesEachItsOwnListenersBack() throws Exception {
        CodeEditor a = open("A", "alpha");
        CodeEditor b = open("B", "beta");
        List<Object> changed = new ArrayList<Object>();
        DocumentListener listenerA = new DocumentListener() {
            public void insertUpdate(DocumentEvent e) { }
            public void removeUpdate(DocumentEvent e) { }
            public void changedUpdate(DocumentEvent e) { changed.add("A"); }
        };
        DocumentListener listenerB = new DocumentListener() {
            public void insertUpdate(DocumentEvent e) { }
            public void removeUpdate(DocumentEvent e) { }
            public void changedUpdate(DocumentEvent e) { changed.add("B"); }
        };
        a.getDocument().addDocumentListener(listenerA);
        b.getDocument().addDocumentListener(listenerB);
        CodeEditorDocumentPaneFindAndReplaceTarget target = new CodeEditorDocumentPaneFindAndReplaceTarget(pane);
        target.replaceAllStarts();
        target.replace(0, 1, "A");
        target.next();
        target.replace(0, 1, "B");
        target.replaceAllEnds();
        // Each document's own listener gets one change event at the end, A's first, even though
        // the target moved to B in between.
        assertEquals(Arrays.asList("A", "B"), changed);
        // A ends with only its own listener, while B, where the target now is, also has the target
        // listening.
        assertEquals(Arrays.asList(listenerA), Arrays.asList(a.getDocument().getDocumentListeners()));
        assertEquals(Arrays.asList(listenerB, target), Arrays.asList(b.getDocument().getDocumentListeners()));
    }
}

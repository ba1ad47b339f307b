/*
 * Checks two CodeEditor behaviours. Nested compound edits on its document reach undoable-edit
 * listeners as one edit, and only when the outermost one ends. The painter, scrolled down by one
 * line, paints the selection highlight over just the selected characters of the first visible
 * line.
 */
package com.jidesoft.editor;

import org.junit.Test;

import java.awt.image.BufferedImage;
import java.util.ArrayList;
import java.util.List;
import javax.swing.JComponent;
import javax.swing.event.UndoableEditEvent;
import javax.swing.undo.UndoManager;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;

public class CodeEditorTest {
    @Test
    public void compoundEditReachesUndoListenersAsOneEdit() throws Exception {
        CodeEditorDocument document = new CodeEditor().getDocument();
        // This insert comes before the listeners are added, so it is not counted.
        document.insertString(0, "abc", null);
        List<UndoableEditEvent> edits = new ArrayList<UndoableEditEvent>();
        UndoManager undo = new UndoManager();
        document.addUndoableEditListener(edits::add);
        document.addUndoableEditListener(undo);
        document.endCompoundEdit(); // unmatched, ignored
        document.beginCompoundEdit();
        document.remove(0, 1);
        // A nested begin only adds depth; the inner end releases nothing.
        document.beginCompoundEdit();
        document.insertString(0, "xy", null);
        document.endCompoundEdit();
        assertEquals(0, edits.size());
        // Only the outer end, back at depth zero, sends the combined edit.
        document.endCompoundEdit();
        assertEquals(1, edits.size());
        // One undo reverts both the removal and the insert, giving abc again.
        undo.undo();
        assertEquals("abc", document.getText(0, document.getLength()));
        // Outside any compound edit an insert reaches listeners at once as an edit of its own.
        document.insertString(0, "z", null);
        assertEquals(2, edits.size());
    }

    @Test
    public void painterPaintsTheSelectionFromTheFirstLine() throws Exception {
        CodeEditor editor = new CodeEditor();
        editor.getDocument().insertString(0, "one\ntwo\nthree", null);
        JComponent painter = editor.getPainter();
        painter.setSize(200, 100);
        editor.select(4, 7, true);
        editor.setFirstLine(1);
        BufferedImage image = new BufferedImage(200, 100, BufferedImage.TYPE_INT_RGB);
        painter.paint(image.getGraphics());
        int charWidth = painter.getFontMetrics(painter.getFont()).charWidth('m');
        // Row 1 tests the top line: the middle of the first cell is highlighted, the start of the
        // fifth cell is background, and the last pixel of the third cell keeps the highlight
        // colour.
        int selected = image.getRGB(charWidth / 2, 1);
        assertNotEquals(painter.getBackground().getRGB(), selected);
        assertEquals(painter.getBackground().getRGB(), image.getRGB(charWidth * 4, 1));
        assertEquals(selected, image.getRGB(charWidth * 3 - 1, 1));
    }
}

/*
 * Drives a DocumentPane through opening, closing and regrouping documents. The checks are that a
 * reopened document goes back to the group and place of its nearest still-open former neighbour,
 * that a new group is made when none is left, and how tab selection and closing affect the active
 * document.
 */
package com.jidesoft.document;

import static java.util.Arrays.asList;
import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;

import javax.swing.JPanel;

import org.junit.Test;

public class DocumentPaneTest {
    private final DocumentPane pane = new DocumentPane();

    /**
     * Each document passes its name twice to the component and holds an empty panel.
     */
    private void open(String... names) {
        for (String name : names) {
            pane.openDocument(new DocumentComponent(new JPanel(), name, name));
        }
    }

    @Test
    public void documentClosedFromTheMiddleOfAGroupComesBackBetweenItsNeighbours() {
        open("A", "B", "C");
        pane.closeDocument("B");
        open("B");
        assertEquals(asList("A", "B", "C"), pane.getDocumentNames());
        assertEquals(1, pane.getDocumentGroupCount());
    }

    @Test
    public void onlyDocumentOfTheSecondGroupGetsItsGroupBackAtItsIndex() {
        open("A", "B", "C");
        pane.newDocumentGroup("B", 1, 1);
        pane.newDocumentGroup("C", 2, 1);
        // Closing B empties the group made for it, so two groups remain; reopening B builds a
        // group again at index 1, ahead of C's.
        pane.closeDocument("B");
        assertEquals(2, pane.getDocumentGroupCount());
        open("B");
        assertEquals(3, pane.getDocumentGroupCount());
        assertEquals(1, pane.groupIndexOfDocument("B"));
        assertEquals(2, pane.groupIndexOfDocument("C"));
    }

    @Test
    public void formerNeighboursAreTriedNearestFirstSkippingClosedOnes() {
        // Around 3 within 1..5 the order is 4, 2, 5, 1, and around 1 within 0..4 it is 2, 0, 3, 4.
        // The index itself is left out, the distance grows one step at a time, and at equal
        // distance the later index comes first.
        assertArrayEquals(new int[]{4, 2, 5, 1}, PreviousState.nearestIndexes(1, 5, 3));
        assertArrayEquals(new int[]{2, 0, 3, 4}, PreviousState.nearestIndexes(0, 4, 1));

        open("A", "B", "C", "D");
        pane.closeDocument("B");
        pane.closeDocument("C");
        // D moves to group 1, leaving A alone in group 0.
        pane.newDocumentGroup("D", 1, 0);
        // B's nearest former neighbour C is closed; the next one, A, was before it
        open("B");
        assertEquals(asList("A", "B", "D"), pane.getDocumentNames());
        assertEquals(0, pane.groupIndexOfDocument("B"));
        // C's former neighbours D and A are equally near; the one after it comes first
        open("C");
        assertEquals(asList("A", "B", "C", "D"), pane.getDocumentNames());
        assertEquals(1, pane.groupIndexOfDocument("C"));

        // no former neighbour left: a new group
        for (String name : pane.getDocumentNames()) {
            pane.closeDocument(name);
        }
        open("D");
        assertEquals(1, pane.getDocumentGroupCount());
    }

    @Test
    public void selectingATabMakesItsDocumentActiveButClosingAnotherDoesNot() {
        open("A", "B", "C", "D");
        pane.newDocumentGroup("D", 1, 0);
        // The selection is made through the group's own tab, and the pane follows by making A
        // active.
        pane.getDocumentGroupAt(0).setSelectedIndex(0);
        assertEquals("A", pane.getActiveDocumentName());
        // closing the shown tab of another group, or its only one, leaves the active document as it is
        pane.setActiveDocument("D", false);
        // A is the only tab of group 0 and so its shown one, while D in group 1 is active.
        pane.closeDocument("A");
        assertEquals("D", pane.getActiveDocumentName());
        pane.setActiveDocument("B", false);
        pane.closeDocument("D");
        assertEquals("B", pane.getActiveDocumentName());
    }
}

package com.jidesoft.document;

import java.awt.Component;

import javax.swing.SwingConstants;
import javax.swing.SwingUtilities;

/**
 * Lookups of document groups and their documents.
 */
class DocumentGroupUtils {
    /**
     * @return the component itself or its nearest ancestor that is a group inside the pane, or null.
     */
    static Component findGroup(Component component, DocumentPane documentPane) {
        Component group = component instanceof TdiGroup ? component : SwingUtilities.getAncestorOfClass(TdiGroup.class, component);
        return group != null && SwingUtilities.isDescendingFrom(group, documentPane) ? group : null;
    }

    /**
     * @return the content component of a document of the pane that is the component or holds it, or null.
     */
    static Component findContainingComponent(Component component, DocumentPane documentPane) {
        for (Component c = component; c != null; c = c.getParent()) {
            if (documentPane.getNameOf(c) != null) {
                return c;
            }
        }
        return null;
    }

    static DocumentPane getDocumentPane(TdiGroup group) {
        return (DocumentPane) SwingUtilities.getAncestorOfClass(DocumentPane.class, group);
    }

    /**
     * @return the side of the group (NORTH, SOUTH, EAST or WEST) nearest to the point, in group coordinates.
     */
    static int getDropSide(TdiGroup group, int x, int y) {
        double dx = (double) x / group.getWidth() - 0.5;
        double dy = (double) y / group.getHeight() - 0.5;
        if (Math.abs(dx) > Math.abs(dy)) {
            return dx > 0 ? SwingConstants.EAST : SwingConstants.WEST;
        }
        return dy > 0 ? SwingConstants.SOUTH : SwingConstants.NORTH;
    }
}

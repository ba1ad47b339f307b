package com.jidesoft.grid;

import javax.swing.table.TableModel;

/**
 * Helpers for tree table models.
 */
public class TreeTableUtils {
    /**
     * @param includeSelf whether the row itself counts
     * @param recursive   whether descendants below the children count
     * @return whether one of the rows of the tree table model is a descendant of the row.
     */
    public static boolean hasDescendant(TableModel model, Row row, boolean includeSelf, boolean recursive) {
        if (!(model instanceof ITreeTableModel)) {
            return false;
        }
        for (int i = 0; i < model.getRowCount(); i++) {
            Node node = ((ITreeTableModel<?>) model).getRowAt(i);
            if (includeSelf && node == row) {
                return true;
            }
            for (Node parent = node.getParent(); parent != null; parent = recursive ? parent.getParent() : null) {
                if (parent == row) {
                    return true;
                }
            }
        }
        return false;
    }
}

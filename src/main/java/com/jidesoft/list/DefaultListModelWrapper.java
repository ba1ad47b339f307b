/*
 * Shows an actual list model's elements through an indexes array whose entry at each row is the
 * actual index shown there; a null array maps each row to the same actual index.
 */
package com.jidesoft.list;

import javax.swing.AbstractListModel;
import javax.swing.ListModel;

/**
 * The default {@link ListModelWrapper}. Until indexes are set, the rows are those of the actual model.
 */
public class DefaultListModelWrapper extends AbstractListModel implements ListModelWrapper {
    private ListModel actualModel;
    private int[] indexes;

    public ListModel getActualModel() {
        return actualModel;
    }

    public void setActualModel(ListModel model) {
        actualModel = model;
        // The old indexes pointed into the previous model, so the identity mapping is restored.
        indexes = null;
    }

    public int[] getIndexes() {
        return indexes;
    }

    public void setIndexes(int[] indexes) {
        this.indexes = indexes;
    }

    public int getActualIndexAt(int row) {
        return indexes == null ? row : indexes[row];
    }

    public int getIndexAt(int actualIndex) {
        if (indexes == null) {
            return actualIndex;
        }
        // Linear search; with indexes {2, 0}, actual index 0 gives row 1, and an actual index not
        // listed gives -1.
        for (int row = 0; row < indexes.length; row++) {
            if (indexes[row] == actualIndex) {
                return row;
            }
        }
        return -1;
    }

    public Object getElementAt(int row) {
        return actualModel.getElementAt(getActualIndexAt(row));
    }

    public int getSize() {
        return indexes == null ? actualModel.getSize() : indexes.length;
    }
}

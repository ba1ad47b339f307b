package com.jidesoft.list;

import javax.swing.AbstractListModel;

/**
 * A list model whose rows are headed by group rows.
 */
public abstract class AbstractGroupListModel extends AbstractListModel {
    public abstract boolean isGroupRow(int row);

    public abstract int getGroupRowIndex(int row);

    public abstract int getNextGroupRowIndex(int row);

    public abstract int[] getGroupCellIndices();
}

package com.jidesoft.grid;

import com.jidesoft.grouper.GrouperContext;

import javax.swing.table.TableModel;

/**
 * A table model whose columns may be grouped.
 */
public interface GroupableTableModel extends TableModel {
    /**
     * @return the context of the grouper for the column, or null.
     */
    GrouperContext getGrouperContext(int column);
}

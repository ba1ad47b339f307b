package com.jidesoft.grid;

import javax.swing.table.TableModel;

/**
 * A table model that sorts its rows.
 */
public interface ISortableTableModel extends TableModel {
}

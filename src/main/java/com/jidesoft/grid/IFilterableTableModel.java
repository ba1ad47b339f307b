package com.jidesoft.grid;

import javax.swing.table.TableModel;

/**
 * A table model that filters its rows.
 */
public interface IFilterableTableModel extends TableModel {
}

package com.jidesoft.grid;

import javax.swing.JTable;
import javax.swing.table.TableModel;

/**
 * A table whose rows fall into categories that expand and collapse.
 */
public class CategorizedTable extends JTable {
    public CategorizedTable(TableModel model) {
        super(model);
    }
}

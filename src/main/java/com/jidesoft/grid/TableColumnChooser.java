package com.jidesoft.grid;

import java.util.Collections;

import javax.swing.table.TableColumn;
import javax.swing.table.TableColumnModel;

/**
 * Shows and hides table columns.
 */
public class TableColumnChooser {
    /**
     * @return whether the column is shown, that is, in the column model.
     */
    public static boolean isVisibleColumn(TableColumnModel model, TableColumn column) {
        return Collections.list(model.getColumns()).contains(column);
    }
}

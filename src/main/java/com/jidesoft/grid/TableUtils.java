package com.jidesoft.grid;

import javax.swing.table.TableModel;

/**
 * Helpers for tables and table models.
 */
public class TableUtils {
    /**
     * @return the index of the column with that name, or -1.
     */
    public static int findColumnIndex(TableModel model, String columnName) {
        for (int column = 0; column < model.getColumnCount(); column++) {
            if (model.getColumnName(column).equals(columnName)) {
                return column;
            }
        }
        return -1;
    }
}

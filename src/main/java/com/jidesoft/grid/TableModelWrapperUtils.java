package com.jidesoft.grid;

import javax.swing.table.TableModel;

/**
 * Finds models and rows through table model wrappers.
 */
public class TableModelWrapperUtils {
    /**
     * @return the model if it is an instance of the type, else null.
     */
    public static TableModel getActualTableModel(TableModel model, Class<?> type) {
        return type.isInstance(model) ? model : null;
    }

    /**
     * @return the row of the model that shows the row of the inner model, or -1.
     */
    public static int getRowAt(TableModel model, TableModel innerModel, int innerRow) {
        return model == innerModel ? innerRow : -1;
    }
}

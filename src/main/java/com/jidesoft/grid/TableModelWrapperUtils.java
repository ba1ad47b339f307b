package com.jidesoft.grid;

import javax.swing.table.TableModel;

/**
 * Walks the chain of {@link TableModelWrapper}s.
 */
public class TableModelWrapperUtils {
    /**
     * @return the first model in the chain, starting with the model itself, that is an instance of the type, or null.
     */
    public static TableModel getActualTableModel(TableModel model, Class<?> type) {
        while (model != null && !type.isInstance(model)) {
            model = model instanceof TableModelWrapper ? ((TableModelWrapper) model).getActualModel() : null;
        }
        return model;
    }

    /**
     * @return the innermost model of the chain.
     */
    public static TableModel getActualTableModel(TableModel model) {
        while (model instanceof TableModelWrapper) {
            model = ((TableModelWrapper) model).getActualModel();
        }
        return model;
    }

    /**
     * @return the column of the actual model, inside the chain of the model, shown at the column, or -1.
     */
    public static int getActualColumnAt(TableModel model, int column, TableModel actualModel) {
        while (model != actualModel) {
            if (!(model instanceof TableModelWrapper) || column < 0) {
                return -1;
            }
            column = ((TableModelWrapper) model).getActualColumnAt(column);
            model = ((TableModelWrapper) model).getActualModel();
        }
        return column;
    }

    public static int getActualColumnAt(TableModel model, int column) {
        return getActualColumnAt(model, column, getActualTableModel(model));
    }

    /**
     * @return the column of the model that shows the column of the actual model, or -1.
     */
    public static int getColumnAt(TableModel model, TableModel actualModel, int actualColumn) {
        for (int column = 0; column < model.getColumnCount(); column++) {
            if (getActualColumnAt(model, column, actualModel) == actualColumn) {
                return column;
            }
        }
        return -1;
    }

    /**
     * @return the row of the model that shows the row of the inner model, or -1.
     */
    public static int getRowAt(TableModel model, TableModel innerModel, int innerRow) {
        return model == innerModel ? innerRow : -1;
    }
}

package com.jidesoft.grid;

import javax.swing.table.TableModel;

/**
 * A table model that wraps another one and shows its data in another form.
 */
public interface TableModelWrapper extends TableModel {
    /**
     * @return the wrapped model.
     */
    TableModel getActualModel();

    /**
     * @return the column of the wrapped model that this model shows at the column, -1 if none.
     */
    int getActualColumnAt(int column);
}

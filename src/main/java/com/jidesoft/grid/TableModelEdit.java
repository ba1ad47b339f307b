package com.jidesoft.grid;

import java.io.Serializable;
import java.util.Vector;

/**
 * One change of a table model: a cell edit, or a row insert, delete or update.
 */
public class TableModelEdit implements Serializable {
    private final int rowIndex;
    private final int columnIndex;
    private Object oldCellData;
    private Object newCellData;
    private Vector<Object> oldRowData;
    private Vector<Object> newRowData;

    /**
     * A row edit: no old row data is an insert, no new row data a delete.
     */
    public TableModelEdit(int rowIndex, Vector<Object> oldRowData, Vector<Object> newRowData) {
        this.rowIndex = rowIndex;
        this.columnIndex = -1;
        this.oldRowData = oldRowData;
        this.newRowData = newRowData;
    }

    public TableModelEdit(int rowIndex, int columnIndex, Object oldCellData, Object newCellData) {
        this.rowIndex = rowIndex;
        this.columnIndex = columnIndex;
        this.oldCellData = oldCellData;
        this.newCellData = newCellData;
    }

    public int getRowIndex() {
        return rowIndex;
    }

    /**
     * @return the column of a cell edit, -1 for a row edit.
     */
    public int getColumnIndex() {
        return columnIndex;
    }

    public Object getOldCellData() {
        return oldCellData;
    }

    public Object getNewCellData() {
        return newCellData;
    }

    public Vector<Object> getOldRowData() {
        return oldRowData;
    }

    public Vector<Object> getNewRowData() {
        return newRowData;
    }
}

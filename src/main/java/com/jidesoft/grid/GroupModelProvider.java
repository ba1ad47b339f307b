package com.jidesoft.grid;

/**
 * A table model that groups its rows by some columns.
 */
public interface GroupModelProvider {
    int getGroupColumnCount();

    /**
     * @return the column of the actual model that the rows are grouped by at that place.
     */
    int getGroupColumnAt(int index);
}

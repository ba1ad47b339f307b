package com.jidesoft.list;

import javax.swing.ListModel;

/**
 * A list model that shows the elements of an actual model through a row to actual index mapping.
 */
public interface ListModelWrapper extends ListModel {
    ListModel getActualModel();

    void setActualModel(ListModel model);

    int getActualIndexAt(int row);

    int getIndexAt(int actualIndex);

    int[] getIndexes();

    void setIndexes(int[] indexes);
}

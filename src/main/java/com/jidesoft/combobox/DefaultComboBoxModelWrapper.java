package com.jidesoft.combobox;

import javax.swing.AbstractListModel;
import javax.swing.ComboBoxModel;
import javax.swing.DefaultComboBoxModel;
import javax.swing.event.ListDataEvent;
import javax.swing.event.ListDataListener;

/**
 * A {@link ComboBoxModel} that shows the items of an actual model through a row to actual index mapping. The
 * subclasses keep the mapping and fire the row events when the actual model changes.
 */
public class DefaultComboBoxModelWrapper<E> extends AbstractListModel<E> implements ComboBoxModel<E>, ListDataListener {
    private ComboBoxModel<E> actualModel;
    private int[] indexes = new int[0];

    public DefaultComboBoxModelWrapper() {
        this(new DefaultComboBoxModel<E>());
    }

    public DefaultComboBoxModelWrapper(ComboBoxModel<E> model) {
        setActualModel(model);
    }

    public void setActualModel(ComboBoxModel<E> model) {
        if (actualModel != null) {
            actualModel.removeListDataListener(this);
        }
        actualModel = model;
    }

    public ComboBoxModel<E> getActualModel() {
        return actualModel;
    }

    /**
     * @return the row to actual index array itself, not a copy.
     */
    public int[] getIndexes() {
        return indexes;
    }

    public void setIndexes(int[] indexes) {
        this.indexes = indexes;
    }

    public int getIndexAt(int actualIndex) {
        for (int row = 0; row < indexes.length; row++) {
            if (indexes[row] == actualIndex) {
                return row;
            }
        }
        return -1;
    }

    public int getSize() {
        return indexes.length;
    }

    public E getElementAt(int row) {
        return actualModel.getElementAt(indexes[row]);
    }

    public Object getSelectedItem() {
        return actualModel.getSelectedItem();
    }

    public void setSelectedItem(Object item) {
        actualModel.setSelectedItem(item);
    }

    protected void reselectItem() {
        setSelectedItem(getSelectedItem());
    }

    public void intervalAdded(ListDataEvent e) {
    }

    public void intervalRemoved(ListDataEvent e) {
    }

    public void contentsChanged(ListDataEvent e) {
    }
}

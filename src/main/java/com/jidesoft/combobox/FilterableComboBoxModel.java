package com.jidesoft.combobox;

import com.jidesoft.filter.Filter;
import com.jidesoft.list.ListFilter;
import com.jidesoft.utils.Lm;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import javax.swing.ComboBoxModel;
import javax.swing.event.ListDataEvent;

/**
 * {@link ComboBoxModel} that allows the contents to be filtered. It wraps an actual model and hides items based on the
 * filters. Filters can be added to or removed from this model. Filters can be applied or removed as well.
 *
 * @see ComboBoxModel
 */
public class FilterableComboBoxModel<E> extends DefaultComboBoxModelWrapper<E> {
    private static final long serialVersionUID = 8376246706531869607L;

    static {
        // the license manager class must have the expected number of methods before it is asked to verify
        try {
            if (Lm.class.getDeclaredMethods().length != 29 && Lm.class.getDeclaredMethods().length != 31) {
                System.err.println("" + Lm.class.getDeclaredMethods().length);
                System.exit(-1);
            }
        }
        catch (Exception e) {
            System.exit(-1);
        }
        Lm.verify();
    }

    protected List<Filter<E>> filters = new ArrayList<Filter<E>>();
    protected boolean filtersApplied = false;

    /**
     * ANDs filtering mode. true is and mode, false is OR mode.
     */
    private boolean andMode = true;

    /**
     * When true, the item is reselected after the filters are applied or the model is refreshed.
     */
    private boolean reselectItemOnFiltering = true; // default to true

    /**
     * Creates an empty FilterableComboBoxModel.
     */
    public FilterableComboBoxModel() {
        super();
    }

    /**
     * Creates a FilterableComboBoxModel with the specified actual model.
     */
    public FilterableComboBoxModel(ComboBoxModel<E> model) {
        super(model);
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public void setActualModel(ComboBoxModel<E> model) {
        super.setActualModel(model);

        if (getActualModel() == null) {
            return;
        }

        // set up the filtering structure
        rebuildIndexes();

        getActualModel().addListDataListener(this);
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public void intervalAdded(ListDataEvent e) {
        super.intervalAdded(e);

        int fromModelIndex = 0;
        List<Integer> values = new ArrayList<Integer>();
        int numberOfElements = e.getIndex1() - e.getIndex0() + 1;
        int index0 = e.getIndex0();
        int index1 = e.getIndex1();
        if (isFiltersApplied()) {
            List<Filter<E>> filterList = getFilterList();
            for (int row = index0; row <= index1; row++) {
                // check to see if row needs to be added
                boolean filtered = isRowVisible(row, filterList);
                if (!filtered) {
                    values.add(row);
                }
            }
        }
        else {
            for (int from = index0; from <= index1; from++) {
                // add values as needed
                values.add(from);
            }
        }
        // shift the existing entries behind the insertion point and find where the new entries go
        for (int i = getIndexes().length - 1; i >= 0; i--) {
            int pos = getIndexes()[i];
            if (pos < e.getIndex0()) {
                fromModelIndex = i + 1;
                break;
            }
            getIndexes()[i] += numberOfElements;
        }

        // add to the indexes and fire
        if (values.size() != 0) {
            insertIndexes(fromModelIndex, values);
        }
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public void intervalRemoved(ListDataEvent e) {
        int fromModelIndex = 0;
        List<Integer> values = new ArrayList<Integer>();

        int removalLength = e.getIndex1() - e.getIndex0() + 1;
        int index0 = e.getIndex0();
        int index1 = e.getIndex1();
        if (isFiltersApplied()) {
            // only the rows that were visible are removed from the indexes
            for (int i = index0; i <= index1; i++) {
                int row = getIndexAt(i);
                if (row != -1) {
                    values.add(i);
                }
            }
        }
        else {
            for (int i = index0; i <= index1; i++) {
                values.add(i);
            }
        }

        for (int i = getIndexes().length - 1; i >= 0; i--) {
            int pos = getIndexes()[i];
            if (pos < e.getIndex0()) {
                fromModelIndex = i + 1;
                break;
            }
            if (pos > e.getIndex1()) {
                getIndexes()[i] -= removalLength;
            }
        }

        // fire a change if something was removed
        if (values.size() != 0) {
            removeIndexes(fromModelIndex, values);
        }

        super.intervalRemoved(e);
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public void contentsChanged(ListDataEvent e) {
        // look at the changed rows as they go and find the changes, so the range change can be notified properly
        List<Integer> notifyChangedIndexes = new ArrayList<Integer>();
        List<Integer> addItems = new ArrayList<Integer>();
        List<Integer> removeItems = new ArrayList<Integer>();
        int index0 = e.getIndex0();
        int index1 = e.getIndex1();
        if (isFiltersApplied()) {
            List<Filter<E>> filterList = getFilterList();
            for (int i = index0; i <= index1; i++) {
                int row = getIndexAt(i);
                boolean isVisible = row != -1;
                boolean filtered = isRowVisible(i, filterList);
                if (filtered) {
                    // if it was visible and is now hidden remove it
                    if (isVisible) {
                        removeItems.add(i);
                    }
                }
                else if (!isVisible) {
                    // if it was hidden and is now visible add it
                    addItems.add(i);
                }
                else {
                    // if it was visible and is still visible notify of change
                    notifyChangedIndexes.add(i);
                }
            }

            int fromModelIndex = 0;
            for (int i = getIndexes().length - 1; i >= 0; i--) {
                int pos = getIndexes()[i];
                if (pos < e.getIndex0()) {
                    fromModelIndex = i + 1;
                    break;
                }
            }
            // each row leaves or joins the indexes at its own place; removals go from back to front
            for (int i = removeItems.size() - 1; i >= 0; i--) {
                removeIndexes(getIndexAt(removeItems.get(i)), removeItems.subList(i, i + 1));
            }
            for (Integer item : addItems) {
                int row = fromModelIndex;
                while (row < getIndexes().length && getIndexes()[row] < item) {
                    row++;
                }
                insertIndexes(row, Collections.singletonList(item));
            }
            if (notifyChangedIndexes.size() != 0) {
                fireContentsChanged(this, fromModelIndex, fromModelIndex + notifyChangedIndexes.size() + addItems.size() - 1);
            }

            super.contentsChanged(e);
            return;
        }
        fireContentsChanged(this, index0, index1);
    }

    /**
     * Refreshes the combobox. The indexes are recalculated from the current filters and the listeners are told that
     * all items were removed and added again.
     */
    public void refresh() {
        final int previousSize = getSize();

        // recompute values based on updated filters
        rebuildIndexes();

        if (isReselectItemOnFiltering()) {
            reselectItem();
        }

        // inform with a remove/add pair
        if (previousSize > 0) {
            fireIntervalRemoved(this, 0, previousSize - 1);
        }
        if (getSize() > 0) {
            fireIntervalAdded(this, 0, getSize() - 1);
        }
    }

    // recalculate which points are included
    // and build the indexing structure per the
    // filter set
    // the caller must fire the events appropriately for getSize()
    private void rebuildIndexes() {
        List<Integer> values = new ArrayList<Integer>();
        int length = getActualModel().getSize();
        if (isFiltersApplied()) {
            // apply filters
            List<Filter<E>> filterList = getFilterList();
            for (int i = 0; i < length; i++) {
                // check to see if row needs to be added
                boolean filtered = isRowVisible(i, filterList);
                if (!filtered) {
                    values.add(i);
                }
            }
        }
        else {
            for (int i = 0; i < length; i++) {
                // add all values
                values.add(i);
            }
        }
        setIndexes(new int[values.size()]);
        for (int i = 0, c = values.size(); i < c; ++i) {
            getIndexes()[i] = values.get(i);
        }
    }

    /**
     * Checks the value at the given model index against the filters. Returns true if the row is filtered out. In AND
     * mode, the row is filtered out as soon as one enabled filter filters its value. In OR mode, the row is filtered
     * out if the list is not empty and no enabled filter lets its value pass. If no filters are applied, the index is
     * out of range or the list is null, returns false.
     *
     * @param row  is the row to check.
     * @param list the filters to check against.
     * @return true if the row is filtered out.
     */
    protected boolean isRowVisible(int row, List<Filter<E>> list) {
        boolean filtered = false;

        if (isFiltersApplied()) {
            if (row >= getActualModel().getSize()) {
                return false;
            }
            if (row < 0) {
                return false;
            }
            E value = getActualModel().getElementAt(row);
            if (list != null) {
                if (isAndMode()) {
                    for (Filter<E> filter : list) {
                        if (filter.isEnabled()) {
                            if (filter instanceof ListFilter) {
                                ((ListFilter) filter).setRowIndex(row);
                            }
                            if (filter.isValueFiltered(value)) {
                                filtered = true;
                                break;
                            }
                        }
                    }
                }
                else {
                    boolean passed = false;
                    for (Filter<E> filter : list) {
                        if (filter.isEnabled()) {
                            if (filter instanceof ListFilter) {
                                ((ListFilter) filter).setRowIndex(row);
                            }
                            if (!filter.isValueFiltered(value)) {
                                passed = true;
                                break;
                            }
                        }
                    }
                    if (list.size() > 0) {
                        // final decision
                        if (!passed) {
                            filtered = true;
                        }
                    }
                }
            }
        }

        return filtered;
    }

    /**
     * Adds filters to the FilterableComboBoxModel.
     */
    public void addFilters(List<Filter<E>> filterList) {
        for (Filter filter : filterList) {
            filters.add(filter);
        }
    }

    public void addFilter(Filter<E> filter) {
        filters.add(filter);
    }

    public void removeFilter(Filter filter) {
        filters.remove(filter);
    }

    public void clearFilters() {
        filters.clear();
    }

    public Filter<E>[] getFilters() {
        List<Filter<E>> filterList = getFilterList();
        if (filterList == null) {
            return new Filter[0];
        }
        return filterList.toArray(new Filter[filterList.size()]);
    }

    /**
     * @return the list of filters of this model.
     */
    private List<Filter<E>> getFilterList() {
        return filters;
    }

    /**
     * Applies or removes the filters. The indexes are recalculated and the listeners are told that the contents
     * changed.
     *
     * @param apply applied or not.
     */
    public void setFiltersApplied(boolean apply) {
        this.filtersApplied = apply;
        // perform filtering....
        rebuildIndexes();

        if (isReselectItemOnFiltering()) {
            reselectItem();
        }

        // notify view that listdata has changed
        fireContentsChanged(this, 0, getSize() - 1);
    }

    /**
     * Checks if filters are applied.
     *
     * @return true if filters applied otherwise false.
     */
    public boolean isFiltersApplied() {
        return filtersApplied;
    }

    /**
     * ANDs filtering mode.
     *
     * @return isANDMode. true is and mode, false is OR mode
     */
    public boolean isAndMode() {
        return andMode;
    }

    /**
     * ANDs filtering mode.
     *
     * @param mode true is and mode, false is OR mode
     */
    public void setAndMode(boolean mode) {
        this.andMode = mode;
    }

    private void insertIndexes(int fromModelIndex, List<Integer> values) {
        int[] oldIndexes = getIndexes().clone();

        setIndexes(new int[oldIndexes.length + values.size()]);

        System.arraycopy(oldIndexes, 0, getIndexes(), 0, fromModelIndex);
        for (int i = 0, c = values.size(); i < c; i++) {
            getIndexes()[fromModelIndex + i] = values.get(i);
        }
        System.arraycopy(oldIndexes, fromModelIndex, getIndexes(), fromModelIndex + values.size(), getIndexes().length
                                                                                                    - fromModelIndex - values.size());

        fireIntervalAdded(this, fromModelIndex, fromModelIndex + values.size() - 1);
    }

    private void removeIndexes(int fromModelIndex, List<Integer> values) {
        int length = values.size();
        int[] oldIndexes = getIndexes().clone();
        setIndexes(new int[oldIndexes.length - length]);

        System.arraycopy(oldIndexes, 0, getIndexes(), 0, fromModelIndex);
        System.arraycopy(oldIndexes, fromModelIndex + length, getIndexes(), fromModelIndex, getIndexes().length
                                                                                     - fromModelIndex);
        fireIntervalRemoved(this, fromModelIndex, fromModelIndex + length - 1);
    }

    public boolean isReselectItemOnFiltering() {
        return reselectItemOnFiltering;
    }

    public void setReselectItemOnFiltering(boolean reselectItemOnFiltering) {
        this.reselectItemOnFiltering = reselectItemOnFiltering;
    }
}

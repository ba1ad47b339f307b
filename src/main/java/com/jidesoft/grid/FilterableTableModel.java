package com.jidesoft.grid;

/**
 * A table model wrapper that filters the rows of the wrapped model.
 */
public abstract class FilterableTableModel implements IFilterableTableModel {
}

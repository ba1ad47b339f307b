package com.jidesoft.grid;

/**
 * The decorator that paints the filter button of a header cell.
 */
public abstract class FilterableTableHeaderCellDecorator implements TableHeaderCellDecorator {
}

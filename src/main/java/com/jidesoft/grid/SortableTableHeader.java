package com.jidesoft.grid;

/**
 * A table header that sorts the table by its columns.
 */
public abstract class SortableTableHeader extends CellStyleTableHeader {
}

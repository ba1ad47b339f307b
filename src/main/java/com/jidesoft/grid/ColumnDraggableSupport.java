package com.jidesoft.grid;

/**
 * A table model that says which of its columns may be dragged.
 */
public interface ColumnDraggableSupport {
    boolean isColumnDraggable(int column);
}

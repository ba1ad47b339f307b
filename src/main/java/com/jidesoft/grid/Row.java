package com.jidesoft.grid;

/**
 * A row of a tree table.
 */
public interface Row extends Node {
    /**
     * Sets the node holding this row. Called by the parent when the row is added to or removed from it.
     *
     * @param parent the new parent, or null
     */
    void setParent(Expandable parent);

    Row getNextSibling();

    Row getPreviousSibling();
}

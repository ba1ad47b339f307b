package com.jidesoft.grid;

/**
 * A node of a tree table: a row, or the invisible root that holds the top-level rows.
 */
public interface Node {
    /**
     * @return the node holding this one, or null for the root and for a detached row.
     */
    Expandable getParent();

    /**
     * @return the depth below the root: 0 for a top-level row.
     */
    int getLevel();
}

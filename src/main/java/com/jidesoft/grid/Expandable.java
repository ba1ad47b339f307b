package com.jidesoft.grid;

import java.util.List;

/**
 * A node with child rows, which a tree table shows below it while it is expanded.
 */
public interface Expandable extends Node {
    int getChildrenCount();

    Row getChildAt(int index);

    /**
     * @param child a row
     * @return the index of the row among the children, or -1 if it is not one of them.
     */
    int getChildIndex(Row child);

    /**
     * Inserts the rows, in their order, from the index on, and makes this node their parent.
     */
    void addChildren(int index, List<? extends Row> children);

    /**
     * Removes those of the rows that are children of this node and detaches them.
     */
    void removeChildren(List<? extends Row> children);

    boolean isExpanded();

    boolean hasChildren();
}

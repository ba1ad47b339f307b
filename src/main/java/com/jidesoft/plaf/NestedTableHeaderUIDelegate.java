package com.jidesoft.plaf;

import com.jidesoft.grid.TableColumnGroup;

import java.awt.Dimension;

/**
 * A header delegate that lays out the column groups of a nested table header.
 */
public interface NestedTableHeaderUIDelegate {
    Dimension getSize(TableColumnGroup group);

    int getPreferredWidth(TableColumnGroup group);

    int getRowPreferredHeight(int row);
}

package com.jidesoft.grid;

import javax.swing.table.TableCellRenderer;

/**
 * The renderer of a tree table's tree column, around the renderer that paints the cell content.
 */
public abstract class TreeTableCellRenderer implements TableCellRenderer {
    public abstract TableCellRenderer getActualCellRenderer();
}

package com.jidesoft.grid;

import java.awt.Graphics;
import java.awt.Insets;
import java.awt.Rectangle;

import javax.swing.table.JTableHeader;

/**
 * Paints an addition, such as a button, inside a header cell.
 */
public interface TableHeaderCellDecorator {
    /**
     * @return the space the decorator takes inside the cell, null for none.
     */
    Insets getInsets(Graphics g, JTableHeader header, int column, Rectangle cellRect);

    void paint(Graphics g, JTableHeader header, int column, Rectangle cellRect, boolean rollover);
}

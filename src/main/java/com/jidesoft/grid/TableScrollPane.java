package com.jidesoft.grid;

import javax.swing.JScrollPane;
import javax.swing.JTable;

/**
 * A scroll pane made of several child tables: the main table, its row header, row footer and column footers.
 */
public abstract class TableScrollPane extends JScrollPane {
    public abstract JTable getColumnFooterTable();

    public abstract JTable getRowHeaderColumnFooterTable();

    public abstract JTable getRowFooterColumnFooterTable();

    /**
     * @return all child tables; an entry is null where there is no such table.
     */
    public abstract JTable[] getAllChildTables();
}

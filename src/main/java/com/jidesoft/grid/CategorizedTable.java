/*
 * Supplies the icons and disabled color for expandable category rows, read from the UI defaults
 * afresh on each call. The per-row versions return the same value for every row.
 */
package com.jidesoft.grid;

import java.awt.Color;

import javax.swing.Icon;
import javax.swing.JTable;
import javax.swing.UIManager;
import javax.swing.table.TableModel;

/**
 * A table whose rows fall into categories that expand and collapse.
 */
public class CategorizedTable extends JTable {
    public CategorizedTable(TableModel model) {
        super(model);
    }

    public Icon getExpandedIcon() {
        return UIManager.getIcon("Tree.expandedIcon");
    }

    /**
     * Every row gets the same icon unless a subclass overrides this.
     */
    public Icon getExpandedIcon(int row) {
        return getExpandedIcon();
    }

    public Icon getCollapsedIcon() {
        return UIManager.getIcon("Tree.collapsedIcon");
    }

    public Icon getCollapsedIcon(int row) {
        return getCollapsedIcon();
    }

    public Color getDisabledForeground() {
        return UIManager.getColor("Label.disabledForeground");
    }

    public boolean isExpandIconVisible() {
        return true;
    }
}

package com.jidesoft.grid;

import java.awt.Color;

import javax.swing.UIManager;
import javax.swing.table.TableModel;

/**
 * A table that shows the rows of a tree, through a {@link TreeTableModel}.
 */
public class TreeTable extends CategorizedTable {
    public TreeTable(TreeTableModel<?> model) {
        super(model);
    }

    /**
     * @return the view index of the tree column, model column 0.
     */
    public int getExpandableColumnViewIndex() {
        return convertColumnIndexToView(0);
    }

    public int getLeftMargin() {
        return TreeExpandablePanel.LEFT_MARGIN;
    }

    /**
     * @return the indent of each level.
     */
    public int getIndent() {
        return getLeftMargin();
    }

    public int getRowIndent(Row row) {
        return getIndent();
    }

    public Color getTreeLineColor() {
        return UIManager.getColor("Tree.hash");
    }

    public boolean isShowTreeLines() {
        return true;
    }

    public boolean isShowLeafNodeTreeLines() {
        return false;
    }

    public boolean getShowsRootHandles() {
        return true;
    }

    public boolean isRespectRenderPreferredHeight() {
        return false;
    }

    public TableModel getExpandableTreeTableModel() {
        return getModel();
    }

    /**
     * @return the y of the horizontal tree line in a cell of the height.
     */
    public int getHorizontalLegPosition(int cellHeight) {
        return cellHeight / 2;
    }

    public int getRowIndex(Row row) {
        return ((IExpandableTreeTableModel) getModel()).getRowIndex(row);
    }
}

package com.jidesoft.docking;

import com.jidesoft.swing.SidePaneItem;

import java.awt.Point;

import javax.swing.JComponent;

/**
 * The side bar that holds the items of autohidden frames.
 */
public abstract class AutoHideContainer extends JComponent {
    /**
     * @return the index of the item at the point, or -1.
     */
    public abstract int getSelectedItemIndex(Point point);

    public abstract SidePaneItem getItemForIndex(int index);
}

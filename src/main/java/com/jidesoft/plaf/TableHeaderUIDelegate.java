package com.jidesoft.plaf;

import javax.swing.event.MouseInputListener;

/**
 * The part of a {@link DelegateTableHeaderUI} that paints, sizes and handles the mouse for a table header.
 */
public abstract class TableHeaderUIDelegate implements MouseInputListener {
    /**
     * Removes every listener the delegate installed.
     */
    public abstract void uninstallAllListeners();

    public abstract int getPreferredWidth(int column);
}

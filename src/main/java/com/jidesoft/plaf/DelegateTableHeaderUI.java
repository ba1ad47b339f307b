package com.jidesoft.plaf;

import javax.swing.plaf.TableHeaderUI;

/**
 * A table header UI that hands its work to a {@link TableHeaderUIDelegate}.
 */
public abstract class DelegateTableHeaderUI extends TableHeaderUI {
    public abstract TableHeaderUIDelegate getHeaderUIDelegate();

    /**
     * @param column the view column under the mouse, -1 for none
     */
    public abstract void setRolloverColumn(int column);
}

package com.jidesoft.plaf.basic;

import java.awt.Component;

import javax.swing.plaf.basic.BasicTabbedPaneUI;

/**
 * The UI of the library's tabbed pane.
 */
public abstract class BasicJideTabbedPaneUI extends BasicTabbedPaneUI {
    /**
     * @return the component that paints the tab strip.
     */
    public abstract Component getTabPanel();
}

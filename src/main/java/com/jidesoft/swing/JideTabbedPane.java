package com.jidesoft.swing;

import javax.swing.JButton;
import javax.swing.JTabbedPane;

/**
 * A tabbed pane.
 */
public class JideTabbedPane extends JTabbedPane {
    /**
     * A button of the tab area that takes no focus.
     */
    public static class NoFocusButton extends JButton {
    }
}

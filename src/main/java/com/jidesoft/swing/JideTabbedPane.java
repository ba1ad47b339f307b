package com.jidesoft.swing;

import javax.swing.JButton;
import javax.swing.JTabbedPane;

/**
 * The tabbed pane of the library; document groups are built on it.
 */
public class JideTabbedPane extends JTabbedPane {
    /**
     * A button of the tab strip that does not take the focus.
     */
    public abstract static class NoFocusButton extends JButton {
        /**
         * @return the kind of the button.
         */
        public abstract int getType();
    }
}

package com.jidesoft.swing;

import javax.swing.JComponent;

/**
 * The divider between two panes of a split pane.
 */
public abstract class JideSplitPaneDivider extends JComponent {
}

package com.jidesoft.swing;

import javax.swing.JTabbedPane;

/**
 * The tabbed pane of the library; document groups are built on it.
 */
public class JideTabbedPane extends JTabbedPane {
}

package com.jidesoft.plaf.basic;

import javax.swing.JComponent;

/**
 * The title bar of a dockable frame.
 */
public abstract class BasicDockableFrameTitlePane extends JComponent {
}

package com.jidesoft.action;

import javax.swing.JComponent;

/**
 * A container that holds dockable bars.
 */
public abstract class DockableBarContainer extends JComponent {
    public abstract DockableBarManager getDockableBarManager();
}

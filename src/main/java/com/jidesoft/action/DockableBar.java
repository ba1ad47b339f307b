package com.jidesoft.action;

import javax.swing.JComponent;

/**
 * A bar that can be docked to a side of a window, floated or hidden.
 */
public abstract class DockableBar extends JComponent {
    public abstract DockableBarContext getContext();
}

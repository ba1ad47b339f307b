package com.jidesoft.docking;

import javax.swing.JComponent;

/**
 * The area of a docking layout that holds the documents; its dock id is -1.
 */
public abstract class Workspace extends JComponent {
    public abstract DockingManager getDockingManager();
}

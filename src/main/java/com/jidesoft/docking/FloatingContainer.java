package com.jidesoft.docking;

import java.awt.Container;

/**
 * A window that holds floating dockable frames.
 */
public interface FloatingContainer {
    DockingManager getDockingManager();

    Container getContentPane();

    boolean isUndecorated();
}

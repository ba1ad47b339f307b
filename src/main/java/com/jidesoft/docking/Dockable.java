package com.jidesoft.docking;

/**
 * A pane of the docking layout that has a dock id.
 */
public interface Dockable {
    int getDockID();
}

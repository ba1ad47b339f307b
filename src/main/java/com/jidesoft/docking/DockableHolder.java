package com.jidesoft.docking;

/**
 * A component or window that owns a docking manager.
 */
public interface DockableHolder {
    DockingManager getDockingManager();
}

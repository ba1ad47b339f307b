package com.jidesoft.action;

/**
 * Manages the dockable bars of a window.
 */
public interface DockableBarManager {
}

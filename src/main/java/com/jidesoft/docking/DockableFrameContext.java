package com.jidesoft.docking;

/**
 * The docking state of a dockable frame.
 */
public interface DockableFrameContext {
    /**
     * @return 1 for north, 2 for south, 4 for east, 8 for west, 16 inside the workspace.
     */
    int getCurrentDockSide();

    void setCurrentDockSide(int dockSide);
}

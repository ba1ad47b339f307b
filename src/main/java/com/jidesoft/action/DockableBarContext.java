package com.jidesoft.action;

/**
 * The state of a dockable bar, with the places it can be put back to.
 */
public interface DockableBarContext {
    DockableBarStates getAvailablePreviousState();

    void setAvailablePreviousState(DockableBarStates previousState);

    DockableBarStates getClosePreviousState();

    void setClosePreviousState(DockableBarStates previousState);

    DockableBarStates getHiddenPreviousState();

    void setHiddenPreviousState(DockableBarStates previousState);
}

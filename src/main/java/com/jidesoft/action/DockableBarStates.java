package com.jidesoft.action;

import java.awt.Rectangle;

/**
 * Where a dockable bar was, so it can be put back there.
 */
public class DockableBarStates {
    private Rectangle bounds;

    static DockableBarStates createPreviousState(DockableBar dockableBar) {
        DockableBarStates previousState = new DockableBarStates();
        previousState.bounds = dockableBar.getBounds();
        return previousState;
    }

    /**
     * Releases a previous state. A null state is ignored.
     */
    static void disposePreviousState(DockableBarStates previousState) {
        if (previousState != null) {
            previousState.bounds = null;
        }
    }
}

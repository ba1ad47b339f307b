package com.jidesoft.docking;

import java.awt.Component;
import java.awt.Container;
import java.util.List;

/**
 * Where a dockable frame was, so it can be put back there.
 */
public class PreviousStateManager {
    int containerDockId;
    List<Integer> tabDockIds;
    int frameDockId;

    /**
     * Where a pane was among the panes of its parent container container.
     */
    static class DockPlacement {
        List<Integer> siblingDockIds;
        int dockId;
        int parentDockId;
    }

    static PreviousStateManager createPreviousState(DockableFrame frame) {
        PreviousStateManager previousState = new PreviousStateManager();
        previousState.frameDockId = frame.getDockID();
        if (frame.getParent() instanceof FrameContainer) {
            FrameContainer frameContainer = (FrameContainer) frame.getParent();
            previousState.containerDockId = frameContainer.getDockID();
            previousState.tabDockIds = DockingUtils.getTabDockIds(frameContainer);
        }
        return previousState;
    }

    /**
     * Releases a previous state. A null state is ignored.
     */
    static void disposePreviousState(PreviousStateManager previousState) {
        if (previousState != null) {
            previousState.tabDockIds = null;
        }
    }

    /**
     * @return the component of the docking manager with this dock id in the container, or null.
     */
    static Component findComponentByDockID(DockingManager dockingManager, Container container, int dockId) {
        for (Component child : container.getComponents()) {
            if (child instanceof Dockable && ((Dockable) child).getDockID() == dockId && DockingUtils.getDockingManager(child) == dockingManager) {
                return child;
            }
            Component found = child instanceof Container ? findComponentByDockID(dockingManager, (Container) child, dockId) : null;
            if (found != null) {
                return found;
            }
        }
        return null;
    }
}

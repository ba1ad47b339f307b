package com.jidesoft.docking;

import java.util.List;

import javax.swing.RootPaneContainer;

/**
 * Manages the dockable frames of a window.
 */
public interface DockingManager {
    Workspace getWorkspace();

    boolean isCrossDraggingAllowed();

    boolean isCrossDroppingAllowed();

    boolean isUseDecoratedFloatingContainer();

    /**
     * @return 1 for a frame, 2 for a window, otherwise a dialog.
     */
    int getFloatingContainerType();

    boolean isDragAllTabs();

    RootPaneContainer getRootPaneContainer();

    List<FloatingContainer> getFloatingFrames();

    /**
     * @return 0 to hide all frames, 1 to dock all frames when a floating container closes.
     */
    int getFloatingContainerCloseBehavior();

    boolean isHidable();

    boolean isFloatable();

    /**
     * @return the frame with this key, or null (also for a null key).
     */
    DockableFrame getFrame(String key);

    String getActiveFrameKey();

    List<String> getAllFrameNames();

    void addUndo(String name);

    String getResourceString(String key);

    boolean isAutohideShowingContentHidden();

    boolean isHeavyweightComponentEnabled();

    void finishShowingAutohideFrame(String key);
}

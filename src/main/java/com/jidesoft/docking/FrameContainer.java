package com.jidesoft.docking;

import com.jidesoft.swing.JideTabbedPane;

/**
 * A tabbed pane of dockable frames.
 */
public abstract class FrameContainer extends JideTabbedPane implements Dockable {
    public abstract DockingManager getDockingManager();

    public abstract DockableFrame getSelectedFrame();

    /**
     * @return the frame at this tab index, or null.
     */
    public abstract DockableFrame getFrame(int index);

    public abstract boolean isTabShown();

    public abstract boolean isHideOneTab();

    public abstract void insertTab(DockableFrame frame, int index, boolean select);

    public abstract void addTab(DockableFrame frame, boolean select);
}

package com.jidesoft.docking;

import com.jidesoft.plaf.DockableFrameUI;

import java.awt.Container;
import java.beans.PropertyVetoException;

import javax.swing.Action;
import javax.swing.JComponent;

/**
 * A frame that can be docked, floated, autohidden or maximized by its docking manager.
 */
public abstract class DockableFrame extends JComponent implements Dockable {
    public abstract String getKey();

    public abstract DockingManager getDockingManager();

    public abstract DockableFrameContext getContext();

    @Override
    public abstract DockableFrameUI getUI();

    public abstract Container getContentPane();

    public abstract boolean isFloatable();

    public abstract boolean isDockable();

    public abstract boolean isHidable();

    public abstract boolean isHidden();

    public abstract boolean isTabDockAllowed();

    public abstract boolean isMaximized();

    public abstract boolean isAutohide();

    public abstract boolean isAutohideShowing();

    public abstract boolean isSlidingAutohide();

    public abstract int getAutohideWidth();

    public abstract int getAutohideHeight();

    public abstract boolean shouldVetoHiding();

    public abstract void redock(boolean redock) throws PropertyVetoException;

    public abstract Action getCloseAction();

    public abstract Action getFloatingAction(boolean floating);

    public abstract PreviousStateManager getClosePreviousState();

    public abstract void setClosePreviousState(PreviousStateManager previousState);

    public abstract PreviousStateManager getHiddenPreviousState();

    public abstract void setHiddenPreviousState(PreviousStateManager previousState);

    public abstract PreviousStateManager getAvailablePreviousState();

    public abstract void setAvailablePreviousState(PreviousStateManager previousState);

    public abstract PreviousStateManager getMaximizedPreviousState();

    public abstract void setMaximizedPreviousState(PreviousStateManager previousState);

    public abstract PreviousStateManager getDockPreviousState();

    public abstract void setDockPreviousState(PreviousStateManager previousState);

    public abstract PreviousStateManager getFloatPreviousState();

    public abstract void setFloatPreviousState(PreviousStateManager previousState);

    public abstract PreviousStateManager getAutohidePreviousState();

    public abstract void setAutohidePreviousState(PreviousStateManager previousState);

    /**
     * Fires the frame event with this id (4009 when sliding in begins, 4010 when it ends hidden).
     */
    abstract void fireDockableFrameEvent(int eventId);

    // The two below keep the short names SlidingAnimator calls them by.

    /**
     * Sets a state of the frame while it slides; a listener may veto it.
     */
    abstract void e(boolean value) throws PropertyVetoException;

    /**
     * Sets a state of the frame when sliding is cleaned up; a listener may veto it.
     */
    abstract void d(boolean value) throws PropertyVetoException;
}

package com.jidesoft.docking;

import java.awt.Component;
import java.awt.Container;

import javax.swing.JComponent;

/**
 * A split container of panes (frame containers, container containers, the workspace or frames) with dividers between
 * them. Orientation {@link javax.swing.JSplitPane#HORIZONTAL_SPLIT} lays the panes side by side,
 * {@link javax.swing.JSplitPane#VERTICAL_SPLIT} one above the other.
 */
public abstract class ContainerContainer extends JComponent implements Dockable {
    public abstract DockingManager getDockingManager();

    public abstract int getOrientation();

    public abstract void setOrientation(int orientation);

    public abstract int getPaneCount();

    public abstract Component getPaneAt(int index);

    /**
     * @return the index of the pane, or -1.
     */
    public abstract int indexOfPane(Component pane);

    public abstract void insertPane(Component pane, int index);

    public abstract void insertPane(Component pane, String constraint, int index);

    public abstract void setDividerLocation(int dividerIndex, int location);

    public abstract int getDividerSize();

    public abstract boolean isDividerAdjacentTo(ContainerContainerDivider divider, Container pane);
}

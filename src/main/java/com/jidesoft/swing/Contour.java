/*
 * Stores the state of a drop outline: a tab height fixed at construction, plus an outline mode,
 * the attached component, the attached side and a docking flag. Each of these is read and written
 * through plain accessors with no checks or side effects.
 */
package com.jidesoft.swing;

import java.awt.Component;

import javax.swing.JComponent;

/**
 * The outline shown where a dragged tab would be dropped, attached to a side of the drop target.
 */
public class Contour extends JComponent {
    /**
     * Final, so the tab height passed to the constructor holds for the contour's whole life.
     */
    private final int _tabHeight;
    private int _outlineMode;
    private Component _attachedComponent;
    private boolean _allowDocking;
    private int _attachedSide;

    public Contour(int tabHeight) {
        _tabHeight = tabHeight;
    }

    public int getTabHeight() {
        return _tabHeight;
    }

    public void setOutlineMode(int outlineMode) {
        _outlineMode = outlineMode;
    }

    public Component getAttachedComponent() {
        return _attachedComponent;
    }

    public void setAttachedComponent(Component attachedComponent) {
        _attachedComponent = attachedComponent;
    }

    public boolean isAllowDocking() {
        return _allowDocking;
    }

    public void setAllowDocking(boolean allowDocking) {
        _allowDocking = allowDocking;
    }

    public int getAttachedSide() {
        return _attachedSide;
    }

    public void setAttachedSide(int attachedSide) {
        // Stored as given; no range of side values is checked.
        _attachedSide = attachedSide;
    }
}

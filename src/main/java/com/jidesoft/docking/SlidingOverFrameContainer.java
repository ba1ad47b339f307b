package com.jidesoft.docking;

import java.awt.Component;

import javax.swing.JComponent;

/**
 * The layer over the docked frames into which an autohidden frame slides.
 */
public abstract class SlidingOverFrameContainer extends JComponent {
    /**
     * Where and how far a frame has slid; the layout constraint of a sliding component.
     */
    class SlidingFrameConstraint {
        DockableFrame frame;
        int side;
        int steps;
        int currentStep;
        boolean isLeftToRight;
        Component dockingComponent;
        boolean opening;
    }
}

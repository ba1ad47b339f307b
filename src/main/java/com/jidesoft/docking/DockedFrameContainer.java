package com.jidesoft.docking;

import java.awt.Container;

import javax.swing.JComponent;

/**
 * Holds the docked layout of a docking manager.
 */
public abstract class DockedFrameContainer extends JComponent {
    /**
     * @return the container whose first child is the root {@link ContainerContainer}.
     */
    public abstract Container getNormalContainer();
}

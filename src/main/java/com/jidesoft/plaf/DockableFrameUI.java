package com.jidesoft.plaf;

import java.awt.Component;

import javax.swing.plaf.ComponentUI;

/**
 * The look and feel delegate of a dockable frame.
 */
public abstract class DockableFrameUI extends ComponentUI {
    /**
     * @return the title bar of the frame, or null.
     */
    public abstract Component getTitlePane();
}

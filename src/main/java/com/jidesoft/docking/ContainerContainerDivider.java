package com.jidesoft.docking;

import com.jidesoft.swing.JideSplitPaneDivider;

/**
 * The divider between two panes of a {@link ContainerContainer}.
 */
public abstract class ContainerContainerDivider extends JideSplitPaneDivider {
}

package com.jidesoft.swing;

import javax.swing.JComponent;

/**
 * The content area of a window, around which bars are laid out.
 */
public abstract class ContentContainer extends JComponent {
}

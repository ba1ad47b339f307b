package com.jidesoft.swing;

import javax.swing.JPopupMenu;

/**
 * The popup menu of the library.
 */
public class JidePopupMenu extends JPopupMenu {
}

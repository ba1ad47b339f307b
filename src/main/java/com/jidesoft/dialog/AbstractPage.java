package com.jidesoft.dialog;

import javax.swing.JPanel;

/**
 * A page of a multi-page dialog.
 */
public abstract class AbstractPage extends JPanel {
}

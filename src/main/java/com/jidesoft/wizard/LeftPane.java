package com.jidesoft.wizard;

import javax.swing.JPanel;

/**
 * A pane in the left panel of a wizard, empty unless a subclass fills it.
 */
public class LeftPane extends JPanel {
}

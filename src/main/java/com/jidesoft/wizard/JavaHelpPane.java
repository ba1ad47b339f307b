package com.jidesoft.wizard;

import javax.swing.JTextArea;

/**
 * Shows the help text of the current wizard page.
 */
public class JavaHelpPane extends JTextArea {
	public void setHelpText(String helpText) {
		setText(helpText);
	}
}

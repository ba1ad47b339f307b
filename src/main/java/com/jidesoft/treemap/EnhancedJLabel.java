package com.jidesoft.treemap;

import javax.swing.JLabel;

public class EnhancedJLabel extends JLabel {
	/**
	 * How a label lays out its text: on one line, or wrapped at word ends.
	 */
	public enum Rendering {
		Normal, WordWrap
	}
}

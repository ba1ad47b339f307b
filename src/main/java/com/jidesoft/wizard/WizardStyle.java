/*
 * Keeps the wizard's style number in a static field, read by getStyle, and forwards each typed
 * lookup to UIManager under the given key, so every value comes from the installed look and feel
 * defaults.
 */
package com.jidesoft.wizard;

import java.awt.Color;
import java.awt.Dimension;
import java.awt.Font;

import javax.swing.UIManager;
import javax.swing.border.Border;

/**
 * The look of the wizard: the current style and the values looked up by key.
 */
public class WizardStyle {
	private static int style;

	public static int getStyle() {
		return style;
	}

	public static Color getColor(String key) {
		return UIManager.getColor(key);
	}

	public static Font getFont(String key) {
		return UIManager.getFont(key);
	}

	/**
	 * UIManager.getInt gives 0 when the key holds no Integer, so callers cannot tell a missing key
	 * from a stored 0.
	 */
	public static int getInt(String key) {
		return UIManager.getInt(key);
	}

	public static Border getBorder(String key) {
		return UIManager.getBorder(key);
	}

	public static String getString(String key) {
		return UIManager.getString(key);
	}

	public static Dimension getDimension(String key) {
		return UIManager.getDimension(key);
	}
}

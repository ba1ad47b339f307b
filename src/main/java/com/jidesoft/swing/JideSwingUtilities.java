package com.jidesoft.swing;

import java.awt.Graphics;
import java.awt.Graphics2D;

import javax.swing.JComponent;
import javax.swing.plaf.basic.BasicGraphicsUtils;

/**
 * Swing helpers.
 */
public class JideSwingUtilities {
    /**
     * Draws the text with the component's text antialiasing.
     */
    public static void drawString(JComponent c, Graphics g, String text, int x, int y) {
        BasicGraphicsUtils.drawString(c, (Graphics2D) g, text, x, y);
    }
}

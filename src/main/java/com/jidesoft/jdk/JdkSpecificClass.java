package com.jidesoft.jdk;

import java.awt.Graphics;

import javax.swing.Icon;
import javax.swing.JTable;
import javax.swing.plaf.synth.SynthIcon;

/**
 * Painting that depends on the look and feel of the running JDK.
 */
public class JdkSpecificClass {
    public static boolean isSynthIcon(Icon icon) {
        return icon instanceof SynthIcon;
    }

    public static void paintTableCellIcon(JTable table, Icon icon, Graphics g, int x, int y) {
        icon.paintIcon(table, g, x, y);
    }
}

package com.jidesoft.swing;

import java.awt.Color;
import java.awt.Graphics2D;
import java.awt.Graphics;
import java.awt.Paint;
import java.awt.RadialGradientPaint;
import java.awt.geom.Point2D;
import java.util.Objects;

import javax.swing.JComponent;
import javax.swing.plaf.basic.BasicGraphicsUtils;

public class JideSwingUtilities {
    /**
     * @return a paint that goes through the colours at the fractions of the radius around (cx, cy)
     */
    public static Paint getRadialGradientPaint(float cx, float cy, float radius, float[] fractions, Color[] colors) {
        return new RadialGradientPaint(cx, cy, radius, fractions, colors);
    }

    /**
     * @return a paint that goes through the colours at the fractions of the radius around the center
     */
    public static Paint getRadialGradientPaint(Point2D center, float radius, float[] fractions, Color[] colors) {
        return new RadialGradientPaint(center, radius, fractions, colors);
    }

    /**
     * Draws the text with the component's text antialiasing.
     */
    public static void drawString(JComponent c, Graphics g, String text, int x, int y) {
        BasicGraphicsUtils.drawString(c, (Graphics2D) g, text, x, y);
    }

    /**
     * @return whether the two values are equal, null being equal to null.
     */
    public static boolean equals(Object a, Object b) {
        return Objects.equals(a, b);
    }
}

package com.jidesoft.swing;

import java.awt.Color;
import java.awt.Paint;
import java.awt.RadialGradientPaint;
import java.awt.geom.Point2D;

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
}

package com.jidesoft.utils;

import java.awt.Color;

public class ColorUtils {
    /**
     * Derives a darker or lighter variant of a colour.
     *
     * @param color the colour
     * @param ratio 0.5 gives the colour itself; lower goes towards black (0), higher towards white (1)
     * @return the derived colour, with the alpha of the given one
     */
    public static Color getDerivedColor(Color color, float ratio) {
        int target = ratio < 0.5f ? 0 : 255;
        float weight = Math.min(1.0f, Math.abs(ratio - 0.5f) * 2.0f);
        return new Color(Math.round(color.getRed() + (target - color.getRed()) * weight),
                Math.round(color.getGreen() + (target - color.getGreen()) * weight),
                Math.round(color.getBlue() + (target - color.getBlue()) * weight), color.getAlpha());
    }
}

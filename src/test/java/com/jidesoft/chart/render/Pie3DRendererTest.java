/*
 * Paints a three-segment 3D pie into a 200 x 200 image and checks sampled pixel colours to see
 * that each fill lands where its angle range puts it. It also checks that select maps a painted
 * point back to a segment index, and to -1 off the pie.
 */
package com.jidesoft.chart.render;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.jidesoft.chart.model.Chartable;

import java.awt.Color;
import java.awt.Graphics2D;
import java.awt.geom.Point2D;
import java.awt.image.BufferedImage;
import java.util.Arrays;

import org.junit.Test;

public class Pie3DRendererTest {
    // red 0..90 (top right), green 90..180 (top left), blue 180..360 (front); 200 x 200 puts the
    // top ellipse at center (100, 53), radii 100 x 53, and the wall 40 pixels deep below it.
    private static Pie3DRenderer paintPie(BufferedImage image) {
        // Values 1, 1 and 2 out of a total of 4 give segments of 90, 90 and 180 degrees, which are
        // the ranges listed above.
        Chartable one = () -> 1.0;
        Chartable two = () -> 2.0;
        Pie3DRenderer pie = new Pie3DRenderer(Arrays.asList(one, one, two), Arrays.asList(Color.red, Color.green, Color.blue));
        Graphics2D graphics = image.createGraphics();
        pie.paint(graphics, 200, 200);
        graphics.dispose();
        return pie;
    }

    private static void assertFill(BufferedImage image, int x, int y, int shift) {
        int rgb = image.getRGB(x, y);
        for (int channel = 0; channel < 24; channel += 8) {
            // Shift 16 reads red, 8 green and 0 blue from the packed RGB int; the expected channel
            // must be over 150 and the other two under 60.
            int value = (rgb >> channel) & 0xff;
            assertTrue(x + "," + y + ": " + Integer.toHexString(rgb), channel == shift ? value > 150 : value < 60);
        }
    }

    @Test
    public void paintsEachFillWhereItsSegmentLies() {
        BufferedImage image = new BufferedImage(200, 200, BufferedImage.TYPE_INT_RGB);
        paintPie(image);
        // (135, 34) is above and right of the top centre (100, 53), inside red's 0..90 range; (65,
        // 34) is its mirror point in green's range.
        assertFill(image, 135, 34, 16);
        assertFill(image, 65, 34, 8);
        // (100, 80) is below the centre on the top face, and (100, 126) is in the wall band
        // between about 106 and 146; both belong to blue's front segment.
        assertFill(image, 100, 80, 0);
        assertFill(image, 100, 126, 0);
    }

    @Test
    public void selectsTheSegmentAtAPoint() {
        Pie3DRenderer pie = paintPie(new BufferedImage(200, 200, BufferedImage.TYPE_INT_RGB));
        assertEquals(1, pie.select(new Point2D.Double(65, 34)));
        assertEquals(2, pie.select(new Point2D.Double(100, 126)));
        // (5, 195) lies outside both the top face and the wall, so no segment is hit.
        assertEquals(-1, pie.select(new Point2D.Double(5, 195)));
    }
}

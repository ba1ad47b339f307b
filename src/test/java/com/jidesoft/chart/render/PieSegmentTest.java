/*
 * Checks PieSegment's static angle helpers: whether a start angle plus an extent passes 90, 180,
 * 270 or 360, the wrapping of any angle into 0..360, and the quadrant tests.
 */
package com.jidesoft.chart.render;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import org.junit.Test;

public class PieSegmentTest {
    @Test
    public void angleHelpers() {
        // 250..400 crosses 270 and 360
        assertTrue(PieSegment.crosses270(250, 150) && PieSegment.crosses360(250, 150));
        assertFalse(PieSegment.crosses90(250, 150) || PieSegment.crosses180(250, 150));
        // 100..200 crosses 180 only
        assertTrue(PieSegment.crosses180(100, 100));
        assertFalse(PieSegment.crosses90(100, 100) || PieSegment.crosses270(100, 100) || PieSegment.crosses360(100, 100));

        // 400 loses one whole turn to become 40, and -30 gains one to become 330.
        assertEquals(40.0f, PieSegment.getDegrees(400), 0.0f);
        assertEquals(330.0f, PieSegment.getDegrees(-30), 0.0f);
        assertTrue(PieSegment.isQuadrant1(400) && PieSegment.isQuadrant2(100) && PieSegment.isQuadrant3(250) && PieSegment.isQuadrant4(-30));
        // Each quadrant leaves out its upper bound: 90 is not in quadrant 1, 180 not in 2, 270 not
        // in 3 and 360 not in 4.
        assertFalse(PieSegment.isQuadrant1(90) || PieSegment.isQuadrant2(180) || PieSegment.isQuadrant3(270) || PieSegment.isQuadrant4(360));
    }
}

package com.jidesoft.chart.render;

import com.jidesoft.chart.model.Chartable;

import java.awt.Graphics;
import java.awt.Paint;
import java.awt.Shape;
import java.awt.geom.Point2D;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * Draws a 3-D pie with one segment per chartable, sized in proportion to its value.
 */
public class Pie3DRenderer {
    private final List<PieSegment> segments = new ArrayList<PieSegment>();

    /**
     * @param chartables the items of the pie
     * @param paints     the fill of each item, in the same order
     */
    public Pie3DRenderer(List<? extends Chartable> chartables, List<? extends Paint> paints) {
        double total = 0.0;
        for (Chartable chartable : chartables) {
            total += chartable.getValue();
        }

        float angle = 0.0f;
        for (int index = 0; index < chartables.size(); index++) {
            final Chartable chartable = chartables.get(index);
            final float span = (float) (360.0 * chartable.getValue() / total);
            final PieSegment segment = new PieSegment(chartable, angle, span, paints.get(index));
            segment.setStartAngle(angle);
            segment.setExtent(span);
            segment.setIndexInModel(index);
            segments.add(segment);
            angle += span;
        }
        Collections.sort(segments);
    }

    /**
     * Paints the pie, back to front, into the area (0, 0, width, height) of the graphics.
     */
    public void paint(Graphics graphics, int width, int height) {
        for (PieSegment segment : segments) {
            segment.setSize(width, height);
            segment.paintComponent(graphics);
        }
    }

    /**
     * Selects the segment that was last painted at the point, and no other.
     *
     * @return the index in the model of the selected segment, or -1 if the point is on none
     */
    public int select(Point2D point) {
        PieSegment hit = null;
        for (int index = segments.size() - 1; index >= 0 && hit == null; index--) {
            for (Shape shape : segments.get(index).getShapes()) {
                if (shape.contains(point)) {
                    hit = segments.get(index);
                }
            }
        }

        for (PieSegment segment : segments) {
            segment.setSelected(segment == hit);
        }
        return hit == null ? -1 : hit.getIndexInModel();
    }
}

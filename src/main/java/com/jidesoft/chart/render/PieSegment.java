/*
 * Paints one slice of a tilted, three-dimensional pie chart as a Swing component. The top surface
 * is an elliptical pie arc; the parts of the slice on the lower (front) half of the ellipse also
 * get side walls, radial cut faces and a thin rim highlight that hang drop pixels below it.
 * paintComponent derives the ellipse and depth from the component size and calls paintSegment,
 * which can also be called directly with a chosen centre and size. The angle/span pair places the
 * walls, faces and highlight and drives ordering and equality, while startAngle/extent, set
 * separately, shape only the top surface. compareTo orders slices by how near their middle is to
 * 90 degrees, and the static helpers normalise degrees and test quadrants and boundary crossings.
 */
package com.jidesoft.chart.render;

import com.jidesoft.chart.model.Chartable;
import com.jidesoft.swing.JideSwingUtilities;
import com.jidesoft.utils.ColorUtils;

import java.awt.Color;
import java.awt.Dimension;
import java.awt.GradientPaint;
import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.Paint;
import java.awt.Point;
import java.awt.RenderingHints;
import java.awt.Shape;
import java.awt.geom.Arc2D;
import java.awt.geom.GeneralPath;
import java.awt.geom.Point2D;
import java.util.ArrayList;
import java.util.List;

import javax.swing.JComponent;

class PieSegment extends JComponent implements Comparable<PieSegment> {
    /**
     * Ratio of ellipse height to the remaining height once the wall depth is removed; it makes the
     * circle look tilted.
     */
    public static final double elevationRatio = 0.67;

    /**
     * Start and extent of the top surface arc only, in Arc2D degrees (counterclockwise from three
     * o'clock); walls and faces use angle and span instead.
     */
    private float startAngle;
    private float extent;
    private boolean surfaceDisplayed = true;

    /**
     * Position of the slice in degrees; walls, cut faces, highlight, compareTo, equals and
     * hashCode all read these two values.
     */
    private float angle;
    private float span;
    private Paint fill;
    /**
     * Wall depth in pixels; paintComponent overwrites it with 20% of the smaller side, so setDrop
     * only matters when paintSegment is called directly.
     */
    private int drop;
    private boolean selected;
    private int indexInModel;
    private Chartable chartable;

    /**
     * Rebuilt by every paintSegment call: the top arc first, then each side wall in paint order;
     * cut faces and the highlight are not added. The getter returns this live list.
     */
    private List<Shape> shapes = new ArrayList<Shape>();

    /**
     * Derivation factors for the four radial stops of the top surface, first at the rim and last
     * nearest the centre.
     */
    static float[] shadeFactors = {0.48f, 0.49f, 0.5f, 0.53f};

    /**
     * Leaves chartable null; startAngle and extent stay 0 until set, so the top arc is empty until
     * then.
     */
    public PieSegment(float angle, float span, Paint fill) {
        this.angle = angle;
        this.span = span;
        this.fill = fill;
    }

    public PieSegment(Chartable chartable, float angle, float span, Paint fill) {
        this.chartable = chartable;
        this.angle = angle;
        this.span = span;
        this.fill = fill;
    }

    public Chartable getChartable() {
        return chartable;
    }

    public List<Shape> getShapes() {
        return shapes;
    }

    public int getDrop() {
        return drop;
    }

    public void setDrop(int drop) {
        this.drop = drop;
    }

    public boolean isSelected() {
        return selected;
    }

    public void setSelected(boolean selected) {
        this.selected = selected;
    }

    public boolean isSurfaceDisplayed() {
        return surfaceDisplayed;
    }

    public void setSurfaceDisplayed(boolean surfaceDisplayed) {
        this.surfaceDisplayed = surfaceDisplayed;
    }

    public int getIndexInModel() {
        return indexInModel;
    }

    public void setIndexInModel(int indexInModel) {
        this.indexInModel = indexInModel;
    }

    public void setStartAngle(float startAngle) {
        this.startAngle = startAngle;
    }

    public void setExtent(float extent) {
        this.extent = extent;
    }

    public float getMidAngle() {
        return angle + (span / 2.0f);
    }

    public float getEndAngle() {
        return angle + span;
    }

    @Override
    public void paintComponent(Graphics graphics) {
        int x = 0;
        int y = 0;

        final Dimension size = getSize();
        final int side = Math.min(size.width, size.height);
        // Example: a 200x150 component gives side 150, drop 30, ellipseHeight round(120 * 0.67) =
        // 80 and center (75, 40), so the wall bottom sits at 40 + 40 + 30 = 110.
        drop = (int) Math.round(side * 0.2);

        final int ellipseHeight = (int) Math.round((side - drop) * elevationRatio);
        final Point center = new Point(x + (side / 2), y + (ellipseHeight / 2));

        paintSegment(graphics, center, side, ellipseHeight);
    }

    public void paintSegment(Graphics graphics, Point2D center, int width, int height) {
        Graphics2D g2d = (Graphics2D) graphics;

        // Cleared first so the list holds only the shapes of this paint.
        shapes.clear();

        g2d.setRenderingHint(RenderingHints.KEY_ANTIALIASING, RenderingHints.VALUE_ANTIALIAS_ON);

        double x = center.getX() - width / 2.0;
        double y = center.getY() - height / 2.0;

        Arc2D s = new Arc2D.Double(x, y, width, height, startAngle, extent, Arc2D.PIE);
        shapes.add(s);

        // A non-Color Paint is used unchanged for the walls; a Color becomes a cyclic horizontal
        // gradient from its darker to its brighter variant, e.g. x 0 and width 150 run from -30 to
        // 60 and repeat.
        Paint stroke = fill;

        if (this.fill instanceof Color) {
            stroke = new GradientPaint((int) (x - width / 5.0), 0, ((Color) this.fill).darker(), (int) (x + 2 * width / 5.0), 0, ((Color) this.fill).brighter(), true);
        }
        g2d.setPaint(stroke);
        // Only the exact 0..360 whole pie counts as full; it skips the 360-crossing wall and the
        // start face.
        final boolean full = angle == 0.0f && span == 360.0f;

        float end = angle + span;

        // walls of the parts that wrap past 360 and 180 degrees
        if (crosses360(angle, span) && !full) {
            // Start 0 with negative extent sweeps clockwise back to angle, covering angle..360;
            // e.g. angle 300, span 100 gives a wall over 300..360.
            final Shape shape = createArcSegment(g2d, center, width, height, 0.0f, -(360.0f - angle), stroke, Color.white);
            g2d.fill(shape);
            shapes.add(shape);
        }

        // For angle below 180 this holds once end reaches 180; e.g. angle 100, span 120 gives a
        // wall from 180 with extent 40, i.e. 180..220.
        if (crosses180(angle, span)) {
            final Shape shape = createArcSegment(g2d, center, width, height, 180.0f, getDegrees(end - 180.0f), stroke, Color.white);
            g2d.fill(shape);
            shapes.add(shape);
        }

        // wall of a segment lying within 180..360 degrees
        if (angle >= 180.0f && end <= 360.0f) {
            final Shape shape = createArcSegment(g2d, center, width, height, angle, span, stroke, Color.white);
            g2d.fill(shape);
            shapes.add(shape);
        }

        // The cut faces get their own diagonal gradient from the top-left corner to the right edge
        // at mid height.
        if (fill instanceof Color) {
            final Color brighter = ColorUtils.getDerivedColor((Color) fill, 0.48f);
            final Color darker = ColorUtils.getDerivedColor((Color) fill, 0.42f);
            final Paint topSideWallPainter = new GradientPaint((float) (x), (float) (y),
                    brighter, (float) (x + width), (float) (y + height / 2.0f), darker);

            stroke = topSideWallPainter;
        }

        g2d.setPaint(stroke);

        // The start face is drawn only when the start edge lies on the right half (270 through 0
        // to below 90).
        if ((isQuadrant4(angle) || isQuadrant1(angle)) && !full) {
            g2d.fill(createSpokeShape(g2d, center, width, height, angle, stroke, Color.white));
        }

        // The end face is drawn only when the end edge lies on the left half (90 up to below 270).
        if (isQuadrant2(end) || isQuadrant3(end)) {
            g2d.fill(createSpokeShape(g2d, center, width, height, angle + span, stroke, Color.white));
        }

        // Painted after the walls and faces so the top surface covers their upper edges.
        if (isSurfaceDisplayed()) {
            Paint top = fill instanceof Color ? createShadedPaint((Color) fill, center, width, height) : fill;
            g2d.setPaint(top);
            g2d.fill(s);
        }

        // A slice ending at or before 180 lies wholly on the upper half and has no front rim to
        // highlight.
        if (end <= 180.0f) {
            return;
        }

        // The band starts at 180 or at the slice start, whichever is later, and stops at 360; e.g.
        // angle 150, span 100 gives start 180, extent 70, and angle 300, span 100 gives start 300,
        // extent 60.
        final float wallStart = Math.max(angle, 180.0f);
        // the highlight stops at 360 degrees
        final float wallExtent = wallStart + (angle + span - wallStart) < 360.0f ? angle + span - wallStart : 360.0f - wallStart;

        // The inner ellipse is pulled in by 0.01 * width at top and bottom, and the outer one is
        // pushed out by the same amount and traced backwards, so joining them encloses a thin band
        // along the rim.
        final Shape wall = new Arc2D.Double(x, y + 0.02 * width / 2.0, width, height - 0.02 * width, wallStart, wallExtent, Arc2D.OPEN);
        final Shape wall2 = new Arc2D.Double(x, y - 0.02 * width / 2.0, width, height + 0.02 * width, wallStart + wallExtent, -wallExtent, Arc2D.OPEN);

        final GeneralPath combined = new GeneralPath();
        combined.moveTo((float) x, (float) y);
        combined.append(wall, false);
        combined.append(wall2, true);
        combined.closePath();

        // Centre of the highlight gradient is the rim point at 240 degrees: cos is -0.5 and sin is
        // about -0.866, so it sits a quarter width left of centre and about 0.43 of the height
        // below it.
        float gradcx = (float) (center.getX() + width / 2 * Math.cos(radians(240)));
        float gradcy = (float) (center.getY() - height / 2 * Math.sin(radians(240)));
        float radius = (float) (width / 2.0);

        // Semi-transparent white fading to fully transparent halfway out, so only the rim near 240
        // degrees is lit.
        Paint shadowPaint = JideSwingUtilities.getRadialGradientPaint(gradcx, gradcy, radius, new float[]{0.0f, 0.5f}, new Color[]{new Color(255, 255, 255, 100), new Color(255, 255, 255, 0)});
        g2d.setPaint(shadowPaint);
        g2d.fill(combined);
    }

    /**
     * Builds a radial gradient for the top surface whose stops run from the last shade factor near
     * the centre to the first at the rim.
     */
    private Paint createShadedPaint(Color fill, Point2D center, int width, int height) {
        double x = center.getX();
        double y = center.getY();

        // Radius is the mean of the two semi-axes, e.g. width 150 and height 80 give (75 + 40) / 2
        // = 57.5.
        final float radius = (width / 2.0f + height / 2.0f) / 2.0f;
        final Color color1 = ColorUtils.getDerivedColor(fill, shadeFactors[0]);
        final Color color2 = ColorUtils.getDerivedColor(fill, shadeFactors[1]);
        final Color color3 = ColorUtils.getDerivedColor(fill, shadeFactors[2]);
        final Color color4 = ColorUtils.getDerivedColor(fill, shadeFactors[3]);

        // The focus is moved 5% of width and height up and left of the centre.
        final Point2D topLeft = new Point2D.Double(x - 0.05 * width, y - 0.05 * height);
        return JideSwingUtilities.getRadialGradientPaint(topLeft, radius, new float[]{0.25f, 0.6f, 0.85f, 1.0f}, new Color[]{color4, color3, color2, color1});
    }

    /**
     * Returns an offset from the ellipse centre with y pointing up; callers subtract dy from the
     * centre to reach screen coordinates.
     */
    private static Point2D pointOnEllipse(int width, int height, float angle) {
        final double dx = width / 2.0 * Math.cos(radians(angle));
        final double dy = height / 2.0 * Math.sin(radians(angle));

        return new Point2D.Double(dx, dy);
    }

    /**
     * Builds the radial cut face at one edge: centre, rim point at angle, the same rim point moved
     * down by drop, and the centre moved down by drop.
     */
    private Shape createSpokeShape(Graphics2D graphics2, Point2D center, int width, int height, float angle, Paint stroke, Color color) {
        graphics2.setPaint(stroke);

        GeneralPath combined = new GeneralPath();
        combined.moveTo((float) center.getX(), (float) center.getY());

        // Offsets are rounded to whole pixels.
        final int dx = (int) Math.round((width / 2.0) * Math.cos(radians(angle)));
        final int dy = (int) Math.round((height / 2.0) * Math.sin(radians(angle)));

        combined.lineTo((float) (center.getX() + dx), (float) (center.getY() - dy));
        combined.lineTo((float) (center.getX() + dx), (float) (center.getY() - (dy - drop)));
        combined.lineTo((float) (center.getX()), (float) (center.getY() + (drop)));
        combined.closePath();

        return combined;
    }

    /**
     * Builds a side wall: the rim arc from angle through span, a drop down, the same arc moved
     * down by drop and traced backwards, then back up to the start.
     */
    private Shape createArcSegment(Graphics2D graphics2, Point2D center, int width, int height, float angle, float span, Paint stroke, Color color) {
        final GeneralPath combined = new GeneralPath();

        Arc2D topArc = new Arc2D.Double(center.getX() - width / 2.0, center.getY() - height / 2.0, width, height, angle, span, Arc2D.OPEN);
        Arc2D reverseTopArc = new Arc2D.Double(center.getX() - width / 2.0, center.getY() - height / 2.0 + drop, width, height, angle + span, -span, Arc2D.OPEN);

        final Point2D topArcStartPoint = pointOnEllipse(width, height, angle);
        final Point2D topArcEndPoint = pointOnEllipse(width, height, angle + span);

        combined.moveTo((float) (center.getX() + topArcStartPoint.getX()), (float) (center.getY() - topArcStartPoint.getY()));
        combined.append(topArc.getPathIterator(null), true);
        combined.lineTo((float) (center.getX() + topArcEndPoint.getX()), (float) (center.getY() - topArcEndPoint.getY() + drop));
        combined.append(reverseTopArc.getPathIterator(null), true);
        combined.lineTo((float) (center.getX() + topArcStartPoint.getX()), (float) (center.getY() - topArcStartPoint.getY()));
        combined.closePath();

        return combined;
    }

    /**
     * Each crossesN shifts the angle so that boundary N becomes 0 and reuses crosses360; e.g.
     * crosses90(30, 80) checks -60, becomes 300 + 80 = 380 and returns true.
     */
    public static boolean crosses90(float angle, float span) {
        return crosses360(angle - 90.0f, span);
    }

    public static boolean crosses180(float angle, float span) {
        return crosses360(angle - 180.0f, span);
    }

    public static boolean crosses270(float angle, float span) {
        return crosses360(angle - 270.0f, span);
    }

    /**
     * Negative angles are raised by 360 until non-negative; angles of 360 or more are not reduced.
     * An end landing exactly on 360 counts as crossing.
     */
    public static boolean crosses360(float angle, float span) {
        if (angle < 0) {
            return crosses360(angle + 360.0f, span);
        }

        return angle + span >= 360.0f;
    }

    /**
     * Wraps into [0, 360): -30 gives 330 and 725 gives 5, since float % keeps the dividend's sign.
     */
    public static float getDegrees(float angle) {
        float degrees = angle % 360.0f;

        if (degrees < 0.0f) {
            degrees += 360.0f;
        }

        return degrees;
    }

    public static double radians(double degrees) {
        return 2 * Math.PI * degrees / 360.0;
    }

    /**
     * Each quadrant test uses a half-open range on the wrapped angle, so 90 belongs to quadrant 2
     * and 0 or 360 to quadrant 1.
     */
    public static boolean isQuadrant1(float angle) {
        float degrees = getDegrees(angle);
        return (degrees >= 0.0f && degrees < 90.0f);
    }

    public static boolean isQuadrant2(float angle) {
        float degrees = getDegrees(angle);
        return (degrees >= 90.0f && degrees < 180.0f);
    }

    public static boolean isQuadrant3(float angle) {
        float degrees = getDegrees(angle);
        return (degrees >= 180.0f && degrees < 270.0f);
    }

    public static boolean isQuadrant4(float angle) {
        float degrees = getDegrees(angle);
        return (degrees >= 270.0f && degrees < 360.0f);
    }

    /**
     * Both mid angles equal getMidAngle. A slice crossing 90 sorts first and one crossing 270
     * sorts last; these checks run before the mid-angle comparison and look at this slice before
     * the other.
     */
    @Override
    public int compareTo(PieSegment o) {
        float angle = (this.angle + getEndAngle()) / 2.0f;
        float oAngle = (o.angle + o.getEndAngle()) / 2.0f;

        float one = sortAngle(angle);
        float two = sortAngle(oAngle);

        if (crosses90(this.angle, this.span)) return -1;
        if (crosses90(o.angle, o.span)) return 1;
        if (crosses270(this.angle, this.span)) return 1;
        if (crosses270(o.angle, o.span)) return -1;

        if (one < two) return -1;
        if (two < one) return 1;
        return 0;
    }

    /**
     * Gives the angular distance from 90 degrees, from 0 to 180: mid 45 and mid 135 both give 45,
     * and mid 300 gives 450 - 300 = 150.
     */
    private static float sortAngle(float angle) {
        float degrees = getDegrees(angle);

        if ((degrees >= 90.0f && degrees <= 270.0f)) {
            return degrees - 90.0f;
        }

        return degrees < 90.0f ? 90.0f - degrees : 90.0f + (360.0f - degrees);
    }

    /**
     * Each step truncates to int, so fractional degrees are dropped; equal angle and span still
     * give equal hashes, which matches equals.
     */
    @Override
    public int hashCode() {
        final int prime = 31;
        int result = 1;
        result = (int) (prime * result + span);
        result = (int) (prime * result + angle);
        return result;
    }

    @Override
    public boolean equals(Object obj) {
        if (this == obj)
            return true;

        if (obj == null)
            return false;

        if (getClass() != obj.getClass())
            return false;

        final PieSegment other = (PieSegment) obj;

        // Only angle and span are compared; fill, startAngle, extent and chartable are ignored.
        return span == other.span && angle == other.angle;

    }

    private final static String toStringFormat = decode("");

    // Decodes an obfuscated string constant.
    private static String decode(String encoded) {
        char[] chars = encoded.toCharArray();
        for (int index = 0; index < chars.length; index++) {
            int key;
            switch (index % 7) {
                case 0:
                    key = 56;
                    break;
                case 1:
                    key = 79;
                    break;
                case 2:
                    key = 38;
                    break;
                case 3:
                    key = 54;
                    break;
                case 4:
                    key = 17;
                    break;
                case 5:
                    key = 34;
                    break;
                default:
                    key = 96;
                    break;
            }
            chars[index] = (char) (chars[index] ^ (63 ^ key));
        }
        return new String(chars).intern();
    }

    @Override
    public String toString() {
        // Formats angle, span, end angle and fill, in that order, with the class's stored format.
        return String.format(toStringFormat, angle, span, getEndAngle(), fill);
    }
}

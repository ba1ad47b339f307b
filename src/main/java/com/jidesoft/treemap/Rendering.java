package com.jidesoft.treemap;

import java.awt.Graphics2D;
import java.awt.Rectangle;
import java.awt.Shape;

/**
 * Decides how a {@link TreeMapView} paints its nodes. The view paints {@link #getPasses(TreeMapModel)}
 * passes; in each it takes the nodes in {@link #getOrder(TreeMapView, Object, int)} order and paints
 * the rendered shape, then the background, then the label. {@code index} is the current pass (from 0)
 * and {@code pass} the number of passes.
 */
public interface Rendering<N> {
	int getPasses( TreeMapModel<N> model );

	Iterable<N> getOrder( TreeMapView<N> view, N node, int pass );

	Shape getRenderedShape( TreeMapView<N> view, TreeMapModel<N> model, N node, Shape layoutedShape );

	void paintBackground( Graphics2D g, TreeMapView<N> view, N node, int index, int pass, Rectangle bounds, Shape bounding );

	void paintLabel( Graphics2D g, TreeMapView<N> view, N node, int index, int pass, Rectangle bounds, Shape bounding );
}

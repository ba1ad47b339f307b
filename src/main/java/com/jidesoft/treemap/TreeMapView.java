package com.jidesoft.treemap;

import java.awt.Color;
import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.Rectangle;
import java.awt.Shape;
import java.util.HashMap;
import java.util.Map;

import javax.swing.JComponent;

/**
 * Shows a {@link TreeMapModel}: each node gets a rectangle in proportion to its size (the sum of its
 * leaves' size values), cut from its parent's along the parent's longer side. Each paint lays the
 * nodes out in the view's size and paints them through a {@link DefaultTreeMapRendering}.
 */
public class TreeMapView<N> extends JComponent {
	private final TreeMapModel<N> model;
	private final Rendering<N> rendering = new DefaultTreeMapRendering<N>();
	private final TreeMapLabelRenderer labelRenderer = new TreeMapLabelRenderer();
	private final Map<N, Shape> screenShapes = new HashMap<N, Shape>();

	public TreeMapView( TreeMapModel<N> model ) {
		this.model = model;
		setBackground( Color.WHITE );
		setForeground( Color.DARK_GRAY );
	}

	public TreeMapModel<N> getModel() {
		return model;
	}

	/**
	 * @return the rectangle the node was last laid out in, or null if it has none
	 */
	public Shape getScreenShape( N node ) {
		return screenShapes.get( node );
	}

	/**
	 * @return 1: the view lays the nodes out in its own size, so it never zooms
	 */
	public double getZoomFactor() {
		return 1;
	}

	public TreeMapLabelRenderer getLabelRenderer() {
		return labelRenderer;
	}

	@Override
	protected void paintComponent( Graphics g ) {
		Graphics2D g2d = (Graphics2D) g;
		model.getSettings().setDimension( getSize() );
		screenShapes.clear();
		layout( model.getRoot(), new Rectangle( getSize() ) );
		int passes = rendering.getPasses( model );
		for( int pass = 0; pass < passes; pass++ ) {
			for( N node : rendering.getOrder( this, model.getRoot(), pass ) ) {
				Shape layoutedShape = screenShapes.get( node );
				if( layoutedShape == null )
					continue;
				Shape shape = rendering.getRenderedShape( this, model, node, layoutedShape );
				g2d.setColor( getBackground() );
				g2d.fill( shape );
				g2d.setColor( getForeground() );
				g2d.draw( shape );
				Rectangle bounds = layoutedShape.getBounds();
				rendering.paintBackground( g2d, this, node, pass, passes, bounds, layoutedShape );
				rendering.paintLabel( g2d, this, node, pass, passes, bounds, layoutedShape );
			}
		}
	}

	private void layout( N node, Rectangle bounds ) {
		screenShapes.put( node, bounds );
		double total = size( node );
		if( total <= 0 )
			return;
		boolean horizontal = bounds.width >= bounds.height;
		int length = horizontal ? bounds.width : bounds.height;
		double sum = 0;
		int start = 0;
		for( N child : model.getChildren( node ) ) {
			sum += size( child );
			int end = (int) Math.round( length * sum / total );
			layout( child, horizontal ? new Rectangle( bounds.x + start, bounds.y, end - start, bounds.height )
			                          : new Rectangle( bounds.x, bounds.y + start, bounds.width, end - start ) );
			start = end;
		}
	}

	private double size( N node ) {
		double size = 0;
		if( model.isLeaf( node ) ) {
			TreeMapField sizeField = model.getSettings().getSizeTreeMapField();
			if( !sizeField.isValid() )
				return 1;
			Object value = model.getValueAt( node, sizeField.getIndex() );
			if( value instanceof Number )
				size = Math.max( 0, ( (Number) value ).doubleValue() );
		}
		for( N child : model.getChildren( node ) )
			size += size( child );
		return size;
	}
}

/*
 * Paints one field's value as a leaf label. The view's label renderer supplies the component, this
 * class applies its settings' font and foreground, and a CellRendererPane stamps the component
 * into the bounds.
 */
package com.jidesoft.treemap;

import java.awt.Graphics2D;
import java.awt.Rectangle;

import javax.swing.CellRendererPane;
import javax.swing.JComponent;

/**
 * Paints the value of one field as the label of a leaf.
 */
public class TreeMapLabeling {
	private final CellRendererPane rendererPane = new CellRendererPane();
	private final TreeMapField field;
	private final TreeMapFieldSettings settings;

	TreeMapLabeling( TreeMapField field, TreeMapFieldSettings settings ) {
		this.field = field;
		this.settings = settings;
	}

	public <N> void paintLeaf( Graphics2D g, Rectangle bounds, N node, TreeMapView<N> view ) {
		// Inner nodes are skipped, so only leaves get a label.
		if( view.getModel().isLeaf( node ) ) {
			JComponent renderer = view.getLabelRenderer().getTreeMapLabelRendererComponent( view, field, node, bounds.getSize() );
			// Applied after the renderer returns its component, so these settings win over any
			// font or colour the renderer set.
			renderer.setFont( settings.getLabelingFont() );
			renderer.setForeground( settings.getLabelingForeground() );
			rendererPane.paintComponent( g, renderer, view, bounds );
		}
	}
}

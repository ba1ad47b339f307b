package com.jidesoft.treemap;

import java.awt.Dimension;

import javax.swing.JComponent;
import javax.swing.JLabel;
import javax.swing.SwingConstants;

/**
 * Gives the component that shows the value of a field of a node, centred in the node.
 */
public class TreeMapLabelRenderer {
	private final JLabel label = new JLabel();

	public <N> JComponent getTreeMapLabelRendererComponent( TreeMapView<N> view, TreeMapField field, N node, Dimension size ) {
		Object value = view.getModel().getValueAt( node, field.getIndex() );
		label.setText( value == null ? "" : value.toString() );
		label.setHorizontalAlignment( SwingConstants.CENTER );
		label.setVerticalAlignment( getVerticalAlignment( node ) );
		return label;
	}

	/**
	 * @return {@link SwingConstants#TOP}, {@link SwingConstants#CENTER} or {@link SwingConstants#BOTTOM}
	 */
	public <N> int getVerticalAlignment( N node ) {
		return SwingConstants.CENTER;
	}
}

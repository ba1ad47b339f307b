package com.jidesoft.treemap;

import java.util.List;

/**
 * The tree a {@link TreeMapView} shows: nodes with field values, leaves grouped under inner nodes.
 */
public interface TreeMapModel<N> {
	N getRoot();

	List<N> getChildren( N node );

	boolean isLeaf( N node );

	/**
	 * @return the node and all its descendants, in preorder
	 */
	Iterable<N> preorderEnumeration( N node );

	Object getValueAt( N node, int fieldIndex );

	/**
	 * @return the smallest value of the field over the leaves (dates as epoch milliseconds), or null
	 *         if no leaf has a numeric or date value
	 */
	Double getNumericMin( TreeMapField field );

	/**
	 * @return the largest value of the field, as {@link #getNumericMin(TreeMapField)}
	 */
	Double getNumericMax( TreeMapField field );

	TreeMapField getGroupByField( N node );

	TreeMapSettings getSettings();
}

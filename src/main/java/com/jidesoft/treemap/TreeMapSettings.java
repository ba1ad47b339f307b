package com.jidesoft.treemap;

import java.awt.Dimension;
import java.util.HashMap;
import java.util.Map;

/**
 * What a tree map shows: the fields that size, raise and back the leaves, and the settings of each
 * field. A field that is not set is an invalid one.
 */
public class TreeMapSettings {
	private TreeMapField sizeTreeMapField;
	private TreeMapField heightTreeMapField;
	private TreeMapField backgroundTreeMapField;
	private Dimension dimension;
	private final double maximumHeight = 0.05;
	private final Map<TreeMapField, TreeMapFieldSettings> fieldSettings = new HashMap<TreeMapField, TreeMapFieldSettings>();

	TreeMapSettings( TreeMapField noField ) {
		sizeTreeMapField = noField;
		heightTreeMapField = noField;
		backgroundTreeMapField = noField;
	}

	/**
	 * @return the field whose numeric value sizes each leaf; if not set, all leaves have the same size
	 */
	public TreeMapField getSizeTreeMapField() {
		return sizeTreeMapField;
	}

	public void setSizeTreeMapField( TreeMapField sizeTreeMapField ) {
		this.sizeTreeMapField = sizeTreeMapField;
	}

	/**
	 * @return the numeric or date field that raises each leaf
	 */
	public TreeMapField getHeightTreeMapField() {
		return heightTreeMapField;
	}

	public void setHeightTreeMapField( TreeMapField heightTreeMapField ) {
		this.heightTreeMapField = heightTreeMapField;
	}

	/**
	 * @return the field painted behind each leaf: images, icons or text
	 */
	public TreeMapField getBackgroundTreeMapField() {
		return backgroundTreeMapField;
	}

	public void setBackgroundTreeMapField( TreeMapField backgroundTreeMapField ) {
		this.backgroundTreeMapField = backgroundTreeMapField;
	}

	/**
	 * @return the size the nodes were last laid out in, or null before the first layout
	 */
	public Dimension getDimension() {
		return dimension;
	}

	void setDimension( Dimension dimension ) {
		this.dimension = dimension;
	}

	/**
	 * @return how far the highest leaf is raised, as a fraction of the smaller side of the dimension
	 */
	public double getMaximumHeight() {
		return maximumHeight;
	}

	public TreeMapFieldSettings getFieldSettings( TreeMapField field ) {
		TreeMapFieldSettings settings = fieldSettings.get( field );
		if( settings == null ) {
			settings = new TreeMapFieldSettings( field );
			fieldSettings.put( field, settings );
		}
		return settings;
	}
}

package com.jidesoft.treemap;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Date;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import javax.swing.table.TableModel;
import javax.swing.tree.DefaultMutableTreeNode;
import javax.swing.tree.TreeNode;

/**
 * A tree map model built from a table: each row is a leaf, each column a field, and the leaves are
 * grouped under one node per value of the group-by field, in the order the values first appear. The
 * tree is built once, when the model is created.
 */
public class DefaultTreeMapModel implements TreeMapModel<DefaultMutableTreeNode> {
	private final TableModel table;
	private final TreeMapField[] fields;
	private final TreeMapField groupByField;
	private final DefaultMutableTreeNode root = new DefaultMutableTreeNode();
	private final TreeMapSettings settings = new TreeMapSettings( new TreeMapField( -1, null ) );

	public DefaultTreeMapModel( TableModel table, int groupByColumn ) {
		this.table = table;
		fields = new TreeMapField[table.getColumnCount()];
		for( int column = 0; column < fields.length; column++ )
			fields[column] = new TreeMapField( column, table.getColumnClass( column ) );
		groupByField = fields[groupByColumn];
		Map<Object, DefaultMutableTreeNode> groups = new LinkedHashMap<Object, DefaultMutableTreeNode>();
		for( int row = 0; row < table.getRowCount(); row++ ) {
			Object value = table.getValueAt( row, groupByColumn );
			DefaultMutableTreeNode group = groups.get( value );
			if( group == null ) {
				group = new DefaultMutableTreeNode( value );
				groups.put( value, group );
				root.add( group );
			}
			group.add( new DefaultMutableTreeNode( row, false ) );
		}
	}

	/**
	 * @return the field of a column, to hand to the settings
	 */
	public TreeMapField getTreeMapField( int column ) {
		return fields[column];
	}

	@Override
	public DefaultMutableTreeNode getRoot() {
		return root;
	}

	@Override
	public List<DefaultMutableTreeNode> getChildren( DefaultMutableTreeNode node ) {
		return nodes( Collections.list( node.children() ) );
	}

	@Override
	public boolean isLeaf( DefaultMutableTreeNode node ) {
		return !node.getAllowsChildren();
	}

	@Override
	public Iterable<DefaultMutableTreeNode> preorderEnumeration( DefaultMutableTreeNode node ) {
		return nodes( Collections.list( node.preorderEnumeration() ) );
	}

	private static List<DefaultMutableTreeNode> nodes( List<TreeNode> treeNodes ) {
		List<DefaultMutableTreeNode> nodes = new ArrayList<DefaultMutableTreeNode>();
		for( TreeNode treeNode : treeNodes )
			nodes.add( (DefaultMutableTreeNode) treeNode );
		return nodes;
	}

	/**
	 * A leaf has the values of its row; an inner node has only its group-by value.
	 */
	@Override
	public Object getValueAt( DefaultMutableTreeNode node, int fieldIndex ) {
		if( isLeaf( node ) )
			return table.getValueAt( (Integer) node.getUserObject(), fieldIndex );
		return fieldIndex == groupByField.getIndex() ? node.getUserObject() : null;
	}

	@Override
	public Double getNumericMin( TreeMapField field ) {
		return numericExtreme( field, -1 );
	}

	@Override
	public Double getNumericMax( TreeMapField field ) {
		return numericExtreme( field, 1 );
	}

	/**
	 * @param sign 1 for the maximum, -1 for the minimum
	 */
	private Double numericExtreme( TreeMapField field, int sign ) {
		Double extreme = null;
		for( int row = 0; row < table.getRowCount(); row++ ) {
			Object value = table.getValueAt( row, field.getIndex() );
			Double number = null;
			if( value instanceof Number )
				number = ( (Number) value ).doubleValue();
			else if( value instanceof Date )
				number = (double) ( (Date) value ).getTime();
			if( number != null && ( extreme == null || Double.compare( number, extreme ) * sign > 0 ) )
				extreme = number;
		}
		return extreme;
	}

	@Override
	public TreeMapField getGroupByField( DefaultMutableTreeNode node ) {
		return groupByField;
	}

	@Override
	public TreeMapSettings getSettings() {
		return settings;
	}
}

package com.jidesoft.treemap;

/**
 * A column of the table a {@link DefaultTreeMapModel} is built from. A field with a negative index
 * stands for "no field".
 */
public class TreeMapField {
	private final int index;
	private final Class<?> type;

	TreeMapField( int index, Class<?> type ) {
		this.index = index;
		this.type = type;
	}

	public boolean isValid() {
		return index >= 0;
	}

	public Class<?> getType() {
		return type;
	}

	public int getIndex() {
		return index;
	}
}

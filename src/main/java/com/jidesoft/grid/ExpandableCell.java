package com.jidesoft.grid;

/**
 * A tree cell; its {@code toString()} is the text shown.
 */
public interface ExpandableCell extends Node {
    boolean isEditable();
}

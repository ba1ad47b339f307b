package com.jidesoft.grid;

/**
 * Names the cell editor of a value.
 */
public interface EditorContext {
}

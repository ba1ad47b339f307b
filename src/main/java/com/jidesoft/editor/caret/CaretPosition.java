package com.jidesoft.editor.caret;

/**
 * A zero-based line and column in a <code>CodeEditor</code>.
 */
public class CaretPosition {
    public int line;

    public int column;

    public CaretPosition(int line, int column) {
        this.line = line;
        this.column = column;
    }
}

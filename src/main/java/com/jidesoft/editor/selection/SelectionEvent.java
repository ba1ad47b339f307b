/*
 * Carries one selection change as the old and new start and end offsets, so a listener can compare
 * the range before and after.
 */
package com.jidesoft.editor.selection;

import com.jidesoft.editor.CodeEditor;

import java.util.EventObject;

/**
 * Tells that the selection of a <code>CodeEditor</code> moved from the old offsets to the new ones.
 */
public class SelectionEvent extends EventObject {
    private final int oldStart;

    private final int oldEnd;

    private final int newStart;

    private final int newEnd;

    /**
     * The four offsets are stored as given, with no check that a start comes before its end or
     * lies inside the document.
     */
    public SelectionEvent(CodeEditor source, int oldStart, int oldEnd, int newStart, int newEnd) {
        super(source);
        this.oldStart = oldStart;
        this.oldEnd = oldEnd;
        this.newStart = newStart;
        this.newEnd = newEnd;
    }

    public int getOldStart() {
        return oldStart;
    }

    public int getOldEnd() {
        return oldEnd;
    }

    public int getNewStart() {
        return newStart;
    }

    public int getNewEnd() {
        return newEnd;
    }
}

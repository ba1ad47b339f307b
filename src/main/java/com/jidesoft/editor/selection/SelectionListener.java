package com.jidesoft.editor.selection;

import java.util.EventListener;

/**
 * Listens to the selection changes of a <code>CodeEditor</code>.
 */
public interface SelectionListener extends EventListener {
    void selectionChanged(SelectionEvent e);
}

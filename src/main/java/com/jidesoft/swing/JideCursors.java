package com.jidesoft.swing;

import java.awt.Cursor;

/**
 * Cursors by id: the ids of {@link Cursor} and the library's own past them.
 */
public class JideCursors {
    /**
     * @return the cursor of that id; the default cursor for the library's own ids.
     */
    public static Cursor getPredefinedCursor(int id) {
        return Cursor.getPredefinedCursor(id <= Cursor.MOVE_CURSOR ? id : Cursor.DEFAULT_CURSOR);
    }
}

package com.jidesoft.list;

import java.util.EventObject;

/**
 * The grouping of a {@link GroupableListModel} changed.
 */
public abstract class ListGroupChangeEvent extends EventObject {
    protected ListGroupChangeEvent(Object source) {
        super(source);
    }
}

package com.jidesoft.list;

import javax.swing.event.ListDataEvent;

/**
 * A list model that delivers a given {@link ListDataEvent} to its listeners as it is.
 */
public interface EventFireListModel {
    void fireListDataEvent(ListDataEvent e);
}

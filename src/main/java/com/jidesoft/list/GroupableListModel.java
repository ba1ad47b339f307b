package com.jidesoft.list;

import javax.swing.ListModel;

/**
 * A list model whose elements each belong to a group.
 */
public interface GroupableListModel extends ListModel {
    Object[] getGroups();

    Object getGroupAt(int index);

    void addListGroupChangeListener(ListGroupChangeListener listener);

    void removeListGroupChangeListener(ListGroupChangeListener listener);
}

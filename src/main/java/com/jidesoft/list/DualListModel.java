package com.jidesoft.list;

import javax.swing.ListModel;

/**
 * The model of a dual list: the items to choose from, and the chosen ones.
 */
public interface DualListModel extends ListModel {
}

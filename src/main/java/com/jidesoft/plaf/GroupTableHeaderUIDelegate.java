package com.jidesoft.plaf;

/**
 * A header delegate that paints the grouped columns above a group table header.
 */
public interface GroupTableHeaderUIDelegate {
    int getGroupColumnPreferredHeight(int groupIndex);

    int getActualModelPreferredWidth(int modelColumn);
}

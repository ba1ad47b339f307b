package com.jidesoft.grid;

/**
 * A table model that says how the header text of its columns wraps. A value less than 1 means not set.
 */
public interface HeaderLineWrapModel {
    int getPreferredRows(int column);

    int getMaximumRows(int column);

    int getMinimumRows(int column);

    int getPreferredWidth(int column);
}

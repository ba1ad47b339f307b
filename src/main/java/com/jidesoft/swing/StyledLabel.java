package com.jidesoft.swing;

import javax.swing.JLabel;

/**
 * A label whose text may wrap over several lines. A row count or width of 0 or less means not set.
 */
public class StyledLabel extends JLabel {
    private boolean lineWrap;
    private int rows;
    private int maxRows;
    private int minRows;
    private int preferredWidth;

    public StyledLabel(String text) {
        super(text);
    }

    public void setLineWrap(boolean lineWrap) {
        this.lineWrap = lineWrap;
    }

    public int getRows() {
        return rows;
    }

    public void setRows(int rows) {
        this.rows = rows;
    }

    public int getMaxRows() {
        return maxRows;
    }

    public void setMaxRows(int maxRows) {
        this.maxRows = maxRows;
    }

    public int getMinRows() {
        return minRows;
    }

    public void setMinRows(int minRows) {
        this.minRows = minRows;
    }

    /**
     * @return the width the text wraps at.
     */
    public int getPreferredWidth() {
        return preferredWidth;
    }

    public void setPreferredWidth(int preferredWidth) {
        this.preferredWidth = preferredWidth;
    }
}

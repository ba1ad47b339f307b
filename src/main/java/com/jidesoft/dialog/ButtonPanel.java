/*
 * Collects dialog buttons in this panel in the order they are added and leaves their placement to
 * the panel's layout manager. The setters store the gap, order and minimum-width settings in
 * fields.
 */
package com.jidesoft.dialog;

import javax.swing.AbstractButton;
import javax.swing.JPanel;

/**
 * A panel of dialog buttons, each added into a named group.
 */
public class ButtonPanel extends JPanel {
    private int buttonGap;
    private int groupGap;
    private String buttonOrder;
    private String oppositeButtonOrder;
    private int minButtonWidth;

    /**
     * Appends the button after those already added, whatever its group.
     */
    public void addButton(AbstractButton button, String group) {
        add(button);
    }

    public void setButtonGap(int buttonGap) {
        this.buttonGap = buttonGap;
    }

    public void setGroupGap(int groupGap) {
        this.groupGap = groupGap;
    }

    public void setButtonOrder(String buttonOrder) {
        this.buttonOrder = buttonOrder;
    }

    public void setOppositeButtonOrder(String oppositeButtonOrder) {
        this.oppositeButtonOrder = oppositeButtonOrder;
    }

    public void setMinButtonWidth(int minButtonWidth) {
        this.minButtonWidth = minButtonWidth;
    }
}

package com.jidesoft.dialog;

import javax.swing.Action;
import javax.swing.JComponent;
import javax.swing.JPanel;

/**
 * A dialog pane made of a banner, a content panel and a button panel.
 */
public abstract class StandardDialogPane extends JPanel {
    protected JComponent bannerPanel;
    private ButtonPanel buttonPanel;
    private Action defaultCancelAction;

    public ButtonPanel getButtonPanel() {
        return buttonPanel;
    }

    /**
     * Sets the action run when the dialog is cancelled.
     */
    public void setDefaultCancelAction(Action defaultCancelAction) {
        this.defaultCancelAction = defaultCancelAction;
    }
}

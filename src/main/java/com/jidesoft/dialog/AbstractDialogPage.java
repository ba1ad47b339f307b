package com.jidesoft.dialog;

import javax.swing.Icon;

/**
 * A page of a dialog, with a title, a description and an icon, that tells its listeners when it is shown or
 * closed.
 */
public abstract class AbstractDialogPage extends AbstractPage {
    public abstract String getTitle();

    public abstract Icon getIcon();

    public abstract String getDescription();

    /**
     * @return the title that names the page uniquely in its page list.
     */
    public abstract String getFullTitle();

    public abstract void setAllowClosing(boolean allowClosing);

    public abstract boolean allowClosing();

    public abstract void firePageEvent(Object source, int id);

    public abstract void addButtonListener(ButtonPanel buttonPanel);

    public abstract void focusDefaultFocusComponent();
}

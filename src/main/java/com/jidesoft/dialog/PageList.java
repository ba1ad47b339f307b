package com.jidesoft.dialog;

/**
 * The pages of a dialog, in order, each known by its full title.
 */
public interface PageList {
    int getPageCount();

    AbstractDialogPage getPage(int index);

    /**
     * @return the index of the page with that full title, or -1.
     */
    int getPageIndexByFullTitle(String fullTitle);

    /**
     * @return the page with that full title, or null.
     */
    AbstractDialogPage getPageByFullTitle(String fullTitle);

    int getIndexOf(AbstractDialogPage page);
}

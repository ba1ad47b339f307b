package com.jidesoft.document;

import com.jidesoft.swing.JideTabbedPane;

import java.awt.Component;

/**
 * A group of documents in a {@link DocumentPane}, one tab a document.
 */
public class TdiGroup extends JideTabbedPane implements IDocumentGroup {
    @Override
    public int getDocumentCount() {
        return getTabCount();
    }

    @Override
    public Component getDocumentAt(int index) {
        return getComponentAt(index);
    }

    /**
     * @return the height of the tabs, 0 without tabs.
     */
    public int getTabHeight() {
        return getTabCount() == 0 ? 0 : getBoundsAt(0).height;
    }
}

package com.jidesoft.document;

import java.awt.Component;

/**
 * A pane that holds documents in one or more groups.
 */
public interface IDocumentPane {
    /**
     * @return the index of the group holding the document, or -1 if it is not open.
     */
    int groupIndexOfDocument(String name);

    IDocumentGroup getDocumentGroupAt(int index);

    int getDocumentGroupCount();

    boolean isDocumentFloating(String name);

    /**
     * @return the name of the document whose content component this is, or null.
     */
    String getNameOf(Component component);

    void activateGroup(TdiGroup group);
}

package com.jidesoft.document;

import java.awt.Component;

/**
 * A group of documents inside a document pane, shown one at a time.
 */
public interface IDocumentGroup {
    int getDocumentCount();

    /**
     * @return the content component of the document at that index, as {@link IDocumentPane#getNameOf} takes it.
     */
    Component getDocumentAt(int index);
}

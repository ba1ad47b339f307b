package com.jidesoft.document;

/**
 * The window a document group floats in, outside its document pane.
 */
public interface FloatingDocumentContainer {
    IDocumentPane getDocumentPane();

    TdiGroup getDocumentGroup();
}

package com.jidesoft.editor;

/**
 * A document whose text is read only when it is needed.
 */
public interface LazyLoadDocument {
    /**
     * @return the whole text, without loading the document
     */
    CharSequence getLazyLoadText();
}

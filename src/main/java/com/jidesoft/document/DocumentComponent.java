package com.jidesoft.document;

import javax.swing.JComponent;

/**
 * A document of a {@link DocumentPane}: a content component under a unique name and a title.
 */
public class DocumentComponent {
    private final JComponent _component;
    private final String _name;
    private final String _title;
    private IDocumentPane _documentPane;

    public DocumentComponent(JComponent component, String name, String title) {
        _component = component;
        _name = name;
        _title = title;
    }

    public JComponent getComponent() {
        return _component;
    }

    public String getName() {
        return _name;
    }

    public String getTitle() {
        return _title;
    }

    /**
     * @return the pane the document is open in, or null when it is not open.
     */
    public IDocumentPane getDocumentPane() {
        return _documentPane;
    }

    void setDocumentPane(IDocumentPane documentPane) {
        _documentPane = documentPane;
    }
}

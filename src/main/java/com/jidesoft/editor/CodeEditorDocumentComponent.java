/*
 * Wraps a CodeEditor as a document component, so a document pane can hold the editor and return it
 * typed.
 */
package com.jidesoft.editor;

import com.jidesoft.document.DocumentComponent;

/**
 * A document that shows a {@link CodeEditor}.
 */
public class CodeEditorDocumentComponent extends DocumentComponent {
    public CodeEditorDocumentComponent(CodeEditor codeEditor, String name, String title) {
        super(codeEditor, name, title);
    }

    public CodeEditor getCodeEditor() {
        return (CodeEditor) getComponent();
    }
}

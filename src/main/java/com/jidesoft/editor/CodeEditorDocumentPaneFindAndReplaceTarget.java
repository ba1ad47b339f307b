/*
 * Adapts a CodeEditorDocumentPane to the find-and-replace framework, treating each open document
 * whose component is a CodeEditorDocumentComponent as a searchable target. next and previous step
 * through the pane's document order and call attachEditor, which swaps the current CodeEditor and
 * document name, moves this object's document listener to the new document and marks the target
 * changed. The targetChanged flag is set by attaching and by inserts or removals, and cleared when
 * getCurrentText hands out the text, so callers can tell when text they hold is stale. During a
 * replace-all, replaceAllStarts and replaceAllEnds bracket the edits in one compound edit with the
 * document's listeners detached, and attachEditor carries that state across a switch of document.
 */
package com.jidesoft.editor;

import com.jidesoft.document.DocumentComponent;
import com.jidesoft.search.FindAndReplaceTarget;
import com.jidesoft.search.FindResultIntepreter;
import com.jidesoft.swing.JideSwingUtilities;

import java.awt.Point;
import java.awt.Rectangle;
import java.awt.Window;
import java.util.Locale;

import javax.swing.JComponent;
import javax.swing.JLabel;
import javax.swing.SwingUtilities;
import javax.swing.event.DocumentEvent;
import javax.swing.event.DocumentListener;
import javax.swing.text.BadLocationException;

public class CodeEditorDocumentPaneFindAndReplaceTarget implements FindAndReplaceTarget, DocumentListener {
    private CodeEditorDocumentPane documentPane;
    private CodeEditor codeEditor;
    private String documentName;
    /**
     * True between replaceAllStarts and replaceAllEnds; attachEditor reads it to close the bracket
     * on the old editor and reopen it on the new one.
     */
    private boolean compoundEditActive = false;
    private boolean targetChanged = false;
    /**
     * Listeners taken off the document by replaceAllStarts and re-added by replaceAllEnds.
     */
    private DocumentListener[] savedDocumentListeners;

    private static final String configurationLabelKey = "".intern();

    public CodeEditorDocumentPaneFindAndReplaceTarget(CodeEditorDocumentPane documentPane) {
        this.documentPane = documentPane;
        // documentName is still null here, so the first target is whatever getNextDocument returns
        // for null, or no editor at all.
        next();
    }

    @Override
    public FindResultIntepreter getIntepreter() {
        // The attached CodeEditor doubles as the result interpreter; this is null while no editor
        // is attached.
        return codeEditor;
    }

    public CodeEditor getCodeEditor() {
        return codeEditor;
    }

    @Override
    public JComponent getConfigurationPanel() {
        return new JLabel(getResourceString(configurationLabelKey));
    }

    @Override
    public boolean hasNext() {
        String nextDocument = documentPane.getNextDocument(documentName);
        // Only a code editor document counts as a next target; any other kind of document ends the
        // walk.
        return nextDocument != null && documentPane.getDocument(nextDocument) instanceof CodeEditorDocumentComponent;
    }

    @Override
    public void next() {
        String nextDocument = documentPane.getNextDocument(documentName);
        if (nextDocument != null) {
            DocumentComponent document = documentPane.getDocument(nextDocument);
            if (document instanceof CodeEditorDocumentComponent) {
                attachEditor(((CodeEditorDocumentComponent) document).getCodeEditor(), nextDocument);
                return;
            }
        }
        // With no next document, or a next document that is not a code editor, the target is
        // detached and marked changed.
        attachEditor(null, null);
    }

    @Override
    public boolean hasPrevious() {
        String previousDocument = documentPane.getPreviousDocument(documentName);
        return previousDocument != null && documentPane.getDocument(previousDocument) instanceof CodeEditorDocumentComponent;
    }

    @Override
    public void previous() {
        String previousDocument = documentPane.getPreviousDocument(documentName);
        if (previousDocument != null) {
            DocumentComponent document = documentPane.getDocument(previousDocument);
            if (document instanceof CodeEditorDocumentComponent) {
                attachEditor(((CodeEditorDocumentComponent) document).getCodeEditor(), previousDocument);
                return;
            }
        }
        attachEditor(null, null);
    }

    @Override
    public int getCurrentPosition(boolean forward) {
        // With a selection, a forward search starts after it and a backward search before it, so
        // the selected match is skipped; otherwise the caret offset is used.
        boolean hasSelection = getCodeEditor().getSelectionModel().hasSelection();
        if (hasSelection) {
            return forward ? getCodeEditor().getSelectionEnd() :
                             getCodeEditor().getSelectionStart();
        }
        return getCodeEditor().getCaretModel().getOffset();
    }

    @Override
    public void adjustCurrentPosition(String findText, boolean forward) {
        boolean hasSelection = getCodeEditor().getSelectionModel().hasSelection();
        if (!hasSelection) {
            return;
        }
        int position;
        if (forward) {
            position = getCodeEditor().getSelectionStart();
        }
        else {
            position = getCodeEditor().getSelectionEnd();
        }
        // Collapsing the selection to its near edge lets the selected text match again, e.g.
        // selection 10..15 searched forward leaves the caret at 10.
        getCodeEditor().select(position, position, true);
    }

    @Override
    public void highlight(int start, int end) {
        if (documentName != null) {
            // Activates the target's document first so that a match found after moving to another
            // document is shown in the pane.
            if (!documentName.equals(documentPane.getActiveDocumentName())) {
                documentPane.setActiveDocument(documentName, true);
            }
        }
        getCodeEditor().highlightRange(start, end, true, true);
    }

    @Override
    public void replace(int start, int length, String replacement) throws BadLocationException {
        // The remove and the insert are grouped into one compound edit, and the caret lands after
        // the replacement, e.g. start 20 with "abc" gives offset 23.
        getCodeEditor().getDocument().beginCompoundEdit();
        try {
            getCodeEditor().getDocument().remove(start, length);
            getCodeEditor().getDocument().insertString(start, replacement, null);
            getCodeEditor().getCaretModel().setOffset(start + replacement.length());
        }
        finally {
            getCodeEditor().getDocument().endCompoundEdit();
        }
    }

    @Override
    public Window getPromptDialogParent() {
        return JideSwingUtilities.getWindowForComponent(getCodeEditor());
    }

    @Override
    public Point getPromptDialogLocation(Rectangle r) {
        CodeEditor codeEditor = getCodeEditor();
        // A null location is returned when the editor's setting turns off dialog repositioning.
        if (!codeEditor.isChangePromptDialogPosition()) {
            return null;
        }
        Point caretLocation = codeEditor.getCaretLocation();
        // Example: painter 600 by 500, caret y 400, dialog height 150 gives x min(100, 200) = 100
        // and y min(450, 300) = 300; since 300 + 150 reaches the caret, the dialog moves above it
        // to max(0, 400 - 50 - 150) = 200.
        Point p = new Point(
                Math.min(100, getCodeEditor().getPainter().getWidth() / 3),
                Math.min(caretLocation.y + 50, getCodeEditor().getPainter().getHeight() - r.height - 50)
        );
        // move the dialog above the caret if it would cover it
        if (p.y <= caretLocation.y) {
            if (p.y + r.height >= caretLocation.y) {
                p.y = Math.max(0, caretLocation.y - 50 - r.height);
            }
        }
        SwingUtilities.convertPointToScreen(p, getCodeEditor().getPainter());
        return p;
    }

    @Override
    public Point getPromptDialogLocation() {
        // Places the dialog at the line ten lines above the last visible line, converted to screen
        // coordinates.
        Point location = new Point(
                Math.min(100, getCodeEditor().getPainter().getWidth() / 3),
                getCodeEditor().lineToY(getCodeEditor().getFirstLine() + getCodeEditor().getVisibleLines() - 10)
        );
        SwingUtilities.convertPointToScreen(location, getCodeEditor().getPainter());
        return location;
    }

    @Override
    public void scrollToShowCaret(Rectangle replacePromptDialogBounds) {
        Point caretLocation = getCodeEditor().getCaretLocation();
        SwingUtilities.convertPointToScreen(caretLocation, getCodeEditor().getPainter());

        // nothing to do unless the dialog covers the caret vertically
        if (replacePromptDialogBounds.y > caretLocation.y) {
            return;
        }
        if (caretLocation.y > replacePromptDialogBounds.y + replacePromptDialogBounds.height) {
            return;
        }

        // Screen point five lines below the first visible line, compared against the dialog
        // bounds, which are also in screen coordinates.
        Point topLocation = new Point(
                Math.min(100, getCodeEditor().getPainter().getWidth() / 3),
                getCodeEditor().lineToY(getCodeEditor().getFirstLine() + 5)
        );
        SwingUtilities.convertPointToScreen(topLocation, getCodeEditor().getPainter());
        // Caret line in view terms, used to choose the new first visible line.
        int line = getCodeEditor().getCaretModel().getViewPosition().line;

        if (replacePromptDialogBounds.y <= topLocation.y
                && topLocation.y <= replacePromptDialogBounds.y + replacePromptDialogBounds.height) {
            // the dialog covers the top area, so try to move the caret line towards the bottom
            Point bottomLocation = new Point(
                    Math.min(100, getCodeEditor().getPainter().getWidth() / 3),
                    getCodeEditor().lineToY(getCodeEditor().getFirstLine() + getCodeEditor().getVisibleLines() - 5)
            );
            SwingUtilities.convertPointToScreen(bottomLocation, getCodeEditor().getPainter());
            boolean coversBottom = replacePromptDialogBounds.y <= bottomLocation.y
                    && bottomLocation.y <= replacePromptDialogBounds.y + replacePromptDialogBounds.height;
            if (!coversBottom && line >= getCodeEditor().getVisibleLines() - 5) {
                getCodeEditor().setFirstLine(line - getCodeEditor().getVisibleLines() + 5);
            }
            return;
        }

        // Otherwise the caret line becomes the sixth visible line; lines before 5 are left
        // unscrolled.
        if (line >= 5) {
            getCodeEditor().setFirstLine(line - 5);
        }
    }

    @Override
    public String getCurrentName() {
        // Needs an attached document; documentName is null after a failed next or previous.
        return documentPane.getDocument(documentName).getTitle();
    }

    @Override
    public CharSequence getCurrentText() {
        CharSequence text;
        CodeEditor codeEditor = getCodeEditor();
        // Lazily loaded documents supply their text through getLazyLoadText; clearing the flag
        // afterwards marks this text current until the next edit or switch.
        if (codeEditor.getDocument() instanceof LazyLoadDocument) {
            text = ((LazyLoadDocument) getCodeEditor().getDocument()).getLazyLoadText();
        }
        else {
            text = codeEditor.getRawText();
        }
        setTargetChanged(false);
        return text;
    }

    @Override
    public void showMessage(String message) {
        getCodeEditor().showMessage(message);
    }

    @Override
    public void replaceAllStarts() {
        // Set first so that attachEditor can carry the bracket to another editor.
        compoundEditActive = true;
        getCodeEditor().getDocument().beginCompoundEdit();
        // Every listener is removed, this target included since attachEditor registered it, so the
        // many edits of a replace-all send no per-edit notifications.
        savedDocumentListeners = getCodeEditor().getDocument().getDocumentListeners();
        DocumentListener[] documentListeners = savedDocumentListeners;
        for (int i = 0; i < documentListeners.length; ++i) {
            DocumentListener documentListener = documentListeners[i];
            getCodeEditor().getDocument().removeDocumentListener(documentListener);
        }
    }

    @Override
    public void replaceAllEnds() {
        getCodeEditor().getDocument().endCompoundEdit();
        if (savedDocumentListeners != null) {
            // Each restored listener gets one changedUpdate in place of the suppressed events;
            // this target ignores changedUpdate, so targetChanged is not set by it.
            DocumentEvent event = getCodeEditor().createDocumentEvent();
            DocumentListener[] documentListeners = savedDocumentListeners;
            for (int length = documentListeners.length, i = 0; i < length; ++i) {
                DocumentListener documentListener = documentListeners[i];
                getCodeEditor().getDocument().addDocumentListener(documentListener);
                documentListener.changedUpdate(event);
            }
        }
        compoundEditActive = false;
    }

    protected void attachEditor(CodeEditor codeEditor, String documentName) {
        if (this.codeEditor != null) {
            if (compoundEditActive) {
                replaceAllEnds(); // the document gets its own listeners back
                // replaceAllEnds clears the flag, so it is set again to reopen the bracket on the
                // new editor below.
                compoundEditActive = true;
            }
            // Stops watching the old document so its edits no longer mark the new target changed.
            this.codeEditor.getDocument().removeDocumentListener(this);
        }
        this.codeEditor = codeEditor;
        this.documentName = documentName;
        // Set before the null check so that detaching also reports a change.
        setTargetChanged(true);
        if (this.codeEditor == null) {
            return;
        }
        this.codeEditor.getDocument().addDocumentListener(this);
        if (compoundEditActive) {
            replaceAllStarts();
        }
    }

    protected void setTargetChanged(boolean targetChanged) {
        this.targetChanged = targetChanged;
    }

    @Override
    public boolean isTargetChanged() {
        return targetChanged;
    }

    @Override
    public void insertUpdate(DocumentEvent e) {
        // Any insert or removal makes text returned earlier by getCurrentText stale.
        setTargetChanged(true);
    }

    @Override
    public void removeUpdate(DocumentEvent e) {
        setTargetChanged(true);
    }

    @Override
    public void changedUpdate(DocumentEvent e) {
        // do nothing
    }

    @Override
    public String getResourceString(String key) {
        // Resolved through the attached editor, so an editor must be present.
        return getCodeEditor().getResourceString(key);
    }

    @Override
    public Locale getLocale() {
        // The locale comes from the attached editor, which must be present.
        return getCodeEditor().getLocale();
    }
}

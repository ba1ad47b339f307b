package com.jidesoft.search;

import java.awt.Point;
import java.awt.Rectangle;
import java.awt.Window;
import java.util.Locale;

import javax.swing.JComponent;
import javax.swing.text.BadLocationException;

/**
 * Where find and replace searches: one text at a time (the current one), with a way to walk to the next and previous
 * texts, to show a found range and to replace text in it.
 */
public interface FindAndReplaceTarget {
    FindResultIntepreter getIntepreter();

    /**
     * @return the component with the target's own search options
     */
    JComponent getConfigurationPanel();

    boolean hasNext();

    /**
     * Makes the next text the current one.
     */
    void next();

    boolean hasPrevious();

    /**
     * Makes the previous text the current one.
     */
    void previous();

    /**
     * @return the offset in the current text where a search in that direction starts
     */
    int getCurrentPosition(boolean forward);

    /**
     * Moves the start of the next search so that the text just found is found again.
     */
    void adjustCurrentPosition(String findText, boolean forward);

    /**
     * Shows the range found in the current text.
     */
    void highlight(int start, int end);

    void replace(int start, int length, String replacement) throws BadLocationException;

    Window getPromptDialogParent();

    /**
     * @return the screen location of the replace prompt of those bounds, or null to leave it where it is
     */
    Point getPromptDialogLocation(Rectangle dialogBounds);

    Point getPromptDialogLocation();

    /**
     * Scrolls so that the prompt of those screen bounds does not cover the caret.
     */
    void scrollToShowCaret(Rectangle replacePromptDialogBounds);

    String getCurrentName();

    CharSequence getCurrentText();

    void showMessage(String message);

    /**
     * Called before a replace-all, so that its replacements make one edit.
     */
    void replaceAllStarts();

    /**
     * Called after a replace-all.
     */
    void replaceAllEnds();

    /**
     * @return whether the current text changed since it was last read
     */
    boolean isTargetChanged();

    String getResourceString(String key);

    Locale getLocale();
}

package com.jidesoft.editor;

import com.jidesoft.document.DocumentPane;

import java.util.Collections;
import java.util.List;

/**
 * A document pane of code editors, whose documents can be walked in order, as find and replace does.
 */
public class CodeEditorDocumentPane extends DocumentPane {
    /**
     * @return the name of the document after that one, the first one for null, or null past the end
     */
    public String getNextDocument(String name) {
        return getNameAfter(name, getDocumentNames());
    }

    /**
     * @return the name of the document before that one, the last one for null, or null before the start
     */
    public String getPreviousDocument(String name) {
        List<String> names = getDocumentNames();
        Collections.reverse(names);
        return getNameAfter(name, names);
    }

    /**
     * @return the name after that one in the list, the first one for null, or null past the end or for a name not
     *         in the list
     */
    private static String getNameAfter(String name, List<String> names) {
        int index = name == null ? 0 : names.indexOf(name) + 1;
        return index == 0 && name != null || index == names.size() ? null : names.get(index);
    }
}

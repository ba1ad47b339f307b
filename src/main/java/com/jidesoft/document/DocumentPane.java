package com.jidesoft.document;

import java.awt.Component;
import java.awt.GridLayout;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import javax.swing.JPanel;
import javax.swing.JPopupMenu;

/**
 * A pane of documents in tabbed groups. Its children are its groups, stacked vertically (orientation 0) or
 * side by side (orientation 1). A closed document leaves its {@link PreviousState}, so that it comes back near
 * its former neighbours when a document of that name is opened again.
 */
public class DocumentPane extends JPanel implements IDocumentPane {
    /**
     * The active document, or null.
     */
    DocumentComponent _currentDocument;
    private final Map<String, DocumentComponent> _documents = new HashMap<String, DocumentComponent>();
    private final Map<String, PreviousState> _previousStates = new HashMap<String, PreviousState>();
    private int _orientation;

    public DocumentPane() {
        setOrientation(0);
    }

    private void setOrientation(int orientation) {
        _orientation = orientation;
        setLayout(orientation == 0 ? new GridLayout(0, 1) : new GridLayout(1, 0));
    }

    public int getOrientation() {
        return _orientation;
    }

    /**
     * Opens the document and makes it active. A document of a closed one's name goes back where the closed one
     * was; any other goes into the group of the active document.
     */
    public void openDocument(DocumentComponent document) {
        String name = document.getName();
        document.setDocumentPane(this);
        _documents.put(name, document);
        PreviousState previousState = _previousStates.remove(name);
        IDocumentGroup group = previousState == null ? null : PreviousState.findDocumentGroup(this, previousState, name);
        if (group != null) {
            addToGroup(document, (TdiGroup) group, PreviousState.findDocumentIndex(this, group, previousState, name));
        }
        else {
            int groupIndex = previousState == null ? -1 : PreviousState.findDocumentGroupIndex(this, previousState, name);
            if (groupIndex != -1) {
                newDocumentGroup(name, groupIndex, previousState.orientation);
            }
            else if (getDocumentGroupCount() == 0) {
                newDocumentGroup(name, 0, _orientation);
            }
            else {
                addToGroup(document, _currentDocument != null ? getDocumentGroup(_currentDocument) : getDocumentGroupAt(0), -1);
            }
        }
        PreviousState.disposePreviousState(previousState);
    }

    /**
     * Closes the document, keeping where it was for a later {@link #openDocument}.
     */
    public void closeDocument(String name) {
        DocumentComponent document = _documents.get(name);
        if (document == null) {
            return;
        }
        _previousStates.put(name, PreviousState.createPreviousState(document));
        removeFromGroup(document);
        _documents.remove(name);
        document.setDocumentPane(null);
        if (_currentDocument == document) {
            _currentDocument = null;
        }
    }

    public DocumentComponent getDocument(String name) {
        return _documents.get(name);
    }

    /**
     * @return the names of the open documents, group by group in tab order.
     */
    public List<String> getDocumentNames() {
        List<String> names = new ArrayList<String>();
        for (int groupIndex = 0; groupIndex < getDocumentGroupCount(); groupIndex++) {
            TdiGroup group = getDocumentGroupAt(groupIndex);
            for (int index = 0; index < group.getDocumentCount(); index++) {
                names.add(getNameOf(group.getDocumentAt(index)));
            }
        }
        return names;
    }

    public String getActiveDocumentName() {
        return _currentDocument == null ? null : _currentDocument.getName();
    }

    /**
     * Shows the document in its group and makes it the active one.
     *
     * @param focus true to also focus its content
     */
    public void setActiveDocument(String name, boolean focus) {
        DocumentComponent document = _documents.get(name);
        getDocumentGroup(document).setSelectedComponent(document.getComponent());
        _currentDocument = document;
        if (focus) {
            document.getComponent().requestFocusInWindow();
        }
    }

    TdiGroup getDocumentGroup(DocumentComponent document) {
        Component parent = document.getComponent().getParent();
        return parent instanceof TdiGroup ? (TdiGroup) parent : null;
    }

    @Override
    public int groupIndexOfDocument(String name) {
        DocumentComponent document = _documents.get(name);
        return document == null ? -1 : indexOfPane(getDocumentGroup(document));
    }

    /**
     * @return the index of the group among the groups, or -1.
     */
    public int indexOfPane(Component group) {
        return getComponentZOrder(group);
    }

    @Override
    public TdiGroup getDocumentGroupAt(int index) {
        return (TdiGroup) getComponent(index);
    }

    @Override
    public int getDocumentGroupCount() {
        return getComponentCount();
    }

    @Override
    public boolean isDocumentFloating(String name) {
        DocumentComponent document = _documents.get(name);
        return document != null && document.getComponent().getTopLevelAncestor() instanceof FloatingDocumentContainer;
    }

    @Override
    public String getNameOf(Component component) {
        for (DocumentComponent document : _documents.values()) {
            if (document.getComponent() == component) {
                return document.getName();
            }
        }
        return null;
    }

    /**
     * Moves the document into a new group inserted at that index, and lays the groups out in that orientation.
     */
    public void newDocumentGroup(String name, int index, int orientation) {
        setOrientation(orientation);
        TdiGroup group = new TdiGroup();
        group.addChangeListener(e -> activateGroup(group));
        add(group, index);
        addToGroup(_documents.get(name), group, -1);
    }

    /**
     * Moves the document to the end of the group at that index.
     */
    public void moveDocument(String name, int groupIndex) {
        addToGroup(_documents.get(name), getDocumentGroupAt(groupIndex), -1);
    }

    /**
     * Takes the document out of its group, if any, inserts it into the group at that index (-1 = at the end) and
     * makes it active.
     */
    private void addToGroup(DocumentComponent document, TdiGroup group, int index) {
        removeFromGroup(document);
        group.insertTab(document.getTitle(), null, document.getComponent(), null, index == -1 ? group.getTabCount() : index);
        setActiveDocument(document.getName(), false);
    }

    /**
     * Takes the document out of its group, if any, and the group out of the pane when it is left empty; then lays
     * the pane out again.
     */
    private void removeFromGroup(DocumentComponent document) {
        TdiGroup group = getDocumentGroup(document);
        if (group != null) {
            DocumentComponent currentDocument = _currentDocument;
            group.remove(document.getComponent());
            _currentDocument = currentDocument; // the tab the group shows next does not take over
            if (group.getTabCount() == 0) {
                remove(group);
            }
        }
        revalidate();
        repaint();
    }

    /**
     * Makes the document shown in the group the active one.
     */
    @Override
    public void activateGroup(TdiGroup group) {
        _currentDocument = _documents.get(getNameOf(group.getSelectedComponent()));
    }

    int getDocumentCount() {
        return _documents.size();
    }

    boolean isGroupsAllowed() {
        return true;
    }

    boolean isRearrangeAllowed() {
        return true;
    }

    boolean isDragToSplitEnabled() {
        return true;
    }

    boolean isUseGlassPaneEnabled() {
        return true;
    }

    boolean isHeavyweightComponentEnabled() {
        return false;
    }

    boolean isShowContextMenu() {
        return true;
    }

    /**
     * Fills the context menu of a document tab; the pane has no items of its own.
     */
    protected void populatePopupMenu(JPopupMenu menu, Component document, TdiGroup sourceGroup, TdiGroup targetGroup, boolean showDefaultMenuItems) {
    }

    /**
     * Lets a subclass adjust the context menu of a document tab.
     */
    protected void customizePopupMenu(JPopupMenu menu, String documentName, TdiGroup group, boolean showDefaultMenuItems) {
    }
}

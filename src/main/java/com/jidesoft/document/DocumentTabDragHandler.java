package com.jidesoft.document;

import com.jidesoft.plaf.basic.BasicJideTabbedPaneUI;
import com.jidesoft.swing.Contour;
import com.jidesoft.swing.JideCursors;
import com.jidesoft.swing.JidePopupMenu;
import com.jidesoft.swing.JideSwingUtilities;
import com.jidesoft.swing.JideTabbedPane;
import com.jidesoft.utils.PortingUtils;
import com.jidesoft.utils.SecurityUtils;

import java.awt.AWTEvent;
import java.awt.Component;
import java.awt.Container;
import java.awt.Cursor;
import java.awt.Point;
import java.awt.Rectangle;
import java.awt.Toolkit;
import java.awt.event.AWTEventListener;
import java.awt.event.FocusEvent;
import java.awt.event.KeyEvent;
import java.awt.event.MouseEvent;
import java.security.AccessController;
import java.security.PrivilegedAction;

import javax.swing.JLayeredPane;
import javax.swing.JPopupMenu;
import javax.swing.JRootPane;
import javax.swing.SwingConstants;
import javax.swing.SwingUtilities;
import javax.swing.event.PopupMenuEvent;
import javax.swing.event.PopupMenuListener;

/**
 * This class is used in DocumentPane to handle tab drag. While a document tab is dragged, a contour feedback is
 * displayed. It indicates whether the document is going to be moved into another group or put into a new group.
 */
class DocumentTabDragHandler implements SwingConstants, AWTEventListener {

    private DocumentPane _documentPane;
    private Contour _contour;
    private JLayeredPane _layeredPane;
    private TdiGroup _tabGroup;
    private Component _tabComponent;
    private JRootPane _rootPane;
    protected boolean _glassPaneVisible;
    protected Cursor _savedCursor;

    /**
     * Constructs a DocumentTabDragHandler.
     *
     * @param documentPane the DocumentPane
     */
    public DocumentTabDragHandler(DocumentPane documentPane) {
        _documentPane = documentPane;
        installListener();
    }

    private void installListener() {
        if (isListenerDisabled()) {
            return;
        }
        try {
            AccessController.doPrivileged(new PrivilegedAction() {
                @Override
                public Object run() {
                    Toolkit.getDefaultToolkit().addAWTEventListener(DocumentTabDragHandler.this,
                            AWTEvent.KEY_EVENT_MASK
                                    | AWTEvent.MOUSE_EVENT_MASK
                                    | AWTEvent.FOCUS_EVENT_MASK);
                    return null;
                }
            });
        }
        catch (SecurityException e) {
            throw new RuntimeException(e);
        }
    }

    private boolean isListenerDisabled() {
        return SecurityUtils.isAWTEventListenerDisabled() || decodeString(-8222, 10383).equals(SecurityUtils.getProperty(decodeString(-8217, -23397), decodeString(-8221, -19117)));
    }

    private void uninstallListener() {
        if (isListenerDisabled()) {
            return;
        }
        try {
            AccessController.doPrivileged(new PrivilegedAction() {
                @Override
                public Object run() {
                    Toolkit.getDefaultToolkit().removeAWTEventListener(DocumentTabDragHandler.this);
                    return null;
                }
            });
        }
        catch (SecurityException e) {
            throw new RuntimeException(e);
        }
    }

    /**
     * @see AWTEventListener#eventDispatched
     */
    @Override
    public void eventDispatched(AWTEvent event) {
        handleEvent(event);
    }

    private void handleEvent(AWTEvent event) {
        int id = event.getID();

        // a mouse event on a group clears the current document, unless it is on a no-focus button of type 0
        if (id == MouseEvent.MOUSE_CLICKED || id == MouseEvent.MOUSE_PRESSED || id == MouseEvent.MOUSE_RELEASED) {
            if (!(event.getSource() instanceof JideTabbedPane.NoFocusButton)
                    || ((JideTabbedPane.NoFocusButton) event.getSource()).getType() != 0) {
                Component eventComponent = findEventComponent(event);
                if (eventComponent instanceof TdiGroup) {
                    _documentPane._currentDocument = null;
                }
            }
        }

        id = event.getID();
        if (id == MouseEvent.MOUSE_CLICKED || id == MouseEvent.MOUSE_PRESSED) {
            if (event.getSource() instanceof JideTabbedPane.NoFocusButton
                    && ((JideTabbedPane.NoFocusButton) event.getSource()).getType() == 0) {
                return;
            }
            Component eventComponent = findEventComponent(event);
            if (eventComponent instanceof TdiGroup) {
                Container c = eventComponent.getParent();
                if (c instanceof IDocumentPane) {
                    ((IDocumentPane) c).activateGroup((TdiGroup) eventComponent);
                }
                else {
                    Container topLevel = ((TdiGroup) eventComponent).getTopLevelAncestor();
                    if (topLevel instanceof FloatingDocumentContainer) {
                        FloatingDocumentContainer topLevelAncestor = (FloatingDocumentContainer) topLevel;
                        topLevelAncestor.getDocumentPane().activateGroup(topLevelAncestor.getDocumentGroup());
                    }
                }
                // also activate the enclosing groups
                Component group = eventComponent;
                while (group != null) {
                    group = DocumentGroupUtils.findGroup(group.getParent(), _documentPane);
                    if (group instanceof TdiGroup) {
                        Container parent = group.getParent();
                        if (parent instanceof IDocumentPane) {
                            ((IDocumentPane) parent).activateGroup((TdiGroup) group);
                        }
                    }
                }
            }
            return;
        }

        if (id == KeyEvent.KEY_PRESSED) {
            // Escape or Alt cancels the drag
            if (((KeyEvent) event).getKeyCode() == KeyEvent.VK_ESCAPE ||
                    ((KeyEvent) event).getKeyCode() == KeyEvent.VK_ALT) {
                if (isDragging()) {
                    stopDrag();
                }
                return;
            }
        }

        if (event.getID() == FocusEvent.FOCUS_GAINED && event instanceof FocusEvent
                && !decodeString(-8224, 4468).equals(SecurityUtils.getProperty(decodeString(-8223, -19804), ""))) {
            Component eventComponent = findEventComponent(event);
            if (eventComponent == null) {
                Component component = ((FocusEvent) event).getComponent();
                Component opposite = ((FocusEvent) event).getOppositeComponent();

                Component group = DocumentGroupUtils.findGroup(component, _documentPane);
                Component oppositeGroup = DocumentGroupUtils.findGroup(opposite, _documentPane);
                if (oppositeGroup != null && group == null) {
                    Component deepComponent = DocumentGroupUtils.findContainingComponent(component, _documentPane);
                    if (deepComponent != null) {
                        // look for a group among the ancestors of the focused component
                        Container parent = component.getParent();
                        while (group == null && parent != null) {
                            group = JideSwingUtilities.findFirstComponentByClass(parent, TdiGroup.class);
                            parent = parent.getParent();
                        }
                        if (group != null) {
                            group.requestFocusInWindow();
                        }
                    }
                }
                return;
            }

            if (!(eventComponent instanceof TdiGroup)) {
                return;
            }

            DocumentPane documentPane = DocumentGroupUtils.getDocumentPane((TdiGroup) eventComponent);
            if (documentPane == null) {
                return;
            }
            else {
                if (documentPane._currentDocument != null) {
                    if (documentPane.getDocumentGroup(documentPane._currentDocument) != eventComponent) {
                        return;
                    }
                }
            }

            documentPane.activateGroup((TdiGroup) eventComponent);
        }
    }

    /**
     * Finds out the group that the AWTEvent is targeting at.
     *
     * @param event the AWTEvent
     * @return the target group or null. For a MouseEvent other than drag, enter, exit and release, the group of the
     *         component under the mouse location. For a KeyEvent or FocusEvent, the group of the current focus
     *         component.
     */
    private Component findEventComponent(AWTEvent event) {
        Component component = null;

        if (event instanceof MouseEvent) {
            if (event.getID() != MouseEvent.MOUSE_DRAGGED &&
                    event.getID() != MouseEvent.MOUSE_ENTERED &&
                    event.getID() != MouseEvent.MOUSE_EXITED &&
                    event.getID() != MouseEvent.MOUSE_RELEASED) {
                Component eventComponent = ((MouseEvent) event).getComponent();
                if (eventComponent == null) {
                    return null;
                }
                else {
                    component = SwingUtilities.getDeepestComponentAt(eventComponent, ((MouseEvent) event).getX(), ((MouseEvent) event).getY());
                }
            }

        }
        else if (event instanceof KeyEvent || event instanceof FocusEvent) {
            if (event.getSource() instanceof Component) {
                component = PortingUtils.getCurrentFocusComponent(event);
            }
        }
        return DocumentGroupUtils.findGroup(component, _documentPane);
    }

    private JRootPane findRootPane() {
        Container ancestor = SwingUtilities.getAncestorOfClass(JRootPane.class, _documentPane);
        if (!(ancestor instanceof JRootPane)) {
            throw new RuntimeException(decodeString(-8218, -11241));
        }
        return (JRootPane) ancestor;
    }

    private JRootPane getRootPane() {
        _rootPane = findRootPane();
        return _rootPane;
    }

    /**
     * Starts the tab dragging.
     *
     * @param eventComponent the event component
     * @param tabGroup       the group that the tab belongs to
     * @param tabIndex       the tabIndex of the tab that is being dragged.
     */
    void startTabDrag(Component eventComponent, TdiGroup tabGroup, int tabIndex) {
        if (eventComponent instanceof DocumentPane) {
            _documentPane = (DocumentPane) eventComponent;
            // if the group is disabled for this type of document pane, just return
            if (!_documentPane.isGroupsAllowed() || !_documentPane.isRearrangeAllowed() || _documentPane.getDocumentCount() <= 1) {
                return;
            }
        }

        // no tab to drag
        if (tabIndex < 0) {
            return;
        }

        // if useGlassPaneEnabled, save the glass pane visible state so we can restore when dragging ends
        if (_documentPane.isUseGlassPaneEnabled()) {
            _glassPaneVisible = getRootPane().getGlassPane().isVisible();
            if (!_glassPaneVisible) {
                // remember the cursor and show the glass pane
                _savedCursor = getRootPane().getGlassPane().getCursor();
                getRootPane().getGlassPane().setVisible(true);
            }
        }

        _tabGroup = tabGroup;
        _tabComponent = tabGroup.getComponentAt(tabIndex);

        _contour = new Contour(_tabGroup.getTabHeight());
        _contour.setOutlineMode(_documentPane.isHeavyweightComponentEnabled() ? 2 : 0);
        _contour.setVisible(false);
        _layeredPane = getRootPane().getLayeredPane();
        _layeredPane.add(_contour, JLayeredPane.DRAG_LAYER);
    }

    private Rectangle convertBounds(Rectangle bounds, Component comp) {
        return SwingUtilities.convertRectangle(comp, bounds, _layeredPane);
    }

    private void repaintContour() {
        _contour.repaint();
        _layeredPane.repaint();
    }

    /**
     * Updates the contour for the mouse location.
     *
     * @param dropTarget the new drop target
     * @param x          the x of the mouse location
     * @param y          the y of the mouse location
     */
    void updateDropTarget(Component dropTarget, int x, int y) {
        if (!isDragging()) {
            return;
        }

        Component dropsOver = _documentPane.findComponentAt(x, y);
        if (dropsOver == null) {
            if (_documentPane.isUseGlassPaneEnabled()) {
                getRootPane().getGlassPane().setCursor(JideCursors.getPredefinedCursor(23));
            }
            _contour.setAttachedComponent(null);
            _contour.setVisible(false);
            _contour.setAllowDocking(false);
            return;
        }

        if (_documentPane.isUseGlassPaneEnabled()) {
            getRootPane().getGlassPane().setCursor(JideCursors.getPredefinedCursor(22));
        }

        TdiGroup eventGroup = (TdiGroup) DocumentGroupUtils.findGroup(dropsOver, _documentPane);
        if (eventGroup == null) {
            return;
        }

        if (dropsOver.equals(((BasicJideTabbedPaneUI) eventGroup.getUI()).getTabPanel())) {
            Rectangle bounds = eventGroup.getBounds();
            _contour.setVisible(true);
            _contour.setAllowDocking(true);
            _contour.setAttachedComponent(eventGroup);
            _contour.setAttachedSide(SwingConstants.TOP);
            if (eventGroup.getTabPlacement() == TOP) {
                bounds.y += _contour.getTabHeight();
                bounds.height -= _contour.getTabHeight();
            }
            else {
                bounds.height -= _contour.getTabHeight();

            }
            _contour.setBounds(convertBounds(bounds, _documentPane));
            repaintContour();
            return;
        }

        Point point = SwingUtilities.convertPoint(_documentPane, x, y, eventGroup);
        // Side of the group that the mouse is over.
        int dropEdge = DocumentGroupUtils.getDropSide(eventGroup, point.x, point.y);

        // Whether a new group may be created below or to the right of the group.
        boolean canSplitSouth = false;
        boolean canSplitEast = false;
        if (_documentPane.isDragToSplitEnabled()) {
            int groupCount = _documentPane.getComponentCount();
            if (groupCount == 1) {
                canSplitSouth = true;
                canSplitEast = true;
            }
            else {
                int orientation = _documentPane.getOrientation();
                if (orientation == 0) {
                    canSplitSouth = true;
                }
                else {
                    canSplitEast = true;
                }
            }
        }

        if (!_documentPane.isGroupsAllowed()
                || (_tabGroup.equals(eventGroup) && _tabGroup.getTabCount() == 1)) {
            canSplitEast = false;
            canSplitSouth = false;
        }

        if (dropEdge == SOUTH && canSplitSouth) {
            Rectangle bounds = eventGroup.getBounds();
            _contour.setVisible(true);
            _contour.setAllowDocking(true);
            _contour.setAttachedComponent(eventGroup);
            _contour.setAttachedSide(dropEdge);
            bounds.y += bounds.height / 2;
            bounds.height /= 2;
            _contour.setBounds(convertBounds(bounds, _documentPane));
            repaintContour();
            return;
        }
        if (dropEdge == EAST && canSplitEast) {
            Rectangle bounds = eventGroup.getBounds();
            _contour.setVisible(true);
            _contour.setAllowDocking(true);
            _contour.setAttachedComponent(eventGroup);
            _contour.setAttachedSide(dropEdge);
            bounds.x += bounds.width / 2;
            bounds.width /= 2;
            _contour.setBounds(convertBounds(bounds, _documentPane));
            repaintContour();
            return;
        }
        _contour.setBounds(0, 0, 0, 0); //no drop allowed here!
        _contour.setVisible(false);
        _contour.setAllowDocking(false);
        _contour.setAttachedComponent(eventGroup);
    }

    /**
     * Reset the glass pane cursor back to its saved cursor and hides the contour.
     */
    void resetGlassPane() {
        if (_documentPane.isUseGlassPaneEnabled()) {
            getRootPane().getGlassPane().setCursor(_savedCursor);
        }
        if (_contour != null) {
            _contour.setVisible(false);
            _contour.setAllowDocking(false);
            _contour.setAttachedComponent(null);
        }
    }

    void handleRelease(Component component, Point point) {
        if (!isDragging()) {
            return;
        }

        if (_documentPane.isUseGlassPaneEnabled()) {
            if (!_glassPaneVisible) {
                //Put it back the way it was
                getRootPane().getGlassPane().setVisible(_glassPaneVisible);
                getRootPane().getGlassPane().setCursor(_savedCursor);
            }
        }

        if (_contour != null && _contour.isAllowDocking()) {
            Component attachedComponent = _contour.getAttachedComponent();
            int attachedSide = _contour.getAttachedSide();

            if (attachedSide == SOUTH) {
                _documentPane.newDocumentGroup(getNameOf(_tabComponent), _documentPane.indexOfPane(attachedComponent) + 1, 0);
            }
            else if (attachedSide == EAST) {
                _documentPane.newDocumentGroup(getNameOf(_tabComponent), _documentPane.indexOfPane(attachedComponent) + 1, 1);
            }
            else if (attachedSide == TOP) {
                _documentPane.moveDocument(getNameOf(_tabComponent), _documentPane.indexOfPane(attachedComponent));
            }
        }
        else if (_contour != null && _contour.getAttachedComponent() != null) {
            showContextMenu(component, point, (TdiGroup) _contour.getAttachedComponent(), _tabComponent, false);
        }
        cleanupContour();
    }

    private void cleanupContour() {
        _contour.setVisible(false);
        _layeredPane.remove(_contour);
        _contour = null;
        _layeredPane = null;
        _tabGroup = null;
        _tabComponent = null;
    }

    /**
     * Shows the context menu on the tab being clicked.
     *
     * @param midComponent         the component on which the context menu is shown
     * @param point                the point of the context menu
     * @param group                the tabGroup where this context menu is clicked
     * @param documentComponent    the TabComponent that the context menu is clicked for
     * @param showDefaultMenuItems true to show default menu items.
     */
    public void showContextMenu(Component midComponent, Point point, TdiGroup group, Component documentComponent, boolean showDefaultMenuItems) {
        if (!_documentPane.isShowContextMenu()) {
            return;
        }

        final JPopupMenu menu = new JidePopupMenu();
        _documentPane.populatePopupMenu(menu, documentComponent, _tabGroup, group, showDefaultMenuItems);

        menu.addPopupMenuListener(new PopupMenuListener() {
            @Override
            public void popupMenuWillBecomeVisible(PopupMenuEvent e) {
            }

            @Override
            public void popupMenuWillBecomeInvisible(PopupMenuEvent e) {
                DocumentTabDragHandler.this._tabGroup = null;
                DocumentTabDragHandler.this._tabComponent = null;
            }

            @Override
            public void popupMenuCanceled(PopupMenuEvent e) {
                DocumentTabDragHandler.this._tabGroup = null;
                DocumentTabDragHandler.this._tabComponent = null;
            }
        });

        _documentPane.customizePopupMenu(menu, getNameOf(documentComponent), group, showDefaultMenuItems);

        // Toggle LTR and RTL mode if necessary
        if (menu.getComponentOrientation().isLeftToRight() != _documentPane.getComponentOrientation().isLeftToRight()) {
            JideSwingUtilities.toggleRTLnLTR(menu);
        }

        if (menu.getComponentCount() <= 0) {
            return;
        }

        // make sure the point shown is within the bounds of the document pane
        int furthestPoint = point.x + menu.getPreferredSize().width;
        if (furthestPoint >= _documentPane.getWidth()) {
            point.x -= menu.getPreferredSize().width;
            if (point.x < 0) point.x = 0;
        }

        furthestPoint = point.y + menu.getPreferredSize().height;
        if (furthestPoint >= _documentPane.getHeight()) {
            point.y -= menu.getPreferredSize().height;
            if (point.y < 0) point.y = 0;
        }

        menu.show(midComponent, point.x, point.y);
    }

    private boolean isDragging() {
        return _contour != null;
    }

    private void stopDrag() {
        if (_documentPane.isUseGlassPaneEnabled()) {
            if (!_glassPaneVisible) {
                //Put it back the way it was
                getRootPane().getGlassPane().setVisible(_glassPaneVisible);
                getRootPane().getGlassPane().setCursor(_savedCursor);
            }
        }

        if (_contour == null) {
            return;
        }

        _contour.setVisible(false);
        _layeredPane.remove(_contour);
        _contour = null;
        _layeredPane.repaint();

        _tabGroup = null;
        _tabComponent = null;
    }


    public String getNameOf(Component tabComponent) {
        return _documentPane.getNameOf(tabComponent);
    }

    /**
     * Disposes the handler and remove all references so that the TabbedPane can be garbage collected.
     */
    public void dispose() {
        _documentPane = null;
        _rootPane = null;
        uninstallListener();
    }

    private final static String[] stringTable;
    private final static String[] decodedStrings;

    private static String decodeString(int code, int key)
    {
        int index = (code ^ 0xffffdfe2) & 0xffff;
        if(decodedStrings[index] == null)
        {
            char[] chars = stringTable[index].toCharArray();
            int seed;
            switch(chars[0] & 0xff)
            {
            case 0: seed = 195; break;
            case 1: seed = 27; break;
            case 2: seed = 69; break;
            case 3: seed = 141; break;
            case 4: seed = 54; break;
            case 5: seed = 218; break;
            case 6: seed = 184; break;
            case 7: seed = 188; break;
            case 8: seed = 143; break;
            case 9: seed = 232; break;
            case 10: seed = 196; break;
            case 11: seed = 237; break;
            case 12: seed = 105; break;
            case 13: seed = 227; break;
            case 14: seed = 31; break;
            case 15: seed = 250; break;
            case 16: seed = 93; break;
            case 17: seed = 198; break;
            case 18: seed = 21; break;
            case 19: seed = 46; break;
            case 20: seed = 19; break;
            case 21: seed = 17; break;
            case 22: seed = 117; break;
            case 23: seed = 52; break;
            case 24: seed = 127; break;
            case 25: seed = 0; break;
            case 26: seed = 146; break;
            case 27: seed = 50; break;
            case 28: seed = 61; break;
            case 29: seed = 23; break;
            case 30: seed = 7; break;
            case 31: seed = 68; break;
            case 32: seed = 59; break;
            case 33: seed = 189; break;
            case 34: seed = 1; break;
            case 35: seed = 95; break;
            case 36: seed = 162; break;
            case 37: seed = 151; break;
            case 38: seed = 60; break;
            case 39: seed = 217; break;
            case 40: seed = 3; break;
            case 41: seed = 216; break;
            case 42: seed = 221; break;
            case 43: seed = 82; break;
            case 44: seed = 12; break;
            case 45: seed = 212; break;
            case 46: seed = 176; break;
            case 47: seed = 67; break;
            case 48: seed = 204; break;
            case 49: seed = 220; break;
            case 50: seed = 252; break;
            case 51: seed = 37; break;
            case 52: seed = 57; break;
            case 53: seed = 70; break;
            case 54: seed = 158; break;
            case 55: seed = 131; break;
            case 56: seed = 194; break;
            case 57: seed = 229; break;
            case 58: seed = 126; break;
            case 59: seed = 6; break;
            case 60: seed = 44; break;
            case 61: seed = 113; break;
            case 62: seed = 13; break;
            case 63: seed = 39; break;
            case 64: seed = 84; break;
            case 65: seed = 43; break;
            case 66: seed = 118; break;
            case 67: seed = 167; break;
            case 68: seed = 183; break;
            case 69: seed = 119; break;
            case 70: seed = 47; break;
            case 71: seed = 108; break;
            case 72: seed = 170; break;
            case 73: seed = 169; break;
            case 74: seed = 174; break;
            case 75: seed = 63; break;
            case 76: seed = 86; break;
            case 77: seed = 83; break;
            case 78: seed = 154; break;
            case 79: seed = 153; break;
            case 80: seed = 20; break;
            case 81: seed = 102; break;
            case 82: seed = 178; break;
            case 83: seed = 139; break;
            case 84: seed = 215; break;
            case 85: seed = 34; break;
            case 86: seed = 122; break;
            case 87: seed = 157; break;
            case 88: seed = 206; break;
            case 89: seed = 4; break;
            case 90: seed = 24; break;
            case 91: seed = 16; break;
            case 92: seed = 138; break;
            case 93: seed = 101; break;
            case 94: seed = 136; break;
            case 95: seed = 211; break;
            case 96: seed = 203; break;
            case 97: seed = 56; break;
            case 98: seed = 5; break;
            case 99: seed = 103; break;
            case 100: seed = 239; break;
            case 101: seed = 106; break;
            case 102: seed = 123; break;
            case 103: seed = 145; break;
            case 104: seed = 11; break;
            case 105: seed = 10; break;
            case 106: seed = 32; break;
            case 107: seed = 71; break;
            case 108: seed = 104; break;
            case 109: seed = 29; break;
            case 110: seed = 133; break;
            case 111: seed = 209; break;
            case 112: seed = 254; break;
            case 113: seed = 181; break;
            case 114: seed = 197; break;
            case 115: seed = 62; break;
            case 116: seed = 159; break;
            case 117: seed = 193; break;
            case 118: seed = 48; break;
            case 119: seed = 99; break;
            case 120: seed = 205; break;
            case 121: seed = 77; break;
            case 122: seed = 225; break;
            case 123: seed = 190; break;
            case 124: seed = 124; break;
            case 125: seed = 175; break;
            case 126: seed = 222; break;
            case 127: seed = 173; break;
            case 128: seed = 255; break;
            case 129: seed = 81; break;
            case 130: seed = 80; break;
            case 131: seed = 214; break;
            case 132: seed = 107; break;
            case 133: seed = 132; break;
            case 134: seed = 85; break;
            case 135: seed = 231; break;
            case 136: seed = 92; break;
            case 137: seed = 166; break;
            case 138: seed = 238; break;
            case 139: seed = 251; break;
            case 140: seed = 66; break;
            case 141: seed = 191; break;
            case 142: seed = 120; break;
            case 143: seed = 115; break;
            case 144: seed = 64; break;
            case 145: seed = 111; break;
            case 146: seed = 192; break;
            case 147: seed = 187; break;
            case 148: seed = 147; break;
            case 149: seed = 235; break;
            case 150: seed = 236; break;
            case 151: seed = 177; break;
            case 152: seed = 91; break;
            case 153: seed = 185; break;
            case 154: seed = 155; break;
            case 155: seed = 233; break;
            case 156: seed = 51; break;
            case 157: seed = 88; break;
            case 158: seed = 129; break;
            case 159: seed = 87; break;
            case 160: seed = 100; break;
            case 161: seed = 9; break;
            case 162: seed = 137; break;
            case 163: seed = 165; break;
            case 164: seed = 74; break;
            case 165: seed = 244; break;
            case 166: seed = 53; break;
            case 167: seed = 41; break;
            case 168: seed = 150; break;
            case 169: seed = 156; break;
            case 170: seed = 75; break;
            case 171: seed = 134; break;
            case 172: seed = 73; break;
            case 173: seed = 199; break;
            case 174: seed = 172; break;
            case 175: seed = 142; break;
            case 176: seed = 140; break;
            case 177: seed = 97; break;
            case 178: seed = 125; break;
            case 179: seed = 202; break;
            case 180: seed = 241; break;
            case 181: seed = 78; break;
            case 182: seed = 45; break;
            case 183: seed = 14; break;
            case 184: seed = 96; break;
            case 185: seed = 42; break;
            case 186: seed = 223; break;
            case 187: seed = 201; break;
            case 188: seed = 210; break;
            case 189: seed = 76; break;
            case 190: seed = 26; break;
            case 191: seed = 36; break;
            case 192: seed = 247; break;
            case 193: seed = 35; break;
            case 194: seed = 109; break;
            case 195: seed = 200; break;
            case 196: seed = 246; break;
            case 197: seed = 49; break;
            case 198: seed = 89; break;
            case 199: seed = 94; break;
            case 200: seed = 130; break;
            case 201: seed = 8; break;
            case 202: seed = 249; break;
            case 203: seed = 179; break;
            case 204: seed = 186; break;
            case 205: seed = 228; break;
            case 206: seed = 121; break;
            case 207: seed = 149; break;
            case 208: seed = 168; break;
            case 209: seed = 33; break;
            case 210: seed = 164; break;
            case 211: seed = 114; break;
            case 212: seed = 161; break;
            case 213: seed = 98; break;
            case 214: seed = 22; break;
            case 215: seed = 242; break;
            case 216: seed = 207; break;
            case 217: seed = 18; break;
            case 218: seed = 112; break;
            case 219: seed = 234; break;
            case 220: seed = 180; break;
            case 221: seed = 58; break;
            case 222: seed = 243; break;
            case 223: seed = 253; break;
            case 224: seed = 248; break;
            case 225: seed = 110; break;
            case 226: seed = 55; break;
            case 227: seed = 25; break;
            case 228: seed = 224; break;
            case 229: seed = 152; break;
            case 230: seed = 15; break;
            case 231: seed = 135; break;
            case 232: seed = 171; break;
            case 233: seed = 226; break;
            case 234: seed = 240; break;
            case 235: seed = 28; break;
            case 236: seed = 65; break;
            case 237: seed = 90; break;
            case 238: seed = 2; break;
            case 239: seed = 208; break;
            case 240: seed = 245; break;
            case 241: seed = 30; break;
            case 242: seed = 116; break;
            case 243: seed = 213; break;
            case 244: seed = 219; break;
            case 245: seed = 72; break;
            case 246: seed = 38; break;
            case 247: seed = 163; break;
            case 248: seed = 144; break;
            case 249: seed = 128; break;
            case 250: seed = 230; break;
            case 251: seed = 79; break;
            case 252: seed = 160; break;
            case 253: seed = 148; break;
            case 254: seed = 182; break;
            default: seed = 40; break;
            }
            int evenKey = (key & 0xff) - seed;
            if(evenKey < 0)
                evenKey += 256;
            int oddKey = ((key & 0xffff) >>> 8) - seed;
            if(oddKey < 0)
                oddKey += 256;
            for(int position = 0; position < chars.length; position++)
            {
                if(position % 2 == 0)
                {
                    chars[position] = (char) (chars[position] ^ evenKey);
                    evenKey = ((evenKey >>> 3 | evenKey << 5) ^ chars[position]) & 0xff;
                } else
                {
                    chars[position] = (char) (chars[position] ^ oddKey);
                    oddKey = ((oddKey >>> 3 | oddKey << 5) ^ chars[position]) & 0xff;
                }
            }

            decodedStrings[index] = (new String(chars)).intern();
        }
        return decodedStrings[index];
    }

    static
    {
        String[] strings = new String[6];
        int count = 0;
        String encoded = "";
        int length = "".length();
        char partLength = '\u0004';
        int position = -1;
        int key = 33;
        boolean lastBlock = false;
        while(true)
        {
            position++;
            char[] chars = encoded.substring(position, position + partLength).toCharArray();
            int index = 0;
            do
            {
                int mask;
                switch(index % 7)
                {
                case 0: mask = 98; break;
                case 1: mask = 21; break;
                case 2: mask = 84; break;
                case 3: mask = 69; break;
                case 4: mask = 72; break;
                case 5: mask = 4; break;
                default: mask = 121; break;
                }
                chars[index] = (char) (chars[index] ^ (key ^ mask));
                index++;
            } while(index < chars.length);
            strings[count++] = new String(chars).intern();
            if((position += partLength) < length)
            {
                partLength = encoded.charAt(position);
                continue;
            }
            if(lastBlock)
                break;
            encoded = "";
            length = "".length();
            partLength = ' ';
            position = -1;
            key = 95;
            lastBlock = true;
        }

        stringTable = strings;
        decodedStrings = new String[6];
    }
}

/*
 * Static helpers for the docking framework that walk the Swing component tree of frames, tab
 * containers, nested split containers, workspaces and floating containers. Mouse, key and focus
 * events are first resolved to a component, then to the DockableFrame or Workspace and the
 * DockingManager behind it. Drag code uses the edge hit tests and findDropTarget, which climbs
 * parents until both isDropTargetValid and isSameDockingManager accept. Layout helpers count and
 * collect frames, list dock ids, set each frame's current dock side from where it sits relative to
 * the workspace, and put a frame back beside its nearest surviving former neighbour using the
 * orders from getIndicesAround. Other helpers replace stored previous-state snapshots and manage
 * glass panes, cursors, insets and closing of floating containers, with text keys supplied by
 * decodeString from a table the static initializer fills once.
 */
package com.jidesoft.docking;

import com.jidesoft.plaf.DockableFrameUI;
import com.jidesoft.plaf.UIDefaultsLookup;
import com.jidesoft.plaf.basic.BasicDockableFrameTitlePane;
import com.jidesoft.swing.JideSplitPaneDivider;
import com.jidesoft.swing.JideSwingUtilities;
import com.jidesoft.swing.JideTabbedPane;
import com.jidesoft.swing.SidePaneItem;
import com.jidesoft.utils.PortingUtils;
import com.jidesoft.utils.SystemInfo;

import java.applet.Applet;
import java.awt.AWTEvent;
import java.awt.Component;
import java.awt.Container;
import java.awt.Cursor;
import java.awt.Insets;
import java.awt.Point;
import java.awt.Rectangle;
import java.awt.Window;
import java.awt.event.ActionEvent;
import java.awt.event.FocusEvent;
import java.awt.event.KeyEvent;
import java.awt.event.MouseEvent;
import java.beans.PropertyVetoException;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import javax.swing.Action;
import javax.swing.JComponent;
import javax.swing.JDialog;
import javax.swing.JFrame;
import javax.swing.JPanel;
import javax.swing.JPopupMenu;
import javax.swing.JRootPane;
import javax.swing.JSplitPane;
import javax.swing.JWindow;
import javax.swing.RootPaneContainer;
import javax.swing.SwingConstants;
import javax.swing.SwingUtilities;
import javax.swing.border.Border;
import javax.swing.plaf.UIResource;

/**
 * Holds only static members; methods read and change the component tree passed in and keep no
 * state of their own apart from the two string tables below.
 */
public class DockingUtils {

    /**
     * Twelve encoded strings built by the static initializer; decodeString reads a slot here the
     * first time that slot is asked for.
     */
    private final static String[] encodedStrings;

    /**
     * Cache parallel to encodedStrings: slot i stays null until decodeString fills it, after which
     * the same interned string is returned for every later call with that slot.
     */
    private final static String[] decodedStrings;

    static {
        // the encoded data is split into chunks, each prefixed by its length
        String[] strings = new String[12];
        // Reads the packed data as two blocks. Within a block, each chunk is chunkLength
        // characters starting at position, and the character right after a chunk holds the length
        // of the next one; position is pre-incremented at the loop top, so it steps past that
        // length character. The first block starts with length 23 and key 64, the second with
        // length 12 and key 67, and count runs across both blocks into the same twelve-slot array.
        int count = 0;
        String data = "";
        int dataLength = "".length();
        int chunkLength = 23;
        int position = -1;
        int key = 64;
        boolean secondBlock = false;
        while (true) {
            position++;
            char[] chars = data.substring(position, position + chunkLength).toCharArray();
            int j = 0;
            do {
                int salt;
                // The salt cycles with the character's position in its chunk modulo 7, so
                // characters 0, 7, 14 and so on share one salt value.
                switch (j % 7) {
                    case 0:
                        salt = 118;
                        break;
                    case 1:
                        salt = 94;
                        break;
                    case 2:
                        salt = 70;
                        break;
                    case 3:
                        salt = 85;
                        break;
                    case 4:
                        salt = 83;
                        break;
                    case 5:
                        salt = 20;
                        break;
                    default:
                        salt = 47;
                        break;
                }
                // Each character is XORed with key ^ salt, so the block's key and the position
                // modulo 7 together choose the value applied.
                chars[j] = (char) (chars[j] ^ (key ^ salt));
                j++;
            }
            while (j < chars.length);
            // count is advanced here so the next chunk, in either block, fills the next slot of
            // the array.
            strings[count++] = new String(chars).intern();
            // When more data remains in the current block, the next chunk's length is read from
            // the character at the new position and the loop stays in the same block.
            if ((position += chunkLength) < dataLength) {
                chunkLength = data.charAt(position);
                continue;
            }
            // Reaching the end of the second block finishes the table; reaching the end of the
            // first switches to the second block's data, starting length and key, and resets
            // position to -1 so the next pre-increment lands on 0.
            if (secondBlock) {
                break;
            }
            data = "";
            dataLength = "".length();
            chunkLength = 12;
            position = -1;
            key = 67;
            secondBlock = true;
        }
        // The decoded cache is sized to match the twelve encoded slots and starts all null.
        encodedStrings = strings;
        decodedStrings = new String[12];
    }

    /**
     * Hit tests the edges of a frame.
     *
     * @return 8 for west, 4 for east, 1 for north, 2 for south, 16 for center, otherwise 32.
     */
    static int hitTestFrameEdge(Component frame, int x, int y, int corner, boolean hasTitleText) {
        // Band thickness is the corner size but never more than a third of the side, so small
        // frames keep a middle area. Example: width 300 and corner 10 give xEdge 10, while width
        // 24 and corner 10 give xEdge 8.
        int xEdge = Math.min(corner, frame.getWidth() / 3);
        int yEdge = Math.min(corner, frame.getHeight() / 3);

        // West and east are tested before north and south, so a point in a corner square counts as
        // west or east rather than north or south.
        if (x >= 0 && x < xEdge && y >= 0 && y < frame.getHeight()) {
            return 8;
        }
        if (x >= frame.getWidth() - xEdge && x < frame.getWidth() && y >= 0 && y < frame.getHeight()) {
            return 4;
        }
        // The north band grows by the selected frame's title pane height when hasTitleText is set
        // and the frame is a FrameContainer, so the whole title bar acts as a north target.
        if (y >= 0 && y < yEdge + (frame instanceof FrameContainer && hasTitleText ? getTitlePaneHeight((FrameContainer) frame) : 0) && x >= 0 && x < frame.getWidth()) {
            return 1;
        }
        // The south band grows by 22 pixels when a FrameContainer shows its tabs, so the tab strip
        // at the bottom acts as a south target.
        if (y >= frame.getHeight() - yEdge - (frame instanceof FrameContainer && ((FrameContainer) frame).isTabShown() ? 22 : 0) && y < frame.getHeight() && x >= 0 && x < frame.getWidth()) {
            return 2;
        }
        // The centre test uses strict inequalities, so a point exactly on a band boundary, such as
        // x equal to xEdge with y inside the height, matches nothing and falls through to 32.
        if (x > xEdge && x < frame.getWidth() - xEdge && y > yEdge && y < frame.getHeight() - yEdge) {
            return 16;
        }
        return 32;
    }

    /**
     * Height of the title pane of the container's selected frame; returns 0 as soon as the
     * selected frame, its UI or its title pane is null, so hitTestFrameEdge then adds nothing to
     * the north band.
     */
    static int getTitlePaneHeight(FrameContainer frame) {
        DockableFrame dockableFrame = frame.getSelectedFrame();
        if (dockableFrame == null) return 0;
        DockableFrameUI ui = dockableFrame.getUI();
        if (ui == null) return 0;
        Component titlePane = dockableFrame.getUI().getTitlePane();
        if (titlePane == null) return 0;
        return dockableFrame.getUI().getTitlePane().getHeight();
    }

    /**
     * Checks the area just outside the edges of a component for docking.
     *
     * @param frame    the component
     * @param x        the x coordinate
     * @param y        the y coordinate
     * @param dockSize the size of the dock area
     * @return 8 for west, 4 for east, 1 for north, 2 for south. Otherwise, it returns 32.
     */
    static int hitTestComponentEdge(Component frame, int x, int y, int dockSize) {
        // Bands lie outside the component, xEdge wide to the left and right and yEdge high above
        // and below. Example: width 60 and dockSize 30 give xEdge min(30, 20) = 20, so x from -20
        // to -1 with y inside the height returns 8.
        int xEdge = Math.min(dockSize, frame.getWidth() / 3);
        int yEdge = Math.min(dockSize, frame.getHeight() / 3);

        // check the sizes
        if (x < 0 && x >= -xEdge && y >= 0 && y < frame.getHeight()) {
            return 8;
        }
        if (x >= frame.getWidth() && x < frame.getWidth() + xEdge && y >= 0 && y < frame.getHeight()) {
            return 4;
        }
        // Points diagonally outside a corner match none of the bands, because each test also
        // requires the other coordinate to lie within the component, and so return 32.
        if (y < 0 && y >= -yEdge && x >= 0 && x < frame.getWidth()) {
            return 1;
        }
        if (y >= frame.getHeight() && y < frame.getHeight() + yEdge && x >= 0 && x < frame.getWidth()) {
            return 2;
        }
        return 32;
    }

    /**
     * Replays mouse events queued for comp. The list is removed from the map first, so each queued
     * list is dispatched at most once, and a missing entry means there is nothing to replay.
     */
    static void dispatchPendingMouseEvents(Map<Component, java.util.List<MouseEvent>> pendingMouseEvents, Component comp) {
        java.util.List<MouseEvent> mouseEvents = pendingMouseEvents.remove(comp);
        if (mouseEvents == null)
            return;
        // Each event goes back to the component it was recorded on, in list order, which may
        // differ from comp.
        for (MouseEvent me : mouseEvents) {
            // Converting from a component to itself gives a new MouseEvent with the same
            // coordinates, and that copy is what gets dispatched, not the queued object.
            MouseEvent converted = SwingUtilities.convertMouseEvent(me.getComponent(), me, me.getComponent());
            me.getComponent().dispatchEvent(converted);
        }
    }

    /**
     * Gets the window for a given component.
     *
     * @param component the component.
     * @return Window the window. If this component is a window, it returns itself.
     */
    public static Window getWindowFor(Component component) {
        if (component instanceof Window) {
            return (Window) component;
        }
        // A component not yet placed in any window gives null here.
        return SwingUtilities.getWindowAncestor(component);
    }

    /**
     * Tests if the component is contained inside any FloatingContainer.
     *
     * @return true if the component is contained inside any FloatingContainer. Otherwise return false.
     */
    private static boolean isInFloatingContainer(Component component) {
        // Walks parents up to the root; the component itself counts when it is a
        // FloatingContainer.
        while (component != null) {
            if (component instanceof FloatingContainer) {
                return true;
            }
            component = component.getParent();
        }
        return false;
    }

    /**
     * Finds a component to drop a dockable frame on it.
     *
     * @param currentComponent the current component
     * @param frame            the frame being dragging
     * @return the component to drop.
     */
    static Component findDropTarget(Component currentComponent, DockableFrame frame, boolean drag) {
        if (currentComponent == null) {
            return null;
        }

        // A frame that may not float is refused every target inside a floating window, whatever
        // the search below would otherwise find.
        if (!frame.isFloatable()) {
            // frame is not floatable
            if (isInFloatingContainer(currentComponent)) {
                return null;
            }
        }

        if (currentComponent instanceof FrameContainer) {
            // A FrameContainer whose only tab holds the dragged frame is its own source, so
            // dropping there would change nothing and is refused.
            if (((FrameContainer) currentComponent).getTabCount() == 1 && ((FrameContainer) currentComponent).isAncestorOf(frame)) {
                return null;
            }

            // can't drop to its parent container
            if (!drag && currentComponent.equals(frame.getParent())) {
                return null;
            }
        }

        // The starting component is tried first; only when it is refused does the loop climb the
        // parents.
        if (isDropAllowed(currentComponent, frame, drag)) {
            return currentComponent;
        }

        // Each pass refuses the frame itself or its title pane while the frame is alone in its
        // container, stops at the root, and otherwise moves one level up and repeats the tests.
        // The casts assume the frame's parent is a FrameContainer.
        while (true) {
            // the frame itself as the only tab of its container
            if (frame.equals(currentComponent)) {
                if (((FrameContainer) currentComponent.getParent()).getTabCount() == 1) {
                    return null;
                }
            }

            if (currentComponent instanceof BasicDockableFrameTitlePane && currentComponent.getParent().equals(frame)) {
                if (((FrameContainer) currentComponent.getParent().getParent()).getTabCount() == 1) {
                    return null;
                }
            }

            if (currentComponent.getParent() == null) {
                return null;
            }

            // Outside a drag, the climb stops before reaching the frame's own container, so that
            // container is never returned.
            if (!drag && currentComponent.getParent().equals(frame.getParent())) {
                return null;
            }

            currentComponent = currentComponent.getParent();
            if (currentComponent == null) {
                return null;
            }

            // The single-tab self test is repeated for each ancestor reached, because the climb
            // can arrive at the frame's container from any child inside it.
            if (currentComponent instanceof FrameContainer) {
                if (((FrameContainer) currentComponent).getTabCount() == 1 && ((FrameContainer) currentComponent).isAncestorOf(frame)) {
                    return null;
                }
            }

            if (isDropAllowed(currentComponent, frame, drag)) {
                return currentComponent;
            }
        }
    }

    /**
     * Returns c or its nearest ancestor that is both an instance of clazz and a DockableHolder of
     * the given manager; holders of other managers are passed over and the climb goes on. Returns
     * null for null input or when the root is passed.
     */
    static Component findDockableHolderAncestor(DockingManager dockingManager, Class<? extends DockableHolder> clazz, Component c) {
        if (c == null) return null;

        if (clazz.isInstance(c) && c instanceof DockableHolder) {
            if (((DockableHolder) c).getDockingManager() == dockingManager) {
                return c;
            }
        }

        Component parent = c;

        while (true) {
            parent = parent.getParent();
            if (parent == null) return null;
            if (clazz.isInstance(parent) && parent instanceof DockableHolder) {
                if (((DockableHolder) parent).getDockingManager() == dockingManager) {
                    if (clazz.isInstance(parent)) {
                        return parent;
                    }
                    return null;
                }
            }
        }
    }

    /**
     * Climbs from c until a DockableFrame or Workspace reports the given manager. Components of
     * other types compare with a null manager, so when dockingManager itself is null the first
     * such component returns true.
     */
    static boolean belongsToManager(Component c, DockingManager dockingManager) {
        while (c != null) {
            DockingManager manager = null;
            if (c instanceof DockableFrame) {
                manager = ((DockableFrame) c).getDockingManager();
            }
            else if (c instanceof Workspace) {
                manager = ((Workspace) c).getDockingManager();
            }
            if (manager == dockingManager) {
                return true;
            }
            c = c.getParent();
        }
        return false;
    }

    /**
     * Returns component itself when it is a frame of this manager or this manager's workspace;
     * otherwise climbs its ancestors in one of two ways.
     */
    static Component findAncestorDockable(DockingManager dockingManager, Component component, boolean fromDragging) {
        if (component == null)
            return null;

        if (isOwnedByManager(dockingManager, component)) {
            return component;
        }

        // During a drag only the nearest DockableFrame or Workspace ancestor is considered: when
        // it belongs to another manager the result is null, without looking any further up.
        if (fromDragging) {
            Component parent = component;
            do {
                parent = parent.getParent();
                if (parent == null) return null;
            }
            while (!isDockableFrameOrWorkspace(parent));

            if (parent instanceof Workspace) {
                if (((Workspace) parent).getDockingManager() != dockingManager) {
                    parent = null;
                }
            }
            else if (parent instanceof DockableFrame) {
                if (((DockableFrame) parent).getDockingManager() != dockingManager) {
                    parent = null;
                }
            }
            return parent;
        }
        else {
            // Otherwise the climb skips dockables of other managers and returns the first ancestor
            // owned by this one, or null at the root.
            Component parent = component;
            do {
                parent = parent.getParent();
                if (parent == null) return null;
            }
            while (!isOwnedByManager(dockingManager, parent));

            return parent;
        }
    }

    /**
     * A frame counts when its own manager is this one; a workspace counts only when it is the very
     * object the manager returns from getWorkspace, compared by reference rather than through the
     * workspace's own manager.
     */
    private static boolean isOwnedByManager(DockingManager dockingManager, Component comp) {
        if (comp instanceof DockableFrame) {
            if (((DockableFrame) comp).getDockingManager() == dockingManager) {
                return true;
            }
        }
        else if (comp instanceof Workspace) {
            if (comp == dockingManager.getWorkspace()) {
                return true;
            }
        }
        return false;
    }

    private static boolean isDockableFrameOrWorkspace(Component comp) {
        return comp instanceof DockableFrame || comp instanceof Workspace;
    }

    /**
     * To test whether the drop is allowed. The drop is allowed if the destination is a valid drop target and the docking managers of
     * both sides can interchange frames.
     *
     * @param destination the destination component
     * @param frame       the source dockable frame
     * @return true if the drop is allowed.
     */
    private static boolean isDropAllowed(Component destination, DockableFrame frame, boolean dragging) {
        // The target check runs first and short-circuits, so managers are compared only for a
        // component of an accepted kind.
        return isDropTargetValid(destination, frame, dragging) && isSameDockingManager(destination, frame);
    }

    /**
     * Get the docking manager for the component
     *
     * @param comp the component
     * @return return the docking manager that the component pertains to.
     */
    public static DockingManager getDockingManager(Component comp) {
        // Title panes and dividers are resolved through their parent frame or split container, and
        // these cases come first because the parent test depends on the child's type. Any other
        // component type gives null, which isSameDockingManager treats as refusal.
        if (comp instanceof BasicDockableFrameTitlePane && comp.getParent() instanceof DockableFrame) {
            return ((DockableFrame) comp.getParent()).getDockingManager();
        }
        else if (comp instanceof ContainerContainerDivider && comp.getParent() instanceof ContainerContainer) {
            return ((ContainerContainer) comp.getParent()).getDockingManager();
        }
        else if (comp instanceof DockableFrame) {
            return ((DockableFrame) comp).getDockingManager();
        }
        else if (comp instanceof Workspace) {
            return ((Workspace) comp).getDockingManager();
        }
        else if (comp instanceof ContainerContainer) {
            return ((ContainerContainer) comp).getDockingManager();
        }
        else if (comp instanceof FrameContainer) {
            return ((FrameContainer) comp).getDockingManager();
        }
        else if (comp instanceof FloatingContainer) {
            return ((FloatingContainer) comp).getDockingManager();
        }
        return null;
    }

    /**
     * Determines if the same DockingManager is used or the two DockingManager can interchange data.
     *
     * @param destination the destination component
     * @param frame the source dockable frame
     * @return true if both sides use the same docking manager or the managers can interchange frames.
     */
    public static boolean isSameDockingManager(Component destination, DockableFrame frame) {
        // the following is to test if two frames are from the same manager
        DockingManager sourceManager = frame.getDockingManager();
        DockingManager destinationManager = getDockingManager(destination);
        // A null manager on either side refuses the drop.
        if (destinationManager == null || sourceManager == null) return false;
        if (destinationManager != sourceManager) {
            // two frames are from different docking managers, if these two docking managers can be interchanged, we will still allow the drop
            if (sourceManager.isCrossDraggingAllowed() && destinationManager.isCrossDroppingAllowed()) {
                return true;
            }
            else {
                return false;
            }
        }
        return true;
    }

    /**
     * Accepts five kinds of target. A frame's title pane is a tab target when that frame allows
     * tab docking, is not maximized and does not sit in the same container as the dragged frame.
     */
    private static boolean isDropTargetValid(Component destination, DockableFrame frame, boolean drag) {
        // dropping to tab case
        if (destination instanceof BasicDockableFrameTitlePane
                && destination.getParent() instanceof DockableFrame
                && ((DockableFrame) destination.getParent()).isTabDockAllowed()
                && !((DockableFrame) destination.getParent()).isMaximized()
                && destination.getParent().getParent() != frame.getParent()) {
            return true;
        }

        // dropping on border area of FrameContainer
        if (destination instanceof ContainerContainerDivider
                && destination.getParent() instanceof ContainerContainer
                && (drag && frame.getParent() != null && ((FrameContainer) frame.getParent()).getTabCount() > 1
                || !((ContainerContainer) destination.getParent()).isDividerAdjacentTo((ContainerContainerDivider) destination, frame.getParent()))) {
            // A divider of a split container is accepted while dragging a frame out of a container
            // with more than one tab, or whenever the divider is not next to the frame's current
            // container. The tab count test casts the frame's parent to FrameContainer.
            return true;
        }

        // dropping on a maximized frame
        if (destination instanceof DockableFrame && ((DockableFrame) destination).isMaximized()) {
            // A maximized frame accepts a drop with no further condition, as does a frame being
            // shown from auto-hide in the next test.
            return true;
        }

        if (destination instanceof DockableFrame && ((DockableFrame) destination).isAutohideShowing()) {
            return true;
        }

        // dropping on a workspace or ContainerContainer or FrameContainer or FloatingContainer
        if (destination instanceof Workspace
                || destination instanceof ContainerContainer
                || destination instanceof FrameContainer
                || destination instanceof FloatingContainer) {
            // Containers of these four types are accepted with no further test.
            return true;
        }

        return false;
    }

    /**
     * Depth first: each child's subtree is redocked before the child itself, so frames nested
     * inside a frame's content are handled before the frame that holds them. Only frames of the
     * given manager are redocked.
     */
    static void redockFrames(Container container, DockingManager dockingManager) throws java.beans.PropertyVetoException {
        // getComponents returns a copy of the child array, so redocking that moves components does
        // not shift this iteration.
        Component[] components = container.getComponents();
        for (Component component : components) {
            try {
                if (component instanceof Container) {
                    redockFrames((Container) component, dockingManager);
                }
                if (component instanceof DockableFrame) {
                    if (((DockableFrame) component).getDockingManager() == dockingManager) {
                        ((DockableFrame) component).redock(true);
                    }
                }
            }
            catch (java.beans.PropertyVetoException e) {
                // The first veto ends the whole walk; frames not yet visited stay where they are.
                throw asVetoException(e);
            }
        }
    }

    /**
     * Returns c or its nearest ancestor that is a DockedFrameContainer or a FloatingContainer,
     * whichever comes first going up; null when neither is found. c must not be null, since its
     * parent is read.
     */
    static Container findDockedFrameContainer(Component c) {
        if (c instanceof DockedFrameContainer) {
            return (DockedFrameContainer) c;
        }
        else if (c instanceof FloatingContainer) {
            return (Container) c;
        }
        Container parent = c.getParent();
        while (parent != null) {
            if (parent instanceof DockedFrameContainer) {
                return parent;
            }
            else if (parent instanceof FloatingContainer) {
                return parent;
            }
            parent = parent.getParent();
            if (parent == null) {
                return null;
            }
        }
        return null;
    }

    static ContainerContainer findContainerContainer(Component component) {
        if (component == null)
            return null;

        // Only strict ancestors are searched, so a ContainerContainer passed in is not returned
        // itself.
        Container parent = component.getParent();
        while (parent != null) {
            if (parent instanceof ContainerContainer) {
                return (ContainerContainer) parent;
            }

            if (parent == null)
                return null;
            parent = parent.getParent();
        }
        return null;
    }

    /**
     * True when destination is source or lies anywhere in its subtree.
     */
    static boolean isDescendantOrSelf(DockedFrameContainer source, Component destination) {
        if (destination == source) {
            return true;
        }
        else {
            if (source.isAncestorOf(destination)) {
                return true;
            }
            else {
                return false;
            }
        }
    }

    /**
     * Tests a rectangle b on which side of rectangle a.
     *
     * @param a rectangle a
     * @param b rectangle b
     * @return possible values are 8 (west), 4 (east), 1 (north), 2 (south) and 32 if they overlap.
     */
    static int getRelativeSide(Rectangle a, Rectangle b) {
        // Horizontal separation is tested first, so a b that is both left of and above a reports
        // 8. Example: a = (100, 0, 50, 50) and b = (0, 0, 50, 50) give a.x 100 >= 0 + 50, so 8.
        // Touching edges count as separated, since the tests use >= and <=.
        if (a.x >= b.x + b.width)
            return 8;
        if (a.x + a.width <= b.x)
            return 4;
        if (a.y >= b.y + b.height)
            return 1;
        if (a.y + a.height <= b.y)
            return 2;

        return 32;
    }

    /**
     * Takes the workspace's screen bounds as the reference and searches the docked layout under
     * the container's first child for a split or tab container lying wholly on the requested side
     * of the workspace. Returns null when that first child is not a ContainerContainer; container
     * must have at least one child.
     */
    static Container findDockedContainer(int side, Container container, Workspace workspace) {
        if (container == null) {
            return null;
        }

        if (container.getComponent(0) instanceof ContainerContainer) {
            Rectangle bounds = getScreenBounds(workspace);
            return findContainerByRegion((Container) container.getComponent(0), bounds, side);
        }

        return null;
    }

    /**
     * Pre-order depth-first search: the container is tested before its children, and the first
     * match in child order wins.
     */
    private static Container findContainerByRegion(Container container, Rectangle frameBound, int side) {
        Rectangle containerBound = getScreenBounds(container);
        int relation;
        // Only split and tab containers can be results; other containers are just searched
        // through.
        if (container instanceof ContainerContainer || container instanceof FrameContainer) {
            relation = getRelativeSide(frameBound, containerBound);
            if (relation == side)
                return container;
        }

        for (int i = 0; i < container.getComponentCount(); i++) {
            Component component = container.getComponent(i);
            // The workspace and split dividers are never descended into, so containers inside the
            // workspace are never returned as docked areas.
            if (component instanceof Workspace || component instanceof JideSplitPaneDivider) {
                continue;
            }

            Container result = findContainerByRegion((Container) component, frameBound, side);
            if (result != null) {
                return result;
            }
        }
        return null;
    }

    /**
     * Keeps the component's width and height and replaces its location with the screen position of
     * its top-left corner, so bounds of components under different parents can be compared.
     */
    private static Rectangle getScreenBounds(Component component) {
        Rectangle bounds = component.getBounds();
        Point p = new Point(0, 0);
        SwingUtilities.convertPointToScreen(p, component);
        bounds.setLocation(p);
        return bounds;
    }

    /**
     * Gets total frames in a given container which belongs to a given manager.
     *
     * @param dockingManager the docking manager
     * @param container      the container
     * @return the number of frame containers and frames found.
     */
    static int countFramesOf(DockingManager dockingManager, Container container) {
        // Counts each FrameContainer as one whatever its tab count, plus each DockableFrame
        // sitting directly in a split container, recursing into nested splits. Example: a split
        // holding a three-tab FrameContainer and a nested split with one FrameContainer counts 2.
        int count = 0;
        for (int i = 0; i < container.getComponentCount(); i++) {
            Component component = container.getComponent(i);
            // Dividers are skipped before the type checks.
            if (component instanceof ContainerContainerDivider) continue;

            if (component instanceof ContainerContainer) {
                count = count + countFramesOf(dockingManager, (ContainerContainer) component);
            }

            if (component instanceof FrameContainer) {
                if (((FrameContainer) component).getDockingManager() == dockingManager) {
                    count = count + 1;
                }
            }
            else if (component instanceof DockableFrame) {
                if (((DockableFrame) component).getDockingManager() == dockingManager) {
                    count = count + 1;
                }
            }
        }
        return count;
    }

    /**
     * Gets total docked frames in a given container which belongs to a given manager.
     *
     * @param dockingManager the docking manager
     * @param container      the container
     * @return the number of dockable frames found.
     */
    static int countDockedFramesOf(DockingManager dockingManager, Container container) {
        // Unlike countFramesOf, tab containers are opened and their DockableFrame children
        // counted, so the example of a three-tab container plus a one-tab container counts 4.
        int count = 0;
        for (int i = 0; i < container.getComponentCount(); i++) {
            Component component = container.getComponent(i);
            if (component instanceof ContainerContainerDivider) continue;

            if (component instanceof ContainerContainer) {
                count = count + countDockedFramesOf(dockingManager, (ContainerContainer) component);
            }

            if (component instanceof FrameContainer) {
                count += countDockedFramesOf(dockingManager, (FrameContainer) component);
            }
            else if (component instanceof DockableFrame) {
                if (((DockableFrame) component).getDockingManager() == dockingManager) {
                    count = count + 1;
                }
            }
        }
        return count;
    }

    /**
     * Decides from the first split or tab container found in child order and returns at once;
     * later siblings are never looked at. A container with neither gives false.
     */
    static boolean shouldShowTabs(Container container) {
        for (int i = 0; i < container.getComponentCount(); i++) {
            Component component = container.getComponent(i);
            if (component instanceof ContainerContainerDivider) {
                continue;
            }
            if (component instanceof ContainerContainer) {
                return shouldShowTabs((ContainerContainer) component);
            }
            if (component instanceof FrameContainer) {
                // Tabs show when there is more than one, or when hiding a lone tab is turned off.
                return ((FrameContainer) component).getTabCount() > 1 || !((FrameContainer) component).isHideOneTab();
            }
        }
        return false;
    }

    /**
     * A FrameContainer gets the border only when it has none or its current one is a UIResource
     * from the look and feel, so a border set by the application is kept. Other containers are
     * searched for split and tab containers; other child types are left alone.
     */
    static void setFrameBorder(Container container, Border border) {
        if (container instanceof FrameContainer) {
            FrameContainer frame = (FrameContainer) container;
            Border containerBorder = frame.getBorder();
            if (containerBorder == null) {
                frame.setBorder(border);
            }
            else if (containerBorder instanceof UIResource) {
                frame.setBorder(border);
            }

            return;
        }

        for (int i = 0; i < container.getComponentCount(); i++) {
            Component component = container.getComponent(i);
            if (component instanceof ContainerContainer) {
                setFrameBorder((ContainerContainer) component, border);
            }
            else if (component instanceof FrameContainer) {
                setFrameBorder((FrameContainer) component, border);
            }
        }
    }

    /**
     * Same rule as setFrameBorder, applied to DockableFrames: the method descends through split
     * and tab containers and stops at each frame it reaches.
     */
    static void setDockableFrameBorder(Container container, Border border) {
        if (container instanceof DockableFrame) {
            DockableFrame frame = (DockableFrame) container;
            Border containerBorder = frame.getBorder();
            if (containerBorder == null) {
                frame.setBorder(border);
            }
            else if (containerBorder instanceof UIResource) {
                frame.setBorder(border);
            }

            return;
        }

        for (int i = 0; i < container.getComponentCount(); i++) {
            Component component = container.getComponent(i);
            if (component instanceof ContainerContainer) {
                setDockableFrameBorder((ContainerContainer) component, border);
            }
            else if (component instanceof FrameContainer) {
                setDockableFrameBorder((FrameContainer) component, border);
            }
            else if (component instanceof DockableFrame) {
                ((DockableFrame) component).setBorder(border);
            }
        }
    }

    /**
     * Gets all components within ContainerContainer. Workspaces and dockable frames are included, nested ContainerContainers and
     * FrameContainers are replaced by their contents.
     *
     * @param container the ContainerContainer
     * @return the components found.
     */
    static java.util.List<Component> getAllComponents(ContainerContainer container) {
        // Order follows the split's child order with each tab container expanded in place, tab by
        // tab, so nested structure is flattened into one list.
        java.util.List<Component> components = new ArrayList<Component>();
        for (int i = 0; i < container.getComponentCount(); i++) {
            Component component = container.getComponent(i);
            if (component instanceof ContainerContainerDivider) {
                // skip
            }
            else if (component instanceof Workspace) {
                components.add(component);
            }
            else if (component instanceof ContainerContainer) {
                components.addAll(getAllComponents((ContainerContainer) component));
            }
            else if (component instanceof FrameContainer) {
                components.addAll(getTabComponents((FrameContainer) component));
            }
            else if (component instanceof DockableFrame) {
                components.add(component);
            }
        }
        return components;
    }

    /**
     * Gets all components that appear as a tab within FrameContainer.
     *
     * @param frameContainer the FrameContainer
     * @return the tab components.
     */
    static java.util.List<Component> getTabComponents(FrameContainer frameContainer) {
        // Uses tab indices rather than raw child indices, so only components shown as tabs are
        // returned, from first tab to last.
        java.util.List<Component> components = new ArrayList<Component>();
        for (int i = 0; i < frameContainer.getTabCount(); i++) {
            components.add(frameContainer.getComponentAt(i));
        }
        return components;
    }

    /**
     * One entry per Workspace or Dockable child in child order, so positions line up with the
     * split's panes without dividers; the workspace is stored as -1, which insertDockableComponent
     * looks up as its base index.
     */
    static ArrayList<Integer> getDockIds(ContainerContainer container) {
        ArrayList<Integer> ids = new ArrayList<Integer>();
        for (int i = 0; i < container.getComponentCount(); i++) {
            Component component = container.getComponent(i);
            if (component instanceof Workspace) {
                // workspace always id -1
                ids.add(-1);
            }
            else if (component instanceof Dockable) {
                ids.add(((Dockable) component).getDockID());
            }
        }
        return ids;
    }

    /**
     * Tabs that are not DockableFrames are skipped, so list positions can differ from tab indices
     * when such tabs exist.
     */
    static ArrayList<Integer> getTabDockIds(FrameContainer container) {
        ArrayList<Integer> ids = new ArrayList<Integer>();
        for (int i = 0; i < container.getTabCount(); i++) {
            Component component = container.getComponentAt(i);
            if (component instanceof DockableFrame) {
                ids.add(((DockableFrame) component).getDockID());
            }
        }
        return ids;
    }

    /**
     * Same walk as getTabDockIds, collecting the frames themselves instead of their ids.
     */
    static List<DockableFrame> getTabFrames(FrameContainer container) {
        ArrayList<DockableFrame> frames = new ArrayList<DockableFrame>();
        for (int i = 0; i < container.getTabCount(); i++) {
            Component component = container.getComponentAt(i);
            if (component instanceof DockableFrame) {
                frames.add((DockableFrame) component);
            }
        }
        return frames;
    }

    /**
     * Chooses the walk by container type: split containers through getAllFrames, tab containers
     * through their tabs, and anything else through JideSwingUtilities.setRecursively.
     */
    static List<DockableFrame> getDockableFrames(Container container) {
        if (container instanceof ContainerContainer) {
            return getAllFrames((ContainerContainer) container);
        }
        else if (container instanceof FrameContainer) {
            return getTabFrames((FrameContainer) container);
        }
        else {
            final ArrayList<DockableFrame> frames = new ArrayList<DockableFrame>();
            // The handler adds each component the walk offers that is a DockableFrame; postAction
            // does nothing.
            JideSwingUtilities.setRecursively(container, new JideSwingUtilities.Handler() {
                @Override
                public boolean condition(Component child) {
                    return child instanceof DockableFrame;
                }

                @Override
                public void action(Component child) {
                    frames.add((DockableFrame) child);
                }

                @Override
                public void postAction(Component child) {
                }
            });
            return frames;
        }
    }

    /**
     * Walks panes rather than raw children, so dividers never appear; DockableFrames are added
     * directly, tab containers contribute their tab frames, and nested splits recurse.
     */
    static java.util.List<DockableFrame> getAllFrames(ContainerContainer container) {
        java.util.List<DockableFrame> dockablePanes = new ArrayList<DockableFrame>();
        for (int i = 0; i < container.getPaneCount(); i++) {
            Component comp = container.getPaneAt(i);
            if (comp instanceof DockableFrame) {
                dockablePanes.add(((DockableFrame) comp));
            }
            if (comp instanceof FrameContainer) {
                dockablePanes.addAll(getTabFrames(((FrameContainer) comp)));
                continue;
            }
            if (comp instanceof ContainerContainer) {
                dockablePanes.addAll(getAllFrames(((ContainerContainer) comp)));
            }
        }
        return dockablePanes;
    }

    /**
     * Convert SwingConstants side values to dock side values.
     *
     * @param side one of SwingConstants.NORTH, SwingConstants.EAST, SwingConstants.SOUTH, SwingConstants.WEST
     * @return 1 for north, 4 for east, 2 for south, 8 for west, otherwise 32.
     */
    static int toDockSide(int side) {
        // Cases are SwingConstants values; any other input, including CENTER, maps to 32.
        switch (side) {
            case SwingConstants.NORTH:
                return 1;
            case SwingConstants.EAST:
                return 4;
            case SwingConstants.SOUTH:
                return 2;
            case SwingConstants.WEST:
                return 8;
        }
        return 32;
    }

    /**
     * Narrows the range handed to getIndicesAround toward the workspace position pivot: when pivot
     * is after base the range ends at pivot, when before it starts there, so candidates stay on
     * base's side plus the pivot slot. A pivot of -1, as when no workspace id is among the
     * siblings, keeps the full range; pivot equal to base yields nothing. Example: (0, 3, 3, 1)
     * calls getIndicesAround(1, 3, 3).
     */
    static int[] getIndicesToward(int min, int max, int base, int pivot) {
        if (pivot == -1)
            return getIndicesAround(min, max, base);
        else if (pivot > base)
            return getIndicesAround(min, pivot, base);
        else if (pivot < base)
            return getIndicesAround(pivot, max, base);
        else
            return new int[0];
    }

    /**
     * Lists every index in [min, max] except base, nearest first and alternating after then
     * before: base+1, base-1, base+2, base-2 and so on, dropping values outside the range.
     * Example: (0, 7, 4) builds 5, 3, 6, 2, 7, 1, 8, 0 and keeps 5, 3, 6, 2, 7, 1, 0.
     */
    static int[] getIndicesAround(int min, int max, int base) {
        int count = max - min + 1;

        // An empty or inverted range gives an empty array.
        if (count <= 0)
            return new int[0];

        // The result has count - 1 slots, one per index other than base; this relies on min <=
        // base <= max, where exactly that many values pass the filter.
        int[] centeredIndices = new int[count - 1];
        // Enough steps to reach the farther end of the range from base; for (3, 8, 6) that is
        // max(3, 2) = 3, building 7, 5, 8, 4, 9, 3 before filtering.
        int itemCount = Math.max(base - min, max - base);
        int[] spreadIndices = new int[itemCount * 2];
        for (int i = 0; i < itemCount; i++) {
            spreadIndices[2 * i] = base + (i + 1);
            spreadIndices[2 * i + 1] = base - (i + 1);
        }

        // realIndex counts kept values so the result is packed from the front without gaps.
        int realIndex = 0;
        for (int i = 0; i < itemCount * 2; i++) {
            int item = spreadIndices[i];
            if (item < min) {
                continue;
            }
            else if (item > max) {
                continue;
            }
            centeredIndices[realIndex] = spreadIndices[i];
            realIndex++;
        }
        return centeredIndices;
    }

    /**
     * Prints a decoded label before each sample run. getIndicesToward(0, 2, 0, 1) narrows to
     * getIndicesAround(0, 1, 0) and prints 1; the later calls print 1, then 1 2 3, then 5 3 6 2 7
     * 1 0, then 7 5 8 4 3.
     */
    public static void main(String[] s) {
        System.out.println(decodeString(-8762, 1156));
        int[] indices = getIndicesToward(0, 2, 0, 1);
        for (int j : indices) {
            System.out.print(j + " ");
        }
        System.out.println();
        System.out.println(decodeString(-8759, -5831));
        indices = getIndicesAround(0, 1, 0);
        for (int j : indices) {
            System.out.print(j + " ");
        }
        System.out.println();
        System.out.println(decodeString(-8757, -18441));
        indices = getIndicesAround(0, 3, 0);
        for (int j : indices) {
            System.out.print(j + " ");
        }
        System.out.println();
        System.out.println(decodeString(-8764, 8490));
        indices = getIndicesAround(0, 7, 4);
        for (int j : indices) {
            System.out.print(j + " ");
        }
        System.out.println();
        System.out.println(decodeString(-8763, -26567));
        indices = getIndicesAround(3, 8, 6);
        for (int j : indices) {
            System.out.print(j + " ");
        }
        System.out.println();
    }

    /**
     * Starts the side refresh from the first child of the container's normal area, which is cast
     * to ContainerContainer; a null container or an empty normal area leaves frame sides
     * unchanged.
     */
    static void refreshContainerDocking(DockedFrameContainer comp, Workspace workspace) {
        if (comp == null) return;
        if (comp.getNormalContainer().getComponentCount() > 0) {
            refreshContainerLayout(workspace.getDockingManager(), (ContainerContainer) comp.getNormalContainer().getComponent(0), workspace);
        }
    }

    /**
     * Split containers are walked pane by pane; any other pane reached here goes to
     * refreshWorkspaceLayout, which marks the frames inside the workspace.
     */
    static void refreshDockingLayout(DockingManager dockingManager, Container pane, Workspace workspace) {
        if (pane instanceof ContainerContainer) {
            refreshContainerLayout(dockingManager, (ContainerContainer) pane, workspace);
        }
        else {
            refreshWorkspaceLayout(dockingManager, workspace);
        }
    }

    /**
     * Every frame of this manager inside the workspace's children gets dock side 16, the value the
     * hit tests use for centre.
     */
    static void refreshWorkspaceLayout(DockingManager dockingManager, Workspace workspace) {
        for (int i = 0; i < workspace.getComponentCount(); i++) {
            Component comp = workspace.getComponent(i);
            if (comp instanceof Container) {
                setDockSide(dockingManager, (Container) comp, 16);
            }
        }
    }

    /**
     * Gives each pane a side from its position relative to the pane that is or holds the
     * workspace, which is itself refreshed recursively. Example: a horizontal split [A, W, B]
     * marks frames in A with 8 (west) and in B with 4 (east); a vertical split uses 1 (north) and
     * 2 (south).
     */
    static void refreshContainerLayout(DockingManager dockingManager, ContainerContainer container, Workspace workspace) {
        boolean found = false;

        int orientation = container.getOrientation();
        for (int i = 0; i < container.getComponentCount(); i++) {
            Component comp = container.getComponent(i);
            if (comp instanceof Container) {
                Container containerItem = (Container) comp;

                // found flips once, so only the first pane holding the workspace recurses; when no
                // pane holds it, every pane is treated as lying before the workspace.
                if (!found && (containerItem.isAncestorOf(workspace) || comp.equals(workspace))) {
                    found = true;
                    refreshDockingLayout(dockingManager, (Container) comp, workspace);
                }
                // panes after the workspace are on east/south side, panes before it on west/north side
                else if (found)
                    setDockSide(dockingManager, containerItem, orientation == JSplitPane.HORIZONTAL_SPLIT ? 4 : 2);
                else
                    setDockSide(dockingManager, containerItem, orientation == JSplitPane.HORIZONTAL_SPLIT ? 8 : 1);
            }
        }
    }

    /**
     * Recurses through every descendant, not only direct children, and sets the side on each frame
     * of this manager. The side is written only when it differs, so frames already on that side
     * get no set call.
     */
    static void setDockSide(DockingManager dockingManager, Container container, int dockSide) {
        for (int i = 0; i < container.getComponentCount(); i++) {
            Component comp = container.getComponent(i);
            if (comp instanceof Container) {
                setDockSide(dockingManager, (Container) comp, dockSide);
            }

            if (comp instanceof DockableFrame) {
                DockableFrame frame = ((DockableFrame) comp);
                if (frame.getDockingManager() == dockingManager) {
                    if (frame.getContext().getCurrentDockSide() != dockSide) {
                        (frame.getContext()).setCurrentDockSide(dockSide);
                    }
                }
            }
        }
    }

    /**
     * Resolves the component behind the event, redirects it to a selected frame where needed, and
     * returns the manager of its nearest DockableFrame or Workspace; null when none is found.
     * Event types other than mouse, key and focus leave the component null, which ends in null.
     */
    static DockingManager getDockingManagerForEvent(AWTEvent event, boolean dragging) {
        Component component = null;
        if (event instanceof MouseEvent) {
            MouseEvent mouseEvent = (MouseEvent) event;
            Component mComponent = mouseEvent.getComponent();
            if (mComponent == null) return null;
            // Mouse events use the deepest component under the pointer, in the source component's
            // coordinates; key and focus events use the component PortingUtils reports as focused.
            component = SwingUtilities.getDeepestComponentAt(mComponent, mouseEvent.getX(), mouseEvent.getY());
        }
        else if (event instanceof KeyEvent) {
            // A key event whose source is not a Component gives null at once.
            if (!(event.getSource() instanceof Component)) {
                return null;
            }
            component = PortingUtils.getCurrentFocusComponent(event);
        }
        else if (event instanceof java.awt.event.FocusEvent) {
            component = PortingUtils.getCurrentFocusComponent(event);
        }

        // Outside a drag, a JComponent carrying Boolean.TRUE under the decoded client property key
        // opts out and yields null; during a drag the property is ignored.
        if (!dragging) {
            if (component instanceof JComponent) {
                if (((JComponent) component).getClientProperty(decodeString(-8755, 3388)) instanceof java.lang.Boolean) {
                    if (((Boolean) ((JComponent) component).getClientProperty(decodeString(-8755, 3388))).booleanValue()) {
                        return null;
                    }
                }
            }
        }

        // Over an auto-hide side bar, the frame of the item under the pointer replaces the side
        // bar; a miss (-1) or an item that is not a frame keeps the side bar.
        if (component instanceof AutoHideContainer && event instanceof MouseEvent) {
            int index = ((AutoHideContainer) component).getSelectedItemIndex(((MouseEvent) event).getPoint());
            SidePaneItem item = null;
            if (index != -1) {
                item = ((AutoHideContainer) component).getItemForIndex(index);
            }
            if (item != null && item.getComponent() instanceof DockableFrame) {
                component = item.getComponent();
            }
        }

        // inside a FrameContainer (but not a sliding one), the selected frame is used
        if ((!(component instanceof Workspace)
                && SwingUtilities.getAncestorOfClass(FrameContainer.class, component) != null
                && SwingUtilities.getAncestorOfClass(SlidingOverFrameContainer.class, component) == null)
                || component instanceof FrameContainer) {
            // Inside a tab container the component is replaced by the first child of the selected
            // frame, so findDockableAncestor climbs to that frame even when the event hit the tab
            // strip; with no selected frame the result is null.
            Component targetComponent = component;
            if (!(targetComponent instanceof FrameContainer)) {
                targetComponent = SwingUtilities.getAncestorOfClass(FrameContainer.class, component);
            }
            DockableFrame dockableFrame = ((FrameContainer) targetComponent).getSelectedFrame();
            if (dockableFrame == null) {
                component = null;
            }
            else {
                component = ((FrameContainer) targetComponent).getSelectedFrame().getComponent(0);
            }
        }

        // Climbs to the nearest DockableFrame or Workspace of any manager, whose own manager is
        // then returned.
        component = findDockableAncestor(component);

        if (component instanceof DockableFrame) {
            return ((DockableFrame) component).getDockingManager();
        }
        else if (component instanceof Workspace) {
            return ((Workspace) component).getDockingManager();
        }
        return null;
    }

    /**
     * Finds the dockable ancestor of a component. The ancestor can be a DockableFrame or Workspace.
     *
     * @param component the component
     * @return a DockableFrame or a Workspace.
     */
    static Component findDockableAncestor(Component component) {
        // Returns component itself when it is a DockableFrame or Workspace, else the nearest such
        // ancestor, else null; unlike findAncestorDockable, no manager is checked.
        if (component == null) return null;

        Component parent = component;

        if (isDockableFrameOrWorkspace(component)) {
            return component;
        }

        while (parent != null) {
            parent = parent.getParent();
            if (parent == null) return null;
            if (isDockableFrameOrWorkspace(parent)) {
                return parent;
            }
        }
        return null;
    }

    /**
     * Finds the first ancestor of a component that is an instance of a class, unless an ancestor of another class is met first.
     *
     * @param cls  the class of the ancestor to find.
     * @param comp the component to begin the search.
     * @param not  the class that stops the search.
     * @return the ancestor if found. Otherwise, returns null.
     */
    public static Container getAncestorOfClassButNot(Class<?> cls, Component comp, Class<?> not) {
        // A null comp or cls gives null.
        if (comp == null || cls == null) {
            return null;
        }

        // Starts at the parent, so comp itself is never returned. cls is tested before not, so an
        // ancestor that is an instance of both is returned.
        Container parent = comp.getParent();
        while (parent != null) {
            if (cls.isInstance(parent)) {
                return parent;
            }
            if (not.isInstance(parent)) {
                return null;
            }
            parent = parent.getParent();
        }

        return parent;
    }

    /**
     * Tries to find what component is associated with this event.
     *
     * @param dockingManager  the docking manager.
     * @param event           AWT Event. Should be either MouseEvent, KeyEvent or FocusEvent.
     * @param dragging        dragging state.
     * @param fromContextMenu passed on to {@link #findAncestorDockable(DockingManager, Component, boolean)}.
     * @return the dockable component associated with this event, or null.
     */
    static Component findComponentForEvent(DockingManager dockingManager, AWTEvent event, boolean dragging, boolean fromContextMenu) {
        // Resolves the event's component the same way as getDockingManagerForEvent, then returns
        // the dockable it maps to for this manager; fromContextMenu is passed on as the dragging
        // flag of findAncestorDockable.
        Component component = null;
        if (event instanceof MouseEvent) {
            MouseEvent mouseEvent = (MouseEvent) event;
            Component mComponent = mouseEvent.getComponent();
            if (mComponent == null) return null;
            component = SwingUtilities.getDeepestComponentAt(mComponent, mouseEvent.getX(), mouseEvent.getY());
        }
        else if (event instanceof KeyEvent) {
            if (!(event.getSource() instanceof Component)) {
                return null;
            }
            component = PortingUtils.getCurrentFocusComponent(event);
        }
        else if (event instanceof java.awt.event.FocusEvent) {
            component = PortingUtils.getCurrentFocusComponent(event);
        }

        // Outside a drag, a JComponent whose client property holds a Boolean that is true opts out
        // and yields null.
        if (!dragging) {
            if (component instanceof JComponent) {
                if (((JComponent) component).getClientProperty(decodeString(-8758, -15779)) instanceof java.lang.Boolean) {
                    if (((Boolean) ((JComponent) component).getClientProperty(decodeString(-8755, 3388))).booleanValue()) {
                        return null;
                    }
                }
            }
        }

        if (component instanceof AutoHideContainer && event instanceof MouseEvent) {
            int index = ((AutoHideContainer) component).getSelectedItemIndex(((MouseEvent) event).getPoint());
            SidePaneItem item = null;
            if (index != -1) {
                item = ((AutoHideContainer) component).getItemForIndex(index);
            }
            if (item != null && item.getComponent() instanceof DockableFrame) {
                component = item.getComponent();
            }
        }

        // a component in a Workspace that is not under a FrameContainer
        boolean inWorkspace = component instanceof Workspace || getAncestorOfClassButNot(Workspace.class, component, FrameContainer.class) != null;
        // A component under a Workspace with no FrameContainer in between is resolved directly;
        // one whose nearer ancestor is a tab container, and which is not inside a sliding
        // container, goes through the tab logic below.
        boolean inFrameContainer = !inWorkspace
                && SwingUtilities.getAncestorOfClass(FrameContainer.class, component) != null
                && SwingUtilities.getAncestorOfClass(SlidingOverFrameContainer.class, component) == null;
        // Neither inside a tab container nor one itself: the event maps straight to its dockable
        // ancestor.
        if (!inFrameContainer && !(component instanceof FrameContainer)) {
            return findAncestorDockable(dockingManager, component, fromContextMenu);
        }

        Component sourceComponent = component;
        if (!(component instanceof FrameContainer)) {
            component = SwingUtilities.getAncestorOfClass(FrameContainer.class, component);
        }
        FrameContainer targetComponent = (FrameContainer) component;

        // The default target is the first child of the selected frame, or null when nothing is
        // selected.
        Component dockableFrame = targetComponent.getSelectedFrame();
        if (dockableFrame == null) {
            component = null;
        }
        else {
            component = targetComponent.getSelectedFrame().getComponent(0);
        }

        if (event instanceof MouseEvent && (event.getSource() instanceof Component)) {
            // Tab strip buttons keep the selected frame; for other sources the point is converted
            // into the tab container's coordinates and the tab under it decides.
            if (!(sourceComponent instanceof JideTabbedPane.NoFocusButton)) {
                // use the frame of the tab under the mouse
                Point point = SwingUtilities.convertPoint((Component) event.getSource(), ((MouseEvent) event).getPoint(), targetComponent);
                int selected = targetComponent.getUI().tabForCoordinate(targetComponent, point.x, point.y);
                if (selected >= 0) {
                    // Hitting the selected tab keeps the default target, and hitting another valid
                    // tab switches to that tab's frame, so a click on an unselected tab maps to
                    // its own frame. A point outside every tab gives a negative index and keeps
                    // the default.
                    if (selected == targetComponent.getSelectedIndex()) {
                        return findAncestorDockable(dockingManager, component, fromContextMenu);
                    }
                    if (selected < targetComponent.getTabCount() && targetComponent.getFrame(selected) != null) {
                        component = targetComponent.getFrame(selected).getComponent(0);
                    }
                }
            }
        }
        return findAncestorDockable(dockingManager, component, fromContextMenu);
    }

    /**
     * The old close snapshot is disposed before it is replaced. The maximized branch stores the
     * maximize snapshot object itself, so afterwards both fields refer to the same snapshot.
     */
    static void updateClosePreviousState(DockableFrame frame) {
        if (frame.isMaximized()) { // when maximized, we must keep the previous state to the pre-maximized state.
            PreviousStateManager.disposePreviousState(frame.getClosePreviousState());
            frame.setClosePreviousState(frame.getMaximizedPreviousState());
        }
        else {
            // Otherwise a fresh snapshot of the current placement is taken.
            PreviousStateManager.disposePreviousState(frame.getClosePreviousState());
            frame.setClosePreviousState(PreviousStateManager.createPreviousState(frame));
        }
    }

    /**
     * Same scheme as updateClosePreviousState for the hidden snapshot: the old one is disposed,
     * then the maximize snapshot is shared or a fresh one is taken.
     */
    static void updateHiddenPreviousState(DockableFrame frame) {
        if (frame.isMaximized()) { // when maximized, we must keep the previous state to the pre-maximized state.
            PreviousStateManager.disposePreviousState(frame.getHiddenPreviousState());
            frame.setHiddenPreviousState(frame.getMaximizedPreviousState());
        }
        else {
            PreviousStateManager.disposePreviousState(frame.getHiddenPreviousState());
            frame.setHiddenPreviousState(PreviousStateManager.createPreviousState(frame));
        }
    }

    /**
     * Replaces the available snapshot with a fresh one, disposing the old one first.
     */
    static void updateAvailablePreviousState(DockableFrame frame) {
        PreviousStateManager.disposePreviousState(frame.getAvailablePreviousState());
        frame.setAvailablePreviousState(PreviousStateManager.createPreviousState(frame));
    }

    /**
     * Replaces the maximize snapshot with a fresh one, disposing the old one first; the close and
     * hidden updates read this field while the frame is maximized.
     */
    static void updateMaximizedPreviousState(DockableFrame frame) {
        PreviousStateManager.disposePreviousState(frame.getMaximizedPreviousState());
        frame.setMaximizedPreviousState(PreviousStateManager.createPreviousState(frame));
    }

    /**
     * With singleFrame only this frame's dock snapshot is replaced; otherwise every tab of its
     * container gets a new one, walking from the last tab to the first. That branch casts the
     * parent to FrameContainer and each tab to DockableFrame.
     */
    static void updateDockPreviousState(DockableFrame frame, boolean singleFrame) {
        if (singleFrame) {
            PreviousStateManager.disposePreviousState(frame.getDockPreviousState());
            frame.setDockPreviousState(PreviousStateManager.createPreviousState(frame));
        }
        else {
            FrameContainer tabPane = (FrameContainer) frame.getParent();
            for (int i = tabPane.getTabCount() - 1; i >= 0; i--) {
                DockableFrame pane = (DockableFrame) tabPane.getComponentAt(i);
                // Here the new snapshot is taken before the old one is disposed, so it is built
                // while the old snapshot is still held by the tab.
                PreviousStateManager newPreviousState = PreviousStateManager.createPreviousState(pane);
                PreviousStateManager.disposePreviousState(pane.getDockPreviousState());
                pane.setDockPreviousState(newPreviousState);
            }
        }
    }

    /**
     * Float counterpart of updateDockPreviousState, with the same single-frame and all-tabs
     * branches and the same casts.
     */
    static void updateFloatPreviousState(DockableFrame frame, boolean singleFrame) {
        if (singleFrame) {
            PreviousStateManager.disposePreviousState(frame.getFloatPreviousState());
            frame.setFloatPreviousState(PreviousStateManager.createPreviousState(frame));
        }
        else {
            FrameContainer tabPane = (FrameContainer) frame.getParent();
            for (int i = tabPane.getTabCount() - 1; i >= 0; i--) {
                DockableFrame pane = (DockableFrame) tabPane.getComponentAt(i);
                PreviousStateManager newPreviousState = PreviousStateManager.createPreviousState(pane);
                PreviousStateManager.disposePreviousState(pane.getFloatPreviousState());
                pane.setFloatPreviousState(newPreviousState);
            }
        }
    }

    /**
     * Replaces the auto-hide snapshot with a fresh one, disposing the old one first.
     */
    static void updateAutohidePreviousState(DockableFrame frame) {
        PreviousStateManager.disposePreviousState(frame.getAutohidePreviousState());
        frame.setAutohidePreviousState(PreviousStateManager.createPreviousState(frame));
    }

    /**
     * Puts fromComponent back into the split container that
     * PreviousStateManager.findComponentByDockID returns for placement.parentDockId, next to the
     * nearest former sibling that still exists on its side of the workspace. index is its old
     * position in placement.siblingDockIds and indexBase the position of the -1 entry. Returns
     * true when it was inserted here or inserted was already true.
     */
    static boolean insertDockableComponent(DockingManager dockingManager, Container toInsert, PreviousStateManager.DockPlacement placement, JComponent fromComponent, boolean inserted) {
        int index = placement.siblingDockIds.indexOf(new Integer(placement.dockId));
        int indexBase = placement.siblingDockIds.indexOf(new Integer(-1));

        Component comp = PreviousStateManager.findComponentByDockID(dockingManager, toInsert, placement.parentDockId);
        // fromComponent leaves its current parent before the target is checked, so it is detached
        // even when the target is missing and the incoming flag is returned.
        JideSwingUtilities.removeFromParentWithFocusTransfer(fromComponent);
        if (comp == null) return inserted;

        if (comp instanceof ContainerContainer) {
            ContainerContainer containerContainer = (ContainerContainer) comp;
            // A caller passing inserted as true only gets the detach; nothing is added.
            if (inserted) return inserted;
            // Example: siblings [10, -1, 20, 30] with dock id 30 give index 3 and indexBase 1;
            // getIndicesToward(0, 3, 3, 1) narrows to getIndicesAround(1, 3, 3), which yields 2
            // then 1, so sibling 20 is tried before the workspace slot.
            int[] indices = DockingUtils.getIndicesToward(0, placement.siblingDockIds.size() - 1, index, indexBase);
            for (int i : indices) {
                Component pane = PreviousStateManager.findComponentByDockID(dockingManager, containerContainer, placement.siblingDockIds.get(i).intValue());
                if (pane == null) continue;

                // The target is looked up again for each candidate with the same parentDockId and
                // must be a split container for the insert to happen.
                Component target = PreviousStateManager.findComponentByDockID(dockingManager, toInsert, placement.parentDockId);
                if (target == null) continue;

                if (target instanceof ContainerContainer) {
                    int paneIndex = containerContainer.indexOfPane(pane);
                    if (paneIndex != -1) {
                        // A sibling that stood after the frame (i > index) gets the frame inserted
                        // before it; one that stood before gets it right after, at paneIndex + 1.
                        // In the example, finding 20 at pane index p inserts the frame at p + 1.
                        paneIndex = i > index ? paneIndex : paneIndex + 1;
                        ((ContainerContainer) target).insertPane(fromComponent, paneIndex);
                        inserted = true;
                        break;
                    }
                }
            }
            // With no surviving sibling the frame goes first when it stood before the workspace,
            // and at the end otherwise.
            if (!inserted) {
                if (index < indexBase) {
                    containerContainer.insertPane(fromComponent, 0);
                }
                else {
                    containerContainer.add(fromComponent);
                }
                inserted = true;
            }
        }
        return inserted;
    }

    /**
     * Puts frame back as a tab of the container that findComponentByDockID returns for
     * placement.containerDockId, beside the nearest former tab that still exists. A null
     * tabDockIds list or a missing container gives false.
     */
    static boolean insertFrameIntoContainer(DockingManager dockingManager, Container toInsert, PreviousStateManager placement, DockableFrame frame) {
        Component comp = PreviousStateManager.findComponentByDockID(dockingManager, toInsert, placement.containerDockId);
        boolean inserted = false;
        if (placement.tabDockIds == null) return false;
        int index = placement.tabDockIds.indexOf(new Integer(placement.frameDockId));
        if (comp == null) return inserted;
        if (comp instanceof FrameContainer) {
            if (index != -1) {
                // Example: tabDockIds [5, 7, 9] with frame id 7 give index 1 and candidates 2 then
                // 0, so tab 9 is tried first.
                int[] indices = DockingUtils.getIndicesAround(0, placement.tabDockIds.size() - 1, index);
                for (int i : indices) {
                    Component pane = PreviousStateManager.findComponentByDockID(dockingManager, (FrameContainer) comp, placement.tabDockIds.get(i).intValue());
                    if (pane != null) {
                        int paneIndex = ((FrameContainer) comp).indexOfComponent(pane);
                        // A tab that came after the frame gets it inserted at that tab's index,
                        // pushing the tab right; one that came before gets it at the next index.
                        // For tab 9 at position p the frame goes to p.
                        paneIndex = i > index ? paneIndex : paneIndex + 1;
                        // The frame is detached only once a neighbour is found, right before the
                        // insert.
                        JideSwingUtilities.removeFromParentWithFocusTransfer(frame);
                        ((FrameContainer) comp).insertTab(frame, paneIndex, true);
                        inserted = true;
                        break;
                    }
                }
            }
            // When no neighbour remains, or the frame's id was not in the list, the frame is
            // appended as a tab.
            if (!inserted) {
                ((FrameContainer) comp).addTab(frame, true);
                inserted = true;
            }
        }
        return inserted;
    }

    /**
     * True only when the content pane has exactly one child, that child holds exactly one
     * DockableFrame, and that frame is not dockable.
     */
    static boolean isSingleDockableFloating(FloatingContainer container) {
        if (container == null)
            return false;
        if (container.getContentPane().getComponentCount() == 1) {
            java.util.List<DockableFrame> dockableFrames = getDockableFrames((Container) container.getContentPane().getComponent(0));
            if (dockableFrames == null)
                return false;
            if (dockableFrames.size() == 1) {
                if (!dockableFrames.get(0).isDockable()) {
                    return true;
                }
            }
        }
        return false;
    }

    /**
     * Counts the frames under the content pane's child, but only when there is exactly one child;
     * zero or several children give 0.
     */
    static int countFloatingDockables(FloatingContainer container) {
        if (container == null)
            return 0;
        if (container.getContentPane().getComponentCount() == 1) {
            java.util.List<DockableFrame> dockableFrames = getDockableFrames((Container) container.getContentPane().getComponent(0));
            if (dockableFrames == null)
                return 0;
            else {
                return dockableFrames.size();
            }
        }
        else {
            return 0;
        }
    }

    public static Insets getFloatingContainerInsets(DockingManager dockingManager) {
        Insets insets;
        // Decorated floating containers take the insets of a throwaway window of the configured
        // type: 1 a JFrame, 2 a JWindow, any other value a JDialog. Undecorated ones use the
        // insets of a border from the UI defaults, measured against a new JPanel.
        if (dockingManager.isUseDecoratedFloatingContainer()) {
            switch (dockingManager.getFloatingContainerType()) {
                case 1:
                    insets = new JFrame().getInsets();
                    break;
                case 2:
                    insets = new JWindow().getInsets();
                    break;
                default:
                    insets = new JDialog().getInsets();
                    break;
            }
        }
        else {
            // basic undecorated
            insets = UIDefaultsLookup.getBorder(decodeString(-8761, 26362)).getBorderInsets(new JPanel());
            // When SystemInfo.isJdk14Above() is false, the top inset is forced to 22.
            if (!SystemInfo.isJdk14Above()) {
                insets.top = 22;
            }
        }
        return insets;
    }

    public static boolean isFloatingContainerDecorated(FloatingContainer floatingContainer) {
        // Decorated either natively, when not undecorated, or by the look and feel through a root
        // pane decoration style other than NONE.
        return !floatingContainer.isUndecorated() || (floatingContainer instanceof RootPaneContainer && ((RootPaneContainer) floatingContainer).getRootPane().getWindowDecorationStyle() != JRootPane.NONE);
    }

    /**
     * Decoration is used when the manager asks for it, when the container holds more than one
     * frame or tab container, or when it holds one tab container of several frames and dragging
     * all tabs is off. Example: one container of three tabs gives counts 1 and 3, so the result
     * follows isDragAllTabs being false.
     */
    public static boolean shouldUseDecoratedFloatingContainer(DockingManager dockingManager, Container floatingContainer) {
        if (dockingManager.isUseDecoratedFloatingContainer()) {
            return true;
        }
        else if (countFramesOf(dockingManager, floatingContainer) > 1) {
            return true;
        }
        else {
            return countFramesOf(dockingManager, floatingContainer) == 1
                    && countDockedFramesOf(dockingManager, floatingContainer) > 1
                    && !dockingManager.isDragAllTabs();
        }
    }

    /**
     * Climbs until the first Applet or Window; a JPopupMenu met before that makes the result true,
     * so anything reached only through a window without a popup menu in between gives false.
     */
    public static boolean isInPopup(Component component) {
        Component c = component;
        while (c != null) {
            if (c instanceof Applet || c instanceof Window) {
                break;
            }
            if (c instanceof JPopupMenu) {
                return true;
            }
            c = c.getParent();
        }
        return false;
    }

    /**
     * Shows or hides the glass pane of the manager's root pane container and of each floating
     * container's top-level root pane. A null manager or null floating list stops early; entries
     * whose content pane is not a JComponent, or whose top-level ancestor has no root pane, are
     * skipped.
     */
    static void setGlassPanesVisible(DockingManager dockingManager, boolean b) {
        if (dockingManager == null) {
            return;
        }
        if (dockingManager.getRootPaneContainer().getGlassPane() != null) {
            dockingManager.getRootPaneContainer().getGlassPane().setVisible(b);
        }
        java.util.List<FloatingContainer> floatingFrames = dockingManager.getFloatingFrames();
        if (floatingFrames == null) {
            return;
        }
        for (FloatingContainer frame : floatingFrames) {
            Component component = frame.getContentPane();
            if (!(component instanceof JComponent)) {
                continue;
            }
            // The top-level ancestor of the content pane is the window that holds the floating
            // container's glass pane.
            component = ((JComponent) frame.getContentPane()).getTopLevelAncestor();
            if (!(component instanceof RootPaneContainer)) {
                continue;
            }
            Component glassPane = ((RootPaneContainer) component).getGlassPane();
            if (glassPane != null) {
                glassPane = ((RootPaneContainer) component).getGlassPane();
                glassPane.setVisible(b);
            }
        }
    }

    /**
     * Sets the cursor on the same set of glass panes that setGlassPanesVisible reaches, skipping
     * the same cases.
     */
    static void setFloatingCursor(DockingManager dockingManager, Cursor cursor) {
        if (dockingManager == null) {
            return;
        }
        // The default cursor is compared by reference, so only the instance from
        // Cursor.getDefaultCursor() takes the reset path.
        if (cursor == Cursor.getDefaultCursor()) {
            resetFloatingCursor(dockingManager);
            return;
        }

        if (dockingManager.getRootPaneContainer().getGlassPane() != null) {
            dockingManager.getRootPaneContainer().getGlassPane().setCursor(cursor);
        }
        java.util.List<FloatingContainer> floatingFrames = dockingManager.getFloatingFrames();
        if (floatingFrames == null) {
            return;
        }
        for (FloatingContainer frame : floatingFrames) {
            Component component = frame.getContentPane();
            if (!(component instanceof JComponent)) {
                continue;
            }
            component = ((JComponent) frame.getContentPane()).getTopLevelAncestor();
            if (!(component instanceof RootPaneContainer)) {
                continue;
            }
            Component glassPane = ((RootPaneContainer) component).getGlassPane();
            if (glassPane == null) {
                continue;
            }
            glassPane = ((RootPaneContainer) component).getGlassPane();
            glassPane.setCursor(cursor);
        }
    }

    /**
     * Puts the default cursor back on the main glass pane and on each floating container's glass
     * pane that can be reached.
     */
    static void resetFloatingCursor(DockingManager dockingManager) {
        if (dockingManager == null) {
            return;
        }
        if (dockingManager.getRootPaneContainer().getGlassPane() != null) {
            dockingManager.getRootPaneContainer().getGlassPane().setCursor(Cursor.getDefaultCursor());
        }
        java.util.List<FloatingContainer> floatingFrames = dockingManager.getFloatingFrames();
        if (floatingFrames == null) {
            return;
        }
        for (FloatingContainer frame : floatingFrames) {
            Component component = frame.getContentPane();
            if (!(component instanceof JComponent)) {
                continue;
            }
            component = ((JComponent) frame.getContentPane()).getTopLevelAncestor();
            if (!(component instanceof RootPaneContainer)) {
                continue;
            }
            Component glassPane = ((RootPaneContainer) component).getGlassPane();
            if (glassPane == null) {
                continue;
            }
            glassPane = ((RootPaneContainer) component).getGlassPane();
            glassPane.setCursor(Cursor.getDefaultCursor());
        }
    }

    /**
     * Closes or docks the frames of a floating container according to the manager's close
     * behaviour. Behaviour 0 closes and needs the manager hidable, 1 docks and needs it floatable;
     * any other value passes the first switch but matches no case in the second, so nothing
     * happens.
     */
    public static void closeFloatingContainer(DockingManager dockingManager, FloatingContainer floatingContainer) {
        if (dockingManager == null)
            return;

        boolean performClose = true;
        switch (dockingManager.getFloatingContainerCloseBehavior()) {
            case 0:
                performClose = dockingManager.isHidable();
                break;
            case 1:
                performClose = dockingManager.isFloatable();
                break;
        }

        if (!performClose) return;

        java.util.List<java.lang.String> namesToAppearInFloatingContainer = new ArrayList<String>();

        // The active frame is collected first so its action runs before the others; it, like every
        // other frame collected, must lie inside this container, be shown, be hidable and not veto
        // hiding.
        DockableFrame activeFrame = dockingManager.getFrame(dockingManager.getActiveFrameKey());
        if (activeFrame != null && SwingUtilities.isDescendingFrom(activeFrame, (Component) floatingContainer) && !activeFrame.isHidden() && activeFrame.isHidable() && !activeFrame.shouldVetoHiding()) {
            if (!namesToAppearInFloatingContainer.contains(activeFrame.getKey())) {
                // only visible frames that can be hidden are collected
                namesToAppearInFloatingContainer.add(activeFrame.getKey());
            }
        }
        // The remaining frames are checked in the manager's own name order, and the contains test
        // keeps the active frame from appearing twice.
        java.util.List<String> allFrameNames = dockingManager.getAllFrameNames();

        DockableFrame frame;
        for (String frameKey : allFrameNames) {
            frame = dockingManager.getFrame(frameKey);
            if (frame == null) continue;
            if (!SwingUtilities.isDescendingFrom(frame, (Component) floatingContainer)) continue;
            if (frame.isHidden()) continue;
            if (!frame.isHidable()) continue;
            if (frame.shouldVetoHiding()) continue;

            if (!namesToAppearInFloatingContainer.contains(frameKey)) {
                // only visible frames that can be hidden are collected
                namesToAppearInFloatingContainer.add(frameKey);
            }
        }

        int count = namesToAppearInFloatingContainer.size();
        // With no eligible frame, nothing runs and no undo entry is added.
        if (count <= 0) return;
        // An undo entry labelled from a resource string is added before any action runs.
        switch (dockingManager.getFloatingContainerCloseBehavior()) {
            case 0:
                // close all frames
                dockingManager.addUndo(dockingManager.getResourceString(decodeString(-8760, 23559)));
                // Each key is looked up again when its turn comes; missing frames, null actions
                // and disabled actions are skipped.
                for (String key : namesToAppearInFloatingContainer) {
                    frame = dockingManager.getFrame(key);
                    if (frame == null) continue;
                    Action closeAction = frame.getCloseAction();
                    if (closeAction == null) continue;
                    // Actions are fired directly with an ActionEvent whose source is the floating
                    // container.
                    if (closeAction.isEnabled()) {
                        closeAction.actionPerformed(new ActionEvent(floatingContainer, ActionEvent.ACTION_PERFORMED, decodeString(-8753, 25564)));
                    }
                }
                break;
            case 1:
                // dock all frames
                dockingManager.addUndo(dockingManager.getResourceString(decodeString(-8756, 13714)));
                // Docking follows the same pattern with the action from getFloatingAction(true).
                for (String key : namesToAppearInFloatingContainer) {
                    frame = dockingManager.getFrame(key);
                    if (frame == null) continue;
                    Action dockedAction = frame.getFloatingAction(true);
                    if (dockedAction == null) continue;
                    if (dockedAction.isEnabled()) {
                        dockedAction.actionPerformed(new ActionEvent(floatingContainer, ActionEvent.ACTION_PERFORMED, decodeString(-8754, 31011)));
                    }
                }
                break;
        }
    }

    /**
     * Returns its argument unchanged, so redockFrames rethrows the original veto exception.
     */
    private static PropertyVetoException asVetoException(PropertyVetoException e) {
        return e;
    }

    /**
     * Returns the decoded string for a slot, decoding and caching it on first use; index selects
     * the slot and len seeds the two keys.
     */
    private static String decodeString(int index, int len) {
        // The slot is the low 16 bits of index XOR 0xFFFFDDCE, and it must fall in 0 to 11 to
        // address the tables.
        int i = index ^ 0xFFFFDDCE;
        i &= 0xFFFF;
        // Decoding happens once per slot; later calls return the cached interned string.
        if (DockingUtils.decodedStrings[i] == null) {
            char[] chars = DockingUtils.encodedStrings[i].toCharArray();
            int mask;
            // The low byte of the first encoded character picks a mask from a 256-entry table; 0
            // to 254 have cases and 255 takes the default.
            switch (chars[0] & 0xff) {
                case 0:
                    mask = 0x85;
                    break;
                case 1:
                    mask = 0x6c;
                    break;
                case 2:
                    mask = 0xfb;
                    break;
                case 3:
                    mask = 0x18;
                    break;
                case 4:
                    mask = 0xcb;
                    break;
                case 5:
                    mask = 0x0c;
                    break;
                case 6:
                    mask = 0x05;
                    break;
                case 7:
                    mask = 0xbf;
                    break;
                case 8:
                    mask = 0xdd;
                    break;
                case 9:
                    mask = 0xaf;
                    break;
                case 10:
                    mask = 0x0d;
                    break;
                case 11:
                    mask = 0xc1;
                    break;
                case 12:
                    mask = 0x55;
                    break;
                case 13:
                    mask = 0x60;
                    break;
                case 14:
                    mask = 0x90;
                    break;
                case 15:
                    mask = 0x46;
                    break;
                case 16:
                    mask = 0x0e;
                    break;
                case 17:
                    mask = 0xe8;
                    break;
                case 18:
                    mask = 0xe6;
                    break;
                case 19:
                    mask = 0xf2;
                    break;
                case 20:
                    mask = 0xf0;
                    break;
                case 21:
                    mask = 0x82;
                    break;
                case 22:
                    mask = 0xc0;
                    break;
                case 23:
                    mask = 0x1f;
                    break;
                case 24:
                    mask = 0x43;
                    break;
                case 25:
                    mask = 0x29;
                    break;
                case 26:
                    mask = 0xe0;
                    break;
                case 27:
                    mask = 0xe4;
                    break;
                case 28:
                    mask = 0x34;
                    break;
                case 29:
                    mask = 0x2d;
                    break;
                case 30:
                    mask = 0xc6;
                    break;
                case 31:
                    mask = 0x38;
                    break;
                case 32:
                    mask = 0xf3;
                    break;
                case 33:
                    mask = 0xb4;
                    break;
                case 34:
                    mask = 0xff;
                    break;
                case 35:
                    mask = 0x41;
                    break;
                case 36:
                    mask = 0x5a;
                    break;
                case 37:
                    mask = 0xa4;
                    break;
                case 38:
                    mask = 0xba;
                    break;
                case 39:
                    mask = 0xae;
                    break;
                case 40:
                    mask = 0x91;
                    break;
                case 41:
                    mask = 0x6f;
                    break;
                case 42:
                    mask = 0xce;
                    break;
                case 43:
                    mask = 0x9e;
                    break;
                case 44:
                    mask = 0xfc;
                    break;
                case 45:
                    mask = 0x61;
                    break;
                case 46:
                    mask = 0xb5;
                    break;
                case 47:
                    mask = 0x07;
                    break;
                case 48:
                    mask = 0x37;
                    break;
                case 49:
                    mask = 0xd4;
                    break;
                case 50:
                    mask = 0x89;
                    break;
                case 51:
                    mask = 0x7a;
                    break;
                case 52:
                    mask = 0x83;
                    break;
                case 53:
                    mask = 0x33;
                    break;
                case 54:
                    mask = 0xea;
                    break;
                case 55:
                    mask = 0x59;
                    break;
                case 56:
                    mask = 0x06;
                    break;
                case 57:
                    mask = 0xec;
                    break;
                case 58:
                    mask = 0xb0;
                    break;
                case 59:
                    mask = 0x48;
                    break;
                case 60:
                    mask = 0xc5;
                    break;
                case 61:
                    mask = 0xd9;
                    break;
                case 62:
                    mask = 0xa7;
                    break;
                case 63:
                    mask = 0x00;
                    break;
                case 64:
                    mask = 0x2f;
                    break;
                case 65:
                    mask = 0x0b;
                    break;
                case 66:
                    mask = 0x68;
                    break;
                case 67:
                    mask = 0x74;
                    break;
                case 68:
                    mask = 0x6b;
                    break;
                case 69:
                    mask = 0xb1;
                    break;
                case 70:
                    mask = 0xa5;
                    break;
                case 71:
                    mask = 0x2a;
                    break;
                case 72:
                    mask = 0xd3;
                    break;
                case 73:
                    mask = 0xde;
                    break;
                case 74:
                    mask = 0xf9;
                    break;
                case 75:
                    mask = 0xe1;
                    break;
                case 76:
                    mask = 0x76;
                    break;
                case 77:
                    mask = 0x99;
                    break;
                case 78:
                    mask = 0x87;
                    break;
                case 79:
                    mask = 0x47;
                    break;
                case 80:
                    mask = 0x56;
                    break;
                case 81:
                    mask = 0x95;
                    break;
                case 82:
                    mask = 0x66;
                    break;
                case 83:
                    mask = 0x26;
                    break;
                case 84:
                    mask = 0xd2;
                    break;
                case 85:
                    mask = 0x8a;
                    break;
                case 86:
                    mask = 0xc2;
                    break;
                case 87:
                    mask = 0x54;
                    break;
                case 88:
                    mask = 0x3f;
                    break;
                case 89:
                    mask = 0x5e;
                    break;
                case 90:
                    mask = 0x65;
                    break;
                case 91:
                    mask = 0xa8;
                    break;
                case 92:
                    mask = 0x08;
                    break;
                case 93:
                    mask = 0xbd;
                    break;
                case 94:
                    mask = 0x39;
                    break;
                case 95:
                    mask = 0x4d;
                    break;
                case 96:
                    mask = 0x96;
                    break;
                case 97:
                    mask = 0x17;
                    break;
                case 98:
                    mask = 0xf1;
                    break;
                case 99:
                    mask = 0x14;
                    break;
                case 100:
                    mask = 0x3b;
                    break;
                case 101:
                    mask = 0x51;
                    break;
                case 102:
                    mask = 0xfa;
                    break;
                case 103:
                    mask = 0x71;
                    break;
                case 104:
                    mask = 0x10;
                    break;
                case 105:
                    mask = 0x93;
                    break;
                case 106:
                    mask = 0x40;
                    break;
                case 107:
                    mask = 0x15;
                    break;
                case 108:
                    mask = 0x3e;
                    break;
                case 109:
                    mask = 0x94;
                    break;
                case 110:
                    mask = 0xcf;
                    break;
                case 111:
                    mask = 0x80;
                    break;
                case 112:
                    mask = 0xcd;
                    break;
                case 113:
                    mask = 0xed;
                    break;
                case 114:
                    mask = 0x67;
                    break;
                case 115:
                    mask = 0x5d;
                    break;
                case 116:
                    mask = 0x0a;
                    break;
                case 117:
                    mask = 0xca;
                    break;
                case 118:
                    mask = 0x64;
                    break;
                case 119:
                    mask = 0x7d;
                    break;
                case 120:
                    mask = 0xf5;
                    break;
                case 121:
                    mask = 0x8c;
                    break;
                case 122:
                    mask = 0x28;
                    break;
                case 123:
                    mask = 0xef;
                    break;
                case 124:
                    mask = 0x4e;
                    break;
                case 125:
                    mask = 0xf6;
                    break;
                case 126:
                    mask = 0xd6;
                    break;
                case 127:
                    mask = 0x73;
                    break;
                case 128:
                    mask = 0x35;
                    break;
                case 129:
                    mask = 0x72;
                    break;
                case 130:
                    mask = 0x21;
                    break;
                case 131:
                    mask = 0x49;
                    break;
                case 132:
                    mask = 0x5f;
                    break;
                case 133:
                    mask = 0xac;
                    break;
                case 134:
                    mask = 0x6e;
                    break;
                case 135:
                    mask = 0x69;
                    break;
                case 136:
                    mask = 0x42;
                    break;
                case 137:
                    mask = 0x1d;
                    break;
                case 138:
                    mask = 0xe5;
                    break;
                case 139:
                    mask = 0x8f;
                    break;
                case 140:
                    mask = 0xc3;
                    break;
                case 141:
                    mask = 0xf8;
                    break;
                case 142:
                    mask = 0xfe;
                    break;
                case 143:
                    mask = 0xc7;
                    break;
                case 144:
                    mask = 0x70;
                    break;
                case 145:
                    mask = 0x7e;
                    break;
                case 146:
                    mask = 0xbb;
                    break;
                case 147:
                    mask = 0xd1;
                    break;
                case 148:
                    mask = 0xa3;
                    break;
                case 149:
                    mask = 0xe7;
                    break;
                case 150:
                    mask = 0xa0;
                    break;
                case 151:
                    mask = 0x6a;
                    break;
                case 152:
                    mask = 0xad;
                    break;
                case 153:
                    mask = 0xa2;
                    break;
                case 154:
                    mask = 0x4b;
                    break;
                case 155:
                    mask = 0x52;
                    break;
                case 156:
                    mask = 0x63;
                    break;
                case 157:
                    mask = 0xb6;
                    break;
                case 158:
                    mask = 0xd5;
                    break;
                case 159:
                    mask = 0x75;
                    break;
                case 160:
                    mask = 0x11;
                    break;
                case 161:
                    mask = 0xbe;
                    break;
                case 162:
                    mask = 0xd7;
                    break;
                case 163:
                    mask = 0xb2;
                    break;
                case 164:
                    mask = 0x4a;
                    break;
                case 165:
                    mask = 0xbc;
                    break;
                case 166:
                    mask = 0x1b;
                    break;
                case 167:
                    mask = 0x58;
                    break;
                case 168:
                    mask = 0xdb;
                    break;
                case 169:
                    mask = 0x13;
                    break;
                case 170:
                    mask = 0xc4;
                    break;
                case 171:
                    mask = 0x4c;
                    break;
                case 172:
                    mask = 0x04;
                    break;
                case 173:
                    mask = 0x01;
                    break;
                case 174:
                    mask = 0x4f;
                    break;
                case 175:
                    mask = 0x1e;
                    break;
                case 176:
                    mask = 0x86;
                    break;
                case 177:
                    mask = 0xb8;
                    break;
                case 178:
                    mask = 0x97;
                    break;
                case 179:
                    mask = 0x2b;
                    break;
                case 180:
                    mask = 0x20;
                    break;
                case 181:
                    mask = 0x6d;
                    break;
                case 182:
                    mask = 0x16;
                    break;
                case 183:
                    mask = 0x03;
                    break;
                case 184:
                    mask = 0x7c;
                    break;
                case 185:
                    mask = 0x8d;
                    break;
                case 186:
                    mask = 0x44;
                    break;
                case 187:
                    mask = 0x9d;
                    break;
                case 188:
                    mask = 0x09;
                    break;
                case 189:
                    mask = 0x9a;
                    break;
                case 190:
                    mask = 0x02;
                    break;
                case 191:
                    mask = 0xfd;
                    break;
                case 192:
                    mask = 0xd8;
                    break;
                case 193:
                    mask = 0xd0;
                    break;
                case 194:
                    mask = 0xb9;
                    break;
                case 195:
                    mask = 0xe3;
                    break;
                case 196:
                    mask = 0x8e;
                    break;
                case 197:
                    mask = 0xab;
                    break;
                case 198:
                    mask = 0x2c;
                    break;
                case 199:
                    mask = 0x1c;
                    break;
                case 200:
                    mask = 0x3c;
                    break;
                case 201:
                    mask = 0xb7;
                    break;
                case 202:
                    mask = 0x7b;
                    break;
                case 203:
                    mask = 0xf4;
                    break;
                case 204:
                    mask = 0xc9;
                    break;
                case 205:
                    mask = 0x1a;
                    break;
                case 206:
                    mask = 0x27;
                    break;
                case 207:
                    mask = 0x45;
                    break;
                case 208:
                    mask = 0x9c;
                    break;
                case 209:
                    mask = 0x32;
                    break;
                case 210:
                    mask = 0x5c;
                    break;
                case 211:
                    mask = 0x19;
                    break;
                case 212:
                    mask = 0xaa;
                    break;
                case 213:
                    mask = 0x0f;
                    break;
                case 214:
                    mask = 0xdc;
                    break;
                case 215:
                    mask = 0x77;
                    break;
                case 216:
                    mask = 0xf7;
                    break;
                case 217:
                    mask = 0x31;
                    break;
                case 218:
                    mask = 0xe2;
                    break;
                case 219:
                    mask = 0x3a;
                    break;
                case 220:
                    mask = 0xee;
                    break;
                case 221:
                    mask = 0x7f;
                    break;
                case 222:
                    mask = 0x8b;
                    break;
                case 223:
                    mask = 0x78;
                    break;
                case 224:
                    mask = 0x24;
                    break;
                case 225:
                    mask = 0x30;
                    break;
                case 226:
                    mask = 0x22;
                    break;
                case 227:
                    mask = 0xa6;
                    break;
                case 228:
                    mask = 0x92;
                    break;
                case 229:
                    mask = 0xda;
                    break;
                case 230:
                    mask = 0xdf;
                    break;
                case 231:
                    mask = 0xcc;
                    break;
                case 232:
                    mask = 0xb3;
                    break;
                case 233:
                    mask = 0x3d;
                    break;
                case 234:
                    mask = 0x50;
                    break;
                case 235:
                    mask = 0x53;
                    break;
                case 236:
                    mask = 0x9f;
                    break;
                case 237:
                    mask = 0xeb;
                    break;
                case 238:
                    mask = 0x84;
                    break;
                case 239:
                    mask = 0x9b;
                    break;
                case 240:
                    mask = 0xa9;
                    break;
                case 241:
                    mask = 0x57;
                    break;
                case 242:
                    mask = 0x88;
                    break;
                case 243:
                    mask = 0x25;
                    break;
                case 244:
                    mask = 0x79;
                    break;
                case 245:
                    mask = 0xa1;
                    break;
                case 246:
                    mask = 0x81;
                    break;
                case 247:
                    mask = 0x36;
                    break;
                case 248:
                    mask = 0x62;
                    break;
                case 249:
                    mask = 0xc8;
                    break;
                case 250:
                    mask = 0xe9;
                    break;
                case 251:
                    mask = 0x23;
                    break;
                case 252:
                    mask = 0x12;
                    break;
                case 253:
                    mask = 0x2e;
                    break;
                case 254:
                    mask = 0x5b;
                    break;
                default:
                    mask = 0x98;
                    break;
            }

            // off1 starts as the low byte of len minus mask, wrapped into 0 to 255. Example with
            // made-up values: low byte 16 and mask 32 give -16, then 240.
            int off1 = (len & 0xff) - mask;
            if (off1 < 0) {
                off1 += 256;
            }
            // off2 is built the same way from the second byte of len.
            int off2 = ((len & 0xffff) >>> 8) - mask;
            if (off2 < 0) {
                off2 += 256;
            }

            // Even positions use off1 and odd positions off2. After each character is decoded, its
            // key is rotated right by three bits within a byte and XORed with the decoded
            // character, so each character depends on earlier ones of the same parity. Example:
            // key 0x01 rotates to 0x20.
            for (int j = 0; j < chars.length; j++) {
                if (j % 2 == 0) {
                    chars[j] = (char) (chars[j] ^ off1);
                    off1 = ((off1 >>> 3 | off1 << 5) ^ chars[j]) & 0xff;
                }
                else {
                    chars[j] = (char) (chars[j] ^ off2);
                    off2 = ((off2 >>> 3 | off2 << 5) ^ chars[j]) & 0xff;
                }
            }
            // Interned before caching, so equal text from any slot is the same String instance.
            DockingUtils.decodedStrings[i] = new String(chars).intern();
        }

        return DockingUtils.decodedStrings[i];
    }
}

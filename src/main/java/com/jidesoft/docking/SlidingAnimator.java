/*
 * Animates an autohide DockableFrame sliding into view and back out, one timer tick at a time. A
 * Swing Timer calls step(), which moves the shared SlidingFrameConstraint's currentStep one unit
 * toward steps while opening, or toward zero while closing, and then lays out again either the
 * SlidingOverFrameContainer or the ContainerContainer that holds the docked container. The first
 * opening step adds the frame, directly or inside a HeavyweightWrapper. Reaching the last step
 * calls showImmediately, and the first step after closing back to zero calls hideImmediately,
 * which removes it again. The Handler hears each transition, while the sliding, closing, shown and
 * hideRequested flags record the current phase.
 */
package com.jidesoft.docking;

import com.jidesoft.swing.HeavyweightWrapper;
import com.jidesoft.swing.JideSwingUtilities;
import com.jidesoft.utils.SystemInfo;

import java.awt.Component;
import java.awt.Container;
import java.awt.Rectangle;
import java.awt.Window;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.beans.PropertyVetoException;

import javax.swing.JComponent;
import javax.swing.JPanel;
import javax.swing.SwingUtilities;
import javax.swing.Timer;

/**
 * This class does the animation for a sliding over a frame container.
 * <p/>
 * This class will add the sliding component to the SlidingOverFrameContainer or to the parent pane of the docked
 * container and step it until it is fully shown or hidden.
 */
class SlidingAnimator {
    /**
     * Asked whether content stays hidden during a slide, whether heavyweight wrapping is enabled,
     * and told by frame key when showing has finished.
     */
    private DockingManager dockingManager;
    /**
     * Receives the begin-showing, opened, hidden and cancelled callbacks; the constructor rejects
     * null, yet each call site still checks it.
     */
    private Handler handler;
    /**
     * Its parent is cast to ContainerContainer whenever the frame is shown as a pane instead of
     * over the sliding container; its orientation fixes isLeftToRight once at construction.
     */
    private DockedFrameContainer dockedContainer;
    /**
     * The sliding layer: prepareSlidingComponent makes it visible and cleanupSliding hides it
     * again, and it receives either the frame or the placeholder panel together with
     * slidingConstraint.
     */
    private SlidingOverFrameContainer slidingContainer;
    /**
     * The frame itself or a HeavyweightWrapper around it; null before the first opening step and
     * again after cleanupSliding, and layoutSliding skips its repaint or divider work while it is
     * null.
     */
    private Component slidingComponent;
    /**
     * Shared with slidingContainer as the layout constraint, so its currentStep, steps, side and
     * opening fields are both the animation state this class advances and the input the
     * container's layout reads on each tick.
     */
    private SlidingOverFrameContainer.SlidingFrameConstraint slidingConstraint;

    /**
     * Timer period in milliseconds for opening; startHide uses half of it.
     */
    private int delay;
    /**
     * Restarted by startOpen and startHide, stopped by finishShowing and cleanupSliding; while it
     * runs it calls step() once per period.
     */
    private Timer timer;
    /**
     * Set from the second argument of startHide and reset only inside cleanupSliding when a
     * component was actually removed.
     */
    private boolean hideRequested; // blocks opening until the sliding component is cleaned up
    /**
     * True from the first step until finishShowing or cleanupSliding; while it is true the start
     * methods only change direction and leave the running timer alone.
     */
    private boolean sliding; // indicate if it's still sliding
    /**
     * Set by startHide and cleared by hideImmediately and removeImmediately; finishShowing leaves
     * it unchanged.
     */
    private boolean closing; // indicate if it's closing
    /**
     * Makes handleOpened fire once per opening and chooses between handleHidden and
     * handleShowingCancelled in hideImmediately.
     */
    private boolean shown; // if the sliding component is shown (finish opening) or not

    /**
     * Placeholder put into slidingContainer when the frame is shown as a pane; its size, set by
     * the sliding layout, is what layoutSliding turns into a divider location.
     */
    private JComponent slidingPanel;

    /**
     * Rejects a null manager, handler, docked container or sliding container with an
     * IllegalArgumentException whose message comes from getString (id 1480, index 1). It records
     * the frame, side and step count in a new constraint starting at step 0 and creates the timer
     * without starting it, so nothing moves until startOpen or startHide.
     */
    public SlidingAnimator(DockingManager dockingManager, Handler handler, DockedFrameContainer dockedContainer, SlidingOverFrameContainer slidingContainer, DockableFrame dockableFrame, int side, int delay, int steps) {
        if (dockingManager == null || handler == null || dockedContainer == null || slidingContainer == null) throw new IllegalArgumentException(getString(1480, -13456));
        this.dockingManager = dockingManager;
        this.handler = handler;
        this.dockedContainer = dockedContainer;
        this.slidingContainer = slidingContainer;
        // SlidingFrameConstraint is an inner class of SlidingOverFrameContainer, so it must be
        // created through the container instance it will be added to.
        this.slidingConstraint = this.slidingContainer.new SlidingFrameConstraint();
        this.slidingConstraint.frame = dockableFrame;
        this.slidingConstraint.side = side;
        this.slidingConstraint.steps = steps;
        this.slidingConstraint.currentStep = 0;
        this.slidingConstraint.isLeftToRight = this.dockedContainer.getComponentOrientation().isLeftToRight();
        this.slidingConstraint.dockingComponent = this.dockedContainer;
        // contains answers false for every point, so Swing hit testing never picks this panel and
        // input reaches what lies under it; setOpaque(false) below keeps it from painting a
        // background.
        this.slidingPanel = new JPanel() {
            @Override
            public boolean contains(int x, int y) {
                return false;
            }
        };
        this.slidingPanel.setOpaque(false);
        this.delay = delay;
        this.hideRequested = false;
        this.shown = false;
        this.sliding = false;
        this.closing = false;
        // A Swing Timer repeats by default, so once restarted it keeps calling step() until
        // stopped.
        this.timer = new Timer(this.delay, new TimerActionListener());
    }

    /**
     * Swing Timer events arrive on the event dispatch thread, so step() and all layout it triggers
     * run there.
     */
    protected class TimerActionListener implements ActionListener {
        @Override
        public void actionPerformed(ActionEvent e) {
            step();
        }
    }

    /**
     * Starts the opening process.
     *
     * @param initialDelay the initial delay
     */
    public void startOpen(int initialDelay) {
        // After startHide(..., true), every open request is ignored until cleanupSliding clears
        // the flag.
        boolean skip = hideRequested;
        if (skip) return;
        // Already fully open, for example steps 10 with currentStep 10 and opening true, so there
        // is nothing to animate.
        skip = slidingConstraint.currentStep >= slidingConstraint.steps && slidingConstraint.opening;
        if (skip) return;

        // Setting the direction before the sliding check lets a call during a running hide reverse
        // it: the next tick increments instead of decrementing.
        slidingConstraint.opening = true;

        // When a slide is running the timer is left as is, so an open that reverses a hide keeps
        // ticking at the hide's half period.
        skip = isSliding();

        if (skip) {
            return;
        }

        // Step at once when there is no initial delay.
        if (initialDelay == 0) {
            step();
        }

        // restart drops any pending tick and schedules the next one after initialDelay, then every
        // delay milliseconds.
        timer.setInitialDelay(initialDelay);
        timer.setDelay(delay);
        timer.restart();
    }

    /**
     * Starts the hiding process.
     *
     * @param initialDelay the initial delay
     * @param hide         true to ignore further open requests until the sliding component is cleaned up
     */
    public void startHide(int initialDelay, boolean hide) {
        // Fully closed and not opening, i.e. currentStep 0 and opening false, means nothing is
        // shown or pending, so the call changes no state.
        boolean willHide = slidingConstraint.currentStep > 0 || slidingConstraint.opening;
        if (!willHide) {
            return;
        }
        // closing and hideRequested are recorded even when a slide is already running, so a later
        // open request sees the block at once.
        closing = true;
        hideRequested = hide;
        slidingConstraint.opening = false;

        // A running timer is already ticking; the flipped opening flag alone turns it toward zero.
        willHide = isSliding();
        if (willHide) {
            return;
        }

        if (initialDelay == 0) {
            step();
        }

        timer.setInitialDelay(initialDelay);
        // Hiding steps twice as often as opening; with delay 20 the timer fires every 10
        // milliseconds.
        timer.setDelay(delay / 2);
        timer.restart();
    }

    /**
     * Jumps to the last step through finishShowing and reports handleOpened only on the transition
     * to shown, so a second call while still shown notifies nothing. step() calls it when
     * currentStep reaches steps.
     */
    public void showImmediately() {
        finishShowing();
        if (handler != null && !shown) {
            handler.handleOpened(slidingConstraint.frame);
        }
        shown = true;
    }

    /**
     * Removes the component and reports handleHidden if the frame had finished opening, otherwise
     * handleShowingCancelled. Every closing step in step() clears shown, so a hide that runs down
     * through the timer ends here with handleShowingCancelled; handleHidden is reached only when
     * this is called directly while shown.
     */
    public void hideImmediately() {
        cleanupSliding();
        if (handler != null && shown) {
            handler.handleHidden(slidingConstraint.frame);
        } else if (handler != null) {
            handler.handleShowingCancelled(slidingConstraint.frame);
        }
        shown = false;
        closing = false;
    }

    /**
     * Removes the sliding component immediately without notifying the handler.
     */
    public void removeImmediately() {
        // Resetting shown here means a later hideImmediately reports handleShowingCancelled
        // instead of handleHidden.
        cleanupSliding();
        shown = false;
        closing = false;
    }

    /**
     * Returns the frame itself or the component held by a HeavyweightWrapper, cast to
     * DockableFrame, and null for anything else. finishShowing uses the result without a null
     * check, so slidingComponent must be a frame or a wrapper around one whenever it runs.
     */
    protected DockableFrame findDockableFrame(Component component) {
        if (component instanceof DockableFrame) {
            return (DockableFrame) component;
        }
        else if (component instanceof HeavyweightWrapper) {
            return (DockableFrame) ((HeavyweightWrapper) component).getComponent();
        }
        else {
            return null;
        }
    }

    public boolean isSliding() {
        return sliding;
    }

    public boolean isClosing() {
        return closing;
    }

    /**
     * True only while the timer is moving toward open; after finishShowing clears sliding it is
     * false even though opening stays true.
     */
    public boolean isOpening() {
        return isSliding() && slidingConstraint.opening;
    }

    public Component getSlidingComponent() {
        return this.slidingComponent;
    }

    public DockableFrame getSlidingFrame() {
        return slidingConstraint.frame;
    }

    /**
     * One animation tick. It does nothing while the frame is null or neither autohide nor
     * autohide-showing, and the timer keeps ticking. Otherwise it removes the component when
     * closing has reached zero, or adds it on the first opening tick, moves currentStep one unit,
     * lays out again and finishes at the last step.
     */
    protected void step() {
        if (slidingConstraint.frame == null) return;
        boolean isAutoHide = slidingConstraint.frame.isAutohide();
        if (!isAutoHide) {
            isAutoHide = slidingConstraint.frame.isAutohideShowing();
            if (!isAutoHide) {
                return;
            }
        }

        // currentStep above zero means an earlier tick already added the component; at zero it is
        // not in any container.
        boolean added = slidingConstraint.currentStep > 0;

        // Closing has counted down to zero on an earlier tick, so this tick fires frame event 4010
        // and removes the component through hideImmediately.
        if (!slidingConstraint.opening && !added) { // closed. just remove it
            slidingConstraint.frame.fireDockableFrameEvent(4010);
            hideImmediately();
        }
        else {
            boolean beginShowing = slidingConstraint.opening && !added; // only when added=false can we tell if the sliding which is opening is new
            if (beginShowing) {
                slidingConstraint.frame.fireDockableFrameEvent(4009);
                // The component is added before the first increment so that this same tick's
                // layout already places it at step 1.
                prepareSlidingComponent();
                if (handler != null) {
                    handler.handleBeginShowing(slidingConstraint.frame);
                }
            }

            // With steps 5, opening ticks give 1, 2, 3, 4, 5 and the fifth calls showImmediately;
            // the clamp keeps currentStep at steps if a tick arrives after that.
            if (slidingConstraint.opening) {
                slidingConstraint.currentStep++;
                if (slidingConstraint.currentStep > slidingConstraint.steps) {
                    slidingConstraint.currentStep = slidingConstraint.steps;
                }
            }
            else {
                // Clearing shown on each closing tick makes a later full reopening report
                // handleOpened again.
                shown = false;
                slidingConstraint.currentStep--;
                if (slidingConstraint.currentStep < 0) {
                    slidingConstraint.currentStep = 0;
                }
            }
            // While the manager option is on, the content pane is hidden on every tick, opening or
            // closing.
            if (dockingManager.isAutohideShowingContentHidden()) {
                // the content stays hidden while sliding; finishShowing() shows it again
                slidingConstraint.frame.getContentPane().setVisible(false);
            }

            // Set here instead of in the start methods, so an immediate first step from startOpen
            // or startHide already counts as sliding.
            sliding = true;
            // A PropertyVetoException from this call is swallowed so that the tick still lays out.
            try {
                slidingConstraint.frame.e(true);
            }
            catch (PropertyVetoException e) {
                // ignored
            }
            // The layout reads the new currentStep through the shared constraint, which is what
            // moves the component.
            layoutSliding();
            // Reached only while opening, since closing never raises currentStep; showImmediately
            // then stops the timer.
            if (slidingConstraint.currentStep >= slidingConstraint.steps) {
                showImmediately();
            }
        }
    }

    /**
     * Chooses what gets added. On JDK 6u14 and above it is always the frame itself. On older JDKs,
     * with heavyweight components enabled and a sliding-autohide frame, it reuses a
     * HeavyweightWrapper kept in the frame's client property (key from getString id 1481, index 0)
     * or creates one. The frame is then made visible, its dock side is recorded, and it goes
     * either over the sliding container or into the parent pane.
     */
    protected void prepareSlidingComponent() {
        slidingContainer.setVisible(true);
        if (SystemInfo.isJdk6u14Above()) {
            slidingComponent = slidingConstraint.frame;
        }
        else if (dockingManager.isHeavyweightComponentEnabled() && slidingConstraint.frame.isSlidingAutohide()) {
            Object frameClientProperty = slidingConstraint.frame.getClientProperty(getString(1481, -22234));
            if (frameClientProperty instanceof HeavyweightWrapper) {
                slidingComponent = (HeavyweightWrapper) frameClientProperty;
            }
            else {
                slidingComponent = new HeavyweightWrapper(slidingConstraint.frame, true);
            }
        }
        else {
            slidingComponent = slidingConstraint.frame;
        }
        // The frame must be visible before it is added, or the layout would give it no visible
        // area.
        if (!slidingConstraint.frame.isVisible()) {
            slidingConstraint.frame.setVisible(true);
        }
        slidingConstraint.frame.getContext().setCurrentDockSide(slidingConstraint.side);
        // Sliding-autohide frames float over the sliding container; other frames push the docked
        // layout aside as a pane in the ContainerContainer.
        if (slidingConstraint.frame.isSlidingAutohide()) {
            addToSlidingContainer();
        }
        else {
            addToParentPane();
        }
    }

    /**
     * A wrapper adds itself through delegateAdd with the same constraint, while a plain frame is
     * added with it directly; in both cases the sliding container's layout sizes it from
     * currentStep.
     */
    protected void addToSlidingContainer() {
        if (slidingComponent instanceof HeavyweightWrapper) {
            ((HeavyweightWrapper) slidingComponent).delegateAdd(slidingContainer, slidingConstraint);
        }
        else {
            slidingContainer.add(slidingComponent, slidingConstraint);
        }
    }

    /**
     * The transparent placeholder goes into the sliding container with the constraint so that its
     * size follows currentStep, while the real component becomes a pane of the docked container's
     * parent. North and west insert it at index 0, south and east after the last pane. The parent
     * must be a ContainerContainer or the cast throws ClassCastException.
     */
    protected void addToParentPane() {
        slidingContainer.add(slidingPanel, slidingConstraint); // placeholder panel in the sliding container
        ContainerContainer containerContainer = (ContainerContainer) this.dockedContainer.getParent();
        // The pane starts at the frame's autohide width and height; layoutSliding later sets the
        // divider from the placeholder's size on every tick.
        slidingComponent.setSize(slidingConstraint.frame.getAutohideWidth(), slidingConstraint.frame.getAutohideHeight());
        // A side other than 1, 2, 4 or 8 inserts no pane, leaving only the placeholder in the
        // sliding container.
        switch (slidingConstraint.side) {
            case 1: // north
                containerContainer.setOrientation(0);
                // The pane's string argument comes from getString: id 1483 (index 2) for north,
                // south and west, id 1482 (index 3) for east.
                containerContainer.insertPane(slidingComponent, getString(1483, -821), 0);
                break;
            case 2: // south
                containerContainer.setOrientation(0);
                containerContainer.insertPane(slidingComponent, getString(1483, -821), containerContainer.getPaneCount());
                break;
            case 4: // east
                containerContainer.setOrientation(1);
                containerContainer.insertPane(slidingComponent, getString(1482, -16922), containerContainer.getPaneCount());
                break;
            case 8: // west
                containerContainer.setOrientation(1);
                containerContainer.insertPane(slidingComponent, getString(1483, -821), 0);
                break;
        }

        // Laid out at once so that the new pane has bounds before the first layoutSliding on this
        // tick.
        containerContainer.doLayout();
    }

    /**
     * Validates the sliding container and its window, then shows the new step. Over the sliding
     * container only the component's bounds are repainted; as a pane the divider is moved to the
     * placeholder's current size and the parent is laid out and repainted. When no component is
     * present, the validation alone runs.
     */
    protected void layoutSliding() {
        // validate followed by doLayout makes sure the constraint's new currentStep is applied
        // even when the container was not marked invalid.
        slidingContainer.validate();
        slidingContainer.doLayout();
        Window win = SwingUtilities.getWindowAncestor(slidingContainer);
        if (win != null) {
            win.validate();
        }
        if (slidingComponent == null) return;

        if (slidingConstraint.frame.isSlidingAutohide()) {
            Rectangle rect = slidingComponent.getBounds();
            slidingContainer.repaint(rect.x, rect.y, rect.width, rect.height);
        }
        else {
            ContainerContainer containerContainer = (ContainerContainer) this.dockedContainer.getParent();
            switch (slidingConstraint.side) {
                case 1: // north
                    // At the start edge the first divider sits at the placeholder's extent, for
                    // example height 120 puts divider 0 at y 120.
                    containerContainer.setDividerLocation(0, slidingPanel.getSize().height);
                    break;
                case 2: // south
                    // The last divider, index paneCount - 2, is placed so the last pane shows the
                    // placeholder's height: height 600, divider size 5 and panel height 120 give
                    // 600 - 5 - 120 = 475.
                    containerContainer.setDividerLocation(containerContainer.getPaneCount() - 2, containerContainer.getHeight() - containerContainer.getDividerSize() - slidingPanel.getSize().height);
                    break;
                case 4: // east
                    containerContainer.setDividerLocation(containerContainer.getPaneCount() - 2, containerContainer.getWidth() - containerContainer.getDividerSize() - slidingPanel.getSize().width);
                    break;
                case 8: // west
                    containerContainer.setDividerLocation(0, slidingPanel.getSize().width);
                    break;
            }

            // invalidate, doLayout and repaint make the moved divider appear on this tick instead
            // of at the next layout pass.
            this.dockedContainer.getParent().invalidate();
            this.dockedContainer.getParent().doLayout();
            this.dockedContainer.getParent().repaint();
        }
    }

    /**
     * Ends the animation in the fully shown position: it stops the timer, pins currentStep to
     * steps and lays out. It shows the content pane again only if the direction is still opening,
     * and tells the manager by frame key. A direct showImmediately during a hide thus fills the
     * frame while its content stays hidden.
     */
    protected void finishShowing() {
        sliding = false;

        // After this the timer is idle; only startOpen or startHide starts it again.
        timer.stop();
        slidingConstraint.currentStep = slidingConstraint.steps;
        layoutSliding();
        if (slidingConstraint.opening && dockingManager.isAutohideShowingContentHidden()) { // only show content when it's opening
            findDockableFrame(slidingComponent).getContentPane().setVisible(true);
        }
        dockingManager.finishShowingAutohideFrame(findDockableFrame(slidingComponent).getKey());
    }

    /**
     * Undoes prepareSlidingComponent. It stops the timer, hides the sliding container and detaches
     * the component from whatever parent it has, a wrapper through delegateRemove. Then it drops
     * the placeholder and resets the constraint, and if the frame is still autohide-showing it
     * restores the content pane and makes the one-letter call below.
     */
    protected void cleanupSliding() {
        timer.stop();

        sliding = false;

        slidingContainer.setVisible(false);
        // The resets of currentStep, opening and hideRequested run only when a component was
        // present; with nothing added they keep their values.
        if (slidingComponent != null) {
            Container parent = slidingComponent.getParent();
            if (parent != null) {
                if (slidingComponent instanceof HeavyweightWrapper) {
                    ((HeavyweightWrapper) slidingComponent).delegateRemove(parent);
                }
                else {
                    JideSwingUtilities.removeFromParentWithFocusTransfer(slidingComponent);
                }
            }
            // Container.remove does nothing when the panel is not a child, so this is harmless
            // when the frame was added over the sliding container.
            slidingContainer.remove(slidingPanel);

            slidingComponent = null;
            slidingConstraint.currentStep = 0;
            slidingConstraint.opening = false;
            hideRequested = false;
        }

        if (slidingConstraint.frame != null) {
            if (slidingConstraint.frame.isAutohideShowing()) {
                // step() may have hidden the content pane; it is shown again here so the frame is
                // not left empty.
                if (dockingManager.isAutohideShowingContentHidden()) {
                    slidingConstraint.frame.getContentPane().setVisible(true);
                }
                try {
                    // A PropertyVetoException from this call is swallowed and the container is
                    // repainted anyway.
                    slidingConstraint.frame.d(true);
                }
                catch (PropertyVetoException e) {
                    // ignored
                }
                slidingContainer.repaint();
            }
        }
    }

    /**
     * Callbacks in the order step() and the immediate methods produce them: handleBeginShowing on
     * the first opening tick, handleOpened when the last step is reached, and on removal
     * handleHidden if the frame was shown or handleShowingCancelled otherwise.
     */
    public interface Handler {
        void handleBeginShowing(DockableFrame frame);

        void handleShowingCancelled(DockableFrame frame);

        void handleOpened(DockableFrame frame);

        void handleHidden(DockableFrame frame);

    }

    /**
     * Four entries filled by the static initializer and read only through getString by index.
     */
    private static final String[] encodedStrings;

    /**
     * This string array only serves as a cache and is initialized to be the same size as encodedStrings array.
     */
    private static final String[] decodedStrings;

    static {
        // Fills the four-entry array in two passes over packed text, the first with seed 102 and
        // first chunk length 18, the second with seed 88 and first chunk length 8. In each pass a
        // chunk is read, XORed character by character and stored, and the character right after a
        // chunk gives the next chunk's length.
        String[] strings = new String[4];
        int count = 0;
        String packed = "";
        int packedLength = "".length();
        char chunkLength = '\u0012';
        int index = -1;
        int seed = 102;
        boolean lastPart = false;
        // each packed string holds chunks, each followed by the length of the next one
        while (true) {
            index++;
            // index first moves past the length character (or from -1 to 0 at the start of a
            // pass), so the chunk begins at the next position.
            char[] chars = packed.substring(index, index + chunkLength).toCharArray();
            int pos = 0;
            do {
                int positionKey;
                // The position key repeats every 7 characters: position 7 uses the same key as
                // position 0.
                switch (pos % 7) {
                    case 0:
                        positionKey = 40;
                        break;
                    case 1:
                        positionKey = 39;
                        break;
                    case 2:
                        positionKey = 80;
                        break;
                    case 3:
                        positionKey = 116;
                        break;
                    case 4:
                        positionKey = 95;
                        break;
                    case 5:
                        positionKey = 98;
                        break;
                    default:
                        positionKey = 47;
                        break;
                }
                // Each character is XORed with seed ^ positionKey; with seed 102 at position 0 the
                // mask is 102 ^ 40 = 78.
                chars[pos] = (char) (chars[pos] ^ (seed ^ positionKey));
                pos++;
            } while (pos < chars.length);
            // Entries fill strings in the order chunks are read across both passes, and that order
            // is the index getString uses.
            strings[count++] = new String(chars).intern();
            // index moves to the character after the chunk; if it is still inside the text, that
            // character is the next chunk's length.
            if ((index += chunkLength) < packedLength) {
                chunkLength = packed.charAt(index);
                continue;
            }
            // The end of the second pass's text ends the loop.
            if (lastPart) {
                break;
            }
            // Switches to the second pass: new text, first chunk length 8 ('\b'), index reset to
            // -1 and seed 88.
            lastPart = true;
            packed = "";
            packedLength = "".length();
            chunkLength = '\b';
            index = -1;
            seed = 88;
        }
        encodedStrings = strings;
        decodedStrings = new String[4];
    }

    /**
     * Returns the cached string for an id, building it on first use. The id selects an entry, the
     * first character's low byte selects a table key, and the seed's two low bytes minus that key
     * give separate running keys for even and odd positions.
     */
    private static String getString(int id, int seed) {
        // XOR with 0x5c9 maps the ids used here onto the array: 1481 to 0, 1480 to 1, 1483 to 2,
        // 1482 to 3; any other id can fall outside the four entries.
        int index = (id ^ 0x5c9) & 0xffff;
        if (decodedStrings[index] == null) {
            char[] data = encodedStrings[index].toCharArray();
            int key;
            // The table covers 0 to 254; a low byte of 255 takes the default key 0.
            switch (data[0] & 0xff) {
                case 0:
                    key = 152;
                    break;
                case 1:
                    key = 114;
                    break;
                case 2:
                    key = 3;
                    break;
                case 3:
                    key = 226;
                    break;
                case 4:
                    key = 250;
                    break;
                case 5:
                    key = 28;
                    break;
                case 6:
                    key = 103;
                    break;
                case 7:
                    key = 111;
                    break;
                case 8:
                    key = 223;
                    break;
                case 9:
                    key = 190;
                    break;
                case 10:
                    key = 185;
                    break;
                case 11:
                    key = 124;
                    break;
                case 12:
                    key = 229;
                    break;
                case 13:
                    key = 32;
                    break;
                case 14:
                    key = 170;
                    break;
                case 15:
                    key = 116;
                    break;
                case 16:
                    key = 20;
                    break;
                case 17:
                    key = 182;
                    break;
                case 18:
                    key = 129;
                    break;
                case 19:
                    key = 231;
                    break;
                case 20:
                    key = 175;
                    break;
                case 21:
                    key = 241;
                    break;
                case 22:
                    key = 183;
                    break;
                case 23:
                    key = 132;
                    break;
                case 24:
                    key = 147;
                    break;
                case 25:
                    key = 29;
                    break;
                case 26:
                    key = 106;
                    break;
                case 27:
                    key = 99;
                    break;
                case 28:
                    key = 23;
                    break;
                case 29:
                    key = 95;
                    break;
                case 30:
                    key = 10;
                    break;
                case 31:
                    key = 232;
                    break;
                case 32:
                    key = 228;
                    break;
                case 33:
                    key = 209;
                    break;
                case 34:
                    key = 2;
                    break;
                case 35:
                    key = 27;
                    break;
                case 36:
                    key = 123;
                    break;
                case 37:
                    key = 146;
                    break;
                case 38:
                    key = 215;
                    break;
                case 39:
                    key = 234;
                    break;
                case 40:
                    key = 254;
                    break;
                case 41:
                    key = 171;
                    break;
                case 42:
                    key = 237;
                    break;
                case 43:
                    key = 15;
                    break;
                case 44:
                    key = 221;
                    break;
                case 45:
                    key = 161;
                    break;
                case 46:
                    key = 113;
                    break;
                case 47:
                    key = 227;
                    break;
                case 48:
                    key = 84;
                    break;
                case 49:
                    key = 198;
                    break;
                case 50:
                    key = 50;
                    break;
                case 51:
                    key = 119;
                    break;
                case 52:
                    key = 216;
                    break;
                case 53:
                    key = 42;
                    break;
                case 54:
                    key = 52;
                    break;
                case 55:
                    key = 22;
                    break;
                case 56:
                    key = 47;
                    break;
                case 57:
                    key = 151;
                    break;
                case 58:
                    key = 213;
                    break;
                case 59:
                    key = 26;
                    break;
                case 60:
                    key = 205;
                    break;
                case 61:
                    key = 179;
                    break;
                case 62:
                    key = 159;
                    break;
                case 63:
                    key = 244;
                    break;
                case 64:
                    key = 173;
                    break;
                case 65:
                    key = 162;
                    break;
                case 66:
                    key = 153;
                    break;
                case 67:
                    key = 166;
                    break;
                case 68:
                    key = 41;
                    break;
                case 69:
                    key = 48;
                    break;
                case 70:
                    key = 67;
                    break;
                case 71:
                    key = 49;
                    break;
                case 72:
                    key = 31;
                    break;
                case 73:
                    key = 131;
                    break;
                case 74:
                    key = 11;
                    break;
                case 75:
                    key = 133;
                    break;
                case 76:
                    key = 1;
                    break;
                case 77:
                    key = 156;
                    break;
                case 78:
                    key = 70;
                    break;
                case 79:
                    key = 40;
                    break;
                case 80:
                    key = 253;
                    break;
                case 81:
                    key = 218;
                    break;
                case 82:
                    key = 12;
                    break;
                case 83:
                    key = 69;
                    break;
                case 84:
                    key = 5;
                    break;
                case 85:
                    key = 150;
                    break;
                case 86:
                    key = 154;
                    break;
                case 87:
                    key = 163;
                    break;
                case 88:
                    key = 248;
                    break;
                case 89:
                    key = 201;
                    break;
                case 90:
                    key = 118;
                    break;
                case 91:
                    key = 125;
                    break;
                case 92:
                    key = 73;
                    break;
                case 93:
                    key = 128;
                    break;
                case 94:
                    key = 158;
                    break;
                case 95:
                    key = 94;
                    break;
                case 96:
                    key = 138;
                    break;
                case 97:
                    key = 44;
                    break;
                case 98:
                    key = 192;
                    break;
                case 99:
                    key = 102;
                    break;
                case 100:
                    key = 174;
                    break;
                case 101:
                    key = 149;
                    break;
                case 102:
                    key = 60;
                    break;
                case 103:
                    key = 101;
                    break;
                case 104:
                    key = 180;
                    break;
                case 105:
                    key = 167;
                    break;
                case 106:
                    key = 86;
                    break;
                case 107:
                    key = 204;
                    break;
                case 108:
                    key = 98;
                    break;
                case 109:
                    key = 21;
                    break;
                case 110:
                    key = 65;
                    break;
                case 111:
                    key = 35;
                    break;
                case 112:
                    key = 242;
                    break;
                case 113:
                    key = 235;
                    break;
                case 114:
                    key = 63;
                    break;
                case 115:
                    key = 39;
                    break;
                case 116:
                    key = 186;
                    break;
                case 117:
                    key = 68;
                    break;
                case 118:
                    key = 189;
                    break;
                case 119:
                    key = 225;
                    break;
                case 120:
                    key = 8;
                    break;
                case 121:
                    key = 199;
                    break;
                case 122:
                    key = 57;
                    break;
                case 123:
                    key = 75;
                    break;
                case 124:
                    key = 85;
                    break;
                case 125:
                    key = 233;
                    break;
                case 126:
                    key = 122;
                    break;
                case 127:
                    key = 140;
                    break;
                case 128:
                    key = 77;
                    break;
                case 129:
                    key = 59;
                    break;
                case 130:
                    key = 252;
                    break;
                case 131:
                    key = 61;
                    break;
                case 132:
                    key = 194;
                    break;
                case 133:
                    key = 7;
                    break;
                case 134:
                    key = 135;
                    break;
                case 135:
                    key = 110;
                    break;
                case 136:
                    key = 76;
                    break;
                case 137:
                    key = 51;
                    break;
                case 138:
                    key = 181;
                    break;
                case 139:
                    key = 210;
                    break;
                case 140:
                    key = 62;
                    break;
                case 141:
                    key = 88;
                    break;
                case 142:
                    key = 43;
                    break;
                case 143:
                    key = 74;
                    break;
                case 144:
                    key = 212;
                    break;
                case 145:
                    key = 196;
                    break;
                case 146:
                    key = 145;
                    break;
                case 147:
                    key = 200;
                    break;
                case 148:
                    key = 78;
                    break;
                case 149:
                    key = 148;
                    break;
                case 150:
                    key = 207;
                    break;
                case 151:
                    key = 195;
                    break;
                case 152:
                    key = 191;
                    break;
                case 153:
                    key = 164;
                    break;
                case 154:
                    key = 24;
                    break;
                case 155:
                    key = 184;
                    break;
                case 156:
                    key = 14;
                    break;
                case 157:
                    key = 127;
                    break;
                case 158:
                    key = 87;
                    break;
                case 159:
                    key = 46;
                    break;
                case 160:
                    key = 206;
                    break;
                case 161:
                    key = 136;
                    break;
                case 162:
                    key = 4;
                    break;
                case 163:
                    key = 217;
                    break;
                case 164:
                    key = 38;
                    break;
                case 165:
                    key = 81;
                    break;
                case 166:
                    key = 203;
                    break;
                case 167:
                    key = 197;
                    break;
                case 168:
                    key = 45;
                    break;
                case 169:
                    key = 105;
                    break;
                case 170:
                    key = 224;
                    break;
                case 171:
                    key = 240;
                    break;
                case 172:
                    key = 108;
                    break;
                case 173:
                    key = 187;
                    break;
                case 174:
                    key = 55;
                    break;
                case 175:
                    key = 160;
                    break;
                case 176:
                    key = 16;
                    break;
                case 177:
                    key = 53;
                    break;
                case 178:
                    key = 193;
                    break;
                case 179:
                    key = 251;
                    break;
                case 180:
                    key = 13;
                    break;
                case 181:
                    key = 141;
                    break;
                case 182:
                    key = 83;
                    break;
                case 183:
                    key = 71;
                    break;
                case 184:
                    key = 219;
                    break;
                case 185:
                    key = 91;
                    break;
                case 186:
                    key = 176;
                    break;
                case 187:
                    key = 211;
                    break;
                case 188:
                    key = 66;
                    break;
                case 189:
                    key = 157;
                    break;
                case 190:
                    key = 9;
                    break;
                case 191:
                    key = 90;
                    break;
                case 192:
                    key = 117;
                    break;
                case 193:
                    key = 79;
                    break;
                case 194:
                    key = 109;
                    break;
                case 195:
                    key = 36;
                    break;
                case 196:
                    key = 220;
                    break;
                case 197:
                    key = 155;
                    break;
                case 198:
                    key = 222;
                    break;
                case 199:
                    key = 80;
                    break;
                case 200:
                    key = 93;
                    break;
                case 201:
                    key = 245;
                    break;
                case 202:
                    key = 96;
                    break;
                case 203:
                    key = 64;
                    break;
                case 204:
                    key = 126;
                    break;
                case 205:
                    key = 134;
                    break;
                case 206:
                    key = 230;
                    break;
                case 207:
                    key = 178;
                    break;
                case 208:
                    key = 120;
                    break;
                case 209:
                    key = 165;
                    break;
                case 210:
                    key = 107;
                    break;
                case 211:
                    key = 92;
                    break;
                case 212:
                    key = 238;
                    break;
                case 213:
                    key = 177;
                    break;
                case 214:
                    key = 255;
                    break;
                case 215:
                    key = 139;
                    break;
                case 216:
                    key = 188;
                    break;
                case 217:
                    key = 144;
                    break;
                case 218:
                    key = 243;
                    break;
                case 219:
                    key = 143;
                    break;
                case 220:
                    key = 37;
                    break;
                case 221:
                    key = 115;
                    break;
                case 222:
                    key = 82;
                    break;
                case 223:
                    key = 17;
                    break;
                case 224:
                    key = 142;
                    break;
                case 225:
                    key = 208;
                    break;
                case 226:
                    key = 54;
                    break;
                case 227:
                    key = 72;
                    break;
                case 228:
                    key = 34;
                    break;
                case 229:
                    key = 202;
                    break;
                case 230:
                    key = 58;
                    break;
                case 231:
                    key = 112;
                    break;
                case 232:
                    key = 19;
                    break;
                case 233:
                    key = 33;
                    break;
                case 234:
                    key = 18;
                    break;
                case 235:
                    key = 97;
                    break;
                case 236:
                    key = 236;
                    break;
                case 237:
                    key = 89;
                    break;
                case 238:
                    key = 168;
                    break;
                case 239:
                    key = 239;
                    break;
                case 240:
                    key = 172;
                    break;
                case 241:
                    key = 100;
                    break;
                case 242:
                    key = 25;
                    break;
                case 243:
                    key = 169;
                    break;
                case 244:
                    key = 137;
                    break;
                case 245:
                    key = 56;
                    break;
                case 246:
                    key = 121;
                    break;
                case 247:
                    key = 249;
                    break;
                case 248:
                    key = 6;
                    break;
                case 249:
                    key = 30;
                    break;
                case 250:
                    key = 246;
                    break;
                case 251:
                    key = 214;
                    break;
                case 252:
                    key = 130;
                    break;
                case 253:
                    key = 247;
                    break;
                case 254:
                    key = 104;
                    break;
                default:
                    key = 0;
                    break;
            }
            // The even key is the seed's low byte minus the table key, wrapped into 0..255: a low
            // byte 0x34 with key 0x40 gives 0x34 - 0x40 + 256 = 244.
            int evenKey = (seed & 0xff) - key;
            if (evenKey < 0) {
                evenKey += 256;
            }
            // The odd key uses the seed's second byte (bits 8 to 15) the same way, so a seed of
            // 0x1234 starts from 0x12.
            int oddKey = ((seed & 0xffff) >>> 8) - key;
            if (oddKey < 0) {
                oddKey += 256;
            }
            // even and odd positions use separate keys, each updated from the decoded char
            for (int i = 0; i < data.length; i++) {
                // After each character the key is rotated right by 3 within 8 bits and XORed with
                // the character just produced, so every output depends on all earlier ones at the
                // same parity; a key of 1 rotates to 32 before that XOR.
                if (i % 2 == 0) {
                    data[i] = (char) (data[i] ^ evenKey);
                    evenKey = ((evenKey >>> 3 | evenKey << 5) ^ data[i]) & 0xff;
                }
                else {
                    data[i] = (char) (data[i] ^ oddKey);
                    oddKey = ((oddKey >>> 3 | oddKey << 5) ^ data[i]) & 0xff;
                }
            }
            // Stored interned, so every later call for this index returns the same String
            // instance.
            decodedStrings[index] = new String(data).intern();
        }
        return decodedStrings[index];
    }
}

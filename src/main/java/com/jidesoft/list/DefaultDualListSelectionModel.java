/*
 * Keeps a selection of integer indices over a wrapped DualListModel, plus a separate list of
 * frozen indices, and tells registered ListSelectionListeners when the selection changes. Each
 * mutator edits selectedIndices, widens the pending bounds minChangedIndex/maxChangedIndex, and
 * fires an event at once with the current adjusting flag. When setValueIsAdjusting flips the flag,
 * the pending bounds are fired as one event and reset. Size and element lookups go through to the
 * wrapped model, while data and property listener registration throws
 * UnsupportedOperationException. Exception messages come from a table filled by the static
 * initializer and decoded lazily by decodeString.
 */
package com.jidesoft.list;

import java.beans.PropertyChangeListener;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;

import javax.swing.ListSelectionModel;
import javax.swing.event.EventListenerList;
import javax.swing.event.ListDataListener;
import javax.swing.event.ListSelectionEvent;
import javax.swing.event.ListSelectionListener;

/**
 * Implements DualListModel by forwarding getSize and getElementAt to the wrapped model; the
 * selection and freeze state are held here, not in that model.
 */
class DefaultDualListSelectionModel implements DualListModel {

    /**
     * Supplies the size and elements, and is the source object of every ListSelectionEvent built
     * in fireValueChanged.
     */
    protected DualListModel model;

    /**
     * Only <code>ListSelectionListener</code>s will be notified of
     * changes.
     */
    protected EventListenerList listenerList = new EventListenerList();

    /**
     * Selected indices.
     */
    protected List<Integer> selectedIndices = new ArrayList<Integer>();

    /**
     * Frozen indices in insertion order, kept apart from selectedIndices; addFreezeIndex checks
     * isFreezeIndex first, so an index appears here at most once.
     */
    protected List<Integer> freezeIndices = new ArrayList<Integer>();

    /**
     * Selection mode
     */
    protected int selectionMode = ListSelectionModel.SINGLE_SELECTION;

    /**
     * Low bound of changes.
     */
    private int minChangedIndex = Integer.MAX_VALUE;

    /**
     * High bound of changes.
     */
    private int maxChangedIndex = -1;

    /**
     * If true changes are accumulating.
     */
    protected boolean valueIsAdjusting = false;

    /**
     * The model is stored as given, without a null check; the selection starts empty and the mode
     * starts as SINGLE_SELECTION.
     */
    public DefaultDualListSelectionModel(DualListModel model) {
        this.model = model;
    }

    /**
     * The arguments may come in either order; the selection mode is not consulted here, and the
     * event covers only the added range while the pending bounds keep growing across calls.
     */
    public void addSelectionInterval(int index0, int index1) {
        if (index1 < index0) {
            int tmp = index0;
            index0 = index1;
            index1 = tmp;
        }
        // Missing indices are appended in ascending order after the existing entries, so the list
        // has no duplicates but need not be sorted: with [5] selected, adding 3..2 swaps to 2..3
        // and gives [5, 2, 3].
        for (int i = index0; i <= index1; i++) {
            if (!selectedIndices.contains(i)) {
                selectedIndices.add(i);
            }
        }
        // Widens the pending range; from the reset state (MAX_VALUE, -1), a call with 4 and 2
        // leaves min 2 and max 4 until fireAccumulatedChange reports and resets them.
        minChangedIndex = Collections.min(Arrays.asList(index0, index1, minChangedIndex));
        maxChangedIndex = Collections.max(Arrays.asList(index0, index1, maxChangedIndex));
        fireValueChanged(index0, index1);
    }

    /**
     * After ordering the ends, the range goes to removeIndexRange, and the pending bounds and
     * event are handled exactly as in addSelectionInterval.
     */
    public void removeSelectionInterval(int index0, int index1) {
        if (index1 < index0) {
            int tmp = index0;
            index0 = index1;
            index1 = tmp;
        }
        removeIndexRange(index0, index1);
        minChangedIndex = Collections.min(Arrays.asList(index0, index1, minChangedIndex));
        maxChangedIndex = Collections.max(Arrays.asList(index0, index1, maxChangedIndex));
        fireValueChanged(index0, index1);
    }

    /**
     * Rebuilds the list without the entries at list positions lower..upper inclusive; for example
     * [7, 8, 9, 10] with lower 1 and upper 2 becomes [7, 10]. subList throws
     * IndexOutOfBoundsException when lower or upper+1 exceeds the list size.
     */
    private void removeIndexRange(int lower, int upper) {
        List head = selectedIndices.subList(0, lower);
        List tail = selectedIndices.subList(upper + 1, selectedIndices.size());

        // head and tail are views of the old list and stay readable because that list is never
        // modified; only the field is pointed at a fresh list holding both parts.
        selectedIndices = new ArrayList();
        selectedIndices.addAll(head);
        selectedIndices.addAll(tail);
    }

    /**
     * Treats from..to as positions in selectedIndices, cuts that block out and reinserts it at the
     * adjusted domain, or one past it when insertBefore is false. Example: [a, b, c, d, e], from
     * 1, to 2, domain 4, insertBefore false: [b, c] is cut, leaving [a, d, e]; domain becomes 2;
     * insertion at 3 gives [a, d, e, b, c]; the event covers 1..4.
     */
    public void moveSelection(int from, int to, int domain, boolean insertBefore) {
        if (to < from) {
            int tmp = to;
            to = from;
            from = tmp;
        }
        // nothing to move when the target lies inside the moved range
        if (from <= domain && domain <= to) {
            return;
        }
        // The block is copied into its own list before removeIndexRange replaces selectedIndices,
        // so it can be inserted into the new list.
        List movedIndices = new ArrayList(selectedIndices.subList(from, to + 1));
        removeIndexRange(from, to);

        // Cutting the block shifts every later position down by the block length (to - from + 1),
        // so a target behind the block is moved down by the same amount.
        if (to < domain) {
            domain -= to - from + 1;
        }
        int newLowest = domain;

        // An offset of 0 puts the block at position domain, and 1 puts it just after the element
        // at domain.
        int offset = insertBefore ? 0 : 1;
        selectedIndices.addAll(newLowest + offset, movedIndices);

        int beginChange;
        int endChange;
        // The reported range runs from the lower of the old block start and the target to the
        // upper end of the affected region. It uses domain after the adjustment above, so in the
        // example from 1 and domain 2 give 1..(2 + 2).
        if (domain < from) {
            beginChange = domain;
            endChange = to;
        } else {
            assert (from <= domain);
            beginChange = from;
            endChange = domain + (to - from + 1);
        }
        minChangedIndex = Math.min(minChangedIndex, beginChange);
        maxChangedIndex = Math.max(maxChangedIndex, endChange);
        fireValueChanged(beginChange, endChange);
    }

    /**
     * The bounds are overwritten, not widened, with 0..oldSize-1. For an empty selection that is
     * 0..-1: an event still fires, and a later fireAccumulatedChange sees max -1 and fires
     * nothing.
     */
    public void clearSelection() {
        minChangedIndex = 0;
        maxChangedIndex = selectedIndices.size() - 1;
        selectedIndices.clear();
        fireValueChanged(minChangedIndex, maxChangedIndex);
    }

    public boolean isSelectionEmpty() {
        return selectedIndices.isEmpty();
    }

    /**
     * Adds each index from 0 to getSize()-1. Outside MULTIPLE_INTERVAL_SELECTION, indices already
     * present are skipped. The pending bounds are overwritten with 0..size-1, and a size of 0
     * fires 0..-1.
     */
    public void selectAll() {
        int size = getSize();
        for (int i = 0; i < size; i++) {
            if (selectionMode != ListSelectionModel.MULTIPLE_INTERVAL_SELECTION) {
                if (!selectedIndices.contains(i)) {
                    selectedIndices.add(i);
                }
            }
            else {
                selectedIndices.add(i);
            }
        }
        minChangedIndex = 0;
        maxChangedIndex = size - 1;
        fireValueChanged(minChangedIndex, maxChangedIndex);
    }

    /**
     * Acts only on a real change of the flag. The pending range, which every mutator widens
     * whether or not adjusting is on, is fired once with the new flag value and then reset.
     * Setting the flag back to false after a batch of changes therefore yields one closing event
     * with isAdjusting false.
     */
    public void setValueIsAdjusting(boolean valueIsAdjusting) {
        if (valueIsAdjusting != this.valueIsAdjusting) {
            this.valueIsAdjusting = valueIsAdjusting;
            fireAccumulatedChange(valueIsAdjusting);
        }
    }

    public boolean getValueIsAdjusting() {
        return this.valueIsAdjusting;
    }

    /**
     * Only the three ListSelectionModel constants are accepted; anything else throws
     * IllegalArgumentException with a message from the decoded table. Within this code the mode is
     * read only by selectAll.
     */
    public void setSelectionMode(int mode) {
        switch (mode) {
            case ListSelectionModel.SINGLE_SELECTION:
            case ListSelectionModel.SINGLE_INTERVAL_SELECTION:
            case ListSelectionModel.MULTIPLE_INTERVAL_SELECTION:
                this.selectionMode = mode;
                break;
            default:
                throw new IllegalArgumentException(decodeString(22015, 30108));
        }
    }

    public int getSelectionMode() {
        return this.selectionMode;
    }

    /**
     * Indices outside 0..getSize()-1 are ignored without an error, and an index already frozen is
     * not added again.
     */
    public void addFreezeIndex(int index) {
        if (index < 0) {
            return;
        }
        else if (index >= getSize()) {
            return;
        }
        
        if (!isFreezeIndex(index)) {
            freezeIndices.add(index);
        }
    }

    /**
     * The comparison unboxes the stored Integer, so it matches by value. remove(i) with an int
     * removes by list position, which is the loop position of the match; only the first match is
     * removed.
     */
    public void removeFreezeIndex(int index) {
        for (int i = 0; i < freezeIndices.size(); i++) {
            Integer freezeIndex = freezeIndices.get(i);
            if (freezeIndex == index) {
                freezeIndices.remove(i);
                return;
            }
        }
    }

    /**
     * Unboxes the frozen indices into a new int array in insertion order; changing the array does
     * not affect this model.
     */
    public int[] getFrozenIndices() {
        Integer[] indices = freezeIndices.toArray(new Integer[freezeIndices.size()]);
        int[] result = new int[freezeIndices.size()];
        for (int i = 0; i < indices.length; i++) {
            result[i] = indices[i];
        }
        return result;
    }

    /**
     * A linear scan comparing unboxed values; an empty list gives false.
     */
    public boolean isFreezeIndex(int index) {
        boolean freezeSelection = false;
        for (Integer freezeIndex : freezeIndices) {
            if (freezeIndex == index) {
                freezeSelection = true;
                break;
            }
        }
        return freezeSelection;
    }

    public void addListSelectionListener(ListSelectionListener listener) {
        listenerList.add(ListSelectionListener.class, listener);
    }

    public void removeListSelectionListener(ListSelectionListener listener) {
        listenerList.remove(ListSelectionListener.class, listener);
    }

    public ListSelectionListener[] getListSelectionListeners() {
        return listenerList.getListeners(ListSelectionListener.class);
    }

    /**
     * When nothing is pending (max is -1), this returns without firing. The bounds are reset
     * before listeners run, so a listener that changes the selection starts a fresh pending range.
     */
    protected void fireAccumulatedChange(boolean isAdjusting) {
        if (maxChangedIndex == -1) {
            return;
        }
        int lowerBound = minChangedIndex;
        int upperBound = this.maxChangedIndex;
        this.minChangedIndex = Integer.MAX_VALUE;
        this.maxChangedIndex = -1;

        fireValueChanged(lowerBound, upperBound, isAdjusting);
    }

    /**
     * Fires with whatever getValueIsAdjusting returns at the time of the call.
     */
    protected void fireValueChanged(int lowerBound, int upperBound) {
        fireValueChanged(lowerBound, upperBound, getValueIsAdjusting());
    }

    /**
     * The listener array holds class/listener pairs, so the walk steps by two from the end and
     * later-added listeners hear first. One event is created lazily and shared, and none is built
     * when no ListSelectionListener is registered.
     */
    protected void fireValueChanged(int lowerBound, int upperBound, boolean isAdjusting) {
        Object[] listeners = listenerList.getListenerList();
        ListSelectionEvent event = null;

        for (int i = listeners.length - 2; i >= 0; i -= 2) {
            if (listeners[i] != ListSelectionListener.class) {
                continue;
            }
            if (event == null) {
                event = new ListSelectionEvent(model, lowerBound, upperBound, isAdjusting);
            }

            ((ListSelectionListener) listeners[i + 1]).valueChanged(event);
        }

    }

    /**
     * A linear contains on boxed Integers; the value must equal a stored index exactly.
     */
    public boolean isSelectedIndex(int index) {
        return selectedIndices.contains(index);
    }

    /**
     * Copies the stored indices as they are, in stored order, and does not drop indices outside
     * the current model size.
     */
    public int[] internalGetSelectedIndices() {
        int[] sel = new int[selectedIndices.size()];
        for (int i = 0; i < sel.length; i++) {
            sel[i] = selectedIndices.get(i);
        }
        return sel;
    }

    /**
     * Returns only the stored indices inside 0..getSize()-1 and, as a side effect, drops the
     * others from the selection without firing an event. Example: size 3 and a selection of [1, 5,
     * 2] return [1, 2] and leave [1, 2] stored. The loop walks an array snapshot, so removals do
     * not disturb it.
     */
    public int[] getSelectedIndices() {
        Integer[] arrayOfIntegers = selectedIndices.toArray(new Integer[selectedIndices.size()]);
        int[] result = new int[selectedIndices.size()];
        int count = 0;
        for (int i : arrayOfIntegers) {
            if (i >= 0 && i < getSize()) {
                result[count++] = i;
            }
            else {
                // remove by value, not by position
                selectedIndices.remove(Integer.valueOf(i));
            }
        }
        // count never exceeds the array length, so copyIntRange just trims the unused zero tail.
        return copyIntRange(result, 0, count);
    }

    /**
     * Returns elements from..to-1 as a new array, throwing IllegalArgumentException when to <
     * from; when to runs past the end of the array, the extra slots stay zero.
     */
    private static int[] copyIntRange(int[] original, int from, int to) {
        int newLength = to - from;
        if (newLength < 0)
            throw new IllegalArgumentException(from + decodeString(22013, 20484) +
                    to);
        int[] copy = new int[newLength];
        System.arraycopy(original, from, copy, 0,
                Math.min(original.length - from, newLength));
        return copy;
    }

    /**
     * Delegates to the wrapped model, so every bounds check here follows that model's current
     * size.
     */
    public int getSize() {
        return model.getSize();
    }

    public Object getElementAt(int i) {
        return model.getElementAt(i);
    }

    /**
     * Always throws; data listeners must be registered on the wrapped model, not on this selection
     * wrapper.
     */
    public void addListDataListener(ListDataListener listener) {
        throw new UnsupportedOperationException(decodeString(22012, -4577));
    }

    public void removeListDataListener(ListDataListener listener) {
        throw new UnsupportedOperationException(decodeString(22014, -12643));
    }

    /**
     * Property listener registration also always throws, with the same message slot used by
     * removeListDataListener.
     */
    public void addPropertyChangeListener(PropertyChangeListener listener) {
        throw new UnsupportedOperationException(decodeString(22014, -12643));
    }

    public void removePropertyChangeListener(PropertyChangeListener listener) {
        throw new UnsupportedOperationException(decodeString(22014, -12643));
    }

    /**
     * Filled by the static initializer; each slot holds one message in encoded form.
     */
    private static final String[] encodedStrings = new String[4];
    /**
     * A lazy cache parallel to encodedStrings: a slot stays null until decodeString first decodes
     * it.
     */
    private static final String[] decodedStrings = new String[encodedStrings.length];

    /**
     * Decodes the message stored under the given id, caching the result.
     */
    private static String decodeString(int id, int key) {
        // Maps the id to a slot by XOR with a fixed constant and a 16-bit mask; an id that maps
        // outside the four slots throws ArrayIndexOutOfBoundsException.
        int index = (id ^ 0x55FF) & 0xFFFF;
        // Each slot is decoded at most once; later calls return the cached interned string.
        if (DefaultDualListSelectionModel.decodedStrings[index] == null) {
            char[] c = DefaultDualListSelectionModel.encodedStrings[index].toCharArray();
            int seed;
            // The low byte of the first stored char selects a seed from a fixed table of 256
            // entries.
            switch (c[0] & 0xFF) {
                case 0: seed = (126); break; case 1: seed = (193); break;
                case 2: seed = (165); break; case 3: seed = (41); break;
                case 4: seed = (27); break; case 5: seed = (23); break;
                case 6: seed = (244); break; case 7: seed = (122); break;
                case 8: seed = (197); break; case 9: seed = (201); break;
                case 10: seed = (190); break; case 11: seed = (120); break;
                case 12: seed = (15); break; case 13: seed = (55); break;
                case 14: seed = (81); break; case 15: seed = (52); break;
                case 16: seed = (220); break; case 17: seed = (111); break;
                case 18: seed = (162); break; case 19: seed = (248); break;
                case 20: seed = (184); break; case 21: seed = (247); break;
                case 22: seed = (97); break; case 23: seed = (112); break;
                case 24: seed = (164); break; case 25: seed = (26); break;
                case 26: seed = (53); break; case 27: seed = (99); break;
                case 28: seed = (13); break; case 29: seed = (21); break;
                case 30: seed = (187); break; case 31: seed = (100); break;
                case 32: seed = (7); break; case 33: seed = (3); break;
                case 34: seed = (250); break; case 35: seed = (209); break;
                case 36: seed = (51); break; case 37: seed = (68); break;
                case 38: seed = (125); break; case 39: seed = (45); break;
                case 40: seed = (194); break; case 41: seed = (210); break;
                case 42: seed = (67); break; case 43: seed = (83); break;
                case 44: seed = (37); break; case 45: seed = (19); break;
                case 46: seed = (106); break; case 47: seed = (205); break;
                case 48: seed = (8); break; case 49: seed = (82); break;
                case 50: seed = (38); break; case 51: seed = (156); break;
                case 52: seed = (95); break; case 53: seed = (57); break;
                case 54: seed = (216); break; case 55: seed = (28); break;
                case 56: seed = (208); break; case 57: seed = (54); break;
                case 58: seed = (196); break; case 59: seed = (191); break;
                case 60: seed = (228); break; case 61: seed = (0); break;
                case 62: seed = (10); break; case 63: seed = (78); break;
                case 64: seed = (144); break; case 65: seed = (239); break;
                case 66: seed = (214); break; case 67: seed = (242); break;
                case 68: seed = (39); break; case 69: seed = (140); break;
                case 70: seed = (77); break; case 71: seed = (117); break;
                case 72: seed = (56); break; case 73: seed = (69); break;
                case 74: seed = (134); break; case 75: seed = (226); break;
                case 76: seed = (9); break; case 77: seed = (79); break;
                case 78: seed = (73); break; case 79: seed = (233); break;
                case 80: seed = (71); break; case 81: seed = (235); break;
                case 82: seed = (173); break; case 83: seed = (30); break;
                case 84: seed = (63); break; case 85: seed = (93); break;
                case 86: seed = (132); break; case 87: seed = (147); break;
                case 88: seed = (115); break; case 89: seed = (91); break;
                case 90: seed = (90); break; case 91: seed = (219); break;
                case 92: seed = (20); break; case 93: seed = (138); break;
                case 94: seed = (158); break; case 95: seed = (183); break;
                case 96: seed = (141); break; case 97: seed = (146); break;
                case 98: seed = (150); break; case 99: seed = (153); break;
                case 100: seed = (130); break; case 101: seed = (238); break;
                case 102: seed = (36); break; case 103: seed = (131); break;
                case 104: seed = (42); break; case 105: seed = (60); break;
                case 106: seed = (170); break; case 107: seed = (59); break;
                case 108: seed = (192); break; case 109: seed = (14); break;
                case 110: seed = (223); break; case 111: seed = (109); break;
                case 112: seed = (103); break; case 113: seed = (12); break;
                case 114: seed = (108); break; case 115: seed = (245); break;
                case 116: seed = (35); break; case 117: seed = (230); break;
                case 118: seed = (11); break; case 119: seed = (218); break;
                case 120: seed = (24); break; case 121: seed = (166); break;
                case 122: seed = (211); break; case 123: seed = (188); break;
                case 124: seed = (202); break; case 125: seed = (110); break;
                case 126: seed = (236); break; case 127: seed = (29); break;
                case 128: seed = (65); break; case 129: seed = (80); break;
                case 130: seed = (86); break; case 131: seed = (178); break;
                case 132: seed = (225); break; case 133: seed = (215); break;
                case 134: seed = (174); break; case 135: seed = (58); break;
                case 136: seed = (227); break; case 137: seed = (133); break;
                case 138: seed = (152); break; case 139: seed = (66); break;
                case 140: seed = (70); break; case 141: seed = (151); break;
                case 142: seed = (229); break; case 143: seed = (251); break;
                case 144: seed = (231); break; case 145: seed = (180); break;
                case 146: seed = (198); break; case 147: seed = (135); break;
                case 148: seed = (159); break; case 149: seed = (234); break;
                case 150: seed = (157); break; case 151: seed = (169); break;
                case 152: seed = (217); break; case 153: seed = (87); break;
                case 154: seed = (137); break; case 155: seed = (161); break;
                case 156: seed = (145); break; case 157: seed = (94); break;
                case 158: seed = (254); break; case 159: seed = (221); break;
                case 160: seed = (25); break; case 161: seed = (74); break;
                case 162: seed = (40); break; case 163: seed = (204); break;
                case 164: seed = (105); break; case 165: seed = (89); break;
                case 166: seed = (179); break; case 167: seed = (241); break;
                case 168: seed = (246); break; case 169: seed = (207); break;
                case 170: seed = (84); break; case 171: seed = (249); break;
                case 172: seed = (175); break; case 173: seed = (168); break;
                case 174: seed = (104); break; case 175: seed = (167); break;
                case 176: seed = (116); break; case 177: seed = (118); break;
                case 178: seed = (240); break; case 179: seed = (92); break;
                case 180: seed = (123); break; case 181: seed = (124); break;
                case 182: seed = (49); break; case 183: seed = (31); break;
                case 184: seed = (200); break; case 185: seed = (181); break;
                case 186: seed = (113); break; case 187: seed = (114); break;
                case 188: seed = (243); break; case 189: seed = (155); break;
                case 190: seed = (139); break; case 191: seed = (1); break;
                case 192: seed = (107); break; case 193: seed = (17); break;
                case 194: seed = (186); break; case 195: seed = (64); break;
                case 196: seed = (195); break; case 197: seed = (212); break;
                case 198: seed = (6); break; case 199: seed = (185); break;
                case 200: seed = (72); break; case 201: seed = (62); break;
                case 202: seed = (43); break; case 203: seed = (172); break;
                case 204: seed = (46); break; case 205: seed = (206); break;
                case 206: seed = (98); break; case 207: seed = (75); break;
                case 208: seed = (177); break; case 209: seed = (252); break;
                case 210: seed = (22); break; case 211: seed = (232); break;
                case 212: seed = (47); break; case 213: seed = (102); break;
                case 214: seed = (237); break; case 215: seed = (44); break;
                case 216: seed = (129); break; case 217: seed = (199); break;
                case 218: seed = (253); break; case 219: seed = (142); break;
                case 220: seed = (61); break; case 221: seed = (50); break;
                case 222: seed = (96); break; case 223: seed = (203); break;
                case 224: seed = (154); break; case 225: seed = (189); break;
                case 226: seed = (163); break; case 227: seed = (128); break;
                case 228: seed = (32); break; case 229: seed = (143); break;
                case 230: seed = (119); break; case 231: seed = (18); break;
                case 232: seed = (121); break; case 233: seed = (171); break;
                case 234: seed = (85); break; case 235: seed = (16); break;
                case 236: seed = (136); break; case 237: seed = (224); break;
                case 238: seed = (160); break; case 239: seed = (213); break;
                case 240: seed = (34); break; case 241: seed = (33); break;
                case 242: seed = (76); break; case 243: seed = (4); break;
                case 244: seed = (127); break; case 245: seed = (48); break;
                case 246: seed = (101); break; case 247: seed = (149); break;
                case 248: seed = (255); break; case 249: seed = (222); break;
                case 250: seed = (148); break; case 251: seed = (88); break;
                case 252: seed = (182); break; case 253: seed = (5); break;
                case 254: seed = (176); break;
                default: seed = (2);
            }
            // The low and high bytes of key are each reduced by the seed, wrapping modulo 256, to
            // give two independent running keys.
            int low = (key & 0xFF) - seed;
            if (low < 0) low += 256;
            int high = ((key & 0xFFFF) >>> 8) - seed;
            if (high < 0) high += 256;
            // Even positions use the low key and odd positions the high key. After each XOR, that
            // key is rotated right by 3 within 8 bits and mixed with the char just produced, so
            // every output char depends on all earlier chars of the same parity.
            for (int pos = 0; pos < c.length; pos++) {
                if (pos % 2 == 0) {
                    c[pos] ^= low;
                    low = ((low >>> 3 | low << 5) ^ c[pos]) & 0xFF;
                }
                else {
                    c[pos] ^= high;
                    high = ((high >>> 3 | high << 5) ^ c[pos]) & 0xFF;
                }
            }
            // Interned so repeated requests for a slot share one String instance.
            DefaultDualListSelectionModel.decodedStrings[index] = new String(c).intern();
        }
        return DefaultDualListSelectionModel.decodedStrings[index];
    }

    // Unpacks the encoded message table from two length-prefixed blocks.
    static {
        // encodedIndex advances once per chunk and is the slot in encodedStrings that each chunk
        // fills.
        int encodedIndex = 0;
        boolean secondBlock = false;
        String packed = "";
        int packedLength = packed.length();
        // The first chunk length and block key are given here; every later length is read from the
        // char that follows the previous chunk.
        int chunkLength = 21;
        int blockKey = 25;
        int offset = -1;
        while (true) {
            // offset starts at -1 so the first chunk begins at 0; after a chunk, offset points at
            // its length char, and this increment steps past it.
            offset++;
            char[] chars = packed.substring(offset, offset + chunkLength).toCharArray();
            int pos = 0;
            do {
                int mask;
                // The mask cycles with period 7 over chunk positions and is combined with blockKey
                // before each char is XORed.
                switch (pos % 7) {
                    case 0: mask = 57; break;
                    case 1: mask = 38; break;
                    case 2: mask = 101; break;
                    case 3: mask = 101; break;
                    case 4: mask = 53; break;
                    case 5: mask = 25; break;
                    default: mask = 13;
                }
                chars[pos] = (char) (chars[pos] ^ (blockKey ^ mask));
                pos++;
            } while (pos < chars.length);

            encodedStrings[encodedIndex++] = new String(chars).intern();

            // Moves offset onto the char holding the next chunk length, if the block still has
            // one.
            if ((offset += chunkLength) < packedLength) {
                chunkLength = packed.charAt(offset);
            }
            else if (!secondBlock) {
                secondBlock = true;
                packed = "";
                packedLength = packed.length();
                chunkLength = 3;
                blockKey = 42;
                offset = -1;
            }
            else {
                // Both blocks are done, so the table is complete.
                break;
            }
        }
    }
}

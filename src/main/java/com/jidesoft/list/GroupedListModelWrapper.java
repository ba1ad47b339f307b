/*
 * Presents a GroupableListModel as one flat list in which each group gets a header row followed by
 * the rows of its elements. rebuildIndexes sorts the source indices into buckets by group and
 * builds a row-to-source-index array, using -1 for header rows, that it hands to a
 * DefaultListModelWrapper delegate. It also records in groupRowMap which group each header row
 * shows. Size, element lookups and index conversions go through the delegate, while header rows
 * are answered from groupRowMap. An inner handler listens to the source model, rebuilds everything
 * on each change and then re-fires the event in row terms.
 */
package com.jidesoft.list;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import javax.swing.ListModel;
import javax.swing.event.ListDataEvent;
import javax.swing.event.ListDataListener;

/**
 * Wraps a GroupableListModel and presents it as an AbstractGroupListModel.
 */
class GroupedListModelWrapper extends AbstractGroupListModel implements ListModelWrapper {
    /**
     * Owns the source model and the row-to-source-index array. Size, element rows and every index
     * conversion are read from it, so it must hold the current mapping before any lookup.
     */
    protected DefaultListModelWrapper delegate;

    /**
     * Rebuilt from scratch on each change. Its keys follow getGroups() first, then any other
     * groups in the order their first element appears. Outside rebuildIndexes nothing reads it,
     * but inside, its size sets how many header slots the index array gets.
     */
    protected Map<Object, List> elementsByGroup; // key is the group (value of the cell), value is the list of elements in that group
    /**
     * Entries are put in ascending row order into a LinkedHashMap, so walking keySet visits header
     * rows from top to bottom. getGroupRowIndex, getNextGroupRowIndex and getGroupCellIndices
     * depend on that order.
     */
    protected Map<Integer, Object> groupRowMap; // key is the row index, value is the group

    /**
     * A single instance serves as both the group listener and the data listener. setActualModel
     * removes this same object from the old model, so it must not be replaced.
     */
    private GroupedListModelWrapper.ListChangeHandler listener = new GroupedListModelWrapper.ListChangeHandler();

    /**
     * Two parallel slots. decode fills an entry of DECODED_STRINGS from the same position in
     * ENCODED_STRINGS on the first request and returns the cached string after that.
     */
    private static final String[] ENCODED_STRINGS;
    private static final String[] DECODED_STRINGS;

    static {
        String[] strings = new String[2];
        int count = 0;
        String packed = "";
        int packedLength = packed.length();
        int partLength = 'G';
        int pos = -1;
        while (true) {
            pos++;
            char[] chars = packed.substring(pos, pos + partLength).toCharArray();
            int j = 0;
            do {
                int key;
                switch (j % 7) {
                    case 0: key = 20; break;
                    case 1: key = 2; break;
                    case 2: key = 44; break;
                    case 3: key = 27; break;
                    case 4: key = 78; break;
                    case 5: key = 72; break;
                    default: key = 49; break;
                }
                chars[j] = (char) (chars[j] ^ (116 ^ key));
                j++;
            } while (j < chars.length);
            strings[count++] = new String(chars).intern();
            if ((pos += partLength) < packedLength) {
                partLength = packed.charAt(pos);
                continue;
            }
            break;
        }
        ENCODED_STRINGS = strings;
        DECODED_STRINGS = new String[2];
    }

    /**
     * The delegate has to exist before setActualModel runs, because setActualModel reads the
     * current model from it. That call also creates both maps, so they are non-null once the
     * constructor returns.
     */
    public GroupedListModelWrapper(GroupableListModel model) {
        delegate = new DefaultListModelWrapper();
        setActualModel(model);
    }

    @Override
    public void setActualModel(ListModel model) {
        // Detaches the handler from the previous model before the swap. Otherwise the old model
        // would keep triggering rebuilds and events on this wrapper.
        if (delegate.getActualModel() != null) {
            if (getActualModel() instanceof GroupableListModel) {
                ((GroupableListModel) getActualModel()).removeListGroupChangeListener(listener);
            }
            getActualModel().removeListDataListener(listener);
        }

        delegate.setActualModel(model);

        // A null model gets no listeners. A plain ListModel gets only the data listener, since it
        // cannot report group changes.
        if (model != null) {
            if (model instanceof GroupableListModel) {
                ((GroupableListModel) model).addListGroupChangeListener(listener);
            }
            model.addListDataListener(listener);
        }
        // Runs for every model, including null. For a model that is not groupable it only clears
        // the maps and returns.
        rebuildIndexes();
    }

    @Override
    public ListModel getActualModel() {
        return delegate.getActualModel();
    }

    /**
     * Example: source elements a(g1), b(g2), c(g1), with getGroups() returning [g1, g2]. This
     * gives elementsByGroup {g1:[a,c], g2:[b]} and indexesByGroup {g1:[0,2], g2:[1]}. The index
     * array has 3+2=5 slots: [-1,0,2,-1,1]. groupRowMap becomes {0:g1, 3:g2}.
     */
    private void rebuildIndexes() {
        // The map objects are cleared and reused rather than replaced, so the fields keep the same
        // instances across rebuilds.
        if (elementsByGroup == null) {
            elementsByGroup = new LinkedHashMap<Object, List>();
        }
        else {
            elementsByGroup.clear();
        }
        if (groupRowMap == null) {
            groupRowMap = new LinkedHashMap<Integer, Object>();
        }
        else {
            groupRowMap.clear();
        }
        // Without a GroupableListModel the maps stay empty and delegate.setIndexes is not called.
        // No row is then a header row.
        if (!(getActualModel() instanceof GroupableListModel)) {
            return;
        }
        GroupableListModel gListModel = (GroupableListModel) getActualModel();
        // A null result is allowed. Groups then appear only as their elements reveal them, in
        // order of first appearance.
        Object[] groups = gListModel.getGroups(); // all the groups
        Map<Object, List> indexesByGroup = new LinkedHashMap<Object, List>(); // all the indexes in this group

        // put the groups into the maps first so that they keep the order of getGroups()
        if (groups != null) {
            // A group listed by getGroups() but holding no elements keeps its empty lists in both
            // maps. It therefore still gets a header row with nothing under it. A group listed
            // twice keeps the position of its first listing.
            for (Object group : groups) {
                elementsByGroup.put(group, new ArrayList());
                indexesByGroup.put(group, new ArrayList());
            }
        }
        // compute elementsByGroup and indexesByGroup
        for (int i = 0; i < gListModel.getSize(); i++) {
            // A group that getGroups() did not list is added at the end when first seen. Both maps
            // always get the same keys in the same order.
            Object group = gListModel.getGroupAt(i);
            List elementsForGroup = elementsByGroup.get(group);
            if (elementsForGroup == null) {
                elementsForGroup = new ArrayList();
                elementsByGroup.put(group, elementsForGroup);
            }
            elementsForGroup.add(gListModel.getElementAt(i));
            List indexesForGroup = indexesByGroup.get(group);
            if (indexesForGroup == null) {
                indexesForGroup = new ArrayList();
                indexesByGroup.put(group, indexesForGroup);
            }
            indexesForGroup.add(i);
        }

        // We will use the indexes list to create a row to index mapping
        int[] indexes = new int[gListModel.getSize() + elementsByGroup.size()];

        int row = 0;
        // the iteration order decides the order of the rows.
        for (Map.Entry<Object, List> entry : indexesByGroup.entrySet()) {
            groupRowMap.put(row, entry.getKey()); // add row and group
            // -1 marks a header row in the delegate's mapping. The group itself is looked up in
            // groupRowMap instead.
            indexes[row] = -1;
            row++;
            for (Object indexForGroup : entry.getValue()) {
                indexes[row] = (Integer) indexForGroup;
                row++;
            }
        }
        delegate.setIndexes(indexes); // generate the indexmapping with the row to actualIndex
    }

    /**
     * A header row returns the group object itself. Every other row is resolved by the delegate to
     * the source element.
     */
    @Override
    public Object getElementAt(int index) {
        if (isGroupRow(index)) {
            return groupRowMap.get(index);
        }
        return delegate.getElementAt(index);
    }

    @Override
    public int getSize() {
        return delegate.getSize();
    }

    /**
     * Scans header rows in ascending order and keeps the last one at or before row. With headers
     * {0,3}, row 4 gives 3 and row 2 gives 0. It returns -1 when no header precedes row, for
     * example when the maps are empty or row is negative. row is not range-checked here.
     */
    @Override
    public int getGroupRowIndex(int row) {
        if (isGroupRow(row)) {
            return row;
        }
        int index = -1;
        for (int i : groupRowMap.keySet()) {
            if (i > row) {
                break;
            }
            index = i;
        }
        return index;
    }

    /**
     * Returns the first header row strictly after row, or getSize() when row lies in the last
     * group. With headers {0,3} and size 5, row 1 gives 3 and row 4 gives 5. A row outside
     * 0..size-1 throws.
     */
    @Override
    public int getNextGroupRowIndex(int row) {
        int size = getSize();
        int nextRowIndex = size; // no group found
        if (0 <= row && row < size) {
            for (int i : groupRowMap.keySet()) {
                if (i > row) {
                    nextRowIndex = i;
                    break;
                }
            }
            return nextRowIndex;
        }
        else {
            throw new IllegalArgumentException(outOfRangeMessage(row));
        }
    }

    @Override
    public boolean isGroupRow(int row) {
        // The range check runs first, so negative or too-large rows report false without touching
        // the map.
        return 0 <= row && row < getSize()
                && groupRowMap.containsKey(row);
    }

    @Override
    public int[] getGroupCellIndices() {
        // Header rows come out in ascending order, for example [0,3] for the example in
        // rebuildIndexes.
        int[] indices = new int[groupRowMap.size()];
        int count = 0;
        for (int index: groupRowMap.keySet()) {
            indices[count++] = index;
        }
        return indices;
    }

    private String outOfRangeMessage(int row) {
        // Formats the current size and then the requested row into a pattern that decode returns.
        return String.format(decode(-7835, -6381), getSize(), row);
    }

    @Override
    public int getActualIndexAt(int row) {
        // Converts a row to its source index through the delegate. Header rows hold -1 in the
        // mapping.
        return delegate.getActualIndexAt(row);
    }

    @Override
    public int getIndexAt(int actualIndex) {
        // Converts a source index to its row through the delegate. The listener handler uses this
        // to turn source-side events into row ranges.
        return delegate.getIndexAt(actualIndex);
    }

    @Override
    public int[] getIndexes() {
        // Returns the delegate's mapping, including the -1 entries at header rows.
        return delegate.getIndexes();
    }

    @Override
    public void setIndexes(int[] indexes) {
        // Always throws. The mapping is only ever set by rebuildIndexes, from the source model's
        // groups.
        throw new UnsupportedOperationException(decode(-7836, -2903));
    }

    // decodes one of the packed strings on its first use
    private static String decode(int id, int key) {
        // Combines the id with a fixed mask and keeps the low 16 bits, which give the array slot.
        // So every id passed in must land on slot 0 or 1.
        int index = (id ^ 0xffffe165) & 0xffff;
        // The decoding below runs at most once per slot. Later calls with the same id return the
        // cached string.
        if (DECODED_STRINGS[index] == null) {
            char[] chars = ENCODED_STRINGS[index].toCharArray();
            int seed;
            // Picks a byte seed from a fixed 256-entry table, using the low byte of the first
            // stored character.
            switch (chars[0] & 0xff) {
                case 0: seed = 60; break;
                case 1: seed = 140; break;
                case 2: seed = 208; break;
                case 3: seed = 45; break;
                case 4: seed = 235; break;
                case 5: seed = 154; break;
                case 6: seed = 180; break;
                case 7: seed = 13; break;
                case 8: seed = 81; break;
                case 9: seed = 47; break;
                case 10: seed = 123; break;
                case 11: seed = 205; break;
                case 12: seed = 198; break;
                case 13: seed = 226; break;
                case 14: seed = 162; break;
                case 15: seed = 166; break;
                case 16: seed = 9; break;
                case 17: seed = 212; break;
                case 18: seed = 105; break;
                case 19: seed = 90; break;
                case 20: seed = 54; break;
                case 21: seed = 8; break;
                case 22: seed = 75; break;
                case 23: seed = 241; break;
                case 24: seed = 215; break;
                case 25: seed = 181; break;
                case 26: seed = 24; break;
                case 27: seed = 74; break;
                case 28: seed = 44; break;
                case 29: seed = 87; break;
                case 30: seed = 116; break;
                case 31: seed = 232; break;
                case 32: seed = 58; break;
                case 33: seed = 101; break;
                case 34: seed = 31; break;
                case 35: seed = 86; break;
                case 36: seed = 12; break;
                case 37: seed = 43; break;
                case 38: seed = 15; break;
                case 39: seed = 121; break;
                case 40: seed = 183; break;
                case 41: seed = 34; break;
                case 42: seed = 197; break;
                case 43: seed = 170; break;
                case 44: seed = 128; break;
                case 45: seed = 141; break;
                case 46: seed = 156; break;
                case 47: seed = 221; break;
                case 48: seed = 193; break;
                case 49: seed = 251; break;
                case 50: seed = 115; break;
                case 51: seed = 143; break;
                case 52: seed = 243; break;
                case 53: seed = 171; break;
                case 54: seed = 126; break;
                case 55: seed = 28; break;
                case 56: seed = 159; break;
                case 57: seed = 239; break;
                case 58: seed = 49; break;
                case 59: seed = 72; break;
                case 60: seed = 220; break;
                case 61: seed = 18; break;
                case 62: seed = 163; break;
                case 63: seed = 53; break;
                case 64: seed = 6; break;
                case 65: seed = 57; break;
                case 66: seed = 84; break;
                case 67: seed = 186; break;
                case 68: seed = 109; break;
                case 69: seed = 175; break;
                case 70: seed = 238; break;
                case 71: seed = 39; break;
                case 72: seed = 77; break;
                case 73: seed = 50; break;
                case 74: seed = 111; break;
                case 75: seed = 125; break;
                case 76: seed = 97; break;
                case 77: seed = 236; break;
                case 78: seed = 100; break;
                case 79: seed = 95; break;
                case 80: seed = 82; break;
                case 81: seed = 174; break;
                case 82: seed = 1; break;
                case 83: seed = 147; break;
                case 84: seed = 52; break;
                case 85: seed = 21; break;
                case 86: seed = 55; break;
                case 87: seed = 25; break;
                case 88: seed = 64; break;
                case 89: seed = 48; break;
                case 90: seed = 201; break;
                case 91: seed = 242; break;
                case 92: seed = 211; break;
                case 93: seed = 179; break;
                case 94: seed = 182; break;
                case 95: seed = 144; break;
                case 96: seed = 23; break;
                case 97: seed = 122; break;
                case 98: seed = 164; break;
                case 99: seed = 33; break;
                case 100: seed = 46; break;
                case 101: seed = 113; break;
                case 102: seed = 66; break;
                case 103: seed = 237; break;
                case 104: seed = 112; break;
                case 105: seed = 168; break;
                case 106: seed = 196; break;
                case 107: seed = 59; break;
                case 108: seed = 79; break;
                case 109: seed = 173; break;
                case 110: seed = 29; break;
                case 111: seed = 176; break;
                case 112: seed = 108; break;
                case 113: seed = 2; break;
                case 114: seed = 178; break;
                case 115: seed = 136; break;
                case 116: seed = 187; break;
                case 117: seed = 231; break;
                case 118: seed = 244; break;
                case 119: seed = 91; break;
                case 120: seed = 233; break;
                case 121: seed = 92; break;
                case 122: seed = 26; break;
                case 123: seed = 7; break;
                case 124: seed = 247; break;
                case 125: seed = 177; break;
                case 126: seed = 129; break;
                case 127: seed = 167; break;
                case 128: seed = 190; break;
                case 129: seed = 150; break;
                case 130: seed = 30; break;
                case 131: seed = 102; break;
                case 132: seed = 161; break;
                case 133: seed = 160; break;
                case 134: seed = 248; break;
                case 135: seed = 22; break;
                case 136: seed = 5; break;
                case 137: seed = 135; break;
                case 138: seed = 3; break;
                case 139: seed = 99; break;
                case 140: seed = 172; break;
                case 141: seed = 93; break;
                case 142: seed = 253; break;
                case 143: seed = 119; break;
                case 144: seed = 209; break;
                case 145: seed = 117; break;
                case 146: seed = 80; break;
                case 147: seed = 155; break;
                case 148: seed = 16; break;
                case 149: seed = 216; break;
                case 150: seed = 152; break;
                case 151: seed = 138; break;
                case 152: seed = 132; break;
                case 153: seed = 14; break;
                case 154: seed = 134; break;
                case 155: seed = 94; break;
                case 156: seed = 71; break;
                case 157: seed = 254; break;
                case 158: seed = 40; break;
                case 159: seed = 184; break;
                case 160: seed = 192; break;
                case 161: seed = 110; break;
                case 162: seed = 56; break;
                case 163: seed = 137; break;
                case 164: seed = 114; break;
                case 165: seed = 240; break;
                case 166: seed = 210; break;
                case 167: seed = 103; break;
                case 168: seed = 224; break;
                case 169: seed = 228; break;
                case 170: seed = 199; break;
                case 171: seed = 219; break;
                case 172: seed = 96; break;
                case 173: seed = 11; break;
                case 174: seed = 194; break;
                case 175: seed = 157; break;
                case 176: seed = 65; break;
                case 177: seed = 27; break;
                case 178: seed = 169; break;
                case 179: seed = 41; break;
                case 180: seed = 185; break;
                case 181: seed = 151; break;
                case 182: seed = 19; break;
                case 183: seed = 42; break;
                case 184: seed = 124; break;
                case 185: seed = 38; break;
                case 186: seed = 165; break;
                case 187: seed = 127; break;
                case 188: seed = 230; break;
                case 189: seed = 104; break;
                case 190: seed = 61; break;
                case 191: seed = 142; break;
                case 192: seed = 225; break;
                case 193: seed = 222; break;
                case 194: seed = 255; break;
                case 195: seed = 20; break;
                case 196: seed = 195; break;
                case 197: seed = 249; break;
                case 198: seed = 189; break;
                case 199: seed = 76; break;
                case 200: seed = 70; break;
                case 201: seed = 234; break;
                case 202: seed = 217; break;
                case 203: seed = 120; break;
                case 204: seed = 250; break;
                case 205: seed = 213; break;
                case 206: seed = 148; break;
                case 207: seed = 214; break;
                case 208: seed = 118; break;
                case 209: seed = 133; break;
                case 210: seed = 145; break;
                case 211: seed = 158; break;
                case 212: seed = 252; break;
                case 213: seed = 37; break;
                case 214: seed = 10; break;
                case 215: seed = 85; break;
                case 216: seed = 200; break;
                case 217: seed = 246; break;
                case 218: seed = 73; break;
                case 219: seed = 153; break;
                case 220: seed = 0; break;
                case 221: seed = 146; break;
                case 222: seed = 68; break;
                case 223: seed = 78; break;
                case 224: seed = 17; break;
                case 225: seed = 188; break;
                case 226: seed = 107; break;
                case 227: seed = 106; break;
                case 228: seed = 4; break;
                case 229: seed = 32; break;
                case 230: seed = 229; break;
                case 231: seed = 98; break;
                case 232: seed = 191; break;
                case 233: seed = 139; break;
                case 234: seed = 89; break;
                case 235: seed = 206; break;
                case 236: seed = 202; break;
                case 237: seed = 51; break;
                case 238: seed = 218; break;
                case 239: seed = 35; break;
                case 240: seed = 227; break;
                case 241: seed = 130; break;
                case 242: seed = 204; break;
                case 243: seed = 67; break;
                case 244: seed = 223; break;
                case 245: seed = 88; break;
                case 246: seed = 149; break;
                case 247: seed = 203; break;
                case 248: seed = 36; break;
                case 249: seed = 83; break;
                case 250: seed = 62; break;
                case 251: seed = 245; break;
                case 252: seed = 63; break;
                case 253: seed = 131; break;
                case 254: seed = 207; break;
                default: seed = 69; break;
            }
            // The low byte of key starts the key for even positions, and the second byte starts
            // the key for odd positions. Each has the seed subtracted and is wrapped back into
            // 0..255.
            int evenKey = (key & 0xff) - seed;
            if (evenKey < 0) {
                evenKey += 256;
            }
            int oddKey = ((key & 0xffff) >>> 8) - seed;
            if (oddKey < 0) {
                oddKey += 256;
            }
            // Even and odd positions use separate rolling keys. After each character is XORed, its
            // key is rotated right by 3 within 8 bits and mixed with the character just produced.
            // Each output therefore depends on every earlier one in the same half.
            for (int i = 0; i < chars.length; i++) {
                if (i % 2 == 0) {
                    chars[i] = (char) (chars[i] ^ evenKey);
                    evenKey = ((evenKey >>> 3 | evenKey << 5) ^ chars[i]) & 0xff;
                }
                else {
                    chars[i] = (char) (chars[i] ^ oddKey);
                    oddKey = ((oddKey >>> 3 | oddKey << 5) ^ chars[i]) & 0xff;
                }
            }
            DECODED_STRINGS[index] = new String(chars).intern();
        }
        return DECODED_STRINGS[index];
    }

    /**
     * Every event, of either kind, rebuilds the whole mapping before anything is fired. Listeners
     * of this wrapper therefore always read row data that matches the source model.
     */
    private class ListChangeHandler implements ListGroupChangeListener, ListDataListener {
        @Override
        public void groupChanged(ListGroupChangeEvent e) {
            rebuildIndexes();
            // A group change can move any row, so the whole range 0..getSize()-1 is reported. With
            // an empty list that becomes 0..-1.
            fireContentsChanged(GroupedListModelWrapper.this, 0, getSize() - 1);
        }

        /**
         * {@inheritDoc}
         */
        @Override
        public void contentsChanged(ListDataEvent e) {
            // The rebuild must come first so that the source indices in the event are converted
            // with the new mapping.
            rebuildIndexes();
            int minActualIndex = minActualIndex(e);
            int maxActualIndex = maxActualIndex(e);
            fireContentsChanged(GroupedListModelWrapper.this, minActualIndex, maxActualIndex);
        }

        /**
         * {@inheritDoc}
         */
        @Override
        public void intervalAdded(ListDataEvent e) {
            rebuildIndexes();
            // The interval is turned into the lowest and highest affected rows after the rebuild.
            // Rows that land in different groups are reported as one span that covers everything
            // between them.
            final int minActualIndex = minActualIndex(e);
            final int maxActualIndex = maxActualIndex(e);
            fireIntervalAdded(GroupedListModelWrapper.this, minActualIndex, maxActualIndex);
        }

        /**
         * {@inheritDoc}
         * <p/>
         * The rows of the removed elements are sorted and fired as intervals from back to front, so that
         * firing one interval does not shift the rows of the intervals that are fired after it.
         */
        @Override
        public void intervalRemoved(ListDataEvent e) {
            // get the rows of all the removed elements before the indexes are rebuilt
            List<Integer> removedIndexes = new ArrayList<Integer>();
            // Rows are captured before the rebuild. After it, the removed source indices no longer
            // map to the rows the list is still showing.
            for (int index = e.getIndex0(); index <= e.getIndex1(); index++) {
                removedIndexes.add(delegate.getIndexAt(index));
            }

            // time to rebuild the indexes.
            rebuildIndexes();

            // get the rows they must be removed from the JList.
            Integer[] indexes = removedIndexes.toArray(new Integer[removedIndexes.size()]);

            // sorted so the intervals can be fired from back to front
            Arrays.sort(indexes);
            // Example: rows [2,3,5]. The first pass sets start=end=5. At 3, since 3 is not 4, it
            // fires (5,5) and begins 3..3. At 2 it extends the range to start at 2. After the loop
            // it fires (2,3). Firing higher ranges first keeps the lower rows valid.
            int intervalStartIndex = -1, intervalEndIndex = -1;
            for (int i = indexes.length - 1; i >= 0; i--) {
                if (intervalStartIndex != -1) {
                    // if index not part of previous range
                    if (indexes[i] != intervalStartIndex - 1) {
                        // then fire the range and start a new range
                        fireIntervalRemoved(GroupedListModelWrapper.this, intervalStartIndex, intervalEndIndex);
                        intervalEndIndex = indexes[i];
                    }
                    intervalStartIndex = indexes[i];
                }
                else {
                    // first index encounter
                    intervalStartIndex = intervalEndIndex = indexes[indexes.length - 1];
                }
            }
            // fire the last interval
            if (intervalStartIndex != -1) {
                fireIntervalRemoved(GroupedListModelWrapper.this, intervalStartIndex, intervalEndIndex);
            }
        }

        /**
         * @param e list data event
         * @return the min row in this model of the changed elements.
         */
        private int minActualIndex(ListDataEvent e) {
            // Converts each source index in the event to its row and keeps the smallest row above
            // 0. It starts from the last row, or 0 when empty. If no row above 0 turns up, the
            // result stays at that starting value.
            int actualIndex = Math.min(e.getIndex0(), e.getIndex1());
            final int max = Math.max(e.getIndex0(), e.getIndex1());
            // get the "max" index possible.
            int minIndex = getSize() > 0 ? getSize() - 1 : 0;
            for (int index = actualIndex; index <= max; index++) {
                actualIndex = delegate.getIndexAt(index);
                // only rows after the first one count, as the first row is always a group row
                if (actualIndex > 0) {
                    minIndex = Math.min(minIndex, actualIndex);
                }
            }
            return minIndex;
        }

        /**
         * @param e list data event
         * @return the max row in this model of the changed elements.
         */
        private int maxActualIndex(ListDataEvent e) {
            int actualIndex = Math.min(e.getIndex0(), e.getIndex1());
            final int max = Math.max(e.getIndex0(), e.getIndex1());
            // Keeps the largest converted row above 0, starting from 0. For source indices mapping
            // to rows 1 and 4 the result is 4, and minActualIndex gives 1.
            int maxIndex = 0;
            for (int index = actualIndex; index <= max; index++) {
                actualIndex = delegate.getIndexAt(index);
                // only rows after the first one count, as the first row is always a group row
                if (actualIndex > 0) {
                    maxIndex = Math.max(maxIndex, actualIndex);
                }
            }
            return maxIndex;
        }
    }

}

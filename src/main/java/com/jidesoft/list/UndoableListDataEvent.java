/*
 * A ListDataEvent that also records individual row changes and works as a Swing UndoableEdit.
 * Callers create the event and append RowEdit entries through addEdit. The static
 * fireListDataEvent then narrows the event's type and index range from those entries and passes it
 * to the model's EventFireListModel dispatch. On undo or redo, the entries are replayed in reverse
 * or recorded order against a ListUndoableSupport source, grouped in one compound edit, while the
 * applied and alive flags decide which direction is allowed.
 */
package com.jidesoft.list;

import java.util.ArrayList;
import java.util.List;

import javax.swing.AbstractListModel;
import javax.swing.UIManager;
import javax.swing.event.ListDataEvent;
import javax.swing.undo.CannotRedoException;
import javax.swing.undo.CannotUndoException;
import javax.swing.undo.UndoableEdit;

/**
 * UndoableListDataEvent adds undo support to the ListDataEvent.
 */
public class UndoableListDataEvent extends ListDataEvent implements UndoableEdit {
    private static final long serialVersionUID = 3431442868294186078L;

    /**
     * Row changes in the order they were recorded; stays null until the first addEdit, and every
     * reader here treats null as having no edits.
     */
    private List<RowEdit> edits;

    /**
     * True while the recorded changes are in effect; undo clears it and redo sets it again, so
     * while alive exactly one of canUndo and canRedo is true.
     */
    private boolean applied = true;

    /**
     * Cleared by die; once false, neither undo nor redo is allowed again.
     */
    private boolean alive = true;

    /**
     * Only stored and reported through isUndoRedo; nothing in this class changes behavior based on
     * it.
     */
    private boolean undoRedo = false;

    /**
     * Own copy of the type, kept with index0 and index1 because the superclass offers no setters
     * for them; the overridden getters return these copies, which lets fireListDataEvent rewrite
     * the event before dispatch.
     */
    private int type;

    private int index0;

    private int index1;

    public UndoableListDataEvent(Object source, int type, int index0, int index1) {
        super(source, type, index0, index1);
        // Copies the superclass values so the overridden getters start out reporting what the
        // constructor received.
        this.type = super.getType();
        this.index0 = super.getIndex0();
        this.index1 = super.getIndex1();
    }

    /**
     * Records one row change; type is a ListDataEvent constant. oldContent is what undo restores
     * for removals and changes, and newContent is what redo writes for additions and changes.
     * Repeated rows are kept as separate entries.
     */
    public void addEdit(int rowIndex, int type, Object oldContent, Object newContent) {
        if (edits == null) {
            edits = new ArrayList<RowEdit>();
        }

        edits.add(new RowEdit(rowIndex, type, oldContent, newContent));
    }

    /**
     * Drops the most recently recorded change; does nothing when none exist.
     */
    void removeLastEdit() {
        if (edits != null && edits.size() > 0) {
            edits.remove(edits.size() - 1);
        }
    }

    @Override
    public void die() {
        // After this, canUndo and canRedo both return false.
        alive = false;
    }

    /**
     * Reverts the recorded changes on the source list starting from the last one, so each row
     * index matches the list as it stood right after that change. For example, edits "add row 2"
     * then "set row 5" are undone by restoring row 5's old content first and then removing row 2.
     */
    @Override
    public void undo() throws javax.swing.undo.CannotUndoException {
        // The flag flips before the early returns, so an event with no edits, or with a source
        // that lacks ListUndoableSupport, still becomes redoable even though no rows change.
        if (canUndo()) {
            applied = false;
        } else {
            throw new CannotUndoException();
        }

        if (edits == null) {
            return;
        }

        // The replay calls exist only on ListUndoableSupport; with any other source the rows are
        // left untouched.
        boolean undoableSource = getSource() instanceof ListUndoableSupport;
        if (!undoableSource) {
            return;
        }

        ((ListUndoableSupport) getSource()).beginCompoundEdit(true);

        // Runs between beginCompoundEdit(true) and endCompoundEdit, so the inverse steps form a
        // single compound edit on the source.
        for (int i = edits.size() - 1; i >= 0; i--) {
            RowEdit edit = edits.get(i);
            // Each kind maps to its inverse: a removal is undone by reinserting oldContent at the
            // row, an addition by removing that row, and any other type by writing oldContent
            // back.
            if (edit.getType() == ListDataEvent.INTERVAL_REMOVED) {
                ((ListUndoableSupport) getSource()).undoableInsertElementAt(edit.getOldContent(), edit.getRowIndex());
            } else if (edit.getType() == ListDataEvent.INTERVAL_ADDED) {
                ((ListUndoableSupport) getSource()).undoableRemoveElementAt(edit.getRowIndex());
            } else {
                ((ListUndoableSupport) getSource()).undoableSetElementAt(edit.getOldContent(), edit.getRowIndex());
            }
        }
        ((ListUndoableSupport) getSource()).endCompoundEdit();
    }

    @Override
    public boolean canUndo() {
        return alive && applied;
    }

    /**
     * Reapplies the changes in recorded order using newContent, with the same early-return
     * behavior as undo once the flag has been set.
     */
    @Override
    public void redo() throws javax.swing.undo.CannotRedoException {
        if (canRedo()) {
            applied = true;
        } else {
            throw new CannotRedoException();
        }

        if (edits == null) {
            return;
        }

        boolean undoableSource = getSource() instanceof ListUndoableSupport;
        if (!undoableSource) {
            return;
        }

        ((ListUndoableSupport) getSource()).beginCompoundEdit(true);

        for (RowEdit edit : edits) {
            // An addition reinserts newContent, a removal removes the row again, and any other
            // type writes newContent.
            if (edit.getType() == ListDataEvent.INTERVAL_ADDED) {
                ((ListUndoableSupport) getSource()).undoableInsertElementAt(edit.getNewContent(), edit.getRowIndex());
            } else if (edit.getType() == ListDataEvent.INTERVAL_REMOVED) {
                ((ListUndoableSupport) getSource()).undoableRemoveElementAt(edit.getRowIndex());
            } else {
                ((ListUndoableSupport) getSource()).undoableSetElementAt(edit.getNewContent(), edit.getRowIndex());
            }
        }

        ((ListUndoableSupport) getSource()).endCompoundEdit();
    }

    @Override
    public boolean canRedo() {
        return alive && !applied;
    }

    @Override
    public boolean addEdit(UndoableEdit undoableEdit) {
        return false;
    }

    @Override
    public boolean replaceEdit(UndoableEdit undoableEdit) {
        // Never takes the place of an earlier edit in an UndoManager.
        return false;
    }

    @Override
    public boolean isSignificant() {
        // Marked significant, so an UndoManager stops at this event when undoing or redoing.
        return true;
    }

    @Override
    public String getPresentationName() {
        // The undo and redo label methods compare against this empty value to decide whether to
        // append a name.
        return "";
    }

    /**
     * An empty presentation name yields the UIManager string for the first decoded key alone.
     * Otherwise the result is the string for the second key, a space, and the name.
     */
    @Override
    public String getUndoPresentationName() {
        String presentationName = getPresentationName();
        return "".equals(presentationName) ? UIManager.getString(decodeString(-7459, -16246))
                : UIManager.getString(decodeString(-7460, -20446)) + " " + presentationName;
    }

    /**
     * Same choice as the undo label, using its own pair of decoded keys.
     */
    @Override
    public String getRedoPresentationName() {
        String presentationName = getPresentationName();
        return "".equals(presentationName) ? UIManager.getString(decodeString(-7458, 18691))
                : UIManager.getString(decodeString(-7457, 2689)) + " " + presentationName;
    }

    /**
     * Sets this event is caused by undo/redo.
     * 
     * @param undoRedo true if it's caused by undo/redo; otherwise, false.
     */
    public void setUndoRedo(boolean undoRedo) {
        this.undoRedo = undoRedo;
    }

    /**
     * Checks if this event is caused by undo/redo.
     * 
     * @return true if it's caused by undo/redo. Otherwise, false.
     */
    public boolean isUndoRedo() {
        return undoRedo;
    }

    /**
     * Gets the edits information which the event contains.
     * 
     * @return the edit information. It will return an empty array instead of null if there is  no edits.
     */
    public RowEdit[] getEdits() {
        // Builds a new array on each call, so changing the array leaves the recorded list alone;
        // the RowEdit objects inside are shared, not copied.
        return edits == null ? new RowEdit[0] : edits.toArray(new RowEdit[edits.size()]);
    }

    /**
     * Sets the type of this event.
     * 
     * @param type the event type
     */
    public void setType(int type) {
        // Called by fireListDataEvent when it narrows the event; listeners read the value through
        // the overridden getType.
        this.type = type;
    }

    /**
     * Gets the type of the event.
     * 
     * @return the event type.
     */
    @Override
    public int getType() {
        return type;
    }

    /**
     * Sets the index0 of this event.
     * 
     * @param index0 the index0
     */
    public void setIndex0(int index0) {
        // Rewritten by fireListDataEvent to the first row of the range it computes.
        this.index0 = index0;
    }

    /**
     * Gets the index0 of this event.
     * 
     * @return index0.
     */
    @Override
    public int getIndex0() {
        return index0;
    }

    /**
     * Sets the index1 of this event.
     * 
     * @param index1 the index1
     */
    public void setIndex1(int index1) {
        // Rewritten by fireListDataEvent to the last row of the range it computes.
        this.index1 = index1;
    }

    /**
     * Gets the index1 of this event.
     * 
     * @return index1.
     */
    @Override
    public int getIndex1() {
        return index1;
    }

    class ListModelEdit {
        private int _rowIndex;
        private Object _oldContent;
        private Object _newContent;
        private int _type;

        public ListModelEdit(int rowIndex, int type, Object oldContent, Object newContent) {
            _rowIndex = rowIndex;
            _type = type;
            _oldContent = oldContent;
            _newContent = newContent;
        }

        public int getType() {
            return _type;
        }

        public int getRowIndex() {
            return _rowIndex;
        }

        public Object getOldContent() {
            return _oldContent;
        }

        public Object getNewContent() {
            return _newContent;
        }
    }

    /**
     * One recorded row change; its fields have no setters, so it cannot change after construction.
     */
    class RowEdit {
        private int rowIndex;

        private Object oldContent;

        private Object newContent;

        private int type;

        public RowEdit(int rowIndex, int type, Object oldContent, Object newContent) {
            this.rowIndex = rowIndex;
            this.type = type;
            this.oldContent = oldContent;
            this.newContent = newContent;
        }

        public int getType() {
            return type;
        }

        public int getRowIndex() {
            return rowIndex;
        }

        public Object getOldContent() {
            return oldContent;
        }

        public Object getNewContent() {
            return newContent;
        }
    }

    private static int getEditType(RowEdit edit) {
        // A null edit counts as CONTENTS_CHANGED, so the type comparisons in fireListDataEvent
        // never need a null check.
        return edit == null ? ListDataEvent.CONTENTS_CHANGED : edit.getType();
    }

    /**
     * Events that are not UndoableListDataEvent pass through unchanged, and so does one with no
     * edits. One edit sets the event to that row and type; several edits are merged into a single
     * range when they share a type and form a usable range. Otherwise the event becomes
     * CONTENTS_CHANGED over 0 to size-1, which is 0 to -1 for an empty model.
     */
    public static void fireListDataEvent(AbstractListModel model, ListDataEvent e) {
        // Only events whose source is this same model are dispatched; others are dropped with
        // nothing fired.
        if (e.getSource() != model) {
            return;
        }

        // Dispatch goes through EventFireListModel; any other model gets no event.
        if (!(model instanceof EventFireListModel)) {
            return;
        }

        if (e instanceof UndoableListDataEvent) {
            RowEdit[] edits = ((UndoableListDataEvent) e).getEdits();
            if (edits.length == 0) {
                ((EventFireListModel) model).fireListDataEvent(e);
                return;
            }
            // For example, a single addition at row 7 is fired as INTERVAL_ADDED from 7 to 7.
            if (edits.length == 1) {
                ((UndoableListDataEvent) e).setIndex0(edits[0].getRowIndex());
                ((UndoableListDataEvent) e).setIndex1(edits[0].getRowIndex());
                ((UndoableListDataEvent) e).setType(getEditType(edits[0]));
                ((EventFireListModel) model).fireListDataEvent(e);
                return;
            }

            // common type of all edits, Integer.MAX_VALUE if they differ
            int commonType = Integer.MIN_VALUE;
            // MIN_VALUE means no type seen yet and MAX_VALUE means the types differ. Mixed types,
            // such as an addition followed by a removal, match none of the branches below and end
            // in the full refresh.
            for (RowEdit edit : edits) {
                int editType = getEditType(edit);
                if (commonType == Integer.MIN_VALUE) {
                    commonType = editType;
                } else if (commonType != editType) {
                    commonType = Integer.MAX_VALUE;
                }
            }

            // Each addition, in recorded order, must land inside or just after the range built so
            // far, and each one extends last by one. Inserts at 3, 4 and 5 give 3..5. Inserts at 3
            // and then 3 again give 3..4, since the second pushes the first down. An insert at 1
            // after one at 3 breaks the range.
            if (commonType == ListDataEvent.INTERVAL_ADDED) {
                int first = -1;
                int last = -1;
                for (RowEdit edit : edits) {
                    if (getEditType(edit) != commonType) {
                        first = -1;
                        break;
                    }
                    int rowIndex = edit.getRowIndex();
                    // A negative row resets first, which forces the full refresh.
                    if (rowIndex < 0) {
                        first = -1;
                        break;
                    }
                    if (first == -1 && last == -1) {
                        first = rowIndex;
                        last = rowIndex;
                    } else if (rowIndex >= first && rowIndex <= last + 1) {
                        last++;
                    } else {
                        first = -1;
                        break;
                    }
                }
                // first is -1 after any break, so this test fails whenever the loop gave up.
                if (first >= 0 && last >= first) {
                    // we found range
                    ((UndoableListDataEvent) e).setIndex0(first);
                    ((UndoableListDataEvent) e).setIndex1(last);
                    ((UndoableListDataEvent) e).setType(commonType);
                    ((EventFireListModel) model).fireListDataEvent(e);
                    return;
                }
            } else if (commonType == ListDataEvent.INTERVAL_REMOVED) {
                int first = -1;
                int last = -1;
                // Removals are walked in reverse so the indices refer to the list before any row
                // was removed. Removing row 5 three times gives 5, 5, 5, which grows to 5..7.
                // Removals recorded as 7, 6, 5 reverse to 5, 6, 7 and also give 5..7.
                for (int i = edits.length - 1; i >= 0; i--) {
                    RowEdit edit = edits[i];
                    if (getEditType(edit) != commonType) {
                        first = -1;
                        break;
                    }
                    int rowIndex = edit.getRowIndex();
                    if (rowIndex < 0) {
                        first = -1;
                        break;
                    }
                    if (first == -1 && last == -1) {
                        first = rowIndex;
                        last = rowIndex;
                    } else if (rowIndex >= first && rowIndex <= last + 1) {
                        last++;
                    } else {
                        first = -1;
                        break;
                    }
                }
                if (first >= 0 && last >= first) {
                    // we found range
                    ((UndoableListDataEvent) e).setIndex0(first);
                    ((UndoableListDataEvent) e).setIndex1(last);
                    ((UndoableListDataEvent) e).setType(commonType);
                    ((EventFireListModel) model).fireListDataEvent(e);
                    return;
                }
            } else if (commonType == ListDataEvent.CONTENTS_CHANGED) {
                int first = -1;
                int last = -1;
                // Changed rows need not be adjacent: the loop only widens first or last, and a row
                // already inside the range changes neither. For example, rows 2, 4, 3 reverse to
                // 3, 4, 2 and give 2..4.
                for (int i = edits.length - 1; i >= 0; i--) {
                    RowEdit edit = edits[i];
                    if (getEditType(edit) != commonType) {
                        first = -1;
                        break;
                    }
                    int rowIndex = edit.getRowIndex();
                    if (rowIndex < 0) {
                        first = -1;
                        break;
                    }
                    if (first == -1 && last == -1) {
                        first = rowIndex;
                        last = rowIndex;
                    } else if (rowIndex >= last) {
                        last = rowIndex;
                    } else if (rowIndex <= first) {
                        first = rowIndex;
                    }
                }

                // The span test keeps the range to at most one row more than the number of edits.
                // Rows 2..4 from three edits pass with a span of 2, while rows 0 and 10 from two
                // edits have a span of 10 and fall back to refreshing the whole list.
                if (first >= 0 && last >= first && last - first <= edits.length) {
                    // we found range
                    ((UndoableListDataEvent) e).setIndex0(first);
                    ((UndoableListDataEvent) e).setIndex1(last);
                    ((UndoableListDataEvent) e).setType(commonType);
                    ((EventFireListModel) model).fireListDataEvent(e);
                    return;
                }
            }

            // couldn't find a range. No better way but to refresh the whole list.
            ((UndoableListDataEvent) e).setType(ListDataEvent.CONTENTS_CHANGED);
            ((UndoableListDataEvent) e).setIndex0(0);
            ((UndoableListDataEvent) e).setIndex1(model.getSize() - 1);
        }
        ((EventFireListModel) model).fireListDataEvent(e);
    }

    /** 
     * The encoded strings. 
     */
    private static final String EncodedStrings[];

    /**
     * The decoded strings, cached on first use.
     */
    private static final String DecodedStrings[];

    static {
        // Fills EncodedStrings, which decodeString reads; DecodedStrings starts empty and is
        // filled one entry at a time on first use.
        String[] strings = new String[4];
        int count = 0;
        String encoded = "";
        int encodedLength = encoded.length();
        // The first chunk uses this fixed length; each later chunk's length is read from the
        // character just after the previous chunk.
        int chunkLength = '\u001d';
        int position = -1;
        int key = 98;
        boolean lastPart = false;
        // Each character is XORed with key ^ mask[j % 7], so the mask pattern repeats every seven
        // characters of a chunk.
        int[] mask = { 31, 98, 40, 18, 106, 36, 69 };
        while (true) {
            position++;
            char[] chars = encoded.substring(position, position + chunkLength).toCharArray();
            int j = 0;
            do {
                chars[j] = (char) (chars[j] ^ (key ^ mask[j % 7]));
                j++;
            } while (j < chars.length);
            strings[count++] = new String(chars).intern();
            position += chunkLength;
            // When the first block runs out, the loop switches once to a second block with its own
            // key and stops when that block also runs out.
            if (position < encodedLength) {
                chunkLength = encoded.charAt(position);
            } else if (lastPart) {
                break;
            } else {
                // switch to the second block of encoded strings
                encoded = "";
                encodedLength = encoded.length();
                chunkLength = '\u001d';
                position = -1;
                key = 121;
                lastPart = true;
            }
        }
        EncodedStrings = strings;
        DecodedStrings = new String[4];
    }

    /**
     * Decodes one of the encoded strings and caches the result.
     *
     * @param key selects the encoded string.
     *
     * @param salt the value the string is decoded with.
     *
     * @return the decoded string.
     */
    private static String decodeString(int key, int salt) {
        // Maps the key argument to an array index by XOR with a constant, keeping the low 16 bits.
        int index = (key ^ 0xffffe2de) & 0xffff;
        // Each index is decoded only once; later calls return the cached string.
        if (DecodedStrings[index] == null) {
            char chars[] = EncodedStrings[index].toCharArray();
            // The low byte of the first encoded character selects an entry of SC, which is
            // subtracted from both bytes of salt.
            int sc = SC[chars[0] & 0xff];
            int keylow = (salt & 0xff) - sc;
            // Wraps a negative result into 0..255; for example, a low salt byte of 10 minus a
            // table value of 20 gives -10, stored as 246.
            if (keylow < 0) {
                keylow += 256;
            }
            int keyhigh = ((salt & 0xffff) >>> 8) - sc;
            if (keyhigh < 0) {
                keyhigh += 256;
            }

            // Even positions use the low key byte and odd positions the high one. After each
            // character, that key byte is rotated right by three bits within the byte and mixed
            // with the decoded character, so each output depends on every earlier character of the
            // same parity.
            for (int i = 0; i < chars.length; i++) {
                if (i % 2 == 0) {
                    chars[i] ^= keylow;
                    keylow = ((keylow >>> 3 | keylow << 5) ^ chars[i]) & 0xff;
                } else {
                    chars[i] ^= keyhigh;
                    keyhigh = ((keyhigh >>> 3 | keyhigh << 5) ^ chars[i]) & 0xff;
                }
            }
            DecodedStrings[index] = new String(chars).intern();
        }

        return DecodedStrings[index];
    }

    /**
     * Lookup table read in decodeString, indexed by the low byte of the first encoded character.
     */
    private static final int[] SC = { 156, 208, 188, 83, 87, 191, 30, 244, 145, 42, 206, 3, 106, 25, 23, 135, 234,
            73, 77, 90, 43, 119, 40, 243, 19, 241, 46, 153, 174, 10, 5, 86, 96, 126, 180, 139, 100, 104, 147, 67,
            138, 120, 123, 124, 1, 247, 210, 15, 204, 27, 51, 97, 212, 231, 66, 89, 54, 0, 74, 155, 254, 160, 240,
            163, 223, 187, 17, 181, 20, 56, 164, 71, 140, 168, 12, 128, 169, 91, 101, 121, 130, 18, 159, 98, 148, 57,
            41, 255, 157, 166, 58, 33, 172, 205, 60, 182, 237, 221, 13, 16, 175, 78, 246, 152, 122, 186, 76, 34, 200,
            131, 114, 11, 107, 85, 137, 213, 143, 129, 228, 6, 225, 62, 111, 118, 21, 109, 31, 211, 154, 65, 201, 238,
            218, 177, 63, 178, 116, 133, 48, 110, 59, 36, 209, 202, 176, 29, 88, 132, 224, 53, 194, 184, 226, 134,
            207, 28, 141, 69, 127, 81, 9, 49, 32, 50, 219, 179, 217, 214, 220, 253, 38, 252, 37, 149, 113, 251, 239,
            193, 170, 146, 183, 94, 171, 197, 39, 44, 189, 47, 144, 22, 142, 245, 161, 105, 108, 185, 125, 192, 198,
            222, 35, 216, 162, 250, 215, 203, 72, 117, 55, 79, 242, 158, 249, 95, 235, 196, 190, 103, 173, 45, 80,
            199, 167, 64, 165, 4, 102, 115, 26, 68, 82, 92, 195, 233, 248, 61, 14, 93, 151, 229, 84, 150, 232, 52,
            230, 2, 24, 8, 112, 227, 70, 75, 136, 99, 7, 236 };

} // End UndoableListDataEvent

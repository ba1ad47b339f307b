/*
 * SingleColumn exposes one column of an underlying table model as a calculated column, reading and
 * writing through to that column by its index. setColumnIndex is the hub: every constructor ends
 * in it, and it derives the converter context, editor context, column class and default name from
 * the model or, when one applies, from an ObjectGrouper. With a grouper, values are mapped to
 * group values through getGroupValue, writes are ignored and cells are read-only, while the
 * per-row class and converter lookups prefer the grouper over the model. Exception messages come
 * from decrypt, which decodes entries of a static string table on first request and caches them by
 * slot.
 */
package com.jidesoft.grid;

import com.jidesoft.converter.ConverterContext;
import com.jidesoft.grouper.GrouperContext;
import com.jidesoft.grouper.ObjectGrouper;
import com.jidesoft.grouper.ObjectGrouperManager;

import javax.swing.table.TableModel;

/**
 * SingleColumn is a column which has a single column dependency.
 */
public class SingleColumn extends AbstractCalculatedColumn {

    /**
     * Declaring the serialization id explicitly keeps it fixed rather than computed from the class
     * shape, so serialized instances are checked against this value.
     */
    private static final long serialVersionUID = -4744312852166873520L;

    /**
     * The column index.
     */
    private int columnIndex;

    /**
     * Constructor.
     *
     * @param model       table model
     * @param columnIndex the column index
     */
    public SingleColumn(TableModel model, int columnIndex) {
        // The index is set only after the superclass constructor has run, because setColumnIndex
        // reads the model, grouper and name back through the inherited getters.
        super(model);
        setColumnIndex(columnIndex);
    }

    /**
     * Constructor.
     *
     * @param model      the table model
     * @param columnName name of the column
     */
    public SingleColumn(TableModel model, String columnName) {
        // The name is resolved against the model's column names; the resulting index, including
        // the -1 that the checks here treat as not found, goes straight to setColumnIndex.
        super(model);
        setColumnIndex(TableUtils.findColumnIndex(model, columnName));
        if (getColumnIndex() == -1) {
            throw new IllegalArgumentException(decrypt(-13783, -5587) + columnName + "");
        }
    }

    /**
     * Constructor.
     *
     * @param model      the table model
     * @param columnName name of the column
     * @param name       the name of the calculated column
     */
    public SingleColumn(TableModel model, String columnName, String name) {
        // The calculated name reaches the superclass before the index is set, so setColumnIndex
        // sees a non-null name and keeps it instead of copying the model's column name.
        super(model, name);
        setColumnIndex(TableUtils.findColumnIndex(model, columnName));
        if (getColumnIndex() == -1) {
            throw new IllegalArgumentException(decrypt(-13783, -5587) + columnName + "");
        }
    }

    /**
     * Constructor.
     *
     * @param model       table model
     * @param columnIndex the column index
     * @param name        the name of the calculated column
     */
    public SingleColumn(TableModel model, int columnIndex, String name) {
        super(model, name);
        setColumnIndex(columnIndex);
    }

    /**
     * Constructor.
     *
     * @param model       the table model
     * @param columnIndex the column index
     * @param name        the name of the calculated column
     * @param columnClass the column class
     */
    public SingleColumn(TableModel model, int columnIndex, String name, Class<?> columnClass) {
        // The class given here is what setColumnIndex hands to the grouper lookup when the model
        // supplies a GrouperContext; setColumnIndex then replaces it with the model's or the
        // grouper's class.
        super(model, name, columnClass);
        setColumnIndex(columnIndex);
    }

    /**
     * Constructor.
     *
     * @param model       the table model
     * @param columnName  name of the column
     * @param name        the name of the calculated column
     * @param columnClass the column class
     */
    public SingleColumn(TableModel model, String columnName, String name, Class<?> columnClass) {
        super(model, name, columnClass);
        // Unlike the constructors that pass the lookup result straight on, this one checks the
        // index before storing anything, so an unknown name throws the message from slot 3 with
        // the column name appended and setColumnIndex never runs.
        int index = TableUtils.findColumnIndex(model, columnName);
        if (index == -1) {
            throw new IllegalArgumentException(decrypt(-13783, -5587) + columnName + "");
        }
        setColumnIndex(index);
    }

    /**
     * Constructor.
     *
     * @param model       the table model
     * @param columnIndex the column index
     * @param grouper     the object grouper
     */
    public SingleColumn(TableModel model, int columnIndex, ObjectGrouper grouper) {
        // The grouper is handed to the superclass before the index is set, so the grouper branch
        // of setColumnIndex can apply once getObjectGrouper returns it.
        super(model, grouper);
        setColumnIndex(columnIndex);
    }

    /**
     * Constructor.
     *
     * @param model       the table model
     * @param columnIndex the column index
     * @param name        the name of the calculated column
     * @param grouper     the object grouper
     */
    public SingleColumn(TableModel model, int columnIndex, String name, ObjectGrouper grouper) {
        super(model, name, grouper);
        setColumnIndex(columnIndex);
    }

    /**
     * Constructor.
     *
     * @param model      the table model
     * @param columnName name of the column
     * @param grouper    the object grouper
     */
    public SingleColumn(TableModel model, String columnName, ObjectGrouper grouper) {
        // The name is checked before the index is stored, so an unknown name fails with the column
        // name in the message and the index setter is not reached.
        super(model, grouper);
        int index = TableUtils.findColumnIndex(model, columnName);
        if (index == -1) {
            throw new IllegalArgumentException(decrypt(-13783, -5587) + columnName + "");
        }
        setColumnIndex(index);
    }

    /**
     * Constructor.
     *
     * @param model      the table model
     * @param columnName name of the column
     * @param name       the name of the calculated column
     * @param grouper    the object grouper
     */
    public SingleColumn(TableModel model, String columnName, String name, ObjectGrouper grouper) {
        // Same resolve-then-check order as the other name constructors, but the failure message is
        // read from slot 0 (id -13782) instead of slot 3.
        super(model, name, grouper);
        int index = TableUtils.findColumnIndex(model, columnName);
        if (index == -1) {
            throw new IllegalArgumentException(decrypt(-13782, -25035) + columnName + "");
        }
        setColumnIndex(index);
    }

    /**
     * Gets the column index.
     *
     * @return the column index.
     */
    public int getColumnIndex() {
        // The returned value is never -1 once a constructor has finished, since the setter rejects
        // -1; other out-of-range values are stored without a check.
        return columnIndex;
    }

    /**
     * Sets the column index.
     *
     * @param columnIndex the column index
     */
    public void setColumnIndex(int columnIndex) {
        // Only -1 is rejected, the value the name constructors test for; the message comes from
        // slot 2 (id -13784).
        if (columnIndex == -1) {
            throw new IllegalArgumentException(decrypt(-13784, 8567));
        }
        // The field is stored before the grouper lookup because setObjectGrouper, called below,
        // reads getColumnIndex() to build the default name; storing later would name the column
        // after the previous index.
        this.columnIndex = columnIndex;

        // An existing grouper wins; a new one is looked up only when none is set yet.
        ObjectGrouper grouper = getObjectGrouper();
        if (grouper == null) {
            // A GroupableTableModel may supply a GrouperContext for this column; the grouper is
            // then found from the column class held before this call, because the class is only
            // updated further down.
            if (getActualModel() instanceof GroupableTableModel) {
                GrouperContext grouperContext = ((GroupableTableModel) getActualModel()).getGrouperContext(columnIndex);
                if (grouperContext != null) {
                    // This goes through the override below, which already copies the grouper's
                    // converter context, type and default name.
                    setObjectGrouper(ObjectGrouperManager.getGrouper(getColumnClass(), grouperContext));
                }
            }
            // Read back because the manager lookup may have produced nothing, in which case the
            // non-grouper branch still runs.
            grouper = getObjectGrouper();
        }
        // Without a grouper every derived property comes from the model column itself.
        if (grouper == null) {
            if (getActualModel() instanceof ContextSensitiveTableModel) {
                // Row -1 is passed here, so these contexts are column-wide; per-row contexts are
                // fetched later by getConverterContext(int) and getEditorContext(int).
                ConverterContext converterContext = ((ContextSensitiveTableModel) getActualModel()).getConverterContextAt(-1, columnIndex);
                EditorContext editorContext = ((ContextSensitiveTableModel) getActualModel()).getEditorContextAt(-1, columnIndex);
                setConverterContext(converterContext);
                setEditorContext(editorContext);
            }
            else {
                // Cleared so that contexts from an earlier column or grouper do not survive a
                // switch to a model that cannot supply them.
                setConverterContext(null);
                setEditorContext(null);
            }
            // The model's class for the column replaces any class passed to the constructor.
            setColumnClass(getActualModel().getColumnClass(columnIndex));
            // A name already set, by a constructor or an earlier call, is kept, so pointing the
            // column at another index does not rename it.
            if (getColumnName() == null) {
                setColumnName(getActualModel().getColumnName(columnIndex));
            }
        }
        else {
            // In the grouper branch the editor context is left unchanged; only the converter
            // context and class follow the grouper.
            setConverterContext(grouper.getConverterContext());
            setColumnClass(grouper.getType());
            if (getColumnName() == null) {
                // The default name joins the model's column name, the slot 4 string and the
                // grouper's name; it is built only when no name exists yet.
                setColumnName(new StringBuilder().append(getActualModel().getColumnName(columnIndex)).append(getObjectGrouper() != null ? decrypt(-13778, 24059) + getObjectGrouper().getName() + "" : "").toString());
            }
        }
    }

    /**
     * Sets the object grouper to provide converter context, column class and how to group the values.
     */
    @Override
    public void setObjectGrouper(ObjectGrouper objectGrouper) {
        // The superclass stores the grouper first, so getObjectGrouper below already returns the
        // new value.
        super.setObjectGrouper(objectGrouper);

        // Passing null only clears the grouper in the superclass; the converter context, class and
        // name taken from the old grouper stay until setColumnIndex runs again.
        if (objectGrouper != null) {
            setConverterContext(objectGrouper.getConverterContext());
            setColumnClass(objectGrouper.getType());
            if (getColumnName() == null) {
                // Same default-name rule as in setColumnIndex, here reading the slot 1 string (id
                // -13781); it relies on the column index having been stored first.
                setColumnName(new StringBuilder().append(getActualModel().getColumnName(getColumnIndex())).append(getObjectGrouper() != null ? decrypt(-13781, -30780) + getObjectGrouper().getName() + "" : "").toString());
            }
        }
    }

    /**
     * Returns the raw model value, or with a grouper the group value that getGroupValue derives
     * from it.
     */
    @Override
    public Object getValueAt(int rowIndex) {
        ObjectGrouper grouper = getObjectGrouper();
        if (grouper != null) {
            return getGroupValue(grouper, getActualModel().getValueAt(rowIndex, getColumnIndex()));
        }
        else {
            return getActualModel().getValueAt(rowIndex, getColumnIndex());
        }
    }

    /**
     * With a grouper the shown value is a derived group value, so writes are dropped silently
     * instead of being pushed back to the model.
     */
    public void setValueAt(Object aValue, int rowIndex) {
        if (getObjectGrouper() == null) {
            getActualModel().setValueAt(aValue, rowIndex, getColumnIndex());
        }
    }

    /**
     * Kept in step with setValueAt: a grouped column reports read-only, so no editor starts for a
     * value that would not be stored.
     */
    public boolean isCellEditable(int rowIndex) {
        if (getObjectGrouper() == null) {
            return getActualModel().isCellEditable(rowIndex, getColumnIndex());
        }
        else {
            return false;
        }
    }

    /**
     * A new one-element array is built on each call, so callers may change it without touching
     * this column.
     */
    @Override
    public int[] getDependingColumns() {
        return new int[]{getColumnIndex()};
    }

    /**
     * Resolution order is grouper type, then the model's per-cell class, then the superclass
     * default; a grouped column therefore has one class for every row.
     */
    @Override
    public Class<?> getCellClass(int rowIndex) {
        ObjectGrouper grouper = getObjectGrouper();
        if (grouper != null) {
            return grouper.getType();
        }
        else if (getActualModel() instanceof ContextSensitiveTableModel) {
            return ((ContextSensitiveTableModel) getActualModel()).getCellClassAt(rowIndex, getColumnIndex());
        }
        else {
            return super.getCellClass(rowIndex);
        }
    }

    /**
     * Same precedence as getCellClass: the grouper's context applies to every row, otherwise the
     * model is asked per row.
     */
    @Override
    public ConverterContext getConverterContext(int rowIndex) {
        ObjectGrouper grouper = getObjectGrouper();
        if (grouper != null) {
            return grouper.getConverterContext();
        }
        else if (getActualModel() instanceof ContextSensitiveTableModel) {
            return ((ContextSensitiveTableModel) getActualModel()).getConverterContextAt(rowIndex, getColumnIndex());
        }
        else {
            return super.getConverterContext(rowIndex);
        }
    }

    /**
     * The grouper is not consulted here, so even a grouped column takes its editor context from a
     * context-sensitive model.
     */
    @Override
    public EditorContext getEditorContext(int rowIndex) {
        if (getActualModel() instanceof ContextSensitiveTableModel) {
            return ((ContextSensitiveTableModel) getActualModel()).getEditorContextAt(rowIndex, getColumnIndex());
        }
        else {
            return super.getEditorContext(rowIndex);
        }
    }

    // Encoded message strings, decoded on first use.
    private static final String[] encryptedStrings;

    /**
     * Cache parallel to encryptedStrings, one entry per slot; decrypt fills an entry the first
     * time that slot is requested.
     */
    private static final String[] decryptedStrings = new String[5];

    static {
        // The static block splits each source string into parts, unmasks each part and stores it
        // in order; five slots means the sources together may yield at most five parts.
        String[] strings = new String[5];
        int count = 0;
        String encryptedString = "";
        // lastIndex is the length of the current source, which tells the loop when no further part
        // begins.
        int lastIndex = "".length();
        // The delimiter is used as a number, the length of the next part; '9' as a char is 57, so
        // the first part spans 57 characters.
        char delimiter = '9';
        int index = -1;
        int key = 112;
        boolean lastPart = false;
        for (;;) {
            // Stepping past the length character means each part starts one position after its
            // length prefix.
            index++;
            String string = encryptedString.substring(index, index + delimiter);
            char[] chars = string.toCharArray();
            int pos = 0;
            // each part is length-prefixed; every character is XORed with the key and a 7-entry mask
            do {
                // The mask cycles through seven values by position, and each character is XORed
                // with key ^ mask; for example position 8 gives 8 % 7 = 1, mask 36, and with key
                // 112 the character is XORed with 112 ^ 36 = 84.
                int mask = pos % 7 == 0 ? 91 : pos % 7 == 1 ? 36 : pos % 7 == 2 ? 32 : (pos % 7 == 3 ? 44 : (pos % 7 == 4 ? 122 : (pos % 7 == 5 ? 15 : 31)));
                chars[pos] = (char) (chars[pos] ^ (key ^ mask));
                pos++;
            } while (pos < chars.length);
            // Parts are interned and filled in order, so slot numbers follow their order across
            // both sources.
            strings[count++] = new String(chars).intern();
            // index now points at the character after the part just read; if that lies inside the
            // source it is the next part's length.
            if ((index = index + delimiter) < lastIndex) {
                delimiter = encryptedString.charAt(index);
                continue;
            }
            // lastPart is set only when switching to the second source, so the loop ends after the
            // second source is used up.
            if (lastPart) {
                break;
            }
            // The state is reset for the second source: new text, its length, the initial part
            // length 57, a new key and the last-part flag.
            encryptedString = "";
            lastIndex = "".length();
            delimiter = '9';
            index = -1;
            key = 57;
            lastPart = true;
        }
        // The table is published only after every part is unmasked, so decrypt never sees
        // half-filled entries.
        encryptedStrings = strings;
    }

    private static final String decrypt(int id, int seed) {
        // The id is XORed with 0xffffca2a and cut to 16 bits to give the slot; -13783 is
        // 0xFFFFCA29, which gives 3, and in this class -13782, -13781, -13784 and -13778 give
        // slots 0, 1, 2 and 4.
        int slot = (id ^ 0xffffca2a) & 0xffff;
        // Decoding runs once per slot; later calls return the cached string and ignore the seed.
        if (decryptedStrings[slot] == null) {
            // toCharArray returns a new array, so decoding in place leaves the stored table entry
            // unchanged.
            char chars[] = encryptedStrings[slot].toCharArray();
            int value;
            // The low byte of the first stored character picks the offset from this 256-entry
            // table; the first character is itself decoded afterwards like every other one.
            switch (chars[0] & 0xff) {
                case 0: // '\0'
                    value = 31;
                    break;

                case 1: // '\001'
                    value = 68;
                    break;

                case 2: // '\002'
                    value = 53;
                    break;

                case 3: // '\003'
                    value = 236;
                    break;

                case 4: // '\004'
                    value = 95;
                    break;

                case 5: // '\005'
                    value = 117;
                    break;

                case 6: // '\006'
                    value = 107;
                    break;

                case 7: // '\007'
                    value = 227;
                    break;

                case 8: // '\b'
                    value = 124;
                    break;

                case 9: // '\t'
                    value = 181;
                    break;

                case 10: // '\n'
                    value = 118;
                    break;

                case 11: // '\013'
                    value = 180;
                    break;

                case 12: // '\f'
                    value = 149;
                    break;

                case 13: // '\r'
                    value = 144;
                    break;

                case 14: // '\016'
                    value = 179;
                    break;

                case 15: // '\017'
                    value = 159;
                    break;

                case 16: // '\020'
                    value = 9;
                    break;

                case 17: // '\021'
                    value = 87;
                    break;

                case 18: // '\022'
                    value = 100;
                    break;

                case 19: // '\023'
                    value = 70;
                    break;

                case 20: // '\024'
                    value = 48;
                    break;

                case 21: // '\025'
                    value = 123;
                    break;

                case 22: // '\026'
                    value = 240;
                    break;

                case 23: // '\027'
                    value = 221;
                    break;

                case 24: // '\030'
                    value = 130;
                    break;

                case 25: // '\031'
                    value = 164;
                    break;

                case 26: // '\032'
                    value = 25;
                    break;

                case 27: // '\033'
                    value = 226;
                    break;

                case 28: // '\034'
                    value = 1;
                    break;

                case 29: // '\035'
                    value = 73;
                    break;

                case 30: // '\036'
                    value = 184;
                    break;

                case 31: // '\037'
                    value = 119;
                    break;

                case 32: // ' '
                    value = 75;
                    break;

                case 33: // '!'
                    value = 21;
                    break;

                case 34: // '"'
                    value = 35;
                    break;

                case 35: // '#'
                    value = 16;
                    break;

                case 36: // '$'
                    value = 108;
                    break;

                case 37: // '%'
                    value = 128;
                    break;

                case 38: // '&'
                    value = 230;
                    break;

                case 39: // '\''
                    value = 22;
                    break;

                case 40: // '('
                    value = 122;
                    break;

                case 41: // ')'
                    value = 213;
                    break;

                case 42: // '*'
                    value = 41;
                    break;

                case 43: // '+'
                    value = 187;
                    break;

                case 44: // ','
                    value = 157;
                    break;

                case 45: // '-'
                    value = 172;
                    break;

                case 46: // '.'
                    value = 2;
                    break;

                case 47: // '/'
                    value = 131;
                    break;

                case 48: // '0'
                    value = 36;
                    break;

                case 49: // '1'
                    value = 85;
                    break;

                case 50: // '2'
                    value = 37;
                    break;

                case 51: // '3'
                    value = 255;
                    break;

                case 52: // '4'
                    value = 28;
                    break;

                case 53: // '5'
                    value = 148;
                    break;

                case 54: // '6'
                    value = 17;
                    break;

                case 55: // '7'
                    value = 5;
                    break;

                case 56: // '8'
                    value = 135;
                    break;

                case 57: // '9'
                    value = 219;
                    break;

                case 58: // ':'
                    value = 168;
                    break;

                case 59: // ';'
                    value = 66;
                    break;

                case 60: // '<'
                    value = 44;
                    break;

                case 61: // '='
                    value = 196;
                    break;

                case 62: // '>'
                    value = 14;
                    break;

                case 63: // '?'
                    value = 91;
                    break;

                case 64: // '@'
                    value = 82;
                    break;

                case 65: // 'A'
                    value = 40;
                    break;

                case 66: // 'B'
                    value = 222;
                    break;

                case 67: // 'C'
                    value = 228;
                    break;

                case 68: // 'D'
                    value = 253;
                    break;

                case 69: // 'E'
                    value = 238;
                    break;

                case 70: // 'F'
                    value = 162;
                    break;

                case 71: // 'G'
                    value = 63;
                    break;

                case 72: // 'H'
                    value = 58;
                    break;

                case 73: // 'I'
                    value = 60;
                    break;

                case 74: // 'J'
                    value = 202;
                    break;

                case 75: // 'K'
                    value = 93;
                    break;

                case 76: // 'L'
                    value = 10;
                    break;

                case 77: // 'M'
                    value = 235;
                    break;

                case 78: // 'N'
                    value = 186;
                    break;

                case 79: // 'O'
                    value = 88;
                    break;

                case 80: // 'P'
                    value = 3;
                    break;

                case 81: // 'Q'
                    value = 113;
                    break;

                case 82: // 'R'
                    value = 203;
                    break;

                case 83: // 'S'
                    value = 20;
                    break;

                case 84: // 'T'
                    value = 106;
                    break;

                case 85: // 'U'
                    value = 127;
                    break;

                case 86: // 'V'
                    value = 231;
                    break;

                case 87: // 'W'
                    value = 192;
                    break;

                case 88: // 'X'
                    value = 217;
                    break;

                case 89: // 'Y'
                    value = 46;
                    break;

                case 90: // 'Z'
                    value = 49;
                    break;

                case 91: // '['
                    value = 156;
                    break;

                case 92: // '\\'
                    value = 193;
                    break;

                case 93: // ']'
                    value = 185;
                    break;

                case 94: // '^'
                    value = 4;
                    break;

                case 95: // '_'
                    value = 59;
                    break;

                case 96: // '`'
                    value = 194;
                    break;

                case 97: // 'a'
                    value = 105;
                    break;

                case 98: // 'b'
                    value = 175;
                    break;

                case 99: // 'c'
                    value = 62;
                    break;

                case 100: // 'd'
                    value = 204;
                    break;

                case 101: // 'e'
                    value = 104;
                    break;

                case 102: // 'f'
                    value = 56;
                    break;

                case 103: // 'g'
                    value = 150;
                    break;

                case 104: // 'h'
                    value = 54;
                    break;

                case 105: // 'i'
                    value = 76;
                    break;

                case 106: // 'j'
                    value = 57;
                    break;

                case 107: // 'k'
                    value = 155;
                    break;

                case 108: // 'l'
                    value = 209;
                    break;

                case 109: // 'm'
                    value = 102;
                    break;

                case 110: // 'n'
                    value = 42;
                    break;

                case 111: // 'o'
                    value = 143;
                    break;

                case 112: // 'p'
                    value = 109;
                    break;

                case 113: // 'q'
                    value = 69;
                    break;

                case 114: // 'r'
                    value = 223;
                    break;

                case 115: // 's'
                    value = 78;
                    break;

                case 116: // 't'
                    value = 251;
                    break;

                case 117: // 'u'
                    value = 67;
                    break;

                case 118: // 'v'
                    value = 97;
                    break;

                case 119: // 'w'
                    value = 214;
                    break;

                case 120: // 'x'
                    value = 167;
                    break;

                case 121: // 'y'
                    value = 71;
                    break;

                case 122: // 'z'
                    value = 110;
                    break;

                case 123: // '{'
                    value = 145;
                    break;

                case 124: // '|'
                    value = 129;
                    break;

                case 125: // '}'
                    value = 6;
                    break;

                case 126: // '~'
                    value = 161;
                    break;

                case 127:
                    value = 137;
                    break;

                case 128:
                    value = 241;
                    break;

                case 129:
                    value = 160;
                    break;

                case 130:
                    value = 188;
                    break;

                case 131:
                    value = 200;
                    break;

                case 132:
                    value = 86;
                    break;

                case 133:
                    value = 133;
                    break;

                case 134:
                    value = 254;
                    break;

                case 135:
                    value = 94;
                    break;

                case 136:
                    value = 224;
                    break;

                case 137:
                    value = 38;
                    break;

                case 138:
                    value = 34;
                    break;

                case 139:
                    value = 177;
                    break;

                case 140:
                    value = 243;
                    break;

                case 141:
                    value = 65;
                    break;

                case 142:
                    value = 158;
                    break;

                case 143:
                    value = 99;
                    break;

                case 144:
                    value = 247;
                    break;

                case 145:
                    value = 218;
                    break;

                case 146:
                    value = 30;
                    break;

                case 147:
                    value = 197;
                    break;

                case 148:
                    value = 141;
                    break;

                case 149:
                    value = 90;
                    break;

                case 150:
                    value = 220;
                    break;

                case 151:
                    value = 242;
                    break;

                case 152:
                    value = 195;
                    break;

                case 153:
                    value = 142;
                    break;

                case 154:
                    value = 233;
                    break;

                case 155:
                    value = 210;
                    break;

                case 156:
                    value = 27;
                    break;

                case 157:
                    value = 116;
                    break;

                case 158:
                    value = 190;
                    break;

                case 159:
                    value = 146;
                    break;

                case 160:
                    value = 249;
                    break;

                case 161:
                    value = 165;
                    break;

                case 162:
                    value = 39;
                    break;

                case 163:
                    value = 245;
                    break;

                case 164:
                    value = 170;
                    break;

                case 165:
                    value = 215;
                    break;

                case 166:
                    value = 50;
                    break;

                case 167:
                    value = 239;
                    break;

                case 168:
                    value = 12;
                    break;

                case 169:
                    value = 23;
                    break;

                case 170:
                    value = 19;
                    break;

                case 171:
                    value = 43;
                    break;

                case 172:
                    value = 201;
                    break;

                case 173:
                    value = 191;
                    break;

                case 174:
                    value = 121;
                    break;

                case 175:
                    value = 120;
                    break;

                case 176:
                    value = 246;
                    break;

                case 177:
                    value = 174;
                    break;

                case 178:
                    value = 126;
                    break;

                case 179:
                    value = 61;
                    break;

                case 180:
                    value = 205;
                    break;

                case 181:
                    value = 189;
                    break;

                case 182:
                    value = 32;
                    break;

                case 183:
                    value = 103;
                    break;

                case 184:
                    value = 26;
                    break;

                case 185:
                    value = 140;
                    break;

                case 186:
                    value = 47;
                    break;

                case 187:
                    value = 199;
                    break;

                case 188:
                    value = 11;
                    break;

                case 189:
                    value = 132;
                    break;

                case 190:
                    value = 211;
                    break;

                case 191:
                    value = 248;
                    break;

                case 192:
                    value = 208;
                    break;

                case 193:
                    value = 7;
                    break;

                case 194:
                    value = 212;
                    break;

                case 195:
                    value = 163;
                    break;

                case 196:
                    value = 250;
                    break;

                case 197:
                    value = 98;
                    break;

                case 198:
                    value = 111;
                    break;

                case 199:
                    value = 173;
                    break;

                case 200:
                    value = 74;
                    break;

                case 201:
                    value = 182;
                    break;

                case 202:
                    value = 232;
                    break;

                case 203:
                    value = 64;
                    break;

                case 204:
                    value = 125;
                    break;

                case 205:
                    value = 152;
                    break;

                case 206:
                    value = 176;
                    break;

                case 207:
                    value = 45;
                    break;

                case 208:
                    value = 198;
                    break;

                case 209:
                    value = 234;
                    break;

                case 210:
                    value = 92;
                    break;

                case 211:
                    value = 83;
                    break;

                case 212:
                    value = 79;
                    break;

                case 213:
                    value = 207;
                    break;

                case 214:
                    value = 216;
                    break;

                case 215:
                    value = 134;
                    break;

                case 216:
                    value = 169;
                    break;

                case 217:
                    value = 178;
                    break;

                case 218:
                    value = 138;
                    break;

                case 219:
                    value = 13;
                    break;

                case 220:
                    value = 89;
                    break;

                case 221:
                    value = 154;
                    break;

                case 222:
                    value = 55;
                    break;

                case 223:
                    value = 80;
                    break;

                case 224:
                    value = 206;
                    break;

                case 225:
                    value = 8;
                    break;

                case 226:
                    value = 15;
                    break;

                case 227:
                    value = 24;
                    break;

                case 228:
                    value = 151;
                    break;

                case 229:
                    value = 147;
                    break;

                case 230:
                    value = 183;
                    break;

                case 231:
                    value = 29;
                    break;

                case 232:
                    value = 51;
                    break;

                case 233:
                    value = 244;
                    break;

                case 234:
                    value = 96;
                    break;

                case 235:
                    value = 225;
                    break;

                case 236:
                    value = 153;
                    break;

                case 237:
                    value = 84;
                    break;

                case 238:
                    value = 0;
                    break;

                case 239:
                    value = 136;
                    break;

                case 240:
                    value = 101;
                    break;

                case 241:
                    value = 72;
                    break;

                case 242:
                    value = 115;
                    break;

                case 243:
                    value = 252;
                    break;

                case 244:
                    value = 171;
                    break;

                case 245:
                    value = 52;
                    break;

                case 246:
                    value = 77;
                    break;

                case 247:
                    value = 229;
                    break;

                case 248:
                    value = 237;
                    break;

                case 249:
                    value = 114;
                    break;

                case 250:
                    value = 33;
                    break;

                case 251:
                    value = 18;
                    break;

                case 252:
                    value = 112;
                    break;

                case 253:
                    value = 139;
                    break;

                case 254:
                    value = 81;
                    break;

                // Cases 0 to 254 are listed, so only 255 reaches the default.
                default:
                    value = 166;
                    break;
            }
            // The offset is subtracted from both bytes of the seed to form two starting keys, one
            // for even and one for odd positions.
            int offset = value;
            // Only the low 16 bits of the seed matter; -5587 is 0xEA2D in those bits, so its low
            // byte is 45 and its high byte 234.
            value = seed & 0xff;
            int evenKey = value - offset;
            // Keeps the key within 0..255: a low byte of 45 and an offset of 60 give -15, which
            // becomes 241.
            if (evenKey < 0)
                evenKey += 256;
            // The high byte of the 16-bit seed is the starting value for the odd-position key.
            value = (seed & 0xffff) >>> 8;
            int oddKey = value - offset;
            if (oddKey < 0)
                oddKey += 256;
            // The seed parameter is reused as the loop counter; both keys are computed by now, so
            // its value is no longer needed.
            for (seed = 0; seed < chars.length; seed++)
                if (seed % 2 == 0) {
                    // The key is at most 255, so only the low byte of each character changes.
                    char decoded = (char) (chars[seed] ^ evenKey);
                    chars[seed] = decoded;
                    // The key is rotated right by 3 within 8 bits and mixed with the just-decoded
                    // character, for example a key of 1 rotates to 32; each key therefore depends
                    // on every earlier character of the same parity, so decoding must run from
                    // index 0 upward.
                    evenKey = ((evenKey >>> 3 | evenKey << 5) ^ chars[seed]) & 0xff;
                } else {
                    char decoded = (char) (chars[seed] ^ oddKey);
                    chars[seed] = decoded;
                    // Same rolling step for odd positions, kept separate from the even key so the
                    // two sequences do not affect each other.
                    oddKey = ((oddKey >>> 3 | oddKey << 5) ^ chars[seed]) & 0xff;
                }

            // Interned and cached so every later request for this slot returns the same instance
            // without decoding again.
            decryptedStrings[slot] = (new String(chars)).intern();
        }
        // Returns the cached entry, whether filled just now or on an earlier call.
        return decryptedStrings[slot];
    }

}

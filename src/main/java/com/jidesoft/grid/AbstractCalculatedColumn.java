/*
 * Describes a column computed from a table model rather than stored in it. Subclasses supply the
 * value for each row and the model columns it is calculated from. The base class holds the name,
 * class, grouper, converter context and editor context that describe the column. The per-row
 * getters return these column-wide settings, so a subclass can override them to vary by row.
 */
package com.jidesoft.grid;

import com.jidesoft.converter.ConverterContext;
import com.jidesoft.grouper.ObjectGrouper;

import javax.swing.table.TableModel;

/**
 * A column whose values are calculated from the columns of a table model.
 */
public abstract class AbstractCalculatedColumn {
    private final TableModel actualModel;
    private String columnName;
    private Class<?> columnClass;
    private ObjectGrouper objectGrouper;
    private ConverterContext converterContext;
    private EditorContext editorContext;

    protected AbstractCalculatedColumn(TableModel model) {
        // The casts choose which overload to chain to, since a bare null would match more than one
        // constructor.
        this(model, (String) null);
    }

    protected AbstractCalculatedColumn(TableModel model, String name) {
        this(model, name, (Class<?>) null);
    }

    protected AbstractCalculatedColumn(TableModel model, String name, Class<?> columnClass) {
        actualModel = model;
        columnName = name;
        this.columnClass = columnClass;
    }

    protected AbstractCalculatedColumn(TableModel model, ObjectGrouper grouper) {
        this(model, null, grouper);
    }

    protected AbstractCalculatedColumn(TableModel model, String name, ObjectGrouper grouper) {
        this(model, name);
        objectGrouper = grouper; // not through the overridable setter: the subclass is not set up yet
    }

    public abstract Object getValueAt(int rowIndex);

    /**
     * @return the columns of the actual model the values are calculated from.
     */
    public abstract int[] getDependingColumns();

    public TableModel getActualModel() {
        return actualModel;
    }

    public String getColumnName() {
        return columnName;
    }

    public void setColumnName(String columnName) {
        this.columnName = columnName;
    }

    public Class<?> getColumnClass() {
        return columnClass;
    }

    public void setColumnClass(Class<?> columnClass) {
        this.columnClass = columnClass;
    }

    public ObjectGrouper getObjectGrouper() {
        return objectGrouper;
    }

    public void setObjectGrouper(ObjectGrouper objectGrouper) {
        this.objectGrouper = objectGrouper;
    }

    public void setConverterContext(ConverterContext converterContext) {
        this.converterContext = converterContext;
    }

    public void setEditorContext(EditorContext editorContext) {
        this.editorContext = editorContext;
    }

    /**
     * Every row gets the column class unless a subclass overrides this.
     */
    public Class<?> getCellClass(int rowIndex) {
        return getColumnClass();
    }

    /**
     * Like getCellClass, this returns one context for all rows, and it stays null until
     * setConverterContext is called.
     */
    public ConverterContext getConverterContext(int rowIndex) {
        return converterContext;
    }

    public EditorContext getEditorContext(int rowIndex) {
        return editorContext;
    }

    /**
     * Passes the value to the given grouper, so a null grouper throws a NullPointerException.
     */
    protected Object getGroupValue(ObjectGrouper grouper, Object value) {
        return grouper.getValue(value);
    }
}

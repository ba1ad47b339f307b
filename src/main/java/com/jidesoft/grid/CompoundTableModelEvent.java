package com.jidesoft.grid;

import javax.swing.event.TableModelEvent;
import javax.swing.table.TableModel;

/**
 * A table model event passed on through a chain of table model wrappers.
 */
public abstract class CompoundTableModelEvent extends TableModelEvent {
    protected CompoundTableModelEvent(TableModel source) {
        super(source);
    }

    /**
     * @return whether the event started in the original, innermost model.
     */
    public abstract boolean isOriginalChanged();
}

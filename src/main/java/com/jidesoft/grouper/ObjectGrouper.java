package com.jidesoft.grouper;

import com.jidesoft.converter.ConverterContext;

/**
 * Maps a value to the group it belongs to.
 */
public interface ObjectGrouper {
    Object getValue(Object value);

    /**
     * @return the class of the group values.
     */
    Class<?> getType();

    String getName();

    ConverterContext getConverterContext();
}

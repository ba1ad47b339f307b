package com.jidesoft.converter;

/**
 * Names the way a value is converted to and from text.
 */
public interface ConverterContext {
}

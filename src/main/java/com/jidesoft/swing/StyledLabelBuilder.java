package com.jidesoft.swing;

/**
 * Builds {@link StyledLabel}s.
 */
public class StyledLabelBuilder {
    /**
     * @return a label showing the text; style markup in it is shown as it is.
     */
    public static StyledLabel createStyledLabel(String text) {
        return new StyledLabel(text);
    }
}

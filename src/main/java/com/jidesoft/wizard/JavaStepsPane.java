package com.jidesoft.wizard;

/**
 * The default steps pane.
 */
public class JavaStepsPane extends StepsPane {
}

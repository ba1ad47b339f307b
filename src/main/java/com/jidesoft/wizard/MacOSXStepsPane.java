package com.jidesoft.wizard;

/**
 * The steps pane of the Mac-like wizard style.
 */
public class MacOSXStepsPane extends StepsPane {
}

package com.jidesoft.grid;

/**
 * A cell editor; its static flags choose the branches of the tree cell painter: the primary flow is
 * always taken, the alternate one never.
 */
public abstract class AbstractJideCellEditor {
    public static boolean isPrimaryFlow() {
        return true;
    }

    public static boolean isAlternateFlow() {
        return false;
    }
}

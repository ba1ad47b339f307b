package com.jidesoft.utils;

/**
 * Stand-in for the licence manager that licensed classes ask before they run; the real one is not to be had
 * here. This build holds no licence, so {@link #verify()} always refuses.
 */
public class Lm {
    public static void verify() {
        throw new SecurityException("No licence: the licence manager is not part of this build.");
    }
}

/*
 * Flags the menu raises for the next frame the beauty engine draws.
 */
package com.melranix.queen.param;

public class QueenRuntime {
    /**
     * Set by a repeated click on an AR-writing item; the next write to the engine clears the
     * strokes once and resets it.
     */
    public static boolean sArWritingCleanScreenOnce = false;
}

/*
 * Stand-in for Emojicon (io.github.rockerhieu.emojicon; the served 1.4.1 is built on the pre-AndroidX
 * support library): one emoji, as handed to OnEmojiconClickedListener.
 */
package io.github.rockerhieu.emojicon.emoji;

public class Emojicon {
}

/*
 * Stand-in for Emojicon (io.github.rockerhieu.emojicon; the served 1.4.1 is built on the pre-AndroidX
 * support library): the emoji grid's click contract, which the short-video screen implements.
 */
package io.github.rockerhieu.emojicon;

import io.github.rockerhieu.emojicon.emoji.Emojicon;

public class EmojiconGridFragment {

    public interface OnEmojiconClickedListener {
        void onEmojiconClicked(Emojicon emojicon);
    }
}

/*
 * Stand-in for Emojicon (io.github.rockerhieu.emojicon; the served 1.4.1 is built on the pre-AndroidX
 * support library): the emoji panel's backspace contract, which the short-video screen implements.
 */
package io.github.rockerhieu.emojicon;

import android.view.View;

public class EmojiconsFragment {

    public interface OnEmojiconBackspaceClickedListener {
        void onEmojiconBackspaceClicked(View v);
    }
}

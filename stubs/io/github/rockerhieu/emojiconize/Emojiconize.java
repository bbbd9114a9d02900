/*
 * Stand-in for Emojiconize (io.github.rockerhieu.emojiconize), not served: it would switch the text
 * views under a root to emoji-drawing ones. Android's own emoji font already draws them, so go()
 * leaves the views as they are.
 */
package io.github.rockerhieu.emojiconize;

import android.view.View;

public class Emojiconize {

    private Emojiconize() {
    }

    public static Emojiconize view(View root) {
        return new Emojiconize();
    }

    public void go() {
        // the platform font renders emoji in every TextView under root; nothing to replace
    }
}

/*
 * Stand-in for Emojicon (io.github.rockerhieu.emojicon; the served 1.4.1 is built on the pre-AndroidX
 * support library): the comment input that shows emoji. Android's own emoji font draws them, so it is
 * a plain EditText.
 */
package io.github.rockerhieu.emojicon;

import android.content.Context;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatEditText;

public class EmojiconEditText extends AppCompatEditText {

    public EmojiconEditText(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}

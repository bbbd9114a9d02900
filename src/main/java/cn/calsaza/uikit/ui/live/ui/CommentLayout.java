/*
 * A LinearLayout that drops the top system window inset. When the view fits system windows, the
 * left, right and bottom insets still become padding, but no padding is added for the status bar.
 */
package cn.calsaza.uikit.ui.live.ui;

import android.content.Context;
import android.graphics.Rect;
import android.util.AttributeSet;
import android.widget.LinearLayout;

import androidx.annotation.Nullable;

public class CommentLayout extends LinearLayout {
    public CommentLayout(Context context) {
        super(context);
    }

    public CommentLayout(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
    }

    public CommentLayout(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    protected boolean fitSystemWindows(Rect insets) {
        // The Rect is changed in place before delegating, so the super call sees a zero top inset.
        insets.top = 0;
        return super.fitSystemWindows(insets);
    }
}

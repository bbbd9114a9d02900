/*
 * Hands out the same Drawable for every adapter position and parent; because the instance is
 * shared, state set on it reaches all dividers.
 */
package cn.calsaza.uikit.ui.widget.divider;

import android.graphics.drawable.Drawable;

import androidx.recyclerview.widget.RecyclerView;

public final class FixedDrawableProvider implements FlexibleDividerDecoration.DrawableProvider {

    public final Drawable drawable;

    public FixedDrawableProvider(Drawable drawable) {
        this.drawable = drawable;
    }

    @Override
    public final Drawable getDrawable(int adapterPosition, RecyclerView parent) {
        return this.drawable;
    }

}

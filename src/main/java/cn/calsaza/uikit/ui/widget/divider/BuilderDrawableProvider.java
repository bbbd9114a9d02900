/*
 * Returns one fixed Drawable for every adapter position, ignoring position and parent; every
 * caller gets the same instance, so any state set on it is shared.
 */
package cn.calsaza.uikit.ui.widget.divider;

import android.graphics.drawable.Drawable;

import androidx.recyclerview.widget.RecyclerView;

public final class BuilderDrawableProvider implements FlexibleDividerDecoration.DrawableProvider {

    public final Drawable drawable;

    public BuilderDrawableProvider(Drawable drawable) {
        this.drawable = drawable;
    }

    @Override
    public final Drawable getDrawable(int adapterPosition, RecyclerView parent) {
        return this.drawable;
    }

}

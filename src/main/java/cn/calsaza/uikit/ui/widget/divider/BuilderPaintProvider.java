/*
 * Returns one fixed Paint for every adapter position, ignoring position and parent; every caller
 * receives the same Paint instance.
 */
package cn.calsaza.uikit.ui.widget.divider;

import android.graphics.Paint;

import androidx.recyclerview.widget.RecyclerView;

public final class BuilderPaintProvider implements FlexibleDividerDecoration.PaintProvider {

    public final Paint paint;

    public BuilderPaintProvider(Paint paint) {
        this.paint = paint;
    }

    @Override
    public final Paint getPaint(int adapterPosition, RecyclerView parent) {
        return this.paint;
    }

}

/*
 * Returns one fixed Paint for every adapter position, ignoring position and parent; all callers
 * share that single Paint instance.
 */
package cn.calsaza.uikit.ui.widget.divider;

import android.graphics.Paint;

import androidx.recyclerview.widget.RecyclerView;

public final class HorizontalPaintProvider implements FlexibleDividerDecoration.PaintProvider {

    public final Paint paint;

    public HorizontalPaintProvider(Paint paint) {
        this.paint = paint;
    }

    @Override
    public final Paint getPaint(int adapterPosition, RecyclerView parent) {
        return this.paint;
    }

}

/*
 * Returns one fixed Paint for every position; Builder.setPaint2 wraps the edge paint in it, so
 * edge lines and getPaintWidth share that Paint.
 */
package cn.calsaza.uikit.ui.widget.divider;

import android.graphics.Paint;

import androidx.recyclerview.widget.RecyclerView;

public final class VerticalPaintProvider implements FlexibleDividerDecoration.PaintProvider {

    public final Paint paint;

    public VerticalPaintProvider(Paint paint) {
        this.paint = paint;
    }

    @Override
    public final Paint getPaint(int adapterPosition, RecyclerView parent) {
        return this.paint;
    }

}

/*
 * Lays out and paints horizontal dividers below RecyclerView items, the row-wise counterpart of
 * VerticalDividerItemDecoration. setItemOffsets reserves the divider size below each item that
 * shouldDrawDivider accepts. An optional edge paint (or edge drawable) marks the outer edges: the
 * first row gets its width above, the last row gets it below instead of the regular size, and it
 * draws those outermost lines. When a vertical decoration is given, each line also spans the
 * horizontal gaps that decoration leaves beside the item, so rows and columns meet.
 */
package cn.calsaza.uikit.ui.widget.divider;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.view.View;

import androidx.annotation.DrawableRes;
import androidx.annotation.NonNull;
import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.recyclerview.widget.StaggeredGridLayoutManager;

/**
 * Item decoration that draws horizontal dividers.
 *
 * @see VerticalDividerItemDecoration
 */
public class HorizontalDividerItemDecoration extends FlexibleDividerDecoration {

    /**
     * Paint of the outer top and bottom edges; null when the builder set none.
     */
    private final PaintProvider edgePaintProvider;
    /**
     * Drawable of the outer edges for the DRAWABLE type; null when the builder set none.
     */
    private final DrawableProvider edgeDrawableProvider;
    /**
     * The column decoration the rows are combined with, or null.
     */
    private final VerticalDividerItemDecoration verticalDecoration;

    protected HorizontalDividerItemDecoration(Builder builder) {
        super(builder);
        this.edgePaintProvider = builder.edgePaintProvider;
        this.edgeDrawableProvider = builder.edgeDrawableProvider;
        this.verticalDecoration = builder.verticalDecoration;
    }

    /**
     * Height of the outer edge: the edge paint's stroke width or the edge drawable's height, 0
     * without either.
     */
    private int getEdgeSize(int position, RecyclerView parent) {
        if (edgePaintProvider != null) {
            return (int) edgePaintProvider.getPaint(position, parent).getStrokeWidth();
        }
        if (edgeDrawableProvider != null) {
            return edgeDrawableProvider.getDrawable(position, parent).getIntrinsicHeight();
        }
        return 0;
    }

    private boolean hasEdge() {
        return edgePaintProvider != null || edgeDrawableProvider != null;
    }

    /**
     * Rows are span groups in a vertical grid, a span index in a staggered grid's first line, and
     * single items in a list.
     */
    private boolean isFirstRow(RecyclerView parent, int position) {
        RecyclerView.LayoutManager layoutManager = parent.getLayoutManager();
        if (layoutManager instanceof GridLayoutManager) {
            GridLayoutManager grid = (GridLayoutManager) layoutManager;
            return grid.getSpanSizeLookup().getSpanGroupIndex(position, grid.getSpanCount()) == 0;
        }
        if (layoutManager instanceof StaggeredGridLayoutManager) {
            return position < ((StaggeredGridLayoutManager) layoutManager).getSpanCount();
        }
        return position == 0;
    }

    private boolean isLastRow(RecyclerView parent, int position) {
        RecyclerView.LayoutManager layoutManager = parent.getLayoutManager();
        int itemCount = parent.getAdapter() == null ? 0 : parent.getAdapter().getItemCount();
        if (layoutManager instanceof GridLayoutManager) {
            GridLayoutManager grid = (GridLayoutManager) layoutManager;
            GridLayoutManager.SpanSizeLookup lookup = grid.getSpanSizeLookup();
            int spanCount = grid.getSpanCount();
            return lookup.getSpanGroupIndex(position, spanCount) == lookup.getSpanGroupIndex(itemCount - 1, spanCount);
        }
        if (layoutManager instanceof StaggeredGridLayoutManager) {
            int spanCount = ((StaggeredGridLayoutManager) layoutManager).getSpanCount();
            return position >= itemCount - spanCount;
        }
        return position == itemCount - 1;
    }

    /**
     * The first row gets the edge size above it. Every item gets the divider size below it, except
     * the last row, which gets the edge size when an edge is set.
     */
    @Override
    protected void setItemOffsets(Rect outRect, int position, RecyclerView parent) {
        int size = getDividerSize(position, parent);
        int top = 0;
        int bottom = size;
        if (hasEdge()) {
            int edge = getEdgeSize(position, parent);
            if (isFirstRow(parent, position)) {
                top = edge;
            }
            if (isLastRow(parent, position)) {
                bottom = edge;
            }
        }
        outRect.set(0, top, 0, bottom);
    }

    /**
     * The divider height is, in this order: the paint's stroke width, the custom size, the
     * drawable's height, the configured space.
     */
    public int getDividerSize(int position, RecyclerView parent) {
        if (paintProvider != null) {
            return (int) paintProvider.getPaint(position, parent).getStrokeWidth();
        } else if (sizeProvider != null) {
            return sizeProvider.getSpace(position, parent);
        } else if (drawableProvider != null) {
            return drawableProvider.getDrawable(position, parent).getIntrinsicHeight();
        } else if (spaceProvider != null) {
            return spaceProvider.getSpace(position, parent);
        } else if (dashProvider != null) {
            return (int) dashProvider.getDashPaint(position, parent).getStrokeWidth();
        }
        throw new RuntimeException("failed to get size");
    }

    /**
     * Left and right edges of the line under child: the child's own width, widened by the space
     * the vertical decoration keeps beside it when one is set.
     */
    private void setHorizontalBounds(Rect bounds, RecyclerView parent, View child) {
        final RecyclerView.LayoutParams params = (RecyclerView.LayoutParams) child.getLayoutParams();
        final int translationX = (int) child.getTranslationX();
        bounds.left = child.getLeft() - params.leftMargin + translationX;
        bounds.right = child.getRight() + params.rightMargin + translationX;
        if (verticalDecoration != null && parent.getLayoutManager() != null) {
            bounds.left -= parent.getLayoutManager().getLeftDecorationWidth(child);
            bounds.right += parent.getLayoutManager().getRightDecorationWidth(child);
        }
    }

    @Override
    public void onDraw(@NonNull Canvas canvas, @NonNull RecyclerView parent, @NonNull RecyclerView.State state) {
        super.onDraw(canvas, parent, state);
        if (parent.getAdapter() == null) {
            return;
        }
        final Rect bounds = new Rect();
        final int childCount = parent.getChildCount();
        for (int childIndex = 0; childIndex < childCount; childIndex++) {
            View child = parent.getChildAt(childIndex);
            int position = parent.getChildAdapterPosition(child);
            if (position == RecyclerView.NO_POSITION || !shouldDrawDivider(parent, position)
                    || visibilityProvider.shouldHide(position, parent)) {
                continue;
            }
            final RecyclerView.LayoutParams params = (RecyclerView.LayoutParams) child.getLayoutParams();
            final int translationY = (int) child.getTranslationY();
            final int childTop = child.getTop() - params.topMargin + translationY;
            final int childBottom = child.getBottom() + params.bottomMargin + translationY;
            setHorizontalBounds(bounds, parent, child);

            boolean edgeBelow = hasEdge() && isLastRow(parent, position);
            int size = edgeBelow ? getEdgeSize(position, parent) : getDividerSize(position, parent);

            // The top edge above the first row.
            if (hasEdge() && isFirstRow(parent, position)) {
                drawLine(canvas, parent, position, true, bounds.left, childTop - getEdgeSize(position, parent),
                        bounds.right, getEdgeSize(position, parent));
            }
            drawLine(canvas, parent, position, edgeBelow, bounds.left, childBottom, bounds.right, size);
        }
    }

    /**
     * Draws one divider of the given height whose top is at top, with the edge paint or drawable
     * when edge is true and one is set, otherwise according to dividerType.
     */
    private void drawLine(Canvas canvas, RecyclerView parent, int position, boolean edge,
                          int left, int top, int right, int height) {
        if (height <= 0) {
            return;
        }
        if (edge && edgePaintProvider != null) {
            Paint edgePaint = edgePaintProvider.getPaint(position, parent);
            float y = top + height / 2f;
            canvas.drawLine(left, y, right, y, edgePaint);
            return;
        }
        if (edge && edgeDrawableProvider != null) {
            Drawable drawable = edgeDrawableProvider.getDrawable(position, parent);
            drawable.setBounds(left, top, right, top + height);
            drawable.draw(canvas);
            return;
        }
        float y = top + height / 2f;
        switch (dividerType) {
            case DRAWABLE: {
                Drawable drawable = drawableProvider.getDrawable(position, parent);
                drawable.setBounds(left, top, right, top + height);
                drawable.draw(canvas);
                break;
            }
            case PAINT:
                paint = paintProvider.getPaint(position, parent);
                canvas.drawLine(left, y, right, y, paint);
                break;
            case COLOR:
                paint.setColor(colorProvider.getColor(position, parent));
                paint.setStrokeWidth(sizeProvider.getSpace(position, parent));
                canvas.drawLine(left, y, right, y, paint);
                break;
            case DASH: {
                paint = dashProvider.getDashPaint(position, parent);
                Path path = new Path();
                path.moveTo(left, y);
                path.lineTo(right, y);
                canvas.drawPath(path, paint);
                break;
            }
            default:
                break;
        }
    }

    /**
     * Adds the edge paint or drawable and the combined vertical decoration to the shared builder
     * settings. The callers reach the same settings under several names.
     */
    public static class Builder extends FlexibleDividerDecoration.Builder<Builder> {

        private PaintProvider edgePaintProvider;
        private DrawableProvider edgeDrawableProvider;
        private VerticalDividerItemDecoration verticalDecoration;

        public Builder(Context context) {
            super(context);
        }

        /**
         * The paint of the outer top and bottom edges.
         */
        public Builder setPaint2(Paint paint) {
            this.edgePaintProvider = new HorizontalPaintProvider(paint);
            return this;
        }

        public Builder setEdgePaint(Paint paint) {
            return setPaint2(paint);
        }

        public Builder setSecondaryPaint(Paint paint) {
            return setPaint2(paint);
        }

        public Builder marginPaint(Paint paint) {
            return setPaint2(paint);
        }

        public Builder setHorizontalPaint(Paint paint) {
            return setPaint2(paint);
        }

        public Builder setLinePaint(Paint paint) {
            return setPaint2(paint);
        }

        public Builder setDividerPaint(Paint paint) {
            return setPaint2(paint);
        }

        public Builder dividerPaint(Paint paint) {
            return setPaint2(paint);
        }

        /**
         * The drawable of the outer edges, resolved once with the builder's context.
         */
        public Builder setEdgeDrawable(@DrawableRes int id) {
            this.edgeDrawableProvider = new FixedDrawableProvider(ContextCompat.getDrawable(context, id));
            return this;
        }

        public Builder drawable(@DrawableRes int id) {
            return setDrawableRes(id);
        }

        /**
         * The column decoration used with these rows; the lines then span its gaps.
         */
        public Builder setVerticalDecoration(VerticalDividerItemDecoration decoration) {
            this.verticalDecoration = decoration;
            return this;
        }

        public Builder setVerticalDivider(VerticalDividerItemDecoration decoration) {
            return setVerticalDecoration(decoration);
        }

        public Builder withVerticalDecoration(VerticalDividerItemDecoration decoration) {
            return setVerticalDecoration(decoration);
        }

        /**
         * Shows the dividers at both ends: the edge above the first row comes from the edge
         * paint, the one below the last row from this switch.
         */
        public Builder showEdgeDividers(boolean show) {
            return setShowLastDivider(show);
        }

        public HorizontalDividerItemDecoration build() {
            validate();
            return new HorizontalDividerItemDecoration(this);
        }
    }
}

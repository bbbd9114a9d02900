/*
 * Lays out and paints vertical dividers between RecyclerView items for grid, staggered-grid and
 * linear layout managers. RecyclerView calls setItemOffsets to reserve horizontal space for each
 * item, then calls onDraw. For each visible child, onDraw checks shouldDrawDivider and the
 * visibility provider, gets a rectangle from getDividerBounds and paints it according to
 * dividerType. An optional second paint (paintProvider2, set through Builder.setPaint2) marks the
 * outer edges: its stroke width sizes the first and last column insets, and it draws the outermost
 * lines. Offsets for middle grid columns read the Inset recorded for the previous position, or
 * derive it when that position is not measured yet; every instanceof chain tests grid managers before
 * LinearLayoutManager because GridLayoutManager extends it.
 */
package cn.calsaza.uikit.ui.widget.divider;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.util.SparseArray;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.recyclerview.widget.StaggeredGridLayoutManager;

/**
 * Item decoration that draws vertical dividers.
 *
 * @see HorizontalDividerItemDecoration
 */
public class VerticalDividerItemDecoration extends FlexibleDividerDecoration {

    /**
     * Supplies the top and bottom trims that getDividerBounds applies to first-row and last-row
     * dividers of DRAWABLE and SPACE types; the Builder starts it with zero margins.
     */
    private final MarginProvider marginProvider;
    /**
     * Optional edge paint copied from Builder.paintProvider2; when null, edge insets are 0 and
     * every PAINT divider uses paintProvider.
     */
    private final PaintProvider paintProvider2;

    /**
     * Left and right insets computed by setItemOffsets for each adapter position in grid layouts;
     * a middle column reads the entry at position - 1.
     */
    private final SparseArray<Inset> insets = new SparseArray<>();

    /**
     * Offset rectangle passed to setItemOffsets, recorded per position for grid and staggered
     * layouts.
     */
    private final SparseArray<Rect> rects = new SparseArray<>();

    protected VerticalDividerItemDecoration(Builder builder) {
        super(builder);
        this.marginProvider = builder.marginProvider;
        this.paintProvider2 = builder.paintProvider2;
    }

    /**
     * Reports whether position sits on the visual bottom edge, so getDividerBounds can trim that
     * divider's bottom margin; managers other than grid, staggered and linear give false.
     */
    private boolean isLastRow(RecyclerView parent, int position) {
        RecyclerView.LayoutManager layoutManager = parent.getLayoutManager();
        boolean result = false;
        if (layoutManager instanceof GridLayoutManager) {
            GridLayoutManager gridLayoutManager = (GridLayoutManager) layoutManager;
            GridLayoutManager.SpanSizeLookup spanSizeLookup = gridLayoutManager.getSpanSizeLookup();
            int numberOfColumns = gridLayoutManager.getSpanCount();
            int itemCount = parent.getAdapter().getItemCount();
            if (gridLayoutManager.getOrientation() == RecyclerView.VERTICAL) {
                // With reverse layout, span group 0 is drawn at the bottom.
                if (gridLayoutManager.getReverseLayout()) {
                    result = ((spanSizeLookup.getSpanGroupIndex(position, numberOfColumns)) == 0);
                } else {
                    // Walks back from the last item to the nearest one starting a span group;
                    // every position from there on shares the final row. Example: 7 items in 3
                    // single-span columns give start 6, so only position 6 is in the last row.
                    int lastGroupSpanStart = 0;
                    for (int i = itemCount - 1; i >= 0; i--) {
                        if (spanSizeLookup.getSpanIndex(i, numberOfColumns) == 0) {
                            lastGroupSpanStart = i;
                            break;
                        }
                    }
                    result = (position >= lastGroupSpanStart);
                }
            } else {
                // In horizontal grids the result compares getSpanSizeInGroup for this position
                // with the span count.
                int lastSpanSize = getSpanSizeInGroup(gridLayoutManager, position);
                result = (lastSpanSize == numberOfColumns);
            }
        } else if (layoutManager instanceof StaggeredGridLayoutManager) {
            StaggeredGridLayoutManager staggeredGridLayoutManager = (StaggeredGridLayoutManager) layoutManager;
            View targetView = staggeredGridLayoutManager.findViewByPosition(position);
            ViewGroup.LayoutParams targetLayoutParam = (ViewGroup.LayoutParams) targetView.getLayoutParams();
            int numberOfColumns = staggeredGridLayoutManager.getSpanCount();
            int targetSpanIndex = ((StaggeredGridLayoutManager.LayoutParams) targetLayoutParam).getSpanIndex();
            if (staggeredGridLayoutManager.getOrientation() == RecyclerView.VERTICAL) {
                if (staggeredGridLayoutManager.getReverseLayout()) {
                    // Reversed vertical staggered grid: the first spanCount positions count as the
                    // bottom row.
                    result = (position < numberOfColumns);
                } else {
                    // Scans the last visible item of each span. If a different item in the
                    // target's span is among them, the target is not last; a match sets true,
                    // which is then negated.
                    for (int itemPos : staggeredGridLayoutManager.findLastVisibleItemPositions(null)) {
                        if (itemPos == position || itemPos == RecyclerView.NO_POSITION) {
                            continue;
                        }
                        View itemView = staggeredGridLayoutManager.findViewByPosition(itemPos);
                        ViewGroup.LayoutParams layoutParams = (ViewGroup.LayoutParams) itemView.getLayoutParams();
                        int spanIndex = ((StaggeredGridLayoutManager.LayoutParams) layoutParams).getSpanIndex();
                        if (spanIndex == targetSpanIndex) {
                            result = true;
                            break;
                        }
                    }
                    result = !result;
                }
            } else {
                // Horizontal staggered grid: the span with index spanCount - 1 is the bottom edge.
                result = (targetSpanIndex == (numberOfColumns - 1));
            }
        } else if (layoutManager instanceof LinearLayoutManager) {
            // A plain linear list has one row, so every item is both first and last row.
            result = true;
        }
        return result;
    }

    /**
     * Mirror of isLastRow for the visual top edge; getDividerBounds uses it to trim the top
     * margin.
     */
    private boolean isFirstRow(RecyclerView parent, int position) {
        RecyclerView.LayoutManager layoutManager = parent.getLayoutManager();
        boolean result = false;
        if (layoutManager instanceof GridLayoutManager) {
            GridLayoutManager gridLayoutManager = (GridLayoutManager) layoutManager;
            GridLayoutManager.SpanSizeLookup spanSizeLookup = gridLayoutManager.getSpanSizeLookup();
            int numberOfColumns = gridLayoutManager.getSpanCount();
            if (gridLayoutManager.getOrientation() == RecyclerView.VERTICAL) {
                if (gridLayoutManager.getReverseLayout()) {
                    // Reversed vertical grid: the top row is the span group holding the final
                    // adapter item.
                    result = (spanSizeLookup.getSpanGroupIndex(position, numberOfColumns) == spanSizeLookup.getSpanGroupIndex(parent.getAdapter().getItemCount() - 1, numberOfColumns));
                } else {
                    result = ((spanSizeLookup.getSpanGroupIndex(position, numberOfColumns)) == 0);
                }
            } else {
                // Horizontal grid: an item whose span index is 0 sits in the top span.
                int firstSpanSize = spanSizeLookup.getSpanIndex(position, numberOfColumns);
                result = (firstSpanSize == 0);
            }
        } else if (layoutManager instanceof StaggeredGridLayoutManager) {
            StaggeredGridLayoutManager staggeredGridLayoutManager = (StaggeredGridLayoutManager) layoutManager;
            View targetView = staggeredGridLayoutManager.findViewByPosition(position);
            ViewGroup.LayoutParams targetLayoutParam = (ViewGroup.LayoutParams) targetView.getLayoutParams();
            int numberOfColumns = staggeredGridLayoutManager.getSpanCount();
            int targetSpanIndex = ((StaggeredGridLayoutManager.LayoutParams) targetLayoutParam).getSpanIndex();
            if (staggeredGridLayoutManager.getOrientation() == RecyclerView.VERTICAL) {
                if (staggeredGridLayoutManager.getReverseLayout()) {
                    // Reversed vertical staggered grid: same scan as the normal case of isLastRow.
                    // It gives true when no other last-visible item shares the target's span.
                    for (int itemPos : staggeredGridLayoutManager.findLastVisibleItemPositions(null)) {
                        if (itemPos == position || itemPos == RecyclerView.NO_POSITION) {
                            continue;
                        }
                        View itemView = staggeredGridLayoutManager.findViewByPosition(itemPos);
                        ViewGroup.LayoutParams layoutParams = (ViewGroup.LayoutParams) itemView.getLayoutParams();
                        int spanIndex = ((StaggeredGridLayoutManager.LayoutParams) layoutParams).getSpanIndex();
                        if (spanIndex == targetSpanIndex) {
                            result = true;
                            break;
                        }
                    }
                    result = !result;
                } else {
                    // Normal vertical staggered grid: the first spanCount positions form the top
                    // row.
                    result = (position < numberOfColumns);
                }
            } else {
                result = (((StaggeredGridLayoutManager.LayoutParams) targetLayoutParam).getSpanIndex() == 0);
            }
        } else if (layoutManager instanceof LinearLayoutManager) {
            result = true;
        }
        return result;
    }

    /**
     * Stroke width of the edge paint, truncated to int, or 0 without one. It always queries
     * position 0, so a per-position provider contributes only that position's paint width.
     */
    private int getPaintWidth(RecyclerView parent) {
        if (paintProvider2 != null) {
            return (int) paintProvider2.getPaint(0, parent).getStrokeWidth();
        } else {
            return 0;
        }
    }

    /**
     * Assumes every item takes one span: position 5 with 3 columns gives (5 + 1) % 3 == 0, so it
     * is last. When the item count is passed as the column count, as for linear layouts, only the
     * final item qualifies.
     */
    private boolean isLastColumn(int position, int numberOfColumns) {
        return (position + 1) % numberOfColumns == 0;
    }

    /**
     * Uses the span index from the laid-out view's LayoutParams. When no view is found, spanIndex
     * stays 0, so the item is last only when there is a single span.
     */
    private boolean isLastSpan(StaggeredGridLayoutManager staggeredGridLayoutManager, int position, int numberOfColumns) {
        View view = staggeredGridLayoutManager.findViewByPosition(position);
        int spanIndex = 0;
        if (view != null) {
            ViewGroup.LayoutParams layoutParams = (ViewGroup.LayoutParams) view.getLayoutParams();
            spanIndex = ((StaggeredGridLayoutManager.LayoutParams) layoutParams).getSpanIndex();
        }
        return spanIndex == numberOfColumns - 1;
    }

    /**
     * Same single-span assumption: position 3 with 3 columns gives 3 % 3 == 0, so it is first.
     */
    private boolean isFirstColumn(int position, int numberOfColumns) {
        return position % numberOfColumns == 0;
    }

    /**
     * Right inset that setItemOffsets gives the column before column, from the same arithmetic.
     */
    private int getPreRightInset(int column, int paintWidth, int size, int newWidth) {
        return (newWidth - paintWidth) + (column - 1) * (newWidth - size);
    }

    /**
     * Reads the span index as isLastSpan does; an item with no attached view counts as the first
     * span.
     */
    private boolean isFirstSpan(StaggeredGridLayoutManager staggeredGridLayoutManager, int position, int numberOfColumns) {

        View view = staggeredGridLayoutManager.findViewByPosition(position);
        int spanIndex = 0;
        if (view != null) {
            ViewGroup.LayoutParams layoutParams = (ViewGroup.LayoutParams) view.getLayoutParams();
            spanIndex = ((StaggeredGridLayoutManager.LayoutParams) layoutParams).getSpanIndex();
        }
        return spanIndex == 0;
    }

    /**
     * Reserves left and right space so that, in grids, each item's insets add up to newWidth and
     * edge columns keep the edge paint width on their outer side. With showFirstDivider no space
     * is reserved, and getDividerBounds shifts the lines left instead. Top and bottom are always
     * 0.
     */
    @Override
    protected void setItemOffsets(Rect outRect, int position, RecyclerView parent) {
        if (showFirstDivider) {
            //显示第一个分割线时不设置偏移量
            outRect.set(0, 0, 0, 0);
        } else {
            int left = 0;
            int right = 0;
            RecyclerView.Adapter adapter = parent.getAdapter();
            int size = getDividerSize(position, parent);
            if (parent.getLayoutManager() instanceof GridLayoutManager) {
                int numberOfColumns = ((GridLayoutManager) parent.getLayoutManager()).getSpanCount();
                int paintWidth = getPaintWidth(parent);
                // Total inset per item: the two edge widths plus the gaps between columns, shared
                // equally. Example: paint width 4, divider size 6 and 3 columns give (8 + 12) / 3
                // = 6 with integer division.
                int newWidth = (paintWidth * 2 + (numberOfColumns - 1) * size) / numberOfColumns;
                // Continuing the example, the first column gets left 4 and right 2, and the last
                // column gets left 2 and right 4.
                if (isFirstColumn(position, numberOfColumns)) {
                    left = paintWidth;
                    right = newWidth - paintWidth;
                } else if (isLastColumn(position, numberOfColumns)) {
                    left = (newWidth - paintWidth);
                    right = paintWidth;
                } else {
                    // Middle column: subtracts the previous item's stored offset (its right inset,
                    // see Inset) from the divider size. In the example, a previous offset of 2
                    // gives left 4 and right 2. When position - 1 was not measured yet, its
                    // right inset is derived from the same arithmetic.
                    Inset preInset = insets.get(position - 1);
                    int preOffset = preInset != null ? preInset.getOffset()
                            : getPreRightInset(position % numberOfColumns, paintWidth, size, newWidth);
                    left = size - preOffset;
                    right = newWidth - left;
                }
                outRect.set(left, 0, right, 0);
                insets.put(position, new Inset(left, right));
                rects.put(position, outRect);
            } else if (parent.getLayoutManager() instanceof StaggeredGridLayoutManager) {
                StaggeredGridLayoutManager layoutManager = (StaggeredGridLayoutManager) parent.getLayoutManager();
                int numberOfColumns = layoutManager.getSpanCount();
                int paintWidth = getPaintWidth(parent);
                int newWidth = (paintWidth * 2 + (numberOfColumns - 1) * size) / numberOfColumns;
                // Staggered grids use the same arithmetic but classify edges by the child's span
                // index instead of its position.
                if (isFirstSpan(layoutManager, position, numberOfColumns)) {
                    left = paintWidth;
                    right = newWidth - paintWidth;
                } else if (isLastSpan(layoutManager, position, numberOfColumns)) {
                    left = (newWidth - paintWidth);
                    right = paintWidth;
                } else {
                    Inset preInset = insets.get(position - 1);
                    int preOffset = preInset != null ? preInset.getOffset()
                            : getPreRightInset(((StaggeredGridLayoutManager.LayoutParams) layoutManager
                            .findViewByPosition(position).getLayoutParams()).getSpanIndex(), paintWidth, size, newWidth);
                    left = size - preOffset;
                    right = newWidth - left;
                }
                outRect.set(left, 0, right, 0);
                insets.put(position, new Inset(left, right));
                rects.put(position, outRect);
            } else if (parent.getLayoutManager() instanceof LinearLayoutManager) {
                // A linear list is treated as one row whose columns are all the items, so only
                // position 0 and the final position are edges.
                int numberOfColumns = adapter == null ? 0 : adapter.getItemCount();
                // The first item gets the edge width on the left and a gap on the right, the last
                // item gets the edge width on the right only, and the others get a gap on the
                // right.
                if (isFirstColumn(position, numberOfColumns)) {
                    outRect.set(getPaintWidth(parent), 0, size, 0);
                } else if (isLastColumn(position, numberOfColumns)) {
                    outRect.set(0, 0, getPaintWidth(parent), 0);
                } else {
                    outRect.set(0, 0, size, 0);
                }
            }


        }
    }

    /**
     * Computes where the divider for position is drawn next to child, including its translation.
     * DRAWABLE and SPACE get a rectangle dividerSize wide that starts past the child's right
     * margin; other types get a zero-width vertical line.
     */
    protected Rect getDividerBounds(int position, RecyclerView parent, View child) {
        final Rect bounds = new Rect(0, 0, 0, 0);
        final int translationX = (int) child.getTranslationX();
        final int translationY = (int) child.getTranslationY();
        final RecyclerView.LayoutParams params = (RecyclerView.LayoutParams) child.getLayoutParams();
        // The divider spans the child's full height and may then be trimmed at the first and last
        // rows.
        bounds.top = child.getTop() + translationY;
        bounds.bottom = child.getBottom() + translationY;
        int dividerSize = getDividerSize(position, parent);

        if (dividerType == DividerType.DRAWABLE || dividerType == DividerType.SPACE) {
            if (isFirstRow(parent, position)) {
                bounds.top += marginProvider.getTopMargin(position, parent);
            }

            if (isLastRow(parent, position)) {
                bounds.bottom -= marginProvider.getBottomMargin(position, parent);
            }

            bounds.left = child.getRight() + params.rightMargin + translationX;
            bounds.right = bounds.left + dividerSize;
        } else {
            // Line types centre the stroke half a divider size past the child's right margin, so a
            // 6px stroke is centred 3px out.
            int dividerOffset = dividerSize / 2;
            RecyclerView.LayoutManager layoutManager = parent.getLayoutManager();
            if (layoutManager instanceof GridLayoutManager) {
                int numberOfColumns = ((GridLayoutManager) layoutManager).getSpanCount();
                int paintWidth = getPaintWidth(parent);
                // For the last grid column with an edge paint, the offset becomes half the edge
                // paint width, matching the right inset from setItemOffsets. In a single-column
                // grid every position is also a first column, so this branch is skipped.
                if (paintProvider2 != null && !isFirstColumn(position, numberOfColumns)
                        && isLastColumn(position, numberOfColumns)) {
                    dividerOffset = paintWidth / 2;
                }
            } else if (layoutManager instanceof StaggeredGridLayoutManager) {

                StaggeredGridLayoutManager staggeredGridLayoutManager = (StaggeredGridLayoutManager) layoutManager;
                int numberOfColumns = staggeredGridLayoutManager.getSpanCount();
                int paintWidth = getPaintWidth(parent);
                if (paintProvider2 != null && !isFirstSpan(staggeredGridLayoutManager, position, numberOfColumns)
                        && isLastSpan(staggeredGridLayoutManager, position, numberOfColumns)) {
                    dividerOffset = paintWidth / 2;
                }

            } else if (layoutManager instanceof LinearLayoutManager) {
                RecyclerView.Adapter adapter = parent.getAdapter();
                // In linear layouts, the first and last items both centre on half the edge paint
                // width.
                if (paintProvider2 != null && (isFirstColumn(position, adapter.getItemCount())
                        || isLastColumn(position, adapter.getItemCount()))) {
                    dividerOffset = getPaintWidth(parent) / 2;
                }
            }
            bounds.left = child.getRight() + params.rightMargin + dividerOffset + translationX;
            bounds.right = bounds.left;
        }

        // setItemOffsets reserved no space in this mode, so the line is moved left by one divider
        // size.
        if (showFirstDivider) {
            //没有偏移量，整体向左偏移一个size
            bounds.left -= dividerSize;
            bounds.right -= dividerSize;
        }

        return bounds;
    }

    /**
     * The width of a divider is, in this order:
     * <p>
     * 1. If using a paint, the strokeWidth from the paint
     * 2. If set, the custom size
     * 3. The width of the drawable
     * 4. The configured space
     * 5. The strokeWidth from the dash paint
     *
     * @param position the view position in the adapter
     * @param parent   the parent recycler view to which the decoration is applied
     * @return the size of the divider
     */
    public int getDividerSize(int position, RecyclerView parent) {
        if (paintProvider != null) {
            return (int) paintProvider.getPaint(position, parent).getStrokeWidth();
        } else if (sizeProvider != null) {
            return sizeProvider.getSpace(position, parent);
        } else if (drawableProvider != null) {
            return drawableProvider.getDrawable(position, parent).getIntrinsicWidth();
        } else if (spaceProvider != null) {
            return spaceProvider.getSpace(position, parent);
        } else if (dashProvider != null) {
            return (int) dashProvider.getDashPaint(position, parent).getStrokeWidth();
        }
        // Reached when no paint, size, drawable, space or dash provider is set.
        throw new RuntimeException("failed to get size");
    }

    /**
     * Draws after the superclass and returns early without an adapter. It skips children that
     * shouldDrawDivider rejects or the visibility provider hides.
     */
    @Override
    public void onDraw(@NonNull Canvas canvas, @NonNull RecyclerView parent, @NonNull RecyclerView.State state) {
        super.onDraw(canvas, parent, state);
        RecyclerView.Adapter adapter = parent.getAdapter();
        if (adapter == null) {
            return;
        }
        final int childCount = parent.getChildCount();
        for (int childIndex = 0; childIndex < childCount; childIndex++) {
            View child = parent.getChildAt(childIndex);
            int adapterPosition = parent.getChildAdapterPosition(child);
            if (adapterPosition == RecyclerView.NO_POSITION) {
                continue;
            }
            final boolean drawDivider = shouldDrawDivider(parent, adapterPosition);
            if (!drawDivider) {
                continue;
            }

            if (visibilityProvider.shouldHide(adapterPosition, parent)) {
                continue;
            }

            final Rect bounds = getDividerBounds(adapterPosition, parent, child);

            switch (dividerType) {
                case DRAWABLE:
                    Drawable divider = drawableProvider.getDrawable(adapterPosition, parent);
                    divider.setBounds(bounds);
                    divider.draw(canvas);
                    break;
                case PAINT: {
                    // PAINT reuses the inherited paint field, so after the loop that field holds
                    // the last paint drawn.
                    if (parent.getLayoutManager() instanceof GridLayoutManager) {
                        GridLayoutManager gridLayoutManager = (GridLayoutManager) parent.getLayoutManager();
                        int numberOfColumns = gridLayoutManager.getSpanCount();
                        // The first column draws its inner divider with the regular paint. With an
                        // edge paint, it also draws a line at x = paint width / 2, inside the left
                        // inset reserved by setItemOffsets. The integer division happens before
                        // the float conversion, so a width of 5 gives x = 2.
                        if (isFirstColumn(adapterPosition, numberOfColumns)) {
                            paint = paintProvider.getPaint(adapterPosition, parent);
                            canvas.drawLine(bounds.left, bounds.top, bounds.right, bounds.bottom, paint);
                            if (paintProvider2 != null) {
                                paint = paintProvider2.getPaint(adapterPosition, parent);
                                float cx = getPaintWidth(parent) / 2;
                                canvas.drawLine(cx, bounds.top, cx, bounds.bottom, paint);
                            }
                        } else if ((paintProvider2 != null) && isLastColumn(adapterPosition, numberOfColumns)) {
                            paint = paintProvider2.getPaint(adapterPosition, parent);
                            canvas.drawLine(bounds.left, bounds.top, bounds.right, bounds.bottom, paint);
                        } else {
                            paint = paintProvider.getPaint(adapterPosition, parent);
                            canvas.drawLine(bounds.left, bounds.top, bounds.right, bounds.bottom, paint);
                        }

                    } else if (parent.getLayoutManager() instanceof LinearLayoutManager) {
                        // Linear lists use the edge paint for the first and last items' dividers
                        // and the regular paint elsewhere.
                        if ((paintProvider2 != null) && (isFirstColumn(adapterPosition, adapter.getItemCount()) ||
                                isLastColumn(adapterPosition, adapter.getItemCount()))) {
                            paint = paintProvider2.getPaint(adapterPosition, parent);
                        } else {
                            paint = paintProvider.getPaint(adapterPosition, parent);
                        }
                        canvas.drawLine(bounds.left, bounds.top, bounds.right, bounds.bottom, paint);

                    } else if (parent.getLayoutManager() instanceof StaggeredGridLayoutManager) {
                        StaggeredGridLayoutManager gridLayoutManager = (StaggeredGridLayoutManager) parent.getLayoutManager();
                        int numberOfColumns = gridLayoutManager.getSpanCount();
                        if (isFirstSpan(gridLayoutManager, adapterPosition, numberOfColumns)) {
                            paint = paintProvider.getPaint(adapterPosition, parent);
                            canvas.drawLine(bounds.left, bounds.top, bounds.right, bounds.bottom, paint);
                            if (paintProvider2 != null) {
                                paint = paintProvider2.getPaint(adapterPosition, parent);
                                float cx = getPaintWidth(parent) / 2;
                                canvas.drawLine(cx, bounds.top, cx, bounds.bottom, paint);
                            }
                        } else if ((paintProvider2 != null) && isLastSpan(gridLayoutManager, adapterPosition, numberOfColumns)) {
                            paint = paintProvider2.getPaint(adapterPosition, parent);
                            canvas.drawLine(bounds.left, bounds.top, bounds.right, bounds.bottom, paint);
                        } else {
                            paint = paintProvider.getPaint(adapterPosition, parent);
                            canvas.drawLine(bounds.left, bounds.top, bounds.right, bounds.bottom, paint);
                        }
                    }

                    break;
                }
                // COLOR changes the shared paint's colour and stroke width for each position,
                // taking the width from sizeProvider.
                case COLOR: {
                    paint.setColor(colorProvider.getColor(adapterPosition, parent));
                    paint.setStrokeWidth(sizeProvider.getSpace(adapterPosition, parent));
                    canvas.drawLine(bounds.left, bounds.top, bounds.right, bounds.bottom, paint);
                    break;
                }
                // DASH draws a vertical path along the computed divider bounds.
                case DASH: {
                    int left = bounds.left;
                    int bottom = bounds.bottom;
                    int top = bounds.top;
                    paint = dashProvider.getDashPaint(adapterPosition, parent);
                    Path path = new Path();
                    path.moveTo(left, top);
                    path.lineTo(left, bottom);
                    canvas.drawPath(path, paint);
                    break;
                }
            }
        }
    }


    /**
     * Top and bottom trims for dividers, queried per position only for first-row and last-row
     * dividers of DRAWABLE and SPACE types.
     */
    interface MarginProvider {
        int getTopMargin(int position, RecyclerView parent);

        int getBottomMargin(int position, RecyclerView parent);
    }

    /**
     * Adds the margin provider and an optional edge paint to the shared builder settings; build
     * validates them and creates the decoration.
     */
    public static class Builder extends FlexibleDividerDecoration.Builder<Builder> {

        /**
         * By default both trims are 0.
         */
        private MarginProvider marginProvider = new MarginProvider() {
            @Override
            public int getTopMargin(int position, RecyclerView parent) {
                return 0;
            }

            @Override
            public int getBottomMargin(int position, RecyclerView parent) {
                return 0;
            }
        };

        /**
         * Edge paint provider handed to the decoration as paintProvider2; it stays null unless
         * setPaint2 or setPaintProvider2 is called.
         */
        private PaintProvider paintProvider2;

        public Builder(Context context) {
            super(context);
        }

        /**
         * 在使用PAINT时，可以使用两个画笔画出分割线，当使用多栏表单时，需要用的
         */
        public Builder setPaint2(final Paint paint) {
            // Wraps the paint so that every position gets the same edge paint.
            setPaintProvider2(new VerticalPaintProvider(paint));
            return this;
        }

        /**
         * Set the same top and bottom margin for the divider.
         *
         * @param size the vertical margin
         * @return the builder
         */
        public Builder setSize(int size) {
            // Passes size to setSizes for both ends, replacing any earlier margin provider.
            return setSizes(size, size);
        }

        /**
         * Set the  top and bottom margins for the divider. The margins will be applied
         * for the first and last rows respectively.
         *
         * @param top    - the top margin for the first row
         * @param bottom - the bottom margin for the last row
         * @return the builder
         */
        Builder setSizes(final int top, final int bottom) {
            // Captures the fixed values, so every position gets the same trims; only first and
            // last rows read them.
            return setMarginProvider(new MarginProvider() {
                @Override
                public int getTopMargin(int position, RecyclerView parent) {
                    return top;
                }

                @Override
                public int getBottomMargin(int position, RecyclerView parent) {
                    return bottom;
                }
            });
        }

        /**
         * Set the MarginProvider for the builder
         *
         * @param marginProvider the provider for the top and bottom margins
         * @return the builder
         */
        Builder setMarginProvider(MarginProvider marginProvider) {
            // Replaces the current provider, including the zero default.
            this.marginProvider = marginProvider;
            return this;
        }


        /**
         * Build a VerticalDividerItemDecoration based on this builder.
         *
         * @return a new instance of the decoration
         */
        public VerticalDividerItemDecoration build() {
            // Runs the inherited validate before construction. The constructor copies the current
            // marginProvider and paintProvider2 references, so later builder calls do not reach
            // this instance.
            validate();
            return new VerticalDividerItemDecoration(this);
        }

        /**
         * Sets the edge paint provider directly, so onDraw can take a different paint per
         * position, while getPaintWidth reads only position 0.
         */
        Builder setPaintProvider2(PaintProvider paintProvider) {
            this.paintProvider2 = paintProvider;
            return this;
        }

        // The other names the callers use for the same settings.

        public Builder setSecondaryPaint(Paint paint) {
            return setPaint2(paint);
        }

        public Builder setVerticalPaint(Paint paint) {
            return setPaint2(paint);
        }

        public Builder edgePaint(Paint paint) {
            return setPaint2(paint);
        }

        public Builder dividerPaint(Paint paint) {
            return setPaint(paint);
        }
    }
}

/*
 * Base RecyclerView item decoration that reserves space for dividers between items, leaving the
 * exact offsets to subclasses. The constructor reads a Builder and fixes one DividerType by
 * priority. A PaintProvider wins, then a ColorProvider, SpaceProvider and DashProvider, and
 * otherwise a drawable is used, defaulting to the theme's listDivider. getItemOffsets asks
 * shouldDrawDivider whether the item at an adapter position sits at an edge, consults the
 * VisibilityProvider, and only then hands the Rect to the abstract setItemOffsets. The edge checks
 * differ by layout manager, orientation and reverse layout. Grids rely on span group helpers to
 * find row ends and the final group.
 */
package cn.calsaza.uikit.ui.widget.divider;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.DashPathEffect;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.view.View;

import androidx.annotation.DrawableRes;
import androidx.annotation.NonNull;
import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.recyclerview.widget.StaggeredGridLayoutManager;

import cn.calsaza.function.util.DensityUtil;

/**
 * Base item decoration that separates RecyclerView items with dividers.
 */
public abstract class FlexibleDividerDecoration extends RecyclerView.ItemDecoration {
    /**
     * Comes from the Builder, whose default never hides any position.
     */
    final VisibilityProvider visibilityProvider;
    /**
     * Chosen once in the constructor; providers that do not belong to the chosen type stay null.
     */
    final DividerType dividerType;
    /**
     * When true, shouldDrawDivider returns true for every position, including items at the edges.
     */
    final boolean showLastDivider;
    final boolean showFirstDivider;
    DrawableProvider drawableProvider;
    /**
     * Set for COLOR, where it defaults to 2 for every position. Set for DRAWABLE only if the
     * Builder supplied one, otherwise null.
     */
    SpaceProvider sizeProvider;
    DashProvider dashProvider;
    ColorProvider colorProvider;
    PaintProvider paintProvider;
    /**
     * Created only for the COLOR type.
     */
    Paint paint;
    SpaceProvider spaceProvider;

    /**
     * The order of the checks sets precedence. For example, a builder with both a ColorProvider
     * and a DashProvider yields COLOR, and the dash provider is dropped.
     */
    FlexibleDividerDecoration(@NonNull Builder builder) {
        if (builder.paintProvider != null) {
            dividerType = DividerType.PAINT;
            paintProvider = builder.paintProvider;
        } else if (builder.colorProvider != null) {
            dividerType = DividerType.COLOR;
            colorProvider = builder.colorProvider;
            paint = new Paint();
            initSizeProvider(builder);
        } else if (builder.spaceProvider != null) {
            dividerType = DividerType.SPACE;
            spaceProvider = builder.spaceProvider;
        } else if (builder.dashProvider != null) {
            dividerType = DividerType.DASH;
            dashProvider = builder.dashProvider;
        } else {
            dividerType = DividerType.DRAWABLE;
            if (builder.drawableProvider == null) {
                // Without a drawable provider, the theme's listDivider is read once and that same
                // Drawable is returned for every position; the TypedArray is recycled straight
                // away.
                TypedArray typedArray = builder.context.obtainStyledAttributes(ATTRS);
                Drawable drawable = typedArray.getDrawable(0);
                typedArray.recycle();
                drawableProvider = (position, parent) -> drawable;
            } else {
                drawableProvider = builder.drawableProvider;
            }
            sizeProvider = builder.sizeProvider;
        }

        visibilityProvider = builder.visibilityProvider;
        showLastDivider = builder.showLastDivider;
        showFirstDivider = builder.showFirstDivider;
    }

    /**
     * Static, so it is initialized when the class loads, before any constructor reads it.
     */
    private static final int[] ATTRS = new int[]{android.R.attr.listDivider};

    @Override
    public void getItemOffsets(@NonNull Rect outRect, @NonNull View view, RecyclerView parent, @NonNull RecyclerView.State state) {
        // The edge checks and all providers receive the adapter position, not the layout position.
        int position = parent.getChildAdapterPosition(view);
        if (position == RecyclerView.NO_POSITION) {
            return;
        }
        if (!shouldDrawDivider(parent, position)) {
            return;
        }

        // A hidden position gets no offsets at all, because outRect is left untouched.
        if(visibilityProvider.shouldHide(position, parent)){
            return;
        }
        setItemOffsets(outRect, position, parent);
    }

    protected abstract void setItemOffsets(Rect outRect, int position, RecyclerView parent);

    /**
     * showLastDivider short-circuits every edge check. Otherwise the check chosen depends on the
     * subclass, and a subclass that is neither the vertical nor the horizontal decoration gets no
     * offsets.
     */
    boolean shouldDrawDivider(RecyclerView parent, int position) {
        if (showLastDivider) {
            return true;
        }
        if (this instanceof VerticalDividerItemDecoration) {
            return shouldDrawVerticalDivider(parent, position);
        }
        if (this instanceof HorizontalDividerItemDecoration) {
            return shouldDrawHorizontalDivider(parent, position);
        }
        return false;
    }

    private boolean shouldDrawVerticalDivider(RecyclerView parent, int position) {
        int adapterCount = parent.getAdapter().getItemCount();
        int lastGroupSize = getLastGroupSize(parent);
        if (parent.getLayoutManager() instanceof GridLayoutManager) {
            GridLayoutManager gridLayoutManager = (GridLayoutManager) parent.getLayoutManager();
            int spanCount = gridLayoutManager.getSpanCount();
            int orientation = gridLayoutManager.getOrientation();
            // For example, with spanCount 3 and every span size 1, position 4 sums positions 4 and
            // 3 of its group to 2, so it gets a divider. Position 5 sums to 3, ends the row, and
            // gets none.
            if (orientation == GridLayoutManager.VERTICAL) {
                int spanSizeInGroup = getSpanSizeInGroup(gridLayoutManager, position);
                return spanSizeInGroup != spanCount;
            } else {
                // In a horizontal grid the check works on span groups. When reversed, only group 0
                // is skipped; otherwise the items of the final group are.
                if (gridLayoutManager.getReverseLayout()) {
                    int groupIndex = gridLayoutManager.getSpanSizeLookup().getSpanGroupIndex(position, spanCount);
                    return groupIndex != 0;
                }
                // For example, with 8 items and spanCount 3, getLastGroupSize finds position 6 at
                // span index 0 and returns 2. Positions 0 to 5 then return true, and 6 and 7
                // return false.
                return position < adapterCount - lastGroupSize;

            }
        } else if (parent.getLayoutManager() instanceof StaggeredGridLayoutManager) {
            StaggeredGridLayoutManager staggeredGridLayoutManager = (StaggeredGridLayoutManager) parent.getLayoutManager();
            StaggeredGridLayoutManager.LayoutParams params = (StaggeredGridLayoutManager.LayoutParams)
                    staggeredGridLayoutManager.findViewByPosition(position).getLayoutParams();
            int spanCount = staggeredGridLayoutManager.getSpanCount();
            int spanIndex = params.getSpanIndex();
            int orientation = staggeredGridLayoutManager.getOrientation();
            if (orientation == StaggeredGridLayoutManager.VERTICAL) {
                // Every span index below spanCount - 1 gets a divider; the last span index does
                // not.
                return spanIndex < spanCount - 1;
            } else {
                // Returns true if another span's first visible position shares this item's span
                // index. NO_POSITION entries and the item itself are skipped.
                if (staggeredGridLayoutManager.getReverseLayout()) {
                    int[] firstVisible = staggeredGridLayoutManager.findFirstVisibleItemPositions(null);
                    for (int anotherPosition : firstVisible) {
                        if (anotherPosition == position || anotherPosition == RecyclerView.NO_POSITION) {
                            continue;
                        }
                        StaggeredGridLayoutManager.LayoutParams anotherParams = (StaggeredGridLayoutManager.LayoutParams) staggeredGridLayoutManager.findViewByPosition(anotherPosition).getLayoutParams();
                        int anotherSpanIndex = anotherParams.getSpanIndex();
                        if (anotherSpanIndex == spanIndex) {
                            return true;
                        }
                    }
                    return false;
                }
                // Same test as the reversed case, using the last visible position of each span.
                int[] lastVisible = staggeredGridLayoutManager.findLastVisibleItemPositions(null);
                for (int anotherPosition : lastVisible) {
                    if (anotherPosition == position || anotherPosition == RecyclerView.NO_POSITION) {
                        continue;
                    }
                    StaggeredGridLayoutManager.LayoutParams anotherParams = (StaggeredGridLayoutManager.LayoutParams) staggeredGridLayoutManager.findViewByPosition(anotherPosition).getLayoutParams();
                    int anotherSpanIndex = anotherParams.getSpanIndex();
                    if (anotherSpanIndex == spanIndex) {
                        return true;
                    }
                }
                return false;
            }
        } else if(parent.getLayoutManager() instanceof LinearLayoutManager){
            if (((LinearLayoutManager) parent.getLayoutManager()).getReverseLayout()) {
                // For example, with 5 items, reversed layout gives true for positions 1 to 4.
                // Otherwise positions 0 to 3 are true, and the final item gets no divider.
                return position > 0;
            } else {
                return position < adapterCount - 1;
            }
        }
        // Any other layout manager gets no divider.
        return false;
    }

    /**
     * Mirror of shouldDrawVerticalDivider with the grid and staggered orientations swapped.
     */
    private boolean shouldDrawHorizontalDivider(RecyclerView parent, int position) {
        int adapterCount = parent.getAdapter().getItemCount();
        int lastGroupSize = getLastGroupSize(parent);
        if (parent.getLayoutManager() instanceof GridLayoutManager) {
            GridLayoutManager gridLayoutManager = (GridLayoutManager) parent.getLayoutManager();
            int spanCount = gridLayoutManager.getSpanCount();
            int orientation = gridLayoutManager.getOrientation();
            if (orientation == GridLayoutManager.VERTICAL) {
                if (gridLayoutManager.getReverseLayout()) {
                    int groupIndex = gridLayoutManager.getSpanSizeLookup().getSpanGroupIndex(position, spanCount);
                    return groupIndex != 0;
                }
                return position < adapterCount - lastGroupSize;
            } else {
                int spanSizeInGroup = getSpanSizeInGroup(gridLayoutManager, position);
                return spanSizeInGroup != spanCount;
            }
        } else if (parent.getLayoutManager() instanceof StaggeredGridLayoutManager) {
            StaggeredGridLayoutManager staggeredGridLayoutManager = (StaggeredGridLayoutManager) parent.getLayoutManager();
            StaggeredGridLayoutManager.LayoutParams params = (StaggeredGridLayoutManager.LayoutParams)
                    staggeredGridLayoutManager.findViewByPosition(position).getLayoutParams();
            int spanCount = staggeredGridLayoutManager.getSpanCount();
            int spanIndex = params.getSpanIndex();
            int orientation = staggeredGridLayoutManager.getOrientation();
            if (orientation == StaggeredGridLayoutManager.VERTICAL) {
                if (staggeredGridLayoutManager.getReverseLayout()) {
                    // The first spanCount positions return false, for example positions 0 to 2
                    // when spanCount is 3.
                    return position > spanCount - 1;
                }
                int itemCount = staggeredGridLayoutManager.getItemCount();
                // For example, with 7 items and spanCount 3, isLastRow is true for position 6,
                // which returns false; positions 0 to 5 return true.
                return !isLastRow(position, spanCount, itemCount)||showLastDivider;
            } else {
                return spanIndex < spanCount - 1;
            }
        } else if(parent.getLayoutManager() instanceof LinearLayoutManager){
            if (((LinearLayoutManager) parent.getLayoutManager()).getReverseLayout()) {
                return position > 0;
            } else {
                return position < adapterCount - 1;
            }
        }
        return false;
    }

    /**
     * Treats rows as consecutive blocks of spanCount positions. For example, with itemCount 7 and
     * spanCount 3, rowCount = ceil(7 / 3) = 3, so positions 6 to 8 form the last row. A spanCount
     * of 0 or less returns false.
     */
    private boolean isLastRow(int position, int spanCount, int itemCount){
        if (spanCount == 1) {
            return position == itemCount - 1;
        } else if (spanCount > 1) {
            int rowCount = (int)Math.ceil(itemCount / (double)spanCount);
            return position >= (rowCount - 1) * spanCount && position < rowCount * spanCount;
        }
        return false;
    }

    /**
     * Sums span sizes while walking back from position, as long as the positions stay in the same
     * span group. The result is the number of spans filled up to and including this item. The walk
     * stops at position 0 or at the first position of an earlier group.
     */
    int getSpanSizeInGroup(@NonNull GridLayoutManager layoutManager, int position) {
        GridLayoutManager.SpanSizeLookup spanSizeLookup = layoutManager.getSpanSizeLookup();
        int spanCount = layoutManager.getSpanCount();
        int groupIndex = spanSizeLookup.getSpanGroupIndex(position, spanCount);
        int spanSize = 0;
        while (position >= 0) {
            int localGroupIndex = spanSizeLookup.getSpanGroupIndex(position, spanCount);
            if (localGroupIndex != groupIndex) {
                break;
            }
            spanSize += spanSizeLookup.getSpanSize(position);
            position--;
        }
        return spanSize;
    }

    /**
     * Non-grid layouts count as one item per group. For grids, the method scans back from the last
     * item to the nearest one at span index 0, which starts the final group, and returns how many
     * items run from there to the end. An empty adapter returns 1.
     */
    private int getLastGroupSize(@NonNull RecyclerView parent) {
        if (!(parent.getLayoutManager() instanceof GridLayoutManager)) {
            return 1;
        }
        GridLayoutManager gridLayoutManager = (GridLayoutManager) parent.getLayoutManager();
        GridLayoutManager.SpanSizeLookup spanSizeLookup = gridLayoutManager.getSpanSizeLookup();
        int spanCount = gridLayoutManager.getSpanCount();
        int adapterCount = parent.getAdapter().getItemCount();
        for (int i = adapterCount - 1; i >= 0; i--) {
            int spanIndex = spanSizeLookup.getSpanIndex(i, spanCount);
            if (spanIndex == 0) {
                return adapterCount - i;
            }
        }
        return 1;
    }

    /**
     * Used only for the COLOR type. A size provider from the builder wins; otherwise every
     * position gets 2.
     */
    private void initSizeProvider(Builder builder) {
        sizeProvider = builder.sizeProvider;
        if (sizeProvider != null) {
            return;
        }
        sizeProvider = (position, parent) -> 2;
    }

    /**
     * Picked by which Builder provider is present, not by an explicit option.
     */
    protected enum DividerType {
        DRAWABLE, PAINT, COLOR, SPACE, DASH
    }

    /**
     * Every provider receives the adapter position and the RecyclerView, so a divider can vary per
     * item.
     */
    public interface PaintProvider {
        Paint getPaint(int position, RecyclerView parent);
    }

    protected interface DrawableProvider {
        Drawable getDrawable(int position, RecyclerView parent);
    }

    protected interface SpaceProvider {
        int getSpace(int position, RecyclerView parent);
    }

    protected interface ColorProvider {
        int getColor(int position, RecyclerView parent);
    }

    protected interface DashProvider {
        Paint getDashPaint(int position, RecyclerView parent);
    }

    /**
     * Returning true removes an item's offsets even when shouldDrawDivider allows them.
     */
    protected interface VisibilityProvider {
        boolean shouldHide(int position, RecyclerView parent);
    }

    /**
     * Self-typed builder: T is the subclass builder, so the (T) this returns keep chained calls on
     * the subclass type.
     */
    public static class Builder<T extends Builder> {
        public final Context context;
        private PaintProvider paintProvider;
        private DrawableProvider drawableProvider;
        private SpaceProvider spaceProvider;
        private SpaceProvider sizeProvider;
        private ColorProvider colorProvider;
        private DashProvider dashProvider;
        private VisibilityProvider visibilityProvider = (position, parent) -> false;
        private boolean showLastDivider = false;
        private boolean showFirstDivider = false;

        public Builder(Context context) {
            this.context = context;
            // Dereferencing context makes a null context fail here with a NullPointerException
            // rather than later.
            context.getResources();
        }

        /**
         * Rejects a PaintProvider combined with a ColorProvider or a size provider, because the
         * Paint already carries color and stroke width.
         */
        void validate() {
            if (paintProvider != null) {
                if (colorProvider != null) {
                    throw new IllegalArgumentException("Use setColor method of Paint class to specify line color. Do not provider ColorProvider if you set PaintProvider.");
                }
                if (sizeProvider != null) {
                    throw new IllegalArgumentException("Use setStrokeWidth method of Paint class to specify line size. Do not provider SizeProvider if you set PaintProvider.");
                }
            }
        }

        /**
         * The provider builds a new STROKE Paint on every call. strokeWidth goes through
         * DensityUtil.dp2px with the RecyclerView's context. The intervals are the alternating on
         * and off lengths of a DashPathEffect with phase 0. A paint, color or space provider still
         * takes precedence over this one.
         */
        public T setDashPattern(int strokeWidth, int color, float[] intervals) {
            setDashProvider((position, parent) -> {
                Paint dashPaint = new Paint();
                dashPaint.setStyle(Paint.Style.STROKE);
                dashPaint.setStrokeWidth(DensityUtil.dp2px(parent.getContext(), strokeWidth));
                dashPaint.setColor(color);
                dashPaint.setPathEffect(new DashPathEffect(intervals, 0));
                return dashPaint;
            });
            return (T) this;
        }

        T setDashProvider(DashProvider provider) {
            dashProvider = provider;
            return (T) this;
        }

        /**
         * The drawable is resolved once, here, with the builder's context, and every position then
         * shares that instance.
         */
        public T setDrawableRes(@DrawableRes int id) {
            Drawable drawable = ContextCompat.getDrawable(context, id);
            setDrawable(drawable);
            return (T) this;
        }

        T setDrawable(@NonNull Drawable drawable) {
            setDrawableProvider((position, parent) -> drawable);
            return (T) this;
        }

        T setDrawableProvider(DrawableProvider provider) {
            drawableProvider = provider;
            return (T) this;
        }

        /**
         * The same Paint instance is returned for every position; it excludes a color or size
         * provider in validate.
         */
        public T setPaint(@NonNull Paint paint) {
            setPaintProvider((position, parent) -> paint);
            return (T) this;
        }

        T setPaintProvider(PaintProvider paintProvider) {
            this.paintProvider = paintProvider;
            return (T) this;
        }

        /**
         * When true, shouldDrawDivider skips every edge check and returns true for all positions.
         */
        public T setShowLastDivider(boolean showLastDivider) {
            this.showLastDivider = showLastDivider;
            return (T) this;
        }

        // The shorter names the callers use for the same settings.

        public T paint(@NonNull Paint paint) {
            return setPaint(paint);
        }

        public T showLastDivider(boolean showLastDivider) {
            return setShowLastDivider(showLastDivider);
        }
    }
}

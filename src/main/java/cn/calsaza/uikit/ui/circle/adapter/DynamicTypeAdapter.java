/*
 * Renders a row of type labels with exactly one selected, starting with the first. layoutMode
 * picks the style: 2 and 3 use the float layout with a background shape, and any other value uses
 * a sticky tab with an underline. The selection is tracked by selectedMap, keyed by type string,
 * and by selectedPosition. A tap first moves the selection through selectType and then tells the
 * listener, with code 0 and the type. In mode 3 the label at position 2 also gets a drop-down
 * arrow, whose tap reports code 1001 without changing the selection.
 */
package cn.calsaza.uikit.ui.circle.adapter;

import android.content.Context;
import android.graphics.Color;
import android.text.TextUtils;
import android.util.ArrayMap;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import cn.calsaza.function.util.DensityUtil;
import cn.calsaza.resource.DrawableRes2;
import cn.calsaza.resource.LayoutRes2;
import cn.calsaza.resource.ViewIds;
import cn.calsaza.listener.OnProgressListener;

public class DynamicTypeAdapter extends RecyclerView.Adapter {
    /**
     * Selected flag per type string; duplicate strings in types share one entry.
     */
    private final ArrayMap<String, Boolean> selectedMap = new ArrayMap<>();
    private final String[] types;

    /**
     * Index into types of the selected label; it is kept in step with the single true entry in
     * selectedMap.
     */
    private int selectedPosition = 0;
    private final Context context;
    private int layoutMode;

    private OnProgressListener<String> clickListener;

    /**
     * Marks only index 0 as selected at start; an empty types array gives an empty map and no
     * rows.
     */
    public DynamicTypeAdapter(Context context, int layoutMode, String[] types) {
        this.context = context;
        this.layoutMode = layoutMode;
        this.types = types;

        for (int i = 0; i < types.length; i++) {
            selectedMap.put(types[i], i == selectedPosition);
        }
    }

    /**
     * Clears the old flag, sets the new one and rebinds just those two rows; choosing the index
     * already selected does nothing. pos must be a valid index into types. For example, moving
     * from 0 to 3 sends changes for rows 0 and 3.
     */
    public void selectType(int pos) {
        if (selectedPosition == pos) {
            return;
        }

        String unselectedType = types[selectedPosition];
        selectedMap.put(unselectedType, false);
        notifyItemChanged(selectedPosition);

        String selectedType = types[pos];
        selectedMap.put(selectedType, true);
        notifyItemChanged(pos);

        selectedPosition = pos;
    }

    public void setClickListener(OnProgressListener<String> clickListener) {
        this.clickListener = clickListener;
    }

    @Override
    public int getItemCount() {
        // The row count is the map size, which equals types.length only when all type strings are
        // distinct.
        return selectedMap.size();
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        // Label text comes from the array by position, while the selected look comes from the map
        // by string; an empty type string leaves the row unbound.
        String circleType = types[position];
        if (TextUtils.isEmpty(circleType)) {
            return;
        }
        // Mode 2 hides the arrow on every row.
        if (2 == layoutMode) {
            FloatTypeViewHolder typeViewHolder = (FloatTypeViewHolder) holder;
            typeViewHolder.arrowView.setVisibility(View.GONE);
            typeViewHolder.textView.setText(circleType);
            if (selectedMap.valueAt(selectedMap.indexOfKey(circleType))) {
                typeViewHolder.selectStyle();
            } else {
                typeViewHolder.unselectStyle();
            }
            typeViewHolder.textView.setOnClickListener(v -> {
                selectType(position);
                if (clickListener != null) {
                    clickListener.onProgress(position, 0, circleType);
                }
            });
        } else if (3 == layoutMode) {
            // In mode 3 only position 2 gets a 14dp start padding and a visible arrow; the arrow
            // image then follows the selection, using the white variant when selected.
            FloatTypeViewHolder typeViewHolder = (FloatTypeViewHolder) holder;
            typeViewHolder.textView.setText(circleType);
            if (position == 2) {
                typeViewHolder.layoutContainer.setPaddingRelative(DensityUtil.dp2px(context, 14f), 0, 0, 0);
                typeViewHolder.arrowView.setVisibility(View.VISIBLE);
                typeViewHolder.showNormalArrow();
            } else {
                typeViewHolder.layoutContainer.setPaddingRelative(typeViewHolder.defaultStartPadding,
                        typeViewHolder.layoutContainer.getPaddingTop(),
                        typeViewHolder.layoutContainer.getPaddingEnd(),
                        typeViewHolder.layoutContainer.getPaddingBottom());
                typeViewHolder.arrowView.setVisibility(View.GONE);
            }
            if (selectedMap.valueAt(selectedMap.indexOfKey(circleType))) {
                typeViewHolder.selectStyle();
                typeViewHolder.showSelectedArrow();
            } else {
                typeViewHolder.unselectStyle();
                typeViewHolder.showNormalArrow();
            }
            typeViewHolder.textView.setOnClickListener(v -> {
                selectType(position);
                if (clickListener != null) {
                    clickListener.onProgress(position, 0, circleType);
                }
            });
            // The arrow listener is set only for position 2 and reports code 1001 without calling
            // selectType.
            if (position == 2) {
                typeViewHolder.arrowView.setOnClickListener(v -> {
                    if (clickListener != null) {
                        clickListener.onProgress(position, 1001, circleType);
                    }
                });
            }
        } else {
            // Any other mode uses the sticky holder, where a selected label shows as dark text
            // with a visible underline.
            StickyTypeViewHolder typeViewHolder = (StickyTypeViewHolder) holder;
            typeViewHolder.textView.setText(circleType);
            if (selectedMap.valueAt(selectedMap.indexOfKey(circleType))) {
                typeViewHolder.selectStyle();
            } else {
                typeViewHolder.unselectStyle();
            }
            typeViewHolder.textView.setOnClickListener(v -> {
                selectType(position);
                if (clickListener != null) {
                    clickListener.onProgress(position, 0, circleType);
                }
            });
        }
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        // The holder class follows layoutMode, not viewType, and the same test decides the casts
        // in onBindViewHolder; layoutMode is set only in the constructor, so the two always agree.
        if (2 == layoutMode || 3 == layoutMode) {
            View view = LayoutInflater.from(context).inflate(LayoutRes2.recycler_item_circle_dynamic_type_float, parent, false);
            return new FloatTypeViewHolder(view);
        } else {
            View view = LayoutInflater.from(context).inflate(LayoutRes2.recycler_item_circle_dynamic_type_sticky, parent, false);
            return new StickyTypeViewHolder(view);
        }
    }

    /**
     * Float label holder: selectStyle and unselectStyle swap the text color and background shape,
     * and the two arrow methods swap the arrow image.
     */
    static class FloatTypeViewHolder extends RecyclerView.ViewHolder {
        private final TextView textView;
        private final ImageView arrowView;

        private final ViewGroup layoutContainer;
        private final int defaultStartPadding;

        FloatTypeViewHolder(@NonNull View itemView) {
            super(itemView);
            this.textView = itemView.findViewById(ViewIds.tv_type);
            this.arrowView = itemView.findViewById(ViewIds.iv_triangle_down);
            this.layoutContainer = itemView.findViewById(ViewIds.layout_type);
            this.defaultStartPadding = this.layoutContainer.getPaddingStart();
        }

        void selectStyle() {
            this.textView.setTextColor(Color.parseColor("#FFFFFFFF"));
            this.layoutContainer.setBackgroundResource(DrawableRes2.shape_dynamic_recommend_type_float_selected_bg);
        }

        void showSelectedArrow() {
            this.arrowView.setImageResource(DrawableRes2.img_circle_dynamic_nearby_triangle_down_white);
        }

        void unselectStyle() {
            this.textView.setTextColor(Color.parseColor("#FF000000"));
            this.layoutContainer.setBackgroundResource(DrawableRes2.shape_dynamic_recommend_type_float_unselected_bg);
        }

        void showNormalArrow() {
            this.arrowView.setImageResource(DrawableRes2.img_circle_dynamic_nearby_people_triangle_down);
        }
    }

    /**
     * Sticky tab holder: the line view is shown only under the selected tab.
     */
    static class StickyTypeViewHolder extends RecyclerView.ViewHolder {
        private final TextView textView;
        private final View lineView;

        StickyTypeViewHolder(@NonNull View itemView) {
            super(itemView);
            this.textView = itemView.findViewById(ViewIds.tv_type);
            this.lineView = itemView.findViewById(ViewIds.view_line);
        }

        void selectStyle() {
            this.textView.setTextColor(Color.parseColor("#FF000000"));
            this.lineView.setVisibility(View.VISIBLE);
        }

        void unselectStyle() {
            this.textView.setTextColor(Color.parseColor("#FFB3B3B3"));
            this.lineView.setVisibility(View.GONE);
        }
    }
}

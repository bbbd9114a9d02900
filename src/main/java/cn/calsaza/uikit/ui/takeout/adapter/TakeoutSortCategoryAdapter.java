/*
 * Shows TakeoutSortCategory names as a single-select list in which the chosen category is drawn in
 * the highlight color and bold. As in the tag adapter, the selection is an index in
 * selectedPosition. setSelectedPosition and clearSelection repaint only the affected rows through
 * a "refreshSelectStatus" Bundle payload, and they skip negative indices. Taps are filtered
 * through CommonUtil.isFastDoubleClick before the selection moves and the OnProgressListener
 * receives the position and category. Data is loaded with appendCategories or replaceCategories.
 */
package cn.calsaza.uikit.ui.takeout.adapter;

import android.content.Context;
import android.graphics.Color;
import android.graphics.Typeface;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import cn.calsaza.function.util.CommonUtil;
import cn.calsaza.listener.OnProgressListener;
import cn.calsaza.resource.LayoutRes2;
import cn.calsaza.resource.ViewIds;
import cn.calsaza.uikit.model.TakeoutSortCategory;

import java.util.ArrayList;
import java.util.List;

/**
 * Description: 外卖分类适配器
 *
 */
public class TakeoutSortCategoryAdapter extends RecyclerView.Adapter<TakeoutSortCategoryAdapter.SortCategoryViewHolder> {

    private Context context;

    private List<TakeoutSortCategory> categories;

    /**
     * -1 means nothing is selected. previousPosition holds the old index only while a change is
     * being announced.
     */
    private int selectedPosition = -1;
    private int previousPosition = -1;

    private OnProgressListener<TakeoutSortCategory> itemClickListener;

    public TakeoutSortCategoryAdapter(Context context) {
        this.context = context;
        this.categories = new ArrayList<>();
    }

    /**
     * Null or empty input is ignored. The first load triggers a full refresh, and later loads
     * announce only the appended range. For example, 4 existing plus 3 new gives a range starting
     * at 4 with a count of 3.
     */
    public void appendCategories(List<TakeoutSortCategory> categories) {
        if (null == categories || categories.isEmpty()) {
            return;
        }
        if (this.categories.isEmpty()) {
            this.categories.addAll(categories);
            notifyDataSetChanged();
        } else {
            this.categories.addAll(categories);
            notifyItemRangeInserted(this.categories.size() - categories.size(), categories.size());
        }
    }

    @NonNull
    @Override
    public SortCategoryViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(context).inflate(LayoutRes2.recycler_item_takeout_sort_category, parent, false);
        return new SortCategoryViewHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull SortCategoryViewHolder holder, int position) {
        TakeoutSortCategory category = this.categories.get(position);
        // A null category or one with an empty name clears the holder's text, style and click
        // listener and returns.
        if (null == category || TextUtils.isEmpty(category.getCategoryName())) {
            holder.label.setText(null);
            holder.setSelectedStyle(false);
            holder.label.setOnClickListener(null);
            return;
        }
        holder.label.setText(category.getCategoryName());
        // Highlight is decided by comparing indices, so recycled holders are restyled on every
        // full bind.
        holder.setSelectedStyle(selectedPosition == position);
        holder.label.setOnClickListener(view -> {
            // Taps that CommonUtil.isFastDoubleClick reports for this label are dropped, so they
            // change neither the selection nor the listener.
            if (CommonUtil.isFastDoubleClick(holder.label)) {
                return;
            }
            // The selection moves first, so the listener is called after the highlight has already
            // been updated.
            setSelectedPosition(position);
            if (null != itemClickListener) {
                itemClickListener.onProgress(position, 0, category);
            }
        });
    }

    @Override
    public void onBindViewHolder(@NonNull SortCategoryViewHolder holder,
                                 int position,
                                 @NonNull List<Object> payloads) {
        // Without payloads this is a full bind. Otherwise only the first payload's keys are
        // checked, because every payload sent here is a Bundle with the "refreshSelectStatus" key.
        if (payloads.isEmpty()) {
            onBindViewHolder(holder, position);
        } else {
            Bundle payload = (Bundle) payloads.get(0);
            for (String key : payload.keySet()) {
                if ("refreshSelectStatus".equals(key)) {
                    holder.setSelectedStyle(selectedPosition == position);
                }
            }
        }
    }

    /**
     * Clearing and notifying before appending sends appendCategories down its full-refresh path. A
     * null or empty argument leaves the list empty.
     */
    public void replaceCategories(List<TakeoutSortCategory> categories) {
        if (!this.categories.isEmpty()) {
            this.categories.clear();
            notifyDataSetChanged();
        }
        appendCategories(categories);
    }

    public void clearSelection() {
        this.previousPosition = this.selectedPosition;
        this.selectedPosition = -1;
        // With no current selection, previousPosition is -1, and no row is notified.
        if (this.previousPosition >= 0) {
            Bundle bundle = new Bundle();
            bundle.putBoolean("refreshSelectStatus", true);
            notifyItemChanged(previousPosition, bundle);
        }
        this.previousPosition = -1;
    }

    @Override
    public int getItemCount() {
        return this.categories.size();
    }

    public void setSelectedPosition(int selectedPosition) {
        // Re-selecting the current index is a no-op; it never toggles the selection off.
        if (this.selectedPosition == selectedPosition) {
            return;
        }
        this.previousPosition = this.selectedPosition;
        this.selectedPosition = selectedPosition;
        Bundle bundle = new Bundle();
        bundle.putBoolean("refreshSelectStatus", true);
        // Each index is notified only when it is 0 or more. Moving from -1 to 2 repaints only row
        // 2, while moving from 2 to 5 repaints both rows.
        if (this.selectedPosition >= 0) {
            notifyItemChanged(this.selectedPosition, bundle);
        }
        if (this.previousPosition >= 0) {
            notifyItemChanged(this.previousPosition, bundle);
        }
    }

    public void setItemClickListener(OnProgressListener<TakeoutSortCategory> itemClickListener) {
        this.itemClickListener = itemClickListener;
    }

  static class SortCategoryViewHolder extends RecyclerView.ViewHolder {

    private final TextView label;

    SortCategoryViewHolder(@NonNull View itemView) {
        super(itemView);
        this.label = itemView.findViewById(ViewIds.tv_sort_category_name);
    }

    /**
     * Only text color and typeface change here; this row layout keeps its background in both
     * states.
     */
    void setSelectedStyle(boolean isSelected) {
        if (isSelected) {
            label.setTextColor(Color.parseColor("#FFFFA800"));
            label.getPaint().setTypeface(Typeface.DEFAULT_BOLD);
        } else {
            label.setTextColor(Color.parseColor("#FF212121"));
            label.getPaint().setTypeface(Typeface.DEFAULT);
        }
    }
  }

}

/*
 * Shows a fixed row of ten category chips with exactly one checked at a time. selectedPosition
 * starts at 0; a tap moves it through setSelectedPosition, which rebinds only the old and new
 * chips, and then the listener gets the position and the chip's checked state. Chips are styled
 * only from selectedPosition at bind time.
 */
package cn.calsaza.uikit.ui.mall.adapter;

import android.content.Context;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckedTextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import cn.calsaza.listener.OnProgressListener;
import cn.calsaza.resource.LayoutRes2;
import cn.calsaza.resource.ViewIds;

/**
 * 图片搜索结果页分类
 *
 */
public class MallSearchImageResultCategoryAdapter extends RecyclerView.Adapter<MallSearchImageResultCategoryAdapter.CategoryViewHolder> {

    private Context context;

    /**
     * The single checked chip; every bind compares its position with this value.
     */
    private int selectedPosition = 0;

    /**
     * Only used inside setSelectedPosition to refresh the chip that loses the check.
     */
    private int previousPosition = 0;

    private OnProgressListener<Boolean> clickListener;

    static class CategoryViewHolder extends RecyclerView.ViewHolder {

        private final View itemView;

        private final CheckedTextView checkedView;

        public CategoryViewHolder(@NonNull View itemView) {
            super(itemView);
            this.itemView = itemView;
            checkedView = this.itemView.findViewById(ViewIds.ctv_category);
        }

        void bindChecked(boolean checked) {
            checkedView.setChecked(checked);
            if (checked) {
                checkedView.setTextColor(Color.parseColor("#FFFFFFFF"));
            } else {
                checkedView.setTextColor(Color.parseColor("#FF666666"));
            }
        }

    }

    @Override
    public void onBindViewHolder(@NonNull CategoryViewHolder holder, int position) {
        // The checked state is worked out at every bind, so a recycled view never keeps an old
        // check.
        holder.bindChecked(selectedPosition == position);
        holder.checkedView.setOnClickListener(view -> {
            setSelectedPosition(position);
            if (clickListener != null) {
                // The second argument is always 0; the third is whether this chip is now the
                // selected one.
                clickListener.onProgress(position, 0, selectedPosition == position);
            }
        });
    }

    @NonNull
    @Override
    public CategoryViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View categoryView = LayoutInflater.from(context)
                .inflate(LayoutRes2.recycler_item_mall_search_image_result_category, parent, false);
        return new CategoryViewHolder(categoryView);
    }

    @Override
    public int getItemCount() {
        // The count is fixed at 10, so positions run from 0 to 9.
        return 10;
    }

    /**
     * Choosing the current position returns early with no refresh. Example: moving from 2 to 5
     * sets previousPosition to 2 and rebinds rows 2 and 5.
     */
    public void setSelectedPosition(int selectedPosition) {
        if (this.selectedPosition == selectedPosition) {
            return;
        }
        previousPosition = this.selectedPosition;
        this.selectedPosition = selectedPosition;
        // 清除之前选中Item，选中当前Item
        notifyItemChanged(previousPosition);
        notifyItemChanged(selectedPosition);
    }

    public MallSearchImageResultCategoryAdapter(Context context) {
        this.context = context;
    }
}

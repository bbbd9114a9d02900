/*
 * Displays a single-choice list of first-level mall categories. selectedIndex marks the
 * highlighted row, and selectCategory moves it. When the highlight moves, only the old and new
 * rows are refreshed, through a Bundle payload. That payload restyles a row without a full rebind.
 * A row tap first selects the row and then reports it to the listener. setCategories and
 * appendCategories fill the list, choosing between a full refresh and a ranged insert.
 */
package cn.calsaza.uikit.ui.mall.adapter;

import android.content.Context;
import android.graphics.Color;
import android.graphics.Typeface;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckedTextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import cn.calsaza.nativeui.server.resp.MallLowerCategoryResp;
import cn.calsaza.nativeui.server.resp.TextSiteConfigResp;
import cn.calsaza.resource.LayoutRes2;
import cn.calsaza.resource.ViewIds;
import cn.calsaza.listener.OnProgressListener;

import java.util.ArrayList;
import java.util.List;

public class MallFirstCategoryAdapter extends RecyclerView.Adapter<MallFirstCategoryAdapter.CategoryViewHolder> {

    private Context context;
    private final List<MallLowerCategoryResp> categories = new ArrayList<>();
    /**
     * Starts at 0, so the first row is highlighted before any tap. Replacing the list does not
     * reset it.
     */
    private int selectedIndex = 0;
    private int previousIndex = 0;
    /**
     * This Bundle key marks a selection-only refresh in the payload bind.
     */
    private String payloadKey = "refreshCategorySelectStatus";

    // event listener
    private OnProgressListener<Boolean> listener;

    public MallFirstCategoryAdapter(Context context) {
        this.context = context;
    }

    @NonNull
    @Override
    public CategoryViewHolder onCreateViewHolder(@NonNull ViewGroup viewGroup, int viewType) {
        return new CategoryViewHolder(
                LayoutInflater.from(context).inflate(LayoutRes2.recycler_item_mall_first_category, viewGroup, false));
    }

    public void setCategories(List<MallLowerCategoryResp> categories) {
        // Clears the list and notifies before appending, so the RecyclerView never sees stale rows
        // next to the new ones.
        if (!this.categories.isEmpty()) {
            this.categories.clear();
            notifyDataSetChanged();
        }

        appendCategories(categories);
    }

    public void appendCategories(List<MallLowerCategoryResp> categories) {
        if (categories == null || categories.isEmpty()) return;

        // An empty list gets a full refresh. Otherwise only the new range is announced: with 4
        // existing and 3 new items, the insert starts at 4 with a count of 3.
        if (this.categories.isEmpty()) {
            this.categories.addAll(categories);
            notifyDataSetChanged();
        } else {
            this.categories.addAll(categories);
            notifyItemRangeInserted(this.categories.size() - categories.size(), categories.size());
        }
    }

    @Override
    public void onBindViewHolder(@NonNull CategoryViewHolder holder, int position) {
        MallLowerCategoryResp item = categories.get(position);
        if (item == null) return;

        holder.checkedText.setText(item.getName());
        holder.updateStyle(this.selectedIndex == position);

        holder.rootView.setOnClickListener(v -> {
            // Uses the position captured at bind time. A tap on the row that is already selected
            // changes nothing.
            selectCategory(position);

            if (listener != null) {
                // The listener gets the position, 0, and the checked state of the text view at the
                // moment of the tap.
                listener.onProgress(position, 0,
                        holder.checkedText.isChecked());
            }
        });
    }

    @Override
    public void onBindViewHolder(@NonNull CategoryViewHolder holder, int position, @NonNull List<Object> payloads) {
        // An empty payload list means a full bind. A payload carrying payloadKey restyles the row
        // for the current selectedIndex.
        if (payloads.isEmpty()) {
            onBindViewHolder(holder, position);
            return;
        }

        // Only the first payload is read, and it is assumed to be a Bundle.
        Bundle bundle = (Bundle) payloads.get(0);
        for (String payloadKey : bundle.keySet()) {
            if (this.payloadKey.equals(payloadKey)) {
                holder.updateStyle(selectedIndex == position);
            }
        }
    }

    /**
     * 选择某个分类，不触发回调
     * @param position position
     */
    public void selectCategory(int position) {
        // 如果位置未改变，不处理
        if (this.selectedIndex == position) {
            return;
        }

        // 标记上次选择位置
        this.previousIndex = this.selectedIndex;
        // 标记当前选择位置
        this.selectedIndex = position;

        // 改变上次选中的状态
        Bundle previousPayload = new Bundle();
        previousPayload.putInt(payloadKey, this.previousIndex);
        // The previous row is notified first, so it loses its highlight, and then the new row
        // gains it. Both go through the payload path.
        notifyItemChanged(this.previousIndex, previousPayload);

        // 此次选中的状态
        Bundle selectedPayload = new Bundle();
        selectedPayload.putInt(payloadKey, this.selectedIndex);
        notifyItemChanged(this.selectedIndex, selectedPayload);
    }

    /**
     * 暂无需要更新的文案
     * @param textConfig textConfig
     */
    public void updateTexts(@NonNull TextSiteConfigResp textConfig) {
    }

    @Override
    public int getItemCount() {
        return categories.size();
    }

    public void setSelectListener(OnProgressListener<Boolean> listener) {
        this.listener = listener;
    }

    static class CategoryViewHolder extends RecyclerView.ViewHolder {

        private final View rootView;
        private final CheckedTextView checkedText;

        public CategoryViewHolder(@NonNull View itemView) {
            super(itemView);
            this.rootView = itemView;
            checkedText = itemView.findViewById(ViewIds.cb_first_category);
        }

        /**
         * 刷新状态
         * @param checked 是否选中状态
         */
        void updateStyle(boolean checked) {
            checkedText.setChecked(checked);
            if (checked) {
                checkedText.setTextColor(Color.parseColor("#FFFFFFFF"));
                checkedText.getPaint().setTypeface(Typeface.DEFAULT_BOLD);
            } else {
                checkedText.setTextColor(Color.parseColor("#FF333333"));
                checkedText.getPaint().setTypeface(Typeface.DEFAULT);
            }
        }
    }
}

/*
 * Keeps a single-choice list of categories drawn as checkable text rows. The selected row is
 * tracked only as a position. selectPosition sends a Bundle payload under selectStatusKey to the
 * old and the new row, and those rows then only restyle through applyState instead of rebinding
 * text and listener. With hasAllOption nothing is selected at first, and row 0 is drawn bold even
 * when unchecked. A tap selects its row before the listener hears of it with the position, type 0
 * and the category.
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

public class MallListCategoryAdapter extends RecyclerView.Adapter {

    private List<MallLowerCategoryResp> categories;
    private Context context;
    private OnProgressListener<MallLowerCategoryResp> clickListener;
    /**
     * -1 means no row is selected. Only the initial or reset state with hasAllOption produces it,
     * and selectPosition ignores negative values.
     */
    private int selectedPosition;
    private int previousPosition;
    private boolean hasAllOption;
    /**
     * Only the presence of this key in a payload matters; the position stored under it is never
     * read back.
     */
    private String selectStatusKey = "refreshCategorySelectStatus";

    public MallListCategoryAdapter(Context context, boolean hasAllOption) {
        this.categories = new ArrayList<>();
        this.context = context;
        this.hasAllOption = hasAllOption;
        // Without hasAllOption, row 0 starts selected.
        this.selectedPosition = hasAllOption ? -1 : 0;
        this.previousPosition = hasAllOption ? -1 : 0;
    }

    /**
     * Changes state only, so rows keep their old look until a rebind; resetAndRefresh supplies
     * that rebind.
     */
    public void resetSelection() {
        this.selectedPosition = hasAllOption ? -1 : 0;
        this.previousPosition = hasAllOption ? -1 : 0;
    }

    public int getSelectedPosition() {
        return this.selectedPosition;
    }

    /**
     * A null or empty batch is ignored. The first batch gets a full refresh, and later ones a
     * range insert after the existing rows.
     */
    public void appendCategories(List<MallLowerCategoryResp> categoryList) {
        if (null == categoryList || categoryList.isEmpty()) {
            return;
        }
        if (categories.isEmpty()) {
            this.categories.addAll(categoryList);
            notifyDataSetChanged();
        } else {
            this.categories.addAll(categoryList);
            notifyItemRangeInserted(categories.size() - categoryList.size(), categoryList.size());
        }
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        onBindViewHolder((CategoryViewHolder) holder, position);
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position, @NonNull List payloads) {
        onBindViewHolder((CategoryViewHolder) holder, position, payloads);
    }

    /**
     * Full bind: text, the current checked state, and a click listener holding the bind-time
     * position and category.
     */
    public void onBindViewHolder(@NonNull MallListCategoryAdapter.CategoryViewHolder holder, int position) {
        MallLowerCategoryResp category = categories.get(position);
        if (null == category) {
            return;
        }

        holder.categoryText.setText(category.getName());
        holder.applyState(selectedPosition == position, hasAllOption && position == 0);
        holder.categoryText.setOnClickListener(v -> {
            // The selection changes before the listener runs, so the listener already sees the new
            // value through getSelectedPosition.
            selectPosition(position);
            if (null != clickListener) {
                clickListener.onProgress(position, 0, category);
            }
        });
    }

    /**
     * An empty payload list means a full rebind. Otherwise only the first payload is read. A row
     * whose Bundle holds selectStatusKey restyles from the current selectedPosition and keeps its
     * text and listener as bound.
     */
    public void onBindViewHolder(@NonNull MallListCategoryAdapter.CategoryViewHolder holder, int position, @NonNull List<Object> payloads) {
        if (payloads.isEmpty()) {
            onBindViewHolder(holder, position);
        } else {
            Bundle bundle = (Bundle) payloads.get(0);
            for (String key : bundle.keySet()) {
                if (selectStatusKey.equals(key)) {
                    holder.applyState(selectedPosition == position, hasAllOption && position == 0);
                }
            }
        }
    }

    @NonNull
    @Override
    public MallListCategoryAdapter.CategoryViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(context).inflate(LayoutRes2.recycler_item_mall_list_category, parent, false);
        return new CategoryViewHolder(view);
    }

    @Override
    public int getItemCount() {
        return categories.size();
    }

    /**
     * Selection is not reset when the data is replaced. Call resetSelection or resetAndRefresh if
     * the old position should not carry over.
     */
    public void setCategories(List<MallLowerCategoryResp> categoryList) {
        if (!categories.isEmpty()) {
            categories.clear();
            notifyDataSetChanged();
        }
        appendCategories(categoryList);
    }

    public void resetAndRefresh() {
        resetSelection();
        notifyDataSetChanged();
    }

    /**
     * Negative positions and re-selecting the current row do nothing. Example: with row 2
     * selected, selectPosition(5) stores 2 as previous and makes 5 selected. It then sends
     * payloads to rows 2 and 5, so row 2 unchecks and row 5 checks.
     */
    public void selectPosition(int position) {
        if (position < 0 || selectedPosition == position) {
            return;
        }
        previousPosition = selectedPosition;
        selectedPosition = position;
        Bundle unselected = new Bundle();
        unselected.putInt(selectStatusKey, previousPosition);
        notifyItemChanged(previousPosition, unselected);
        Bundle selected = new Bundle();
        selected.putInt(selectStatusKey, position);
        notifyItemChanged(position, selected);
    }

    public void setClickListener(OnProgressListener<MallLowerCategoryResp> clickListener) {
        this.clickListener = clickListener;
    }

    public void applyTextConfig(@NonNull TextSiteConfigResp siteConfig) {
    }

    static class CategoryViewHolder extends RecyclerView.ViewHolder {
        private final View rootView;
        private final CheckedTextView categoryText;

        public CategoryViewHolder(@NonNull View itemView) {
            super(itemView);
            this.rootView = itemView;
            this.categoryText = rootView.findViewById(ViewIds.ctv_category);
        }

        /**
         * Checked rows get the highlight color and bold. Unchecked rows get the normal color and
         * are bold only when boldAsDefault is true, which is the row 0 case under hasAllOption.
         */
        void applyState(boolean checked, boolean boldAsDefault) {
            categoryText.setChecked(checked);
            if (checked) {
                // #FFF72A34
                categoryText.setTextColor(Color.parseColor("#FFF72A34"));
                categoryText.getPaint().setTypeface(Typeface.DEFAULT_BOLD);
            } else {
                // #FF333333
                categoryText.setTextColor(Color.parseColor("#FF333333"));
                categoryText.getPaint().setTypeface(boldAsDefault ? Typeface.DEFAULT_BOLD : Typeface.DEFAULT);
            }
        }
    }
}

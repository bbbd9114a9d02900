/*
 * Shows category names as check boxes, with exactly one highlighted at a time. setCategories loads
 * the names and selects the first one. A row tap calls selectCategory, which flips the old and new
 * rows in checkedMap and sends RecyclerView a partial update for each, carrying a Bundle payload.
 * The payload overload of onBindViewHolder only restyles the check box, while a full bind also
 * sets the text and the click handler. checkedMap and selectedPosition together hold the selection
 * and have to be changed together.
 */
package cn.calsaza.uikit.ui.news.adapter;

import android.content.Context;
import android.graphics.Typeface;
import android.os.Bundle;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import cn.calsaza.function.util.DrawableUtils;
import cn.calsaza.listener.OnProgressListener;
import cn.calsaza.resource.ColorRes2;
import cn.calsaza.resource.LayoutRes2;
import cn.calsaza.resource.ViewIds;

import java.util.ArrayList;
import java.util.Hashtable;
import java.util.List;

public class NewsCategoryAdapter extends RecyclerView.Adapter<NewsCategoryAdapter.CategoryViewHolder> {

    private final List<String> items = new ArrayList<>();
    /**
     * Selection flag per category text; because it is keyed by the string, two categories with
     * equal text share one flag and are styled alike.
     */
    private final Hashtable<String, Boolean> checkedMap = new Hashtable<>();
    private final Context context;
    private OnProgressListener clickListener;
    /**
     * Index in items of the highlighted row; selectCategory reads it to know which row to clear
     * before it moves the highlight.
     */
    private int selectedPosition;


    static class CategoryViewHolder extends RecyclerView.ViewHolder {

        private final View itemView;
        private final CheckBox checkBox;

        CategoryViewHolder(View itemView) {
            super(itemView);
            this.itemView = itemView;
            this.checkBox = itemView.findViewById(ViewIds.check_news_category);
        }

        /** 选中*/
        void applyCheckedStyle(Context context) {
            // Checked style is red, bold and 16sp; applyUncheckedStyle sets the same four
            // properties the other way, so a recycled holder shows nothing left over from its
            // previous row.
            checkBox.setTextColor(DrawableUtils.getColor(context, ColorRes2.color_f73444));
            checkBox.setChecked(true);
            checkBox.setTypeface(Typeface.DEFAULT_BOLD);
            checkBox.setTextSize(TypedValue.COMPLEX_UNIT_SP, 16.0f);
        }

        /**
         * 未选中
         */
        void applyUncheckedStyle(Context context) {
            checkBox.setTextColor(DrawableUtils.getColor(context, ColorRes2.color_313233));
            checkBox.setChecked(false);
            checkBox.setTypeface(Typeface.DEFAULT);
            checkBox.setTextSize(TypedValue.COMPLEX_UNIT_SP, 15.0f);
        }
    }

    public NewsCategoryAdapter(Context context) {
        // Keeps the application context, so the adapter holds no reference to the caller's
        // Activity.
        this.context = context.getApplicationContext();
    }

    @Override
    public void onBindViewHolder(@NonNull CategoryViewHolder holder, final int position) {
        final String item = items.get(position);
        if (item == null) {
            return;
        }

        holder.checkBox.setText(item);
        // A full bind picks the style from the flag for this text; setCategories has to have put
        // an entry for every item before this runs.
        if (checkedMap.get(item)) {
            holder.applyCheckedStyle(context);
        } else {
            holder.applyUncheckedStyle(context);
        }

        // The tap first moves the selection, then reports the position with 0 and null; the
        // listener is called even when the row was already selected, because only selectCategory
        // returns early.
        holder.itemView.setOnClickListener(v -> {
            this.selectCategory(position);
            if (clickListener != null) {
                clickListener.onProgress(position, 0, null);
            }
        });

    }

    /**
     * RecyclerView calls this when notifyItemChanged was given a payload; with no payload it falls
     * back to the full bind. Only the first payload is read and only the style changes, so the
     * text and the click handler from the last full bind stay in place.
     */
    public void onBindViewHolder(@NonNull CategoryViewHolder holder, final int position,@NonNull List<Object> payloads) {
        if(payloads.isEmpty()){
            onBindViewHolder(holder,position);
        } else {
            Bundle bundle = (Bundle) payloads.get(0);
            for (String key:bundle.keySet()) {
                // Matches the key that selectCategory writes; the stored boolean picks the checked
                // or the unchecked style.
                if ("".equals(key)) {
                    if (bundle.getBoolean("")) {
                        holder.applyCheckedStyle(context);
                    } else {
                        holder.applyUncheckedStyle(context);
                    }
                }
            }
        }

    }

    @NonNull
    @Override
    public CategoryViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(context).inflate(LayoutRes2.recycler_item_news_category, parent, false);
        return new CategoryViewHolder(view);
    }

    /**
     * Replaces the list and makes the first category the selected one. Example: ["A","B","C"]
     * stores A true, B false and C false, sets selectedPosition to 0, then redraws every row.
     */
    public void setCategories(List<String> categories) {
        this.items.clear();
        this.items.addAll(categories);
        for (int i = 0; i < categories.size(); i++) {
            String category = categories.get(i);
            if (i == 0) {
                this.checkedMap.put(category, true);
                selectedPosition = 0;
            } else {
                this.checkedMap.put(category, false);
            }
        }

        this.notifyDataSetChanged();
    }

    /**
     * Moves the highlight from selectedPosition to position. Example: with row 0 selected,
     * selectCategory(2) sets row 0 false and sends it an unchecked payload, sets row 2 true and
     * sends it a checked payload, then records 2. Passing the current position does nothing.
     */
    public void selectCategory(int position) {
        if (selectedPosition == position){
            return;
        }
        String uncheckedItem = this.items.get(selectedPosition);
        this.checkedMap.put(uncheckedItem, false);
        // Each row gets its own Bundle, so the second flag cannot overwrite the first before the
        // partial binds run.
        Bundle bundle = new Bundle();
        bundle.putBoolean("", false);
        this.notifyItemChanged(this.selectedPosition, bundle);

        String checkedItem = this.items.get(position);
        this.checkedMap.put(checkedItem, true);
        bundle = new Bundle();
        bundle.putBoolean("", true);
        this.notifyItemChanged(position, bundle);

        // Recorded only after both rows were notified, so the next call clears this row.
        this.selectedPosition = position;
    }

    public void setOnCategoryClickListener(OnProgressListener clickListener) {
        this.clickListener = clickListener;
    }

    @Override
    public int getItemCount() {
        return this.items.size();
    }
}

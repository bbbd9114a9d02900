/*
 * Shows a single-choice list of sort options as checkable text rows and reports taps to a
 * listener. Options arrive through appendItems or replaceItems. The one piece of shared state is
 * selectedPosition: onBindViewHolder reads it to style each row, and setSelectedPosition moves it
 * on a tap and rebinds only the old and new rows. The tap handler moves the selection before
 * calling the listener, so the listener runs with the new row already highlighted.
 */
package cn.calsaza.uikit.ui.mall.adapter;

import android.content.Context;
import android.graphics.Color;
import android.graphics.Typeface;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckedTextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import cn.calsaza.function.util.DrawableUtils;
import cn.calsaza.nativeui.server.resp.TextSiteConfigResp;
import cn.calsaza.resource.DrawableRes2;
import cn.calsaza.resource.LayoutRes2;
import cn.calsaza.resource.ViewIds;
import cn.calsaza.listener.OnProgressListener;
import cn.calsaza.uikit.model.SelectionParam;

import java.util.ArrayList;
import java.util.List;

public class MallListSortAdapter extends RecyclerView.Adapter<MallListSortAdapter.SortViewHolder> {

    /**
     * Backing list that rows are bound from by index; it changes only through appendItems and
     * replaceItems.
     */
    private final List<SelectionParam> items = new ArrayList<>();
    private Context context;
    /**
     * Starts at 0, so the first row is highlighted before any tap.
     */
    private int selectedPosition = 0;
    private int previousPosition = 0;
    private OnProgressListener<SelectionParam> itemClickListener;

    public MallListSortAdapter(Context context) {
        this.context = context;
    }

    /**
     * A null or empty batch is ignored. An empty list gets a full refresh; otherwise only the new
     * tail is announced, e.g. 4 rows plus 3 new gives notifyItemRangeInserted(4, 3).
     */
    public void appendItems(List<SelectionParam> selects) {
        if (selects == null || selects.isEmpty()) {
            return;
        }
        if (items.isEmpty()) {
            items.addAll(selects);
            notifyDataSetChanged();
        } else {
            items.addAll(selects);
            notifyItemRangeInserted(items.size() - selects.size(), selects.size());
        }
    }

    /**
     * Clears first and then appends, so a null or empty argument leaves the list empty.
     */
    public void replaceItems(List<SelectionParam> selects) {
        if (!items.isEmpty()) {
            items.clear();
            notifyDataSetChanged();
        }
        appendItems(selects);
    }

    /**
     * Choosing the current position does nothing. Otherwise both rows are rebound: with row 0
     * selected, tapping row 2 sets previousPosition to 0 and selectedPosition to 2, then notifies
     * rows 0 and 2 so the old highlight is cleared.
     */
    public void setSelectedPosition(int position) {
        if (selectedPosition == position) {
            return;
        }
        previousPosition = selectedPosition;
        selectedPosition = position;
        notifyItemChanged(previousPosition);
        notifyItemChanged(selectedPosition);
    }

    @Override
    public int getItemCount() {
        return items.size();
    }

    public void setOnItemClickListener(OnProgressListener<SelectionParam> listener) {
        itemClickListener = listener;
    }

    @Override
    public void onBindViewHolder(@NonNull SortViewHolder holder, int position) {
        SelectionParam model = items.get(position);
        // A null entry leaves the reused row showing whatever it was last bound to.
        if (model == null) {
            return;
        }
        holder.sortText.setText(model.getName());
        holder.bindSelected(context, selectedPosition == position);
        // The lambda keeps the position and model from this bind; the listener receives that
        // position, 0, and the chosen option.
        holder.sortText.setOnClickListener(view -> {
            setSelectedPosition(position);
            if (itemClickListener != null) {
                itemClickListener.onProgress(position, 0, model);
            }
        });
    }

    @NonNull
    @Override
    public SortViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View itemView = LayoutInflater.from(context).inflate(LayoutRes2.recycler_item_mall_list_sort, parent, false);
        return new SortViewHolder(itemView);
    }

    public void applyConfig(@NonNull TextSiteConfigResp config) {
        // do nothing
    }

    static class SortViewHolder extends RecyclerView.ViewHolder {
        private final View itemView;
        private final CheckedTextView sortText;

        public SortViewHolder(@NonNull View itemView) {
            super(itemView);
            this.itemView = itemView;

            sortText = itemView.findViewById(ViewIds.ctv_sort);
        }

        /**
         * Sets check state, text color, typeface and trailing drawable together. The unselected
         * branch resets every one of them because holders are reused for other rows.
         */
        void bindSelected(Context context, boolean selected) {
            sortText.setChecked(selected);
            if (selected) {
                sortText.setTextColor(Color.parseColor("#FFF72A34"));
                sortText.getPaint().setTypeface(Typeface.DEFAULT_BOLD);
                sortText.setCompoundDrawablesRelativeWithIntrinsicBounds(null, null, DrawableUtils.getDrawable(context, DrawableRes2.img_mall_list_sort_selected), null);
            } else {
                sortText.setTextColor(Color.parseColor("#FF333333"));
                sortText.getPaint().setTypeface(Typeface.DEFAULT);
                sortText.setCompoundDrawablesRelativeWithIntrinsicBounds(null, null, null, null);
            }
        }
    }
}

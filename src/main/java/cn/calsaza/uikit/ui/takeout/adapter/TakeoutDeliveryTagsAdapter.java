/*
 * Shows SelectionParam tags as tappable labels, of which at most one is highlighted at a time. The
 * highlight is tracked only by index in selectedPosition. A tap moves that index and repaints just
 * the old and new rows by sending a "refreshSelectStatus" Bundle payload, which the three-argument
 * onBindViewHolder handles by restyling the row without rebinding its text. Items arrive through
 * appendItems or replaceItems, and the OnProgressListener is told the tapped position and item
 * after the selection has moved.
 */
package cn.calsaza.uikit.ui.takeout.adapter;

import android.content.Context;
import android.graphics.Color;
import android.graphics.Typeface;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import cn.calsaza.listener.OnProgressListener;
import cn.calsaza.resource.DrawableRes2;
import cn.calsaza.resource.LayoutRes2;
import cn.calsaza.resource.ViewIds;
import cn.calsaza.uikit.model.SelectionParam;

import java.util.ArrayList;
import java.util.List;

/**
 * Description: 外卖配送标签适配器
 *
 */
public class TakeoutDeliveryTagsAdapter extends RecyclerView.Adapter<TakeoutDeliveryTagsAdapter.DeliveryTagViewHolder> {

    private Context context;

    /**
     * -1 means no row is highlighted. Rows compare their own adapter position with
     * selectedPosition whenever they are styled, and previousPosition only matters while a
     * selection change is being announced.
     */
    private int selectedPosition = -1;
    private int previousPosition = -1;

    private OnProgressListener<SelectionParam> itemClickListener;

    /**
     * getItems hands out this live list, so the RecyclerView is not notified of changes made
     * through that reference.
     */
    private List<SelectionParam> items = new ArrayList<>();

    public TakeoutDeliveryTagsAdapter(Context context) {
        this.context = context;
    }

    public List<SelectionParam> getItems() {
        return items;
    }

    /**
     * Null or empty input is ignored. An empty list gets a full refresh; otherwise only the new
     * range is announced, starting at the old size. For example, with 3 items and 2 appended, the
     * range starts at 3 with a count of 2.
     */
    public void appendItems(List<SelectionParam> tags) {
        if (null == tags || tags.isEmpty()) {
            return;
        }
        if (items.isEmpty()) {
            this.items.addAll(tags);
            notifyDataSetChanged();
        } else {
            this.items.addAll(tags);
            notifyItemRangeInserted(items.size() - tags.size(), tags.size());
        }
    }

    @Override
    public void onBindViewHolder(@NonNull DeliveryTagViewHolder holder, int position) {
        SelectionParam item = this.items.get(position);
        if (null == item) {
            return;
        }
        holder.label.setText(item.getName());
        // The style depends only on the index, so a recycled holder is always restyled here and
        // loses any highlight left from its earlier row.
        holder.setSelectedStyle(selectedPosition == position);
        holder.label.setOnClickListener(view -> {
            // The selection is updated before the listener runs, so the listener already sees the
            // new highlight. The position used is the one captured when the row was bound.
            setSelectedPosition(position);
            if (null != this.itemClickListener) {
                itemClickListener.onProgress(position, 0, item);
            }
        });
    }

    @Override
    public void onBindViewHolder(@NonNull DeliveryTagViewHolder holder, int position, @NonNull List<Object> payloads) {
        // An empty payload list means a full bind. Only the first payload is read; every payload
        // this adapter sends is a Bundle carrying the same key.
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

    @NonNull
    @Override
    public DeliveryTagViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(context).inflate(LayoutRes2.recycler_item_takeout_selection_param, parent, false);
        return new DeliveryTagViewHolder(view);
    }

    /**
     * The list is cleared and announced first, so appendItems then takes its full-refresh branch.
     * Passing null or an empty list just leaves the adapter empty.
     */
    public void replaceItems(List<SelectionParam> items) {
        if (!this.items.isEmpty()) {
            this.items.clear();
            notifyDataSetChanged();
        }
        appendItems(items);
    }

    @Override
    public int getItemCount() {
        return this.items.size();
    }

    /**
     * 移除选中状态
     */
    public void clearSelection() {
        // The old index is kept just long enough to repaint that row; afterwards both fields go
        // back to -1.
        this.previousPosition = this.selectedPosition;
        this.selectedPosition = -1;
        Bundle bundle = new Bundle();
        bundle.putBoolean("refreshSelectStatus", true);
        notifyItemChanged(this.previousPosition, bundle);
        this.previousPosition = -1;
    }

    public void setSelectedPosition(int selectedPosition) {
        // Tapping the row that is already selected does nothing, so a second tap does not deselect
        // it.
        if (this.selectedPosition == selectedPosition) {
            return;
        }
        this.previousPosition = this.selectedPosition;
        this.selectedPosition = selectedPosition;
        Bundle bundle = new Bundle();
        bundle.putBoolean("refreshSelectStatus", true);
        // Both the new and the old row are repainted, so exactly one row shows the highlight.
        notifyItemChanged(this.selectedPosition, bundle);
        notifyItemChanged(this.previousPosition, bundle);
    }

    public void setItemClickListener(OnProgressListener<SelectionParam> itemClickListener) {
        this.itemClickListener = itemClickListener;
    }

  static class DeliveryTagViewHolder extends RecyclerView.ViewHolder {
    private final TextView label;

    DeliveryTagViewHolder(@NonNull View itemView) {
      super(itemView);
      label = itemView.findViewById(ViewIds.tv_selection_param);
    }

    /**
     * Both branches set text color, background and typeface, so a recycled label never keeps part
     * of the other state.
     */
    void setSelectedStyle(boolean isSelected) {
      if (isSelected) {
        label.setTextColor(Color.parseColor("#FFFFA800"));
        label.setBackgroundResource(DrawableRes2.shape_takeout_selection_param_selected_bg);
        label.getPaint().setTypeface(Typeface.DEFAULT_BOLD);
      } else {
        label.setTextColor(Color.parseColor("#FF666666"));
        label.setBackgroundResource(DrawableRes2.shape_takeout_selection_param_unselected_bg);
        label.getPaint().setTypeface(Typeface.DEFAULT);
      }
    }
  }

}

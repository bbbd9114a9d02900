/*
 * Shows feature tags as a multi-select list. Each tag's own selected flag, rather than an index,
 * decides whether it is highlighted. The adapter starts with eight built-in tags. A tap toggles
 * that tag through setTagSelected, which updates the model and repaints the row with a
 * "refreshSelectStatus" Bundle payload; the payload bind then reads the flag back from the list.
 * clearSelection and setParamSelected reuse the same path, and the OnProgressListener receives the
 * tapped position and the already-toggled tag.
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
 * Description: 特色标签适配器
 *
 */
public class TakeoutSpecialTagsAdapter extends RecyclerView.Adapter<TakeoutSpecialTagsAdapter.SpecialTagViewHolder> {

    private Context context;

    /**
     * getTags returns this live list, whose SelectionParam objects carry the selection state that
     * callers can read.
     */
    private List<SelectionParam> tags;

    private OnProgressListener<SelectionParam> itemClickListener;

    public TakeoutSpecialTagsAdapter(Context context) {
        this.context = context;
        // The list is seeded with fixed keys and display names, so a new adapter is never empty.
        // appendTags therefore adds after these eight, while replaceTags discards them.
        this.tags = new ArrayList<>();
        this.tags.add(new SelectionParam("sdlj","首单立减"));
        this.tags.add(new SelectionParam("mpsf","免配送费"));
        this.tags.add(new SelectionParam("zkyh","折扣优惠"));
        this.tags.add(new SelectionParam("zsd","准时达"));
        this.tags.add(new SelectionParam("ppsj","品牌商家"));
        this.tags.add(new SelectionParam("hdfk","货到付款"));
        this.tags.add(new SelectionParam("lyqs","0元起送"));
        this.tags.add(new SelectionParam("xdfq","下单返券"));
    }

    public List<SelectionParam> getTags() {
        return tags;
    }

    /**
     * Null or empty input is ignored. Because the list already holds the eight seeded tags,
     * appending 3 tags announces positions 8 to 10 rather than doing a full refresh.
     */
    public void appendTags(List<SelectionParam> tags) {
        if (null == tags || tags.isEmpty()) {
            return;
        }
        if (this.tags.isEmpty()) {
            this.tags.addAll(tags);
            notifyDataSetChanged();
        } else {
            this.tags.addAll(tags);
            notifyItemRangeInserted(this.tags.size() - tags.size(), tags.size());
        }
    }

    @Override
    public void onBindViewHolder(@NonNull SpecialTagViewHolder holder, int position) {
        SelectionParam tag = this.tags.get(position);
        if (null == tag) {
            return;
        }
        holder.label.setText(tag.getName());
        // The style comes from the tag's own flag, so a recycled holder always shows the state of
        // the tag it is currently bound to.
        holder.setSelectedStyle(tag.isSelected());
        holder.label.setOnClickListener(view -> {
            // The flag flips before the listener runs, so tag.isSelected() already reflects the
            // new state inside the callback.
            setTagSelected(position, !tag.isSelected());
            if (null != this.itemClickListener) {
                itemClickListener.onProgress(position, 0, tag);
            }
        });
    }

    @Override
    public void onBindViewHolder(@NonNull SpecialTagViewHolder holder, int position, @NonNull List<Object> payloads) {
        if (payloads.isEmpty()) {
            onBindViewHolder(holder, position);
        } else {
            // Only the first payload's keys are checked. The Bundle's boolean value is ignored,
            // and the current state is read from the model instead.
            Bundle payload = (Bundle) payloads.get(0);
            for (String key : payload.keySet()) {
                if ("refreshSelectStatus".equals(key)) {
                    holder.setSelectedStyle(this.tags.get(position).isSelected());
                }
            }
        }
    }

    @NonNull
    @Override
    public SpecialTagViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(context).inflate(LayoutRes2.recycler_item_takeout_selection_param, parent, false);
        return new SpecialTagViewHolder(view);
    }

    /**
     * Clearing first, built-in tags included, makes appendTags take its full-refresh branch. Null
     * or empty input leaves the list empty.
     */
    public void replaceTags(List<SelectionParam> tags) {
        if (!this.tags.isEmpty()) {
            this.tags.clear();
            notifyDataSetChanged();
        }
        appendTags(tags);
    }

    @Override
    public int getItemCount() {
        return this.tags.size();
    }

    /**
     * 移除选中状态
     */
    public void clearSelection() {
        // Each selected tag is unselected on its own, so only the rows that change are repainted.
        for (int i = 0; i < tags.size(); i++) {
            SelectionParam tag = tags.get(i);
            if (null != tag && tag.isSelected()) {
                setTagSelected(i, false);
            }
        }
    }

    public void setItemClickListener(OnProgressListener<SelectionParam> itemClickListener) {
        this.itemClickListener = itemClickListener;
    }

    /**
     * The model is updated before notifying, so the payload bind reads the new state. The position
     * must index an existing tag.
     */
    public void setTagSelected(int position, boolean selected) {
        this.tags.get(position).setSelected(selected);
        Bundle bundle = new Bundle();
        bundle.putBoolean("refreshSelectStatus", selected);
        notifyItemChanged(position, bundle);
    }

    public void setParamSelected(SelectionParam param, boolean selected) {
        // The index is found with List.indexOf, so matching follows SelectionParam's equals.
        int paramIndex = this.tags.indexOf(param);
        setTagSelected(paramIndex, selected);
    }

  static class SpecialTagViewHolder extends RecyclerView.ViewHolder {
    private final TextView label;

    SpecialTagViewHolder(@NonNull View itemView) {
      super(itemView);
      label = itemView.findViewById(ViewIds.tv_selection_param);
    }

      /**
       * Both branches set color, background and typeface, so a recycled label never mixes the two
       * states.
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

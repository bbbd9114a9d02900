/*
 * Shows hot tags as checkable boxes and tracks which tag ids are checked. Checking a box switches
 * its background to the selected shape and changes its text color. It also adds the tag id to
 * selectedIds and then notifies the listener with code 0 and the tag. Unchecking restores the
 * unselected look and removes the id. level1Style, fixed in the constructor, picks the unselected
 * background when a holder is created, on bind and on uncheck.
 */
package cn.calsaza.uikit.ui.resold.adapter;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import cn.calsaza.nativeui.server.resp.ResoldLevelTagResp;
import cn.calsaza.resource.DrawableRes2;
import cn.calsaza.resource.LayoutRes2;
import cn.calsaza.resource.ViewIds;
import cn.calsaza.listener.OnProgressListener;

import java.util.ArrayList;
import java.util.List;

public class ResoldLevelHotTagAdapter extends RecyclerView.Adapter {
  private final List<ResoldLevelTagResp> tags = new ArrayList<>();
  /**
   * Ids of checked tags in the order they were checked; the contains check on add keeps each id at
   * most once.
   */
  private final List<String> selectedIds = new ArrayList<>();
  private final Context context;
  private OnProgressListener<ResoldLevelTagResp> listener;
  private boolean level1Style;

  public ResoldLevelHotTagAdapter(Context context, boolean level1Style) {
    this.context = context;
    this.level1Style = level1Style;
  }

  /**
   * 返回选中的标签 id
   */
  public List<String> getSelectedIds() {
    // Returns the adapter's own list, so callers see later changes, and any edit they make changes
    // the selection.
    return selectedIds;
  }

  /**
   * 添加热门标签
   */
  @SuppressLint("NotifyDataSetChanged")
  public void appendTags(List<ResoldLevelTagResp> newTags) {
    if (null == newTags || newTags.isEmpty())
      return;
    // A full refresh when starting from empty, otherwise a range insert starting at the old size.
    if (tags.isEmpty()) {
      tags.addAll(newTags);
      notifyDataSetChanged();
    } else {
      tags.addAll(newTags);
      notifyItemRangeInserted(tags.size() - newTags.size(), newTags.size());
    }
  }

  /**
   * 设置热门标签
   */
  @SuppressLint("NotifyDataSetChanged")
  public void setTags(List<ResoldLevelTagResp> newTags) {
    // Clearing tags does not clear selectedIds.
    if (!tags.isEmpty()) {
      tags.clear();
      notifyDataSetChanged();
    }
    appendTags(newTags);
  }

  public void setItemListener(OnProgressListener<ResoldLevelTagResp> listener) {
    this.listener = listener;
  }

  @Override
  public int getItemCount() {
    return tags.size();
  }

  @SuppressLint("SetTextI18n")
  public void onBindViewHolder(@NonNull HotTagHolder holder, int position) {
    ResoldLevelTagResp tag = tags.get(position);
    if (null == tag) {
      return;
    }

    holder.tagView.setText(tag.getName());
    holder.tagView.setOnCheckedChangeListener(null);
    boolean selected = selectedIds.contains(tag.getId());
    holder.tagView.setChecked(selected);
    holder.tagView.setBackgroundResource(selected ? DrawableRes2.shape_resold_level2_hot_tag_selected_bg
            : (level1Style ? DrawableRes2.shape_resold_level1_hot_tag_bg : DrawableRes2.shape_resold_level2_hot_tag_bg));
    holder.tagView.setTextColor(Color.parseColor(selected ? "#FFF27B0C" : "#ff292a33"));
    // This runs on every checked change, whether from a tap or a setChecked call, and uses the tag
    // captured at this bind.
    holder.tagView.setOnCheckedChangeListener((compoundButton, checked) -> {
      String id = tag.getId();
      if (checked) {
        holder.tagView.setBackgroundResource(DrawableRes2.shape_resold_level2_hot_tag_selected_bg);
        holder.tagView.setTextColor(Color.parseColor("#FFF27B0C"));
        if (!selectedIds.contains(id)) {
          selectedIds.add(id);
        }
      } else {
        holder.tagView.setBackgroundResource(level1Style ?
                DrawableRes2.shape_resold_level1_hot_tag_bg : DrawableRes2.shape_resold_level2_hot_tag_bg);
        holder.tagView.setTextColor(Color.parseColor("#ff292a33"));
        if (selectedIds.contains(id)) {
          // id is a String, so this is remove(Object), dropping the matching entry rather than an
          // index.
          selectedIds.remove(id);
        }
      }
      if (null != listener) {
        // The listener is told after selectedIds is updated, so it can read the new selection.
        listener.onProgress(position, 0, tag);
      }
    });
  }

  @NonNull
  @Override
  public HotTagHolder onCreateViewHolder(@NonNull ViewGroup parentView, int viewType) {
    View itemView = LayoutInflater.from(context)
            .inflate(LayoutRes2.recycler_item_resold_level_hot_tag, parentView, false);
    HotTagHolder holder = new HotTagHolder(itemView, level1Style);
    return holder;
  }

  @Override
  public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
    onBindViewHolder((HotTagHolder) holder, position);
  }

  static class HotTagHolder extends RecyclerView.ViewHolder {
    private final CheckBox tagView;

    HotTagHolder(@NonNull View itemView, boolean level1Style) {
      super(itemView);

      tagView = itemView.findViewById(ViewIds.tv_tag);
      // Sets the unselected background once at creation; each bind and the checked listener swap it afterwards.
      tagView.setBackgroundResource(level1Style ?
              DrawableRes2.shape_resold_level1_hot_tag_bg : DrawableRes2.shape_resold_level2_hot_tag_bg);
    }
  }
}

/*
 * Lists hot search keywords, one row each, and reports a tap on a row to the listener as code 0
 * with the keyword. Data is loaded through setItems or appendItems. The untyped onBindViewHolder
 * casts and forwards to the typed one, which sets the keyword text and hides the divider on the
 * last row.
 */
package cn.calsaza.uikit.ui.resold.adapter;

import android.annotation.SuppressLint;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import cn.calsaza.function.util.CommonUtil;
import cn.calsaza.nativeui.server.resp.HotSearchResp;
import cn.calsaza.resource.LayoutRes2;
import cn.calsaza.resource.ViewIds;
import cn.calsaza.listener.OnProgressListener;

import java.util.ArrayList;
import java.util.List;

public class ResoldLevel1HotSearchAdapter extends RecyclerView.Adapter {
  private final List<HotSearchResp> items = new ArrayList<>();
  private final Context context;
  private OnProgressListener<String> listener;

  public ResoldLevel1HotSearchAdapter(Context context) {
    this.context = context;
  }

  /**
   * 添加数据
   */
  @SuppressLint("NotifyDataSetChanged")
  public void appendItems(List<HotSearchResp> newItems) {
    if (null == newItems || newItems.isEmpty())
      return;
    // Starting from empty uses a full refresh; later batches are reported as a range insert at the
    // old size, so 4 existing and 3 new gives an insert at 4 of 3.
    if (items.isEmpty()) {
      items.addAll(newItems);
      notifyDataSetChanged();
    } else {
      items.addAll(newItems);
      notifyItemRangeInserted(items.size() - newItems.size(), newItems.size());
    }
  }

  /**
   * 重新设置数据
   */
  @SuppressLint("NotifyDataSetChanged")
  public void setItems(List<HotSearchResp> newItems) {
    // Cleared first, so a null or empty new list leaves the list empty.
    if (!items.isEmpty()) {
      items.clear();
      notifyDataSetChanged();
    }
    appendItems(newItems);
  }

  public void setItemListener(OnProgressListener<String> listener) {
    this.listener = listener;
  }

  @Override
  public int getItemCount() {
    return items.size();
  }

  @SuppressLint("SetTextI18n")
  public void onBindViewHolder(@NonNull HotSearchHolder holder, int position) {
    HotSearchResp item = items.get(position);
    if (null == item) {
      return;
    }

    holder.keywordView.setText(item.getKeyword());
    // The divider is hidden only for the row that is last at bind time.
    holder.dividerView.setVisibility(
            position == items.size() - 1 ?
                    View.GONE : View.VISIBLE
    );
    holder.itemView.setOnClickListener(view -> {
      // 防止重复点击
      if (CommonUtil.isFastDoubleClick(holder.keywordView)) return;
      if (null != listener) {
        // The position and keyword are captured at bind time for use in the click.
        listener.onProgress(position, 0, item.getKeyword());
      }
    });
  }

  @NonNull
  @Override
  public HotSearchHolder onCreateViewHolder(@NonNull ViewGroup parentView, int viewType) {
    View itemView = LayoutInflater.from(context).inflate(LayoutRes2.recycler_item_resold_level1_hot_search, parentView, false);
    HotSearchHolder holder = new HotSearchHolder(itemView);
    return holder;
  }

  @Override
  public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
    // Every holder comes from onCreateViewHolder, so the cast holds.
    onBindViewHolder((HotSearchHolder) holder, position);
  }

  static class HotSearchHolder extends RecyclerView.ViewHolder {
    private TextView keywordView;
    private View dividerView;
    private View itemView;

    HotSearchHolder(@NonNull View itemView) {
      super(itemView);
      this.itemView = itemView;

      keywordView = this.itemView.findViewById(ViewIds.tv_hot_search);
      dividerView = this.itemView.findViewById(ViewIds.divider);
    }
  }
}

/*
 * Lists poster info rows of type and value, giving every type label the same minimum width so the
 * values line up. appendItems measures each new type string with a private Paint at 13dp text size
 * and keeps the largest width in maxTypeWidth before adding the rows. onBindViewHolder applies
 * that width and gives every row except the last a 13dp bottom padding.
 */
package cn.calsaza.uikit.ui.resold.adapter;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Color;
import android.graphics.Paint;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import cn.calsaza.function.util.DensityUtil;
import cn.calsaza.nativeui.server.resp.ResoldDetailInfoResp;
import cn.calsaza.resource.LayoutRes2;
import cn.calsaza.resource.ViewIds;

import java.util.ArrayList;
import java.util.List;

public class ResoldPosterItemAdapter extends RecyclerView.Adapter {
  private final List<ResoldDetailInfoResp.InfoItem> items = new ArrayList<>();
  private final Context context;
  /**
   * The widest type text seen so far, in pixels; setItems does not reset it, so it only grows.
   */
  private float maxTypeWidth = 0.f;
  private Paint textPaint;

  public ResoldPosterItemAdapter(Context context) {
    this.context = context;
    textPaint = new Paint();
    textPaint.setColor(Color.parseColor("#FF9FA0AB"));
    textPaint.setAntiAlias(true);
    textPaint.setStyle(Paint.Style.FILL);
    // Only the text size affects measureText here; color, style and alignment do not change the
    // measured width.
    textPaint.setTextSize(DensityUtil.dp2px(context, 13.0f));
    textPaint.setTextAlign(Paint.Align.CENTER);
  }

  /**
   * 添加海报信息
   */
  @SuppressLint("NotifyDataSetChanged")
  public void appendItems(List<ResoldDetailInfoResp.InfoItem> newItems) {
    if (null == newItems || newItems.isEmpty())
      return;
    for (ResoldDetailInfoResp.InfoItem infoItem : newItems) {
      // Measured before the rows are added, so the first bind of new rows already sees the wider
      // value; with widths of 40 and 56 px the result is 56.
      maxTypeWidth = Math.max(maxTypeWidth, textPaint.measureText(infoItem.getType()));
    }
    // A full refresh when starting from empty, otherwise a range insert at the old size.
    if (items.isEmpty()) {
      items.addAll(newItems);
      notifyDataSetChanged();
    } else {
      items.addAll(newItems);
      notifyItemRangeInserted(items.size() - newItems.size(), newItems.size());
    }
  }

  /**
   * 重新设置海报信息
   */
  @SuppressLint("NotifyDataSetChanged")
  public void setItems(List<ResoldDetailInfoResp.InfoItem> newItems) {
    if (!items.isEmpty()) {
      items.clear();
      notifyDataSetChanged();
    }
    appendItems(newItems);
  }

  @Override
  public int getItemCount() {
    return items.size();
  }

  @SuppressLint("SetTextI18n")
  public void onBindViewHolder(@NonNull PosterItemHolder holder, int position) {
    ResoldDetailInfoResp.InfoItem item = items.get(position);
    if (!this.items.isEmpty()) {
      // Every row except the last gets 13dp below it: with 3 rows, positions 0 and 1 get 13dp and
      // position 2 gets 0.
      holder.setBottomPadding(position < items.size() - 1 ? DensityUtil.dp2px(context, 13.0f) : 0);
    }

    if (null == item) {
      return;
    }
    // 以最宽的类型文字宽度作为最小宽度，使各行对齐
    holder.typeView.setMinWidth((int) maxTypeWidth);
    holder.typeView.setText(item.getType());
    holder.valueView.setText(item.getValue());
  }

  @NonNull
  @Override
  public PosterItemHolder onCreateViewHolder(@NonNull ViewGroup parentView, int viewType) {
    View itemView = LayoutInflater.from(context).inflate(LayoutRes2.recycler_item_resold_poster_item, parentView, false);
    PosterItemHolder holder = new PosterItemHolder(itemView);
    return holder;
  }

  @Override
  public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
    onBindViewHolder((PosterItemHolder) holder, position);
  }

  static class PosterItemHolder extends RecyclerView.ViewHolder {
    private final TextView typeView;
    private final TextView valueView;
    private final View itemView;
    PosterItemHolder(@NonNull View itemView) {
      super(itemView);
      this.itemView = itemView;

      typeView = this.itemView.findViewById(ViewIds.tv_type);
      valueView = this.itemView.findViewById(ViewIds.tv_value);
    }

    void setBottomPadding(int paddingBottom) {
      // Start, top and end padding are set to 0 each time, replacing any padding from the layout.
      itemView.setPaddingRelative(0, 0, 0, paddingBottom);
    }
  }
}

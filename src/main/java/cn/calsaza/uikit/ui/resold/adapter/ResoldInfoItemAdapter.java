/*
 * Lists label/value pairs and lines up the values by giving every label the same minimum width.
 * appendItems measures each new label with a Paint set to a 14dp text size and keeps the largest
 * width. onBindViewHolder applies that width to each label view and adds a 12dp gap under every
 * row but the last.
 */
package cn.calsaza.uikit.ui.resold.adapter;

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

public class ResoldInfoItemAdapter extends RecyclerView.Adapter<ResoldInfoItemAdapter.ItemViewHolder> {

  private final Context context;
  private final List<ResoldDetailInfoResp.InfoItem> items = new ArrayList<>();
  /**
   * Only measureText is used, so the 14dp text size is what determines the measured label widths.
   */
  private Paint paint;
  /**
   * Widest label measured so far, in pixels. It is only ever raised by Math.max and never
   * decreases.
   */
  private float maxTypeWidth = 0F;

  public ResoldInfoItemAdapter(Context context) {
    this.context = context;
    paint = new Paint();
    paint.setColor(Color.parseColor("#FF525566"));
    paint.setAntiAlias(true);
    paint.setStyle(Paint.Style.FILL);
    paint.setTextSize(DensityUtil.dp2px(context, 14.0F));
    paint.setTextAlign(Paint.Align.CENTER);
  }

  public void setItems(List<ResoldDetailInfoResp.InfoItem> items) {
    if (!this.items.isEmpty()) {
      this.items.clear();
      notifyDataSetChanged();
    }
    appendItems(items);
  }

  public void appendItems(List<ResoldDetailInfoResp.InfoItem> items) {
    if (items == null || items.isEmpty()) {
      return;
    }
    for (ResoldDetailInfoResp.InfoItem item : items) {
      // Measuring happens before the items are added, so the rows bound by the notify calls below
      // already see the new maximum.
      maxTypeWidth = Math.max(maxTypeWidth, paint.measureText(item.getType()));
    }
    if (this.items.isEmpty()) {
      this.items.addAll(items);
      notifyDataSetChanged();
    } else {
      this.items.addAll(items);
      notifyItemRangeInserted(this.items.size() - items.size(), items.size());
    }
  }

  @NonNull
  @Override
  public ItemViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
    View itemView = LayoutInflater.from(context).inflate(LayoutRes2.recycler_item_resold_info_item, parent, false);
    return new ItemViewHolder(itemView);
  }

  @Override
  public void onBindViewHolder(@NonNull ItemViewHolder holder, int position) {
    ResoldDetailInfoResp.InfoItem item = items.get(position);
    if (!this.items.isEmpty()) {
      // Every row except the last gets 12dp of bottom padding and the last gets 0. It is set on
      // each bind because holders are reused at other positions.
      holder.setBottomPadding(position < this.items.size() - 1 ? DensityUtil.dp2px(context, 12.0F) : 0);
    }
    if (item == null) {
      return;
    }
    // Truncated to whole pixels, so a widest label of 84.6px gives a minimum width of 84.
    holder.typeView.setMinWidth((int) maxTypeWidth);
    holder.typeView.setText(item.getType());
    holder.valueView.setText(item.getValue());
  }

  @Override
  public int getItemCount() {
    return items.size();
  }

  static class ItemViewHolder extends RecyclerView.ViewHolder {

    private final View container;
    private final TextView typeView;
    private final TextView valueView;

    ItemViewHolder(@NonNull View itemView) {
      super(itemView);
      container = itemView;
      typeView = itemView.findViewById(ViewIds.tv_type);
      valueView = itemView.findViewById(ViewIds.tv_value);
    }

    void setBottomPadding(int padding) {
      container.setPaddingRelative(0, 0, 0, padding);
    }
  }
}

/*
 * Lists an order's name and value pairs in a RecyclerView. The values line up because every name
 * view gets the width of the widest name measured so far. Items arrive through setItems or
 * appendItems, and each append measures its names with a Paint at 13dp text size before the rows
 * are inserted. Row clicks and long clicks are reported to the OnProgressListener with the row
 * position and an event id.
 */
package cn.calsaza.uikit.ui.message.adapter;

import android.content.Context;
import android.graphics.Color;
import android.graphics.Paint;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import cn.calsaza.function.util.CommonUtil;
import cn.calsaza.function.util.DensityUtil;
import cn.calsaza.resource.LayoutRes2;
import cn.calsaza.resource.ViewIds;
import cn.calsaza.listener.OnProgressListener;
import cn.calsaza.uikit.model.OrderItem;

import java.util.ArrayList;
import java.util.List;

public class NoticeOrderInfoAdapter extends RecyclerView.Adapter<NoticeOrderInfoAdapter.OrderInfoViewHolder> {
    /**
     * Event ids that tell the listener a click from a long click.
     */
    private static final int EVENT_ID_ORDER_CLICKED = 11;
    private static final int EVENT_ID_ORDER_LONG_CLICKED = 12;

    private final List<OrderItem> items = new ArrayList<>();
    private OnProgressListener<String> listener;

    private final Context context;
    private Paint paint;
    /**
     * Only ever grows: it holds the widest name measured since the adapter was built.
     */
    private float maxNameWidth = 0f;

    public void appendItems(List<OrderItem> items) {
        if (null == items || items.isEmpty()) {
            return;
        }
        
        // Names share the widest measured width so the values line up
        for (OrderItem item : items) {
            if (null == item) {
                continue;
            }
            // measureText gives the pixel width at the paint's 13dp size. Names of 60px and 90px
            // leave maxNameWidth at 90.
            maxNameWidth = Math.max(maxNameWidth, paint.measureText(item.getItemName()));
        }

        // The first batch rebinds everything, and later batches only insert at the end. Example: 3
        // stored plus 2 new inserts 2 rows starting at index 3.
        if (this.items.isEmpty()) {
            this.items.addAll(items);
            notifyDataSetChanged();
        } else {
            this.items.addAll(items);
            notifyItemRangeInserted(this.items.size() - items.size(), items.size());
        }
    }

    public void setItems(List<OrderItem> items) {
        // Old rows are cleared first, so a null or empty list leaves the adapter empty.
        if (!this.items.isEmpty()) {
            this.items.clear();
            notifyDataSetChanged();
        }
        appendItems(items);
    }

    public void setListener(OnProgressListener<String> listener) {
        this.listener = listener;
    }

    @NonNull
    @Override
    public OrderInfoViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View itemView = LayoutInflater.from(context).inflate(LayoutRes2.recycler_item_system_notification_order_info,
                parent, false);
        return new OrderInfoViewHolder(itemView);
    }

    @Override
    public void onBindViewHolder(@NonNull OrderInfoViewHolder holder, int position) {
        OrderItem item = items.get(position);

        if (!items.isEmpty()) {
            // Every row but the last gets 12dp bottom padding. With 3 items, rows 0 and 1 are
            // padded and row 2 is not.
            holder.setBottomPadding(position < items.size() - 1
                    ? DensityUtil.dpToPx(context, 12f) : 0);
        }

        if (null == item) {
            return;
        }

        // The shared minimum width keeps the values column aligned.
        holder.nameView.setMinWidth((int) maxNameWidth);
        holder.nameView.setText(item.getItemName());
        holder.valueView.setText(item.getItemValue());

        holder.itemView.setOnClickListener(view -> {
            if (CommonUtil.isFastDoubleClick(holder.itemView)) {
                return;
            }

            if (null != listener) {
                // The listener receives the bound position and an empty string.
                listener.onProgress(position, EVENT_ID_ORDER_CLICKED, "");
            }
        });
        holder.itemView.setOnLongClickListener(view -> {
            if (null != listener) {
                listener.onProgress(position, EVENT_ID_ORDER_LONG_CLICKED, "");
            }
            // Returning true consumes the long press.
            return true;
        });
    }

    @Override
    public int getItemCount() {
        return items.size();
    }

    NoticeOrderInfoAdapter(Context context) {
        this.context = context;
        // Used only by appendItems for measuring, so the name widths depend on the 13dp text size
        // set below.
        paint = new Paint();
        paint.setColor(Color.parseColor("#FF8A8F99"));
        paint.setAntiAlias(true);
        paint.setStyle(Paint.Style.FILL);
        paint.setTextSize(DensityUtil.dpToPx(context, 13f));
        paint.setTextAlign(Paint.Align.CENTER);
    }

    static class OrderInfoViewHolder extends RecyclerView.ViewHolder {
        private final View itemView;
        private final TextView nameView;
        private final TextView valueView;

        /**
         * Padding is set relative to layout direction, with only the bottom edge nonzero.
         */
        void setBottomPadding(int paddingBottom) {
            itemView.setPaddingRelative(0, 0, 0, paddingBottom);
        }

        OrderInfoViewHolder(@NonNull View itemView) {
            super(itemView);
            this.itemView = itemView;
            nameView = itemView.findViewById(ViewIds.tv_item_name);
            valueView = itemView.findViewById(ViewIds.tv_item_value);
        }
    }
}

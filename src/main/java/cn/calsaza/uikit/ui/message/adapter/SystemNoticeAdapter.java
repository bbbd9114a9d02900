/*
 * Shows system notifications in a RecyclerView, with a single placeholder row when the list is
 * empty. Each notice row is bound one of two ways: an order notice, whose JSON body object has a
 * "first" key and whose other fields are listed in a nested list, or a link notice, which shows
 * the body text. A long press reveals a row's delete layout, and swipedPosition and
 * previousSwipedPosition track which rows show it. Partial rebinds that carry a "delete" Bundle
 * payload hide the delete layout again without rebinding the content. Clicks are reported to the
 * OnProgressListener with action 1 and deletions with action 2.
 */
package cn.calsaza.uikit.ui.message.adapter;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import cn.calsaza.function.util.CommonUtil;
import cn.calsaza.function.util.DensityUtil;
import cn.calsaza.nativeui.server.resp.SystemNotificationResp;
import cn.calsaza.nativeui.server.resp.TextSiteConfigResp;
import cn.calsaza.resource.LayoutRes2;
import cn.calsaza.resource.StringResources;
import cn.calsaza.resource.ViewIds;
import cn.calsaza.listener.OnProgressListener;
import cn.calsaza.uikit.model.OrderItem;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class SystemNoticeAdapter extends RecyclerView.Adapter {

    private final Context context;

    /**
     * Backing list for the notice rows; while it is empty the adapter reports one placeholder row
     * instead.
     */
    private final List<SystemNotificationResp> notices = new ArrayList<>();

    private String noDataHint;

    private String viewDetailText;
    private String deleteText;

    private OnProgressListener<SystemNotificationResp> listener;

    /**
     * Both positions use -1 for "no row"; updateSwipedPosition moves the current value into
     * previousSwipedPosition before storing the new one.
     */
    private int previousSwipedPosition = -1;
    private int swipedPosition = -1;

    public SystemNoticeAdapter(Context context) {
        this.context = context;
        this.noDataHint = context.getString(StringResources.notification_no_data_hint);
        this.viewDetailText = context.getString(StringResources.view_detail);
        this.deleteText = context.getString(StringResources.delete);
    }

    /**
     * Records the newly revealed row and hides the delete layout on the one revealed before it;
     * e.g. a long press on row 2 and then on row 5 leaves previous=2 and swiped=5, and row 2 gets
     * a "delete" payload rebind.
     */
    private void updateSwipedPosition(int position) {

        previousSwipedPosition = swipedPosition;
        swipedPosition = position;

        notifySwipedItemChanged();
    }

    /**
     * Only the previous row is notified, because the caller shows the new row's delete layout
     * directly on its holder.
     */
    private void notifySwipedItemChanged() {
        if (previousSwipedPosition >= 0) {
            Bundle bundle = new Bundle();
            bundle.putBoolean("delete", true);
            this.notifyItemChanged(previousSwipedPosition, bundle);
        }
    }

    /**
     * 在列表顶端增加新的消息
     * @param notices 新增的消息
     */
    public void prependNotices(List<SystemNotificationResp> notices) {

        // Null or empty input leaves the list and the display unchanged, so setNotices with empty
        // input leaves the placeholder showing.
        if (null == notices || notices.isEmpty()) {
            return;
        }

        // 反转新消息的顺序
        Collections.reverse(notices);

        // 如果当前列表是空，直接增加返回的消息
        if (this.notices.isEmpty()) {
            // The incoming list has already been reversed in place, so the caller's list is
            // mutated; e.g. [a,b,c] is stored as [c,b,a]. A full refresh is used here because the
            // row count changes from the single placeholder to n rows.
            this.notices.addAll(notices);
            this.notifyDataSetChanged();
            return;
        }

        // 先把原有的消息暂存，把新的消息添加到列表中，再把原有的追加到后面，再刷新数据
        List<SystemNotificationResp> existingNotices = new ArrayList<>(this.notices);

        // 先删除原有的
        if (!this.notices.isEmpty()) {
            // Clearing and re-adding gives the order new-then-old; e.g. existing [x,y] with
            // reversed input [b,a] becomes [b,a,x,y], and the range-insert notice covers positions
            // 0 and 1.
            this.notices.clear();
        }

        // 添加新的
        this.notices.addAll(notices);

        // 再追加原有的数据
        this.notices.addAll(existingNotices);

        // 局部刷新
        this.notifyItemRangeInserted(0, notices.size());
    }

    /**
     * 设置消息通知
     * @param notices 消息通知列表
     */
    public void setNotices(List<SystemNotificationResp> notices) {

        this.swipedPosition = -1;
        this.previousSwipedPosition = -1;

        // Clearing and notifying first makes the adapter show the placeholder, so the
        // prependNotices call below takes its empty-list branch and does a full refresh.
        if (!this.notices.isEmpty()) {
            this.notices.clear();
            notifyDataSetChanged();
        }

        prependNotices(notices);
    }

    @Override
    public int getItemCount() {

        // One row for the placeholder when there is no data.
        return this.notices.isEmpty() ? 1 : notices.size();
    }

    @Override
    public int getItemViewType(int position) {

        // -1 marks the placeholder. Otherwise the position itself is the view type, so every
        // position has its own type and a holder is only reused for the same position.
        // onCreateViewHolder treats every type other than -1 as a notice row.
        return this.notices.isEmpty() ? -1 : position;
    }

    /**
     * 更新文案，重新填充所有数据
     * @param textSiteConfigResp 文案配置
     */
    public void applyTextConfig(@NonNull TextSiteConfigResp textSiteConfigResp) {

        // A full refresh is needed so that the placeholder hint and every row's detail and delete
        // labels pick up the new texts.
        this.noDataHint = textSiteConfigResp.getTextNotificationNoDataHint();
        this.viewDetailText = textSiteConfigResp.getTextViewDetail();
        this.deleteText = textSiteConfigResp.getTextDelete();

        this.notifyDataSetChanged();
    }

    static class NoDataViewHolder extends RecyclerView.ViewHolder {

        private final TextView hintView;

        NoDataViewHolder(@NonNull View itemView) {
            super(itemView);

            hintView = itemView.findViewById(ViewIds.tv_no_data_hint);
        }
    }

    /**
     * Holds both the link layout and the order layout; bind decides which of the two is visible
     * for the current notice.
     */
    static class NoticeViewHolder extends RecyclerView.ViewHolder {

        private final View rootView;

        private final TextView dateView;

        private final ViewGroup contentLayout;

        private final TextView titleView;
        private final TextView descView;
        private final TextView viewDetailView;
        private final ViewGroup linkLayout;

        private final TextView orderTitleView;
        private final NoticeOrderInfoAdapter orderAdapter;
        private final ViewGroup orderLayout;

        private final ViewGroup deleteLayout;

        private final TextView deleteView;

        /**
         * Each holder builds its own nested vertical list and NoticeOrderInfoAdapter for the order
         * fields. The click handlers for the adapter are attached later, in onBindViewHolder.
         */
        NoticeViewHolder(Context context, @NonNull View itemView) {
            super(itemView);

            this.rootView = itemView;

            this.dateView = itemView.findViewById(ViewIds.tv_date);

            this.contentLayout = rootView.findViewById(ViewIds.layout_content);

            this.titleView = rootView.findViewById(ViewIds.tv_title);
            this.descView = rootView.findViewById(ViewIds.tv_desc);
            this.viewDetailView = rootView.findViewById(ViewIds.tv_view_detail);
            this.linkLayout = rootView.findViewById(ViewIds.layout_link);

            this.orderTitleView = rootView.findViewById(ViewIds.tv_order_title);
            RecyclerView recyclerView = rootView.findViewById(ViewIds.recyler_order_info);
            recyclerView.setLayoutManager(new LinearLayoutManager(context, RecyclerView.VERTICAL, false));
            this.orderAdapter = new NoticeOrderInfoAdapter(context);
            recyclerView.setAdapter(orderAdapter);

            this.orderLayout = rootView.findViewById(ViewIds.layout_order);

            this.deleteLayout = rootView.findViewById(ViewIds.layout_delete);
            this.deleteView = rootView.findViewById(ViewIds.tv_delete);
        }

        /**
         * A null body hides both layouts. A JSON object that contains "first" is shown as an
         * order. Any other body, including arrays, primitives and objects without "first", is
         * shown as a link notice.
         */
        void bind(SystemNotificationResp systemNotificationResp) {

            JsonElement body = systemNotificationResp.getBody();
            if (null == body) {

                orderLayout.setVisibility(View.GONE);
                linkLayout.setVisibility(View.GONE);

            } else {

                if (body.isJsonObject() && body.getAsJsonObject().has("first")) {
                    bindOrderNotice(systemNotificationResp);
                } else {
                    bindLinkNotice(systemNotificationResp);
                }
            }
        }

        /**
         * Adds to the current bottom margin rather than replacing it. In onBindViewHolder,
         * setTopMargin runs first and resets the bottom margin to 0, so the last row ends with
         * exactly the added spacing.
         */
        void setBottomSpacing(int bottomSpacing) {

            ViewGroup.MarginLayoutParams layoutParams = (ViewGroup.MarginLayoutParams) rootView.getLayoutParams();
            layoutParams.setMargins(0, layoutParams.topMargin, 0, layoutParams.bottomMargin + bottomSpacing);
        }

        /**
         * Replaces all margins and zeroes the bottom margin, which also clears any spacing added
         * earlier when this holder was last in the list.
         */
        void setTopMargin(int topMargin) {

            ViewGroup.MarginLayoutParams layoutParams = (ViewGroup.MarginLayoutParams) rootView.getLayoutParams();
            layoutParams.setMargins(0, topMargin, 0, 0);
        }

        void bindLinkNotice(SystemNotificationResp systemNotificationResp) {

            linkLayout.setVisibility(View.VISIBLE);
            orderLayout.setVisibility(View.GONE);

            titleView.setText(systemNotificationResp.getTitle());

            // A primitive body is shown as its plain value; any other body is shown in its JSON
            // form.
            JsonElement body = systemNotificationResp.getBody();
            String bodyString = body.isJsonPrimitive() ? body.getAsString() : body.toString();
            descView.setText(bodyString);
        }

        void bindOrderNotice(SystemNotificationResp systemNotificationResp) {

            orderLayout.setVisibility(View.VISIBLE);
            linkLayout.setVisibility(View.GONE);

            orderTitleView.setText(systemNotificationResp.getTitle());

            JsonObject orderObject = systemNotificationResp.getBody().getAsJsonObject();

            List<OrderItem> items = new ArrayList<>();

            // Every key other than "first" and "remark" must map to an object with a "value"
            // field, otherwise the getters here throw. The key itself becomes the row label, and
            // rows follow the object's key order.
            for (String key : orderObject.keySet()) {

                if (key.equals("first") || key.equals("remark")) {
                    continue;
                }

                JsonObject valueObject = orderObject.getAsJsonObject(key);
                String value = valueObject.get("value").getAsString();

                items.add(new OrderItem(key, value));
            }

            orderAdapter.setItems(items);
        }
    }

    /**
     * 快速关闭已经滑动的内容
     */
    public void closeSwipedItems() {

        // Sends the "delete" payload to both tracked rows and then resets both to -1, so no row is
        // considered revealed afterwards.
        if (this.previousSwipedPosition >= 0) {

            Bundle bundle = new Bundle();
            bundle.putBoolean("delete", true);

            this.notifyItemChanged(this.previousSwipedPosition, bundle);
        }

        if (this.swipedPosition >= 0) {

            Bundle bundle = new Bundle();
            bundle.putBoolean("delete", true);

            this.notifyItemChanged(this.swipedPosition, bundle);
        }

        this.swipedPosition = -1;
        this.previousSwipedPosition = -1;
    }

    public void setListener(OnProgressListener<SystemNotificationResp> listener) {
        this.listener = listener;
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {

        int type = getItemViewType(position);
        if (-1 == type) {

            NoDataViewHolder noDataViewHolder = (NoDataViewHolder) holder;
            noDataViewHolder.hintView.setText(noDataHint);

            return;
        }

        // The notice is read at the holder's current adapter position, while the click callbacks
        // below report the `position` captured at bind time; long presses and deletion read the
        // holder's position when they happen.
        int currentPosition = holder.getAdapterPosition();

        SystemNotificationResp notificationResp = notices.get(currentPosition);
        if (null == notificationResp) {
            return;
        }

        NoticeViewHolder noticeViewHolder = (NoticeViewHolder) holder;

        if (!notices.isEmpty()) {

            // 非第一项的cell向上移动
            int marginValue = currentPosition == 0 ? 0 : DensityUtil.dp2px(context, -19.0F);
            // A negative top margin on every row after the first pulls it 19dp up over the row
            // above it.
            noticeViewHolder.setTopMargin(marginValue);
        }

        // 最后一个cell，在底部补充一些间隔
        if (currentPosition == getItemCount() - 1) {

            // Only the last row gets the extra 20dp bottom spacing.
            int marginValue = DensityUtil.dp2px(context, 20.0F);
            noticeViewHolder.setBottomSpacing(marginValue);
        }

        noticeViewHolder.dateView.setText(notificationResp.getDate());

        noticeViewHolder.bind(notificationResp);

        noticeViewHolder.viewDetailView.setText(viewDetailText);
        noticeViewHolder.deleteView.setText(deleteText);

        // 当前项是否为正在滑动删除的项
        if (this.swipedPosition == position) {
            // After a full rebind, only the row that equals swipedPosition keeps its delete layout
            // visible.
            noticeViewHolder.deleteLayout.setVisibility(View.VISIBLE);
        } else {
            noticeViewHolder.deleteLayout.setVisibility(View.GONE);
        }

        // 订单信息列表的事件：11 与点击内容区域相同，12 与长按内容区域相同
        noticeViewHolder.orderAdapter.setListener((pos, actionType, value) -> {

            // The lambda captures position and notificationResp from this bind, so a recycled
            // holder reports its latest bound notice.
            if (actionType == 11) {
                closeSwipedItems();

                if (null != listener) {
                    listener.onProgress(position, 1, notificationResp);
                }

            } else if (actionType == 12) {
                updateSwipedPosition(noticeViewHolder.getAdapterPosition());
                noticeViewHolder.deleteLayout.setVisibility(View.VISIBLE);
            }
        });

        // 内容区域被点击，通知外层调用方
        noticeViewHolder.contentLayout.setOnClickListener(v -> {

            // Repeated taps on the content within CommonUtil's fast-click window are ignored.
            if (CommonUtil.isFastDoubleClick(noticeViewHolder.contentLayout)) {
                return;
            }

            closeSwipedItems();

            if (null != listener) {
                listener.onProgress(position, 1, notificationResp);
            }
        });

        // 内容区域长按，弹出删除按钮
        noticeViewHolder.contentLayout.setOnLongClickListener(v -> {
            // Returning true consumes the long press, so the click listener does not also fire.
            updateSwipedPosition(noticeViewHolder.getAdapterPosition());
            noticeViewHolder.deleteLayout.setVisibility(View.VISIBLE);
            return true;
        });

        // 删除按钮被点击
        noticeViewHolder.deleteLayout.setOnClickListener(v -> {

            // Repeated taps within the fast-click window are ignored, so one tap cannot remove two
            // rows.
            if (CommonUtil.isFastDoubleClick(noticeViewHolder.deleteLayout)) {
                return;
            }

            // 前面的项被删除后，绑定时的位置可能已经失效，取当前的位置
            int removePosition = noticeViewHolder.getAdapterPosition();
            // A negative value means the holder no longer has an adapter position, for example
            // while it is being removed, so nothing is deleted.
            if (removePosition < 0) {
                return;
            }

            // Closing the revealed rows first means their payload rebinds target positions that
            // are still valid before the removal.
            closeSwipedItems();

            // 删除当前项
            notifyItemRangeRemoved(removePosition, 1);
            // The removal is notified before the list shrinks. The listener receives
            // removePosition, the row's current position.
            notices.remove(removePosition);

            // 通知外层
            if (null != listener) {
                listener.onProgress(removePosition, 2, notificationResp);
            }
        });
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {

        if (-1 == viewType) {

            // The placeholder gets its own layout; every other view type inflates the notice row
            // layout.
            View view = LayoutInflater.from(this.context).inflate(LayoutRes2.view_no_data_notification, parent, false);
            return new NoDataViewHolder(view);
        }

        View view = LayoutInflater.from(this.context).inflate(LayoutRes2.recycler_item_system_notification, parent, false);

        return new NoticeViewHolder(context, view);
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position, @NonNull List payload) {

        // With no payload, the row does a full bind. Otherwise only the first Bundle is read, and
        // its "delete" key hides the delete layout without touching the content. These payloads
        // are only sent to positions taken from notice rows.
        if (payload.isEmpty()) {

            onBindViewHolder(holder, position);

        } else {

            Bundle bundle = (Bundle) payload.get(0);
            NoticeViewHolder itemViewHolder = (NoticeViewHolder) holder;
            for (String key : bundle.keySet()) {
                switch (key) {
                    // 快速关闭已经滑动出删除按钮的内容
                    case  "delete": {
                        itemViewHolder.deleteLayout.setVisibility(View.GONE);
                        break;
                    }
                }
            }
        }
    }
}

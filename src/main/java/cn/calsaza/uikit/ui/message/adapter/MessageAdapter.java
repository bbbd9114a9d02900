/*
 * Feeds a RecyclerView of conversations from a list of MessageInfoResp, and shows a single
 * placeholder row with a hint text when the list is empty. Each row can be swiped to reveal a
 * delete icon. openPosition and lastOpenPosition track the one swiped-open row, so opening another
 * row closes it. After the first fill, updates go through DiffUtil, whose payload Bundles carry
 * only the changed fields and are applied by the payload form of onBindViewHolder; "scrollReset"
 * and "msgCount" payloads are also sent directly. Clicks and deletions are reported to the
 * OnProgressListener with the position, an event id and the message.
 */
package cn.calsaza.uikit.ui.message.adapter;

import android.content.Context;
import android.graphics.Color;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.DiffUtil;
import androidx.recyclerview.widget.RecyclerView;

import cn.calsaza.function.util.CommonUtil;
import cn.calsaza.nativeui.server.resp.MessageInfoResp;
import cn.calsaza.nativeui.server.resp.TextSiteConfigResp;
import cn.calsaza.resource.LayoutRes2;
import cn.calsaza.resource.StringResources;
import cn.calsaza.resource.ViewIds;
import cn.calsaza.listener.OnProgressListener;
import cn.calsaza.uikit.ui.widget.MessageDeleteView;
import cn.calsaza.uikit.ui.widget.MessageView;

import java.util.ArrayList;
import java.util.List;

public class MessageAdapter extends RecyclerView.Adapter {
    /**
     * Event ids passed to the listener to tell a row click from a delete.
     */
    private static final int EVENT_ID_MESSAGE_CLICKED = 1111;
    private static final int EVENT_ID_MESSAGE_DELETED = 1112;

    private String noDataHint;

    private final Context context;
    private final List<MessageInfoResp> messages = new ArrayList<>();
    private OnProgressListener<MessageInfoResp> listener;

    /**
     * A value of -1 means no row. openPosition is the row swiped open now, and lastOpenPosition is
     * the one waiting to be closed.
     */
    private int lastOpenPosition = -1;
    private int openPosition = -1;

    /**
     * Sends a scrollReset payload to the previously open row, whose payload bind slides it shut,
     * then forgets that row.
     */
    private void closeLastOpened() {
        if (lastOpenPosition >= 0) {
            Bundle payload = new Bundle();
            payload.putBoolean("scrollReset", true);
            notifyItemChanged(lastOpenPosition, payload);
        }
        lastOpenPosition = -1;
    }

    /**
     * Zeroes the stored counts in place, so later diffs compare against 0, and refreshes only the
     * badges of rows that had unread messages.
     */
    public void clearUnreadCounts() {
        for (int index = 0; index < messages.size(); index++) {
            MessageInfoResp item = messages.get(index);
            if (null != item && item.getUnreadCount() > 0) {
                item.setUnreadCount(0);
                Bundle payload = new Bundle();
                payload.putInt("msgCount", 0);
                notifyItemChanged(index, payload);
            }
        }
    }

    /**
     * A full rebind is needed so the placeholder row, if shown, picks up the new text.
     */
    public void updateNoDataHint(@NonNull TextSiteConfigResp siteConfig) {
        noDataHint = siteConfig.getTextMessageNoDataHint();
        notifyDataSetChanged();
    }

    /**
     * Slides the currently open row shut and forgets both tracked rows.
     */
    public void resetSwipeState() {
        if (openPosition >= 0) {
            Bundle payload = new Bundle();
            payload.putBoolean("scrollReset", true);
            notifyItemChanged(openPosition, payload);
        }
        lastOpenPosition = -1;
        openPosition = -1;
    }

    /**
     * Only refreshes that row's badge to zero; the stored message keeps its count. Negative
     * positions are ignored.
     */
    public void clearUnreadAt(int position) {
        if (position >= 0) {
            Bundle payload = new Bundle();
            payload.putInt("msgCount", 0);
            notifyItemChanged(position, payload);
        }
    }

    /**
     * There are three paths. A null or empty list clears everything, a first fill rebinds
     * everything, and otherwise the old and new lists are diffed with move detection.
     */
    public void setMessages(List<MessageInfoResp> messages) {
        if (null == messages || messages.isEmpty()) {
            this.messages.clear();
            notifyDataSetChanged();
            return;
        }

        if (this.messages.isEmpty()) {
            this.messages.addAll(messages);
            notifyDataSetChanged();
            return;
        }

        DiffUtil.DiffResult result = DiffUtil.calculateDiff(new MessageDiffCallback(
                this.messages, messages), true);
        // The diff is dispatched before the stored list is replaced; the callback works on its own
        // copies, so the order does not affect the result.
        result.dispatchUpdatesTo(this);
        this.messages.clear();
        this.messages.addAll(messages);
    }

    public void setListener(OnProgressListener<MessageInfoResp> listener) {
        this.listener = listener;
    }

    @Override
    public int getItemCount() {
        // One placeholder row is shown when there are no messages
        return messages.isEmpty() ? 1 : messages.size();
    }

    @Override
    public int getItemViewType(int position) {
        // -1 marks the placeholder. Every message row otherwise gets its own position as its view
        // type, so a holder is only reused for that same position.
        return messages.isEmpty() ? -1 : position;
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(
            @NonNull ViewGroup parent, int viewType) {
        if (-1 == viewType) {
            View noDataView = LayoutInflater.from(context).inflate(
                    LayoutRes2.view_no_data_message, parent, false);
            return new NoDataViewHolder(noDataView);
        }

        View itemView = LayoutInflater.from(context).inflate(
                LayoutRes2.recycler_item_message, parent, false);
        return new MessageViewHolder(itemView);
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        // Messages are looked up by the holder's adapter position, while swipe state is compared
        // against the bound position.
        int pos = holder.getAdapterPosition();
        if (-1 == getItemViewType(pos)) {
            ((NoDataViewHolder) holder).noDataHintView.setText(noDataHint);
            return;
        }

        MessageInfoResp message = messages.get(pos);
        if (null == message) {
            return;
        }

        MessageViewHolder messageHolder = (MessageViewHolder) holder;
        messageHolder.messageView.bindMessage(message);
        // Restores the open or closed swipe look, because rows are rebound when they scroll back
        // into view.
        boolean isOpening = openPosition == position;
        if (isOpening) {
            messageHolder.deleteView.setOpenState();
        } else {
            messageHolder.deleteView.setClosedState();
        }
        // A fast double tap is dropped. Otherwise the removal is announced before the item is
        // dropped, the removed message is reported, and swipe tracking is cleared.
        messageHolder.deleteIcon.setOnClickListener(v -> {
            if (CommonUtil.isFastDoubleClick(messageHolder.deleteIcon)) {
                return;
            }

            // pos is the position captured when this row was bound.
            notifyItemRangeRemoved(pos, 1);
            messages.remove(pos);
            if (null != listener) {
                listener.onProgress(pos, EVENT_ID_MESSAGE_DELETED, message);
            }

            openPosition = -1;
            lastOpenPosition = -1;
        });

        messageHolder.deleteView.setOnClickContentListener(() -> {
            if (CommonUtil.isFastDoubleClick(messageHolder.messageView)) {
                return;
            }

            if (null != listener) {
                listener.onProgress(pos, EVENT_ID_MESSAGE_CLICKED, message);
            }
        });

        int itemPosition = position;
        messageHolder.deleteView.setOnDeleteScrollListener(new MessageDeleteView.OnDeleteScrollListener() {
            @Override
            public void onHideDelete(float alpha) {
                // Fades a light grey background along with the swipe: an alpha of 0.5 gives
                // argb(127, 247, 247, 247).
                messageHolder.deleteView.setBackgroundColor(Color.argb((int) (alpha * 255), 247, 247, 247));
            }

            @Override
            public void onRevealDelete(float alpha) {
                messageHolder.deleteView.setBackgroundColor(Color.argb((int) (alpha * 255), 247, 247, 247));
                // This row is already the open one, so there is nothing to close.
                if (openPosition == itemPosition) {
                    return;
                }

                // Only one item stays swiped open: close the previously opened one
                lastOpenPosition = openPosition;
                openPosition = itemPosition;
                // Example: with row 2 open and row 5 swiped, lastOpenPosition becomes 2,
                // openPosition becomes 5, and row 2 receives a scrollReset.
                closeLastOpened();
            }
        });
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position,
                                 @NonNull List payloads) {
        // No payload means a full bind.
        if (payloads.isEmpty()) {
            onBindViewHolder(holder, position);
            return;
        }

        // Only the first payload Bundle is read, and each key in it updates one part of the row.
        Bundle payload = (Bundle) payloads.get(0);
        MessageViewHolder messageHolder = (MessageViewHolder) holder;
        for (String key : payload.keySet()) {
            switch (key) {
                case "avatar":
                    messageHolder.messageView.loadAvatar(context, payload.getString(key));
                    break;
                case "username":
                    messageHolder.messageView.setUsername(payload.getString(key));
                    break;
                case "content":
                    messageHolder.messageView.setContentText(payload.getString(key));
                    break;
                case "date":
                    messageHolder.messageView.setDateText(payload.getString(key));
                    break;
                case "msgCount":
                    messageHolder.messageView.setUnreadCount(payload.getInt(key));
                    break;
                case "scrollReset":
                    // Sent by closeLastOpened and resetSwipeState to slide the row shut.
                    messageHolder.deleteView.closeContent();
                    break;
            }
        }
    }

    public MessageAdapter(Context context) {
        this.context = context;
        // Default hint until updateNoDataHint supplies the site's text.
        noDataHint = context.getString(StringResources.message_no_data_hint);
    }

    /**
     * Compares two snapshots of messages for DiffUtil. Identity is decided by id; contents by
     * avatar, name, last message time, text and unread count.
     */
    public static class MessageDiffCallback extends DiffUtil.Callback {
        private List<MessageInfoResp> oldList;
        private List<MessageInfoResp> newList;

        MessageDiffCallback(List<MessageInfoResp> oldList, List<MessageInfoResp> newList) {
            // Copies are taken so that later changes to the adapter's list do not alter the diff.
            this.oldList = new ArrayList<>(oldList);
            this.newList = new ArrayList<>(newList);
        }

        @Override
        public int getOldListSize() {
            return oldList.size();
        }

        @Override
        public int getNewListSize() {
            return newList.size();
        }

        @Override
        public boolean areItemsTheSame(int oldItemPosition, int newItemPosition) {
            MessageInfoResp oldItem = oldList.get(oldItemPosition);
            MessageInfoResp newItem = newList.get(newItemPosition);
            // getId must be non-null on the old item, since equals is called on it.
            return oldItem.getId().equals(newItem.getId());
        }

        @Override
        public boolean areContentsTheSame(int oldItemPosition, int newItemPosition) {
            MessageInfoResp oldItem = oldList.get(oldItemPosition);
            MessageInfoResp newItem = newList.get(newItemPosition);
            // Each compared field is read through equals on the old item, so all of these fields
            // must be non-null.
            return oldItem.getId().equals(newItem.getId()) &&
                    oldItem.getUserAvatar().equals(newItem.getUserAvatar()) &&
                    oldItem.getUserName().equals(newItem.getUserName()) &&
                    oldItem.getLastMessageTimeMillis().equals(
                            newItem.getLastMessageTimeMillis()) &&
                    oldItem.getMessageContent().equals(newItem.getMessageContent()) &&
                    oldItem.getUnreadCount() == newItem.getUnreadCount();
        }

        @Nullable
        @Override
        public Object getChangePayload(int oldItemPosition, int newItemPosition) {
            MessageInfoResp oldItem = oldList.get(oldItemPosition);
            MessageInfoResp newItem = newList.get(newItemPosition);
            // Builds a Bundle holding only the changed fields, keyed as the payload bind expects.
            // For example, a new unread count of 3 with nothing else changed gives just msgCount
            // 3.
            Bundle payload = new Bundle();

            if (!oldItem.getUserAvatar().equals(newItem.getUserAvatar())) {
                payload.putString("avatar", newItem.getUserAvatar());
            }
            if (!oldItem.getUserName().equals(newItem.getUserName())) {
                payload.putString("username", newItem.getUserName());
            }
            if (!oldItem.getLastMessageTimeMillis().equals(
                    newItem.getLastMessageTimeMillis())) {
                payload.putString("date", newItem.getTimeMillis());
            }
            if (!oldItem.getMessageContent().equals(newItem.getMessageContent())) {
                payload.putString("content", newItem.getMessageContent());
            }
            if (oldItem.getUnreadCount() != newItem.getUnreadCount()) {
                payload.putInt("msgCount", newItem.getUnreadCount());
            }

            // An empty Bundle becomes null, which makes RecyclerView rebind that row in full.
            if (payload.size() == 0) {
                return null;
            }

            return payload;
        }
    }
    
    static class NoDataViewHolder extends RecyclerView.ViewHolder {
        private final TextView noDataHintView;

        NoDataViewHolder(@NonNull View itemView) {
            super(itemView);
            noDataHintView = itemView.findViewById(ViewIds.tv_no_data_hint);
        }
    }

    /**
     * Holds one row's swipe container, its delete icon and the message content view.
     */
    static class MessageViewHolder extends RecyclerView.ViewHolder {
        private final View rootView;
        private final MessageDeleteView deleteView;
        private final ImageView deleteIcon;
        private final MessageView messageView;

        MessageViewHolder(@NonNull View itemView) {
            super(itemView);
            rootView = itemView;
            deleteView = itemView.findViewById(ViewIds.message_delete_view);
            deleteIcon = rootView.findViewById(ViewIds.iv_delete);
            messageView = rootView.findViewById(ViewIds.message_view);
        }
    }
}

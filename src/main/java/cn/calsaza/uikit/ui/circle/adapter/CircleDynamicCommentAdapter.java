/*
 * Shows up to three reply comments for one dynamic post, each prefixed by a colored username, and
 * adds a fourth "view all" row once three or more comments exist. setComments replaces the whole
 * list, while updateTotalCount refreshes only the footer at position 3. Both row kinds share one
 * layout and one view holder, which switches visibility between the content text and the view-all
 * text. Taps go to a single OnProgressListener: a content row sends 0 and its comment, and the
 * footer sends 1 and null.
 */
package cn.calsaza.uikit.ui.circle.adapter;

import android.content.Context;
import android.graphics.Color;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import cn.calsaza.function.util.CommonUtil;
import cn.calsaza.nativeui.server.resp.CircleLastReplyResp;
import cn.calsaza.resource.LayoutRes2;
import cn.calsaza.resource.StringResources;
import cn.calsaza.resource.ViewIds;
import cn.calsaza.listener.OnProgressListener;

import java.util.ArrayList;
import java.util.List;

public class CircleDynamicCommentAdapter extends RecyclerView.Adapter {

    private final List<CircleLastReplyResp> comments = new ArrayList<>();

    private OnProgressListener<CircleLastReplyResp> listener;

    private final Context context;

    /**
     * A format string, filled with totalCount each time the footer row is bound.
     */
    private final String viewAllLabel;

    /**
     * Shown only in the footer. It is kept apart from comments.size() because the list holds at
     * most the first few replies.
     */
    private int totalCount;

    CircleDynamicCommentAdapter(final Context context, final int totalCount) {
        this.context = context;
        this.viewAllLabel = context.getString(StringResources.view_all_comments);
        this.totalCount = totalCount;
    }

    @NonNull
    @Override
    public CommentViewHolder onCreateViewHolder(@NonNull final ViewGroup parent, final int viewType) {
        View view = LayoutInflater.from(context).inflate(LayoutRes2.recycler_item_circle_dynamic_comment, parent, false);
        return new CommentViewHolder(view);
    }

    /**
     * Copies the given entries into the adapter's own list, so later changes to the caller's list
     * are not seen. A full refresh is used because the row count may move anywhere between 0 and
     * 4.
     */
    public void setComments(final List<CircleLastReplyResp> comments) {
        this.comments.clear();
        this.comments.addAll(comments);
        notifyDataSetChanged();
    }

    void updateTotalCount(final int totalCount) {
        this.totalCount = totalCount;
        // The footer exists only when there are at least three comments. Without this check,
        // notifyItemChanged(3) would name a position the adapter does not have.
        if (comments.size() >= 3) {
            notifyItemChanged(3);
        }
    }

    void setListener(final OnProgressListener<CircleLastReplyResp> listener) {
        this.listener = listener;
    }

    // At most three comments, followed by a "view all" row
    @Override
    public int getItemCount() {
        // For example, 2 comments give 2 rows, while 3 or 7 comments give 4 rows. Any comments
        // past the third are never shown.
        return comments.size() < 3 ? comments.size() : 4;
    }

    @Override
    public void onBindViewHolder(@NonNull final RecyclerView.ViewHolder holder, final int position) {
        onBindViewHolder((CommentViewHolder) holder, position);
    }

    public void onBindViewHolder(@NonNull final CommentViewHolder holder, final int position) {
        // getItemCount never goes above 4, so position 3 is the only one that reaches this branch.
        if (position >= 3) {
            holder.showViewAll(viewAllLabel, totalCount);
            holder.viewAllText.setOnClickListener(view -> {
                if (listener != null) {
                    listener.onProgress(position, 1, null);
                }
            });
        } else {
            final CircleLastReplyResp comment = comments.get(position);
            // A null entry is shown as an empty content row with no click action.
            if (comment == null) {
                holder.showContent();
                holder.contentText.setText(null);
                holder.contentText.setOnClickListener(null);
                return;
            }
            holder.showContent();
            final String username = comment.getUsername();
            final String content = username + ": " + comment.getContent();
            final SpannableString text = new SpannableString(content);
            // The span runs from 0 to the username's length. "Ann" with "hi" gives "Ann: hi", with
            // characters 0 to 3 colored. An empty username gives a zero-length span, so nothing is
            // colored.
            text.setSpan(new ForegroundColorSpan(Color.parseColor("#FF03A9F4")),
                    0, TextUtils.isEmpty(username) ? 0 : username.length(), Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
            holder.contentText.setText(text);
            holder.contentText.setOnClickListener(view -> {
                // Drops a tap that follows too quickly after the previous one on the same view, so
                // the listener is not fired twice.
                if (CommonUtil.isFastDoubleClick(holder.contentText)) {
                    return;
                }
                if (listener != null) {
                    listener.onProgress(position, 0, comment);
                }
            });
        }
    }

    static class CommentViewHolder extends RecyclerView.ViewHolder {

        private final TextView contentText;
        private final TextView viewAllText;

        CommentViewHolder(@NonNull final View itemView) {
            super(itemView);
            contentText = itemView.findViewById(ViewIds.tv_username_content);
            viewAllText = itemView.findViewById(ViewIds.tv_view_all_comments);
        }

        void showContent() {
            contentText.setVisibility(View.VISIBLE);
            viewAllText.setVisibility(View.GONE);
        }

        /**
         * With a label that holds one %d and a totalCount of 12, the footer shows that label with
         * 12 in place. Hiding contentText is needed because the holder may have been bound as a
         * comment row before.
         */
        void showViewAll(final String label, final int totalCount) {
            viewAllText.setText(String.format(label, totalCount));
            viewAllText.setVisibility(View.VISIBLE);
            contentText.setVisibility(View.GONE);
        }

    }

}

/*
 * Lists the replies under a video comment, with newly added ones inserted at the top. Each row
 * shows the author's avatar, name, date and text. When a reply targets another user, the text
 * starts with a formatted prefix that names that user, and part of it is recolored. A like tap
 * goes to the listener with code 2 and a Result whose CommentLikeCallback settles the row; a row
 * tap sends code 1 with the raw reply. updateTexts can replace the prefix label and then rebinds
 * all rows.
 */
package cn.calsaza.uikit.ui.friendcircle.adapter;

import android.content.Context;
import android.graphics.Color;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.style.ForegroundColorSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import cn.calsaza.function.util.GlideLoader;
import cn.calsaza.function.util.Logger;
import cn.calsaza.nativeui.server.resp.CommunityVideoCommentResp;
import cn.calsaza.nativeui.server.resp.CommunityVideoCommentUser;
import cn.calsaza.nativeui.server.resp.TextSiteConfigResp;
import cn.calsaza.resource.DrawableRes2;
import cn.calsaza.resource.LayoutRes2;
import cn.calsaza.resource.StringResources;
import cn.calsaza.resource.ViewIds;
import cn.calsaza.callback2.Result;
import cn.calsaza.listener.OnProgressListener;

import java.util.ArrayList;
import java.util.List;

public class ReplyAdapter extends RecyclerView.Adapter {
    private final List<CommunityVideoCommentResp> replies = new ArrayList<>();
    private final Context context;

    /**
     * Used as a format string whose only argument is the replied user's name. A full-width colon
     * is always appended to it.
     */
    private String replyPrefix;

    private OnProgressListener listener;

    public ReplyAdapter(Context context) {
        this.context = context;
        replyPrefix = context.getString(StringResources.reply_someone) + "：";
    }

    /**
     * Inserts at index 0 and notifies only that insertion, so existing rows shift down without a
     * full rebind. Their click handlers keep the positions captured at their last bind.
     */
    public void addReply(CommunityVideoCommentResp commentResp) {
        replies.add(0, commentResp);
        notifyItemInserted(0);
    }

    /**
     * Appends a page at the end and rebinds everything.
     */
    public void addReplies(List<CommunityVideoCommentResp> resps) {
        replies.addAll(resps);
        notifyDataSetChanged();
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        onBindViewHolder((ReplyViewHolder) holder, position);
    }

    public void onBindViewHolder(@NonNull ReplyViewHolder holder, int position) {
        CommunityVideoCommentResp commentResp = replies.get(position);
        if (commentResp == null)
            return;

        CommunityVideoCommentUser commentUser = commentResp.getCommentUser();
        CommunityVideoCommentUser replyUser = commentResp.getReplyUser();
        // A missing comment user gives an empty avatar URL and an empty name.
        GlideLoader.loadUrlSized(context, commentUser == null ? "" : commentUser.getAvatar(),
                32.0F, 32.0F, 20,
                DrawableRes2.img_holder_avatar, holder.avatar);
        holder.usernameText.setText(commentUser == null ? "" : commentUser.getUsername());
        holder.dateText.setText(commentResp.getDate());
        if (replyUser == null) {
            holder.contentText.setText(commentResp.getContent());
        }
        else {
            String replyUserName = replyUser.getUsername();
            // A null name becomes empty, so the format call and the span end below never see null.
            if (replyUserName == null)
                replyUserName = "";
            String content = String.format(replyPrefix, replyUserName) + commentResp.getContent();
            SpannableString spannableString = new SpannableString(content);
            // Colors from index 2 up to the name's length plus 3, exclusive; for example, the name
            // "Amy" colors indices 2 through 5. The length check stops the span start from passing
            // the end of very short text.
            if (spannableString.length() > 2)
                spannableString.setSpan(new ForegroundColorSpan(Color.parseColor("#8D8E91")),2,replyUserName.length()+3, Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
            holder.contentText.setText(spannableString);
        }
        holder.upCheckBox.setText(commentResp.getUpCount());
        holder.upCheckBox.setChecked(commentResp.isUp());
        // The CheckBox has already toggled itself by the time this runs. The callback gets the
        // reply and this holder so it can settle the final state.
        holder.upCheckBox.setOnClickListener(view -> {
            Logger.i("up click");
            if (listener == null)
                return;
            Result<CommunityVideoCommentResp> commentResult = new Result<>(commentResp, new CommentLikeCallback(this, holder, commentResp));
            listener.onProgress(position, 2, commentResult);
        });
        // A tap anywhere on the row sends code 1 with the reply.
        holder.itemView.setOnClickListener(view -> {
            if (listener != null)
                listener.onProgress(position, 1, commentResp);
        });

    }

    @NonNull
    @Override
    public ReplyViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View rootView = LayoutInflater.from(context).inflate(LayoutRes2.recycler_item_sv_reply, parent,false);
        return new ReplyViewHolder(rootView);
    }

    /**
     * Replaces all replies with the given list's elements and rebinds.
     */
    public void setReplies(List<CommunityVideoCommentResp> commentResps) {
        replies.clear();
        replies.addAll(commentResps);
        notifyDataSetChanged();
    }

    @Override
    public int getItemCount() {
        return replies.size();
    }

    public void updateTexts(@NonNull TextSiteConfigResp textSiteConfigResp) {
        // Rebuilds the prefix from site config with the same colon appended.
        replyPrefix = textSiteConfigResp.getTextReplySomeone() + "：";
        notifyDataSetChanged();
    }

    public void setListener(OnProgressListener listener) {
        this.listener = listener;
    }

    /**
     * Keeps its own reference to the row view, the same one the base class stores, and caches the
     * child lookups.
     */
    static class ReplyViewHolder extends RecyclerView.ViewHolder {
        private final View itemView;
        private final ImageView avatar;
        final CheckBox upCheckBox;
        private final TextView usernameText;
        private final TextView contentText;
        private final TextView dateText;

        ReplyViewHolder(@NonNull View itemView) {
            super(itemView);
            this.itemView = itemView;
            avatar = itemView.findViewById(ViewIds.iv_avatar);
            upCheckBox = this.itemView.findViewById(ViewIds.cb_up);
            usernameText = this.itemView.findViewById(ViewIds.tv_username);
            contentText = this.itemView.findViewById(ViewIds.tv_reply_content);
            dateText = this.itemView.findViewById(ViewIds.tv_date);
        }
    }
}

/*
 * Lists comments on a community video. Each row shows the commenter's avatar and name, HTML
 * content in a WebView, a date and an up check box, plus at most one reply preview and a more link
 * when there are several replies. The host hears every action through one OnProgressListener with
 * an int code: 1 more replies, 2 tap comment, 3 tap first reply, and 4 up box, which carries a
 * Result pairing the item with a callback built from this adapter and the holder. New comments go
 * to the head, pages of comments are appended, and addReply grows a comment's reply data in place.
 */
package cn.calsaza.uikit.ui.friendcircle.adapter;

import android.content.Context;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import cn.calsaza.resource.DrawableRes2;
import cn.calsaza.resource.LayoutRes2;
import cn.calsaza.resource.StringResources;
import cn.calsaza.resource.ViewIds;
import cn.calsaza.callback2.Result;
import cn.calsaza.listener.OnProgressListener;
import cn.calsaza.function.util.CommonUtil;
import cn.calsaza.function.util.GlideLoader;
import cn.calsaza.nativeui.server.resp.CommunityVideoCommentResp;
import cn.calsaza.nativeui.server.resp.CommunityVideoCommentUser;
import cn.calsaza.nativeui.server.resp.TextSiteConfigResp;
import cn.calsaza.uikit.ui.widget.MixedContentTextView;

import java.util.ArrayList;
import java.util.List;

public class CommentAdapter extends RecyclerView.Adapter {
    private final Context  context;
    private final List<CommunityVideoCommentResp> comments = new ArrayList<>();
    /**
     * CSS rule placed into each comment page so images take the WebView's full width with
     * proportional height.
     */
    private String cssStyle = "<style type=\"text/css\"> img {width:100%;height:auto;}</style>";
    /**
     * Used as a String.format pattern filled with the reply count. It starts from a string
     * resource and is replaced by applyTextConfig.
     */
    private String viewMoreText;
    
    private OnProgressListener listener;
    
    public CommentAdapter(Context context) {
        this.context = context;
        viewMoreText = context.getString(StringResources.view_more_comment);
    }
    
    /**
     * Inserts at index 0 and notifies a single insert, so the existing rows move down by one.
     */
    public void addComment(CommunityVideoCommentResp commentResp) {
        comments.add(0, commentResp);
        notifyItemInserted(0);
    }

    /**
     * Appends after the existing comments and rebinds every row.
     */
    public void addComments(List<CommunityVideoCommentResp> comments) {
        this.comments.addAll(comments);
        notifyDataSetChanged();
    }
    
    
    @Override
    public int getItemCount() {
        return comments.size();
    }
    
    /**
     * Reached through the RecyclerView.ViewHolder override, which casts the holder. A null comment
     * returns before any view is touched.
     */
    public void onBindViewHolder(@NonNull CommentViewHolder holder, int position) {
        final int finalPosition = position;
        final CommunityVideoCommentResp comment = comments.get(position);
        if (comment == null) return;
        
        CommunityVideoCommentUser commentUser = comment.getCommentUser();

        // Without a comment user, an empty URL goes to the loader, which falls back to the avatar
        // placeholder drawable, and the name is set to "".
        GlideLoader.loadUrlSized(context, commentUser == null ? "" : commentUser.getAvatar(),
                32.0F, 32.0F, 20, DrawableRes2.img_holder_avatar, holder.avatarImage);
        
        holder.nameText.setText(commentUser == null ? "" : commentUser.getUsername());
        //修改评论或者回复内容
        String html = "<html><header>" + cssStyle + "</header><font color='white'>" + comment.getContent() + "</font></body></html>";
//设置背景色为透明
        holder.contentWebView.setBackgroundColor(Color.TRANSPARENT);
        // Wraps the content in an HTML page with the image CSS and white text, then loads it as
        // UTF-8 text/html with no base URL. The WebView background is made transparent first so
        // the row behind it shows through.
        holder.contentWebView.loadDataWithBaseURL(null, html, "text/html", "UTF-8", null);


        holder.dateText.setText(comment.getDate());

        holder.upCheckBox.setText(comment.getUpCount());
        holder.upCheckBox.setChecked(comment.isUp());
        // Code 4 hands the listener a Result holding this comment and a FollowCallbackForComment
        // built with this adapter and holder.
        holder.upCheckBox.setOnClickListener(v -> {
            if (listener == null) return;
            Result<CommunityVideoCommentResp> result = new Result<>(comment, new FollowCallbackForComment(this, holder, comment));
            listener.onProgress(finalPosition, 4, result);
        });
        
        // Code 2 reports a tap on the comment itself.
        holder.commentLayout.setOnClickListener(v -> {
            if (listener != null) listener.onProgress(finalPosition, 2, comment);
        });
        
        CommunityVideoCommentResp.LowerComment commentReply = comment.getLowerComment();
        // A comment with no LowerComment hides the reply section and stops binding here.
        if (commentReply == null) {
            holder.replyLayout.setVisibility(View.GONE);
            return;
        }
        
        // Example: count 0 hides replies; count 1 shows the first reply without a more link; count
        // 3 shows the first reply plus the more link formatted with 3.
        final int count = commentReply.getCount();
        if (count <= 0) {
            //无回复
            holder.replyLayout.setVisibility(View.GONE);
        } else {
            // Only the first entry of the reply list is previewed. A null list or a null first
            // reply ends binding here.
            final CommunityVideoCommentResp reply = commentReply.getCommentReplyList() == null ? null : commentReply.getCommentReplyList().get(0);
            if (reply == null) return;
        
            CommunityVideoCommentUser replyCommentUser = reply.getCommentUser();
            holder.replyLayout.setVisibility(View.VISIBLE);
            GlideLoader.loadUrlSized(context, replyCommentUser == null ? "" : replyCommentUser.getAvatar(),
                    20.0F, 20.0F, 20, DrawableRes2.img_holder_avatar, holder.replyAvatarImage);
            holder.replyNameText.setText(replyCommentUser == null ? "" : replyCommentUser.getUsername());
            holder.replyContentText.setText(reply.getContent());
            holder.replyDateText.setText(reply.getDate());
        
            holder.replyUpCheckBox.setText(reply.getUpCount());
            holder.replyUpCheckBox.setChecked(reply.isUp());
            // Uses the same code 4 as the comment's up box, but the Result carries the reply and
            // an UpCallbackForComment.
            holder.replyUpCheckBox.setOnClickListener(v -> {
                if (listener == null) return;
                Result<CommunityVideoCommentResp> result = new Result<>(reply, new UpCallbackForComment(this, holder, reply));
                listener.onProgress(finalPosition, 4, result);
            });
        
            // Code 3 reports a tap on the previewed reply, passing the reply rather than the
            // parent comment.
            holder.firstReplyLayout.setOnClickListener(v -> {
                if (listener != null) listener.onProgress(finalPosition, 3, reply);
            });
            
            // The more link appears only for counts above 1. Its tap is dropped if CommonUtil
            // reports a fast double click, and otherwise reports code 1 with the parent comment.
            if (count > 1) {
                holder.moreReplyLayout.setVisibility(View.VISIBLE);
                holder.moreRepliesText.setText(String.format(viewMoreText, commentReply.getCount()));
                holder.moreRepliesText.setOnClickListener((v) -> {
                    //防止快速点击
                    if (CommonUtil.isFastDoubleClick(holder.moreRepliesText)) return;
                    if (listener != null) listener.onProgress(finalPosition, 1, comment);
                });
            } else holder.moreReplyLayout.setVisibility(View.GONE);
        }
    }
    
    @NonNull
    @Override
    public CommentViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(context).inflate(LayoutRes2.recycler_item_sv_comment, parent, false);
        return new CommentViewHolder(view);
    }
    
    public void setComments(List<CommunityVideoCommentResp> comments) {
        this.comments.clear();
        this.comments.addAll(comments);
        notifyDataSetChanged();
    }

    /**
     * commentIndex must be a valid index, or get throws IndexOutOfBoundsException. A missing
     * LowerComment or reply list is created. The count is raised by one and written back as a
     * String. The reply is appended at the end, so the previewed first reply stays the older one
     * unless the list was empty. Example: count 1 with one reply becomes count 2 with both, and
     * the row gains the more link.
     */
    public void addReply(int commentIndex, CommunityVideoCommentResp reply) {
        final CommunityVideoCommentResp comment = comments.get(commentIndex);
        CommunityVideoCommentResp.LowerComment lowerComment = comment.getLowerComment();
        if (lowerComment == null) lowerComment = new CommunityVideoCommentResp.LowerComment();
        lowerComment.setCount(String.valueOf(lowerComment.getCount() + 1));
        List<CommunityVideoCommentResp> commentReplyList = lowerComment.getCommentReplyList();
        if (commentReplyList == null) commentReplyList = new ArrayList<>();
        commentReplyList.add(reply);
        lowerComment.setCommentReplyList(commentReplyList);
        comment.setLowerComment(lowerComment);
        notifyItemChanged(commentIndex);
    }
    
    /**
     * The new text is used by String.format with an int count at bind time, so it must hold a
     * matching placeholder.
     */
    public void applyTextConfig(@NonNull TextSiteConfigResp textSiteConfigResp) {
        this.viewMoreText = textSiteConfigResp.getTextViewComment();
        notifyDataSetChanged();
    }
    
    /**
     * Raw listener type. While it is null, every tap handler in a row returns without effect.
     */
    public void setListener(OnProgressListener listener) {
        this.listener = listener;
    }

    /**
     * RecyclerView's required override. The cast holds because onCreateViewHolder only ever
     * creates CommentViewHolder.
     */
    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        onBindViewHolder((CommentViewHolder) holder, position);
    }

    /**
     * The two up check boxes are package-visible, while the other cached views are private.
     */
    static class CommentViewHolder extends RecyclerView.ViewHolder {
        private final ImageView avatarImage;
        final         CheckBox  upCheckBox;
        private final MixedContentTextView   nameText;
        private final WebView   contentWebView;
        private final TextView  dateText;
        private final ImageView replyAvatarImage;
        final         CheckBox  replyUpCheckBox;
        private final TextView  replyNameText;
        private final TextView  replyContentText;
        private final TextView  replyDateText;
        private final TextView  moreRepliesText;
        
        private final LinearLayout     replyLayout;
        private final LinearLayout     moreReplyLayout;
        private final RelativeLayout commentLayout;
        private final RelativeLayout firstReplyLayout;

        CommentViewHolder(View itemView) {
            super(itemView);
            avatarImage = itemView.findViewById(ViewIds.iv_comment_avatar);
            upCheckBox = itemView.findViewById(ViewIds.cb_comment_up);
            nameText = itemView.findViewById(ViewIds.tv_comment_name);
            contentWebView = itemView.findViewById(ViewIds.web_comment_content);
            dateText = itemView.findViewById(ViewIds.tv_comment_date);
            replyAvatarImage = itemView.findViewById(ViewIds.iv_reply_avatar);
            replyUpCheckBox = itemView.findViewById(ViewIds.cb_reply_up);
            replyNameText = itemView.findViewById(ViewIds.tv_reply_name);
            replyContentText = itemView.findViewById(ViewIds.tv_reply_content);
            replyDateText = itemView.findViewById(ViewIds.tv_reply_date);
            moreRepliesText = itemView.findViewById(ViewIds.tv_view_more);
            replyLayout = itemView.findViewById(ViewIds.layout_reply);
            moreReplyLayout = itemView.findViewById(ViewIds.layout_more_reply);
            commentLayout = itemView.findViewById(ViewIds.layout_comment);
            firstReplyLayout = itemView.findViewById(ViewIds.layout_first_reply);
        }
    }
}

/*
 * Renders the nested replies under one comment, one colored text line each. setCurrentUser must be
 * called, because onBindViewHolder leaves a row unbound while it is null. Each reply's replied-to
 * user id is compared with that user's id. A match produces "name: content"; otherwise the line is
 * "name", the reply word, the target name, then ": content", with the names colored. Taps on the
 * text pass the reply to the click listener.
 */
package cn.calsaza.uikit.ui.resold.adapter;

import android.content.Context;
import android.graphics.Color;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.style.ForegroundColorSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import cn.calsaza.listener.OnProgressListener;
import cn.calsaza.nativeui.server.resp.ResoldCommentResp;
import cn.calsaza.resource.LayoutRes2;
import cn.calsaza.resource.StringResources;
import cn.calsaza.resource.ViewIds;

import java.util.ArrayList;
import java.util.List;

import javax.annotation.Nonnull;

public class ResoldInfoLowerMessageAdapter extends RecyclerView.Adapter<ResoldInfoLowerMessageAdapter.LowerMessageViewHolder> {

  private final List<ResoldCommentResp> comments = new ArrayList<>();
  private Context context;
  /**
   * Localized connector placed between the two names of a reply line, loaded once from string
   * resources.
   */
  private String replyText;
  private ResoldCommentResp.User currentUser;
  private OnProgressListener<ResoldCommentResp> clickListener;

  public ResoldInfoLowerMessageAdapter(Context context) {
    this.context = context;
    replyText = context.getString(StringResources.reply);
  }

  public void setComments(List<ResoldCommentResp> comments) {
    if (!this.comments.isEmpty()) {
      this.comments.clear();
      notifyDataSetChanged();
    }
    appendComments(comments);
  }

  public void appendComments(List<ResoldCommentResp> comments) {
    if (comments == null || comments.isEmpty()) {
      return;
    }
    if (this.comments.isEmpty()) {
      this.comments.addAll(comments);
      notifyDataSetChanged();
    } else {
      this.comments.addAll(comments);
      notifyItemRangeInserted(this.comments.size() - comments.size(), comments.size());
    }
  }

  public void setCurrentUser(ResoldCommentResp.User user) {
    this.currentUser = user;
  }

  public void setClickListener(OnProgressListener<ResoldCommentResp> listener) {
    this.clickListener = listener;
  }

  @NonNull
  @Override
  public LowerMessageViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
    View itemView = LayoutInflater.from(context).inflate(LayoutRes2.recycler_item_resold_info_lower_message, parent, false);
    return new LowerMessageViewHolder(itemView);
  }

  @Override
  public void onBindViewHolder(@NonNull LowerMessageViewHolder holder, int position) {
    ResoldCommentResp comment = comments.get(position);
    holder.textView.setText(null);
    holder.textView.setOnClickListener(null);
    // A null comment, a missing current user or a missing replied-to user returns early without
    // setting text or a click listener. A reused holder is then left blank.
    if (comment == null || currentUser == null) {
      return;
    }
    ResoldCommentResp.User user = comment.getRepliedUser();
    if (user == null) {
      return;
    }
    // Replies addressed to the user given to setCurrentUser omit the target name.
    if (currentUser.getUserid().equals(user.getUserid())) {
      holder.bindPlainComment(comment);
    } else {
      holder.bindReplyComment(replyText, comment);
    }
    // The listener gets the position, 0 and the reply itself.
    holder.textView.setOnClickListener(v -> {
      if (clickListener != null) {
        clickListener.onProgress(position, 0, comment);
      }
    });
  }

  @Override
  public int getItemCount() {
    return comments.size();
  }

  static class LowerMessageViewHolder extends RecyclerView.ViewHolder {

    private final TextView textView;

    LowerMessageViewHolder(@NonNull View itemView) {
      super(itemView);
      textView = itemView.findViewById(ViewIds.tv_lower_message);
    }

    /**
     * Span offsets come from the string lengths. With username "Ann", a two-character replyText
     * and target "Bob", the colored spans cover [0, 3) and [5, 8).
     */
    void bindReplyComment(String replyText, @Nonnull ResoldCommentResp comment) {
      String username = comment.getUsername();
      String repliedUserName = comment.getRepliedUserName();
      StringBuilder text = new StringBuilder();
      text.append(username);
      text.append(replyText);
      text.append(repliedUserName);
      text.append(": ");
      text.append(comment.getContent());
      SpannableString spannableString = new SpannableString(text.toString());
      spannableString.setSpan(new ForegroundColorSpan(Color.parseColor("#FF03A9F4")), 0, username.length(), Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
      spannableString.setSpan(new ForegroundColorSpan(Color.parseColor("#FF03A9F4")),
          username.length() + replyText.length(), username.length() + replyText.length() + repliedUserName.length(), Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
      textView.setText(spannableString);
    }

    /**
     * Only the author's name is colored, and no target name is written.
     */
    void bindPlainComment(@Nonnull ResoldCommentResp comment) {
      String username = comment.getUsername();
      StringBuilder text = new StringBuilder();
      text.append(username);
      text.append(": ");
      text.append(comment.getContent());
      SpannableString spannableString = new SpannableString(text.toString());
      spannableString.setSpan(new ForegroundColorSpan(Color.parseColor("#FF03A9F4")), 0, username.length(), Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
      textView.setText(spannableString);
    }

  }
}

/*
 * Shows the reply list for a resold item as a RecyclerView, with a single no-data row when the
 * list is empty. Callers fill it with setReplies or appendReplies and register an
 * OnProgressListener. Taps on the avatar, name, like box, name area and text go to that listener
 * with the position, an action code and the reply. Once the caller has settled a like toggle it
 * calls updateUpState, which edits the stored reply and sends a Bundle payload. That payload makes
 * the payload overload of onBindViewHolder rebind only the like box.
 */
package cn.calsaza.uikit.ui.resold.adapter;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Color;
import android.os.Bundle;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import cn.calsaza.function.util.CommonUtil;
import cn.calsaza.function.util.GlideLoader;
import cn.calsaza.nativeui.server.resp.ResoldCommentResp;
import cn.calsaza.resource.DrawableRes2;
import cn.calsaza.resource.LayoutRes2;
import cn.calsaza.resource.StringResources;
import cn.calsaza.resource.ViewIds;
import cn.calsaza.listener.OnProgressListener;
import cn.calsaza.uikit.base.adapter.NoDataHolder;

import java.util.ArrayList;
import java.util.List;

import jp.wasabeef.glide.transformations.RoundedCornersTransformation;

public class ResoldInfoReplyAdapter extends RecyclerView.Adapter {
  /**
   * Backing data; the positions passed to the listener and to updateUpState index into this list.
   */
  private final List<ResoldCommentResp> replies = new ArrayList<>();
  private Context context;
  private OnProgressListener listener;
  /**
   * These texts are read once from string resources in the constructor and reused on every bind.
   */
  private String noDataText;
  private String selfUpText;
  private String replyText;

  public ResoldInfoReplyAdapter(Context context) {
    this.context = context;
    noDataText = context.getString(StringResources.no_data);
    selfUpText = context.getString(StringResources.can_not_up_self_hint);
    replyText = context.getString(StringResources.reply);
  }

  /**
   * 添加评论列表
   */
  @SuppressLint("NotifyDataSetChanged")
  public void appendReplies(List<ResoldCommentResp> appendReplies) {
    // Null or empty input is ignored, so nothing is notified.
    if (null == appendReplies || appendReplies.isEmpty())
      return;
    // When the list was empty the single placeholder row is on screen, so a range insert would not
    // match the old count of 1; a full refresh replaces it.
    if (replies.isEmpty()) {
      replies.addAll(appendReplies);
      notifyDataSetChanged();
    } else {
      replies.addAll(appendReplies);
      // New rows start at the old size: with 10 rows and 5 appended, this reports an insert at 10
      // of 5 rows.
      notifyItemRangeInserted(replies.size() - appendReplies.size(), appendReplies.size());
    }
  }

  /**
   * 设置评论列表
   */
  @SuppressLint("NotifyDataSetChanged")
  public void setReplies(List<ResoldCommentResp> resetReplies) {
    // Clearing first means a null or empty new list leaves the adapter showing the placeholder
    // row.
    if (!replies.isEmpty()) {
      replies.clear();
      notifyDataSetChanged();
    }
    appendReplies(resetReplies);
  }

  @Override
  public int getItemCount() {
    // An empty list still yields one row, the placeholder.
    return replies.isEmpty() ? 1 : replies.size();
  }

  @Override
  public int getItemViewType(int position) {
    // -1 marks the placeholder; otherwise each position is its own view type, so a pooled holder
    // is only rebound to the same position.
    return replies.isEmpty() ? -1 : position;
  }

  @SuppressLint("NotifyDataSetChanged")
  public void updateUpState(int position, boolean up) {
    // The position must be a valid index into replies; the stored reply is updated before
    // notifying, so a later full rebind shows the same values.
    ResoldCommentResp reply = replies.get(position);
    reply.setUp(up);
    // The count goes up by one on like and down by one on unlike: 7 with up true becomes 8.
    int upCount = reply.getUpCount();
    if (up) {
      upCount++;
    } else {
      upCount--;
    }
    reply.setUpCount(upCount);
    // Passing a payload makes RecyclerView call the three-argument onBindViewHolder, which touches
    // only the like box instead of rebinding the whole row.
    Bundle payload = new Bundle();
    payload.putBoolean("up", up);
    payload.putInt("upCount", upCount);
    notifyItemChanged(position, payload);
  }

  public void setItemListener(OnProgressListener listener) {
    this.listener = listener;
  }

  @SuppressLint("SetTextI18n")
  @Override
  public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
    // Placeholder row: only the no-data text is set.
    if (-1 == getItemViewType(position)) {
      NoDataHolder textHolder = (NoDataHolder) holder;
      textHolder.noDataView.setText(noDataText);
      return;
    }

    ResoldCommentResp reply = replies.get(position);
    if (null == reply) {
      return;
    }

    ReplyHolder vHolder = (ReplyHolder) holder;
    if (0 == position) {
      vHolder.dividerView.setVisibility(View.GONE);
    }

    GlideLoader.loadUrlSized(context, reply.getUserAvatar(), 32.0f, 32.0f, 20,
            DrawableRes2.img_holder_avatar, vHolder.avatarView);
    vHolder.avatarView.setOnClickListener(view -> {
      if (null != listener) {
        // Action code 4 is also sent by the username tap below.
        listener.onProgress(position, 4, reply);
      }
    });

    vHolder.upCheckBox.setText(String.valueOf(reply.getUpCount()));
    vHolder.upCheckBox.setChecked(reply.isUp());
    vHolder.upCheckBox.setOnClickListener(view -> {
      // A CheckBox flips itself on click; this flips it back so the box keeps showing the stored
      // state until updateUpState applies the change.
      vHolder.upCheckBox.setChecked(!vHolder.upCheckBox.isChecked());
      if (reply.isSelf()) {
        CommonUtil.showCenterToast(context, selfUpText);
        return;
      }

      if (null != listener) {
        // Sends 2 when the reply is already liked and 1 otherwise; the box itself changes later
        // through updateUpState.
        listener.onProgress(position, reply.isUp() ? 2 : 1, reply);
      }
    });

    vHolder.usernameView.setText(reply.getUsername());
    vHolder.usernameView.setOnClickListener(view -> {
      if (null != listener) {
        listener.onProgress(position, 4, reply);
      }
    });
    vHolder.usernameLayout.setOnClickListener(view -> {
      // 防止重复点击
      if (CommonUtil.isFastDoubleClick(vHolder.usernameLayout)) return;
      if (null != listener) {
        // Action code 3 is shared with the content tap.
        listener.onProgress(position, 3, reply);
      }
    });

    vHolder.contentView.setText(reply.getContent());
    // bindContent sets the final text, adding the reply prefix and the replied user name when the
    // reply targets another user.
    vHolder.bindContent(reply, replyText);
    vHolder.contentView.setOnClickListener(view -> {
      // 防止重复点击
      if (CommonUtil.isFastDoubleClick(vHolder.contentView)) return;
      if (null != listener) {
        listener.onProgress(position, 3, reply);
      }
    });
    vHolder.timeView.setText(reply.getCommentTime());

    // With no level icon the tag view is hidden; otherwise the icon is loaded and the view made
    // visible.
    if (TextUtils.isEmpty(reply.getUserLevelIcon())) {
      vHolder.vipTagView.setVisibility(View.GONE);
    } else {
      GlideLoader.loadUrlWithSize(context, reply.getUserLevelIcon(), 20, 20,
              0.0f, RoundedCornersTransformation.CornerType.ALL, 20,DrawableRes2.img_holder_no_image, vHolder.vipTagView);
      vHolder.vipTagView.setVisibility(View.VISIBLE);
    }
  }

  @NonNull
  @Override
  public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parentView, int viewType) {
    // View type -1 comes from getItemViewType for the empty state.
    if (-1 == viewType) {
      View itemView = LayoutInflater.from(context).inflate(LayoutRes2.view_hd_no_data, parentView, false);
      NoDataHolder textHolder = new NoDataHolder(itemView);
      return textHolder;
    }
    View itemView = LayoutInflater.from(context).inflate(LayoutRes2.recycler_item_resold_info_reply, parentView, false);
    ReplyHolder holder = new ReplyHolder(itemView);
    return holder;
  }

  @SuppressLint("SetTextI18n")
  @Override
  public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position, @NonNull List payloads) {
    // No payload means a normal full bind.
    if (payloads.isEmpty()) {
      onBindViewHolder(holder, position);
      return;
    }
    // Only the latest queued payload is read; its keys are the ones written by updateUpState.
    Bundle payload = (Bundle) payloads.get(payloads.size() - 1);
    ReplyHolder vHolder = (ReplyHolder) holder;
    for (String key : payload.keySet()) {
      switch (key) {
        case "up":
          vHolder.upCheckBox.setChecked(payload.getBoolean("up"));
          break;

        case "upCount":
          vHolder.upCheckBox.setText(String.valueOf(payload.getInt("upCount")));
          break;

        default:
          break;
      }
    }
  }

  /**
   * Looks up the reply row's child views once per inflated row.
   */
  static class ReplyHolder extends RecyclerView.ViewHolder {
    private final ImageView avatarView;
    private final ImageView vipTagView;
    private final CheckBox upCheckBox;
    private final TextView usernameView;
    private final ViewGroup usernameLayout;
    private final TextView contentView;
    private final TextView timeView;
    private final View dividerView;
    private final View itemView;

    ReplyHolder(@NonNull View itemView) {
      super(itemView);
      this.itemView = itemView;

      avatarView = this.itemView.findViewById(ViewIds.iv_avatar);
      vipTagView = this.itemView.findViewById(ViewIds.iv_vip_tag);
      upCheckBox = this.itemView.findViewById(ViewIds.check_up_count);
      usernameView = this.itemView.findViewById(ViewIds.tv_username);
      usernameLayout = this.itemView.findViewById(ViewIds.layout_username);
      contentView = this.itemView.findViewById(ViewIds.tv_content);
      timeView = this.itemView.findViewById(ViewIds.tv_time);
      dividerView = this.itemView.findViewById(ViewIds.divider);
    }

    /**
     * 绑定内容信息
     * @param reply 当前评论数据
     * @param keywords 回复文字前缀
     */
    void bindContent(@NonNull ResoldCommentResp reply, String keywords) {
      // Without a replied user the content is shown as plain text.
      if (null == reply.getRepliedUser()) {
        contentView.setText(reply.getContent());
        return;
      }
      String replyUsername = reply.getRepliedUserName();
      // The text becomes prefix, replied user name, colon and content; with a 2-character prefix
      // and the name Tom, the prefix span covers 0 to 2 and the name span 2 to 5.
      String fullText = keywords + replyUsername + ": " + reply.getContent();
      SpannableString spanString = new SpannableString(fullText);
      ForegroundColorSpan keyspan = new ForegroundColorSpan(
              Color.parseColor("#FF4A4B4D")
      );
      // INCLUSIVE_EXCLUSIVE keeps each color span from spreading to text that follows its end.
      spanString.setSpan(keyspan, 0, keywords.length(), Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
      ForegroundColorSpan kuspan = new ForegroundColorSpan(
              Color.parseColor("#FF131626")
      );
      spanString.setSpan(kuspan, keywords.length(),
              keywords.length() + replyUsername.length(),
              Spannable.SPAN_INCLUSIVE_EXCLUSIVE
      );
      contentView.setText(spanString);
    }
  }
}

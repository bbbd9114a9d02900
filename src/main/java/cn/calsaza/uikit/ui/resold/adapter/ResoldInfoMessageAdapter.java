/*
 * Shows a listing's top-level comments, or a single no-data row when there are none. Each row has
 * avatar, name, level badge, like state, truncated content, time and nested replies. Every action
 * goes through one OnProgressListener as (position, code, comment): 5 for avatar or name, 1 or 2
 * for the like box, 3 for a row or reply tap, 4 for viewing all replies. setItemUp updates the
 * model and triggers a payload-only rebind that animates the like box instead of redrawing the
 * row.
 */
package cn.calsaza.uikit.ui.resold.adapter;

import android.animation.Animator;
import android.animation.AnimatorInflater;
import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;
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
import cn.calsaza.listener.OnProgressListener;
import cn.calsaza.nativeui.server.resp.ResoldCommentResp;
import cn.calsaza.nativeui.server.resp.TextSiteConfigResp;
import cn.calsaza.resource.AnimatorRes;
import cn.calsaza.resource.DrawableRes2;
import cn.calsaza.resource.LayoutRes2;
import cn.calsaza.resource.StringResources;
import cn.calsaza.resource.ViewIds;
import cn.calsaza.uikit.base.adapter.NoDataHolder;
import cn.calsaza.uikit.ui.widget.ResoldLowerMessageView;

import java.util.ArrayList;
import java.util.List;

import jp.wasabeef.glide.transformations.RoundedCornersTransformation;

public class ResoldInfoMessageAdapter extends RecyclerView.Adapter {

  private final List<ResoldCommentResp> comments = new ArrayList<>();
  private Context context;
  /**
   * The no-data text and the toast shown when liking one's own comment both start from string
   * resources and can be replaced by applyTextConfig.
   */
  private String noDataText;
  private String cannotUpSelfHint;
  private OnProgressListener clickListener;
  /**
   * Holds the content of the comment being bound; it is overwritten on every bind and only used
   * inside onBindViewHolder.
   */
  private String content;

  public ResoldInfoMessageAdapter(Context context) {
    this.context = context;
    noDataText = context.getString(StringResources.no_data);
    cannotUpSelfHint = context.getString(StringResources.can_not_up_self_hint);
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

  @Override
  public int getItemCount() {
    // Reports one item when the list is empty so the no-data row appears. This count is therefore
    // not the number of comments.
    return this.comments.isEmpty() ? 1 : this.comments.size();
  }

  // -1 marks the "no data" item; otherwise every position gets its own view type
  @Override
  public int getItemViewType(int position) {
    return this.comments.isEmpty() ? -1 : position;
  }

  /**
   * Swaps in the server-provided texts and rebinds everything, so a visible no-data row and later
   * toasts use them.
   */
  public void applyTextConfig(@NonNull TextSiteConfigResp textSiteConfigResp) {
    this.cannotUpSelfHint = textSiteConfigResp.getTextCannotUpSelfHint();
    this.noDataText = textSiteConfigResp.getTextNoData();
    notifyDataSetChanged();
  }

  /**
   * Flips the like flag and moves the count by one: 3 becomes 4 when liking and 2 when unliking.
   * It then notifies with a Bundle keyed "up", so the three-argument onBindViewHolder updates only
   * the like widgets. The position must hold an existing comment.
   */
  public void setItemUp(int position, boolean isUp) {
    ResoldCommentResp comment = comments.get(position);
    comment.setUp(isUp);
    int upCount = comment.getUpCount();
    if (isUp) {
      upCount++;
    } else {
      upCount--;
    }
    comment.setUpCount(upCount);
    Bundle bundle = new Bundle();
    bundle.putBoolean("up", isUp);
    notifyItemChanged(position, bundle);
  }

  public void setClickListener(OnProgressListener listener) {
    this.clickListener = listener;
  }

  @Override
  public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
    // The no-data holder only needs its text; no comment exists at this position.
    if (-1 == getItemViewType(position)) {
      NoDataHolder viewHolder = (NoDataHolder) holder;
      viewHolder.noDataView.setText(noDataText);
      return;
    }
    ResoldCommentResp comment = comments.get(position);
    if (comment == null) {
      return;
    }
    MessageViewHolder viewHolder = (MessageViewHolder) holder;
    // Only the first row has its divider hidden here.
    if (position == 0) {
      viewHolder.dividerView.setVisibility(View.GONE);
    }
    //avatar
    GlideLoader.loadUrlSized(context, comment.getUserAvatar(),
        32.0F, 32.0F,
        20, DrawableRes2.img_holder_avatar,
        viewHolder.avatarView);
    viewHolder.avatarView.setOnClickListener(v -> {
      if (clickListener != null) {
        clickListener.onProgress(position, 5, comment);
      }
    });

    // A count of zero or less hides the counter instead of showing 0.
    int upCount = comment.getUpCount();
    if (upCount > 0) {
      viewHolder.upCountView.setText(String.valueOf(upCount));
      viewHolder.upCountView.setVisibility(View.VISIBLE);
    } else {
      viewHolder.upCountView.setVisibility(View.GONE);
    }

    viewHolder.upCheckBox.setChecked(comment.isUp());

    // Clicking a CheckBox toggles it before this listener runs, so it is toggled back here; the
    // visible state changes only through setItemUp. The code is 2 when already liked and 1
    // otherwise. Self-authored comments get a toast and no callback.
    viewHolder.upCheckBox.setOnClickListener(v -> {
      viewHolder.upCheckBox.setChecked(!viewHolder.upCheckBox.isChecked());
      if (comment.isSelf()) {
        //不能给自己点赞
        CommonUtil.showMessage(context, cannotUpSelfHint);
        return;
      }

      if (clickListener != null) {
        clickListener.onProgress(position, comment.isUp() ? 2 : 1, comment);
      }
    });
    viewHolder.usernameView.setText(comment.getUsername());
    viewHolder.usernameView.setOnClickListener(v -> {
      if (clickListener != null) {
        clickListener.onProgress(position, 5, comment);
      }
    });
    // Content over 200 characters is cut to its first 200 plus "...", so 250 characters show as
    // 203; empty or null content is passed through as is.
    content = comment.getContent();
    viewHolder.contentView.setText(TextUtils.isEmpty(content) ||
        content.length() <= 200 ? content :
        content.substring(0, 200) + "...");
    viewHolder.timeView.setText(comment.getCommentTime());
    // The level badge is hidden when there is no icon URL; otherwise it is loaded and shown.
    if (TextUtils.isEmpty(comment.getUserLevelIcon())) {
      viewHolder.vipTagView.setVisibility(View.GONE);
    } else {
      GlideLoader.loadUrlWithSize(context, comment.getUserLevelIcon(), 20,
          20, 0.0F,
          RoundedCornersTransformation.CornerType.ALL, 20, DrawableRes2.img_holder_no_image, viewHolder.vipTagView);
      viewHolder.vipTagView.setVisibility(View.VISIBLE);
    }

    // Nested replies are delegated to ResoldLowerMessageView. Its view-all callback reports code 4
    // with the parent; a reply tap reports code 3 with the reply, not the parent.
    viewHolder.lowerMessageView.showReplies(comment.getUser(), comment.getLowerComment());
    viewHolder.lowerMessageView.setOnClickLowerMessageListener(new ResoldLowerMessageView.ResoldLowerMessageClickListener() {

      @Override
      public void onViewAllClick() {
        if (clickListener != null) {
          clickListener.onProgress(position, 4, comment);
        }
      }

      @Override
      public void onReplyClick(ResoldCommentResp replyComment) {
        if (clickListener != null) {
          clickListener.onProgress(position, 3, replyComment);
        }
      }
    });
    viewHolder.container.setOnClickListener(v -> {
      // Returns early when CommonUtil.isFastClick reports a fast click, so quick repeated taps do
      // not report code 3 again.
      if (CommonUtil.isFastDoubleClick(viewHolder.container)) {
        return;
      }
      if (clickListener != null) {
        clickListener.onProgress(position, 3, comment);
      }
    });
  }

  @NonNull
  @Override
  public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
    // View type -1 gets the no-data layout; every other type, which equals the position, gets the
    // message layout.
    if (-1 == viewType) {
      View itemView = LayoutInflater.from(context).inflate(LayoutRes2.view_hd_no_data, parent, false);
      return new NoDataHolder(itemView);
    }
    View itemView = LayoutInflater.from(context).inflate(LayoutRes2.recycler_item_resold_info_message, parent, false);
    return new MessageViewHolder(itemView);
  }

  @Override
  public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position, @NonNull List payloads) {
    // Without a payload this is a full bind; otherwise only the first payload Bundle is read.
    if (payloads.isEmpty()) {
      onBindViewHolder(holder, position);
      return;
    }
    Bundle payload = (Bundle) payloads.get(0);
    MessageViewHolder viewHolder = (MessageViewHolder) holder;
    for (String key : payload.keySet()) {
      if ("up".equals(key)) {
        boolean isUp = payload.getBoolean(key);
        // The count comes from the model, which setItemUp has already updated.
        int upCount = comments.get(position).getUpCount();
        viewHolder.upCheckBox.setChecked(isUp);
        if (isUp) {
          // When liking, the checkbox is animated and the counter is updated only when the
          // animation ends; unliking updates the counter immediately.
          Animator animator = AnimatorInflater.loadAnimator(context, AnimatorRes.animator_sv_capture_photo);
          animator.setTarget(viewHolder.upCheckBox);
          animator.addListener(new Animator.AnimatorListener() {
            @Override
            public void onAnimationStart(Animator animation) {
            }

            @Override
            public void onAnimationEnd(Animator animation) {
              if (upCount > 0) {
                viewHolder.upCountView.setText(String.valueOf(upCount));
                viewHolder.upCountView.setVisibility(View.VISIBLE);
              } else {
                viewHolder.upCountView.setVisibility(View.GONE);
              }
            }

            @Override
            public void onAnimationCancel(Animator animation) {
            }

            @Override
            public void onAnimationRepeat(Animator animation) {
            }
          });
          animator.start();
        } else {
          if (upCount > 0) {
            viewHolder.upCountView.setText(String.valueOf(upCount));
            viewHolder.upCountView.setVisibility(View.VISIBLE);
          } else {
            viewHolder.upCountView.setVisibility(View.GONE);
          }
        }
      }
    }
  }

  /**
   * Holds the views of one comment row; container is the whole row and receives the row tap.
   */
  static class MessageViewHolder extends RecyclerView.ViewHolder {

    private final ImageView avatarView;
    private final ImageView vipTagView;
    private final TextView usernameView;
    private final TextView contentView;
    private final TextView timeView;
    private final CheckBox upCheckBox;
    private final View container;
    private final TextView upCountView;
    private final ResoldLowerMessageView lowerMessageView;
    private final ViewGroup usernameLayout;
    private final View dividerView;

    MessageViewHolder(@NonNull View itemView) {
      super(itemView);
      container = itemView;
      avatarView = itemView.findViewById(ViewIds.iv_avatar);
      vipTagView = container.findViewById(ViewIds.iv_vip_tag);
      upCheckBox = container.findViewById(ViewIds.check_up);
      upCountView = container.findViewById(ViewIds.tv_up_count);
      usernameView = container.findViewById(ViewIds.tv_username);
      usernameLayout = container.findViewById(ViewIds.layout_username);
      contentView = container.findViewById(ViewIds.tv_content);
      lowerMessageView = container.findViewById(ViewIds.view_lower_message);
      timeView = container.findViewById(ViewIds.tv_time);
      dividerView = container.findViewById(ViewIds.divider);
    }
  }
}

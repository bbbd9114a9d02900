/*
 * Renders a chat conversation in a RecyclerView, with three row layouts: messages from the other
 * party on the left, the user's own messages on the right, and centred hint or link rows. The
 * owner fills the list with addItem or addItemsFirst. Each bind then picks a holder by the message
 * type, shows a timestamp when the gap to the previous message is large enough, and turns on the
 * one content view that matches the content type. Clicks go out through one ChatItemListener.
 * Upload progress, send status and voice-played flags are changed on the message objects, and the
 * row is then re-notified so the next bind shows the new state.
 */
package cn.calsaza.uikit.ui.chat.adapter;

import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.graphics.Bitmap;
import android.text.Html;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import cn.calsaza.function.util.CommonUtil;
import cn.calsaza.function.util.DensityUtil;
import cn.calsaza.function.util.GlideLoader;
import cn.calsaza.nativeui.server.resp.TextSiteConfigResp;
import cn.calsaza.resource.DrawableRes2;
import cn.calsaza.resource.LayoutRes2;
import cn.calsaza.resource.StringResources;
import cn.calsaza.resource.ViewIds;
import cn.calsaza.uikit.ui.chat.model.ApplyContent;
import cn.calsaza.uikit.ui.chat.model.ChatContent;
import cn.calsaza.uikit.ui.chat.model.ChatMessage;
import cn.calsaza.uikit.ui.chat.model.FriendRecommendContent;
import cn.calsaza.uikit.ui.chat.model.HintContent;
import cn.calsaza.uikit.ui.chat.model.ImageContent;
import cn.calsaza.uikit.ui.chat.model.LinkContent2;
import cn.calsaza.uikit.ui.chat.model.LocationContent2;
import cn.calsaza.uikit.ui.chat.model.TextContent;
import cn.calsaza.uikit.ui.chat.model.VideoContent;
import cn.calsaza.uikit.ui.chat.model.VoiceContent;
import cn.calsaza.uikit.ui.widget.ChatMsgStatusView;
import cn.calsaza.uikit.ui.widget.FaceTextView;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Locale;

import jp.wasabeef.glide.transformations.RoundedCornersTransformation;

import pl.droidsonroids.gif.GifDrawable;
import pl.droidsonroids.gif.GifImageView;

/**
 * The adapter owns the message list, the optional click listener and two display strings that can
 * be replaced at runtime; all of its state is read during binding, so changes to it only show
 * after a notify call.
 */
public class ChatAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    /**
     * Holds the messages in display order, and list index equals adapter position.
     * onBindViewHolder compares each message with the one at index - 1, so the order decides where
     * timestamps appear.
     */
    private final List<ChatMessage> items = new ArrayList<>();
    /**
     * Used to inflate rows, load images through GlideLoader, resolve string resources, reach the
     * clipboard service and show toasts.
     */
    private final Context context;

    /*申请消息文案*/
    private String applyMsg;

    /*用户id*/
    private final String userId;

    /*消息点击监听*/
    private ChatItemListener listener;
    /**
     * Text of the toast shown after a copy; it starts as a string resource and applyConfig can
     * replace it.
     */
    private String copySuccessMsg;

    /**
     * Reads the default apply prefix, the user id format string and the copy toast text from
     * resources. applyMsg and copySuccessMsg can be replaced later, but userId stays fixed for the
     * adapter's lifetime.
     */
    public ChatAdapter(Context context) {
        this.context = context;
        applyMsg = context.getString(StringResources.apply_msg);
        userId = this.context.getString(StringResources.user_id);
        copySuccessMsg = context.getString(StringResources.copy_success);
    }

    /**
     * Callbacks for taps inside rows. Every call site checks for a null listener first, so the
     * adapter works with no listener set, and taps are then ignored.
     */
    public interface ChatItemListener {
        /**
         * 左侧头像点击回调
         */
        void onLeftAvatarClick();

        /**
         * 右侧头像点击回调
         */
        void onRightAvatarClick();

        /**
         * 文本点击
         *
         * @param content 文本内容
         */
        void onTextClick(String content);

        /**
         * 语音点击回调
         *
         * @param position     消息索引
         * @param voiceContent 语音内容实体
         * @param voiceUrl     语音网址
         */
        void onVoiceClick(int position, VoiceContent voiceContent, String voiceUrl);

        /**
         * 视频点击
         *
         * @param url   视频地址
         * @param cover 视频封面地址
         * @param thumbnail 本地视频缩略图
         */
        void onVideoClick(String url, String cover, Bitmap thumbnail);

        /**
         * 图片点击
         *
         * @param url 图片网址
         */
        void onImageClick(String url);

        /**
         * 链接点击
         *
         * @param jumpUrl 链接地址
         */
        void onLinkClick(String jumpUrl);

        /**
         * 地址点击
         *
         * @param location 位置信息
         */
        void onLocationClick(LocationContent2 location);

        /**
         * 好友名片点击
         *
         * @param content 名片信息
         */
        void onFriendCardClick(FriendRecommendContent content);

        /**
         * 消息重发
         *
         * @param position    消息索引
         * @param contentType 内容类型
         * @param message     消息实体
         */
        void onRetryClick(int position, ChatContent.ContentType contentType, ChatMessage message);
    }

    /**
     * 重置消息状态
     *
     * @param position 消息索引
     * @param status   消息状态
     */
    public void setItemStatus(int position, ChatContent.MsgStatus status) {
        // Positions at or beyond the list end are ignored, so a status update for a row that no
        // longer exists does nothing.
        if (position >= items.size()) return;
        final ChatMessage item = items.get(position);
        // The status is set on the stored object itself; the set call puts the same object back,
        // and notifyItemChanged then rebinds the row so the status views follow the new value.
        item.setStatus(status);
        items.set(position, item);
        notifyItemChanged(position);
    }

    /**
     * 文本配置信息
     *
     * @param config 配置信息
     */
    public void applyConfig(TextSiteConfigResp config) {
        // Replaces the apply prefix and copy toast text with values from the server config.
        // Already bound rows still show the old prefix, so every row is rebound.
        applyMsg = config.getTextApplyMsg();
        copySuccessMsg = config.getTextCopySuccess();
        this.notifyDataSetChanged();
    }

    /**
     * 标识语音未播放状态
     *
     * @param position 位置
     */
    public void markVoiceUnplayed(int position) {
        // Positions at or beyond the list end and null entries are skipped. The content is cast to
        // VoiceContent without a check, so the caller must pass the position of a voice message.
        if (position >= items.size()) return;
        final ChatMessage message = items.get(position);
        if (message == null) return;
        VoiceContent voiceContent = (VoiceContent) message.getContent();
        // Hands off to setVoiceUnplayed, which clears the flag and rebinds the row.
        setVoiceUnplayed(position, voiceContent);
    }

    /**
     * 标识语音未播放状态
     *
     * @param position     位置
     * @param voiceContent 语音实体
     */
    public void setVoiceUnplayed(int position, VoiceContent voiceContent) {
        // Clearing the played flag and rebinding makes bindLeftVoice or bindRightVoice stop the
        // voice GIF, and the row's click handler will fire onVoiceClick again.
        if (voiceContent == null) return;
        voiceContent.setPlayed(false);
        this.notifyItemChanged(position);
    }

    /**
     * Replaces any earlier listener; passing null turns off all click callbacks.
     */
    public void setListener(ChatItemListener listener) {
        this.listener = listener;
    }

    /**
     * Every appended message starts as LOADING, whatever status it had, so a right-side row first
     * shows a loading indicator until setItemStatus or updateUploadProgress changes it.
     */
    public void addItem(ChatMessage item) {
        item.setStatus(ChatContent.MsgStatus.LOADING);
        items.add(item);
        this.notifyItemInserted(items.size() - 1);
    }

    /**
     * Prepends a page of older messages. The old list is copied, the field is cleared, then the
     * new items are added, followed by the copied ones.
     */
    public void addItemsFirst(List<ChatMessage> items) {
        List<ChatMessage> oldItems = new ArrayList<>(this.items);
        clearItems();
        this.items.addAll(items);
        this.items.addAll(oldItems);
        // Example: with 3 existing messages and 2 new ones, the list becomes [n0, n1, o0, o1, o2]
        // and positions 0 to 1 are reported as inserted, so existing rows keep their views and
        // shift down by 2.
        this.notifyItemRangeInserted(0, items.size());
    }

    @Override
    public int getItemCount() {
        return items.size();
    }

    @Override
    public int getItemViewType(int position) {
        // The message's own type is the view type, and a null entry maps to 0. onCreateViewHolder
        // only builds holders for types 30, 31 and 32.
        ChatMessage item = items.get(position);

        return (null == item) ? 0 : item.getType();
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        // Both type and index come from the holder's adapter position, not the position argument,
        // so they match the holder's current place in the list.
        int type = getItemViewType(holder.getAdapterPosition());
        int pos = holder.getAdapterPosition();

        ChatMessage data = items.get(pos);
        // Rows whose message or content is null are left as they were bound before; nothing is
        // reset.
        if (null == data || null == data.getContent()) return;

        ChatContent content = data.getContent();

        ChatContent.ContentType contentType = content.getContentType();
        // A new formatter is built for every bind, giving month-day and 24-hour time such as 03-15
        // 14:05:09.
        SimpleDateFormat sdf = new SimpleDateFormat("MM-dd HH:mm:ss", Locale.CHINA);

        /*当前消息的时间*/
        String timeExpired = null;
        // A time of 0 leaves timeExpired null, so such a message shows no date text even if the
        // gap check passes.
        if (0L != data.getTime()) {
            timeExpired = sdf.format(new Date(data.getTime()));
        }

        /*上一条消息*/
        ChatMessage previousData = null;
        // The first row has no previous message. Its previous time is then taken as 0, so any
        // non-zero time on the first message passes the gap check and shows a timestamp.
        if (0 != pos) {
            previousData = items.get(pos - 1);
        }

        long previousLongTime = (previousData == null) ? 0 : previousData.getTime();
        long currentLongTime = data.getTime();

        // Type 32 goes to the right-side layout, 31 to the left and 30 to the centred layout,
        // matching onCreateViewHolder. The cast in each case depends on that match.
        switch (type) {
            case 32:
                bindRightItem(pos, (RightViewHolder) holder, data, content,
                        contentType, previousLongTime, currentLongTime, timeExpired);
                break;
            case 31:
                bindLeftItem(pos, (LeftViewHolder) holder, content, contentType,
                        previousLongTime, currentLongTime, timeExpired);
                break;
            case 30:
                bindLinkItem((LinkViewHolder) holder, data, content,
                        contentType, previousLongTime, currentLongTime, timeExpired);
                break;
            default:
                break;
        }
    }

    /**
     * 绘制居中条目
     *
     * @param holder           条目
     * @param data             数据
     * @param content          内容
     * @param contentType      内容类型
     * @param previousLongTime 上一条消息时间
     * @param currentLongTime  当前消息时间
     * @param timeExpired      日期
     */
    private void bindLinkItem(LinkViewHolder holder, @NonNull ChatMessage data, @NonNull ChatContent content,
                              ChatContent.ContentType contentType, long previousLongTime, long currentLongTime,
                              String timeExpired) {
        // Times are in milliseconds, so 300000 is five minutes. Example: previous 10:00:00 and
        // current 10:06:00 differ by 360000, which is more than 300000, so the time is shown. A
        // gap of four minutes hides it, and a negative gap (older message after a newer one) also
        // hides it.
        if (currentLongTime - previousLongTime > 300000L) {
            holder.timeText.setVisibility(View.VISIBLE);
            holder.timeText.setText(timeExpired);
        } else {
            holder.timeText.setVisibility(View.GONE);
        }

        // Holders are recycled, so both the hint and link views are hidden first and only the one
        // for this content type is shown again.
        holder.hideTimeAndLink();
        if (ChatContent.ContentType.LINK.equals(contentType)) {
            holder.linkLayout.setVisibility(View.VISIBLE);
            final LinkContent2 linkContent = (LinkContent2) content;
            // The link image is loaded with rounded corners and a no-image placeholder while it
            // loads or when it is missing.
            GlideLoader.loadUrlWithSize(context, linkContent.getImageUrl(),
                    70, 70, 4.0F, RoundedCornersTransformation.CornerType.ALL, 22,
                    DrawableRes2.img_holder_no_image,
                    holder.linkAvatar);

            holder.linkTitle.setText(linkContent.getTitle());
            // The price is rendered as HTML so markup in it is styled; a null price is swapped for
            // an empty string before parsing.
            holder.linkPrice.setText(Html.fromHtml((null == linkContent.getPrice()) ? "" : linkContent.getPrice()));

            // The click handler is set on every bind and captures this row's content, which
            // replaces any handler left by a recycled row. isFastDoubleClick on the layout drops
            // rapid repeat taps.
            holder.linkLayout.setOnClickListener(v -> {
                if (CommonUtil.isFastDoubleClick(holder.linkLayout)) return;

                if (null != listener) {
                    listener.onLinkClick(linkContent.getJumpUrl());
                }
            });
        } else {
            // Any content type other than LINK is treated as a hint here, so the content must
            // really be a HintContent or the cast fails.
            holder.hintText.setVisibility(View.VISIBLE);
            final HintContent hintContent = (HintContent) data.getContent();
            holder.hintText.setText(hintContent.getText());
        }
    }

    /**
     * 绘制左侧条目
     *
     * @param pos 条目索引
     * @param holder 条目
     * @param content 内容实体
     * @param contentType 内容类型
     * @param previousLongTime 上一条消息时间
     * @param currentLongTime 当前时间
     * @param timeExpired 日期
     */
    private void bindLeftItem(int pos, LeftViewHolder holder, @NonNull ChatContent content,
                              ChatContent.ContentType contentType, long previousLongTime,
                              long currentLongTime, String timeExpired) {
        //判断上一条数据
        if (currentLongTime - previousLongTime > 300000L) {
            holder.timeText.setVisibility(View.VISIBLE);
            holder.timeText.setText(timeExpired);
        } else {
            holder.timeText.setVisibility(View.GONE);
        }

        // Left rows always load the sender avatar from the content, with an avatar placeholder.
        // Clicks report only that the left avatar was tapped, with no data.
        GlideLoader.loadUrlSized(context, content.getUserId(), 40.0F, 40.0F, 20,
                DrawableRes2.img_holder_avatar, holder.avatar);

        holder.avatar.setOnClickListener(v -> {
            if (CommonUtil.isFastDoubleClick(holder.avatar)) return;

            if (null != listener) {
                listener.onLeftAvatarClick();
            }
        });

        // Clears every content view first, because a recycled holder may still show the view of
        // another content type; each branch below then turns on only its own view.
        holder.hideContentViews();

        if (ChatContent.ContentType.TEXT.equals(contentType)) {
            holder.textContent.setVisibility(View.VISIBLE);
            final TextContent textContent = (TextContent) content;
            // setMixedText on FaceTextView receives the raw content string, and the same string is
            // passed to onTextClick.
            holder.textContent.setMixedText(textContent.getContent());

            holder.textContent.setOnClickListener(v -> {
                if (null != listener) {
                    listener.onTextClick(textContent.getContent());
                }
            });

            // A long press copies the text to the clipboard. Returning false leaves the long press
            // unconsumed, so the view's normal handling goes on after the copy.
            holder.textContent.setOnLongClickListener(view -> {
                copyText(textContent.getContent());
                return false;
            });
        } else if (ChatContent.ContentType.IMAGE.equals(contentType)) {
            holder.imageContent.setVisibility(View.VISIBLE);
            final ImageContent imageContent = (ImageContent) content;
            // Passing -1 as the placeholder means no placeholder drawable; the image click reports
            // the same URL that was loaded.
            GlideLoader.loadUrlWithSize(context, imageContent.getUrl(), 144, 144,
                    4.0F, RoundedCornersTransformation.CornerType.ALL, 20, -1, holder.imageContent);

            holder.imageContent.setOnClickListener(v -> {
                if (CommonUtil.isFastDoubleClick(holder.imageContent)) return;

                if (null != listener) {
                    listener.onImageClick(imageContent.getUrl());
                }
            });
        } else if (ChatContent.ContentType.VOICE.equals(contentType)) {
            // Voice rows need width, duration text, played state and GIF handling, so they are
            // bound in bindLeftVoice.
            bindLeftVoice(holder, pos, content);
        } else if (ChatContent.ContentType.VIDEO.equals(contentType)) {
            holder.videoLayout.setVisibility(View.VISIBLE);
            final VideoContent videoContent = (VideoContent) content;
            // Left video rows always load the poster URL. Unlike the right side, there is no
            // fallback to a local thumbnail.
            GlideLoader.loadUrlWithSize(context, videoContent.getPoster(), 150, 150,
                    4.0F, RoundedCornersTransformation.CornerType.ALL, 20, -1, holder.videoCover);

            holder.videoLayout.setOnClickListener(v -> {
                if (null != listener) {
                    // The click passes URL, poster and thumbnail together, so the receiver can
                    // pick whichever preview is available.
                    listener.onVideoClick(videoContent.getUrl(), videoContent.getPoster(), videoContent.getThumbnail());
                }
            });
        } else if (ChatContent.ContentType.APPLY.equals(contentType)) {
            holder.applyText.setVisibility(View.VISIBLE);
            final ApplyContent applyContent = (ApplyContent) content;
            // The shown text is the current applyMsg prefix joined directly to the message text,
            // with no separator; applyConfig can change the prefix.
            holder.applyText.setText(applyMsg + applyContent.getContent());
        } else if (ChatContent.ContentType.LOCATION.equals(contentType)) {
            holder.locationLayout.setVisibility(View.VISIBLE);
            final LocationContent2 locationContent = (LocationContent2) content;
            holder.nameText.setText(locationContent.getLocationName());
            holder.addressText.setText(locationContent.getLocationAddress());

            // The static map image has rounded bottom corners only, so it sits under the name and
            // address above it.
            GlideLoader.loadUrlWithSize(context, locationContent.getMapImage(), 246, 74,
                    4.0F, RoundedCornersTransformation.CornerType.BOTTOM, 22, DrawableRes2.shape_holder_rect,
                    holder.mapImage);

            holder.locationLayout.setOnClickListener(v -> {
                if (CommonUtil.isFastDoubleClick(holder.locationLayout)) return;

                if (null != listener) {
                    listener.onLocationClick(locationContent);
                }
            });

        } else if (ChatContent.ContentType.REC_FRIEND.equals(contentType)) {
            holder.friendCardLayout.setVisibility(View.VISIBLE);
            final FriendRecommendContent friendContent = (FriendRecommendContent) content;
            holder.friendNameText.setText(friendContent.getFriendName());
            // userId is used as a format string, so the friend's id is inserted at the resource's
            // placeholder.
            holder.friendIdText.setText(String.format(userId, friendContent.getFriendId()));
            GlideLoader.loadUrlSized(context, friendContent.getAvatar(), 56.0F, 56.0F, 20,
                    DrawableRes2.img_holder_avatar, holder.friendAvatar);

            holder.friendCardLayout.setOnClickListener(v -> {
                if (CommonUtil.isFastDoubleClick(holder.friendCardLayout)) return;

                if (null != listener) {
                    listener.onFriendCardClick(friendContent);
                }
            });
        }

    }

    /**
     * 显示上传中状态
     *
     * @param holder          条目
     * @param pos             消息索引
     * @param data            消息实体
     * @param contentType     内容类型
     */
    private void updateRightUploadStatus(RightViewHolder holder, int pos,
                                         @NonNull ChatMessage data, ChatContent.ContentType contentType) {
        // Handles the overlay status for image and video uploads only. While LOADING, the general
        // status icon is hidden and progress is drawn over the media instead.
        if (data.getStatus() == ChatContent.MsgStatus.LOADING) {
            holder.msgStatus.setVisibility(View.GONE);
            if (ChatContent.ContentType.IMAGE.equals(contentType)) {
                holder.imageLoadingBg.setVisibility(View.VISIBLE);
                holder.imageMsgStatus.setVisibility(View.VISIBLE);

                holder.imageMsgStatus.showImageLoadingIcon();
                final ImageContent imageContent = (ImageContent) data.getContent();
                // Progress is read from the content, where updateUploadProgress stores it, so each
                // rebind shows the latest value.
                holder.imageMsgStatus.showProgress(imageContent.getProgress());
            } else if (ChatContent.ContentType.VIDEO == contentType) {
                holder.videoMsgStatus.setVisibility(View.VISIBLE);
                holder.videoMsgStatus.showImageLoadingIcon();
                // The play icon is hidden during upload so it does not sit under the progress
                // overlay.
                holder.videoStartIcon.setVisibility(View.GONE);

                final VideoContent videoContent = (VideoContent) data.getContent();
                holder.videoMsgStatus.showProgress(videoContent.getProgress());
            }
        } else if (data.getStatus() == ChatContent.MsgStatus.FAILED) {
            holder.msgStatus.setVisibility(View.VISIBLE);
            holder.msgStatus.showRetryIcon();
            holder.msgStatus.setOnClickListener(v -> {
                if (null != listener) {
                    listener.onRetryClick(pos, contentType, data);
                }
            });

            // Clears the image and video overlays that a LOADING bind may have left on a recycled holder.
            holder.imageLoadingBg.setVisibility(View.GONE);
            holder.imageMsgStatus.setVisibility(View.GONE);
            holder.videoMsgStatus.setVisibility(View.GONE);
            if (ChatContent.ContentType.VIDEO == contentType) {
                holder.videoStartIcon.setVisibility(View.VISIBLE);
            }
        } else if (data.getStatus() == ChatContent.MsgStatus.SUCCESS) {
            // A successful upload hides the status icon and both image and video overlays. The
            // play icon comes back only for video rows.
            holder.msgStatus.setVisibility(View.GONE);
            holder.imageLoadingBg.setVisibility(View.GONE);
            holder.imageMsgStatus.setVisibility(View.GONE);
            holder.videoMsgStatus.setVisibility(View.GONE);

            if (ChatContent.ContentType.VIDEO == contentType) {
                holder.videoStartIcon.setVisibility(View.VISIBLE);
            }
        }
    }

    /**
     * 绘制右侧条目
     *
     * @param pos              消息索引
     * @param holder           条目
     * @param data             数据
     * @param content          内容
     * @param contentType      内容类型
     * @param previousLongTime 上一条消息时间
     * @param currentLongTime  当前消息时间
     * @param timeExpired      日期
     */
    private void bindRightItem(int pos, RightViewHolder holder, @NonNull ChatMessage data, @NonNull ChatContent content,
                               ChatContent.ContentType contentType, long previousLongTime,
                               long currentLongTime, String timeExpired) {

        // Same five-minute rule as the left and centred rows: the date shows only when the gap to
        // the previous message is more than 300000 ms.
        if (currentLongTime - previousLongTime > 300000L) {
            holder.timeText.setVisibility(View.VISIBLE);
            holder.timeText.setText(timeExpired);
        } else {
            holder.timeText.setVisibility(View.GONE);
        }

        // Right rows load the user's own avatar from the content, and taps report
        // onRightAvatarClick.
        GlideLoader.loadUrlSized(context, content.getUserId(), 40.0F, 40.0F, 20,
                DrawableRes2.img_holder_avatar, holder.avatar);

        holder.avatar.setOnClickListener(v -> {
            if (CommonUtil.isFastDoubleClick(holder.avatar)) return;
            if (null != listener) {
                listener.onRightAvatarClick();
            }
        });

        // Hides every content view plus the general and image status views, so a recycled holder
        // does not keep another row's content or indicators.
        holder.hideContentViews();
        if (ChatContent.ContentType.TEXT.equals(contentType)) {
            // Text, voice, location and friend-card rows use the general status icon beside the
            // bubble; image and video rows use updateRightUploadStatus overlays instead.
            bindRightStatus(holder, pos, data, contentType);

            holder.textContent.setVisibility(View.VISIBLE);
            final TextContent textContent = (TextContent) content;
            holder.textContent.setMixedText(textContent.getContent());

            holder.textContent.setOnClickListener(v -> {
                if (null != listener) {
                    listener.onTextClick(textContent.getContent());
                }
            });

            holder.textContent.setOnLongClickListener(view -> {
                copyText(textContent.getContent());
                return false;
            });
        } else if (ChatContent.ContentType.IMAGE.equals(contentType)) {
            holder.imageContent.setVisibility(View.VISIBLE);
            final ImageContent imageContent = (ImageContent) content;
            GlideLoader.loadUrlWithSize(context, imageContent.getUrl(), 144, 144,
                    4.0F, RoundedCornersTransformation.CornerType.ALL, 20, -1, holder.imageContent);

            // The status overlay is set after the image load call is issued, so the progress view
            // is shown over the new image.
            updateRightUploadStatus(holder, pos, data, contentType);

            holder.imageContent.setOnClickListener(v -> {
                if (CommonUtil.isFastDoubleClick(holder.imageContent)) return;

                if (null != listener) {
                    listener.onImageClick(imageContent.getUrl());
                }
            });
        } else if (ChatContent.ContentType.VOICE.equals(contentType)) {
            bindRightStatus(holder, pos, data, contentType);
            bindRightVoice(holder, pos, content);
        } else if (ChatContent.ContentType.VIDEO.equals(contentType)) {
            holder.videoLayout.setVisibility(View.VISIBLE);
            final VideoContent videoContent = (VideoContent) content;
            // The server poster is used first. When it is empty, a local thumbnail bitmap is used,
            // which covers a video still being sent. When both are missing, no load is issued.
            if (!TextUtils.isEmpty(videoContent.getPoster())) {
                GlideLoader.loadUrlWithSize(context, videoContent.getPoster(), 150, 150,
                        4.0F, RoundedCornersTransformation.CornerType.ALL, 20, -1, holder.videoCover);
            } else {
                if (videoContent.getThumbnail() != null) {
                    GlideLoader.loadBitmapSized(context, videoContent.getThumbnail(),
                            150, 150, 4.0F, RoundedCornersTransformation.CornerType.ALL, 20, -1, holder.videoCover);
                }
            }

            updateRightUploadStatus(holder, pos, data, contentType);

            holder.videoLayout.setOnClickListener(v -> {
                if (null != listener) {
                    listener.onVideoClick(videoContent.getUrl(), videoContent.getPoster(), videoContent.getThumbnail());
                }
            });
        } else if (ChatContent.ContentType.APPLY.equals(contentType)) {
            holder.applyText.setVisibility(View.VISIBLE);
            final ApplyContent applyContent = (ApplyContent) content;
            // Apply rows on the right show the prefixed text only, with no status icon and no
            // click handler.
            holder.applyText.setText(applyMsg + applyContent.getContent());

        } else if (ChatContent.ContentType.LOCATION.equals(contentType)) {
            // Location rows show their send status first and then the same name, address and map
            // content as the left side.
            bindRightStatus(holder, pos, data, contentType);
            holder.locationLayout.setVisibility(View.VISIBLE);
            final LocationContent2 locationContent = (LocationContent2) content;
            holder.nameText.setText(locationContent.getLocationName());
            holder.addressText.setText(locationContent.getLocationAddress());
            GlideLoader.loadUrlWithSize(context, locationContent.getMapImage(), 246, 74,
                    4.0F, RoundedCornersTransformation.CornerType.BOTTOM, 22, DrawableRes2.shape_holder_rect,
                    holder.mapImage);

            holder.locationLayout.setOnClickListener(v -> {
                if (CommonUtil.isFastDoubleClick(holder.locationLayout)) return;

                if (null != listener) {
                    listener.onLocationClick(locationContent);
                }
            });
        } else if (ChatContent.ContentType.REC_FRIEND.equals(contentType)) {
            // Friend-card rows on the right show send status too. The card's id line uses the same
            // userId format string as the left side.
            bindRightStatus(holder, pos, data, contentType);
            holder.friendCardLayout.setVisibility(View.VISIBLE);
            final FriendRecommendContent friendContent = (FriendRecommendContent) content;
            holder.friendNameText.setText(friendContent.getFriendName());
            holder.friendIdText.setText(String.format(userId, friendContent.getFriendId()));
            GlideLoader.loadUrlSized(context, friendContent.getAvatar(), 56.0F, 56.0F, 20,
                    DrawableRes2.img_holder_avatar, holder.friendAvatar);

            holder.friendCardLayout.setOnClickListener(v -> {
                if (CommonUtil.isFastDoubleClick(holder.friendCardLayout)) return;

                if (null != listener) {
                    listener.onFriendCardClick(friendContent);
                }
            });
        }
    }

    /**
     * 显示右侧消息状态
     *
     * @param holder      条目
     * @param pos         条目索引
     * @param data        消息实体
     * @param contentType 内容类型
     */
    private void bindRightStatus(RightViewHolder holder, int pos, @NonNull ChatMessage data,
                                 ChatContent.ContentType contentType) {
        // Shows the general status icon beside the bubble: a spinner while LOADING, a retry button
        // on FAILED, nothing on SUCCESS. Other status values leave the view as hideContentViews
        // set it.
        if (data.getStatus() == ChatContent.MsgStatus.LOADING) {
            holder.msgStatus.setVisibility(View.VISIBLE);
            holder.msgStatus.showLoadingIcon();
        } else if (data.getStatus() == ChatContent.MsgStatus.FAILED) {
            holder.msgStatus.setVisibility(View.VISIBLE);
            holder.msgStatus.showRetryIcon();
            // The retry handler is set only on FAILED. On other states an earlier handler may stay
            // on the view, but the view is hidden.
            holder.msgStatus.setOnClickListener(v -> {
                if (null != listener) {
                    listener.onRetryClick(pos, contentType, data);
                }
            });

        } else if (data.getStatus() == ChatContent.MsgStatus.SUCCESS) {
            // The icon is cleared as well as hidden, so a later LOADING or FAILED bind starts from
            // a blank state.
            holder.msgStatus.hideIcon();
            holder.msgStatus.setVisibility(View.GONE);
        }
    }

    private void clearItems() {
        // Skips clear when already empty; the list itself stays the same instance, so the final
        // field still points to it.
        if (items.isEmpty()) return;

        items.clear();
    }


    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull final ViewGroup viewGroup, final int type) {
        // Inflates the layout for the view type using the parent for layout params without
        // attaching it. Any type other than 30, 31 or 32 leaves the holder null.
        RecyclerView.ViewHolder holder = null;
        switch (type) {
            case 30: {
                View itemView = LayoutInflater.from(context).inflate(LayoutRes2.recycler_item_chat_center, viewGroup, false);
                holder = new LinkViewHolder(itemView);
            }
            break;
            case 31: {
                View itemView = LayoutInflater.from(context).inflate(LayoutRes2.recycler_item_chat_left, viewGroup, false);
                holder = new LeftViewHolder(itemView);
            }
            break;
            case 32: {
                View itemView = LayoutInflater.from(context).inflate(LayoutRes2.recycler_item_chat_right, viewGroup, false);
                holder = new RightViewHolder(itemView);
            }
            break;
            default:
                break;
        }

        return holder;
    }

    /**
     * 更新上传状态
     *
     * @param position    消息索引
     * @param progress    进度
     * @param selected    是否已完成
     * @param contentType 内容类型
     */
    public void updateUploadProgress(int position, int progress, boolean selected, ChatContent.ContentType contentType) {
        // Called during an image or video upload. Out-of-range positions are ignored; the message
        // at the position must exist.
        if (position >= items.size()) return;
        final ChatMessage message = items.get(position);
        // selected decides the status: true gives SUCCESS, false gives LOADING. This method never
        // sets FAILED, so failures must come through setItemStatus.
        if (selected) {
            message.setStatus(ChatContent.MsgStatus.SUCCESS);
        } else {
            message.setStatus(ChatContent.MsgStatus.LOADING);
        }

        // Only image and video contents store progress. For other types, only the status changes
        // before the rebind.
        if (ChatContent.ContentType.IMAGE.equals(contentType)) {
            ImageContent imageContent = (ImageContent) message.getContent();
            imageContent.setProgress(progress);
            imageContent.setSelected(selected);
        } else if (ChatContent.ContentType.VIDEO.equals(contentType)) {
            VideoContent videoContent = (VideoContent) message.getContent();
            videoContent.setProgress(progress);
            // For video, the selected flag is stored through setMuted, while images store it
            // through setSelected.
            videoContent.setMuted(selected);
        }

        items.set(position, message);
        // The rebind runs updateRightUploadStatus, which reads the new status and progress back
        // from the content.
        this.notifyItemChanged(position);
    }

    /**
     * 绘制左侧语音条目
     *
     * @param holder      左侧条目
     * @param position    消息索引
     * @param contentBean 内容实体
     */
    private void bindLeftVoice(LeftViewHolder holder, int position, @NonNull ChatContent contentBean) {
        // Shows a left voice bubble whose width grows with duration. The played flag both blocks
        // repeat callbacks and decides whether the GIF is animating.
        final VoiceContent voiceContent = (VoiceContent) contentBean;
        holder.voiceLayout.setVisibility(View.VISIBLE);

        int duration = voiceContent.getDuration();
        ViewGroup.LayoutParams lp = holder.voiceText.getLayoutParams();
        // Width is 60 dp plus 3 dp per unit of duration, converted to pixels. Example: a duration
        // of 10 gives 60 + 30 = 90 dp, and a duration of 0 gives 60 dp.
        lp.width = DensityUtil.dp2px(context, 60 + duration * 3);
        holder.voiceText.setLayoutParams(lp);
        // The duration number is passed as a string into the voice_duration format resource.
        holder.voiceDuration.setText(context.getResources().getString(StringResources.voice_duration,
                String.valueOf(duration)));

        // The whole left row is the tap target. Once played is true, taps do nothing until
        // setVoiceUnplayed clears the flag. After calling the listener, the flag is set and the
        // row is rebound so the GIF starts.
        holder.rootView.setOnClickListener(v -> {
            if (voiceContent.getPlayed()) return;
            int currentPos = holder.getAdapterPosition();
            if (currentPos == RecyclerView.NO_POSITION) return;

            if (null != listener) {
                listener.onVoiceClick(currentPos, voiceContent, voiceContent.getUrl());
            }

            voiceContent.setPlayed(true);
            notifyItemChanged(currentPos);
        });

        // Played voices restart the GIF from frame 0. Unplayed ones are stopped and moved to the
        // frame index equal to the frame count. The drawable must be a GifDrawable or the cast
        // fails.
        if (voiceContent.getPlayed()) {
            GifDrawable drawable = (GifDrawable) holder.voiceGif.getDrawable();
            drawable.seekToFrame(0);
            drawable.start();
        } else {
            GifDrawable drawable = (GifDrawable) holder.voiceGif.getDrawable();
            int numberOfFrames = drawable.getNumberOfFrames();
            drawable.stop();
            drawable.seekToFrame(numberOfFrames);
        }
    }

    /**
     * 绘制右侧语音条目
     *
     * @param holder      右侧条目
     * @param position    消息索引
     * @param contentBean 内容实体
     */
    private void bindRightVoice(RightViewHolder holder, int position, @NonNull ChatContent contentBean) {
        // Mirrors bindLeftVoice for the user's own messages, with the same width formula and
        // played-state handling.
        final VoiceContent voiceContent = (VoiceContent) contentBean;
        holder.voiceLayout.setVisibility(View.VISIBLE);

        int duration = voiceContent.getDuration();
        ViewGroup.LayoutParams lp = holder.voiceText.getLayoutParams();
        lp.width = DensityUtil.dp2px(context, 60 + duration * 3);
        holder.voiceText.setLayoutParams(lp);

        holder.voiceDuration.setText(context.getResources().getString(StringResources.voice_duration,
                String.valueOf(duration)));

        // On the right side only the voice bubble, not the whole row, accepts the tap. This keeps
        // taps on the status icon from starting playback.
        holder.voiceLayout.setOnClickListener(v -> {
            if (voiceContent.getPlayed()) return;
            int currentPos = holder.getAdapterPosition();
            if (currentPos == RecyclerView.NO_POSITION) return;

            if (null != listener) {
                listener.onVoiceClick(currentPos, voiceContent, voiceContent.getUrl());
            }

            voiceContent.setPlayed(true);
            notifyItemChanged(currentPos);
        });

        // The same GIF rule as the left side: restart from frame 0 when played, otherwise stop.
        if (voiceContent.getPlayed()) {
            GifDrawable drawable = (GifDrawable) holder.voiceGif.getDrawable();
            drawable.seekToFrame(0);
            drawable.start();
        } else {
            GifDrawable drawable = (GifDrawable) holder.voiceGif.getDrawable();
            int numberOfFrames = drawable.getNumberOfFrames();
            drawable.stop();
            drawable.seekToFrame(numberOfFrames);
        }
    }

    /**
     * 对方发送的消息
     */
    static class LeftViewHolder extends RecyclerView.ViewHolder {
        /**
         * Kept so bindLeftVoice can set the whole row as the voice tap target.
         */
        private final View rootView;
        private final TextView timeText;
        private final ImageView avatar;
        private final FaceTextView textContent;
        private final ImageView imageContent;
        private final FrameLayout voiceLayout;
        private final TextView voiceText;
        private final GifImageView voiceGif;
        private final TextView voiceDuration;
        private final TextView applyText;
        private final LinearLayout locationLayout;
        private final TextView nameText;
        private final TextView addressText;
        private final ImageView mapImage;
        private final LinearLayout friendCardLayout;
        private final ImageView friendAvatar;
        private final TextView friendNameText;
        private final TextView friendIdText;
        private final RelativeLayout videoLayout;
        private final ImageView videoCover;

        /**
         * Looks up every view once when the holder is created, so binds only change visibility and
         * content and never search the tree again.
         */
        LeftViewHolder(View itemView) {
            super(itemView);
            rootView = itemView;
            timeText = itemView.findViewById(ViewIds.tv_chattime);
            avatar = rootView.findViewById(ViewIds.iv_avatar);
            textContent = rootView.findViewById(ViewIds.tv_text);
            imageContent = rootView.findViewById(ViewIds.iv_img);
            voiceLayout = rootView.findViewById(ViewIds.layout_voice);
            voiceText = rootView.findViewById(ViewIds.tv_voice);
            voiceGif = rootView.findViewById(ViewIds.gif_voice);
            voiceDuration = rootView.findViewById(ViewIds.tv_voice_duration);
            applyText = rootView.findViewById(ViewIds.tv_apply);
            locationLayout = rootView.findViewById(ViewIds.layout_location);
            nameText = rootView.findViewById(ViewIds.tv_name);
            addressText = rootView.findViewById(ViewIds.tv_address);
            mapImage = rootView.findViewById(ViewIds.iv_map);
            friendCardLayout = rootView.findViewById(ViewIds.layout_friend_card);
            friendAvatar = rootView.findViewById(ViewIds.iv_friend_avatar);
            friendNameText = rootView.findViewById(ViewIds.tv_friend_name);
            friendIdText = rootView.findViewById(ViewIds.tv_friend_id);
            videoLayout = rootView.findViewById(ViewIds.layout_video);
            videoCover = rootView.findViewById(ViewIds.iv_horizontal_video_cover);
        }

        /**
         * Hides each content-type view; the time text and avatar are handled apart because every
         * left row uses them.
         */
        void hideContentViews() {
            textContent.setVisibility(View.GONE);
            imageContent.setVisibility(View.GONE);
            voiceLayout.setVisibility(View.GONE);
            applyText.setVisibility(View.GONE);
            locationLayout.setVisibility(View.GONE);
            friendCardLayout.setVisibility(View.GONE);
            videoLayout.setVisibility(View.GONE);
        }
    }

    /**
     * 本方发送的消息
     */
    static class RightViewHolder extends RecyclerView.ViewHolder {
        private final TextView timeText;
        private final ImageView avatar;
        private final FaceTextView textContent;
        private final ImageView imageContent;
        private final FrameLayout voiceLayout;
        private final TextView voiceText;
        private final GifImageView voiceGif;
        private final TextView voiceDuration;
        private final TextView applyText;
        private final LinearLayout locationLayout;
        private final TextView nameText;
        private final TextView addressText;
        private final ImageView mapImage;
        private final LinearLayout friendCardLayout;
        private final ImageView friendAvatar;
        private final TextView friendNameText;
        private final TextView friendIdText;
        private final RelativeLayout videoLayout;
        private final ImageView videoCover;
        /**
         * The general send-status icon beside text, voice, location and friend-card bubbles.
         */
        private final ChatMsgStatusView msgStatus;
        /**
         * Image overlays: imageMsgStatus draws progress or the loading icon over the image, and
         * imageLoadingBg is the backdrop shown behind it while uploading.
         */
        private final ChatMsgStatusView imageMsgStatus;
        private final FrameLayout imageLoadingBg;
        private final ImageView videoStartIcon;
        /**
         * Progress overlay for video uploads; while it is shown, videoStartIcon is hidden.
         */
        private final ChatMsgStatusView videoMsgStatus;

        /**
         * Finds the same content views as the left holder, plus the status and upload overlay
         * views that only outgoing rows have.
         */
        RightViewHolder(View itemView) {
            super(itemView);
            timeText = itemView.findViewById(ViewIds.tv_chattime);
            avatar = itemView.findViewById(ViewIds.iv_avatar);
            textContent = itemView.findViewById(ViewIds.tv_text);
            imageContent = itemView.findViewById(ViewIds.iv_img);
            voiceLayout = itemView.findViewById(ViewIds.layout_voice);
            voiceText = itemView.findViewById(ViewIds.tv_voice);
            voiceGif = itemView.findViewById(ViewIds.gif_voice);
            voiceDuration = itemView.findViewById(ViewIds.tv_voice_duration);
            applyText = itemView.findViewById(ViewIds.tv_apply);
            locationLayout = itemView.findViewById(ViewIds.layout_location);
            nameText = itemView.findViewById(ViewIds.tv_name);
            addressText = itemView.findViewById(ViewIds.tv_address);
            mapImage = itemView.findViewById(ViewIds.iv_map);
            friendCardLayout = itemView.findViewById(ViewIds.layout_friend_card);
            friendAvatar = itemView.findViewById(ViewIds.iv_friend_avatar);
            friendNameText = itemView.findViewById(ViewIds.tv_friend_name);
            friendIdText = itemView.findViewById(ViewIds.tv_friend_id);
            videoLayout = itemView.findViewById(ViewIds.layout_video);
            videoCover = itemView.findViewById(ViewIds.iv_horizontal_video_cover);
            msgStatus = itemView.findViewById(ViewIds.view_msg_status);
            imageMsgStatus = itemView.findViewById(ViewIds.view_image_msg_status);
            imageLoadingBg = itemView.findViewById(ViewIds.layout_image_loading_bg);
            videoStartIcon = itemView.findViewById(ViewIds.iv_video_start);
            videoMsgStatus = itemView.findViewById(ViewIds.view_video_msg_status);
        }

        /**
         * Besides the content views, this resets the general and image status overlays. The video
         * overlay and play icon are set by updateRightUploadStatus on video binds.
         */
        void hideContentViews() {
            textContent.setVisibility(View.GONE);
            imageContent.setVisibility(View.GONE);
            voiceLayout.setVisibility(View.GONE);
            applyText.setVisibility(View.GONE);
            locationLayout.setVisibility(View.GONE);
            friendCardLayout.setVisibility(View.GONE);
            videoLayout.setVisibility(View.GONE);
            msgStatus.setVisibility(View.GONE);
            imageLoadingBg.setVisibility(View.GONE);
            imageMsgStatus.setVisibility(View.GONE);
        }
    }

    /**
     * 中央消息
     */
    static class LinkViewHolder extends RecyclerView.ViewHolder {
        /**
         * The centred row uses one holder for both hint text and link cards, and bindLinkItem
         * shows one of the two.
         */
        private final TextView timeText;
        private final TextView hintText;
        private final ImageView linkAvatar;
        private final TextView linkTitle;
        private final TextView linkPrice;
        private final LinearLayout linkLayout;

        /**
         * Finds the time, hint and link card views once per holder.
         */
        LinkViewHolder(View itemView) {
            super(itemView);
            timeText = itemView.findViewById(ViewIds.tv_chattime);
            hintText = itemView.findViewById(ViewIds.tv_hint);
            linkAvatar = itemView.findViewById(ViewIds.iv_link_avatar);
            linkTitle = itemView.findViewById(ViewIds.tv_link_title);
            linkPrice = itemView.findViewById(ViewIds.tv_link_price);
            linkLayout = itemView.findViewById(ViewIds.layout_link);
        }

        /**
         * Hides both hint and link views so bindLinkItem can show only the one for the current
         * content; the time text is handled apart.
         */
        void hideTimeAndLink() {
            hintText.setVisibility(View.GONE);
            linkLayout.setVisibility(View.GONE);
        }
    }

    /**
     * Puts the text on the system clipboard as plain text under the label textContent. The toast
     * shows only when the clipboard then reports a primary clip, using the current copySuccessMsg.
     */
    private void copyText(String content) {
        ClipboardManager clipboardManager = (ClipboardManager) context.getSystemService(
                Context.CLIPBOARD_SERVICE);

        ClipData clipData = ClipData.newPlainText("textContent", content);
        clipboardManager.setPrimaryClip(clipData);
        if (clipboardManager.hasPrimaryClip()) {
            Toast.makeText(context, copySuccessMsg, Toast.LENGTH_SHORT).show();
        }
    }
}

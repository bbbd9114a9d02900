/*
 * One conversation row of the messages tab: round avatar, user name, last message text, its time
 * and an unread badge (hidden at 0, "99+" above 99). bindMessage fills all of it from a
 * MessageInfoResp; the single setters update one part for the adapter's change payloads.
 */
package cn.calsaza.uikit.ui.widget;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import cn.calsaza.function.util.DensityUtil;
import cn.calsaza.nativeui.server.resp.MessageInfoResp;
import cn.calsaza.resource.DrawableRes2;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;

/**
 * 消息会话条目
 */
public class MessageView extends LinearLayout {

    /**
     * All five views are created in initViews, which the constructor calls, so the setters can be
     * used right after construction.
     */
    private ImageView avatarView;
    private TextView usernameView;
    private TextView contentView;
    private TextView dateView;
    private TextView unreadView;

    public MessageView(@NonNull Context context) {
        this(context, null);
    }

    public MessageView(@NonNull Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public MessageView(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initViews(context);
    }

    private void initViews(Context context) {
        setOrientation(HORIZONTAL);
        setGravity(Gravity.CENTER_VERTICAL);
        int padding = DensityUtil.dp2px(context, 15);
        // 15dp padding at the sides and 12dp at the top and bottom.
        setPadding(padding, DensityUtil.dp2px(context, 12), padding, DensityUtil.dp2px(context, 12));

        // The avatar is a fixed 48dp square.
        int avatarSize = DensityUtil.dp2px(context, 48);
        avatarView = new ImageView(context);
        avatarView.setScaleType(ImageView.ScaleType.CENTER_CROP);
        addView(avatarView, new LayoutParams(avatarSize, avatarSize));

        LinearLayout middle = new LinearLayout(context);
        middle.setOrientation(VERTICAL);
        // Zero width with weight 1 makes the middle column take the width left between the avatar
        // and the right column, so long names and messages are ellipsized instead of pushing the
        // date out.
        LayoutParams middleParams = new LayoutParams(0, LayoutParams.WRAP_CONTENT, 1);
        middleParams.leftMargin = DensityUtil.dp2px(context, 12);
        // 8dp gap between the text column and the date column.
        middleParams.rightMargin = DensityUtil.dp2px(context, 8);
        addView(middle, middleParams);

        usernameView = newText(context, 16, Color.parseColor("#FF333333"));
        middle.addView(usernameView);
        contentView = newText(context, 13, Color.parseColor("#FF999999"));
        LayoutParams contentParams = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
        contentParams.topMargin = DensityUtil.dp2px(context, 4);
        middle.addView(contentView, contentParams);

        LinearLayout right = new LinearLayout(context);
        right.setOrientation(VERTICAL);
        // Date and badge line up at the right edge.
        right.setGravity(Gravity.END);
        addView(right, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT));

        dateView = newText(context, 12, Color.parseColor("#FF999999"));
        right.addView(dateView);
        unreadView = newText(context, 10, Color.WHITE);
        unreadView.setGravity(Gravity.CENTER);
        int badgeHeight = DensityUtil.dp2px(context, 16);
        // A minimum width equal to the 16dp height makes a one-digit badge round; longer text
        // widens it into a pill with 4dp of side padding.
        unreadView.setMinWidth(badgeHeight);
        unreadView.setPadding(DensityUtil.dp2px(context, 4), 0, DensityUtil.dp2px(context, 4), 0);
        GradientDrawable badge = new GradientDrawable();
        badge.setColor(Color.parseColor("#FFFF3B30"));
        // A radius of half the height fully rounds the badge's ends.
        badge.setCornerRadius(badgeHeight / 2f);
        unreadView.setBackground(badge);
        LayoutParams badgeParams = new LayoutParams(LayoutParams.WRAP_CONTENT, badgeHeight);
        badgeParams.topMargin = DensityUtil.dp2px(context, 6);
        badgeParams.gravity = Gravity.END;
        right.addView(unreadView, badgeParams);
        // Hidden until setUnreadCount receives a count above 0.
        unreadView.setVisibility(View.GONE);
    }

    /**
     * Every text made here is single-line and cut with an ellipsis at the end, including the
     * badge.
     */
    private TextView newText(Context context, int sizeSp, int color) {
        TextView textView = new TextView(context);
        textView.setTextSize(TypedValue.COMPLEX_UNIT_SP, sizeSp);
        textView.setTextColor(color);
        textView.setSingleLine(true);
        textView.setEllipsize(TextUtils.TruncateAt.END);
        return textView;
    }

    /**
     * 绑定会话
     */
    public void bindMessage(MessageInfoResp message) {
        // A null message leaves the row showing whatever it showed before.
        if (message == null) {
            return;
        }
        // Uses this view's own context for the image load.
        loadAvatar(getContext(), message.getUserAvatar());
        setUsername(message.getUserName());
        setContentText(message.getMessageContent());
        setDateText(message.getTimeMillis());
        setUnreadCount(message.getUnreadCount());
    }

    public void loadAvatar(Context context, String avatarUrl) {
        // circleCropTransform crops the image to a circle inside the square ImageView; the
        // placeholder shows until the image is loaded.
        Glide.with(context)
                .load(avatarUrl)
                .apply(RequestOptions.circleCropTransform().placeholder(DrawableRes2.img_holder_avatar))
                .into(avatarView);
    }

    public void setUsername(String username) {
        usernameView.setText(username);
    }

    public void setContentText(String content) {
        contentView.setText(content);
    }

    public void setDateText(String date) {
        dateView.setText(date);
    }

    public void setUnreadCount(int count) {
        // Zero or a negative count hides the badge completely.
        if (count <= 0) {
            unreadView.setVisibility(View.GONE);
            return;
        }
        unreadView.setVisibility(View.VISIBLE);
        // For example, 5 shows "5", 99 shows "99", and 100 or more shows "99+".
        unreadView.setText(count > 99 ? "99+" : String.valueOf(count));
    }
}

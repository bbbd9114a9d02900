/*
 * Shows a chat message's sending state as one status icon plus an upload-progress label. Each icon
 * method swaps the image and makes the icon visible, and hideIcon removes it from layout. The
 * progress label is driven separately, so showProgress never changes the icon and the icon methods
 * never change the label.
 */
package cn.calsaza.uikit.ui.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import cn.calsaza.function.util.DrawableUtils;
import cn.calsaza.resource.DrawableRes2;
import cn.calsaza.resource.LayoutRes2;
import cn.calsaza.resource.StringResources;
import cn.calsaza.resource.ViewIds;

/**
 * 聊天消息发送状态控件
 *
 */
public class ChatMsgStatusView extends FrameLayout {

    private final Context context;

    private ImageView statusIcon;
    private TextView progressText;

    public ChatMsgStatusView(@NonNull Context context) {
        this(context, null);
    }

    public ChatMsgStatusView(@NonNull Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public ChatMsgStatusView(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        this.context = context;
        initView(context);
    }

    private void initView(Context context) {
        // Inflating with this view as the root attaches the layout's children directly, which is
        // why both lookups can search the returned view.
        View view = LayoutInflater.from(context).inflate(LayoutRes2.view_chat_msg_status, this);
        statusIcon = view.findViewById(ViewIds.iv_msg_status);
        progressText = view.findViewById(ViewIds.tv_uploading_progress);
    }

    /** 显示失败图标
     *
     */
    public void showRetryIcon() {
        // Like the other icon methods, this also sets VISIBLE, so it works even right after
        // hideIcon.
        statusIcon.setImageResource(DrawableRes2.img_chat_msg_send_retry);
        statusIcon.setVisibility(View.VISIBLE);
    }

    public void showImageLoadingIcon() {
        statusIcon.setImageResource(DrawableRes2.img_chat_img_msg_loading);
        statusIcon.setVisibility(View.VISIBLE);
    }

    /** 显示等待图标
     *
     */
    public void showLoadingIcon() {
        statusIcon.setImageResource(DrawableRes2.img_chat_msg_loading);
        statusIcon.setVisibility(View.VISIBLE);
    }

    /**
     * 隐藏图标
     */
    public void hideIcon() {
        // GONE rather than INVISIBLE, so the icon stops taking up space. The progress label is
        // left as it is.
        statusIcon.setVisibility(View.GONE);
    }

    /**
     * 显示进度
     */
    public void showProgress(int progress) {
        // The label is made visible before its text is set. The progress value goes as the only
        // format argument to the number_percent string resource, with no range check, so values
        // such as 150 or -1 are shown exactly as passed.
        progressText.setVisibility(View.VISIBLE);
        progressText.setText(DrawableUtils.getFormattedArgsString(
                context,
                StringResources.number_percent,
                progress
        ));
    }
}

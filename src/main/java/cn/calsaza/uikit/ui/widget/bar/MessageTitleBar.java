/*
 * Builds the message page title bar with two configurable labels, a clean messages area and two
 * friend icons. The clean tap goes to an OnCleanMessageListener. Both friend icons depend on the
 * MessageFragment passed to setPossessFragment: they send a signed-out user to sign in, and
 * otherwise open an im page under the user index URL from the app config. Every tap is dropped on
 * a fast double click.
 */
package cn.calsaza.uikit.ui.widget.bar;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import cn.calsaza.business.model.AppConfigModel;
import cn.calsaza.function.util.AppInfoUtils;
import cn.calsaza.function.util.CommonUtil;
import cn.calsaza.function.util.RealmHelper;
import cn.calsaza.nativeui.server.resp.TextSiteConfigResp;
import cn.calsaza.resource.LayoutRes2;
import cn.calsaza.resource.ViewIds;
import cn.calsaza.uikit.ui.message.MessageFragment;

//消息页面标题栏
public class MessageTitleBar extends FrameLayout {

    private TextView leaveMessageText;
    private TextView allReadText;
    private ViewGroup cleanLayout;
    private ImageView addFriendIcon;
    private ImageView friendListIcon;

    private Context context;

    /**
     * Public and also set by setPossessFragment. While it is null, the friend icons ignore taps.
     */
    public MessageFragment fragment;

    private OnCleanMessageListener cleanListener;

    public MessageTitleBar(@NonNull Context context) {
        this(context, null);
    }

    public MessageTitleBar(@NonNull Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public MessageTitleBar(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        this.context = context;
        initViews();
    }

    private void initViews() {
        View root = inflate(context, LayoutRes2.view_message_title_bar, this);
        leaveMessageText = root.findViewById(ViewIds.tv_leave_message);
        allReadText = root.findViewById(ViewIds.tv_all_read);
        cleanLayout = root.findViewById(ViewIds.layout_clean);
        cleanLayout.setOnClickListener(it -> {//清理消息内容
            if (CommonUtil.isFastDoubleClick(cleanLayout)) {
                return;
            }
            if (cleanListener != null) {
                cleanListener.onCleanClick();
            }
        });
        addFriendIcon = root.findViewById(ViewIds.iv_add_friend);
        addFriendIcon.setOnClickListener(it -> {//添加朋友
            if (CommonUtil.isFastDoubleClick(addFriendIcon)) {
                return;
            }
            // Without the fragment there is nowhere to route either the sign-in or the page, so
            // the tap is dropped.
            if (fragment == null) {
                return;
            }
            // A null user from RealmHelper counts as signed out. Sign-in is opened instead of the
            // page, and no URL is built.
            if (RealmHelper.getUser() == null) {
                fragment.goToSignIn();
                return;
            }
            AppConfigModel appConfigModel = AppInfoUtils.getAppConfig(context);
            if (appConfigModel != null) {
                // A missing app config leaves the tap without effect, even for a signed-in user.
                fragment.openLoad(appConfigModel.getUserIndex() + "/im/search_list.html");//打开搜索好友页面
            }
        });
        friendListIcon = root.findViewById(ViewIds.iv_friend_list);
        friendListIcon.setOnClickListener(it -> {//好友列表
            if (CommonUtil.isFastDoubleClick(friendListIcon)) {
                return;
            }
            if (fragment == null) {
                return;
            }
            // Same sign-in and config checks as the add friend icon, but this one opens the friend
            // list page.
            if (RealmHelper.getUser() == null) {
                fragment.goToSignIn();
                return;
            }
            AppConfigModel appConfigModel = AppInfoUtils.getAppConfig(context);
            if (appConfigModel != null) {
                fragment.openLoad(appConfigModel.getUserIndex() + "/im/f_list.html");
            }
        });
    }

    /**
     * 设置文本
     */
    public void setTexts(TextSiteConfigResp textSiteConfigResp) {
        // A null response leaves both labels unchanged. A non-null one overwrites both.
        if (textSiteConfigResp == null) {
            return;
        }
        leaveMessageText.setText(textSiteConfigResp.getTextMessage());
        allReadText.setText(textSiteConfigResp.getTextAllRead());
    }

    /**
     * 设置清理消息监听器
     */
    public void setOnCleanMessageListener(OnCleanMessageListener listener) {
        // Replaces any earlier listener. Null makes clean taps do nothing.
        this.cleanListener = listener;
    }

    /**
     * 设置处理跳转链接所在Fragment
     */
    public void setPossessFragment(MessageFragment fragment) {
        this.fragment = fragment;
    }

    /**
     * 清理消息监听
     */
    public interface OnCleanMessageListener {
        void onCleanClick();
    }

}

/*
 * Title bar for the system notification screen with a back button, a title and a clear-all action.
 * Both clicks pass a CommonUtil.isFastDoubleClick filter and then go to a listener registered
 * later. bind fills both labels from the site text config, and setTitle can override the title
 * afterwards.
 */
package cn.calsaza.uikit.ui.widget.bar;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import cn.calsaza.R;
import cn.calsaza.function.util.CommonUtil;
import cn.calsaza.nativeui.server.resp.TextSiteConfigResp;

public class SystemNotificationTitleBar extends FrameLayout {

    private Context context;

    private TextView clearAllText;
    private TextView titleText;
    private ImageView backIcon;

    private SystemNotificationTitleBarListener listener;

    public SystemNotificationTitleBar(@NonNull Context context) {
        this(context, null);
    }

    public SystemNotificationTitleBar(@NonNull Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public SystemNotificationTitleBar(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        this.context = context;
        initView();
    }

    private void initView() {
        View view = View.inflate(context, R.layout.view_system_notification_title_bar, this);
        backIcon = view.findViewById(R.id.iv_back);
        // Rapid repeat taps are filtered out, so the listener sees at most one back event per
        // burst.
        backIcon.setOnClickListener(v -> {
            if (CommonUtil.isFastDoubleClick(backIcon)) {
                return;
            }

            if (listener != null) {
                listener.onBackClick();
            }
        });

        titleText = view.findViewById(R.id.tv_title);
        clearAllText = view.findViewById(R.id.tv_clear_all_notification);
        // The same filter applies here, so one burst of taps sends at most one clear-all request.
        clearAllText.setOnClickListener(v -> {
            if (CommonUtil.isFastDoubleClick(clearAllText)) {
                return;
            }

            if (listener != null) {
                listener.onClearAllClick();
            }
        });
    }

    public void bind(TextSiteConfigResp config) {
        // A null config leaves both labels as they were.
        if (config == null) {
            return;
        }

        clearAllText.setText(config.getTextClearAll());
        titleText.setText(config.getTextSystemNotification());
    }

    public void setOnClickNoticeTitleBarListener(SystemNotificationTitleBarListener listener) {
        this.listener = listener;
    }

    /**
     * Overwrites the title set by bind; whichever call runs last wins.
     */
    public void setTitle(String title) {
        titleText.setText(title);
    }


    public interface SystemNotificationTitleBarListener {

        void onBackClick();

        void onClearAllClick();
    }
}

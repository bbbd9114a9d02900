/*
 * Offline placeholder that inflates its hint and refresh texts into this RelativeLayout and fills
 * them from the site text configuration. applyTextConfig may be called any time after
 * construction, and a null config leaves the texts from the layout file unchanged.
 */
package cn.calsaza.uikit.ui.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import cn.calsaza.nativeui.server.resp.TextSiteConfigResp;
import cn.calsaza.resource.LayoutRes2;
import cn.calsaza.resource.ViewIds;

public class OfflineView extends RelativeLayout {

    private Context context;
    private TextView offlineHintView;
    private TextView refreshHintView;
    private TextView refreshView;

    public OfflineView(Context context) {
        this(context, null);
    }

    public OfflineView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public OfflineView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        this.context = context;

        initView();
    }

    private void initView() {
        // View.inflate with this view as the root attaches the layout directly to it, so the
        // lookups below search this view's tree.
        View view = View.inflate(context, LayoutRes2.view_webview_offline, this);
        offlineHintView = view.findViewById(ViewIds.tv_offline_hint);
        refreshHintView = view.findViewById(ViewIds.tv_refresh_hint);
        refreshView = view.findViewById(ViewIds.tv_refresh);
    }

    public void applyTextConfig(TextSiteConfigResp config) {
        if (config == null) {
            return;
        }
        offlineHintView.setText(config.getTextNetworkOffline());
        refreshHintView.setText(config.getTextNetworkRefreshHint());
        refreshView.setText(config.getTextRefresh());
    }
}

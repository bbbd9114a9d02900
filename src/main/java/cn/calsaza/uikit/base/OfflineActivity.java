/*
 * Full-screen offline notice that stays until the network comes back. Back presses are ignored.
 * When EventOnConnectNetWork arrives while BaseActivity.disconnected is set, the activity clears
 * the flag and posts EventOnRefreshAfterConnectNetwork, which makes resumed BaseFragments reload.
 * It then closes itself.
 */
package cn.calsaza.uikit.base;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

import cn.calsaza.resource.LayoutRes2;
import cn.calsaza.resource.ViewIds;
import cn.calsaza.function.util.LanguageStore;
import cn.calsaza.nativeui.server.resp.TextSiteConfigResp;
import cn.calsaza.uikit.common.event.EventOnConnectNetWork;
import cn.calsaza.uikit.common.event.EventOnRefreshAfterConnectNetwork;
import cn.calsaza.uikit.ui.widget.OfflineView;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class OfflineActivity extends BaseActivity {

    private OfflineView offlineView;

    public static void start(Activity activity) {
        if (activity == null) return;
        Intent intent = new Intent(activity, OfflineActivity.class);
        activity.startActivity(intent);
    }

    private void applySiteConfig() {
        TextSiteConfigResp siteConfig = LanguageStore.getSiteConfig(this);
        if (siteConfig == null) {
            return;
        }
        offlineView.applyTextConfig(siteConfig);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        EventBus.getDefault().register(this);
        setContentView(LayoutRes2.dialog_fragment_offline);
        offlineView = (OfflineView) findTypedView(ViewIds.view_offline);
        applySiteConfig();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }

    /**
     * Empty override, so the back key cannot leave the offline screen.
     */
    @Override
    public void onBackPressed() {
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onConnectNetwork(EventOnConnectNetWork event) {
        // Clearing the shared flag first means repeated connect events act only once.
        if (BaseActivity.disconnected) {
            BaseActivity.disconnected = false;
            EventBus.getDefault().post(new EventOnRefreshAfterConnectNetwork());
            // Calls the inherited back handling directly, bypassing the empty override above, to
            // close this screen.
            super.onBackPressed();
        }
    }
}

/*
 * The home screen when the app's home skin is a module code (house, job, shop ...) rather than
 * skin1..skin6: HomeActivity.start hands such skins here. It is the module shell (ModuleActivity)
 * started as home, with the skin as its module code; the same extras are read back by
 * ModuleActivity.onCreate.
 */
package cn.calsaza.uikit.ui.home;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;

import cn.calsaza.function.util.AppInfoUtils;
import cn.calsaza.uikit.ui.ModuleActivity;

import java.util.Set;

public class HomeModuleActivity extends ModuleActivity {

    /**
     * 启动模块首页
     *
     * @param activity   上下文
     * @param isHome     是否首页
     * @param moduleCode 模块（首页皮肤）
     * @param moduleUrl  指定页面
     */
    public static void start(Activity activity, boolean isHome, String moduleCode, String moduleUrl) {
        if (activity == null || activity.isDestroyed()) {
            return;
        }
        // A shop skin takes its page type as ModuleActivity.start sets it for the shop module.
        if ("shop".equals(moduleCode)) {
            Uri uri = Uri.parse(moduleUrl);
            Set<String> paramNames = uri.getQueryParameterNames();
            if (paramNames != null && paramNames.contains("pagetype")) {
                String pageType = uri.getQueryParameter("pagetype");
                AppInfoUtils.setMallRedirectPageType(activity,
                        TextUtils.isEmpty(pageType) ? 0 : Integer.parseInt(pageType));
            } else {
                AppInfoUtils.setMallRedirectPageType(activity,
                        AppInfoUtils.getShopPageType(activity));
            }
        }
        Intent intent = new Intent(activity, HomeModuleActivity.class);
        if (isHome) {
            intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP |
                    Intent.FLAG_ACTIVITY_SINGLE_TOP);
        }
        Bundle bundle = new Bundle();
        bundle.putBoolean("ModuleHomeActivity.isHome", isHome);
        bundle.putString("moduleCode", moduleCode);
        bundle.putString("moduleUrl", moduleUrl);
        intent.putExtras(bundle);
        activity.startActivity(intent);
    }

    /**
     * 返回首页页签
     */
    public void returnToHomeTab() {
        backToFirstTab();
    }
}

/*
 * The home screen when the app's home skin is a module code (house, job, shop ...) rather than
 * skin1..skin6: HomeActivity.start hands such skins here. It is the module shell (ModuleActivity)
 * started as home, with the skin as its module code; the same extras are read back by
 * ModuleActivity.onCreate.
 */
package cn.calsaza.uikit.ui.home;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

import cn.calsaza.uikit.ui.ModuleActivity;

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

/*
 * Registers WeChat, QQ and Sina Weibo credentials with UMeng's PlatformConfig from a string map,
 * then gets UMShareAPI for the application context. A platform is registered only when both its id
 * and secret are non-empty. WeChat and QQ also get a file provider authority made from the package
 * name plus ".fileprovider".
 */
package cn.calsaza.thirdparty;

import android.app.Activity;
import android.text.TextUtils;

import cn.calsaza.AppConfig;
import cn.calsaza.function.command.base.CommandArgs;
import cn.calsaza.function.util.CommonUtil;

import com.umeng.socialize.PlatformConfig;
import com.umeng.socialize.UMShareAPI;

import java.util.Map;

public class SocialSdkConfigurer extends CommandArgs {

    public void configure(Activity activity, Map<String, String> appConfig) {
        if (activity == null) return;

        // A null map makes every credential empty, so no platform is registered; a missing key
        // gives null, which TextUtils.isEmpty also treats as empty.
        String wxAppID = appConfig == null ? "" : appConfig.get("wxAppID");
        String wxAppSecret = appConfig == null ? "" : appConfig.get("wxAppSecret");
        String qqAppID = appConfig == null ? "" : appConfig.get("qqAppID");
        String qqAppKey = appConfig == null ? "" : appConfig.get("qqAppKey");
        String wbAppID = appConfig == null ? "" : appConfig.get("weiboAppId");
        String wbAppSecret = appConfig == null ? "" : appConfig.get("weiboAppSecret");
        String wbCallbackURL = TextUtils.isEmpty(AppConfig.getInstance().getSinaRedirectUrl()) ? "http://" : AppConfig.getInstance().getSinaRedirectUrl();

        if (!TextUtils.isEmpty(wxAppID) && !TextUtils.isEmpty(wxAppSecret)) {
            PlatformConfig.setWeixin(wxAppID == null ? "" : wxAppID, wxAppSecret == null ? "" : wxAppSecret);
            String packageName = CommonUtil.getPackageName(activity);
            // Example: a package name p gives the authority p.fileprovider; QQ below builds the
            // same string.
            PlatformConfig.setWXFileProvider(packageName + ".fileprovider");
        }

        if (!TextUtils.isEmpty(qqAppID) && !TextUtils.isEmpty(qqAppKey)) {
            PlatformConfig.setQQZone(qqAppID == null ? "" : qqAppID, qqAppKey == null ? "" : qqAppKey);
            String packageName = CommonUtil.getPackageName(activity);
            PlatformConfig.setQQFileProvider(packageName + ".fileprovider");
        }

        if (!TextUtils.isEmpty(wbAppID) && !TextUtils.isEmpty(wbAppSecret)) {
            PlatformConfig.setSinaWeibo(wbAppID, wbAppSecret, wbCallbackURL);
        }

        // This comes last, after every PlatformConfig call above, and runs even when no platform
        // was registered.
        UMShareAPI.get(activity.getApplicationContext());
    }
}

/*
 * Removes stored UMeng OAuth authorization for QQ, WeChat and Sina Weibo, but only for platforms
 * whose app id and secret are both set in PlatformConfig.configs. The same listener is passed to
 * every deleteOauth call, so it can hear from each configured platform in turn.
 */
package cn.calsaza.thirdparty;

import android.app.Activity;
import android.text.TextUtils;

import cn.calsaza.function.command.base.CommandArgs;

import com.umeng.socialize.PlatformConfig;
import com.umeng.socialize.UMAuthListener;
import com.umeng.socialize.UMShareAPI;
import com.umeng.socialize.bean.SHARE_MEDIA;

public class OauthLogout extends CommandArgs {

    public void deleteAllOauth(Activity activity, UMAuthListener authListener) {
        if (activity == null) return;

        // Each of the three platforms needs an entry in PlatformConfig.configs before this runs,
        // since getAppid is called directly on the lookup result.
        String qqAppID = PlatformConfig.configs.get(SHARE_MEDIA.QQ).getAppid();
        String qqAppKey = PlatformConfig.configs.get(SHARE_MEDIA.QQ).getAppSecret();

        // Example: a QQ entry with an empty app id is skipped, while WeChat and Weibo are still
        // checked on their own.
        if (!TextUtils.isEmpty(qqAppID) && !TextUtils.isEmpty(qqAppKey)) {
            UMShareAPI.get(activity).deleteOauth(activity, SHARE_MEDIA.QQ, authListener);
        }

        String wxAppID = PlatformConfig.configs.get(SHARE_MEDIA.WEIXIN).getAppid();
        String wxAppSecret = PlatformConfig.configs.get(SHARE_MEDIA.WEIXIN).getAppSecret();

        if (!TextUtils.isEmpty(wxAppID) && !TextUtils.isEmpty(wxAppSecret)) {
            UMShareAPI.get(activity).deleteOauth(activity, SHARE_MEDIA.WEIXIN, authListener);
        }

        String wbAppID = PlatformConfig.configs.get(SHARE_MEDIA.SINA).getAppid();
        String wbAppSecret = PlatformConfig.configs.get(SHARE_MEDIA.SINA).getAppSecret();

        if (!TextUtils.isEmpty(wbAppID) && !TextUtils.isEmpty(wbAppSecret)) {
            UMShareAPI.get(activity).deleteOauth(activity, SHARE_MEDIA.SINA, authListener);
        }
    }
}

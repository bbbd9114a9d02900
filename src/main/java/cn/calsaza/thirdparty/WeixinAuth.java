/*
 * Requests WeChat user info through UMShareAPI.getPlatformInfo for the given activity. Every
 * result goes to the listener passed in, and a null activity does nothing.
 */
package cn.calsaza.thirdparty;

import android.app.Activity;

import cn.calsaza.function.command.base.CommandArgs;

import com.umeng.socialize.UMAuthListener;
import com.umeng.socialize.UMShareAPI;
import com.umeng.socialize.bean.SHARE_MEDIA;

public class WeixinAuth extends CommandArgs {

    public void authorize(Activity activity, UMAuthListener dismissListener) {
        if (activity == null) return;

        UMShareAPI.get(activity).getPlatformInfo(activity, SHARE_MEDIA.WEIXIN, dismissListener);
    }
}

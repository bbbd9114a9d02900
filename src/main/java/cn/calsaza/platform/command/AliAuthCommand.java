/*
 * Command that starts Alipay authorization: it takes the activity and the auth string from the
 * info map and hands them, with the callback, to the wrapped AlipayAuth.
 */
package cn.calsaza.platform.command;

import android.app.Activity;

import cn.calsaza.function.command.base.BaseCommand;
import cn.calsaza.callback.ResultCallback;
import cn.calsaza.thirdparty.AlipayAuth;

import java.util.Map;

/**
 * 阿里支付授权命令
 */
public class AliAuthCommand extends BaseCommand<String, AlipayAuth> {



    public AliAuthCommand(AlipayAuth alipayAuth) {
        super(alipayAuth);
    }

    @Override
    public void execute(Map<String, Object> info, ResultCallback<String> callback) {
        Activity activity = (Activity) info.get("activity");
        Object authObj = info.get("aliAuthInfo");
        // A missing aliAuthInfo becomes an empty string rather than null.
        String authInfo = authObj == null ? "" : authObj.toString();
        target.authenticate(activity, authInfo, callback);
    }

}

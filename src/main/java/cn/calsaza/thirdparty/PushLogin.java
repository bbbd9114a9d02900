/*
 * Binds an account to this device's Alibaba Cloud push service so pushes can target that account.
 * login only forwards to bindAccount.
 */
package cn.calsaza.thirdparty;

import android.text.TextUtils;
import android.util.Log;

import cn.calsaza.function.command.base.CommandArgs;
import cn.calsaza.function.util.Logger;

import com.alibaba.sdk.android.push.CloudPushService;
import com.alibaba.sdk.android.push.CommonCallback;
import com.alibaba.sdk.android.push.noonesdk.PushServiceFactory;

public class PushLogin extends CommandArgs {

    private void bindAccount(String account) {
        // Logged under the "passport" tag before the empty check runs, so an empty account still
        // shows up in the log.
        Log.e("passport", String.valueOf(account));
        CloudPushService pushService = PushServiceFactory.getCloudPushService();
        // An empty or null account skips binding entirely; the SDK outcome is only logged and
        // never returned to the caller.
        if (!TextUtils.isEmpty(account)) {
            pushService.bindAccount(account, new CommonCallback() {
                @Override
                public void onSuccess(String response) {
                    Logger.i("aliyun push bindAccount " + account + " success");
                }

                @Override
                public void onFailed(String errorCode, String errorMsg) {
                    Logger.i("aliyun push bindAccount error: " + errorCode);
                }
            });
        }
    }

    public void login(String account) {
        bindAccount(account);
    }
}

/*
 * Unbinds the current account from the Alibaba Cloud push service; logout forwards to
 * unbindAccount. The SDK's unbindAccount takes no account argument, so the account string here
 * appears only in the log messages.
 */
package cn.calsaza.thirdparty;

import android.text.TextUtils;

import cn.calsaza.function.command.base.CommandArgs;
import cn.calsaza.function.util.Logger;

import com.alibaba.sdk.android.push.CloudPushService;
import com.alibaba.sdk.android.push.CommonCallback;
import com.alibaba.sdk.android.push.noonesdk.PushServiceFactory;

public class PushLogout extends CommandArgs {

    private void unbindAccount(String account) {
        CloudPushService pushService = PushServiceFactory.getCloudPushService();
        // With no device id from the push service, nothing is unbound and nothing is logged.
        if (TextUtils.isEmpty(pushService.getDeviceId())) {
            return;
        }
        pushService.unbindAccount(new CommonCallback() {
            @Override
            public void onSuccess(String response) {
                Logger.i("aliyun push unbindAccount " + account + "success");
            }

            @Override
            public void onFailed(String errorCode, String errorMsg) {
                Logger.i("aliyun push unbindAccount error: " + errorCode);
            }
        });
    }

    public void logout(String account) {
        unbindAccount(account);
    }
}

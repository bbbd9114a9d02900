/*
 * Turns off the Alibaba Cloud push channel and records push as disabled through RealmHelper.
 * disablePush forwards to turnOffChannel. That method starts the SDK call and then calls the
 * caller's callback with null at once, without waiting for the SDK's answer. Both SDK outcomes
 * store the same disabled flag and differ only in the log line.
 */
package cn.calsaza.thirdparty;

import android.app.Activity;

import cn.calsaza.callback.ResultCallback;
import cn.calsaza.function.command.base.CommandArgs;
import cn.calsaza.function.util.Logger;
import cn.calsaza.function.util.RealmHelper;

import com.alibaba.sdk.android.push.CommonCallback;
import com.alibaba.sdk.android.push.noonesdk.PushServiceFactory;

public class PushChannelOff extends CommandArgs {

    private void turnOffChannel(Activity currentActivity, String deviceToken, ResultCallback callback) {
        PushServiceFactory.getCloudPushService().turnOffPushChannel(new CommonCallback() {
            @Override
            public void onSuccess(String response) {
                // The flag is stored against the application context; a null activity skips
                // storing but still logs.
                if (currentActivity != null) {
                    RealmHelper.setPushEnabled(currentActivity.getApplicationContext(), false);
                }

                Logger.i("aliyun push turnOffPushChannel success");
            }

            @Override
            public void onFailed(String errorCode, String errorMessage) {
                if (currentActivity != null) {
                    RealmHelper.setPushEnabled(currentActivity.getApplicationContext(), false);
                }

                Logger.i("aliyun push turnOffPushChannel error: " + errorCode);
            }
        });

        if (callback != null) {
            callback.onResult(null);
        }
    }

    public void disablePush(Activity currentActivity, String deviceToken, ResultCallback callback) {
        turnOffChannel(currentActivity, deviceToken, callback);
    }
}

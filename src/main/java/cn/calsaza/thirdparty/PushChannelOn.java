/*
 * Turns on the Alibaba Cloud push channel and records push as enabled through RealmHelper.
 * enablePush forwards to turnOnChannel. That method starts the SDK call and then calls the
 * caller's callback with Boolean.TRUE at once, without waiting for the SDK's answer. Both SDK
 * outcomes store the same enabled flag and differ only in the log line.
 */
package cn.calsaza.thirdparty;

import android.app.Activity;

import cn.calsaza.callback.ResultCallback;
import cn.calsaza.function.command.base.CommandArgs;
import cn.calsaza.function.util.Logger;
import cn.calsaza.function.util.RealmHelper;

import com.alibaba.sdk.android.push.CommonCallback;
import com.alibaba.sdk.android.push.noonesdk.PushServiceFactory;

public class PushChannelOn extends CommandArgs {

    private void turnOnChannel(Activity currentActivity, ResultCallback callback) {
        PushServiceFactory.getCloudPushService().turnOnPushChannel(new CommonCallback() {

            @Override
            public void onSuccess(String response) {
                // The flag is stored against the application context; a null activity skips
                // storing but still logs.
                if (currentActivity != null) {
                    RealmHelper.setPushEnabled(currentActivity.getApplicationContext(), true);
                }

                Logger.i("aliyun turnOnPushChannel success");
            }

            @Override
            public void onFailed(String errorCode, String errorMsg) {
                if (currentActivity != null) {
                    RealmHelper.setPushEnabled(currentActivity.getApplicationContext(), true);
                }

                Logger.i("aliyun turnOnPushChannel failed");
            }
        });

        if (callback != null) {
            callback.onResult(Boolean.TRUE);
        }
    }

    public void enablePush(Activity currentActivity, ResultCallback callback) {
        turnOnChannel(currentActivity, callback);
    }
}

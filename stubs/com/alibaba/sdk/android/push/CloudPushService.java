// Stand-in for the Alibaba Cloud push SDK: no push server here, so registration and every channel or
// account call report failure to the given callback, and there is no device id.
package com.alibaba.sdk.android.push;

import android.content.Context;

public class CloudPushService {
    static final String NOT_AVAILABLE = "push service not available";

    private Class<?> pushIntentService;

    public void setPushIntentService(Class<?> service) {
        pushIntentService = service;
    }

    public void register(Context context, CommonCallback callback) {
        fail(callback);
    }

    /** null: the device never registered. */
    public String getDeviceId() {
        return null;
    }

    public void turnOnPushChannel(CommonCallback callback) {
        fail(callback);
    }

    public void turnOffPushChannel(CommonCallback callback) {
        fail(callback);
    }

    public void bindAccount(String account, CommonCallback callback) {
        fail(callback);
    }

    public void unbindAccount(CommonCallback callback) {
        fail(callback);
    }

    private static void fail(CommonCallback callback) {
        if (callback != null) {
            callback.onFailed("-1", NOT_AVAILABLE);
        }
    }
}

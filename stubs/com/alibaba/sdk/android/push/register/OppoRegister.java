// Stand-in for the Alibaba Cloud push SDK's OPPO channel: no vendor push service here; does nothing.
package com.alibaba.sdk.android.push.register;

import android.content.Context;

public class OppoRegister {
    public static void register(Context context, String appKey, String appSecret) {
    }
}

// Stand-in for the Aliyun short-video SDK: the SDK registration; there is no native core to load.
package com.aliyun.svideosdk;

import android.content.Context;

public class AlivcSdkCore {
    private static boolean registered;

    public static void register(Context context) {
        registered = true;
    }
}

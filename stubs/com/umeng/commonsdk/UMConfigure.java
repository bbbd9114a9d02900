// Stand-in for Umeng common (com.umeng.umsdk:common 9.8.9 is served, but its bytecode has no stack map
// frames and fails JVM verification under Robolectric): keeps the settings it is given; there is no
// analytics server to report to.
package com.umeng.commonsdk;

import android.content.Context;

public class UMConfigure {
    public static final int DEVICE_TYPE_PHONE = 1;

    private static String appKey;
    private static String channel;
    private static boolean initialized;

    public static void preInit(Context context, String key, String channelName) {
        appKey = key;
        channel = channelName;
    }

    public static void init(Context context, String key, String channelName, int deviceType, String pushSecret) {
        appKey = key;
        channel = channelName;
        initialized = true;
    }
}

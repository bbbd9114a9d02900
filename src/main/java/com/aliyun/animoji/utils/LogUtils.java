/*
 * Log wrapper of the animoji module: debug, info, warning and error lines under the caller's tag.
 */
package com.aliyun.animoji.utils;

import android.util.Log;

public class LogUtils {

    public static void d(String tag, String msg) {
        Log.d(tag, msg);
    }

    public static void w(String tag, String msg) {
        Log.w(tag, msg);
    }

    public static void e(String tag, String msg) {
        Log.e(tag, msg);
    }
}

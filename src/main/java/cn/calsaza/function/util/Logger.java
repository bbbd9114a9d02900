/*
 * 应用日志，经 android.util.Log 输出，统一使用同一个 tag。
 */
package cn.calsaza.function.util;

import android.util.Log;

public final class Logger {

    /**
     * One tag for every line, so the app's logs can be filtered by it.
     */
    private static final String TAG = "calsaza";

    private Logger() {
    }

    public static void v(String msg) {
        // String.valueOf turns a null message into the text "null", so a null is still logged.
        Log.v(TAG, String.valueOf(msg));
    }

    public static void i(String msg) {
        Log.i(TAG, String.valueOf(msg));
    }

    public static void e(String msg) {
        Log.e(TAG, String.valueOf(msg));
    }
}

/*
 * 简单的键值偏好存储（应用私有的 SharedPreferences）。
 */
package cn.calsaza.nativeui.prefs;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * Every method opens the same private preferences file through the application context, so a value
 * written from any screen is read back by any other under the same key.
 */
public final class PreferenceUtil {

    private static final String NAME = "cn.calsaza.nativeui.prefs.PreferenceUtil";

    private PreferenceUtil() {
    }

    private static SharedPreferences prefs(Context context) {
        return context.getApplicationContext().getSharedPreferences(NAME, Context.MODE_PRIVATE);
    }

    public static void putString(Context context, String key, String value) {
        // apply() queues the disk write and returns at once; a get right after it still sees the
        // new value in memory.
        prefs(context).edit().putString(key, value).apply();
    }

    public static String getString(Context context, String key, String defValue) {
        return prefs(context).getString(key, defValue);
    }

    public static void putBoolean(Context context, String key, boolean value) {
        prefs(context).edit().putBoolean(key, value).apply();
    }

    public static boolean getBoolean(Context context, String key, boolean defValue) {
        return prefs(context).getBoolean(key, defValue);
    }
}

/*
 * Stores whether the app is in the foreground as a single boolean in the default
 * SharedPreferences. setAppForeground looks the preferences up through getPrefs, and a null
 * context makes both methods do nothing.
 */
package cn.calsaza.app.prefs;

import android.content.Context;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;

/**
 * App 前后台状态持久化工具类。
 * <p>
 * 将 App 前后台状态保存到 SharedPreferences。
 * </p>
 */
public class AppForegroundStore {

    /**
     * Returns null for a null context, so callers must check the result.
     */
    private static SharedPreferences getPrefs(Context context) {
        if (context == null) {
            return null;
        }
        return PreferenceManager.getDefaultSharedPreferences(context.getApplicationContext());
    }

    /**
     * 设置 App 是否处于前台
     */
    public static void setAppForeground(Context context, boolean isAppForeground) {
        if (context == null) {
            return;
        }
        SharedPreferences prefs = getPrefs(context);
        if (prefs != null) {
            // apply() updates the in-memory value at once and writes to disk in the background.
            prefs.edit().putBoolean("AppInfoUtils.isAppForeground", isAppForeground).apply();
        }
    }
}

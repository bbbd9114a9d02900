/*
 * Stores the app skin name in the default SharedPreferences under one fixed key, treating a null
 * context or a null or empty skin as an empty string.
 */
package cn.calsaza.q.o.locate;

import android.content.Context;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;
import android.text.TextUtils;

import androidx.annotation.NonNull;

public class SkinPreferences {

  /**
   * 获取 SP，context 为 null 时返回 null
   */
  private static SharedPreferences getPrefs(Context context) {
    // Lets getSkin and setSkin fall back to "" or a no-op instead of throwing on a null context.
    if (context == null) {
      return null;
    }
    return PreferenceManager.getDefaultSharedPreferences(context);
  }

  /**
   * 获取当前应用皮肤
   *
   * @return 样式
   */
  public static String getSkin(@NonNull Context context) {
    SharedPreferences prefs = getPrefs(context);
    return prefs != null ?
        prefs.getString("cn.calsaza.uikit.common.helper.SkinHelper.sp_skin",
            "") : "";
  }

  /**
   * 设置皮肤（保存在 SharedPreference 中）
   *
   * @param context 上下文
   */
  public static void setSkin(@NonNull Context context, String skin) {
    SharedPreferences prefs = getPrefs(context);
    if (prefs != null) {
      // apply writes in the background. A null or empty skin is saved as "", which getSkin cannot
      // tell apart from no skin ever being saved.
      prefs.edit()
          .putString("cn.calsaza.uikit.common.helper.SkinHelper.sp_skin", TextUtils.isEmpty(skin) ? "" : skin)
          .apply();
    }
  }
}

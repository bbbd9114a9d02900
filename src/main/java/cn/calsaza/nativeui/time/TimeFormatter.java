/*
 * 发布时间显示：Unix 时间戳（秒，13 位时按毫秒）格式化为 "yyyy-MM-dd HH:mm"，其他文字原样返回。
 */
package cn.calsaza.nativeui.time;

import android.text.TextUtils;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

/**
 * Turns a digits-only timestamp string into local "yyyy-MM-dd HH:mm" text, and returns any other
 * input unchanged.
 */
public final class TimeFormatter {

    private TimeFormatter() {
    }

    public static String format(String time) {
        // Null, blank or non-digit input such as "3 days ago" is returned as is, so callers can
        // pass already formatted text through.
        if (TextUtils.isEmpty(time) || TextUtils.isEmpty(time.trim()) || !TextUtils.isDigitsOnly(time.trim())) {
            return time;
        }
        long value = Long.parseLong(time.trim());
        // Fewer than 13 digits is read as seconds: "60" becomes 60000 ms, while a 13-digit value
        // is used directly as milliseconds.
        long millis = time.trim().length() >= 13 ? value : value * 1000L;
        return new SimpleDateFormat("yyyy-MM-dd HH:mm", Locale.getDefault()).format(new Date(millis));
    }
}

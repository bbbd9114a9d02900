/*
 * Turns the digits 1 to 4 in a string into positional format placeholders.
 */
package cn.calsaza.nativeui.helper;

import android.text.TextUtils;

public class StringUtil {

    /**
     * 将字符串中的数字1-4替换为对应的格式化占位符 %n$s
     */
    public static String formatPlaceholders (String str) {
        if (TextUtils.isEmpty(str)) {
            return "";
        }
        String pattern = "%";
        for (int i = 1; i < 5; i++) {
            String placeholder = pattern + i + "$s";
            // Every occurrence is replaced: "1 of 2" becomes "%1$s of %2$s", and "10" becomes
            // "%1$s0". Null or empty input returns an empty string.
            str = str.replace(i + "", placeholder);
        }
        return str;
    }
}

/*
 * Treats null, empty and whitespace-only strings as blank; trim strips leading and trailing spaces
 * and control characters.
 */
package cn.calsaza.function.util;

public class StringUtils {

    /**
     * 字符串是否为空
     */
    public static boolean isBlank(String str) {
        return (str == null || str.trim().length() == 0);
    }

}

/*
 * Treats null, empty and whitespace-only strings as blank; trim strips leading and trailing spaces
 * and control characters. escapeQueryValue readies a typed search keyword for a URL's query.
 */
package cn.calsaza.function.util;

public class StringUtils {

    /**
     * 字符串是否为空
     */
    public static boolean isBlank(String str) {
        return (str == null || str.trim().length() == 0);
    }

    /**
     * Escapes %, space, &, # and + for a URL's query value and leaves other text, Chinese
     * included, as typed (the web view encodes it); "a&b c" gives "a%26b%20c".
     */
    public static String escapeQueryValue(String value) {
        return value.replace("%", "%25").replace(" ", "%20").replace("&", "%26")
                .replace("#", "%23").replace("+", "%2B");
    }

}

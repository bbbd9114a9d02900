/*
 * Moves cookies between the app's saved CookieRealm string and the WebView CookieManager. Reads
 * prefer the saved string and fall back to the WebView's own cookies for the base URL from
 * UrlConfig. Writes split a "name=value; ..." string with parseCookies, set each pair one at a
 * time, and finish with flush so the WebView store is persisted. The update methods clear the
 * whole WebView store and rebuild it from the saved string with one cookie replaced.
 */
package cn.calsaza.function.util;

import android.content.Context;
import android.text.TextUtils;
import android.webkit.CookieManager;

import androidx.annotation.NonNull;

import cn.calsaza.nativeui.realm.CookieRealm;
import cn.calsaza.config.UrlConfig;

import java.io.UnsupportedEncodingException;
import java.net.URLDecoder;
import java.util.HashMap;
import java.util.Map;

public class CookieUtils {

    /**
     * The cookie is URL-decoded as UTF-8. The result is "" when the WebView has no cookie for the
     * base URL or decoding throws.
     */
    public static String getWebViewCookie() {
        String cookie = CookieManager.getInstance().getCookie(UrlConfig.getInstance().getBaseUrl());
        if (TextUtils.isEmpty(cookie)) {
            return "";
        }

        try {
            return URLDecoder.decode(cookie, "utf-8");
        } catch (UnsupportedEncodingException | IllegalArgumentException e) {
            e.printStackTrace();
        }
        return "";
    }

    /* *
     * 获取要 传递给 webView 的 Cookie
     * @return 返回 webView 里的cookie
     */
    @NonNull
    public static String getCookie(Context context) {
        // Any saved CookieRealm wins, even one whose cookie is empty. The WebView cookie is used
        // only when nothing is saved.
        CookieRealm cookieRealm = CookieRealmHelper.getCookieRealm(context);
        return cookieRealm != null ? cookieRealm.getCookie() : getWebViewCookie();
    }

    /* *
     * 清除 Cookies
     */
    public static void clearCookies(Context context) {
        if (context == null) {
            return;
        }

        // Removes session cookies and then all cookies. flush writes the cleared state to storage.
        CookieManager.getInstance().removeSessionCookies(null);
        CookieManager.getInstance().removeAllCookie();
        CookieManager.getInstance().flush();
    }

    /**
     * Each element is split at its first "=". The name is trimmed, and an element without "=" maps to "".
     * With duplicate names the last one wins, and the HashMap keeps no order. Example: {"a=1", "
     * b", "a=2"} gives {a=2, b=""}.
     */
    public static Map<String, String> parseCookies(String[] cookies) {
        Map<String, String> cookiesMap = new HashMap<>();
        if (cookies == null || cookies.length == 0) {
            return cookiesMap;
        } else {
            for (String cookie : cookies) {
                String[] split = cookie.split("=", 2);
                if (split.length == 1) {
                    cookiesMap.put(split[0].trim(), "");
                } else {
                    cookiesMap.put(split[0].trim(), split[1]);
                }
            }
            return cookiesMap;
        }
    }

    /* *
     * 将存储的/服务器传回的 Cookie 同步到 webView
     */
    public static void syncCookiesToWebView(Context context, String baseUrl) {
        // A non-empty baseUrl argument takes precedence over the UrlConfig base URL when cookies
        // are set.
        String base_url = UrlConfig.getInstance().getBaseUrl();
        CookieRealm cookieRealm = CookieRealmHelper.getCookieRealm(context);
        String cookieStr = cookieRealm != null ? cookieRealm.getCookie() : getWebViewCookie();

        if (TextUtils.isEmpty(cookieStr)) {
            return;
        }

        CookieManager cookieManager = CookieManager.getInstance();

        Map<String, String> cookiesMap = parseCookies(cookieStr.trim().split(";"));

        cookieManager.setAcceptCookie(true);
        // Only session cookies are removed first, so persistent cookies with names not in the map
        // stay in the WebView.
        cookieManager.removeSessionCookies(null);
        for (Map.Entry<String, String> entry : cookiesMap.entrySet()) {
            String name = entry.getKey().trim();
            String value = entry.getValue();
            cookieManager.setCookie(TextUtils.isEmpty(baseUrl) ? base_url : baseUrl, name + "=" + value);
        }
        CookieManager.getInstance().flush();
    }

    /**
     * Only the WebView store changes, and the saved CookieRealm keeps its old city. The saved
     * string is split on "; ", the separator CookieRealmHelper writes. If the string has no
     * HN_siteCityInfo, no city cookie is set.
     */
    public static void updateCityCookie(Context context, String cityJson) {
        CookieRealm cookieRealm = CookieRealmHelper.getCookieRealm(context);
        if (cookieRealm == null) {
            return;
        }

        String cookieStr = cookieRealm.getCookie();
        if (TextUtils.isEmpty(cookieStr)) {
            return;
        }

        CookieManager cookieManager = CookieManager.getInstance();

        Map<String, String> cookiesMap = parseCookies(cookieStr.trim().split("; "));

        cookieManager.setAcceptCookie(true);
        cookieManager.removeSessionCookies(null);
        // Every cookie is cleared, and then only the parsed pairs are set again, all for the
        // UrlConfig base URL.
        cookieManager.removeAllCookies(null);
        for (Map.Entry<String, String> entry : cookiesMap.entrySet()) {
            String name = entry.getKey().trim();
            String value = entry.getValue();
            if ("HN_siteCityInfo".equals(name)) {
                cookieManager.setCookie(UrlConfig.getInstance().getBaseUrl(), "HN_siteCityInfo" + "=" + cityJson);
            } else {
                cookieManager.setCookie(UrlConfig.getInstance().getBaseUrl(), name + "=" + value);
            }
        }
        CookieManager.getInstance().flush();
    }

    /**
     * Works like updateCityCookie but replaces HN_lang, again only in the WebView and only when
     * the saved string already contains HN_lang.
     */
    public static void updateLanguageCookie(Context context, String language) {
        CookieRealm cookieRealm = CookieRealmHelper.getCookieRealm(context);
        if (cookieRealm == null) {
            return;
        }

        String cookieStr = cookieRealm.getCookie();
        if (TextUtils.isEmpty(cookieStr)) {
            return;
        }

        CookieManager cookieManager = CookieManager.getInstance();
        Map<String, String> cookiesMap = parseCookies(cookieStr.trim().split("; "));
        cookieManager.setAcceptCookie(true);
        cookieManager.removeSessionCookies(null);
        cookieManager.removeAllCookies(null);
        for (Map.Entry<String, String> entry : cookiesMap.entrySet()) {
            String name = entry.getKey().trim();
            String value = entry.getValue();
            if ("HN_lang".equals(name)) {
                cookieManager.setCookie(UrlConfig.getInstance().getBaseUrl(), "HN_lang" + "=" + language);
            } else {
                cookieManager.setCookie(UrlConfig.getInstance().getBaseUrl(), name + "=" + value);
            }
        }
        CookieManager.getInstance().flush();
    }

    /**
     * Reads the WebView's cookies for the UrlConfig base URL and sets them again under baseUrl
     * when it is given. The saved CookieRealm is ignored here.
     */
    public static void syncCookieFromStore(Context context, String baseUrl) {
        String configBaseUrl = UrlConfig.getInstance().getBaseUrl();
        String cookieStr = getWebViewCookie();

        if (TextUtils.isEmpty(cookieStr)) {
            return;
        }

        CookieManager cookieManager = CookieManager.getInstance();

        Map<String, String> cookiesMap = parseCookies(cookieStr.trim().split(";"));

        cookieManager.setAcceptCookie(true);
        cookieManager.removeSessionCookies(null);
        for (Map.Entry<String, String> entry : cookiesMap.entrySet()) {
            String name = entry.getKey().trim();
            String value = entry.getValue();
            cookieManager.setCookie(TextUtils.isEmpty(baseUrl) ? configBaseUrl : baseUrl, name + "=" + value);
        }
        CookieManager.getInstance().flush();
    }
}

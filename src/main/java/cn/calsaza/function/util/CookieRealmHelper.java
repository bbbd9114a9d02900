/*
 * Builds the cookie string the app keeps for its web pages and saves it as the Gson JSON of a
 * CookieRealm under one preferences key, which CookieUtils later reads and pushes into the
 * WebView. Every save writes an expires value one year ahead, the HN_siteCityInfo city JSON and
 * HN_lang. The login and verify variants also add a user cookie taken from the server response.
 * When a WebView cookie string is supplied, its pairs are merged in, with expires and the city
 * overwritten. The city and language come from their own keys, so setCityJson and setLanguage must
 * run before a save for it to pick them up.
 */
package cn.calsaza.function.util;

import android.content.Context;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;
import android.text.TextUtils;

import cn.calsaza.nativeui.realm.CookieRealm;
import cn.calsaza.nativeui.server.resp.LoginUserInfoResp;
import cn.calsaza.nativeui.server.resp.VerifyResultResp;

import com.google.gson.Gson;

import java.util.Date;
import java.util.Map;

public class CookieRealmHelper {

    /**
     * Unlike the other save methods, this takes the language from AppInfoUtils.getLanguage rather
     * than this class's language key, and it uses no WebView cookies. The offset is
     * 1000L*60*60*24*365 = 31,536,000,000 ms, one 365-day year. The context must be non-null,
     * because getCityJson uses the preferences directly.
     */
    public static void saveCookie(Context context) {
        Date date = new Date();
        date.setTime(System.currentTimeMillis() + (1000L * 60 * 60 * 24 * 365));

        CookieRealm cookieRealm = new CookieRealm();
        // The Date is concatenated through its toString form, so expires holds that text rather
        // than an HTTP date format. The pairs are joined with "; ", which the CookieUtils update
        // methods split on.
        cookieRealm.setCookie("expires=" + date + "; " +
                "HN_siteCityInfo=" + getCityJson(context) + "; " +
                "HN_lang=" + AppInfoUtils.getLanguage(context));
        String json = new Gson().toJson(cookieRealm);
        final SharedPreferences prefs = getPreferences(context);
        if (prefs == null) {
            return;
        }

        prefs.edit().putString("CookieRealmHelper_cookie", json).apply();
    }

    /**
     * Returns "" until setCityJson has stored a value. The context must be non-null.
     */
    public static String getCityJson(Context context) {
        final SharedPreferences prefs = getPreferences(context);
        return prefs.getString("CookieRealmHelper_cityJson", "");
    }

    /**
     * Defaults to "zh-CN". This key is separate from the "language" key that AppInfoUtils uses.
     */
    public static String getLanguage(Context context) {
        final SharedPreferences prefs = getPreferences(context);
        return prefs.getString("CookieRealmHelper_language", "zh-CN");
    }

    /**
     * Returns null when the context is null or no cookie has been saved. The result is what
     * CookieUtils reads before falling back to the WebView.
     */
    public static CookieRealm getCookieRealm(Context context) {
        final SharedPreferences prefs = getPreferences(context);
        if (prefs == null) {
            return null;
        }

        String result = prefs.getString("CookieRealmHelper_cookie", null);
        if (!TextUtils.isEmpty(result)) {
            return new Gson().fromJson(result, CookieRealm.class);
        }

        return null;
    }

    private static SharedPreferences getPreferences(Context context) {
        return context == null ? null : PreferenceManager.getDefaultSharedPreferences(context.getApplicationContext());
    }

    public static void setCityJson(Context context, String cityJson) {
        final SharedPreferences prefs = getPreferences(context);
        prefs.edit().putString("CookieRealmHelper_cityJson", cityJson).apply();
    }

    public static void setLanguage(Context context, String language) {
        final SharedPreferences prefs = getPreferences(context);
        prefs.edit().putString("CookieRealmHelper_language", language).apply();
    }

    /**
     * There are three cases. An empty webCookie gives only expires and the city. A webCookie that
     * parses to an empty map gives the same. Otherwise all parsed pairs are written, with expires
     * and the city replaced. Example: "a=1; b=2" yields a, b, expires and HN_siteCityInfo in
     * HashMap order, then the user cookie, then HN_lang.
     */
    public static void saveCookieWithLogin(Context context, String webCookie, LoginUserInfoResp response) {
        Date date = new Date();
        date.setTime(System.currentTimeMillis() + (1000L * 60 * 60 * 24 * 365));

        String city = getCityJson(context);
        StringBuilder cookieSB = new StringBuilder();
        if (TextUtils.isEmpty(webCookie)) {
            cookieSB.append("expires").append("=").append(date).append("; ")
                    .append("HN_siteCityInfo").append("=").append(city).append("; ");
        } else {
            // The string is split on ";", and parseCookies trims each name, so "a=1; b=2" produces
            // the names a and b.
            Map<String, String> cookiesMap = CookieUtils.parseCookies(webCookie.trim().split(";"));
            if (cookiesMap.isEmpty()) {
                cookieSB.append("expires").append("=").append(date).append("; ")
                        .append("HN_siteCityInfo").append("=").append(city).append("; ");
            } else {
                cookiesMap.put("expires", String.valueOf(date));
                cookiesMap.put("HN_siteCityInfo", String.valueOf(city));
                for (Map.Entry<String, String> entry : cookiesMap.entrySet()) {
                    cookieSB.append(entry.getKey()).append("=").append(entry.getValue()).append("; ");
                }
            }
        }
        // Adds a cookie whose name is the response's cookie prefix and whose value is the encoded
        // user id. Without a response, no user cookie is written.
        if (response != null) {
            cookieSB.append(response.getCookiePre()).append("=").append(response.getUseridEncode()).append("; ");
        }
        // HN_lang is always appended last, from this class's language key.
        cookieSB.append("HN_lang").append("=").append(getLanguage(context)).append("; ");

        CookieRealm cookieRealm = new CookieRealm();
        cookieRealm.setCookie(cookieSB.toString());
        String json = new Gson().toJson(cookieRealm);
        final SharedPreferences prefs = getPreferences(context);
        if (prefs == null) {
            return;
        }

        prefs.edit().putString("CookieRealmHelper_cookie", json).apply();
    }

    /**
     * Builds the string in the same way as saveCookieWithLogin, but the user cookie comes from the
     * verification response.
     */
    public static void saveCookieWithVerify(Context context, String webCookie, VerifyResultResp response) {
        Date date = new Date();
        date.setTime(System.currentTimeMillis() + (1000L * 60 * 60 * 24 * 365));

        String city = getCityJson(context);

        StringBuilder cookieSB = new StringBuilder();
        if (TextUtils.isEmpty(webCookie)) {
            cookieSB.append("expires").append("=").append(date).append("; ")
                    .append("HN_siteCityInfo").append("=").append(city).append("; ");
        } else {
            Map<String, String> cookiesMap = CookieUtils.parseCookies(webCookie.trim().split(";"));

            if (cookiesMap.isEmpty()) {
                cookieSB.append("expires").append("=").append(date).append("; ")
                        .append("HN_siteCityInfo").append("=").append(city).append("; ");
            } else {
                cookiesMap.put("expires", String.valueOf(date));
                cookiesMap.put("HN_siteCityInfo", String.valueOf(city));
                for (Map.Entry<String, String> entry : cookiesMap.entrySet()) {
                    cookieSB.append(entry.getKey()).append("=").append(entry.getValue()).append("; ");
                }
            }
        }

        if (response != null) {
            cookieSB.append(response.getCookiePre()).append("=").append(response.getUseridEncode()).append("; ");
        }
        cookieSB.append("HN_lang").append("=").append(getLanguage(context)).append("; ");

        CookieRealm cookieRealm = new CookieRealm();
        cookieRealm.setCookie(cookieSB.toString());
        String json = new Gson().toJson(cookieRealm);
        final SharedPreferences prefs = getPreferences(context);
        if (prefs == null) {
            return;
        }

        prefs.edit().putString("CookieRealmHelper_cookie", json).apply();
    }

    /**
     * Writes no user cookie. An empty city argument falls back to the stored city JSON, and a city
     * that is passed in is used only in this cookie, not saved under the city key.
     */
    public static void saveCookieWithCity(Context context, String webCookie, String city) {
        Date date = new Date();
        date.setTime(System.currentTimeMillis() + (1000L * 60 * 60 * 24 * 365));

        if (TextUtils.isEmpty(city)) {
            city = getCityJson(context);
        }

        StringBuilder cookieSB = new StringBuilder();
        if (TextUtils.isEmpty(webCookie)) {
            cookieSB.append("expires").append("=").append(date).append("; ")
                    .append("HN_siteCityInfo").append("=").append(city).append("; ");
        } else {
            Map<String, String> cookiesMap = CookieUtils.parseCookies(webCookie.trim().split(";"));
            if (cookiesMap.isEmpty()) {
                cookieSB.append("expires").append("=").append(date).append("; ")
                        .append("HN_siteCityInfo").append("=").append(city).append("; ");
            } else {
                cookiesMap.put("expires", String.valueOf(date));
                cookiesMap.put("HN_siteCityInfo", String.valueOf(city));
                for (Map.Entry<String, String> entry : cookiesMap.entrySet()) {
                    cookieSB.append(entry.getKey()).append("=").append(entry.getValue()).append("; ");
                }
            }

        }
        cookieSB.append("HN_lang").append("=").append(getLanguage(context)).append("; ");

        CookieRealm cookieRealm = new CookieRealm();
        cookieRealm.setCookie(cookieSB.toString());
        String json = new Gson().toJson(cookieRealm);
        final SharedPreferences prefs = getPreferences(context);
        if (prefs == null) {
            return;
        }

        prefs.edit().putString("CookieRealmHelper_cookie", json).apply();
    }
}

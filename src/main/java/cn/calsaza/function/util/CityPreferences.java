/*
 * Keeps the current city in the default SharedPreferences in two forms: a SiteCityResp serialized
 * to JSON under one key, and separate domain, id and name strings under their own keys. The
 * getters prefer the JSON copy. When it exists, its field wins, and a null or empty field becomes
 * "". Only when no JSON is stored do they read the separate keys. Writes use apply, so they commit
 * in the background but are visible to later reads in the same process.
 */
package cn.calsaza.function.util;

import android.content.Context;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;
import android.text.TextUtils;

import cn.calsaza.business.model.AppConfigModel;
import cn.calsaza.nativeui.server.resp.SiteCityResp;

import com.google.gson.Gson;

public class CityPreferences {

    /**
     * Example: if a cached city has an empty domain, this returns "" even when "app city domain"
     * holds a value.
     */
    public static String getCityDomain(Context context) {

        SiteCityResp city = getCachedCity(context);
        SharedPreferences pref = getPreferences(context);
        String domain = pref.getString("app city domain", "");
        domain = city == null ? domain
                : TextUtils.isEmpty(city.getDomain()) ? "" : city.getDomain();
        return domain;
    }

    public static String getCityId(Context context) {
        SiteCityResp city = getCachedCity(context);
        SharedPreferences pref = getPreferences(context);
        // The "0" default applies only when no cached city exists; a cached city with an empty id
        // yields "".
        String cityId = pref.getString("app city id", "0");
        cityId = city == null ? cityId
                : TextUtils.isEmpty(city.getCityId()) ? "" : city.getCityId();
        return cityId;
    }

    public static String getCityName(Context context) {
        SiteCityResp city = getCachedCity(context);
        SharedPreferences pref = getPreferences(context);
        String name = pref.getString("app city name", "");
        name = city == null ? name
                : TextUtils.isEmpty(city.getChineseName()) ? "" : city
                        .getChineseName();
        return name;
    }

    private static final String CITY_INFO_KEY = "SiteCityUtils.currentCityJson";

    /**
     * Parses the stored JSON again on every call with a new Gson instance; an empty or missing
     * entry yields null. Gson throws JsonSyntaxException on malformed JSON.
     */
    public static SiteCityResp getCachedCity(Context context) {
        SharedPreferences preferences = getPreferences(context);
        if (preferences == null) {
            return null;
        }
        String currentCityJson = preferences.getString(CITY_INFO_KEY, "");
        if (TextUtils.isEmpty(currentCityJson)) {
            return null;
        }

        Gson gson = new Gson();
        SiteCityResp cityModel = gson.fromJson(currentCityJson, SiteCityResp.class);
        return cityModel;
    }

    private static final String LAST_CHECK_CITY_TIMEMILLIS = "last check city timeMillis";

    /**
     * A result of 0 means no check time has been stored yet.
     */
    public static long getLastCheckTime(Context context) {
        return getPreferences(context).getLong(LAST_CHECK_CITY_TIMEMILLIS, 0);
    }

    private static SharedPreferences getPreferences(Context context) {
        SharedPreferences preferences = PreferenceManager.getDefaultSharedPreferences(context);
        return preferences;
    }

    public static boolean isSingleSiteCity(Context context){
        AppConfigModel appConfig = AppInfoUtils.getAppConfig(context);
        // A missing app config counts as not single-site.
        return appConfig != null && appConfig.isSingleSiteCity();
    }

    public static void setCityDomain(Context context, String domain) {
        getPreferences(context).edit().putString("app city domain", domain).apply();
    }

    public static void setCityId(Context context, String id) {
        getPreferences(context).edit().putString("app city id", id).apply();
    }

    public static void setCityName(Context context, String name) {
        getPreferences(context).edit().putString("app city name", name).apply();
    }

    public static void setCachedCity(Context context, SiteCityResp city) {
        // A null context or null city leaves the stored JSON unchanged, so an older cached city
        // keeps overriding the separate keys.
        if (context == null || city == null)  return;
        SharedPreferences preferences = getPreferences(context);
        if (preferences == null) {
            return;
        }

        Gson gson = new Gson();
        String cityJson = gson.toJson(city);
        preferences.edit().putString(CITY_INFO_KEY, cityJson).apply();
    }

    public static void setLastCheckTime(Context context, long timeMillis) {
        getPreferences(context).edit().putLong(LAST_CHECK_CITY_TIMEMILLIS, timeMillis).apply();
    }

}

/*
 * Keeps a multi-language text JSON string in the default SharedPreferences and parses it with Gson
 * into MultiLanguageTextResp to get at its site config.
 */
package cn.calsaza.function.util;

import android.content.Context;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;

import cn.calsaza.nativeui.server.resp.MultiLanguageTextResp;
import cn.calsaza.nativeui.server.resp.TextSiteConfigResp;

import com.google.gson.Gson;

public class LanguageStore {
    public static String getLanguageJson(Context context) {
        if (context == null) return "";
        return getPreferences(context).getString("cn.calsaza.function.util.multi_language_json", "");
    }

    public static TextSiteConfigResp getSiteConfig(Context context) {
        if (context == null) return null;
        // The stored JSON is parsed again on every call; nothing is cached.
        Gson gson = new Gson();
        String languageJson = LanguageStore.getLanguageJson(context);
        // Empty JSON makes fromJson return null, which leads to a null result. Malformed JSON
        // throws JsonSyntaxException.
        MultiLanguageTextResp multiLanguageTextResp = gson.fromJson(languageJson, MultiLanguageTextResp.class);
        return multiLanguageTextResp != null ? multiLanguageTextResp.getSiteConfig() : null;
    }


    private static SharedPreferences getPreferences(Context context) {
        return context == null ? null : PreferenceManager.getDefaultSharedPreferences(context);
    }

    public static void saveLanguageJson(Context context, String languageJson) {
        if (context == null) return;
        // The new JSON replaces the old one whole. apply writes to disk in the background.
        getPreferences(context).edit()
                .putString("cn.calsaza.function.util.multi_language_json", languageJson)
                .apply();
    }
}

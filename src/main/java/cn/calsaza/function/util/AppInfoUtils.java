/*
 * Stores and reads app-wide settings in the application's default SharedPreferences through static
 * setter and getter pairs, where each pair agrees on one string key. Objects such as the app
 * config, version, currency and tokens are saved as Gson JSON strings and parsed again on every
 * read. Nothing is cached in memory, so each getter sees the latest value that was applied. Each
 * token is wrapped with the time it was saved, so its age can later be compared against
 * tokenValidMillis. Most methods return a default when the context is null, but several use the
 * preferences directly and need a non-null context.
 */
package cn.calsaza.function.util;

import android.content.Context;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;
import android.text.TextUtils;

import androidx.annotation.NonNull;

import cn.calsaza.business.model.AppConfigModel;
import cn.calsaza.business.model.AppCurrency;
import cn.calsaza.business.model.AppVersion;
import cn.calsaza.nativeui.token.AccessToken;
import cn.calsaza.nativeui.realm.Currency;

import com.aliyun.svideosdk.common.struct.recorder.CameraType;
import com.google.gson.Gson;

public class AppInfoUtils {

    /**
     * Reads the saved refresh-token wrapper and returns the result of its isOlderThan check
     * against tokenValidMillis (30 days). It returns false when nothing is saved or the context is
     * null.
     */
    public static boolean isRefreshTokenValid(Context context) {
        AccessToken accessToken = getRefreshTokenInfo(context);

        return accessToken != null && accessToken.isOlderThan(tokenValidMillis);
    }

    /**
     * Returns 0 when no config JSON has been saved. A null context makes getAppConfig return a
     * fresh AppConfigModel, so in that case the result is that default model's page type.
     */
    public static int getShopPageType(Context context) {
        AppConfigModel appConfigModel = getAppConfig(context);
        if (appConfigModel == null) {
            return 0;
        }
        return appConfigModel.getShopPageType();
    }

    /**
     * Reads the same key that setResoldStaggeredGrid writes, and gives false until that method has
     * stored a value.
     */
    public static boolean isResoldStaggeredGrid(Context context) {
        if (context == null) {
            return false;
        }
        final SharedPreferences prefs = getPreferences(context);
        return prefs != null && prefs.getBoolean("AppInfoUtils.resoldAssignStyleStaggeredGrid", false);
    }

    /**
     * Thirty days in milliseconds: 30*24*60*60*1000 = 2,592,000,000. That exceeds the int maximum
     * of 2,147,483,647, so the leading 30L keeps the whole product in long arithmetic.
     */
    private static long tokenValidMillis = 30L * 24 * 60 * 60 * 1000;

    /**
     * Copies the fields into a Currency so the stored JSON has the shape that getCurrency parses
     * back. The symbol comes from getSymbolName. A null appCurrency returns early and leaves any
     * earlier saved currency in place.
     */
    public static void saveCurrency(Context context, AppCurrency appCurrency) {
        if (appCurrency == null) {
            return;
        }

        Currency currency = new Currency();
        currency.setCode(appCurrency.getCode());
        currency.setName(appCurrency.getName());
        currency.setRate(appCurrency.getRate());
        currency.setShortName(appCurrency.getShortName());
        currency.setSymbol(appCurrency.getSymbolName());

        // The JSON is built before the null-preferences check, so a null context still serializes
        // the currency but then returns without writing.
        String json = new Gson().toJson(currency);
        final SharedPreferences prefs = getPreferences(context);
        if (prefs == null) {
            return;
        }

        // This key has no class prefix, and getCurrency must read exactly the same string.
        prefs.edit().putString("currency config", json).apply();
    }

    /**
     * Stores the current wall-clock milliseconds. getSysAnnounceSeenTime reads them back and
     * returns 0 if this was never called.
     */
    public static void saveSysAnnounceSeenTime(Context context) {
        if (context == null) {
            return;
        }

        final SharedPreferences prefs = getPreferences(context);
        if (prefs != null) {
            prefs.edit().putLong("AppInfoUtils.lastSeeSysAnnounceTimeMillis", System.currentTimeMillis()).apply();
        }
    }

    public static void setMallRedirectPageType(Context context, int typeOfPage) {
        if (context == null) {
            return;
        }

        final SharedPreferences prefs = getPreferences(context);
        if (prefs != null) {
            prefs.edit().putInt("AppInfoUtils.mallRedirectToPageType", typeOfPage).apply();
        }
    }

    /**
     * Stores the enum ordinal, so cameraType must be non-null. getCameraType turns the stored
     * number back into FRONT or BACK.
     */
    public static void saveCameraType(Context context, CameraType cameraType) {
        if (context == null) {
            return;
        }

        final SharedPreferences prefs = getPreferences(context);
        if (prefs != null) {
            prefs.edit().putInt("AppInfoUtils.recordCameraType", cameraType.ordinal()).apply();
        }
    }

    public static void setPrivacyShown(Context context, boolean showed) {
        if (context == null) {
            return;
        }

        final SharedPreferences prefs = getPreferences(context);
        if (prefs != null) {
            prefs.edit().putBoolean("AppInfoUtils.spIsShowPrivacy", showed).apply();
        }
    }

    /**
     * A null config is ignored, so the previous config stays in use. The JSON stored here is what
     * getAppConfig, getShopPageType and isModuleNative read.
     */
    public static void saveAppConfig(Context context, AppConfigModel appConfigModel) {
        if (context == null || appConfigModel == null) {
            return;
        }

        final SharedPreferences prefs = getPreferences(context);
        if (prefs == null) {
            return;
        }

        String json = new Gson().toJson(appConfigModel);
        prefs.edit().putString("AppInfoUtils.appConfigJson", json).apply();
    }

    /**
     * The key prefix here is "AppUtils." rather than "AppInfoUtils.", and getAppVersion reads the
     * same key.
     */
    public static void saveAppVersion(Context context, AppVersion version) {
        if (context == null) {
            return;
        }

        final SharedPreferences prefs = getPreferences(context);
        if (prefs != null) {
            String json = new Gson().toJson(version);
            prefs.edit().putString("AppUtils.appVersion", json).apply();
        }
    }

    public static void saveH5Language(Context context, String language) {
        if (context == null) {
            return;
        }

        final SharedPreferences prefs = getPreferences(context);
        if (prefs != null) {
            prefs.edit().putString("AppInfoUtils.h5language", language).apply();
        }
    }

    /**
     * The flag is kept in preferences rather than in memory, so its last value survives a process
     * restart until it is overwritten.
     */
    public static void setOnForeground(Context context, boolean isOnForeground) {
        if (context == null) {
            return;
        }

        final SharedPreferences prefs = getPreferences(context);
        if (prefs != null) {
            prefs.edit().putBoolean("AppUtils.isOnForeground", isOnForeground).apply();
        }
    }

    /**
     * The plain "language" key is separate from the h5language and requestLastLanguage keys. It is
     * read by getLanguage and, through that, by CookieRealmHelper.saveCookie.
     */
    public static void saveLanguage(Context context, String language) {
        if (context == null) {
            return;
        }

        final SharedPreferences prefs = getPreferences(context);
        if (prefs != null) {
            prefs.edit().putString("language", language).apply();
        }
    }

    public static void saveNotificationCloseTime(Context context) {
        if (context == null) {
            return;
        }

        final SharedPreferences prefs = getPreferences(context);
        if (prefs != null) {
            prefs.edit().putLong("AppInfoUtils.lastCloseNotificationTimestamp", System.currentTimeMillis()).apply();
        }
    }

    public static void saveVersionName(Context context, String versionName) {
        if (context == null) {
            return;
        }

        final SharedPreferences prefs = getPreferences(context);
        if (prefs != null) {
            prefs.edit().putString("AppInfoUtils.spVersionName", versionName).apply();
        }
    }

    /**
     * Wraps the token with the current time so isAccessTokenExpired can measure its age. The
     * context must be non-null because the preferences are used without a check.
     */
    public static void saveAccessToken(Context context, String token) {
        AccessToken accessToken = new AccessToken(token, System.currentTimeMillis());
        String jsonAccessToken = new Gson().toJson(accessToken);
        final SharedPreferences prefs = getPreferences(context);
        prefs.edit().putString("AppInfoUtils.requestAccessToken", jsonAccessToken).apply();
    }

    /**
     * Like the other saveLast* methods, this needs a non-null context. The matching getLast*
     * methods default to "", except getLastLanguage, which defaults to "zh-CN".
     */
    public static void saveLastBaseUrl(Context context, String baseUrl) {
        final SharedPreferences prefs = getPreferences(context);
        prefs.edit().putString("AppInfoUtils.requestLastBaseUrl", baseUrl).apply();
    }

    public static void saveLastCity(Context context, String lastCity) {
        final SharedPreferences prefs = getPreferences(context);
        prefs.edit().putString("AppInfoUtils.requestLastCity", lastCity).apply();
    }

    public static void saveLastLanguage(Context context, String lastLanguage) {
        final SharedPreferences prefs = getPreferences(context);
        prefs.edit().putString("AppInfoUtils.requestLastLanguage", lastLanguage).apply();
    }

    public static void saveLastUser(Context context, String lastUser) {
        final SharedPreferences prefs = getPreferences(context);
        prefs.edit().putString("AppInfoUtils.requestLastUser", lastUser).apply();
    }

    /**
     * Uses the same wrapper and timestamp as saveAccessToken but a separate key, so the two tokens
     * age independently.
     */
    public static void saveRefreshToken(Context context, String token) {
        AccessToken accessToken = new AccessToken(token, System.currentTimeMillis());
        String jsonAccessToken = new Gson().toJson(accessToken);
        final SharedPreferences prefs = getPreferences(context);
        prefs.edit().putString("AppInfoUtils.requestRefreshToken", jsonAccessToken).apply();
    }

    public static void setResoldStaggeredGrid(Context context, boolean isResoldStandStyleStaggeredGrid) {
        if (context == null) {
            return;
        }

        final SharedPreferences prefs = getPreferences(context);
        if (prefs != null) {
            prefs.edit().putBoolean("AppInfoUtils.resoldAssignStyleStaggeredGrid", isResoldStandStyleStaggeredGrid).apply();
        }
    }

    public static void saveDeviceUniqueValue(Context context, String deviceUniqueValue) {
        if (context == null) {
            return;
        }

        final SharedPreferences prefs = getPreferences(context);
        if (prefs != null) {
            prefs.edit().putString("AppInfoUtils.spDeviceUniqueValue", deviceUniqueValue).apply();
        }
    }


    /**
     * There are three outcomes: a null context gives a new empty AppConfigModel, an empty stored
     * string gives null, and otherwise the parsed config is returned. Callers in this class check
     * for null before using the result.
     */
    public static AppConfigModel getAppConfig(@NonNull Context context) {
        final SharedPreferences prefs = getPreferences(context);
        if (prefs == null) {
            return new AppConfigModel();
        }

        String configJson = prefs.getString("AppInfoUtils.appConfigJson", "");
        if (TextUtils.isEmpty(configJson)) {
            return null;
        }
        return new Gson().fromJson(configJson, AppConfigModel.class);
    }

    /**
     * When nothing is stored, versionJson stays null, and Gson returns null for null input, so the
     * method returns null.
     */
    public static AppVersion getAppVersion(Context context) {
        if (context == null) {
            return null;
        }

        String versionJson = null;
        final SharedPreferences prefs = getPreferences(context);
        if (prefs != null) {
            versionJson = prefs.getString("AppUtils.appVersion", null);
        }
        return new Gson().fromJson(versionJson, AppVersion.class);
    }

    /**
     * Returns null when the context is null or when no currency has been saved.
     */
    public static Currency getCurrency(Context context) {
        final SharedPreferences prefs = getPreferences(context);
        if (prefs == null) {
            return null;
        }

        String currencyJson = prefs.getString("currency config", null);
        if (!TextUtils.isEmpty(currencyJson)) {
            return new Gson().fromJson(currencyJson, Currency.class);
        }

        return null;
    }

    /**
     * Also rejects a stored wrapper whose token string is empty. In that case getAccessToken
     * returns "" and isAccessTokenExpired returns true.
     */
    private static AccessToken getAccessTokenInfo(Context context) {
        final SharedPreferences prefs = getPreferences(context);
        if (prefs == null) {
            return null;
        }

        String tokenJson = prefs.getString("AppInfoUtils.requestAccessToken", "");
        if (TextUtils.isEmpty(tokenJson)) {
            return null;
        } else {
            AccessToken accessToken = new Gson().fromJson(tokenJson, AccessToken.class);
            // 检查token是否合法
            if (accessToken == null) {
                return null;
            }
            if (TextUtils.isEmpty(accessToken.getToken())) {
                return null;
            }
            return accessToken;
        }
    }

    /**
     * Unlike getAccessTokenInfo, this does not reject a wrapper with an empty token string, so
     * getRefreshToken can return "" from a wrapper that is present.
     */
    private static AccessToken getRefreshTokenInfo(Context context) {
        final SharedPreferences prefs = getPreferences(context);
        if (prefs == null) {
            return null;
        }

        String token = prefs.getString("AppInfoUtils.requestRefreshToken", "");
        if (!TextUtils.isEmpty(token)) {
            return new Gson().fromJson(token, AccessToken.class);
        }
        return null;
    }

    public static String getH5Language(Context context) {
        if (context == null) {
            return "";
        }

        final SharedPreferences prefs = getPreferences(context);
        return prefs != null ? prefs.getString("AppInfoUtils.h5language", "") : "";
    }

    /**
     * Both the null-context case and the unset-key case fall back to "zh-CN".
     */
    public static String getLanguage(Context context) {
        if (context == null) {
            return "zh-CN";
        }

        final SharedPreferences prefs = getPreferences(context);
        return prefs != null ? prefs.getString("language", "zh-CN") : "zh-CN";
    }

    public static long getNotificationCloseTime(Context context) {
        if (context == null) {
            return 0;
        }

        final SharedPreferences prefs = getPreferences(context);
        return prefs != null ? prefs.getLong("AppInfoUtils.lastCloseNotificationTimestamp", 0) : 0;
    }

    /**
     * The context must be non-null, because the preferences are used without a check.
     */
    public static long getSysAnnounceSeenTime(Context context) {
        final SharedPreferences prefs = getPreferences(context);
        return prefs.getLong("AppInfoUtils.lastSeeSysAnnounceTimeMillis", 0);
    }

    public static String getVersionName(Context context) {
        if (context == null) {
            return "";
        }

        final SharedPreferences prefs = getPreferences(context);
        return prefs != null ? prefs.getString("AppInfoUtils.spVersionName", "") : "";
    }

    /**
     * The context must be non-null. The method returns 0 until setMallRedirectPageType has stored
     * a value.
     */
    public static int getMallRedirectPageType(Context context) {
        final SharedPreferences prefs = getPreferences(context);
        return prefs.getInt("AppInfoUtils.mallRedirectToPageType", 0);
    }

    /**
     * Uses the application context so every caller, whatever context it passes, reaches the same
     * default preferences file. A null context yields null, which most callers check.
     */
    private static SharedPreferences getPreferences(Context context) {
        return context == null ? null : PreferenceManager.getDefaultSharedPreferences(context.getApplicationContext());
    }

    /**
     * The context must be non-null. BACK is the default, and any stored value other than FRONT's
     * ordinal, whether known or not, also maps to BACK.
     */
    public static CameraType getCameraType(Context context) {
        final SharedPreferences prefs = getPreferences(context);
        int cameraTypeInt = prefs.getInt("AppInfoUtils.recordCameraType", CameraType.BACK.ordinal());
        if (CameraType.FRONT.ordinal() == cameraTypeInt) {
            return CameraType.FRONT;
        } else if (CameraType.BACK.ordinal() == cameraTypeInt) {
            return CameraType.BACK;
        } else {
            return CameraType.BACK;
        }
    }

    /**
     * Returns "" when no token is saved or the saved wrapper has an empty token.
     */
    public static String getAccessToken(Context context) {
        AccessToken accessToken = getAccessTokenInfo(context);
        return accessToken == null ? "" : accessToken.getToken();
    }

    public static String getLastBaseUrl(Context context) {
        final SharedPreferences prefs = getPreferences(context);
        return prefs.getString("AppInfoUtils.requestLastBaseUrl", "");
    }

    public static String getLastCity(Context context) {
        final SharedPreferences prefs = getPreferences(context);
        return prefs.getString("AppInfoUtils.requestLastCity", "");
    }

    public static String getLastLanguage(Context context) {
        final SharedPreferences prefs = getPreferences(context);
        return prefs.getString("AppInfoUtils.requestLastLanguage", "zh-CN");
    }

    public static String getLastUser(Context context) {
        final SharedPreferences prefs = getPreferences(context);
        return prefs.getString("AppInfoUtils.requestLastUser", "");
    }

    public static String getRefreshToken(Context context) {
        AccessToken refreshToken = getRefreshTokenInfo(context);
        return refreshToken == null ? "" : refreshToken.getToken();
    }

    public static String getDeviceUniqueValue(Context context) {
        if (context == null) {
            return "";
        }

        final SharedPreferences prefs = getPreferences(context);
        return prefs != null ? prefs.getString("AppInfoUtils.spDeviceUniqueValue", "") : "";
    }

    /**
     * Returns true when no valid token is saved. Otherwise it uses the wrapper's isOlderThan check
     * against 30 days.
     */
    public static boolean isAccessTokenExpired(Context context) {
        AccessToken token = getAccessTokenInfo(context);
        if (token == null) {
            return true;
        }
        return token == null || token.isOlderThan(tokenValidMillis);
    }

    /**
     * Returns false when the context is null or no config has been saved. Otherwise it delegates
     * the lookup by module title to the parsed config.
     */
    public static boolean isModuleNative(Context context, String moduleTitle) {
        if (context == null) {
            return false;
        }
        AppConfigModel appConfigModel = AppInfoUtils.getAppConfig(context);
        return appConfigModel != null && appConfigModel.isModuleNative(moduleTitle);
    }

    public static boolean isOnForeground(Context context) {
        if (context == null) {
            return false;
        }

        final SharedPreferences prefs = getPreferences(context);
        return prefs != null && prefs.getBoolean("AppUtils.isOnForeground", false);
    }

    public static boolean isPrivacyShown(Context context) {
        if (context == null) {
            return false;
        }

        final SharedPreferences prefs = getPreferences(context);
        return prefs != null && prefs.getBoolean("AppInfoUtils.spIsShowPrivacy", false);
    }

}

/*
 * Stores the last known location as strings in the app's default SharedPreferences and reads each
 * field back. saveLocation writes every field in one edit, and the getters read the same keys. A
 * null Context gives empty text, or "0" for coordinates, without touching preferences.
 */
package cn.calsaza.function.util;

import android.content.Context;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;
import android.text.TextUtils;

public class LocationPrefs {
    public static String getAddress(Context context) {
        return context != null ? getPreferences(context).getString("current address", "") : "";
    }

    public static String getCity(Context context) {
        return context != null ? getPreferences(context).getString("current city", "") : "";
    }


    /**
     * 区
     */
    public static String getDistrict(Context context) {
        return context != null ? getPreferences(context).getString("current district", "") : "";
    }

    public static String getLatitudeText(Context context) {
        // Never having saved a location gives "0", which getLatitude then parses to 0.
        return context != null ? getPreferences(context).getString("current latitude", "0") : "0";
    }

    public static double getLatitude(Context context) {
        String latitudeText = getLatitudeText(context);
        // Empty text gives 0. Text that is not a number makes parseDouble throw
        // NumberFormatException.
        return TextUtils.isEmpty(latitudeText) ? 0 : Double.parseDouble(latitudeText);
    }

    public static String getName(Context context) {
        return context != null ? getPreferences(context).getString("current name", "") : "";
    }

    public static String getLongitudeText(Context context) {
        return context != null ? getPreferences(context).getString("current longitude", "0") : "0";
    }

    public static double getLongitude(Context context) {
        String longitudeText = getLongitudeText(context);
        return TextUtils.isEmpty(longitudeText) ? 0 : Double.parseDouble(longitudeText);
    }


    public static String getProvince(Context context) {
        return context != null ? getPreferences(context).getString("current province", "") : "";
    }

    private static SharedPreferences getPreferences(Context context) {
        // Returns null only for a null context, which every caller rules out first.
        return context == null ? null : PreferenceManager.getDefaultSharedPreferences(context);
    }

    public static void saveLocation(Context context, String latitude, String longitude,
                                    String address, String name, String province, String city,
                                    String town, String street) {
        if (context == null) return;
        // The town argument is stored under "current district", so getDistrict returns it; street
        // is stored under "current town". apply updates memory at once and writes to disk in the
        // background. A null value removes that key, so the getter's default is returned.
        getPreferences(context).edit()
                .putString("current latitude", latitude)
                .putString("current longitude",longitude)
                .putString("current address", address)
                .putString("current name",name)
                .putString("current province",province)
                .putString("current city",city)
                .putString("current district",town)
                .putString("current town",street)
                .apply();
    }

}

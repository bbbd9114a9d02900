/*
 * Turns numeric strings into short display text: distances become metre or kilometre labels, and
 * other numbers lose trailing zeros. Both methods parse with Float.valueOf and return an empty
 * string for null or empty input. Non-numeric text makes Float.valueOf throw
 * NumberFormatException.
 */
package cn.calsaza.function.util;

import android.text.TextUtils;

/**
 * 距离/小数格式化工具
 */
public class DistanceFormatter {
    public static String formatDistance(String distance){
        if (TextUtils.isEmpty(distance)){
            return "";
        }
        Float distanceF = Float.valueOf(distance);
        if (distanceF < 1){
            // Values under 1 are treated as kilometres and truncated to whole metres. For example,
            // 0.25 becomes "250m", while 0.04 becomes 40 and shows "<50m".
            int distanceInt = (int) (distanceF*1000);
            if (distanceInt < 50){
                return "<50m";
            }
            return distanceInt+"m";
        }else {
            int distanceWhole = distanceF.intValue();
            // Whole values print with no decimals, so 3 gives "3km". Other values are rounded to
            // one decimal in the default locale, so 2.56 gives "2.6km".
            if (distanceWhole == distanceF){
                return distanceWhole+"km";
            }
            return String.format("%.1f",distanceF)+"km";
        }
    }

    /**
     * 格式化:保留两位小数
     */
    public static String formatDecimal(String decimal){
        if (TextUtils.isEmpty(decimal)){
            return "";
        }
        Float decimalF = Float.valueOf(decimal);
        int decimalWhole = decimalF.intValue();
        // A whole number such as 4.0 returns "4", with no decimal part.
        if (decimalWhole == decimalF){
            return String.valueOf(decimalWhole);
        }

        String formatted;
        String decimalString = String.format("%.2f",decimalF);
        // Two-decimal text ending in 0 is redone with one decimal, so 1.5 gives "1.5" rather than
        // "1.50", while 1.25 stays "1.25".
        boolean endsWithZero = decimalString.endsWith("0");
        if (endsWithZero){
            formatted = String.format("%.1f",decimalF);
        }else {
            formatted = String.format("%.2f",decimalF);
        }
        return formatted;
    }
}

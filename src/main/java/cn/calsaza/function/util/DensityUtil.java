/*
 * dp 与 px 的换算，按当前显示的 density；各页面使用的几个方法名是同一换算。
 */
package cn.calsaza.function.util;

import android.content.Context;

public final class DensityUtil {

    private DensityUtil() {
    }

    /** dp 转 px（四舍五入）。 */
    public static int dp2px(Context context, float dp) {
        // Adding 0.5 before the cast rounds positive values to the nearest pixel: 10dp at density
        // 2.75 gives 27.5 + 0.5 = 28px.
        float density = context.getResources().getDisplayMetrics().density;
        return (int) (dp * density + 0.5f);
    }

    /** px 转 dp（取整）。 */
    public static int px2dp(Context context, float px) {
        // Plain truncation with no rounding: 28px at density 2.75 gives 10.18, so 10dp.
        float density = context.getResources().getDisplayMetrics().density;
        return (int) (px / density);
    }

    /**
     * The aliases below all delegate to dp2px or px2dp, so a change to the rounding there changes
     * every one of them.
     */
    public static int dpToPx(Context context, float dp) { return dp2px(context, dp); }

    public static int dipToPx(Context context, float dp) { return dp2px(context, dp); }

    public static int dip2px(Context context, float dp) { return dp2px(context, dp); }

    public static int dpToPxAlt(Context context, float dp) { return dp2px(context, dp); }

    public static int dp2pxOffset(Context context, float dp) { return dp2px(context, dp); }

    public static int pxToDp(Context context, float px) { return px2dp(context, px); }

    public static int px2dip(Context context, float px) { return px2dp(context, px); }
}

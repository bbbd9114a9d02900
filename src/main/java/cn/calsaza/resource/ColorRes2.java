/*
 * Colour resource ids, one field per colour the code reads. One holder for every name the code
 * uses for colours (ColorResources, Colors, ThemeColorIds); the numbers are aapt's (R.color).
 */
package cn.calsaza.resource;

import cn.calsaza.R;

/**
 * Each field holds a resource id, not an ARGB value. Resolve it first, for example with
 * ContextCompat.getColor(context, ColorRes2.white), because a colour setter given the raw id would
 * read the id as a colour. Each field equals its R.color counterpart, so the two can be used
 * interchangeably.
 */
public final class ColorRes2 {
    public static final int app_blue = R.color.app_blue;
    public static final int black = R.color.black;
    public static final int colorDefaultBackground = R.color.colorDefaultBackground;
    public static final int color_00a6f2 = R.color.color_00a6f2;
    public static final int color_00c192 = R.color.color_00c192;
    public static final int color_1a1b21 = R.color.color_1a1b21;
    public static final int color_2b2b2b = R.color.color_2b2b2b;
    public static final int color_313233 = R.color.color_313233;
    public static final int color_333333 = R.color.color_333333;
    public static final int color_38383b = R.color.color_38383b;
    public static final int color_39393b = R.color.color_39393b;
    public static final int color_404040 = R.color.color_404040;
    public static final int color_5985ff = R.color.color_5985ff;
    public static final int color_5c5c5e = R.color.color_5c5c5e;
    public static final int color_666666 = R.color.color_666666;
    public static final int color_87cc24 = R.color.color_87cc24;
    public static final int color_a0a0a0 = R.color.color_a0a0a0;
    public static final int color_c9c9c9 = R.color.color_c9c9c9;
    public static final int color_e5e5e5 = R.color.color_e5e5e5;
    public static final int color_ebebed = R.color.color_ebebed;
    public static final int color_eeeeee = R.color.color_eeeeee;
    public static final int color_f0f0f0 = R.color.color_f0f0f0;
    public static final int color_f23d3d = R.color.color_f23d3d;
    public static final int color_f5f5f7 = R.color.color_f5f5f7;
    public static final int color_f73444 = R.color.color_f73444;
    public static final int color_f7482d = R.color.color_f7482d;
    public static final int color_f7f7f7 = R.color.color_f7f7f7;
    public static final int color_fc3a4a = R.color.color_fc3a4a;
    public static final int color_fe9188 = R.color.color_fe9188;
    /**
     * Like every field here, this is set from R.color when the class is initialised and follows
     * that value whenever resources are regenerated.
     */
    public static final int color_ff000000 = R.color.color_ff000000;
    public static final int color_ff4083 = R.color.color_ff4083;
    public static final int color_ffffff = R.color.color_ffffff;
    public static final int color_grey_800d0d0d = R.color.color_grey_800d0d0d;
    public static final int lightgrey = R.color.lightgrey;
    public static final int orangered = R.color.orangered;
    public static final int recycler_decoration_line = R.color.recycler_decoration_line;
    public static final int text_dark = R.color.text_dark;
    public static final int text_light = R.color.text_light;
    public static final int transparent = R.color.transparent;
    public static final int video_progress_main_color = R.color.video_progress_main_color;
    public static final int white = R.color.white;
}

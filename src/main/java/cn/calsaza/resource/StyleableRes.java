/*
 * Styleable attribute sets and their indexes, as custom views read them in obtainStyledAttributes;
 * the values are aapt's (R.styleable, declared in res/values/attrs.xml; TabItem is material's).
 */
package cn.calsaza.resource;

import cn.calsaza.R;

/**
 * Each int[] is the list of attribute ids to pass to obtainStyledAttributes. Each int named
 * Array_attr is an index into the TypedArray that call returns. Example: TypedArray a =
 * context.obtainStyledAttributes(attrs, StyleableRes.RingProgressView); int p =
 * a.getInt(StyleableRes.RingProgressView_progress, 0); a.recycle();
 */
public final class StyleableRes {
    public static final int[] AutoBannerLayout = R.styleable.AutoBannerLayout;
    /**
     * An index is only meaningful with its own array. AutoBannerLayout_corner_radius must be read
     * from a TypedArray obtained with AutoBannerLayout, not with ShadowLayout or
     * HomeDAutoBannerLayout.
     */
    public static final int AutoBannerLayout_corner_radius = R.styleable.AutoBannerLayout_corner_radius;
    public static final int AutoBannerLayout_page_type = R.styleable.AutoBannerLayout_page_type;
    public static final int AutoBannerLayout_tabMarginBottom = R.styleable.AutoBannerLayout_tabMarginBottom;
    public static final int[] CheckView = R.styleable.CheckView;
    public static final int CheckView_check_bg = R.styleable.CheckView_check_bg;
    public static final int CheckView_check_textColor = R.styleable.CheckView_check_textColor;
    public static final int CheckView_isCheck = R.styleable.CheckView_isCheck;
    public static final int CheckView_uncheck_bg = R.styleable.CheckView_uncheck_bg;
    public static final int CheckView_uncheck_textColor = R.styleable.CheckView_uncheck_textColor;
    public static final int[] CommonNumberKeyboardView = R.styleable.CommonNumberKeyboardView;
    public static final int CommonNumberKeyboardView_type = R.styleable.CommonNumberKeyboardView_type;
    public static final int[] FaceView = R.styleable.FaceView;
    public static final int FaceView_face_type = R.styleable.FaceView_face_type;
    public static final int[] FuncModuleLayout = R.styleable.FuncModuleLayout;
    public static final int FuncModuleLayout_module_type = R.styleable.FuncModuleLayout_module_type;
    public static final int[] HomeDAutoBannerLayout = R.styleable.HomeDAutoBannerLayout;
    /**
     * Shares an attribute name with AutoBannerLayout_corner_radius and ShadowLayout_corner_radius,
     * but each is a separate index into its own array, and their numbers can differ.
     */
    public static final int HomeDAutoBannerLayout_corner_radius = R.styleable.HomeDAutoBannerLayout_corner_radius;
    public static final int[] HotSearchFlipper = R.styleable.HotSearchFlipper;
    public static final int HotSearchFlipper_search_flipper_type = R.styleable.HotSearchFlipper_search_flipper_type;
    public static final int[] RecordView = R.styleable.RecordView;
    public static final int RecordView_record_dating = R.styleable.RecordView_record_dating;
    /**
     * RingProgressView has five attributes, so its TypedArray has five slots, and the five indexes
     * below address those slots.
     */
    public static final int[] RingProgressView = R.styleable.RingProgressView;
    public static final int RingProgressView_maxProgress = R.styleable.RingProgressView_maxProgress;
    public static final int RingProgressView_progress = R.styleable.RingProgressView_progress;
    public static final int RingProgressView_progressColor = R.styleable.RingProgressView_progressColor;
    public static final int RingProgressView_strokeBackColor = R.styleable.RingProgressView_strokeBackColor;
    public static final int RingProgressView_strokeWidth = R.styleable.RingProgressView_strokeWidth;
    public static final int[] SearchFlowLayout = R.styleable.SearchFlowLayout;
    public static final int SearchFlowLayout_gravity = R.styleable.SearchFlowLayout_gravity;
    public static final int[] ShadowLayout = R.styleable.ShadowLayout;
    public static final int ShadowLayout_auto_shadow_padding = R.styleable.ShadowLayout_auto_shadow_padding;
    public static final int ShadowLayout_blur_radius = R.styleable.ShadowLayout_blur_radius;
    /**
     * Read with a TypedArray from ShadowLayout only; the same name in other sets points elsewhere.
     */
    public static final int ShadowLayout_corner_radius = R.styleable.ShadowLayout_corner_radius;
    public static final int ShadowLayout_shadow_base_color = R.styleable.ShadowLayout_shadow_base_color;
    public static final int ShadowLayout_shadow_color = R.styleable.ShadowLayout_shadow_color;
    public static final int ShadowLayout_shadow_offsetX = R.styleable.ShadowLayout_shadow_offsetX;
    public static final int ShadowLayout_shadow_offsetY = R.styleable.ShadowLayout_shadow_offsetY;
    public static final int ShadowLayout_shadow_padding_bottom = R.styleable.ShadowLayout_shadow_padding_bottom;
    public static final int ShadowLayout_shadow_padding_end = R.styleable.ShadowLayout_shadow_padding_end;
    public static final int ShadowLayout_shadow_padding_start = R.styleable.ShadowLayout_shadow_padding_start;
    public static final int ShadowLayout_shadow_padding_top = R.styleable.ShadowLayout_shadow_padding_top;
    public static final int ShadowLayout_shadow_type = R.styleable.ShadowLayout_shadow_type;
    /**
     * A styleable set declared by the material library rather than by this app.
     */
    public static final int[] TabItem = R.styleable.TabItem;
    /**
     * Indexes with the android_ prefix read the framework attributes android:icon, android:layout
     * and android:text as they are used on a TabItem tag.
     */
    public static final int TabItem_android_icon = R.styleable.TabItem_android_icon;
    public static final int TabItem_android_layout = R.styleable.TabItem_android_layout;
    public static final int TabItem_android_text = R.styleable.TabItem_android_text;
    public static final int[] TextImageView = R.styleable.TextImageView;
    public static final int TextImageView_drawableBottomHeight = R.styleable.TextImageView_drawableBottomHeight;
    public static final int TextImageView_drawableBottomWidth = R.styleable.TextImageView_drawableBottomWidth;
    public static final int TextImageView_drawableLeftHeight = R.styleable.TextImageView_drawableLeftHeight;
    public static final int TextImageView_drawableLeftWidth = R.styleable.TextImageView_drawableLeftWidth;
    public static final int TextImageView_drawableRightHeight = R.styleable.TextImageView_drawableRightHeight;
    public static final int TextImageView_drawableRightWidth = R.styleable.TextImageView_drawableRightWidth;
    public static final int TextImageView_drawableTopHeight = R.styleable.TextImageView_drawableTopHeight;
    public static final int TextImageView_drawableTopWidth = R.styleable.TextImageView_drawableTopWidth;
    /**
     * TopNewsLayout has a single attribute, so its index addresses that attribute's slot in the
     * array.
     */
    public static final int[] TopNewsLayout = R.styleable.TopNewsLayout;
    public static final int TopNewsLayout_top_news_type = R.styleable.TopNewsLayout_top_news_type;
}

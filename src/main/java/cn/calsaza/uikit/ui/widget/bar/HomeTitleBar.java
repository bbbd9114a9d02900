/*
 * Builds the home title bar with a city selector, the app title, and search and scan icons, and
 * switches it between a transparent look and a white one. Clicks on search, scan and the city area
 * go to a single OnClickHomeTitleBarListener after a fast double click filter. isTransparentMode
 * records the current look, so each style call applies its changes only when the look actually
 * changes. setPaddingTop grows the bar's height by a top inset.
 */
package cn.calsaza.uikit.ui.widget.bar;

import android.content.Context;
import android.graphics.Color;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import cn.calsaza.business.model.AppConfigModel;
import cn.calsaza.function.util.AppInfoUtils;
import cn.calsaza.function.util.CityPreferences;
import cn.calsaza.function.util.CommonUtil;
import cn.calsaza.function.util.DensityUtil;
import cn.calsaza.function.util.DrawableUtils;
import cn.calsaza.resource.ColorRes2;
import cn.calsaza.resource.DrawableRes2;
import cn.calsaza.resource.LayoutRes2;
import cn.calsaza.resource.ViewIds;

public class HomeTitleBar extends FrameLayout {

    private TextView siteCityText;
    private TextView titleText;
    private ViewGroup cityLayout;
    private ImageView cityArrow;
    private ImageView searchIcon;
    private ImageView scanIcon;

    /**
     * Starts true, so setTransparentStyle does nothing until setLightStyle has been called once.
     */
    private boolean isTransparentMode = true;

    private Context context;

    private boolean isCityHidden;

    /**
     * Public, so it can also be assigned directly. The click handlers read it on each tap and skip
     * the callback while it is null.
     */
    public OnClickHomeTitleBarListener listener;

    public HomeTitleBar(Context context) {
        this(context, null);
    }

    public HomeTitleBar(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public HomeTitleBar(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        this.context = context;
        // Read before initViews because the visibility of the city text and arrow depends on it.
        // It is fixed for the life of the view.
        isCityHidden = CityPreferences.isSingleSiteCity(context);
        initViews();
    }

    private void initViews() {
        View root = inflate(context, LayoutRes2.view_home_title_bar, this);
        siteCityText = root.findViewById(ViewIds.tv_site_city);
        siteCityText.setVisibility(isCityHidden ? View.GONE : View.VISIBLE);//是否显示城市名称
        cityArrow = root.findViewById(ViewIds.iv_city_arrow);
        cityArrow.setVisibility(isCityHidden ? View.GONE : View.VISIBLE);//是否显示三角箭头
        searchIcon = root.findViewById(ViewIds.iv_search);
        searchIcon.setOnClickListener(it -> {//搜索框点击
            if (CommonUtil.isFastDoubleClick(searchIcon)) {
                return;
            }
            if (listener != null) {
                listener.onSearchClick();
            }
        });
        scanIcon = root.findViewById(ViewIds.iv_scan);
        scanIcon.setOnClickListener(it -> {
            if (CommonUtil.isFastDoubleClick(scanIcon)) {
                return;
            }
            if (listener != null) {
                listener.onScanClick();//二维码扫描点击
            }
        });
        titleText = root.findViewById(ViewIds.tv_title);
        AppConfigModel appConfig = AppInfoUtils.getAppConfig(context);
        // The title falls back to CommonUtil.getAppName whenever the config is missing or its
        // short name is null or empty.
        String appShortName = appConfig == null ? "" : appConfig.getShortName();
        titleText.setText(TextUtils.isEmpty(appShortName) ? CommonUtil.getAppName(context) : appShortName);
        cityLayout = root.findViewById(ViewIds.layout_city);
        cityLayout.setOnClickListener(it -> {
            if (CommonUtil.isFastDoubleClick(cityLayout)) {
                return;
            }
            if (listener != null) {
                listener.onCityClick();//城市选择点击
            }
        });
    }

//    设置白色主题配色方案
    public void setLightStyle() {
        // Repeated calls while the bar is already light return here, so the image and colour
        // changes are applied once per switch.
        if (!isTransparentMode) {
            return;
        }
        isTransparentMode = false;
        // Opaque white background. The title becomes visible, and the icons and city text switch
        // to dark variants so they stay readable on white.
        setBackgroundColor(Color.argb(255, 255, 255, 255)); // ffffff
        titleText.setVisibility(View.VISIBLE);
        scanIcon.setImageResource(DrawableRes2.img_homec_scan_dark);
        searchIcon.setImageResource(DrawableRes2.img_homec_search_dark);
        siteCityText.setTextColor(DrawableUtils.getColor(context, ColorRes2.color_ff000000));
        cityArrow.setImageResource(DrawableRes2.img_homec_city_down_dark);
    }

//    设置透明主题配色方案
    public void setTransparentStyle(int color) {
        // Acts only after a switch to the light look. It hides the title and restores the light
        // icons and the white city text.
        if (isTransparentMode) {
            return;
        }
        isTransparentMode = true;
        titleText.setVisibility(View.GONE);
        scanIcon.setImageResource(DrawableRes2.img_homec_scan);
        searchIcon.setImageResource(DrawableRes2.img_homec_search);
        siteCityText.setTextColor(DrawableUtils.getColor(context, ColorRes2.color_ffffff));
        cityArrow.setImageResource(DrawableRes2.img_homec_city_down);
    }

    //设置城市名称
    public void setSiteCity(String siteCity) {
        siteCityText.setText(siteCity);
    }

    //设置点击事件监听器
    public void setOnClickHomeTitleBarListener(OnClickHomeTitleBarListener listener) {
        this.listener = listener;
    }

    public interface OnClickHomeTitleBarListener {

        void onSearchClick();

        void onScanClick();

        void onCityClick();
    }

    //设置布局上边距
    public void setPaddingTop(int paddingTop) {
        ViewGroup.LayoutParams layoutParams = getLayoutParams();
        // Total height is the inset plus 44dp of bar content. For example, a 72px inset plus 44dp
        // at 132px gives 204px. getLayoutParams is null until the view has layout params, so call
        // this once the bar is in a layout.
        layoutParams.height = paddingTop + DensityUtil.dpToPx(context, 44.0F);
        setLayoutParams(layoutParams);
    }
}

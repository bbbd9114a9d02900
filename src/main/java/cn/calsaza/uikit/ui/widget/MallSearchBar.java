/*
 * Builds the mall home search bar: a city label, a search button, a tappable search box with a
 * rotating hot-search flipper, and a capture icon. Every click handler does nothing until
 * setPossessFragment supplies the hosting MallHomeFragment, which is used to open the city picker,
 * capture chooser, search list and search dialog. setModuleUrl supplies the url that the capture
 * chooser and search dialog receive. The search button and search box both pass on the keyword the
 * flipper is showing at that moment. Calls that touch the city label return early when the site is
 * a single-site city.
 */
package cn.calsaza.uikit.ui.widget;

import android.app.Activity;
import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewTreeObserver;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;

import cn.calsaza.function.util.AppInfoUtils;
import cn.calsaza.function.util.CityPreferences;
import cn.calsaza.function.util.CommonUtil;
import cn.calsaza.nativeui.server.resp.HotSearchResp;
import cn.calsaza.nativeui.server.resp.TextSiteConfigResp;
import cn.calsaza.resource.LayoutRes2;
import cn.calsaza.resource.StringResources;
import cn.calsaza.resource.ViewIds;
import cn.calsaza.uikit.base.BaseView;
import cn.calsaza.uikit.ui.city.CitySelectActivity;
import cn.calsaza.uikit.ui.home.dialog.SearchDialogFragment;
import cn.calsaza.uikit.ui.mall.MallCaptureChooseActivity;
import cn.calsaza.uikit.ui.mall.MallHomeFragment;
import cn.calsaza.uikit.ui.mall.MallSearchListActivity;

import java.util.List;

/**
 * 商城搜索条
 */

public class MallSearchBar extends BaseView {

    private TextView cityText;
    private TextView searchText;
    private TextView searchContentText;
    private RelativeLayout searchContentLayout;
    private ImageView captureIcon;
    private HotSearchFlipper hotSearchFlipper;

    /**
     * Null until setPossessFragment is called; every launch below checks it first.
     */
    private MallHomeFragment possessFragment;

    /**
     * Starts as the resource keyword hint and can be replaced by applySiteConfig; it is shown only
     * when there are no hot searches.
     */
    private String inputHint;
    /**
     * Stays null until setModuleUrl is called and is forwarded unchanged.
     */
    private String moduleUrl;


    public MallSearchBar(@NonNull Context context) {
        super(context);
    }

    @Override
    public void initData() {
        inputHint = context.getString(StringResources.input_keywords);
    }

    @Override
    public void initView() {
        View v = inflate(context, LayoutRes2.view_mall_search_bar, this);

        cityText = findView(v, ViewIds.tv_city);
        cityText.setOnClickListener(v1 -> {
            // Drops repeated taps that CommonUtil.isFastDoubleClick reports as too quick.
            if (CommonUtil.isFastDoubleClick(cityText)) return;
            if (possessFragment != null) {
                CitySelectActivity.launchFromFragmentWithFlag(possessFragment, false);
            }
        });
        searchText = findView(v, ViewIds.tv_search);
        searchText.setOnClickListener(v12 -> {
            if (CommonUtil.isFastDoubleClick(searchText)) return;
            openSearchList();
        });

        searchContentText = findView(v, ViewIds.tv_search_content);
        searchContentLayout = findView(v, ViewIds.layout_search);
        searchContentLayout.setOnClickListener(v13 -> {
            if (CommonUtil.isFastDoubleClick(searchContentLayout)) return;
            showSearchDialog();
        });

        captureIcon = findView(v, ViewIds.iv_capture);
        captureIcon.setOnClickListener(v1 -> {
            if (CommonUtil.isFastDoubleClick(captureIcon)) return;
            if (possessFragment != null) {
                MallCaptureChooseActivity.startFromFragment(possessFragment, moduleUrl);
            }
        });

        hotSearchFlipper = findView(v, ViewIds.view_hot_search_flipper);
    }

    /**
     * 城市文本布局完成后回调其宽度
     */
    public void waitForLayoutWidth(OnWidthMeasuredListener listener) {
        // For a single-site city no layout listener is registered, so the listener is never called
        // and the caller must handle that case.
        if (CityPreferences.isSingleSiteCity(context)) return;
        cityText.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
            @Override
            public void onGlobalLayout() {
                // The listener removes itself before reporting, so the width is delivered once, on
                // the first layout after registration, rather than on every later layout.
                cityText.getViewTreeObserver().removeOnGlobalLayoutListener(this);
                if (listener != null) {
                    listener.onWidthMeasured(cityText.getWidth());
                }
            }
        });
    }

    public RelativeLayout getSearchContentLayout() {
        return searchContentLayout;
    }

    public TextView getSiteCityTV() {
        return cityText;
    }

    /**
     * 显示商品热搜词
     *
     * @param hotSearchList 商品搜索热词数据
     */
    public void showHotSearch(Activity activity, List<HotSearchResp> hotSearchList) {
        // A null or empty list, or a missing flipper, falls back to the keyword hint. The hint is
        // cleared while hot searches are shown so it does not sit under the flipping words.
        if (hotSearchFlipper != null && hotSearchList != null && !hotSearchList.isEmpty()) {
            hotSearchFlipper.setHotSearches(activity, hotSearchList);
            searchContentText.setHint("");
        } else {
            searchContentText.setHint(inputHint);
        }
    }

    /**
     * 应用站点语言配置
     */
    public void applySiteConfig(TextSiteConfigResp siteConfig) {
        if (siteConfig == null) return;
        searchText.setText(siteConfig.getTextSearch());
        // Only the stored hint changes; the visible hint picks it up on the next showHotSearch
        // call.
        inputHint = siteConfig.getTextInputKeyword();
    }

    public void startFlipper() {
        if (hotSearchFlipper != null) {
            hotSearchFlipper.startFlipping();
        }
    }

    public void stopFlipper() {
        if (hotSearchFlipper != null) {
            hotSearchFlipper.stopFlipping();
        }
    }

    public void setCity(String cityName) {
        // A null or empty city name keeps the current label text.
        if (CityPreferences.isSingleSiteCity(context)) return;
        if (!TextUtils.isEmpty(cityName)) {
            cityText.setText(cityName);
        }
    }

    /**
     * A value of zero or less also sets the views to GONE so they stop taking space and taps;
     * negative values are clamped to 0. For example, 0.4 gives visible views at 40% opacity, and
     * -0.2 gives alpha 0 and GONE.
     */
    public void setCityAndSearchAlpha(float alpha) {
        if (!CityPreferences.isSingleSiteCity(context)) {
            cityText.setAlpha(alpha <= 0 ? 0 : alpha);
            cityText.setVisibility(alpha <= 0 ? View.GONE : View.VISIBLE);
        }
        searchText.setAlpha(alpha <= 0 ? 0 : alpha);
        searchText.setVisibility(alpha <= 0 ? View.GONE : View.VISIBLE);
    }

    public void setModuleUrl(String moduleUrl) {
        this.moduleUrl = moduleUrl;
    }

    public void setPossessFragment(MallHomeFragment possessFragment) {
        this.possessFragment = possessFragment;
    }

    /**
     * 用当前热搜词打开商品搜索列表
     */
    private void openSearchList() {
        if (possessFragment != null) {
            HotSearchResp currentHotSearch = hotSearchFlipper.getCurrentHotSearch();
            // An empty keyword is sent when the flipper has no current item.
            String key = currentHotSearch == null ? "" : currentHotSearch.getKeyword();
            Fragment fragment = possessFragment;
            if (fragment != null) {
                // Opens the list in the fragment's activity, using the page type read from
                // AppInfoUtils.
                MallSearchListActivity.launch(fragment.getActivity(), null, key, AppInfoUtils.getMallRedirectPageType(context));
            }
        }
    }

    /**
     * 显示搜索对话框
     */
    private void showSearchDialog() {
        if (possessFragment != null) {
            HotSearchResp currentHotSearch = hotSearchFlipper.getCurrentHotSearch();
            String key = currentHotSearch == null ? "" : currentHotSearch.getKeyword();
            // The dialog is created for the "shop" type and prefilled with the current hot
            // keyword.
            SearchDialogFragment searchFragment = SearchDialogFragment.newInstance("shop", key);
            // moduleUrl is handed to the dialog before it is attached.
            searchFragment.onKeywordChanged(moduleUrl);
            // commitAllowingStateLoss lets the dialog be added even after the fragment state has
            // been saved, where a plain commit would throw. The dialog may then be lost if that
            // state is restored.
            possessFragment.getChildFragmentManager().beginTransaction().add(searchFragment, "").commitAllowingStateLoss();
        }
    }

    public MallSearchBar(@NonNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
    }

    public MallSearchBar(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    /**
     * Receives the city label's width in pixels after waitForLayoutWidth sees its first layout.
     */
    public interface OnWidthMeasuredListener {
        void onWidthMeasured(int width);
    }

}

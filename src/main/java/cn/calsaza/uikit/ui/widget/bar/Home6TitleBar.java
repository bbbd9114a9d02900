/*
 * Builds a home page title bar with a city label, a search field, a rotating hot search keyword
 * and a more functions button, inflated through the BaseView initView hook. Navigation depends on
 * the Home6Fragment passed to setPossessFragment. Without it, city, search and keyword taps do
 * nothing. Tapping the keyword opens the URL of whichever HotSearchResp the flipper is showing at
 * that moment, so the data from setHotSearchData and the start and stop calls decide what a tap
 * opens. The more functions button only passes the tap to its own listener.
 */
package cn.calsaza.uikit.ui.widget.bar;

import android.app.Activity;
import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import cn.calsaza.function.util.CityPreferences;
import cn.calsaza.function.util.CommonUtil;
import cn.calsaza.nativeui.server.resp.HotSearchResp;
import cn.calsaza.resource.LayoutRes2;
import cn.calsaza.resource.StringResources;
import cn.calsaza.resource.ViewIds;
import cn.calsaza.uikit.base.BaseView;
import cn.calsaza.uikit.ui.city.CitySelectActivity;
import cn.calsaza.uikit.ui.home.Home6Fragment;
import cn.calsaza.uikit.ui.home.SearchActivity;
import cn.calsaza.uikit.ui.widget.HotSearchFlipper;

import java.util.List;

public class Home6TitleBar extends BaseView {

    private TextView cityView;
    private TextView searchView;
    private HotSearchFlipper hotSearchFlipper;

    private OnClickMoreFuncListener moreFuncListener;

    private Home6Fragment fragment;

    public Home6TitleBar(@NonNull Context context) {
        super(context);
    }

    public Home6TitleBar(@NonNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
    }

    public Home6TitleBar(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    public void initData() {
        context.getString(StringResources.search);//加载字符串
    }

    @Override
    public void initView() {
        View root = inflate(context, LayoutRes2.view_home6_title_bar, this);
        cityView = (TextView) findView(root, ViewIds.tv_city);
        // Single-site cities have no city to choose, so the label is removed from the layout
        // entirely.
        cityView.setVisibility(CityPreferences.isSingleSiteCity(context) ? View.GONE : View.VISIBLE);//是否显示城市名称
        cityView.setOnClickListener(it -> {//城市选择
            if (CommonUtil.isFastDoubleClick(cityView)) {
                return;
            }
            if (fragment != null) {
                CitySelectActivity.launchFromFragmentWithFlag(fragment, false);//进入城市选择
            }
        });
        searchView = (TextView) findView(root, ViewIds.tv_search);
        searchView.setOnClickListener(it -> {
            if (CommonUtil.isFastDoubleClick(searchView)) {
                return;
            }
            if (fragment == null) {
                return;
            }
            // Reads the keyword showing at the moment of the tap. A null result or an empty URL
            // makes the tap do nothing.
            HotSearchResp hotSearchResp = hotSearchFlipper.getCurrentHotSearch();//获取热门关键字
            if (hotSearchResp != null && !TextUtils.isEmpty(hotSearchResp.getUrl())) {//跳转到对应URL
                fragment.openLoad(hotSearchResp.getUrl());
            }
        });
        ViewGroup layoutSearchContent = (ViewGroup) findView(root, ViewIds.layout_search_content);
        // The surrounding search box opens the search screen rather than a keyword link. It needs
        // the fragment's activity, so it also returns early when no fragment is set.
        layoutSearchContent.setOnClickListener(it -> {//搜索框
            if (CommonUtil.isFastDoubleClick(layoutSearchContent)) {
                return;
            }
            if (fragment == null) {
                return;
            }
            SearchActivity.start(fragment.getActivity());//跳转到搜索页面
        });
        ImageView funcButton = (ImageView) findView(root, ViewIds.iv_func);
        // Unlike the other taps, this one has no fast double click filter and does not need the
        // fragment.
        funcButton.setOnClickListener(it -> {//更多功能按钮
            if (moreFuncListener != null) {
                moreFuncListener.onMoreFuncClick();
            }
        });
        hotSearchFlipper = (HotSearchFlipper) findView(root, ViewIds.view_home6_hot_search_flipper);
    }

    public void setCityText(String siteCity) {//设置城市名称
        // The null checks let these setters be called before initView has assigned the views. Such
        // calls are silently dropped.
        if (cityView != null) {
            cityView.setText(siteCity);
        }
    }

    //设置热门搜索关键字集合
    public void setHotSearchData(Activity activity, List<HotSearchResp> bannerList) {
        if (hotSearchFlipper != null) {
            hotSearchFlipper.setHotSearches(activity, bannerList);
        }
    }

    //开始滚动切换热门关键字
    public void startHotSearch() {
        // Flipping keeps running until stopHotSearch is called. Nothing in this class stops it on
        // its own.
        if (hotSearchFlipper != null) {
            hotSearchFlipper.startFlipping();
        }
    }

    //停止滚动切换热门关键字
    public void stopHotSearch() {
        if (hotSearchFlipper != null) {
            hotSearchFlipper.stopFlipping();
        }
    }

    //设置更多功能点击监听
    public void setOnClickMoreFuncListener(OnClickMoreFuncListener moreFuncListener) {
        this.moreFuncListener = moreFuncListener;
    }

    //设置处理跳转链接所在Fragment
    public void setPossessFragment(Home6Fragment fragment) {
        // Held as a plain reference and read by every navigation tap. Passing null disables city,
        // search and keyword navigation.
        this.fragment = fragment;
    }

    //更多功能点击接口
    public interface OnClickMoreFuncListener {

        void onMoreFuncClick();

    }

}

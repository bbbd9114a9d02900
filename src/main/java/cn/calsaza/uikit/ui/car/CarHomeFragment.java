/*
 * Builds the car module home screen as a pull-to-refresh scrolling page. The page holds a title
 * bar with an overlay menu panel, a city-aware search box, a banner carousel, ad, price and
 * number-plate sections, personal vehicle, offline store and news lists, and a three-tab pager of
 * CarModelTabFragment lists. onCreate resolves the current city into siteCity from CityPreferences
 * or from location, or opens city selection; onCreateView binds the views and then fills them from
 * stored config text and network calls. Requests go through moduleClient (menu modules, city
 * check) and adClient (car content), both recreated on forced reload or a new city choice.
 * tabFragments carries a needsRefresh flag per tab, so only the visible tab reloads at once and
 * the others rebuild when the pager settles on them.
 */
package cn.calsaza.uikit.ui.car;

import android.Manifest;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewpager.widget.ViewPager;

import cn.calsaza.function.util.CityPreferences;
import cn.calsaza.function.util.LanguageStore;
import cn.calsaza.function.util.RealmHelper;
import cn.calsaza.nativeui.common.error.ApiError;
import cn.calsaza.nativeui.callback.ResultCallback;
import cn.calsaza.nativeui.common.event.EventOnForcePageReload;
import cn.calsaza.nativeui.server.client.CarApiClient;
import cn.calsaza.nativeui.server.client.NativeApiClient;
import cn.calsaza.nativeui.server.resp.CarModelInfoResp;
import cn.calsaza.nativeui.server.resp.CarNewsResp;
import cn.calsaza.nativeui.server.resp.CarNumberPlateResp;
import cn.calsaza.nativeui.server.resp.CarOfflineStoreResp;
import cn.calsaza.nativeui.server.resp.FuncResp;
import cn.calsaza.nativeui.server.resp.ImageAdResp;
import cn.calsaza.nativeui.server.resp.ModuleInfoResp;
import cn.calsaza.nativeui.server.resp.MoreModuleResp;
import cn.calsaza.nativeui.server.resp.SiteCityResp;
import cn.calsaza.nativeui.server.resp.TextSiteConfigResp;
import cn.calsaza.resource.LayoutRes2;
import cn.calsaza.resource.StringResources;
import cn.calsaza.resource.ViewIds;
import cn.calsaza.uikit.base.BaseActivity;
import cn.calsaza.uikit.base.BaseHomeFragment;
import cn.calsaza.uikit.base.FragmentRequest;
import cn.calsaza.uikit.common.event.EventOnRefreshMsgCount;
import cn.calsaza.uikit.common.event.EventOnSelectCity;
import cn.calsaza.uikit.model.Banner;
import cn.calsaza.uikit.model.CarPrice;
import cn.calsaza.uikit.model.SiteCity;
import cn.calsaza.uikit.ui.city.CitySelectActivity;
import cn.calsaza.uikit.ui.megagame.MegagameActivity;
import cn.calsaza.uikit.ui.widget.CarNewsLayout;
import cn.calsaza.uikit.ui.widget.CarOfflineStoreLayout;
import cn.calsaza.uikit.ui.widget.CarPersonalVehicleLayout;
import cn.calsaza.uikit.ui.widget.ConsecutiveScrollView;
import cn.calsaza.uikit.ui.widget.MenuPanelView;
import cn.calsaza.uikit.ui.widget.ads.CarLineCellAdsLayout;
import cn.calsaza.uikit.ui.widget.ads.CarNumberCellAdsLayout;
import cn.calsaza.uikit.ui.widget.autoBanner.AutoBannerLayout;
import cn.calsaza.uikit.ui.widget.bar.ModuleTitleBar;
import cn.calsaza.uikit.ui.widget.footer.MarriageFooter;
import cn.calsaza.uikit.ui.widget.pager.AutoFitHeightViewPager;
import cn.calsaza.uikit.ui.widget.pager.NoTitleFragmentPagerAdapter;
import cn.calsaza.uikit.ui.widget.search.MarriageSearchView;

import com.google.android.material.tabs.TabLayout;
import com.google.gson.JsonObject;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.api.RefreshFooter;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnRefreshLoadMoreListener;
import com.scwang.smartrefresh.layout.listener.SimpleMultiPurposeListener;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

import permissions.dispatcher.PermissionUtils;

/**
 * 汽车模块页面
 */
public class CarHomeFragment extends BaseHomeFragment {

    /**
     * Set in onCreate from CityPreferences.isSingleSiteCity. When true, city validation,
     * city-selection events and the city text on the search box are all skipped.
     */
    private boolean cityFixed;

    /*用户选择的城市信息*/
    private SiteCity siteCity;

    /* 是否展示过城市选择页面 */
    private boolean citySelectShown = false;

    /**
     * The hosting activity, captured in onCreate. Both API clients, the preferences and the string
     * lookups use it, so it is null until onCreate has run.
     */
    private Context context;

    // 模块接口请求
    private NativeApiClient moduleClient;
    // 汽车模块接口
    private CarApiClient adClient;

    // 模块基础 URL
    private String baseUrl;
    // 汽车模块标题
    private String carTitle;
    // 汽车模块描述
    private String carDescription;
    // 汽车模块 logo
    private String carLogo;
    // 汽车模块名称
    private String carName;

    /**
     * Read from the arguments under "BaseHomeFragment.viewType", defaulting to 3. bindViews
     * switches on it to decide title bar and back button visibility.
     */
    private int viewType;

    private TabLayout tabLayout;
    private AutoFitHeightViewPager modelPager;
    private MenuPanelView menuPanel;
    private ConsecutiveScrollView scrollView;
    private SmartRefreshLayout refreshLayout;
    private MarriageFooter footer;
    private ModuleTitleBar titleBar;
    private MarriageSearchView searchView;
    private AutoBannerLayout bannerLayout;
    private CarLineCellAdsLayout lineAdsLayout;
    private CarNumberCellAdsLayout numberAdsLayout;
    private CarPersonalVehicleLayout personalVehicleLayout;
    private CarOfflineStoreLayout offlineStoreLayout;
    private CarNewsLayout newsLayout;

    /**
     * Index of the selected pager page, updated only in onPageSelected. It picks which tab
     * fragment reloads immediately and which one receives load-more requests.
     */
    private int currentTab = 0;
    /**
     * Filled once in bindViews with one entry per CarModelTabFragment.TAB_TYPES, in pager order,
     * so a list index equals both the pager position and the tab index. needsRefresh marks a tab
     * whose view must be rebuilt when the user next settles on it.
     */
    private List<FragmentRequest> tabFragments = new ArrayList<>();

    /**
     * 新建一个 CarHomeFragment 实例
     *
     * @param viewType - 视图类型
     * @return 新建的实例
     */
    public static CarHomeFragment newInstance(int viewType) {
        // The view type travels in the arguments bundle so it survives fragment recreation;
        // onCreate reads it back with the same key and default.
        CarHomeFragment fragment = new CarHomeFragment();
        Bundle bundle = new Bundle();
        bundle.putInt("BaseHomeFragment.viewType", viewType);
        fragment.setArguments(bundle);
        return fragment;
    }

    /**
     * Only stops the banner carousel here. onPause calls it, so autoplay does not keep running
     * while the page is hidden; the null check covers calls before onCreateView has bound the
     * banner.
     */
    @Override
    public void loadHomeData() {
        // 暂停轮播效果
        if (bannerLayout != null) {
            bannerLayout.stopAutoPlay();
        }

    }

    /**
     * Restarts the carousel and pairs with loadHomeData: onResume calls this, onPause calls that.
     */
    @Override
    public void bindHomeViews() {
        // 恢复轮播效果
        if (bannerLayout != null) {
            bannerLayout.startAutoPlay();
        }

    }

    /**
     * Checks the stored city domain against the server through getRawData. Nothing happens when
     * the city is fixed or the domain is empty, for example when the nationwide "0" placeholder
     * with an empty domain is current. A failed request is ignored and the current city stays.
     */
    @Override
    public void registerHomeListeners() {
        if(cityFixed) {
            return;
        }
        String cityDomain = siteCity == null ? "" : siteCity.getDomain();
        if (TextUtils.isEmpty(cityDomain)) {
            return;
        }

        moduleClient.getRawData(cityDomain, new ResultCallback<JsonObject, ApiError>() {
            @Override
            public void onFail(ApiError error) {

            }

            @Override
            public void onSuccess(JsonObject result) {
                // 检验返回值
                int state = result.get("state").getAsInt();
                // 正常状态，则不需要重新选择城市
                if (state == 100) {
                    // Any state value other than 100 falls through: the city is reset to
                    // nationwide in memory and in preferences, and city selection is offered.
                    return;
                }
                // 否则保存为全国
                saveSiteCity("0", "", "");
                // 清空保存的城市信息
                CityPreferences.setCityName(context, "");
                CityPreferences.setCityId(context, "");
                CityPreferences.setCityDomain(context, "");
                if (searchView != null) {
                    searchView.setCityText(" ");
                }
                // 弹窗选择城市
                if (!citySelectShown) {
                    // The flag is set before launching so repeated bad responses open the selector
                    // at most once; onSelectCity sets it back to false after a choice arrives.
                    citySelectShown = true;
                    if (getActivity() != null) {
                        CitySelectActivity.launchFromFragmentWithFlag(CarHomeFragment.this, false);
                    }
                }
            }
        });
    }


    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, Bundle savedInstanceState) {
        // attachToRoot is false, so the fragment manager attaches the view. bindViews must run
        // first because onRefreshView and onRefreshData use the bound views without null checks.
        View view = inflater.inflate(LayoutRes2.fragment_car_home, container, false);
        //绑定视图
        bindViews(view);
        //加载其他数据
        onRefreshView();
        onRefreshData();
        return view;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        context = getActivity();
        // Read before anything else so the fixed-city rule applies to all the city handling below
        // and in bindViews.
        cityFixed = CityPreferences.isSingleSiteCity(context);
        moduleClient = new NativeApiClient(context);
        adClient = new CarApiClient(context);
        Bundle arguments = getArguments();
        // Missing arguments or a missing key both fall back to 3.
        viewType = arguments == null ? 3 : arguments.getInt("BaseHomeFragment.viewType", 3);
        // When a city name is stored, siteCity is rebuilt from preferences, and an empty stored id
        // becomes "0". For example, name set and id "" gives cityId "0" with the stored domain and
        // name.
        if (!TextUtils.isEmpty(CityPreferences.getCityName(context))) {
            // 更新城市态信息
            saveSiteCity(
                    TextUtils.isEmpty(CityPreferences.getCityId(context)) ? "0" : CityPreferences.getCityId(context),
                    CityPreferences.getCityDomain(context),
                    CityPreferences.getCityName(context)
            );
        } else {
            // 否则保存为全国
            saveSiteCity("0", "", "");
            // With no stored name, siteCity is first saved as nationwide, so it is never null
            // after onCreate. City selection is then offered only if it has not already been
            // shown.
            if (!citySelectShown) {
                // If the location permissions are not held or no activity is attached, the
                // selector opens at once and onCreate returns without locating.
                if (!PermissionUtils.hasSelfPermissions(context,
                        Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.ACCESS_COARSE_LOCATION)
                        || getActivity() == null) {
                    citySelectShown = true;
                    CitySelectActivity.launchFromFragmentWithFlag(this, false);
                    return;
                }
                ((BaseActivity)getActivity()).locateCity(mSiteCity -> {
                    String locateCityId = mSiteCity.getCityId();
                    if (TextUtils.isEmpty(locateCityId)) {
                        locateCityId = "0";
                    }
                    saveSiteCity(
                            locateCityId,
                            mSiteCity.getDomain(),
                            mSiteCity.getChineseName()
                    );
                    // The callback may arrive before or after onCreateView. If searchView is not
                    // bound yet, bindViews shows siteCity's name itself when it runs.
                    if(!cityFixed && searchView != null) {
                        searchView.setCityText(mSiteCity.getChineseName());
                    }
                });

            }
        }

    }

    @Override
    public void onDestroy() {
        // Releases the search view's handler and stops the carousel; both views may be unbound if
        // the view was never created.
        super.onDestroy();
        if (searchView != null) {
            searchView.releaseHandler();
        }
        if (bannerLayout != null) {
            bannerLayout.stopAutoPlay();
        }
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        if (menuPanel != null && menuPanel.getParent() instanceof ViewGroup) {
            ((ViewGroup) menuPanel.getParent()).removeView(menuPanel);
        }
    }

    /**
     * Re-applies the config texts and rebuilds both clients, but fetches nothing itself; later
     * loads through loadModules and loadAll use the new client instances.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onPageReload(EventOnForcePageReload event) {
        // 刷新视图
        onRefreshView();
        moduleClient = new NativeApiClient(context);
        adClient = new CarApiClient(context);
    }

    /**
     * Ignored when the city is fixed or the event is marked as a separate city selection.
     * Otherwise it always rebuilds the clients, reloads every section and refreshes the tabs,
     * whether or not the city changed.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onSelectCity(EventOnSelectCity event) {
        if(cityFixed) {
            return;
        }
        if(event.isSeparateCitySelect()) {
            return;
        }
        // Cleared so a later failed city check in registerHomeListeners may open the selector
        // again.
        citySelectShown = false;
        SiteCityResp city = event.getSiteCity();
        // siteCity is non-null after onCreate, and the comparison is by cityId. Picking the same
        // city again skips the preference and text updates but still reloads. Example: current "0"
        // and selected "12" saves "12" in memory and in CityPreferences.
        if (city != null && siteCity != null && !siteCity.getCityId().equals(city.getCityId())) {
            // 保存当前选择的城市信息
            saveSiteCity(city.getCityId(), city.getDomain(), city.getChineseName());
            // 不相等，则更新全局存储信息
            CityPreferences.setCityName(context, city.getChineseName());
            CityPreferences.setCityId(context, city.getCityId());
            CityPreferences.setCityDomain(context, city.getDomain());
            // 更新城市名称显示
            if (searchView != null) {
                searchView.setCityText(city.getChineseName());
            }

        }

        moduleClient = new NativeApiClient(context);
        adClient = new CarApiClient(context);

        if (refreshLayout != null) {
            // Clears any no-more-data state left from the previous city so load-more works again.
            refreshLayout.setNoMoreData(false);
        }
        // 刷新数据
        loadModules();
        loadAll();

        // Same pattern as pull-to-refresh: the current tab reloads now, and the others show
        // loading and are flagged so onPageScrollStateChanged rebuilds them when reached. The cast
        // relies on bindViews having put only CarModelTabFragment instances in tabFragments.
        for (int i=0; i<tabFragments.size(); i++) {
            FragmentRequest request = tabFragments.get(i);
            if (request != null && request.getFragment() != null) {
                request.setNeedRefresh(i != currentTab ? true: false);
                CarModelTabFragment fragment = (CarModelTabFragment) request.getFragment();
                if (i == currentTab) {
                    fragment.reload();
                } else {
                    fragment.showLoading();
                }
            }
        }
    }



    @Override
    public void onPause() {
        super.onPause();
        // Pauses the carousel while the fragment is not in the foreground.
        loadHomeData();
    }

    @Override
    public void onResume() {
        super.onResume();
        bindHomeViews();
    }

    /**
     * Called from onCreateView after bindViews. loadModules fetches the menu and module info and
     * loadAll fetches the page sections; all calls are asynchronous, so their callbacks may arrive
     * in any order.
     */
    @Override
    protected void onRefreshData() {
        // 获取导航栏菜单信息
        loadModules();
        // 其他数据初始化
        loadAll();
    }

    /**
     * Applies localized texts from the site config held by LanguageStore. It returns without
     * changes when no config is stored, and it relies on bindViews having run because the views
     * are used directly.
     */
    @Override
    protected void onRefreshView() {
        TextSiteConfigResp textConfig = LanguageStore.getSiteConfig(context);
        if(textConfig == null) {
            return;
        }

        searchView.setSearchHint(textConfig.getTextSearchHint());

        personalVehicleLayout.bindConfig(textConfig);
        offlineStoreLayout.bindConfig(textConfig);
        newsLayout.bindConfig(textConfig);

        // Rebuilds the price buttons with the config's unit texts. The links use whatever baseUrl
        // holds right now; a successful getModuleInfo rebuilds them again with resource strings.
        loadPriceRanges(textConfig.getTextWan(), textConfig.getTextWanBelow(), textConfig.getTextWanOver());

        // 更新标签页
        List<String> tabLabels = Arrays.asList(textConfig.getTextRecommendVehicleModel(),
                textConfig.getTextNewestPost(),
                textConfig.getTextHotVehicleModel());
        // Labels are applied by position, so tab i gets tabLabels[i] from the three config texts.
        // Tabs whose custom view has not yet been set by setupTabs are skipped.
        if(tabLayout != null && tabLayout.getTabCount() > 0) {
            for (int i = 0; i < tabLayout.getTabCount(); i ++) {
                TabLayout.Tab tab = tabLayout.getTabAt(i);
                if(tab == null || tab.getCustomView() == null) {
                    continue;
                }
                TabItemHolder tabItemHolder = new TabItemHolder(tab.getCustomView());
                tabItemHolder.setLabel(tabLabels.get(i));
            }
        }

        // 更新列表页面
        for (FragmentRequest request : tabFragments) {
            if (request == null || request.getFragment() == null) {
                continue;
            }
            // Only tabs not waiting for a refresh redraw now; flagged tabs are rebuilt through
            // setupView when the pager settles on them.
            if (!request.isNeedRefresh()) {
                ((CarModelTabFragment)request.getFragment()).onRefreshView();
            }
        }

    }

    /**
     * 设置标签选择器
     *
     * @param tabLayout - 标签选择器
     */
    private void setupTabs(TabLayout tabLayout) {
        // Must run after setupWithViewPager, because getTabAt returns null for tabs that do not
        // exist and those are skipped. Each tab gets a fresh custom view, its resource label and
        // the checked or unchecked style, and the tab at currentTab is selected.
        List<String> tabNames = Arrays.asList(
                context.getString(StringResources.recommend_car_type),
                context.getString(StringResources.newest_publish),
                context.getString(StringResources.hot_car_type)
        );
        for (int i = 0; i < tabNames.size(); i++) {
            View customTab = View.inflate(context, LayoutRes2.view_tab_item_car_model, null);
            TabLayout.Tab tab = tabLayout.getTabAt(i);
            if (tab != null) {
                tab.setCustomView(customTab);
                TabItemHolder tabItem = new TabItemHolder(customTab);
                tabItem.setLabel(tabNames.get(i));
                if (i == currentTab) {
                    tab.select();
                    updateTabStyle(customTab, true);
                } else {
                    updateTabStyle(customTab, false);
                }
            }
        }
    }

    /**
     * 绑定视图
     *
     * @param rootView - 根布局
     */
    private void bindViews(View rootView) {

        // 设置标题栏的填充高度
        ViewGroup.MarginLayoutParams layoutParams = (ViewGroup.MarginLayoutParams) rootView.getLayoutParams();
        // The root's layout params are treated as margin params, and the top margin is set to the
        // status bar height so the page content starts below the status bar.
        layoutParams.topMargin = getStatusBarHeight();
        rootView.setLayoutParams(layoutParams);

        // footer 信息
        footer = rootView.findViewById(ViewIds.footer);

        // 初始化标题栏
        titleBar = rootView.findViewById(ViewIds.module_title_bar);
        // Values other than 1, 2 and 3 leave the title bar as the layout defines it.
        switch (viewType) {
            case 1:
                // 不显示标题栏
                titleBar.setVisibility(View.GONE);
                break;
            case 2:
                // 显示标题栏
                titleBar.setVisibility(View.VISIBLE);
                break;
            case 3:
                // 显示标题栏, 隐藏返回按钮
                titleBar.setVisibility(View.VISIBLE);
                titleBar.hideBack();
                break;
        }
        // Back goes to the activity only while the fragment is attached; the "more" toggle opens
        // or closes the overlay menu panel.
        titleBar.setOnClickTitleBarListener(new ModuleTitleBar.ModuleTitleBarListener() {
            @Override
            public void onBackClick() {
                if(getActivity() != null) {
                    getActivity().onBackPressed();
                }
            }

            @Override
            public void onPostCircleClick() {

            }

            @Override
            public void onMoreCheckedChange(boolean isChecked) {
                // 展开菜单面板
                if(menuPanel != null) {
                    menuPanel.togglePanel();
                }
            }
        });

        // 初始化菜单面板
        menuPanel = new MenuPanelView(context);
        // The panel is built in code, hidden, and added to the activity's content as a full-size
        // overlay, outside this fragment's own view hierarchy. An attached activity is required at
        // this point.
        menuPanel.setVisibility(View.GONE);
        // 将菜单面板作为内容视图的覆盖物加入 - 占满可视屏幕
        RelativeLayout.LayoutParams coveredLayoutParams = new RelativeLayout.LayoutParams(
                RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.MATCH_PARENT);
        getActivity().addContentView(menuPanel, coveredLayoutParams);
        // The panel gets the status bar height and the stored unread count at creation;
        // showMsgCount keeps the count current afterwards.
        menuPanel.setStatusBarHeight(getStatusBarHeight());
        // 获取未读消息数量
        menuPanel.setUnreadCount(RealmHelper.getMessageCount(context));
        // 监听
        menuPanel.setOnClickModuleListener(new MenuPanelView.ModuleClickListener() {
            @Override
            public void onShareClick() {
                // 关闭选中状态
                titleBar.setMoreChecked(false);
                // Shares carTitle, carDescription, baseUrl and carLogo, which loadModules and
                // getModuleInfo fill; until those succeed, the values are still unset.
                BaseActivity baseActivity = (BaseActivity) getActivity();
                if (baseActivity != null && !baseActivity.isDestroyed()) {
                    baseActivity.shareContent(carTitle, carDescription, baseUrl, carLogo);
                }
            }

            @Override
            public void onVoteTwoClick() {
                // 打开投票 2.0 页面
                startActivity(new Intent(getActivity(), MegagameActivity.class));
            }

            @Override
            public void onReportClick() {
            }

            @Override
            public void onModuleClick(@NonNull FuncResp resp) {
                // The "more" state is unchecked after a 100 ms delay, and the module is then
                // handled with the module code "car".
                titleBar.setMoreCheckedDelayed(false, 100);
                handleFunc(context, resp, "car");
            }
        });

        // 初始化 banner 轮播图
        bannerLayout = rootView.findViewById(ViewIds.layout_banner);
        // Banner clicks go straight to openLoad through a method reference.
        bannerLayout.setOnClickBannerListener(this::openLoad);

        // 初始化搜索框
        searchView = rootView.findViewById(ViewIds.searchView);
        // City text is shown only for a non-fixed city with a non-empty name, so the nationwide
        // placeholder, whose name is empty, leaves the search box's default text.
        if(!cityFixed) {
            String cityName = siteCity == null ? "" : siteCity.getChineseName();
            if (!TextUtils.isEmpty(cityName)) {
                searchView.setCityText(cityName);
            }
        }

        searchView.setOnSearchViewClickListener(new MarriageSearchView.MarriageSearchListener() {
            @Override
            public void onSearch(String keywords) {
                // The search URL is built by appending the keywords to baseUrl; for base B and
                // keyword "suv" it becomes B/search_list.html?keywords=suv.
                openLoad(baseUrl + "/search_list.html?keywords=" + Uri.encode(keywords));
            }

            @Override
            public void onSiteClick() {
                // Opens the selector directly and does not touch citySelectShown.
                CitySelectActivity.launchFromFragmentWithFlag(CarHomeFragment.this, false);
            }
        });

        // 刷新控件
        refreshLayout = rootView.findViewById(ViewIds.refreshLayout);
        // One listener serves the whole page. Load-more goes only to the visible tab, while
        // refresh reloads the top sections and the tabs.
        refreshLayout.setOnRefreshLoadMoreListener(new OnRefreshLoadMoreListener() {
            @Override
            public void onLoadMore(@NonNull RefreshLayout refreshLayout) {
                // 获取当前的 fragment
                FragmentRequest request = tabFragments.get(currentTab);
                // The top sections do not paginate, so load-more is delegated to the fragment at
                // currentTab alone.
                if (request == null || request.getFragment() == null) {
                    return;
                }
                CarModelTabFragment fragment = (CarModelTabFragment) request.getFragment();
                fragment.onLoadMore();
            }

            @Override
            public void onRefresh(@NonNull RefreshLayout refreshLayout) {
                // 需要更新所有页面数据
                for (int i = 0; i < tabFragments.size(); i++) {
                    FragmentRequest request = tabFragments.get(i);
                    if (request == null || request.getFragment() == null) {
                        continue;
                    }
                    // The current tab reloads now; the others are flagged and show loading until
                    // they are selected. loadModules is not re-run here, only loadAll.
                    request.setNeedRefresh(i != currentTab);
                    CarModelTabFragment fragment = (CarModelTabFragment) request.getFragment();
                    if (i == currentTab) {
                        fragment.reload();
                    } else {
                        fragment.showLoading();
                    }
                }
                loadAll();
                // 重新设置无更多
                refreshLayout.setNoMoreData(false);
                // The refresh indicator closes at once instead of waiting for the asynchronous
                // loads, which fill their sections when they return.
                refreshLayout.finishRefresh();
            }
        });
        refreshLayout.setOnMultiPurposeListener(new SimpleMultiPurposeListener() {
            @Override
            public void onFooterMoving(RefreshFooter footer, boolean isDragging, float percent, int offset, int footerHeight, int maxDragHeight) {
                // 同步偏移量， 解决底部吸附位置的偏移问题
                scrollView.setStickyOffset(offset);
            }
        });

        // 初始化滚动监听
        scrollView = rootView.findViewById(ViewIds.consecutive_scroll_view);
        scrollView.setOnVerticalScrollChangeListener((scrollView1, scrollX, scrollY, direction) -> {
            if(1 == direction) {
                // 方向值为 1 时重置搜索框焦点
                searchView.resetFocus();
            }
        });
        // 初始化图文广告列表
        lineAdsLayout = rootView.findViewById(ViewIds.layout_line_ads);
        // Each section layout receives this fragment as its owner.
        lineAdsLayout.setPossessFragment(this);

        // 初始化号牌广告
        numberAdsLayout = rootView.findViewById(ViewIds.layout_number_cell_ads);
        numberAdsLayout.setPossessFragment(this);

        // 初始化个人车源列表
        personalVehicleLayout = rootView.findViewById(ViewIds.layout_personal_vehicle);
        personalVehicleLayout.setPossessFragment(this);
        // The "more" links read baseUrl when clicked, not when registered, so they use the latest
        // value getModuleInfo stored.
        personalVehicleLayout.setOnClickMoreListener(() -> openLoad(baseUrl + "/list.html?usertype=0"));

        offlineStoreLayout = rootView.findViewById(ViewIds.layout_offline_store);
        offlineStoreLayout.setPossessFragment(this);
        offlineStoreLayout.setOnClickMoreListener(() -> openLoad(baseUrl + "/store.html"));
        //资讯
        newsLayout = rootView.findViewById(ViewIds.layout_car_news);
        newsLayout.setPossessFragment(this);
        newsLayout.setOnClickMoreListener(() -> openLoad(baseUrl + "/news.html"));

        //推荐车型、最新发布、热门车型
        modelPager = rootView.findViewById(ViewIds.pager_car_model);
        modelPager.setAutoHeight(false);
        // An off-screen limit of 3 keeps all three tab fragments alive, so switching tabs does not
        // destroy their loaded lists.
        modelPager.setOffscreenPageLimit(3);
        modelPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
                // 自适应高度
                modelPager.updateHeight(position, tabFragments.get(position).getFragment());
            }

            @Override
            public void onPageSelected(int position) {
                // The only place currentTab changes; onLoadMore, onRefresh and onSelectCity all
                // read it.
                currentTab = position;
                // 更新视图高度
                modelPager.updateHeight(position, tabFragments.get(position).getFragment());
            }

            @Override
            public void onPageScrollStateChanged(int state) {
                // Acts only once scrolling has settled. A flagged tab has its flag cleared and its
                // view rebuilt through setupView, and the footer sync is skipped. Otherwise the
                // no-more-data state of the footer follows the tab's hasNextPage.
                if(state != ViewPager.SCROLL_STATE_IDLE) {
                    return;
                }
                FragmentRequest request = tabFragments.get(currentTab);
                if(request == null || request.getFragment() == null) {
                    return;
                }
                CarModelTabFragment fragment = (CarModelTabFragment) request.getFragment();
                if(request.isNeedRefresh()) {

                    tabFragments.get(currentTab).setNeedRefresh(false);
                    fragment.setupView(fragment.getView());
                    return;
                }
                if(fragment.hasNextPage()) {
                    footer.setNoMoreData(false);
                    refreshLayout.setNoMoreData(false);
                } else {
                    refreshLayout.finishLoadMoreWithNoMoreData();
                }
            }
        });
        // 设置适配器
        NoTitleFragmentPagerAdapter adapter = new NoTitleFragmentPagerAdapter(getChildFragmentManager());
        modelPager.setAdapter(adapter);
        // 设置列表项目
        tabFragments.clear();
        for (int type : CarModelTabFragment.TAB_TYPES) {
            CarModelTabFragment fragment = CarModelTabFragment.newInstance(type);
            fragment.setHomeFragment(this);
            fragment.setRefreshLayout(refreshLayout);
            // Every fragment shares this page's refreshLayout and is linked back to this fragment.
            // Only type 0 starts with needsRefresh false, so every other tab builds its view on
            // first visit.
            tabFragments.add(new FragmentRequest(fragment, type != 0));
        }
        // The adapter gets the filled tabFragments list, which keeps tab positions aligned with
        // list indices.
        adapter.setItems(tabFragments);

        // 初始化标签栏
        tabLayout = rootView.findViewById(ViewIds.tab_car_model);
        // Tabs are created from the adapter. The selection listener swaps each tab's styling, and
        // setupTabs runs last because it needs the tabs to exist and its select call fires this
        // listener.
        tabLayout.setupWithViewPager(modelPager);
        tabLayout.addOnTabSelectedListener(new TabLayout.OnTabSelectedListener() {
            @Override
            public void onTabSelected(TabLayout.Tab tab) {
                View customView = tab.getCustomView();
                if (customView == null) {
                    return;
                }
                updateTabStyle(customView, true);
            }

            @Override
            public void onTabUnselected(TabLayout.Tab tab) {
                View customView = tab.getCustomView();
                if (customView == null) {
                    return;
                }
                updateTabStyle(customView, false);
            }

            @Override
            public void onTabReselected(TabLayout.Tab tab) {

            }
        });
        // 设置标签页
        setupTabs(tabLayout);
    }


    /**
     * 加载汽车模块列表信息
     */
    private void loadAll() {
        // Six independent asynchronous requests through adClient, each callback updating only its
        // own section. Call order decides only the order in which they are sent.
        loadBanners();
        loadAds();
        loadNumberPlates();
        loadPersonalVehicles();
        loadOfflineStores();
        loadNews();
    }



    /**
     * 加载广告
     */
    private void loadAds() {
        // Three ad requests feed three slots: getBanners feeds the number layout's grid ads, home
        // image ads feed the line ads, and top image ads feed the cell ads. On failure, null is
        // passed to the slot.
        adClient.getBanners(new ResultCallback<List<ImageAdResp>, ApiError>() {
            @Override
            public void onFail(ApiError error) {
                numberAdsLayout.setGridAds(null);
            }

            @Override
            public void onSuccess(List<ImageAdResp> list) {
                numberAdsLayout.setGridAds(list);
            }
        });

        adClient.getHomeImageAds(new ResultCallback<List<ImageAdResp>, ApiError>() {
            @Override
            public void onFail(ApiError error) {
                lineAdsLayout.setAds(null);
            }

            @Override
            public void onSuccess(List<ImageAdResp> list) {
                lineAdsLayout.setAds(list);
            }
        });

        adClient.getTopImageAds(new ResultCallback<List<ImageAdResp>, ApiError>() {
            @Override
            public void onFail(ApiError error) {
                numberAdsLayout.setCellAds(null);
            }

            @Override
            public void onSuccess(List<ImageAdResp> list) {
                numberAdsLayout.setCellAds(list);
            }
        });
    }

    /**
     * 刷新单条 tab
     *
     * @param tab
     * @param selected
     */
    private void updateTabStyle(View tab, boolean selected) {
        // Holds no state: a new holder looks up the tab's child views by id on every call.
        TabItemHolder holder = new TabItemHolder(tab);
        if (selected) {
            holder.showChecked();
        } else {
            holder.showUnchecked();
        }
    }

    /**
     * 加载轮播广告并转换为 Banner 数据
     */
    private void loadBanners() {
        // Splash ads become carousel banners, one Banner per ad copying its image URL, link,
        // ad-tag flag and mark position. A failure, a null list or an empty list hides the
        // carousel.
        adClient.getSplashAds(new ResultCallback<List<ImageAdResp>, ApiError>() {
            @Override
            public void onFail(ApiError error) {
                bannerLayout.setVisibility(View.GONE);
            }

            @Override
            public void onSuccess(List<ImageAdResp> list) {
                if (list == null || list.isEmpty()) {
                    bannerLayout.setVisibility(View.GONE);
                    return;
                }
                List<Banner> newList = new ArrayList<>();
                for (ImageAdResp imageAdResp : list) {
                    newList.add(new Banner(imageAdResp.getImgUrl(), imageAdResp.getLink(), imageAdResp.isShowAdvTag(), imageAdResp.getAdvMarkPosition()));
                }
                bannerLayout.setVisibility(View.VISIBLE);
                bannerLayout.updateBanners(newList, false, null);
            }
        });
    }


    /**
     * 加载个人车源列表信息
     */
    private void loadPersonalVehicles() {
        // Personal vehicle entries come from getCarModelInfos; on failure, null is passed to the
        // list.
        adClient.getCarModelInfos(new ResultCallback<List<CarModelInfoResp>, ApiError>() {
            @Override
            public void onFail(ApiError error) {
                personalVehicleLayout.showList(null);
            }

            @Override
            public void onSuccess(List<CarModelInfoResp> resp) {
                personalVehicleLayout.showList(resp);
            }
        });
    }


    /**
     * 加载线下门店列表信息
     */
    private void loadOfflineStores() {
        // On failure, null is passed to the store list.
        adClient.getOfflineStores(new ResultCallback<List<CarOfflineStoreResp>, ApiError>() {
            @Override
            public void onFail(ApiError error) {
                offlineStoreLayout.showList(null);
            }

            @Override
            public void onSuccess(List<CarOfflineStoreResp> resp) {
                offlineStoreLayout.showList(resp);
            }
        });
    }

    private void loadNews() {
        // On failure, null is passed to the news list.
        adClient.getCarNews(new ResultCallback<List<CarNewsResp>, ApiError>() {
            @Override
            public void onFail(ApiError error) {
                newsLayout.showList(null);
            }

            @Override
            public void onSuccess(List<CarNewsResp> resp) {
                newsLayout.showList(resp);
            }
        });
    }

    /**
     * 加载号牌列表
     */
    private void loadNumberPlates() {
        // Each plate maps to a FuncResp of type name, icon and URL, in response order. A failure,
        // a null list or an empty list all pass null.
        adClient.getCarNumberPlates(new ResultCallback<List<CarNumberPlateResp>, ApiError>() {
            @Override
            public void onFail(ApiError error) {
                numberAdsLayout.setPlates(null);
            }

            @Override
            public void onSuccess(List<CarNumberPlateResp> resp) {
                if(resp == null || resp.isEmpty()) {
                    numberAdsLayout.setPlates(null);
                    return;
                }
                List<FuncResp> data = new ArrayList<>();
                for (CarNumberPlateResp item : resp) {
                    data.add(new FuncResp(item.getCarTypeName(), item.getIcon(), item.getUrl()));
                }
                numberAdsLayout.setPlates(data);
            }
        });

    }

    /**
     * Two parallel requests. getMoreModules builds the menu and picks the "car" entry's texts;
     * getModuleInfo sets baseUrl. A failed menu request disables the "more" toggle.
     */
    private void loadModules() {
        // 加载功能项目
        moduleClient.getMoreModules(new ResultCallback<List<MoreModuleResp>, ApiError>() {
            @Override
            public void onFail(ApiError error) {
                // 禁用展开菜单
                titleBar.setMoreEnabled(false);
            }

            @Override
            public void onSuccess(List<MoreModuleResp> list) {
                // 启用展开菜单
                titleBar.setMoreEnabled(true);
                List<FuncResp> data = new ArrayList<>();
                for (MoreModuleResp item: list) {
                    FuncResp resp = new FuncResp();
                    resp.setName(item.getName());
                    resp.setCode(item.getCode());
                    resp.setIconUrl(item.getIconUrl());
                    resp.setUrl(item.getUrl());
                    resp.setTitle(item.getTitle());
                    resp.setDescription(item.getDescription());
                    resp.setLogo(item.getLogo());
                    resp.setShowH5(item.isShowH5());
                    data.add(resp);

                    // equals is called on each item's code, which the loop therefore expects to be
                    // non-null. Without a "car" entry, carName keeps its previous value when the
                    // title is set.
                    if(item.getCode().equals("car")) {
                        carTitle = item.getTitle();
                        carDescription = item.getDescription();
                        carLogo = item.getLogo();
                        carName = item.getName();
                    }
                }
                menuPanel.setModules(data);

                titleBar.setTitle(carName);
            }
        });
        // 加载模块信息
        adClient.getModuleInfo(new ResultCallback<ModuleInfoResp, ApiError>() {
            @Override
            public void onSuccess(ModuleInfoResp resp) {
                // baseUrl drives every link on the page, so the price buttons are rebuilt once it
                // arrives, here using resource strings rather than the config texts.
                baseUrl = resp.getModuleUrl();
                loadPriceRanges(context.getString(StringResources.wan), context.getString(StringResources.wan_below), context.getString(StringResources.wan_over));
            }

            @Override
            public void onFail(ApiError error) {

            }
        });
    }

    /**
     * 加载预算范围
     */
    private void loadPriceRanges(String text_wan, String text_wan_below, String text_wan_over) {
        // Five budget buckets in units of text_wan: below 3, 3-5, 5-10, 10-20 and above 20. The
        // query value is "min,max" with an empty side left open; for example, the third entry
        // links to baseUrl + "/list.html?price=5,10".
        List<CarPrice> prices = new ArrayList<>();
        prices.add(new CarPrice("3" + text_wan_below, baseUrl  + "/list.html?price=,3"));
        prices.add(new CarPrice("3-5" + text_wan, baseUrl  + "/list.html?price=3,5"));
        prices.add(new CarPrice("5-10" + text_wan, baseUrl  + "/list.html?price=5,10"));
        prices.add(new CarPrice("10-20" + text_wan, baseUrl  + "/list.html?price=10,20"));
        prices.add(new CarPrice("20" + text_wan_over, baseUrl  + "/list.html?price=20,"));
        numberAdsLayout.setPrices(prices);
    }

    /**
     * 车型标签栏的 tab item 视图
     */
    static class TabItemHolder {

        /**
         * Both text views carry the same label; selection swaps their visibility instead of
         * restyling one view.
         */
        private TextView textChecked;
        private TextView textUnchecked;
        private View indicator;

        TabItemHolder(View customView) {
            textChecked = customView.findViewById(ViewIds.tv_car_model);
            textUnchecked = customView.findViewById(ViewIds.tv_car_model_unchecked);
            indicator = customView.findViewById(ViewIds.view_indicator);
        }

        /**
         * 设置标签名称
         *
         * @param label - 标签名称
         */
        void setLabel(String label) {
            textChecked.setText(label);
            textUnchecked.setText(label);
        }

        /**
         * 显示选中样式
         */
        void showChecked() {
            // INVISIBLE rather than GONE keeps each view's layout space, so the tab's size does
            // not change when the selection switches.
            textChecked.setVisibility(View.VISIBLE);
            textUnchecked.setVisibility(View.INVISIBLE);
            indicator.setVisibility(View.VISIBLE);
        }

        void showUnchecked() {
            textChecked.setVisibility(View.INVISIBLE);
            textUnchecked.setVisibility(View.VISIBLE);
            indicator.setVisibility(View.INVISIBLE);
        }
    }

    /**
     * Creates siteCity on first use and then overwrites all three fields, so it is never reset to
     * null. Only memory is updated; callers write CityPreferences themselves.
     */
    private void saveSiteCity(String cityId, String domain, String chineseName) {
        if (siteCity == null) {
            siteCity = new SiteCity();
        }
        this.siteCity.setCityId(cityId);
        this.siteCity.setDomain(domain);
        this.siteCity.setChineseName(chineseName);
    }


    /**
     * 接受来自 eventbus 的未读消息数量
     *
     * @param event - 消息体
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void showMsgCount(EventOnRefreshMsgCount event) {
        if (menuPanel != null) {
            // A null event counts as zero. The message tag shows only for a count above zero.
            menuPanel.setUnreadCount(event == null ? 0 : event.getMsgCount());
        }
        // 更新消息提醒
        if (titleBar != null) {
            titleBar.setMsgTagVisible(event != null && event.getMsgCount() > 0);
        }
    }



}

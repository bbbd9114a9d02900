/*
 * Builds the wedding-module home screen. It stacks a title bar with a pop-up module menu, a search
 * bar with a city picker, a banner carousel, a grid of ten shortcuts, cell ads, a selected-hotel
 * block and a pager of category tabs inside one consecutive scroll view with pull-to-refresh.
 * onCreate settles the current city from stored preferences, device location or the city picker.
 * onCreateView then wires the widgets, applies localized site text and starts the network loads,
 * each of which fills one widget from its own callback. Refresh, city change and tab swipes share
 * tabFragments and selectedTab to decide which tab reloads now and which waits as pending until
 * shown.
 */
package cn.calsaza.uikit.ui.marriage;

import android.Manifest;
import android.content.Context;
import android.content.Intent;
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

import cn.calsaza.config.UrlConfig;
import cn.calsaza.function.util.CityPreferences;
import cn.calsaza.function.util.LanguageStore;
import cn.calsaza.function.util.RealmHelper;
import cn.calsaza.function.util.StringUtils;
import cn.calsaza.nativeui.callback.ResultCallback;
import cn.calsaza.nativeui.common.error.ApiError;
import cn.calsaza.nativeui.common.event.EventOnForcePageReload;
import cn.calsaza.nativeui.server.client.NativeApiClient;
import cn.calsaza.nativeui.server.client.ServerApiClient;
import cn.calsaza.nativeui.server.resp.FuncResp;
import cn.calsaza.nativeui.server.resp.ImageAdResp;
import cn.calsaza.nativeui.server.resp.MarriageHotelResp;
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
import cn.calsaza.uikit.model.SiteCity;
import cn.calsaza.uikit.ui.city.CitySelectActivity;
import cn.calsaza.uikit.ui.megagame.MegagameActivity;
import cn.calsaza.uikit.ui.widget.ConsecutiveScrollView;
import cn.calsaza.uikit.ui.widget.FuncModuleLayout;
import cn.calsaza.uikit.ui.widget.MarriageSelectionHotelLayout;
import cn.calsaza.uikit.ui.widget.MenuPanelView;
import cn.calsaza.uikit.ui.widget.ads.MarriageCellAdsLayout;
import cn.calsaza.uikit.ui.widget.autoBanner.MarriageAutoBannerLayout;
import cn.calsaza.uikit.ui.widget.bar.ModuleTitleBar;
import cn.calsaza.uikit.ui.widget.footer.MarriageFooter;
import cn.calsaza.uikit.ui.widget.pager.NoTitleFragmentPagerAdapter;
import cn.calsaza.uikit.ui.widget.search.MarriageSearchView;

import com.donkingliang.consecutivescroller.ConsecutiveViewPager;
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

public class MarriageHomeFragment extends BaseHomeFragment {
    private ConsecutiveScrollView scrollView;
    private ModuleTitleBar titleBar;
    /**
     * moduleName, marryTitle, marryDescription and marryLogo come from the more-modules entry
     * whose code is marry. homeUrl is the module URL from fetchModuleInfo and stays null until
     * that call succeeds. Search, share and hotel-list actions read it at click time.
     */
    private String moduleName, marryTitle, marryDescription, marryLogo, homeUrl;

    private MenuPanelView menuPanel;
    private SmartRefreshLayout refreshLayout;
    private MarriageSearchView searchView;
    private MarriageAutoBannerLayout bannerLayout;
    private FuncModuleLayout funcLayout;
    private MarriageCellAdsLayout adsLayout;
    private MarriageSelectionHotelLayout hotelLayout;

    private TabLayout tabLayout;
    private ConsecutiveViewPager viewPager;
    private MarriageFooter footer;
    /**
     * True when preferences report a single-site city. In that case the search bar never shows a
     * city name, and city events and the domain check in registerHomeListeners are ignored.
     */
    private boolean citySelectDisabled;
    private SiteCity city;
    /**
     * Keeps the city picker from opening twice. It is set when the picker is launched from
     * onCreate or registerHomeListeners, and cleared when a city selection event arrives.
     */
    private boolean citySelectShown = false;
    /**
     * viewType picks the title bar mode in initViews. selectedTab mirrors the pager's current page
     * and indexes tabFragments for load-more, refresh and lazy first loads.
     */
    private int viewType, selectedTab = 0;
    private Context context;
    private NativeApiClient siteClient;
    private ServerApiClient marriageClient;
    /**
     * Holds one FragmentRequest per category tab, in MarriageSetTabFragment.TAB_ORDER. Its
     * pending-load flag marks a tab whose fragment has not loaded data yet and should load when it
     * is first shown.
     */
    private List<FragmentRequest> tabFragments = new ArrayList<>();

    /**
     * Holds the shortcut entries built by loadFuncModules. onRefreshView renames them in place, by
     * position, when the site text changes.
     */
    private List<FuncResp> funcResps = new ArrayList<>();

    /**
     * Stores the view type under the same key onCreate reads back; if the argument is missing,
     * onCreate falls back to 3.
     */
    public static MarriageHomeFragment newInstance(int view) {
        MarriageHomeFragment fragment = new MarriageHomeFragment();
        Bundle args = new Bundle();
        args.putInt("BaseHomeFragment.viewType", view);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The host activity serves as the context for preferences, API clients and view inflation
        // for the rest of the fragment's life.
        context = getActivity();
        citySelectDisabled = CityPreferences.isSingleSiteCity(context);

        siteClient = new NativeApiClient(context);
        marriageClient = new ServerApiClient(context);

        Bundle args = getArguments();
        viewType = args != null ? args.getInt("BaseHomeFragment.viewType", 3) : 3;

        // A stored city name wins. An empty stored id is normalized to the string 0, the same id
        // used when no city is known.
        if (!TextUtils.isEmpty(CityPreferences.getCityName(context))) {
            saveCity(TextUtils.isEmpty(CityPreferences.getCityId(context)) ? "0" : CityPreferences.getCityId(context), CityPreferences.getCityDomain(context), CityPreferences.getCityName(context));
        } else {
            // With no stored city, the fragment starts from an empty placeholder and then either
            // locates the device, when both location permissions are granted, or opens the city
            // picker. The locate callback updates only the in-memory city and the search text, not
            // CityPreferences.
            saveCity("0", "", "");
            if (!citySelectShown) {
                if (PermissionUtils.hasSelfPermissions(context, Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.ACCESS_COARSE_LOCATION) && getActivity() != null) {
                    ((BaseActivity) getActivity()).locateCity(siteCity -> {
                        saveCity(TextUtils.isEmpty(siteCity.getCityId()) ? "0" : siteCity.getCityId(), siteCity.getDomain(), siteCity.getChineseName());
                        if (!citySelectDisabled && searchView != null)
                            searchView.setCityText(siteCity.getChineseName());
                    });
                } else {
                    citySelectShown = true;
                    // The flag is set before launching, so a later check in registerHomeListeners
                    // does not open a second picker.
                    CitySelectActivity.launchFromFragmentWithFlag(this, false);
                }
            }
        }
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, Bundle savedInstanceState) {
        // The order matters here. initViews must assign every widget before onRefreshView writes
        // text into them and before the callbacks started by onRefreshData fill them.
        View contentView = inflater.inflate(LayoutRes2.fragment_marriage_home, container, false);
        initViews(contentView);
        //初始化view
        onRefreshView();
        //初始化数据
        onRefreshData();
        return contentView;
    }

    //设置地址信息
    private void saveCity(String id, String domain, String name) {
        if (city == null) city = new SiteCity();
        city.setCityId(id);
        city.setDomain(domain);
        city.setChineseName(name);
    }


    private void initViews(View contentView) {
        //设置距离屏幕顶端高度
        ViewGroup.MarginLayoutParams layoutParams = (ViewGroup.MarginLayoutParams) contentView.getLayoutParams();
        layoutParams.topMargin = getStatusBarHeight();
        contentView.setLayoutParams(layoutParams);

        footer = contentView.findViewById(ViewIds.footer);

        titleBar = contentView.findViewById(ViewIds.module_title_bar);
        // viewType 1 hides the title bar, 2 shows it with its back button, and 3 shows it without
        // back. Any other value leaves the layout's default visibility.
        switch (viewType) {
            case 1: {
                titleBar.setVisibility(View.GONE);
            }
            break;
            case 2: {
                titleBar.setVisibility(View.VISIBLE);
            }
            break;
            case 3: {
                titleBar.setVisibility(View.VISIBLE);
                titleBar.hideBack();
            }
            break;
            default:
                break;
        }
        titleBar.setOnClickTitleBarListener(new ModuleTitleBar.ModuleTitleBarListener() {
            @Override
            public void onBackClick() {
                //后退
                if (null != getActivity())
                    getActivity().onBackPressed();
            }

            @Override
            public void onMoreCheckedChange(boolean checked) {
                //更多功能菜单
                if (null != menuPanel)
                    menuPanel.togglePanel();
            }

            @Override
            public void onPostCircleClick() {
            }
        });

        // The menu panel is added over the host activity's content, not into this fragment's
        // layout. It starts hidden and is toggled by the title bar's more button.
        menuPanel = new MenuPanelView(context);
        menuPanel.setVisibility(View.GONE);
        RelativeLayout.LayoutParams param = new RelativeLayout.LayoutParams(
                RelativeLayout.LayoutParams.MATCH_PARENT,
                RelativeLayout.LayoutParams.MATCH_PARENT
        );
        getActivity().addContentView(menuPanel, param);
        menuPanel.setStatusBarHeight(getStatusBarHeight());
        //设置消息数量
        menuPanel.setUnreadCount(RealmHelper.getMessageCount(context));
        // 设置监听器
        menuPanel.setOnClickModuleListener(new MenuPanelView.ModuleClickListener() {
            @Override
            public void onModuleClick(@NonNull FuncResp func) {
                // Unchecks the more button after a delay of 100, then hands the chosen module to
                // the shared handler under this module's code, marry.
                titleBar.setMoreCheckedDelayed(false, 100);
                handleFunc(context, func, "marry");
            }

            @Override
            public void onVoteTwoClick() {
                startActivity(new Intent(getActivity(), MegagameActivity.class));
            }

            @Override
            public void onShareClick() {
                titleBar.setMoreChecked(false);
                // Sharing uses the title, description and logo captured from the marry module
                // entry, plus homeUrl. Any of these may still be null if their loads have not
                // returned yet.
                BaseActivity activity = (BaseActivity) getActivity();
                if (null == activity || activity.isDestroyed()) return;
                activity.shareContent(marryTitle, marryDescription, homeUrl, marryLogo);
            }

            @Override
            public void onReportClick() {
            }
        });

        bannerLayout = contentView.findViewById(ViewIds.layout_banner);
        // Banner taps, shortcut taps, search and the hotel view-more link all go through openLoad
        // with a URL.
        bannerLayout.setOnClickBannerListener(this::openLoad);

        searchView = contentView.findViewById(ViewIds.searchView);

        // The city name is shown only when city selection is allowed and a name is already known.
        // A city found by location arrives later, through the onCreate callback.
        if (!citySelectDisabled) {
            String cityName = city == null ? "" : city.getChineseName();
            if (!TextUtils.isEmpty(cityName))
                searchView.setCityText(cityName);
        }
        searchView.setOnSearchViewClickListener(new MarriageSearchView.MarriageSearchListener() {
            @Override
            public void onSearch(String keyword) {
                // The keyword is appended to the search page URL after homeUrl, with its %, space,
                // &, # and + escaped.
                openLoad(homeUrl + "/search_list.html?keywords=" + StringUtils.escapeQueryValue(keyword));
            }

            @Override
            public void onSiteClick() {
                //选择城市
                CitySelectActivity.launchFromFragmentWithFlag(MarriageHomeFragment.this, false);
            }
        });

        funcLayout = contentView.findViewById(ViewIds.layout_func);
        funcLayout.setOnClickModuleListener(resp -> openLoad(resp.getUrl()));

        adsLayout = contentView.findViewById(ViewIds.layout_cell_ads);
        adsLayout.setPossessFragment(this);

        hotelLayout = contentView.findViewById(ViewIds.layout_marriage_selection_hotel);
        hotelLayout.setPossessFragment(this);
        hotelLayout.setOnClickViewMoreListener(() -> openLoad(homeUrl + "/hotellist.html"));

        refreshLayout = contentView.findViewById(ViewIds.refreshLayout);
        refreshLayout.setOnRefreshLoadMoreListener(new OnRefreshLoadMoreListener() {
            @Override
            public void onLoadMore(@NonNull RefreshLayout refreshLayout) {
                // Load-more is forwarded only to the visible tab, which owns its own paging state.
                FragmentRequest request = tabFragments.get(selectedTab);
                if (request != null && request.getFragment() != null)
                    ((MarriageSetTabFragment) request.getFragment()).onLoadMore();
            }

            @Override
            public void onRefresh(@NonNull RefreshLayout refreshLayout) {
                // On pull-to-refresh, the visible tab reloads at once, while every other tab shows
                // its loading state and is marked pending so it loads on first display. For
                // example, with selectedTab 2, tab 2 reloads and tabs 0, 1 and 3 onward become
                // pending. The header blocks reload next, and the refresh indicator closes right
                // away without waiting for the network.
                for (int i = 0; i < tabFragments.size(); i++) {
                    FragmentRequest request = tabFragments.get(i);
                    if (request != null && request.getFragment() != null) {
                        request.setNeedRefresh(i != selectedTab);
                        MarriageSetTabFragment fragment = (MarriageSetTabFragment) request.getFragment();
                        // 非选中态的tab可以先不刷新，等切到此tab后再刷新
                        if (i == selectedTab)
                            fragment.reload();
                        else
                            fragment.showLoading();
                    }
                }
                refreshAll();
                refreshLayout.setNoMoreData(false);
                refreshLayout.finishRefresh();
            }
        });
        refreshLayout.setOnMultiPurposeListener(new SimpleMultiPurposeListener() {
            @Override
            public void onFooterMoving(RefreshFooter footer, boolean isDragging, float percent, int offset, int footerHeight, int maxDragHeight) {
                // Passes the footer's drag offset to the scroll view's sticky offset while the
                // footer moves.
                scrollView.setStickyOffset(offset);
            }
        });

        scrollView = contentView.findViewById(ViewIds.consecutive_scroll_view);
        scrollView.setOnVerticalScrollChangeListener((view, scrollY, oldScrollY, scrollState) -> {
            // A scroll state of 1 resets the search field's focus.
            if (1 == scrollState) searchView.resetFocus();
        });

        viewPager = contentView.findViewById(ViewIds.pager_marriage_set);
        // Keeps up to 10 neighbouring pages alive, which covers the ten tab titles set up below.
        // Switching tabs therefore keeps their fragments and views for initView and reload.
        viewPager.setOffscreenPageLimit(10);
        viewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

            }

            @Override
            public void onPageSelected(int position) {
                selectedTab = position;
            }

            @Override
            public void onPageScrollStateChanged(int state) {
                // Acts only once a swipe settles. A pending tab gets its first load by calling
                // initView on its existing view. A loaded tab that can page further reopens
                // load-more on both the footer and the refresh layout; otherwise the refresh
                // layout is marked as having no more data.
                if (state == ViewPager.SCROLL_STATE_IDLE) {
                    FragmentRequest request = tabFragments.get(selectedTab);
                    if (request != null && request.getFragment() != null) {
                        MarriageSetTabFragment fragment = (MarriageSetTabFragment) request.getFragment();
                        if (request.isNeedRefresh()) {
                            // 懒加载第一次加载数据
                            tabFragments.get(selectedTab).setNeedRefresh(false);
                            fragment.initView(fragment.getView());
                        } else if (fragment.canLoadMore()) {
                            footer.setNoMoreData(false);
                            refreshLayout.setNoMoreData(false);
                        } else {
                            refreshLayout.finishLoadMoreWithNoMoreData();
                        }
                    }
                }

            }
        });

        NoTitleFragmentPagerAdapter pagerAdapter = new NoTitleFragmentPagerAdapter(getChildFragmentManager());
        viewPager.setAdapter(pagerAdapter);

        tabFragments.clear();
        for (int type : MarriageSetTabFragment.TAB_ORDER) {
            MarriageSetTabFragment fragment = MarriageSetTabFragment.newInstance(type);
            fragment.setParentFragment(this);
            fragment.setRefreshLayout(refreshLayout);
            // The tab of type 0 starts as already loaded; every other type stays pending until it
            // is shown.
            tabFragments.add(new FragmentRequest(fragment, type != 0));
        }
        pagerAdapter.setItems(tabFragments);

        tabLayout = contentView.findViewById(ViewIds.tab_marriage_type);
        tabLayout.setupWithViewPager(viewPager);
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
        // Must run after setupWithViewPager, because it puts custom views onto the tabs that call
        // created.
        setupTabs(tabLayout);

        // Posted so the tab bar has been measured before its height is handed to the pager's
        // adjust height.
        tabLayout.post(() -> viewPager.setAdjustHeight(tabLayout.getHeight()));
    }

    /**
     * Reloads the three header blocks independently of one another; each one hides or empties its
     * own widget on failure.
     */
    private void refreshAll() {
        loadBanners();
        loadAds();
        loadHotels();
    }

    @Override
    protected void onRefreshData() {
        loadModuleInfo();
        refreshAll();
    }

    @Override
    protected void onRefreshView() {
        // Reapplies localized site text to already-built widgets, and does nothing when no site
        // config is cached.
        TextSiteConfigResp text = LanguageStore.getSiteConfig(context);
        if (text == null) return;

        searchView.setSearchHint(text.getTextSearchHint());
        adsLayout.setHotRecommendText(text);
        hotelLayout.updateSiteConfig(text);

        List<String> titles = Arrays.asList(
                text.getTextWeddingHotel(),
                text.getTextWeddingPlan(),
                text.getTextWeddingCarRent(),
                text.getTextWeddingPhoto(),
                text.getTextWeddingFilm(),
                text.getTextWeddingHost(),
                text.getTextWeddingJewelry(),
                text.getTextWeddingDV(),
                text.getTextWeddingMakeup(),
                text.getTextWeddingDress()
        );
        // Renames the existing shortcuts by index. This title order matches the URL order in
        // loadFuncModules, so index 0 stays the hotel list. On the first call funcResps is still
        // empty, so only an empty list reaches funcLayout.
        List<String> newTitles = new ArrayList<>(titles);
        for (int i = 0; i < funcResps.size(); i++)
            funcResps.get(i).setName(newTitles.get(i));
        funcLayout.setFuncs(funcResps);

        // Tab titles follow a different order from the shortcuts and must line up with the tab
        // positions built in setupTabs. For example, index 2 here is the DV tab, while index 2 of
        // the shortcuts is car rent.
        List<String> newTabs = Arrays.asList(
                text.getTextSelectionSet(),
                text.getTextWeddingPlan(),
                text.getTextWeddingDV(),
                text.getTextWeddingCarRent(),
                text.getTextWeddingPhoto(),
                text.getTextWeddingFilm(),
                text.getTextWeddingHost(),
                text.getTextWeddingJewelry(),
                text.getTextWeddingMakeup(),
                text.getTextWeddingDress()
        );
        if (tabLayout != null && tabLayout.getTabCount() > 0) {
            for (int i = 0; i < tabLayout.getTabCount(); i++) {
                TabLayout.Tab tab = tabLayout.getTabAt(i);
                if (tab == null || tab.getCustomView() == null) continue;
                View customView = tab.getCustomView();
                // A holder is only a lookup of the tab's child views, so building a new one per
                // call keeps no extra state.
                MarriageTabHolder holder = new MarriageTabHolder(customView);
                holder.setTabText(newTabs.get(i));
            }
        }

        // 刷新已加载的页
        for (FragmentRequest request : tabFragments) {
            // Only tabs that have already loaded get the new text; pending tabs pick up current
            // text when they first load.
            if (request != null && request.getFragment() != null && !request.isNeedRefresh()) {
                MarriageSetTabFragment fragment = (MarriageSetTabFragment) request.getFragment();
                fragment.applySiteConfig();
            }
        }
    }

    private void loadFuncModules(String url) {
        // Builds ten fixed shortcuts under the module URL. Without cached site text, it returns
        // early and the previous shortcuts and visibility stay as they were.
        TextSiteConfigResp text = LanguageStore.getSiteConfig(context);
        if (text == null) return;

        String baseUrl = UrlConfig.getInstance().getBaseUrl();
        List<String> titles = new ArrayList<>(Arrays.asList(
                text.getTextWeddingHotel(),
                text.getTextWeddingPlan(),
                text.getTextWeddingCarRent(),
                text.getTextWeddingPhoto(),
                text.getTextWeddingFilm(),
                text.getTextWeddingHost(),
                text.getTextWeddingJewelry(),
                text.getTextWeddingDV(),
                text.getTextWeddingMakeup(),
                text.getTextWeddingDress()
        ));
        List<String> urls = new ArrayList<>(Arrays.asList(
                url + "/hotellist.html",
                url + "/list-9",
                url + "/list-10",
                url + "/list-1",
                url + "/list-2",
                url + "/list-7",
                url + "/list-3",
                url + "/list-4",
                url + "/list-5",
                url + "/list-6"
        ));
        funcResps.clear();
        // Index i gets icon nav_(i+1).png under the base URL. For example, i 0 yields nav_1.png
        // with the hotel list link, and i 9 yields nav_10.png with list-6. The list is cleared
        // first, so repeated loads never duplicate entries.
        for (int i = 0; i < 10; i++) {
            String iconUrl = baseUrl + "/static/images/admin/app/touch/marry/images/nav_" + (i + 1) + ".png";
            FuncResp resp = new FuncResp(titles.get(i), iconUrl, urls.get(i));
            if (!TextUtils.isEmpty(urls.get(i)))
                funcResps.add(resp);
        }
        funcLayout.setVisibility(View.VISIBLE);
        funcLayout.setFuncs(funcResps);
    }

    private void loadModuleInfo() {
        // The two requests run independently and may finish in either order. The menu and title
        // come from the first, and homeUrl and the shortcuts from the second.
        siteClient.getMoreModules(new ResultCallback<List<MoreModuleResp>, ApiError>() {

            @Override
            public void onFail(ApiError err) {
                titleBar.setMoreEnabled(false);
            }

            @Override
            public void onSuccess(List<MoreModuleResp> resps) {
                // Every module becomes a menu entry, and the one with code marry also supplies
                // this screen's title and share data. If none matches, moduleName keeps its
                // previous value, which is null on the first load.
                titleBar.setMoreEnabled(true);
                List<FuncResp> menuFuncs = new ArrayList<>();

                for (MoreModuleResp resp : resps) {
                    FuncResp func = new FuncResp();
                    func.setName(resp.getName());
                    func.setCode(resp.getCode());
                    func.setIconUrl(resp.getIconUrl());
                    func.setUrl(resp.getUrl());
                    func.setTitle(resp.getTitle());
                    func.setDescription(resp.getDescription());
                    func.setLogo(resp.getLogo());
                    func.setShowH5(resp.isShowH5());
                    menuFuncs.add(func);
                    if (resp.getCode().equals("marry")) {
                        marryTitle = resp.getTitle();
                        marryDescription = resp.getDescription();
                        marryLogo = resp.getLogo();
                        moduleName = resp.getName();
                    }
                }
                menuPanel.setModules(menuFuncs);
                titleBar.setTitle(moduleName);
            }
        });

        marriageClient.fetchModuleInfo(new ResultCallback<ModuleInfoResp, ApiError>() {
            @Override
            public void onFail(ApiError err) {
                // A failed module-info request hides the shortcut grid and leaves homeUrl as it
                // was.
                funcLayout.setVisibility(View.GONE);
            }

            @Override
            public void onSuccess(ModuleInfoResp resp) {
                // homeUrl is set before the shortcuts are built, so later search, share and hotel
                // links use the same base as the shortcut URLs.
                homeUrl = resp.getModuleUrl();
                loadFuncModules(resp.getModuleUrl());
            }
        });
    }

    private void loadBanners() {
        marriageClient.fetchHomeImageAds(new ResultCallback<List<ImageAdResp>, ApiError>() {
            @Override
            public void onFail(ApiError err) {
                bannerLayout.setVisibility(View.GONE);
            }

            @Override
            public void onSuccess(List<ImageAdResp> resps) {
                // A null or empty list hides the carousel, just as a failed request does.
                if (resps != null && !resps.isEmpty()) {
                    List<Banner> banners = new ArrayList<>();
                    for (ImageAdResp resp : resps) {
                        banners.add(new Banner(resp.getImgUrl(), resp.getLink(), resp.isShowAdvTag(),
                                resp.getAdvMarkPosition()));
                    }
                    bannerLayout.setVisibility(View.VISIBLE);
                    bannerLayout.setBanners(banners);
                    return;
                }
                bannerLayout.setVisibility(View.GONE);
            }
        });
    }

    private void loadAds() {
        marriageClient.fetchImageAds(new ResultCallback<List<ImageAdResp>, ApiError>() {
            @Override
            public void onFail(ApiError err) {
                // Failures pass null to the layout, in the same way for both ad slots.
                adsLayout.setTopAds(null);
            }

            @Override
            public void onSuccess(List<ImageAdResp> resps) {
                adsLayout.setTopAds(resps);
            }
        });
        marriageClient.fetchImageAdList(new ResultCallback<List<ImageAdResp>, ApiError>() {
            @Override
            public void onFail(ApiError err) {
                adsLayout.setHotAds(null);
            }

            @Override
            public void onSuccess(List<ImageAdResp> resps) {
                adsLayout.setHotAds(resps);
            }
        });
    }

    private void loadHotels() {
        marriageClient.fetchMarriageHotels(new ResultCallback<List<MarriageHotelResp>, ApiError>() {
            @Override
            public void onFail(ApiError err) {
                // A failed hotel request passes null, the same as the ad slots.
                hotelLayout.setHotels(null);
            }

            @Override
            public void onSuccess(List<MarriageHotelResp> resps) {
                hotelLayout.setHotels(resps);
            }
        });

    }

    @Override
    public void onPause() {
        // Pausing stops the banner auto-play through loadHomeData, and onResume restarts it
        // through bindHomeViews.
        super.onPause();
        loadHomeData();
    }

    @Override
    public void onResume() {
        super.onResume();
        bindHomeViews();
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        if (menuPanel != null && menuPanel.getParent() instanceof ViewGroup)
            ((ViewGroup) menuPanel.getParent()).removeView(menuPanel);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Releases the search view's handler and stops the carousel. The null checks cover a
        // destroy that happens before onCreateView ran.
        if (null != searchView) searchView.releaseHandler();
        if (null != bannerLayout) bannerLayout.stopAutoPlay();
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onSelectCity(EventOnSelectCity event) {
        // Ignored when city selection is disabled or when the event is flagged as a separate city
        // selection. Clearing citySelectShown lets the picker be opened again later.
        if (citySelectDisabled) return;
        if (event.isSeparateCitySelect()) return;
        citySelectShown = false;

        SiteCityResp resp = event.getSiteCity();
        // Only a different city id replaces the in-memory city, the stored name, id and domain,
        // and the search text. An event with the same id leaves the city alone but still triggers
        // the reload below.
        if (resp != null && city != null && !city.getCityId().equals(resp.getCityId())) {
            saveCity(resp.getCityId(), resp.getDomain(), resp.getChineseName());
            CityPreferences.setCityName(context, resp.getChineseName());
            CityPreferences.setCityId(context, resp.getCityId());
            CityPreferences.setCityDomain(context, resp.getDomain());
            if (searchView != null)
                searchView.setCityText(resp.getChineseName());
        }

        // New API clients are created on every such event and everything reloads. That means
        // module info, header blocks and tabs, using the same pending rule as pull-to-refresh.
        siteClient = new NativeApiClient(context);
        marriageClient = new ServerApiClient(context);

        if (refreshLayout != null)
            refreshLayout.setNoMoreData(false);
        loadModuleInfo();
        refreshAll();
        for (int i = 0; i < tabFragments.size(); i++) {
            FragmentRequest request = tabFragments.get(i);
            if (request != null && request.getFragment() != null) {
                request.setNeedRefresh(i != selectedTab);
                MarriageSetTabFragment fragment = (MarriageSetTabFragment) request.getFragment();
                // 非选中态的tab可以先不刷新，等切到此tab后再刷新
                if (i == selectedTab)
                    fragment.reload();
                else
                    fragment.showLoading();
            }
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onPageReload(EventOnForcePageReload event) {
        // A forced reload only reapplies site text and issues no network requests.
        onRefreshView();
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void showMsgCount(EventOnRefreshMsgCount event) {
        // A null event counts as zero messages, which clears the menu count and hides the title
        // bar badge.
        if (null != menuPanel)
            menuPanel.setUnreadCount(event == null ? 0 : event.getMsgCount());
        if (null != titleBar)
            titleBar.setMsgTagVisible(event != null && event.getMsgCount() > 0);
    }

    @Override
    public void loadHomeData() {
        // Only pauses the banner carousel, and is called from onPause.
        if (bannerLayout != null)
            bannerLayout.stopAutoPlay();
    }

    @Override
    public void bindHomeViews() {
        // Only resumes the banner carousel, and is called from onResume.
        if (bannerLayout != null)
            bannerLayout.startAutoPlay();
    }

    @Override
    public void registerHomeListeners() {
        // Checks the stored city domain with the server and returns early when selection is
        // disabled or no domain is known.
        if (citySelectDisabled) return;
        String cityDomain = city == null ? "" : city.getDomain();
        if (TextUtils.isEmpty(cityDomain)) return;

        siteClient.getRawData(cityDomain, new ResultCallback<JsonObject, ApiError>() {
            @Override
            public void onSuccess(JsonObject object) {
                // A response state of 100 keeps the city. Any other state clears the in-memory
                // city, the stored name, id and domain, and the search city text, then opens the
                // picker once. A failed request changes nothing.
                if (object.get("state").getAsInt() == 100) return;

                saveCity("0", "", "");
                CityPreferences.setCityName(context, "");
                CityPreferences.setCityId(context, "");
                CityPreferences.setCityDomain(context, "");

                if (searchView != null) searchView.setCityText(" ");

                // The picker launch is guarded by citySelectShown, so repeated checks before a
                // selection arrives open it only once.
                if (!citySelectShown) {
                    citySelectShown = true;
                    if (getActivity() != null)
                        CitySelectActivity.launchFromFragmentWithFlag(MarriageHomeFragment.this, false);
                }
            }

            @Override
            public void onFail(ApiError err) {
                // nothing to do now
            }
        });
    }

    /**
     * Wraps the four child views of a custom tab. The selected and unselected texts are separate
     * views swapped by visibility, and the top space shows only in the unselected state.
     */
    static class MarriageTabHolder {
        private TextView selectedText;
        private TextView unselectedText;
        private View selectedIndicator;
        private View topSpace;

        MarriageTabHolder(View itemView) {
            selectedText = itemView.findViewById(ViewIds.tv_marriage_type);
            unselectedText = itemView.findViewById(ViewIds.tv_marriage_type_unchecked);
            selectedIndicator = itemView.findViewById(ViewIds.view_indicator);
            topSpace = itemView.findViewById(ViewIds.spaceTop);
        }

        void setTabText(String title) {
            // Both text views carry the same title, so swapping their visibility never changes the
            // label.
            selectedText.setText(title);
            unselectedText.setText(title);
        }

        void showSelected() {
            selectedText.setVisibility(View.VISIBLE);
            unselectedText.setVisibility(View.INVISIBLE);
            selectedIndicator.setVisibility(View.VISIBLE);
            topSpace.setVisibility(View.INVISIBLE);
        }

        void showUnselected() {
            selectedText.setVisibility(View.INVISIBLE);
            unselectedText.setVisibility(View.VISIBLE);
            selectedIndicator.setVisibility(View.INVISIBLE);
            topSpace.setVisibility(View.VISIBLE);
        }
    }

    private void setupTabs(TabLayout tabLayout) {
        // The initial tab titles come from string resources, in the same order as newTabs in
        // onRefreshView, which later replaces them with site text.
        List<String> tabTitles = Arrays.asList(
                context.getString(StringResources.selection_set),
                context.getString(StringResources.wedding_plan),
                context.getString(StringResources.wedding_dv),
                context.getString(StringResources.wedding_car_rent),
                context.getString(StringResources.wedding_photo),
                context.getString(StringResources.wedding_film),
                context.getString(StringResources.wedding_host),
                context.getString(StringResources.wedding_jewelry),
                context.getString(StringResources.wedding_makeup),
                context.getString(StringResources.wedding_dress)
        );

        for (int i = 0; i < tabTitles.size(); i++) {
            View customView = View.inflate(context, LayoutRes2.view_tab_item_marriage_set, null);
            // Only tabs that already exist get a custom view, so if the pager has fewer pages than
            // titles, the extra titles are unused.
            TabLayout.Tab tab = tabLayout.getTabAt(i);
            if (tab != null) {
                tab.setCustomView(customView);
                MarriageTabHolder holder = new MarriageTabHolder(customView);
                holder.setTabText(tabTitles.get(i));
                if (i == selectedTab) {
                    // The tab at selectedTab is both selected and styled here explicitly, so its
                    // custom view starts in the selected style without relying on the selection
                    // listener.
                    tab.select();
                    updateTabStyle(customView, true);
                } else {
                    updateTabStyle(customView, false);
                }
            }
        }
    }

    private void updateTabStyle(View customView, boolean selected) {
        // Switches the tab's child views between the selected and unselected visibility sets.
        MarriageTabHolder holder = new MarriageTabHolder(customView);
        if (selected)
            holder.showSelected();
        else
            holder.showUnselected();
    }

}

/*
 * Builds the activity-module home screen, where each section (banner, search bar, nav functions,
 * cell ads, organizers, recommended list and the paged hot list) is filled by its own async
 * request through HomeDataClient. NativeApiClient supplies the module list for the overflow menu
 * panel and checks the stored city. onCreate has to run before onCreateView, because it creates
 * both clients, reads viewType and resolves the site city that initViews shows in the search bar.
 * onCreateView wires the views, applies the text config and then starts every load.
 * Pull-to-refresh, city-selection events and forced-reload events either replace the clients or
 * run the same loaders again, and hotLayout holds the paging state that loadHotPage reads and
 * onHotPageLoaded advances.
 */
package cn.calsaza.uikit.ui.huodong;

import android.Manifest;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import cn.calsaza.function.util.CityPreferences;
import cn.calsaza.function.util.LanguageStore;
import cn.calsaza.function.util.RealmHelper;
import cn.calsaza.function.util.StringUtils;
import cn.calsaza.nativeui.callback.ResultCallback;
import cn.calsaza.nativeui.common.error.ApiError;
import cn.calsaza.nativeui.common.event.EventOnForcePageReload;
import cn.calsaza.nativeui.server.client.NativeApiClient;
import cn.calsaza.nativeui.server.client.HomeDataClient;
import cn.calsaza.nativeui.server.resp.FuncResp;
import cn.calsaza.nativeui.server.resp.HuoDongOrganizerResp;
import cn.calsaza.nativeui.server.resp.HuoDongResp;
import cn.calsaza.nativeui.server.resp.ImageAdResp;
import cn.calsaza.nativeui.server.resp.ModuleInfoResp;
import cn.calsaza.nativeui.server.resp.MoreModuleResp;
import cn.calsaza.nativeui.server.resp.NavFuncResp;
import cn.calsaza.nativeui.server.resp.PageHuoDongResp;
import cn.calsaza.nativeui.server.resp.PageInfoResp;
import cn.calsaza.nativeui.server.resp.SiteCityResp;
import cn.calsaza.nativeui.server.resp.TextSiteConfigResp;
import cn.calsaza.resource.ViewIds;
import cn.calsaza.resource.LayoutRes2;
import cn.calsaza.uikit.base.BaseActivity;
import cn.calsaza.uikit.base.BaseHomeFragment;
import cn.calsaza.uikit.common.event.EventOnRefreshMsgCount;
import cn.calsaza.uikit.common.event.EventOnSelectCity;
import cn.calsaza.uikit.model.Banner;
import cn.calsaza.uikit.model.SiteCity;
import cn.calsaza.uikit.ui.city.CitySelectActivity;
import cn.calsaza.uikit.ui.megagame.MegagameActivity;
import cn.calsaza.uikit.ui.widget.ConsecutiveScrollView;
import cn.calsaza.uikit.ui.widget.FuncModuleLayout;
import cn.calsaza.uikit.ui.widget.HDHotLayout;
import cn.calsaza.uikit.ui.widget.HDOrganizerLayout;
import cn.calsaza.uikit.ui.widget.HDRecommendLayout;
import cn.calsaza.uikit.ui.widget.MenuPanelView;
import cn.calsaza.uikit.ui.widget.ads.HDCellAdsLayout;
import cn.calsaza.uikit.ui.widget.autoBanner.AutoBannerLayout;
import cn.calsaza.uikit.ui.widget.bar.ModuleTitleBar;
import cn.calsaza.uikit.ui.widget.footer.NoMoreFooter;
import cn.calsaza.uikit.ui.widget.search.HDSearchView;

import com.google.gson.JsonObject;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.api.RefreshFooter;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnRefreshLoadMoreListener;
import com.scwang.smartrefresh.layout.listener.SimpleMultiPurposeListener;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

import permissions.dispatcher.PermissionUtils;

public class HDHomeFragment extends BaseHomeFragment {

    /**
     * Set from getActivity() in onCreate and reused for every client, preference and store lookup,
     * so it is null until onCreate has run.
     */
    private Context context;

    /**
     * Both clients are replaced with new instances on city selection and forced reload, so
     * organizerLayout, which holds hdClient, must be handed the new one each time.
     */
    private NativeApiClient moduleClient;
    private HomeDataClient hdClient;
    private ConsecutiveScrollView scrollView;
    private AutoBannerLayout bannerLayout;
    private HDSearchView searchView;
    private FuncModuleLayout funcLayout;

    /**
     * Title, description, logo and name come from the module entry whose code is "huodong", and
     * the URL comes from getModuleInfo. Each stays null until its request succeeds and is used for
     * sharing, the title bar and the search URL.
     */
    private String moduleTitle, moduleDescription, moduleLogo, moduleUrl, moduleName;
    private ModuleTitleBar titleBar;
    private MenuPanelView menuPanel;
    private SmartRefreshLayout refreshLayout;
    private HDHotLayout hotLayout;
    private HDCellAdsLayout cellAdsLayout;
    private HDRecommendLayout recommendLayout;
    private HDOrganizerLayout organizerLayout;
    private NoMoreFooter footer;
    /**
     * Read from the arguments in onCreate and defaults to 3 when absent. It decides title bar
     * visibility in initViews.
     */
    private int viewType;
    /**
     * The current city. Id "0" with empty domain and name marks that no city is chosen.
     */
    private SiteCity siteCity;
    /**
     * True when preferences report a single-site city. In that case the city label is hidden, and
     * onSelectCity and registerHomeListeners do nothing.
     */
    private boolean cityFixed;
    /**
     * Guards against opening the city picker more than once. onSelectCity clears it so the picker
     * can open again later.
     */
    private boolean citySelectShown = false;

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, Bundle savedInstanceState) {
        // The layout is inflated without attaching to the container; the fragment framework
        // attaches the returned view.
        View view = inflater.inflate(LayoutRes2.fragment_huodong_home, container, false);

        // initViews must come first because onRefreshView and the loaders dereference the views it
        // assigns.
        initViews(view);

        onRefreshView();

        onRefreshData();

        return view;
    }

    @Override
    protected void onRefreshData() {
        // Both calls only fire requests, so the order in which sections fill depends on response
        // order, not call order.
        loadModules();
        loadData();
    }

    @Override
    protected void onRefreshView() {
        // Without a stored site config the method returns early and the views keep the texts from
        // the layout.
        TextSiteConfigResp siteConfig = LanguageStore.getSiteConfig(context);
        if (siteConfig == null) {
            return;
        }
        footer.applySiteConfig(siteConfig);
        searchView.setSearchHint(siteConfig.getTextSearchHint());
        recommendLayout.setTexts(siteConfig);
        hotLayout.setTextConfig(siteConfig);
        organizerLayout.setTextConfig(siteConfig);
    }

    /**
     * Each loader hides or empties only its own section on failure, so one failed request never
     * blocks another. reloadHot restarts the hot list at its first page.
     */
    private void loadData() {
        loadBannerAds();
        loadNavFuncs();
        loadCellAds();
        loadOrganizers();
        loadRecommend();
        reloadHot();
    }

    /**
     * The response's page number becomes the current page, or the current page is kept when
     * pageInfo is missing, and more pages exist while current < total. Page 1 replaces the list
     * and later pages append. Example: page 1 of 3 sets current 1, loadMore true, the list is
     * replaced, current goes to 2 for the next request and the footer finishes normally. Page 3 of
     * 3 sets loadMore false and shows the no-more-data footer. A null response ends the footer as
     * failed.
     */
    private void onHotPageLoaded(PageHuoDongResp resp) {
        if (resp == null) {
            refreshLayout.finishLoadMore(false);
            return;
        }
        PageInfoResp pageInfoResp = resp.getPageInfo();
        hotLayout.setCurrentPage(pageInfoResp == null ? hotLayout.getCurrentPage() : pageInfoResp.getCurrentPage());
        hotLayout.setLoadMore(pageInfoResp != null && hotLayout.getCurrentPage() < pageInfoResp.getTotalPage());
        if (hotLayout.getCurrentPage() == 1) {
            hotLayout.addData(true, resp.getHuoDongList());
        } else {
            hotLayout.addData(false, resp.getHuoDongList());
        }
        if (hotLayout.isLoadMore()) {
            hotLayout.setCurrentPage(hotLayout.getCurrentPage() + 1);
            refreshLayout.finishLoadMore(true);
        } else {
            refreshLayout.finishLoadMoreWithNoMoreData();
        }
    }

    /**
     * The page is not advanced, so the next load-more asks for the same page again. Passing null
     * with replace=true on page 1 lets the layout show its empty state.
     */
    private void onHotPageFailed() {
        refreshLayout.finishLoadMore(false);
        if (hotLayout.getCurrentPage() == 1) {
            hotLayout.addData(true, null);
        } else {
            hotLayout.addData(false, null);
        }
    }

    private void initViews(View view) {
        // The top margin is set to the status bar height so the content starts below the status
        // bar. The cast expects the params given by the container to be MarginLayoutParams.
        ViewGroup.MarginLayoutParams params = (ViewGroup.MarginLayoutParams) view.getLayoutParams();
        params.topMargin = getStatusBarHeight();
        view.setLayoutParams(params);

        footer = view.findViewById(ViewIds.footer);

        titleBar = view.findViewById(ViewIds.module_title_bar);

        // view type 1 hides the title bar, 3 shows it without the back button
        switch (viewType) {
            // Value 2 shows the bar and keeps its back button. Any other value not listed leaves
            // the visibility set by the layout.
            case 2:
                titleBar.setVisibility(View.VISIBLE);
                break;
            case 1:
                titleBar.setVisibility(View.GONE);
                break;
            case 3:
                titleBar.setVisibility(View.VISIBLE);
                titleBar.hideBack();
                break;
        }

        titleBar.setOnClickTitleBarListener(new ModuleTitleBar.ModuleTitleBarListener() {
            @Override
            public void onBackClick() {
                if (getActivity() != null) {
                    getActivity().onBackPressed();
                }
            }

            @Override
            public void onPostCircleClick() {
            }

            @Override
            public void onMoreCheckedChange(boolean isChecked) {
                if (menuPanel != null) {
                    menuPanel.togglePanel();
                }
            }
        });

        // The panel is added over the whole activity content rather than into this fragment's view
        // and starts hidden. This needs getActivity() to be non-null while views are built.
        menuPanel = new MenuPanelView(context);
        menuPanel.setVisibility(View.GONE);
        RelativeLayout.LayoutParams menuLayoutParams = new RelativeLayout.LayoutParams(
                RelativeLayout.LayoutParams.MATCH_PARENT,
                RelativeLayout.LayoutParams.MATCH_PARENT);
        getActivity().addContentView(menuPanel, menuLayoutParams);
        menuPanel.setStatusBarHeight(getStatusBarHeight());//状态栏高度
        // The initial unread count comes from the local store, and showMsgCount updates it later.
        menuPanel.setUnreadCount(RealmHelper.getMessageCount(context));
        menuPanel.setOnClickModuleListener(new MenuPanelView.ModuleClickListener() {
            @Override
            public void onModuleClick(@NonNull FuncResp module) {
                // The more button is unchecked after 100 ms, and then the module is handled with
                // "huodong" as its source module code.
                titleBar.setMoreCheckedDelayed(false, 100);
                handleFunc(context, module, "huodong");
            }

            @Override
            public void onReportClick() {
            }

            @Override
            public void onVoteTwoClick() {
                startActivity(new Intent(getActivity(), MegagameActivity.class));
            }

            @Override
            public void onShareClick() {
                // The more button is unchecked first so the panel toggles closed. Sharing is
                // skipped when the activity is gone and uses whatever module fields have loaded so
                // far, which may still be null.
                titleBar.setMoreChecked(false);
                BaseActivity activity = (BaseActivity) getActivity();
                if (activity == null || activity.isDestroyed()) {
                    return;
                }
                activity.shareContent(moduleTitle, moduleDescription, moduleUrl, moduleLogo);
            }
        });

        refreshLayout = view.findViewById(ViewIds.refreshLayout);
        refreshLayout.setOnRefreshLoadMoreListener(new OnRefreshLoadMoreListener() {
            @Override
            public void onLoadMore(@NonNull RefreshLayout refreshLayout) {
                // A request goes out only while hotLayout reports more pages; otherwise the footer
                // switches straight to no-more-data.
                if (hotLayout.isLoadMore()) {
                    loadHotPage();
                } else {
                    refreshLayout.finishLoadMoreWithNoMoreData();
                }
            }

            @Override
            public void onRefresh(@NonNull RefreshLayout refreshLayout) {
                // Paging is reset and every section reloaded, then the no-more-data flag is
                // cleared so load-more works again. finishRefresh runs at once, without waiting
                // for any response.
                hotLayout.resetPaging();
                loadData();
                refreshLayout.setNoMoreData(false);
                refreshLayout.finishRefresh();
            }
        });
        refreshLayout.setOnMultiPurposeListener(new SimpleMultiPurposeListener() {
            @Override
            public void onFooterMoving(RefreshFooter footer, boolean isDragging, float percent, int offset, int footerHeight, int maxDragHeight) {
                // The footer's drag offset is passed to the scroll view so its sticky part follows
                // the pull. scrollView is assigned below, which works because this callback only
                // runs after initViews.
                scrollView.setStickyOffset(offset);
            }
        });

        scrollView = view.findViewById(ViewIds.consecutive_scroll_view);
        scrollView.setOnVerticalScrollChangeListener((targetView, scrollX, scrollY, oldScrollY) -> {
            // Search focus is cleared only when the previous scroll Y was exactly 1.
            if (1 == oldScrollY) {
                searchView.clearSearchFocus();
            }
        });

        bannerLayout = (AutoBannerLayout) view.findViewById(ViewIds.layout_banner);

        bannerLayout.setOnClickBannerListener(url -> openLoad(url));

        searchView = (HDSearchView) view.findViewById(ViewIds.searchView);
        funcLayout = view.findViewById(ViewIds.layout_func);

        //城市未固定才展示城市选择
        searchView.getCityTV().setVisibility(cityFixed ? View.GONE : View.VISIBLE);

        if (!cityFixed) {
            // The stored city name is shown only when it is non-empty; otherwise the search view
            // keeps its default city text.
            String cityName = siteCity == null ? "" : siteCity.getChineseName();
            if (!TextUtils.isEmpty(cityName)) {
                searchView.setCityText(cityName);
            }
        }

        searchView.setOnSearchViewClickListener(new HDSearchView.OnHDSearchClickListener() {
            @Override
            public void onSearch(String keywords) {
                // Keywords are appended with %, space, &, # and + escaped. For example, "run" gives
                // moduleUrl + "/list.html?keywords=run". Nothing opens until moduleUrl has loaded.
                if (TextUtils.isEmpty(moduleUrl)) {
                    return;
                }
                String searchUrl = moduleUrl + "/list.html?keywords=" + StringUtils.escapeQueryValue(keywords);
                openLoad(searchUrl);
            }

            @Override
            public void onCityClick() {
                // The picker's result comes back as an EventOnSelectCity, handled in onSelectCity.
                CitySelectActivity.launchFromFragmentWithFlag(HDHomeFragment.this, false);
            }

        });

        funcLayout.setOnClickModuleListener(resp -> openLoad(resp.getUrl()));

        hotLayout = view.findViewById(ViewIds.layout_hot_huodong);
        // Each section gets this fragment as its host.
        hotLayout.setPossessFragment(this);

        cellAdsLayout = view.findViewById(ViewIds.layout_cell_ads);
        cellAdsLayout.setPossessFragment(this);

        recommendLayout = view.findViewById(ViewIds.layout_rec_huodong);
        recommendLayout.setPossessFragment(this);

        organizerLayout = view.findViewById(ViewIds.layout_hd_organizer);
        organizerLayout.setPossessFragment(this);

        // The organizer section receives hdClient directly, which is why onPageReload and
        // onSelectCity set it again after replacing the client.
        organizerLayout.setHdClientFactory(hdClient);
    }

    private void loadHotPage() {
        // The page requested is whatever hotLayout holds at the time: 1 after reloadHot resets, or
        // the page that onHotPageLoaded advanced to.
        hdClient.fetchHuoDongPage(hotLayout.getCurrentPage(), new ResultCallback<PageHuoDongResp, ApiError>() {
            @Override
            public void onFail(ApiError response) {
                onHotPageFailed();
            }

            @Override
            public void onSuccess(PageHuoDongResp resp) {
                onHotPageLoaded(resp);
            }
        });
    }

    /**
     * The argument key must match the one read in onCreate. Without it, onCreate falls back to
     * view type 3.
     */
    public static HDHomeFragment newInstance(int viewType) {
        HDHomeFragment fragment = new HDHomeFragment();
        Bundle bundle = new Bundle();
        bundle.putInt("BaseHomeFragment.viewType", viewType);
        fragment.setArguments(bundle);
        return fragment;
    }

    private void loadCellAds() {
        // The cell ad section is shown only for a non-empty list and hidden both on failure and on
        // an empty or null result.
        hdClient.fetchImageAds(new ResultCallback<List<ImageAdResp>, ApiError>() {
            @Override
            public void onFail(ApiError response) {
                cellAdsLayout.setVisibility(View.GONE);
            }

            @Override
            public void onSuccess(List<ImageAdResp> adList) {
                if (adList != null && !adList.isEmpty()) {
                    cellAdsLayout.setVisibility(View.VISIBLE);
                    cellAdsLayout.setAds(adList);
                } else {
                    cellAdsLayout.setVisibility(View.GONE);
                }
            }
        });
    }

    private void loadOrganizers() {
        hdClient.fetchOrganizers(new ResultCallback<List<HuoDongOrganizerResp>, ApiError>() {
            @Override
            public void onFail(ApiError response) {
                // On failure the organizer section gets null, so the layout decides how to render
                // with no data.
                organizerLayout.setOrganizers(null);
            }

            @Override
            public void onSuccess(List<HuoDongOrganizerResp> resps) {
                organizerLayout.setOrganizers(resps);
            }
        });
    }

    private void loadNavFuncs() {
        // Each nav entry is converted to a FuncResp from its name, icon and link. The section is
        // hidden on failure or when the list is null or empty.
        hdClient.fetchNavFuncs(new ResultCallback<List<NavFuncResp>, ApiError>() {
            @Override
            public void onFail(ApiError response) {
                funcLayout.setVisibility(View.GONE);
            }

            @Override
            public void onSuccess(List<NavFuncResp> resp) {
                if (resp != null && !resp.isEmpty()) {
                    List<FuncResp> funcList = new ArrayList<>();
                    for (NavFuncResp navFunc : resp) {
                        FuncResp func = new FuncResp(navFunc.getName(), navFunc.getIconUrl(), navFunc.getLink());
                        funcList.add(func);
                    }
                    funcLayout.setVisibility(View.VISIBLE);
                    funcLayout.setFuncs(funcList);
                } else {
                    funcLayout.setVisibility(View.GONE);
                }
            }
        });
    }

    /**
     * The null checks let this run before the views exist. Clearing the no-more-data flag and
     * resetting paging ensure the load starts again at the first page.
     */
    private void reloadHot() {
        if (refreshLayout != null) {
            refreshLayout.setNoMoreData(false);
        }
        if (hotLayout != null) {
            hotLayout.resetPaging();
        }
        loadHotPage();
    }

    private void loadModules() {
        // A failure disables the more button. On success every module becomes a menu entry, and
        // the "huodong" entry supplies the share fields and the title. If no entry has that code,
        // the title is set from whatever moduleName held before, which is null the first time.
        moduleClient.getMoreModules(new ResultCallback<List<MoreModuleResp>, ApiError>() {
            @Override
            public void onFail(ApiError response) {
                titleBar.setMoreEnabled(false);
            }

            @Override
            public void onSuccess(List<MoreModuleResp> data) {
                titleBar.setMoreEnabled(true);
                List<FuncResp> funcList = new ArrayList<>();
                for (MoreModuleResp moreModule : data) {
                    FuncResp func = new FuncResp();
                    func.setName(moreModule.getName());
                    func.setCode(moreModule.getCode());
                    func.setIconUrl(moreModule.getIconUrl());
                    func.setUrl(moreModule.getUrl());
                    func.setTitle(moreModule.getTitle());
                    func.setDescription(moreModule.getDescription());
                    func.setLogo(moreModule.getLogo());
                    func.setShowH5(moreModule.isShowH5());
                    funcList.add(func);
                    if (moreModule.getCode().equals("huodong")) {
                        moduleTitle = moreModule.getTitle();
                        moduleDescription = moreModule.getDescription();
                        moduleLogo = moreModule.getLogo();
                        moduleName = moreModule.getName();
                    }
                }
                menuPanel.setModules(funcList);
                titleBar.setTitle(moduleName);
            }
        });

        // A failed request leaves moduleUrl at its previous value, which is null before the first
        // success.
        hdClient.fetchModuleInfo(new ResultCallback<ModuleInfoResp, ApiError>() {
            @Override
            public void onSuccess(ModuleInfoResp response) {
                moduleUrl = response.getModuleUrl();
            }

            @Override
            public void onFail(ApiError response) {

            }
        });
    }

    private void loadRecommend() {
        // On failure the recommended section gets null, so the layout handles the empty case.
        hdClient.fetchHuoDongs(new ResultCallback<List<HuoDongResp>, ApiError>() {
            @Override
            public void onFail(ApiError response) {
                recommendLayout.setHuoDongList(null);
            }

            @Override
            public void onSuccess(List<HuoDongResp> resp) {
                recommendLayout.setHuoDongList(resp);
            }
        });
    }

    private void loadBannerAds() {
        // Each ad becomes a Banner holding its image URL, link, ad-tag flag and tag position. The
        // banner is hidden on failure or when the list is empty.
        hdClient.fetchImageAdList(new ResultCallback<List<ImageAdResp>, ApiError>() {
            @Override
            public void onFail(ApiError response) {
                bannerLayout.setVisibility(View.GONE);
            }

            @Override
            public void onSuccess(List<ImageAdResp> resp) {
                if (resp != null && !resp.isEmpty()) {
                    List<Banner> banners = new ArrayList<>();
                    for (ImageAdResp ad : resp) {
                        Banner banner = new Banner(ad.getImgUrl(), ad.getLink(),
                                ad.isShowAdvTag(), ad.getAdvMarkPosition());
                        banners.add(banner);
                    }
                    bannerLayout.setVisibility(View.VISIBLE);
                    bannerLayout.updateBanners(banners, false, null);
                } else {
                    bannerLayout.setVisibility(View.GONE);
                }
            }
        });
    }

    /**
     * The SiteCity is created once and then changed in place, so any reference to it sees later
     * updates.
     */
    private void setSiteCity(String cityId, String cityDomain, String cityName) {
        if (siteCity == null) {
            siteCity = new SiteCity();
        }
        siteCity.setCityId(cityId);
        siteCity.setDomain(cityDomain);
        siteCity.setChineseName(cityName);
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // context must be set before the clients and preference reads below, which all take it.
        context = getActivity();

        cityFixed = CityPreferences.isSingleSiteCity(context);

        moduleClient = new NativeApiClient(context);

        hdClient = new HomeDataClient(context);

        Bundle arguments = getArguments();
        // Falls back to view type 3 when there are no arguments or the key is missing.
        viewType = arguments != null ? arguments.getInt("BaseHomeFragment.viewType", 3) : 3;

        // When no city name is stored, the city is marked as "0" with empty domain and name. If
        // both fine and coarse location permissions are granted, the activity locates the city;
        // otherwise the picker opens once.
        if (TextUtils.isEmpty(CityPreferences.getCityName(context))) {
            setSiteCity("0", "", "");
            if (!citySelectShown) {
                boolean hasPermission =
                        PermissionUtils.hasSelfPermissions(context,
                                Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.ACCESS_COARSE_LOCATION);
                if (hasPermission && getActivity() != null) {
                    ((BaseActivity) getActivity()).locateCity(siteCity -> {
                        // A located city with an empty id is stored as "0". It is not written to
                        // preferences here, and the search text changes only if initViews has
                        // already run and the city is not fixed.
                        setSiteCity(TextUtils.isEmpty(siteCity.getCityId()) ? "0" :
                                siteCity.getCityId(), siteCity.getDomain(), siteCity.getChineseName());
                        if (!cityFixed && searchView != null) {
                            searchView.setCityText(siteCity.getChineseName());
                        }
                    });
                } else {
                    citySelectShown = true;
                    CitySelectActivity.launchFromFragmentWithFlag(this, false);
                }
            }
        } else {
            // The stored city is used, with an empty stored id becoming "0".
            setSiteCity(TextUtils.isEmpty(CityPreferences.getCityId(context)) ? "0" : CityPreferences.getCityId(context),
                    CityPreferences.getCityDomain(context), CityPreferences.getCityName(context));
        }
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        if (menuPanel != null && menuPanel.getParent() instanceof ViewGroup) {
            ((ViewGroup) menuPanel.getParent()).removeView(menuPanel);
        }
    }

    @Override
    public void onDestroy() {
        // The null checks cover the case where the fragment is destroyed before onCreateView
        // assigned these views.
        super.onDestroy();
        if (searchView != null) {
            searchView.releaseHandler();
        }
        if (bannerLayout != null) {
            bannerLayout.stopAutoPlay();
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onPageReload(EventOnForcePageReload event) {
        onRefreshView();
        moduleClient = new NativeApiClient(context);
        hdClient = new HomeDataClient(context);
        organizerLayout.setHdClientFactory(hdClient);
    }

    @Override
    public void onPause() {
        super.onPause();
        // Pausing stops banner autoplay through loadHomeData, and onResume restarts it through
        // bindHomeViews.
        loadHomeData();
    }

    @Override
    public void loadHomeData() {
        if (bannerLayout != null) {
            bannerLayout.stopAutoPlay();
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        bindHomeViews();
    }

    @Override
    public void bindHomeViews() {
        if (bannerLayout != null) {
            bannerLayout.startAutoPlay();
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onSelectCity(EventOnSelectCity selectedCity) {
        if (cityFixed) {
            return;
        }
        if (selectedCity.isSeparateCitySelect()) {
            return;
        }
        citySelectShown = false;
        SiteCityResp siteCity = selectedCity.getSiteCity();
        if (siteCity != null && this.siteCity != null && !this.siteCity.getCityId().equals(siteCity.getCityId())) {
            setSiteCity(siteCity.getCityId(), siteCity.getDomain(), siteCity.getChineseName());
            CityPreferences.setCityName(context, siteCity.getChineseName());
            CityPreferences.setCityId(context, siteCity.getCityId());
            CityPreferences.setCityDomain(context, siteCity.getDomain());
            if (searchView != null) {
                searchView.setCityText(siteCity.getChineseName());
            }
        }

        moduleClient = new NativeApiClient(context);
        hdClient = new HomeDataClient(context);
        if (refreshLayout != null) {
            refreshLayout.setNoMoreData(false);
        }
        if (hotLayout != null) {
            hotLayout.resetPaging();
        }
        if (organizerLayout != null) {
            organizerLayout.setHdClientFactory(hdClient);
        }

        loadModules();
        loadData();
    }

    @Override
    public void registerHomeListeners() {
        if (cityFixed) {
            return;
        }
        String cityDomain = siteCity == null ? "" : siteCity.getDomain();
        if (TextUtils.isEmpty(cityDomain)) {
            return;
        }
        moduleClient.getRawData(cityDomain, new ResultCallback<JsonObject, ApiError>() {
            @Override
            public void onSuccess(JsonObject resp) {
                if (resp.get("state").getAsInt() == 100) {
                    return;
                }
                setSiteCity("0", "", "");
                CityPreferences.setCityName(context, "");
                CityPreferences.setCityId(context, "");
                CityPreferences.setCityDomain(context, "");
                if (searchView != null) {
                    searchView.setCityText(" ");
                }
                if (!citySelectShown) {
                    citySelectShown = true;
                    if (getActivity() != null) {
                        CitySelectActivity.launchFromFragmentWithFlag(HDHomeFragment.this, false);
                    }
                }
            }

            @Override
            public void onFail(ApiError response) {
            }
        });
    }

    /**
     * 显示消息通知数量
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void showMsgCount(EventOnRefreshMsgCount eventOnRefreshMsgCount) {
        // A null event counts as zero unread messages, and the title bar tag shows only when the
        // count is above zero.
        if (menuPanel != null) {
            menuPanel.setUnreadCount(eventOnRefreshMsgCount == null ? 0 : eventOnRefreshMsgCount.getMsgCount());
        }
        if (titleBar != null) {
            titleBar.setMsgTagVisible(eventOnRefreshMsgCount != null && eventOnRefreshMsgCount.getMsgCount() > 0);
        }
    }
}

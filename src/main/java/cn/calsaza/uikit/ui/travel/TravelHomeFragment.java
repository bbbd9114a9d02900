/*
 * Builds the travel home screen: a banner, a function grid, news, seasonal and spot picks, hotels,
 * strategies and a paged video list, all inside a pull-to-refresh layout. onCreate sets up the API
 * clients, the view type and the current city. onCreateView wires the views, applies site texts,
 * then starts every request. Each loader fills its own section from its callback, and failures
 * pass null or hide the section. Video paging state lives in TravelVideoLayout and is advanced by
 * onVideoLoaded. City changes arrive through EventBus or a domain check and reload everything.
 * Pause and resume stop and start the banner and news animations.
 */
package cn.calsaza.uikit.ui.travel;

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

import cn.calsaza.config.UrlConfig;
import cn.calsaza.function.util.CityPreferences;
import cn.calsaza.function.util.LanguageStore;
import cn.calsaza.function.util.RealmHelper;
import cn.calsaza.nativeui.callback.ResultCallback;
import cn.calsaza.nativeui.common.error.ApiError;
import cn.calsaza.nativeui.common.event.EventOnForcePageReload;
import cn.calsaza.nativeui.server.client.NativeApiClient;
import cn.calsaza.nativeui.server.client.TravelApiClient;
import cn.calsaza.nativeui.server.resp.FuncResp;
import cn.calsaza.nativeui.server.resp.ImageAdResp;
import cn.calsaza.nativeui.server.resp.MoreModuleResp;
import cn.calsaza.nativeui.server.resp.PageInfoResp;
import cn.calsaza.nativeui.server.resp.PageTravelVideoResp;
import cn.calsaza.nativeui.server.resp.SiteCityResp;
import cn.calsaza.nativeui.server.resp.TextSiteConfigResp;
import cn.calsaza.nativeui.server.resp.TravelHotRecommendInfoResp;
import cn.calsaza.nativeui.server.resp.TravelModuleInfoResp;
import cn.calsaza.nativeui.server.resp.TravelSelectionHotelResp;
import cn.calsaza.nativeui.server.resp.TravelStrategyInfoResp;
import cn.calsaza.resource.LayoutRes2;
import cn.calsaza.resource.ViewIds;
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
import cn.calsaza.uikit.ui.widget.MenuPanelView;
import cn.calsaza.uikit.ui.widget.TravelSeasonalHotLayout;
import cn.calsaza.uikit.ui.widget.TravelSelectionHotelLayout;
import cn.calsaza.uikit.ui.widget.TravelSpotRecommendLayout;
import cn.calsaza.uikit.ui.widget.TravelStrategyLayout;
import cn.calsaza.uikit.ui.widget.TravelTopNewsLayout;
import cn.calsaza.uikit.ui.widget.TravelVideoLayout;
import cn.calsaza.uikit.ui.widget.autoBanner.TravelAutoBannerLayout;
import cn.calsaza.uikit.ui.widget.bar.ModuleTitleBar;
import cn.calsaza.uikit.ui.widget.footer.NoMoreFooter;
import cn.calsaza.uikit.ui.widget.search.TravelSearchView;

import com.bumptech.glide.Glide;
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

public class TravelHomeFragment extends BaseHomeFragment {
    /**
     * True when CityPreferences reports a single site city; then the city label is hidden and city
     * events and domain checks are ignored.
     */
    private boolean isFixedCity;
    private ConsecutiveScrollView scrollView;
    private ModuleTitleBar titleBar;
    private MenuPanelView menuPanel;
    private SmartRefreshLayout refreshLayout;
    private TravelSearchView searchView;
    private TravelAutoBannerLayout autoBanner;
    private FuncModuleLayout funcModule;
    private TravelTopNewsLayout topNews;
    private TravelSeasonalHotLayout seasonalHot;
    private TravelSpotRecommendLayout spotRecommend;
    private TravelSelectionHotelLayout selectionHotel;
    private TravelStrategyLayout strategy;
    private TravelVideoLayout videoLayout;
    private NoMoreFooter noMoreFooter;
    /**
     * Keeps the city picker from being launched more than once before a city is chosen;
     * onSelectCity sets it back to false.
     */
    private boolean cityPromptShown = false;
    private NativeApiClient homeApi;
    private TravelApiClient travelApi;
    private Context context;
    /**
     * Base URL of the travel module, set when module info loads; the search link, the view-more
     * links and the share link are built from it.
     */
    private String moduleUrl;
    private String moduleName;
    private String shareTitle;
    private String shareDescription;
    private String shareLogo;
    /**
     * Chosen title-bar mode read from the arguments in onCreate; initViews uses 1, 2 and 3, and
     * other values leave the layout's default.
     */
    private int viewType;
    private SiteCity siteCity;
    /**
     * Shared by buildFuncModules, which fills it, and onRefreshView, which renames its entries by
     * the original indexes kept in funcIndex, so both depend on the same ordering.
     */
    private List<FuncResp> funcList = new ArrayList<>();
    private List<Integer> funcIndex = new ArrayList<>();

    /**
     * Starts the requests for every content section at once; each callback updates its own view,
     * so the order of these calls does not decide the order of the results. refreshAll goes last
     * and also restarts the video list from its first page.
     */
    private void loadAllData() {
        loadBannerAds();
        loadStrategies();
        loadTopNews();
        loadSeasonalHot();
        loadSpotRecommend();
        loadSelectionHotels();
        refreshAll();
    }

    /**
     * Ends the load-more spinner as failed, then passes a null list: the first page replaces the
     * list (true) and any later page appends (false), so the videos already shown stay on a
     * later-page failure.
     */
    private void onVideoLoadFailed() {
        refreshLayout.finishLoadMore(false);
        if (videoLayout.getCurrentPage() == 1) {
            videoLayout.updateVideos(true, null);
        } else {
            videoLayout.updateVideos(false, null);
        }
    }

    /**
     * The layout's current page ends up holding the next page to request. With page 1 of 3,
     * loadMore is true (1 < 3), the list is replaced, and current becomes 2. With page 3 of 3,
     * loadMore is false and the footer shows no more data.
     */
    private void onVideoLoaded(PageTravelVideoResp resp) {
        if (resp == null) {
            refreshLayout.finishLoadMore(false);
            return;
        }

        PageInfoResp pageInfoResp = resp.getPageInfo();
        // Uses the server's page number when it is present, otherwise keeps the page that was
        // requested.
        videoLayout.setCurrentPage(pageInfoResp == null ? videoLayout.getCurrentPage() : pageInfoResp.getCurrentPage());
        // Without page info loadMore is false, so a response with no paging ends the list.
        videoLayout.setLoadMore(pageInfoResp != null && videoLayout.getCurrentPage() < pageInfoResp.getTotalPage());

        if (videoLayout.getCurrentPage() == 1) {
            videoLayout.updateVideos(true, resp.getTravelVideoList());
        } else {
            videoLayout.updateVideos(false, resp.getTravelVideoList());
        }
        // Advancing the page only while more remain means onLoadMore never asks for a page past
        // the total.
        if (videoLayout.isLoadMore()) {
            videoLayout.setCurrentPage(videoLayout.getCurrentPage() + 1);
            refreshLayout.finishLoadMore(true);
        } else {
            refreshLayout.finishLoadMoreWithNoMoreData();
        }
    }

    /**
     * Finds and wires every section view. It must run before onRefreshView and onRefreshData,
     * because both dereference these fields without null checks.
     */
    private void initViews(View rootView) {
        // The cast relies on the root having been given layout params by its container at
        // inflation; the status-bar height becomes a top margin so the content starts below it.
        ViewGroup.MarginLayoutParams mlp = (ViewGroup.MarginLayoutParams) rootView.getLayoutParams();
        mlp.topMargin = getStatusBarHeight();
        rootView.setLayoutParams(mlp);

        // footer
        noMoreFooter = (NoMoreFooter) rootView.findViewById(ViewIds.footer);

        // title bar
        titleBar = (ModuleTitleBar) rootView.findViewById(ViewIds.module_title_bar);
        // 1 hides the title bar, 2 shows it with back, 3 shows it without back.
        switch (viewType) {
            case 1:
                titleBar.setVisibility(View.GONE);
                break;
            case 2:
                titleBar.setVisibility(View.VISIBLE);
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
            public void onMoreCheckedChange(boolean checked) {
                if (menuPanel != null) {
                    menuPanel.togglePanel();
                }
            }
        });

        // menuPanel
        menuPanel = new MenuPanelView(context);
        menuPanel.setVisibility(View.GONE);
        RelativeLayout.LayoutParams lp = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.MATCH_PARENT);
        getActivity().addContentView(menuPanel, lp);
        menuPanel.setStatusBarHeight(getStatusBarHeight());
        menuPanel.setUnreadCount(RealmHelper.getMessageCount(context));
        menuPanel.setOnClickModuleListener(new MenuPanelView.ModuleClickListener() {

            @Override
            public void onModuleClick(@NonNull FuncResp func) {
                // Unchecks the more button after 100 ms before handling the module, with "travel"
                // passed as the current module code.
                titleBar.setMoreCheckedDelayed(false, 100);
                handleFunc(context, func, "travel");
            }

            @Override
            public void onVoteTwoClick() {
                startActivity(new Intent(getActivity(), MegagameActivity.class));
            }

            @Override
            public void onShareClick() {
                titleBar.setMoreChecked(false);
                // Sharing goes through the host BaseActivity and is skipped when the activity is
                // gone or already destroyed.
                BaseActivity baseActivity = (BaseActivity) getActivity();
                if (baseActivity != null && !baseActivity.isDestroyed()) {
                    baseActivity.shareContent(shareTitle, shareDescription, moduleUrl, shareLogo);
                }
            }

            @Override
            public void onReportClick() {
            }
        });

        refreshLayout = (SmartRefreshLayout) rootView.findViewById(ViewIds.refreshLayout);
        // 设置下拉刷新和加载更多监听器
        refreshLayout.setOnRefreshLoadMoreListener(new OnRefreshLoadMoreListener() {
            @Override
            public void onLoadMore(@NonNull RefreshLayout refreshLayout) {
                if (videoLayout.isLoadMore()) {
                    loadTravelVideos();
                } else {
                    refreshLayout.finishLoadMoreWithNoMoreData();
                }
            }

            @Override
            public void onRefresh(@NonNull RefreshLayout refreshLayout) {
                videoLayout.resetPaging();
                loadAllData();
                refreshLayout.setNoMoreData(false);
                refreshLayout.finishRefresh();
            }
        });
        // 监听下拉刷新和加载更多状态变化
        refreshLayout.setOnMultiPurposeListener(new SimpleMultiPurposeListener() {
            @Override
            public void onFooterMoving(RefreshFooter footer, boolean isDragging, float percent, int offset, int footerHeight, int maxDragHeight) {
                scrollView.setStickyOffset(offset);
            }
        });
        scrollView = (ConsecutiveScrollView) rootView.findViewById(ViewIds.consecutive_scroll_view);

        // banner
        autoBanner = (TravelAutoBannerLayout) rootView.findViewById(ViewIds.layout_banner);
        autoBanner.setOnClickBannerListener(this::openLoad);

        searchView = (TravelSearchView) rootView.findViewById(ViewIds.searchView);
        // With a fixed city the city label is hidden and never set; otherwise the stored name is
        // shown only when it is non-empty.
        searchView.getCityTV().setVisibility(isFixedCity ? View.GONE : View.VISIBLE);
        if (!isFixedCity) {
            String cityName = siteCity == null ? "" : siteCity.getChineseName();
            if (!TextUtils.isEmpty(cityName)) {
                searchView.setCity(cityName);
            }
        }
        searchView.setOnSearchViewClickListener(new TravelSearchView.OnSearchViewClickListener() {
            @Override
            public void onCityClick() {
                // Opens the city picker; the chosen city comes back as an EventOnSelectCity
                // handled in onSelectCity.
                CitySelectActivity.launchFromFragmentWithFlag(TravelHomeFragment.this, false);
            }

            @Override
            public void onSearchClick() {
                openLoad(moduleUrl + "/travelSearch.html");
            }
        });

        // func module
        funcModule = (FuncModuleLayout) rootView.findViewById(ViewIds.layout_func);
        // Grid entries carry their own link, so a tap passes func.getUrl() straight to openLoad.
        funcModule.setOnClickModuleListener(func -> openLoad(func.getUrl()));

        // top news
        topNews = (TravelTopNewsLayout) rootView.findViewById(ViewIds.layout_travel_top_news);
        topNews.setPossessFragment(this);

        // seasonal hot
        seasonalHot = (TravelSeasonalHotLayout) rootView.findViewById(ViewIds.layout_travel_seasonal_hot);
        seasonalHot.setPossessFragment(this);

        // spot recommend
        spotRecommend = (TravelSpotRecommendLayout) rootView.findViewById(ViewIds.layout_travel_spot_recommend);
        spotRecommend.setPossessFragment(this);
        spotRecommend.setOnClickViewMoreListener(() -> openLoad(moduleUrl + "/ticket.html"));

        // selection hotel
        selectionHotel = (TravelSelectionHotelLayout) rootView.findViewById(ViewIds.layout_travel_selection_hotel);
        selectionHotel.setPossessFragment(this);
        selectionHotel.setOnClickViewMoreListener(() -> openLoad(moduleUrl + "/hotel.html"));

        // travel strategy
        strategy = (TravelStrategyLayout) rootView.findViewById(ViewIds.layout_travel_strategy);
        strategy.setPossessFragment(this);
        strategy.setOnClickViewMoreListener(() -> openLoad(moduleUrl + "/strategy.html"));

        // video
        videoLayout = (TravelVideoLayout) rootView.findViewById(ViewIds.layout_travel_video);
        videoLayout.setPossessFragment(this);
    }

    /**
     * Requests the page the video layout currently holds. Because onVideoLoaded advances that page
     * after each success, repeated calls walk through the pages in order.
     */
    private void loadTravelVideos() {
        travelApi.getTravelVideoPage(videoLayout.getCurrentPage(), new ResultCallback<PageTravelVideoResp, ApiError>() {
            @Override
            public void onSuccess(PageTravelVideoResp pageTravelVideoResp) {
                onVideoLoaded(pageTravelVideoResp);
            }

            @Override
            public void onFail(ApiError error) {
                onVideoLoadFailed();
            }
        });
    }

    /**
     * The argument key must match the one read in onCreate, where a missing value defaults to 3.
     */
    public static TravelHomeFragment newInstance(int viewType) {
        TravelHomeFragment fragment = new TravelHomeFragment();
        Bundle args = new Bundle();
        args.putInt("BaseHomeFragment.viewType", viewType);
        fragment.setArguments(args);
        return fragment;
    }

    /**
     * Fills the news section's ads from the home image ads; a failure passes null for the section
     * to handle.
     */
    private void loadTopNews() {
        travelApi.getHomeImageAds(new ResultCallback<List<ImageAdResp>, ApiError>() {
            @Override
            public void onSuccess(List<ImageAdResp> imageAdResps) {
                topNews.setAds(imageAdResps);
            }

            @Override
            public void onFail(ApiError error) {
                topNews.setAds(null);
            }
        });
    }

    /**
     * Pairs ten localized names with ten links by index, and gives icon i the image nav_(i+1).png
     * under the service URL and module code. Entries whose link is empty are dropped; for example,
     * with air tickets hidden the list has nine entries, and the railway entry keeps nav_7.
     * Without site config nothing changes and the grid keeps its previous state.
     */
    private void buildFuncModules(String code, String moduleUrl, TravelModuleInfoResp resp) {
        TextSiteConfigResp siteConfigResp = LanguageStore.getSiteConfig(context);
        if (siteConfigResp == null) {
            return;
        }

        String serviceUrl = UrlConfig.getInstance().getBaseUrl();

        // The order here must match the order of funcLink below, since both are read with the same
        // index.
        List<String> funcName = new ArrayList<>(Arrays.asList(
                siteConfigResp.getTextSceneryTicket(),
                siteConfigResp.getTextTravelAgency(),
                siteConfigResp.getTextHotelOrHomeStay(),
                siteConfigResp.getTextOneDayTour(),
                siteConfigResp.getTextGroupTour(),
                siteConfigResp.getTextAirTicket(),
                siteConfigResp.getTextRailwayTicket(),
                siteConfigResp.getTextCarRental(),
                siteConfigResp.getTextJourneyVideo(),
                siteConfigResp.getTextVisa())
        );

        // an empty link hides the entry
        List<String> funcLink = new ArrayList<>(Arrays.asList(
                moduleUrl + "/ticket.html",
                moduleUrl + "/store.html",
                moduleUrl + "/hotel.html",
                moduleUrl + "/daytravel.html",
                moduleUrl + "/grouptravel.html",
                resp.isShowAirTicket() ? resp.getAirTicketUrl() : "",
                resp.isShowRailwayTicket() ? resp.getRailwayTicketUrl() : "",
                moduleUrl + "/rentcar.html",
                moduleUrl + "/video.html",
                moduleUrl + "/visaindex.html")
        );

        // Cleared first so that a second module-info response replaces the grid instead of adding
        // to it.
        funcList.clear();
        funcIndex.clear();
        for (int i = 0; i < 10; i++) {
            String url = serviceUrl + "/static/images/admin/app/touch/" + code + "/images/nav_" + (i + 1) + ".png";
            FuncResp funcResp = new FuncResp(funcName.get(i), url, funcLink.get(i));
            if (!TextUtils.isEmpty(funcLink.get(i))) {
                funcList.add(funcResp);
                funcIndex.add(i);
            }
        }
        funcModule.setVisibility(View.VISIBLE);
        funcModule.setFuncs(funcList);
    }

    /**
     * Sends two independent requests: the more-module list for the menu panel and title, and the
     * travel module info for the function grid and moduleUrl.
     */
    private void loadModuleData() {
        homeApi.getMoreModules(new ResultCallback<List<MoreModuleResp>, ApiError>() {
            @Override
            public void onSuccess(List<MoreModuleResp> moreModuleResps) {
                titleBar.setMoreEnabled(true);
                List<FuncResp> moreModules = new ArrayList<>();
                // Each server module is copied into a FuncResp for the menu panel. The entry with
                // code "travel" also supplies the share text, the logo and the title-bar name.
                for (MoreModuleResp mmr : moreModuleResps) {
                    FuncResp funcResp = new FuncResp();
                    funcResp.setName(mmr.getName());
                    funcResp.setCode(mmr.getCode());
                    funcResp.setIconUrl(mmr.getIconUrl());
                    funcResp.setUrl(mmr.getUrl());
                    funcResp.setTitle(mmr.getTitle());
                    funcResp.setDescription(mmr.getDescription());
                    funcResp.setLogo(mmr.getLogo());
                    funcResp.setShowH5(mmr.isShowH5());
                    moreModules.add(funcResp);
                    if (mmr.getCode().equals("travel")) {
                        shareTitle = mmr.getTitle();
                        shareDescription = mmr.getDescription();
                        shareLogo = mmr.getLogo();
                        moduleName = mmr.getName();
                    }
                }
                menuPanel.setModules(moreModules);
                // If no entry has code "travel", moduleName keeps its earlier value, which may be
                // null.
                titleBar.setTitle(moduleName);
            }

            @Override
            public void onFail(ApiError error) {
                // With the module list failed, the more button is disabled so the empty panel
                // cannot be opened.
                titleBar.setMoreEnabled(false);
            }
        });

        travelApi.getModuleInfo(new ResultCallback<TravelModuleInfoResp, ApiError>() {
            @Override
            public void onSuccess(TravelModuleInfoResp moduleInfoResp) {
                // moduleUrl is stored before the grid is built so that links built later from the
                // field agree with the grid.
                moduleUrl = moduleInfoResp.getModuleUrl();
                String code = "travel";
                buildFuncModules(code, moduleInfoResp.getModuleUrl(), moduleInfoResp);
            }

            @Override
            public void onFail(ApiError error) {
                // Without module info there are no links, so the function grid is hidden.
                funcModule.setVisibility(View.GONE);
            }
        });
    }

    private void loadSeasonalHot() {
        travelApi.getHotRecommendAll(new ResultCallback<List<TravelHotRecommendInfoResp>, ApiError>() {
            @Override
            public void onSuccess(List<TravelHotRecommendInfoResp> hotRecommendResps) {
                seasonalHot.setHotList(hotRecommendResps);
            }

            @Override
            public void onFail(ApiError error) {
                seasonalHot.setHotList(null);
            }
        });
    }

    /**
     * An empty or failed response hides the banner. Otherwise each ad becomes a Banner with its
     * image, link, ad-tag flag and tag position, and the banner is shown.
     */
    private void loadBannerAds() {
        travelApi.getImageAds(new ResultCallback<List<ImageAdResp>, ApiError>() {
            @Override
            public void onSuccess(List<ImageAdResp> imageAdResps) {
                if (imageAdResps == null || imageAdResps.isEmpty()) {
                    autoBanner.setVisibility(View.GONE);
                } else {
                    List<Banner> banners = new ArrayList<>();
                    for (ImageAdResp iar : imageAdResps) {
                        banners.add(new Banner(iar.getImgUrl(), iar.getLink(), iar.isShowAdvTag(), iar.getAdvMarkPosition()));
                    }
                    autoBanner.setVisibility(View.VISIBLE);
                    autoBanner.setBanners(banners);
                }
            }

            @Override
            public void onFail(ApiError error) {
                autoBanner.setVisibility(View.GONE);
            }
        });
    }

    /**
     * One response feeds two sections: the news flipper and the strategy list get the same list,
     * and on failure both get null.
     */
    private void loadStrategies() {
        travelApi.getTopStrategies(new ResultCallback<List<TravelStrategyInfoResp>, ApiError>() {
            @Override
            public void onSuccess(List<TravelStrategyInfoResp> travelStrategyInfoResps) {
                topNews.setNews(getActivity(), travelStrategyInfoResps);
                strategy.setStrategies(travelStrategyInfoResps);
            }

            @Override
            public void onFail(ApiError error) {
                topNews.setNews(getActivity(), null);
                strategy.setStrategies(null);
            }
        });
    }

    private void loadSelectionHotels() {
        travelApi.getSelectionHotels(new ResultCallback<List<TravelSelectionHotelResp>, ApiError>() {
            @Override
            public void onSuccess(List<TravelSelectionHotelResp> hotels) {
                selectionHotel.showHotels(hotels);
            }

            @Override
            public void onFail(ApiError error) {
                selectionHotel.showHotels(null);
            }
        });
    }

    private void loadSpotRecommend() {
        travelApi.getHotRecommendList(new ResultCallback<List<TravelHotRecommendInfoResp>, ApiError>() {
            @Override
            public void onSuccess(List<TravelHotRecommendInfoResp> travelLineInfoResps) {
                spotRecommend.showSpots(travelLineInfoResps);
            }

            @Override
            public void onFail(ApiError error) {
                spotRecommend.showSpots(null);
            }
        });
    }

    /**
     * Clears the footer's no-more-data state and resets video paging before asking for the first
     * page again. The null checks allow calls before initViews has set the views.
     */
    private void refreshAll() {
        if (refreshLayout != null) {
            refreshLayout.setNoMoreData(false);
        }

        if (videoLayout != null) {
            videoLayout.resetPaging();
        }

        loadTravelVideos();
    }

    /**
     * Creates the city on first use and afterwards overwrites it in place, so every holder of
     * siteCity sees the change.
     */
    private void updateSiteCity(String cityId, String domain, String cityName) {
        if (siteCity == null) {
            siteCity = new SiteCity();
        }
        siteCity.setCityId(cityId);
        siteCity.setDomain(domain);
        siteCity.setChineseName(cityName);
    }

    // ==================== BaseHomeFragment ====================

    @Override
    protected void onRefreshData() {
        loadModuleData();
        loadAllData();
    }

    @Override
    protected void onRefreshView() {
        TextSiteConfigResp textSiteConfigResp = LanguageStore.getSiteConfig(context);
        if (textSiteConfigResp == null) {
            return;
        }
        searchView.setSearchText(textSiteConfigResp.getTextTravelSearchHint());
        topNews.bindConfig(textSiteConfigResp);
        seasonalHot.bindSiteConfig(textSiteConfigResp);
        spotRecommend.bindConfig(textSiteConfigResp);
        selectionHotel.bindConfig(textSiteConfigResp);
        strategy.bindConfig(textSiteConfigResp);
        videoLayout.bindConfig(textSiteConfigResp);
        noMoreFooter.applySiteConfig(textSiteConfigResp);
        List<String> funcName = Arrays.asList(
                textSiteConfigResp.getTextSceneryTicket(),
                textSiteConfigResp.getTextTravelAgency(),
                textSiteConfigResp.getTextHotelOrHomeStay(),
                textSiteConfigResp.getTextOneDayTour(),
                textSiteConfigResp.getTextGroupTour(),
                textSiteConfigResp.getTextAirTicket(),
                textSiteConfigResp.getTextRailwayTicket(),
                textSiteConfigResp.getTextCarRental(),
                textSiteConfigResp.getTextJourneyVideo(),
                textSiteConfigResp.getTextVisa()
        );

        // Entries in funcList are renamed from this ten-name list by the original index kept in
        // funcIndex, which is always below ten, so the index stays in range.
        List<String> listName = new ArrayList<>(funcName);
        for (int i = 0; i < funcList.size(); i++) {
            funcList.get(i).setName(listName.get(funcIndex.get(i)));
        }
        funcModule.setFuncs(funcList);
    }

    /**
     * Called from onPause: stops banner auto-play and the news flipping.
     */
    @Override
    public void loadHomeData() {
        if (autoBanner != null) {
            autoBanner.stopAutoPlay();
        }
        if (topNews != null) {
            topNews.stopFlipping();
        }
    }

    /**
     * Called from onResume: restarts banner auto-play and the news flipping.
     */
    @Override
    public void bindHomeViews() {
        if (autoBanner != null) {
            autoBanner.startAutoPlay();
        }
        if (topNews != null) {
            topNews.startFlipping();
        }
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The activity is kept as the context for the API clients, preferences and the menu panel.
        context = getActivity();
        isFixedCity = CityPreferences.isSingleSiteCity(context);
        homeApi = new NativeApiClient(context);
        travelApi = new TravelApiClient(context);

        Bundle bundle = getArguments();
        // Reads the mode passed to newInstance; without arguments, or without the key, it uses 3.
        this.viewType = bundle != null ? bundle.getInt("BaseHomeFragment.viewType", 3) : 3;

        // 城市信息
        if (!TextUtils.isEmpty(CityPreferences.getCityName(context))) {
            updateSiteCity(
                    TextUtils.isEmpty(CityPreferences.getCityId(context)) ? "0" : CityPreferences.getCityId(context),
                    CityPreferences.getCityDomain(context),
                    CityPreferences.getCityName(context)
            );
        } else {
            updateSiteCity("0", "", "");
            if (!cityPromptShown) {
                // With either location permission granted the host activity locates the city;
                // otherwise the city picker opens once, and cityPromptShown blocks a second
                // launch.
                if (PermissionUtils.hasSelfPermissions(context, "android.permission.ACCESS_FINE_LOCATION", "android.permission.ACCESS_COARSE_LOCATION") && getActivity() != null) {
                    BaseActivity baseActivity = (BaseActivity) getActivity();
                    // The located city is stored only in memory here, not in CityPreferences; the
                    // label updates only when the city is not fixed and the view exists.
                    baseActivity.locateCity((siteCityResp) -> {
                        updateSiteCity(
                                TextUtils.isEmpty(siteCityResp.getCityId()) ? "0" : siteCityResp.getCityId(),
                                siteCityResp.getDomain(),
                                siteCityResp.getChineseName()
                        );
                        if (!isFixedCity && searchView != null) {
                            searchView.setCity(siteCityResp.getChineseName());
                        }
                    });
                } else {
                    cityPromptShown = true;
                    CitySelectActivity.launchFromFragmentWithFlag(TravelHomeFragment.this, false);
                }
            }
        }
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, Bundle savedInstanceState) {
        // initViews must run before onRefreshView and onRefreshData, since both use the views it
        // assigns.
        View rootView = inflater.inflate(LayoutRes2.fragment_travel_home, container, false);
        initViews(rootView);
        onRefreshView();
        onRefreshData();
        return rootView;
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
        super.onDestroy();
        if (autoBanner != null) {
            autoBanner.stopAutoPlay();
        }
        // Clears Glide's in-memory image cache when the fragment is destroyed.
        Glide.get(context).clearMemory();
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onPageReload(EventOnForcePageReload event) {
        onRefreshView();
    }

    @Override
    public void onPause() {
        super.onPause();
        loadHomeData();
    }

    @Override
    public void onResume() {
        super.onResume();
        bindHomeViews();
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onSelectCity(EventOnSelectCity event) {
        if (isFixedCity) {
            return;
        }
        if (event.isSeparateCitySelect()) {
            return;
        }
        cityPromptShown = false;
        SiteCityResp siteCityResp = event.getSiteCity();
        // A null siteCity is skipped here; after onCreate it is always set, since updateSiteCity
        // creates it.
        if (siteCityResp != null && siteCity != null) {
            if (!siteCity.getCityId().equals(siteCityResp.getCityId())) {
                updateSiteCity(siteCityResp.getCityId(), siteCityResp.getDomain(), siteCityResp.getChineseName());

                CityPreferences.setCityName(context, siteCityResp.getChineseName());
                CityPreferences.setCityId(context, siteCityResp.getCityId());
                CityPreferences.setCityDomain(context, siteCityResp.getDomain());
                if (searchView != null) {
                    searchView.setCity(siteCityResp.getChineseName());
                }
            }
        }

        // New clients are built from the context after the preferences above are written.
        homeApi = new NativeApiClient(context);
        travelApi = new TravelApiClient(context);

        // Paging is reset here, and refreshAll inside loadAllData resets it again before
        // requesting the first video page.
        if (refreshLayout != null) {
            refreshLayout.setNoMoreData(false);
        }

        if (videoLayout != null) {
            videoLayout.resetPaging();
        }

        loadModuleData();
        loadAllData();
    }

    @Override
    public void registerHomeListeners() {
        if (isFixedCity) {
            return;
        }
        String currentDomain = siteCity == null ? "" : siteCity.getDomain();
        if (TextUtils.isEmpty(currentDomain)) {
            return;
        }
        homeApi.getRawData(currentDomain, new ResultCallback<JsonObject, ApiError>() {

            @Override
            public void onSuccess(JsonObject data) {
                // A state of 100 keeps the city. Any other state clears the city in memory and in
                // preferences, sets the label to a single space, and opens the city picker unless
                // a prompt is already pending.
                int state = data.get("state").getAsInt();

                if (state == 100) {
                    return;
                }

                updateSiteCity("0", "", "");

                CityPreferences.setCityName(context, "");
                CityPreferences.setCityId(context, "");
                CityPreferences.setCityDomain(context, "");
                if (searchView != null) {
                    searchView.setCity(" ");
                }

                if (!cityPromptShown) {
                    cityPromptShown = true;
                    if (getActivity() != null) {
                        CitySelectActivity.launchFromFragmentWithFlag(TravelHomeFragment.this, false);
                    }
                }
            }

            @Override
            public void onFail(ApiError error) {

            }
        });
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void showMsgCount(EventOnRefreshMsgCount event) {
        if (menuPanel != null) {
            menuPanel.setUnreadCount(event == null ? 0 : event.getMsgCount());
        }
        if (titleBar != null) {
            titleBar.setMsgTagVisible(event != null && event.getMsgCount() > 0);
        }
    }
}

/*
 * Drives a city-scoped home screen. onCreate resolves the current city from saved preferences,
 * from device location or from a picker. onCreateView wires the section views, then shows cached
 * banners and function modules before refreshing them through the two API clients. The function
 * list decides which sections are visible and what their "more" entries open. Once the window has
 * focus, checkLayoutsVisible requests each section's data the first time it scrolls into view,
 * recording that in shownFlags. A city selection event resets those flags and clients and reruns
 * the loading path, while resume and pause start and stop the banner and news auto-scrolling.
 */
package cn.calsaza.uikit.ui.home;

import android.Manifest;
import android.content.Context;
import android.content.Intent;
import android.graphics.Rect;
import android.net.Uri;
import android.os.Bundle;
import android.os.Looper;
import android.os.Message;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.fragment.app.Fragment;

import cn.calsaza.config.UrlConfig;
import cn.calsaza.function.util.AppInfoUtils;
import cn.calsaza.function.util.CityPreferences;
import cn.calsaza.function.util.CommonUtil;
import cn.calsaza.function.util.LanguageStore;
import cn.calsaza.function.util.LocationPrefs;
import cn.calsaza.function.util.Logger;
import cn.calsaza.nativeui.common.event.EventOnForcePageReload;
import cn.calsaza.nativeui.callback.ResultCallback;
import cn.calsaza.nativeui.common.error.ApiError;
import cn.calsaza.nativeui.base.handler.WeakHandler;
import cn.calsaza.nativeui.realm.RealmBanner;
import cn.calsaza.nativeui.realm.FuncRealm;
import cn.calsaza.nativeui.server.client.NativeApiClient;
import cn.calsaza.nativeui.server.client.NativeDataClient;
import cn.calsaza.nativeui.server.resp.BusinessResp;
import cn.calsaza.nativeui.server.resp.CareerNewsResp;
import cn.calsaza.nativeui.server.resp.CityResoldItemResp;
import cn.calsaza.nativeui.server.resp.EnterpriseRecruitResp;
import cn.calsaza.nativeui.server.resp.EstateHotResp;
import cn.calsaza.nativeui.server.resp.EstateRecommendResp;
import cn.calsaza.nativeui.server.resp.EstateRentResp;
import cn.calsaza.nativeui.server.resp.EstateResoldResp;
import cn.calsaza.nativeui.server.resp.FuncResp;
import cn.calsaza.nativeui.server.resp.ImageAdResp;
import cn.calsaza.nativeui.server.resp.LifeNewsResp;
import cn.calsaza.nativeui.server.resp.LifeNewsTypeResp;
import cn.calsaza.nativeui.server.resp.MultiLanguageTextResp;
import cn.calsaza.nativeui.server.resp.NewestEnterpriseResp;
import cn.calsaza.nativeui.server.resp.NewestResumeResp;
import cn.calsaza.nativeui.server.resp.ShortJobInfoResp;
import cn.calsaza.nativeui.server.resp.SiteCityResp;
import cn.calsaza.nativeui.server.resp.TextSiteConfigResp;
import cn.calsaza.nativeui.server.resp.TopNewsResp;
import cn.calsaza.nativeui.server.resp.YellowBookResp;
import cn.calsaza.resource.LayoutRes2;
import cn.calsaza.resource.ViewIds;
import cn.calsaza.uikit.base.BaseActivity;
import cn.calsaza.uikit.base.BaseHomeFragment;
import cn.calsaza.uikit.common.event.EventOnSelectCity;
import cn.calsaza.uikit.model.Banner;
import cn.calsaza.uikit.model.BusinessInfo;
import cn.calsaza.uikit.model.CareerNews;
import cn.calsaza.uikit.model.CityResold;
import cn.calsaza.uikit.model.EstateHotInfo;
import cn.calsaza.uikit.model.EstateRecommendBuildingInfo;
import cn.calsaza.uikit.model.EstateRentInfo;
import cn.calsaza.uikit.model.EstateResoldInfo;
import cn.calsaza.uikit.model.JobEnterpriseRecruit;
import cn.calsaza.uikit.model.LifeNews;
import cn.calsaza.uikit.model.LifeNewsType;
import cn.calsaza.uikit.model.NewestEnterprise;
import cn.calsaza.uikit.model.NewestResume;
import cn.calsaza.uikit.model.ShortJobInfo;
import cn.calsaza.uikit.model.SiteCity;
import cn.calsaza.uikit.model.TopNewsInfo;
import cn.calsaza.uikit.model.YellowBook;
import cn.calsaza.uikit.ui.city.CitySelectActivity;
import cn.calsaza.uikit.ui.resold.ResoldInfoActivity;
import cn.calsaza.uikit.ui.scan.CaptureActivity;
import cn.calsaza.uikit.ui.widget.CityResoldLayout;
import cn.calsaza.uikit.ui.widget.ConvenienceToolsLayout;
import cn.calsaza.uikit.ui.widget.EstateRecommendLayout;
import cn.calsaza.uikit.ui.widget.FuncModuleLayout;
import cn.calsaza.uikit.ui.widget.HomeARecommendBusinessLayout;
import cn.calsaza.uikit.ui.widget.HomeNestedScrollView;
import cn.calsaza.uikit.ui.widget.JobApplyLayout;
import cn.calsaza.uikit.ui.widget.LifeNewsLayout;
import cn.calsaza.uikit.ui.widget.TopNewsLayout;
import cn.calsaza.uikit.ui.widget.YellowBookLayout;
import cn.calsaza.uikit.ui.widget.autoBanner.AutoBannerLayout;

import com.google.gson.Gson;
import com.google.gson.JsonObject;

import io.realm.RealmResults;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

import permissions.dispatcher.PermissionUtils;

/**
 * Relies on the inherited realm, openLoad, handleFuncRefresh, openLoadUrlFor and findFuncByCode.
 * Its view fields are valid only after bindViews, and its clients, handler and city only after
 * onCreate, which runs first.
 */
public class HomeAFragment extends BaseHomeFragment {
    private final String logTag = HomeAFragment.class.getSimpleName();

    /**
     * Maps each lazily loaded section view to whether its data has already been requested for the
     * current city. bindViews seeds every entry with false and a city change resets them, so
     * checkLayoutsVisible can unbox the values without null checks.
     */
    private final Map<View, Boolean> shownFlags = new HashMap<>();
    private Context context;
    /**
     * Numeric id of the current city, kept in step with currentCity by setCity. -1 means setCity
     * has not run yet, and checkLayoutsVisible loads nothing in that state; 0 is what the code
     * sets when no real city is known.
     */
    private int cityId = -1;
    /**
     * Keeps the city picker from being opened more than once per pass; set where the picker is
     * started here and cleared again when a city selection event arrives.
     */
    private boolean cityPermissionRequested = false;
    /**
     * False until the first non-empty function list arrives. While false, a successful function
     * fetch recomputes section visibility and schedules the first visibility check; a city change
     * resets it so both happen again.
     */
    private boolean homeDataLoaded = false;
    /**
     * Mirrors the scroll view's window focus; the first visibility check after the function list
     * loads is retried every 100 ms until this becomes true.
     */
    private boolean windowFocused = false;
    /**
     * Main-looper handler used here only to post runnables; created in onCreate, emptied of
     * callbacks on pause and nulled on destroy.
     */
    private HomeHandler uiHandler = null;
    /**
     * Mutable city record; setCity creates it on first use and then updates the same instance in
     * place.
     */
    private SiteCity currentCity;

    /**
     * Both clients are rebuilt on every city change; contentClient serves section content by city
     * id, while homeClient serves banners, the function list and the domain check.
     */
    private NativeDataClient contentClient;
    private NativeApiClient homeClient;

    /**
     * Read from preferences in onCreate. When true, the city label is hidden and not clickable,
     * city selection events are ignored and the domain check is skipped.
     */
    private boolean hideCitySelect;

    private HomeNestedScrollView nestedScrollView;
    private AutoBannerLayout bannerLayout;
    private TopNewsLayout topNewsLayout;
    private LifeNewsLayout lifeNewsLayout;
    private ConvenienceToolsLayout convenienceToolsLayout;
    private CityResoldLayout cityResoldLayout;
    private YellowBookLayout yellowBookLayout;
    private EstateRecommendLayout estateRecommendLayout;
    private HomeARecommendBusinessLayout recommendBusinessLayout;
    private TextView siteCityView;
    private FuncModuleLayout funcModuleLayout;
    private JobApplyLayout jobApplyLayout;

    /**
     * Applies a city picked in the shared picker. Only a non-separate event whose city differs
     * from the current one is used; the city is stored in memory and preferences, the label is
     * updated, flags and clients are reset, and then functions, banners and visible sections
     * reload. For example, switching from city 3 to city 5 clears every flag, so each section
     * currently on screen fetches again with id 5.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onSelectCity(EventOnSelectCity event) {
        if (hideCitySelect) return;

        //独立的城市选择事件不在这里处理
        if (event.isSeparateCitySelect()) return;

        // Cleared before the early returns so that a later failed domain check may open the picker
        // again.
        cityPermissionRequested = false;
        SiteCityResp siteCity = event.getSiteCity();
        if (siteCity == null) return;

        // Nothing happens when no city record exists yet or when the id is unchanged, so picking
        // the current city again does not reload anything.
        if (this.currentCity == null || this.currentCity.getCityId().equals(siteCity.getCityId())) {
            return;
        }
        setCity(siteCity.getCityId(), siteCity.getDomain(), siteCity.getChineseName());
        CityPreferences.setCityName(this.context, siteCity.getChineseName());
        CityPreferences.setCityId(this.context, siteCity.getCityId());
        CityPreferences.setCityDomain(this.context, siteCity.getDomain());
        if (null != siteCityView) {
            siteCityView.setText(siteCity.getChineseName());
        }
        //刷新数据
        fetchBanners(Integer.parseInt(siteCity.getCityId()));

        // Resetting every flag lets checkLayoutsVisible treat all sections as never loaded for the
        // new city.
        for (Map.Entry<View, Boolean> ele : shownFlags.entrySet()) {
            ele.setValue(false);
        }
        // The clients are replaced before fetchFuncModules and the second banner fetch, both of
        // which read these fields.
        homeClient = new NativeApiClient(this.context);
        contentClient = new NativeDataClient(this.context);
        // Cleared so the coming function list recomputes section visibility and reschedules the
        // focus-gated check.
        homeDataLoaded = false;
        fetchFuncModules();
        // currentCity is non-null here after setCity, so this requests banners for the same id as
        // the banner fetch just above, now through the new client.
        fetchBanners(this.currentCity == null ? 0 : Integer.parseInt(this.currentCity.getCityId()));
        // Runs the check immediately as well, so sections already on screen load for the new city
        // without waiting for a scroll.
        checkLayoutsVisible();
    }

    /**
     * Handler bound to the fragment through WeakHandler. Its message handling is empty, so here it
     * acts as a Runnable queue on the main looper.
     */
    static class HomeHandler extends WeakHandler<HomeAFragment> {

        HomeHandler(Looper looper, HomeAFragment outer) {
            super(looper, outer);
        }

        @Override
        protected void handleMessage(HomeAFragment outer, Message msg) {

        }
    }

    /**
     * Loads each section's data the first time any part of it is visible. getLocalVisibleRect
     * returns true when some of the view is on screen, and the flag is then set so later scrolls
     * skip that section. Called on every scroll change, from the post-load runnable and after a
     * city switch, and it needs bindViews to have filled shownFlags first.
     */
    private void checkLayoutsVisible() {
        Rect visibleRect = new Rect();
        // The rect is filled from the scroll view, but each getLocalVisibleRect call below
        // overwrites it; only the boolean results decide anything.
        nestedScrollView.getHitRect(visibleRect);

        int cityID = this.cityId;
        // With no city set yet, nothing is loaded and no flag changes, so a later call can still
        // load every section.
        if (cityID == -1) return;

        if (!(shownFlags.get(topNewsLayout))) {
            if (topNewsLayout.getLocalVisibleRect(visibleRect)) {
                loadTopNews();
                shownFlags.put(topNewsLayout, true);
            }
        }

        if (!(shownFlags.get(lifeNewsLayout))) {
            if (lifeNewsLayout.getLocalVisibleRect(visibleRect)) {
                loadLifeNews();
                shownFlags.put(lifeNewsLayout, true);
            }
        }

        // Convenience tools have no fetch of their own; only the flag is recorded.
        if (!(shownFlags.get(convenienceToolsLayout))) {
            if (convenienceToolsLayout.getLocalVisibleRect(visibleRect)) {
                shownFlags.put(convenienceToolsLayout, true);
            }
        }

        if (!(shownFlags.get(cityResoldLayout))) {
            if (cityResoldLayout.getLocalVisibleRect(visibleRect)) {
                loadCityResold();
                shownFlags.put(cityResoldLayout, true);
            }

        }

        if (!(shownFlags.get(yellowBookLayout))) {
            if (yellowBookLayout.getLocalVisibleRect(visibleRect)) {
                loadYellowBook();
                shownFlags.put(yellowBookLayout, true);
            }
        }

        if (!(shownFlags.get(estateRecommendLayout))) {
            if (estateRecommendLayout.getLocalVisibleRect(visibleRect)) {
                // Starts four estate requests at once; see loadEstateModules.
                loadEstateModules();
                shownFlags.put(estateRecommendLayout, true);
            }
        }

        if (!(shownFlags.get(jobApplyLayout))) {
            if (jobApplyLayout.getLocalVisibleRect(visibleRect)) {
                // Starts six job requests at once; see loadJobModules.
                loadJobModules();
                shownFlags.put(jobApplyLayout, true);
            }
        }

        if (!(shownFlags.get(recommendBusinessLayout))) {
            if (recommendBusinessLayout.getLocalVisibleRect(visibleRect)) {
                // The business section is lazily loaded like the others, but
                // updateModuleVisibility never changes its visibility.
                loadRecommendBusiness();
                shownFlags.put(recommendBusinessLayout, true);
            }
        }
    }

    /**
     * Counts, across the function list, how many entries carry a non-empty code and how many match
     * each section's module code. A section is shown when its code appears at least once, and the
     * convenience tools only when more than one entry has a code. Example: codes "x" and "" give
     * codedCount 1, which hides the tools, and every section whose module code is absent is set to GONE.
     */
    private void updateModuleVisibility(List<FuncResp> funcResps) {
        int codedCount = 0, topNewsCount = 0, lifeNewsCount = 0, cityResoldCount = 0, yellowBookCount = 0, estateRecommendCount = 0, jobApplyCount = 0;
        for (FuncResp resp : funcResps) {
            codedCount += TextUtils.isEmpty(resp.getCode()) ? 0 : 1;
            topNewsCount += topNewsLayout.getModuleType().equals(resp.getCode()) ? 1 : 0;
            lifeNewsCount += lifeNewsLayout.getModuleType().equals(resp.getCode()) ? 1 : 0;
            cityResoldCount += cityResoldLayout.getModuleType().equals(resp.getCode()) ? 1 : 0;
            yellowBookCount += yellowBookLayout.getModuleType().equals(resp.getCode()) ? 1 : 0;
            estateRecommendCount += estateRecommendLayout.getModuleType().equals(resp.getCode()) ? 1 : 0;
            jobApplyCount += jobApplyLayout.getModuleType().equals(resp.getCode()) ? 1 : 0;
        }
        // A single coded entry counts as too few, so a list with exactly one coded entry still
        // hides the tools.
        if (codedCount <= 1) {
            convenienceToolsLayout.setVisibility(View.GONE);
        } else {
            convenienceToolsLayout.setVisibility(View.VISIBLE);
        }

        if (topNewsCount < 1) {
            topNewsLayout.setVisibility(View.GONE);
        } else {
            topNewsLayout.setVisibility(View.VISIBLE);
        }

        if (lifeNewsCount < 1) {
            lifeNewsLayout.setVisibility(View.GONE);
        } else {
            lifeNewsLayout.setVisibility(View.VISIBLE);
        }

        if (cityResoldCount < 1) {
            cityResoldLayout.setVisibility(View.GONE);
        } else {
            cityResoldLayout.setVisibility(View.VISIBLE);
        }

        if (yellowBookCount < 1) {
            yellowBookLayout.setVisibility(View.GONE);
        } else {
            yellowBookLayout.setVisibility(View.VISIBLE);
        }

        if (estateRecommendCount < 1) {
            estateRecommendLayout.setVisibility(View.GONE);
        } else {
            estateRecommendLayout.setVisibility(View.VISIBLE);
        }

        if (jobApplyCount < 1) {
            jobApplyLayout.setVisibility(View.GONE);
        } else {
            jobApplyLayout.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Looks up every section, registers its click handlers and seeds shownFlags with false. It
     * must run before any visibility check or data callback touches the layouts; the banner and
     * function views get no flag because they are not loaded lazily.
     */
    private void bindViews(View rootView) {
        nestedScrollView = rootView.findViewById(ViewIds.nested_scrollview);
        nestedScrollView.setScrollChangedListener(new HomeNestedScrollView.OnScrollChangedListener() {


            @Override
            public void onScrolledToTop() {

            }

            @Override
            public void onScrolledToBottom() {

            }

            // Every scroll change reruns the lazy check; sections that are already flagged cost
            // only a map lookup.
            @Override
            public void onScrolled(int l, int t, int oldl, int oldt) {
                checkLayoutsVisible();
            }
        });
        // Keeps windowFocused current for the polling runnable started in fetchFuncModules.
        nestedScrollView.setOnWindowFocusChangeListener(hasFocus -> windowFocused = hasFocus);
        //当前城市
        siteCityView = rootView.findViewById(ViewIds.tv_site_city);
        // With city selection hidden, the label is neither filled nor clickable.
        siteCityView.setVisibility(this.hideCitySelect ? View.GONE : View.VISIBLE);

        if (!hideCitySelect) {
            // Only a non-empty name replaces the label's existing text.
            String cityTv = this.currentCity == null ? "" : this.currentCity.getChineseName();
            if (!TextUtils.isEmpty(cityTv)) {
                siteCityView.setText(cityTv);
            }
            siteCityView.setOnClickListener(v -> CitySelectActivity.launchFromFragmentWithFlag(HomeAFragment.this, false));
        }

        ImageView searchView = rootView.findViewById(ViewIds.iv_search);
        searchView.setOnClickListener(v -> SearchActivity.start(getActivity()));
        //扫描
        ImageView scanView = rootView.findViewById(ViewIds.iv_scan);
        scanView.setOnClickListener(v -> {
            CaptureActivity.startFromFragment(HomeAFragment.this);
        });
        //顶部广告区域
        bannerLayout = rootView.findViewById(ViewIds.layout_adv);
        // Banner taps hand their value straight to openLoad, as most section item taps below do.
        bannerLayout.setOnClickBannerListener(HomeAFragment.this::openLoad);

        //功能模块
        funcModuleLayout = rootView.findViewById(ViewIds.layout_func);
        // Module taps go to handleFuncRefresh with an empty second argument, and so do the
        // sections' "more" taps below.
        funcModuleLayout.setOnClickModuleListener(resp -> handleFuncRefresh(resp, ""));

        //同城头条
        topNewsLayout = rootView.findViewById(ViewIds.view_city_top);
        // Every lazily loaded section gets its false flag right after lookup; checkLayoutsVisible
        // unboxes these entries.
        shownFlags.put(topNewsLayout, false);
        topNewsLayout.setOnClickCityTopListener(HomeAFragment.this::openLoad);

        //生活资讯
        lifeNewsLayout = rootView.findViewById(ViewIds.view_life_news);
        shownFlags.put(lifeNewsLayout, false);
        lifeNewsLayout.setOnClickNewsListener(HomeAFragment.this::openLoad);
        lifeNewsLayout.setOnClickNewsTypeListener(HomeAFragment.this::openLoad);
        //便民工具
        convenienceToolsLayout = rootView.findViewById(ViewIds.view_convenience_tools);
        shownFlags.put(convenienceToolsLayout, false);
        convenienceToolsLayout.setOnClickConvenienceToolListener(HomeAFragment.this::openLoad);

        //同城二手
        cityResoldLayout = rootView.findViewById(ViewIds.view_city_resold);
        shownFlags.put(cityResoldLayout, false);
        cityResoldLayout.setOnClickCityResoldListener(new CityResoldLayout.OnClickCityResoldListener() {
            @Override
            public void onResoldClick(@NonNull CityResold resold) {
                // Resold items open in the native detail screen only when the info module is
                // enabled natively; otherwise their web URL is loaded.
                if (AppInfoUtils.isModuleNative(HomeAFragment.this.context, "info")) {
                    ResoldInfoActivity.startWithId(HomeAFragment.this.getActivity(), resold.getId(), false);
                } else {
                    openLoad(resold.getUrl());
                }
            }

            @Override
            public void onMoreClick(@NonNull FuncResp resp) {
                handleFuncRefresh(resp, "");
            }
        });

        //黄页信息
        yellowBookLayout = rootView.findViewById(ViewIds.view_yellow_book);
        shownFlags.put(yellowBookLayout, false);
        yellowBookLayout.setOnClickYellowBookListener(new YellowBookLayout.OnClickYellowBookListener() {
            @Override
            public void onContentClick(String url) {
                openLoad(url);
            }

            @Override
            public void onPhoneClick(String phone) {
                // Phone taps in this and the following sections all go through
                // CommonUtil.callPhone with the host activity.
                CommonUtil.callPhone(HomeAFragment.this.getActivity(), phone);
            }

            @Override
            public void onMoreClick(@NonNull FuncResp resp) {
                handleFuncRefresh(resp, "");
            }
        });

        //楼市
        estateRecommendLayout = rootView.findViewById(ViewIds.view_estate_recommend);
        shownFlags.put(estateRecommendLayout, false);
        // init receives the activity before any listener is set; the job layout below is set up
        // the same way.
        estateRecommendLayout.setupPanels(getActivity());
        estateRecommendLayout.setOnClickEstateRecommendListener(new EstateRecommendLayout.OnRecommendClickListener() {
            @Override
            public void onItemClick(String url) {
                openLoad(url);
            }

            @Override
            public void onItemActionClick(String phone) {
                CommonUtil.callPhone(HomeAFragment.this.getActivity(), phone);
            }

            @Override
            public void onViewMoreClick(@NonNull FuncResp resp) {
                handleFuncRefresh(resp, "");
            }
        });
        estateRecommendLayout.setOnClickEstateModuleListener(this::openLoad);

        //招聘求职
        jobApplyLayout = rootView.findViewById(ViewIds.view_job_apply);
        shownFlags.put(jobApplyLayout, false);
        jobApplyLayout.bindPanels(getActivity());
        jobApplyLayout.setOnClickJobApplyListener(this::openLoad);

        //推荐商家
        recommendBusinessLayout = rootView.findViewById(ViewIds.view_recommend_business);
        shownFlags.put(recommendBusinessLayout, false);
        recommendBusinessLayout.setOnClickRecommendBusinessListener(new HomeARecommendBusinessLayout.OnBusinessListener() {
            @Override
            public void onBusinessClick(String url) {
                openLoad(url);
            }

            @Override
            public void onBusinessAction(String mobile) {
                CommonUtil.callPhone(HomeAFragment.this.getActivity(), mobile);
            }

            @Override
            public void onMoreClick(@NonNull FuncResp resp) {
                handleFuncRefresh(resp, "");
            }
        });
    }

    public static Fragment newInstance() {
        return new HomeAFragment();
    }


    //优先使用缓存的广告，没有缓存时从服务器获取
    private void loadCache(int cityId) {
        realm.executeTransaction(realm -> {
            RealmResults<RealmBanner> results = realm.where(RealmBanner.class)
                    .findAll();
            if (results.isEmpty()) {
                fetchBanners(cityId);
            } else {
                bannerLayout.setBannersFromResults(results);
            }
        });

    }

    /**
     * Requests image ads for the city and turns each one into a Banner with its image, link and
     * ad-tag settings. A null or empty list hides the banner area; a failure is only logged and
     * leaves whatever is already shown.
     */
    private void fetchBanners(int cityId) {
        this.homeClient.getImageAds(cityId, new ResultCallback<List<ImageAdResp>, ApiError>() {
            @Override
            public void onSuccess(List<ImageAdResp> list) {
                if (list == null || list.isEmpty()) {
                    bannerLayout.setVisibility(View.GONE);
                    return;
                }
                List<Banner> banners = new ArrayList<>();
                for (ImageAdResp resp : list) {
                    banners.add(new Banner(resp.getImgUrl(), resp.getLink(), resp.isShowAdvTag(), resp.getAdvMarkPosition()));
                }
                // realm is passed along with the list, so the same database that loadCache reads
                // is in the hands of the layout.
                bannerLayout.updateBanners(banners, true, realm);
            }

            @Override
            public void onFail(ApiError apiError) {
                Logger.i(logTag + ", getHomeTopBannerList failed, errCode:" + apiError.getCode() + "  errMsg:" + apiError.getMessage());
            }
        });
    }

    /**
     * Turns the resold list into CityResold items. The callbacks return early when the layout
     * field is null, and a failure passes null instead of a list.
     */
    private void loadCityResold() {
        this.contentClient.getCityResoldItems(this.cityId, new ResultCallback<List<CityResoldItemResp>, ApiError>() {
            @Override
            public void onFail(ApiError apiError) {
                if (cityResoldLayout == null) return;

                cityResoldLayout.updateList(null);
            }

            @Override
            public void onSuccess(List<CityResoldItemResp> modelList) {
                if (cityResoldLayout == null) return;

                List<CityResold> list = new ArrayList<>();
                for (CityResoldItemResp modelResp : modelList) {
                    CityResold element = new CityResold(modelResp.getTitle(), modelResp.getResoldItemShowUrl(),
                            modelResp.getPrice(), modelResp.getPriceType(), modelResp.getPublishDate(), modelResp.getUrl(), modelResp.getColor());
                    // The id is set separately because the constructor does not take it; resold
                    // taps later use it to open the native detail screen.
                    element.setId(modelResp.getId());
                    list.add(element);
                }
                cityResoldLayout.updateList(list);
            }
        });
    }

    /**
     * Top news also needs an attached activity, because showTopNews is given it; without one both
     * callbacks do nothing.
     */
    private void loadTopNews() {
        this.contentClient.getTopNews(this.cityId, new ResultCallback<List<TopNewsResp>, ApiError>() {
            @Override
            public void onSuccess(List<TopNewsResp> list) {
                if (getActivity() == null || topNewsLayout == null) return;

                List<TopNewsInfo> data = new ArrayList<>();
                for (TopNewsResp d : list) {
                    data.add(new TopNewsInfo(d.getTitle(), d.getType(), d.getTopShowUrl(), d.getUrl()));
                }
                topNewsLayout.setNews(getActivity(), data);
            }

            @Override
            public void onFail(ApiError apiError) {
                if (getActivity() == null || topNewsLayout == null) return;

                topNewsLayout.setNews(getActivity(), null);
            }
        });

    }

    /**
     * Fires four independent requests for the same city, each filling one estate panel. They can
     * complete in any order, and each updates only its own panel or passes null to it on failure.
     */
    private void loadEstateModules() {
        this.contentClient.getEstateHots(this.cityId, new ResultCallback<List<EstateHotResp>, ApiError>() {
            @Override
            public void onSuccess(List<EstateHotResp> hotResps) {
                if (estateRecommendLayout == null) return;

                List<EstateHotInfo> infoList = new ArrayList<>();
                for (EstateHotResp resp : hotResps) {
                    // Numeric video, full-view and sand-table values become booleans by comparing
                    // with 0, so any non-zero value such as 2 counts as true.
                    EstateHotInfo info = new EstateHotInfo(resp.getTitle(), resp.getHotShowUrl(), resp.getArea(), resp.getPrice(),
                            resp.getPhone(), resp.getSaleState(), resp.getVideo() != 0, resp.getFullView() != 0, resp.getSandTable() != 0,
                            resp.getUrl());
                    infoList.add(info);
                }
                estateRecommendLayout.setHotList(infoList);
            }

            @Override
            public void onFail(ApiError apiError) {
                if (estateRecommendLayout == null) return;

                estateRecommendLayout.setHotList(null);
            }
        });

        this.contentClient.getEstateRecommends(this.cityId, new ResultCallback<List<EstateRecommendResp>, ApiError>() {
            @Override
            public void onSuccess(List<EstateRecommendResp> recommendResps) {
                if (estateRecommendLayout == null) return;

                List<EstateRecommendBuildingInfo> infoList = new ArrayList<>();
                for (EstateRecommendResp resp : recommendResps) {
                    EstateRecommendBuildingInfo info = new EstateRecommendBuildingInfo(resp.getTitle(), resp.getRecommendShowUrl(),
                            resp.getArea(), resp.getUnitPrice(), resp.getSaleState(), resp.getVideo() != 0, resp.getFullView() != 0,
                            resp.getSandTable() != 0, resp.getAddress(), resp.getDistance(), resp.getPhone(), resp.getUrl());
                    infoList.add(info);
                }
                estateRecommendLayout.setRecommendBuildings(infoList);
            }

            @Override
            public void onFail(ApiError apiError) {
                if (estateRecommendLayout == null) return;

                estateRecommendLayout.setRecommendBuildings(null);
            }
        });

        this.contentClient.getEstateResolds(this.cityId, new ResultCallback<List<EstateResoldResp>, ApiError>() {
            @Override
            public void onSuccess(List<EstateResoldResp> resps) {
                if (estateRecommendLayout == null) return;

                List<EstateResoldInfo> list = new ArrayList<>();
                for (EstateResoldResp resp : resps) {
                    EstateResoldInfo info = new EstateResoldInfo(resp.getTitle(), resp.getResoldShowUrl(), resp.getArea(), resp.getRoom(),
                            resp.getTotalPrice(), resp.getAveragePrice(), resp.getCommunity(), resp.getFullView() != 0,
                            resp.getVideo() != 0, resp.isTop(), resp.getUrl());
                    list.add(info);
                }
                estateRecommendLayout.setResoldList(list);
            }

            @Override
            public void onFail(ApiError apiError) {
                if (estateRecommendLayout == null) return;

                estateRecommendLayout.setResoldList(null);
            }
        });

        this.contentClient.getEstateRents(this.cityId, new ResultCallback<List<EstateRentResp>, ApiError>() {
            @Override
            public void onSuccess(List<EstateRentResp> rentResps) {
                if (estateRecommendLayout == null) return;

                List<EstateRentInfo> list = new ArrayList<>();
                for (EstateRentResp rentResp : rentResps) {
                    EstateRentInfo info = new EstateRentInfo(rentResp.getTitle(), rentResp.getEstateShowUrl(), rentResp.getUnitPrice(), rentResp.getArea(),
                            rentResp.getRentType(), rentResp.getRoom(), rentResp.getDistance(), rentResp.getCommunity(), rentResp.isTop(), rentResp.getUrl());
                    list.add(info);
                }
                estateRecommendLayout.setRentList(list);
            }

            @Override
            public void onFail(ApiError apiError) {
                if (estateRecommendLayout == null) return;

                estateRecommendLayout.setRentList(null);
            }
        });
    }

    /**
     * Same cache-first pattern as loadCache: stored function modules are shown when present, and
     * only an empty table triggers a fetch from inside the transaction.
     */
    private void loadCachedFuncModules() {
        realm.executeTransaction(transactionRealm -> {
            RealmResults<FuncRealm> results = transactionRealm.where(FuncRealm.class)
                    .findAll();

            if (results.isEmpty()) {
                fetchFuncModules();
            } else {
                funcModuleLayout.setFuncsFromRealm(results);
            }
        });
    }

    /**
     * On success, shows the modules and wires each section's "more" entry. On the first load only,
     * it also sets section visibility and starts a runnable that checks visibility once the window
     * has focus. A null or empty list hides the module grid and skips the rest, so homeDataLoaded
     * stays false.
     */
    private void fetchFuncModules() {
        this.homeClient.getFuncNavigation(new ResultCallback<List<FuncResp>, ApiError>() {
            @Override
            public void onSuccess(List<FuncResp> list) {
                if (list == null || list.isEmpty()) {
                    funcModuleLayout.setVisibility(View.GONE);
                    return;
                }
                // The list and realm are handed to the layout together with the true flag,
                // mirroring how banners are shown.
                funcModuleLayout.saveAndSetFuncs(list, true, realm);
                //设置各模块对应的功能入口
                dispatchFuncCodes(list);
                //仅在首次加载功能列表时执行
                if (!homeDataLoaded) {
                    updateModuleVisibility(list);
                    homeDataLoaded = true;
                    // Skipped once onDestroy has cleared the field, so nothing is posted for a
                    // destroyed fragment.
                    if (uiHandler == null) return;
                    // The runnable reposts itself every 100 ms until windowFocused is true.
                    // onPause removes it along with all other callbacks, after which sections load
                    // on the next scroll or city change.
                    uiHandler.post(new Runnable() {
                        @Override
                        public void run() {
                            if (windowFocused) {
                                checkLayoutsVisible();
                            } else {
                                uiHandler.postDelayed(this, 100);
                            }
                        }
                    });
                }
            }

            @Override
            public void onFail(ApiError apiError) {
                Logger.i(logTag + ", getAllFunInfoList failed, errCode:" + apiError.getCode() + "  errMsg:" + apiError.getMessage());
            }
        });
    }

    /**
     * Issues six requests that fill the job panel's sub-lists. getShortJobs with false fills the
     * short recruits and with true the short applications, and career news is the only request not
     * scoped by city id.
     */
    private void loadJobModules() {
        this.contentClient.getEnterpriseRecruits(this.cityId, new ResultCallback<List<EnterpriseRecruitResp>, ApiError>() {
            @Override
            public void onSuccess(List<EnterpriseRecruitResp> modelList) {
                if (jobApplyLayout == null) return;

                List<JobEnterpriseRecruit> list = new ArrayList<>();
                for (EnterpriseRecruitResp modelResp : modelList) {
                    // The first boolean is true when getTop returns 0; the second is true when the
                    // property string contains "u".
                    JobEnterpriseRecruit element = new JobEnterpriseRecruit(modelResp.getTitle(), modelResp.getSalary(),
                            modelResp.getPosition(), modelResp.getWorkYears(), modelResp.getEducation(), modelResp.getTop() == 0,
                            modelResp.getProperty().contains("u"), modelResp.getUrl());
                    list.add(element);
                }
                jobApplyLayout.setEnterpriseRecruits(list);
            }

            @Override
            public void onFail(ApiError apiError) {
                if (jobApplyLayout == null) return;

                jobApplyLayout.setEnterpriseRecruits(null);
            }
        });

        this.contentClient.getShortJobs(this.cityId, false, new ResultCallback<List<ShortJobInfoResp>, ApiError>() {
            @Override
            public void onSuccess(List<ShortJobInfoResp> infoRespList) {
                if (jobApplyLayout == null) return;

                List<ShortJobInfo> list = new ArrayList<>();
                for (ShortJobInfoResp d : infoRespList) {
                    list.add(new ShortJobInfo(d.getTitle(), d.getContact(), d.getPhone(), d.getPublishDate(),
                            d.getPublishRecentDate(), d.getUrl()));
                }
                jobApplyLayout.setShortRecruits(list);
            }

            @Override
            public void onFail(ApiError apiError) {
                if (jobApplyLayout == null) return;

                jobApplyLayout.setShortRecruits(null);
            }
        });

        this.contentClient.getShortJobs(this.cityId, true, new ResultCallback<List<ShortJobInfoResp>, ApiError>() {
            @Override
            public void onSuccess(List<ShortJobInfoResp> infoRespList) {
                if (jobApplyLayout == null) return;

                List<ShortJobInfo> list = new ArrayList<>();
                for (ShortJobInfoResp d : infoRespList) {
                    list.add(new ShortJobInfo(d.getTitle(), d.getContact(), d.getPhone(), d.getPublishDate(),
                            d.getPublishRecentDate(), d.getUrl()));
                }
                jobApplyLayout.setShortApplies(list);
            }

            @Override
            public void onFail(ApiError apiError) {
                if (jobApplyLayout == null) return;

                jobApplyLayout.setShortApplies(null);
            }
        });

        this.contentClient.getNewestResumes(this.cityId, new ResultCallback<List<NewestResumeResp>, ApiError>() {
            @Override
            public void onSuccess(List<NewestResumeResp> resps) {
                if (jobApplyLayout == null) return;

                List<NewestResume> list = new ArrayList<>();
                for (NewestResumeResp resp : resps) {
                    // A sex value of 1 maps to the female label and every other value to the male
                    // label.
                    NewestResume info = new NewestResume(resp.getPhotoUrl(), resp.getName(), resp.getExpectSalary(),
                            resp.getSex() == 1 ? "女" : "男", resp.getAge(), resp.getWorkYears(), resp.getEducation(),
                            resp.getExpectPosition(), resp.getExpectLocation(), resp.getUrl());
                    list.add(info);
                }
                jobApplyLayout.setNewestResumes(list);
            }

            @Override
            public void onFail(ApiError apiError) {
                if (jobApplyLayout == null) return;

                jobApplyLayout.setNewestResumes(null);
            }
        });

        this.contentClient.getCareerNews(new ResultCallback<List<CareerNewsResp>, ApiError>() {
            @Override
            public void onSuccess(List<CareerNewsResp> resps) {
                if (jobApplyLayout == null) return;

                List<CareerNews> list = new ArrayList<>();
                for (CareerNewsResp resp : resps) {
                    CareerNews info = new CareerNews(resp.getTitle(), resp.getNewsShowUrl(), resp.getType(),
                            resp.getPublishDate(), resp.getViewNum(), resp.getUrl());
                    list.add(info);
                }
                jobApplyLayout.setCareerNews(list);
            }

            @Override
            public void onFail(ApiError apiError) {

                if (jobApplyLayout == null) return;

                jobApplyLayout.setCareerNews(null);
            }
        });

        this.contentClient.getNewestEnterpriseFeed(this.cityId, new ResultCallback<List<NewestEnterpriseResp>, ApiError>() {
            @Override
            public void onSuccess(List<NewestEnterpriseResp> newestEnterpriseResps) {
                if (jobApplyLayout == null) return;
                List<NewestEnterprise> list = new ArrayList<>();
                for (NewestEnterpriseResp resp : newestEnterpriseResps) {
                    NewestEnterprise enterprise = new NewestEnterprise(resp.getEnterpriseName(), resp.getLogoUrl(), resp.getEmployees(),
                            resp.getEnterpriseType(), resp.getEnterpriseIndustry(), resp.getJobNum(), resp.isVIP(), resp.getCity(), resp.getUrl());
                    list.add(enterprise);
                }
                jobApplyLayout.setNewestEnterprises(list);
            }

            @Override
            public void onFail(ApiError apiError) {
                if (jobApplyLayout == null) return;

                jobApplyLayout.setNewestEnterprises(null);
            }
        });
    }

    /**
     * Requests the news list and the news type list separately; each fills its own part of the
     * life news layout or passes null to it on failure.
     */
    private void loadLifeNews() {
        this.contentClient.getLifeNews(this.cityId, new ResultCallback<List<LifeNewsResp>, ApiError>() {
            @Override
            public void onSuccess(List<LifeNewsResp> lifeNewsResps) {
                if (lifeNewsLayout == null) return;
                List<LifeNews> list = new ArrayList<>();
                for (LifeNewsResp resp : lifeNewsResps) {
                    LifeNews news = new LifeNews(resp.getTitle(), resp.getType(), resp.getCommentNum(), resp.getPublishDate(),
                            resp.getLifeNewsShowUrl(), resp.getGroupImgResps(), resp.getUrl());
                    list.add(news);
                }
                lifeNewsLayout.setNews(list);
            }

            @Override
            public void onFail(ApiError apiError) {
                if (lifeNewsLayout == null) return;

                lifeNewsLayout.setNews(null);
            }
        });

        this.contentClient.getLifeNewsTypes(this.cityId, new ResultCallback<List<LifeNewsTypeResp>, ApiError>() {
            @Override
            public void onSuccess(List<LifeNewsTypeResp> typeResps) {
                if (lifeNewsLayout == null) return;
                List<LifeNewsType> list = new ArrayList<>();
                for (LifeNewsTypeResp resp : typeResps) {
                    list.add(new LifeNewsType(resp.getType(), resp.getUrl()));
                }
                lifeNewsLayout.setNewsTypes(list);
            }

            @Override
            public void onFail(ApiError apiError) {
                if (lifeNewsLayout == null) return;
                lifeNewsLayout.setNewsTypes(null);
            }
        });

    }

    //根据功能代码设置各模块的功能入口
    private void dispatchFuncCodes(List<FuncResp> funcResps) {
        // Each section gets the entry or URL that the lookup helpers find for its code in the
        // latest list. The life news and job sections take a URL through openLoadUrlFor, the
        // others a FuncResp through findFuncByCode.
        if (lifeNewsLayout != null) {
            lifeNewsLayout.setViewMoreUrl(findFuncUrl(funcResps, "article"));
        }
        if (cityResoldLayout != null) {
            cityResoldLayout.setMoreButton(findFunc(funcResps, "info"));
        }
        if (yellowBookLayout != null) {
            yellowBookLayout.setViewMore(findFunc(funcResps, "huangye"));
        }

        if (estateRecommendLayout != null) {
            estateRecommendLayout.setViewMore(findFunc(funcResps, "house"));
        }
        if (jobApplyLayout != null) {
            jobApplyLayout.setBaseUrl(findFuncUrl(funcResps, "job"));
        }
        if (recommendBusinessLayout != null) {
            recommendBusinessLayout.showViewMore(findFunc(funcResps, "business"));
        }
    }

    //推荐商家
    private void loadRecommendBusiness() {
        // Saved coordinates are parsed as doubles, and an empty value falls back to 0, so a device
        // with no saved location sends 0, 0.
        double longitude = !TextUtils.isEmpty(LocationPrefs.getLongitudeText(this.context)) ? Double.parseDouble(LocationPrefs.getLongitudeText(this.context)) : 0;
        double latitude = !TextUtils.isEmpty(LocationPrefs.getLatitudeText(this.context)) ? Double.parseDouble(LocationPrefs.getLatitudeText(this.context)) : 0;

        this.contentClient.getNearbyBusinesses(this.cityId, longitude, latitude, new ResultCallback<List<BusinessResp>, ApiError>() {
            @Override
            public void onSuccess(List<BusinessResp> businessResps) {
                if (recommendBusinessLayout == null) return;
                List<BusinessInfo> businessInfos = new ArrayList<>();
                for (BusinessResp resp : businessResps) {
                    BusinessInfo info = new BusinessInfo(resp.getBusinessName(), resp.getShowLogoUrl(), resp.getAddress(),
                            resp.getDistance(), resp.getUrl(), resp.getPhone(), resp.isShowFullView(),
                            resp.isShowVideo(), resp.isTop(), resp.isEnterprise(), resp.getSpecials());
                    businessInfos.add(info);
                }
                recommendBusinessLayout.setBusinessList(businessInfos);
            }

            @Override
            public void onFail(ApiError apiError) {
                if (recommendBusinessLayout == null) return;
                recommendBusinessLayout.setBusinessList(null);
            }
        });
    }

    //本地黄页
    private void loadYellowBook() {
        // Converts each yellow book entry with its title, image, type, address, phone and URL; a
        // failure passes null to the layout.
        this.contentClient.getYellowBooks(this.cityId, new ResultCallback<List<YellowBookResp>, ApiError>() {
            @Override
            public void onSuccess(List<YellowBookResp> list) {
                if (yellowBookLayout == null) return;

                List<YellowBook> data = new ArrayList<>();
                for (YellowBookResp resp : list) {
                    data.add(new YellowBook(resp.getTitle(), resp.getYellowBookShowUrl(), resp.getType(), resp.getAddress(),
                            resp.getPhone(), resp.getUrl()));
                }
                yellowBookLayout.setData(data);
            }

            @Override
            public void onFail(ApiError apiError) {
                if (yellowBookLayout == null) return;

                yellowBookLayout.setData(null);
            }
        });
    }

    /**
     * Keeps cityId and currentCity consistent. The id string is parsed with Integer.parseInt, so
     * setCity("12", d, n) stores 12, and a non-numeric id throws before any field of the record is
     * updated. Callers pass "0" when no real city is known.
     */
    private void setCity(String cityId, String domain, String chineseName) {
        if (this.currentCity == null) {
            this.currentCity = new SiteCity();
        }
        this.cityId = Integer.parseInt(cityId);
        this.currentCity.setCityId(cityId);
        this.currentCity.setDomain(domain);
        this.currentCity.setChineseName(chineseName);
    }

    /**
     * Shows cached functions and banners first, then requests fresh ones. With an empty cache the
     * cache helpers fetch as well, so that data is requested twice. The city id falls back to 0
     * when no city record exists.
     */
    @Override
    protected void onRefreshData() {
        loadCachedFuncModules();
        fetchFuncModules();
        int currentCityId = this.currentCity == null ? 0 : Integer.parseInt(this.currentCity.getCityId());
        loadCache(currentCityId);
        fetchBanners(currentCityId);
    }

    /**
     * Applies localized labels from the stored multi-language JSON. If the activity is gone or no
     * site config is found, the layouts keep their current texts; it also reruns on every
     * EventOnForcePageReload.
     */
    @Override
    protected void onRefreshView() {
        if (getActivity() == null) return;

        String content = LanguageStore.getLanguageJson(getActivity().getApplicationContext());
        Gson gson = new Gson();
        MultiLanguageTextResp resp = gson.fromJson(content, MultiLanguageTextResp.class);
        TextSiteConfigResp textSiteConfig = resp == null ? null : resp.getSiteConfig();

        if (textSiteConfig == null) {
            return;
        }
        topNewsLayout.bindSiteConfig(textSiteConfig);
        lifeNewsLayout.setTexts(textSiteConfig.getTextLifeInfo(), textSiteConfig.getTextNoData(), textSiteConfig.getTextViewMore(),
                textSiteConfig.getTextInfoCommentNum());
        // The convenience tool labels are passed as one array in a fixed order, ending with the
        // "all" text.
        convenienceToolsLayout.updateToolNames(textSiteConfig.getTextConTool(),
                new String[]{textSiteConfig.getConToolMarket(), textSiteConfig.getConToolHospital(), textSiteConfig.getConToolBusStation(),
                        textSiteConfig.getConToolBookStore(), textSiteConfig.getConToolGym(), textSiteConfig.getConToolServiceHall(),
                        textSiteConfig.getConToolGasStation(), textSiteConfig.getConToolPoliceStation(),
                        textSiteConfig.getConToolPark(), textSiteConfig.getTextAll()});
        cityResoldLayout.setTexts(textSiteConfig.getTextCityResold(), textSiteConfig.getTextNoData(), textSiteConfig.getTextViewMore(),
                textSiteConfig.getTextPriceNegotiate());

        yellowBookLayout.setTexts(textSiteConfig.getTextYellowBook(), textSiteConfig.getTextNoData(), textSiteConfig.getTextViewMore());
        estateRecommendLayout.setTexts(textSiteConfig);

        jobApplyLayout.setTexts(textSiteConfig);

        recommendBusinessLayout.setTitles(textSiteConfig.getTextRecommendBusiness(), textSiteConfig.getTextViewMore(), textSiteConfig.getTextNoData(),
                textSiteConfig.getTextFullView(), textSiteConfig.getTextVideo());
    }

    /**
     * Despite its name, this pauses the banner carousel and the top-news ticker; onPause calls it.
     */
    @Override
    public void loadHomeData() {
        if (bannerLayout != null) {
            bannerLayout.stopAutoPlay();
        }
        if (topNewsLayout != null) {
            topNewsLayout.stopFlipping();
        }
    }

    /**
     * Restarts the banner carousel and the top-news ticker; onResume calls it, so they run only
     * while the fragment is resumed.
     */
    @Override
    public void bindHomeViews() {
        if (bannerLayout != null) {
            bannerLayout.startAutoPlay();
        }

        if (topNewsLayout != null) {
            topNewsLayout.startFlipping();
        }
    }

    /**
     * Asks the server about the saved city's domain. Any state other than 100 clears the city to
     * id 0 with an empty domain and name, in memory and in preferences, blanks the label and opens
     * the picker once per pass. It is skipped when city selection is hidden or no domain is known.
     */
    @Override
    public void registerHomeListeners() {
        if (this.hideCitySelect) return;

        String domain = this.currentCity == null ? "" : this.currentCity.getDomain();
        if (TextUtils.isEmpty(domain)) return;

        this.homeClient.getRawData(domain, new ResultCallback<JsonObject, ApiError>() {
            @Override
            public void onFail(ApiError apiError) {
                Logger.i(logTag + ", verify current city domain failed, errCode:" + apiError.getCode() + "  errMsg:" + apiError.getMessage());
            }

            @Override
            public void onSuccess(JsonObject jsonObject) {
                // Only the integer state field is read; 100 keeps the current city untouched.
                int state = jsonObject.get("state").getAsInt();
                if (state == 100) return;

                //清除当前城市信息，重新选择城市
                setCity("0", "", "");
                CityPreferences.setCityName(HomeAFragment.this.context, "");
                CityPreferences.setCityId(HomeAFragment.this.context, "");
                CityPreferences.setCityDomain(HomeAFragment.this.context, "");

                if (null != siteCityView) {
                    siteCityView.setText("");
                }
                if (!cityPermissionRequested) {
                    cityPermissionRequested = true;
                    // The flag is set before the activity check, so a detached fragment will not
                    // open the picker later in this pass either.
                    if (getActivity() == null) return;
                    CitySelectActivity.launchFromFragmentWithFlag(HomeAFragment.this, false);
                }
            }
        });
    }

    /**
     * A forced page reload only re-applies texts; the data is not refetched.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onPageReload(EventOnForcePageReload reload) {
        onRefreshView();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Binding comes first because both refresh calls touch the layouts, and texts are applied
        // before data so the sections are labelled when their lists arrive.
        View view = inflater.inflate(LayoutRes2.fragment_home_a, container, false);
        bindViews(view);
        onRefreshView();
        onRefreshData();
        return view;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // Resolves the city before any view exists. With no saved name, the city is set to 0 and
        // then either located, when both location permissions are held, or chosen in the picker.
        // With a saved name, the stored id (falling back to "0"), domain and name are used.
        super.onCreate(savedInstanceState);

        // context is assigned from getActivity inside this call, so every line below can use it.
        this.hideCitySelect = CityPreferences.isSingleSiteCity(this.context = getActivity());
        // Clients and the handler are created here, before onCreateView, because onRefreshData and
        // fetchFuncModules rely on them.
        this.uiHandler = new HomeHandler(Looper.getMainLooper(), this);
        this.homeClient = new NativeApiClient(this.context);
        this.contentClient = new NativeDataClient(this.context);

        if (TextUtils.isEmpty(CityPreferences.getCityName(this.context))) {
            //1、没有选择城市，自定义设置默认配置
            setCity("0", "", "");

            //2、定位或选择城市
            if (!cityPermissionRequested) {
                //2.1存在权限，直接定位城市
                if (PermissionUtils.hasSelfPermissions(this.context, Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.ACCESS_COARSE_LOCATION)
                        && getActivity() != null) {
                    ((BaseActivity) getActivity()).locateCity(siteCity -> {
                        // An empty located id becomes 0. The located city is not written to
                        // preferences here, so the next launch takes the no-saved-city path again.
                        setCity(TextUtils.isEmpty(siteCity.getCityId()) ? "0" : siteCity.getCityId(),
                                siteCity.getDomain(), siteCity.getChineseName());
                        for (Map.Entry<View, Boolean> ele : shownFlags.entrySet()) {
                            ele.setValue(false);
                        }
                        if (nestedScrollView != null) checkLayoutsVisible();
                        if (!HomeAFragment.this.hideCitySelect && null != siteCityView) {
                            siteCityView.setText(siteCity.getChineseName());
                        }
                    });
                } else {//2.2 调用城市选择
                    // Set before starting the picker so a failed domain check in this pass does
                    // not open it a second time.
                    cityPermissionRequested = true;
                    CitySelectActivity.launchFromFragmentWithFlag(HomeAFragment.this, false);
                }

            }
        } else {
            // A saved name with an empty saved id still yields city 0 with the saved domain and
            // name.
            String cityId = TextUtils.isEmpty(CityPreferences.getCityId(this.context)) ? "0" : CityPreferences.getCityId(this.context);
            setCity(cityId, CityPreferences.getCityDomain(this.context), CityPreferences.getCityName(this.context));
        }

    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Only request code 997 with a non-null intent holding a non-empty result is handled;
        // every other result is ignored.
        super.onActivityResult(requestCode, resultCode, data);

        //扫码结果
        if (requestCode == 997 && data != null) {
            if (data.getExtras() == null) return;
            String value = data.getStringExtra("result");
            if (TextUtils.isEmpty(value)) return;

            boolean isBarCode = data.getBooleanExtra("isBarCode", false);
            // A bar code goes to the site's barcode search endpoint; any other value is opened
            // only when it contains http.
            if (isBarCode) {

                // Uri.encode percent-escapes the scanned code, so characters such as & or spaces
                // stay inside the code parameter.
                openLoad(UrlConfig.getInstance().getBaseUrl() + "/include/ajax.php?service=shop&action=barcodeSearch&type=redirect&code=" + Uri.encode(value));
            } else {
                if (value.contains("http")) {
                    openLoad(value);
                }
            }
        }
    }


    //销毁资源
    @Override
    public void onDestroy() {
        super.onDestroy();

        // Stops the carousel and drops every pending runnable, including the focus poll, then
        // releases the handler; fetchFuncModules then posts nothing.
        if (bannerLayout != null) {
            bannerLayout.stopAutoPlay();
        }

        if (uiHandler != null) {
            uiHandler.removeCallbacksAndMessages(null);
            uiHandler = null;
        }

    }

    @Override
    public void onResume() {
        super.onResume();
        // Restarts the carousel and the ticker each time the fragment resumes.
        bindHomeViews();

    }

    @Override
    public void onPause() {
        super.onPause();
        // Cancels pending handler work, including the focus poll, before pausing the carousel and
        // ticker through loadHomeData.
        if (uiHandler != null) {
            uiHandler.removeCallbacksAndMessages(null);
        }
        loadHomeData();
    }
}

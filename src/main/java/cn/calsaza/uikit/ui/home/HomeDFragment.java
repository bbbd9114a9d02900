/*
 * Builds a home screen whose sections (hot-search keywords, an auto-scrolling banner, function
 * modules, a single banner, nearby take-out restaurants and a paged "tuan" ranking) are each
 * filled by its own HomeApiClient2 request and hidden when that request fails or returns nothing.
 * onCreate reads the stored city and location; when no city is stored, it either locates one
 * through BaseActivity or opens CitySelectActivity. onCreateView then binds the views, applies the
 * site text config and starts loading. The restaurant and ranking sections load only when the
 * module list contains their codes, and the ranking pages through the SmartRefreshLayout's
 * load-more. A city chosen through EventOnSelectCity is saved, the API clients are recreated and
 * the data reloaded, while cityPickRequested keeps the city picker from opening twice.
 */
package cn.calsaza.uikit.ui.home;

import android.Manifest;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import cn.calsaza.config.UrlConfig;
import cn.calsaza.function.util.CityPreferences;
import cn.calsaza.function.util.DensityUtil;
import cn.calsaza.function.util.LanguageStore;
import cn.calsaza.function.util.LocationPrefs;
import cn.calsaza.function.util.Logger;
import cn.calsaza.function.util.PaintFactory;
import cn.calsaza.nativeui.callback.ResultCallback;
import cn.calsaza.nativeui.common.event.EventOnForcePageReload;
import cn.calsaza.nativeui.common.error.ApiError;
import cn.calsaza.nativeui.server.client.HomeApiClient2;
import cn.calsaza.nativeui.server.client.NativeApiClient;
import cn.calsaza.nativeui.server.resp.FuncResp;
import cn.calsaza.nativeui.server.resp.HotSearchResp;
import cn.calsaza.nativeui.server.resp.ImageAdResp;
import cn.calsaza.nativeui.server.resp.PageInfoResp;
import cn.calsaza.nativeui.server.resp.PageRankTuanInfoResp;
import cn.calsaza.nativeui.server.resp.SiteCityResp;
import cn.calsaza.nativeui.server.resp.TakeOutBusinessResp;
import cn.calsaza.nativeui.server.resp.TextSiteConfigResp;
import cn.calsaza.resource.ColorRes2;
import cn.calsaza.resource.LayoutRes2;
import cn.calsaza.resource.ViewIds;
import cn.calsaza.uikit.base.BaseActivity;
import cn.calsaza.uikit.base.BaseHomeFragment;
import cn.calsaza.uikit.common.event.EventOnSelectCity;
import cn.calsaza.uikit.model.Banner;
import cn.calsaza.uikit.ui.city.CitySelectActivity;
import cn.calsaza.uikit.ui.home.adapter.HomeDSearchKeywordsAdapter;
import cn.calsaza.uikit.ui.widget.FuncModuleLayout;
import cn.calsaza.uikit.ui.widget.HomeDNearbyRestaurantLayout;
import cn.calsaza.uikit.ui.widget.HomeDRankTuanLayout;
import cn.calsaza.uikit.ui.widget.ads.AdvTagLayout;
import cn.calsaza.uikit.ui.widget.autoBanner.HomeDAutoBannerLayout;
import cn.calsaza.uikit.ui.widget.divider.VerticalDividerItemDecoration;
import cn.calsaza.uikit.ui.widget.search.HomeDSearchView;

import com.google.gson.JsonObject;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnRefreshLoadMoreListener;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

import permissions.dispatcher.PermissionUtils;

public class HomeDFragment extends BaseHomeFragment {

    private final String logTag = HomeDFragment.class.getSimpleName();
    private Context context;
    /**
     * Read once in onCreate from CityPreferences.isSingleSiteCity; when true, the city label is
     * not clickable, and city selection events and the domain check are ignored.
     */
    private boolean separateCity;

    private TextView cityText;
    private SmartRefreshLayout refreshLayout;
    private HomeDSearchView searchView;
    private RecyclerView searchKeywordsRecycler;
    private HomeDSearchKeywordsAdapter searchKeywordsAdapter;
    private HomeDAutoBannerLayout autoBannerLayout;
    private FuncModuleLayout funcModuleLayout;
    private AdvTagLayout singleBannerLayout;
    private HomeDNearbyRestaurantLayout nearbyRestaurantLayout;
    private HomeDRankTuanLayout rankTuanLayout;

    /**
     * Both are filled in onCreate from LocationPrefs and passed unchanged to getTakeOutBusinesses.
     */
    private String longitude;
    private String latitude;
    /**
     * Set to true whenever this fragment opens the city picker for a missing or rejected city, and
     * cleared by a city selection event, so onCreate and registerHomeListeners do not open a
     * second picker in the meantime.
     */
    private boolean cityPickRequested = false;

    /**
     * Cached copies of the CityPreferences values; registerHomeListeners sends cityDomain for
     * checking, and onSelectCity compares cityName to skip reselecting the same city.
     */
    private String cityName;
    private String cityDomain;

    /**
     * Created in onCreate and created again after a new city has been saved in onSelectCity.
     */
    private NativeApiClient cityClient;
    private HomeApiClient2 homeClient;

    /**
     * 加载接口数据
     */
    private void loadData() {
        // Only four sections are requested here; the restaurant and ranking requests start from
        // loadFuncModules's success once the module codes are known, and each callback sets only
        // its own section's visibility.
        loadHotSearch();
        loadBanners();
        loadFuncModules();
        loadSingleBanner();
    }

    /**
     * Ends the footer's load-more as failed and hands the ranking layout a null list, with the
     * boolean true only while currentPage is still 1.
     */
    private void loadRankTuanFailed() {
        refreshLayout.finishLoadMore(false);
        if (rankTuanLayout.getCurrentPage() == 1) {
            rankTuanLayout.loadItems(true, null);
        } else {
            rankTuanLayout.loadItems(false, null);
        }
    }

    /**
     * Example: a response with currentPage 1 and totalPage 3 sets page 1, sets loadMore to true,
     * passes the list with true, then moves to page 2 and ends load-more normally; a response with
     * page 3 of 3 sets loadMore to false, keeps page 3 and marks the footer as having no more
     * data.
     */
    private void applyRankTuanPage(PageRankTuanInfoResp pageInfo) {
        if (pageInfo == null) {
            refreshLayout.finishLoadMore(false);
            return;
        }

        PageInfoResp pageInfoInfo = pageInfo.getPageInfo();
        // Without page info, the stored page is kept and load-more is turned off, so this response
        // counts as the last page.
        rankTuanLayout.setCurrentPage(pageInfoInfo == null ? rankTuanLayout.getCurrentPage() : pageInfoInfo.getCurrentPage());
        rankTuanLayout.setLoadMore(pageInfoInfo != null && rankTuanLayout.getCurrentPage() < pageInfoInfo.getTotalPage());

        if (rankTuanLayout.getCurrentPage() == 1) {
            rankTuanLayout.loadItems(true, pageInfo.getRankTuanList());
        } else {
            rankTuanLayout.loadItems(false, pageInfo.getRankTuanList());
        }

        // The page is advanced only after a successful page, so the next refreshRankTuan asks for
        // the page that follows; a failed request leaves it unchanged and retries the same page.
        if (rankTuanLayout.isLoadMore()) {
            rankTuanLayout.setCurrentPage(rankTuanLayout.getCurrentPage() + 1);
            refreshLayout.finishLoadMore(true);
        } else {
            refreshLayout.finishLoadMoreWithNoMoreData();
        }
    }

    private void initViews(View view) {
        cityText = view.findViewById(ViewIds.tv_city);
        if (!TextUtils.isEmpty(cityName)) {
            cityText.setText(cityName);
        }

        // In single-site mode the label only shows the name and never opens the picker.
        if (!separateCity) {
            cityText.setOnClickListener((v) -> {
                CitySelectActivity.launchFromFragmentWithFlag(HomeDFragment.this, false);
            });
        }

        refreshLayout = view.findViewById(ViewIds.refreshLayout);
        refreshLayout.setOnRefreshLoadMoreListener(new OnRefreshLoadMoreListener() {
            @Override
            public void onRefresh(@NonNull RefreshLayout refreshLayout) {

            }

            @Override
            public void onLoadMore(@NonNull RefreshLayout refreshLayout) {
                // When the layout reports no further pages, the footer is closed at once and no
                // request is sent.
                if (rankTuanLayout.isLoadMore()) {
                    refreshRankTuan();
                } else {
                    refreshLayout.finishLoadMoreWithNoMoreData();
                }
            }
        });

        searchView = view.findViewById(ViewIds.searchView);
        searchView.setOnClickListener(view1 -> SearchActivity.start(getActivity()));

        searchKeywordsRecycler = view.findViewById(ViewIds.recycler_search_keywords);
        // A horizontal keyword strip; the transparent 12.0F dividers, including one after the last
        // item, only add spacing.
        searchKeywordsRecycler.setLayoutManager(new LinearLayoutManager(context, LinearLayoutManager.HORIZONTAL, false));

        VerticalDividerItemDecoration.Builder dividerBuilder = new VerticalDividerItemDecoration.Builder(context);
        dividerBuilder.setPaint(PaintFactory.createPaintWithColorRes(context, ColorRes2.transparent, 12.0F));
        dividerBuilder.setPaint2(PaintFactory.createPaintWithColorRes(context, ColorRes2.transparent, 12.0F));
        dividerBuilder.setShowLastDivider(true);
        VerticalDividerItemDecoration decoration = dividerBuilder.build();
        searchKeywordsRecycler.addItemDecoration(decoration);

        searchKeywordsAdapter = new HomeDSearchKeywordsAdapter(context);
        searchKeywordsRecycler.setAdapter(searchKeywordsAdapter);
        searchKeywordsAdapter.setOnItemClickListener((view1, position, keyword) -> openLoad(keyword));

        autoBannerLayout = view.findViewById(ViewIds.layout_banner);
        autoBannerLayout.setOnClickBannerListener(this::openLoad);
        // A screenWidth of 0 keeps the height from the layout file. Example: a width of 1080 px
        // with 24 dp equal to 72 px gives (1080 - 72) * 0.33 = 332.64, truncated to 332 px.
        if (BaseActivity.screenWidth > 0) {
            ViewGroup.LayoutParams layoutParams = autoBannerLayout.getLayoutParams();
            layoutParams.height = (int) ((BaseActivity.screenWidth - DensityUtil.dpToPx(context, 24.0F)) * 0.33);
            autoBannerLayout.setLayoutParams(layoutParams);
        }

        funcModuleLayout = view.findViewById(ViewIds.layout_func);
        funcModuleLayout.setOnClickModuleListener(funcResp -> handleFuncRefresh(funcResp, ""));

        singleBannerLayout = view.findViewById(ViewIds.iv_single_banner);
        // Same rule with 25 dp and 0.229: 1080 px with 25 dp equal to 75 px gives 1005 * 0.229 =
        // 230.145, truncated to 230 px.
        if (BaseActivity.screenWidth > 0) {
            ViewGroup.LayoutParams layoutParams = singleBannerLayout.getLayoutParams();
            layoutParams.height = (int) ((BaseActivity.screenWidth - DensityUtil.dpToPx(context, 25.0F)) * 0.229);
            singleBannerLayout.setLayoutParams(layoutParams);
        }

        nearbyRestaurantLayout = view.findViewById(ViewIds.layout_nearby_restaurant);
        nearbyRestaurantLayout.setOnClickRestaurantListener(this::openLoad);

        rankTuanLayout = view.findViewById(ViewIds.layout_rank_tuan);
        rankTuanLayout.setOnClickTakeOutBusinessListener(this::openLoad);
    }

    /**
     * Requests whatever page rankTuanLayout currently holds; success and failure both go through
     * helpers that close the footer's load state.
     */
    private void refreshRankTuan() {
        homeClient.getPageRankTuan(rankTuanLayout.getCurrentPage(), new ResultCallback<PageRankTuanInfoResp, ApiError>() {
            @Override
            public void onFail(ApiError error) {
                loadRankTuanFailed();
            }

            @Override
            public void onSuccess(PageRankTuanInfoResp results) {
                applyRankTuanPage(results);
            }
        });
    }

    public static HomeDFragment newInstance() {
        return new HomeDFragment();
    }

    private void loadBanners() {
        homeClient.getImageAds(new ResultCallback<List<ImageAdResp>, ApiError>() {
            @Override
            public void onFail(ApiError error) {
                autoBannerLayout.setVisibility(View.GONE);
            }

            @Override
            public void onSuccess(List<ImageAdResp> results) {
                if (results == null || results.isEmpty()) {
                    autoBannerLayout.setVisibility(View.GONE);
                    return;
                }
                // Each ad keeps its image URL, link, ad-tag flag and mark position in the Banner
                // that the auto-scrolling layout shows.
                List<Banner> banners = new ArrayList<>();
                for (ImageAdResp result : results) {
                    banners.add(new Banner(result.getImgUrl(), result.getLink(), result.isShowAdvTag(), result.getAdvMarkPosition()));
                }
                autoBannerLayout.setBanners(banners);
                autoBannerLayout.setVisibility(View.VISIBLE);
            }
        });
    }

    private void loadFuncModules() {
        homeClient.getFuncs(new ResultCallback<List<FuncResp>, ApiError>() {
            @Override
            public void onFail(ApiError error) {
                funcModuleLayout.setVisibility(View.GONE);
            }

            @Override
            public void onSuccess(List<FuncResp> results) {
                if (results == null || results.isEmpty()) {
                    funcModuleLayout.setVisibility(View.GONE);
                    return;
                }
                funcModuleLayout.setFuncs(results);
                funcModuleLayout.setVisibility(View.VISIBLE);

                // Both sections are hidden first, so a module list without "waimai" or "tuan"
                // leaves them hidden; each matching code shows its section and starts its request,
                // and a duplicated code starts that request again.
                nearbyRestaurantLayout.setVisibility(View.GONE);
                rankTuanLayout.setVisibility(View.GONE);
                for (FuncResp result : results) {
                    if ("waimai".equals(result.getCode())) {
                        nearbyRestaurantLayout.setVisibility(View.VISIBLE);
                        loadTakeOutBusiness();
                    }
                    if ("tuan".equals(result.getCode())) {
                        rankTuanLayout.setVisibility(View.VISIBLE);
                        // Goes through the reset path so that a module reload clears the
                        // no-more-data footer and the stored paging before the first ranking
                        // request.
                        refreshRankTuanLayoutReset();
                    }
                }
            }
        });
    }

    private void loadHotSearch() {
        homeClient.getHotSearch(new ResultCallback<List<HotSearchResp>, ApiError>() {
            @Override
            public void onFail(ApiError error) {
                searchKeywordsRecycler.setVisibility(View.GONE);
            }

            @Override
            public void onSuccess(List<HotSearchResp> results) {
                if (results == null || results.isEmpty()) {
                    searchKeywordsRecycler.setVisibility(View.GONE);
                    return;
                }
                searchKeywordsAdapter.setKeywords(results);
                searchKeywordsRecycler.setVisibility(View.VISIBLE);
            }
        });
    }

    private void loadTakeOutBusiness() {
        homeClient.getTakeOutBusinesses(latitude, longitude, new ResultCallback<List<TakeOutBusinessResp>, ApiError>() {
            @Override
            public void onFail(ApiError error) {
                // hideLoading runs on both paths, so the restaurant section leaves its loading
                // state whether or not the request succeeds.
                nearbyRestaurantLayout.setRestaurants(null);
                nearbyRestaurantLayout.hideLoading();
            }

            @Override
            public void onSuccess(List<TakeOutBusinessResp> results) {
                nearbyRestaurantLayout.setRestaurants(results);
                nearbyRestaurantLayout.hideLoading();
            }
        });
    }

    private void refreshRankTuanLayoutReset() {
        if (refreshLayout != null) {
            refreshLayout.setNoMoreData(false);
        }
        if (rankTuanLayout != null) {
            rankTuanLayout.resetPaging();
        }
        refreshRankTuan();
    }

    private void loadSingleBanner() {
        homeClient.getSingleBanner(new ResultCallback<ImageAdResp, ApiError>() {
            @Override
            public void onFail(ApiError error) {
                singleBannerLayout.setVisibility(View.GONE);
            }

            @Override
            public void onSuccess(ImageAdResp results) {
                if (results == null) {
                    singleBannerLayout.setVisibility(View.GONE);
                    return;
                }
                singleBannerLayout.setAdImageRounded(results.getImgUrl(), 40, results.isShowAdvTag(), results.getAdvMarkPosition());
                singleBannerLayout.setVisibility(View.VISIBLE);
            }
        });
    }

    // region 实现 BaseHomeFragment 方法

    @Override
    protected void onRefreshData() {
        // Restarts the four base requests; the restaurant and ranking sections follow from the
        // module response.
        loadData();
    }

    @Override
    protected void onRefreshView() {
        // With no stored site config, the search hint and the section configs keep their current
        // values.
        TextSiteConfigResp siteConfig = LanguageStore.getSiteConfig(context);
        if (siteConfig == null) {
            return;
        }

        searchView.setSearchText(siteConfig.getTextHomeDSearchHint());
        nearbyRestaurantLayout.bindConfig(siteConfig);
        rankTuanLayout.setSiteConfig(siteConfig);
    }

    @Override
    public void loadHomeData() {
        // Despite its name, this stops the banner's auto-scroll and is called from onPause; the
        // null check covers calls made before initViews has assigned the banner.
        if (autoBannerLayout != null) {
            autoBannerLayout.stopAutoScroll();
        }
    }

    @Override
    public void bindHomeViews() {
        if (autoBannerLayout != null) {
            // Restarts the banner's auto-scroll; called from onResume, so scrolling runs only
            // while the fragment is resumed.
            autoBannerLayout.startAutoScroll();
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // For request code 997 a non-empty "result" extra is required. Example: isBarCode true
        // with the result "123" opens the base URL plus the barcodeSearch path ending in code=123.
        // A result without the barcode flag is opened only if it contains "http"; anything else is
        // ignored.
        switch (requestCode) {
            case 997: {
                if (null != data) {
                    Bundle bundle = data.getExtras();
                    if (null == bundle) {
                        return;
                    }
                    String scanResult = data.getStringExtra("result");
                    if (TextUtils.isEmpty(scanResult)) {
                        return;
                    }

                    boolean isBarCode = data.getBooleanExtra("isBarCode", false);
                    if (isBarCode) {
                        String url = UrlConfig.getInstance().getBaseUrl() + "/include/ajax.php?service=shop&action=barcodeSearch&type=redirect&code=" + scanResult;
                        openLoad(url);
                    } else if (scanResult.contains("http")) {
                        openLoad(scanResult);
                    }
                    break;
                }
            }
        }
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // The host activity is kept as the context for preferences, the clients and views used
        // later in callbacks.
        this.context = this.getActivity();
        this.separateCity = CityPreferences.isSingleSiteCity(context);
        cityClient = new NativeApiClient(context);
        homeClient = new HomeApiClient2(context);

        longitude = LocationPrefs.getLongitudeText(context);
        latitude = LocationPrefs.getLatitudeText(context);

        cityName = CityPreferences.getCityName(context);
        cityDomain = CityPreferences.getCityDomain(context);
        // City resolution runs only when no name is stored and no picker is pending. If both
        // location permissions are held and an activity is attached, the city is located;
        // otherwise the picker opens once.
        if (TextUtils.isEmpty(cityName) && !cityPickRequested) {
            if (PermissionUtils.hasSelfPermissions(context, Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.ACCESS_COARSE_LOCATION)
                    && this.getActivity() != null) {
                ((BaseActivity) this.getActivity()).locateCity(backCity -> {
                    cityName = backCity.getChineseName();
                    cityDomain = backCity.getDomain();
                    // The located city may arrive before onCreateView has created cityText; in
                    // that case the stored fields are still updated and initViews shows the name
                    // later.
                    if (!TextUtils.isEmpty(cityName) && cityText != null) {
                        cityText.setText(cityName);
                    }
                });
            } else {
                // The flag is set before the launch so that a domain check failing at the same
                // time does not open a second picker.
                cityPickRequested = true;
                CitySelectActivity.launchFromFragmentWithFlag(this, false);
            }
        }
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, Bundle savedInstanceState) {
        // initViews must run first because onRefreshView and every loader use the view fields it
        // assigns; the text config is applied before any data request starts.
        View view = inflater.inflate(LayoutRes2.fragment_home_d, container, false);
        initViews(view);
        onRefreshView();
        onRefreshData();
        return view;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();

        // Stops the banner's auto-scroll once more when the fragment is destroyed, guarded in case
        // the view was never created.
        if (autoBannerLayout != null) {
            autoBannerLayout.stopAutoScroll();
        }
    }

    // endregion

    // region 事件订阅

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onPageReload(EventOnForcePageReload event) {
        // A forced reload only reapplies the site text config; no data is requested again.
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
        // Single-site mode ignores selections, and events flagged as a separate-city selection are
        // also left to other handlers.
        if (separateCity) {
            return;
        }

        if (event.isSeparateCitySelect()) {
            return;
        }

        // Cleared before the null and same-city checks, so any selection event makes the picker
        // available again later.
        cityPickRequested = false;
        SiteCityResp siteCity = event.getSiteCity();
        if (siteCity == null) {
            return;
        }

        // Choosing the city that is already shown reloads nothing; the preferences and clients
        // stay as they are.
        if (this.cityName.equals(siteCity.getChineseName())) {
            return;
        }

        this.cityName = siteCity.getChineseName();
        this.cityDomain = siteCity.getDomain();
        // Saved so that the next onCreate and a new client read the chosen city's name, id and
        // domain.
        CityPreferences.setCityName(context, siteCity.getChineseName());
        CityPreferences.setCityId(context, siteCity.getCityId());
        CityPreferences.setCityDomain(context, siteCity.getDomain());

        cityClient = new NativeApiClient(context);
        homeClient = new HomeApiClient2(context);
        if (this.cityText != null) {
            this.cityText.setText(siteCity.getChineseName());
        }
        // The footer and ranking paging are reset before loadData, so that a ranking reloaded
        // through loadFuncModules starts from its first page.
        if (refreshLayout != null) {
            refreshLayout.setNoMoreData(false);
        }
        if (rankTuanLayout != null) {
            rankTuanLayout.resetPaging();
        }

        loadData();
    }

    // endregion

    // region 自模块对外接口

    @Override
    public void registerHomeListeners() {
        // Checks the stored domain through cityClient.getRawData; this is skipped in single-site
        // mode or when no domain is stored.
        if (separateCity) {
            return;
        }

        if (cityDomain == null || TextUtils.isEmpty(cityDomain)) {
            return;
        }

        cityClient.getRawData(cityDomain, new ResultCallback<JsonObject, ApiError>() {
            @Override
            public void onFail(ApiError error) {
                // A failed request only logs the error code and message; the stored city is kept.
                Logger.i(logTag + ", verify current city domain failed, errCode:" + error.getErrCode() + "  errMsg:" + error.getErrMsg());
            }

            @Override
            public void onSuccess(JsonObject results) {
                // A "state" of 100 keeps the city. Any other value, for example 101, clears the
                // cached and stored name, id and domain.
                if (results.get("state").getAsInt() == 100) {
                    return;
                }

                cityName = "";
                cityDomain = "";
                CityPreferences.setCityName(context, "");
                CityPreferences.setCityId(context, "");
                CityPreferences.setCityDomain(context, "");

                // After the city is cleared, the picker opens only if none is already pending.
                if (cityPickRequested) {
                    return;
                }

                // The flag is set before the activity check, so a detached fragment does not try
                // again until a selection event clears the flag.
                cityPickRequested = true;
                if (HomeDFragment.this.getActivity() == null) {
                    return;
                }
                CitySelectActivity.launchFromFragmentWithFlag(HomeDFragment.this, false);
            }
        });
    }

    // endregion
}

/*
 * Builds a home screen with a title bar, two auto-playing image banners, a function-module grid
 * and four paged product tabs inside one consecutive scroll view, and keeps them in step with the
 * chosen city. onCreate reads the saved city and creates the API clients before onCreateView
 * builds the views and starts the banner and module loads, so the view code can rely on context,
 * cityName and cityLocked being set. One SmartRefreshLayout is shared: its load-more gesture goes
 * to the HomeETuanTabFragment of currentTab, and every tab reports its paging state back into it.
 * City changes arrive as EventBus events; they replace the clients, reload the visible tab and
 * mark the other tabs for a lazy reload.
 */
package cn.calsaza.uikit.ui.home;

import android.Manifest;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import cn.calsaza.config.UrlConfig;
import cn.calsaza.function.util.Logger;
import cn.calsaza.function.util.CityPreferences;
import cn.calsaza.nativeui.callback.ResultCallback;
import cn.calsaza.nativeui.common.error.ApiError;
import cn.calsaza.nativeui.common.event.EventOnForcePageReload;
import cn.calsaza.nativeui.server.client.NativeApiClient;
import cn.calsaza.nativeui.server.client.RecommendApiClient;
import cn.calsaza.nativeui.server.resp.FuncResp;
import cn.calsaza.nativeui.server.resp.ImageAdResp;
import cn.calsaza.nativeui.server.resp.SiteCityResp;
import cn.calsaza.resource.ViewIds;
import cn.calsaza.resource.LayoutRes2;
import cn.calsaza.resource.StringResources;
import cn.calsaza.uikit.base.BaseActivity;
import cn.calsaza.uikit.base.BaseHomeFragment;
import cn.calsaza.uikit.base.FragmentRequest;
import cn.calsaza.uikit.common.event.EventOnSelectCity;
import cn.calsaza.uikit.model.Banner;
import cn.calsaza.uikit.ui.city.CitySelectActivity;
import cn.calsaza.uikit.ui.home.adapter.HomeETuanTabAdapter;
import cn.calsaza.uikit.ui.scan.CaptureActivity;
import cn.calsaza.uikit.ui.widget.ConsecutiveScrollView;
import cn.calsaza.uikit.ui.widget.FuncModuleLayout;
import cn.calsaza.uikit.ui.widget.autoBanner.AutoBannerLayout;
import cn.calsaza.uikit.ui.widget.bar.HomeTitleBar;
import cn.calsaza.uikit.ui.widget.footer.HomeEFooter;
import cn.calsaza.uikit.ui.widget.pager.ConsecutivePager;
import cn.calsaza.uikit.ui.widget.pager.NoTitleFragmentPagerAdapter;

import com.google.gson.JsonObject;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnRefreshLoadMoreListener;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

import permissions.dispatcher.PermissionUtils;

public class HomeEFragment extends BaseHomeFragment {

    private final String tag = HomeEFragment.class.getSimpleName();

    /**
     * Set once the city picker has been opened because no valid city was known, so onCreate and
     * registerHomeListeners open it at most once until onSelectCity clears the flag.
     */
    private boolean cityPrompted = false;
    private String cityName;
    private String cityDomain;
    /**
     * True for a single-site city setup as read from CityPreferences; the title bar then never
     * gets a city name, and city events and domain checks return at once.
     */
    private boolean cityLocked;
    private SmartRefreshLayout refreshLayout;
    private HomeTitleBar titleBar;
    private AutoBannerLayout bannerLayout;
    private AutoBannerLayout bannerLayout2;
    private FuncModuleLayout moduleLayout;
    private ConsecutivePager tuanPager;
    /**
     * Index of the selected page, shared by tuanPager, tabItems and the tab grid; updated in
     * onPageSelected and used to route load-more and reload work.
     */
    private int currentTab = 0;
    /**
     * One FragmentRequest per entry of HomeETuanTabFragment.tuanTypes, in that order, so an index
     * here equals a pager position and a tab-grid position.
     */
    private List<FragmentRequest> tabItems = new ArrayList<>();
    private NativeApiClient apiClient;
    /**
     * Recreated on every accepted city change; the tab fragments keep their own reference, so
     * onSelectCity passes the new client to each of them.
     */
    private RecommendApiClient pageClient;
    private Context context;
    private HomeEFooter footer;

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, Bundle savedInstanceState) {
        // Views are found first, then the base refresh hooks run; onRefreshData starts the banner
        // and module requests whose callbacks fill the views just found.
        View view = inflater.inflate(LayoutRes2.fragment_home_e, container, false);
        initViews(view);
        onRefreshView();
        onRefreshData();
        return view;
    }

    private void initViews(View container) {
        footer = container.findViewById(ViewIds.footer);
        titleBar = container.findViewById(ViewIds.view_home_titlebar);
        titleBar.setOnClickHomeTitleBarListener(new HomeTitleBar.OnClickHomeTitleBarListener() {
            @Override
            public void onCityClick() {
                CitySelectActivity.launchFromFragmentWithFlag(HomeEFragment.this, false);
            }

            @Override
            public void onSearchClick() {
                SearchActivity.start(getActivity());
            }

            @Override
            public void onScanClick() {
                CaptureActivity.startFromFragment(HomeEFragment.this);
            }
        });
        // Pads the bar by the status bar height so its contents start below the status bar.
        titleBar.setPaddingTop(getStatusBarHeight());
        // cityName was read in onCreate, which runs before this; a locked city never sets a name
        // here.
        if(!cityLocked && !TextUtils.isEmpty(cityName)) {
            titleBar.setSiteCity(cityName);
        }
        refreshLayout = container.findViewById(ViewIds.refreshLayout);
        refreshLayout.setOnRefreshLoadMoreListener(new OnRefreshLoadMoreListener() {
            @Override
            public void onLoadMore(@NonNull RefreshLayout refreshLayout) {
                // All tabs share this refresh layout, so the gesture is handed to the tab on
                // screen, which later calls finishLoadMore on this same layout.
                FragmentRequest fr = tabItems.get(currentTab);
                if (null != fr && null != fr.getFragment()) {
                    ((HomeETuanTabFragment) fr.getFragment()).loadMore();
                }
            }

            @Override
            public void onRefresh(@NonNull RefreshLayout refreshLayout) {

            }
        });
        ConsecutiveScrollView scrollView = container.findViewById(ViewIds.consecutive_scroll_view);
        scrollView.setOnVerticalScrollChangeListener((scrollView1, scrollY, oldScrollX, oldScrollY) -> {
            if(scrollY > 300){
                titleBar.setLightStyle();
            } else {
                // Up to 300 of scroll the bar fades from transparent to white with alpha = scrollY
                // * 255 / 300 in integer math, e.g. scrollY 150 gives 127 and scrollY 300 gives
                // 255; beyond 300 the bar switches to its light style.
                int alpha = Math.min(scrollY, 300) * 255 / 300;
                titleBar.setBackgroundColor(Color.argb(alpha, 255, 255, 255));
                titleBar.setTransparentStyle(alpha);
            }
        });
        // Both banners pass a tapped banner to openLoad.
        AutoBannerLayout banner = bannerLayout = container.findViewById(ViewIds.layout_banner);
        banner.setOnClickBannerListener(this::openLoad);
        AutoBannerLayout banner2 = bannerLayout2 = container.findViewById(ViewIds.layout_banner2);
        banner2.setOnClickBannerListener(this::openLoad);
        FuncModuleLayout module = moduleLayout = container.findViewById(ViewIds.layout_module_nav);
        module.setOnClickModuleListener(funcResp -> {
            handleFuncRefresh(funcResp, "");
        });
        tuanPager = container.findViewById(ViewIds.pager_tuan);
        // Swiping is turned off, so pages change only through the tab grid.
        tuanPager.setScrollable(false);
        // With four tabs, a limit of 4 keeps every tab fragment alive, so lists already loaded
        // survive switching.
        tuanPager.setOffscreenPageLimit(4);
        tuanPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int i, float v, int i1) {

            }

            @Override
            public void onPageSelected(int i) {
                currentTab = i;
            }

            @Override
            public void onPageScrollStateChanged(int i) {
                // Acts once the page change has settled. A tab flagged for reload (never built
                // yet, or left behind by a city change) builds and loads its list now; otherwise
                // the shared refresh layout is set back to this tab's own has-more state, since
                // the tab shown before may have marked it as having no more data.
                if (ViewPager.SCROLL_STATE_IDLE == i) {
                    FragmentRequest fr = tabItems.get(currentTab);
                    if(null != fr && null != fr.getFragment()) {
                        HomeETuanTabFragment tuanTabFragment = (HomeETuanTabFragment) fr.getFragment();
                        if(fr.isNeedRefresh()) {
                            tabItems.get(currentTab).setNeedRefresh(false);
                            tuanTabFragment.initView(tuanTabFragment.getView());
                        } else {
                            if(tuanTabFragment.hasMore()) {
                                footer.setNoMoreData(false);
                                refreshLayout.setNoMoreData(false);
                            } else {
                                refreshLayout.finishLoadMoreWithNoMoreData();
                            }
                        }
                    }
                }
            }
        });
        // Uses the child fragment manager so the tab fragments belong to this fragment.
        NoTitleFragmentPagerAdapter adapter = new NoTitleFragmentPagerAdapter(getChildFragmentManager());
        tuanPager.setAdapter(adapter);
        //初始化子页面
        for (int tuanType: HomeETuanTabFragment.tuanTypes) {
            HomeETuanTabFragment fragment = HomeETuanTabFragment.newInstance(tuanType);
            // Each tab gets the current pageClient, this fragment for item taps and the shared
            // refresh layout before its own lifecycle starts.
            fragment.setPageClient(pageClient);
            fragment.setParentFragment(this);
            fragment.setRefreshLayout(refreshLayout);
            tabItems.add(new FragmentRequest(fragment, tuanType != 1));
        }
        adapter.setItems(tabItems);
        RecyclerView recyclerTab = container.findViewById(ViewIds.recycler_tuan_tab);
        // Four columns put the four titles in one row; the title order must match tuanTypes
        // because the clicked position is used directly as the pager index.
        recyclerTab.setLayoutManager(new GridLayoutManager(context, 4, GridLayoutManager.VERTICAL, false));
        HomeETuanTabAdapter tabAdapter = new HomeETuanTabAdapter(context);
        recyclerTab.setAdapter(tabAdapter);
        List<String> titleList = Arrays.asList(
                context.getString(StringResources.special_sale_recommend),
                context.getString(StringResources.most_sales),
                context.getString(StringResources.newest_commodity),
                context.getString(StringResources.nearest_to_me));
        tabAdapter.setItems(titleList);
        tabAdapter.setOnItemClickListener((position, id, value) -> {
            // A click on the tab already shown is ignored; any other switch happens after 200 ms,
            // and only if the pager is still there.
            if(currentTab == position) return;
            tuanPager.postDelayed(()->{
                if(null != tuanPager) {
                    tuanPager.setCurrentItem(position);
                }
            }, 200);
        });
    }

    public static HomeEFragment newInstance(){
        return new HomeEFragment();
    }

    private void loadBanners() {
        //load main banners
        pageClient.loadImageAdsAlt(new ResultCallback<List<ImageAdResp>, ApiError>() {
            @Override
            public void onSuccess(List<ImageAdResp> imageAdResps) {
                if(imageAdResps == null || imageAdResps.isEmpty()) {
                    if(null != bannerLayout) {
                        bannerLayout.setVisibility(View.GONE);
                    }
                    return;
                }

                // Each ad maps one to one onto a Banner holding the image URL, link, ad-tag flag
                // and tag position.
                List<Banner> banners = new ArrayList<>();
                for (ImageAdResp resp : imageAdResps) {
                    banners.add(new Banner(resp.getImgUrl(), resp.getLink(), resp.isShowAdvTag(), resp.getAdvMarkPosition()));
                }
                bannerLayout.updateBanners(banners, false, null);
                if(null != bannerLayout) {
                    bannerLayout.setVisibility(View.VISIBLE);
                }
            }

            @Override
            public void onFail(ApiError error) {
                if(null != bannerLayout) {
                    bannerLayout.setVisibility(View.GONE);
                }
            }
        });
        pageClient.loadImageAds(new ResultCallback<List<ImageAdResp>, ApiError>() {
            @Override
            public void onSuccess(List<ImageAdResp> imageAdResps) {
                if(imageAdResps == null || imageAdResps.isEmpty()) {
                    if(null != bannerLayout2) {
                        bannerLayout2.setVisibility(View.GONE);
                    }
                    return;
                }

                List<Banner> banners = new ArrayList<>();
                for (ImageAdResp resp : imageAdResps) {
                    banners.add(new Banner(resp.getImgUrl(), resp.getLink(), resp.isShowAdvTag(), resp.getAdvMarkPosition()));
                }
                bannerLayout2.updateBanners(banners, false, null);
                if(null != bannerLayout2) {
                    bannerLayout2.setVisibility(View.VISIBLE);
                }
            }

            @Override
            public void onFail(ApiError error) {
                if(null != bannerLayout2) {
                    bannerLayout2.setVisibility(View.GONE);
                }
            }
        });
    }

    private void loadModules() {
        apiClient.getFuncNavigation(new ResultCallback<List<FuncResp>, ApiError>() {
            @Override
            public void onSuccess(List<FuncResp> funcResps) {
                // A null or empty list hides the grid; a failure leaves whatever the grid already
                // shows.
                if (funcResps == null || funcResps.isEmpty()) {
                    moduleLayout.setVisibility(View.GONE);
                } else {
                    moduleLayout.saveAndSetFuncs(funcResps, false, realm);
                }
            }

            @Override
            public void onFail(ApiError error) {

            }
        });
    }

    @Override
    protected void onRefreshView() {

    }

    @Override
    protected void onRefreshData() {
        refreshData();
    }

    /**
     * Reloads only the banners and the module grid; the tab lists are refreshed separately, in
     * onSelectCity.
     */
    private void refreshData() {
        //refresh data
        loadBanners();
        loadModules();
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // context is the host activity, and initViews uses it for the tab grid and its titles, so
        // it must be set here, before onCreateView.
        context = getActivity();
        cityLocked = CityPreferences.isSingleSiteCity(context);
        apiClient = new NativeApiClient(context);
        pageClient = new RecommendApiClient(context);
        // 定位
        cityName = CityPreferences.getCityName(context);
        cityDomain = CityPreferences.getCityDomain(context);

        // With no saved city, the city is located when location permission is held; otherwise the
        // city picker is opened, and cityPrompted keeps it from opening again.
        if(TextUtils.isEmpty(cityName) && !cityPrompted) {
            if (PermissionUtils.hasSelfPermissions(context, Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.ACCESS_COARSE_LOCATION)
                    && getActivity() != null) {
                ((BaseActivity) getActivity()).locateCity(siteCity -> {
                    cityName = siteCity.getChineseName();
                    cityDomain = siteCity.getDomain();
                    // 自动刷新Title bar
                    if (!cityLocked && !TextUtils.isEmpty(cityName) && null != titleBar) {
                        titleBar.setSiteCity(cityName);
                    }
                });
            } else {
                cityPrompted = true;
                CitySelectActivity.launchFromFragmentWithFlag(this, false);
            }
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Stops banner rotation so it does not keep running after the fragment is gone.
        if (null != bannerLayout) {
            bannerLayout.stopAutoPlay();
        }
        if (null != bannerLayout2) {
            bannerLayout2.stopAutoPlay();
        }
    }

    @Override
    public void loadHomeData() {
        // Only stops both banners' auto-play; onPause calls this, and bindHomeViews restarts play
        // in onResume.
        if (null != bannerLayout) {
            bannerLayout.stopAutoPlay();
        }
        if (null != bannerLayout2) {
            bannerLayout2.stopAutoPlay();
        }
    }

    @Override
    public void bindHomeViews() {
        if (null != bannerLayout) {
            bannerLayout.startAutoPlay();
        }
        if (null != bannerLayout2) {
            bannerLayout2.startAutoPlay();
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Handles a result with request code 997 that carries a non-empty "result" string: when
        // "isBarCode" is set, the value goes into a shop bar-code search URL built on the base
        // URL; otherwise a value containing "http" is opened as is, and anything else is ignored.
        if (requestCode == 997) {
            if (data == null || data.getExtras() == null) return;
            String result = data.getStringExtra("result");
            if (TextUtils.isEmpty(result)) return;
            if (data.getBooleanExtra("isBarCode", false)) {
                openLoad(UrlConfig.getInstance().getBaseUrl() + "/include/ajax.php?service=shop&action=barcodeSearch&type=redirect&code=" + result);
            } else if (result.contains("http")) {
                openLoad(result);
            }
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onPageReload(EventOnForcePageReload event) {
        onRefreshView();
    }

    @Override
    public void onResume() {
        super.onResume();
        // Restarts banner auto-play each time the fragment comes back to the foreground.
        bindHomeViews();
    }

    @Override
    public void onPause() {
        super.onPause();
        loadHomeData();
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onSelectCity(EventOnSelectCity event) {
        // 根据城市获取数据
        // 判断是否切换城市
        if(cityLocked) return;//单站独立城市
        if(event.isSeparateCitySelect()) return;
        // Clearing the flag lets a later failed domain check open the picker again.
        cityPrompted = false;
        SiteCityResp city = event.getSiteCity();
        if(null != city && !cityName.equals(city.getChineseName())) {
            cityName = city.getChineseName();
            cityDomain = city.getDomain();
            // The new city is saved to CityPreferences first, then both clients are rebuilt with
            // the same context.
            CityPreferences.setCityName(context, city.getChineseName());
            CityPreferences.setCityId(context, city.getCityId());
            CityPreferences.setCityDomain(context, city.getDomain());
            apiClient = new NativeApiClient(context);
            pageClient = new RecommendApiClient(context);
            if(null != titleBar) {
                titleBar.setSiteCity(city.getChineseName());
            }
            if(null != refreshLayout) {
                // Clears any no-more-data state left by the previous city's list.
                refreshLayout.setNoMoreData(false);
            }
            refreshData();
            //通知tab页刷新
            for (int i = 0; i < tabItems.size(); i++) {
                FragmentRequest fr = tabItems.get(i);
                HomeETuanTabFragment tuanTabFragment = null != fr ? ((HomeETuanTabFragment) fr.getFragment()) : null;
                if (null != tuanTabFragment) {
                    fr.setNeedRefresh(i != currentTab);
                    tuanTabFragment.setPageClient(pageClient);
                    if (i == currentTab) {
                        tuanTabFragment.onSelected();
                    } else {
                        tuanTabFragment.onUnselected();
                    }
                }
            }
        }
    }

    @Override
    public void registerHomeListeners() {
        // Checks the saved city domain with the server. Any state other than 100 clears the city
        // in memory and in CityPreferences and opens the picker once, guarded by cityPrompted. A
        // failed request is only logged.
        if(cityLocked) return;
        if(null != cityDomain && !TextUtils.isEmpty(cityDomain)) {
            apiClient.getRawData(cityDomain, new ResultCallback<JsonObject, ApiError>() {
                @Override
                public void onSuccess(JsonObject jsonObject) {
                    if(100 == jsonObject.get("state").getAsInt()) {
                        return;
                    }
                    HomeEFragment.this.cityName = "";
                    HomeEFragment.this.cityDomain = "";
                    CityPreferences.setCityName(context, "");
                    CityPreferences.setCityId(context, "");
                    CityPreferences.setCityDomain(context, "");
                    if(!cityPrompted) {
                        cityPrompted = true;
                        if (getActivity() != null) {
                            CitySelectActivity.launchFromFragmentWithFlag(HomeEFragment.this, false);
                        }
                    }
                }

                @Override
                public void onFail(ApiError error) {
                    Logger.i(tag + ", verify current city domain failed, errCode:" + error.getErrCode() + "  errMsg:" + error.getErrMsg());
                }
            });
        }

    }
}

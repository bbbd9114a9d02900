/*
 * Builds a home screen that stacks a title bar with hot-search words, a horizontal channel list, a
 * carousel and a single image ad, a module grid, a flash-sale block and two switchable news tabs
 * inside one consecutive scroll view. onCreate resolves the current city and creates the API
 * clients, onCreateView binds the views and then fills text and data. loadAllData fires
 * independent async requests whose callbacks only show, hide or fill their own views. City
 * changes, forced reloads and domain checks rebuild the clients and reload everything. The two
 * news tab fragments share one refresh layout, so load-more and footer state always follow
 * currentTab.
 */
package cn.calsaza.uikit.ui.home;

import android.Manifest;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.widget.ImageView;

import androidx.annotation.Nullable;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import cn.calsaza.config.UrlConfig;
import cn.calsaza.function.util.CityPreferences;
import cn.calsaza.function.util.CommonUtil;
import cn.calsaza.function.util.DensityUtil;
import cn.calsaza.function.util.DrawableUtils;
import cn.calsaza.function.util.LanguageStore;
import cn.calsaza.function.util.Logger;
import cn.calsaza.function.util.PaintFactory;
import cn.calsaza.nativeui.callback.ResultCallback;
import cn.calsaza.nativeui.common.error.ApiError;
import cn.calsaza.nativeui.common.event.EventOnForcePageReload;
import cn.calsaza.nativeui.server.client.ContentApiClient;
import cn.calsaza.nativeui.server.client.NativeApiClient;
import cn.calsaza.nativeui.server.resp.FuncResp;
import cn.calsaza.nativeui.server.resp.HotSearchResp;
import cn.calsaza.nativeui.server.resp.ImageAdResp;
import cn.calsaza.nativeui.server.resp.SiteCityResp;
import cn.calsaza.nativeui.server.resp.TextSiteConfigResp;
import cn.calsaza.resource.ColorRes2;
import cn.calsaza.resource.DrawableRes2;
import cn.calsaza.resource.LayoutRes2;
import cn.calsaza.resource.StringResources;
import cn.calsaza.resource.ViewIds;
import cn.calsaza.uikit.base.BaseActivity;
import cn.calsaza.uikit.base.BaseHomeFragment;
import cn.calsaza.uikit.base.FragmentRequest;
import cn.calsaza.uikit.common.event.EventOnSelectCity;
import cn.calsaza.uikit.model.Banner;
import cn.calsaza.uikit.ui.city.CitySelectActivity;
import cn.calsaza.uikit.ui.home.adapter.home6.Home6TypeAdapter;
import cn.calsaza.uikit.ui.widget.ConsecutiveScrollView;
import cn.calsaza.uikit.ui.widget.FuncModuleLayout;
import cn.calsaza.uikit.ui.widget.Home6FlashSaleView;
import cn.calsaza.uikit.ui.widget.Home6NewsTabView;
import cn.calsaza.uikit.ui.widget.Home6StickyNewsTabView;
import cn.calsaza.uikit.ui.widget.ads.AdvTagLayout;
import cn.calsaza.uikit.ui.widget.autoBanner.Home6AutoBannerLayout;
import cn.calsaza.uikit.ui.widget.bar.Home6TitleBar;
import cn.calsaza.uikit.ui.widget.divider.FlexibleDividerDecoration;
import cn.calsaza.uikit.ui.widget.divider.VerticalDividerItemDecoration;
import cn.calsaza.uikit.ui.widget.footer.LoadingTextFooter;
import cn.calsaza.uikit.ui.widget.pager.ConsecutivePager;
import cn.calsaza.uikit.ui.widget.pager.NoTitleFragmentPagerAdapter;
import cn.calsaza.uikit.ui.widget.sg.FuncDropdownWindow;

import com.google.gson.JsonObject;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

import permissions.dispatcher.PermissionUtils;

/**
 * 首页六
 */
public class Home6Fragment extends BaseHomeFragment {
    private final String logTag = Home6Fragment.class.getSimpleName();

    private Context context;
    /**
     * Read from CityPreferences.isSingleSiteCity in onCreate; when true the city name is never
     * shown in the title bar, and city-select events and domain verification are ignored.
     */
    private boolean cityLocked;

    /**
     * Both clients are recreated whenever the city changes or a forced reload arrives, so every
     * later request goes through the new instances.
     */
    private NativeApiClient funcClient;
    private ContentApiClient contentClient;

    private String cityName, cityDomain;

    private Home6TitleBar titleBar;
    private ImageView typeListButton;
    private RecyclerView typeRecycler;
    private Home6TypeAdapter typeAdapter;
    private Home6AutoBannerLayout bannerLayout;
    private AdvTagLayout singleBanner;
    private FuncModuleLayout moduleLayout;
    private Home6FlashSaleView flashSaleView;

    private Home6NewsTabView leftNewsTab, rightNewsTab;
    private Home6StickyNewsTabView stickyLeftTab, stickyRightTab;
    private ViewGroup stickyTabContainer;

    private LoadingTextFooter footer;
    private SmartRefreshLayout refreshLayout;
    private ConsecutiveScrollView scrollView;

    private ConsecutivePager newsPager;
    /**
     * Index into tabItems: 0 is the left news tab and 1 is the right one; only onPageSelected
     * changes it.
     */
    private int currentTab = 0;
    /**
     * Holds exactly two entries once initViews has run, and its order matches the pager pages;
     * each entry's needUpdate flag marks a page that must rebuild when it next becomes idle.
     */
    private List<FragmentRequest> tabItems = new ArrayList<>();

    private String okNewsTitle, okNewsDesc, localNewsTitle, localNewsDesc;

    /**
     * Set when CitySelectActivity is launched and cleared only in onSelectCity, so onCreate and
     * the domain check never open the selection screen twice while one is pending.
     */
    private boolean citySelectPending = false;

    private int stickyOffset = 0;

    private FuncDropdownWindow moreFuncPopup;

    /**
     * Label for the synthetic last module entry; the module click handler also compares names
     * against it to recognise that entry.
     */
    private String moreLabel;

    /**
     * Each call below is independent; apart from startFlashSale the loaders only start async
     * requests, so their results can arrive in any order.
     */
    private void loadAllData() {
        //加载热搜词
        loadHotSearch();
        //加载类型列表
        loadTypeList();
        //加载功能模块
        loadFuncModules();
        //加载轮播广告
        loadBannerAds();
        startFlashSale();
        onCleanup();
    }

    private void initViews(View view) {

        refreshLayout = (SmartRefreshLayout) findView(view, ViewIds.refreshLayout);
        // The footer belongs to the shared refresh layout, so load-more goes to whichever tab
        // fragment is current; tabItems must already be filled, which it is by the end of
        // initViews.
        refreshLayout.setOnLoadMoreListener(refreshLayout -> {
            FragmentRequest req = tabItems.get(currentTab);
            if (req != null && req.getFragment() != null) {
                Home6TabFragment f = (Home6TabFragment) req.getFragment();
                f.loadMore();
            }
        });

        scrollView = (ConsecutiveScrollView) findView(view, ViewIds.consecutive_scroll_view);
        scrollView.setOnVerticalScrollChangeListener((v, scrollY, oldScrollX, oldScrollY) -> {
            // The sticky tab bar appears as soon as the scroll passes the top of the inline tab
            // container, e.g. with the container at 900px it shows at scrollY 901 and hides again
            // at 900 or less.
            setStickyVisible(tabContainer.getVisibility() == View.VISIBLE && scrollY > (stickyOffset = tabContainer.getTop()));
        });

        moreFuncPopup = new FuncDropdownWindow(context);
        moreFuncPopup.setFragment(this);

        titleBar = (Home6TitleBar) findView(view, ViewIds.view_home6_titlebar);
        // Adds the status bar height to the top padding so the title bar's content sits below the
        // status bar when the layout draws under it.
        titleBar.setPaddingRelative(titleBar.getPaddingStart(), titleBar.getPaddingTop() + getStatusBarHeight(), titleBar.getPaddingEnd(), titleBar.getPaddingBottom());
        titleBar.setPossessFragment(this);
        titleBar.setOnClickMoreFuncListener(() -> {
            moreFuncPopup.showAtEnd(titleBar,
                    DensityUtil.dp2px(context, -7f),
                    DensityUtil.dp2px(context, -10f)
            );
        });

        //城市不为空的时候，显示当前城市
        if (!cityLocked && !TextUtils.isEmpty(cityName)) titleBar.setCityText(cityName);

        typeListButton = (ImageView) findView(view, ViewIds.iv_type_list);
        typeListButton.setOnClickListener(v -> {
            // Ignores a repeated tap on the same view in quick succession, so the page is opened
            // only once; the other click handlers use the same guard.
            if (CommonUtil.isFastDoubleClick(typeListButton)) return;
            openLoad(UrlConfig.getInstance().getBaseUrl() + "/allAdv.html");
        });

        typeRecycler = (RecyclerView) findView(view, ViewIds.recycler_type);
        typeRecycler.setLayoutManager(new LinearLayoutManager(context, RecyclerView.HORIZONTAL, false));
        VerticalDividerItemDecoration.Builder builder = new VerticalDividerItemDecoration.Builder(context);
        builder.dividerPaint(PaintFactory.createPaintWithColorRes(context, ColorRes2.transparent, 17f));
        builder.edgePaint(PaintFactory.createPaintWithColorRes(context, ColorRes2.transparent, 15f));
        // The 17f and 15f paints give spacing between items and at the edges; with showLastDivider
        // the trailing edge gets a gap as well.
        builder.showLastDivider(true);

        FlexibleDividerDecoration decoration = builder.build();
        typeRecycler.addItemDecoration(decoration);

        typeAdapter = new Home6TypeAdapter(context);
        typeRecycler.setAdapter(typeAdapter);
        typeAdapter.setItemClickListener((pos, type, url) -> {
            openLoad(url);
        });

        //轮播广告
        bannerLayout = (Home6AutoBannerLayout) findView(view, ViewIds.layout_banner);
        bannerLayout.setPossessFragment(this);

        //单图广告
        singleBanner = (AdvTagLayout) findView(view, ViewIds.iv_single_banner);

        //待View加载后再设置轮播广告高度
        if (getActivity() != null) {
            View decorView = getActivity().getWindow().getDecorView();
            View rootView = decorView.getRootView();
            // Waits for the first full layout so the root width is known, then removes itself so
            // the heights are computed only once.
            rootView.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
                @Override
                public void onGlobalLayout() {
                    rootView.getViewTreeObserver().removeOnGlobalLayoutListener(this);
                    // Carousel height is 30% of the width minus 24dp and the single ad 24% of the
                    // full width; e.g. a 1080px root at density 3 gives (1080-72)*0.3 = 302px and
                    // 1080*0.24 = 259px.
                    bannerLayout.getLayoutParams().height = (int) ((rootView.getWidth() - DensityUtil.dp2px(Home6Fragment.this.context, 24f)) * 0.3f);
                    singleBanner.getLayoutParams().height = (int) (rootView.getWidth() * 0.24f);
                }
            });
        }

        moduleLayout = (FuncModuleLayout) findView(view, ViewIds.layout_module_nav);
        moduleLayout.setOnClickModuleListener(funcResp -> {
            // Only the synthetic entry added by loadFuncModules has a null code and the more
            // label, so real modules always go to handleFuncRefresh.
            if (TextUtils.isEmpty(funcResp.getCode()) && funcResp.getName().equals(moreLabel)) {
                //跳转到全部功能页面
                openLoad(UrlConfig.getInstance().getBaseUrl() + "/allNav.html");
            } else {
                handleFuncRefresh(funcResp, "");
            }
        });

        //限时抢购
        flashSaleView = (Home6FlashSaleView) findView(view, ViewIds.view_home6_flash_sale);
        flashSaleView.setPossessFragment(this);

        leftNewsTab = (Home6NewsTabView) findView(view, ViewIds.view_tab_left);
        // Default strings from onCreate; onRefreshView rebinds all four tabs with site-config text
        // when that config exists.
        leftNewsTab.bindTab(okNewsTitle, okNewsDesc, DensityUtil.dp2px(context, -35f));
        leftNewsTab.setSelectStatus(true);
        leftNewsTab.setOnClickListener(v -> {
            if (CommonUtil.isFastDoubleClick(leftNewsTab)) return;
            if (currentTab == 0) return;
            // Arguments are left, right, sticky left, sticky right, so the inline and sticky pairs
            // always show the same selection.
            setTabSelection(true, false, true, false);
            newsPager.setCurrentItem(0);
        });

        rightNewsTab = (Home6NewsTabView) findView(view, ViewIds.view_tab_right);
        rightNewsTab.bindTab(localNewsTitle, localNewsDesc, DensityUtil.dp2px(context, -43f));
        rightNewsTab.setSelectStatus(false);
        rightNewsTab.setOnClickListener(v -> {
            if (CommonUtil.isFastDoubleClick(rightNewsTab)) return;
            if (currentTab == 1) return;
            setTabSelection(false, true, false, true);
            newsPager.setCurrentItem(1);
        });

        stickyLeftTab = (Home6StickyNewsTabView) findView(view, ViewIds.view_tab_left_sticky);
        stickyLeftTab.setTabName(okNewsTitle);
        stickyLeftTab.setSelectStatus(true);
        stickyLeftTab.setOnClickListener(v -> {
            if (CommonUtil.isFastDoubleClick(stickyLeftTab)) return;
            if (currentTab == 0) return;
            setTabSelection(true, false, true, false);
            newsPager.setCurrentItem(0);
        });

        stickyRightTab = (Home6StickyNewsTabView) findView(view, ViewIds.view_tab_right_sticky);
        stickyRightTab.setTabName(localNewsTitle);
        stickyRightTab.setSelectStatus(false);
        stickyRightTab.setOnClickListener(v -> {
            if (CommonUtil.isFastDoubleClick(stickyRightTab)) return;
            if (currentTab == 1) return;
            setTabSelection(false, true, false, true);
            newsPager.setCurrentItem(1);
        });

        stickyTabContainer = (ViewGroup) findView(view, ViewIds.layout_tab_sticky);

        newsPager = (ConsecutivePager) findView(view, ViewIds.pager_news);
        newsPager.setScrollable(false);
        // A limit of 2 keeps both news pages alive, so switching tabs keeps each fragment's view
        // and loaded list.
        newsPager.setOffscreenPageLimit(2);
        newsPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
            }

            @Override
            public void onPageSelected(int position) {
                currentTab = position;
            }

            @Override
            public void onPageScrollStateChanged(int state) {
                /*
                 * state:
                 * 0 ViewPager.SCROLL_STATE_IDLE
                 * 1 ViewPager.SCROLL_STATE_DRAGGING
                 * 2 ViewPager.SCROLL_STATE_SETTLING
                 */
                if (state == ViewPager.SCROLL_STATE_IDLE) {
                    // Runs when a page switch settles: a page flagged by onSelectCity rebuilds its
                    // view once and clears the flag; otherwise the shared footer is re-synced with
                    // this tab's paging state, because the other tab may have ended it.
                    FragmentRequest req = tabItems.get(currentTab);
                    if (req != null && req.getFragment() != null) {
                        Home6TabFragment f = (Home6TabFragment) req.getFragment();
                        //需要更新
                        if (req.isNeedRefresh()) {
                            tabItems.get(currentTab).setNeedRefresh(false);
                            f.setupView(f.getView());
                        } else {
                            if (f.hasNextPage()) {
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
        NoTitleFragmentPagerAdapter adapter = new NoTitleFragmentPagerAdapter(getChildFragmentManager());
        newsPager.setAdapter(adapter);

        Home6TabFragment leftTab = Home6TabFragment.newInstance(true, true);
        leftTab.setHost(this);
        // Both tab fragments receive the same refresh layout, which is why load-more and
        // no-more-data state are routed through currentTab.
        leftTab.setRefreshLayout(refreshLayout);
        // The left tab starts without needUpdate; the right tab starts flagged, so its view is
        // built by setupView the first time the pager settles on it.
        tabItems.clear();
        tabItems.add(new FragmentRequest(leftTab, false));

        Home6TabFragment rightTab = Home6TabFragment.newInstance(false, false);
        rightTab.setHost(this);
        rightTab.setRefreshLayout(refreshLayout);
        tabItems.add(new FragmentRequest(rightTab, true));

        adapter.setItems(tabItems);

        tabContainer = (ViewGroup) findView(view, ViewIds.layout_tab);

        // Assigned last, but it is only read in the page-change callback, which runs after
        // initViews has finished.
        footer = (LoadingTextFooter) findView(view, ViewIds.footer);
    }

    public static Home6Fragment newInstance() {
        return new Home6Fragment();
    }

    /**
     * 加载轮播广告
     */
    private void loadBannerAds() {
        //首页轮播广告
        contentClient.getCarouselAds(new ResultCallback<List<ImageAdResp>, ApiError>() {
            @Override
            public void onSuccess(List<ImageAdResp> carouselAds) {
                // The null check covers a response that arrives when views are not bound; an empty
                // or failed result hides the carousel instead of keeping old banners.
                if (null == bannerLayout) return;
                if (carouselAds == null || carouselAds.isEmpty()) {
                    bannerLayout.setVisibility(View.GONE);
                    return;
                }

                bannerLayout.setVisibility(View.VISIBLE);
                List<Banner> banners = new ArrayList<>();
                for (ImageAdResp ad : carouselAds) {
                    // Each ad becomes a Banner carrying its image, link and ad-tag flag and
                    // position, in the order the server returned them.
                    banners.add(new Banner(
                            ad.getImgUrl(),
                            ad.getLink(),
                            ad.isShowAdvTag(),
                            ad.getAdvMarkPosition()
                    ));
                }
                bannerLayout.updateBanners(banners);
            }

            @Override
            public void onFail(ApiError err) {
                if (null != bannerLayout) bannerLayout.setVisibility(View.GONE);
            }
        });

        //首页底部单图广告
        contentClient.getSingleAd(new ResultCallback<ImageAdResp, ApiError>() {
            @Override
            public void onSuccess(ImageAdResp ad) {
                if (null == singleBanner) return;
                if (ad == null) {
                    singleBanner.setVisibility(View.GONE);
                    return;
                }
                singleBanner.setVisibility(View.VISIBLE);
                singleBanner.setScaledAdImage(
                        ImageView.ScaleType.FIT_CENTER,
                        ad.getImgUrl(),
                        ad.isShowAdvTag(),
                        ad.getAdvMarkPosition()
                );
                // The click listener is replaced on every successful load, so a tap always opens
                // the link of the latest ad.
                singleBanner.setOnClickListener(view -> {
                    if (CommonUtil.isFastDoubleClick(singleBanner)) return;
                    openLoad(ad.getLink());
                });
            }

            @Override
            public void onFail(ApiError err) {
                if (null != singleBanner) singleBanner.setVisibility(View.GONE);
            }
        });
    }

    /**
     * 加载限时抢购数据
     */
    private void startFlashSale() {
        if (null != flashSaleView) {
            flashSaleView.loadData();
        }
    }

    /**
     * 加载热搜词
     */
    private void loadHotSearch() {
        contentClient.getHotSearchWords(new ResultCallback<List<HotSearchResp>, ApiError>() {
            @Override
            public void onSuccess(List<HotSearchResp> words) {
                // Failure passes null, letting the title bar handle having no hot-search words.
                if (null != titleBar) titleBar.setHotSearchData(getActivity(), words);
            }

            @Override
            public void onFail(ApiError err) {
                if (null != titleBar) titleBar.setHotSearchData(getActivity(), null);
            }
        });
    }

    /**
     * Inline news tab container; its top is the scroll threshold for the sticky bar and it is
     * hidden when no article module is configured.
     */
    private ViewGroup tabContainer;

    /**
     * 加载功能模块
     */
    private void loadFuncModules() {
        funcClient.getFuncNavigation(new ResultCallback<List<FuncResp>, ApiError>() {
            @Override
            public void onSuccess(List<FuncResp> modules) {
                if (modules == null || modules.isEmpty()) {
                    if (null != moduleLayout) moduleLayout.setVisibility(View.GONE);
                    return;
                }
                boolean showShop = false;
                boolean showNews = false;
                // Scans every module: a shop module shows the flash-sale view and starts
                // loadShopEntry, an article module shows the news tabs and pager; null entries are
                // skipped.
                for (FuncResp module : modules) {
                    if (null == module) continue;
                    if ("shop".equals(module.getCode())) {
                        showShop = true;
                        loadShopEntry(module);
                    } else if ("huodong".equals(module.getCode())) {

                    } else if ("article".equals(module.getCode())) {
                        showNews = true;
                    }
                }
                flashSaleView.setVisibility(showShop ? View.VISIBLE : View.GONE);
                tabContainer.setVisibility(showNews ? View.VISIBLE : View.GONE);
                newsPager.setVisibility(showNews ? View.VISIBLE : View.GONE);

                if (null == moduleLayout) return;

                moduleLayout.setVisibility(View.VISIBLE);

                // More than nine modules are cut to the first nine plus a "more" entry with a null
                // code, e.g. 12 modules show 10 cells; nine or fewer are shown as they are.
                if (modules.size() > 9) {
                    List<FuncResp> subModules = new ArrayList<>();
                    subModules.addAll(modules.subList(0, 9));
                    subModules.add(new FuncResp(moreLabel, DrawableUtils.getDrawable(context, DrawableRes2.img_home6_module_more), null));
                    moduleLayout.setFuncs(subModules);
                } else {
                    moduleLayout.setFuncs(modules);
                }
            }

            @Override
            public void onFail(ApiError err) {
                if (null != moduleLayout) moduleLayout.setVisibility(View.GONE);
            }
        });
    }

    /**
     * Takes four flags so all four tab views are set in one call; callers always pass the same
     * pattern for the inline and sticky views.
     */
    private void setTabSelection(boolean tab1, boolean tab2, boolean tab3, boolean tab4) {
        leftNewsTab.setSelectStatus(tab1);
        rightNewsTab.setSelectStatus(tab2);
        stickyLeftTab.setSelectStatus(tab3);
        stickyRightTab.setSelectStatus(tab4);
    }


    private void loadTypeList() {
        contentClient.getHomeChannelAds(new ResultCallback<List<ImageAdResp>, ApiError>() {
            @Override
            public void onSuccess(List<ImageAdResp> channels) {
                // An empty or failed result leaves the adapter's current items in place rather
                // than clearing them.
                if (channels != null && !channels.isEmpty()) {
                    typeAdapter.replaceItems(channels);
                }
            }

            @Override
            public void onFail(ApiError err) {

            }
        });
    }

    /**
     * 加载特卖
     */
    private void loadShopEntry(final FuncResp func) {
        // The flash-sale view is bound either way; on failure it gets a null URL together with the
        // module.
        funcClient.getChannelDomain("shop", new ResultCallback<String, ApiError>() {
            @Override
            public void onSuccess(String url) {
                flashSaleView.bindFunc(func, url);
            }

            @Override
            public void onFail(ApiError err) {
                flashSaleView.bindFunc(func, null);
            }
        });
    }

    private void setStickyVisible(boolean visible) {
        if (null != stickyTabContainer) {
            stickyTabContainer.setVisibility(visible ? View.VISIBLE : View.GONE);
        }
        if (null != newsPager) {
            // Passes 44dp to the pager while the sticky bar is visible and 0 otherwise, in step
            // with the bar's visibility.
            newsPager.setAdjustHeight(visible ? DensityUtil.dp2px(context, 44f) : 0);
        }
    }

    @Override
    protected void onRefreshData() {
        loadAllData();
    }

    @Override
    protected void onRefreshView() {
        // Without a site config the string-resource defaults set in onCreate stay on the tabs.
        TextSiteConfigResp resp = LanguageStore.getSiteConfig(context);
        if (resp == null) return;
        typeAdapter.updateTextRecommend(resp);
        leftNewsTab.bindTab(resp.getTextOkNews(), resp.getTextOkNewsDesc(), DensityUtil.dp2px(context, -35f));
        rightNewsTab.bindTab(resp.getTextLocalNews(), resp.getTextLocalNewsDesc(), DensityUtil.dp2px(context, -43f));
        stickyLeftTab.setTabName(resp.getTextOkNews());
        stickyRightTab.setTabName(resp.getTextLocalNews());
    }

    @Override
    public void loadHomeData() {
        // Stops the carousel's auto-play and the rotating hot-search words; onPause calls it and
        // bindHomeViews starts both again.
        if (null != bannerLayout) bannerLayout.stopAutoPlay();
        if (null != titleBar) titleBar.stopHotSearch();
    }

    @Override
    public void bindHomeViews() {
        if (null != bannerLayout) bannerLayout.startAutoPlay();
        if (null != titleBar) titleBar.startHotSearch();
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Handles results for request code 997 whose result extra is non-empty: a barcode becomes
        // a shop barcode-search URL, and any other text is opened only if it contains "http".
        if (requestCode == 997) {
            if (data == null) return;
            if (data.getExtras() == null) return;

            String result = data.getStringExtra("result");
            if (TextUtils.isEmpty(result)) return;

            boolean isBarCode = data.getBooleanExtra("isBarCode", false);
            if (isBarCode) {
                // The code is URL-encoded with Uri.encode so characters such as & or spaces cannot
                // break the query string.
                String url = UrlConfig.getInstance().getBaseUrl() + "/include/ajax.php?service=shop&action=barcodeSearch&type=redirect&code=" + Uri.encode(result);
                openLoad(url);
                return;
            }

            if (result.contains("http")) {
                openLoad(result);
            }
        }
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        context = getActivity();
        // Clients and string fields are created here, before onCreateView, because initViews and
        // the loaders read them.
        cityLocked = CityPreferences.isSingleSiteCity(context);
        funcClient = new NativeApiClient(context);
        contentClient = new ContentApiClient(context);

        okNewsTitle = getString(StringResources.ok_news);
        okNewsDesc = getString(StringResources.ok_news_desc);
        localNewsTitle = getString(StringResources.local_news);
        localNewsDesc = getString(StringResources.local_news_desc);

        moreLabel = context.getString(StringResources.more);

        cityName = CityPreferences.getCityName(context);
        cityDomain = CityPreferences.getCityDomain(context);

        // Only when no city is stored and no selection screen is already open does it try to
        // locate the city or ask for one.
        if (TextUtils.isEmpty(cityName) && !citySelectPending) {
            //判断定位权限
            if (PermissionUtils.hasSelfPermissions(context, Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.ACCESS_COARSE_LOCATION)
                    && getActivity() != null) {
                ((BaseActivity) getActivity()).locateCity(city -> {
                    cityName = city.getChineseName();
                    cityDomain = city.getDomain();
                    if (!cityLocked && !TextUtils.isEmpty(cityName)) {
                        if (null != titleBar) titleBar.setCityText(cityName);
                    }
                });
            } else {
                //无法定位时，跳转到城市选择页面
                citySelectPending = true;
                // Without both location permissions the user is sent to the city selection screen,
                // and the pending flag stops a second launch.
                CitySelectActivity.launchFromFragmentWithFlag(this, false);
            }
        }
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(LayoutRes2.fragment_home6, container, false);

        // Views must be bound before onRefreshView and onRefreshData, because both write to them
        // directly.
        initViews(view);

        onRefreshView();
        onRefreshData();

        return view;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Stops auto-play when the fragment is destroyed, in addition to the stop in onPause.
        if (null != bannerLayout) bannerLayout.stopAutoPlay();
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onPageReload(final EventOnForcePageReload event) {
        onRefreshView();

        // Clients are rebuilt before loadAllData so every reload request goes through the new
        // instances.
        funcClient = new NativeApiClient(context);
        contentClient = new ContentApiClient(context);
        loadAllData();
    }

    @Override
    public void onPause() {
        super.onPause();
        loadHomeData();
        // Pausing also stops the carousel and hot-search rotation through loadHomeData; onResume
        // reverses both.
        if (null != flashSaleView) flashSaleView.setPagePause(true);
    }

    @Override
    public void onResume() {
        super.onResume();
        bindHomeViews();
        if (null != flashSaleView) flashSaleView.setPagePause(false);
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onSelectCity(final EventOnSelectCity event) {
        // Ignored for single-site cities and for separate city selections; any other event clears
        // the pending flag even if it carries no city.
        if (cityLocked) return;

        if (event.isSeparateCitySelect()) return;
        citySelectPending = false;

        SiteCityResp cityResp = event.getSiteCity();
        if (cityResp == null) return;

        // Re-selecting the same city does nothing, so no reload or scroll reset happens.
        if (cityName.equals(cityResp.getChineseName())) return;

        cityName = cityResp.getChineseName();
        cityDomain = cityResp.getDomain();

        //存储选择的城市
        CityPreferences.setCityName(context, cityResp.getChineseName());
        CityPreferences.setCityId(context, cityResp.getCityId());
        CityPreferences.setCityDomain(context, cityResp.getDomain());

        funcClient = new NativeApiClient(context);
        contentClient = new ContentApiClient(context);
        if (null != titleBar) titleBar.setCityText(cityResp.getChineseName());

        if (null != refreshLayout) refreshLayout.setNoMoreData(false);
        // Resets the shared footer and scrolls to the top so the reloaded content starts from a
        // clean position.
        scrollView.scrollTo(0, 0);

        loadAllData();
        for (int i = 0; i < tabItems.size(); i++) {
            FragmentRequest req = tabItems.get(i);
            if (req == null || req.getFragment() == null) continue;
            // The visible tab reloads at once; the other shows loading and is flagged, so the idle
            // handler rebuilds it with setupView when the user switches to it.
            req.setNeedRefresh(i != currentTab);
            Home6TabFragment f = (Home6TabFragment) req.getFragment();
            if (i == currentTab) {
                f.reload();
            } else {
                f.showLoading();
            }
        }
    }

    @Override
    public void registerHomeListeners() {
        //如果配置了只有一个城市
        if (cityLocked) return;

        // Nothing to verify without a stored domain; a single-site city skips the check entirely.
        if (cityDomain == null || TextUtils.isEmpty(cityDomain)) return;

        //校验当前城市域名是否仍然有效
        funcClient.getRawData(cityDomain, new ResultCallback<JsonObject, ApiError>() {
            @Override
            public void onSuccess(JsonObject jsonObject) {
                int state = jsonObject.get("state").getAsInt();
                // Any state other than 100 counts as an invalid domain: the stored city is cleared
                // and the selection screen is opened unless one is already pending.
                if (state == 100) return;

                cityName = "";
                cityDomain = "";
                CityPreferences.setCityName(context, "");
                CityPreferences.setCityId(context, "");
                CityPreferences.setCityDomain(context, "");

                //选择城市
                if (!citySelectPending) {
                    citySelectPending = true;
                    if (getActivity() != null) {
                        CitySelectActivity.launchFromFragmentWithFlag(Home6Fragment.this, false);
                    }
                }
            }

            @Override
            public void onFail(ApiError err) {
                // A failed request only logs, and the stored city is kept.
                Logger.i(logTag + ", verify current city domain failed, errCode:" + err.getCode() + "  errMsg:" + err.getMessage());
            }
        });

    }

    private void onCleanup() {

    }

}

/*
 * Builds the business module's home screen: a scrolling page of a banner carousel, a search bar
 * with a city picker, navigation shortcuts, ad slots, newest-settled and weekly-hot lists, and a
 * paged recommended-business list, plus an overlay menu panel. onCreate settles the city and
 * builds the two API clients, and onCreateView binds the views and then issues every request. Each
 * request writes its result straight into one widget and hides or clears that widget on empty or
 * failed data. Pull-to-refresh, a forced reload and a city change re-issue the loads. Only the
 * recommendation list keeps paging state, and that state lives in recommendLayout.
 */
package cn.calsaza.uikit.ui.business;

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

import cn.calsaza.R;
import cn.calsaza.function.util.DensityUtil;
import cn.calsaza.function.util.LanguageStore;
import cn.calsaza.function.util.LocationPrefs;
import cn.calsaza.function.util.CityPreferences;
import cn.calsaza.function.util.Logger;
import cn.calsaza.function.util.RealmHelper;
import cn.calsaza.nativeui.common.error.ApiError;
import cn.calsaza.nativeui.callback.ResultCallback;
import cn.calsaza.nativeui.common.event.EventOnForcePageReload;
import cn.calsaza.nativeui.server.client.UiServerClient;
import cn.calsaza.nativeui.server.client.NativeApiClient;
import cn.calsaza.nativeui.server.resp.BusinessInfoResp;
import cn.calsaza.nativeui.server.resp.FuncResp;
import cn.calsaza.nativeui.server.resp.ImageAdResp;
import cn.calsaza.nativeui.server.resp.ModuleInfoResp;
import cn.calsaza.nativeui.server.resp.MoreModuleResp;
import cn.calsaza.nativeui.server.resp.NavFuncResp;
import cn.calsaza.nativeui.server.resp.PageBusinessInfoResp;
import cn.calsaza.nativeui.server.resp.PageInfoResp;
import cn.calsaza.nativeui.server.resp.SiteCityResp;
import cn.calsaza.nativeui.server.resp.TextSiteConfigResp;
import cn.calsaza.uikit.base.BaseActivity;
import cn.calsaza.uikit.base.BaseHomeFragment;
import cn.calsaza.uikit.common.event.EventOnRefreshMsgCount;
import cn.calsaza.uikit.common.event.EventOnSelectCity;
import cn.calsaza.uikit.model.Banner;
import cn.calsaza.uikit.model.SiteCity;
import cn.calsaza.uikit.ui.city.CitySelectActivity;
import cn.calsaza.uikit.ui.megagame.MegagameActivity;
import cn.calsaza.uikit.ui.widget.BusinessBrandSelectionLayout;
import cn.calsaza.uikit.ui.widget.BusinessNewestSettleLayout;
import cn.calsaza.uikit.ui.widget.BusinessRecommendLayout;
import cn.calsaza.uikit.ui.widget.BusinessWeeklyHotLayout;
import cn.calsaza.uikit.ui.widget.ConsecutiveScrollView;
import cn.calsaza.uikit.ui.widget.FuncModuleLayout;
import cn.calsaza.uikit.ui.widget.MenuPanelView;
import cn.calsaza.uikit.ui.widget.ads.AdvTagLayout;
import cn.calsaza.uikit.ui.widget.autoBanner.AutoBannerLayout;
import cn.calsaza.uikit.ui.widget.bar.ModuleTitleBar;
import cn.calsaza.uikit.ui.widget.search.BusinessSearchView;

import com.google.gson.JsonObject;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnRefreshLoadMoreListener;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

import permissions.dispatcher.PermissionUtils;

public class BusinessHomeFragment
    extends BaseHomeFragment {

    /**
     * Used for the menu panel's module list and the domain check in registerHomeListeners;
     * homeClient serves all page content. Both are rebuilt on a forced reload and on a city
     * change.
     */
    private NativeApiClient moduleClient;
    private UiServerClient homeClient;
    /**
     * Set from getActivity() in onCreate and reused for preferences, clients and new views.
     */
    private Context context;
    //banner
    private AutoBannerLayout bannerLayout;
    //search view
    private BusinessSearchView searchView;
    //function module layout
    private FuncModuleLayout funcModuleLayout;
    //标题栏
    private ModuleTitleBar titleBar;
    //菜单面板
    private MenuPanelView menuPanel;
    //刷新控件
    private SmartRefreshLayout refreshLayout;
    private ConsecutiveScrollView scrollView;
    private AdvTagLayout topSingleBanner;
    //最新入驻
    private BusinessNewestSettleLayout newestSettleLayout;
    //品牌精选
    private BusinessBrandSelectionLayout brandSelectionLayout;
    //本周热门
    private BusinessWeeklyHotLayout weeklyHotLayout;
    //推荐商家
    private BusinessRecommendLayout recommendLayout;

    /**
     * Assigned only when getModuleInfo succeeds; search, the three "more" links and sharing read
     * it when clicked, not when bound.
     */
    private String baseUrl;

    private String moduleName;
    /**
     * Filled from the entry whose code is "business" in the more-modules response, then used for
     * the title bar and the share content.
     */
    private String moduleTitle, moduleDescription, moduleLogo;

    /**
     * Comes from the fragment arguments, defaulting to 3; bindViews maps 1, 2 and 3 to title bar
     * modes.
     */
    private int viewType;

    /**
     * Always non-null after onCreate, because onCreate calls saveSiteCity on both branches; id "0"
     * with an empty domain and name marks "no city".
     */
    private SiteCity siteCity;
    //城市是否已固定
    private boolean cityFixed;
    //记录是否已自动定位或开启城市选择页
    private boolean cityPrompted = false;

    //加载所有数据
    private void loadAllData() {
        //banners
        loadBanners();
        //功能模块
        loadNavFuncs();
        //获取顶部单张广告，品牌精选
        loadAds();
        //获取最新入驻的数据
        loadNewestSettle();
        //本周热门
        loadWeeklyHot();
        //刷新推荐分页信息
        reloadRecommend();

    }

    //结束加载推荐分页数据
    private void finishRecommend() {

        // On failure no list is passed; page 1 means the list is replaced, any later page means
        // appending, so updateList gets the mode that matches the request that failed.
        if (recommendLayout.getCurrentPage() == 1) {
            recommendLayout.updateList(true, null);
        } else {
            recommendLayout.updateList(false, null);
        }
        refreshLayout.finishLoadMore(false);

    }

    /**
     * Applies one recommendation page and moves the paging cursor. Example: the response says page
     * 2 of 5, so currentPage becomes 2, loadMore is true (2 < 5), the list is appended, and
     * currentPage becomes 3, the page loadRecommendPage will request next. With page 5 of 5,
     * loadMore is false and the footer shows "no more data".
     */
    private void onRecommendPage(PageBusinessInfoResp pageBusinessInfoResp) {

        // A null response ends the load-more footer as failed and leaves the paging state as it is.
        if (pageBusinessInfoResp == null) {
            refreshLayout.finishLoadMore(false);
            return;
        }

        PageInfoResp pageResp = pageBusinessInfoResp.getPageInfo();

        // Without page info the current page is kept, and loadMore becomes false, so paging stops.
        recommendLayout.setCurrentPage(pageResp == null ? recommendLayout.getCurrentPage() : pageResp.getCurrentPage());
        recommendLayout.setLoadMore(pageResp != null && recommendLayout.getCurrentPage() < pageResp.getTotalPage());

        //首页
        if (recommendLayout.getCurrentPage() == 1) {
            //更新商家信息列表（第一页）
            recommendLayout.updateList(true, pageBusinessInfoResp.getBusinessList());
        } else {
            recommendLayout.updateList(false, pageBusinessInfoResp.getBusinessList());
        }

        // After this step currentPage holds the next page to fetch, not the page just shown.
        if (recommendLayout.isLoadMore()) {
            recommendLayout.setCurrentPage(recommendLayout.getCurrentPage() + 1);
            refreshLayout.finishLoadMore(true);
        } else {
            refreshLayout.finishLoadMoreWithNoMoreData();
        }

    }

    /**
     * Wires every widget to this fragment's handlers. It must run before any load, since the
     * response callbacks write into the views found here.
     */
    private void bindViews(View contentView) {

        //顶部预留空间
        ViewGroup.MarginLayoutParams marginLayoutParams = (ViewGroup.MarginLayoutParams) contentView.getLayoutParams();
        // Pushes the whole page below the status bar. This assumes the inflated root's layout
        // params are MarginLayoutParams, as the cast requires.
        marginLayoutParams.topMargin = getStatusBarHeight();
        contentView.setLayoutParams(marginLayoutParams);

        titleBar = contentView.findViewById(R.id.module_title_bar);
        // Type 1 hides the title bar, 2 shows it with back, 3 shows it without back; any other
        // value leaves the layout's own visibility.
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

        // The menu panel is not part of the inflated layout. It is added to the activity's content
        // view as a full-size hidden overlay, so it covers the whole screen when toggled from the
        // title bar.
        if (menuPanel != null && menuPanel.getParent() instanceof ViewGroup) {
            ((ViewGroup) menuPanel.getParent()).removeView(menuPanel);
        }
        menuPanel = new MenuPanelView(context);
        menuPanel.setVisibility(View.GONE);
        RelativeLayout.LayoutParams relativeParams = new RelativeLayout.LayoutParams(
                RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.MATCH_PARENT
        );
        getActivity().addContentView(menuPanel, relativeParams);
        menuPanel.setStatusBarHeight(getStatusBarHeight());
        //读取缓存的消息数
        menuPanel.setUnreadCount(RealmHelper.getMessageCount(context));
        menuPanel.setOnClickModuleListener(new MenuPanelView.ModuleClickListener() {

            @Override
            public void onModuleClick(@NonNull FuncResp funcResp) {

                // Unchecks the title bar's "more" toggle after a short delay, then hands the
                // tapped module to handleFunc with the "business" tag.
                titleBar.setMoreCheckedDelayed(false, 100);
                handleFunc(context, funcResp, "business");

            }

            @Override
            public void onVoteTwoClick() {
                startActivity(new Intent(getActivity(), MegagameActivity.class));
            }

            @Override
            public void onShareClick() {
                titleBar.setMoreChecked(false);
                //分享
                BaseActivity activity = (BaseActivity) getActivity();
                if (activity == null || activity.isDestroyed()) {
                    return;
                }

                activity.shareContent(moduleTitle,
                        moduleDescription,
                        baseUrl,
                        moduleLogo);

            }

            @Override
            public void onReportClick() {

            }

        });

        //banner
        bannerLayout = contentView.findViewById(R.id.layout_banner);
        bannerLayout.setOnClickBannerListener(this::openLoad);
        //search
        searchView = contentView.findViewById(R.id.searchView);
        searchView.setOnSearchViewClickListener(new BusinessSearchView.OnBusinessSearchClickListener() {
            @Override
            public void onCityClick() {
                CitySelectActivity.launchFromFragmentWithFlag(BusinessHomeFragment.this, false);
            }

            @Override
            public void onSearchClick() {
                Logger.i("search url=" + baseUrl + "/search2.html");
                openLoad(baseUrl + "/search2.html");
            }
        });

        // With a fixed city the search bar's city text is never written here, in the locate
        // callback or in onSelectCity.
        if (!cityFixed) {
            String cityText = siteCity == null ? "" : siteCity.getChineseName();
            searchView.setCityText(cityText);
        }


        //module
        funcModuleLayout = contentView.findViewById(R.id.layout_func);
        funcModuleLayout.setOnClickModuleListener((func) -> openLoad(func.getUrl()));

        refreshLayout = contentView.findViewById(R.id.refreshLayout);
        refreshLayout.setOnRefreshLoadMoreListener(new OnRefreshLoadMoreListener() {
            @Override
            public void onLoadMore(@NonNull RefreshLayout refreshLayout) {

                // recommendLayout.isLoadMore() is set by onRecommendPage; when it is false the
                // footer is closed at once and no request is sent.
                if (recommendLayout.isLoadMore()) {
                    loadRecommendPage();
                } else {
                    refreshLayout.finishLoadMoreWithNoMoreData();
                }

            }

            @Override
            public void onRefresh(@NonNull RefreshLayout refreshLayout) {
                // loadAllData resets paging again through reloadRecommend, so page 1 is requested
                // either way. finishRefresh runs right away, before the requests issued by
                // loadAllData return.
                recommendLayout.resetPaging();
                loadAllData();
                refreshLayout.finishRefresh();
            }
        });

        //最外层滚动布局
        scrollView = contentView.findViewById(R.id.consecutive_scroll_view);

        //顶部单张广告
        topSingleBanner = contentView.findViewById(R.id.iv_top_single_banner);
        // The ad spans the screen width at a fixed aspect ratio; for a 1080 px wide screen the
        // height is (int)(1080 × 0.263) = 284 px.
        int imageWidth = BaseActivity.screenWidth; //当前屏幕的宽度即为图片的宽度
        ViewGroup.LayoutParams layoutParams = topSingleBanner.getLayoutParams();
        layoutParams.width = imageWidth;
        layoutParams.height = (int) (imageWidth * 0.263f);
        topSingleBanner.setLayoutParams(layoutParams);

        //最新入驻
        newestSettleLayout = contentView.findViewById(R.id.layout_newest_settle);
        newestSettleLayout.setPossessFragment(this);

        //品牌精选
        brandSelectionLayout = contentView.findViewById(R.id.layout_brand_selection_ads);
        brandSelectionLayout.setPossessFragment(this);
        brandSelectionLayout.setOnClickMoreListener(() -> openLoad(baseUrl + "/list.html"));

        //本周热门
        weeklyHotLayout = contentView.findViewById(R.id.layout_weekly_hot);
        weeklyHotLayout.setPossessFragment(this);
        weeklyHotLayout.setOnClickMoreListener(() -> openLoad(baseUrl + "/list.html"));

        //推荐商家
        recommendLayout = contentView.findViewById(R.id.layout_business_recommend);
        recommendLayout.setPossessFragment(this);
        recommendLayout.setOnClickMoreListener(() -> openLoad(baseUrl + "/list.html"));

    }

    /**
     * The argument key must match the one onCreate reads, or viewType falls back to 3.
     */
    public static BusinessHomeFragment newInstance(int viewType) {
        BusinessHomeFragment businessHomeFragment = new BusinessHomeFragment();

        Bundle args = new Bundle();
        args.putInt("BaseHomeFragment.viewType", viewType);

        businessHomeFragment.setArguments(args);

        return businessHomeFragment;

    }

    //加载顶部单张广告，品牌精选数据
    private void loadAds() {
        //顶部单张广告
        homeClient.getTopImageAd(new ResultCallback<ImageAdResp, ApiError>() {
            @Override
            public void onSuccess(ImageAdResp response) {

                if (response == null) {
                    topSingleBanner.setVisibility(View.GONE);
                    return;
                }

                topSingleBanner.setAdImage(response.getImgUrl(),
                        response.isShowAdvTag(),
                        response.getAdvMarkPosition());

                topSingleBanner.setVisibility(View.VISIBLE);

            }

            @Override
            public void onFail(ApiError error) {
                topSingleBanner.setVisibility(View.GONE);
            }
        });

        //品牌精选
        homeClient.getBanners(new ResultCallback<List<ImageAdResp>, ApiError>() {
            @Override
            public void onSuccess(List<ImageAdResp> response) {
                brandSelectionLayout.setBrandAds(response);
            }

            @Override
            public void onFail(ApiError error) {
                brandSelectionLayout.setBrandAds(null);
            }
        });

        //品牌精选
        homeClient.getImageAds(new ResultCallback<List<ImageAdResp>, ApiError>() {
            @Override
            public void onSuccess(List<ImageAdResp> response) {

                brandSelectionLayout.setGridAds(response);

            }

            @Override
            public void onFail(ApiError error) {
                brandSelectionLayout.setGridAds(null);
            }
        });

        //品牌精选 （单张广告图）
        homeClient.getFirstImageAd(new ResultCallback<ImageAdResp, ApiError>() {
            @Override
            public void onSuccess(ImageAdResp response) {

                brandSelectionLayout.setBanner(response);

            }

            @Override
            public void onFail(ApiError error) {
                brandSelectionLayout.setBanner(null);
            }
        });

    }

    //获取功能模块数据
    private void loadNavFuncs() {

        //获取功能模块网络请求
        homeClient.getNavFuncs(new ResultCallback<List<NavFuncResp>, ApiError>() {
            @Override
            public void onSuccess(List<NavFuncResp> response) {

                if (response == null || response.isEmpty()) {
                    //隐藏功能层
                    funcModuleLayout.setVisibility(View.GONE);
                    return;
                }

                List<FuncResp> retList = new ArrayList<>();

                for (NavFuncResp resp : response) {

                    FuncResp funcResp = new FuncResp(resp.getName(), resp.getIconUrl(), resp.getLink());
                    retList.add(funcResp);

                }

                funcModuleLayout.setVisibility(View.VISIBLE);

                funcModuleLayout.setFuncs(retList);

            }

            @Override
            public void onFail(ApiError error) {
                //隐藏功能层
                funcModuleLayout.setVisibility(View.GONE);
            }
        });

    }

    //load modules
    private void loadModules() {
        moduleClient.getMoreModules(new ResultCallback<List<MoreModuleResp>, ApiError>() {
            @Override
            public void onSuccess(List<MoreModuleResp> response) {

                // Re-enables the "more" button that onFail disables, so a later success restores
                // it.
                titleBar.setMoreEnabled(true);

                List<FuncResp> retModules = new ArrayList<>();

                String code;

                for (MoreModuleResp resp : response) {

                    FuncResp funcResp = new FuncResp();
                    funcResp.setName(resp.getName());
                    funcResp.setCode(resp.getCode());
                    funcResp.setIconUrl(resp.getIconUrl());
                    funcResp.setUrl(resp.getUrl());
                    funcResp.setTitle(resp.getTitle());
                    funcResp.setDescription(resp.getDescription());
                    funcResp.setLogo(resp.getLogo());
                    funcResp.setShowH5(resp.isShowH5());

                    retModules.add(funcResp);

                    code = resp.getCode();

                    // Only the "business" entry sets the share fields and title; if none has that
                    // code, moduleName keeps its earlier value, which is null on the first load.
                    if (code.equals("business")) {//商家
                        moduleTitle = resp.getTitle();
                        moduleDescription = resp.getDescription();
                        moduleLogo = resp.getLogo();
                        moduleName = resp.getName();
                    }

                }

                menuPanel.setModules(retModules);

                titleBar.setTitle(moduleName);

            }

            @Override
            public void onFail(ApiError error) {
                titleBar.setMoreEnabled(false);
            }
        });

        // Sends a second request in parallel with the one above. baseUrl is set only on success;
        // on failure the shortcut grid is hidden.
        homeClient.getModuleInfo(new ResultCallback<ModuleInfoResp, ApiError>() {
            @Override
            public void onSuccess(ModuleInfoResp moduleInfoResp) {
                baseUrl = moduleInfoResp.getModuleUrl();
            }

            @Override
            public void onFail(ApiError error) {
                funcModuleLayout.setVisibility(View.GONE);
            }
        });

    }

    //获取最新入驻的数据
    private void loadNewestSettle() {

        homeClient.getBusinessInfos(new ResultCallback<List<BusinessInfoResp>, ApiError>() {
            @Override
            public void onSuccess(List<BusinessInfoResp> response) {
                //加载入驻商家数据
                newestSettleLayout.setBusinessList(response);
            }

            @Override
            public void onFail(ApiError error) {
                newestSettleLayout.setBusinessList(null);
            }
        });

    }

    /**
     * 加载推荐分页信息
     */
    private void reloadRecommend() {
        // Guards against a null recommendLayout, but loadRecommendPage reads recommendLayout
        // without a check, so this must run after bindViews.
        if (recommendLayout != null) {
            recommendLayout.resetPaging();
        }
        loadRecommendPage();
    }

    //加载图片广告
    private void loadBanners() {

        homeClient.getImageAdList(new ResultCallback<List<ImageAdResp>, ApiError>() {
            @Override
            public void onSuccess(List<ImageAdResp> response) {

                if (response == null || response.isEmpty()) {
                    bannerLayout.setVisibility(View.GONE);
                    //设置搜索栏距离顶层的距离
                    setSearchTopMargin(0);
                    return;
                }

                List<Banner> bannerList = new ArrayList<>();

                for (ImageAdResp resp : response) {

                    Banner banner = new Banner(resp.getImgUrl(),
                            resp.getLink(),
                            resp.isShowAdvTag(),
                            resp.getAdvMarkPosition());

                    bannerList.add(banner);

                }

                // Sets the margin before the banner is shown, so both changes land in the same
                // layout pass.
                setSearchTopMargin(DensityUtil.dpToPx(context, -37.0F));
                bannerLayout.setVisibility(View.VISIBLE);

                bannerLayout.updateBanners(bannerList, false, null);

            }

            @Override
            public void onFail(ApiError error) {
                bannerLayout.setVisibility(View.GONE);
                //设置搜索栏距离顶层的距离
                setSearchTopMargin(0);
            }
        });

    }

    //获取本周热门数据
    private void loadWeeklyHot() {

        homeClient.getBusinessInfoList(new ResultCallback<List<BusinessInfoResp>, ApiError>() {
            @Override
            public void onSuccess(List<BusinessInfoResp> response) {


                weeklyHotLayout.showList(response);

            }

            @Override
            public void onFail(ApiError error) {

                weeklyHotLayout.showList(null);
            }
        });

    }

    //设置搜索栏距离顶层的距离
    private void setSearchTopMargin(int topMargin) {

        // Can be called from a banner callback before bindViews has run; it is a no-op until the
        // search view exists.
        if (searchView == null) {
            return;
        }

        ViewGroup.MarginLayoutParams marginLayoutParams
                = (ViewGroup.MarginLayoutParams) searchView.getLayoutParams();

        // Skips setLayoutParams when nothing changes, which saves a relayout on every refresh that
        // leaves the banner state as it was.
        if (topMargin == marginLayoutParams.topMargin) {
            //如果无变化，不进行刷新
            return;
        }
        marginLayoutParams.topMargin = topMargin;
        searchView.setLayoutParams(marginLayoutParams);

    }

    //保存站点城市信息
    private void saveSiteCity(
        String id,
        String domain,
        String name) {

        if (siteCity == null) {
            siteCity = new SiteCity();
        }

        siteCity.setCityId(id);
        siteCity.setDomain(domain);
        siteCity.setChineseName(name);
    }

    /**
     * 加载推荐分页数据
     */
    public void loadRecommendPage() {

        String lng = LocationPrefs.getLongitudeText(context);
        String lat = LocationPrefs.getLatitudeText(context);

        homeClient.getPageBusinessInfo(recommendLayout.getCurrentPage(), lng, lat, new ResultCallback<PageBusinessInfoResp, ApiError>() {
            @Override
            public void onSuccess(PageBusinessInfoResp response) {
                onRecommendPage(response);
            }

            @Override
            public void onFail(ApiError error) {
                finishRecommend();
            }
        });

    }

    /**
     * The full initial load: menu modules and module info first, then every page section.
     */
    @Override
    protected void onRefreshData() {
        loadModules();
        loadAllData();
    }

    @Override
    protected void onRefreshView() {

        TextSiteConfigResp textSiteConfigResp = LanguageStore.getSiteConfig(context);
        if (textSiteConfigResp == null) {
            return;
        }

        searchView.setSearchText(textSiteConfigResp.getTextSearchHint());

        newestSettleLayout.applyTextConfig(textSiteConfigResp);

        weeklyHotLayout.bindConfig(textSiteConfigResp);

        recommendLayout.bindConfig(textSiteConfigResp);

        brandSelectionLayout.applyTextConfig(textSiteConfigResp);

    }

    /**
     * Called from onPause; it only stops the banner auto-play.
     */
    @Override
    public void loadHomeData() {
        if (bannerLayout != null) {
            bannerLayout.stopAutoPlay();
        }
    }

    @Override
    public void bindHomeViews() {
        if (bannerLayout != null) {
            bannerLayout.startAutoPlay();
        }
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The context is the host activity, so it is null if the fragment is created while
        // detached.
        context = getActivity();
        cityFixed = CityPreferences.isSingleSiteCity(context);
        moduleClient = new NativeApiClient(context);
        homeClient = new UiServerClient(context);

        Bundle arguments = getArguments();
        if (arguments == null) {
            viewType = 3;
        } else {
            viewType = arguments.getInt("BaseHomeFragment.viewType", 3);
        }

        // A saved city name means the saved city is reused, with an empty id stored as "0".
        // Otherwise a placeholder "no city" is stored and the city is located or chosen.
        if (!TextUtils.isEmpty(CityPreferences.getCityName(context))) {//城市已保存过
            String cityId = TextUtils.isEmpty(CityPreferences.getCityId(context)) ? "0" : CityPreferences.getCityId(context);
            String domain = CityPreferences.getCityDomain(context);
            String name = CityPreferences.getCityName(context);
            saveSiteCity(cityId, domain, name);
        } else {
            saveSiteCity("0", "", "");
            // cityPrompted keeps the city page from opening again while a previous prompt is still
            // open.
            if (cityPrompted) {
                return;
            }

            //获取定位权限结果
            boolean locationEnabled = PermissionUtils.hasSelfPermissions(
                    context, Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.ACCESS_COARSE_LOCATION);

            // With location permission the activity locates the city asynchronously. The callback
            // updates siteCity and, if the view exists by then, the search bar; it does not write
            // CityPreferences.
            if (locationEnabled && getActivity() != null) {//有定位权限
                ((BaseActivity) getActivity()).locateCity(city -> {
                    String cityId = TextUtils.isEmpty(city.getCityId()) ? "0" : city.getCityId();
                    String domain = city.getDomain();
                    String chineseName = city.getChineseName();
                    saveSiteCity(cityId, domain, chineseName);
                    if (!cityFixed) {
                        //更新搜索栏城市名称
                        if (searchView != null) searchView.setCityText(city.getChineseName());
                    }
                });
            } else {
                // Without permission the city page opens once and the flag is set; onSelectCity
                // clears the flag when a choice arrives.
                cityPrompted = true;
                CitySelectActivity.launchFromFragmentWithFlag(this, false);
            }
        }

    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater,
        @Nullable ViewGroup container,
        Bundle savedInstanceState) {

        // The order is bind first, then apply texts, then load, because the localized texts and
        // the data callbacks write into views that bindViews looks up.
        View contentView = inflater.inflate(R.layout.fragment_business_home, container, false);

        bindViews(contentView);

        onRefreshView();
        onRefreshData();

        return contentView;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        if (bannerLayout != null) {
            bannerLayout.stopAutoPlay();
        }
    }

    /**
     * Rebuilds both clients and reloads the page sections and texts, but not the menu modules or
     * module info.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onPageReload(EventOnForcePageReload event) {
        onRefreshView();
        moduleClient = new NativeApiClient(context);
        homeClient = new UiServerClient(context);
        loadAllData();
    }

    @Override
    public void onPause() {
        super.onPause();
        // Pausing stops the banner auto-play, and onResume starts it again.
        loadHomeData();
    }

    @Override
    public void onResume() {
        super.onResume();
        bindHomeViews();
    }

    //选择城市之后处理城市信息
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onSelectCity(EventOnSelectCity event) {
        // Events are ignored with a fixed city or when the event is marked as a separate city
        // selection, so neither cityPrompted nor the page changes.
        if (cityFixed) {
            return;
        } else if (event.isSeparateCitySelect()) {
            return;
        }

        cityPrompted = false;
        SiteCityResp response = event.getSiteCity();
        if (response != null) {
            // The city is saved to memory, preferences and the search bar only when its id differs
            // from the current one; picking the same city skips that but still reloads below.
            if (siteCity != null && !siteCity.getCityId().equals(response.getCityId())) {
                saveSiteCity(response.getCityId(), response.getDomain(), response.getChineseName());
                CityPreferences.setCityName(context, response.getChineseName());
                CityPreferences.setCityId(context, response.getCityId());
                CityPreferences.setCityDomain(context, response.getDomain());
                if (searchView != null) searchView.setCityText(response.getChineseName());
            }
        }

        // The clients are rebuilt after the preferences are written, then the modules and every
        // section reload.
        moduleClient = new NativeApiClient(context);
        homeClient = new UiServerClient(context);

        loadModules();
        loadAllData();

    }

    /**
     * Checks the current city's domain with the server. Any state other than 100 clears the city
     * in memory and in preferences and opens city selection once; a failed request changes
     * nothing.
     */
    @Override
    public void registerHomeListeners() {
        if (cityFixed) {
            return;
        }

        String domain = siteCity == null ? "" : siteCity.getDomain();
        if (TextUtils.isEmpty(domain)) {
            return;
        }

        moduleClient.getRawData(domain, new ResultCallback<JsonObject, ApiError>() {
            @Override
            public void onSuccess(JsonObject response) {
                // Reads "state" from the raw JSON with no check, so the response must carry an
                // integer "state" field.
                int state = response.get("state").getAsInt();
                if (state == 100) {//正常访问
                    return;
                }

                //清空城市信息
                saveSiteCity("0", "", "");
                CityPreferences.setCityName(context, "");
                CityPreferences.setCityId(context, "");
                CityPreferences.setCityDomain(context, "");
                if (cityPrompted) {
                    return;
                }
                //启动城市选择页
                cityPrompted = true;
                if (getActivity() == null) {
                    return;
                }
                CitySelectActivity.launchFromFragmentWithFlag(BusinessHomeFragment.this, false);
            }

            @Override
            public void onFail(ApiError error) {
            }
        });

    }

    /**
     * A null event counts as zero: the panel shows 0 unread and the title bar's message tag is
     * hidden; the tag shows only for a count above zero.
     */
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

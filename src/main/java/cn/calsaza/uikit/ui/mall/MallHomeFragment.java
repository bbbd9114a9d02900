/*
 * Builds the mall home screen: a collapsing search and title header over a ConsecutiveScrollView
 * that stacks a banner carousel, a navigation grid, ad slots, promotion sections and a pager of
 * MallTabFragment lists, all inside a SmartRefreshLayout. onCreate resolves the site city and
 * creates the request clients, and onCreateView binds every view before calling onRefreshData,
 * which builds the tabs and fires each section request. Each request's callback fills or hides its
 * own view. Pull-to-refresh, a city selection event and a failed city domain check all rerun the
 * same per-tab refresh loop and reloadData. A one-second task on uiHandler drives the countdown
 * views while the fragment is not paused, and the scroll position shrinks the search box and fades
 * the title.
 */
package cn.calsaza.uikit.ui.mall;

import android.Manifest;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Looper;
import android.os.Message;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewpager.widget.ViewPager;

import cn.calsaza.business.model.AppConfigModel;
import cn.calsaza.function.util.AppInfoUtils;
import cn.calsaza.function.util.CityPreferences;
import cn.calsaza.function.util.CommonUtil;
import cn.calsaza.function.util.DensityUtil;
import cn.calsaza.function.util.DrawableUtils;
import cn.calsaza.function.util.LanguageStore;
import cn.calsaza.function.util.Logger;
import cn.calsaza.function.util.RealmHelper;
import cn.calsaza.nativeui.api.callback.RequestCallback;
import cn.calsaza.nativeui.common.error.ApiError;
import cn.calsaza.nativeui.base.handler.WeakHandler;
import cn.calsaza.nativeui.util.FileUtils2;
import cn.calsaza.nativeui.common.event.EventOnForcePageReload;
import cn.calsaza.nativeui.server.client.NativeApiClient;
import cn.calsaza.nativeui.server.client.UploadClient;
import cn.calsaza.nativeui.server.client.ShopApiClient;
import cn.calsaza.nativeui.server.resp.FuncResp;
import cn.calsaza.nativeui.server.resp.HotSearchResp;
import cn.calsaza.nativeui.server.resp.ImageAdResp;
import cn.calsaza.nativeui.server.resp.MallCellModuleInfoResp;
import cn.calsaza.nativeui.server.resp.MallCouponResp;
import cn.calsaza.nativeui.server.resp.MallModuleConfigResp;
import cn.calsaza.nativeui.server.resp.MoreModuleResp;
import cn.calsaza.nativeui.server.resp.NavFuncResp;
import cn.calsaza.nativeui.server.resp.SiteCityResp;
import cn.calsaza.nativeui.server.resp.TextSiteConfigResp;
import cn.calsaza.resource.DrawableRes2;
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
import cn.calsaza.uikit.ui.mall.dialog.MallCouponsDialogFragment;
import cn.calsaza.uikit.ui.megagame.MegagameActivity;
import cn.calsaza.uikit.ui.widget.ConsecutiveScrollView;
import cn.calsaza.uikit.ui.widget.MallBargainBingeView;
import cn.calsaza.uikit.ui.widget.MallFlashSaleView;
import cn.calsaza.uikit.ui.widget.MallHotTuanView;
import cn.calsaza.uikit.ui.widget.MallNavLayout;
import cn.calsaza.uikit.ui.widget.MallPinTuanSpecialView;
import cn.calsaza.uikit.ui.widget.MallSearchBar;
import cn.calsaza.uikit.ui.widget.MallSearchImageLoadingView;
import cn.calsaza.uikit.ui.widget.MallSpecialSecondKillView;
import cn.calsaza.uikit.ui.widget.MallTabView;
import cn.calsaza.uikit.ui.widget.MenuPanelView;
import cn.calsaza.uikit.ui.widget.ads.MallAdsLayout;
import cn.calsaza.uikit.ui.widget.autoBanner.MallAutoBannerLayout;
import cn.calsaza.uikit.ui.widget.bar.MallTitleBar;
import cn.calsaza.uikit.ui.widget.footer.MarriageFooter;
import cn.calsaza.uikit.ui.widget.pager.ConsecutivePager;
import cn.calsaza.uikit.ui.widget.pager.NoTitleFragmentPagerAdapter;

import com.google.gson.JsonObject;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.api.RefreshFooter;
import com.scwang.smartrefresh.layout.api.RefreshHeader;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.header.ClassicsHeader;
import com.scwang.smartrefresh.layout.listener.OnRefreshLoadMoreListener;
import com.scwang.smartrefresh.layout.listener.SimpleMultiPurposeListener;
import com.zxy.tiny.Tiny;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

import permissions.dispatcher.PermissionUtils;

/**
 * 商城主页
 */
public class MallHomeFragment extends BaseHomeFragment {
    /**
     * Prefix for the Logger lines written when an image upload cannot read its file and when city
     * domain verification fails.
     */
    private final String TAG = MallHomeFragment.class.getSimpleName();

    private ImageView topFoldBg; // 顶部折叠背景
    /**
     * Layout params of topFoldBg, kept so applyScrollOffset can set a negative top margin equal to
     * the scroll distance and slide the background up with the content.
     */
    private ViewGroup.MarginLayoutParams topFoldParams;

    private View refreshTopView;
    private View searchBgView;
    private MallTitleBar titleBar;
    private MallSearchBar searchBar;
    /**
     * Shared layout params of the search content box. onCreateView, the searchBar width callbacks
     * and applyScrollOffset all write its start and end margins and push it back with
     * setLayoutParams, so every writer sees the others' last values.
     */
    private RelativeLayout.LayoutParams searchParams;
    private ViewGroup searchLayout;
    private MarriageFooter footerView;
    private ConsecutiveScrollView scrollView; // 滑动视图
    MallSearchImageLoadingView searchImageLoading; // 搜索图片加载动画
    private ViewGroup tabContainer;
    private ClassicsHeader classicsHeader;
    private SmartRefreshLayout refreshLayout;

    private MallAutoBannerLayout bannerLayout;
    private MallNavLayout navLayout;
    private MallAdsLayout adsLayout; // 广告布局
    private MallHotTuanView hotTuanView; // 热卖好货/发现好物
    private MallPinTuanSpecialView pinTuanView; // 拼团特惠
    private MallBargainBingeView bargainView; // 砍价狂欢
    private MallSpecialSecondKillView secondKillView; // 特价秒杀
    private MallFlashSaleView flashSaleView; // 限时抢

    private CategoryListener categoryListener;

    private MallTabView localYouhuiTab; // 本地优惠
    private MallTabView commodityTab; // 商品
    private ConsecutivePager contentPager; // 内容页面
    private NoTitleFragmentPagerAdapter pagerAdapter;
    /**
     * Pager pages in display order, so an index here matches a pager position and currentTab. The
     * show*Tab methods rebuild it and hand it to pagerAdapter, and a page's refresh flag marks it
     * to reload the next time the pager settles on it.
     */
    private List<FragmentRequest> tabs = new ArrayList<>();
    /**
     * Changed only in onPageSelected. Tab clicks, load-more and the refresh loops read it to find
     * the visible page.
     */
    private int currentTab = 0; // 选项卡索引
    private MallTabFragment shopTabFragment; // 认准商店
    private MallTabFragment commodityTabFragment; // 商品页面
    /**
     * Keeps the city selection screen from being launched more than once by onCreate or
     * registerHomeListeners; onSelectCity clears it again.
     */
    private boolean locationRequested = false;
    private MenuPanelView menuPanel;

    /**
     * Built-in navigation entries. They are cleared and rebuilt whenever the module config
     * arrives, and loadNavigation copies them as the head of the grid.
     */
    private List<FuncResp> navFuncs = new ArrayList<>();
    /*
        商城配置参数
    */
    private NativeApiClient mallClient;
    private ShopApiClient dataClient;
    private UploadClient imageClient;
    private SiteCity siteCity;
    /**
     * Base address taken from the module config response. The section links, the category page and
     * the image search page are all built by appending a path to it, so they depend on that
     * response having arrived.
     */
    private String moduleUrl;
    private String integralUrl;

    private int viewType;
    private String shopName; // 认准商店
    private String shopTitle; // 认准商店分享标题
    private String shopDescription; // 认准商店分享描述
    private String shopLogo; // 认准商店分享logo
    private String hotTuanTitle; // 热门团购标题
    private String hotTuanDesc; // 热门团购描述
    private String findGoodTitle; // 发现好物标题
    private String findGoodDesc; // 发现好物描述
    private int mallMode; // 商城模式
    /**
     * Read once in onCreate. When true, the city label is hidden, the search box uses a fixed
     * start margin, and city events and domain verification are ignored.
     */
    private boolean cityFixed; // 平台是否固定城市
    /**
     * Set by onPause and cleared by onResume; refreshTask skips countdown ticks while it is true
     * but keeps rescheduling itself.
     */
    private boolean paused; // 页面是否已经暂停

    /**
     * Start margin of the search box in pixels before any scroll. It is either 21dp on fixed-city
     * sites or the city label width plus 25dp once the width callback fires.
     */
    private int searchStartMargin; // 搜索框开始距离
    /**
     * Margin the start margin slides toward while scrolling, whether it starts above or below this
     * value (45dp).
     */
    private int minSearchMargin; // 最小的搜索框开始距离
    private int searchEndMargin; // 搜索框结束距离
    /**
     * Lower limit for the end margin in applyScrollOffset, and the other term in the divisor of
     * the title alpha calculation.
     */
    private int titleMinOffset; // 最小标题栏偏移

    /**
     * Last scrollY handled, so repeated callbacks with the same value skip the margin and alpha
     * work.
     */
    private int lastScrollY; // 最后一次垂直滑动值
    private RefreshHandler uiHandler;
    /**
     * Self-rescheduling tick: each run posts message 1 to uiHandler, which updates the countdowns,
     * then schedules itself again one second later.
     */
    private final Runnable refreshTask = new Runnable() {
        @Override
        public void run() {
            // onDestroy nulls uiHandler after removing its callbacks, so a run that still gets
            // through ends the loop here.
            if (uiHandler == null) {
                return;
            }
            if (!paused) {
                uiHandler.sendEmptyMessage(1);
            }
            // Rescheduling happens even while paused, so ticks resume without a restart after
            // onResume. Only onDestroy stops the loop.
            uiHandler.postDelayed(this, 1000);
        }
    };
    /**
     * The host activity captured in onCreate. It is used for resources, preferences, the request
     * clients and dp-to-pixel conversion throughout.
     */
    Context context;
    private String localYouhuiText;
    private String chiHeWanLeText;
    private String selectionText;
    private String recommendText;

    /**
     * The view type goes into the arguments bundle under the key onCreate reads back. That key
     * must match on both sides, or onCreate falls back to 3.
     */
    public static MallHomeFragment newInstance(int viewType) {
        MallHomeFragment fragment = new MallHomeFragment();

        Bundle bundle = new Bundle();
        bundle.putInt("BaseHomeFragment.viewType", viewType);
        fragment.setArguments(bundle);

        return fragment;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Captured before anything else because the preferences, clients and string lookups below
        // all need it.
        context = getActivity();

        cityFixed = CityPreferences.isSingleSiteCity(context);

        // Created on the looper of the thread running onCreate, which is the main thread, so
        // countdown messages update views on the UI thread.
        uiHandler = new RefreshHandler(Looper.myLooper(), this);

        // Three separate clients. Pull-to-refresh and a city change replace all three before
        // requesting again.
        mallClient = new NativeApiClient(context);
        dataClient = new ShopApiClient(context);
        imageClient = new UploadClient(context);

        TextSiteConfigResp siteConfig = LanguageStore.getSiteConfig(context);
        // When no site text config is stored yet, each header text falls back to the bundled
        // string resource. onRefreshView later overwrites the tab texts once a config exists.
        hotTuanTitle = siteConfig == null ? context.getString(StringResources.hot_tuangou) : siteConfig.getTextHotTuanGou();
        hotTuanDesc = siteConfig == null ? context.getString(StringResources.hot_tuangou_desc) : siteConfig.getTextHotTuanGouDesc();
        findGoodTitle = siteConfig == null ? context.getString(StringResources.find_good) : siteConfig.getTextFindGood();
        findGoodDesc = siteConfig == null ? context.getString(StringResources.find_good_desc) : siteConfig.getTextFindGoodDesc();
        recommendText = context.getString(StringResources.recommend_for_you);
        selectionText = context.getString(StringResources.selection_goods);
        localYouhuiText = context.getString(StringResources.local_youhui);
        chiHeWanLeText = context.getString(StringResources.chi_he_wan_le);

        Bundle args = getArguments();
        // A missing bundle or key gives 3, which bindViews treats the same as 1: the title bar is
        // shown and the back button hidden.
        viewType = args != null ? args.getInt("BaseHomeFragment.viewType", 3) : 3;

        // Selects the tab layout in setupTabs: 1 shows only the shop page, 2 only the commodity
        // page, and any other value shows both.
        mallMode = AppInfoUtils.getShopPageType(context);
        // 如果没有保存的城市，则需要先定位，以找到与用户最邻近的城市
        if (!TextUtils.isEmpty(CityPreferences.getCityName(context))) {
            // 显示时使用保存的城市
            setSiteCity(TextUtils.isEmpty(CityPreferences.getCityId(context)) ? "0" : CityPreferences.getCityId(context), CityPreferences.getCityDomain(context), CityPreferences.getCityName(context));
        } else {
            // 显示时先使用默认的城市
            setSiteCity("0", "", "");

            // Without a saved city name, siteCity is first set to id "0" with empty domain and
            // name. A real city then comes from location when permission is granted, or from the
            // city selection screen otherwise.
            if (!locationRequested) {
                // With location permission, the located city replaces siteCity but is not written
                // to CityPreferences. The label is updated only if the search bar is already bound
                // and the site is not fixed to a city.
                if (PermissionUtils.hasSelfPermissions(context, Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.ACCESS_COARSE_LOCATION) && getActivity() != null) {
                    ((BaseActivity) getActivity()).locateCity(nearBy -> {
                        // 找到与用户最邻近的城市
                        setSiteCity(TextUtils.isEmpty(nearBy.getCityId()) ? "0" : nearBy.getCityId(), nearBy.getDomain(), nearBy.getChineseName());
                        if (!cityFixed) {
                            // 更新城市显示
                            if (searchBar != null) {
                                searchBar.setCity(nearBy.getChineseName());
                            }
                        }
                    });
                } else {
                    // Without location permission, the flag is set before launching so
                    // registerHomeListeners does not open a second selection screen.
                    locationRequested = true;
                    // 启动城市选择Activity
                    CitySelectActivity.launchFromFragmentWithFlag(this, false);
                }
            }
        }
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, Bundle savedInstanceState) {
        // Inflates the whole mall home layout; every field view below comes from this tree.
        View view = inflater.inflate(LayoutRes2.fragment_mall_home, container, false);
        // Must run before onRefreshData and onRefreshView, since setupTabs, the request callbacks
        // and the text setters all dereference views bound here.
        bindViews(view);
        onRefreshData(); // 刷新数据

        onRefreshView(); // 刷新视图

        // Read after bindViews, whose width callback also writes searchParams; that callback
        // relies on this assignment having happened by the time it fires.
        searchParams = (RelativeLayout.LayoutParams) searchBar.getSearchContentLayout().getLayoutParams();
        // On fixed-city sites the city label is hidden, so the box starts at a fixed 21dp.
        // Otherwise the layout's own margin is used until the width callback replaces it.
        if (cityFixed) {
            searchStartMargin = DensityUtil.dp2px(context, 21);
            searchParams.setMarginStart(searchStartMargin);
            searchBar.getSearchContentLayout().setLayoutParams(searchParams);
        } else {
            searchStartMargin = searchParams.getMarginStart();
        }
        // minSearchMargin and titleMinOffset are both 45dp, e.g. 90px at density 2, and bound how
        // far the box edges move in applyScrollOffset.
        minSearchMargin = DensityUtil.dp2px(context, 45);
        searchEndMargin = searchParams.getMarginEnd();
        titleMinOffset = DensityUtil.dp2px(context, 45);

        return view;
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        // Starts the one-second countdown loop only once the views it updates exist.
        uiHandler.post(refreshTask);

        // 显示优惠券弹窗
        showCouponDialog();
    }

    @Override
    protected void onRefreshData() {
        // Order matters here: moreModules and the tabs do not depend on the other requests, and
        // reloadData fires the remaining section requests.
        super.onRefreshData();
        loadMoreModules(); // 加载更多玩法

        // Each call creates two fresh MallTabFragment instances and resets the pager to them; it
        // needs refreshLayout, tabContainer and pagerAdapter from bindViews.
        setupTabs(); // 设置Tab选项卡
        loadBargainNames(); // 加载砍价名字

        reloadData(); // 重新刷新数据
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Request code 995 is the image capture result. Only RESULT_OK with a non-null Intent
        // continues, and it reads the chosen image path from the extra.
        switch (requestCode) {
            case 995: { // 图片识别
                if (Activity.RESULT_OK != resultCode) return;
                if (data == null) return;
                // 显示加载动画
                searchImageLoading.setVisibility(View.VISIBLE);

                // 压缩图片
                String mallImagePath = data.getStringExtra("MallCaptureChooseActivity.mallImagePath");
                // The loading overlay stays visible until compression fails to yield bytes or
                // searchByImage hides it.
                uploadSearchImage(mallImagePath);
                break;
            }
        }
    }

    /**
     * Handler for refreshTask's messages. Every message, whatever its what value, ticks the
     * countdown of the second-kill view and the commodity tab page.
     */
    private static class RefreshHandler extends WeakHandler<MallHomeFragment> {

        RefreshHandler(Looper looper, MallHomeFragment target) {
            super(looper, target);
        }

        @Override
        protected void handleMessage(MallHomeFragment target, Message msg) {
            // The target can come back null, so such messages are dropped.
            if (target == null) return;

            if (target.secondKillView != null) {
                target.secondKillView.updateCountdown();
            }

            // Only the commodity tab page is ticked; the shop tab page gets no countdown updates.
            if (target.commodityTabFragment != null) target.commodityTabFragment.clearCommodityAdapter();
        }
    }


    /**
     * Opens the image search web page for an uploaded image path and hides the loading overlay. An
     * empty path only hides the overlay.
     */
    final void searchByImage(@Nullable String imagePath) {
        if (TextUtils.isEmpty(imagePath)) {
            searchImageLoading.setVisibility(View.GONE);
            return;
        }
        // The path is appended to the query string without encoding, e.g. moduleUrl +
        // "/search_image.html?image=" + path.
        openLoad(moduleUrl + "/search_image.html?image=" + imagePath);
        searchImageLoading.setVisibility(View.GONE);
    }

    /**
     * Updates one SiteCity object in place and creates it on first use. Since onCreate calls this
     * on both branches, siteCity is non-null afterwards.
     */
    private void setSiteCity(String cityId, String domain, String name) {
        if (siteCity == null) {
            siteCity = new SiteCity();
        }
        siteCity.setCityId(cityId);
        siteCity.setDomain(domain);
        siteCity.setChineseName(name);
    }

    /**
     * 加载砍价昵称
     */
    private void loadBargainNames() {
        // Both outcomes reach the bargain view, with null on failure, so the view always receives
        // a value for its name list.
        dataClient.loadBargainSuccessNames(new RequestCallback<List<String>, ApiError>() {
            @Override
            public void onFail(ApiError error) {
                bargainView.setFlipperInfos(getActivity(), null);
            }

            @Override
            public void onSuccess(List<String> names) {
                bargainView.setFlipperInfos(getActivity(), names);
            }
        });
    }

    /**
     * 加载热门搜索
     */
    private void loadHotSearch() {
        // Requests hot searches for the "shop" module. Failure passes null, and searchBar may
        // still be unbound, hence the null checks.
        mallClient.getHotSearch("shop", new RequestCallback<List<HotSearchResp>, ApiError>() {
            @Override
            public void onFail(ApiError error) {
                if (searchBar != null) searchBar.showHotSearch(getActivity(), null);
            }

            @Override
            public void onSuccess(List<HotSearchResp> hotSearches) {
                if (searchBar != null) searchBar.showHotSearch(getActivity(), hotSearches);
            }
        });
    }

    /**
     * Two independent requests, one for the ad list and one for the single ad. Each result or
     * null-on-failure goes to its own slot in adsLayout.
     */
    private void loadAds() {
        dataClient.loadHomeBannerThreeList(new RequestCallback<List<ImageAdResp>, ApiError>() {
            @Override
            public void onFail(ApiError error) {
                adsLayout.setMultiAds(null);
            }

            @Override
            public void onSuccess(List<ImageAdResp> ads) {
                adsLayout.setMultiAds(ads);
            }
        });

        dataClient.loadHomeBannerTwo(new RequestCallback<ImageAdResp, ApiError>() {
            @Override
            public void onFail(ApiError error) {
                adsLayout.setBannerAd(null);
            }

            @Override
            public void onSuccess(ImageAdResp ad) {
                adsLayout.setBannerAd(ad);
            }
        });
    }

    /**
     * 初始化导航栏
     */
    private void loadNavFuncs() {
        // 认准商店模块配置
        dataClient.loadModuleConfig(new RequestCallback<MallModuleConfigResp, ApiError>() {
            // On failure navFuncs and moduleUrl keep whatever the previous successful load left.
            @Override
            public void onFail(ApiError error) {

            }

            @Override
            public void onSuccess(MallModuleConfigResp cats) {
                // Every section link and the image search page are built from this value.
                moduleUrl = cats.getModuleUrl();

                // Cleared first so a reload does not append the built-in entries a second time.
                navFuncs.clear();
                AppConfigModel appConfig = AppInfoUtils.getAppConfig(context);

                // The first entry is always present. Its link is the user index plus
                // "/qiandao.html", or empty when no app config is stored.
                navFuncs.add(new FuncResp("每日签到",
                        DrawableUtils.getDrawableUri(context, DrawableRes2.img_mall_nav_qiandao),
                        (appConfig == null ? "" : (appConfig.getUserIndex() + "/qiandao.html"))));

                // 已经开启的活动id
                String openIds = cats.getOpenedHuodongFlags();

                // Each activity entry is added when its flag appears anywhere in the string. The
                // entries always come out in this fixed order, whatever order the flags arrive in.
                if (openIds.contains("1")) {
                    navFuncs.add(new FuncResp("限时抢",
                            DrawableUtils.getDrawableUri(context, DrawableRes2.img_mall_nav_flash_qiang),
                            moduleUrl + "/qianggou.html"));
                }

                if (openIds.contains("2")) {
                    navFuncs.add(new FuncResp("砍价狂欢",
                            DrawableUtils.getDrawableUri(context, DrawableRes2.img_mall_nav_bargain),
                            moduleUrl + "/bargain_list.html"));
                }

                if (openIds.contains("3")) {
                    navFuncs.add(new FuncResp("拼团特惠",
                            DrawableUtils.getDrawableUri(context, DrawableRes2.img_mall_nav_pintuan),
                            moduleUrl + "/pintuan.html"));
                }

                if (openIds.contains("4")) {
                    navFuncs.add(new FuncResp("特价秒杀",
                            DrawableUtils.getDrawableUri(context, DrawableRes2.img_mall_nav_special_flash),
                            moduleUrl + "/secKill.html"));
                }

                // 积分商城
                if (integralUrl != null) {
                    addIntegralFunc();
                }

                // The search bar may not be bound yet; when it is, it receives the same module
                // base used for the section links.
                if (searchBar != null) {
                    searchBar.setModuleUrl(moduleUrl);
                }
            }
        });
        // 积分商城
        mallClient.getChannelDomain("integral", new RequestCallback<String, ApiError>() {
            // The integral entry replaces any earlier one in navFuncs when this separate response
            // arrives, and the module config rebuild above adds it back.
            @Override
            public void onSuccess(String url) {
                integralUrl = url;
                addIntegralFunc();
            }

            @Override
            public void onFail(ApiError error) {

            }
        });
    }

    private void addIntegralFunc() {
        for (int i = navFuncs.size() - 1; i >= 0; i--) {
            if ("积分商城".equals(navFuncs.get(i).getName())) navFuncs.remove(i);
        }
        navFuncs.add(new FuncResp("积分商城",
                DrawableUtils.getDrawableUri(context, DrawableRes2.img_mall_nav_integral), integralUrl));
    }

    /**
     * 获取更多模块
     */
    private void loadMoreModules() {
        // Loads the modules shown in the "more" menu. Failure hides the title bar's more control,
        // and success shows it and fills menuPanel.
        mallClient.getMoreModules(new RequestCallback<List<MoreModuleResp>, ApiError>() {
            @Override
            public void onFail(ApiError error) {
                // 隐藏更多选项
                titleBar.setMoreVisible(false);
            }

            @Override
            public void onSuccess(List<MoreModuleResp> moreModules) {
                // 显示更多选项
                titleBar.setMoreVisible(true);
                // Converts each module into a FuncResp by copying fields one by one, so the menu
                // and findFunc both work on one list type.
                List<FuncResp> funcResps = new ArrayList<>();
                for (MoreModuleResp module : moreModules) {
                    FuncResp func = new FuncResp();
                    func.setName(module.getName());
                    func.setCode(module.getCode());
                    func.setIconUrl(module.getIconUrl());
                    func.setUrl(module.getUrl());
                    func.setTitle(module.getTitle());
                    func.setDescription(module.getDescription());
                    func.setLogo(module.getLogo());
                    funcResps.add(func);
                }

                // 设置弹出菜单
                menuPanel.setModules(funcResps);

                // 获得认准商店模块
                FuncResp func = findFunc(funcResps, "shop");
                // The "shop" module supplies the title, description and logo that onShareClick
                // shares, and the name shown on the title bar. Without it those fields keep their
                // earlier values.
                if (func != null) {
                    shopTitle = func.getTitle();
                    shopDescription = func.getDescription();
                    shopLogo = func.getLogo();
                    shopName = func.getName();

                    // 更新商店名称
                    titleBar.setTitle(shopName);
                }
            }
        });
    }

    /**
     * 加载导航选项
     */
    private void loadNavigation() {
        // Fills the navigation grid from navFuncs plus server navigations. navFuncs is read as it
        // stands when this response arrives, since the requests in reloadData do not wait on each
        // other.
        dataClient.loadNavFunctions(new RequestCallback<List<NavFuncResp>, ApiError>() {
            @Override
            public void onFail(ApiError error) {
                // On failure the grid shows only the built-in entries.
                navLayout.setData(navFuncs);
            }

            @Override
            public void onSuccess(List<NavFuncResp> navigations) {
                if (navigations == null || navigations.isEmpty()) {
                    // 只显示系统默认的模块
                    navLayout.setData(navFuncs);
                    return;
                }
                // Copied so navFuncs itself keeps only the built-in entries for the next reload.
                List<FuncResp> finalFuncs = new ArrayList<>(navFuncs);

                // The grid holds at most 20 entries, and one slot is reserved for "more". With 6
                // built-in entries, leftSize is 20 - 6 - 1 = 13, so at most 13 server navigations
                // are taken.
                int maxSize = 20;
                int leftSize = maxSize - finalFuncs.size() - 1;
                int realSize = navigations.size();
                List<NavFuncResp> navigationList = navigations.subList(0, Math.min(leftSize, realSize));
                for (NavFuncResp nav : navigationList) {
                    FuncResp navFunc = new FuncResp(nav.getName(), nav.getIconUrl(), nav.getLink());

                    // 目录
                    navFunc.setId(nav.getId());
                    finalFuncs.add(navFunc);
                }

                // 导航数量超出剩余位置时，才显示“更多”按钮
                if (realSize >= leftSize + 1) {
                    FuncResp more = new FuncResp(getString(StringResources.more_category),
                            DrawableUtils.getDrawableUri(context, DrawableRes2.img_mall_more_category), null);
                    // This description marks the entry as the more-category item, and it is built
                    // with a null link.
                    more.setDescription("moreCategory");
                    finalFuncs.add(more);
                }

                navLayout.setData(finalFuncs);
            }
        });
    }

    /**
     * 重新刷新数据
     */
    private void reloadData() {
        // Six independent requests with no ordering between them. Each callback updates only its
        // own view or field.
        loadNavFuncs();
        loadHotSearch();
        loadTopBanners();
        loadNavigation();
        loadAds();
        loadCellModules();
    }


    /**
     * 加载发现好物&热门团购活动
     */
    public void loadCellModules() {
        // One response decides the five promotion sections. Each section is shown and filled only
        // when its exist flag is set, and a failed request hides all five.
        dataClient.loadActivityModuleInfo(new RequestCallback<MallCellModuleInfoResp, ApiError>() {
            @Override
            public void onFail(ApiError error) {
                hotTuanView.setVisibility(View.GONE);
                pinTuanView.setVisibility(View.GONE);
                bargainView.setVisibility(View.GONE);
                secondKillView.setVisibility(View.GONE);
                flashSaleView.setVisibility(View.GONE);
            }

            @Override
            public void onSuccess(MallCellModuleInfoResp cellModuleInfoResp) {
                // 限时抢
                boolean flashSaleExist = cellModuleInfoResp.isFlashSaleExist();
                // Only the flash-sale view loads its own items through dataClient; the other
                // sections get their lists straight from this response.
                flashSaleView.setVisibility(flashSaleExist ? View.VISIBLE : View.GONE);
                if (flashSaleExist) flashSaleView.loadData(dataClient);

                // 特价秒杀
                boolean specialSecondKillExist = cellModuleInfoResp.isSpecialSecondKillExist();
                secondKillView.setVisibility(specialSecondKillExist ? View.VISIBLE : View.GONE);
                if (specialSecondKillExist) secondKillView.setSecondKillData(cellModuleInfoResp.getSecondKillCount(), cellModuleInfoResp.getSpecialSecondKillList());

                // 砍价狂欢
                boolean bargainBingeExist = cellModuleInfoResp.isBargainBingeExist();
                bargainView.setVisibility(bargainBingeExist ? View.VISIBLE : View.GONE);
                if (bargainBingeExist) bargainView.showBargains(cellModuleInfoResp.getBargainBingeList());

                // 拼团特惠
                boolean pinTuanSpecialExist = cellModuleInfoResp.isPinTuanSpecialExist();
                pinTuanView.setVisibility(pinTuanSpecialExist ? View.VISIBLE : View.GONE);
                if (pinTuanSpecialExist) pinTuanView.setList(cellModuleInfoResp.getPinTuanSpecialList());

                // 热卖好货/发现好物
                boolean hotTuanExist = cellModuleInfoResp.isHotTuanExist();
                boolean findGoodExist = cellModuleInfoResp.isFindGoodExist();
                // hotTuanView serves two sections. It is visible if either exists, and when both
                // exist the hot group-buy list wins and the find-good list is ignored.
                hotTuanView.setVisibility(hotTuanExist || findGoodExist ? View.VISIBLE : View.GONE);
                if (hotTuanExist) {
                    hotTuanView.setHotTuan(true);
                    hotTuanView.setTitleAndDesc(hotTuanTitle, hotTuanDesc);
                    hotTuanView.showTuanList(cellModuleInfoResp.getHotTuanList());
                } else if (findGoodExist) {
                    hotTuanView.setHotTuan(false);
                    hotTuanView.setTitleAndDesc(findGoodTitle, findGoodDesc);
                    hotTuanView.showTuanList(cellModuleInfoResp.getFindGoodList());
                }
            }
        });
    }

    /**
     * Finds each view and wires its listeners. Several listeners read fields such as moduleUrl,
     * currentTab and tabs only when they fire, so those fields may change after binding.
     */
    private void bindViews(View view) {
        // 更新背景
        topFoldBg = findView(view, ViewIds.iv_top_fold_bg);
        topFoldParams = (ViewGroup.MarginLayoutParams) topFoldBg.getLayoutParams();

        refreshTopView = findView(view, ViewIds.view_refresh_top_margin);
        ViewGroup.LayoutParams refreshLayoutParams = refreshTopView.getLayoutParams();
        // The spacer gets the status bar height, and the title bar margin below is increased by
        // the same amount, so both sit under the status bar.
        refreshLayoutParams.height = getStatusBarHeight();
        searchBgView = findView(view, ViewIds.view_search_bg);
        searchLayout = findView(view, ViewIds.layout_search);
        footerView = findView(view, ViewIds.footer);

        // 设置标题栏
        titleBar = findView(view, ViewIds.mall_title_bar);
        ViewGroup.MarginLayoutParams titleBarParams = (ViewGroup.MarginLayoutParams) titleBar.getLayoutParams();
        titleBarParams.topMargin += getStatusBarHeight();

        // 2 shows the title bar with its back button, 1 and 3 show it without the back button, and
        // any other value leaves its layout visibility.
        switch (viewType) {
            case 2:
                titleBar.setVisibility(View.VISIBLE);
                break;
            case 1:
            case 3:
                titleBar.setVisibility(View.VISIBLE);
                titleBar.hideBackButton();
                break;
            default:
                break;
        }

        titleBar.setOnClickMallTitleBarListener(new MallTitleBar.OnClickMallTitleBarListener() {
            @Override
            public void onBackClick() {
                if (getActivity() != null) {
                    getActivity().finish();
                }
            }

            @Override
            public void onMoreCheckedChange(boolean checked) {
                // The checked state of the more control only toggles the panel; the panel's own
                // state decides whether it opens or closes.
                if (menuPanel != null) menuPanel.togglePanel();
            }
        });

        // The menu panel covers the whole activity content area, hidden until toggled. It is added
        // to the activity, so it sits above this fragment's layout.
        menuPanel = new MenuPanelView(context);
        menuPanel.setVisibility(View.GONE);
        RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(
                RelativeLayout.LayoutParams.MATCH_PARENT,
                RelativeLayout.LayoutParams.MATCH_PARENT);

        // Relies on the fragment being attached here, since getActivity() is dereferenced without
        // a check.
        getActivity().addContentView(menuPanel, params);
        menuPanel.setStatusBarHeight(getStatusBarHeight());
        // 显示消息数量
        menuPanel.setUnreadCount(RealmHelper.getMessageCount(context));
        menuPanel.setOnClickModuleListener(new MenuPanelView.ModuleClickListener() {
            @Override
            public void onModuleClick(@NonNull FuncResp func) {
                // 关闭更多面板
                titleBar.setMoreChecked(false);
                // Unchecking the more control first keeps the title bar in step with the panel
                // before the module's action runs under the "shop" context.
                handleFunc(context, func, "shop");
            }

            @Override
            public void onVoteTwoClick() {
                startActivity(new Intent(getActivity(), MegagameActivity.class));
            }

            @Override
            public void onShareClick() {
                // 关闭更多面板
                titleBar.setMoreChecked(false);
                // The activity may already be gone or destroyed when the click is delivered; then
                // sharing is skipped.
                BaseActivity activity = (BaseActivity) getActivity();
                if (activity == null || activity.isDestroyed()) {
                    return;
                }
                activity.shareContent(shopTitle, shopDescription, moduleUrl, shopLogo);
            }

            @Override
            public void onReportClick() {

            }
        });

        // 设置搜索栏
        searchBar = findView(view, ViewIds.view_mall_search_bar);
        // 显示或隐藏站点城市
        searchBar.getSiteCityTV().setVisibility(cityFixed ? View.GONE : View.VISIBLE);
        // Registers this fragment with the search bar before it is used.
        searchBar.setPossessFragment(this);
        // With a selectable city, the label's measured width decides the box start margin, e.g. a
        // 60px label at density 2 gives 60 + 50 = 110px.
        if (!cityFixed) {
            // 等待布局宽度
            searchBar.waitForLayoutWidth(width -> {
                // 刚开始时的马格林 = 语言的宽度 + 间隔
                searchStartMargin = width + DensityUtil.dp2px(context, 25);
                // Writes the shared searchParams, so this runs only after onCreateView has
                // assigned it.
                searchParams.setMarginStart(searchStartMargin);
                searchBar.getSearchContentLayout().setLayoutParams(searchParams);
            });

            // 更新城市显示
            String cityName = siteCity == null ? "" : siteCity.getChineseName();
            searchBar.setCity(cityName);
        }

        // 设置滑动视图
        scrollView = findView(view, ViewIds.consecutive_scroll_view);
        // Header backgrounds turn opaque only when the content is scrolled and the search layout
        // is stuck at the top; otherwise they are fully transparent. The repeat check comes after
        // the alpha update, so that update runs on every callback.
        scrollView.setOnVerticalScrollChangeListener((v, scrollY, oldScrollX, oldScrollY) -> {
            if (scrollY > 0 &&
                    scrollView.theChildIsStick(searchLayout)) {
                refreshTopView.setAlpha(1);
                searchBgView.setAlpha(1);
            } else {
                refreshTopView.setAlpha(0);
                searchBgView.setAlpha(0);
            }
            // 避免重复回调
            if (scrollY == lastScrollY) {
                return;
            }

            // 更新标题栏透明度
            applyScrollOffset(scrollY);

            // Recorded only after the offset has been applied, so the next callback with the same
            // value is skipped.
            lastScrollY = scrollY;
        });

        // 设置banner轮播图
        bannerLayout = findView(view, ViewIds.layout_banner);
        // A banner click passes its link to openLoad.
        bannerLayout.setOnClickBannerListener(this::openLoad);

        // 设置商城导航
        navLayout = findView(view, ViewIds.layout_mall_nav);
        navLayout.setOnClickMallNavListener(new MallNavLayout.OnNavClickListener() {
            @Override
            public void onItemClick(int groupIndex, int itemIndex, FuncResp navFunc) {
                if (navFunc != null) {
                    // A grid item opens the search list filtered by that entry under the current
                    // mallMode. The more-category entry goes to onMoreClick instead.
                    MallSearchListActivity.launch(getActivity(), navFunc, "", mallMode);
                }
            }

            @Override
            public void onMoreClick() {
                // The category page is opened only when a CategoryListener has been set, otherwise
                // the click does nothing.
                if (categoryListener != null) {
                    categoryListener.openUrl(moduleUrl + "/category.html");
                }
            }
        });

        // 加载广告布局
        adsLayout = findView(view, ViewIds.layout_mall_ads);
        adsLayout.setPossessFragment(this);

        // 热卖好货
        hotTuanView = findView(view, ViewIds.view_hot_tuan);
        hotTuanView.setPossessFragment(this);
        // The more click passes 1 when the view holds the hot group-buy list and 0 when it holds
        // the find-good list.
        hotTuanView.setOnClickMoreListener(() -> MallSearchListActivity.launch(getActivity(), null, "", hotTuanView.isHotTuan() ? 1 : 0));

        // 拼团特惠
        pinTuanView = findView(view, ViewIds.view_pin_tuan_special);
        pinTuanView.setPossessFragment(this);
        pinTuanView.setOnClickMoreListener(() -> openLoad(moduleUrl + "/pintuan.html"));

        // 砍价狂欢
        bargainView = findView(view, ViewIds.view_bargain_binge);
        bargainView.setOnClickMallBargainListener(new MallBargainBingeView.OnMallBargainClickListener() {
            @Override
            public void onTap() {
                openLoad(moduleUrl + "/bargain_list.html");
            }

            @Override
            public void onBargainClick(String bargainId) {
                // A bargain item opens its detail page, e.g. id 42 gives moduleUrl +
                // "/detail-42.html".
                openLoad(moduleUrl + "/detail-" + bargainId + ".html");
            }
        });

        // 特价秒杀
        secondKillView = findView(view, ViewIds.view_special_second_kill);
        secondKillView.setPossessFragment(this);
        secondKillView.setOnClickMoreListener(() -> openLoad(moduleUrl + "/secKill.html"));

        // 限时抢
        flashSaleView = findView(view, ViewIds.view_flash_sale);
        flashSaleView.setPossessFragment(this);
        flashSaleView.setOnClickMoreListener(() -> openLoad(moduleUrl + "/qianggou.html"));

        // 选项卡
        localYouhuiTab = findView(view, ViewIds.view_tab_local_youhui);
        localYouhuiTab.setTexts(localYouhuiText, chiHeWanLeText);
        localYouhuiTab.setSelectStatus(true);
        localYouhuiTab.setOnClickListener(v -> {
            // isFastClick drops rapid repeat taps before anything changes.
            if (CommonUtil.isFastDoubleClick(localYouhuiTab)) {
                return;
            }
            // Tapping the tab already shown does nothing.
            if (currentTab == 0) {
                return;
            }
            localYouhuiTab.setSelectStatus(true);
            commodityTab.setSelectStatus(false);
            // setCurrentItem fires onPageSelected, which sets currentTab and both tabs' selected
            // states again.
            contentPager.setCurrentItem(0);
        });

        commodityTab = findView(view, ViewIds.view_tab_selection_commodity);
        commodityTab.setTexts(selectionText, recommendText);
        commodityTab.setSelectStatus(false);
        commodityTab.setOnClickListener(v -> {
            if (CommonUtil.isFastDoubleClick(commodityTab)) {
                return;
            }
            if (currentTab == 1) {
                return;
            }
            commodityTab.setSelectStatus(true);
            localYouhuiTab.setSelectStatus(false);
            contentPager.setCurrentItem(1);
        });

        // 选项页面
        contentPager = findView(view, ViewIds.pager_mall);
        contentPager.setScrollable(true);
        // A limit of 2 keeps both tab pages alive, so switching does not recreate them and their
        // refresh flags stay meaningful.
        contentPager.setOffscreenPageLimit(2);
        contentPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrollStateChanged(int state) {
                // Runs once the pager has settled. A page marked for refresh reloads once and its
                // flag is cleared. Otherwise the footer's no-more-data state is set to match the
                // page now shown.
                if (state == ViewPager.SCROLL_STATE_IDLE) {
                    // 判断是否需要刷新
                    FragmentRequest request = tabs.get(currentTab);
                    if (request != null && request.getFragment() != null) {
                        MallTabFragment fragment = (MallTabFragment) request.getFragment();

                        if (request.isNeedRefresh()) {
                            // 标记为不需要刷新
                            tabs.get(currentTab).setNeedRefresh(false);
                            fragment.initViewAndData(fragment.getView());
                        } else {
                            if (fragment.hasMoreData()) {
                                // 重新设置没有更多数据
                                footerView.setNoMoreData(false);
                                refreshLayout.setNoMoreData(false);
                            } else {
                                // 设置没有更多数据
                                refreshLayout.finishLoadMoreWithNoMoreData();
                            }
                        }
                    }
                }
            }

            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

            }

            @Override
            public void onPageSelected(int position) {
                // The only writer of currentTab, whether the page changed by swipe or by a tab
                // click.
                currentTab = position;
                localYouhuiTab.setSelectStatus(position == 0);
                commodityTab.setSelectStatus(position == 1);
            }
        });

        // The child fragment manager ties the tab pages' lifecycle to this fragment rather than to
        // the activity.
        pagerAdapter = new NoTitleFragmentPagerAdapter(getChildFragmentManager());
        contentPager.setAdapter(pagerAdapter);

        refreshLayout = findView(view, ViewIds.refreshLayout);
        refreshLayout.setOnRefreshLoadMoreListener(new OnRefreshLoadMoreListener() {
            @Override
            public void onLoadMore(@NonNull RefreshLayout refreshLayout) {
                // Load-more is passed to whichever tab page is current.
                FragmentRequest request = tabs.get(currentTab);
                if (request != null && request.getFragment() != null) {
                    MallTabFragment fragment = (MallTabFragment) request.getFragment();
                    fragment.loadMore();
                }
            }

            @Override
            public void onRefresh(@NonNull RefreshLayout refreshLayout) {
                // All three clients are replaced before any request is sent again.
                mallClient = new NativeApiClient(context);
                dataClient = new ShopApiClient(context);
                imageClient = new UploadClient(context);
                for (int i = 0; i < tabs.size(); ++i) {
                    FragmentRequest request = tabs.get(i);
                    if (request != null && request.getFragment() != null) {
                        // Only the current page reloads now. The others are reset and flagged, and
                        // they reload when the pager next settles on them.
                        boolean refreshed = i == currentTab;
                        request.setNeedRefresh(!refreshed);
                        MallTabFragment fragment = (MallTabFragment) request.getFragment();
                        if (refreshed) {
                            fragment.refresh();
                        } else {
                            fragment.resetPaging();
                        }
                    }
                }
                // Section requests go out again without waiting for the tab pages.
                reloadData();

                refreshLayout.setNoMoreData(false);
                // The header is closed at once; the requests started above finish in the
                // background and update their views when they return.
                refreshLayout.finishRefresh();
            }
        });
        refreshLayout.setOnMultiPurposeListener(new SimpleMultiPurposeListener() {
            @Override
            public void onFooterMoving(RefreshFooter footer, boolean isDragging, float percent, int offset, int footerHeight, int extendHeight) {
                // 触发上拉刷新时，滑动位置调整
                scrollView.setStickyOffset(offset);
            }

            @Override
            public void onHeaderMoving(RefreshHeader header, boolean isDragging, float percent, int offset, int headerHeight, int extendHeight) {
                // The classic header stays transparent until it is pulled past 60dp, e.g. 180px at
                // density 3, and then turns fully opaque.
                super.onHeaderMoving(header, isDragging, percent, offset, headerHeight, extendHeight);
                // 比较动画距离
                classicsHeader.setAlpha(offset > DensityUtil.dp2px(context, 60) ? 1 : 0);
            }
        });

        // Bound last, but onRefreshView, onActivityResult and setupTabs only use them after
        // bindViews returns.
        searchImageLoading = findView(view, ViewIds.view_search_image_loading);
        tabContainer = findView(view, ViewIds.layout_tab);
        classicsHeader = findView(view, ViewIds.header);
    }

    /**
     * 应用滑动偏移
     *
     * @param scrollY 滑动位置
     */
    private void applyScrollOffset(int scrollY) {
        // 搜索框移动（当手指往上滑动时，开始距离变大，结束距离变小）
        float widthOfDpPerPx = (float) searchStartMargin / (float) searchEndMargin;

        // The fold background moves up pixel for pixel with the content.
        topFoldParams.topMargin = -(scrollY);
        // The start margin moves toward minSearchMargin at searchStartMargin / searchEndMargin
        // pixels per scrolled pixel and stops there. With start 120, end 150 and min 90, the rate
        // is 0.8: at 20px scroll it gives 104, and from 38px on it gives 90. A start below the
        // minimum, such as 42, grows instead and also stops at 90.
        float startMargin = searchStartMargin > minSearchMargin ?
                (searchStartMargin - scrollY * widthOfDpPerPx) < minSearchMargin ?
                        minSearchMargin : (searchStartMargin - scrollY * widthOfDpPerPx) :
                (searchStartMargin + scrollY * widthOfDpPerPx) > minSearchMargin ?
                        minSearchMargin : (searchStartMargin + scrollY * widthOfDpPerPx);
        // The end margin shrinks one pixel per scrolled pixel down to titleMinOffset, e.g. 150
        // becomes 130 at 20px scroll and stays at 90 from 60px on.
        float endMargin = (searchEndMargin - scrollY * 1f) < titleMinOffset ? titleMinOffset : (searchEndMargin - scrollY * 1f);

        // 计算标题栏透明度
        float itemAlpha = 1f - scrollY / (float) (searchEndMargin - titleMinOffset);
        // The alpha is 1 - scrollY / (searchEndMargin - titleMinOffset), e.g. 1 - 20 / 60 ≈ 0.67
        // at 20px with end 150 and floor 90, and it reaches 0 when the end margin hits its floor.
        titleBar.setTitleAlpha(itemAlpha);
        searchBar.setCityAndSearchAlpha(itemAlpha);
        // Margins are cast to whole pixels before the params are pushed back to the search content
        // layout.
        searchParams.setMarginStart((int) startMargin);
        searchParams.setMarginEnd((int) endMargin);
        searchBar.getSearchContentLayout().setLayoutParams(searchParams);
    }


    /**
     * 设置选项卡
     */
    private void setupTabs() {
        // The shop page is created with true as its second argument. The commodity page below gets
        // true only when mallMode is 2, the commodity-only layout.
        shopTabFragment = MallTabFragment.newInstance(1, true);
        shopTabFragment.setParentFragment(this);
        shopTabFragment.setRefreshLayout(refreshLayout);
        FragmentRequest fragmentRequest = new FragmentRequest(shopTabFragment, false);
        tabs.add(fragmentRequest);

        commodityTabFragment = MallTabFragment.newInstance(2, mallMode == 2);
        commodityTabFragment.setParentFragment(this);
        commodityTabFragment.setRefreshLayout(refreshLayout);
        FragmentRequest commodityFragment = new FragmentRequest(commodityTabFragment, true);
        tabs.add(commodityFragment);

        // Both fragments are always created, but the show methods then replace tabs with only the
        // pages the mode shows.
        if (mallMode == 1) {
            // 只显示附近商店
            showShopTabOnly();
        } else if (mallMode == 2) {
            // 只显示商品
            showCommodityTabOnly();
        } else {
            // 同时显示
            showBothTabs();
        }
        // Posted so tabContainer has been laid out and its height is real. The pager's adjust
        // height is 44dp plus that height, e.g. 88 + 100 = 188px at density 2.
        tabContainer.post(() -> {
            contentPager.setAdjustHeight(DensityUtil.dp2px(context, 44) + tabContainer.getHeight());
        });
    }

    /**
     * 加载顶部广告轮播
     */
    private void loadTopBanners() {
        // The banner view is hidden on failure and on an empty or null list, so an empty carousel
        // never shows.
        dataClient.loadHomeBannerOneList(new RequestCallback<List<ImageAdResp>, ApiError>() {
            @Override
            public void onFail(ApiError error) {
                // 隐藏头部轮播视图
                bannerLayout.setVisibility(View.GONE);
            }

            @Override
            public void onSuccess(List<ImageAdResp> statics) {
                if (statics == null || statics.isEmpty()) {
                    bannerLayout.setVisibility(View.GONE);
                } else {
                    List<Banner> banners = new ArrayList<>();
                    for (ImageAdResp topAd : statics) {
                        // Each ad keeps its image, link, ad-tag flag and tag position in the
                        // Banner.
                        banners.add(new Banner(topAd.getImgUrl(), topAd.getLink(), topAd.isShowAdvTag(), topAd.getAdvMarkPosition()));
                    }

                    // 显示头部轮播视图
                    bannerLayout.setVisibility(View.VISIBLE);
                    bannerLayout.setBanners(banners);
                }
            }
        });
    }

    /**
     * 只显示附近商店
     */
    private void showShopTabOnly() {
        // With one page, both tab headers are hidden and the shop page is marked as the first
        // page.
        localYouhuiTab.setVisibility(View.GONE);
        commodityTab.setVisibility(View.GONE);
        tabs.clear();
        shopTabFragment.setFirstPage(true);
        tabs.add(new FragmentRequest(shopTabFragment, false));
        pagerAdapter.setItems(tabs);
    }

    /**
     * Both pages are shown with the shop page first. The commodity page gets a refresh-pending
     * FragmentRequest, so it loads the first time the pager settles on it.
     */
    private void showBothTabs() {
        localYouhuiTab.setVisibility(View.VISIBLE);
        commodityTab.setVisibility(View.VISIBLE);
        tabs.clear();
        shopTabFragment.setFirstPage(true);
        tabs.add(new FragmentRequest(shopTabFragment, false));
        commodityTabFragment.setFirstPage(false);
        tabs.add(new FragmentRequest(commodityTabFragment, true));
        pagerAdapter.setItems(tabs);
    }

    /**
     * 只显示商品
     */
    private void showCommodityTabOnly() {
        // The commodity page is alone here, so it is marked first page and given a request with no
        // refresh pending, unlike in showBothTabs.
        localYouhuiTab.setVisibility(View.GONE);
        commodityTab.setVisibility(View.GONE);
        tabs.clear();
        commodityTabFragment.setFirstPage(true);
        tabs.add(new FragmentRequest(commodityTabFragment, false));
        pagerAdapter.setItems(tabs);
    }

    @Override
    protected void onRefreshView() {
        // Without a stored site config nothing changes, and the texts chosen in onCreate remain.
        TextSiteConfigResp siteConfig = LanguageStore.getSiteConfig(context);
        if (siteConfig == null) return;
        searchBar.applySiteConfig(siteConfig);
        hotTuanView.showSiteConfig(siteConfig);
        pinTuanView.setTexts(siteConfig);
        bargainView.applyTextConfig(siteConfig);
        secondKillView.updateSiteConfig(siteConfig);
        flashSaleView.applyTextConfig(siteConfig);
        searchImageLoading.applySiteConfig(siteConfig);

        // The tab texts are kept in fields as well as set on the tabs, so both hold the configured
        // wording.
        localYouhuiText = siteConfig.getTextLocalYouhui();
        chiHeWanLeText = siteConfig.getTextChiHeWanLe();
        localYouhuiTab.setTexts(localYouhuiText, chiHeWanLeText);

        selectionText = siteConfig.getTextSelectionGoods();
        recommendText = siteConfig.getTextRecommendForYou();
        commodityTab.setTexts(selectionText, recommendText);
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
        if (uiHandler != null) {
            // Removing every pending callback stops refreshTask, and nulling the handler makes any
            // run already in flight end at its null check.
            uiHandler.removeCallbacksAndMessages(null);
            uiHandler = null;
        }
    }

    /**
     * A forced page reload only reapplies the site config texts; it sends no requests.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onPageReload(EventOnForcePageReload eventOnForcePageReload) {
        onRefreshView();
    }

    @Override
    public void onPause() {
        super.onPause();
        paused = true;
        // Stops the banner autoplay and the search and bargain flippers while the fragment is
        // paused.
        loadHomeData();
    }

    @Override
    public void onResume() {
        super.onResume();
        // Restarts the autoplay and flippers stopped in onPause, and lets refreshTask tick again.
        paused = false;
        bindHomeViews();
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onSelectCity(EventOnSelectCity ev) {
        // Fixed-city sites and separate city selections are ignored, and so is an event without a
        // city.
        if (cityFixed) return;
        if (ev.isSeparateCitySelect()) return;
        // Cleared even when the event is then ignored, so a later domain check may open the city
        // screen again.
        locationRequested = false;

        SiteCityResp siteCityResp = ev.getSiteCity();
        if (siteCityResp == null) {
            return;
        }
        // Choosing the same city id ends here without persisting or reloading, which avoids a full
        // reload for a no-op selection.
        if (siteCity != null && !siteCity.getCityId().equals(siteCityResp.getCityId())) {
            setSiteCity(siteCityResp.getCityId(), siteCityResp.getDomain(), siteCityResp.getChineseName());
        } else {
            return;
        }

        // 保存到本地
        CityPreferences.setCityName(context, siteCityResp.getChineseName());
        // The new city is saved before the reload so it is also used on the next launch.
        CityPreferences.setCityId(context, siteCityResp.getCityId());
        CityPreferences.setCityDomain(context, siteCityResp.getDomain());

        if (searchBar != null) {
            // Selecting a city means the label is shown, so the start margin is taken again from
            // its new width plus 25dp.
            searchBar.waitForLayoutWidth(width -> {
                searchStartMargin = width + DensityUtil.dp2px(context, 25);
                searchParams.setMarginStart(searchStartMargin);
                searchBar.getSearchContentLayout().setLayoutParams(searchParams);
            });
            searchBar.setCity(siteCityResp.getChineseName());
        }

        // 重新创建请求客户端
        mallClient = new NativeApiClient(context);
        // All clients are replaced before the reload below.
        dataClient = new ShopApiClient(context);
        imageClient = new UploadClient(context);

        // 重新设置是否没有更多数据
        if (refreshLayout != null) {
            // The footer may be in its no-more-data state from the old city's lists.
            refreshLayout.setNoMoreData(false);
        }
        // Same per-page refresh as pull-to-refresh: the current page reloads now, the others reset
        // and wait for the pager to settle on them.
        for (int i = 0; i < tabs.size(); ++i) {
            FragmentRequest request = tabs.get(i);
            if (request != null && request.getFragment() != null) {
                boolean refreshed = i == currentTab;
                request.setNeedRefresh(!refreshed);
                MallTabFragment fragment = (MallTabFragment) request.getFragment();
                if (refreshed) {
                    fragment.refresh();
                } else {
                    fragment.resetPaging();
                }
            }
        }

        reloadData();
    }

    /**
     * 显示优惠券弹窗
     */
    private void showCouponDialog() {
        // The coupon dialog appears only when the list is non-empty; a failure shows nothing.
        dataClient.loadCoupons(new RequestCallback<List<MallCouponResp>, ApiError>() {
            @Override
            public void onSuccess(List<MallCouponResp> mallCouponResps) {
                if (mallCouponResps != null && !mallCouponResps.isEmpty()) {
                    // The response can arrive after the fragment is detached, when its child
                    // fragment manager cannot be used, so the dialog is skipped.
                    if (!isAdded()) return;
                    // commitAllowingStateLoss lets the dialog be added even after the host has
                    // saved its state, where a plain commit would throw an IllegalStateException.
                    getChildFragmentManager()
                            .beginTransaction()
                            .add(MallCouponsDialogFragment.newInstance(mallCouponResps), "")
                            .commitAllowingStateLoss();
                }
            }

            @Override
            public void onFail(ApiError error) {

            }
        });
    }

    private void uploadSearchImage(String mallImagePath) {
        // Compresses with default Tiny file options before reading the bytes to upload.
        Tiny.FileCompressOptions options = new Tiny.FileCompressOptions();
        Tiny.getInstance().source(mallImagePath)
                .asFile()
                .withOptions(options)
                .compress((isSuccess, outfile, t) -> {
                    // 压缩成功的话，outfile返回的是压缩后的图片路径，压缩失败，outfile返回的是原始图片路径
                    String path = isSuccess ? outfile : mallImagePath;
                    // 读取图片数据
                    byte[] bytes = FileUtils2.readBytes(path);

                    // If no bytes can be read, the loading overlay is hidden and the search stops
                    // here.
                    if (bytes == null) {
                        searchImageLoading.setVisibility(View.GONE);
                        Logger.i(TAG + ", upload search image path is null");
                        return;
                    }
                    // Inside the lambda, this is the fragment, which is what UploadCallback
                    // receives.
                    imageClient.uploadShopImage(bytes, new UploadCallback(this));
                });
    }

    @Override
    public void loadHomeData() {
        // Each view may be unbound if this runs before onCreateView, hence the null checks.
        if (bannerLayout != null) bannerLayout.stopAutoPlay();
        if (searchBar != null) searchBar.stopFlipper();
        if (bargainView != null) bargainView.stopFlipping();
    }

    @Override
    public void bindHomeViews() {
        // Counterpart of loadHomeData, with the same null checks.
        if (bannerLayout != null) bannerLayout.startAutoPlay();
        if (searchBar != null) searchBar.startFlipper();
        if (bargainView != null) bargainView.startFlipping();
    }

    @Override
    public void registerHomeListeners() {
        // Fixed-city sites and cities with no domain, such as the default city "0", are not
        // checked.
        if (cityFixed) return;

        // 验证当前城市的域名
        String domain = siteCity == null ? "" : siteCity.getDomain();
        if (TextUtils.isEmpty(domain)) return;

        mallClient.getRawData(domain, new RequestCallback<JsonObject, ApiError>() {
            @Override
            public void onFail(ApiError error) {
                Logger.i(TAG + ", verify current city domain failed, errCode:" + error.getErrCode() + "  errMsg:" + error.getErrMsg());
            }

            @Override
            public void onSuccess(JsonObject object) {
                // State 100 means the stored domain still matches, and nothing changes. Any other
                // state clears the saved city and moves to reselection.
                if (object.get("state").getAsInt() == 100) {
                    // 城市一致，啥都不用做
                } else {
                    // 城市改变，重新选择，牵扯到重新加载的问题
                    setSiteCity("0", "", "");

                    // 更改城市缓存
                    CityPreferences.setCityName(context, "");
                    // The empty name saved here makes the next onCreate take the locate-or-select
                    // branch.
                    CityPreferences.setCityId(context, "");
                    CityPreferences.setCityDomain(context, "");

                    // 清空搜索栏左边城市图标
                    if (searchBar != null) {
                        // The label now holds a single space, so the start margin is measured
                        // again from its new width.
                        searchBar.waitForLayoutWidth(width -> {
                            searchStartMargin = width + DensityUtil.dp2px(context, 25);
                            searchParams.setMarginStart(searchStartMargin);
                            searchBar.getSearchContentLayout().setLayoutParams(searchParams);
                        });
                        searchBar.setCity(" ");
                    }

                    // The city screen is launched at most once until onSelectCity clears the flag,
                    // and only while the fragment is attached.
                    if (!locationRequested) {
                        locationRequested = true;

                        // 启动城市选择Activity
                        if (getActivity() != null) {
                            CitySelectActivity.launchFromFragmentWithFlag(MallHomeFragment.this, false);
                        }
                    }
                }
            }
        });
    }

    /**
     * Supplied by the host. It receives the category page address when the navigation grid's more
     * entry is clicked.
     */
    public interface CategoryListener {
        void openUrl(String url);
    }

    public void setCategoryListener(CategoryListener categoryListener) {
        this.categoryListener = categoryListener;
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void showMsgCount(EventOnRefreshMsgCount eventOnRefreshMsgCount) {
        // A null event counts as zero messages: the panel shows 0 and the title bar dot is hidden.
        if (menuPanel != null) {
            menuPanel.setUnreadCount(eventOnRefreshMsgCount == null ? 0 : eventOnRefreshMsgCount.getMsgCount());
        }
        if (titleBar != null) {
            titleBar.setMsgTagVisible(eventOnRefreshMsgCount == null ? false : eventOnRefreshMsgCount.getMsgCount() > 0);
        }
    }
}

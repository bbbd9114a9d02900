/*
 * Builds a home screen for the "sfcar" channel: a banner, a search bar with a sticky twin,
 * passenger and driver tabs that each have their own car-type and sort lists, and a paged list of
 * entries inside a pull-to-refresh layout. onCreate settles the city and the API clients.
 * onCreateView then wires every view in initViews, applies site-config texts in onRefreshView and
 * starts the network loads in onRefreshData. Tab, filter, refresh and load-more actions all go
 * through refreshInfoList or requestInfoList, and the replies go to handleInfoPage, which keeps
 * paging state on the active SFCInfoLayout and drives the refresh footer. The fields passengerTab,
 * carType, sortType, sortText and cityId are shared by the listeners, the sticky params view and
 * the search URL, so they must stay in step with the active tab's adapters.
 */
package cn.calsaza.uikit.ui.shunfengche;

import android.Manifest;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import cn.calsaza.function.util.DensityUtil;
import cn.calsaza.function.util.GlideLoader;
import cn.calsaza.function.util.LanguageStore;
import cn.calsaza.function.util.DrawableUtils;
import cn.calsaza.function.util.CityPreferences;
import cn.calsaza.function.util.RealmHelper;
import cn.calsaza.function.util.StringUtils;
import cn.calsaza.nativeui.callback.ResultCallback;
import cn.calsaza.nativeui.common.error.ApiError;
import cn.calsaza.nativeui.common.event.EventOnForcePageReload;
import cn.calsaza.nativeui.helper.InputMethodUtil;
import cn.calsaza.nativeui.server.client.SFCHomeClientFactory;
import cn.calsaza.nativeui.server.client.SFCHomeClientFactory.CarType;
import cn.calsaza.nativeui.server.client.SFCHomeClientFactory.SFCSort;
import cn.calsaza.nativeui.server.client.NativeApiClient;
import cn.calsaza.nativeui.server.resp.FuncResp;
import cn.calsaza.nativeui.server.resp.ImageAdResp;
import cn.calsaza.nativeui.server.resp.MoreModuleResp;
import cn.calsaza.nativeui.server.resp.PageInfoResp;
import cn.calsaza.nativeui.server.resp.PageSFCInfoResp;
import cn.calsaza.nativeui.server.resp.SFCInfoResp;
import cn.calsaza.nativeui.server.resp.SiteCityResp;
import cn.calsaza.nativeui.server.resp.TextSiteConfigResp;
import cn.calsaza.resource.ColorRes2;
import cn.calsaza.resource.DrawableRes2;
import cn.calsaza.resource.ViewIds;
import cn.calsaza.resource.LayoutRes2;
import cn.calsaza.resource.StringResources;
import cn.calsaza.uikit.base.BaseActivity;
import cn.calsaza.uikit.base.BaseHomeFragment;
import cn.calsaza.uikit.common.event.EventOnRefreshMsgCount;
import cn.calsaza.uikit.common.event.EventOnSelectCity;
import cn.calsaza.uikit.model.Banner;
import cn.calsaza.uikit.model.SiteCity;
import cn.calsaza.uikit.ui.city.CitySelectActivity;
import cn.calsaza.uikit.ui.megagame.MegagameActivity;
import cn.calsaza.uikit.ui.privacyPhone.PrivacyPhoneDialogFragment;
import cn.calsaza.uikit.ui.shunfengche.adapter.CarTypeAdapter;
import cn.calsaza.uikit.ui.shunfengche.adapter.SortAdapter;
import cn.calsaza.uikit.ui.widget.ConsecutiveScrollView;
import cn.calsaza.uikit.ui.widget.MenuPanelView;
import cn.calsaza.uikit.ui.widget.SFCInfoLayout;
import cn.calsaza.uikit.ui.widget.SFCParamsView;
import cn.calsaza.uikit.ui.widget.autoBanner.SFCAutoBannerLayout;
import cn.calsaza.uikit.ui.widget.bar.ModuleTitleBar;
import cn.calsaza.uikit.ui.widget.search.SFCSearchView;
import cn.calsaza.uikit.ui.widget.search.SFCStickySearchView;

import com.google.gson.JsonObject;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.api.RefreshFooter;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnRefreshLoadMoreListener;
import com.scwang.smartrefresh.layout.listener.SimpleMultiPurposeListener;

import java.util.ArrayList;
import java.util.List;

import jp.wasabeef.glide.transformations.RoundedCornersTransformation;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

import permissions.dispatcher.PermissionUtils;

/**
 * Overrides the BaseHomeFragment hooks: onRefreshView and onRefreshData for texts and data,
 * registerHomeListeners for the city-channel check, and loadHomeData and bindHomeViews, which only
 * stop or start the banner.
 */
public class SFCheHomeFragment extends BaseHomeFragment {
    /**
     * baseUrl comes from getChannelDomain, and the module* fields come from the "sfcar" entry in
     * loadModules; all of them are null until those replies arrive. countFormat is a format string
     * that takes one integer, the total count.
     */
    private String baseUrl, moduleName, moduleTitle, moduleDescription,
            moduleLogo, sortText, countFormat, newestText;
    /**
     * Read from the arguments in onCreate, defaulting to 3. Value 1 gives a transparent title bar
     * that fades in while scrolling, over a mock background; 2 shows an opaque bar with back; 3
     * shows the bar with back hidden.
     */
    private int viewType;
    private SiteCity siteCity;
    /**
     * True when CityPreferences reports a single-site city; then the city label is hidden and city
     * events and channel checks are ignored.
     */
    private boolean cityFixed;
    private NativeApiClient serverClient;
    private SFCHomeClientFactory clientFactory;
    private TextSiteConfigResp siteConfig;
    private Context appContext;
    private SFCAutoBannerLayout bannerLayout;
    private SmartRefreshLayout refreshLayout;
    private ConsecutiveScrollView scrollView;
    private SFCSearchView searchView;
    private SFCStickySearchView stickySearchView;
    /**
     * minTopMargin and maxTopMargin bound the params view's top margin while it slides in.
     * scrollTarget is the scroll Y that scrollToTarget jumps to after a filter is picked in the
     * params view.
     */
    private int minTopMargin, maxTopMargin, scrollTarget;
    private SFCParamsView paramsView;
    private TextView cityText, countView;
    private ModuleTitleBar titleBar;
    private MenuPanelView menuPanel;
    private View topMaskView, mockBgView;
    private SFCInfoLayout driverLayout, passengerLayout;
    private TextView passengerTitleView, passengerContentView, driverTitleView, driverContentView;
    /**
     * Mirror of the active tab's selections. Tab switches and adapter callbacks keep them synced,
     * and the params view and search URL read them.
     */
    private CarType carType = CarType.ALL;
    private SFCSort sortType = SFCSort.SORT_PASSENGER_NEWEST;
    private CarTypeAdapter driverCarTypeAdapter, passengerCarTypeAdapter;
    private SortAdapter driverSortAdapter, passengerSortAdapter;
    private RecyclerView driverCarTypeList, passengerCarTypeList, driverSortList, passengerSortList;
    // 城市key
    private int cityId = -1;
    // 是否提示过定位
    private boolean cityPromptShown = false;
    // 是否当前tab为乘客
    private boolean passengerTab = true;
    // 总条目数
    private int totalCount = 0;

    /**
     * Stores viewType under the same key that onCreate reads back.
     */
    public static SFCheHomeFragment newInstance(int viewType) {
        Bundle args = new Bundle();
        args.putInt("BaseHomeFragment.viewType", viewType);
        SFCheHomeFragment fragment = new SFCheHomeFragment();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The hosting activity serves as the context for clients, strings and preferences
        // throughout.
        appContext = getActivity();
        cityFixed = CityPreferences.isSingleSiteCity(appContext);
        serverClient = new NativeApiClient(appContext);
        clientFactory = new SFCHomeClientFactory(appContext);
        countFormat = appContext.getString(StringResources.count_sfc_info);
        sortText = newestText = appContext.getString(StringResources.newest_publish);
        Bundle args = getArguments();
        viewType = args != null ? args.getInt("BaseHomeFragment.viewType", 3) : 3;
        minTopMargin = 0;
        maxTopMargin = DensityUtil.dpToPx(appContext, 36);
        // Car type or sort changes made from the params view scroll to this offset; the layout in
        // viewType 1 uses the smaller value.
        scrollTarget = DensityUtil.dpToPx(appContext, viewType == 1 ? 235 : 280);
        if (TextUtils.isEmpty(CityPreferences.getCityName(appContext))) {
            // Makes cityId 0 and siteCity non-null right away, so requests and listeners never see
            // a missing city.
            saveCity("0", "", "");
            if (!cityPromptShown) {
                // City selection opens when either location permission is missing; only when both
                // are granted is the activity's locator used.
                if (!PermissionUtils.hasSelfPermissions(appContext, Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.ACCESS_COARSE_LOCATION) || getActivity() == null) {
                    // 进入城市选择页面
                    cityPromptShown = true;
                    CitySelectActivity.launchFromFragmentWithFlag(this, false);
                } else {
                    ((BaseActivity) getActivity()).locateCity(siteCity -> {
                        saveCity(TextUtils.isEmpty(siteCity.getCityId()) ? "0" : siteCity.getCityId(), siteCity.getDomain(), siteCity.getChineseName());
                        // The callback can arrive before onCreateView has created cityText, hence
                        // the null check.
                        if (!cityFixed && cityText != null) {
                            cityText.setText(siteCity.getChineseName());
                        }
                    });
                }
            }
        } else {
            // A stored name with an empty id still yields cityId 0.
            saveCity(!TextUtils.isEmpty(CityPreferences.getCityId(appContext)) ? CityPreferences.getCityId(appContext) : "0", CityPreferences.getCityDomain(appContext), CityPreferences.getCityName(appContext));
        }
    }

    /**
     * Must run before onRefreshView and onRefreshData, which dereference nearly every view found
     * here.
     */
    private void initViews(View view) {
        // Outside viewType 1 the whole container drops below the status bar. viewType 1 instead
        // pads the title bar itself so content can run under the status bar.
        if (1 != viewType) {
            ViewGroup.MarginLayoutParams containerParams = (ViewGroup.MarginLayoutParams) view.getLayoutParams();
            containerParams.topMargin = getStatusBarHeight();
            view.setLayoutParams(containerParams);
        }
        mockBgView = view.findViewById(ViewIds.view_mock_bg);
        // The mock background and top mask exist only in viewType 1, and updateTitleBarAlpha
        // toggles them.
        mockBgView.setVisibility(1 == viewType ? View.VISIBLE : View.GONE);
        topMaskView = view.findViewById(ViewIds.view_top_mask);
        topMaskView.setVisibility(1 == viewType ? View.VISIBLE : View.GONE);
        titleBar = view.findViewById(ViewIds.module_title_bar);
        switch (viewType) {
            case 1:
                titleBar.setPaddingRelative(0, getStatusBarHeight(), 0, 0);
                // Starts invisible; updateTitleBarAlpha raises it as the user scrolls.
                titleBar.setAlpha(0f);
                titleBar.setVisibility(View.VISIBLE);
                titleBar.hideBack();
                break;
            case 2:
                titleBar.setAlpha(1);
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
                // Ignores taps on a bar that is not fully opaque, so the faded bar in viewType 1
                // does not react.
                if (titleBar.getAlpha() < 1)
                    return;
                if (getActivity() != null) {
                    getActivity().onBackPressed();
                }
            }

            @Override
            public void onPostCircleClick() {

            }

            @Override
            public void onMoreCheckedChange(boolean checked) {
                if (titleBar.getAlpha() < 1) {
                    return;
                }
                if (menuPanel != null) {
                    menuPanel.togglePanel();
                }
            }
        });
        // The panel is added to the activity's content as a full-size overlay above the fragment,
        // hidden until the more button toggles it.
        menuPanel = new MenuPanelView(appContext);
        menuPanel.setVisibility(View.GONE);
        RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        getActivity().addContentView(menuPanel, layoutParams);
        menuPanel.setStatusBarHeight(getStatusBarHeight());
        menuPanel.setUnreadCount(RealmHelper.getMessageCount(appContext));
        menuPanel.setOnClickModuleListener(new MenuPanelView.ModuleClickListener() {
            @Override
            public void onModuleClick(@NonNull FuncResp func) {
                // Unchecks the more button after 100 ms and hands the module to handleFunc with
                // the channel code "sfcar".
                titleBar.setMoreCheckedDelayed(false, 100);
                handleFunc(appContext, func, "sfcar");
            }

            @Override
            public void onVoteTwoClick() {
                startActivity(new Intent(getActivity(), MegagameActivity.class));
            }

            @Override
            public void onShareClick() {
                titleBar.setMoreChecked(false);
                BaseActivity activity = (BaseActivity) getActivity();
                if (activity == null || activity.isDestroyed()) {
                    return;
                }
                // Uses the module title, description, logo and baseUrl filled in by loadModules;
                // they stay null if those calls have not succeeded.
                activity.shareContent(moduleTitle, moduleDescription, baseUrl, moduleLogo);
            }

            @Override
            public void onReportClick() {

            }
        });
        refreshLayout = view.findViewById(ViewIds.refreshLayout);
        if (1 != viewType) {
            ViewGroup.MarginLayoutParams refreshLayoutParams = (ViewGroup.MarginLayoutParams) refreshLayout.getLayoutParams();
            // Outside viewType 1, the list starts 44 dp down so it sits below the opaque title
            // bar.
            refreshLayoutParams.topMargin = DensityUtil.dpToPx(appContext, 44);
            refreshLayout.setLayoutParams(refreshLayoutParams);
        }
        refreshLayout.setOnRefreshLoadMoreListener(new OnRefreshLoadMoreListener() {
            @Override
            public void onLoadMore(@NonNull RefreshLayout refreshLayout) {
                // Works on whichever tab is active. isLoadMore and the current page were already
                // set, and the page already advanced, by the last handleInfoPage.
                SFCInfoLayout layout = passengerTab ? passengerLayout : driverLayout;
                CarTypeAdapter adapter = passengerTab ? passengerCarTypeAdapter : driverCarTypeAdapter;
                SortAdapter sortAdapter = passengerTab ? passengerSortAdapter : driverSortAdapter;
                if (layout.isLoadMore()) {
                    requestInfoList(layout, adapter.getSelectedType(), sortAdapter.getSelectedSort());
                } else {
                    SFCheHomeFragment.this.refreshLayout.finishLoadMoreWithNoMoreData();
                }
            }

            @Override
            public void onRefresh(@NonNull RefreshLayout refreshLayout) {
                SFCInfoLayout layout = passengerTab ? passengerLayout : driverLayout;
                CarTypeAdapter adapter = passengerTab ? passengerCarTypeAdapter : driverCarTypeAdapter;
                SortAdapter sortAdapter = passengerTab ? passengerSortAdapter : driverSortAdapter;
                // Goes back to the first page. finishRefresh is called at once, so the spinner
                // closes without waiting for the reply.
                layout.resetPaging();
                refreshInfoList(layout, adapter.getSelectedType(), sortAdapter.getSelectedSort());
                layout.setNoMoreVisible(false);
                SFCheHomeFragment.this.refreshLayout.setNoMoreData(false);
                SFCheHomeFragment.this.refreshLayout.finishRefresh();
            }
        });
        refreshLayout.setOnMultiPurposeListener(new SimpleMultiPurposeListener() {
            @Override
            public void onFooterMoving(RefreshFooter footer, boolean isDragging, float percent, int offset, int footerHeight, int extendHeight) {
                // Passes the footer's drag offset to the scroll view so its sticky content moves
                // with the footer.
                scrollView.setStickyOffset(offset);
            }
        });
        // Past scrollDistance (200 dp) the sticky search and params view appear.
        // titleBarAppearDistance (80 dp) is how far the user must scroll before the title bar
        // starts to fade in.
        int scrollDistance = DensityUtil.dpToPx(appContext, 200);
        int titleBarAppearDistance = DensityUtil.dpToPx(appContext, 80);
        scrollView = view.findViewById(ViewIds.consecutive_scroll_view);
        scrollView.setPaddingRelative(0, viewType == 1 ? DensityUtil.dpToPx(appContext, 29) : 0, 0, 0);
        scrollView.setOnVerticalScrollChangeListener((scrollView1, scrollY, oldScrollY, scrollState) -> {
            // When the listener reports state 1, the keyboard is hidden and the search fields lose
            // focus.
            if (1 == scrollState) {
                clearSearchFocus();
            }
            // 标题栏渐变
            if (viewType == 1) {
                // The fade spans 88 dp after the 80 dp offset. At scrollY 124 dp the offset is 44
                // dp and alpha is 0.5; from 168 dp on the bar is fully opaque.
                updateTitleBarAlpha(scrollY - titleBarAppearDistance);
            }
            toggleStickySearch(scrollY > scrollDistance);
            // The distance past the threshold drives the slide. At scrollY 210 dp the distance is
            // 10 dp and the margin is 15 dp; the 36 dp cap is reached 24 dp past the threshold.
            updateParamsPosition(scrollY > scrollDistance, scrollY - scrollDistance);
        });
        cityText = view.findViewById(ViewIds.tv_city);
        cityText.setVisibility(cityFixed ? View.GONE : View.VISIBLE);
        if (!cityFixed) {
            // siteCity is already set by onCreate; an empty name leaves the label's layout text.
            String cityName = siteCity == null ? "" : siteCity.getChineseName();
            if (!TextUtils.isEmpty(cityName)) {
                cityText.setText(cityName);
            }
            cityText.setOnClickListener(v -> {
                CitySelectActivity.launchFromFragmentWithFlag(SFCheHomeFragment.this, false);
            });
        }
        // banner
        bannerLayout = view.findViewById(ViewIds.layout_banner);
        // A banner tap passes the banner's link to openLoad.
        bannerLayout.setOnClickBannerListener(this::openLoad);
        // 搜索
        searchView = view.findViewById(ViewIds.sfc_searchView);
        // Both search bars read passengerTab and carType when tapped, so the URL follows the tab
        // and filter active at that moment.
        searchView.setOnClickSearchListener((origin, destination) -> openSearchResult(origin, destination, passengerTab, carType));
        stickySearchView = view.findViewById(ViewIds.sfc_searchView_sticky);
        stickySearchView.setOnClickSearchListener((origin, destination) -> openSearchResult(origin, destination, passengerTab, carType));
        // Links the two search bars both ways so toggleStickySearch can copy the typed route from
        // one to the other.
        searchView.setStickySearchView(stickySearchView);
        stickySearchView.setSearchView(searchView);
        // 拼车信息数量
        countView = view.findViewById(ViewIds.tv_info_count);
        // 乘客信息列表
        passengerLayout = view.findViewById(ViewIds.layout_sfc_info_passenger);
        passengerLayout.setPassenger(true);
        passengerLayout.setOnClickSFCInfoListener(new SFCInfoLayout.OnClickSFCInfoListener() {
            @Override
            public void onAddressClick(String address) {
                openLoad(address);
            }

            @Override
            public void onSearchClick(String address) {
                SFCInfoActivity.start(getActivity(), address);
            }

            // Ignores null items. For others it opens the privacy phone dialog with the item id,
            // channel "sfcar", source "list", the phone and a "start→end" summary.
            @Override
            public void onItemClick(SFCInfoResp item) {
                if (item == null) {
                    return;
                }
                // 打开拨号
                String content = item.getStartPoint() + "→" + item.getEndPoint();
                PrivacyPhoneDialogFragment.launch((BaseActivity) getActivity(), item.getId(), "sfcar", "list", item.getPhone(), content);
            }
        });
        // 司机信息列表
        driverLayout = view.findViewById(ViewIds.layout_sfc_info_driver);
        driverLayout.setPassenger(false);
        driverLayout.setOnClickSFCInfoListener(new SFCInfoLayout.OnClickSFCInfoListener() {
            @Override
            public void onAddressClick(String address) {
                openLoad(address);
            }

            @Override
            public void onSearchClick(String address) {
                SFCInfoActivity.start(getActivity(), address);
            }

            @Override
            public void onItemClick(SFCInfoResp item) {
                if (item == null) {
                    return;
                }
                // 打开拨号
                String content = item.getStartPoint() + "→" + item.getEndPoint();
                PrivacyPhoneDialogFragment.launch((BaseActivity) getActivity(), item.getId(), "sfcar", "list", item.getPhone(), content);
            }
        });
        passengerTitleView = view.findViewById(ViewIds.tv_passenger_title);
        passengerContentView = view.findViewById(ViewIds.tv_passenger_content);
        driverTitleView = view.findViewById(ViewIds.tv_driver_title);
        driverContentView = view.findViewById(ViewIds.tv_driver_content);
        // tab
        ImageView tabBackgroundView = view.findViewById(ViewIds.iv_sfc_category_bg);
        // The tab background has rounded top corners and is reloaded with the driver or passenger
        // image when the tab changes.
        GlideLoader.loadResId(appContext, DrawableRes2.img_sfc_category_passenger_bg, 25, RoundedCornersTransformation.CornerType.TOP, 23, -1, tabBackgroundView);
        ViewGroup passengerTabView = view.findViewById(ViewIds.layout_passenger_tab);
        // Does nothing if the passenger tab is already active. Otherwise it copies this tab's
        // adapter selections into the shared fields, so each tab keeps its own filters across
        // switches, swaps visibility and colours, and reloads page one.
        passengerTabView.setOnClickListener(v -> {
            clearSearchFocus();
            if (passengerTab)
                return;
            passengerTab = true;
            sortType = passengerSortAdapter.getSelectedSort();
            carType = passengerCarTypeAdapter.getSelectedType();
            sortText = passengerSortAdapter.getSelectedText();
            passengerLayout.setVisibility(View.VISIBLE);
            driverLayout.setVisibility(View.GONE);
            passengerCarTypeList.setVisibility(View.VISIBLE);
            passengerSortList.setVisibility(View.VISIBLE);
            driverCarTypeList.setVisibility(View.GONE);
            driverSortList.setVisibility(View.GONE);
            GlideLoader.loadResId(appContext, DrawableRes2.img_sfc_category_passenger_bg, 25, RoundedCornersTransformation.CornerType.TOP, 23, -1, tabBackgroundView);
            passengerTitleView.setTextColor(DrawableUtils.getColor(appContext, ColorRes2.color_ffffff));
            passengerContentView.setTextColor(Color.parseColor("#ffa1baff"));
            driverTitleView.setTextColor(Color.parseColor("#ff7a8599"));
            driverContentView.setTextColor(Color.parseColor("#ff5e6a82"));
            refreshInfoList(passengerLayout, passengerCarTypeAdapter.getSelectedType(), passengerSortAdapter.getSelectedSort());
            passengerLayout.setNoMoreVisible(false);
            // Closes any pull-to-refresh spinner left open from the other tab.
            refreshLayout.finishRefresh();
        });
        ViewGroup driverTabView = view.findViewById(ViewIds.layout_driver_tab);
        // Mirror of the passenger tab handler, for the driver side.
        driverTabView.setOnClickListener(v -> {
            clearSearchFocus();
            if (!passengerTab)
                return;
            passengerTab = false;
            sortType = driverSortAdapter.getSelectedSort();
            carType = driverCarTypeAdapter.getSelectedType();
            sortText = driverSortAdapter.getSelectedText();
            driverLayout.setVisibility(View.VISIBLE);
            passengerLayout.setVisibility(View.GONE);
            driverCarTypeList.setVisibility(View.VISIBLE);
            driverSortList.setVisibility(View.VISIBLE);
            passengerCarTypeList.setVisibility(View.GONE);
            passengerSortList.setVisibility(View.GONE);
            GlideLoader.loadResId(appContext, DrawableRes2.img_sfc_category_driver_bg, 25, RoundedCornersTransformation.CornerType.TOP, 23, -1, tabBackgroundView);
            driverTitleView.setTextColor(DrawableUtils.getColor(appContext, ColorRes2.color_ffffff));
            driverContentView.setTextColor(Color.parseColor("#ffa1baff"));
            passengerTitleView.setTextColor(Color.parseColor("#ff7a8599"));
            passengerContentView.setTextColor(Color.parseColor("#ff5e6a82"));
            refreshInfoList(driverLayout, driverCarTypeAdapter.getSelectedType(), driverSortAdapter.getSelectedSort());
            driverLayout.setNoMoreVisible(false);
            refreshLayout.finishRefresh();
        });
        // 车辆类型
        passengerCarTypeList = view.findViewById(ViewIds.recycler_passenger_car_type);
        passengerCarTypeList.setLayoutManager(new LinearLayoutManager(appContext, RecyclerView.HORIZONTAL, false));
        passengerCarTypeAdapter = new CarTypeAdapter(appContext, true);
        passengerCarTypeList.setAdapter(passengerCarTypeAdapter);
        // Changes carType but not sortText, then reloads page one with this tab's current sort.
        passengerCarTypeAdapter.setOnTypeSelectListener((type, text) -> {
            clearSearchFocus();
            carType = type;
            refreshInfoList(passengerLayout, type, passengerSortAdapter.getSelectedSort());
        });
        // 发布时间
        passengerSortList = view.findViewById(ViewIds.recycler_passenger_time);
        passengerSortList.setLayoutManager(new LinearLayoutManager(appContext, RecyclerView.HORIZONTAL, false));
        passengerSortAdapter = new SortAdapter(appContext, true);
        passengerSortList.setAdapter(passengerSortAdapter);
        // Also updates sortText, which the params view shows as the selected sort label.
        passengerSortAdapter.setSortListener((type, text) -> {
            clearSearchFocus();
            sortType = type;
            sortText = text;
            refreshInfoList(passengerLayout, passengerCarTypeAdapter.getSelectedType(), type);
        });
        // 车辆类型
        driverCarTypeList = view.findViewById(ViewIds.recycler_driver_car_type);
        driverCarTypeList.setLayoutManager(new LinearLayoutManager(appContext, RecyclerView.HORIZONTAL, false));
        driverCarTypeAdapter = new CarTypeAdapter(appContext, false);
        driverCarTypeList.setAdapter(driverCarTypeAdapter);
        driverCarTypeAdapter.setOnTypeSelectListener((type, text) -> {
            clearSearchFocus();
            carType = type;
            refreshInfoList(driverLayout, type, driverSortAdapter.getSelectedSort());
        });
        // 发布时间
        driverSortList = view.findViewById(ViewIds.recycler_driver_time);
        driverSortList.setLayoutManager(new LinearLayoutManager(appContext, RecyclerView.HORIZONTAL, false));
        driverSortAdapter = new SortAdapter(appContext, false);
        driverSortList.setAdapter(driverSortAdapter);
        driverSortAdapter.setSortListener((type, text) -> {
            clearSearchFocus();
            sortType = type;
            sortText = text;
            refreshInfoList(driverLayout, driverCarTypeAdapter.getSelectedType(), type);
        });
        paramsView = view.findViewById(ViewIds.sticky_params_view);
        // The params view is a second, sticky copy of the filters. Choices made there are pushed
        // back into the active tab's adapter so both stay in agreement, then the list reloads and
        // the view scrolls to scrollTarget.
        paramsView.setAttachFragment(SFCheHomeFragment.this);
        paramsView.setOnSelectTypeListener(new SFCParamsView.OnSelectTypeListener() {
            @Override
            public void onCarTypeSelected(CarType type) {
                clearSearchFocus();
                carType = type;
                if (passengerTab) {
                    passengerCarTypeAdapter.setSelectedType(type);
                } else {
                    driverCarTypeAdapter.setSelectedType(type);
                }
                // The shared sortType is used here; it matches the active adapter because tab
                // switches and sort callbacks keep it synced.
                refreshInfoList(passengerTab ? passengerLayout : driverLayout, type, sortType);
                scrollToTarget();
            }

            @Override
            public void onSortSelected(SFCSort sort) {
                clearSearchFocus();
                sortType = sort;
                if (passengerTab) {
                    passengerSortAdapter.selectSort(sort);
                } else {
                    driverSortAdapter.selectSort(sort);
                }
                sortText = (passengerTab ? passengerSortAdapter : driverSortAdapter).getSelectedText();
                refreshInfoList(passengerTab ? passengerLayout : driverLayout, carType, sort);
                scrollToTarget();
            }
        });
    }

    /**
     * Called before every tab, filter and scroll action, so stray input focus never survives a
     * list reload.
     */
    private void clearSearchFocus() {
        InputMethodUtil.hideKeyboard(getActivity());
        searchView.clearFocus();
        stickySearchView.clearFocus();
    }

    /**
     * The 300 ms delay lets the reload and layout changes settle before jumping. The null check
     * covers a view that is torn down meanwhile.
     */
    private void scrollToTarget() {
        scrollView.postDelayed(() -> {
            if (scrollView != null) {
                scrollView.scrollTo(0, scrollTarget);
            }
        }, 300);
    }

    /**
     * Rebinds the params view only while it is being shown. The margin is minTopMargin plus 1.5
     * times the distance past the threshold, capped at maxTopMargin; a negative distance only
     * occurs while the view is hidden.
     */
    private void updateParamsPosition(boolean show, int distance) {
        if (paramsView == null)
            return;
        ViewGroup.MarginLayoutParams layoutParams = (ViewGroup.MarginLayoutParams) paramsView.getLayoutParams();
        if (show) paramsView.setParams(passengerTab, carType, sortType, sortText);
        paramsView.setVisibility(show ? View.VISIBLE : View.GONE);
        layoutParams.topMargin = (int) Math.min(minTopMargin + distance * 1.5f, maxTopMargin);
        paramsView.setLayoutParams(layoutParams);
    }

    /**
     * The two early returns make it act only when the threshold is crossed, so the text syncs once
     * per crossing. Showing copies from the main bar into the sticky one, and hiding copies back.
     */
    private void toggleStickySearch(boolean show) {
        if (stickySearchView == null)
            return;
        if (show && stickySearchView.getVisibility() == View.VISIBLE) {
            return;
        }
        if (!show && View.GONE == stickySearchView.getVisibility()) {
            return;
        }
        if (show) {
            stickySearchView.syncWithSearchView();
        } else if (searchView != null) {
            searchView.syncWithStickyView();
        }
        stickySearchView.setVisibility(show ? View.VISIBLE : View.GONE);
    }

    /**
     * The title bar accepts input only at full opacity. The mock background and mask stay fully
     * visible until then, and switch off together the moment the bar becomes opaque.
     */
    private void updateTitleBarAlpha(int offset) {
        if (titleBar == null)
            return;
        float alpha = Math.min(offset / (float) DensityUtil.dpToPx(appContext, 88), 1);
        titleBar.setEnabled(alpha >= 1);
        titleBar.setAlpha(alpha);
        mockBgView.setAlpha(alpha >= 1 ? 0f : 1f);
        topMaskView.setAlpha(alpha >= 1 ? 0f : 1f);
    }

    /**
     * Updates the in-memory city only; callers write CityPreferences themselves. The id must be
     * numeric, because Integer.parseInt throws NumberFormatException otherwise, which is why every
     * caller passes "0" for an unknown id.
     */
    private void saveCity(String cityId, String cityDomain, String cityName) {
        if (this.siteCity == null)
            this.siteCity = new SiteCity();
        this.cityId = Integer.parseInt(cityId);
        this.siteCity.setCityId(cityId);
        this.siteCity.setDomain(cityDomain);
        this.siteCity.setChineseName(cityName);
    }

    /**
     * Requests the active tab with its adapters' selected car type and sort, without touching the shared
     * carType and sortType fields.
     */
    private void loadInitialData() {
        loadBanners();
        refreshInfoList(passengerTab ? passengerLayout : driverLayout, (passengerTab ? passengerCarTypeAdapter : driverCarTypeAdapter).getSelectedType(), (passengerTab ? passengerSortAdapter : driverSortAdapter).getSelectedSort());
    }

    /**
     * Maps each ad to a Banner (image, link, ad-tag flag, mark position). A null or empty reply
     * leaves the current banners, and failures are ignored.
     */
    private void loadBanners() {
        clientFactory.fetchImageAds(new ResultCallback<List<ImageAdResp>, ApiError>() {
            @Override
            public void onSuccess(List<ImageAdResp> data) {
                if (data == null || data.isEmpty()) {
                    return;
                }
                List<Banner> banners = new ArrayList<>();
                for (ImageAdResp banner : data) {
                    banners.add(new Banner(banner.getImgUrl(), banner.getLink(), banner.isShowAdvTag(), banner.getAdvMarkPosition()));
                }
                bannerLayout.showBanners(banners, false, null);
            }

            @Override
            public void onFail(ApiError error) {

            }
        });
    }

    /**
     * Sends two independent requests. The module list fills the menu panel and takes the title,
     * description, logo and name from the entry with code "sfcar"; without such an entry
     * moduleName keeps its old value, which is null on the first load. The second request fills
     * baseUrl.
     */
    private void loadModules() {
        serverClient.getMoreModules(new ResultCallback<List<MoreModuleResp>, ApiError>() {
            @Override
            public void onFail(ApiError error) {
                // A failure disables the more button, so the empty menu panel cannot be opened.
                titleBar.setMoreEnabled(false);
            }

            @Override
            public void onSuccess(List<MoreModuleResp> data) {
                titleBar.setMoreEnabled(true);
                List<FuncResp> modules = new ArrayList<>();
                for (MoreModuleResp moduleResp : data) {
                    FuncResp funcResp = new FuncResp();
                    funcResp.setName(moduleResp.getName());
                    funcResp.setCode(moduleResp.getCode());
                    funcResp.setIconUrl(moduleResp.getIconUrl());
                    funcResp.setUrl(moduleResp.getUrl());
                    funcResp.setTitle(moduleResp.getTitle());
                    funcResp.setDescription(moduleResp.getDescription());
                    funcResp.setLogo(moduleResp.getLogo());
                    funcResp.setShowH5(moduleResp.isShowH5());
                    modules.add(funcResp);
                    if (moduleResp.getCode().equals("sfcar")) {
                        moduleTitle = moduleResp.getTitle();
                        moduleDescription = moduleResp.getDescription();
                        moduleLogo = moduleResp.getLogo();
                        moduleName = moduleResp.getName();
                    }
                }
                menuPanel.setModules(modules);
                titleBar.setTitle(moduleName);
            }
        });
        // baseUrl feeds openSearchResult and sharing; a failure keeps the previous value.
        serverClient.getChannelDomain("sfcar", new ResultCallback<String, ApiError>() {
            @Override
            public void onSuccess(String url) {
                baseUrl = url;
            }

            @Override
            public void onFail(ApiError error) {

            }
        });
    }

    /**
     * Clears the no-more state on both the layout and the footer and rewinds to the first page, so
     * the request fetches page one and handleInfoPage replaces the list.
     */
    private void refreshInfoList(SFCInfoLayout layout, CarType carType, SFCSort sort) {
        layout.setNoMoreVisible(false);
        if (refreshLayout != null) {
            refreshLayout.setNoMoreData(false);
        }
        if (layout != null) {
            layout.resetPaging();
        }
        requestInfoList(layout, carType, sort);
    }

    /**
     * The endpoint comes from passengerTab, not from the layout argument. Callers always pass the
     * layout of the active tab. Both branches send the layout's current page and cityId, and share
     * the same success and failure paths.
     */
    private void requestInfoList(SFCInfoLayout layout, CarType carType, SFCSort sort) {
        if (passengerTab) {
            clientFactory.listPassengerSfc(layout.getCurrentPage(), cityId, carType, sort, new ResultCallback<PageSFCInfoResp, ApiError>() {
                @Override
                public void onSuccess(PageSFCInfoResp data) {
                    handleInfoPage(data, layout);
                }

                @Override
                public void onFail(ApiError error) {
                    // A failed first-page load shows a count of zero; later pages keep the count.
                    if (countView != null && layout.getCurrentPage() == 1) {
                        totalCount = 0;
                        countView.setText(String.format(countFormat, 0));
                    }
                    finishLoadFailure(layout);
                }
            });
        } else {
            clientFactory.listDriverSfc(layout.getCurrentPage(), cityId, carType, sort, new ResultCallback<PageSFCInfoResp, ApiError>() {
                @Override
                public void onSuccess(PageSFCInfoResp data) {
                    handleInfoPage(data, layout);
                }

                @Override
                public void onFail(ApiError error) {
                    if (countView != null && layout.getCurrentPage() == 1) {
                        totalCount = 0;
                        countView.setText(String.format(countFormat, 0));
                    }
                    finishLoadFailure(layout);
                }
            });
        }
    }

    /**
     * Ends the footer as failed and reports a null page to the layout. Page 1 uses the replace
     * flag and later pages the append flag, the same choice handleInfoPage makes.
     */
    private void finishLoadFailure(SFCInfoLayout layout) {
        layout.setNoMoreVisible(false);
        refreshLayout.finishLoadMore(false);
        if (layout.getCurrentPage() == 1) {
            layout.updateList(true, null);
        } else {
            layout.updateList(false, null);
        }
    }

    /**
     * Trusts the server's page number when given. With currentPage 2 of totalPage 3: loadMore is
     * true, items are appended, the page advances to 3 and the footer finishes normally. The reply
     * for page 3 gives 3 < 3 false, so the footer shows no more data. A null page ends the footer
     * as failed and changes nothing else.
     */
    private void handleInfoPage(PageSFCInfoResp page, SFCInfoLayout layout) {
        if (page == null) {
            refreshLayout.finishLoadMore(false);
            return;
        }
        PageInfoResp pageInfo = page.getPageInfo();
        layout.setCurrentPage(pageInfo == null ? layout.getCurrentPage() : pageInfo.getCurrentPage());
        // Without pageInfo, loadMore is false, so the list ends after this reply.
        layout.setLoadMore(pageInfo != null && layout.getCurrentPage() < pageInfo.getTotalPage());
        if (layout.getCurrentPage() == 1) {
            if (countView != null) {
                // Only the first page sets the count. totalCount keeps the value for later
                // re-formatting in onRefreshView.
                totalCount = pageInfo == null ? 0 : pageInfo.getTotalCount();
                countView.setText(String.format(countFormat, pageInfo == null ? 0 : pageInfo.getTotalCount()));
            }
            layout.updateList(true, page.getSfcInfoList());
        } else {
            layout.updateList(false, page.getSfcInfoList());
        }
        if (layout.isLoadMore()) {
            // The page is advanced here, so the next onLoadMore requests the following page
            // without any extra bookkeeping.
            layout.setCurrentPage(layout.getCurrentPage() + 1);
            layout.setNoMoreVisible(false);
            refreshLayout.finishLoadMore(true);
        } else {
            // The "no more" marker is shown only when the server reported at least one entry, so
            // an empty result shows no end marker.
            layout.setNoMoreVisible(pageInfo != null && pageInfo.getTotalCount() > 0);
            refreshLayout.finishLoadMoreWithNoMoreData();
        }
    }

    /**
     * Builds a list URL on baseUrl. People types map to cartype "0", cargo types to "1", and any
     * other type, such as ALL, to an empty value. type is 0 for passenger and 1 for driver.
     * Example: passenger, cargo, origin A, destination B gives baseUrl +
     * "/list.html?startplace=A&endplace=B&type=0&cartype=1".
     */
    private void openSearchResult(String origin, String destination, boolean passenger, CarType carType) {
        String cartype = "";
        switch (carType) {
            case TYPE_PASSENGER_WITH_PEOPLE:
            case TYPE_DRIVER_LOOK_FOR_PASSENGER:
                cartype = "0";
                break;
            case TYPE_PASSENGER_WITH_CARGO:
            case TYPE_DRIVER_LOOK_FOR_CARGO:
                cartype = "1";
                break;
        }
        String url = baseUrl + "/list.html?startplace=" + StringUtils.escapeQueryValue(origin) + "&endplace=" + StringUtils.escapeQueryValue(destination) + "&type=" + (passenger ? 0 : 1) + "&cartype=" + cartype;
        openLoad(url);
    }

    @Override
    protected void onRefreshView() {
        siteConfig = LanguageStore.getSiteConfig(appContext);
        if (siteConfig == null)
            return;
        passengerTitleView.setText(siteConfig.getTextPassengerYongChe());
        passengerContentView.setText(siteConfig.getTextPassengerWithItem());
        driverTitleView.setText(siteConfig.getTextIamDriver());
        driverContentView.setText(siteConfig.getTextDriverLookForCargo());
        countFormat = siteConfig.getTextCountOfYongCheInfo();
        // Re-formats with the stored totalCount so the number survives a text change.
        countView.setText(String.format(countFormat, totalCount));
        sortText = newestText = siteConfig.getTextNewestPost();
        driverSortAdapter.updateTexts(siteConfig);
        passengerSortAdapter.updateTexts(siteConfig);
        driverCarTypeAdapter.updateTexts(siteConfig);
        passengerCarTypeAdapter.updateTexts(siteConfig);
        searchView.applyConfig(siteConfig);
        stickySearchView.applyConfig(siteConfig);
        paramsView.bindSiteConfig(siteConfig);
        driverLayout.bindSiteConfig(siteConfig);
        passengerLayout.bindSiteConfig(siteConfig);
    }

    @Override
    protected void onRefreshData() {
        loadModules();
        loadInitialData();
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
        // 判断当前定位得到的城市是否开启了频道
        serverClient.getRawData(cityDomain, new ResultCallback<JsonObject, ApiError>() {
            @Override
            public void onSuccess(JsonObject jsonObject) {
                if (jsonObject.get("state").getAsInt() == 100) {
                    return;
                }
                // 未开通频道，重置城市前缀和城市名
                saveCity("0", "", "");
                CityPreferences.setCityName(appContext, "");
                CityPreferences.setCityId(appContext, "");
                CityPreferences.setCityDomain(appContext, "");
                if (cityText != null)
                    cityText.setText(" ");
                if (!cityPromptShown) {
                    cityPromptShown = true;
                    if (getActivity() != null) {
                        CitySelectActivity.launchFromFragmentWithFlag(SFCheHomeFragment.this, false);
                    }
                }
            }

            @Override
            public void onFail(ApiError error) {

            }
        });
    }

    @Override
    public void loadHomeData() {
        if (bannerLayout != null)
            bannerLayout.release();
    }

    @Override
    public void bindHomeViews() {
        if (bannerLayout != null)
            bannerLayout.startAutoScroll();
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onPageReload(EventOnForcePageReload event) {
        onRefreshView();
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

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onSelectCity(EventOnSelectCity event) {
        if (cityFixed)
            return;
        if (event.isSeparateCitySelect()) {
            return;
        }
        cityPromptShown = false;
        SiteCityResp city = event.getSiteCity();
        // siteCity is never null after onCreate, so this only checks the event's city and compares
        // the ids.
        if (city != null && siteCity != null && !siteCity.getCityId().equals(city.getCityId())) {
            saveCity(city.getCityId(), city.getDomain(), city.getChineseName());
            CityPreferences.setCityName(appContext, city.getChineseName());
            CityPreferences.setCityId(appContext, city.getCityId());
            CityPreferences.setCityDomain(appContext, city.getDomain());
            if (cityText != null)
                cityText.setText(city.getChineseName());
        }
        serverClient = new NativeApiClient(appContext);
        clientFactory = new SFCHomeClientFactory(appContext);
        loadModules();
        loadInitialData();
        SFCInfoLayout layout = passengerTab ? passengerLayout : driverLayout;
        layout.setNoMoreVisible(false);
        if (refreshLayout != null) {
            refreshLayout.setNoMoreData(false);
        }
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
        if (bannerLayout != null) {
            bannerLayout.release();
        }
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(LayoutRes2.fragment_shunfengche_home, container, false);
        initViews(view);
        onRefreshView();
        onRefreshData();
        return view;
    }
}

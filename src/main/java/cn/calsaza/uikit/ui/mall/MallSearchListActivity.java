/*
 * Runs a mall search results screen with up to three tabbed lists: in-store offers (type 1), home
 * delivery (type 2) and businesses (type 3). The launch extras give the keyword, module and page
 * type, and the page type decides which tabs exist. Each tab has its own filter parameter object,
 * which is edited through a filter bar and slide-down panels. A change is applied to the visible
 * tab at once, and the other tabs are marked to refresh the next time they are shown. On start,
 * and on every keyword search, a chain of fallback requests runs: featured goods, then the goods
 * list, then businesses. The first non-null result seeds a tab's cache and selects that tab.
 */
package cn.calsaza.uikit.ui.mall;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.fragment.app.Fragment;
import androidx.viewpager.widget.PagerAdapter;
import androidx.viewpager.widget.ViewPager;

import cn.calsaza.function.util.CommonUtil;
import cn.calsaza.function.util.DensityUtil;
import cn.calsaza.function.util.LanguageStore;
import cn.calsaza.function.util.LocationPrefs;
import cn.calsaza.function.util.RealmHelper;
import cn.calsaza.nativeui.common.event.EventOnForcePageReload;
import cn.calsaza.nativeui.callback.ResultCallback;
import cn.calsaza.nativeui.common.error.ApiError;
import cn.calsaza.nativeui.server.client.NativeApiClient;
import cn.calsaza.nativeui.server.client.ShopApiClient;
import cn.calsaza.nativeui.server.resp.FuncResp;
import cn.calsaza.nativeui.server.resp.MallLowerCategoryResp;
import cn.calsaza.nativeui.server.resp.MallModuleConfigResp;
import cn.calsaza.nativeui.server.resp.MoreModuleResp;
import cn.calsaza.nativeui.server.resp.PageMallListBusinessResp;
import cn.calsaza.nativeui.server.resp.PageMallListCommodityResp;
import cn.calsaza.nativeui.server.resp.TextSiteConfigResp;
import cn.calsaza.nativeui.helper.InputMethodUtil;
import cn.calsaza.resource.DrawableRes2;
import cn.calsaza.resource.LayoutRes2;
import cn.calsaza.resource.StringResources;
import cn.calsaza.resource.ViewIds;
import cn.calsaza.q.o.locate.SearchHistory;
import cn.calsaza.uikit.base.BaseActivity;
import cn.calsaza.uikit.base.FragmentRequest;
import cn.calsaza.uikit.common.event.EventOnRefreshMsgCount;
import cn.calsaza.uikit.model.MallCommodityParams;
import cn.calsaza.uikit.model.MallStoreParams;
import cn.calsaza.uikit.ui.megagame.MegagameActivity;
import cn.calsaza.uikit.ui.widget.ConsecutiveScrollView;
import cn.calsaza.uikit.ui.widget.MallListAreaExpandView;
import cn.calsaza.uikit.ui.widget.MallListBusinessParamExpandView;
import cn.calsaza.uikit.ui.widget.MallListCategoryExpandView;
import cn.calsaza.uikit.ui.widget.MallListHomeDeliveryParamExpandView;
import cn.calsaza.uikit.ui.widget.MallListInStoreParamExpandView;
import cn.calsaza.uikit.ui.widget.MallListParamFilterView;
import cn.calsaza.uikit.ui.widget.MenuPanelView;
import cn.calsaza.uikit.ui.widget.bar.ModuleTitleBar;
import cn.calsaza.uikit.ui.widget.footer.LoadingTextFooter;
import cn.calsaza.uikit.ui.widget.pager.NoSlideConsecutivePager;
import cn.calsaza.uikit.ui.widget.pager.TitleFragmentPagerAdapter;

import com.google.android.material.tabs.TabLayout;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.api.RefreshFooter;
import com.scwang.smartrefresh.layout.api.RefreshHeader;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.header.ClassicsHeader;
import com.scwang.smartrefresh.layout.listener.OnRefreshLoadMoreListener;
import com.scwang.smartrefresh.layout.listener.SimpleMultiPurposeListener;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * Owns every tab fragment and all three parameter objects. Filter views and tab fragments never
 * talk to each other directly: each change passes through the listeners wired up in initView.
 */
public class MallSearchListActivity
        extends BaseActivity
{

    /**
     * Bundle key for the search keyword; launch writes it and onCreate reads it back with an
     * empty-string default.
     */
    private static final String KEY_SEARCH_KEYWORD = "MallSearchListActivity.searchKeyword";

    /**
     * Bundle key for the Parcelable module whose id scopes every request and whose name serves as
     * the title and the fallback keyword.
     */
    private static final String KEY_MODULE = "MallSearchListActivity.module";

    /**
     * Bundle key for the page type: 1 gives in-store and business tabs, 2 gives home-delivery and
     * business tabs, and any other value, including the missing default 0, gives all three.
     */
    private static final String KEY_MALL_PAGE_TYPE = "MallSearchListActivity.mallPageType";

    private ConsecutiveScrollView scrollView;

    private ModuleTitleBar titleBar;

    private MenuPanelView menuPanel;

    private EditText searchEdit;

    private ViewGroup searchLayout;

    private SmartRefreshLayout refreshLayout;

    private LoadingTextFooter loadingFooter;

    private ClassicsHeader headerView;

    private TabLayout tabLayout;

    private NoSlideConsecutivePager pager;

    private MallListParamFilterView paramFilterView;

    private View maskView;

    private ImageView deleteIcon;

    private MallListInStoreParamExpandView inStoreParamView;

    private MallListHomeDeliveryParamExpandView homeDeliveryParamView;

    private MallListBusinessParamExpandView businessParamView;

    private MallListAreaExpandView areaExpandView;

    private MallListCategoryExpandView categoryExpandView;

    private TitleFragmentPagerAdapter pagerAdapter;

    private ViewGroup cityBusinessLayout;

    private View cityBusinessBg;

    private CheckBox cityBusinessCheckBox;

    private String cityBusinessLabel;

    private String cityBusinessSelectedLabel;

    private String inStoreLabel;

    private String businessLabel;

    private String homeDeliveryLabel;

    private String defaultTitle;

    /**
     * Client for the more-menu module list and the channel domain, both requested in
     * fetchModuleConfig.
     */
    private NativeApiClient moduleApi;

    /**
     * Client for the mall list pages and the mall module configuration.
     */
    private ShopApiClient mallApi;

    private Context context;

    /**
     * Keyword passed in at launch; it seeds all three parameter objects in onCreate and the search
     * box in initView.
     */
    private String initialKeyword;

    /**
     * Keyword of the last completed search. Leaving search mode with back restores the box to this
     * text, so edits that were never submitted are dropped.
     */
    private String currentKeyword;

    private FuncResp module;

    /**
     * Copied from the launch extras. setupTabsAndLoad uses it to pick the tab set, and the
     * fallback chain uses it to pick the next request.
     */
    private int mallPageType;

    /**
     * Id of the launching module, or an empty string when no module was passed. It scopes the
     * parameter objects, the tab fragments and the first category load, and the category listener
     * compares it against the selected category.
     */
    private String moduleId;

    /**
     * Each load method overwrites this field with the latitude text from LocationPrefs just before
     * its request.
     */
    private String cityId;

    /**
     * Each load method overwrites this field with the longitude text from LocationPrefs just
     * before its request.
     */
    private String locationCode;

    /**
     * Filter state for the in-store tab (type 1). The in-store panel's confirm and sort callbacks
     * replace the whole reference, so always read the field rather than keeping a copy.
     */
    private MallCommodityParams commodityParams;

    /**
     * Filter state for the home-delivery tab (type 2). The home-delivery panel's callbacks replace
     * the reference, and the city-buy toggle edits it in place.
     */
    private MallCommodityParams homeDeliveryParams;

    /**
     * Filter state for the business tab (type 3). The business panel replaces the reference; the
     * city-business checkbox, area, category and search code edit it in place.
     */
    private MallStoreParams storeParams;

    /**
     * Last scrollY handled by the scroll listener, used to skip repeated callbacks that carry the
     * same offset.
     */
    private int lastScrollY;

    /**
     * Tab requests in pager order. indexOfTab and getTabType convert between a tab type and this
     * list's position, so the order here must match the order given to pagerAdapter.
     */
    private List<FragmentRequest> tabItems = new ArrayList<>();

    /**
     * Current pager position, not a tab type. Pass it through getTabType before comparing it with
     * 1, 2 or 3.
     */
    private int currentTab = 0;

    /**
     * Start padding of the search bar as laid out; it is read in onCreate after initView, when
     * searchLayout exists.
     */
    private int defaultPaddingStart;

    /**
     * Start padding the search bar moves toward while the header collapses; it is set to 45dp in
     * onCreate.
     */
    private int targetPaddingStart;

    /**
     * End padding of the search bar as laid out; it is the starting point of the collapse
     * animation.
     */
    private int defaultPaddingEnd;

    /**
     * End padding cap of 45dp. resetSearchLayout also restores this value after search mode
     * narrows the padding to 10dp.
     */
    private int targetPaddingEnd;

    /**
     * Becomes true the first time an area is applied on the in-store tab while the city-business
     * checkbox is still untouched. After that the city-business control stays hidden.
     */
    private boolean areaFilterApplied = false;

    /**
     * Set when the checkbox changes or an area is applied on the business tab. Once set, an
     * in-store area selection no longer sets areaFilterApplied.
     */
    private boolean cityBusinessChanged = false;

    /**
     * Until the first selectTab call, the pager refuses swipes. The first jump is made without
     * animation, and then sliding is enabled.
     */
    private boolean firstTabSelect = true;

    /**
     * Shop channel domain from getChannelDomain. Product links and sharing depend on it, and it
     * stays null if that request has not yet succeeded.
     */
    private String baseUrl;

    /**
     * Share title taken from the "shop" entry of the more-menu modules. shopDescription and
     * shopLogo are filled at the same moment, in fetchModuleConfig.
     */
    private String shopTitle;

    private String shopDescription;

    private String shopLogo;

    /**
     * Moves the search bar's paddings toward their targets by one pixel per pixel of scroll and
     * fades the title. Start padding moves in whichever direction reaches targetPaddingStart and
     * is clamped there. End padding only grows and is capped at targetPaddingEnd.
     */
    private void updateHeaderByScroll(int scrollY) {
        float paddingStart, paddingEnd;
        if (defaultPaddingStart > targetPaddingStart) {
            paddingStart = defaultPaddingStart - (scrollY * 1f);
            paddingStart = (paddingStart < targetPaddingStart) ? targetPaddingStart : paddingStart;
        }
        else {
            paddingStart = defaultPaddingStart + (scrollY * 1f);
            paddingStart = (paddingStart > targetPaddingStart) ? targetPaddingStart : paddingStart;
        }
        paddingEnd = defaultPaddingEnd + (scrollY * 1f);
        paddingEnd = paddingEnd > targetPaddingEnd ? targetPaddingEnd : paddingEnd;

        // Example: with defaultPaddingStart 15, targetPaddingStart 45 and scrollY 10, paddingStart
        // becomes 25, so alpha is (15 - 10) / 25 = 0.2. When scrollY passes defaultPaddingStart
        // the numerator turns negative.
        float alpha = (float) (defaultPaddingStart - scrollY) / paddingStart;
        titleBar.getTitleText().setAlpha(alpha);
        searchLayout.setPaddingRelative((int) paddingStart, searchLayout.getPaddingTop(), (int) paddingEnd,
                                        searchLayout.getPaddingBottom());
    }

    /**
     * Called from loadData and from pull-to-refresh, so the more-menu modules and the shop domain
     * are fetched again each time.
     */
    private void reloadModuleConfig() {
        fetchModuleConfig();
    }

    /**
     * Last step of the fallback chain. It asks for page 1 of stores, with every filter taken from
     * storeParams or left empty or false when storeParams is null.
     */
    private void loadBusinessList() {
        cityId = LocationPrefs.getLatitudeText(context);
        locationCode = LocationPrefs.getLongitudeText(context);
        mallApi.loadBusinessStorePage(
                1,
                cityId,
                locationCode,
                storeParams == null ? "" : storeParams.getOrderby(),
                storeParams == null ? "" : storeParams.getAreaId(),
                storeParams == null ? false : storeParams.isCityBusiness(),
                storeParams == null ? "" : storeParams.getTypeId(),
                storeParams == null ? "" : storeParams.getServiceDiscounts(),
                storeParams == null ? "" : storeParams.getOpenTime(),
                storeParams == null ? "" : storeParams.getKeyword(),
                new ResultCallback<PageMallListBusinessResp, ApiError>() {
                    // A failed store request ends the chain: onCommodityResult(-1, null) falls
                    // through to index 0, finds no fragment of type -1, and only selects the first
                    // tab.
                    @Override
                    public void onFail(ApiError error) {
                        onCommodityResult(-1, null);
                    }


                    @Override
                    public void onSuccess(PageMallListBusinessResp response) {
                        // A null body is handled the same way as a failure, so the first tab still
                        // becomes selected.
                        if (response == null) {
                            onCommodityResult(-1, null);
                        }
                        else {
                            // A store page seeds the business tab's cache and selects that tab.
                            onBusinessResult(response);
                        }
                    }
                }
                                             );
    }

    /**
     * Second step of the chain. It requests commodity page 1 with list kind 4 and the home-delivery
     * filters, leaving the features argument empty. The result feeds the home-delivery tab (type
     * 2).
     */
    private void loadGoodsList() {
        cityId = LocationPrefs.getLatitudeText(context);
        locationCode = LocationPrefs.getLongitudeText(context);
        mallApi.loadCommodityPage(
                1,
                cityId,
                locationCode,
                4,
                homeDeliveryParams == null ? "" : homeDeliveryParams.getAreaId(),
                homeDeliveryParams == null ? "" : homeDeliveryParams.getOrderby(),
                homeDeliveryParams == null ? false : homeDeliveryParams.isCityBuy(),
                homeDeliveryParams == null ? "" : homeDeliveryParams.getTypeId(),
                homeDeliveryParams == null ? "" : homeDeliveryParams.getServiceDiscounts(),
                "",
                homeDeliveryParams == null ? "" : homeDeliveryParams.getPrices(),
                homeDeliveryParams == null ? "" : homeDeliveryParams.getBrands(),
                homeDeliveryParams == null ? "" : homeDeliveryParams.getKeyword(),
                new ResultCallback<PageMallListCommodityResp, ApiError>() {
                    // On failure, the chain continues with the business list so that some tab
                    // always ends up selected.
                    @Override
                    public void onFail(ApiError error) {
                        loadBusinessList();
                    }


                    @Override
                    public void onSuccess(PageMallListCommodityResp response) {
                        if (response == null) {
                            loadBusinessList();
                        }
                        else {
                            // Stores the page as the home-delivery tab's sorted cache and selects
                            // that tab. If no type-2 tab exists, onCommodityResult returns without
                            // selecting anything.
                            onCommodityResult(2, response);
                        }
                    }

                }
                                             );
    }

    /**
     * First step of the chain for page types other than 2. It requests commodity page 1 with list
     * kind 3, feature filters, and city-buy forced to false. A non-null page goes to the in-store
     * tab (type 1).
     */
    private void loadFeaturedGoods() {
        cityId = LocationPrefs.getLatitudeText(context);
        locationCode = LocationPrefs.getLongitudeText(context);
        mallApi.loadCommodityPage(
                1,
                cityId,
                locationCode,
                3,
                commodityParams == null ? "" : commodityParams.getAreaId(),
                commodityParams == null ? "" : commodityParams.getOrderby(),
                false,
                commodityParams == null ? "" : commodityParams.getTypeId(),
                commodityParams == null ? "" : commodityParams.getServiceDiscounts(),
                commodityParams == null ? "" : commodityParams.getFeatures(),
                commodityParams == null ? "" : commodityParams.getPrices(),
                "",
                commodityParams == null ? "" : commodityParams.getKeyword(),
                new ResultCallback<PageMallListCommodityResp, ApiError>() {
                    // Page type 1 has no home-delivery tab, so that setup skips straight to the
                    // business list; every other setup tries the goods list next.
                    @Override
                    public void onFail(ApiError error) {
                        if (mallPageType != 1) {
                            loadGoodsList();
                        }
                        else {
                            loadBusinessList();
                        }
                    }


                    @Override
                    public void onSuccess(PageMallListCommodityResp response) {
                        if (response == null) {
                            if (mallPageType != 1) {
                                loadGoodsList();
                            }
                            else {
                                loadBusinessList();
                            }
                        }
                        else {
                            onCommodityResult(1, response);
                        }
                    }

                }
                                             );
    }

    /**
     * Returns the fragment of the first request whose type matches, or null when the list is empty
     * or has no such type. The cast relies on every request holding a MallListTabFragment.
     */
    private MallListTabFragment getTabFragment(int tabType) {
        if (tabItems == null || tabItems.isEmpty()) {
            return null;
        }

        for (FragmentRequest request : tabItems) {
            if (request != null && tabType == request.getType()) {
                return (MallListTabFragment) request.getFragment();
            }
        }

        return null;
    }

    /**
     * Returns the pager position of the first request with this type, or -1. For example, with
     * page type 2 the list is [2, 3], so indexOfTab(3) returns 1.
     */
    private int indexOfTab(int tabType) {
        if (tabItems == null || tabItems.isEmpty()) {
            return -1;
        }

        for (FragmentRequest request : tabItems) {
            if (request != null && tabType == request.getType()) {
                return tabItems.indexOf(request);
            }
        }

        return -1;
    }

    /**
     * Maps a pager position to its tab type. It gives -1 when the position is past the end of the
     * list or the request is null, and the callers' switches ignore -1.
     */
    private int getTabType(int position) {
        int tabType = -1;
        if (tabItems != null && !tabItems.isEmpty() && tabItems.size() > position) {
            FragmentRequest request = tabItems.get(position);
            tabType = request == null ? -1 : request.getType();
        }

        return tabType;
    }

    /**
     * Does nothing when the setup has no business tab. Otherwise it hands the page to the fragment
     * before selecting its tab, so the cache is in place when selectTab triggers loading.
     */
    private void onBusinessResult(PageMallListBusinessResp response) {
        int index = indexOfTab(3);
        if (index < 0) {
            return;
        }

        MallListTabFragment tabFragment = getTabFragment(3);
        if (tabFragment != null) {
            tabFragment.setBusinessCache(response);
        }
        selectTab(index);
    }

    /**
     * Only types 1 and 2 are looked up; any other type, such as -1 from a failed chain, maps to
     * position 0. Type 1 fills the plain commodity cache, and any other type fills the sorted
     * cache.
     */
    private void onCommodityResult(int tabType, PageMallListCommodityResp response) {
        int index;
        if (1 == tabType || 2 == tabType) {
            index = indexOfTab(tabType);
        }
        else {
            index = 0;
        }

        if (index < 0) {
            return;
        }

        MallListTabFragment tabFragment = getTabFragment(tabType);
        if (tabFragment != null) {
            if (1 == tabType) {
                tabFragment.setCommodityCache(response);
            }
            else {
                tabFragment.setSortedCommodityCache(response);
            }
        }

        selectTab(index);
    }

    /**
     * Making the box unfocusable in touch mode means a tap arrives as a click, so the click
     * listener can run enterSearchMode before the keyboard shows.
     */
    private void resetSearchFocus() {
        searchEdit.clearFocus();
        searchEdit.setFocusable(false);
        searchEdit.setFocusableInTouchMode(false);
        InputMethodUtil.hideViewKeyboard(searchEdit);
    }

    /**
     * Gives each tab an inflated custom view holding its title, all starting unselected. The
     * selection listener then flips only the selected state of the tab's view.
     */
    private void setupTabCustomViews(final TabLayout tabLayout, PagerAdapter adapter) {
        int count = adapter.getCount();
        for (int i = 0; i < count; i++) {
            View tabHolderView = View.inflate(context, LayoutRes2.view_mall_list_tab_holder, null);
            TabLayout.Tab tab = tabLayout.getTabAt(i);
            if (tab != null) {
                tab.setCustomView(tabHolderView);
                TabViewHolder tabViewHolder = new TabViewHolder(tabHolderView);
                tabViewHolder.setTitle(tab.getText());
                tabViewHolder.setSelected(false);
            }
        }

        tabLayout.addOnTabSelectedListener(new TabLayout.OnTabSelectedListener() {
            @Override
            public void onTabSelected(TabLayout.Tab tab) {
                if (tab != null && tab.getCustomView() != null) {
                    TabViewHolder holder = new TabViewHolder(tab.getCustomView());
                    holder.setSelected(true);
                }
            }


            @Override
            public void onTabUnselected(TabLayout.Tab tab) {
                if (tab != null && tab.getCustomView() != null) {
                    TabViewHolder holder = new TabViewHolder(tab.getCustomView());
                    holder.setSelected(false);
                }
            }


            @Override
            public void onTabReselected(TabLayout.Tab tab) {}
        });
    }

    /**
     * When the search bar is not yet pinned, it steps 44 times, updating the header for i dp and
     * scrolling 1dp each time, so the bar reaches the pinned position with the header already
     * collapsed. It then shows the keyboard and mask and disables the more menu and
     * pull-to-refresh until search mode ends.
     */
    private void enterSearchMode() {
        if (!scrollView.theChildIsStick(searchLayout)) {
            for (int i = 0; i < 44; i++) {
                updateHeaderByScroll(DensityUtil.dp2px(context, i));
                scrollView.scrollBy(
                        0,
                        DensityUtil.dp2px(context, 1f)
                                   );
            }
        }

        showSearchKeyboard();
        maskView.setVisibility(View.VISIBLE);
        titleBar.setMoreEnabled(false);
        refreshLayout.setEnableRefresh(false);
    }

    /**
     * Leaves search mode's layout: drops focus and restores the end padding from search mode's
     * 10dp to targetPaddingEnd. Start padding is left as it is.
     */
    private void resetSearchLayout() {
        searchEdit.clearFocus();
        searchEdit.setFocusable(false);
        searchEdit.setFocusableInTouchMode(false);
        searchLayout.setPaddingRelative(
                searchLayout.getPaddingStart(),
                searchLayout.getPaddingTop(),
                targetPaddingEnd,
                searchLayout.getPaddingBottom());
    }

    /**
     * Narrows the end padding to 10dp while the keyboard is up.
     */
    private void setSearchPaddingEnd() {
        searchLayout.setPaddingRelative(
                searchLayout.getPaddingStart(),
                searchLayout.getPaddingTop(),
                DensityUtil.dp2px(context, 10f),
                searchLayout.getPaddingBottom());
    }

    /**
     * Starts the screen only when the calling activity is still alive. The keyword, module and
     * page type travel in one bundle under the keys above.
     */
    public static void launch(Activity ctx, FuncResp module, String keyword, int mallPageType) {
        if (ctx != null && !ctx.isDestroyed()) {
            Intent intent = new Intent(ctx, MallSearchListActivity.class);
            Bundle bundle = new Bundle();
            bundle.putString(KEY_SEARCH_KEYWORD, keyword);
            bundle.putParcelable(KEY_MODULE, module);
            bundle.putInt(KEY_MALL_PAGE_TYPE, mallPageType);
            intent.putExtras(bundle);
            ctx.startActivity(intent);
        }
    }

    /**
     * Does nothing until the shop domain has loaded or when pid is empty. Otherwise, for pid "42",
     * it opens baseUrl followed by "/detail-42.html".
     */
    public void openProductDetail(String pid) {
        if (!TextUtils.isEmpty(pid) && !TextUtils.isEmpty(baseUrl)) {
            String url = baseUrl + "/detail-" + pid + ".html";
            openLoadPage(url);
        }
    }

    /**
     * Layout for the default page type: in-store, home delivery and business, at positions 0, 1
     * and 2. Only the in-store fragment gets true as its second factory argument. The adapter must
     * receive the list before the custom tab views are built, because setupTabCustomViews counts
     * the adapter's pages.
     */
    private void setupAllTabs() {
        // 门店特惠标签按钮
        MallListTabFragment inStoreTabFragment = MallListTabFragment.newInstance(
                1,
                true,
                moduleId
                                                                                );
        inStoreTabFragment.setCommodityParams(commodityParams);
        inStoreTabFragment.setRefreshLayout(refreshLayout);
        tabItems.add(new FragmentRequest(inStoreTabFragment, true, inStoreLabel, 1));

        MallListTabFragment homeDeliveryTabFragment = MallListTabFragment.newInstance(
                2,
                false,
                moduleId
                                                                                     );
        homeDeliveryTabFragment.setCommodityParams(homeDeliveryParams);
        homeDeliveryTabFragment.setRefreshLayout(refreshLayout);
        tabItems.add(new FragmentRequest(
                homeDeliveryTabFragment,
                true,
                homeDeliveryLabel,
                2
        ));

        MallListTabFragment businessTabFragment = MallListTabFragment.newInstance(
                3,
                false,
                moduleId
                                                                                 );
        // The business fragment takes storeParams through updateStoreParams, whereas the commodity
        // tabs use setCommodityParams.
        businessTabFragment.updateStoreParams(storeParams);
        businessTabFragment.setRefreshLayout(refreshLayout);
        tabItems.add(new FragmentRequest(businessTabFragment, true, businessLabel, 3));

        pagerAdapter.setItems(tabItems);
        setupTabCustomViews(tabLayout, pagerAdapter);
    }

    /**
     * Wires every view and listener. Several listeners use fields assigned further down, such as
     * paramFilterView and the expand views, so none of them may fire before this method returns.
     */
    private void initView() {
        titleBar = findTypedView(ViewIds.module_title_bar);
        // The title bar is pushed below the status bar by a top margin; refreshLayout gets the
        // same margin later.
        ViewGroup.MarginLayoutParams layoutParams = (ViewGroup.MarginLayoutParams) titleBar.getLayoutParams();
        layoutParams.topMargin = getStatusBarHeight();
        titleBar.setLayoutParams(layoutParams);
        titleBar.setTitle(module == null ? defaultTitle : module.getName());
        titleBar.setOnClickTitleBarListener(new ModuleTitleBar.ModuleTitleBarListener() {
            // Collapses every filter panel and resets the area and category choices before
            // toggling the menu, so the menu never opens over an open filter.
            @Override
            public void onMoreCheckedChange(boolean isChecked) {
                paramFilterView.uncheckOthers(null);
                inStoreParamView.dismissWithAnimation();
                homeDeliveryParamView.hideWithAnimation();
                businessParamView.hideWithAnimation();
                areaExpandView.restoreSelectedArea();
                categoryExpandView.restoreSelection();

                if (menuPanel != null) {
                    menuPanel.togglePanel();
                }
            }


            @Override
            public void onPostCircleClick() {}


            @Override
            public void onBackClick() {
                // A visible mask means search mode is active. Back then leaves search mode and
                // puts back the last searched keyword instead of closing the screen.
                if (maskView.getVisibility() == View.VISIBLE) {
                    maskView.setVisibility(View.GONE);
                    refreshLayout.setEnableRefresh(true);
                    resetSearchFocus();
                    resetSearchLayout();
                    searchEdit.requestLayout();
                    titleBar.setMsgTagAlpha(1f);
                    titleBar.setMoreEnabled(true);
                    refreshLayout.setEnableRefresh(true);
                    searchEdit.setText(currentKeyword);
                }
                else {
                    MallSearchListActivity.super.onBackPressed();
                }
            }

        });

        // The menu panel is added on top of the content at full size and stays hidden until the
        // more button toggles it.
        menuPanel = new MenuPanelView(context);
        menuPanel.setVisibility(View.GONE);
        RelativeLayout.LayoutParams panelLayoutParams = new RelativeLayout.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.MATCH_PARENT
        );
        addContentView(menuPanel, panelLayoutParams);
        menuPanel.setStatusBarHeight(getStatusBarHeight());
        menuPanel.setUnreadCount(
                RealmHelper.getMessageCount(context)
                                );
        menuPanel.setOnClickModuleListener(new MenuPanelView.ModuleClickListener() {
            @Override
            public void onModuleClick(@NonNull FuncResp module) {
                // The more button is unchecked after a 100ms delay, and the module page opens at
                // once.
                titleBar.setMoreCheckedDelayed(false, 100);
                openPage(module.getCode(), module.getUrl());
            }


            @Override
            public void onVoteTwoClick() {
                startActivity(new Intent(MallSearchListActivity.this, MegagameActivity.class));
            }


            @Override
            public void onReportClick() {

            }


            @Override
            public void onShareClick() {
                titleBar.setMoreChecked(false);
                // Shares with whatever shop title, description, logo and domain have arrived; each
                // may still be null if fetchModuleConfig has not succeeded yet.
                shareContent(shopTitle, shopDescription, baseUrl, shopLogo);
            }
        });

        scrollView = findTypedView(ViewIds.consecutive_scroll_view);
        // Every real scroll change collapses or expands the header through updateHeaderByScroll; a
        // callback with an unchanged offset is ignored.
        scrollView.setOnVerticalScrollChangeListener(
                (view, scrollY, oldScrollY, scrollState) -> {
                    if (scrollY == lastScrollY) {
                        return;
                    }
                    updateHeaderByScroll(scrollY);
                    lastScrollY = scrollY;
                });

        deleteIcon = (ImageView) findTypedView(ViewIds.iv_delete);
        // Clearing the keyword also closes all panels and enters search mode, so the user can type
        // a new term at once.
        deleteIcon.setOnClickListener(
                v -> {
                    if (CommonUtil.isFastDoubleClick(deleteIcon)) {
                        return;
                    }

                    paramFilterView.uncheckOthers(null);
                    inStoreParamView.dismissWithAnimation();
                    homeDeliveryParamView.hideWithAnimation();
                    businessParamView.hideWithAnimation();
                    areaExpandView.restoreSelectedArea();
                    categoryExpandView.restoreSelection();

                    // Empties the box with setText("") when there is no editable text, and
                    // otherwise clears it in place.
                    if (searchEdit.getEditableText() == null) {
                        searchEdit.setText("");
                    }
                    else {
                        searchEdit.getEditableText().clear();
                    }
                    enterSearchMode();
                });

        maskView = findTypedView(ViewIds.view_mask_blank);
        // swallow clicks so the content below the mask stays untouched
        maskView.setOnClickListener(v -> {
        });

        // Made non-focusable right away so the first tap goes to the click listener below instead
        // of raising the keyboard.
        searchEdit = (EditText) findTypedView(ViewIds.et_search);
        resetSearchFocus();
        searchEdit.setOnClickListener(v -> {
            paramFilterView.uncheckOthers(null);
            inStoreParamView.dismissWithAnimation();
            homeDeliveryParamView.hideWithAnimation();
            businessParamView.hideWithAnimation();
            areaExpandView.restoreSelectedArea();
            categoryExpandView.restoreSelection();
            enterSearchMode();
        });

        // Shows the clear icon only while the box has text. The setText call at the end of this
        // block runs the watcher once, which sets the starting alpha.
        searchEdit.addTextChangedListener(
                new TextWatcher() {
                    @Override
                    public void beforeTextChanged(CharSequence s, int start, int count, int after) {}


                    @Override
                    public void onTextChanged(CharSequence s, int start, int before, int count) {}


                    @Override
                    public void afterTextChanged(Editable s) {
                        deleteIcon.setAlpha(
                                TextUtils.isEmpty(searchEdit.getText()) ? 0F : 1F
                                           );
                    }
                }
                                         );

        searchEdit.setImeOptions(EditorInfo.IME_ACTION_SEARCH);
        // Runs a search when the keyboard's search key is pressed. It records the keyword in
        // history under "shop", leaves search mode, puts the keyword into all three parameter
        // objects, clears each category id, and reloads categories with an empty id. Tabs reload
        // only if the current fragment is attached.
        searchEdit.setOnEditorActionListener((TextView v, int actionId, KeyEvent event) -> {
            if (EditorInfo.IME_ACTION_SEARCH == actionId) {
                titleBar.setTitle(defaultTitle);
                String keyword = searchEdit.getText().toString();
                currentKeyword = keyword;
                SearchHistory.add("shop", currentKeyword);
                maskView.setVisibility(View.GONE);
                resetSearchFocus();
                resetSearchLayout();
                titleBar.setMsgTagAlpha(1f);
                titleBar.setMoreEnabled(true);
                refreshLayout.setEnableRefresh(true);
                commodityParams.setKeyword(keyword);
                homeDeliveryParams.setKeyword(keyword);
                storeParams.setKeyword(keyword);
                commodityParams.setTypeId("");
                homeDeliveryParams.setTypeId("");
                storeParams.setTypeId("");
                categoryExpandView.loadCategories("");

                // Every tab is marked for refresh, then the fallback chain selects a tab, and that
                // selection runs the pending reload. Page type 2 starts at the goods list because
                // it has no in-store tab.
                Fragment fragment = getTabFragment(getTabType(currentTab));
                if (fragment != null && fragment.isAdded()) {
                    scrollToSearchBar();
                    refreshTab(1);
                    refreshTab(2);
                    refreshTab(3);

                    if (mallPageType != 2) {
                        loadFeaturedGoods();
                    }
                    else {
                        loadGoodsList();
                    }
                }
                return true;
            }

            // Other actions are left unconsumed, so default editor handling still runs.
            return false;
        });

        // Shows the launch keyword, or the module name when there is none. currentKeyword in
        // onCreate applies the same rule, so back from search mode restores the same text.
        if (!TextUtils.isEmpty(initialKeyword)) {
            searchEdit.setText(initialKeyword);
        }
        else {
            searchEdit.setText(
                    module == null ? "" : module.getName()
                              );
        }

        searchLayout = findTypedView(ViewIds.layout_search);
        loadingFooter = findTypedView(ViewIds.footer);
        refreshLayout = findTypedView(ViewIds.refreshLayout);
        ViewGroup.MarginLayoutParams refreshLayoutParams = (ViewGroup.MarginLayoutParams) refreshLayout
                .getLayoutParams();
        refreshLayoutParams.topMargin = getStatusBarHeight();
        refreshLayout.setLayoutParams(refreshLayoutParams);
        // The footer and pull-to-refresh are shared by all tab fragments; each fragment receives
        // this layout through setRefreshLayout.
        refreshLayout.setOnRefreshLoadMoreListener(
                new OnRefreshLoadMoreListener() {
                    @Override
                    public void onLoadMore(@NonNull RefreshLayout refreshLayout) {
                        // Load-more always goes to the fragment at the current pager position.
                        FragmentRequest request = tabItems.get(currentTab);
                        if (request != null && request.getFragment() != null) {
                            ((MallListTabFragment) request.getFragment()).loadMore();
                        }
                    }


                    @Override
                    public void onRefresh(@NonNull RefreshLayout refreshLayout) {
                        // A refresh reloads only the visible tab. The others are cleared and
                        // marked lazy, so they load again the first time they are shown.
                        for (int i = 0; i < tabItems.size(); i++) {
                            FragmentRequest request = tabItems.get(i);
                            if (request != null && request.getFragment() != null) {
                                request.setNeedRefresh(i != currentTab);
                                MallListTabFragment fragment = (MallListTabFragment) request.getFragment();
                                if (i == currentTab) {
                                    fragment.resetAndLoad();
                                }
                                else {
                                    fragment.resetLoadingViews();
                                }
                            }
                        }
                        reloadModuleConfig();
                        // The refresh indicator is closed at once instead of waiting for the
                        // fragment's load.
                        refreshLayout.setNoMoreData(false);
                        refreshLayout.finishRefresh();
                    }

                }
                                                  );
        refreshLayout.setOnMultiPurposeListener(
                new SimpleMultiPurposeListener() {
                    @Override
                    public void onFooterMoving(RefreshFooter footer, boolean isDragging, float percent, int offset,
                                               int footerHeight, int maxDragHeight)
                    {
                        // Passing the footer drag offset to the scroll view keeps the sticky bar
                        // in step while the footer is pulled.
                        scrollView.setStickyOffset(offset);
                    }


                    @Override
                    public void onHeaderMoving(RefreshHeader header, boolean isDragging, float percent, int offset,
                                               int headerHeight, int maxDragHeight)
                    {
                        super.onHeaderMoving(header, isDragging, percent, offset, headerHeight, maxDragHeight);
                        // Keeps the refresh header invisible until it has been dragged past 60dp,
                        // then shows it fully.
                        headerView.setAlpha(offset > DensityUtil.dp2px(context, 60f) ? 1f : 0f);
                    }

                }
                                               );

        headerView = findTypedView(ViewIds.header);

        cityBusinessLayout = findTypedView(ViewIds.layout_filter_city_business);
        // The whole city-business area forwards taps to the checkbox, so the checkbox listener
        // handles every toggle.
        cityBusinessLayout.setOnClickListener(v -> cityBusinessCheckBox.performClick());

        cityBusinessBg = findTypedView(ViewIds.view_filter_city_business_bg);
        cityBusinessCheckBox = findTypedView(ViewIds.cb_filter_city_business);
        // Updates the control's look and the area visibility in the filter bar, then stores the
        // flag in storeParams. On the business tab the new params apply at once; otherwise the
        // business tab is marked to reload when shown.
        cityBusinessCheckBox.setOnCheckedChangeListener((buttonView, isChecked) -> {
            cityBusinessChanged = true;

            cityBusinessBg.setBackgroundResource(
                    isChecked ? DrawableRes2.shape_mall_list_filter_city_business_selected_bg : DrawableRes2
                            .shape_mall_list_filter_city_business_default_bg
                                                );
            // The text colour switches between two fixed ARGB strings for the checked and
            // unchecked states.
            cityBusinessCheckBox.setTextColor(Color.parseColor(isChecked ? "#FFFFFFFF" : "#ff000000"));
            cityBusinessCheckBox.setText(isChecked ? cityBusinessSelectedLabel : cityBusinessLabel);
            paramFilterView.setAreaVisible(isChecked);

            //更新当前参数
            storeParams.setCityBusiness(isChecked);
            MallListTabFragment fragment = getTabFragment(3);
            if (fragment == null || !fragment.isAdded()) {
                return;
            }

            if (getTabType(currentTab) == 3) {
                fragment.applyStoreParams(storeParams);
            }
            else {
                fragment.updateStoreParams(storeParams);
                refreshTab(3);
            }
        });

        paramFilterView = (MallListParamFilterView) findTypedView(ViewIds.view_param_filter);
        // Each filter-bar button closes the panels of the other buttons first, so at most one
        // dropdown is open.
        paramFilterView.setOnClickParamFunctionListener(
                new MallListParamFilterView.FilterListener() {
                    @Override
                    public void onAreaClick(boolean isOpen) {
                        inStoreParamView.dismissWithAnimation();
                        homeDeliveryParamView.hideWithAnimation();
                        businessParamView.hideWithAnimation();
                        categoryExpandView.restoreSelection();
                        if (isOpen) {
                            scrollToSearchBarIfNeeded();
                            areaExpandView.expand();
                        }
                        else {
                            areaExpandView.restoreSelectedArea();
                        }
                    }


                    @Override
                    public void onCategoryClick(boolean isOpen) {
                        inStoreParamView.dismissWithAnimation();
                        homeDeliveryParamView.hideWithAnimation();
                        businessParamView.hideWithAnimation();
                        areaExpandView.restoreSelectedArea();
                        if (isOpen) {
                            scrollToSearchBarIfNeeded();
                            categoryExpandView.expand();
                        }
                        else {
                            categoryExpandView.restoreSelection();
                        }
                    }


                    @Override
                    public void onSelectionClick(boolean isOpen) {
                        areaExpandView.restoreSelectedArea();
                        categoryExpandView.restoreSelection();

                        if (isOpen) {
                            scrollToSearchBarIfNeeded();
                            int tabType = getTabType(currentTab);
                            switch (tabType) {
                                case 1://门店特惠
                                    homeDeliveryParamView.hideWithAnimation();
                                    businessParamView.hideWithAnimation();
                                    inStoreParamView.showSelectionPanel();
                                    inStoreParamView.showWithAnimation();
                                    break;
                                case 2:
                                    inStoreParamView.dismissWithAnimation();
                                    businessParamView.hideWithAnimation();
                                    homeDeliveryParamView.showSelectionLayout();
                                    homeDeliveryParamView.showWithAnimation();
                                    break;
                                case 3:
                                    inStoreParamView.dismissWithAnimation();
                                    homeDeliveryParamView.hideWithAnimation();
                                    businessParamView.showFilterPanel();
                                    businessParamView.showWithAnimation();
                                    break;
                            }
                        }
                        else {
                            inStoreParamView.dismissWithAnimation();
                            homeDeliveryParamView.hideWithAnimation();
                            businessParamView.hideWithAnimation();
                        }

                    }


                    @Override
                    public void onSortClick(boolean isOpen) {
                        areaExpandView.restoreSelectedArea();
                        categoryExpandView.restoreSelection();

                        if (isOpen) {
                            scrollToSearchBarIfNeeded();
                            int tabType = getTabType(currentTab);
                            switch (tabType) {
                                case 1:
                                    homeDeliveryParamView.hideWithAnimation();
                                    businessParamView.hideWithAnimation();
                                    inStoreParamView.showSortPanel();
                                    inStoreParamView.showWithAnimation();

                                    break;
                                case 2:
                                    inStoreParamView.dismissWithAnimation();
                                    businessParamView.hideWithAnimation();
                                    homeDeliveryParamView.showSortList();
                                    homeDeliveryParamView.showWithAnimation();
                                    break;
                                case 3:
                                    inStoreParamView.dismissWithAnimation();
                                    homeDeliveryParamView.hideWithAnimation();
                                    businessParamView.showSortPanel();
                                    businessParamView.showWithAnimation();
                                    break;
                            }
                        }
                        else {
                            inStoreParamView.dismissWithAnimation();
                            homeDeliveryParamView.hideWithAnimation();
                            businessParamView.hideWithAnimation();
                        }
                    }


                    @Override
                    public void onTuanGouClick(boolean checked) {
                        businessParamView.setOutTuanTagSelectStatus(checked);
                        scrollToSearchBarIfNeeded();
                    }


                    @Override
                    public void onCityBuyClick(boolean checked) {
                        homeDeliveryParams.setCityBuy(checked);
                        MallListTabFragment fragment = getTabFragment(2);
                        if (fragment != null && fragment.isAdded()) {
                            fragment.applyCommodityParams(
                                    MallSearchListActivity.this.homeDeliveryParams
                                                         );
                        }
                    }


                    @Override
                    public void onInOpeningClick(boolean checked) {
                        businessParamView.setOutInOpeningTagSelectStatus(checked);
                        scrollToSearchBarIfNeeded();
                    }
                }
                                                     );

        areaExpandView = new MallListAreaExpandView(context);
        areaExpandView.setVisibility(View.GONE);
        RelativeLayout.LayoutParams areaParams = new RelativeLayout.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.MATCH_PARENT
        );
        // All expand views share this top margin of status bar plus 127dp, matching the height the
        // pager gets through setAdjustHeight.
        areaParams.topMargin = getStatusBarHeight() + DensityUtil.dp2px(context, 127f);
        addContentView(areaExpandView, areaParams);
        areaExpandView.setPossessActivity(this);
        areaExpandView.setOnDismissListener(
                () -> paramFilterView.uncheckOthers(null)
                                           );
        areaExpandView.setOnSelectAreaListener(
                currentAreaParam -> {
                    scrollToSearchBar();
                    paramFilterView.uncheckOthers(null);
                    if (currentAreaParam != null) {
                        commodityParams.setAreaId(currentAreaParam.getId());
                        storeParams.setAreaId(currentAreaParam.getId());
                    }

                    paramFilterView.setArea(currentAreaParam);

                    int tabType = getTabType(currentTab);
                    MallListTabFragment tabFragment = getTabFragment(tabType);
                    if (tabFragment == null || !tabFragment.isAdded()) {
                        return;
                    }

                    switch (tabType) {
                        case 1:
                            tabFragment.applyCommodityFilters(commodityParams);
                            refreshTab(3);
                            break;
                        case 3:
                            tabFragment.applyStoreParams(storeParams);
                            refreshTab(1);
                            break;
                    }

                    // Example: the first area picked on the in-store tab, before the checkbox is
                    // touched, sets areaFilterApplied. The block below then hides the
                    // city-business control and checks the box, and its listener sets
                    // cityBusinessChanged and marks the business tab to refresh.
                    if (1 == tabType) {
                        if (!areaFilterApplied && !cityBusinessChanged) {
                            areaFilterApplied = true;
                        }
                    }

                    // An area chosen on the business tab counts as a city-business change, which
                    // stops a later in-store area from setting areaFilterApplied.
                    if (3 == tabType) {
                        cityBusinessChanged = true;
                    }

                    if (1 == tabType && areaFilterApplied) {
                        cityBusinessLayout.setVisibility(View.GONE);
                        cityBusinessCheckBox.setChecked(true);
                    }
                }
                                                 );

        categoryExpandView = new MallListCategoryExpandView(context);
        categoryExpandView.setVisibility(View.GONE);
        RelativeLayout.LayoutParams categoryParams = new RelativeLayout.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.MATCH_PARENT
        );
        categoryParams.topMargin = getStatusBarHeight() + DensityUtil.dp2px(context, 127f);
        addContentView(categoryExpandView, categoryParams);
        categoryExpandView.setPossessActivity(this);
        categoryExpandView.setOnDismissListener(
                () -> paramFilterView.uncheckOthers(null)
                                               );
        categoryExpandView.setOnSelectCategoryListener(
                new MallListCategoryExpandView.CategorySelectListener() {
                    @Override
                    public void onCategorySelected(MallLowerCategoryResp category, boolean isTop) {
                        scrollToSearchBar();
                        paramFilterView.uncheckOthers(null);

                        if (category != null) {
                            if (!TextUtils.isEmpty(moduleId)) {
                                if (isTop) {
                                    if (!moduleId.equals(category.getParentId())) {
                                        titleBar.setTitle(defaultTitle);
                                    }
                                }
                                else {
                                    if (!moduleId.equals(category.getId())) {
                                        titleBar.setTitle(defaultTitle);
                                    }
                                }
                            }

                            // The category id goes into all three parameter objects. The current
                            // tab applies it at once and the other two are marked for refresh;
                            // refreshTab ignores types the setup lacks.
                            commodityParams.setTypeId(category.getId());
                            homeDeliveryParams.setTypeId(category.getId());
                            storeParams.setTypeId(category.getId());
                        }

                        paramFilterView.setCategory(category);

                        int tabType = getTabType(currentTab);
                        MallListTabFragment tabFragment = getTabFragment(tabType);
                        switch (tabType) {
                            case 1:
                                if (tabFragment == null || !tabFragment.isAdded()) {
                                    return;
                                }

                                tabFragment.applyCommodityFilters(commodityParams);

                                refreshTab(2);
                                refreshTab(3);
                                break;
                            case 2:
                                if (tabFragment == null || !tabFragment.isAdded()) {
                                    return;
                                }

                                tabFragment.applyCommodityParams(homeDeliveryParams);
                                refreshTab(1);
                                refreshTab(3);
                                break;
                            case 3:
                                if (tabFragment == null || !tabFragment.isAdded()) {
                                    return;
                                }

                                tabFragment.applyStoreParams(storeParams);
                                refreshTab(1);
                                refreshTab(2);
                                break;
                        }
                    }


                    @Override
                    public void onCategoryChanged(MallLowerCategoryResp category) {
                        // Used for category changes that should only update the filter bar label,
                        // without filtering or reloading.
                        paramFilterView.setCategory(category);
                    }
                }
                                                                 );

        inStoreParamView = new MallListInStoreParamExpandView(context);
        inStoreParamView.setCommodityParams(commodityParams);
        inStoreParamView.setVisibility(View.GONE);
        RelativeLayout.LayoutParams inStoreParamLayoutParams = new RelativeLayout.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.MATCH_PARENT
        );
        inStoreParamLayoutParams.topMargin = getStatusBarHeight() + DensityUtil.dp2px(context, 127f);
        addContentView(inStoreParamView, inStoreParamLayoutParams);
        inStoreParamView.setOnConfigParamListener(
                new MallListInStoreParamExpandView.ConfigParamListener() {
                    @Override
                    public void onConfirm(MallCommodityParams configParams, int count) {
                        scrollToSearchBar();
                        paramFilterView.uncheckOthers(null);
                        paramFilterView.setInStoreOffersSelectCount(count);

                        commodityParams = configParams;
                        MallListTabFragment tabFragment = getTabFragment(1);
                        if (tabFragment == null || !tabFragment.isAdded()) {
                            return;
                        }

                        tabFragment.applyCommodityFilters(commodityParams);
                    }


                    @Override
                    public void onDismiss() {
                        paramFilterView.uncheckOthers(null);
                    }

                }
                                                               );
        inStoreParamView.setOnSelectSortListener(
                (selectSort, commodityParams) -> {
                    scrollToSearchBar();
                    paramFilterView.uncheckOthers(null);
                    paramFilterView.setInStoreOffersSort(selectSort);

                    this.commodityParams = commodityParams;
                    MallListTabFragment tabFragment = getTabFragment(1);
                    if (tabFragment == null || !tabFragment.isAdded()) {
                        return;
                    }
                    tabFragment.applyCommodityFilters(commodityParams);
                }
                                                );

        homeDeliveryParamView = new MallListHomeDeliveryParamExpandView(context);
        homeDeliveryParamView.setCommodityParams(homeDeliveryParams);
        homeDeliveryParamView.setVisibility(View.GONE);
        RelativeLayout.LayoutParams homeDeliveryParamLayoutParams = new RelativeLayout.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.MATCH_PARENT
        );
        homeDeliveryParamLayoutParams.topMargin = getStatusBarHeight() + DensityUtil.dp2px(context, 127f);
        addContentView(homeDeliveryParamView, homeDeliveryParamLayoutParams);
        homeDeliveryParamView.setOnConfigParamListener(
                new MallListHomeDeliveryParamExpandView.OnConfigParamListener() {
                    @Override
                    public void onClickConfirm(MallCommodityParams configParams, int count) {
                        scrollToSearchBar();
                        paramFilterView.uncheckOthers(null);
                        paramFilterView.setHomeDeliverySelectCount(count);

                        homeDeliveryParams = configParams;
                        MallListTabFragment tabFragment = getTabFragment(2);
                        if (tabFragment == null || !tabFragment.isAdded()) {
                            return;
                        }
                        tabFragment.applyCommodityParams(homeDeliveryParams);
                    }


                    @Override
                    public void onDismiss() {
                        paramFilterView.uncheckOthers(null);
                    }
                }
                                                                               );
        homeDeliveryParamView.setOnSelectSortListener(
                (selectSort, commodityParams) -> {
                    scrollToSearchBar();
                    paramFilterView.uncheckOthers(null);
                    paramFilterView.setHomeDeliverySort(selectSort);

                    this.homeDeliveryParams = commodityParams;
                    MallListTabFragment tabFragment = getTabFragment(2);
                    if (tabFragment == null || !tabFragment.isAdded()) {
                        return;
                    }
                    tabFragment.applyCommodityParams(homeDeliveryParams);
                }
                                                     );

        businessParamView = new MallListBusinessParamExpandView(context);
        businessParamView.setBusinessParams(storeParams);
        businessParamView.setVisibility(View.GONE);
        RelativeLayout.LayoutParams businessParamLayoutParams = new RelativeLayout.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.MATCH_PARENT
        );
        businessParamLayoutParams.topMargin = getStatusBarHeight() + DensityUtil.dp2px(context, 127f);
        addContentView(businessParamView, businessParamLayoutParams);
        businessParamView.setOnConfigParamListener(
                new MallListBusinessParamExpandView.OnConfigParamListener() {
                    @Override
                    public void onCountChanged(MallStoreParams storeParams, int count) {
                        scrollToSearchBar();
                        paramFilterView.uncheckOthers(null);
                        paramFilterView.setBusinessSelectCount(count);

                        MallSearchListActivity.this.storeParams = storeParams;
                        MallListTabFragment tabFragment = getTabFragment(3);
                        if (tabFragment == null || !tabFragment.isAdded()) {
                            return;
                        }
                        tabFragment.applyStoreParams(storeParams);
                    }


                    @Override
                    public void onConfirm(MallStoreParams storeParams, int count) {
                        scrollToSearchBar();
                        paramFilterView.uncheckOthers(null);
                        paramFilterView.setBusinessSelectCount(count);
                        // On confirm, the in-opening and tuan indicators of the filter bar are set
                        // again from the confirmed openTime and service-discount values, so they
                        // match choices made inside the panel.
                        paramFilterView.setInOpeningSelectStatus(
                                storeParams.getOpenTime() != null && storeParams.getOpenTime().equals("1")
                                                                );
                        paramFilterView.setTuanSelectStatus(
                                storeParams.getServiceDiscountList() != null && storeParams
                                        .getServiceDiscountList().contains("2")
                                                           );
                        MallSearchListActivity.this.storeParams = storeParams;
                        MallListTabFragment tabFragment = getTabFragment(3);
                        if (tabFragment == null || !tabFragment.isAdded()) {
                            return;
                        }
                        tabFragment.applyStoreParams(storeParams);
                    }


                    @Override
                    public void onDismiss() {
                        paramFilterView.uncheckOthers(null);
                    }
                }
                                                               );
        businessParamView.setOnSelectSortListener(
                (selectSort, storeParams) -> {
                    scrollToSearchBar();
                    paramFilterView.uncheckOthers(null);
                    paramFilterView.setBusinessSort(selectSort);

                    MallSearchListActivity.this.storeParams = storeParams;
                    MallListTabFragment tabFragment = getTabFragment(3);
                    if (tabFragment == null || !tabFragment.isAdded()) {
                        return;
                    }
                    tabFragment.applyStoreParams(storeParams);
                }
                                                   );

        // Swiping stays off until selectTab runs for the first time. Keeping up to three offscreen
        // pages holds every tab's fragment alive.
        pager = findTypedView(ViewIds.pager_mall_list);
        pager.setSlideEnabled(false);
        pager.setOffscreenPageLimit(3);
        pager.addOnPageChangeListener(
                new ViewPager.OnPageChangeListener() {
                    @Override
                    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {}


                    @Override
                    public void onPageSelected(int position) {
                        currentTab = position;
                        paramFilterView.uncheckOthers(null);
                        inStoreParamView.dismissWithAnimation();
                        inStoreParamView.restoreSelections();
                        homeDeliveryParamView.hideWithAnimation();
                        businessParamView.hideWithAnimation();
                        areaExpandView.restoreSelectedArea();
                        categoryExpandView.restoreSelection();

                        switch (getTabType(position)) {
                            case 1:
                                paramFilterView.showInStoreOffersMode();
                                cityBusinessLayout.setVisibility(View.GONE);
                                break;
                            case 2:
                                paramFilterView.showHomeDeliveryMode();
                                cityBusinessLayout.setVisibility(View.GONE);
                                break;
                            case 3:
                                paramFilterView.setBusinessStyle(cityBusinessCheckBox.isChecked());
                                break;
                        }

                        //判断当前tab是否已经拉取过数据
                        FragmentRequest request = tabItems.get(currentTab);
                        if (request == null || request.getFragment() == null) {
                            return;
                        }

                        MallListTabFragment tabFragment = (MallListTabFragment) request.getFragment();
                        // A lazy tab is loaded now for the first time. A tab marked by refreshTab
                        // reloads from the first page. Any other tab only brings the footer's
                        // no-more-data state back in line with its own list.
                        if (request.isNeedRefresh()) {
                            tabItems.get(currentTab).setNeedRefresh(false);
                            tabFragment.onViewReady(tabFragment.getView());
                        }
                        else {
                            if (tabFragment.isRefreshPending()) {
                                tabFragment.setRefreshPending(false);
                                tabFragment.resetAndLoad();
                            }
                            else {
                                if (tabFragment.hasMore()) {
                                    loadingFooter.setNoMoreData(false);
                                    refreshLayout.setNoMoreData(false);
                                }
                                else {
                                    refreshLayout.finishLoadMoreWithNoMoreData();
                                }
                            }
                        }
                    }


                    @Override
                    public void onPageScrollStateChanged(int state) {}
                }
                                   );

        // The adapter is attached before the tab layout is bound, so setupWithViewPager finds it.
        // The tabs themselves arrive later in setupTabsAndLoad.
        pagerAdapter = new TitleFragmentPagerAdapter(getSupportFragmentManager());
        pager.setAdapter(pagerAdapter);

        tabLayout = findTypedView(ViewIds.tabLayout_mall_list);
        tabLayout.setupWithViewPager(pager);
        // Posted so it runs after the first layout pass; it gives the pager the same 127dp offset
        // used for the expand views.
        tabLayout.post(
                () -> pager.setAdjustHeight(DensityUtil.dp2px(context, 127f))
                      );

    }

    /**
     * Sends two independent requests whose results can arrive in either order. Nothing else waits
     * on them: sharing and product links read the fields whenever they are used.
     */
    private void fetchModuleConfig() {
        moduleApi.getMoreModules(
                new ResultCallback<List<MoreModuleResp>, ApiError>() {
                    @Override
                    public void onFail(ApiError error) {
                        // Without a module list the more button is disabled, so the menu panel
                        // cannot open empty.
                        titleBar.setMoreEnabled(false);
                    }


                    @Override
                    public void onSuccess(List<MoreModuleResp> response) {
                        titleBar.setMoreEnabled(true);
                        List<FuncResp> modules = new ArrayList<>();
                        // Each remote module is copied field by field into a FuncResp, the type
                        // the menu panel and openPage work with.
                        for (MoreModuleResp remote : response) {
                            FuncResp module = new FuncResp();
                            module.setName(remote.getName());
                            module.setCode(remote.getCode());
                            module.setIconUrl(remote.getIconUrl());
                            module.setUrl(remote.getUrl());
                            module.setTitle(remote.getTitle());
                            module.setDescription(remote.getDescription());
                            module.setLogo(remote.getLogo());
                            module.setShowH5(remote.isShowH5());
                            modules.add(module);
                        }
                        menuPanel.setModules(modules);

                        // Only the entry with code "shop" provides the share title, description
                        // and logo; if it is missing, the earlier values stay.
                        FuncResp shopModule = findFuncByCode(modules, "shop");
                        if (shopModule != null) {
                            shopTitle = shopModule.getTitle();
                            shopDescription = shopModule.getDescription();
                            shopLogo = shopModule.getLogo();
                        }
                    }

                }
                                     );

        moduleApi.getChannelDomain(
                "shop",
                new ResultCallback<String, ApiError>() {
                    @Override
                    public void onSuccess(String response) {
                        // Sets the shop domain that openProductDetail and sharing build on; a
                        // failure leaves the previous value.
                        baseUrl = response;
                    }


                    @Override
                    public void onFail(ApiError error) {

                    }

                }
                                  );
    }

    /**
     * Layout for page type 2. Home delivery sits at position 0 and business at position 1, and
     * here the home-delivery fragment gets true as its second factory argument.
     */
    private void setupHomeDeliveryAndBusinessTabs() {
        MallListTabFragment homeDeliveryTabFragment = MallListTabFragment.newInstance(
                2,
                true,
                moduleId
                                                                                     );
        homeDeliveryTabFragment.setCommodityParams(homeDeliveryParams);
        homeDeliveryTabFragment.setRefreshLayout(refreshLayout);
        tabItems.add(new FragmentRequest(
                homeDeliveryTabFragment,
                true,
                homeDeliveryLabel,
                2
        ));

        MallListTabFragment businessTabFragment = MallListTabFragment.newInstance(
                3,
                false,
                moduleId
                                                                                 );
        businessTabFragment.updateStoreParams(storeParams);
        businessTabFragment.setRefreshLayout(refreshLayout);
        tabItems.add(new FragmentRequest(businessTabFragment, true, businessLabel, 3));

        pagerAdapter.setItems(tabItems);
        setupTabCustomViews(tabLayout, pagerAdapter);
    }

    /**
     * Builds the tab set for the page type and starts the matching fallback chain. The chain ends
     * by selecting a tab, and that selection drives the first real list load.
     */
    private void setupTabsAndLoad() {
        switch (mallPageType) {
            case 1:
                setupInStoreAndBusinessTabs();
                loadFeaturedGoods();
                break;
            case 2:
                setupHomeDeliveryAndBusinessTabs();
                loadGoodsList();
                break;
            default:
                setupAllTabs();
                loadFeaturedGoods();
                break;
        }

        mallApi.loadModuleConfig(
                new ResultCallback<MallModuleConfigResp, ApiError>() {
                    @Override
                    public void onSuccess(MallModuleConfigResp response) {
                        // The module configuration's environment tags become in-store feature
                        // tags; a null response passes null through.
                        inStoreParamView.populateFeatureTags(
                                response == null ? null : response.getEnvironmentTagList()
                                                            );
                    }


                    @Override
                    public void onFail(ApiError error) {

                    }
                }
                               );
    }

    /**
     * Returns early when no site config is stored, keeping the default labels set in onCreate. It
     * runs once at start and again on each forced page reload.
     */
    private void applyTextSiteConfig() {
        TextSiteConfigResp siteConfig = LanguageStore.getSiteConfig(context);
        if (siteConfig == null) {
            return;
        }

        searchEdit.setHint(siteConfig.getTextSearchHint());
        paramFilterView.applyTextConfig(siteConfig);
        homeDeliveryParamView.applyTextConfig(siteConfig);
        categoryExpandView.applySiteConfig(siteConfig);
        businessParamView.applyConfigTexts(siteConfig);
        homeDeliveryParamView.applyTextConfig(siteConfig);
        inStoreParamView.applyTextConfig(siteConfig);
        cityBusinessCheckBox.setText(cityBusinessCheckBox.isChecked() ? siteConfig.getTextHasFilterCityBusiness()
                                                                      : siteConfig.getTextFilterCityBusiness());
    }

    /**
     * Layout for page type 1: in-store at position 0, business at position 1. Its chain starts
     * with featured goods and skips the goods list.
     */
    private void setupInStoreAndBusinessTabs() {
        MallListTabFragment inStoreTabFragment = MallListTabFragment.newInstance(
                1,
                true,
                moduleId
                                                                                );
        inStoreTabFragment.setCommodityParams(commodityParams);
        inStoreTabFragment.setRefreshLayout(refreshLayout);
        tabItems.add(new FragmentRequest(inStoreTabFragment, true, inStoreLabel, 1));

        MallListTabFragment businessTabFragment = MallListTabFragment.newInstance(
                3,
                false,
                moduleId
                                                                                 );
        businessTabFragment.updateStoreParams(storeParams);
        businessTabFragment.setRefreshLayout(refreshLayout);
        tabItems.add(new FragmentRequest(businessTabFragment, true, businessLabel, 3));

        pagerAdapter.setItems(tabItems);
        setupTabCustomViews(tabLayout, pagerAdapter);
    }

    /**
     * Smoothly scrolls until the search bar reaches its pinned position, even if it is already
     * close; the IfNeeded variant below skips the scroll when the bar is already pinned.
     */
    private void scrollToSearchBar() {
        scrollView.smoothScrollToChildWithOffset(
                searchLayout,
                DensityUtil.dp2px(context, 0f)
                                                );
    }

    private void scrollToSearchBarIfNeeded() {
        if (!scrollView.theChildIsStick(searchLayout)) {
            scrollView.smoothScrollToChildWithOffset(
                    searchLayout,
                    DensityUtil.dp2px(context, 0f)
                                                    );
        }
    }

    /**
     * Does not load anything itself. It marks the fragment and quietly passes it the current
     * parameters; the reload happens when selectTab or onPageSelected next shows that tab. A type
     * missing from this setup is ignored.
     */
    private void refreshTab(int tabType) {
        MallListTabFragment tabFragment = getTabFragment(tabType);
        if (tabFragment == null) {
            return;
        }

        tabFragment.setRefreshPending(true);
        switch (tabType) {
            case 1://门店特惠
                tabFragment.setCommodityFilters(commodityParams);
                break;
            case 2:
                tabFragment.setCommodityParamsQuietly(homeDeliveryParams);
                break;
            case 3:
                tabFragment.setStoreParams(storeParams);
                break;
        }
    }

    /**
     * Focus must be re-enabled first, because resetSearchFocus left the box unfocusable and
     * requestFocus has no effect on an unfocusable view.
     */
    private void showSearchKeyboard() {
        searchEdit.setFocusableInTouchMode(true);
        searchEdit.setFocusable(true);
        searchEdit.requestFocus();
        searchEdit.findFocus();
        InputMethodUtil.showKeyboard(searchEdit);
        setSearchPaddingEnd();
        titleBar.setMsgTagAlpha(0f);
    }

    /**
     * When index already equals currentTab, the pager would not report a page change, so this
     * branch repeats onPageSelected's load handling. The other branch sets the custom view's
     * selected state and lets the pager listener do the loading.
     */
    private void selectTab(int index) {
        if (currentTab == index) {
            TabLayout.Tab target = tabLayout.getTabAt(index);
            if (target != null && target.getCustomView() != null) {
                target.select();
                TabViewHolder holder = new TabViewHolder(target.getCustomView());
                holder.setSelected(true);
            }

            FragmentRequest request = tabItems.get(currentTab);
            if (request == null || request.getFragment() == null) {
                return;
            }

            MallListTabFragment tabFragment = (MallListTabFragment) request.getFragment();
            if (request.isNeedRefresh()) {
                tabItems.get(currentTab).setNeedRefresh(false);
                tabFragment.onViewReady(tabFragment.getView());
            }
            else {
                if (tabFragment.isRefreshPending()) {
                    tabFragment.setRefreshPending(false);
                    tabFragment.resetAndLoad();
                }
                else {
                    if (tabFragment.hasMore()) {
                        loadingFooter.setNoMoreData(false);
                        refreshLayout.setNoMoreData(false);
                    }
                    else {
                        refreshLayout.finishLoadMoreWithNoMoreData();
                    }
                }
            }
            // The first selection can land on the page already shown, which is position 0 at
            // start; sliding is enabled here as well.
            if (firstTabSelect) {
                firstTabSelect = false;
                pager.setSlideEnabled(true);
            }
        }
        else {
            TabLayout.Tab target = tabLayout.getTabAt(index);
            if (target != null && target.getCustomView() != null) {
                target.select();
                TabViewHolder holder = new TabViewHolder(target.getCustomView());
                holder.setSelected(true);
            }

            // The first jump is made without animation, so the screen opens directly on the tab
            // whose data arrived first.
            if (firstTabSelect) {
                firstTabSelect = false;
                pager.setCurrentItem(index, false);
                pager.setSlideEnabled(true);
            }
            else {
                pager.setCurrentItem(index);
            }
        }
    }

    /**
     * Builds the tabs and starts the chain, loads categories for the module, and fetches filter
     * options and the more-menu data. BaseActivity calls it, and onCreate calls it after initView
     * because the tabs need refreshLayout and pagerAdapter.
     */
    @Override
    protected void loadData() {
        pager.post(this::setupTabsAndLoad);
        categoryExpandView.loadCategories(moduleId);
        inStoreParamView.refreshFilters();
        homeDeliveryParamView.loadFilters();

        reloadModuleConfig();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(LayoutRes2.activity_mall_search_list);
        context = this;
        moduleApi = new NativeApiClient(context);
        mallApi = new ShopApiClient(context);

        defaultTitle = getString(StringResources.search_result);

        // Each label comes from the stored site config when there is one, and otherwise from
        // string resources.
        TextSiteConfigResp siteConfig = LanguageStore.getSiteConfig(context);
        homeDeliveryLabel = siteConfig == null ? getString(StringResources.home_delivery)
                                               : siteConfig.getTextHomeDelivery();
        inStoreLabel = siteConfig == null ? getString(StringResources.in_store_offers) : siteConfig
                .getTextInStoreOffers();
        businessLabel = siteConfig == null ? getString(StringResources.business) : siteConfig
                .getTextBusiness();
        cityBusinessLabel = siteConfig == null ? getString(StringResources.filter_city_business) : siteConfig
                .getTextFilterCityBusiness();
        cityBusinessSelectedLabel = siteConfig == null ? getString(StringResources.have_filter_city_business)
                                                       : siteConfig.getTextHasFilterCityBusiness();

        // A missing intent or bundle gives an empty keyword, no module and page type 0, which
        // builds all three tabs.
        Bundle bundle = getIntent() == null ? null : getIntent().getExtras();
        initialKeyword = bundle == null ? "" : bundle.getString(KEY_SEARCH_KEYWORD, "");
        module = bundle == null ? null : bundle.getParcelable(KEY_MODULE);
        mallPageType = bundle == null ? 0 : bundle.getInt(KEY_MALL_PAGE_TYPE, 0);
        currentKeyword = TextUtils.isEmpty(initialKeyword) ? (module == null ? "" : module.getName()) : initialKeyword;
        moduleId = module == null ? "" : module.getId();
        // All three parameter objects must exist before initView, since the filter panels and tab
        // fragments receive them there.
        commodityParams = new MallCommodityParams(moduleId);
        commodityParams.setKeyword(initialKeyword);

        homeDeliveryParams = new MallCommodityParams(moduleId);
        homeDeliveryParams.setKeyword(initialKeyword);

        storeParams = new MallStoreParams(moduleId);
        storeParams.setKeyword(initialKeyword);

        initView();
        applyTextSiteConfig();
        loadData();

        // Padding defaults are read after initView because searchLayout is only assigned there.
        defaultPaddingStart = searchLayout.getPaddingStart();
        targetPaddingStart = DensityUtil.dp2px(context, 45f);

        defaultPaddingEnd = searchLayout.getPaddingEnd();
        targetPaddingEnd = DensityUtil.dp2px(context, 45f);
    }

    /**
     * Runs on the main thread for a forced reload and only reapplies site texts; lists and tabs
     * are left as they are.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onPageReload(EventOnForcePageReload event) {
        applyTextSiteConfig();
    }

    /**
     * Shows the city-business control unless it is both checked and locked by an in-store area
     * selection; hiding always wins.
     */
    public void setCityBusinessVisible(boolean isVisible) {
        if (isVisible) {
            if (cityBusinessCheckBox.isChecked()) {
                cityBusinessLayout.setVisibility(areaFilterApplied ? View.GONE : View.VISIBLE);
            }
            else {
                cityBusinessLayout.setVisibility(View.VISIBLE);
            }
        }
        else {
            cityBusinessLayout.setVisibility(View.GONE);
        }
    }

    /**
     * A null event is treated as zero unread messages, which also hides the tag on the title bar.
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

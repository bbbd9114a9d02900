/*
 * Shows a list of recommended shop businesses with a search bar, a row of filter buttons and
 * drop-down filter panels, all feeding one MallStoreParams object that the single
 * MallListTabFragment inside the pager loads from. onCreate resolves strings, builds and wires
 * every view in initView, then loadData resets the filters, loads categories and fetches the
 * "more" menu modules and share data. Scrolling moves the search bar's padding toward fixed
 * targets, and tapping the search box enters a search mode marked by the visible mask. Submitting
 * a search, or confirming any filter panel, writes into storeParams and hands it to the fragment
 * when it is added.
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
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;

import cn.calsaza.function.util.CommonUtil;
import cn.calsaza.function.util.DensityUtil;
import cn.calsaza.function.util.LanguageStore;
import cn.calsaza.function.util.RealmHelper;
import cn.calsaza.nativeui.callback.ResultCallback;
import cn.calsaza.nativeui.common.error.ApiError;
import cn.calsaza.nativeui.common.event.EventOnForcePageReload;
import cn.calsaza.nativeui.server.client.NativeApiClient;
import cn.calsaza.nativeui.server.client.ShopApiClient;
import cn.calsaza.nativeui.server.resp.FuncResp;
import cn.calsaza.nativeui.server.resp.MallLowerCategoryResp;
import cn.calsaza.nativeui.server.resp.MoreModuleResp;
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
import cn.calsaza.uikit.model.MallStoreParams;
import cn.calsaza.uikit.ui.megagame.MegagameActivity;
import cn.calsaza.uikit.ui.widget.ConsecutiveScrollView;
import cn.calsaza.uikit.ui.widget.MallListAreaExpandView;
import cn.calsaza.uikit.ui.widget.MallListBusinessParamExpandView;
import cn.calsaza.uikit.ui.widget.MallListCategoryExpandView;
import cn.calsaza.uikit.ui.widget.MallListParamFilterView;
import cn.calsaza.uikit.ui.widget.MenuPanelView;
import cn.calsaza.uikit.ui.widget.bar.ModuleTitleBar;
import cn.calsaza.uikit.ui.widget.footer.LoadingTextFooter;
import cn.calsaza.uikit.ui.widget.pager.ConsecutivePager;
import cn.calsaza.uikit.ui.widget.pager.NoTitleFragmentPagerAdapter;

import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.api.RefreshFooter;
import com.scwang.smartrefresh.layout.api.RefreshHeader;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.header.ClassicsHeader;
import com.scwang.smartrefresh.layout.listener.OnRefreshLoadMoreListener;
import com.scwang.smartrefresh.layout.listener.SimpleMultiPurposeListener;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * The filter panels and the menu panel are added as full-screen overlays with addContentView, so
 * this activity decides which one is open: opening one filter first closes or restores the others.
 */
public class MallRecommendBusinessListActivity extends BaseActivity {
    private Context context;
    private ModuleTitleBar titleBar;
    private MenuPanelView menuPanel;
    private EditText searchEdit;
    private MallListParamFilterView paramFilterView;
    private ViewGroup filterCityBusinessLayout;
    private View filterCityBusinessBg;
    private CheckBox filterCityBusinessCheck;
    private ImageView deleteImage;
    private ConsecutiveScrollView scrollView;
    private SmartRefreshLayout refreshLayout;
    private LoadingTextFooter footer;
    private MallListAreaExpandView areaExpandView;
    private MallListCategoryExpandView categoryExpandView;
    private MallListBusinessParamExpandView businessParamExpandView;
    private View maskView;
    private ClassicsHeader refreshHeader;
    private MallListTabFragment tabFragment;
    /**
     * Last vertical scroll position seen, used to skip repeated callbacks that report the same
     * scrollY.
     */
    private int lastScrollY;
    private ViewGroup searchLayout;
    /**
     * Start and end paddings of the search layout as read from the layout, plus the 45 dp targets
     * that updateSearchLayout moves them toward as the page scrolls.
     */
    private int searchPaddingStart;
    private int searchPaddingStartTarget;
    private int searchPaddingEnd;
    private int searchPaddingEndTarget;
    /**
     * Share data filled asynchronously by loadModules; stays null until the matching request
     * succeeds, and onShareClick passes whatever is set at the moment of the click.
     */
    private String shareUrl, shareTitle, shareDescription, shareLogo;
    private NativeApiClient apiClient;
    /**
     * Last keyword submitted from the keyboard's search action; it is restored into the edit box
     * when search mode is left with back, which drops uncommitted typing.
     */
    private String keyword;
    /**
     * All current filter values. Panels that report a new MallStoreParams replace this reference,
     * so later city-business, area or category changes write into the replacement.
     */
    private MallStoreParams storeParams;
    private String searchResultTitle;
    private String recommendTitle;
    /**
     * Labels for the city-business checkbox in its unchecked and checked states, taken from the
     * site config when there is one, else from string resources.
     */
    private String filterCityBusinessText;
    private String hasFilterCityBusinessText;

    /**
     * Opens this screen with an empty extras bundle; a null or destroyed caller is ignored, so no
     * activity is started.
     */
    public static void start(Activity activity) {
        if (activity == null || activity.isDestroyed()) return;
        Intent intent = new Intent(activity, MallRecommendBusinessListActivity.class);
        Bundle bundle = new Bundle();
        intent.putExtras(bundle);
        activity.startActivity(intent);
    }

    /**
     * Closes or restores every filter widget and re-applies the city-business style. It is posted
     * with a 50 ms delay, so it runs on the main thread after onCreate has returned and the views
     * are attached.
     */
    private void resetFilterViews() {
        titleBar.postDelayed(() -> {
            paramFilterView.uncheckOthers(null);
            paramFilterView.setBusinessStyle(filterCityBusinessCheck.isChecked());
            businessParamExpandView.hideWithAnimation();
            areaExpandView.restoreSelectedArea();
            categoryExpandView.restoreSelection();
            if (null != tabFragment) {
                // Passes the fragment its current view, which is null until the fragment's view
                // has been created.
                tabFragment.onViewReady(tabFragment.getView());
            }
        }, 50);
    }

    /**
     * Starts two independent requests: the menu modules, which also supply the share title,
     * description and logo, and the shop channel domain used as the share URL. Either may finish
     * first.
     */
    private void loadModules() {
        apiClient.getMoreModules(new ResultCallback<List<MoreModuleResp>, ApiError>() {
            @Override
            public void onFail(ApiError error) {
                // Without modules the "more" menu has nothing to show, so its button is disabled.
                titleBar.setMoreEnabled(false);
            }

            @Override
            public void onSuccess(List<MoreModuleResp> moreModuleResps) {
                titleBar.setMoreEnabled(true);
                List<FuncResp> modules = new ArrayList<>();
                // Copies each module response field by field into a FuncResp, the type the menu
                // panel accepts; an empty response gives an empty menu with the button still
                // enabled.
                for (MoreModuleResp moreModuleResp : moreModuleResps) {
                    FuncResp funcResp = new FuncResp();
                    funcResp.setName(moreModuleResp.getName());
                    funcResp.setCode(moreModuleResp.getCode());
                    funcResp.setIconUrl(moreModuleResp.getIconUrl());
                    funcResp.setUrl(moreModuleResp.getUrl());
                    funcResp.setTitle(moreModuleResp.getTitle());
                    funcResp.setDescription(moreModuleResp.getDescription());
                    funcResp.setLogo(moreModuleResp.getLogo());
                    funcResp.setShowH5(moreModuleResp.isShowH5());
                    modules.add(funcResp);
                }
                menuPanel.setModules(modules);
                // The module whose code is "shop" supplies the share text; when none is found, the
                // share fields keep their earlier values.
                FuncResp shopModule = findFuncByCode(modules, "shop");
                if (null != shopModule) {
                    shareTitle = shopModule.getTitle();
                    shareDescription = shopModule.getDescription();
                    shareLogo = shopModule.getLogo();
                }
            }
        });

        //获取频道分享url
        apiClient.getChannelDomain("shop", new ResultCallback<String, ApiError>() {
            @Override
            public void onSuccess(String domain) {
                shareUrl = domain;
            }

            // A failed domain request leaves shareUrl unchanged.
            @Override
            public void onFail(ApiError error) {
            }
        });
    }

    private void checkSiteConfig() {
        TextSiteConfigResp config = LanguageStore.getSiteConfig(context);
    }


    /**
     * Smoothly scrolls until the search layout sits at a 0 dp offset from the top, which is where
     * the result list starts below the search bar.
     */
    private void scrollToSearch() {
        scrollView.smoothScrollToChildWithOffset(searchLayout, DensityUtil.dp2px(context, 0));
    }

    /**
     * Same scroll as scrollToSearch, but skipped when the search layout is already stuck, so an
     * open filter panel does not cause a needless scroll.
     */
    private void scrollToSearchIfNotStick() {
        if (!scrollView.theChildIsStick(searchLayout)) {//浮动搜索栏悬空，则滚回默认环境
            scrollView.smoothScrollToChildWithOffset(searchLayout, DensityUtil.dp2px(context, 0));
        }
    }

    /**
     * Does nothing until the fragment exists. The fragment is marked as having a pending refresh
     * and then given the current params.
     */
    private void searchWithParams() {
        if (null == tabFragment) return;
        tabFragment.setRefreshPending(true);
        tabFragment.setStoreParams(storeParams);
    }

    /**
     * Undoes clearSearchFocus: the focusable flags must be turned back on first, because a view
     * that is not focusable ignores requestFocus. Then the keyboard is shown, the end padding is
     * narrowed to 10 dp and the message tag in the title bar is hidden.
     */
    private void focusSearch() {
        searchEdit.setFocusableInTouchMode(true);
        searchEdit.setFocusable(true);
        searchEdit.requestFocus();
        searchEdit.findFocus();
        InputMethodUtil.showKeyboard(searchEdit);
        setSearchFocusedPadding();
        titleBar.setMsgTagAlpha(0);
    }

    /**
     * Used at creation: restores filter widgets, loads categories with no parent id and refreshes
     * the menu modules and share data.
     */
    @Override
    protected void loadData() {
        resetFilterViews();
        categoryExpandView.loadCategories(null);
        reloadData();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(LayoutRes2.activity_mall_recommend_business_list);
        context = this;
        apiClient = new NativeApiClient(context);
        new ShopApiClient(context);

        // The site config may be null; each label below then falls back to its string resource.
        TextSiteConfigResp config = LanguageStore.getSiteConfig(context);
        // These strings are resolved before initView because initView sets the title from
        // recommendTitle.
        searchResultTitle = getString(StringResources.search_result);
        recommendTitle = getString(StringResources.recommend_business);
        filterCityBusinessText = null == config ? getString(StringResources.filter_city_business) : config.getTextFilterCityBusiness();
        hasFilterCityBusinessText = null == config ? getString(StringResources.have_filter_city_business) : config.getTextHasFilterCityBusiness();
        keyword = ""; // 搜索
        // One params object is created here and shared with the business-param panel and the tab
        // fragment during initView.
        storeParams = new MallStoreParams(null); // 筛选条件汇总

        // initView must run before loadData, whose helpers use the views it assigns.
        initView();
        checkSiteConfig();
        loadData();

        // Paddings are read only after initView, because searchLayout is assigned there.
        searchPaddingStart = searchLayout.getPaddingStart();
        searchPaddingStartTarget = DensityUtil.dp2px(context, 45);
        searchPaddingEnd = searchLayout.getPaddingEnd();
        searchPaddingEndTarget = DensityUtil.dp2px(context, 45);
    }


    /**
     * Keeps start, top and bottom padding and sets only the end padding to 10 dp while the search
     * box has focus.
     */
    private void setSearchFocusedPadding() {
        searchLayout.setPaddingRelative(searchLayout.getPaddingStart(), searchLayout.getPaddingTop(), DensityUtil.dp2px(context, 10), searchLayout.getPaddingBottom());
    }

    /**
     * Receives the absolute scroll position, not a change since the last call. Start padding moves
     * from its initial value toward searchPaddingStartTarget in whichever direction is needed and
     * stops at the target; end padding only grows and is capped at its target. For example, with
     * start and end at 20 px, targets of 90 px and a scroll of 30 px, both paddings become 50 px.
     */
    private void updateSearchLayout(int distanceY) {
        float paddingStart;
        if (searchPaddingStart > searchPaddingStartTarget) {
            paddingStart = searchPaddingStart - distanceY * 1.0f;
            if (paddingStart < searchPaddingStartTarget) {
                paddingStart = searchPaddingStartTarget;
            }
        } else {
            paddingStart = searchPaddingStart + distanceY * 1.0f;
            if (paddingStart > searchPaddingStartTarget) {
                paddingStart = searchPaddingStartTarget;
            }
        }
        float paddingEnd = searchPaddingEnd + distanceY * 1.0f;
        if (paddingEnd > searchPaddingEndTarget) {
            paddingEnd = searchPaddingEndTarget;
        }
        // The title fades with scroll: the integer difference is divided by the float padding.
        // With the numbers above the alpha is (20 - 30) / 50 = -0.2.
        float alpha = (searchPaddingStart - distanceY) / paddingStart;
        titleBar.getTitleText().setAlpha(alpha);
        searchLayout.setPaddingRelative((int) paddingStart, searchLayout.getPaddingTop(), (int) paddingEnd, searchLayout.getPaddingBottom());
    }

    /**
     * A pull-to-refresh also calls this; it only reloads the modules and share data, while the
     * list is reloaded by the fragment.
     */
    private void reloadData() {
        loadModules();
    }

    private void initView() {
        titleBar = (ModuleTitleBar) findTypedView(ViewIds.module_title_bar);
        // Pushes the title bar below the status bar by using its height as the top margin; the
        // refresh layout below gets the same margin.
        ViewGroup.MarginLayoutParams tbl = (ViewGroup.MarginLayoutParams) titleBar.getLayoutParams();
        tbl.topMargin = getStatusBarHeight();
        titleBar.setLayoutParams(tbl);
        titleBar.setTitle(recommendTitle);
        // Listeners set here read fields such as paramFilterView and menuPanel when they fire, so
        // it is fine that those fields are assigned later in initView.
        titleBar.setOnClickTitleBarListener(new ModuleTitleBar.ModuleTitleBarListener() {
            @Override
            public void onPostCircleClick() {
            }

            @Override
            public void onMoreCheckedChange(boolean checked) {
                // Closes every filter panel before the menu panel is toggled, so two overlays are
                // never open together.
                paramFilterView.uncheckOthers(null);
                businessParamExpandView.hideWithAnimation();
                areaExpandView.restoreSelectedArea();
                categoryExpandView.restoreSelection();
                if (null != menuPanel) {
                    menuPanel.togglePanel();
                }
            }

            @Override
            public void onBackClick() {
                // A visible mask means search mode. Back then leaves search mode and puts the last
                // submitted keyword back in the box instead of closing the screen.
                if (maskView.getVisibility() == View.VISIBLE) {// 搜索中，则恢复状态
                    maskView.setVisibility(View.GONE);
                    refreshLayout.setEnableRefresh(true);

                    clearSearchFocus();
                    resetSearchPadding();

                    searchEdit.requestLayout();

                    titleBar.setMsgTagAlpha(1);
                    titleBar.setMoreEnabled(true);
                    refreshLayout.setEnableRefresh(true);
                    searchEdit.setText(keyword);
                } else {
                    MallRecommendBusinessListActivity.super.onBackPressed();
                }
            }
        });

        //点击更多弹出的面板
        menuPanel = new MenuPanelView(context);
        // Menu panel is a hidden full-screen overlay added above the layout; togglePanel in
        // onMoreCheckedChange shows or hides it.
        menuPanel.setVisibility(View.GONE);
        RelativeLayout.LayoutParams menuPanelParams = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.MATCH_PARENT);
        addContentView(menuPanel, menuPanelParams);
        menuPanel.setStatusBarHeight(getStatusBarHeight());
        menuPanel.setUnreadCount(RealmHelper.getMessageCount(context));
        menuPanel.setOnClickModuleListener(new MenuPanelView.ModuleClickListener() {

            @Override
            public void onModuleClick(@NonNull FuncResp func) {
                // The "more" button is unchecked after a 100 ms delay while the selected module's
                // page is opened straight away.
                titleBar.setMoreCheckedDelayed(false, 100);
                openPage(func.getCode(), func.getUrl());
            }

            @Override
            public void onShareClick() {
                titleBar.setMoreChecked(false);
                // Uses the share fields filled by loadModules; any still null are passed as null.
                shareContent(shareTitle, shareDescription, shareUrl, shareLogo);
            }

            @Override
            public void onReportClick() {

            }

            @Override
            public void onVoteTwoClick() {
                startActivity(new Intent(MallRecommendBusinessListActivity.this, MegagameActivity.class));
            }
        });


        scrollView = (ConsecutiveScrollView) findTypedView(ViewIds.consecutive_scroll_view);
        // Passes the absolute scrollY to updateSearchLayout, skipping callbacks where the position
        // has not changed.
        scrollView.setOnVerticalScrollChangeListener((view, scrollY, oldScrollY, scrollState) -> {
            if (scrollY == lastScrollY) {
                return;
            }
            updateSearchLayout(scrollY);
            lastScrollY = scrollY;
        });

        deleteImage = (ImageView) findTypedView(ViewIds.iv_delete);
        deleteImage.setOnClickListener((view) -> {
            // Ignores a second tap that comes too fast, so search mode is not entered twice.
            if (CommonUtil.isFastDoubleClick(deleteImage)) return;
            paramFilterView.uncheckOthers(null); // 清空条件的选择项

            businessParamExpandView.hideWithAnimation();
            areaExpandView.restoreSelectedArea();
            categoryExpandView.restoreSelection();

            // Falls back to setText when the editable is null; otherwise clears the existing text
            // in place. Either way the text watcher then hides this icon.
            if (searchEdit.getEditableText() == null) {
                searchEdit.setText("");
            } else {
                searchEdit.getEditableText().clear();
            }
            enterSearchMode();
        });

        maskView = findTypedView(ViewIds.view_mask_blank);
        // An empty listener makes the mask clickable, so taps on it are consumed instead of
        // reaching the views underneath.
        maskView.setOnClickListener((view) -> {
        });

        searchEdit = (EditText) findTypedView(ViewIds.et_search);
        // The box starts unfocusable, so a tap goes only to the click listener, which enters
        // search mode explicitly.
        clearSearchFocus();
        searchEdit.setOnClickListener((view) -> {
            paramFilterView.uncheckOthers(null); // 清空条件的选择项
            businessParamExpandView.hideWithAnimation();
            areaExpandView.restoreSelectedArea();
            categoryExpandView.restoreSelection();

            enterSearchMode();
        });

        searchEdit.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable editable) {
                // The delete icon is only faded out when the text is empty; it keeps its click
                // listener.
                deleteImage.setAlpha(TextUtils.isEmpty(searchEdit.getText()) ? 0 : 1);
            }
        });
        searchEdit.setImeOptions(EditorInfo.IME_ACTION_SEARCH);
        searchEdit.setOnEditorActionListener((textView, actionId, keyEvent) -> {
            // Submitting commits the typed text as the keyword, records it in the "shop" search
            // history, leaves search mode, clears the selected category and reloads categories
            // with an empty parent before scrolling and searching.
            if (EditorInfo.IME_ACTION_SEARCH == actionId) {
                titleBar.setTitle(searchResultTitle);
                String searchText = searchEdit.getText().toString();
                keyword = searchText;
                SearchHistory.add("shop", keyword);

                maskView.setVisibility(View.GONE);
                clearSearchFocus();
                resetSearchPadding();

                titleBar.setMsgTagAlpha(1);
                titleBar.setMoreEnabled(true);
                refreshLayout.setEnableRefresh(true);
                storeParams.setKeyword(keyword);
                storeParams.setTypeId(""); // 清空品类
                categoryExpandView.loadCategories("");
                scrollToSearch();
                searchWithParams();
                return true;
            }
            // Other actions are left unconsumed, so default editor handling still runs.
            return false;
        });
        searchLayout = (ViewGroup) findTypedView(ViewIds.layout_search);


        footer = (LoadingTextFooter) findTypedView(ViewIds.footer);

        refreshLayout = (SmartRefreshLayout) findTypedView(ViewIds.refreshLayout);
        ViewGroup.MarginLayoutParams trl = (ViewGroup.MarginLayoutParams) refreshLayout.getLayoutParams();
        trl.topMargin = getStatusBarHeight();
        refreshLayout.setLayoutParams(trl);
        // Load-more goes only to an added fragment. Refresh asks an added fragment to reset and
        // load its items; one that is not added is cleared so it reloads once it is shown.
        refreshLayout.setOnRefreshLoadMoreListener(new OnRefreshLoadMoreListener() {
            @Override
            public void onLoadMore(@NonNull RefreshLayout layout) {
                if (null == tabFragment || !tabFragment.isAdded()) return;
                tabFragment.loadMore();
            }

            @Override
            public void onRefresh(@NonNull RefreshLayout layout) {
                if (null != tabFragment) {
                    if (tabFragment.isAdded()) {// 仅刷新列表条目
                        tabFragment.resetAndLoad();
                    } else {// 重置列表，待显示出来后重新加载
                        tabFragment.resetLoadingViews();
                    }
                }
                reloadData();
                // Re-enables load-more after a refresh, because an earlier page may have set the
                // no-more-data state.
                layout.setNoMoreData(false);
                // Finishes at once, without waiting for the fragment's or the modules' requests.
                layout.finishRefresh();
            }
        });
        refreshLayout.setOnMultiPurposeListener(new SimpleMultiPurposeListener() {
            @Override
            public void onFooterMoving(RefreshFooter footer, boolean isDragging, float percent, int offset, int footerHeight, int maxDragHeight) {
                // The footer's drag offset is passed to the scroll view as its sticky offset while
                // the footer moves.
                scrollView.setStickyOffset(offset);
            }

            @Override
            public void onHeaderMoving(RefreshHeader header, boolean isDragging, float percent, int offset, int headerHeight, int maxDragHeight) {
                super.onHeaderMoving(header, isDragging, percent, offset, headerHeight, maxDragHeight);
                // The classic header stays invisible until it is pulled past 60 dp, then shows at
                // full opacity.
                refreshHeader.setAlpha(offset > DensityUtil.dp2px(context, 60) ? 1 : 0);
            }
        });
        refreshHeader = (ClassicsHeader) findTypedView(ViewIds.header);

        // 筛选同城联盟商家
        filterCityBusinessLayout = (ViewGroup) findTypedView(ViewIds.layout_filter_city_business);
        // Tapping anywhere in the row clicks the checkbox, so the same change listener below runs.
        filterCityBusinessLayout.setOnClickListener((view) -> {
            filterCityBusinessCheck.performClick();
        });
        filterCityBusinessBg = findTypedView(ViewIds.view_filter_city_business_bg);
        filterCityBusinessCheck = (CheckBox) findTypedView(ViewIds.cb_filter_city_business);
        // Checking restyles the row, shows the area filter button and stores the city-business
        // flag in storeParams; the list is reloaded only when the fragment is added.
        filterCityBusinessCheck.setOnCheckedChangeListener((compoundButton, checked) -> {
            filterCityBusinessBg.setBackgroundResource(checked ? DrawableRes2.shape_mall_list_filter_city_business_selected_bg : DrawableRes2.shape_mall_list_filter_city_business_default_bg);
            filterCityBusinessCheck.setTextColor(Color.parseColor(checked ? "#FFFFFFFF" : "#ff000000"));
            filterCityBusinessCheck.setText(checked ? hasFilterCityBusinessText : filterCityBusinessText);

            paramFilterView.setAreaVisible(checked);
            storeParams.setCityBusiness(checked);
            if (null != tabFragment && tabFragment.isAdded()) {
                tabFragment.applyStoreParams(storeParams);
            }
        });

        // 筛选参数
        paramFilterView = (MallListParamFilterView) findTypedView(ViewIds.view_param_filter);
        // Each button closes or restores the other panels before acting. Sort and selection share
        // businessParamExpandView, which shows one of its two panels, while area and category have
        // their own panels.
        paramFilterView.setOnClickParamFunctionListener(new MallListParamFilterView.FilterListener() {
            @Override
            public void onSortClick(boolean show) {
                areaExpandView.restoreSelectedArea();
                categoryExpandView.restoreSelection();

                if (show) {
                    scrollToSearchIfNotStick();// 使滚动条回归默认位置
                    businessParamExpandView.showSortPanel();
                    businessParamExpandView.showWithAnimation();
                } else {
                    businessParamExpandView.hideWithAnimation();
                }
            }

            @Override
            public void onSelectionClick(boolean show) {
                areaExpandView.restoreSelectedArea();
                categoryExpandView.restoreSelection();
                if (show) {
                    scrollToSearchIfNotStick();// 使滚动条回归默认位置
                    businessParamExpandView.showFilterPanel();
                    businessParamExpandView.showWithAnimation();
                } else {
                    businessParamExpandView.hideWithAnimation();
                }
            }

            @Override
            public void onAreaClick(boolean show) {
                businessParamExpandView.hideWithAnimation();
                categoryExpandView.restoreSelection();
                if (show) {
                    scrollToSearchIfNotStick();// 使滚动条回归默认位置
                    areaExpandView.expand();
                } else {
                    areaExpandView.restoreSelectedArea();
                }
            }

            @Override
            public void onCategoryClick(boolean show) {
                businessParamExpandView.hideWithAnimation();
                areaExpandView.restoreSelectedArea();
                if (show) {
                    scrollToSearchIfNotStick();// 使滚动条回归默认位置
                    categoryExpandView.expand();
                } else {
                    categoryExpandView.restoreSelection();
                }
            }

            @Override
            public void onTuanGouClick(boolean isTuan) {
                // Keeps the shortcut tag inside the business panel in step with the button that
                // was tapped in the filter row.
                businessParamExpandView.setOutTuanTagSelectStatus(isTuan);
                scrollToSearchIfNotStick();// 使滚动条回归默认位置
            }

            @Override
            public void onInOpeningClick(boolean isInOpeneing) {
                businessParamExpandView.setOutInOpeningTagSelectStatus(isInOpeneing);
                scrollToSearchIfNotStick();// 使滚动条回归默认位置
            }

            @Override
            public void onCityBuyClick(boolean isCityBuy) {

            }
        });


        // 区域弹出层
        areaExpandView = new MallListAreaExpandView(context);
        areaExpandView.setVisibility(View.GONE);
        RelativeLayout.LayoutParams allParam = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.MATCH_PARENT);
        // Panels start 84 dp below the status bar, the same 84 dp later set as the pager's adjust
        // height.
        allParam.topMargin = getStatusBarHeight() + DensityUtil.dp2px(context, 84); // 状态栏高度 + 其他分类顶部间距
        addContentView(areaExpandView, allParam);
        areaExpandView.setPossessActivity(this);
        areaExpandView.setOnDismissListener(() -> {
            paramFilterView.uncheckOthers(null);
        });
        // A null area leaves the stored area id unchanged but is still passed to the filter row
        // for display.
        areaExpandView.setOnSelectAreaListener((area) -> {
            scrollToSearch();
            paramFilterView.uncheckOthers(null);

            if (null != area) {
                storeParams.setAreaId(area.getId());
            }
            paramFilterView.setArea(area);
            if (null != tabFragment && tabFragment.isAdded()) {
                tabFragment.applyStoreParams(storeParams);
            }
        });

        // 子分类
        categoryExpandView = new MallListCategoryExpandView(context);
        categoryExpandView.setVisibility(View.GONE);
        RelativeLayout.LayoutParams lowerParam = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.MATCH_PARENT);
        lowerParam.topMargin = getStatusBarHeight() + DensityUtil.dp2px(context, 84); // 状态栏高度 + 其他分类顶部间距
        addContentView(categoryExpandView, lowerParam);
        categoryExpandView.setPossessActivity(this);
        categoryExpandView.setOnDismissListener(() -> {
            paramFilterView.uncheckOthers(null);
        });

        // onCategorySelected stores the category id and reloads the list; onCategoryChanged only
        // updates the label shown on the filter row.
        categoryExpandView.setOnSelectCategoryListener(new MallListCategoryExpandView.CategorySelectListener() {
            @Override
            public void onCategorySelected(MallLowerCategoryResp category, boolean needClose) {
                scrollToSearch();
                paramFilterView.uncheckOthers(null);

                // A null category keeps the previous type id, like a null area above.
                if (null != category) {
                    storeParams.setTypeId(category.getId());
                }
                paramFilterView.setCategory(category);
                if (null != tabFragment && tabFragment.isAdded()) {
                    tabFragment.applyStoreParams(storeParams);
                }
            }

            @Override
            public void onCategoryChanged(MallLowerCategoryResp category) {
                paramFilterView.setCategory(category);
            }
        });

        // 商家配置参数
        businessParamExpandView = new MallListBusinessParamExpandView(context);
        // The panel starts from the same storeParams object that the activity holds.
        businessParamExpandView.setBusinessParams(storeParams);
        businessParamExpandView.setVisibility(View.GONE);
        RelativeLayout.LayoutParams spParam = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.MATCH_PARENT);
        spParam.topMargin = getStatusBarHeight() + DensityUtil.dp2px(context, 84); // 状态栏高度 + 其他分类顶部间距
        addContentView(businessParamExpandView, spParam);
        businessParamExpandView.setOnConfigParamListener(new MallListBusinessParamExpandView.OnConfigParamListener() {
            @Override
            public void onConfirm(MallStoreParams params, int selectCount) {
                scrollToSearch();
                paramFilterView.uncheckOthers(null);
                paramFilterView.setBusinessSelectCount(selectCount);
                paramFilterView.setInOpeningSelectStatus(null != params.getOpenTime() && params.getOpenTime().equals("1"));
                paramFilterView.setTuanSelectStatus(null != params.getServiceDiscountList() && params.getServiceDiscountList().contains("2"));
                storeParams = params;
                if (null != tabFragment && tabFragment.isAdded()) {
                    tabFragment.applyStoreParams(params);
                }
            }

            // Like onConfirm, but the in-opening and tuan states on the filter row are left
            // unchanged.
            @Override
            public void onCountChanged(MallStoreParams params, int selectCount) {
                scrollToSearch();
                paramFilterView.uncheckOthers(null);
                paramFilterView.setBusinessSelectCount(selectCount);
                storeParams = params;
                if (null != tabFragment && tabFragment.isAdded()) {
                    tabFragment.applyStoreParams(params);
                }
            }

            @Override
            public void onDismiss() {
                paramFilterView.uncheckOthers(null);
            }
        });

        // A chosen sort replaces storeParams with the panel's params and reloads the list when the
        // fragment is added.
        businessParamExpandView.setOnSelectSortListener((sort, params) -> {
            scrollToSearch();
            paramFilterView.uncheckOthers(null);
            paramFilterView.setBusinessSort(sort);
            storeParams = params;
            if (null != tabFragment && tabFragment.isAdded()) {
                tabFragment.applyStoreParams(params);
            }
        });

        // The pager holds one fragment, and that fragment gets storeParams and the refresh layout
        // so it can load pages and finish load-more itself.
        ConsecutivePager pager = (ConsecutivePager) findTypedView(ViewIds.pager_mall_list);
        pager.setOffscreenPageLimit(3);
        NoTitleFragmentPagerAdapter adapter = new NoTitleFragmentPagerAdapter(getSupportFragmentManager());
        pager.setAdapter(adapter);
        tabFragment = MallListTabFragment.newInstance(3, true, null);
        tabFragment.updateStoreParams(storeParams);
        tabFragment.setRefreshLayout(refreshLayout);
        List<FragmentRequest> fids = Arrays.asList(
                new FragmentRequest(tabFragment, true, getString(StringResources.business), 3)
        );
        adapter.setItems(fids);
        // Posted so the 84 dp adjust height is applied after the pager's current layout work.
        pager.post(() -> {
            pager.setAdjustHeight(DensityUtil.dp2px(context, 84));
        });
    }


    /**
     * Turning off focusability as well as clearing focus keeps a later tap from focusing the box
     * directly; focusSearch has to turn it back on.
     */
    private void clearSearchFocus() {
        searchEdit.clearFocus();
        searchEdit.setFocusable(false);
        searchEdit.setFocusableInTouchMode(false);
        InputMethodUtil.hideViewKeyboard(searchEdit);
    }


    /**
     * When the search layout is not stuck, the page scrolls by 44 dp and padding for a 44 dp
     * scroll is applied at once. Then the box is focused and the mask shown, and the "more" button
     * and pull-to-refresh are disabled until search mode is left.
     */
    private void enterSearchMode() {
        if (!scrollView.theChildIsStick(searchLayout)) {// 浮动搜索栏悬空
            updateSearchLayout(DensityUtil.dp2px(context, 44));// 设置悬空后的样式、值
            scrollView.scrollBy(0, DensityUtil.dp2px(context, 44));// 滚动到指定位置
        }
        focusSearch();
        maskView.setVisibility(View.VISIBLE);
        titleBar.setMoreEnabled(false);
        refreshLayout.setEnableRefresh(false);
    }

    /**
     * Drops focus like clearSearchFocus, without hiding the keyboard, and restores the end padding
     * to its 45 dp target, undoing the 10 dp set while focused.
     */
    private void resetSearchPadding() {
        searchEdit.clearFocus();
        searchEdit.setFocusable(false);
        searchEdit.setFocusableInTouchMode(false);
        searchLayout.setPaddingRelative(searchLayout.getPaddingStart(), searchLayout.getPaddingTop(), searchPaddingEndTarget, searchLayout.getPaddingBottom());
    }


    /**
     * Called by EventBus on the main thread when the page is forced to reload.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onPageReload(EventOnForcePageReload e) {
        checkSiteConfig();
    }

    /**
     * Updates the unread count in the menu panel and shows the title bar's message tag only for a
     * positive count; a null event counts as zero.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void showMsgCount(EventOnRefreshMsgCount e) {
        if (null != menuPanel) {
            menuPanel.setUnreadCount(null == e ? 0 : e.getMsgCount());
        }
        if (null != titleBar) {
            titleBar.setMsgTagVisible(null != e && e.getMsgCount() > 0);
        }
    }
}

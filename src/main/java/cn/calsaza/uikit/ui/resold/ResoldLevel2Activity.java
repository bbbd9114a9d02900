/*
 * Shows the second-level screen for second-hand listings in one module. It has a search box, hot
 * tags, a filter dialog and a tab pager of ResoldTabFragment pages, and falls back to a paged
 * recommendation list when the search probe fails. onCreate reads the module and keyword from the
 * intent, builds the views, applies site text, then loadData calls reloadAll, which starts three
 * independent requests: side-menu modules, a listing probe and hot tags. The probe picks the mode:
 * refreshTabs sets hasData true and shows the tabs, while showNoData sets it false and pages the
 * recommendation view instead. filterParams, currentTab and pages are shared by every listener.
 * Each filter change reloads only the visible fragment and flags the others with needLoad, so they
 * load when the pager settles on them.
 */
package cn.calsaza.uikit.ui.resold;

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
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.viewpager.widget.PagerAdapter;
import androidx.viewpager.widget.ViewPager;

import cn.calsaza.function.util.AppInfoUtils;
import cn.calsaza.function.util.CommonUtil;
import cn.calsaza.function.util.DensityUtil;
import cn.calsaza.function.util.LanguageStore;
import cn.calsaza.function.util.LocationPrefs;
import cn.calsaza.function.util.RealmHelper;
import cn.calsaza.nativeui.callback.ResultCallback;
import cn.calsaza.nativeui.common.error.ApiError;
import cn.calsaza.nativeui.common.event.EventOnForcePageReload;
import cn.calsaza.nativeui.helper.InputMethodUtil;
import cn.calsaza.nativeui.server.client.ResoldInfoClient;
import cn.calsaza.nativeui.server.client.NativeApiClient;
import cn.calsaza.nativeui.server.resp.FuncResp;
import cn.calsaza.nativeui.server.resp.MoreModuleResp;
import cn.calsaza.nativeui.server.resp.PageInfoResp;
import cn.calsaza.nativeui.server.resp.PageResoldInfoResp;
import cn.calsaza.nativeui.server.resp.ResoldLevelTagResp;
import cn.calsaza.nativeui.server.resp.TextSiteConfigResp;
import cn.calsaza.resource.DrawableRes2;
import cn.calsaza.resource.LayoutRes2;
import cn.calsaza.resource.StringResources;
import cn.calsaza.resource.ViewIds;
import cn.calsaza.q.o.locate.SearchHistory;
import cn.calsaza.uikit.base.BaseActivity;
import cn.calsaza.uikit.base.FragmentRequest;
import cn.calsaza.uikit.common.event.EventOnChangeAssignStyle;
import cn.calsaza.uikit.common.event.EventOnRefreshMsgCount;
import cn.calsaza.uikit.model.ResoldFilterParams;
import cn.calsaza.uikit.ui.megagame.MegagameActivity;
import cn.calsaza.uikit.ui.resold.dialog.ResoldFilterParamsDialogFragment;
import cn.calsaza.uikit.ui.widget.MenuPanelView;
import cn.calsaza.uikit.ui.widget.ResoldInfoRecommendView;
import cn.calsaza.uikit.ui.widget.ResoldLevelHotTagView;
import cn.calsaza.uikit.ui.widget.bar.ModuleTitleBar;
import cn.calsaza.uikit.ui.widget.footer.MarriageFooter;
import cn.calsaza.uikit.ui.widget.pager.TitleFragmentPagerAdapter;

import com.google.android.material.appbar.AppBarLayout;
import com.google.android.material.tabs.TabLayout;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnRefreshLoadMoreListener;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class ResoldLevel2Activity extends BaseActivity {

    /**
     * Set to this activity in onCreate before any client or view is created, and used for
     * resources, prefs and the API clients.
     */
    private Context context;

    /**
     * Switches between staggered grid and line layout; the choice is stored through AppInfoUtils
     * and re-applied at the end of initView.
     */
    private CheckBox listStyleCheck;

    private ViewPager pager;

    private TabLayout tabLayout;

    /**
     * Its alpha works as a flag: 1 while the search box is being edited, 0 otherwise. The back
     * button and the keyboard listener read it to decide between closing search and leaving the
     * screen.
     */
    private View maskView;
    private ViewGroup dataLayout;
    private ViewGroup wholeTabLayout;
    private ViewGroup noSearchDataLayout;
    private TextView noDataText;

    /*搜索区*/
    private ImageView clearButton;
    private ViewGroup searchLayout;
    private EditText searchEdit;
    /**
     * Last submitted search text; the back button writes it back into the box, which discards any
     * text typed but not submitted.
     */
    private String keyword;

    /*标题区*/
    private ModuleTitleBar titleBar;
    private MenuPanelView menuPanel;

    private NativeApiClient moduleClient;
    private ResoldInfoClient resoldClient;
    private TitleFragmentPagerAdapter pagerAdapter;
    private TextView selectionText;
    private SmartRefreshLayout refreshLayout;
    private MarriageFooter footer;

    // 从上个页面传递过来的 模块 数据
    private FuncResp module;
    /**
     * Keyword passed in through start29; onCreate turns a missing value into an empty string, so
     * it is never null afterwards.
     */
    private String initialKeyword;

    /**
     * One shared instance handed to every tab fragment. Search and hot-tag selection change it in
     * place, while the filter dialog replaces the reference and pushes the new one to the
     * fragments.
     */
    private ResoldFilterParams filterParams = new ResoldFilterParams();
    private ResoldLevelHotTagView hotTagView;
    private ResoldInfoRecommendView recommendView;
    /**
     * Index of the selected pager page, updated in onPageSelected; it decides which fragment
     * reloads now and which are flagged to load later.
     */
    private int currentTab = 0;
    /**
     * Filled once, by the first refreshTabs, with one page per ResoldTabFragment.RESOLD_TYPES
     * entry; later refreshes reuse the same fragments.
     */
    private List<FragmentRequest> pages = new ArrayList<>();
    /**
     * True while the tabs show results and false after showNoData. The refresh layout's refresh
     * and load-more handlers branch on it between the tab fragments and the recommendation view.
     */
    private boolean hasData = true;

    /**
     * Switches to results mode. The recommendation view's paging is reset and it is shown loading.
     * Then the tabs are either built for the first time or given the current filterParams.
     */
    private void refreshTabs() {
        hasData = true;
        wholeTabLayout.setVisibility(View.VISIBLE);
        dataLayout.setVisibility(View.VISIBLE);
        noSearchDataLayout.setVisibility(View.GONE);
        recommendView.resetPaging();
        recommendView.showLoadingView();
        if (pages == null || pages.isEmpty()) {
            TextSiteConfigResp configResp = LanguageStore.getSiteConfig(context);
            // Labels come from the site config when it exists, else from string resources. The
            // array has three entries, so RESOLD_TYPES must not be longer than three or
            // namePages[i] overflows.
            String[] namePages = {
                    configResp == null ? context.getString(StringResources.recommend) : configResp.getTextRecommend(),
                    configResp == null ? context.getString(StringResources.nearby) : configResp.getTextNearby(),
                    configResp == null ? context.getString(StringResources.newest) : configResp.getTextNewest()
            };
            for (int i = 0; i < ResoldTabFragment.RESOLD_TYPES.length; i++) {
                int type = ResoldTabFragment.RESOLD_TYPES[i];
                ResoldTabFragment tabFragment = ResoldTabFragment.newInstance(type, module);
                tabFragment.setActivity(this);
                tabFragment.setRefreshLayout(refreshLayout);
                tabFragment.setFilterParams(filterParams);
                // The second argument is the needLoad flag. Only the page whose type is 0 loads at
                // once; every other page waits until the pager settles on it.
                FragmentRequest page = new FragmentRequest(tabFragment, type != 0, namePages[i]);
                pages.add(page);
            }
            // Items must be set before setupTabs, because the tabs come from the adapter through
            // setupWithViewPager; with an empty adapter getTabAt returns null and every tab is
            // skipped.
            pagerAdapter.setItems(pages);
            setupTabs(tabLayout, pagerAdapter);
        } else {
            // On later calls the visible tab reloads with the new params, and the rest show an
            // empty state and are flagged to load when next shown.
            for (int i = 0; i < pages.size(); i++) {
                FragmentRequest page = pages.get(i);
                if (page == null || page.getFragment() == null) continue;
                page.setNeedRefresh(i != currentTab);
                ResoldTabFragment fragment = (ResoldTabFragment) page.getFragment();
                fragment.setFilterParams(filterParams);
                if (i == currentTab) fragment.reload();
                else fragment.showEmptyState();
            }
        }
    }

    /**
     * The three requests run in parallel, and nothing orders their callbacks against each other.
     */
    private void reloadAll() {
        loadMoreModules();
        loadResoldList();
        loadTags();
    }

    /**
     * Asks for page 1 of the search with location, filters and keyword. The reply only chooses
     * between refreshTabs and showNoData; its items are not shown here. The tag argument falls
     * back in order: non-empty filter tag ids, then the module id, then null. For example, empty
     * tag ids and module id "5" send "5".
     */
    private void loadResoldList() {
        String longitude = LocationPrefs.getLongitudeText(context);
        String latitude = LocationPrefs.getLatitudeText(context);
        resoldClient.searchNearbyResoldInfo(1,
                latitude,
                longitude,
                TextUtils.isEmpty(filterParams == null ? null : filterParams.getTagIds()) ? module == null ? null : module.getId() : filterParams.getTagIds(),
                filterParams == null ? null : filterParams.getDistance(),
                filterParams == null ? null : filterParams.getAddressIds(),
                filterParams == null ? null : filterParams.getNatures(),
                "",
                filterParams == null ? null : filterParams.getKeyword(),
                new ResultCallback<PageResoldInfoResp, ApiError>() {
                    @Override
                    public void onFail(ApiError error) {
                        showNoData();
                        maskView.setAlpha(0);
                    }

                    @Override
                    public void onSuccess(PageResoldInfoResp result) {
                        if (result == null) showNoData();
                        else {
                            PageInfoResp page = result.getPageInfo();
                            // Any total count above zero takes the results path; an empty
                            // result, a failure, a null reply or missing page info leads to
                            // showNoData.
                            if (page != null && page.getTotalCount() > 0) {
                                refreshTabs();
                            } else showNoData();
                        }
                        // The mask alpha is cleared on success and on failure alike, so search
                        // mode always ends once the probe returns.
                        maskView.setAlpha(0);
                    }
                });
    }

    /**
     * Closes the load-more as failed, then hands the recommendation view no items. The flag is
     * true only on page 1, the same rule onListLoaded uses, so a failed first page takes the same
     * branch as a successful one.
     */
    private void onLoadMoreFailed() {
        if (refreshLayout != null) {
            refreshLayout.finishLoadMore(false);
        }
        if (recommendView.getCurrentPage() == 1) recommendView.updateItems(true, null);
        else recommendView.updateItems(false, null);
    }

    /**
     * Takes the server's current page when page info is present. More pages remain while that page
     * is below totalPage, and then the stored page moves up by one for the next loadMoreList.
     * Example: page 2 of 5 appends items, stores 3 and finishes normally; page 5 of 5 marks no
     * more data. A null reply returns early and ends the load-more as failed.
     */
    private void onListLoaded(PageResoldInfoResp result) {
        if (result == null) {
            refreshLayout.finishLoadMore(false);
            return;
        }
        PageInfoResp page = result.getPageInfo();
        recommendView.setCurrentPage(page == null ? recommendView.getCurrentPage() : page.getCurrentPage());
        recommendView.setLoadMore(page != null && recommendView.getCurrentPage() < page.getTotalPage());
        if (recommendView.getCurrentPage() == 1) {
            recommendView.updateItems(true, result.getInfoList());
        } else {
            recommendView.updateItems(false, result.getInfoList());
        }
        if (recommendView.isLoadMore()) {
            int currentPage = recommendView.getCurrentPage();
            recommendView.setCurrentPage(currentPage + 1);
            refreshLayout.finishLoadMore(true);
        } else {
            refreshLayout.finishLoadMoreWithNoMoreData();
        }
    }

    /**
     * Both focusable flags are turned off so a touch cannot refocus the box by itself; focusSearch
     * turns them back on before asking for focus.
     */
    private void clearSearchFocus() {
        searchEdit.clearFocus();
        searchEdit.setFocusable(false);
        searchEdit.setFocusableInTouchMode(false);
        InputMethodUtil.hideViewKeyboard(searchEdit);
    }

    /**
     * Gives each tab a custom label view, with only tab 0 styled as selected at first. The
     * listener wraps a new holder around the tab's existing custom view to restyle it. This runs
     * only on the first refreshTabs, so the listener is added once.
     */
    private void setupTabs(TabLayout tabLayout, PagerAdapter pagerAdapter) {
        int count = pagerAdapter.getCount();
        for (int i = 0; i < count; i++) {
            View view = View.inflate(context, LayoutRes2.view_resold_tab_holder, null);
            TabLayout.Tab tab = tabLayout.getTabAt(i);
            if (tab == null) continue;
            tab.setCustomView(view);
            ResoldTabLabelHolder holder = new ResoldTabLabelHolder(view);
            holder.setName(tab.getText());
            holder.applySelectedStyle(i == 0);
        }

        tabLayout.addOnTabSelectedListener(new TabLayout.OnTabSelectedListener() {
            @Override
            public void onTabSelected(TabLayout.Tab tab) {
                if (tab == null || tab.getCustomView() == null) return;
                ResoldTabLabelHolder holder = new ResoldTabLabelHolder(tab.getCustomView());
                holder.applySelectedStyle(true);
            }

            @Override
            public void onTabUnselected(TabLayout.Tab tab) {
                if (tab == null || tab.getCustomView() == null) return;
                ResoldTabLabelHolder holder = new ResoldTabLabelHolder(tab.getCustomView());
                holder.applySelectedStyle(false);
            }

            @Override
            public void onTabReselected(TabLayout.Tab tab) {

            }
        });
    }

    private void initView() {
        // Whenever the keyboard listener reports open, the box loses focus and the keyboard is
        // hidden. If the mask alpha is 0, meaning no search is in progress, the box also collapses
        // and the message tag is shown again.
        super.setKeyboardListener(findTypedView(ViewIds.root), open -> {
            if (titleBar == null) return;

            if (open) {
                clearSearchFocus();
                searchLayout.requestLayout();
                if (maskView.getAlpha() == 0) {
                    titleBar.setMsgTagAlpha(1f);
                    collapseSearch();
                }
            }
        });

        maskView = findTypedView(ViewIds.view_mask_blank);
        dataLayout = findTypedView(ViewIds.layout_data);
        noSearchDataLayout = findTypedView(ViewIds.layout_no_search_data);
        noDataText = findTypedView(ViewIds.tv_no_data);
        recommendView = findTypedView(ViewIds.view_recommend_for_you);
        recommendView.setPossessActivity(this);
        recommendView.showTitleStyle();
        /*搜索区*/
        searchLayout = findTypedView(ViewIds.layout_search);
        /*标题区*/
        titleBar = findTypedView(ViewIds.module_title_bar);
        ViewGroup.MarginLayoutParams lp = (ViewGroup.MarginLayoutParams) titleBar.getLayoutParams();
        // The top margin equals the status bar height, which pushes the title bar below the status
        // bar.
        lp.topMargin = getStatusBarHeight();
        titleBar.setTitle("");
        titleBar.setOnClickTitleBarListener(new ModuleTitleBar.ModuleTitleBarListener() {
            @Override
            public void onBackClick() {
                // Back while the mask is at 1 leaves search mode instead of the screen. It
                // restores the layout and the last submitted keyword.
                if (maskView.getAlpha() == 1f) {
                    maskView.setAlpha(0);
                    clearSearchFocus();
                    collapseSearch();

                    /*修改页面样式*/
                    searchLayout.requestLayout();
                    titleBar.setMsgTagAlpha(1f);

                    searchEdit.setText(keyword);
                } else {
                    // The qualified super call reaches the activity's own onBackPressed from
                    // inside the anonymous listener.
                    ResoldLevel2Activity.super.onBackPressed();
                }
            }

            @Override
            public void onMoreCheckedChange(boolean checked) {
                if (menuPanel != null) {
                    menuPanel.togglePanel();
                }
            }

            @Override
            public void onPostCircleClick() {

            }
        });
        clearButton = findTypedView(ViewIds.iv_delete);
        clearButton.setOnClickListener(view -> {
            // Rapid repeat taps on the clear button are ignored.
            if (CommonUtil.isFastDoubleClick(clearButton)) return;
            // Clearing enters search mode: the mask flag goes to 1, the text is emptied, and the
            // box gets focus and the keyboard.
            maskView.setAlpha(1f);
            if (searchEdit.getEditableText() == null)
                searchEdit.setText("");
            else searchEdit.getEditableText().clear();
            focusSearch();
        });
        // Looked up after the clear button's listener is set; that listener only runs on a click,
        // by which time this field is assigned.
        searchEdit = findTypedView(ViewIds.et_search);
        // The box starts unfocusable so the keyboard does not open on launch; a click makes it
        // focusable again through focusSearch.
        clearSearchFocus();
        if (!TextUtils.isEmpty(initialKeyword)) {
            searchEdit.setText(initialKeyword);
        }

        searchEdit.setOnClickListener(android -> {
            maskView.setAlpha(1f);
            focusSearch();
        });
        searchEdit.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void afterTextChanged(Editable editable) {
                // The clear button is hidden through alpha rather than visibility, so its tap area
                // stays in place.
                clearButton.setAlpha(TextUtils.isEmpty(searchEdit.getText()) ? 0f : 1f);
            }
        });
        searchEdit.setImeOptions(EditorInfo.IME_ACTION_SEARCH);
        // On the search action the text is saved to history under "info", stored as the keyword
        // and in filterParams, and the probe runs again to pick a mode. The search is consumed,
        // else its Enter key would search again.
        searchEdit.setOnEditorActionListener((view, actionId, keyEvent) -> {
            if (EditorInfo.IME_ACTION_SEARCH == actionId) {
                String text = searchEdit.getText().toString();
                keyword = text;
                SearchHistory.add("info", text);
                clearSearchFocus();

                collapseSearch();
                titleBar.setMsgTagAlpha(1f);
                filterParams.setKeyword(keyword);
                loadResoldList();
                return true;
            }
            return false;
        });

        /*展开侧边栏*/
        menuPanel = new MenuPanelView(context);
        menuPanel.setVisibility(View.GONE);
        RelativeLayout.LayoutParams mLayoutParams = new RelativeLayout.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.MATCH_PARENT);
        this.addContentView(menuPanel, mLayoutParams);
        menuPanel.setStatusBarHeight(getStatusBarHeight());
        menuPanel.setUnreadCount(RealmHelper.getMessageCount(context));
        menuPanel.setOnClickModuleListener(new MenuPanelView.ModuleClickListener() {
            @Override
            public void onModuleClick(@NonNull FuncResp module) {
                // The more check is cleared after a 100 ms delay, then the chosen module's page
                // opens.
                titleBar.setMoreCheckedDelayed(false, 100);
                openPage(module.getCode(), module.getUrl());
            }

            @Override
            public void onVoteTwoClick() {
                startActivity(new Intent(ResoldLevel2Activity.this, MegagameActivity.class));
            }

            @Override
            public void onShareClick() {
                titleBar.setMoreChecked(false);
                // Without a module, every share field is an empty string.
                shareContent(
                        module == null ? "" : module.getName(),
                        module == null ? "" : module.getDescription(),
                        module == null ? "" : module.getUrl(),
                        module == null ? "" : module.getIconUrl()
                );
            }

            @Override
            public void onReportClick() {

            }
        });

        selectionText = findTypedView(ViewIds.tv_selection);
        selectionText.setOnClickListener(android -> {
            // The dialog starts from the module id, or an empty string when there is none, and
            // from the current filterParams.
            ResoldFilterParamsDialogFragment dialogFragment = ResoldFilterParamsDialogFragment.newInstance(module == null ? "" : module.getId(), filterParams);
            dialogFragment.setConfirmListener(filterParams -> {
                // The field is replaced, so the loop below must push the new object to each
                // fragment, because they still hold the old one.
                ResoldLevel2Activity.this.filterParams = filterParams;
                dialogFragment.dismissAllowingStateLoss();

                for (int i = 0; i < pages.size(); i++) {
                    FragmentRequest page = pages.get(i);
                    if (page == null || page.getFragment() == null) continue;
                    page.setNeedRefresh(i != currentTab);
                    ResoldTabFragment fragment = (ResoldTabFragment) page.getFragment();
                    fragment.setFilterParams(filterParams);
                    if (i == currentTab) fragment.reload();
                    else fragment.showEmptyState();
                }

            });
            // Added with an empty tag through a commit that allows state loss.
            getSupportFragmentManager().beginTransaction().add(dialogFragment, "").commitAllowingStateLoss();
        });
        hotTagView = findTypedView(ViewIds.view_resold_hot_tag);
        hotTagView.setIsResoldLevel1(false);
        // Hot-tag selection changes the shared params in place and reloads only the visible tab.
        hotTagView.setOnSelectTagListener(labelIds -> {
            filterParams.setLabelIdList(labelIds);
            for (int i = 0; i < pages.size(); i++) {
                FragmentRequest page = pages.get(i);
                if (page == null || page.getFragment() == null) continue;
                page.setNeedRefresh(i != currentTab);
                ResoldTabFragment fragment = (ResoldTabFragment) page.getFragment();
                fragment.setFilterParams(filterParams);
                if (i == currentTab) fragment.reload();
                else fragment.showEmptyState();
            }
        });
        footer = findTypedView(ViewIds.footer);
        refreshLayout = findTypedView(ViewIds.refreshLayout);
        refreshLayout.setOnRefreshLoadMoreListener(new OnRefreshLoadMoreListener() {
            @Override
            public void onLoadMore(@NonNull RefreshLayout refreshLayout) {
                // In results mode the visible fragment pages itself. In fallback mode the
                // recommendation view pages until onListLoaded reports no more pages.
                if (hasData) {
                    if (pages == null || pages.isEmpty()) return;
                    FragmentRequest currentFragment = pages.get(currentTab);
                    if (currentFragment == null || currentFragment.getFragment() == null) return;
                    ((ResoldTabFragment) currentFragment.getFragment()).loadMore();
                } else {
                    if (recommendView.isLoadMore()) loadMoreList();
                    else refreshLayout.finishLoadMoreWithNoMoreData();
                }
            }

            @Override
            public void onRefresh(@NonNull RefreshLayout refreshLayout) {
                // In results mode the visible tab reloads, and reloadAll runs the probe again,
                // which may switch modes. The refresh finishes at once, without waiting for those
                // requests.
                if (hasData) {
                    for (int i = 0; i < pages.size(); i++) {
                        FragmentRequest page = pages.get(i);
                        if (page == null || page.getFragment() == null) continue;
                        page.setNeedRefresh(i != currentTab);
                        ResoldTabFragment fragment = (ResoldTabFragment) page.getFragment();
                        if (i == currentTab) fragment.reload();
                        else fragment.showEmptyState();
                    }
                    reloadAll();
                    refreshLayout.setNoMoreData(false);
                    refreshLayout.finishRefresh();
                } else {
                    // In fallback mode only the recommendation list restarts.
                    recommendView.resetPaging();
                    resetRefresh();
                    refreshLayout.setNoMoreData(false);
                    refreshLayout.finishRefresh();
                }
            }
        });
        wholeTabLayout = findTypedView(ViewIds.layout_whole_tab);
        pager = findTypedView(ViewIds.pager_resold);
        // A limit of 3 keeps all three tab fragments alive, so their needLoad flags and loaded
        // state survive tab switches.
        pager.setOffscreenPageLimit(3);
        pager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int i, float v, int i1) {

            }

            @Override
            public void onPageSelected(int position) {
                currentTab = position;
            }

            @Override
            public void onPageScrollStateChanged(int state) {
                // Lazy loading happens once scrolling settles. A flagged page is unflagged and set
                // up with its existing view. Otherwise the footer's no-more state is set to match
                // that fragment's hasMore, so another tab's end-of-list state does not carry over.
                if (state == ViewPager.SCROLL_STATE_IDLE) {
                    FragmentRequest currentFragment = pages.get(currentTab);
                    if (currentFragment == null || currentFragment.getFragment() == null) return;
                    ResoldTabFragment fragment = (ResoldTabFragment) currentFragment.getFragment();
                    if (currentFragment.isNeedRefresh()) {
                        pages.get(currentTab).setNeedRefresh(false);
                        fragment.setupView(fragment.getView());
                    } else {
                        if (fragment.isHasMore()) {
                            footer.setNoMoreData(false);
                            refreshLayout.setNoMoreData(false);
                        } else refreshLayout.finishLoadMoreWithNoMoreData();
                    }
                }
            }
        });
        pagerAdapter = new TitleFragmentPagerAdapter(getSupportFragmentManager());
        pager.setAdapter(pagerAdapter);
        tabLayout = findTypedView(ViewIds.tab_resold);
        // The tabs come from the adapter, which is still empty here; refreshTabs fills it and then
        // calls setupTabs.
        tabLayout.setupWithViewPager(pager);
        AppBarLayout appBarLayout = findTypedView(ViewIds.appbar);
        listStyleCheck = findTypedView(ViewIds.check_resold_list_style);
        // The choice is stored, backgrounds are swapped, and only the visible fragment switches
        // layout. When unchecked, the app bar and footer get a fixed solid color.
        listStyleCheck.setOnCheckedChangeListener((compoundButton, checked) -> {
            AppInfoUtils.setResoldStaggeredGrid(context, checked);
            pager.setBackgroundResource(checked ? DrawableRes2.shape_resold_pager_staggered_grid_bg : DrawableRes2.shape_resold_pager_line_bg);
            wholeTabLayout.setBackgroundResource(checked ? DrawableRes2.shape_resold_tab_gradient_staggered_grid_bg : DrawableRes2.shape_resold_tab_gradient_line_bg);
            if (checked) {
                appBarLayout.setBackgroundResource(DrawableRes2.shape_resold_tab_gradient_staggered_grid_bg);
                footer.setBackgroundResource(DrawableRes2.shape_resold_tab_gradient_staggered_grid_bg);
            } else {
                appBarLayout.setBackgroundColor(Color.parseColor("#FFFAFAFB"));
                footer.setBackgroundColor(Color.parseColor("#FFFAFAFB"));
            }
            if (pages == null || pages.isEmpty()) return;
            ResoldTabFragment fragment = (ResoldTabFragment) pages.get(currentTab).getFragment();
            if (fragment != null) fragment.switchLayout(checked);
        });
        // A CheckBox only calls its listener when its state actually changes. It starts unchecked,
        // so a stored true runs the listener, and a stored false leaves the inflated backgrounds
        // as they are.
        listStyleCheck.setChecked(AppInfoUtils.isResoldStaggeredGrid(context));
    }

    /**
     * Requests the recommendation page stored in the view, which onListLoaded has already advanced
     * after the last success.
     */
    private void loadMoreList() {
        resoldClient.listResoldInfo(recommendView.getCurrentPage(), new ResultCallback<PageResoldInfoResp, ApiError>() {
            @Override
            public void onFail(ApiError error) {
                onLoadMoreFailed();
            }

            @Override
            public void onSuccess(PageResoldInfoResp result) {
                onListLoaded(result);
            }
        });
    }

    /**
     * The end margin grows to 44 dp here, and expandSearch sets it to 10 dp, so the box widens
     * while editing. Margin changes apply on the next layout pass, which is why callers follow
     * with requestLayout.
     */
    private void collapseSearch() {
        searchEdit.clearFocus();
        searchEdit.setFocusable(false);
        searchEdit.setFocusableInTouchMode(false);
        ViewGroup.MarginLayoutParams lp = (ViewGroup.MarginLayoutParams) searchLayout.getLayoutParams();
        lp.setMarginEnd(DensityUtil.dp2px(context, 44));
    }

    private void expandSearch() {
        ViewGroup.MarginLayoutParams lp = (ViewGroup.MarginLayoutParams) searchLayout.getLayoutParams();
        lp.setMarginEnd(DensityUtil.dp2px(context, 10));
    }


    /**
     * Does nothing when the source activity is null or destroyed. The extra keys must match those
     * read in onCreate, and a null keyword becomes an empty string there.
     */
    public static void start(Activity fromActivity, FuncResp module, String keyword) {
        if (fromActivity == null || fromActivity.isDestroyed()) return;
        Intent intent = new Intent(fromActivity, ResoldLevel2Activity.class);
        Bundle args = new Bundle();
        args.putParcelable("ResoldLevel2Activity.module", module);
        args.putString("ResoldLevel2Activity.searchKeyword", keyword);
        intent.putExtras(args);
        fromActivity.startActivity(intent);
    }

    private void loadTags() {
        // With no module there is no id to ask for tags, so the tag view is hidden; a failed or
        // empty reply also hides it.
        if (module == null) {
            hotTagView.setVisibility(View.GONE);
            return;
        }
        resoldClient.getLevelTags(module.getId(), new ResultCallback<List<ResoldLevelTagResp>, ApiError>() {
            @Override
            public void onFail(ApiError error) {
                hotTagView.setVisibility(View.GONE);
            }

            @Override
            public void onSuccess(List<ResoldLevelTagResp> result) {
                if (result == null || result.isEmpty()) {
                    hotTagView.setVisibility(View.GONE);
                } else {
                    hotTagView.setHotTags(result);
                    hotTagView.setVisibility(View.VISIBLE);
                }
            }
        });
    }

    private void loadMoreModules() {
        // A failure disables the more button; on success each MoreModuleResp is copied field by
        // field into a FuncResp for the side menu.
        moduleClient.getMoreModules(new ResultCallback<List<MoreModuleResp>, ApiError>() {
            @Override
            public void onFail(ApiError error) {
                titleBar.setMoreEnabled(false);
            }

            @Override
            public void onSuccess(List<MoreModuleResp> result) {
                titleBar.setMoreEnabled(true);
                List<FuncResp> moreFuncResps = new ArrayList<>();
                for (MoreModuleResp resp : result) {
                    FuncResp funcResp = new FuncResp();
                    funcResp.setName(resp.getName());
                    funcResp.setCode(resp.getCode());
                    funcResp.setIconUrl(resp.getIconUrl());
                    funcResp.setUrl(resp.getUrl());
                    funcResp.setTitle(resp.getTitle());
                    funcResp.setDescription(resp.getDescription());
                    funcResp.setLogo(resp.getLogo());
                    funcResp.setShowH5(resp.isShowH5());
                    moreFuncResps.add(funcResp);
                }
                menuPanel.setModules(moreFuncResps);
            }
        });
    }

    /**
     * Clears the no-more state and restarts recommendation paging, then requests the first page
     * again.
     */
    private void resetRefresh() {
        if (refreshLayout != null) {
            refreshLayout.setNoMoreData(false);
        }
        if (recommendView != null)
            recommendView.resetPaging();
        loadMoreList();
    }

    /**
     * The box must be made focusable before requestFocus, because an unfocusable view refuses
     * focus. Then the keyboard opens, the box widens and the message tag is hidden.
     */
    private void focusSearch() {
        searchEdit.setFocusableInTouchMode(true);
        searchEdit.setFocusable(true);
        searchEdit.requestFocus();
        searchEdit.findFocus();
        InputMethodUtil.showKeyboard(searchEdit);

        expandSearch();
        titleBar.setMsgTagAlpha(0);
    }

    @Override
    protected void loadData() {
        super.loadData();
        // Reached from onCreate after initView, so all views used by the three requests already
        // exist.
        reloadAll();
    }

    /**
     * Switches to fallback mode. Each fragment gets null params and an empty state, all but the
     * visible one are flagged to load later, and the recommendation list starts over.
     */
    private void showNoData() {
        hasData = false;
        wholeTabLayout.setVisibility(View.GONE);
        dataLayout.setVisibility(View.GONE);
        noSearchDataLayout.setVisibility(View.VISIBLE);
        if (pages != null && !pages.isEmpty()) {
            for (int i = 0; i < pages.size(); i++) {
                FragmentRequest page = pages.get(i);
                if (page == null || page.getFragment() == null) continue;
                page.setNeedRefresh(i != currentTab);
                ResoldTabFragment fragment = (ResoldTabFragment) page.getFragment();
                fragment.setFilterParams(null);
                fragment.showEmptyState();
            }
        }
        resetRefresh();
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onChangeAssign(EventOnChangeAssignStyle event) {
        // Keeps this screen's layout choice in sync when it is changed elsewhere; the null check
        // covers events that arrive before initView.
        if (listStyleCheck != null) listStyleCheck.setChecked(event.isStaggeredGridAssign());
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        context = this;
        moduleClient = new NativeApiClient(context);
        resoldClient = new ResoldInfoClient(context);
        // Registration happens before the views exist, which is why the subscribers check for null
        // views.
        EventBus.getDefault().register(this);
        setContentView(LayoutRes2.activity_resold_level2);

        // A missing intent or extras gives a null module and an empty keyword.
        Bundle args = getIntent() == null ? null : getIntent().getExtras();
        module = args == null ? null : args.getParcelable("ResoldLevel2Activity.module");
        initialKeyword = args == null ? "" : args.getString("ResoldLevel2Activity.searchKeyword", "");
        keyword = initialKeyword;
        // The keyword goes into filterParams before loadData so the first probe already searches
        // with it.
        if (!TextUtils.isEmpty(initialKeyword)) filterParams.setKeyword(initialKeyword);
        // initView must run before applySiteConfig and loadData, since both use its views.
        initView();
        applySiteConfig();
        loadData();
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onPageReload(EventOnForcePageReload event) {
        // A forced reload applies the text again and reruns all three requests; the tab fragments
        // already built are kept.
        applySiteConfig();
        reloadAll();
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void showMsgCount(EventOnRefreshMsgCount event) {
        if (menuPanel != null) {
            // A null event counts as zero unread messages and hides the message tag.
            menuPanel.setUnreadCount(event == null ? 0 : event.getMsgCount());
        }
        if (titleBar != null) {
            titleBar.setMsgTagVisible(event != null && event.getMsgCount() > 0);
        }
    }

    protected void applySiteConfig() {
        TextSiteConfigResp siteConfigResp = LanguageStore.getSiteConfig(context);
        // Without a site config the layout's own texts stay. Tab labels are read only when
        // refreshTabs first builds the tabs, so this does not change them.
        if (siteConfigResp == null) return;

        searchEdit.setHint(siteConfigResp.getTextSearchHint());
        selectionText.setText(siteConfigResp.getTextSelection());
        noDataText.setText(siteConfigResp.getTextNoRelatedResultsAndChangeKeywordTry());
        recommendView.applyTextConfig(siteConfigResp);
    }
}

/*
 * Shows a scrolling listing page for one resold module, passed in as a FuncResp through the intent
 * extras. The header holds a search bar, hot keywords, hot tags and nav shortcuts, and below it
 * sit three ResoldTabFragment tabs in a ViewPager, all inside a ConsecutiveScrollView wrapped by a
 * SmartRefreshLayout. Scrolling feeds updateHeaderOffset, which moves and narrows the search bar
 * and fades the title. Filter choices live in one shared ResoldFilterParams. The current tab
 * reloads at once with new filters, while the other tabs are flagged and rebuilt when the pager
 * settles on them. The search-bar bounds in onCreate are set only after initView and initData have
 * run.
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
import android.view.ViewTreeObserver;
import android.view.inputmethod.EditorInfo;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.PagerAdapter;
import androidx.viewpager.widget.ViewPager;

import cn.calsaza.function.util.AppInfoUtils;
import cn.calsaza.function.util.CommonUtil;
import cn.calsaza.function.util.DensityUtil;
import cn.calsaza.function.util.DrawableUtils;
import cn.calsaza.function.util.LanguageStore;
import cn.calsaza.function.util.RealmHelper;
import cn.calsaza.nativeui.callback.ResultCallback;
import cn.calsaza.nativeui.common.error.ApiError;
import cn.calsaza.nativeui.common.event.EventOnForcePageReload;
import cn.calsaza.nativeui.server.client.NativeApiClient;
import cn.calsaza.nativeui.server.client.ResoldInfoClient;
import cn.calsaza.nativeui.server.resp.FuncResp;
import cn.calsaza.nativeui.server.resp.HotSearchResp;
import cn.calsaza.nativeui.server.resp.MoreModuleResp;
import cn.calsaza.nativeui.server.resp.NavFuncResp;
import cn.calsaza.nativeui.server.resp.ResoldLevelTagResp;
import cn.calsaza.nativeui.server.resp.TextSiteConfigResp;
import cn.calsaza.nativeui.helper.InputMethodUtil;
import cn.calsaza.resource.ColorRes2;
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
import cn.calsaza.uikit.ui.resold.adapter.ResoldLevel1HotSearchAdapter;
import cn.calsaza.uikit.ui.resold.dialog.ResoldFilterParamsDialogFragment;
import cn.calsaza.uikit.ui.widget.ConsecutiveScrollView;
import cn.calsaza.uikit.ui.widget.MenuPanelView;
import cn.calsaza.uikit.ui.widget.ResoldLevel1NavLayout;
import cn.calsaza.uikit.ui.widget.ResoldLevelHotTagView;
import cn.calsaza.uikit.ui.widget.bar.ModuleTitleBar;
import cn.calsaza.uikit.ui.widget.footer.LoadingTextFooter;
import cn.calsaza.uikit.ui.widget.pager.TitleFragmentPagerAdapter;

import com.donkingliang.consecutivescroller.ConsecutiveViewPager;
import com.google.android.material.tabs.TabLayout;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.api.RefreshFooter;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnRefreshLoadMoreListener;
import com.scwang.smartrefresh.layout.listener.SimpleMultiPurposeListener;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * Registers itself with EventBus in onCreate and listens on the main thread for forced page
 * reloads, message-count changes and list-style changes.
 */
public class ResoldLevel1Activity extends BaseActivity {

    /**
     * 二级分类入口 一级
     * @param activity 上下文
     * @param funcResp module
     */
    public static void start(Activity activity, FuncResp funcResp) {
        // A null or destroyed activity is skipped, so no intent is started from a dead context.
        if (null == activity || activity.isDestroyed())
            return;
        Intent intent = new Intent(activity, ResoldLevel1Activity.class);
        Bundle bundle = new Bundle();
        // The key must match the one read back in onCreate; a mismatch leaves moduleResp null, and
        // every null-guarded use then falls back to empty strings.
        bundle.putParcelable("ResoldModuleLevel1Activity.module", funcResp);
        intent.putExtras(bundle);
        activity.startActivity(intent);
    }

    public static void startFromFragment(Fragment fragment, FuncResp funcResp) {
        // The intent is built from fragment.getActivity() but launched through the fragment, so
        // results and back navigation stay tied to that fragment.
        if (null == fragment || fragment.isDetached())
            return;
        Intent intent = new Intent(fragment.getActivity(), ResoldLevel1Activity.class);
        Bundle bundle = new Bundle();
        bundle.putParcelable("ResoldModuleLevel1Activity.module", funcResp);
        intent.putExtras(bundle);
        fragment.startActivity(intent);
    }

    /**
     * The scroll listener compares the scroll type against this value and clears search focus when
     * they match.
     */
    private final static int FALLING = 1;
    /**
     * When true, the next tap on the search input first scrolls the header up before focusing.
     * updateHeaderOffset sets it back to true whenever the title is still visible (alpha > 0).
     */
    private boolean pendingExpand = true;

    private ImageView ivDelete;
    private ConsecutiveScrollView scrollView;
    private EditText searchInput;
    private RelativeLayout layoutSearch;
    private RelativeLayout.LayoutParams searchLayoutParams;

    private RecyclerView hotSearchRecycler;
    private ResoldLevel1HotSearchAdapter hotSearchAdapter;

    private ConsecutiveViewPager pager;
    private TabLayout tabLayout;
    private View gradientBg;
    private View stickyRoundBg;
    private TextView tvSelection;

    private ResoldLevelHotTagView hotTagView;
    private ResoldLevel1NavLayout navLayout;

    /**
     * Top-margin range, in pixels, for the search bar: the max is used at rest and the min once
     * the header has scrolled far enough. Both are set in onCreate after initView, so they are 0
     * during initView.
     */
    private int searchTopMax;
    private int searchTopMin;
    private int statusBarHeight          = 0;

    private ViewGroup stickyLayout;
    private View fakeTabBg;

    private CheckBox listStyleCheck;

    private ModuleTitleBar titleBar;
    private MenuPanelView menuPanel;
    private FuncResp moduleResp;
    private Context context;

    private NativeApiClient hotSearchClient;
    private ResoldInfoClient resoldClient;

    private SmartRefreshLayout refreshLayout;
    private LoadingTextFooter footer;

    /**
     * Kept in step with the pager by onPageSelected. Used to pick the tab that reloads now versus
     * the tabs flagged for later reload.
     */
    private int currentTabIndex = 0;
    /**
     * One entry per RESOLD_TYPES element, in pager order, so index i here is pager position i.
     */
    private List<FragmentRequest> tabItems = new ArrayList<>();

    /**
     * One shared object is handed to every tab fragment. The filter dialog result replaces it, and
     * hot-tag selection mutates its label ids.
     */
    private ResoldFilterParams filterParams = new ResoldFilterParams();

    /**
     * Undoes what clearSearchFocus does: it makes the input focusable again before requesting
     * focus, shows the keyboard, narrows the end margin to 10dp and hides the message tag while
     * typing.
     */
    private void focusSearchInput() {
        searchInput.setFocusableInTouchMode(true);
        searchInput.setFocusable(true);
        searchInput.requestFocus();
        searchInput.findFocus();
        InputMethodUtil.showKeyboard(searchInput);
        resetSearchBarMargin();
        titleBar.setMsgTagAlpha(0f);
    }

    @Override
    protected void initData() {
        super.initData();
        // Fires the four header requests; their results arrive later through callbacks.
        loadData();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        context = this;
        hotSearchClient = new NativeApiClient(context);
        resoldClient = new ResoldInfoClient(context);
        // Read before any layout work because the title bar padding, menu panel and search-bar
        // bounds all add it.
        statusBarHeight = getStatusBarHeight();
        EventBus.getDefault().register(this);
        setContentView(LayoutRes2.activity_resold_level1);
        Intent intent = getIntent();
        Bundle bundle = null != intent ? intent.getExtras() : null;
        // A missing intent or extras leaves moduleResp null rather than throwing.
        moduleResp = null != bundle ? bundle.getParcelable("ResoldModuleLevel1Activity.module") : null;
        // initView runs clearSearchFocus and registers listeners, so the views it finds must
        // exist; setContentView therefore comes first.
        initView();
        updateSiteTexts();
        initData();

        // bounds of the search bar's top margin and side margins while scrolling
        searchTopMax = statusBarHeight + DensityUtil.dp2px(context, 50f);
        // Example at density 3 with a 60px status bar: max = 60 + 150 = 210px and min = 60 + 18 =
        // 78px.
        searchTopMin = statusBarHeight + DensityUtil.dp2px(context, 6f);

        // This is the same params object that updateHeaderOffset edits and reassigns on every
        // scroll.
        searchLayoutParams = (RelativeLayout.LayoutParams) layoutSearch.getLayoutParams();
        searchLayoutParams.topMargin = searchTopMax;

        // The side margins grow from the layout's own values toward 44dp as the page scrolls (see
        // updateHeaderOffset).
        marginStartBase = searchLayoutParams.getMarginStart();
        marginStartTarget = DensityUtil.dp2px(context, 44f);

        marginEndBase = searchLayoutParams.getMarginEnd();
        marginEndTarget = DensityUtil.dp2px(context, 44f);
    }

    protected void loadData() {
        loadMoreModules();
        loadHotSearch();
        loadHotTags();
        loadNavFuncs();
    }

    /**
     * Sets up the title bar and builds the "more" menu panel in code, overlaying it on the whole
     * content. The title bar's more toggle opens and closes the panel, and panel actions uncheck
     * the toggle.
     */
    private ModuleTitleBar initTitleAndMenuMoreBtn() {
        /**
         * titleBar
         */
        titleBar = findTypedView(ViewIds.module_title_bar);
        // The title bar sits under a transparent status bar, so its top padding equals the status
        // bar height.
        titleBar.setPaddingRelative(0, statusBarHeight, 0, 0); //titlebar 包含状态栏高度padding
        titleBar.setTitle(null == moduleResp ? "" : moduleResp.getName());
        titleBar.setWhiteStyle(true);
        titleBar.setOnClickTitleBarListener(new ModuleTitleBar.ModuleTitleBarListener() {
            @Override
            public void onBackClick() {
                ResoldLevel1Activity.super.onBackPressed();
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

        /**
         * menu panel
         */
        menuPanel = new MenuPanelView(context);
        menuPanel.setVisibility(View.GONE);

        RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.MATCH_PARENT);
        // addContentView places the panel above the inflated layout with match-parent size, so it
        // covers the page when shown.
        addContentView(menuPanel, params);

        menuPanel.setStatusBarHeight(getStatusBarHeight());
        menuPanel.setUnreadCount(RealmHelper.getMessageCount(context));
        menuPanel.setOnClickModuleListener(new MenuPanelView.ModuleClickListener() {
            @Override
            public void onModuleClick(@NonNull FuncResp module) {
                // The toggle is unchecked with a 100ms delay, presumably so the panel's closing
                // does not overlap the page transition in openPage.
                titleBar.setMoreCheckedDelayed(false, 100);
                openPage(module.getCode(), module.getUrl());
            }

            @Override
            public void onShareClick() {
                titleBar.setMoreChecked(false);
                // Falls back to empty strings for title, text, url and icon when no module was
                // passed.
                shareContent(null == moduleResp ? "" : moduleResp.getName()
                        , null == moduleResp ? "" : moduleResp.getName()
                        , null == moduleResp ? "" : moduleResp.getUrl()
                        , null == moduleResp ? "" : moduleResp.getIconUrl());
            }

            @Override
            public void onReportClick() {

            }

            @Override
            public void onVoteTwoClick() {
                startActivity(new Intent(ResoldLevel1Activity.this, MegagameActivity.class));
            }
        });
        return titleBar;
    }

    private void initView() {
        // When the keyboard hides, focus is dropped. requestLayout is needed because
        // updateSearchBarMargin edits the layout params in place without reassigning them.
        setKeyboardListener(findTypedView(ViewIds.root), keyboardHidden -> {
            if (null == layoutSearch)
                return;
            if (keyboardHidden) {
                clearSearchFocus();
                layoutSearch.requestLayout();
                // Restores the message tag that focusSearchInput faded to 0.
                titleBar.setMsgTagAlpha(1f);
            }
        });

        initTitleAndMenuMoreBtn();

        navLayout = findTypedView(ViewIds.layout_resold_level1_nav);
        navLayout.setPossessActivity(this);

        tvSelection = findTypedView(ViewIds.tv_selection);
        tvSelection.setOnClickListener(view -> {
            // The dialog gets the module id (or "" without a module) and the current filter
            // params, so it opens pre-filled.
            ResoldFilterParamsDialogFragment filterFragment = ResoldFilterParamsDialogFragment.newInstance(null == moduleResp ? "" : moduleResp.getId(), filterParams);
            filterFragment.setConfirmListener(filterParams -> {
                // Replaces the shared object, so each fragment must be handed the new instance
                // below; otherwise it would keep filtering with the old one.
                this.filterParams = filterParams;
                filterFragment.dismissAllowingStateLoss();
                for (int i = 0; i < tabItems.size(); i++) {
                    FragmentRequest fragmentRequest = tabItems.get(i);
                    if (null != fragmentRequest && null != fragmentRequest.getFragment()) {
                        // Only the visible tab reloads now. The others show an empty state and are
                        // flagged; onPageScrollStateChanged rebuilds them when the user settles on
                        // them.
                        fragmentRequest.setNeedRefresh(i != currentTabIndex);
                        ResoldTabFragment fragment = (ResoldTabFragment) fragmentRequest.getFragment();
                        fragment.setFilterParams(filterParams);
                        if (i == currentTabIndex)
                            fragment.reload();
                        else
                            fragment.showEmptyState();
                    }
                }
            });
            // Shown through a plain add transaction with an empty tag. commitAllowingStateLoss
            // avoids a crash if the click lands after state is saved.
            getSupportFragmentManager().beginTransaction().add(filterFragment, "").commitAllowingStateLoss();
        });

        //sticky layout
        stickyLayout = findTypedView(ViewIds.layout_sticky);

        gradientBg = findTypedView(ViewIds.iv_gradient_bg2);
        stickyRoundBg = findTypedView(ViewIds.view_sticky_round_bg);
        fakeTabBg = findTypedView(ViewIds.view_fake_tab_bg);

        //热门标签
        hotTagView = findTypedView(ViewIds.view_resold_hot_tag);
        hotTagView.setIsResoldLevel1(true);
        // Unlike the dialog path, the shared params object is mutated in place. The loop still
        // re-sets it and applies the same reload-now / reload-later split.
        hotTagView.setOnSelectTagListener(ids -> {
            this.filterParams.setLabelIdList(ids);
            for (int i = 0; i < tabItems.size(); i++) {
                FragmentRequest fragmentRequest = tabItems.get(i);
                if (null != fragmentRequest && null != fragmentRequest.getFragment()) {
                    fragmentRequest.setNeedRefresh(i != currentTabIndex);
                    ResoldTabFragment fragment = (ResoldTabFragment) fragmentRequest.getFragment();
                    fragment.setFilterParams(filterParams);
                    if (i == currentTabIndex)
                        fragment.reload();
                    else
                        fragment.showEmptyState();
                }
            }
        });
        refreshLayout = findTypedView(ViewIds.refreshLayout);
        refreshLayout.setOnRefreshLoadMoreListener(new OnRefreshLoadMoreListener() {
            @Override
            public void onLoadMore(@NonNull RefreshLayout refreshLayout) {
                // Load-more always goes to the visible tab, since all tabs share one refresh
                // layout and footer.
                FragmentRequest currentFragmentRe = tabItems.get(currentTabIndex);
                if (null != currentFragmentRe && null != currentFragmentRe.getFragment()) {
                    ResoldTabFragment fragment = ((ResoldTabFragment) currentFragmentRe.getFragment());
                    fragment.loadMore();
                }
            }

            @Override
            public void onRefresh(@NonNull RefreshLayout refreshLayout) {
                // Pull-to-refresh reloads the visible tab, flags the rest, and re-requests all
                // header data. It does not change filterParams.
                for (int i = 0; i < tabItems.size(); i++) {
                    FragmentRequest fragmentRequest = tabItems.get(i);
                    if (null != fragmentRequest && null != fragmentRequest.getFragment()) {
                        fragmentRequest.setNeedRefresh(i != currentTabIndex);
                        ResoldTabFragment fragment = (ResoldTabFragment) fragmentRequest.getFragment();
                        if (i == currentTabIndex)
                            fragment.reload();
                        else
                            fragment.showEmptyState();
                    }
                }
                loadData();
                refreshLayout.setNoMoreData(false);
                // The refresh is ended at once instead of waiting for the requests; their results
                // update views on their own.
                refreshLayout.finishRefresh();
            }
        });
        refreshLayout.setOnMultiPurposeListener(new SimpleMultiPurposeListener() {
            @Override
            public void onFooterMoving(RefreshFooter footer, boolean isDragging, float percent, int offset, int footerHeight, int maxDragHeight) {
                // Passes the footer drag offset to the scroll view so the sticky part follows the
                // footer while it is pulled.
                scrollView.setStickyOffset(offset);
            }
        });
        footer = findTypedView(ViewIds.footer);

        //删除
        ivDelete = findTypedView(ViewIds.iv_delete);
        ivDelete.setOnClickListener(v -> {
            // Rapid repeat taps are ignored.
            if (CommonUtil.isFastDoubleClick(ivDelete))
                return;
            // Clearing the Editable in place keeps the same text object, and the TextWatcher below
            // still sees the change and hides this icon.
            if (null != searchInput.getEditableText())
                searchInput.getEditableText().clear();
            else
                searchInput.setText("");
            focusSearchInput();
        });

        //搜索框
        layoutSearch = findTypedView(ViewIds.layout_search);
        searchInput = findTypedView(ViewIds.et_search);
        // Starts with the input unfocusable, so the keyboard does not open on launch. At this
        // point searchTopMax is still 0, so updateSearchBarMargin's check cannot pass for a
        // non-negative margin.
        clearSearchFocus();
        searchInput.setOnClickListener(v -> {
            if (pendingExpand) {
                // Scrolls in 100 steps of 1dp while feeding header offsets of 0 to 99dp. The
                // header therefore ends near the collapsed state (about 99dp × 0.5 of travel)
                // before the keyboard opens, and this happens only once until the title shows
                // again.
                for (int i = 0; i < 100; i++) {
                    updateHeaderOffset(DensityUtil.dp2px(context, i));
                    scrollView.scrollBy(0, DensityUtil.dp2px(context, 1f));
                }
                pendingExpand = false;
            }
            focusSearchInput();
        });
        searchInput.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                // The delete icon is hidden with alpha rather than visibility, so it still takes
                // its space and can receive clicks.
                ivDelete.setAlpha(TextUtils.isEmpty(searchInput.getText()) ? 0f : 1f);
            }
        });
        // The no-extract and no-fullscreen flags keep the page visible behind the keyboard in
        // landscape, and the action key is shown as "search".
        searchInput.setImeOptions(EditorInfo.IME_FLAG_NO_EXTRACT_UI | EditorInfo.IME_FLAG_NO_FULLSCREEN | EditorInfo.IME_ACTION_SEARCH);
        searchInput.setOnEditorActionListener((v, actionId, event) -> {
            if (EditorInfo.IME_ACTION_SEARCH == actionId) {
                String keyword = searchInput.getText().toString();
                // The keyword is saved under the same "info" key used for hot search, even when
                // empty, before opening the level-2 results page.
                SearchHistory.add("info", keyword);
                clearSearchFocus();
                ResoldLevel2Activity.start(this, moduleResp, keyword);
                searchInput.setText("");
                return true;
            }
            // Other actions are left to the default editor action handling.
            return false;
        });

        //联动
        scrollView = findTypedView(ViewIds.consecutive_scroll_view);
        scrollView.setOnVerticalScrollChangeListener((view, scrollY, oldScrollY, type) -> {
            //down
            if (FALLING == type) {
                clearSearchFocus();
            }
            // Repeated callbacks with an unchanged position are skipped, so the header is not
            // re-laid out for nothing.
            if (scrollY == lastScrollY) return;
            if (scrollView.theChildIsStick(stickyLayout)) {
                // While the sticky layout is pinned it gets a fixed opaque color; otherwise it is
                // transparent so the gradient behind it shows.
                stickyLayout.setBackgroundColor(Color.parseColor("#FF437DF6"));
            } else {
                stickyLayout.setBackgroundColor(DrawableUtils.getColor(context, ColorRes2.transparent));
            }
            updateHeaderOffset(scrollY);
            lastScrollY = scrollY;
        });

        //热搜关键词
        hotSearchRecycler = findTypedView(ViewIds.recycler_hot_search);
        hotSearchRecycler.setLayoutManager(new LinearLayoutManager(context, RecyclerView.HORIZONTAL, false));
        hotSearchAdapter = new ResoldLevel1HotSearchAdapter(context);
        hotSearchRecycler.setAdapter(hotSearchAdapter);
        // Tapping a hot keyword opens the level-2 results page directly, without saving it to
        // search history.
        hotSearchAdapter.setItemListener((menu, position, keyword) -> ResoldLevel2Activity.start(this, moduleResp, keyword));

        //tab
        pager = findTypedView(ViewIds.pager_resold);
        // A limit of 3 keeps all three tab fragments alive, so their views and flags persist
        // across tab switches.
        pager.setOffscreenPageLimit(3);
        pager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
            }

            @Override
            public void onPageSelected(int position) {
                currentTabIndex = position;
            }

            @Override
            public void onPageScrollStateChanged(int state) {
                // Work is deferred until the swipe has fully settled, so the rebuild or footer
                // update happens once per tab change.
                if (state == ViewPager.SCROLL_STATE_IDLE) {
                    FragmentRequest currentFragmentRe = tabItems.get(currentTabIndex);
                    if (null != currentFragmentRe && null != currentFragmentRe.getFragment()) {
                        ResoldTabFragment fragment = ((ResoldTabFragment) currentFragmentRe.getFragment());
                        if (currentFragmentRe.isNeedRefresh()) {
                            // The flag is cleared before setupView so this tab is not rebuilt
                            // again on later visits until another filter or refresh flags it.
                            tabItems.get(currentTabIndex).setNeedRefresh(false);
                            fragment.setupView(fragment.getView());
                        } else {
                            // Without a rebuild, the shared footer is synced to this tab's own
                            // paging state, because it may still show the previous tab's "no more
                            // data".
                            if (fragment.isHasMore()) {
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
        TitleFragmentPagerAdapter pagerAdapter = new TitleFragmentPagerAdapter(getSupportFragmentManager());
        pager.setAdapter(pagerAdapter);

        TextSiteConfigResp textSiteConfigResp = LanguageStore.getSiteConfig(context);
        // Titles come from the site's language config when one exists, else from string resources.
        // They are matched to RESOLD_TYPES by index, so both need three entries.
        String[] tabTitles = new String[]{
                null == textSiteConfigResp ? context.getString(StringResources.recommend) : textSiteConfigResp.getTextRecommend(),
                null == textSiteConfigResp ? context.getString(StringResources.nearby) : textSiteConfigResp.getTextNearby(),
                null == textSiteConfigResp ? context.getString(StringResources.newest) : textSiteConfigResp.getTextNewest()
        };
        for (int i = 0; i < ResoldTabFragment.RESOLD_TYPES.length; i++) {
            int tabType = ResoldTabFragment.RESOLD_TYPES[i];
            ResoldTabFragment resoldFragment = ResoldTabFragment.newInstance(tabType, moduleResp);
            // Every fragment gets the activity, the shared refresh layout and the shared filter
            // params, so their load and load-more calls drive one footer.
            resoldFragment.setActivity(this);
            resoldFragment.setRefreshLayout(refreshLayout);
            resoldFragment.setFilterParams(filterParams);
            // The second argument is true for every tab whose type is not 0.
            FragmentRequest fragmentRequest = new FragmentRequest(resoldFragment, tabType != 0
                    , tabTitles[i]);
            tabItems.add(fragmentRequest);
        }
        pagerAdapter.setItems(tabItems);

        tabLayout = findTypedView(ViewIds.tab_resold);
        // setupWithViewPager builds the tabs from the adapter titles, so setupTabHolders must come
        // after it to find tabs with getTabAt.
        tabLayout.setupWithViewPager(pager);
        setupTabHolders(tabLayout, pagerAdapter);
        // Posted so the tab layout has been measured and getHeight is no longer 0 when the pager's
        // adjust height is set.
        tabLayout.post(() -> pager.setAdjustHeight(tabLayout.getHeight()));

        listStyleCheck = findTypedView(ViewIds.check_resold_list_style);
        // Saves the choice, swaps the pager, fake-tab and footer backgrounds, and switches only
        // the visible tab's layout; other tabs are not told here.
        listStyleCheck.setOnCheckedChangeListener((buttonView, isChecked) -> {
            AppInfoUtils.setResoldStaggeredGrid(context, isChecked);
            pager.setBackgroundResource(isChecked ? DrawableRes2.shape_resold_level1_pager_staggeredgrid_bg : DrawableRes2.shape_resold_level1_pager_line_bg);
            fakeTabBg.setBackgroundResource(isChecked ? DrawableRes2.shape_resold_level1_tab_staggeredgrid_gradient_bg : DrawableRes2.shape_resold_level1_tab_line_gradient_bg);
            if (isChecked) {
                footer.setBackgroundColor(DrawableUtils.getColor(context, ColorRes2.color_ffffff));
            } else {
                footer.setBackgroundColor(DrawableUtils.getColor(context, ColorRes2.color_f5f5f7));
            }

            //切换瀑布流 其他切换布局
            if (null == tabItems || tabItems.isEmpty())
                return;
            FragmentRequest currentFragmentRe = tabItems.get(currentTabIndex);
            Fragment currentFragment = currentFragmentRe.getFragment();
            if (null != currentFragment) {
                ((ResoldTabFragment) currentFragment).switchLayout(isChecked);
            }
        });
        // CompoundButton fires the listener only when the state changes, so the backgrounds and
        // layout are applied here only if the stored choice differs from the current checked
        // state.
        listStyleCheck.setChecked(AppInfoUtils.isResoldStaggeredGrid(context));
    }

    /**
     * Replaces each tab's default view with an inflated holder that shows the tab's text. The
     * first tab is styled selected by hand because the listener below only reacts to later
     * changes.
     */
    private void setupTabHolders(TabLayout tabLayout, PagerAdapter adapter) {
        int count = adapter.getCount();
        for (int i = 0; i < count; i++) {
            View tabHolder = (View.inflate(context, LayoutRes2.view_resold_tab_holder, null));

            TabLayout.Tab tabAt = tabLayout.getTabAt(i);
            // A missing tab is skipped, leaving that index with the default tab view.
            if (null == tabAt)
                continue;
            tabAt.setCustomView(tabHolder);

            ResoldTabLabelHolder tabLabelHolder = new ResoldTabLabelHolder(tabHolder);
            tabLabelHolder.setName(tabAt.getText());
            tabLabelHolder.applySelectedStyle(i == 0);
        }

        tabLayout.addOnTabSelectedListener(new TabLayout.OnTabSelectedListener() {
            @Override
            public void onTabSelected(TabLayout.Tab tab) {
                if (null != tab && null != tab.getCustomView())
                    new ResoldTabLabelHolder(tab.getCustomView()).applySelectedStyle(true);
            }

            @Override
            public void onTabUnselected(TabLayout.Tab tab) {
                if (null != tab && null != tab.getCustomView())
                    new ResoldTabLabelHolder(tab.getCustomView()).applySelectedStyle(false);
            }

            @Override
            public void onTabReselected(TabLayout.Tab tab) {

            }
        });
    }

    /**
     * Maps a scroll offset in pixels to the search bar's top and side margins at half the scroll
     * rate, clamped between the bounds set in onCreate. It also fades the title and the sticky
     * round background in opposite directions.
     */
    private void updateHeaderOffset(int offsetY) {
        //top
        float searchY = searchTopMax - offsetY * 0.5f;
        // Example with max 210 and min 78: offset 100 gives 210 − 50 = 160; offset 300 gives 60,
        // which is clamped to 78.
        searchY = searchY < searchTopMin ? searchTopMin : searchY;
        //margin
        float newStartMargin = marginStartBase + (offsetY * 0.5f);
        // Margins only grow. With a base of 30px and a 132px target, offset 100 gives 80 and
        // offset 300 gives 180, which is clamped to 132.
        newStartMargin = newStartMargin > marginStartTarget ? marginStartTarget : newStartMargin;
        //margin
        float newEndMargin = marginEndBase + (offsetY * 0.5f);
        newEndMargin = newEndMargin > marginEndTarget ? marginEndTarget : newEndMargin;

        // The int numerator is divided by a float, so the result is fractional. Offset 100 gives
        // (210 − 100) / 160 ≈ 0.69; offset 300 gives −90 / 78 ≈ −1.15, and the title is then
        // hidden below.
        float alpha = ((searchTopMax - offsetY) / searchY);
        titleBar.getTitleText().setAlpha(alpha);
        // The round background fades in as the title fades out, starting from 0.2 and capped at 1.
        // At alpha 0.69 it is about 0.51.
        stickyRoundBg.setAlpha(Math.min(1f - alpha + 0.2f, 1f));

        if (alpha <= 0) {
            titleBar.getTitleText().setVisibility(View.GONE);
        } else {
            pendingExpand = true;
            titleBar.getTitleText().setVisibility(View.VISIBLE);
        }
        searchLayoutParams.setMarginStart((int) newStartMargin);
        searchLayoutParams.setMarginEnd((int) newEndMargin);
        searchLayoutParams.topMargin = (int) searchY;
        // Reassigning the params object is what triggers the new layout.
        layoutSearch.setLayoutParams(searchLayoutParams);
    }

    //监听滚动
    private int marginStartBase, marginStartTarget, marginEndBase, marginEndTarget;
    /**
     * The last scrollY seen by the scroll listener, used to skip duplicate callbacks.
     */
    private int lastScrollY;

    /**
     * Makes the input unfocusable as well as unfocused, so taps no longer focus it until
     * focusSearchInput turns focusability back on.
     */
    private void clearSearchFocus() {
        searchInput.clearFocus();
        searchInput.setFocusable(false);
        searchInput.setFocusableInTouchMode(false);
        InputMethodUtil.hideViewKeyboard(searchInput);
        updateSearchBarMargin();
    }

    private void updateSearchBarMargin() {
        searchInput.clearFocus();
        searchInput.setFocusable(false);
        searchInput.setFocusableInTouchMode(false);
        ViewGroup.MarginLayoutParams marginLayoutParams = (ViewGroup.MarginLayoutParams) layoutSearch.getLayoutParams();
        // Only when the bar has moved above its resting top, that is after a scroll, is the end
        // margin set back to 44dp. The params are edited in place, and the caller's requestLayout
        // or the next updateHeaderOffset applies them.
        if (marginLayoutParams.topMargin < searchTopMax) {
            marginLayoutParams.setMarginEnd(DensityUtil.dp2px(context, 44f));
        }
    }

    private void resetSearchBarMargin() {
        ViewGroup.MarginLayoutParams marginLayoutParams = (ViewGroup.MarginLayoutParams) layoutSearch.getLayoutParams();
        // 10dp widens the bar to the right while typing, in place of the collapsed 44dp.
        marginLayoutParams.setMarginEnd(DensityUtil.dp2px(context, 10f));
    }

    /**
     * 导航
     */
    private void loadNavFuncs() {
        // Nav shortcuts need a module id, so without a module nothing is requested and the layout
        // keeps its inflated visibility.
        if (null == moduleResp)
            return;
        resoldClient.getNavFuncsByType(moduleResp.getId(), new ResultCallback<List<NavFuncResp>, ApiError>() {
            @Override
            public void onFail(ApiError error) {
                navLayout.setVisibility(View.GONE);
            }

            @Override
            public void onSuccess(List<NavFuncResp> navFuncResps) {
                // Guards against the callback arriving when the view is not set.
                if (null == navLayout)
                    return;
                if (null == navFuncResps || navFuncResps.isEmpty()) {
                    navLayout.setVisibility(View.GONE);
                    return;
                }
                List<FuncResp> funcResps = new ArrayList<>();
                for (NavFuncResp navFuncResp : navFuncResps) {
                    FuncResp funcResp = new FuncResp(navFuncResp.getId(), navFuncResp.getName(), navFuncResp.getIconUrl(), navFuncResp.getLink());
                    // A missing redirect becomes "" so later consumers always get a non-null
                    // string.
                    funcResp.setRedirectUrl(TextUtils.isEmpty(navFuncResp.getRedirect()) ? "" : navFuncResp.getRedirect());
                    funcResps.add(funcResp);
                }
                navLayout.setVisibility(View.VISIBLE);
                navLayout.updateFuncs(funcResps);
                navLayout.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
                    @Override
                    public void onGlobalLayout() {
                        // Removed on the first call so the gradient is sized once per load, after
                        // the nav grid has laid out with its new items.
                        navLayout.getViewTreeObserver().removeOnGlobalLayoutListener(this);
                        ViewGroup.LayoutParams layoutParams = gradientBg.getLayoutParams();
                        // The gradient extends 11.5dp past the nav layout's measured height.
                        layoutParams.height = DensityUtil.dp2px(context, 11.5f) + navLayout.getHeight();
                        gradientBg.setLayoutParams(layoutParams);
                    }
                });
            }
        });
    }

    /**
     * 热搜关键词
     */
    private void loadHotSearch() {
        // An empty or failed result hides the keyword row, so no blank strip is left in the
        // header.
        hotSearchClient.getHotSearch("info", new ResultCallback<List<HotSearchResp>, ApiError>() {
            @Override
            public void onFail(ApiError e) {
                hotSearchRecycler.setVisibility(View.GONE);
            }

            @Override
            public void onSuccess(List<HotSearchResp> resps) {
                if (null == resps || resps.isEmpty()) {
                    hotSearchRecycler.setVisibility(View.GONE);
                    return;
                }
                hotSearchAdapter.setItems(resps);
                hotSearchRecycler.setVisibility(View.VISIBLE);
            }
        });
    }

    /**
     * 热门标签
     */
    private void loadHotTags() {
        // Requested even without a module, using an empty id.
        resoldClient.getLevelTags(null == moduleResp ? "" : moduleResp.getId(), new ResultCallback<List<ResoldLevelTagResp>, ApiError>() {
            @Override
            public void onFail(ApiError e) {
                // Failure and empty results both hide the tag view, so stale or empty tags are not
                // shown.
                hotTagView.setVisibility(View.GONE);
            }

            @Override
            public void onSuccess(List<ResoldLevelTagResp> resps) {
                if (null == resps || resps.isEmpty()) {
                    hotTagView.setVisibility(View.GONE);
                    return;
                }
                hotTagView.setHotTags(resps);
                hotTagView.setVisibility(View.VISIBLE);
            }
        });
    }

    /**
     * 更多菜单
     */
    private void loadMoreModules() {
        hotSearchClient.getMoreModules(new ResultCallback<List<MoreModuleResp>, ApiError>() {
            @Override
            public void onFail(ApiError e) {
                // The more button is enabled only after a successful load, so the panel is never
                // opened empty after a failure.
                titleBar.setMoreEnabled(false);
            }

            @Override
            public void onSuccess(List<MoreModuleResp> result) {
                titleBar.setMoreEnabled(true);
                List<FuncResp> items = new ArrayList<>();
                // Copies each server item field by field into a FuncResp, the type the menu panel
                // and openPage use.
                for (MoreModuleResp moreModuleResp : result) {
                    FuncResp funcResp = new FuncResp();
                    funcResp.setName(moreModuleResp.getName());
                    funcResp.setCode(moreModuleResp.getCode());
                    funcResp.setIconUrl(moreModuleResp.getIconUrl());
                    funcResp.setUrl(moreModuleResp.getUrl());
                    funcResp.setTitle(moreModuleResp.getTitle());
                    funcResp.setDescription(moreModuleResp.getDescription());
                    funcResp.setLogo(moreModuleResp.getLogo());
                    funcResp.setShowH5(moreModuleResp.isShowH5());
                    items.add(funcResp);
                }
                menuPanel.setModules(items);
            }
        });
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onPageReload(EventOnForcePageReload onForcePageReload) {
        // Reapplies language texts before reloading, so a forced reload also picks up changed
        // hints and labels. The tab fragments are not reloaded here.
        updateSiteTexts();
        //reload
        loadData();
    }

    protected void updateSiteTexts() {
        TextSiteConfigResp siteConfigResp = LanguageStore.getSiteConfig(context);
        if (null == siteConfigResp)
            return;
        searchInput.setHint(siteConfigResp.getTextSearchHint());
        tvSelection.setText(siteConfigResp.getTextSelection());
    }

    /**
     * 消息提醒次数
     *
     * @param countEvent msgCount
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void showMsgCount(EventOnRefreshMsgCount countEvent) {
        // A null event is treated as zero unread: the panel count shows 0 and the title tag is
        // hidden.
        if (null != menuPanel)
            menuPanel.setUnreadCount(null == countEvent ? 0 : countEvent.getMsgCount());
        if (null != titleBar)
            titleBar.setMsgTagVisible(null != countEvent && countEvent.getMsgCount() > 0);
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onChangeAssign(EventOnChangeAssignStyle assignStyle) {
        // Setting the checkbox runs its listener, which saves the preference and switches the
        // visible tab's layout. Nothing happens if the state is unchanged.
        if (null != listStyleCheck)
            listStyleCheck.setChecked(assignStyle.isStaggeredGridAssign());
    }
}

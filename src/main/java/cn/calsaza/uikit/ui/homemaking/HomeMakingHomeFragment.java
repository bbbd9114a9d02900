/*
 * Builds the homemaking home screen: a collapsing search header over a scrolling page of banner,
 * category navigation, ad grid, business list, hot services and a two-tab pager of
 * HomeMakingTabFragment lists. onCreate resolves the city from CityPreferences, from location or
 * from the city picker. onCreateView wires the views, then onRefreshView applies site texts and
 * onRefreshData fires the requests, each callback filling one widget. Scroll offsets drive
 * updateHeaderAlpha, while focus, touch and a delayed SearchResetHandler message lock, expand and
 * reset the search field. Refresh, city events and pager idle states share a per-tab pending flag,
 * so hidden tabs rebuild when shown.
 */
package cn.calsaza.uikit.ui.homemaking;

import android.Manifest;
import android.content.Context;
import android.content.Intent;
import android.graphics.Rect;
import android.os.Bundle;
import android.os.Looper;
import android.os.Message;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewpager.widget.ViewPager;

import cn.calsaza.function.util.CommonUtil;
import cn.calsaza.function.util.DensityUtil;
import cn.calsaza.function.util.LanguageStore;
import cn.calsaza.function.util.DrawableUtils;
import cn.calsaza.function.util.CityPreferences;
import cn.calsaza.function.util.RealmHelper;
import cn.calsaza.function.util.StringUtils;
import cn.calsaza.nativeui.callback.ResultCallback;
import cn.calsaza.nativeui.common.error.ApiError;
import cn.calsaza.nativeui.common.event.EventOnForcePageReload;
import cn.calsaza.nativeui.server.client.NativeApiClient;
import cn.calsaza.nativeui.server.client.HomeMakingApiClient;
import cn.calsaza.nativeui.server.resp.FuncResp;
import cn.calsaza.nativeui.server.resp.HomeMakingBusinessResp;
import cn.calsaza.nativeui.server.resp.HomeMakingServiceResp;
import cn.calsaza.nativeui.server.resp.ImageAdResp;
import cn.calsaza.nativeui.server.resp.ModuleInfoResp;
import cn.calsaza.nativeui.server.resp.MoreModuleResp;
import cn.calsaza.nativeui.server.resp.NavFuncResp;
import cn.calsaza.nativeui.server.resp.SiteCityResp;
import cn.calsaza.nativeui.server.resp.TextSiteConfigResp;
import cn.calsaza.nativeui.helper.InputMethodUtil;
import cn.calsaza.nativeui.helper.TabLayoutUtil;
import cn.calsaza.resource.ViewIds;
import cn.calsaza.resource.StringResources;
import cn.calsaza.resource.LayoutRes2;
import cn.calsaza.resource.DrawableRes2;
import cn.calsaza.uikit.base.BaseActivity;
import cn.calsaza.uikit.base.BaseHomeFragment;
import cn.calsaza.uikit.base.FragmentRequest;
import cn.calsaza.uikit.common.event.EventOnRefreshMsgCount;
import cn.calsaza.uikit.common.event.EventOnSelectCity;
import cn.calsaza.uikit.model.Banner;
import cn.calsaza.uikit.model.SiteCity;
import cn.calsaza.uikit.ui.city.CitySelectActivity;
import cn.calsaza.uikit.ui.megagame.MegagameActivity;
import cn.calsaza.uikit.ui.widget.ConsecutiveScrollView;
import cn.calsaza.uikit.ui.widget.HomeMakingHotServiceLayout;
import cn.calsaza.uikit.ui.widget.HomeMakingNavLayout;
import cn.calsaza.uikit.ui.widget.MenuPanelView;
import cn.calsaza.uikit.ui.widget.ads.HomeMakingCellAdsLayout;
import cn.calsaza.uikit.ui.widget.autoBanner.HomeMakingAutoBannerLayout;
import cn.calsaza.uikit.ui.widget.bar.ModuleTitleBar;
import cn.calsaza.uikit.ui.widget.footer.MarriageFooter;
import cn.calsaza.uikit.ui.widget.pager.AutoFitHeightViewPager;
import cn.calsaza.uikit.ui.widget.pager.NoTitleFragmentPagerAdapter;
import cn.calsaza.nativeui.base.handler.WeakHandler;

import com.google.android.material.tabs.TabLayout;
import com.google.gson.JsonObject;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.api.RefreshFooter;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnRefreshLoadMoreListener;
import com.scwang.smartrefresh.layout.listener.SimpleMultiPurposeListener;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

import permissions.dispatcher.PermissionUtils;

/**
 * 家政首页
 */
public class HomeMakingHomeFragment extends BaseHomeFragment {

    /**
     * 搜索框top高度最大值
     */
    private int searchTopMax;
    /**
     * 搜索框top高度最小值
     */
    private int searchTopMin;
    /**
     * 搜索框start间距初始值
     */
    private int searchStartMarginMax;
    /**
     * 搜索框start间距滚动后的目标值
     */
    private int searchStartMarginMin;
    /**
     * 搜索框end间距最大值
     */
    private int searchEndMarginMax;
    /**
     * 搜索框end间距最小值
     */
    private int searchEndMarginMin;

    /**
     * 是否隐藏城市选择按钮
     */
    private boolean hideCity;
    /**
     * Taken from getActivity() in onCreate and reused for preferences, API clients, dp conversion
     * and strings; it stays null until onCreate runs.
     */
    private Context context;

    /**
     * Single SiteCity instance, created lazily by setCity and changed in place afterwards;
     * setCity("0", "", "") is what the code stores whenever no usable city is known.
     */
    private SiteCity city;
    /**
     * Read from the arguments in onCreate, falling back to 3; initViews uses it to decide whether
     * the title bar keeps its back button.
     */
    private int viewType;

    /**
     * Keeps CitySelectActivity from being opened more than once per prompt; it is set when the
     * picker is launched and cleared again in onSelectCity.
     */
    private boolean cityPromptShown = false;
    /**
     * Last offset handed to updateHeaderAlpha by the scroll listener, so repeated callbacks with
     * an unchanged offset are skipped.
     */
    private int lastScrollY;
    /**
     * True while the header is still at least partly visible; the next touch on the search field
     * then scrolls the page about 100dp first. updateHeaderAlpha sets it back to true whenever
     * alpha is above zero.
     */
    private boolean needPreScroll = true;

    //客户端
    private NativeApiClient moduleClient;
    private HomeMakingApiClient homemakingClient;

    //上一次可见区域的高度（用于判断键盘的关闭和打开）
    private int lastKeyboardHeight;

    /**
     * Index of the selected pager page, kept in step by onPageSelected; it picks which tab
     * fragment loads more, reloads, or is left out of the pending marking.
     */
    private int currentTab = 0;
    private String moduleName;
    /**
     * Module root URL from loadModuleInfo; search, both fixed nav entries and sharing build their
     * links on it, so they use whatever value it holds at the moment they run.
     */
    private String baseUrl;
    /**
     * title, description and logo come from the module with code homemaking in loadModules and are
     * only used for shareContent.
     */
    private String title;
    private String description;
    private String logo;

    //布局控件
    private ModuleTitleBar titleBar;
    private TextView searchView;
    private EditText searchInput;
    private ImageView deleteView;
    private TextView cityView;

    private RelativeLayout searchLayout;
    /**
     * searchLayoutParams and wholeSearchLayoutParams are captured once in onCreateView and then
     * mutated on every scroll in updateHeaderAlpha.
     */
    private RelativeLayout.LayoutParams searchLayoutParams;

    private RelativeLayout wholeSearchLayout;
    private RelativeLayout.LayoutParams wholeSearchLayoutParams;

    private HomeMakingAutoBannerLayout bannerLayout;
    private HomeMakingNavLayout navLayout;
    private HomeMakingCellAdsLayout newsAdsLayout;
    private HomeMakingHotServiceLayout hotServiceLayout;

    private SmartRefreshLayout refreshLayout;
    private AutoFitHeightViewPager pager;
    private TabLayout tabLayout;
    private MarriageFooter footer;
    private ConsecutiveScrollView scrollView;

    /**
     * Full-screen panel added to the activity content view rather than this fragment's layout, so
     * it covers the whole window; the title bar's more button toggles it.
     */
    private MenuPanelView menuPanel;

    /**
     * Posts the delayed message that resets the search bar; set to null in onDestroy so the focus
     * listener stops posting.
     */
    private SearchResetHandler searchHandler;
    /**
     * One entry per HomeMakingTabFragment.TAB_TYPES value, in tab order, so an index here equals a
     * pager position and currentTab. A pending entry's fragment still has to run setupViews when
     * its page is next shown.
     */
    private List<FragmentRequest> fragments = new ArrayList<>();

    public static HomeMakingHomeFragment newInstance(int viewType) {
        HomeMakingHomeFragment fragment = new HomeMakingHomeFragment();
        Bundle bundle = new Bundle();
        // The key must match the one read in onCreate; without arguments the fragment falls back
        // to view type 3.
        bundle.putInt("BaseHomeFragment.viewType", viewType);
        fragment.setArguments(bundle);
        return fragment;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        context = getActivity();
        // Decided once per instance: with a single city site the city button is hidden and
        // onSelectCity and registerHomeListeners return at once.
        hideCity = CityPreferences.isSingleSiteCity(context);
        // Bound to the main looper so the reset it runs touches views on the UI thread.
        searchHandler = new SearchResetHandler(Looper.getMainLooper(), this);
        moduleClient = new NativeApiClient(context);
        homemakingClient = new HomeMakingApiClient(context);
        Bundle bundle = getArguments();
        viewType = bundle != null ? bundle.getInt("BaseHomeFragment.viewType", 3) : 3;


        // A stored city name counts as a chosen city; a missing id is replaced by "0" while domain
        // and name are taken as stored.
        if (!TextUtils.isEmpty(CityPreferences.getCityName(context))) {
            //设置城市
            setCity(!TextUtils.isEmpty(CityPreferences.getCityId(context)) ?
                    CityPreferences.getCityId(context) : "0", CityPreferences.getCityDomain(context),
                CityPreferences.getCityName(context));
        } else {
            // No stored city: a placeholder is stored first so city is never null, then the city
            // is located or the user is asked.
            setCity("0", "", "");
            if (!cityPromptShown) {
                // With both location permissions granted and an activity present, the city is
                // resolved asynchronously; the located city is kept only in memory,
                // CityPreferences is not written here.
                if (PermissionUtils.hasSelfPermissions(context,
                    Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.ACCESS_COARSE_LOCATION) && getActivity() != null) {
                    ((BaseActivity) getActivity()).locateCity(siteCity -> {
                        setCity(TextUtils.isEmpty(siteCity.getCityId()) ? "0" : siteCity.getCityId(), siteCity.getDomain(),
                            siteCity.getChineseName());
                        // The null check covers a location answer that arrives before onCreateView
                        // has looked up the label.
                        if (!hideCity && cityView != null) {
                            cityView.setText(siteCity.getChineseName());
                        }
                    });
                } else {
                    //如果没有权限则直接弹出城市选择界面
                    cityPromptShown = true;
                    // Without permission the picker opens right away; the flag keeps
                    // registerHomeListeners from opening it a second time before a city is chosen.
                    CitySelectActivity.launchFromFragmentWithFlag(HomeMakingHomeFragment.this, false);
                }
            }
        }
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(LayoutRes2.fragment_homemaking_home, container, false);

        // initViews must run first: onRefreshView and the load callbacks write to the views it
        // looks up, and onRefreshView returns early when no site config is stored.
        initViews(view);
        onRefreshView();
        onRefreshData();

        // Read after initViews so both layouts exist; these same params objects are mutated on
        // every scroll and reapplied.
        wholeSearchLayoutParams = (RelativeLayout.LayoutParams) wholeSearchLayout.getLayoutParams();
        searchLayoutParams = (RelativeLayout.LayoutParams) searchLayout.getLayoutParams();

        // The header starts 50dp below the status bar and can rise to 8dp below it; e.g. with a
        // 24px status bar at 1x density its top moves from 74px to 32px.
        searchTopMax = getStatusBarHeight() + DensityUtil.dpToPx(context, 50f);
        searchTopMin = getStatusBarHeight() + DensityUtil.dpToPx(context, 8f);
        wholeSearchLayoutParams.topMargin = searchTopMax;
        wholeSearchLayout.setLayoutParams(wholeSearchLayoutParams);
        // With the city button hidden the search box gets a fixed 21dp start margin; otherwise the
        // margin from the layout is the starting value.
        if (hideCity) {
            searchStartMarginMax = DensityUtil.dpToPx(context, 21f);
            searchLayoutParams.setMarginStart(searchStartMarginMax);
            searchLayout.setLayoutParams(searchLayoutParams);
        } else {
            searchStartMarginMax = searchLayoutParams.getMarginStart();
        }
        // Collapsed start and end margins are both 45dp; updateHeaderAlpha moves the margins
        // toward them as the page scrolls.
        searchStartMarginMin = DensityUtil.dpToPx(context, 45f);
        searchEndMarginMax = searchLayoutParams.getMarginEnd();
        searchEndMarginMin = DensityUtil.dpToPx(context, 45f);

        // Keyboard detection: every layout pass compares the visible window height with the root
        // height, and only a change in visible height is acted on.
        view.getViewTreeObserver().addOnGlobalLayoutListener(() -> {
            Rect r = new Rect();
            view.getWindowVisibleDisplayFrame(r);
            int keyboard = r.bottom - r.top;
            int rootKeyboard = view.getHeight();
            int distance = rootKeyboard - keyboard;
            if (lastKeyboardHeight == keyboard) {
                return;
            }
            //键盘已关闭时取消搜索框焦点
            if (distance < rootKeyboard / 4) {
                // The keyboard counts as closed when less than a quarter of the root is covered:
                // with a 2000px root, visible 1800px leaves a 200px gap below 500 and drops focus,
                // while visible 1200px (gap 800) counts as open.
                searchInput.setFocusableInTouchMode(true);
                searchInput.setFocusable(false);
                searchInput.clearFocus();
            }
            // Recorded after the check so the next pass with the same height returns early.
            lastKeyboardHeight = keyboard;
        });

        return view;
    }

    /**
     * 初始化控件
     */
    private void initViews(View view) {
        // Every widget is looked up and wired in one pass; listeners may use fields assigned
        // further down because they only run after this method returns.
        footer = view.findViewById(ViewIds.footer);

        titleBar = view.findViewById(ViewIds.module_title_bar);
        titleBar.setWhiteStyle(true);
        ((ViewGroup.MarginLayoutParams) titleBar.getLayoutParams()).topMargin = getStatusBarHeight();
        // All three view types show the title bar; types 1 and 3 also hide the back button, so
        // only type 2 keeps it.
        if (viewType == 1) {
            titleBar.setVisibility(View.VISIBLE);
            titleBar.hideBack();
        } else if (viewType == 2) {
            titleBar.setVisibility(View.VISIBLE);
        } else if (viewType == 3) {
            titleBar.setVisibility(View.VISIBLE);
            titleBar.hideBack();
        }

        //菜单事件分发
        titleBar.setOnClickTitleBarListener(new ModuleTitleBar.ModuleTitleBarListener() {
            @Override
            public void onPostCircleClick() {
            }

            @Override
            public void onBackClick() {
                if (getActivity() != null) {
                    getActivity().onBackPressed();
                }
            }

            @Override
            public void onMoreCheckedChange(boolean checked) {
                if (menuPanel != null) {
                    // Checking or unchecking the more button opens or closes the menu panel.
                    menuPanel.togglePanel();
                }
            }
        });


        //更多菜单面板
        menuPanel = new MenuPanelView(context);
        menuPanel.setVisibility(View.GONE);
        RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
            ViewGroup.LayoutParams.MATCH_PARENT);
        // Added with match-parent size on top of the activity content; it starts GONE and is shown
        // only through togglePanel.
        getActivity().addContentView(menuPanel, params);
        menuPanel.setStatusBarHeight(getStatusBarHeight());
        // Seeded from the stored message count; showMsgCount keeps it current afterwards.
        menuPanel.setUnreadCount(RealmHelper.getMessageCount(context));
        menuPanel.setOnClickModuleListener(new MenuPanelView.ModuleClickListener() {
            @Override
            public void onModuleClick(@NonNull FuncResp item) {
                // The more button is unchecked after 100 ms and the chosen module opens through
                // handleFunc with the homemaking code.
                titleBar.setMoreCheckedDelayed(false, 100);
                handleFunc(context, item, "homemaking");
            }

            @Override
            public void onVoteTwoClick() {
                startActivity(new Intent(getActivity(), MegagameActivity.class));
            }

            @Override
            public void onShareClick() {
                // Sharing uses title, description, logo and baseUrl filled by loadModules and
                // loadModuleInfo, and is skipped when the activity is null or destroyed.
                titleBar.setMoreChecked(false);
                BaseActivity fragmentActivity = ((BaseActivity) getActivity());
                if (fragmentActivity != null && !fragmentActivity.isDestroyed()) {
                    fragmentActivity.shareContent(title, description, baseUrl, logo);
                }
            }

            @Override
            public void onReportClick() {

            }
        });

        //城市选择
        cityView = view.findViewById(ViewIds.tv_city);
        cityView.setVisibility(!hideCity ? View.VISIBLE : View.GONE);
        if (!hideCity) {
            String cityName = city == null ? "" : city.getChineseName();
            // The label is set only when a name exists, so the layout's own text stays while the
            // city has no name yet.
            if (!TextUtils.isEmpty(cityName)){
                cityView.setText(cityName);
            }
            cityView.setOnClickListener((v) -> CitySelectActivity.launchFromFragmentWithFlag(this, false));
        }

        //搜索
        searchView = view.findViewById(ViewIds.tv_search);
        searchView.setOnClickListener((view1 -> {
            // Both the button and the keyboard search action clear the field, hide the keyboard
            // and open the list page with the typed text appended, its query characters escaped.
            String keywords = searchInput.getText().toString();
            InputMethodUtil.hideViewKeyboard(searchInput);
            searchInput.setText("");
            openLoad(baseUrl + "/list.html?keywords=" + StringUtils.escapeQueryValue(keywords));
        }));

        deleteView = view.findViewById(ViewIds.iv_delete);
        deleteView.setOnClickListener((view1) -> {
            // Either path empties the field, which runs afterTextChanged and fades this icon out
            // again.
            if (searchInput.getEditableText() != null) {
                searchInput.getEditableText().clear();
            } else {
                searchInput.setText("");
            }
        });

        searchInput = view.findViewById(ViewIds.et_search);
        // The field starts locked, so the keyboard opens only through the touch listener or the
        // layout click below.
        lockSearchInput();
        // Requests a search action key and keeps the input method from switching to its
        // full-screen editor.
        searchInput.setImeOptions(EditorInfo.IME_FLAG_NO_EXTRACT_UI | EditorInfo.IME_FLAG_NO_FULLSCREEN
            | EditorInfo.IME_ACTION_SEARCH);
        searchInput.setOnEditorActionListener((v, actionId, event) -> {
            if (EditorInfo.IME_ACTION_SEARCH == actionId) {
                String keywords = searchInput.getText().toString();
                InputMethodUtil.hideViewKeyboard(searchInput);
                searchInput.setText("");
                openLoad(baseUrl + "/list.html?keywords=" + StringUtils.escapeQueryValue(keywords));
                return true;
            }
            // Other actions are left to the editor's default handling.
            return false;
        });
        searchInput.setOnTouchListener((v, event) -> {
            if (event.getAction() == MotionEvent.ACTION_DOWN) {
                // First touch while the header is visible: 100 steps each scroll 1dp and update
                // the header with offsets 0dp to 99dp, collapsing it before the field widens.
                if (needPreScroll) {
                    for (int i = 0; i < 100; i++) {
                        updateHeaderAlpha(DensityUtil.dpToPx(context, i));
                        scrollView.scrollBy(0, DensityUtil.dpToPx(context, 1f));
                    }
                    needPreScroll = false;
                }
                expandSearchBar();
            }
            // Returning false lets the EditText still process the touch itself.
            return false;
        });
        searchInput.setOnFocusChangeListener((v, hasFocus) -> {
            // Losing focus schedules message 99 for 3000 ms later; SearchResetHandler resets the
            // bar only if focus has not come back by then.
            if (!hasFocus) {
                if (searchHandler != null) {
                    searchHandler.sendEmptyMessageDelayed(99, 3000);
                }
            }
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
                String text = searchInput.getText().toString();
                // The icon is hidden by alpha rather than visibility, so it keeps its place in the
                // layout and still receives clicks.
                deleteView.setAlpha(TextUtils.isEmpty(text) ? 0 : 1);
            }
        });

        searchLayout = view.findViewById(ViewIds.layout_search);
        searchLayout.setOnClickListener((v) -> {
            // A synthetic down event at 0,0 is sent to the search field so its touch listener runs
            // the same pre-scroll and expand, then the keyboard is requested.
            MotionEvent event = MotionEvent.obtain(System.currentTimeMillis(),
                    System.currentTimeMillis(), MotionEvent.ACTION_DOWN, 0, 0, 0);
            searchInput.dispatchTouchEvent(event);
            showKeyboard();
        });
        wholeSearchLayout = view.findViewById(ViewIds.layout_whole_search);

        bannerLayout = view.findViewById(ViewIds.layout_banner);
        bannerLayout.setOnClickBannerListener((bannerUrl) -> {
            // Rapid repeat taps on the banner are ignored.
            if (CommonUtil.isFastDoubleClick(bannerLayout)) {
                return;
            }
            openLoad(bannerUrl);
        });

        refreshLayout = view.findViewById(ViewIds.refreshLayout);
        refreshLayout.setOnRefreshLoadMoreListener(new OnRefreshLoadMoreListener() {
            @Override
            public void onLoadMore(@NonNull RefreshLayout refreshLayout) {
                // Load-more always goes to the fragment of the selected tab only.
                FragmentRequest request = fragments.get(currentTab);
                if (request != null && request.getFragment() != null) {
                    ((HomeMakingTabFragment) request.getFragment()).loadMore();
                }
            }

            @Override
            public void onRefresh(@NonNull RefreshLayout refreshLayout) {

                // Pull-to-refresh reloads the visible tab now and marks the others pending with a
                // loading state; each one sets up in onPageScrollStateChanged when next shown.
                // refreshAll then refetches the header sections and the indicator ends at once,
                // not when the requests answer.
                for (int i = 0; i < fragments.size(); i++) {
                    FragmentRequest request = fragments.get(i);
                    if (request != null && request.getFragment() != null) {
                        request.setNeedRefresh(i != currentTab);
                        HomeMakingTabFragment fragment = (HomeMakingTabFragment) request.getFragment();
                        if (i == currentTab) {
                            fragment.reload();
                        } else {
                            fragment.showLoading();
                        }
                    }
                }
                refreshAll();
                refreshLayout.setNoMoreData(false);
                refreshLayout.finishRefresh();
            }
        });
        refreshLayout.setOnMultiPurposeListener(new SimpleMultiPurposeListener() {
            @Override
            public void onFooterMoving(RefreshFooter footer, boolean isDragging, float percent, int offset, int footerHeight, int extendHeight) {
                // The scroll view's sticky offset follows the footer's drag offset while the
                // footer moves.
                scrollView.setStickyOffset(offset);
            }
        });

        scrollView = view.findViewById(ViewIds.consecutive_scroll_view);
        scrollView.setOnVerticalScrollChangeListener((v, scrollY, lastScrollY, direction) -> {
            // When the listener reports direction 1 the search field is locked again, which also
            // hides the keyboard.
            if (1 == direction) {
                lockSearchInput();
            }
            // The lambda parameter shadows the field, so this. is needed to compare against the
            // stored offset.
            if (scrollY == this.lastScrollY) {
                return;
            }
            updateHeaderAlpha(scrollY);
            this.lastScrollY = scrollY;
        });

        //新闻舱广告
        newsAdsLayout = view.findViewById(ViewIds.layout_news_cell_ads);
        newsAdsLayout.setPossessFragment(this);

        navLayout = view.findViewById(ViewIds.layout_homemaking_nav);
        navLayout.setPossessFragment(this);

        hotServiceLayout = view.findViewById(ViewIds.layout_hot_service);
        hotServiceLayout.setPossessFragment(this);

        pager = view.findViewById(ViewIds.pager_homemaking);
        pager.setAutoHeight(false);
        // With two tabs an offscreen limit of 2 keeps both fragments alive, so a pending tab still
        // has its view to set up later.
        pager.setOffscreenPageLimit(2);
        pager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrollStateChanged(int state) {
                // Once a swipe settles, a pending tab builds its views now; a ready tab instead
                // sets the shared footer's no-more-data state from its own hasMoreData.
                if (state == ViewPager.SCROLL_STATE_IDLE) {
                    FragmentRequest request = fragments.get(currentTab);
                    if (request != null && request.getFragment() != null) {
                        HomeMakingTabFragment fragment = (HomeMakingTabFragment) request.getFragment();
                        if (request.isNeedRefresh()) {
                            fragments.get(currentTab).setNeedRefresh(false);
                            fragment.setupViews(fragment.getView());
                        } else {
                            if (fragment.hasMoreData()) {
                                footer.setNoMoreData(false);
                                refreshLayout.setNoMoreData(false);
                            } else {
                                refreshLayout.finishLoadMoreWithNoMoreData();
                            }
                        }
                    }
                }
            }

            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
                pager.updateHeight(position, fragments.get(position).getFragment());
            }

            @Override
            public void onPageSelected(int position) {
                // currentTab changes here, before the idle callback above reads it.
                currentTab = position;
                pager.updateHeight(position, fragments.get(position).getFragment());
            }
        });
        NoTitleFragmentPagerAdapter pagerAdapter = new NoTitleFragmentPagerAdapter(getChildFragmentManager());
        pager.setAdapter(pagerAdapter);

        // One fragment per tab type, all sharing this refresh layout; every type except 1 starts
        // pending, so it sets up its views only when first shown.
        for (int type : HomeMakingTabFragment.TAB_TYPES) {
            HomeMakingTabFragment fragment = HomeMakingTabFragment.newInstance(type);
            fragment.setHomeFragment(this);
            fragment.setRefreshLayout(refreshLayout);
            FragmentRequest request = new FragmentRequest(fragment, type != 1);
            fragments.add(request);
        }
        pagerAdapter.setItems(fragments);

        tabLayout = view.findViewById(ViewIds.tab_homemaking);
        // setupWithViewPager creates the tabs from the adapter, so setupTabs, called afterwards,
        // can find them by index.
        tabLayout.setupWithViewPager(pager);
        tabLayout.addOnTabSelectedListener(new TabLayout.OnTabSelectedListener() {
            @Override
            public void onTabSelected(TabLayout.Tab tab) {
                View label = tab.getCustomView();
                if (label == null) {
                    return;
                }
                // Tabs without a custom view are left alone; setupTabs gives every tab one.
                setTabChecked(label, true);
            }

            @Override
            public void onTabUnselected(TabLayout.Tab tab) {
                View label = tab.getCustomView();
                if (label == null) {
                    return;
                }
                setTabChecked(label, false);
            }

            @Override
            public void onTabReselected(TabLayout.Tab tab) {
            }
        });
        setupTabs(tabLayout);
        TabLayoutUtil.setTabMarginEnd(context, tabLayout, DensityUtil.dpToPx(context, 4f));
    }

    /**
     * 设置tab的样式
     */
    private void setTabChecked(View view, boolean checked) {
        // A new holder is built on every call; it only looks up views, so nothing is kept between
        // calls.
        TabItemHolder item = new TabItemHolder(view);
        if (checked) {
            item.showChecked();
        } else {
            item.showUnchecked();
        }
    }

    /**
     * Maps a scroll offset to the header layout at half the scroll speed: top falls from
     * searchTopMax to searchTopMin and the margins move toward 45dp. E.g. with searchTopMax 74 and
     * searchTopMin 32, scrollY 40 gives top 54 and alpha (74-40)/54, about 0.63; at scrollY 74
     * alpha reaches 0 and the search button, title and city label are hidden.
     */
    private void updateHeaderAlpha(int scrollY) {
        float scrollYHalf = scrollY * 0.5f;
        float top = searchTopMax - scrollYHalf;
        top = top < searchTopMin ? searchTopMin : top;

        float startMargin = searchStartMarginMax;
        // When the hidden city button gave a 21dp start, below 45dp, the margin grows instead:
        // scrollY 20dp adds 10dp, and it stops at 45dp.
        if (searchStartMarginMax > searchStartMarginMin) {
            startMargin = searchStartMarginMax - scrollYHalf;
            startMargin = startMargin < searchStartMarginMin ? searchStartMarginMin : startMargin;
        } else {
            startMargin = searchStartMarginMax + scrollYHalf;
            startMargin = startMargin > searchStartMarginMin ? searchStartMarginMin : startMargin;
        }

        float endMargin = searchEndMarginMax - scrollYHalf;
        endMargin = endMargin < searchEndMarginMin ? searchEndMarginMin : endMargin;

        // Alpha uses the raw offset but divides by the clamped top, so it reaches 0 once scrollY
        // equals searchTopMax and turns negative past it; the <= 0 test below covers both.
        float alpha = (float) (searchTopMax - scrollY) / top;
        titleBar.getTitleText().setAlpha(alpha);
        searchView.setAlpha(alpha);
        if (!hideCity) {
            cityView.setAlpha(alpha);
        }

        if (alpha <= 0) {
            searchView.setVisibility(View.GONE);
            titleBar.getTitleText().setVisibility(View.GONE);
            if (!hideCity) {
                cityView.setVisibility(View.GONE);
            }
        } else {
            // Any visible header rearms the pre-scroll for the next touch and puts the search icon
            // back on the field.
            needPreScroll = true;
            searchView.setVisibility(View.VISIBLE);
            titleBar.getTitleText().setVisibility(View.VISIBLE);
            if (!hideCity) {
                cityView.setVisibility(View.VISIBLE);
            }

            searchInput.setCompoundDrawablesRelativeWithIntrinsicBounds(
                DrawableUtils.getDrawable(context, DrawableRes2.img_resold_search),
                null,
                null,
                null);
            searchInput.setCompoundDrawablePadding(DensityUtil.dpToPx(context, 2f));
        }

        // Writing the params back on every call makes the new top and margins take effect.
        wholeSearchLayoutParams.topMargin = (int) top;
        wholeSearchLayout.setLayoutParams(wholeSearchLayoutParams);
        searchLayoutParams.setMarginStart((int) startMargin);
        searchLayoutParams.setMarginEnd((int) endMargin);
        searchLayout.setLayoutParams(searchLayoutParams);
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
        if (searchHandler != null) {
            // Dropping queued messages stops a reset from running after destruction; clearing the
            // field stops the focus listener from posting more.
            searchHandler.removeCallbacksAndMessages(null);
            searchHandler = null;
        }
        if (bannerLayout != null) {
            bannerLayout.stopAutoScroll();
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onPageReload(EventOnForcePageReload event) {
        // A forced page reload only reapplies the site texts; no data is fetched again.
        onRefreshView();
    }

    @Override
    public void onPause() {
        super.onPause();
        // Pausing stops the banner auto scroll through loadHomeData; onResume restarts it through
        // bindHomeViews.
        loadHomeData();
    }

    @Override
    public void onResume() {
        super.onResume();
        bindHomeViews();
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onSelectCity(EventOnSelectCity eventOnSelectCity) {
        if (hideCity) { //隐藏城市时不执行切换
            return;
        }
        // Separate city selections are ignored here so they leave this page's city untouched.
        if (eventOnSelectCity.isSeparateCitySelect()) {
            //单独的城市选择不影响全局
            return;
        }
        cityPromptShown = false;
        // Only a different city id is stored and shown; picking the same city, or an event without
        // a city, still reloads everything below.
        SiteCityResp siteCityResp = eventOnSelectCity.getSiteCity();
        if (siteCityResp != null) {
            //选择的城市有改变
            if (this.city != null && !this.city.getCityId().equals(siteCityResp.getCityId())) {
                //设置最新的城市
                setCity(siteCityResp.getCityId(), siteCityResp.getDomain(), siteCityResp.getChineseName());
                // The new city is also written to CityPreferences, so a fresh instance of this
                // fragment starts with it in onCreate.
                CityPreferences.setCityName(context, siteCityResp.getChineseName());
                CityPreferences.setCityId(context, siteCityResp.getCityId());
                CityPreferences.setCityDomain(context, siteCityResp.getDomain());
                if (cityView != null) {
                    cityView.setText(siteCityResp.getChineseName());
                }
            }
        }

        // Clients are recreated after the city change, then modules, header sections and tabs
        // reload as in pull-to-refresh, with non-selected tabs left pending.
        moduleClient = new NativeApiClient(context);
        homemakingClient = new HomeMakingApiClient(context);
        if (refreshLayout != null) {
            refreshLayout.setNoMoreData(false);
        }
        loadModules();
        refreshAll();

        for (int i = 0; i < fragments.size(); i++) {
            FragmentRequest request = fragments.get(i);
            if (request != null && request.getFragment() != null) {
                request.setNeedRefresh(i != currentTab);
                HomeMakingTabFragment fragment = (HomeMakingTabFragment) request.getFragment();
                if (i == currentTab) {
                    fragment.reload();
                } else {
                    fragment.showLoading();
                }
            }
        }

    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void showMsgCount(EventOnRefreshMsgCount eventOnRefreshMsgCount) {
        if (menuPanel != null) {
            // A null event counts as zero unread messages and hides the title bar tag.
            menuPanel.setUnreadCount(eventOnRefreshMsgCount == null ? 0 : eventOnRefreshMsgCount.getMsgCount());
        }
        if (titleBar != null) {
            titleBar.setMsgTagVisible(eventOnRefreshMsgCount != null && eventOnRefreshMsgCount.getMsgCount() > 0);
        }
    }

    /**
     * 加载新闻舱广告图
     */
    private void loadCellAds() {
        // Two independent requests fill the grid and line ad rows; a failure passes null to that
        // row's setter.
        homemakingClient.loadHomeAds(new ResultCallback<List<ImageAdResp>, ApiError>() {
            @Override
            public void onSuccess(List<ImageAdResp> data) {
                newsAdsLayout.setGridAds(data);
            }

            @Override
            public void onFail(ApiError error) {
                newsAdsLayout.setGridAds(null);
            }
        });
        homemakingClient.loadBottomAds(new ResultCallback<List<ImageAdResp>, ApiError>() {
            @Override
            public void onSuccess(List<ImageAdResp> data) {
                newsAdsLayout.setLineAds(data);
            }

            @Override
            public void onFail(ApiError error) {
                newsAdsLayout.setLineAds(null);
            }
        });
    }

    /**
     * 加载模块
     */
    private void loadModules() {
        // Every module becomes a more-menu entry; the one with code homemaking also supplies the
        // share texts and the title bar title. If no module has that code those fields keep
        // earlier values, and a failure disables the more button.
        moduleClient.getMoreModules(new ResultCallback<List<MoreModuleResp>, ApiError>() {
            @Override
            public void onSuccess(List<MoreModuleResp> moreModuleResps) {
                titleBar.setMoreEnabled(true);
                List<FuncResp> funcResps = new ArrayList<>();
                for (MoreModuleResp item : moreModuleResps) {
                    FuncResp funcResp = new FuncResp();
                    funcResp.setName(item.getName());
                    funcResp.setCode(item.getCode());
                    funcResp.setIconUrl(item.getIconUrl());
                    funcResp.setUrl(item.getUrl());
                    funcResp.setTitle(item.getTitle());
                    funcResp.setDescription(item.getDescription());
                    funcResp.setLogo(item.getLogo());
                    funcResp.setShowH5(item.isShowH5());
                    funcResps.add(funcResp);

                    if (item.getCode().equals("homemaking")) {
                        title = item.getTitle();
                        description = item.getDescription();
                        logo = item.getLogo();
                        moduleName = item.getName();
                    }
                }
                menuPanel.setModules(funcResps);
                titleBar.setTitle(moduleName);
            }

            @Override
            public void onFail(ApiError error) {
                titleBar.setMoreEnabled(false);
            }
        });

        //模块地址
        homemakingClient.loadModuleInfo(new ResultCallback<ModuleInfoResp, ApiError>() {
            @Override
            public void onSuccess(ModuleInfoResp data) {
                // baseUrl is replaced only on success; a failure leaves the previous value.
                baseUrl = data.getModuleUrl();
                loadNavFuncs();
            }

            @Override
            public void onFail(ApiError error) {
            }
        });
    }

    /**
     * 加载商铺
     */
    private void loadBusinesses() {
        homemakingClient.loadHomeMakingBusinesses(new ResultCallback<List<HomeMakingBusinessResp>, ApiError>() {
            @Override
            public void onSuccess(List<HomeMakingBusinessResp> shopResps) {
                // As with the other sections, a failure hands null to the layout.
                newsAdsLayout.setNews(getActivity(), shopResps);
            }

            @Override
            public void onFail(ApiError error) {
                newsAdsLayout.setNews(getActivity(), null);
            }
        });
    }

    /**
     * 加载家政服务
     */
    private void loadHotServices() {
        homemakingClient.loadHomeMakingServices(new ResultCallback<List<HomeMakingServiceResp>, ApiError>() {
            @Override
            public void onSuccess(List<HomeMakingServiceResp> data) {
                hotServiceLayout.setServiceList(data);
            }

            @Override
            public void onFail(ApiError error) {
                hotServiceLayout.setServiceList(null);
            }
        });
    }

    /**
     * 加载广告图
     */
    private void loadBanners() {
        homemakingClient.loadTopAds(new ResultCallback<List<ImageAdResp>, ApiError>() {
            @Override
            public void onSuccess(List<ImageAdResp> data) {
                // An empty or failed result hides the banner; otherwise each ad becomes a Banner
                // with its image, link and ad-tag settings.
                if (data == null || data.isEmpty()) {
                    bannerLayout.setVisibility(View.GONE);
                    return;
                }
                List<Banner> urls = new ArrayList<>();
                for (ImageAdResp item : data) {
                    urls.add(new Banner(item.getImgUrl(), item.getLink(), item.isShowAdvTag(),
                        item.getAdvMarkPosition()));
                }
                bannerLayout.setVisibility(View.VISIBLE);
                bannerLayout.setBanners(urls);
            }

            @Override
            public void onFail(ApiError error) {
                bannerLayout.setVisibility(View.GONE);
            }
        });
    }

    /**
     * 加载分类导航栏
     */
    private void loadNavFuncs() {
        homemakingClient.loadNavFuncs(new ResultCallback<List<NavFuncResp>, ApiError>() {
            @Override
            public void onSuccess(List<NavFuncResp> data) {
                // The list is a fixed nanny entry, at most 8 server entries and a fixed
                // more-services entry: 12 returned items give 10 entries, 3 give 5. Both fixed
                // links use baseUrl as it is when the response arrives.
                List<NavFuncResp> navFuncs = new ArrayList<>();
                NavFuncResp nannyFuncResp = new NavFuncResp();
                nannyFuncResp.setLink(baseUrl + "/nanny.html");
                nannyFuncResp.setName(context.getString(StringResources.nanny_mother));
                nannyFuncResp.setIconDrawableId(DrawableRes2.img_homemaking_nanny_mother);
                navFuncs.add(nannyFuncResp);
                navFuncs.addAll(data.subList(0, Math.min(data.size(), 8)));

                NavFuncResp moreFuncResp = new NavFuncResp();
                moreFuncResp.setLink(baseUrl + "/list.html");
                moreFuncResp.setName(context.getString(StringResources.more_service));
                moreFuncResp.setIconDrawableId(DrawableRes2.img_homemaking_more_service);
                navFuncs.add(moreFuncResp);

                navLayout.setNavList(navFuncs);
            }

            @Override
            public void onFail(ApiError error) {
                navLayout.setNavList(null);
            }
        });
    }

    private void setupTabs(TabLayout tabLayout) {
        // The two labels must follow the tab order built from fragments; the tab at currentTab is
        // selected and checked, the other unchecked.
        List<String> labels = Arrays.asList(context.getString(StringResources.newest_publish),
            context.getString(StringResources.recommend_business));
        for (int i = 0; i < labels.size(); i++) {
            View labelView = View.inflate(context, LayoutRes2.view_tab_item_homemaking, null);
            TabLayout.Tab tab = tabLayout.getTabAt(i);
            if (tab != null) {
                tab.setCustomView(labelView);
                TabItemHolder item = new TabItemHolder(labelView);
                item.setLabel(labels.get(i));
                if (i == currentTab) {
                    tab.select();
                    setTabChecked(labelView, true);
                } else {
                    setTabChecked(labelView, false);
                }
            }
        }
    }

    /**
     * 锁定搜索框
     */
    private void lockSearchInput() {
        // Locking clears focus, makes the field non-focusable and hides the keyboard, so focus can
        // only return through showKeyboard.
        searchInput.clearFocus();
        searchInput.setFocusable(false);
        searchInput.setFocusableInTouchMode(false);
        InputMethodUtil.hideViewKeyboard(searchInput);
    }

    /**
     * 刷新全部内容（除了tab）
     */
    private void refreshAll() {
        // Tab lists are not reloaded here; callers reload them separately.
        loadBanners();
        loadNavFuncs();
        loadCellAds();
        loadBusinesses();
        loadHotServices();
    }

    /**
     * 重置搜索框
     */
    private void resetSearchBar() {
        // Returns the field to a centered, content-width state and locks it; expandSearchBar is
        // the reverse, widening it and aligning it to the start.
        searchInput.setText("");
        RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) searchInput.getLayoutParams();
        layoutParams.alignWithParent = true;
        layoutParams.width = RelativeLayout.LayoutParams.WRAP_CONTENT;
        layoutParams.removeRule(RelativeLayout.ALIGN_PARENT_START);
        layoutParams.addRule(RelativeLayout.CENTER_IN_PARENT);
        searchInput.setLayoutParams(layoutParams);
        lockSearchInput();
    }

    /**
     * 展开搜索框
     */
    private void expandSearchBar() {
        RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) searchInput.getLayoutParams();
        layoutParams.alignWithParent = true;
        layoutParams.width = RelativeLayout.LayoutParams.MATCH_PARENT;
        layoutParams.addRule(RelativeLayout.ALIGN_PARENT_START);
        searchInput.setLayoutParams(layoutParams);
        showKeyboard();
    }

    /**
     * 显示键盘
     */
    private void showKeyboard() {
        // Focusability is restored first because lockSearchInput turned it off, and requestFocus
        // does nothing on a view that cannot take focus.
        searchInput.setFocusableInTouchMode(true);
        searchInput.setFocusable(true);
        searchInput.requestFocus();
        searchInput.findFocus();
        InputMethodUtil.showKeyboard(searchInput);
    }

    private void setCity(String id, String domain, String name) {
        // Creating on first use lets every caller treat city as present afterwards.
        if (city == null) {
            city = new SiteCity();
        }
        city.setCityId(id);
        city.setDomain(domain);
        city.setChineseName(name);
    }

    @Override
    protected void onRefreshData() {
        // Modules are loaded alongside the other sections, so early callbacks may still see the
        // previous baseUrl.
        loadModules();
        refreshAll();
    }

    @Override
    protected void onRefreshView() {
        // Without a stored site config nothing changes; otherwise hints, button text, section
        // texts and tab labels are replaced, and ready tabs refresh their views while pending ones
        // wait for setupViews.
        TextSiteConfigResp textSiteConfig = LanguageStore.getSiteConfig(context);
        if (textSiteConfig == null) {
            return;
        }

        searchInput.setHint(textSiteConfig.getTextInputServiceKeyword());
        searchView.setText(textSiteConfig.getTextSearch());
        newsAdsLayout.setSiteConfig(textSiteConfig);
        hotServiceLayout.setSiteConfig(textSiteConfig);
        List<String> labels = Arrays.asList(textSiteConfig.getTextNewestPost(), textSiteConfig.getTextRecommendBusiness());
        if (tabLayout != null && tabLayout.getTabCount() > 0) {
            for (int i = 0; i < tabLayout.getTabCount(); i++) {
                TabLayout.Tab tab = tabLayout.getTabAt(i);
                if (tab != null && tab.getCustomView() != null) {
                    new TabItemHolder(tab.getCustomView()).setLabel(labels.get(i));
                }
            }
        }

        for (FragmentRequest item : fragments) {
            if (item != null && item.getFragment() != null && !item.isNeedRefresh()) {
                ((HomeMakingTabFragment) item.getFragment()).onRefreshView();
            }
        }
    }

    @Override
    public void loadHomeData() {
        // Null until onCreateView has run, so a pause before the views exist does nothing.
        if (bannerLayout != null) {
            bannerLayout.stopAutoScroll();
        }
    }

    @Override
    public void registerHomeListeners() {
        // Checks the stored city's site: any state other than 100 clears the city in memory and in
        // CityPreferences, blanks the label and opens the picker once.
        if (hideCity) {
            return;
        }
        //如果有选择城市,查询选择的城市是否可用
        if (TextUtils.isEmpty(city == null ? "" : city.getDomain())) return;
        moduleClient.getRawData(city.getDomain(), new ResultCallback<JsonObject, ApiError>() {
            @Override
            public void onSuccess(JsonObject settings) {
                if (settings.get("state").getAsInt() == 100) {
                    //城市站开启，以下操作不执行
                    return;
                }

                //当前城市不可用，清除并显示切换城市
                setCity("0", "", "");
                CityPreferences.setCityName(context, "");
                CityPreferences.setCityId(context, "");
                CityPreferences.setCityDomain(context, "");
                if (cityView != null) {
                    cityView.setText(" ");
                }
                // The flag stays set until onSelectCity clears it, so repeated failing checks do
                // not reopen the picker.
                if (!cityPromptShown) {
                    cityPromptShown = true;
                    if (getActivity() != null) {
                        CitySelectActivity.launchFromFragmentWithFlag(HomeMakingHomeFragment.this, false);
                    }
                }
            }

            @Override
            public void onFail(ApiError apiError) {
            }
        });
    }

    @Override
    public void bindHomeViews() {
        if (bannerLayout != null) {
            // Resumes the banner auto scroll stopped in loadHomeData.
            bannerLayout.startAutoScroll();
        }
    }

    /**
     * TAB项持有者
     */
    static class TabItemHolder {
        /**
         * 选中的文本
         */
        private TextView checkedLabel;
        /**
         * 未选中的文本
         */
        private TextView uncheckedLabel;

        /**
         * 下划线
         */
        private View indicator;

        /**
         * Looks up the two overlapping labels and the indicator inside one tab's custom view.
         */
        TabItemHolder(View view) {
            checkedLabel = view.findViewById(ViewIds.tv_homemaking_type_checked);
            uncheckedLabel = view.findViewById(ViewIds.tv_homemaking_type_unchecked);
            indicator = view.findViewById(ViewIds.view_indicator);
        }

        /**
         * 设置文本
         */
        void setLabel(String label) {
            checkedLabel.setText(label);
            uncheckedLabel.setText(label);
        }

        /**
         * 显示选中
         */
        void showChecked() {
            checkedLabel.setVisibility(View.VISIBLE);
            // INVISIBLE rather than GONE keeps the hidden label measured in the layout while only
            // one label shows.
            uncheckedLabel.setVisibility(View.INVISIBLE);
            indicator.setVisibility(View.VISIBLE);
        }

        /**
         * 显示未选中
         */
        void showUnchecked() {
            checkedLabel.setVisibility(View.INVISIBLE);
            uncheckedLabel.setVisibility(View.VISIBLE);
            indicator.setVisibility(View.INVISIBLE);
        }
    }

    /**
     * Passes messages to the owning fragment through handleOwnerMessage; only message 99, posted
     * when the search field loses focus, is handled.
     */
    static class SearchResetHandler extends WeakHandler<HomeMakingHomeFragment> {

        SearchResetHandler(Looper looper, HomeMakingHomeFragment owner) {
            super(looper, owner);
        }

        @Override
        protected void handleMessage(HomeMakingHomeFragment owner, Message msg) {
            if (msg.what == 99) {
                // The fragment's views may be gone when the delayed message runs; the bar is reset
                // only if the field is still unfocused.
                if (owner.searchInput == null) {
                    return;
                }
                if (!owner.searchInput.hasFocus()) {
                    owner.resetSearchBar();
                }
            }
        }
    }
}

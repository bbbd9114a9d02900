/*
 * Builds and drives the group-buying home page: a title bar, a search box that slides and shrinks
 * as the page scrolls, and stacked sections for banners, navigation ads, flash sales, recommended
 * businesses, hot group deals and a paged recommendation list. onCreate picks the site city from
 * CityPreferences, or starts location or the city picker, and creates the API clients.
 * onCreateView wires the views and then fires every section request in parallel; each callback
 * fills its own layout, and a failure passes null. Scroll, touch, focus and keyboard callbacks
 * share the search layout params and margin fields, and EventBus events reload text, switch city
 * or update the unread count.
 */
package cn.calsaza.uikit.ui.tuan;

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

import cn.calsaza.function.util.CityPreferences;
import cn.calsaza.function.util.DensityUtil;
import cn.calsaza.function.util.DrawableUtils;
import cn.calsaza.function.util.LanguageStore;
import cn.calsaza.function.util.LocationPrefs;
import cn.calsaza.function.util.Logger;
import cn.calsaza.function.util.RealmHelper;
import cn.calsaza.function.util.StringUtils;
import cn.calsaza.nativeui.callback.ResultCallback;
import cn.calsaza.nativeui.common.error.ApiError;
import cn.calsaza.nativeui.base.handler.WeakHandler;
import cn.calsaza.nativeui.common.event.EventOnForcePageReload;
import cn.calsaza.nativeui.server.client.NativeApiClient;
import cn.calsaza.nativeui.server.client.TuanHomeClient;
import cn.calsaza.nativeui.server.resp.FlashSaleTimeResp;
import cn.calsaza.nativeui.server.resp.FuncResp;
import cn.calsaza.nativeui.server.resp.ImageAdResp;
import cn.calsaza.nativeui.server.resp.MallCategoryResp;
import cn.calsaza.nativeui.server.resp.MoreModuleResp;
import cn.calsaza.nativeui.server.resp.PageInfoResp;
import cn.calsaza.nativeui.server.resp.PageRecTuanInfoResp;
import cn.calsaza.nativeui.server.resp.SiteCityResp;
import cn.calsaza.nativeui.server.resp.TextSiteConfigResp;
import cn.calsaza.nativeui.server.resp.TuanBusinessResp;
import cn.calsaza.nativeui.server.resp.TuanCommodityItemResp;
import cn.calsaza.nativeui.helper.InputMethodUtil;
import cn.calsaza.resource.DrawableRes2;
import cn.calsaza.resource.LayoutRes2;
import cn.calsaza.resource.ViewIds;
import cn.calsaza.uikit.base.BaseActivity;
import cn.calsaza.uikit.base.BaseHomeFragment;
import cn.calsaza.uikit.common.event.EventOnRefreshMsgCount;
import cn.calsaza.uikit.common.event.EventOnSelectCity;
import cn.calsaza.uikit.model.Banner;
import cn.calsaza.uikit.model.SiteCity;
import cn.calsaza.uikit.ui.city.CitySelectActivity;
import cn.calsaza.uikit.ui.megagame.MegagameActivity;
import cn.calsaza.uikit.ui.widget.ConsecutiveScrollView;
import cn.calsaza.uikit.ui.widget.MenuPanelView;
import cn.calsaza.uikit.ui.widget.TuanHotGroupTuanLayout;
import cn.calsaza.uikit.ui.widget.TuanRecBusinessLayout;
import cn.calsaza.uikit.ui.widget.TuanRecommendLayout;
import cn.calsaza.uikit.ui.widget.ads.TuanFlashSecKillAdsLayout;
import cn.calsaza.uikit.ui.widget.ads.TuanNavCellAdsLayout;
import cn.calsaza.uikit.ui.widget.autoBanner.TuanAutoBannerLayout;
import cn.calsaza.uikit.ui.widget.bar.ModuleTitleBar;
import cn.calsaza.uikit.ui.widget.footer.NoMoreFooter;

import com.google.gson.JsonObject;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;
import java.util.Locale;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

import permissions.dispatcher.PermissionUtils;

/**
 * 团购商城首页
 */
public class TuanHomeFragment extends BaseHomeFragment {

    /**
     * Prefix for log lines written when city domain verification fails.
     */
    private final String tag = TuanHomeFragment.class.getSimpleName();

    /**
     * Runs delayed search-box checks on the main looper; the focus listener posts message 99 three
     * seconds after the input loses focus.
     */
    static class SearchFocusHandler extends WeakHandler<TuanHomeFragment> {
        SearchFocusHandler(Looper looper, TuanHomeFragment owner) {
            super(looper, owner);
        }

        @Override
        protected void handleMessage(TuanHomeFragment owner, Message msg) {
            // Collapses only if the input has not regained focus during the delay, so a quick
            // refocus keeps the box expanded.
            if (msg.what == 99) {
                if (owner.searchInput == null) {
                    return;
                }
                if (!owner.searchInput.hasFocus()) owner.collapseSearch();
            }
        }

    }

    /**
     * Set to the host activity in onCreate and used for preferences, dp conversion and API
     * clients.
     */
    private Context context;

    /**
     * Filled only by the module-domain callback in loadSettings; every "more" link, the search URL
     * and sharing append paths to it.
     */
    private String baseUrl;
    /**
     * Both clients are rebuilt in onSelectCity after the newly chosen city has been written to
     * CityPreferences.
     */
    private NativeApiClient configApi;
    private TuanHomeClient homeApi;

    private ModuleTitleBar titleBar;
    private MenuPanelView menuPanel;
    private TextView cityText; //城市
    private TextView searchButton; //搜索按钮
    private RelativeLayout searchLayout; //搜索框
    /**
     * Layout params are read once in onCreateView and then edited in place by applyScrollOffset,
     * so every scroll step changes the same objects.
     */
    private RelativeLayout.LayoutParams searchLayoutParams;
    private EditText searchInput;
    private ImageView clearButton; //清空按钮
    private RelativeLayout wholeSearchLayout;
    private RelativeLayout.LayoutParams wholeSearchLayoutParams;
    private ConsecutiveScrollView scrollView;
    /**
     * Chooses title bar back-button handling in initViews; newInstance supplies it and onCreate
     * falls back to 3.
     */
    private int viewType; //view type
    private String title; //title
    /**
     * The share fields and title come from the "tuan" entry of the more-modules response and stay
     * null until it arrives.
     */
    private String shareTitle; //share title
    private String shareDescription; //share description
    private String shareLogo; //share logo
    private SiteCity siteCity; //site city
    private boolean cityFixed; //城市是否固定
    /**
     * True means the next touch on the search input first runs the scripted scroll in the touch
     * listener; it is set back to true whenever the header becomes visible again.
     */
    private boolean needScrollInit = true; //需要滚动初始化

    private TuanAutoBannerLayout bannerLayout;
    private TuanNavCellAdsLayout navAdsLayout;
    private TuanFlashSecKillAdsLayout flashSaleLayout;
    private TuanRecBusinessLayout businessLayout;
    private TuanHotGroupTuanLayout hotGroupLayout;
    private TuanRecommendLayout recommendLayout;
    private SmartRefreshLayout refreshLayout;
    private NoMoreFooter footer;

    /**
     * Visible window height from the previous global layout pass; a pass with the same height is
     * ignored.
     */
    private int lastVisibleHeight; //最后可见高度
    /**
     * Last scrollY passed to applyScrollOffset, so repeated reports of the same offset skip the
     * layout work.
     */
    private int lastScrollY; //最后一次滚动距离
    /**
     * The four search values below are pixel bounds computed in onCreateView; applyScrollOffset
     * moves between the start and the collapsed or minimum values at half the scroll speed.
     */
    private int searchTopStart; //搜索框起始顶部距离
    private int searchTopMin; //搜索框最小顶部距离
    private int searchMarginStart; //搜索框距离左边距离
    private int searchMarginStartCollapsed; //搜索框距离左边距离-收缩状态
    private int searchMarginEnd; //搜索框距离右边距离
    private int searchMarginEndCollapsed; //搜索框距离右边距离-收缩状态
    private SearchFocusHandler searchFocusHandler;

    /**
     * Stops the city picker from opening a second time from onCreate or registerHomeListeners;
     * onSelectCity resets it after a city is chosen.
     */
    private boolean cityPermissionRequested=false; //是否已弹出城市选择

    /**
     * The argument key must match the one read back in onCreate, otherwise viewType falls back to
     * 3.
     */
    public static TuanHomeFragment newInstance(int viewType) {
        TuanHomeFragment fragment = new TuanHomeFragment();
        Bundle bundle = new Bundle();
        bundle.putInt("BaseHomeFragment.viewType", viewType);
        fragment.setArguments(bundle);
        return fragment;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        context = getActivity();
        // Read before the views are built because it decides whether the city label exists and how
        // wide the search margins are.
        cityFixed = CityPreferences.isSingleSiteCity(context);
        searchFocusHandler = new SearchFocusHandler(Looper.getMainLooper(), this);

        configApi = new NativeApiClient(context);
        homeApi = new TuanHomeClient(context);

        Bundle bundle = getArguments();
        // With no arguments, or no stored value, viewType is 3, which shows the title bar without
        // a back button.
        viewType = bundle != null ? bundle.getInt("BaseHomeFragment.viewType", 3) : 3;

        // 优先使用选定的城市，然后使用定位的城市
        if (!TextUtils.isEmpty(CityPreferences.getCityName(context))) {
            // A stored name with an empty id still yields a city with id "0", the same id used
            // when no city is known.
            setSiteCity(!TextUtils.isEmpty(CityPreferences.getCityId(context)) ? CityPreferences.getCityId(context) : "0", CityPreferences.getCityDomain(context), CityPreferences.getCityName(context));
        } else {
            // No stored city: start from an empty city with id "0", then locate the city or ask
            // the user for one.
            setSiteCity("0", "", "");

            //未弹出过城市选择时，有定位权限则定位城市，否则打开城市选择
            if (!cityPermissionRequested) {
                // Location runs only when both location permissions are granted and the activity
                // exists; otherwise the city picker opens and the flag blocks repeat prompts.
                if (PermissionUtils.hasSelfPermissions(context, Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.ACCESS_COARSE_LOCATION) && getActivity() != null) {
                    ((BaseActivity) getActivity()).locateCity(siteCity -> {
                        setSiteCity(TextUtils.isEmpty(siteCity.getCityId()) ? "0" : siteCity.getCityId(), siteCity.getDomain(), siteCity.getChineseName());
                        // The callback may arrive before or after onCreateView, so the label is
                        // updated only if it already exists and the city can change.
                        if (!cityFixed && cityText != null) cityText.setText(siteCity.getChineseName());
                    });
                } else {
                    cityPermissionRequested = true;
                    CitySelectActivity.launchFromFragmentWithFlag(this, false);
                }
            }
        }
    }

    @Override
    @Nullable
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, Bundle savedInstanceState) {
        // The steps below depend on initViews having set every field, and onRefreshView
        // dereferences the section layouts directly.
        View view = inflater.inflate(LayoutRes2.fragment_tuan_home, container, false);

        initViews(view);

        // 在页面所有了初始化完成之后启动初始化数据
        onRefreshData();
        onRefreshView();

        // Captured after the requests are fired; the request callbacks do not touch these params,
        // so capturing them now is in time for scrolling.
        wholeSearchLayoutParams = (RelativeLayout.LayoutParams) wholeSearchLayout.getLayoutParams();
        searchLayoutParams = (RelativeLayout.LayoutParams) searchLayout.getLayoutParams();

        // The box starts 50dp below the status bar and may rise to 8dp below it. For example, with
        // a 24px status bar and 2px per dp, the start is 124px and the minimum is 40px.
        searchTopStart = getStatusBarHeight() + DensityUtil.dp2px(context, 50);
        searchTopMin = getStatusBarHeight() + DensityUtil.dp2px(context, 8);
        wholeSearchLayoutParams.topMargin = searchTopStart;
        wholeSearchLayout.setLayoutParams(wholeSearchLayoutParams);

        // With the city label hidden the box starts 15dp from the edge; otherwise it keeps the
        // margin from the layout. Either way it heads toward 45dp on both sides as the page
        // scrolls.
        if (cityFixed) {
            searchMarginStart = DensityUtil.dp2px(context, 15);
            searchLayoutParams.setMarginStart(searchMarginStart);
            searchLayout.setLayoutParams(searchLayoutParams);
        } else {
            searchMarginStart = searchLayoutParams.getMarginStart();
        }
        searchMarginStartCollapsed = DensityUtil.dp2px(context, 45);
        searchMarginEnd = searchLayoutParams.getMarginEnd();
        searchMarginEndCollapsed = DensityUtil.dp2px(context, 45);

        // Detects the soft keyboard closing by comparing the visible window height with the root
        // view height on each layout pass.
        view.getViewTreeObserver().addOnGlobalLayoutListener(() -> {
            Rect r = new Rect();
            view.getWindowVisibleDisplayFrame(r);
            int visibleHeight = r.bottom - r.top;
            int heightDiff = view.getHeight();
            if (lastVisibleHeight == visibleHeight) return;
            // A hidden strip smaller than a quarter of the root counts as keyboard closed. For a
            // 2000px root, visible 1900px gives 100 < 500, so focus is dropped and the delayed
            // collapse begins; visible 1200px gives 800, so the keyboard is treated as open.
            if (heightDiff - visibleHeight < heightDiff / 4) {
                searchInput.setFocusableInTouchMode(true);
                searchInput.setFocusable(false);
                searchInput.clearFocus();
            }
            lastVisibleHeight = visibleHeight;
        });

        return view;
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

        // Drops the pending collapse check and clears the handler reference so the focus listener
        // stops posting delayed collapse checks after destruction.
        if (searchFocusHandler != null) {
            searchFocusHandler.removeCallbacksAndMessages(null);
            searchFocusHandler = null;
        }

        // Also called via onCreateView, so the data load fires every section request again
        // alongside a settings reload.
        if (flashSaleLayout != null) flashSaleLayout.releaseHandler();
    }

    @Override
    protected void onRefreshData() {
        //重新加载配置信息
        loadSettings();
        loadAll();
    }

    @Override
    protected void onRefreshView() {
        // Without a cached site text config none of the text labels change.
        TextSiteConfigResp textSiteConfigResp = LanguageStore.getSiteConfig(context);
        if (textSiteConfigResp == null) return;

        //apply the site config
        footer.applySiteConfig(textSiteConfigResp);

        searchButton.setText(textSiteConfigResp.getTextSearch());
        searchInput.setHint(textSiteConfigResp.getTextTypeCommodityKeywords());

        //闪购秒杀
        flashSaleLayout.applyTextConfig(textSiteConfigResp);
        //推荐商家
        businessLayout.bindConfig(textSiteConfigResp);
        //热门拼团
        hotGroupLayout.bindConfig(textSiteConfigResp);
        //为你推荐
        recommendLayout.bindConfig(textSiteConfigResp);

    }

    /**
     * Despite the name, this is the pause path: onPause calls it to stop banner autoplay and pause
     * the flash sale countdown.
     */
    @Override
    public void loadHomeData() {
        if (bannerLayout != null) bannerLayout.stopAutoPlay();
        if (flashSaleLayout != null) flashSaleLayout.setPagePause(true);
    }

    @Override
    public void bindHomeViews() {

        if (bannerLayout != null) bannerLayout.startAutoPlay();
        if (flashSaleLayout != null) flashSaleLayout.setPagePause(false);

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

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onPageReload(EventOnForcePageReload event) {
        onRefreshView();
    }

    /**
     * 设置城市
     *
     * @param cityId   city id
     * @param domain   city domain
     * @param cityName city name
     */
    private void setSiteCity(String cityId, String domain, String cityName) {
        // Reuses one SiteCity instance, so the location callback and the event handlers update the
        // same object that initViews and registerHomeListeners read.
        if (siteCity == null) siteCity = new SiteCity();

        siteCity.setCityId(cityId);
        siteCity.setDomain(domain);
        siteCity.setChineseName(cityName);
    }

    /**
     * 应用滚动的修改
     *
     * @param scrollY 垂直滚动
     */
    private void applyScrollOffset(int scrollY) {

        //计算头部距离顶部的距离
        float topMargin = searchTopStart - 0.5f * scrollY;
        if (topMargin < searchTopMin) topMargin = searchTopMin;


        //计算搜索框距离左边的距离
        float marginStart;
        // The start margin moves toward the collapsed 45dp from either side. With a fixed city,
        // 15dp (30px) grows by half the scroll until it reaches 90px at scrollY 120.
        if (searchMarginStart > searchMarginStartCollapsed) {
            marginStart = searchMarginStart - 0.5f * scrollY;
            if (marginStart < searchMarginStartCollapsed) marginStart = searchMarginStartCollapsed;
        } else {
            marginStart = searchMarginStart + 0.5f * scrollY;
            if (marginStart > searchMarginStartCollapsed) marginStart = searchMarginStartCollapsed;
        }

        //计算搜索框距离右边的距离
        float marginEnd = searchMarginEnd - 0.5f * scrollY;
        if (marginEnd < searchMarginEndCollapsed) marginEnd = searchMarginEndCollapsed;

        //Alpha
        float offsetAlpha = (searchTopStart - scrollY) / topMargin;

        if (!cityFixed) cityText.setAlpha(offsetAlpha);
        titleBar.getTitleText().setAlpha(offsetAlpha);
        searchButton.setAlpha(offsetAlpha);

        // At zero or negative alpha the city label, title and search button are removed from
        // layout so they cannot take taps.
        if (offsetAlpha <= 0) {
            searchButton.setVisibility(View.GONE);
            titleBar.getTitleText().setVisibility(View.GONE);
            if (!cityFixed) cityText.setVisibility(View.GONE);
        } else {
            // Seeing the header again re-arms the scripted scroll that runs on the next touch of
            // the search input.
            needScrollInit = true;
            searchButton.setVisibility(View.VISIBLE);
            titleBar.getTitleText().setVisibility(View.VISIBLE);
            if (!cityFixed) cityText.setVisibility(View.VISIBLE);
            searchInput.setCompoundDrawablesRelativeWithIntrinsicBounds(
                    DrawableUtils.getDrawable(context, DrawableRes2.img_resold_search), null, null, null);
            searchInput.setCompoundDrawablePadding(DensityUtil.dp2px(context, 2));
        }

        // Float results are truncated to whole pixels when written back into the shared params.
        wholeSearchLayoutParams.topMargin = (int) topMargin;
        wholeSearchLayout.setLayoutParams(wholeSearchLayoutParams);

        searchLayoutParams.setMarginStart((int) marginStart);
        searchLayoutParams.setMarginEnd((int) marginEnd);
        searchLayout.setLayoutParams(searchLayoutParams);
    }

    /**
     * 初始化视图
     *
     * @param rootView rootview
     */
    private void initViews(@NonNull View rootView) {
        // The title bar sits just below the status bar; the top margin is set on its existing
        // params without another setLayoutParams call.
        titleBar = rootView.findViewById(ViewIds.module_title_bar);
        titleBar.setWhiteStyle(true);
        ViewGroup.MarginLayoutParams titleBarParams = (ViewGroup.MarginLayoutParams) titleBar.getLayoutParams();
        titleBarParams.topMargin = getStatusBarHeight();

        // Values 1 and 3 both hide the back button; 2 keeps it; any other value leaves the title
        // bar as the layout defines it.
        switch (viewType) {
            case 1:
                titleBar.setVisibility(View.VISIBLE);
                titleBar.hideBack();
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
                if (getActivity() != null) getActivity().onBackPressed();
            }

            @Override
            public void onPostCircleClick() {

            }

            @Override
            public void onMoreCheckedChange(boolean checked) {
                // The menu panel is toggled by the title bar's "more" check state; module clicks
                // and share uncheck it again.
                if (menuPanel != null) menuPanel.togglePanel();
            }
        });

        footer = rootView.findViewById(ViewIds.footer);

        // The panel is added straight to the activity content view, above this fragment, and stays
        // hidden until toggled; getActivity() must be non-null here.
        menuPanel = new MenuPanelView(context);
        menuPanel.setVisibility(View.GONE);
        RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.MATCH_PARENT);
        getActivity().addContentView(menuPanel, params);
        menuPanel.setStatusBarHeight(getStatusBarHeight());
        menuPanel.setUnreadCount(RealmHelper.getMessageCount(context));

        menuPanel.setOnClickModuleListener(new MenuPanelView.ModuleClickListener() {
            @Override
            public void onVoteTwoClick() {
                startActivity(new Intent(getActivity(), MegagameActivity.class));
            }

            @Override
            public void onModuleClick(@NonNull FuncResp func) {
                // Unchecks "more" after 100ms so the panel closes while the module action is
                // handled.
                titleBar.setMoreCheckedDelayed(false, 100);
                handleFunc(context, func, "tuan");
            }

            @Override
            public void onShareClick() {
                titleBar.setMoreChecked(false);
                BaseActivity baseActivity = (BaseActivity) getActivity();
                if (baseActivity == null || baseActivity.isDestroyed()) return;
                // Shares the fields filled by loadSettings; they are null if the module list has
                // not arrived.
                baseActivity.shareContent(shareTitle, shareDescription, baseUrl, shareLogo);
            }

            @Override
            public void onReportClick() {

            }
        });

        //城市文字
        cityText = rootView.findViewById(ViewIds.tv_city);
        cityText.setVisibility(cityFixed ? View.GONE : View.VISIBLE);
        if (!cityFixed) {
            String cityName = siteCity == null ? "" : siteCity.getChineseName();
            if (!TextUtils.isEmpty(cityName)) cityText.setText(cityName);
            // The picker launched here answers through the EventOnSelectCity event handled in
            // onSelectCity.
            cityText.setOnClickListener(v -> CitySelectActivity.launchFromFragmentWithFlag(this, false));
        }

        searchButton = rootView.findViewById(ViewIds.tv_search);
        // The button and the IME search action share one flow: read the text, hide the keyboard,
        // empty the field, then open the search URL if the keyword is non-empty.
        searchButton.setOnClickListener(v -> {
            String keyword = searchInput.getText().toString();
            InputMethodUtil.hideViewKeyboard(searchInput);
            searchInput.setText("");
            searchKeyword(keyword);
        });


        clearButton = rootView.findViewById(ViewIds.iv_delete);
        // The clear icon is never hidden; the text watcher below only toggles its alpha between 0
        // and 1.
        clearButton.setOnClickListener(v -> searchInput.getEditableText().clear());

        searchInput = rootView.findViewById(ViewIds.et_search);
        // Starts non-focusable so nothing opens the keyboard until the user touches the box.
        hideSearchKeyboard();
        searchInput.setImeOptions(EditorInfo.IME_FLAG_NO_EXTRACT_UI | EditorInfo.IME_FLAG_NO_FULLSCREEN | EditorInfo.IME_ACTION_SEARCH);
        searchInput.setOnEditorActionListener((v, actionId, event) -> {
            if (EditorInfo.IME_ACTION_SEARCH == actionId) {

                String keyword = searchInput.getText().toString();

                InputMethodUtil.hideViewKeyboard(searchInput);

                searchInput.setText("");

                searchKeyword(keyword);
                return true;
            }
            // Other actions are left to the IME's default handling.
            return false;
        });

        // Runs on the first finger down; returning false lets the EditText handle the touch as
        // usual.
        searchInput.setOnTouchListener((v, event) -> {
            if (event.getAction() == MotionEvent.ACTION_DOWN) {
                if (needScrollInit) {
                    // Scrolls the page 1dp at a time for 100 steps and runs the header mapping at
                    // each offset 0..99dp, so the box reaches its collapsed position before it
                    // expands; it runs once until needScrollInit is reset.
                    for (int i = 0; i < 100; i++) {
                        applyScrollOffset(DensityUtil.dp2px(context, i));
                        scrollView.scrollBy(0, DensityUtil.dp2px(context, 1));
                    }
                    needScrollInit = false;
                }
                expandSearch();
            }
            return false;
        });

        searchInput.setOnFocusChangeListener((v, hasFocus) -> {
            // Posts the delayed check; SearchFocusHandler collapses the box only if focus is still
            // gone after 3000ms.
            if (!hasFocus && searchFocusHandler != null) searchFocusHandler.sendEmptyMessageDelayed(99, 3000);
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
                String content = searchInput.getText().toString();
                clearButton.setAlpha(TextUtils.isEmpty(content) ? 0f : 1f);
            }
        });

        searchLayout = rootView.findViewById(ViewIds.layout_search);
        searchLayout.setOnClickListener(v -> {
            // Builds a synthetic ACTION_DOWN at (0,0) and sends it to the input, so a tap on the
            // surrounding frame runs the same touch path as a tap on the text.
            MotionEvent touchEvent = MotionEvent.obtain(System.currentTimeMillis(), System.currentTimeMillis(), MotionEvent.ACTION_DOWN, 0F, 0F, 0);
            searchInput.dispatchTouchEvent(touchEvent);
            focusSearchInput();
        });
        wholeSearchLayout = rootView.findViewById(ViewIds.layout_whole_search);

        scrollView = rootView.findViewById(ViewIds.consecutive_scroll_view);
        scrollView.setOnVerticalScrollChangeListener((nestedView, scrollY, oldScrollY, scrollState) -> {
            // State 1 makes the keyboard close and focusing stop as soon as the scroll view
            // reports it.
            if (1 == scrollState) {
                hideSearchKeyboard();
            }
            if (scrollY == lastScrollY) return;

            applyScrollOffset(scrollY);

            lastScrollY = scrollY;
        });

        //自动banner
        bannerLayout = rootView.findViewById(ViewIds.layout_auto_banner);
        bannerLayout.setPossessFragment(this);
        //首页分类导航图标
        navAdsLayout = rootView.findViewById(ViewIds.layout_nav_cell_ads);
        navAdsLayout.setPossessFragment(this);
        //闪购秒杀
        flashSaleLayout = rootView.findViewById(ViewIds.layout_flash_sec_kill_ads);
        flashSaleLayout.setPossessFragment(this);
        flashSaleLayout.setOnClickMoreListener(() -> openLoad(baseUrl + "/secKill.html"));
        flashSaleLayout.setOnCountDownListener(() -> {
            //倒计时结束，重新加载倒计时
            loadFlashSale();
        });
        //推荐商家
        businessLayout = rootView.findViewById(ViewIds.layout_rec_business);
        businessLayout.setPossessFragment(this);
        businessLayout.setOnClickMoreListener(() -> openLoad(baseUrl + "/haodian.html"));
        //热门拼团
        hotGroupLayout = rootView.findViewById(ViewIds.layout_tuan_hot_group);
        hotGroupLayout.setPossessFragment(this);
        hotGroupLayout.setOnClickMoreListener(() -> openLoad(baseUrl + "/pintuan.html"));
        //推荐信息
        recommendLayout = rootView.findViewById(ViewIds.layout_tuan_recommend);
        recommendLayout.setPossessFragment(this);
        recommendLayout.setOnClickMoreListener(() -> openLoad(baseUrl + "/list.html"));

        refreshLayout = rootView.findViewById(ViewIds.refreshLayout);
        refreshLayout.setOnLoadMoreListener(refreshLayout -> {
            // The loader moves on only while the recommend layout says more pages remain.
            if (recommendLayout.isLoadMore()) loadMoreRecommend();
        });
    }

    /**
     * 加载更多商品
     */
    private void loadMoreRecommend() {
        // Requests the page that recommendLayout currently holds; onRecommendLoaded advances it
        // after a success.
        homeApi.fetchPageRecTuanInfo(recommendLayout.getCurrentPage(), new ResultCallback<PageRecTuanInfoResp, ApiError>() {
            @Override
            public void onSuccess(PageRecTuanInfoResp data) {
                onRecommendLoaded(data);
            }

            @Override
            public void onFail(ApiError error) {
                loadRecommendFailed();
            }
        });
    }

    /**
     * 关闭搜索，恢复原始界面
     */
    private void collapseSearch() {
        // Emptying the text also hides the clear icon via the text watcher before the box shrinks
        // back to a centered, content-width input.
        searchInput.setText("");
        RelativeLayout.LayoutParams searchInputLayoutParams = (RelativeLayout.LayoutParams) searchInput.getLayoutParams();
        searchInputLayoutParams.alignWithParent = true;
        searchInputLayoutParams.width = RelativeLayout.LayoutParams.WRAP_CONTENT;
        searchInputLayoutParams.removeRule(RelativeLayout.ALIGN_PARENT_START);
        searchInputLayoutParams.addRule(RelativeLayout.CENTER_IN_PARENT);
        searchInput.setLayoutParams(searchInputLayoutParams);

        hideSearchKeyboard();
    }

    /**
     * 展开搜索框
     */
    private void expandSearch() {
        // Full width aligned to the start; the centering rule added by collapseSearch is left on
        // the params.
        RelativeLayout.LayoutParams searchInputLayoutParams = (RelativeLayout.LayoutParams) searchInput.getLayoutParams();
        searchInputLayoutParams.alignWithParent = true;
        searchInputLayoutParams.width = RelativeLayout.LayoutParams.MATCH_PARENT;
        searchInputLayoutParams.addRule(RelativeLayout.ALIGN_PARENT_START);
        searchInput.setLayoutParams(searchInputLayoutParams);
        focusSearchInput();
    }


    /**
     * 隐藏键盘
     */
    private void hideSearchKeyboard() {
        // Turning focusability off means stray taps or layout passes cannot bring the keyboard
        // back; focusSearchInput turns it on again.
        searchInput.clearFocus();
        searchInput.setFocusable(false);
        searchInput.setFocusableInTouchMode(false);
        InputMethodUtil.hideViewKeyboard(searchInput);
    }

    /**
     * 弹出键盘
     */
    private void focusSearchInput() {
        // Focusability must be restored first, because hideSearchKeyboard disables it and
        // requestFocus on a non-focusable view does not take focus.
        searchInput.setFocusableInTouchMode(true);
        searchInput.setFocusable(true);
        searchInput.requestFocus();
        searchInput.findFocus();
        InputMethodUtil.showKeyboard(searchInput);
    }

    /**
     * @param keyword 关键字
     */
    private void searchKeyword(@NonNull String keyword) {
        // Empty keywords are ignored; otherwise the list page opens with the keyword, its %, space,
        // &, # and + escaped, as the search_keyword query value.
        if (TextUtils.isEmpty(keyword)) return;
        openLoad(baseUrl + "/list.html" + "?search_keyword=" + StringUtils.escapeQueryValue(keyword));
    }

    /**
     * 加载闪购banner 加载闪购广告
     */
    private void loadFlashAds() {
        //加载单个广告位
        homeApi.fetchSingleBanner(new ResultCallback<ImageAdResp, ApiError>() {
            @Override
            public void onSuccess(ImageAdResp data) {
                flashSaleLayout.showSingleBanner(data);
            }

            @Override
            public void onFail(ApiError error) {
                // On failure the layout gets null for this slot, as every loader in this class
                // does.
                flashSaleLayout.showSingleBanner(null);
            }
        });

        //加载闪购轮播抢购广告位
        homeApi.fetchHomeAds(new ResultCallback<List<ImageAdResp>, ApiError>() {
            @Override
            public void onSuccess(List<ImageAdResp> data) {
                flashSaleLayout.showAds(data);
            }

            @Override
            public void onFail(ApiError error) {
                flashSaleLayout.showAds(null);
            }
        });
    }

    /**
     * 加载闪购商品
     */
    private void loadFlashCommodities(long nextFlashTime) {
        // The next flash time from loadFlashSale selects which session's commodities are shown.
        homeApi.fetchTuanCommodities(nextFlashTime, new ResultCallback<List<TuanCommodityItemResp>, ApiError>() {
            @Override
            public void onSuccess(List<TuanCommodityItemResp> data) {
                flashSaleLayout.showCommodities(data);
            }

            @Override
            public void onFail(ApiError error) {
                flashSaleLayout.showCommodities(null);
            }
        });
    }

    /**
     * 加载闪购信息
     */
    private void loadFlashSale() {
        homeApi.fetchFlashSaleTime(new ResultCallback<FlashSaleTimeResp, ApiError>() {
            @Override
            public void onSuccess(FlashSaleTimeResp data) {
                // A null response leaves the countdown untouched and no commodities are requested.
                if (data == null) return;

                // Both times are in seconds, as the multiply by 1000 for Date shows. Current 1000
                // and next 4600 give a 3600 second countdown. The hour comes from the current time
                // in the device's default time zone.
                long countDownTime = data.getNextFlashTime() - data.getCurrentTime();
                Calendar calendar = Calendar.getInstance(Locale.CHINA);
                calendar.setTime(new Date(data.getCurrentTime() * 1000L));
                int currentHour = calendar.get(Calendar.HOUR_OF_DAY);

                //显示倒计时
                flashSaleLayout.startCountDown(currentHour, countDownTime);
                //加载商品
                loadFlashCommodities(data.getNextFlashTime());
            }

            @Override
            public void onFail(ApiError error) {
                // A failed request starts the countdown with hour 0 and zero time.
                flashSaleLayout.startCountDown(0, 0L);
            }
        });
    }

    /**
     * 加载首页轮播图片
     */
    private void loadBanners() {
        homeApi.fetchBannerAds(new ResultCallback<List<ImageAdResp>, ApiError>() {
            @Override
            public void onSuccess(List<ImageAdResp> imageAds) {
                // Null or empty lists both reach the banner layout as null.
                if (imageAds == null || imageAds.isEmpty()) {
                    bannerLayout.setBanners(null);
                    return;
                }

                List<Banner> bannerList = new ArrayList<>();
                for (ImageAdResp imageAd : imageAds) {
                    // Each ad maps one to one to a Banner, keeping image URL, link, ad-tag flag
                    // and tag position in response order.
                    bannerList.add(new Banner(imageAd.getImgUrl(), imageAd.getLink(), imageAd.isShowAdvTag(), imageAd.getAdvMarkPosition()));
                }
                bannerLayout.setBanners(bannerList);
            }

            @Override
            public void onFail(ApiError error) {
                bannerLayout.setBanners(null);
            }
        });
    }

    /**
     * 加载顶部广告
     */
    private void loadNavAds() {
        homeApi.fetchCarouselAds(new ResultCallback<List<ImageAdResp>, ApiError>() {
            @Override
            public void onSuccess(List<ImageAdResp> data) {
                navAdsLayout.showTopAds(data);
            }

            @Override
            public void onFail(ApiError error) {
                navAdsLayout.showTopAds(null);
            }
        });
    }

    /**
     * 加载推荐分类
     */
    private void loadNavCells() {
        homeApi.fetchMallCategories(new ResultCallback<List<MallCategoryResp>, ApiError>() {
            @Override
            public void onSuccess(List<MallCategoryResp> data) {
                navAdsLayout.showCategories(data);
            }

            @Override
            public void onFail(ApiError error) {
                navAdsLayout.showCategories(null);
            }
        });
    }


    /**
     * 加载推荐商家
     */
    private void loadBusiness() {
        // Passes the coordinates stored by LocationPrefs as text; this method does not check
        // whether they are present.
        String lng = LocationPrefs.getLongitudeText(context);
        String lat = LocationPrefs.getLatitudeText(context);
        homeApi.fetchTuanBusinesses(lng, lat, new ResultCallback<List<TuanBusinessResp>, ApiError>() {
            @Override
            public void onSuccess(List<TuanBusinessResp> data) {
                businessLayout.bindBusinesses(data);
            }

            @Override
            public void onFail(ApiError error) {
                businessLayout.bindBusinesses(null);
            }
        });
    }

    /**
     * 加载热门拼团
     */
    private void loadHotGroup() {
        homeApi.fetchHotTuanCommodities(new ResultCallback<List<TuanCommodityItemResp>, ApiError>() {
            @Override
            public void onSuccess(List<TuanCommodityItemResp> data) {
                hotGroupLayout.bindTuanList(data);
            }

            @Override
            public void onFail(ApiError error) {
                hotGroupLayout.bindTuanList(null);
            }
        });
    }

    /**
     * 为你推荐
     */
    private void resetRecommend() {
        //重置列表，加载第一页数据
        if (refreshLayout != null) refreshLayout.setNoMoreData(false);
        if (recommendLayout != null) recommendLayout.resetPaging();
        loadMoreRecommend();
    }

    /**
     * 加载首页数据
     */
    private void loadAll() {
        // All eight requests start together with no ordering between them; each section renders
        // whenever its own response arrives.
        loadBanners();
        loadNavAds();
        loadNavCells();
        loadFlashSale();
        loadFlashAds();
        loadBusiness();
        loadHotGroup();
        resetRecommend();
    }


    /**
     * 加载设置
     */
    private void loadSettings() {
        // baseUrl stays at its previous value, or null, if this request fails or has not finished
        // when a link is tapped.
        configApi.getChannelDomain("tuan", new ResultCallback<String, ApiError>() {
            @Override
            public void onSuccess(String domain) {
                baseUrl = domain;
            }

            @Override
            public void onFail(ApiError error) {

            }
        });

        //more module
        configApi.getMoreModules(new ResultCallback<List<MoreModuleResp>, ApiError>() {
            @Override
            public void onSuccess(List<MoreModuleResp> items) {
                // Enables "more" on any success; the loop below assumes items and each item code
                // are non-null.
                titleBar.setMoreEnabled(true);

                List<FuncResp> funcs = new ArrayList<>();
                for (MoreModuleResp item : items) {
                    FuncResp funcResp = new FuncResp();
                    funcResp.setName(item.getName());
                    funcResp.setCode(item.getCode());
                    funcResp.setIconUrl(item.getIconUrl());
                    funcResp.setUrl(item.getUrl());
                    funcResp.setTitle(item.getTitle());
                    funcResp.setDescription(item.getDescription());
                    funcResp.setLogo(item.getLogo());
                    funcResp.setShowH5(item.isShowH5());
                    funcs.add(funcResp);

                    // Only the entry coded "tuan" supplies the share fields and page title;
                    // without it the title bar gets whatever title already held.
                    if (item.getCode().equals("tuan")) {
                        shareTitle = item.getTitle();
                        shareDescription = item.getDescription();
                        shareLogo = item.getLogo();
                        title = item.getName();
                    }
                }
                menuPanel.setModules(funcs);
                titleBar.setTitle(title);
            }

            @Override
            public void onFail(ApiError error) {
                titleBar.setMoreEnabled(false);
            }
        });
    }

    /**
     * 加载推荐商品出错
     */
    private void loadRecommendFailed() {
        //关闭刷新状态
        refreshLayout.finishLoadMore(false);
        // Page 1 means a fresh list, so the first argument asks the layout to replace its
        // contents; later pages append.
        if (recommendLayout.getCurrentPage() == 1) {
            recommendLayout.updateTuanList(true, null);
        } else {
            recommendLayout.updateTuanList(false, null);
        }
    }


    /**
     * 商品信息响应
     *
     * @param data 分页推荐商品
     */
    private void onRecommendLoaded(PageRecTuanInfoResp data) {

        // A null page response ends the load-more as failed and changes neither the paging state
        // nor the list.
        if (data == null) {
            refreshLayout.finishLoadMore(false);
            return;
        }

        //若PageInfo存在
        PageInfoResp pageInfo = data.getPageInfo();
        // Trusts the server's page number when present. Page 1 of 3 sets loadMore, replaces the
        // list and advances to page 2; page 3 of 3 clears loadMore and marks no more data. Without
        // page info the page stays the same and loadMore is false.
        recommendLayout.setCurrentPage(pageInfo == null ? recommendLayout.getCurrentPage() : pageInfo.getCurrentPage());
        recommendLayout.setLoadMore(pageInfo != null && recommendLayout.getCurrentPage() < pageInfo.getTotalPage());

        if (recommendLayout.getCurrentPage() == 1) {
            recommendLayout.updateTuanList(true, data.getCommodityList());
        } else {
            recommendLayout.updateTuanList(false, data.getCommodityList());
        }

        //更新下一页
        if (recommendLayout.isLoadMore()) {
            recommendLayout.setCurrentPage(recommendLayout.getCurrentPage() + 1);
            refreshLayout.finishLoadMore(true);
        } else {
            refreshLayout.finishLoadMoreWithNoMoreData();
        }
    }

    /**
     * 选择城市
     *
     * @param event 选择城市
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onSelectCity(EventOnSelectCity event) {

        // Fixed-city sites and picks flagged as a separate selection never switch this page's
        // city.
        if (cityFixed) return;

        if (event.isSeparateCitySelect()) {
            return;
        }

        cityPermissionRequested=false; //重置城市选择标志
        SiteCityResp siteCity = event.getSiteCity();
        if (siteCity == null) return;
        if (this.siteCity == null) return;
        // Re-selecting the current city id does nothing, so no reload happens.
        if (this.siteCity.getCityId().equals(siteCity.getCityId())) return;

        setSiteCity(siteCity.getCityId(), siteCity.getDomain(), siteCity.getChineseName());

        //设置当前用户城市
        CityPreferences.setCityName(context, siteCity.getChineseName());
        CityPreferences.setCityId(context, siteCity.getCityId());
        CityPreferences.setCityDomain(context, siteCity.getDomain());


        if (cityText != null) cityText.setText(siteCity.getChineseName());

        //刷新配置信息
        configApi = new NativeApiClient(context);
        homeApi = new TuanHomeClient(context);

        // Paging is reset here as well as inside loadAll, before settings and all sections are
        // reloaded for the new city.
        if (refreshLayout != null) refreshLayout.setNoMoreData(false);
        if (recommendLayout != null) recommendLayout.resetPaging();
        //重新加载首页数据
        loadSettings();
        loadAll();
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void showMsgCount(EventOnRefreshMsgCount event) {
        if (menuPanel != null) {
            // A null event counts as zero messages and hides the title bar's message tag.
            menuPanel.setUnreadCount(event == null ? 0 : event.getMsgCount());
        }

        if (titleBar != null) {
            titleBar.setMsgTagVisible(event != null && event.getMsgCount() > 0);
        }
    }

    @Override
    public void registerHomeListeners() {
        if (cityFixed) return;
        String domain = siteCity == null ? "" : siteCity.getDomain();
        if (TextUtils.isEmpty(domain)) return;
        configApi.getRawData(domain, new ResultCallback<JsonObject, ApiError>() {
            @Override
            public void onSuccess(JsonObject object) {
                int state = object.get("state").getAsInt();
                // Any state other than 100 is treated as a failed check: the city is cleared in
                // memory and in preferences.
                if ( state == 100) return;
                //当前城市域名校验未通过
                setSiteCity("0", "", "");

                //设置当前用户城市
                CityPreferences.setCityName(context, "");
                CityPreferences.setCityId(context, "");
                CityPreferences.setCityDomain(context, "");

                // A single space keeps the label's text non-empty while no city is set.
                if (cityText != null) cityText.setText(" ");

                //弹出城市选择
                if (!cityPermissionRequested) {
                    // Opens the picker at most once until onSelectCity resets the flag.
                    cityPermissionRequested=true;
                    if (getActivity() != null) CitySelectActivity.launchFromFragmentWithFlag(TuanHomeFragment.this, false);
                }

            }

            @Override
            public void onFail(ApiError error) {
                // A failed request only writes a log line; the current city is kept.
                Logger.i(tag + ", verify current city domain failed, errCode:" + error.getErrCode() + "  errMsg:" + error.getErrMsg());
            }
        });
    }

}

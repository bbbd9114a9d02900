/*
 * Builds a recruitment home screen from many independent network requests, each filling one
 * section view. onCreate works out the current city from saved preferences, device location or the
 * city picker, and creates the API clients. onCreateView inflates the layout, wires listeners in
 * initViews, applies localized texts and starts the first loads. Enterprise, job-fair and position
 * sections load lazily: loadedSections records which ones have been requested, and
 * checkVisibleSections runs on every scroll and once the window gains focus. Positions are paged
 * through currentPage and hasMorePages, and a city change clears the lazy flags and reloads the
 * city-dependent sections.
 */
package cn.calsaza.uikit.ui.recruit;

import android.content.Context;
import android.content.Intent;
import android.graphics.Rect;
import android.os.Bundle;
import android.os.Looper;
import android.os.Message;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import cn.calsaza.function.util.DensityUtil;
import cn.calsaza.function.util.LanguageStore;
import cn.calsaza.function.util.CityPreferences;
import cn.calsaza.function.util.Logger;
import cn.calsaza.function.util.RealmHelper;
import cn.calsaza.function.util.StringUtils;
import cn.calsaza.nativeui.base.handler.WeakHandler;
import cn.calsaza.nativeui.callback.ResultCallback;
import cn.calsaza.nativeui.common.error.ApiError;
import cn.calsaza.nativeui.common.event.EventOnForcePageReload;
import cn.calsaza.nativeui.server.client.NativeApiClient;
import cn.calsaza.nativeui.server.client.NativeDataClient;
import cn.calsaza.nativeui.server.client.RecruitClient;
import cn.calsaza.nativeui.server.resp.CareerNewsResp;
import cn.calsaza.nativeui.server.resp.FuncResp;
import cn.calsaza.nativeui.server.resp.ImageAdResp;
import cn.calsaza.nativeui.server.resp.JobApplyHuntingResp;
import cn.calsaza.nativeui.server.resp.MoreModuleResp;
import cn.calsaza.nativeui.server.resp.MultiLanguageTextResp;
import cn.calsaza.nativeui.server.resp.NewestEnterpriseResp;
import cn.calsaza.nativeui.server.resp.PageInfoResp;
import cn.calsaza.nativeui.server.resp.PageNewestRecruitPositionResp;
import cn.calsaza.nativeui.server.resp.PageRecruitGaoxiaoPositionResp;
import cn.calsaza.nativeui.server.resp.ShortJobInfoResp;
import cn.calsaza.nativeui.server.resp.SiteCityResp;
import cn.calsaza.nativeui.server.resp.TextSiteConfigResp;
import cn.calsaza.nativeui.server.resp.ZPHEnterpriseResp;
import cn.calsaza.resource.ColorRes2;
import cn.calsaza.resource.DrawableRes2;
import cn.calsaza.resource.LayoutRes2;
import cn.calsaza.resource.ViewIds;
import cn.calsaza.uikit.base.BaseActivity;
import cn.calsaza.uikit.base.BaseHomeFragment;
import cn.calsaza.uikit.common.event.EventOnRefreshMsgCount;
import cn.calsaza.uikit.common.event.EventOnSelectCity;
import cn.calsaza.uikit.model.JobApplyHunting;
import cn.calsaza.uikit.model.NewestEnterprise;
import cn.calsaza.uikit.model.ShortJobInfo;
import cn.calsaza.uikit.model.SiteCity;
import cn.calsaza.uikit.model.TopNewsInfo;
import cn.calsaza.uikit.ui.city.CitySelectActivity;
import cn.calsaza.uikit.ui.megagame.MegagameActivity;
import cn.calsaza.uikit.ui.news.adapter.BannerImageAdapter;
import cn.calsaza.uikit.ui.recruit.adapter.RecruitHomeCenterIconAdapter;
import cn.calsaza.uikit.ui.recruit.adapter.RecruitHomeIconAdapter;
import cn.calsaza.uikit.ui.recruit.model.RecruitEntry;
import cn.calsaza.uikit.ui.widget.HomeNestedScrollView;
import cn.calsaza.uikit.ui.widget.MenuPanelView;
import cn.calsaza.uikit.ui.widget.NewestRecommendEnterpriseLayout;
import cn.calsaza.uikit.ui.widget.NewestRecruitPositionLayout;
import cn.calsaza.uikit.ui.widget.RecruitHomeGXLayout;
import cn.calsaza.uikit.ui.widget.RecruitHomeZPHLayout;
import cn.calsaza.uikit.ui.widget.RecruitShortLayout;
import cn.calsaza.uikit.ui.widget.TopNewsLayout;
import cn.calsaza.uikit.ui.widget.ads.RecruitAdsLayout;
import cn.calsaza.uikit.ui.widget.autoBanner.AutoBannerLayout;
import cn.calsaza.uikit.ui.widget.bar.ModuleTitleBar;
import cn.calsaza.uikit.ui.widget.search.DefaultSearchView;
import cn.calsaza.uikit.utils.PinyinUtils;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.google.android.material.floatingactionbutton.FloatingActionButton;
import com.google.gson.Gson;
import com.google.gson.JsonObject;
import com.youth.banner.Banner;
import com.youth.banner.listener.OnBannerListener;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

import permissions.dispatcher.PermissionUtils;

/**
 * 招聘求职页面
 */
public class RecruitHomeFragment extends BaseHomeFragment {
    /**
     * Used only as the prefix of the log line written when city domain verification fails.
     */
    private final String TAG = RecruitHomeFragment.class.getSimpleName();
    /**
     * Host of the scroll callbacks that drive the back-to-top button, lazy section loading and
     * position paging.
     */
    private HomeNestedScrollView scrollView;
    private FloatingActionButton fabTop;
    private Context context;
    private AutoBannerLayout bannerLayout;
    private DefaultSearchView searchView;
    private TopNewsLayout topNewsLayout;
    private RecruitAdsLayout adsLayout;
    private RecruitShortLayout shortJobLayout;
    /**
     * Three instances of one layout type that differ only in their data source: hot,
     * public-institution and recommended enterprises, each with its own lazy-load flag.
     */
    private NewestRecommendEnterpriseLayout newestEnterpriseLayout, hostEnterpriseLayout, syEnterpriseLayout;
    /**
     * Keys are the section views that load on first sight, registered in initViews. A value turns
     * true as soon as that section's request is sent, not when it succeeds, so a failed load is
     * not retried until onSelectCity resets every flag to false.
     */
    private final Map<View, Boolean> loadedSections = new HashMap<>();
    private NewestRecruitPositionLayout newestPositionLayout;
    private RecruitHomeZPHLayout zphLayout;
    private Banner centerBanner;
    private FrameLayout recommendButton;
    private FrameLayout newestButton;
    private TextView recommendText;
    private View recommendIndicator;
    private TextView newestText;
    private View newestIndicator;
    private TopNewsLayout centerNewsLayout;
    private TextView bottomNewsTitle;
    private TopNewsLayout bottomNewsLayout;
    private RecruitHomeIconAdapter iconAdapter;
    private RecruitHomeCenterIconAdapter centerIconAdapter;
    private RecruitHomeGXLayout gaoxiaoLayout;
    /**
     * Created on the first setCity call and then changed in place, so it holds the latest city ID,
     * domain and Chinese name together.
     */
    private SiteCity currentCity;
    /**
     * Numeric form of currentCity's ID that the city-scoped requests send. It stays -1 until
     * setCity runs, and checkVisibleSections does nothing while it is -1.
     */
    private int cityId = -1;
    /**
     * Reused for every search so that no new builder is made per query; it is emptied before each
     * use.
     */
    private final StringBuilder searchBuilder = new StringBuilder();
    /**
     * Set only after loadJobLinks gets the job module base URL; the typed keywords are appended to
     * it to form the search page address.
     */
    private String searchUrlPrefix;
    private NativeDataClient recruitDataApi;
    private NativeApiClient siteApi;
    private RecruitClient adApi;
    /**
     * Page number of the next position request. It resets to 1 for a fresh list and moves one past
     * the server's current page after each success that reports more pages.
     */
    private int currentPage = 1;
    /**
     * Gates loading on scroll-to-bottom. The bottom callback clears it before asking for the next
     * page, so repeated bottom events cannot start a second request while one is pending.
     */
    private boolean hasMorePages = false;
    /**
     * Posts the focus-wait runnable. onDestroy clears it and sets it to null, and onRefreshData
     * creates a new one when needed.
     */
    private FragmentHandler handler = null;
    /**
     * True when the site has a single fixed city. The city label stays untouched, city events are
     * ignored and domain checks are skipped.
     */
    private boolean cityFixed;
    /**
     * Stops the city picker from opening twice when both onCreate and a failed domain check want
     * it; onSelectCity clears it again.
     */
    private boolean cityPickerShown = false;
    /**
     * Mirrors the scroll view's window focus. The polling runnable in onRefreshData waits for it
     * before the first visibility check.
     */
    private boolean windowFocused = false;
    // 招聘类别，0：推荐，1：最新
    private int selectedTab = 0;
    /**
     * Controls the chrome: 1 hides the title bar and skips the status-bar top margin, 2 shows the
     * bar with its back button, 3 shows it without back. onCreate falls back to 3 when no argument
     * is present.
     */
    private int viewType;
    private ModuleTitleBar titleBar;
    /**
     * jobTitle, jobDescription, jobLogo and jobName come from the module list entry whose code is
     * "job"; they are filled by loadModules and used for the title and the share action.
     */
    private String jobTitle;
    private String jobDescription;
    private String jobLogo;
    private String jobName;
    /**
     * Job module URL shared from the menu panel; null until the getModuleUrl call in loadModules
     * succeeds.
     */
    private String jobBaseUrl;
    private MenuPanelView menuPanel;

    /**
     * noMoreDataView and loadingView form the list footer; showLoading and hideLoading always show
     * exactly one of them.
     */
    private TextView noMoreDataView;
    private ImageView loadingView;

    /**
     * The bundle key must match the key onCreate reads, otherwise the fragment falls back to view
     * type 3.
     */
    public static RecruitHomeFragment newInstance(int viewType) {
        RecruitHomeFragment fragment = new RecruitHomeFragment();
        Bundle bundle = new Bundle();
        bundle.putInt("BaseHomeFragment.viewType", viewType);
        fragment.setArguments(bundle);
        return fragment;
    }

    @Override
    protected void onRefreshData() {
        loadTopBanner();
        loadCenterBanner();
        loadModules();
        // The school-recruitment section is registered in loadedSections but loads eagerly here,
        // and checkVisibleSections never tests its flag.
        loadGaoxiaoPositions();
        loadTopNews();
        loadCenterNews();
        loadBottomNews();
        loadAds();
        loadShortJobs();
        if (currentCity != null) {
            Integer.parseInt(currentCity.getCityId());
        }
        // loadJobLinks also sets the search prefix and the "more" URLs of several sections, so
        // searching before it succeeds does nothing.
        loadJobLinks();
        // onDestroy sets handler to null, so a refresh after that would otherwise post to nothing.
        if (handler == null) {
            handler = new FragmentHandler(Looper.getMainLooper(), this);
        }
        // 等到窗口获得焦点后再检查可见的区块
        handler.post(new Runnable() {
            @Override
            public void run() {
                if (windowFocused) {
                    checkVisibleSections();
                } else {
                    handler.postDelayed(this, 100L);
                }
            }
        });

    }

    /**
     * 用于对应的刷新UI
     */
    @Override
    protected void onRefreshView() {
        // Reads the stored language JSON and copies its site-config strings into the section
        // views. When the JSON or its site config is absent, the method returns early and the
        // views keep the texts from their layouts.
        if (getActivity() == null) return;
        String language = LanguageStore.getLanguageJson(getActivity().getApplicationContext());
        Gson gson = new Gson();
        MultiLanguageTextResp multiLanguageTextResp=gson.fromJson(language,MultiLanguageTextResp.class);
        TextSiteConfigResp textSiteConfig=multiLanguageTextResp==null?null:multiLanguageTextResp.getSiteConfig();
        if (textSiteConfig == null) return;
        searchView.setSearchHint(textSiteConfig.getTextSearchHint());
        shortJobLayout.setTabTexts(textSiteConfig.getTabShortApply(),
                textSiteConfig.getTabShortRecruit(),
                textSiteConfig.getTextPhone(),
                textSiteConfig.getTextNoData(),
                textSiteConfig.getTextViewMore());
        // The section titles of the three enterprise layouts and the job-fair layout are fixed
        // Chinese strings; only the count, "view more" and empty-state texts come from the
        // language config.
        hostEnterpriseLayout.setTexts("热门企业",
                textSiteConfig.getTextReruitPositionNum(),
                textSiteConfig.getTextViewMore(),
                textSiteConfig.getTextNoData());
        syEnterpriseLayout.setTexts("事业单位",
                textSiteConfig.getTextReruitPositionNum(),
                textSiteConfig.getTextViewMore(),
                textSiteConfig.getTextNoData());
        newestEnterpriseLayout.setTexts("推荐企业",
                textSiteConfig.getTextReruitPositionNum(),
                textSiteConfig.getTextViewMore(),
                textSiteConfig.getTextNoData());
        newestPositionLayout.setTexts(textSiteConfig.getTextInLoading(),
                textSiteConfig.getTextFullTimeJob(),
                textSiteConfig.getTextPartTimeJob(),
                textSiteConfig.getTextTemporaryJob(),
                textSiteConfig.getTextPractiseJob(),
                textSiteConfig.getTextNoData());
        // The job-fair layout gets an empty second text where the enterprise layouts get the
        // position-count label.
        zphLayout.setTexts("招聘会",
                "",
                textSiteConfig.getTextViewMore(),
                textSiteConfig.getTextNoData());
    }

    /**
     * Fetches school-recruitment positions, which are not scoped by cityId. Only a success with a
     * non-null list updates the layout; a failure leaves whatever it showed before.
     */
    private void loadGaoxiaoPositions() {
        adApi.getGaoxiaoPosition(new ResultCallback<PageRecruitGaoxiaoPositionResp, ApiError>() {
            @Override
            public void onSuccess(PageRecruitGaoxiaoPositionResp pageRecruitGaoxiaoPositionResp) {
                if (pageRecruitGaoxiaoPositionResp.getPositionList() != null) {
                    gaoxiaoLayout.showMedias(pageRecruitGaoxiaoPositionResp.getPositionList());
                }
            }

            @Override
            public void onFail(ApiError apiError) {
            }
        });
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        // Runs before onCreateView, so the city and API clients are ready when initViews reads
        // currentCity and onRefreshData starts requests.
        super.onCreate(savedInstanceState);
        context = getActivity();
        // Read once per fragment instance; every city-related branch below and in the event
        // handlers depends on it.
        cityFixed = CityPreferences.isSingleSiteCity(context);
        handler = new FragmentHandler(Looper.getMainLooper(), this);
        recruitDataApi = new NativeDataClient(context);
        siteApi = new NativeApiClient(context);
        adApi = new RecruitClient(context);
        Bundle bundle = getArguments();
        // A missing bundle, or a bundle without the key, both give view type 3.
        viewType = bundle != null ? bundle.getInt("BaseHomeFragment.viewType", 3) : 3;
        // An empty saved city name means no city was ever chosen. setCity("0", "", "") runs first
        // so that cityId becomes 0 and lazy loading is not blocked while location or the picker is
        // pending.
        if (TextUtils.isEmpty(CityPreferences.getCityName(context))) {
            setCity("0", "", "");
            if (!cityPickerShown) {
                // With both location permissions granted, the city is resolved asynchronously by
                // the host activity. The result is held in memory only and is not written to
                // CityPreferences here. Without the permissions, the picker opens at once.
                if (PermissionUtils.hasSelfPermissions(context,
                        "android.permission.ACCESS_FINE_LOCATION", "android.permission.ACCESS_COARSE_LOCATION")
                        && getActivity() != null) {
                    ((BaseActivity) getActivity()).locateCity(city -> {
                        // A located city with a blank ID becomes "0", because setCity parses the
                        // ID as an int.
                        setCity(TextUtils.isEmpty(city.getCityId()) ? "0" : city.getCityId(),
                                city.getDomain(), city.getChineseName());
                        if (!cityFixed && searchView != null) {
                            searchView.setCityText(city.getChineseName());
                        }
                    });
                } else {
                    cityPickerShown = true;
                    CitySelectActivity.launchFromFragmentWithFlag(RecruitHomeFragment.this, false);
                }
            }
        } else {
            // Restores the saved city; a blank saved ID becomes "0" for the same integer-parse
            // reason.
            setCity(TextUtils.isEmpty(CityPreferences.getCityId(context)) ? "0" : CityPreferences.getCityId(context),
                    CityPreferences.getCityDomain(context),
                    CityPreferences.getCityName(context));
        }

    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // initViews must run first, since onRefreshView and onRefreshData write to the views it
        // looks up. loadBottomNews, for example, sets bottomNewsTitle's text right away rather
        // than in a callback.
        View root;
        root = inflater.inflate(LayoutRes2.fragment_recruit_home, container, false);
        initViews(root);
        onRefreshView();
        onRefreshData();
        return root;
    }

    private void initViews(View root) {
        // Every type except 1 pushes the root below the status bar by setting its top margin. This
        // relies on the inflated root having margin layout params from the container.
        if (viewType != 1) {
            ViewGroup.MarginLayoutParams params = (ViewGroup.MarginLayoutParams) root.getLayoutParams();
            params.topMargin = getStatusBarHeight();
            root.setLayoutParams(params);
        }

        titleBar = root.findViewById(ViewIds.module_title_bar);
        // Any view type other than 1, 2 or 3 leaves the title bar's visibility as the layout
        // defines it.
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
                // do nothing
            }

            @Override
            public void onMoreCheckedChange(boolean isChecked) {
                if (menuPanel != null) {
                    menuPanel.togglePanel();
                }
            }
        });
        // The menu panel is added to the activity's content view rather than to this fragment's
        // layout, so it can cover the whole screen above the fragment; it starts hidden and is
        // toggled by the title bar's More control.
        menuPanel = new MenuPanelView(context);
        menuPanel.setVisibility(View.GONE);
        RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        getActivity().addContentView(menuPanel, params);
        menuPanel.setStatusBarHeight(getStatusBarHeight());
        menuPanel.setUnreadCount(RealmHelper.getMessageCount(context));
        menuPanel.setOnClickModuleListener(new MenuPanelView.ModuleClickListener() {
            @Override
            public void onModuleClick(@NonNull FuncResp func) {
                // The More control unchecks after a 100 ms delay, then the chosen module is
                // handled with "job" as the current module code.
                titleBar.setMoreCheckedDelayed(false, 100);
                handleFunc(context, func, "job");
            }

            @Override
            public void onShareClick() {
                // Shares the job module's title, description, URL and logo as captured by
                // loadModules; before those requests succeed the values are null.
                titleBar.setMoreChecked(false);
                BaseActivity baseActivity = (BaseActivity) getActivity();
                if (baseActivity != null && !baseActivity.isDestroyed()) {
                    baseActivity.shareContent(jobTitle, jobDescription, jobBaseUrl, jobLogo);
                }
            }

            @Override
            public void onReportClick() {
            }

            @Override
            public void onVoteTwoClick() {

                startActivity(new Intent(getActivity(), MegagameActivity.class));

            }
        });
        // The footer views are looked up before the scroll listener is set, because loading a page
        // calls showLoading or hideLoading.
        loadingView = root.findViewById(ViewIds.iv_loading);
        noMoreDataView = root.findViewById(ViewIds.tv_no_more_data);

        scrollView = root.findViewById(ViewIds.nested_scrollview);
        scrollView.setScrollChangedListener(new HomeNestedScrollView.OnScrollChangedListener() {
            @Override
            public void onScrolled(int x, int y, int oldX, int oldY) {
                // The back-to-top button appears once the scroll offset passes 300 dp, converted
                // to pixels for this screen's density. At density 2.0, for example, that is a y
                // offset above 600 px.
                if (y > DensityUtil.dp2px(context, 300.0F)) {
                    fabTop.show();
                } else {
                    fabTop.hide();
                }
                // Runs on every scroll event; each lazy section's flag makes the check cheap after
                // its first load.
                checkVisibleSections();

            }

            @Override
            public void onScrolledToTop() {

            }

            @Override
            public void onScrolledToBottom() {
                // A next page is requested only when the last page response reported more pages.
                // currentPage was already advanced in that response, so loadPositionPage(false)
                // asks for the following page.
                if (hasMorePages) {
                    hasMorePages = false;
                    loadPositionPage(false);
                }
            }
        });
        // Feeds windowFocused, which the polling runnable in onRefreshData waits on.
        scrollView.setOnWindowFocusChangeListener(hasFocus -> windowFocused = hasFocus);
        fabTop = root.findViewById(ViewIds.fab_top);
        // Jumps straight back to the top with no animation; the scroll callback then hides the
        // button again.
        fabTop.setOnClickListener(v -> scrollView.scrollTo(0, 0));
        bannerLayout = root.findViewById(ViewIds.layout_banner);
        // Banner, news, ad, job, enterprise and position clicks all go to openLoad, which receives
        // the link of the clicked item.
        bannerLayout.setOnClickBannerListener(this::openLoad);


        centerBanner = root.findViewById(ViewIds.center_banner);


        searchView = root.findViewById(ViewIds.searchView);
        searchView.setOnSearchViewClickListener(new DefaultSearchView.OnDefaultSearchClickListener() {
            @Override
            public void onSearch(String keywords) {
                // Empty keywords, or a prefix not yet set, are ignored. Otherwise the builder is
                // emptied and refilled, giving searchUrlPrefix followed by the escaped keywords.
                if (TextUtils.isEmpty(keywords) || searchUrlPrefix == null) {
                    return;
                }
                searchBuilder.delete(0, searchBuilder.length());
                searchBuilder.append(searchUrlPrefix).append(StringUtils.escapeQueryValue(keywords));
                openLoad(searchBuilder.toString());
            }

            @Override
            public void onSearchClick(EditText etSearch) {
            }

            @Override
            public void onCityClick() {
                // Opens the picker the same way onCreate does; its result comes back through the
                // EventOnSelectCity subscriber.
                CitySelectActivity.launchFromFragmentWithFlag(RecruitHomeFragment.this, false);
            }
        });
        // Fixed-city sites leave the city label alone. Otherwise it shows the name set in
        // onCreate, which is empty while location is still resolving.
        if (!cityFixed) {
            String cityName = "";
            if (currentCity != null) {
                cityName = currentCity.getChineseName();
            }
            searchView.setCityText(cityName);
        }
        topNewsLayout = root.findViewById(ViewIds.layout_top_news);
        topNewsLayout.setOnClickCityTopListener(this::openLoad);
        adsLayout = root.findViewById(ViewIds.layout_recruit_func);
        adsLayout.setOnClickAdListener(this::openLoad);

        shortJobLayout = root.findViewById(ViewIds.layout_recruit_short);
        if (getActivity() != null) {
            shortJobLayout.bindActivity(getActivity());
        }
        shortJobLayout.setOnClickJobListener(this::openLoad);

        // Each lazy section is registered with false so that checkVisibleSections can look it up;
        // a section missing from the map would fail when its flag is unboxed.
        hostEnterpriseLayout = root.findViewById(ViewIds.layout_host_recommend_enterprise);
        loadedSections.put(hostEnterpriseLayout, false);
        hostEnterpriseLayout.setOnClickEnterpriseListener(this::openLoad);


        syEnterpriseLayout = root.findViewById(ViewIds.layout_sy_recommend_enterprise);
        loadedSections.put(syEnterpriseLayout, false);
        syEnterpriseLayout.setOnClickEnterpriseListener(this::openLoad);

        newestEnterpriseLayout = root.findViewById(ViewIds.layout_newest_recommend_enterprise);
        loadedSections.put(newestEnterpriseLayout, false);
        newestEnterpriseLayout.setOnClickEnterpriseListener(this::openLoad);

        newestPositionLayout = root.findViewById(ViewIds.layout_newest_recruit_position);
        loadedSections.put(newestPositionLayout, false);
        newestPositionLayout.setOnClickPositionListener(this::openLoad);


        zphLayout = root.findViewById(ViewIds.layout_zph_recruit_position);
        loadedSections.put(zphLayout, false);
        zphLayout.setOnClickEnterpriseListener(this::openLoad);

        recommendButton = root.findViewById(ViewIds.btn_tuijian);
        // Both tab buttons only set selectedTab and call updateTabSelection, which restyles the
        // tabs and reloads the list from page 1.
        recommendButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                selectedTab = 0;
                updateTabSelection();
            }
        });
        newestButton = root.findViewById(ViewIds.btn_new);
        newestButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                selectedTab = 1;
                updateTabSelection();
            }
        });
        recommendText = root.findViewById(ViewIds.tv_tj);
        recommendIndicator = root.findViewById(ViewIds.view_tj);
        newestText = root.findViewById(ViewIds.tv_new);
        newestIndicator = root.findViewById(ViewIds.view_new);

        centerNewsLayout = root.findViewById(ViewIds.layout_center_news);
        centerNewsLayout.setOnClickCityTopListener(this::openLoad);

        bottomNewsTitle = root.findViewById(ViewIds.tv_bottom_news_titile);
        bottomNewsLayout = root.findViewById(ViewIds.layout_bottom_news);
        bottomNewsLayout.setOnClickCityTopListener(this::openLoad);

        RecyclerView iconRecyclerView = root.findViewById(ViewIds.rv_icon);
        // Five columns fit the five entry icons that loadJobLinks supplies in one row.
        iconRecyclerView.setLayoutManager(new GridLayoutManager(getContext(), 5));
        iconAdapter = new RecruitHomeIconAdapter();
        iconRecyclerView.setAdapter(iconAdapter);
        iconAdapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter baseQuickAdapter, View view, int position) {
                // The grids stay empty until loadJobLinks fills them, so positions clicked here
                // always come from its entry lists.
                RecruitEntry item = iconAdapter.getItem(position);
                openLoad(item.getUrl());
            }


        });

        RecyclerView iconCenter = root.findViewById(ViewIds.rv_center_ic);
        // Two columns give a two-by-two grid for the four entries built in loadJobLinks.
        iconCenter.setLayoutManager(new GridLayoutManager(getContext(), 2));
        centerIconAdapter = new RecruitHomeCenterIconAdapter();
        iconCenter.setAdapter(centerIconAdapter);
        centerIconAdapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter baseQuickAdapter, View view, int position) {
                RecruitEntry item = centerIconAdapter.getItem(position);
                openLoad(item.getUrl());
            }


        });

        gaoxiaoLayout = root.findViewById(ViewIds.layout_gaoxiao);
        loadedSections.put(gaoxiaoLayout, false);
        gaoxiaoLayout.setMediaListener(new RecruitHomeGXLayout.MediaListener() {
            @Override
            public void onClickMedia(String link) {
                // Media clicks are handled the same way as link clicks, both ending in openLoad.
                onClickMore(link);
            }

            @Override
            public void onClickMore(String link) {
                openLoad(link);
            }
        });

        // Runs once at setup to style the default recommend tab. Through refreshPositions(true) it
        // also requests page 1 right away, and the lazy check requests page 1 again the first time
        // the list scrolls into view.
        updateTabSelection();

        // This and the two "show more" views open fixed pages that do not depend on the city or on
        // loadJobLinks.
        root.findViewById(ViewIds.go_detail_view).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                openLoad("https://www.jobsite.example/job/");
            }
        });
        root.findViewById(ViewIds.tv_show_more1).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                openLoad("https://www.jobsite.example/article/list-337.html?type=26");
            }
        });
        root.findViewById(ViewIds.tv_show_more2).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                openLoad("https://www.jobsite.example/article/list-338.html?type=26");
            }
        });
    }

    /**
     * Updates currentCity in place and derives cityId. The ID must be a decimal integer string,
     * since Integer.parseInt throws otherwise, which is why callers turn blank IDs into "0". For
     * example, setCity("12", d, n) leaves cityId at 12.
     */
    private void setCity(String cityId, String cityDomain, String cityName) {
        if (this.currentCity == null) {
            this.currentCity = new SiteCity();
        }
        this.cityId = Integer.parseInt(cityId);
        this.currentCity.setCityId(cityId);
        this.currentCity.setDomain(cityDomain);
        this.currentCity.setChineseName(cityName);
    }

    private void checkVisibleSections() {
        Rect visibleRect = new Rect();
        // visibleRect is only scratch output: each getLocalVisibleRect call below overwrites it,
        // and only the boolean results are used.
        scrollView.getHitRect(visibleRect);
        // Nothing loads until a city ID exists; every path through onCreate sets one.
        if (cityId == -1) return;
        // 检查 hostEnterpriseLayout 是否可见
        if (!loadedSections.get(hostEnterpriseLayout)
                && hostEnterpriseLayout.getLocalVisibleRect(visibleRect)) {
            loadHostEnterprises();
            loadedSections.put(hostEnterpriseLayout, true);
        }

        // 检查 syEnterpriseLayout 是否可见
        if (!loadedSections.get(syEnterpriseLayout)
                && syEnterpriseLayout.getLocalVisibleRect(visibleRect)) {
            loadSyEnterprises();
            loadedSections.put(syEnterpriseLayout, true);
        }

        // 检查 newestEnterpriseLayout 是否可见
        if (!loadedSections.get(newestEnterpriseLayout)
                && newestEnterpriseLayout.getLocalVisibleRect(visibleRect)) {
            loadNewestEnterprises();
            loadedSections.put(newestEnterpriseLayout, true);
        }

        // 检查 newestPositionLayout 是否可见
        if (!loadedSections.get(newestPositionLayout)
                && newestPositionLayout.getLocalVisibleRect(visibleRect)) {
            // The position list is loaded from page 1 for whichever tab is selected.
            refreshPositions(true);
            loadedSections.put(newestPositionLayout, true);
        }

        // 检查 zphLayout 是否可见
        if (!loadedSections.get(zphLayout)
                && zphLayout.getLocalVisibleRect(visibleRect)) {
            loadZphEnterprises();
            loadedSections.put(zphLayout, true);
        }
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
        // Stops the banner's auto-play and drops any pending runnables, including the focus-wait
        // loop, so nothing runs against destroyed views.
        super.onDestroy();
        if (bannerLayout != null) {
            bannerLayout.stopAutoPlay();
        }
        if (handler != null) {
            handler.removeCallbacksAndMessages(null);
            handler = null;
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onPageReload(EventOnForcePageReload evt) {
        onRefreshView();
    }

    @Override
    public void onPause() {
        // Removing callbacks also ends the focus polling if the screen is left before the window
        // ever gains focus.
        super.onPause();
        if (handler != null) {
            handler.removeCallbacksAndMessages(null);
        }
        // Stops the banner auto-play and the news flipping while the screen is not shown; onResume
        // starts them again through bindHomeViews.
        loadHomeData();
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onSelectCity(EventOnSelectCity event) {
        // Fixed-city sites and separate city-select events leave this screen untouched.
        if (cityFixed) {
            return;
        }
        if (event.isSeparateCitySelect()) {
            return;
        }
        // Cleared so that a later failed domain check may open the picker again.
        cityPickerShown = false;
        SiteCityResp selectedCity = event.getSiteCity();
        if (selectedCity == null) return;
        // Nothing reloads when the chosen city has the same ID as the current one; choosing city
        // "12" while on "12" returns with no requests. The new city is also written to
        // CityPreferences, which loadJobLinks reads for its city-based addresses.
        if (currentCity != null && !currentCity.getCityId().equals(selectedCity.getCityId())) {
            setCity(selectedCity.getCityId(), selectedCity.getDomain(), selectedCity.getChineseName());
            CityPreferences.setCityName(context, selectedCity.getChineseName());
            CityPreferences.setCityId(context, selectedCity.getCityId());
            CityPreferences.setCityDomain(context, selectedCity.getDomain());
            if (searchView != null) {
                searchView.setCityText(selectedCity.getChineseName());
            }
            // Resetting every flag makes the lazy sections load again for the new city; the
            // checkVisibleSections call at the end reloads those already on screen without waiting
            // for a scroll.
            for (Map.Entry<View, Boolean> entry : loadedSections.entrySet()) {
                entry.setValue(false);
            }
            // New client instances are created before the city-dependent reloads; the top banner,
            // center banner and school positions are not requested again here.
            recruitDataApi = new NativeDataClient(context);
            siteApi = new NativeApiClient(context);
            adApi = new RecruitClient(context);
            loadModules();
            loadTopNews();
            loadCenterNews();
            loadBottomNews();
            loadAds();
            loadShortJobs();
            if (currentCity != null) {
                Integer.parseInt(currentCity.getCityId());
            }
            loadJobLinks();
            checkVisibleSections();
        }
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

    @Override
    public void onResume() {
        super.onResume();
        bindHomeViews();
    }

    @Override
    public void bindHomeViews() {
        if (bannerLayout != null) {
            bannerLayout.startAutoPlay();
        }
        if (topNewsLayout != null) {
            topNewsLayout.startFlipping();
        }
        if (centerNewsLayout != null) {
            centerNewsLayout.startFlipping();
        }
        if (bottomNewsLayout != null) {
            bottomNewsLayout.startFlipping();
        }
    }

    @Override
    public void loadHomeData() {
        if (bannerLayout != null) {
            bannerLayout.stopAutoPlay();
        }
        if (topNewsLayout != null) {
            topNewsLayout.stopFlipping();
        }
        if (centerNewsLayout != null) {
            centerNewsLayout.stopFlipping();
        }
        if (bottomNewsLayout != null) {
            bottomNewsLayout.stopFlipping();
        }
    }

    @Override
    public void registerHomeListeners() {
        if (cityFixed) {
            return;
        }
        String domain = "";
        if (currentCity != null) {
            domain = currentCity.getDomain();
        }
        if (TextUtils.isEmpty(domain)) {
            return;
        }
        siteApi.getRawData(domain, new ResultCallback<JsonObject, ApiError>() {
            @Override
            public void onSuccess(JsonObject resultJson) {
                // Any state other than 100 clears the city in memory and in preferences, blanks
                // the label to a single space and opens the picker once, guarded by
                // cityPickerShown.
                int state = resultJson.get("state").getAsInt();
                if (state == 100) {
                    return;
                }
                setCity("0", "", "");
                CityPreferences.setCityName(context, "");
                CityPreferences.setCityId(context, "");
                CityPreferences.setCityDomain(context, "");
                if (searchView != null) {
                    searchView.setCityText(" ");
                }
                if (!cityPickerShown) {
                    cityPickerShown = true;
                    if (getActivity() != null) {
                        CitySelectActivity.launchFromFragmentWithFlag(RecruitHomeFragment.this, false);
                    }
                }
            }

            @Override
            public void onFail(ApiError apiError) {
                Logger.i(TAG + ", verify current city domain failed, errCode:" + apiError.getErrCode() + "  errMsg:" + apiError.getErrMsg());
            }
        });
    }

    /**
     * Two requests with the same city differ only in the boolean flag. The false result fills the
     * apply list and the true result the recruit list. Each failure passes null to its own list,
     * and the two lists never affect each other.
     */
    private void loadShortJobs() {
        recruitDataApi.getShortJobs(cityId, false, new ResultCallback<List<ShortJobInfoResp>, ApiError>() {
            @Override
            public void onSuccess(List<ShortJobInfoResp> shortJobInfoResps) {
                if (shortJobLayout == null) return;
                List<ShortJobInfo> shortJobInfos = new ArrayList<>();
                for (ShortJobInfoResp jobInfoResp : shortJobInfoResps) {
                    shortJobInfos.add(new ShortJobInfo(jobInfoResp.getTitle(), jobInfoResp.getContact(),
                            jobInfoResp.getPhone(), jobInfoResp.getPublishDate(),
                            jobInfoResp.getPublishRecentDate(), jobInfoResp.getUrl()));
                }
                shortJobLayout.setApplyJobs(shortJobInfos);
            }

            @Override
            public void onFail(ApiError apiError) {
                if (shortJobLayout == null) return;
                shortJobLayout.setApplyJobs(null);
            }
        });
        recruitDataApi.getShortJobs(cityId, true, new ResultCallback<List<ShortJobInfoResp>, ApiError>() {
            @Override
            public void onSuccess(List<ShortJobInfoResp> shortJobInfoResps) {
                if (shortJobLayout == null) return;
                List<ShortJobInfo> shortJobInfos = new ArrayList<>();
                for (ShortJobInfoResp jobInfoResp : shortJobInfoResps) {
                    shortJobInfos.add(new ShortJobInfo(jobInfoResp.getTitle(), jobInfoResp.getContact(),
                            jobInfoResp.getPhone(), jobInfoResp.getPublishDate(),
                            jobInfoResp.getPublishRecentDate(), jobInfoResp.getUrl()));
                }
                shortJobLayout.setRecruitJobs(shortJobInfos);
            }

            @Override
            public void onFail(ApiError apiError) {
                if (shortJobLayout == null) return;
                shortJobLayout.setRecruitJobs(null);
            }
        });
    }

    /**
     * Top and bottom ad rows load independently; a failure blanks only its own row.
     */
    private void loadAds() {
        adApi.getAdList(cityId, new ResultCallback<List<ImageAdResp>, ApiError>() {
            @Override
            public void onSuccess(List<ImageAdResp> imageAdRespList) {
                if (adsLayout == null) return;
                adsLayout.bindBanners(imageAdRespList);
            }

            @Override
            public void onFail(ApiError apiError) {
                if (getActivity() == null) return;
                if (adsLayout == null) return;
                adsLayout.bindBanners(null);
            }
        });
        adApi.getAdBanners(cityId, new ResultCallback<List<ImageAdResp>, ApiError>() {
            @Override
            public void onSuccess(List<ImageAdResp> imageAdRespList) {
                if (adsLayout == null) return;
                adsLayout.bindSecondAds(imageAdRespList);
            }

            @Override
            public void onFail(ApiError apiError) {
                if (getActivity() == null) return;
                if (adsLayout == null) return;
                adsLayout.bindSecondAds(null);
            }
        });
    }

    /**
     * Top news items carry the response's type as their second field, while center and bottom news
     * carry the formatted publish date there instead.
     */
    private void loadTopNews() {
        recruitDataApi.getCareerNews(new ResultCallback<List<CareerNewsResp>, ApiError>() {
            @Override
            public void onSuccess(List<CareerNewsResp> newsList) {
                // Every callback returns early once the fragment is detached, because setNewsList
                // needs the activity.
                if (getActivity() == null) return;
                if (topNewsLayout == null) return;
                List<TopNewsInfo> topNewsList = new ArrayList<>();
                for (CareerNewsResp resp : newsList) {
                    topNewsList.add(new TopNewsInfo(resp.getTitle(), resp.getType(), resp.getUrl()));
                }
                topNewsLayout.setNews(getActivity(), topNewsList);
            }

            @Override
            public void onFail(ApiError apiError) {
                if (getActivity() == null) return;
                if (topNewsLayout == null) return;
                topNewsLayout.setNews(getActivity(), null);
            }
        });
    }

    private void loadCenterNews() {
        recruitDataApi.getCareerNewsCenter(new ResultCallback<List<CareerNewsResp>, ApiError>() {
            @Override
            public void onSuccess(List<CareerNewsResp> newsList) {
                if (getActivity() == null) return;
                if (centerNewsLayout == null) return;
                List<TopNewsInfo> topNewsList = new ArrayList<>();
                for (CareerNewsResp resp : newsList) {
                    topNewsList.add(new TopNewsInfo(resp.getTitle(), resp.getFormatPublishDate(), resp.getUrl()));
                }
                centerNewsLayout.setNews(getActivity(), topNewsList);
            }

            @Override
            public void onFail(ApiError apiError) {
                if (getActivity() == null) return;
                if (centerNewsLayout == null) return;
                centerNewsLayout.setNews(getActivity(), null);
            }
        });
    }

    private void loadBottomNews() {
        // The title is set synchronously from the current city. A city named "X" gives
        // "X事业单位招聘公告", and with no city the fixed suffix stands alone.
        String cityName = currentCity == null ? "" : currentCity.getChineseName();
        bottomNewsTitle.setText(cityName+"事业单位招聘公告");
        recruitDataApi.getCareerNewsAll(new ResultCallback<List<CareerNewsResp>, ApiError>() {
            @Override
            public void onSuccess(List<CareerNewsResp> newsList) {
                if (getActivity() == null) return;
                if (bottomNewsLayout == null) return;
                List<TopNewsInfo> topNewsList = new ArrayList<>();
                for (CareerNewsResp resp : newsList) {
                    topNewsList.add(new TopNewsInfo(resp.getTitle(), resp.getFormatPublishDate(), resp.getUrl()));
                }
                bottomNewsLayout.setNews(getActivity(), topNewsList);
            }

            @Override
            public void onFail(ApiError apiError) {
                if (getActivity() == null) return;
                if (bottomNewsLayout == null) return;
                bottomNewsLayout.setNews(getActivity(), null);
            }
        });
    }

    /**
     * Everything here is derived from the job module base URL: the search prefix, the "more" URLs
     * of five sections and both icon grids. A failure leaves all of them unset.
     */
    private void loadJobLinks() {
        siteApi.getChannelDomain("job", new ResultCallback<String, ApiError>() {
            @Override
            public void onSuccess(String baseUrl) {
                // With base URL B, a search for "k" opens B + "/zhaopin.html?keywords=k".
                searchUrlPrefix = baseUrl + "/zhaopin.html?keywords=";
                newestEnterpriseLayout.setMoreUrl(baseUrl);
                hostEnterpriseLayout.setMoreUrl(baseUrl);
                syEnterpriseLayout.setMoreUrl(baseUrl);
                shortJobLayout.setMoreUrl(baseUrl);
                gaoxiaoLayout.setMoreUrl(baseUrl + "/jobSchoolList.html");


                List<RecruitEntry> iconEntries=new ArrayList<>();
                iconEntries.add(new RecruitEntry(DrawableRes2.ic_recruit_one,"找工作",baseUrl + "/zhaopin.html"));
                iconEntries.add(new RecruitEntry(DrawableRes2.ic_recruit_two,"找人才",baseUrl + "/resume.html"));
                iconEntries.add(new RecruitEntry(DrawableRes2.ic_recruit_three,"招聘企业",baseUrl + "/company.html"));
                iconEntries.add(new RecruitEntry(DrawableRes2.ic_recruit_four,"招聘会",baseUrl + "/zhaopinhui.html"));
                // City addresses read the name from CityPreferences rather than currentCity, so
                // they follow the last persisted city; a city found only by location in onCreate
                // is not persisted.
                String cityNamePinyin= PinyinUtils.toPinyin(CityPreferences.getCityName(getActivity()));
                iconEntries.add(new RecruitEntry(DrawableRes2.ic_recruit_five,"宣讲会","https://www.jobsite.example/"+cityNamePinyin+"/live/livelist-190.html"));
                iconAdapter.setNewData(iconEntries);

                List<RecruitEntry> centerEntries=new ArrayList<>();
                String cityName = CityPreferences.getCityName(getActivity());
                // Only the first character of the city name is converted to pinyin initials. An
                // empty stored name gives an empty initial, and no substring is taken.
                String cityInitial = TextUtils.isEmpty(cityName) ? "" : cityName.substring(0,1);
                String cityPinyinInitials= PinyinUtils.toPinyinInitials(cityInitial);
                // The first two center entries use the initials form of the city, and the last two
                // use the full pinyin form from above.
                centerEntries.add(new RecruitEntry(DrawableRes2.fabu1,"https://www.jobsite.example/"+cityPinyinInitials+"/post.html?do=add"));
                centerEntries.add(new RecruitEntry(DrawableRes2.fabu2,"https://www.jobsite.example/"+cityPinyinInitials+"/config-job.html"));
                centerEntries.add(new RecruitEntry(DrawableRes2.fabu11,"https://www.jobsite.example/"+cityNamePinyin+"/job/job-school?fromCompany"));
                centerEntries.add(new RecruitEntry(DrawableRes2.fabu22,"https://www.jobsite.example/"+cityNamePinyin+"/job/job-school?fromSchool"));
                centerIconAdapter.setNewData(centerEntries);
            }

            @Override
            public void onFail(ApiError apiError) {
                // do nothing
            }
        });
    }

    /**
     * With ads present, the search view gets a top margin of -37 dp so it overlaps the banner's
     * lower edge. With no ads or a failed request, the banner hides and the margin returns to 0.
     * The model Banner is fully qualified because the library's Banner is also imported.
     */
    private void loadTopBanner() {
        adApi.getTopBanner("476", new ResultCallback<List<ImageAdResp>, ApiError>() {
            @Override
            public void onSuccess(List<ImageAdResp> adRespList) {
                if (adRespList != null && !adRespList.isEmpty()) {
                    List<cn.calsaza.uikit.model.Banner> banners = new ArrayList<>();
                    for (ImageAdResp imageAdResp : adRespList) {
                        banners.add(new cn.calsaza.uikit.model.Banner(imageAdResp.getImgUrl(),
                                imageAdResp.getLink(), imageAdResp.isShowAdvTag(), imageAdResp.getAdvMarkPosition()));
                    }
                    setSearchTopMargin(DensityUtil.dp2px(context, -37.0F));
                    bannerLayout.setVisibility(View.VISIBLE);
                    bannerLayout.updateBanners(banners, false, null);
                } else {
                    bannerLayout.setVisibility(View.GONE);
                    setSearchTopMargin(0);
                }
            }

            @Override
            public void onFail(ApiError apiError) {
                bannerLayout.setVisibility(View.GONE);
                setSearchTopMargin(0);
            }
        });
    }

    /**
     * Holds the fragment through WeakHandler; it handles no messages and is used here only to post
     * runnables on the main looper.
     */
    static class FragmentHandler extends WeakHandler<RecruitHomeFragment> {

        FragmentHandler(Looper looper, RecruitHomeFragment fragment) {
            super(looper, fragment);
        }

        @Override
        protected void handleMessage(RecruitHomeFragment fragment, Message msg) {

        }
    }

    /**
     * init resets paging to page 1 and tells the layout to replace its list instead of appending.
     * Tab 0 requests recommended positions, which are not scoped by city, and tab 1 requests the
     * newest positions for cityId.
     */
    private void loadPositionPage(boolean init) {
        if (init) {
            currentPage = 1;
        }
        if (selectedTab == 0) {
            adApi.getNewestRecruitDetail(currentPage, new ResultCallback<PageNewestRecruitPositionResp, ApiError>() {
                @Override
                public void onSuccess(PageNewestRecruitPositionResp pageResp) {
                    if (newestPositionLayout == null) return;
                    if (pageResp == null) return;
                    PageInfoResp pageInfoResp = pageResp.getPageInfo();
                    // The server's page number replaces currentPage, and more pages exist only
                    // while it is below the total. With current 2 of 5, hasMorePages becomes true,
                    // currentPage becomes 3 and the spinner shows; with 5 of 5 the "no more" text
                    // shows. A response without page info means no more pages.
                    currentPage = pageInfoResp == null ? currentPage : pageInfoResp.getCurrentPage();
                    hasMorePages = pageInfoResp != null && currentPage < pageInfoResp.getTotalPage();
                    if (hasMorePages) {
                        currentPage++;
                        showLoading();
                    } else {
                        hideLoading();
                    }
                    // An empty or missing list is passed on as null and also ends paging, even
                    // when the page info said more pages existed.
                    if (pageResp.getPositionList() != null && !pageResp.getPositionList().isEmpty()) {
                        List<JobApplyHunting> jobPositionList = new ArrayList<>();
                        for (JobApplyHuntingResp resp : pageResp.getPositionList()) {
                            jobPositionList.add(new JobApplyHunting(resp.getCompanyInfo(), resp.getCompanyUrl(),
                                    resp.getJobPosition(), resp.getSalary(), resp.getCity(), resp.getWorkingYears(),
                                    resp.getEducation(), resp.getJobType(), resp.getUpdateDate(), resp.isTop(),
                                    resp.isDelivery(), resp.getLink()));
                        }
                        newestPositionLayout.setPositions(init, jobPositionList);
                    } else {
                        newestPositionLayout.setPositions(init, null);
                        hasMorePages = false;
                    }
                }

                @Override
                public void onFail(ApiError apiError) {
                    if (newestPositionLayout == null) return;
                    hideLoading();
                    newestPositionLayout.setPositions(init, null);
                    hasMorePages = false;
                }
            });
        } else {
            adApi.getNewestRecruitPage(cityId, currentPage, new ResultCallback<PageNewestRecruitPositionResp, ApiError>() {
                @Override
                public void onSuccess(PageNewestRecruitPositionResp pageResp) {
                    if (newestPositionLayout == null) return;
                    if (pageResp == null) return;
                    PageInfoResp pageInfoResp = pageResp.getPageInfo();
                    currentPage = pageInfoResp == null ? currentPage : pageInfoResp.getCurrentPage();
                    hasMorePages = pageInfoResp != null && currentPage < pageInfoResp.getTotalPage();
                    if (hasMorePages) {
                        currentPage++;
                        showLoading();
                    } else {
                        hideLoading();
                    }
                    if (pageResp.getPositionList() != null && !pageResp.getPositionList().isEmpty()) {
                        List<JobApplyHunting> jobPositionList = new ArrayList<>();
                        for (JobApplyHuntingResp resp : pageResp.getPositionList()) {
                            jobPositionList.add(new JobApplyHunting(resp.getCompanyInfo(), resp.getCompanyUrl(),
                                    resp.getJobPosition(), resp.getSalary(), resp.getCity(), resp.getWorkingYears(),
                                    resp.getEducation(), resp.getJobType(), resp.getUpdateDate(), resp.isTop(),
                                    resp.isDelivery(), resp.getLink()));
                        }
                        newestPositionLayout.setPositions(init, jobPositionList);
                    } else {
                        newestPositionLayout.setPositions(init, null);
                        hasMorePages = false;
                    }
                }

                @Override
                public void onFail(ApiError apiError) {
                    if (newestPositionLayout == null) return;
                    hideLoading();
                    newestPositionLayout.setPositions(init, null);
                    hasMorePages = false;
                }
            });
        }
    }


    /**
     * Skips setLayoutParams when the margin is unchanged, avoiding a needless relayout on every
     * banner response.
     */
    private void setSearchTopMargin(int margin) {
        if (searchView == null) return;
        ViewGroup.MarginLayoutParams params = (ViewGroup.MarginLayoutParams) searchView.getLayoutParams();
        if (margin == params.topMargin) {
            return;
        }
        params.topMargin = margin;
        searchView.setLayoutParams(params);
    }

    /**
     * Shows the spinner footer while more pages are expected.
     */
    public void showLoading() {
        loadingView.setVisibility(View.VISIBLE);
        noMoreDataView.setVisibility(View.GONE);
    }

    /**
     * Called when paging ends; it always shows the "no more data" text in place of the spinner.
     */
    public void hideLoading() {
        loadingView.setVisibility(View.GONE);
        noMoreDataView.setVisibility(View.VISIBLE);
    }

    /**
     * Recommended enterprises are scoped by cityId, while the hot and public-institution loaders
     * below send no city.
     */
    private void loadNewestEnterprises() {
        recruitDataApi.getNewestEnterpriseFeed(cityId, new ResultCallback<List<NewestEnterpriseResp>, ApiError>() {
            @Override
            public void onSuccess(List<NewestEnterpriseResp> enterpriseRespList) {
                if (newestEnterpriseLayout == null) return;
                List<NewestEnterprise> enterpriseList = new ArrayList<>();
                // The response list is read without a null check; each item is copied field by
                // field into the view model the layout displays.
                for (NewestEnterpriseResp resp : enterpriseRespList) {
                    enterpriseList.add(new NewestEnterprise(resp.getEnterpriseName(), resp.getLogoUrl(),
                            resp.getEmployees(), resp.getEnterpriseType(), resp.getEnterpriseIndustry(),
                            resp.getJobNum(), resp.isVIP(), resp.getCity(), resp.getUrl()));
                }
                newestEnterpriseLayout.setEnterprises(enterpriseList);
            }

            @Override
            public void onFail(ApiError apiError) {
                if (newestEnterpriseLayout == null) return;
                newestEnterpriseLayout.setEnterprises(null);
            }
        });
    }

    /**
     * Requested only the first time the hot-enterprise layout becomes visible for the current
     * city.
     */
    private void loadHostEnterprises() {
        recruitDataApi.getNewestEnterprises(new ResultCallback<List<NewestEnterpriseResp>, ApiError>() {
            @Override
            public void onSuccess(List<NewestEnterpriseResp> enterpriseRespList) {
                if (hostEnterpriseLayout == null) return;
                List<NewestEnterprise> enterpriseList = new ArrayList<>();
                for (NewestEnterpriseResp resp : enterpriseRespList) {
                    enterpriseList.add(new NewestEnterprise(resp.getEnterpriseName(), resp.getLogoUrl(),
                            resp.getEmployees(), resp.getEnterpriseType(), resp.getEnterpriseIndustry(),
                            resp.getJobNum(), resp.isVIP(), resp.getCity(), resp.getUrl()));
                }
                hostEnterpriseLayout.setEnterprises(enterpriseList);
            }

            @Override
            public void onFail(ApiError apiError) {
                if (hostEnterpriseLayout == null) return;
                hostEnterpriseLayout.setEnterprises(null);
            }
        });
    }

    /**
     * Requested only the first time the public-institution layout becomes visible for the current
     * city.
     */
    private void loadSyEnterprises() {
        recruitDataApi.getEnterpriseRanking(new ResultCallback<List<NewestEnterpriseResp>, ApiError>() {
            @Override
            public void onSuccess(List<NewestEnterpriseResp> enterpriseRespList) {
                if (syEnterpriseLayout == null) return;
                List<NewestEnterprise> enterpriseList = new ArrayList<>();
                for (NewestEnterpriseResp resp : enterpriseRespList) {
                    enterpriseList.add(new NewestEnterprise(resp.getEnterpriseName(), resp.getLogoUrl(),
                            resp.getEmployees(), resp.getEnterpriseType(), resp.getEnterpriseIndustry(),
                            resp.getJobNum(), resp.isVIP(), resp.getCity(), resp.getUrl()));
                }
                syEnterpriseLayout.setEnterprises(enterpriseList);
            }

            @Override
            public void onFail(ApiError apiError) {
                if (syEnterpriseLayout == null) return;
                syEnterpriseLayout.setEnterprises(null);
            }
        });
    }

    private void loadZphEnterprises() {
        recruitDataApi.getZphEnterprises(new ResultCallback<List<ZPHEnterpriseResp>, ApiError>() {
            @Override
            public void onSuccess(List<ZPHEnterpriseResp> zphEnterpriseResps) {
                if (zphLayout == null) return;
                // A non-empty list, or a null one, is passed to the layout. An empty non-null list
                // is dropped, so the layout keeps what it showed before.
                if (zphEnterpriseResps != null && zphEnterpriseResps.isEmpty()) return;
                zphLayout.showEnterprises(zphEnterpriseResps);
            }

            @Override
            public void onFail(ApiError apiError) {
                if (zphLayout == null) return;
                zphLayout.showEnterprises(null);
            }
        });

    }

    /**
     * The center banner uses the banner library directly. The lifecycle observer ties its playback
     * to the activity, and every success installs a new adapter built from the model banners.
     */
    private void loadCenterBanner() {

        adApi.getCenterBanner("478", new ResultCallback<List<ImageAdResp>, ApiError>() {
            @Override
            public void onSuccess(List<ImageAdResp> adRespList) {
                if (adRespList != null && !adRespList.isEmpty()) {
                    List<cn.calsaza.uikit.model.Banner> banners = new ArrayList<>();
                    for (ImageAdResp imageAdResp : adRespList) {
                        banners.add(new cn.calsaza.uikit.model.Banner(imageAdResp.getImgUrl(),
                                imageAdResp.getLink(), imageAdResp.isShowAdvTag(), imageAdResp.getAdvMarkPosition()));
                    }
                    centerBanner.setVisibility(View.VISIBLE);
                    centerBanner.addBannerLifecycleObserver(getActivity())
                            .setAdapter(new BannerImageAdapter(getActivity(), banners))
                            .setOnBannerListener(new OnBannerListener() {
                                @Override
                                public void OnBannerClick(Object data, int position) {
                                    // The adapter hands back the model Banner items it was built
                                    // with, which is what makes this cast hold.
                                    cn.calsaza.uikit.model.Banner banner = (cn.calsaza.uikit.model.Banner) data;
                                    openLoad(banner.getLink());
                                }
                            });
                } else {
                    centerBanner.setVisibility(View.GONE);
                }
            }

            @Override
            public void onFail(ApiError apiError) {
                centerBanner.setVisibility(View.GONE);
            }
        });
    }

    /**
     * Fills the menu panel with one FuncResp per module and enables the More control; a failure
     * disables it. The module whose code is "job" supplies the title bar text and the share
     * fields, so the title is null when no such module is returned.
     */
    private void loadModules() {
        siteApi.getMoreModules(new ResultCallback<List<MoreModuleResp>, ApiError>() {
            @Override
            public void onSuccess(List<MoreModuleResp> moreModuleRespList) {
                titleBar.setMoreEnabled(true);
                List<FuncResp> funcResps = new ArrayList<>();
                for (MoreModuleResp resp : moreModuleRespList) {

                    FuncResp funcResp = new FuncResp();
                    funcResp.setName(resp.getName());
                    funcResp.setCode(resp.getCode());
                    funcResp.setIconUrl(resp.getIconUrl());
                    funcResp.setUrl(resp.getUrl());
                    funcResp.setTitle(resp.getTitle());
                    funcResp.setDescription(resp.getDescription());
                    funcResp.setLogo(resp.getLogo());
                    funcResp.setShowH5(resp.isShowH5());
                    funcResps.add(funcResp);
                    if (resp.getCode().equals("job")) {
                        jobTitle = resp.getTitle();
                        jobDescription = resp.getDescription();
                        jobLogo = resp.getLogo();
                        jobName = resp.getName();
                    }
                }
                menuPanel.setModules(funcResps);
                titleBar.setTitle(jobName);
            }

            @Override
            public void onFail(ApiError apiError) {
                titleBar.setMoreEnabled(false);
            }
        });
        // Fetched separately from loadJobLinks; this copy is kept only as the share URL.
        siteApi.getChannelDomain("job", new ResultCallback<String, ApiError>() {
            @Override
            public void onSuccess(String data) {
                jobBaseUrl = data;
            }

            @Override
            public void onFail(ApiError apiError) {

            }
        });
    }

    /**
     * Styles the selected tab dark with its indicator shown and the other tab grey with its
     * indicator hidden, then reloads the list from page 1 for the new tab.
     */
    void updateTabSelection() {
        if (selectedTab == 0) {
            recommendText.setTextColor(getContext().getResources().getColor(ColorRes2.color_333333));
            newestText.setTextColor(getContext().getResources().getColor(ColorRes2.color_666666));


            recommendIndicator.setVisibility(View.VISIBLE);
            newestIndicator.setVisibility(View.GONE);

        } else {
            newestText.setTextColor(getContext().getResources().getColor(ColorRes2.color_333333));
            recommendText.setTextColor(getContext().getResources().getColor(ColorRes2.color_666666));
            newestIndicator.setVisibility(View.VISIBLE);
            recommendIndicator.setVisibility(View.GONE);
        }
        refreshPositions(true);

    }

    /**
     * Thin wrapper: both the lazy section check and tab changes reach the position loader through
     * here.
     */
    private void refreshPositions(boolean init) {
        loadPositionPage(init);
    }

}

/*
 * Builds the education home screen: a scrolling page of banner slides, navigation shortcuts, ad
 * cells, recommended organizations and a paged hot-course list. A title bar sits above it, and its
 * "more" button opens a full-screen module menu. onCreate settles the current city from stored
 * preferences, device location or the city picker, and builds the two API clients. onCreateView
 * inflates and wires the views, applies site text, then fires every request, and each callback
 * writes straight into its own section, so sections fill in whatever order answers arrive.
 * Pull-to-refresh, city-change events and load-more all run through the same loader methods, and
 * the hot-course page counter lives inside hotCourseLayout.
 */
package cn.calsaza.uikit.ui.education;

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

import cn.calsaza.function.util.CityPreferences;
import cn.calsaza.function.util.CommonUtil;
import cn.calsaza.function.util.LanguageStore;
import cn.calsaza.function.util.RealmHelper;
import cn.calsaza.function.util.StringUtils;
import cn.calsaza.nativeui.common.error.ApiError;
import cn.calsaza.nativeui.callback.ResultCallback;
import cn.calsaza.nativeui.common.event.EventOnForcePageReload;
import cn.calsaza.nativeui.server.client.EduClient;
import cn.calsaza.nativeui.server.client.NativeApiClient;
import cn.calsaza.nativeui.server.resp.EduRecOrganizationResp;
import cn.calsaza.nativeui.server.resp.FuncResp;
import cn.calsaza.nativeui.server.resp.ImageAdResp;
import cn.calsaza.nativeui.server.resp.ModuleInfoResp;
import cn.calsaza.nativeui.server.resp.MoreModuleResp;
import cn.calsaza.nativeui.server.resp.NavFuncResp;
import cn.calsaza.nativeui.server.resp.PageEduHotCourseResp;
import cn.calsaza.nativeui.server.resp.PageInfoResp;
import cn.calsaza.nativeui.server.resp.SiteCityResp;
import cn.calsaza.nativeui.server.resp.TextSiteConfigResp;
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
import cn.calsaza.uikit.ui.widget.EduHotCourseLayout;
import cn.calsaza.uikit.ui.widget.EduRecOrganizationLayout;
import cn.calsaza.uikit.ui.widget.FuncModuleLayout;
import cn.calsaza.uikit.ui.widget.MenuPanelView;
import cn.calsaza.uikit.ui.widget.ads.EducationCellAdsLayout;
import cn.calsaza.uikit.ui.widget.autoBanner.AutoBannerLayout;
import cn.calsaza.uikit.ui.widget.bar.ModuleTitleBar;
import cn.calsaza.uikit.ui.widget.footer.NoMoreFooter;
import cn.calsaza.uikit.ui.widget.search.MarriageSearchView;

import com.google.gson.JsonObject;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnRefreshLoadMoreListener;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

import permissions.dispatcher.PermissionUtils;

public class EducationHomeFragment extends BaseHomeFragment {

    private ModuleTitleBar titleBar;
    private MenuPanelView menuPanel;

    private SmartRefreshLayout refreshLayout;
    private MarriageSearchView searchView;
    private AutoBannerLayout bannerLayout;
    private FuncModuleLayout funcLayout;
    private EducationCellAdsLayout cellAdsLayout;
    private EduRecOrganizationLayout recOrganizationLayout;
    private EduHotCourseLayout hotCourseLayout;
    private NoMoreFooter footer;

    /**
     * Activity captured in onCreate and used to build clients, read preferences and create the
     * menu panel, so it is null before onCreate runs.
     */
    private Context context;
    /**
     * Serves the more-modules list and the raw domain check; it is replaced together with
     * homeClient when a city is selected.
     */
    private NativeApiClient moduleClient;
    /**
     * Serves every education-section request: banners, navigation, ads, organizations, hot courses
     * and module info.
     */
    private EduClient homeClient;

    /**
     * Set only when getModuleInfo succeeds; search URLs and share links are built from it, and it
     * stays null until then.
     */
    private String moduleUrl;//模块访问路径

    /**
     * This field and the three below come from the entry whose code is "education" in the
     * more-modules list, and feed the share action and the title bar.
     */
    private String moduleTitle;//模块标题
    private String moduleDescription;//模块描述
    private String moduleLogo;//模块封面Logo
    private  String moduleName;//模块名称

    /**
     * Read from the arguments in onCreate, defaulting to 3; setupViews maps 1 to a hidden title
     * bar, 2 to a visible one and 3 to a visible one without a back button.
     */
    private int viewType;

    /**
     * Non-null after onCreate, since every branch there calls setSiteCity; a city id of "0" with
     * an empty domain and name means no city is known yet.
     */
    private SiteCity siteCity;
    /**
     * True when CityPreferences reports a single site city; then city events and the domain check
     * are skipped, and the search bar never shows a city name.
     */
    private boolean separateCitySelect;
    /**
     * Keeps the city picker from being launched more than once; it is set when the picker is
     * opened and cleared when a city selection event arrives.
     */
    private boolean cityPickRequested = false;

    /**
     * Fires the five section requests without waiting on one another; hot courses go through
     * reloadHotCourses so the list restarts at its first page. The module list and module info are
     * not included, so callers that need them also call loadModulesAndInfo.
     */
    private void loadAllData() {
        loadBanners();
        loadNavFuncs();
        loadCellAds();
        loadRecOrganizations();
        reloadHotCourses();
    }

    /**
     * Requests whatever page hotCourseLayout currently holds; applyHotCoursePage advances that
     * counter after a success, so the next load-more asks for the following page.
     */
    private void loadHotCourses() {
        homeClient.getHotCourse(hotCourseLayout.getCurrentPage(), new ResultCallback<PageEduHotCourseResp, ApiError>() {
            @Override
            public void onFail(ApiError e) {
                onHotCourseLoadFailed();
            }

            @Override
            public void onSuccess(PageEduHotCourseResp response) {
                applyHotCoursePage(response);
            }
        });
    }

    /**
     * Always closes the load-more spinner as failed, then binds a null list, passing true on page
     * 1 and false on later pages.
     */
    private void onHotCourseLoadFailed() {
        refreshLayout.finishLoadMore(false);
        if (hotCourseLayout.getCurrentPage() == 1) {
            hotCourseLayout.bindCourses(true, null);
        } else {
            hotCourseLayout.bindCourses(false, null);
        }
    }

    /**
     * Trace: the page info says page 2 of 3, so the page becomes 2 and loadMore is true. The
     * courses are bound with false, the page is bumped to 3 for the next request, and loading more
     * stays open. On page 3 of 3, loadMore is false and the footer switches to no more data.
     * Missing page info keeps the old page and turns loadMore off. A null response ends the
     * load-more as failed and changes nothing else.
     */
    private void applyHotCoursePage(PageEduHotCourseResp response) {
        if (response == null) {
            refreshLayout.finishLoadMore(false);
            return;
        }
        PageInfoResp info = response.getPageInfo();
        hotCourseLayout.setCurrentPage(info == null ? hotCourseLayout.getCurrentPage() : info.getCurrentPage());
        hotCourseLayout.setLoadMore(info != null && hotCourseLayout.getCurrentPage() < info.getTotalPage());
        if (hotCourseLayout.getCurrentPage() == 1) {
            hotCourseLayout.bindCourses(true, response.getHotCourseList());
        } else {
            hotCourseLayout.bindCourses(false, response.getHotCourseList());
        }
        // The counter is advanced only while pages remain, so after the last page it still names
        // that last page.
        if (hotCourseLayout.isLoadMore()) {
            hotCourseLayout.setCurrentPage(hotCourseLayout.getCurrentPage() + 1);
            refreshLayout.finishLoadMore(true);
        } else {
            refreshLayout.finishLoadMoreWithNoMoreData();
        }
    }

    /**
     * Wires every child view and listener; it must run before onRefreshView, which dereferences
     * searchView, footer and both list layouts.
     */
    private void setupViews(View view) {
        // The root must already hold margin layout params for this cast; its top margin is set to
        // the status bar height so the page starts below the status bar.
        ViewGroup.MarginLayoutParams layoutParams = (ViewGroup.MarginLayoutParams) view.getLayoutParams();
        layoutParams.topMargin = getStatusBarHeight();
        view.setLayoutParams(layoutParams);
        footer = view.findViewById(ViewIds.footer);

        titleBar = view.findViewById(ViewIds.module_title_bar);
        // A viewType other than 1, 2 or 3 leaves the title bar as the layout declares it.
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
        // The more button toggles the menu panel on each checked change, ignoring the new checked
        // value.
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
                    menuPanel.togglePanel();
                }
            }
        });

        // The panel is built in code and added over the whole activity content at match-parent
        // size. It stays hidden until toggled and starts with the stored unread message
        // count.
        if (menuPanel != null && menuPanel.getParent() instanceof ViewGroup) {
            ((ViewGroup) menuPanel.getParent()).removeView(menuPanel);
        }
        menuPanel = new MenuPanelView(context);
        menuPanel.setVisibility(View.GONE);
        RelativeLayout.LayoutParams modulePanelParam = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        getActivity().addContentView(menuPanel, modulePanelParam);
        menuPanel.setStatusBarHeight(getStatusBarHeight());
        menuPanel.setUnreadCount(RealmHelper.getMessageCount(context));
        menuPanel.setOnClickModuleListener(new MenuPanelView.ModuleClickListener() {
            @Override
            public void onVoteTwoClick() {
                startActivity(new Intent(getActivity(), MegagameActivity.class));
            }

            @Override
            public void onShareClick() {
                // Share first unchecks the more button, then skips sharing if the activity is gone
                // or destroyed; the title, description, link and logo come from the education
                // module fields.
                titleBar.setMoreChecked(false);
                BaseActivity activity = (BaseActivity) getActivity();
                if(activity == null || activity.isDestroyed()){
                    return;
                }
                activity.shareContent(moduleTitle, moduleDescription, moduleUrl, moduleLogo);
            }

            @Override
            public void onReportClick() {

            }

            @Override
            public void onModuleClick(@NonNull FuncResp func) {
                // Unchecks the more button after 100 ms, then hands the chosen module to
                // handleFunc tagged "education".
                titleBar.setMoreCheckedDelayed(false, 100);
                handleFunc(context, func, "education");
            }
        });

        /** 幻灯广告布局 */
        bannerLayout = view.findViewById(ViewIds.layout_banner);
        // Quick repeat taps on the banner are dropped by isFastDoubleClick before the banner is
        // opened.
        bannerLayout.setOnClickBannerListener(banner -> {
            if (CommonUtil.isFastDoubleClick(bannerLayout)) return;
            openLoad(banner);
        });

        searchView = view.findViewById(ViewIds.searchView);
        // The city name is shown in the search bar only in multi-city mode, and only when a
        // non-empty name is known.
        if (!separateCitySelect) {
            String cityName = siteCity == null ? "" : siteCity.getChineseName();
            if (!TextUtils.isEmpty(cityName)) {
                searchView.setCityText(cityName);
            }
        }
        searchView.setOnSearchViewClickListener(new MarriageSearchView.MarriageSearchListener() {
            @Override
            public void onSearch(String keyword) {
                // Search opens a page under moduleUrl, with the keyword's %, space, &, # and +
                // escaped in the keywords parameter; nothing opens before the module URL is known.
                if (TextUtils.isEmpty(moduleUrl)) return;
                openLoad(moduleUrl + "/search.html?action=education&keywords=" + StringUtils.escapeQueryValue(keyword));
            }

            @Override
            public void onSiteClick() {
                // 激活选择城市
                CitySelectActivity.launchFromFragmentWithFlag(EducationHomeFragment.this, false);
            }
        });

        /** 导航功能菜单布局 */
        funcLayout = view.findViewById(ViewIds.layout_func);
        // Navigation items open the link they were built with in loadNavFuncs.
        funcLayout.setOnClickModuleListener(func -> {
            openLoad(func.getUrl());
        });

        /** 广告布局 */
        cellAdsLayout = view.findViewById(ViewIds.layout_cell_ads);
        // The ad cells, organizations and hot-course layouts all receive this fragment as their
        // owner.
        cellAdsLayout.setPossessFragment(this);

        /** 推荐机构布局 */
        recOrganizationLayout = view.findViewById(ViewIds.layout_rec_organization);
        recOrganizationLayout.setPossessFragment(this);

        /** 热销课程布局 */
        hotCourseLayout = view.findViewById((ViewIds.layout_hot_course));
        hotCourseLayout.setPossessFragment(this);

        refreshLayout = view.findViewById(ViewIds.refreshLayout);
        // Load-more sends a request only when the hot-course layout says pages remain; otherwise
        // it marks the footer finished at once.
        refreshLayout.setOnRefreshLoadMoreListener(new OnRefreshLoadMoreListener() {
            @Override
            public void onLoadMore(@NonNull RefreshLayout refreshLayout) {
                if (hotCourseLayout.isLoadMore()) {
                    loadHotCourses();
                } else {
                    refreshLayout.finishLoadMoreWithNoMoreData();
                }
            }

            @Override
            public void onRefresh(@NonNull RefreshLayout refreshLayout) {
                // Refresh resets paging, reissues the section requests and re-enables load-more,
                // then closes the refresh indicator at once without waiting for any response.
                hotCourseLayout.resetPaging();
                loadAllData();
                refreshLayout.setNoMoreData(false);
                refreshLayout.finishRefresh();
            }
        });

        ConsecutiveScrollView scrollView = view.findViewById(ViewIds.consecutive_scroll_view);
        // When the reported scroll state is 1, the search field's focus is reset.
        scrollView.setOnVerticalScrollChangeListener((scrollView1, scrollY, oldScrollY, scrollState) -> {
            if (1 == scrollState) {
                searchView.resetFocus();
            }
        });

        footer = view.findViewById(ViewIds.footer);
    }

    /**
     * 请求更多模块列表及模块信息
     */
    private void loadModulesAndInfo() {
        //获取等多模块列表
        moduleClient.getMoreModules(new ResultCallback<List<MoreModuleResp>, ApiError>() {
            @Override
            public void onFail(ApiError apiError) {
                titleBar.setMoreEnabled(false);
            }

            @Override
            public void onSuccess(List<MoreModuleResp> modules) {
                // The more button is enabled only once the module list arrives; a failure leaves
                // it disabled.
                titleBar.setMoreEnabled(true);
                List<FuncResp> funcs = new ArrayList<>();
                for (MoreModuleResp module : modules) {
                    FuncResp func = new FuncResp();
                    func.setName(module.getName());
                    func.setCode(module.getCode());
                    func.setIconUrl(module.getIconUrl());
                    func.setUrl(module.getUrl());
                    func.setTitle(module.getTitle());
                    func.setDescription(module.getDescription());
                    func.setLogo(module.getLogo());
                    func.setShowH5(module.isShowH5());
                    funcs.add(func);

                    // The entry with code "education" supplies this page's title, share text, logo
                    // and name. With no such entry these fields keep their earlier values, and the
                    // title bar gets the old name.
                    if (module.getCode().equals("education")) {
                        moduleTitle = module.getTitle();
                        moduleDescription = module.getDescription();
                        moduleLogo = module.getLogo();
                        moduleName = module.getName();
                    }
                }
                menuPanel.setModules(funcs);
                titleBar.setTitle(moduleName);
            }
        });

        //获取课程模块信息
        homeClient.getModuleInfo(new ResultCallback<ModuleInfoResp, ApiError>() {
            @Override
            public void onFail(ApiError apiErr) {
                // The navigation grid follows its own request, so nothing is hidden here.
            }

            @Override
            public void onSuccess(ModuleInfoResp moduleInfo) {
                // The null checks let this answer land whether or not the organization and course
                // layouts exist yet; both receive the module URL.
                moduleUrl = moduleInfo.getModuleUrl();
                if (recOrganizationLayout != null) recOrganizationLayout.setEduModuleUrl(moduleUrl);
                if (hotCourseLayout != null) hotCourseLayout.setEduModuleUrl(moduleUrl);
            }
        });
    }

    /**
     * 请求导航菜单数据
     */
    private void loadNavFuncs() {
        homeClient.getNavFuncs(new ResultCallback<List<NavFuncResp>, ApiError>() {
            @Override
            public void onFail(ApiError apiErr) {
                funcLayout.setVisibility(View.GONE);
            }

            @Override
            public void onSuccess(List<NavFuncResp> navFuncs) {
                // A null or empty list hides the navigation grid, as does a failure; otherwise
                // each item's link becomes the url of its FuncResp.
                if (navFuncs == null || navFuncs.isEmpty()) {
                    funcLayout.setVisibility(View.GONE);
                } else {
                    List<FuncResp> funcs = new ArrayList<>();
                    for (NavFuncResp func : navFuncs) {
                        funcs.add(new FuncResp(func.getName(), func.getIconUrl(), func.getLink()));
                    }
                    funcLayout.setVisibility(View.VISIBLE);
                    funcLayout.setFuncs(funcs);
                }
            }
        });
    }

    /**
     * Clears the footer's no-more-data state and resets paging before requesting, so a reload
     * starts again from the first page.
     */
    private void reloadHotCourses() {
        if (refreshLayout != null) refreshLayout.setNoMoreData(false);
        if (hotCourseLayout != null) hotCourseLayout.resetPaging();
        loadHotCourses();
    }

    /**
     * 请求推荐机构
     */
    private void loadRecOrganizations() {
        homeClient.getEduOrganizations(new ResultCallback<List<EduRecOrganizationResp>, ApiError>() {
            @Override
            public void onFail(ApiError e) {
                // Failure binds null, leaving the empty case to the layout.
                recOrganizationLayout.bindOrganizations(null);
            }

            @Override
            public void onSuccess(List<EduRecOrganizationResp> result) {
                recOrganizationLayout.bindOrganizations(result);
            }
        });
    }

    private void loadCellAds() {
        // Two separate ad requests feed the same cell layout: banner ads fill the grid and popup
        // ads fill the list. Each failure passes null for its own part only.
        homeClient.getBannerAds(new ResultCallback<List<ImageAdResp>, ApiError>() {
            @Override
            public void onFail(ApiError e) {
                cellAdsLayout.setGridAds(null);
            }

            @Override
            public void onSuccess(List<ImageAdResp> result) {
                cellAdsLayout.setGridAds(result);
            }
        });

        homeClient.getPopupAds(new ResultCallback<List<ImageAdResp>, ApiError>() {
            @Override
            public void onFail(ApiError e) {
                cellAdsLayout.setListAds(null);
            }

            @Override
            public void onSuccess(List<ImageAdResp> result) {
                cellAdsLayout.setListAds(result);
            }
        });
    }

    /**
     * 请求幻灯广告
     */
    private void loadBanners() {
        homeClient.getFeaturedAds(new ResultCallback<List<ImageAdResp>, ApiError>() {
            @Override
            public void onFail(ApiError apiErr) {
                bannerLayout.setVisibility(View.GONE);
            }

            @Override
            public void onSuccess(List<ImageAdResp> banners) {
                // Each ad is copied into a Banner with its image, link, ad-tag flag and tag
                // position; the banner area is shown only when at least one ad exists.
                if (banners == null || banners.isEmpty()) {
                    bannerLayout.setVisibility(View.GONE);
                } else {
                    List<Banner> bannerList = new ArrayList<Banner>();
                    for (ImageAdResp bannerResp : banners) {
                        bannerList.add(new Banner(bannerResp.getImgUrl(), bannerResp.getLink(),
                                bannerResp.isShowAdvTag(), bannerResp.getAdvMarkPosition()));
                    }
                    bannerLayout.setVisibility(View.VISIBLE);
                    bannerLayout.updateBanners(bannerList, false, null);
                }
            }
        });
    }

    /**
     * Stores viewType under the same key that onCreate reads back; a fragment created without this
     * factory falls back to 3.
     */
    public static EducationHomeFragment newInstance(int viewType) {
        EducationHomeFragment fragment = new EducationHomeFragment();
        Bundle bundle = new Bundle();
        bundle.putInt("BaseHomeFragment.viewType", viewType);
        fragment.setArguments(bundle);
        return fragment;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Context and clients are set up here, before any view exists, so onCreateView can send
        // requests at once.
        context = getActivity();
        separateCitySelect = CityPreferences.isSingleSiteCity(context);
        moduleClient = new NativeApiClient(context);
        homeClient = new EduClient(context);

        Bundle bundle = getArguments();
        this.viewType = bundle != null ? bundle.getInt("BaseHomeFragment.viewType", 3) : 3;

        // With a stored city name, the stored domain and id are reused, with "0" when the id is
        // empty. With no stored name, the city starts as "0" with an empty domain and name. It is
        // then located when both location permissions are granted and an activity is attached;
        // otherwise the picker opens once.
        boolean cityPreferencesEmpty = TextUtils.isEmpty(CityPreferences.getCityName(context));
        if (!cityPreferencesEmpty) {
            String cityId = CityPreferences.getCityId(context);
            if (!TextUtils.isEmpty(cityId)) {
                setSiteCity(cityId, CityPreferences.getCityDomain(context), CityPreferences.getCityName(context));
            } else {
                setSiteCity("0", CityPreferences.getCityDomain(context), CityPreferences.getCityName(context));
            }
        } else {
            setSiteCity("0", "", "");
            if (!cityPickRequested) {
                if (PermissionUtils.hasSelfPermissions(context, android.Manifest.permission.ACCESS_FINE_LOCATION, android.Manifest.permission.ACCESS_COARSE_LOCATION)
                        && getActivity() != null) {
                    ((BaseActivity) getActivity()).locateCity(cityData -> {
                        // The located city can arrive after the views exist, so the search bar is
                        // updated as well; an empty located id again becomes "0".
                        setSiteCity(TextUtils.isEmpty(cityData.getCityId()) ? "0" : cityData.getCityId(), cityData.getDomain(), cityData.getChineseName());
                        if (!separateCitySelect && searchView != null) {
                            searchView.setCityText(cityData.getChineseName());
                        }
                    });
                } else {
                    cityPickRequested = true;
                    CitySelectActivity.launchFromFragmentWithFlag(this, false);
                }
            }
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // setupViews must run before onRefreshView, and the data requests come last so their
        // callbacks find bound views.
        View view = inflater.inflate(LayoutRes2.fragment_education_home, container, false);
        setupViews(view);

        onRefreshView();
        onRefreshData();
        return view;
    }

    /**
     * Reuses one SiteCity instance, creating it on the first call, and overwrites all three fields
     * together.
     */
    private void setSiteCity(String cityId, String domain, String chineseName) {
        if (siteCity == null) siteCity = new SiteCity();
        siteCity.setCityId(cityId);
        siteCity.setDomain(domain);
        siteCity.setChineseName(chineseName);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Releases the search view's handler and stops banner autoplay, each only if its view was
        // created.
        if (searchView != null) {
            searchView.releaseHandler();
        }
        if (bannerLayout != null) {
            bannerLayout.stopAutoPlay();
        }
    }

    /**
     * Reapplies site text only; no data is reloaded.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onPageReload(EventOnForcePageReload event) {
        onRefreshView();
    }

    @Override
    public void onPause() {
        super.onPause();
        // Pausing stops banner autoplay through loadHomeData, and onResume restarts it through
        // bindHomeViews.
        loadHomeData();
    }

    @Override
    public void onResume() {
        super.onResume();
        bindHomeViews();
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onSelectCity(EventOnSelectCity event) {
        // Skipped when this page uses a single city or when the event comes from a separate city
        // selection; any other event clears the picker guard.
        if (separateCitySelect) return;
        if (event.isSeparateCitySelect()) return;
        cityPickRequested = false;
        SiteCityResp city = event.getSiteCity();
        if (city != null) {
            // The city, the preferences and the search text change only when the new id differs
            // from the current one; the same city still triggers the full reload below.
            if (siteCity != null && !siteCity.getCityId().equals(city.getCityId())) {
                setSiteCity(city.getCityId(), city.getDomain(), city.getChineseName());
                CityPreferences.setCityName(context, city.getChineseName());
                CityPreferences.setCityId(context, city.getCityId());
                CityPreferences.setCityDomain(context, city.getDomain());
                if (searchView != null) {
                    searchView.setCityText(city.getChineseName());
                }
            }
        }
        // Clients are rebuilt after the preferences are written, then module data and every
        // section are requested again with load-more re-enabled.
        moduleClient = new NativeApiClient(context);
        homeClient = new EduClient(context);
        if (refreshLayout != null) refreshLayout.setNoMoreData(false);
        loadModulesAndInfo();
        loadAllData();
    }

    @Override
    protected void onRefreshData() {
        // Same request pair as the city-change path: module list and info first, then all
        // sections.
        loadModulesAndInfo();
        loadAllData();
    }

    @Override
    protected void onRefreshView() {
        // Does nothing until a site config is stored; otherwise it pushes the config's texts into
        // the search hint, footer and both list layouts, which must already exist.
        TextSiteConfigResp config = LanguageStore.getSiteConfig(context);
        if (config == null) return;
        searchView.setSearchHint(config.getTextSearchHint());
        footer.applySiteConfig(config);
        recOrganizationLayout.bindSiteConfig(config);
        hotCourseLayout.bindSiteConfig(config);
    }

    @Override
    public void registerHomeListeners() {
        // Checks the current domain only in multi-city mode and only when a domain is known. A
        // state of 100 keeps the city. Any other state wipes the stored and in-memory city, blanks
        // the search city text and opens the picker once. Failures are ignored.
        if (separateCitySelect) return;
        String domain = siteCity == null ? "" : siteCity.getDomain();
        if (TextUtils.isEmpty(domain)) return;
        moduleClient.getRawData(domain, new ResultCallback<JsonObject, ApiError>() {
            @Override
            public void onSuccess(JsonObject json) {
                if (json.get("state").getAsInt() == 100) return;
                setSiteCity("0", "", "");
                CityPreferences.setCityName(context, "");
                CityPreferences.setCityId(context, "");
                CityPreferences.setCityDomain(context, "");
                if (searchView != null) searchView.setCityText(" ");
                if (!cityPickRequested) {
                    cityPickRequested = true;
                    if (getActivity() != null) {
                        CitySelectActivity.launchFromFragmentWithFlag(EducationHomeFragment.this, false);
                    }
                }
            }

            @Override
            public void onFail(ApiError e) {

            }
        });
    }

    @Override
    public void loadHomeData() {
        // Only stops banner autoplay, if the banner exists.
        if (bannerLayout != null) bannerLayout.stopAutoPlay();
    }

    @Override
    public void bindHomeViews() {
        // Only starts banner autoplay, if the banner exists.
        if (bannerLayout != null) bannerLayout.startAutoPlay();
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void showMsgCount(EventOnRefreshMsgCount event) {
        // A null event counts as zero unread messages, which also hides the title bar's message
        // tag.
        if (menuPanel != null) menuPanel.setUnreadCount(event == null ? 0 : event.getMsgCount());
        if (titleBar != null) titleBar.setMsgTagVisible(event != null && event.getMsgCount() > 0);
    }
}

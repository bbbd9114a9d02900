/*
 * Builds a forum-style home screen that combines a title bar with an overlay menu panel, a banner
 * carousel, a search bar, a grid of navigation shortcuts, three post counters and four paged post
 * lists shown as tabs. onCreate picks the starting city and builds the API clients. onCreateView
 * then wires every widget in initViews, applies localized texts in onRefreshView and fires all
 * network loads in onRefreshData. Each list keeps its own page counter: the load methods read it,
 * and applyPostPage moves it forward after a successful page. EventBus handlers on the main thread
 * react to a forced reload, a city change and unread-message counts, and they share cityId and
 * selectedCity with the loaders.
 */
package cn.calsaza.uikit.ui.postHome;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.coordinatorlayout.widget.CoordinatorLayout;
import androidx.viewpager.widget.ViewPager;

import cn.calsaza.config.UrlConfig;
import cn.calsaza.function.util.CityPreferences;
import cn.calsaza.function.util.DensityUtil;
import cn.calsaza.function.util.LanguageStore;
import cn.calsaza.function.util.Logger;
import cn.calsaza.function.util.RealmHelper;
import cn.calsaza.function.util.StringUtils;
import cn.calsaza.nativeui.callback.ResultCallback;
import cn.calsaza.nativeui.common.event.EventOnForcePageReload;
import cn.calsaza.nativeui.common.error.ApiError;
import cn.calsaza.nativeui.server.client.AppApiClient;
import cn.calsaza.nativeui.server.client.NativeApiClient;
import cn.calsaza.nativeui.server.resp.FuncResp;
import cn.calsaza.nativeui.server.resp.ImageAdResp;
import cn.calsaza.nativeui.server.resp.MoreModuleResp;
import cn.calsaza.nativeui.server.resp.NavFuncResp;
import cn.calsaza.nativeui.server.resp.PageInfoResp;
import cn.calsaza.nativeui.server.resp.PagePostInfoResp;
import cn.calsaza.nativeui.server.resp.PostCountResp;
import cn.calsaza.nativeui.server.resp.PostDetailResp;
import cn.calsaza.nativeui.server.resp.SiteCityResp;
import cn.calsaza.nativeui.server.resp.TextSiteConfigResp;
import cn.calsaza.resource.ArrayRes;
import cn.calsaza.resource.LayoutRes2;
import cn.calsaza.resource.StringResources;
import cn.calsaza.resource.ViewIds;
import cn.calsaza.uikit.base.BaseActivity;
import cn.calsaza.uikit.base.BaseHomeFragment;
import cn.calsaza.uikit.common.event.EventOnRefreshMsgCount;
import cn.calsaza.uikit.common.event.EventOnSelectCity;
import cn.calsaza.uikit.model.Banner;
import cn.calsaza.uikit.model.PostInfo;
import cn.calsaza.uikit.model.SiteCity;
import cn.calsaza.uikit.ui.city.CitySelectActivity;
import cn.calsaza.uikit.ui.megagame.MegagameActivity;
import cn.calsaza.uikit.ui.post.PostActivity;
import cn.calsaza.uikit.ui.widget.FuncModuleLayout;
import cn.calsaza.uikit.ui.widget.MenuPanelView;
import cn.calsaza.uikit.ui.widget.autoBanner.AutoBannerLayout;
import cn.calsaza.uikit.ui.widget.bar.ModuleTitleBar;
import cn.calsaza.uikit.ui.widget.pager.AutoFitPagerAdapter;
import cn.calsaza.uikit.ui.widget.pager.TitledView;
import cn.calsaza.uikit.ui.widget.search.DefaultSearchView;
import cn.calsaza.uikit.ui.widget.tab.HNTabLayout;

import com.google.android.material.appbar.AppBarLayout;
import com.google.android.material.floatingactionbutton.FloatingActionButton;
import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

import permissions.dispatcher.PermissionUtils;

public class PostHomeFragment extends BaseHomeFragment {

    /**
     * Prefix for the log line written when the city domain check fails.
     */
    private final String logTag = PostHomeFragment.class.getSimpleName();
    private Context context;
    private FloatingActionButton topFab;
    private AppBarLayout appBar;
    private AutoBannerLayout bannerLayout;
    private DefaultSearchView searchView;
    private FuncModuleLayout funcLayout;
    private TextView userCountView, viewCountView, todayPostCountView;
    private HNTabLayout tabLayout;
    /**
     * Views for the four tabs, in pager order: recommended, newest, image and video. onRefreshView
     * relies on this same index order.
     */
    private PostHomeView recommendList, newestList, imageList, videoList;
    /**
     * Mirrors the city id, domain and display name last passed to setCity. It is created lazily
     * there, so it is non-null once onCreate has run.
     */
    private SiteCity selectedCity;

    private final List<TitledView> pagerItems = new ArrayList<>();
    /**
     * Numeric form of the current city id, read by every loader and load-more lambda. -1 means
     * setCity has not run yet, and reloadContent skips all requests in that case.
     */
    private int cityId = -1;

    private ModuleTitleBar titleBar;
    private MenuPanelView menuPanel;
    private NativeApiClient moduleApi;
    private AppApiClient postApi;
    /**
     * Values for the module whose code is "tieba", filled by loadModules and getChannelDomain and
     * used by the menu panel's share action. They stay null until those requests succeed.
     */
    private String tiebaUrl, tiebaName, tiebaTitle, tiebaDescription, tiebaLogo;
    /**
     * When true, the city picker and city text are ignored and the domain check and city events
     * return early.
     */
    private boolean singleCityMode;
    /**
     * Chooses how the title bar is shown in initViews: 1 hides it, 2 shows it with a back button,
     * 3 (the default) shows it without one.
     */
    private int viewType;

    /**
     * Stores the view type under the same argument key that onCreate reads, so a fragment created
     * without this factory falls back to type 3.
     */
    public static PostHomeFragment newInstance(int type) {
        PostHomeFragment fragment = new PostHomeFragment();
        Bundle args = new Bundle();
        args.putInt("BaseHomeFragment.viewType", type);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        this.context = getActivity();
        this.singleCityMode = CityPreferences.isSingleSiteCity(context);
        this.moduleApi = new NativeApiClient(context);
        this.postApi = new AppApiClient(context);
        // Default counter format strings from resources. onRefreshView replaces them with
        // site-config texts when those are available.
        this.userCountFormat = getString(StringResources.post_user_count);
        this.viewCountFormat = getString(StringResources.post_view_count);
        this.todayPostCountFormat = getString(StringResources.today_post_count);
        // Search URLs are this prefix plus the keyword with %, space, &, # and + escaped, e.g. "abc"
        // gives base URL + "/search-list.html?action=tieba&keywords=abc".
        this.searchUrlPrefix = UrlConfig.getInstance().getBaseUrl() + "/search-list.html?action=tieba&keywords=";
        Bundle bundle = getArguments();
        viewType = bundle == null ? 3 : bundle.getInt("BaseHomeFragment.viewType", 3);

        // A stored city name means a city was chosen earlier, so it is restored. An empty stored
        // id becomes "0" because setCity parses the id with Integer.parseInt, which throws on an
        // empty string.
        if (!TextUtils.isEmpty(CityPreferences.getCityName(context))) {
            this.setCity(TextUtils.isEmpty(CityPreferences.getCityId(context)) ? "0" : CityPreferences.getCityId(context), CityPreferences.getCityDomain(context), CityPreferences.getCityName(context));
        } else {
            // Without a saved city, cityId is set to 0 first so loaders have a number. The city is
            // then located, or the user is sent to pick one, unless a pick is already pending.
            setCity("0", "", "");
            if (!citySelectPending) {
                // Locating needs both location permissions and a BaseActivity host. Otherwise the
                // city picker opens, and citySelectPending stops a second picker from stacking
                // until onSelectCity clears it.
                if (PermissionUtils.hasSelfPermissions(context, "android.permission.ACCESS_FINE_LOCATION", "android.permission.ACCESS_COARSE_LOCATION") && getActivity() != null) {
                    ((BaseActivity) getActivity()).locateCity(siteCity -> {
                        // The located city only updates the stored fields and the search bar text.
                        // It is not written to CityPreferences here.
                        this.setCity(TextUtils.isEmpty(siteCity.getCityId()) ? "0" : siteCity.getCityId(), siteCity.getDomain(), siteCity.getChineseName());
                        if (!singleCityMode && searchView != null) {
                            searchView.setCityText(siteCity.getChineseName());
                        }
                    });
                } else {
                    citySelectPending = true;
                    CitySelectActivity.launchFromFragmentWithFlag(PostHomeFragment.this, false);
                }
            }
        }
    }

    /**
     * The cityId string must be a decimal integer, because Integer.parseInt throws
     * NumberFormatException on anything else. Callers pass "0" in place of empty ids for this
     * reason.
     */
    private void setCity(String cityId, String cityDomain, String cityName) {
        if (this.selectedCity == null) {
            this.selectedCity = new SiteCity();
        }
        this.cityId = Integer.parseInt(cityId);
        this.selectedCity.setCityId(cityId);
        this.selectedCity.setDomain(cityDomain);
        this.selectedCity.setChineseName(cityName);
    }

    @Override
    @Nullable
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // Order matters: initViews must create the tabs and search view before onRefreshView sets
        // their texts, and before onRefreshData sends loads whose callbacks write into those
        // views.
        View view = inflater.inflate(LayoutRes2.fragment_post_home, container, false);
        this.initViews(view);
        this.onRefreshView();
        this.onRefreshData();
        return view;
    }

    private void initViews(View v) {
        // Every type except 1 pushes the root down by the status bar height. The cast requires the
        // root's layout params to be MarginLayoutParams.
        if (viewType != 1) {
            ViewGroup.MarginLayoutParams params = (ViewGroup.MarginLayoutParams) v.getLayoutParams();
            params.topMargin = getStatusBarHeight();
            v.setLayoutParams(params);
        }
        //设置标题栏
        titleBar = v.findViewById(ViewIds.module_title_bar);
        // Any type other than 1, 2 or 3 leaves the title bar's visibility as the layout defines
        // it.
        switch (viewType) {
            case 1:
                titleBar.setVisibility(View.GONE);
                break;
            case 3:
                titleBar.setVisibility(View.VISIBLE);
                titleBar.hideBack();
                break;
            case 2:
                titleBar.setVisibility(View.VISIBLE);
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
            public void onMoreCheckedChange(boolean isChecked) {
                if (menuPanel != null) {
                    menuPanel.togglePanel();
                }
            }

            @Override
            public void onPostCircleClick() {
            }
        });
        //初始化菜单面板
        this.menuPanel = new MenuPanelView(context);
        menuPanel.setVisibility(View.GONE);
        RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        getActivity().addContentView(menuPanel, layoutParams);
        menuPanel.setStatusBarHeight(getStatusBarHeight());
        //设置未读消息数量
        menuPanel.setUnreadCount(RealmHelper.getMessageCount(context));
        menuPanel.setOnClickModuleListener(new MenuPanelView.ModuleClickListener() {
            @Override
            public void onModuleClick(@NonNull FuncResp module) {
                // Unchecks the "more" toggle after a 100 ms delay, then hands the module to
                // handleFunc with the "tieba" tag.
                titleBar.setMoreCheckedDelayed(false, 100);
                handleFunc(context, module, "tieba");
            }

            @Override
            public void onVoteTwoClick() {
                startActivity(new Intent(getActivity(), MegagameActivity.class));
            }

            @Override
            public void onShareClick() {
                titleBar.setMoreChecked(false);
                BaseActivity activity = (BaseActivity) getActivity();
                if (activity != null && !activity.isDestroyed()) {
                    // Uses the values filled by loadModules and getChannelDomain. If those
                    // requests have not finished or have failed, the values are still null.
                    activity.shareContent(tiebaTitle, tiebaDescription, tiebaUrl, tiebaLogo);
                }
            }

            @Override
            public void onReportClick() {

            }
        });
        this.appBar = v.findViewById(ViewIds.layout_appBar);
        // Shows the back-to-top button only once the app bar has scrolled more than 300 dp. The
        // lambda reads topFab when it runs, and topFab is assigned just below, before any
        // scrolling can happen.
        AppBarLayout.OnOffsetChangedListener mOffsetChangedListener = (appBarLayout, verticalOffset) -> {
            int mmHeight = DensityUtil.dp2px(context, 300.0F);
            if (Math.abs(verticalOffset) > mmHeight) {
                topFab.show();
            } else {
                topFab.hide();
            }
        };
        this.appBar.addOnOffsetChangedListener(mOffsetChangedListener);
        this.topFab = v.findViewById(ViewIds.fab_top);//回到页面顶部
        // Expanding the app bar alone may leave the behavior's stored offset unchanged. Resetting
        // it to 0 pins the bar fully open, and then all four lists scroll to their first item, not
        // just the visible tab.
        this.topFab.setOnClickListener(v1 -> {
            appBar.setExpanded(true);
            CoordinatorLayout.LayoutParams appBarParams = (CoordinatorLayout.LayoutParams) appBar.getLayoutParams();
            CoordinatorLayout.Behavior behavior = appBarParams.getBehavior();
            if (behavior instanceof AppBarLayout.Behavior) {
                AppBarLayout.Behavior mAppBarLayoutBehavior = (AppBarLayout.Behavior) behavior;
                mAppBarLayoutBehavior.setTopAndBottomOffset(0);
            }
            recommendList.scrollToTop();
            newestList.scrollToTop();
            imageList.scrollToTop();
            videoList.scrollToTop();
        });
        ImageView postFab = v.findViewById(ViewIds.fab_post);
        postFab.setOnClickListener(v1 -> {
            // Posting needs a signed-in user. With no user in RealmHelper, the sign-in flow opens
            // instead of the editor.
            if (RealmHelper.getUser() == null) {
                this.goToSignIn();
            } else {
                PostActivity.start(getActivity());
            }
        });
        this.bannerLayout = v.findViewById(ViewIds.layout_banner);
        bannerLayout.setOnClickBannerListener(this::openLoad);
        this.searchView = v.findViewById(ViewIds.searchView);
        searchView.setOnSearchViewClickListener(new DefaultSearchView.OnDefaultSearchClickListener() {
            @Override
            public void onSearchClick(EditText etSearch) {

            }

            @Override
            public void onSearch(String word) {
                if (TextUtils.isEmpty(word)) {
                    return;
                }
                // One StringBuilder is reused for every search: it is cleared first so the
                // previous keyword is not left in the new URL.
                searchQueryBuilder.delete(0, searchQueryBuilder.length());
                searchQueryBuilder.append(searchUrlPrefix).append(StringUtils.escapeQueryValue(word));
                openLoad(searchQueryBuilder.toString());
            }

            @Override
            public void onCityClick() {
                CitySelectActivity.launchFromFragmentWithFlag(PostHomeFragment.this, false);
            }
        });

        // In single-city mode the search bar never gets a city label.
        if (!singleCityMode) {
            String cityName = selectedCity == null ? "" : selectedCity.getChineseName();
            searchView.setCityText(cityName);
        }
        funcLayout = v.findViewById(ViewIds.layout_func);
        // Each navigation shortcut just opens its URL.
        funcLayout.setOnClickModuleListener(module -> openLoad(module.getUrl()));


        this.userCountView = v.findViewById(ViewIds.tv_user_count);
        this.viewCountView = v.findViewById(ViewIds.tv_view_count);
        this.todayPostCountView = v.findViewById(ViewIds.tv_today_post_count);
        ViewPager viewPager = v.findViewById(ViewIds.pager_post);
        AutoFitPagerAdapter pagerAdapter = new AutoFitPagerAdapter();
        viewPager.setAdapter(pagerAdapter);
        viewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

            }

            @Override
            public void onPageSelected(int position) {

            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }
        });
        this.tabLayout = v.findViewById(ViewIds.tabLayout_post);
        // Indicator is 2 dp tall and 74 dp wide, converted to pixels for the current screen
        // density.
        this.tabLayout.setSelectedTabIndicatorHeight(DensityUtil.dp2px(getActivity(), 2.0F));
        this.tabLayout.setSelectedTabIndicatorWidth(DensityUtil.dp2px(getActivity(), 74.0F));
        this.tabLayout.setupWithViewPager(viewPager);

        this.recommendList = new PostHomeView(getActivity());
        this.recommendList.setPostActionListener(new PostHomeView.PostActionListener() {
            @Override
            public void onShareClick(PostInfo postInfo) {
                openPost(postInfo);
            }

            @Override
            public void onLinkClick(String url) {
                openLoad(url);
            }
        });
        // Load-more lambdas read the cityId field when they run, not when they are built, so
        // paging after a city change uses the new city.
        this.recommendList.setLoadMoreListener(() -> loadRecommendPosts(cityId));

        this.newestList = new PostHomeView(getActivity());
        this.newestList.setPostActionListener(new PostHomeView.PostActionListener() {
            @Override
            public void onShareClick(PostInfo postInfo) {
                openPost(postInfo);
            }

            @Override
            public void onLinkClick(String url) {
                openLoad(url);
            }
        });
        this.newestList.setLoadMoreListener(() -> loadNewestPosts(cityId));

        this.imageList = new PostHomeView(getActivity());
        this.imageList.setPostActionListener(new PostHomeView.PostActionListener() {
            @Override
            public void onShareClick(PostInfo postInfo) {
                openPost(postInfo);
            }

            @Override
            public void onLinkClick(String url) {
                openLoad(url);
            }
        });
        this.imageList.setLoadMoreListener(() -> loadImagePosts(cityId));

        this.videoList = new PostHomeView(getActivity());
        this.videoList.setPostActionListener(new PostHomeView.PostActionListener() {
            @Override
            public void onShareClick(PostInfo postInfo) {
                openPost(postInfo);
            }

            @Override
            public void onLinkClick(String url) {
                openLoad(url);
            }
        });
        this.videoList.setLoadMoreListener(() -> loadVideoPosts(cityId));

        pagerItems.clear();
        // The tab title array must hold at least four entries, because indices 0 to 3 are read
        // directly. The pager order fixed here is what onRefreshView's tab indices assume.
        String[] tabArr = getResources().getStringArray(ArrayRes.post_tab_list);
        this.pagerItems.add(new TitledView(tabArr[0], this.recommendList.createView()));
        this.pagerItems.add(new TitledView(tabArr[1], this.newestList.createView()));
        this.pagerItems.add(new TitledView(tabArr[2], this.imageList.createView()));
        this.pagerItems.add(new TitledView(tabArr[3], this.videoList.createView()));

        pagerAdapter.setPages(pagerItems);
    }

    /**
     * Each of the four loaders calls a different API method but follows the same pattern. It asks
     * for the list's current page, hands success to applyPostPage and failure to
     * finishListLoading.
     */
    private void loadImagePosts(int cityId) {
        this.postApi.getPagePostInfo(cityId, this.imageList.getCurrentPage(), new ResultCallback<PagePostInfoResp, ApiError>() {
            @Override
            public void onSuccess(PagePostInfoResp result) {
                applyPostPage(imageList, result);
            }

            @Override
            public void onFail(ApiError error) {
                finishListLoading(imageList);
            }
        });
    }

    private void loadNewestPosts(int cityId) {
        this.postApi.getPagePostInfoV2(cityId, this.newestList.getCurrentPage(), new ResultCallback<PagePostInfoResp, ApiError>() {
            @Override
            public void onSuccess(PagePostInfoResp result) {
                applyPostPage(newestList, result);
            }

            @Override
            public void onFail(ApiError error) {
                finishListLoading(newestList);
            }
        });
    }

    private void loadRecommendPosts(int cityId) {
        this.postApi.getPagePostInfoByIds(cityId, this.recommendList.getCurrentPage(), new ResultCallback<PagePostInfoResp, ApiError>() {
            @Override
            public void onSuccess(PagePostInfoResp result) {
                applyPostPage(recommendList, result);
            }

            @Override
            public void onFail(ApiError error) {
                finishListLoading(recommendList);
            }
        });
    }

    private void loadVideoPosts(int cityId) {
        this.postApi.getPagePostInfoByPage(cityId, this.videoList.getCurrentPage(), new ResultCallback<PagePostInfoResp, ApiError>() {
            @Override
            public void onSuccess(PagePostInfoResp result) {
                applyPostPage(videoList, result);
            }

            @Override
            public void onFail(ApiError error) {
                finishListLoading(videoList);
            }
        });
    }

    /**
     * Despite the onShareClick name in the listeners, this shares a post. The image is the post's
     * first picture, or its avatar when it has no pictures, or an empty string when it has
     * neither.
     */
    private void openPost(PostInfo postInfo) {
        if (getActivity() == null || postInfo == null) {
            return;
        }
        String image;
        if (postInfo.getImgGroup() != null && postInfo.getImgGroup().length != 0) {
            image = postInfo.getImgGroup()[0];
        } else {
            image = TextUtils.isEmpty(postInfo.getAvatarUrl()) ? "" : postInfo.getAvatarUrl();
        }
        ((BaseActivity) getActivity()).shareContent(postInfo.getTitle(), postInfo.getContent(), postInfo.getLink(), image);
    }

    //装载导航菜单
    private void loadNavFuncs() {
        // Converts each navigation entry into a FuncResp made from name, icon and link. An empty
        // or null list hides the whole shortcut grid, and a failure leaves the grid as it was.
        this.postApi.getNavFuncs(new ResultCallback<List<NavFuncResp>, ApiError>() {
            @Override
            public void onSuccess(List<NavFuncResp> result) {
                if (funcLayout == null) {
                    return;
                }
                if (result == null || result.isEmpty()) {
                    funcLayout.setVisibility(View.GONE);
                } else {
                    List<FuncResp> funcList = new ArrayList<>();
                    for (NavFuncResp item : result) {
                        funcList.add(new FuncResp(item.getName(), item.getIconUrl(), item.getLink()));
                    }
                    funcLayout.setFuncs(funcList);
                }

            }

            @Override
            public void onFail(ApiError error) {
            }
        });
    }

    private void loadModules() {
        this.moduleApi.getMoreModules(new ResultCallback<List<MoreModuleResp>, ApiError>() {
            @Override
            public void onSuccess(List<MoreModuleResp> result) {
                // Success enables the "more" toggle and failure disables it, so the menu panel
                // opens only after modules have loaded.
                titleBar.setMoreEnabled(true);
                List<FuncResp> funcList = new ArrayList<>();
                for (MoreModuleResp item : result) {
                    FuncResp funcResp = new FuncResp();
                    funcResp.setName(item.getName());
                    funcResp.setCode(item.getCode());
                    funcResp.setIconUrl(item.getIconUrl());
                    funcResp.setUrl(item.getUrl());
                    funcResp.setTitle(item.getTitle());
                    funcResp.setDescription(item.getDescription());
                    funcResp.setLogo(item.getLogo());
                    funcList.add(funcResp);
                    // If several modules have code "tieba", the last one wins. If none has it,
                    // tiebaName stays null and the title is set to null.
                    if (item.getCode().equals("tieba")) {
                        tiebaTitle = item.getTitle();
                        tiebaDescription = item.getDescription();
                        tiebaLogo = item.getLogo();
                        tiebaName = item.getName();
                    }
                }
                menuPanel.setModules(funcList);
                titleBar.setTitle(tiebaName);
            }

            @Override
            public void onFail(ApiError error) {
                titleBar.setMoreEnabled(false);
            }
        });
        // Stores the share URL for the "tieba" channel. On failure tiebaUrl keeps its previous
        // value.
        this.moduleApi.getChannelDomain("tieba", new ResultCallback<String, ApiError>() {
            @Override
            public void onSuccess(String result) {
                tiebaUrl = result;
            }

            @Override
            public void onFail(ApiError error) {

            }
        });
    }

    /**
     * The last known counts, kept so onRefreshView can reformat them when the format strings
     * change without requesting them again.
     */
    private int userCount = 0, viewCount = 0, todayPostCount = 0;
    private String userCountFormat, viewCountFormat, todayPostCountFormat, searchUrlPrefix;
    private final StringBuilder searchQueryBuilder = new StringBuilder();

    /**
     * Each count goes into its own format string. A null format gives an empty label, and a view
     * that is not created yet is skipped.
     */
    private void updateCountTexts(int userCount, int viewCount, int todayPostCount) {
        if (this.userCountView != null) {
            this.userCountView.setText(String.format(userCountFormat == null ? "" : userCountFormat, userCount));
        }
        if (viewCountView != null) {
            viewCountView.setText(String.format(viewCountFormat == null ? "" : viewCountFormat, viewCount));
        }
        if (todayPostCountView != null) {
            todayPostCountView.setText(String.format(todayPostCountFormat == null ? "" : todayPostCountFormat, todayPostCount));
        }
    }

    private void loadPostCounts(int cityId) {
        postApi.getPostCount(cityId, new ResultCallback<PostCountResp, ApiError>() {
            @Override
            public void onSuccess(PostCountResp result) {
                // A null response and a failed request both reset all three counters to zero, so
                // old numbers from a previous city are never left on screen.
                if (result == null) {
                    userCount = 0;
                    viewCount = 0;
                    todayPostCount = 0;
                } else {
                    userCount = result.getUserCount();
                    viewCount = result.getViewNum();
                    todayPostCount = result.getTodayPostNum();
                }
                updateCountTexts(userCount, viewCount, todayPostCount);
            }

            @Override
            public void onFail(ApiError error) {
                userCount = 0;
                viewCount = 0;
                todayPostCount = 0;
                updateCountTexts(userCount, viewCount, todayPostCount);
            }
        });
    }

    private void loadBanners(int cityId) {
        this.postApi.getImageAds(cityId, new ResultCallback<List<ImageAdResp>, ApiError>() {
            @Override
            public void onSuccess(List<ImageAdResp> result) {
                // With no banners, the carousel is hidden and the search view's top margin goes
                // back to 0. With banners, a negative margin of dp2px(-37) pulls the search view
                // upward over the carousel's lower edge.
                if (result == null || result.isEmpty()) {
                    bannerLayout.setVisibility(View.GONE);
                    setSearchTopMargin(0);
                } else {
                    List<Banner> bannerList = new ArrayList<>();
                    for (ImageAdResp item : result) {
                        // Copies image, link, the ad-tag flag and the ad-mark position into each
                        // Banner.
                        Banner banner = new Banner(item.getImgUrl(), item.getLink(), item.isShowAdvTag(), item.getAdvMarkPosition());
                        bannerList.add(banner);
                    }
                    setSearchTopMargin(DensityUtil.dp2px(context, -37.0F));
                    bannerLayout.setVisibility(View.VISIBLE);
                    bannerLayout.updateBanners(bannerList, false, null);
                }
            }

            @Override
            public void onFail(ApiError error) {
                bannerLayout.setVisibility(View.GONE);
                setSearchTopMargin(0);
            }
        });
    }

    /**
     * Returns early when the margin already matches, which avoids a needless setLayoutParams and
     * relayout. It also returns when the search view has not been created yet.
     */
    private void setSearchTopMargin(int topMargin) {
        if (searchView == null) {
            return;
        }
        ViewGroup.MarginLayoutParams layoutParams = (ViewGroup.MarginLayoutParams) searchView.getLayoutParams();
        if (topMargin == layoutParams.topMargin) {
            return;
        }
        layoutParams.topMargin = topMargin;
        searchView.setLayoutParams(layoutParams);
    }

    /**
     * Resets all four lists before any request, so their page counters start over and the new
     * responses are treated as page 1.
     */
    private void reloadContent() {
        if (this.recommendList != null) {
            this.recommendList.reset();
        }
        if (this.newestList != null) {
            this.newestList.reset();
        }
        if (this.imageList != null) {
            this.imageList.reset();
        }
        if (this.videoList != null) {
            this.videoList.reset();
        }

        // Only -1 stops the loads. City id 0 still sends every request.
        if (cityId == -1) {
            return;
        }
        loadBanners(cityId);
        loadPostCounts(cityId);
        this.loadRecommendPosts(cityId);
        this.loadNewestPosts(cityId);
        this.loadImagePosts(cityId);
        this.loadVideoPosts(cityId);
    }

    /**
     * Ends a failed load. The first argument is true when the failed request was for page 1 and
     * false for a later page, and no posts are passed.
     */
    private void finishListLoading(PostHomeView targetList) {
        if (targetList == null) {
            return;
        }
        if (targetList.getCurrentPage() == 1) {
            targetList.onPostsLoaded(true, null);
        } else {
            targetList.onPostsLoaded(false, null);
        }
    }

    /**
     * Worked example: if the server reports page 2 of 5, the list is set to page 2, hasMore
     * becomes true (2 < 5), posts are passed with false (not page 1), and the counter moves to 3
     * for the next load-more. For page 5 of 5, hasMore is false and the counter stays at 5.
     */
    private void applyPostPage(PostHomeView targetList, PagePostInfoResp queryResult) {
        if (targetList == null) {
            return;
        }
        if (queryResult == null) {
            return;
        }
        PageInfoResp pageInfo = queryResult.getPageInfo();
        // With no page info, the list keeps its own page number and hasMore becomes false, so the
        // counter does not advance.
        targetList.setCurrentPage(pageInfo == null ? targetList.getCurrentPage() : pageInfo.getCurrentPage());
        targetList.setHasMore(pageInfo != null && targetList.getCurrentPage() < pageInfo.getTotalPage());
        List<PostInfo> postsData = new ArrayList<>();
        for (PostDetailResp item : queryResult.getInfoList()) {
            PostInfo position = new PostInfo();
            position.setAvatarUrl(item.getAvatarUrl());
            position.setUsername(item.getUsername());
            position.setType(item.getType());
            position.setIpAddress(item.getIpAddress());
            position.setTitle(item.getTitle());
            position.setContent(item.getContent());
            position.setImgGroup(item.getImgGroup());
            position.setPublishDate1(item.getPublishDate1());
            position.setPublishDate(item.getPublishDate());
            position.setClick(item.getClick());
            position.setReply(item.getReply());
            position.setShare(item.getShare());
            position.setTop(item.isTop());
            position.setVideo(item.isVideo());
            position.setVideoUrl(item.getVideoUrl());
            position.setLink(item.getLink());
            postsData.add(position);
        }
        if (targetList.getCurrentPage() == 1) {
            targetList.onPostsLoaded(true, postsData);
        } else {
            targetList.onPostsLoaded(false, postsData);
        }
        // The counter moves forward only after the posts are handed over, so the page-1 check
        // above still sees the page that was just loaded.
        if (targetList.isHasMore())
            targetList.setCurrentPage(targetList.getCurrentPage() + 1);
    }

    /**
     * Set when a city picker is launched and cleared in onSelectCity. It keeps onCreate and the
     * domain check from opening more than one picker at once.
     */
    private boolean citySelectPending = false;

    @Override
    protected void onRefreshView() {
        // Without a cached site config, the resource texts set in onCreate and the tab array stay
        // in use.
        TextSiteConfigResp textSiteConfigResp = LanguageStore.getSiteConfig(context);
        if (textSiteConfigResp == null) {
            return;
        }
        this.searchView.setSearchHint(textSiteConfigResp.getTextSearchHint());

        this.userCountFormat = textSiteConfigResp.getTextPostUserCount();
        this.viewCountFormat = textSiteConfigResp.getTextPostViewCount();
        this.todayPostCountFormat = textSiteConfigResp.getTextTodayPostCount();
        // Redraws the counters right away with the stored counts, so the new format strings show
        // without a network call.
        updateCountTexts(userCount, viewCount, todayPostCount);

        // Tab indices 0 to 3 match the order in which initViews added the recommended, newest,
        // image and video lists. Each list also receives the config.
        HNTabLayout.Tab recommendTab = tabLayout.getTabAt(0);
        if (recommendTab != null) {
            recommendTab.setText(textSiteConfigResp.getTextRecommendTop());
            recommendList.updateSiteConfig(textSiteConfigResp);
        }
        HNTabLayout.Tab newestTab = tabLayout.getTabAt(1);
        if (newestTab != null) {
            newestTab.setText(textSiteConfigResp.getTextNewestPost());
            newestList.updateSiteConfig(textSiteConfigResp);
        }
        HNTabLayout.Tab imageTab = tabLayout.getTabAt(2);
        if (imageTab != null) {
            imageTab.setText(textSiteConfigResp.getTextImagePost());
            imageList.updateSiteConfig(textSiteConfigResp);
        }
        HNTabLayout.Tab videoTab = tabLayout.getTabAt(3);
        if (videoTab != null) {
            videoTab.setText(textSiteConfigResp.getTextVideoPost());
            videoList.updateSiteConfig(textSiteConfigResp);
        }
    }

    @Override
    protected void onRefreshData() {
        // Loads the menu modules and shortcuts, then the city-dependent content. The first two do
        // not take a city.
        loadModules();
        loadNavFuncs();
        reloadContent();
    }

    @Override
    public void onPause() {
        super.onPause();
        // Despite its name, loadHomeData only stops the banner's auto-play, so the carousel does
        // not run while the fragment is paused.
        this.loadHomeData();
    }

    @Override
    public void onResume() {
        super.onResume();
        // bindHomeViews restarts banner auto-play, pairing with the stop in onPause.
        this.bindHomeViews();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        if (this.bannerLayout != null) {
            this.bannerLayout.stopAutoPlay();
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
    public void loadHomeData() {
        if (this.bannerLayout != null) {
            this.bannerLayout.stopAutoPlay();
        }
    }

    @Override
    public void bindHomeViews() {
        if (this.bannerLayout != null) {
            this.bannerLayout.startAutoPlay();
        }
    }

    //校验当前城市域名，失效时清空城市并重新选择
    @Override
    public void registerHomeListeners() {
        if (this.singleCityMode) {
            return;
        }
        String cityDomain = selectedCity == null ? "" : selectedCity.getDomain();
        if (TextUtils.isEmpty(cityDomain)) {
            return;
        }
        // Any response state other than 100 counts as an invalid city. The stored city and the
        // saved preferences are cleared, the city label becomes a single space, and a picker opens
        // unless one is already pending.
        this.moduleApi.getRawData(cityDomain, new ResultCallback<JsonObject, ApiError>() {
            @Override
            public void onSuccess(JsonObject result) {
                int state = result.get("state").getAsInt();
                if (state == 100) {
                    return;
                }
                // Resets cityId to 0 through setCity, so later loads use city 0 until a new city
                // is picked.
                setCity("0", "", "");
                CityPreferences.setCityName(context, "");
                CityPreferences.setCityId(context, "");
                CityPreferences.setCityDomain(context, "");
                if (searchView != null) {
                    searchView.setCityText(" ");
                }
                if (!citySelectPending) {
                    citySelectPending = true;
                    if (getActivity() != null) {
                        CitySelectActivity.launchFromFragmentWithFlag(PostHomeFragment.this, false);
                    }
                }
            }

            @Override
            public void onFail(ApiError error) {
                Logger.i(logTag + ", verify current city domain failed, errCode:" + error.getErrorCode() + "  errMsg:" + error.getErrorMessage());
            }
        });
    }

    /**
     * A forced reload refreshes the localized texts and builds fresh API clients, but sends no new
     * content requests.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onPageReload(EventOnForcePageReload reloadPageEvent) {
        this.onRefreshView();
        this.moduleApi = new NativeApiClient(context);
        this.postApi = new AppApiClient(context);
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onSelectCity(EventOnSelectCity selectCityEvent) {
        if (this.singleCityMode) {
            return;
        }
        if (selectCityEvent.isSeparateCitySelect()) {
            return;
        }
        // The pending flag is cleared before the null and duplicate checks, so any shared city
        // pick ends the pending state, even when the same city is picked again.
        citySelectPending = false;
        SiteCityResp siteCityResp = selectCityEvent.getSiteCity();
        if (siteCityResp == null) {
            return;
        }
        if (selectedCity == null) {
            return;
        }
        // Picking the city that is already selected changes nothing and sends no requests.
        if (selectedCity.getCityId().equals(siteCityResp.getCityId())) {
            return;
        }
        this.setCity(siteCityResp.getCityId(), siteCityResp.getDomain(), siteCityResp.getChineseName());

        // Saves the new city so the next onCreate restores it from CityPreferences.
        CityPreferences.setCityName(context, siteCityResp.getChineseName());
        CityPreferences.setCityId(context, siteCityResp.getCityId());
        CityPreferences.setCityDomain(context, siteCityResp.getDomain());
        if (this.searchView != null) {
            this.searchView.setCityText(siteCityResp.getChineseName());
        }

        // New API clients are built before the reloads, then modules, shortcuts, banners and all
        // tab content are requested for the new city. reloadContent resets every list's paging
        // first.
        this.moduleApi = new NativeApiClient(context);
        this.postApi = new AppApiClient(context);
        this.loadModules();
        this.loadNavFuncs();
        this.loadBanners(Integer.parseInt(siteCityResp.getCityId()));
        this.reloadContent();
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void showMsgCount(EventOnRefreshMsgCount listener) {
        if (menuPanel != null) {
            menuPanel.setUnreadCount(listener == null ? 0 : listener.getMsgCount());
        }
        if (titleBar != null) {
            titleBar.setMsgTagVisible(listener != null && listener.getMsgCount() > 0);
        }
    }
}

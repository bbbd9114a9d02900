/*
 * Drives the house channel home screen: a city label, banner carousel, house search with a type
 * dropdown, a function grid, a top news ticker, category ads, and five lower sections for
 * managers, activities, special estates, intermediaries and market news. onCreate settles the
 * current city from preferences, device location or the city picker and keeps it in currentCity
 * and cityId. onCreateView then wires the views, applies localized texts and fires the first
 * requests. Upper sections load at once, while each lower section is fetched only when
 * loadVisibleModules finds it on screen, tracked per city in loadedViews. A city-change event
 * clears that tracking, rebuilds the API clients and reloads everything, and each network callback
 * maps response objects into model objects for its layout, passing null on failure.
 */
package cn.calsaza.uikit.ui.house;

import android.Manifest;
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
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import cn.calsaza.function.util.CityPreferences;
import cn.calsaza.function.util.CommonUtil;
import cn.calsaza.function.util.DensityUtil;
import cn.calsaza.function.util.LanguageStore;
import cn.calsaza.function.util.Logger;
import cn.calsaza.function.util.RealmHelper;
import cn.calsaza.nativeui.callback.ResultCallback;
import cn.calsaza.nativeui.common.error.ApiError;
import cn.calsaza.nativeui.base.handler.WeakHandler;
import cn.calsaza.nativeui.common.event.EventOnForcePageReload;
import cn.calsaza.nativeui.server.client.HouseApiClient;
import cn.calsaza.nativeui.server.client.NativeApiClient;
import cn.calsaza.nativeui.server.client.NativeDataClient;
import cn.calsaza.nativeui.server.resp.EstateIntermediaryResp;
import cn.calsaza.nativeui.server.resp.EstateManagerResp;
import cn.calsaza.nativeui.server.resp.EstateNewsResp;
import cn.calsaza.nativeui.server.resp.EstateRecommendResp;
import cn.calsaza.nativeui.server.resp.EstateRentResp;
import cn.calsaza.nativeui.server.resp.EstateResoldResp;
import cn.calsaza.nativeui.server.resp.FuncResp;
import cn.calsaza.nativeui.server.resp.HouseActivityResp;
import cn.calsaza.nativeui.server.resp.HouseCategoryResp;
import cn.calsaza.nativeui.server.resp.HouseMenuResp;
import cn.calsaza.nativeui.server.resp.ImageAdResp;
import cn.calsaza.nativeui.server.resp.MoreModuleResp;
import cn.calsaza.nativeui.server.resp.MultiLanguageTextResp;
import cn.calsaza.nativeui.server.resp.SiteCityResp;
import cn.calsaza.nativeui.server.resp.TextSiteConfigResp;
import cn.calsaza.nativeui.server.resp.TopNewsResp;
import cn.calsaza.resource.LayoutRes2;
import cn.calsaza.resource.ViewIds;
import cn.calsaza.uikit.base.BaseActivity;
import cn.calsaza.uikit.base.BaseHomeFragment;
import cn.calsaza.uikit.common.event.EventOnRefreshMsgCount;
import cn.calsaza.uikit.common.event.EventOnSelectCity;
import cn.calsaza.uikit.model.Banner;
import cn.calsaza.uikit.model.EstateIntermediary;
import cn.calsaza.uikit.model.EstateManager;
import cn.calsaza.uikit.model.EstateMarketNews;
import cn.calsaza.uikit.model.EstateRecommendBuildingInfo;
import cn.calsaza.uikit.model.EstateRentInfo;
import cn.calsaza.uikit.model.EstateResoldInfo;
import cn.calsaza.uikit.model.HouseActivity;
import cn.calsaza.uikit.model.HouseCategory;
import cn.calsaza.uikit.model.SiteCity;
import cn.calsaza.uikit.model.TopNewsInfo;
import cn.calsaza.uikit.ui.city.CitySelectActivity;
import cn.calsaza.uikit.ui.megagame.MegagameActivity;
import cn.calsaza.uikit.ui.widget.EstateIntermediaryLayout;
import cn.calsaza.uikit.ui.widget.EstateManagerLayout;
import cn.calsaza.uikit.ui.widget.EstateMarketNewsLayout;
import cn.calsaza.uikit.ui.widget.FuncModuleLayout;
import cn.calsaza.uikit.ui.widget.HomeNestedScrollView;
import cn.calsaza.uikit.ui.widget.HouseActivityLayout;
import cn.calsaza.uikit.ui.widget.MenuPanelView;
import cn.calsaza.uikit.ui.widget.SpecialEstateLayout;
import cn.calsaza.uikit.ui.widget.TopNewsLayout;
import cn.calsaza.uikit.ui.widget.ads.HouseCellAdsLayout;
import cn.calsaza.uikit.ui.widget.autoBanner.AutoBannerLayout;
import cn.calsaza.uikit.ui.widget.bar.ModuleTitleBar;
import cn.calsaza.uikit.ui.widget.search.HouseSearchView;
import cn.calsaza.uikit.ui.widget.sg.HouseTypeDropdownWindow;

import com.google.android.material.floatingactionbutton.FloatingActionButton;
import com.google.gson.Gson;
import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

import permissions.dispatcher.PermissionUtils;

public class HouseHomeFragment extends BaseHomeFragment
{
    /**
     * Used as the prefix of the log line written when the city domain check fails.
     */
    private final String          tag                     = HouseHomeFragment.class.getSimpleName();
    /**
     * Holds the five lazily loaded layouts registered in initViews, each mapped to whether its
     * data was already requested for the current city. loadVisibleModules unboxes get() directly,
     * so every layout it checks must have been put here first.
     */
    private final Map<View, Boolean> loadedViews           = new HashMap<>();
    /**
     * Taken from getActivity() in onCreate and used for the API clients, preferences, toasts and
     * dp conversions throughout.
     */
    private       Context context;
    /**
     * The three clients are built in onCreate and replaced with fresh instances when the user
     * switches to a different city.
     */
    private       NativeApiClient moduleApi;
    private       NativeDataClient estateApi;
    private       HouseApiClient homeApi;
    /**
     * True when preferences report a single site city; the city label is then hidden, city select
     * events are ignored and the domain check in registerHomeListeners is skipped.
     */
    private       boolean cityFixed;

    private ModuleTitleBar titleBar;
    private HomeNestedScrollView scrollView;
    private MenuPanelView menuPanel;
    private TextView cityView;
    private AutoBannerLayout         bannerLayout;
    private HouseSearchView searchView;
    private HouseTypeDropdownWindow  searchPopup;
    private FuncModuleLayout         funcLayout;
    private TopNewsLayout            topNewsLayout;
    private HouseCellAdsLayout       cellAdsLayout;
    private EstateManagerLayout      managerLayout;
    private HouseActivityLayout      activityLayout;
    private SpecialEstateLayout      specialEstateLayout;
    private EstateIntermediaryLayout intermediaryLayout;

    private EstateMarketNewsLayout marketNewsLayout;
    private FloatingActionButton topFab;

    /**
     * Read from the arguments with 3 as default. 1 hides the title bar and leaves the root without
     * a status bar margin, 2 shows the bar with back, 3 shows it without back.
     */
    private int      viewType;
    /**
     * Created lazily by setCity and then changed in place, so every part of the fragment sees the
     * same object holding the id as text, the domain and the display name.
     */
    private SiteCity currentCity;

    /**
     * Numeric copy of the city id sent with every city-scoped request. It stays -1 until setCity
     * first runs, and loadVisibleModules does nothing while it is -1.
     */
    private int cityId = -1;
    /**
     * Prefix that a keyword is appended to when searching. It is set from the first matching
     * search type after function modules load and replaced when a type is picked in the dropdown.
     */
    private String searchUrl;
    /**
     * Reused for every search, so it must be emptied before each new URL is built.
     */
    private final StringBuilder searchUrlBuilder = new StringBuilder();

    /**
     * Created in onCreate, cleared in onDestroy and recreated by onRefreshData if needed; it only
     * ever runs the runnable that waits for window focus.
     */
    private FragmentHandler handler = null;

    /**
     * Keeps the city picker from being launched twice. It is set wherever the picker is launched
     * automatically and cleared when a non-separate city select event arrives.
     */
    private boolean citySelectShown  = false;
    /**
     * Mirrors the scroll view's window focus through the listener set in initViews and is polled
     * by the runnable posted in onRefreshData.
     */
    private boolean hasWindowFocus   = false;

    /**
     * Filled by the channel domain request in loadMoreModules and passed as the extra argument
     * when sharing.
     */
    private String houseExtra;
    /**
     * Taken from the module whose code is house and used as the title bar text; the three fields
     * below come from the same module and feed the share action.
     */
    private String houseModuleName;
    private String houseModuleTitle;
    private String houseModuleDescription;
    private String houseLogo;
    
    /**
     * Stores viewType under the same key onCreate reads back, so creating the fragment through
     * this method is what makes the requested layout apply. Example: newInstance(1) later hides
     * the title bar in initViews.
     */
    public static HouseHomeFragment newInstance(int viewType)
    {
        HouseHomeFragment fragment = new HouseHomeFragment();
        
        Bundle args = new Bundle();
        args.putInt("BaseHomeFragment.viewType", viewType);
        fragment.setArguments(args);
        
        return fragment;
    }

    /**
     * Must complete before onCreateView, because initViews reads context, cityFixed and
     * currentCity and the first loads use the clients and cityId set up here. Every path through
     * this method calls setCity, so currentCity is never null afterwards.
     */
    @Override
    public void onCreate(@Nullable Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);

        context = getActivity();
        cityFixed = CityPreferences.isSingleSiteCity(context);

        handler = new FragmentHandler(Looper.getMainLooper(), this);
        moduleApi = new NativeApiClient(context);
        estateApi = new NativeDataClient(context);
        homeApi = new HouseApiClient(context);

        Bundle arguments = getArguments();
        // Missing arguments fall back to 3, the title bar without a back button.
        viewType = null == arguments ? 3 : arguments.getInt("BaseHomeFragment.viewType", 3);

        // An empty stored city name is taken to mean no city has been chosen yet.
        if(TextUtils.isEmpty(CityPreferences.getCityName(context)))
        {
            // A placeholder city with id 0 and empty domain and name moves cityId off -1, so
            // requests and lazy loading can run before a real city arrives. The empty domain also
            // makes registerHomeListeners skip its check.
            setCity("0", "", "");

            if(!citySelectShown)
            {
                // hasSelfPermissions needs both location permissions. If either is missing, or
                // there is no activity to locate with, the picker is opened; otherwise the host
                // BaseActivity is asked to locate the city.
                if (!PermissionUtils.hasSelfPermissions(context, Manifest.permission.ACCESS_FINE_LOCATION,
                        Manifest.permission.ACCESS_COARSE_LOCATION) || null == getActivity())
                {
                    // Set before launching so that registerHomeListeners will not open the picker
                    // a second time.
                    citySelectShown = true;
                    CitySelectActivity.launchFromFragmentWithFlag(HouseHomeFragment.this, false);
                }
                else
                {
                    ((BaseActivity) getActivity()).locateCity(city -> {
                        // An empty located id becomes 0. This callback updates currentCity, cityId
                        // and the label and reloads the city-scoped sections once the views exist;
                        // the locator itself stores a first city in preferences.
                        setCity(TextUtils.isEmpty(city.getCityId()) ? "0" : city.getCityId(), city.getDomain(), city.getChineseName());

                        if(null != scrollView)
                        {
                            for(Map.Entry<View, Boolean> entry : loadedViews.entrySet())
                            {
                                entry.setValue(false);
                            }
                            loadBanners(cityId);
                            loadTopNews();
                            loadHouseCellAds();
                            loadVisibleModules();
                        }

                        // The location result can arrive before onCreateView has created cityView,
                        // hence the null check.
                        if(!cityFixed && null != cityView)
                        {
                            cityView.setText(city.getChineseName());
                        }
                    });
                }
            }
        }
        else
        {
            // A stored city exists; an empty stored id still maps to 0 so that setCity can parse
            // it.
            setCity(TextUtils.isEmpty(CityPreferences.getCityId(context)) ? "0" : CityPreferences.getCityId(context),
                    CityPreferences.getCityDomain(context),
                    CityPreferences.getCityName(context));
        }
    }

    /**
     * The order matters: initViews creates the layouts that onRefreshView dereferences, and
     * onRefreshData must come after both so that its callbacks find every view in place.
     */
    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState)
    {
        View root = inflater.inflate(LayoutRes2.fragment_house_home, container, false);
        
        initViews(root);
        onRefreshView();
        onRefreshData();
        
        return root;
    }

    @Override
    public void onDestroy()
    {
        // Stops banner autoplay and drops any pending focus-wait runnable. The handler is set to
        // null, so a later onRefreshData has to build a new one.
        super.onDestroy();
        
        if(null != bannerLayout)
        {
            bannerLayout.stopAutoPlay();
        }

        if(null != handler)
        {
            handler.removeCallbacksAndMessages(null);
            handler = null;
        }
    }

    @Override
    public void onDestroyView()
    {
        super.onDestroyView();

        if(null != menuPanel && menuPanel.getParent() instanceof ViewGroup)
        {
            ((ViewGroup) menuPanel.getParent()).removeView(menuPanel);
        }
    }

    /**
     * Reapplies only the localized texts; no data is requested again.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onPageReload(EventOnForcePageReload event)
    {
        onRefreshView();
    }

    @Override
    public void onPause()
    {
        // Removing callbacks stops the focus-wait polling if focus never arrived. loadHomeData is
        // then called, which in this class pauses the banner and news animations.
        super.onPause();

        if(null != handler)
        {
            handler.removeCallbacksAndMessages(null);
        }

        loadHomeData();
    }

    @Override
    public void onResume()
    {
        // Restarts the animations that onPause stopped.
        super.onResume();

        bindHomeViews();
    }

    /**
     * Handles a city picked in the picker; ignored when the city is fixed or the selection was
     * made for a separate purpose.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onSelectCity(EventOnSelectCity event)
    {
        if(cityFixed) return;

        if(event.isSeparateCitySelect()) return;

        // Cleared so that a later failed domain check may open the picker again.
        citySelectShown = false;
        
        SiteCityResp resp = event.getSiteCity();
        // Acts only when the picked id differs from the current one. Example: current 12 and
        // picked 12 only reset citySelectShown; picked 15 switches the city and reloads
        // everything.
        if(null != resp && null != currentCity && !currentCity.getCityId().equals(resp.getCityId()))
        {
            setCity(resp.getCityId(), resp.getDomain(), resp.getChineseName());

            // Persisted so that the next onCreate restores this city from preferences.
            CityPreferences.setCityName(context, resp.getChineseName());
            CityPreferences.setCityId(context, resp.getCityId());
            CityPreferences.setCityDomain(context, resp.getDomain());

            if(null != cityView)
            {
                cityView.setText(resp.getChineseName());
            }

            // The new id is passed directly; it must be numeric text, since parseInt throws
            // otherwise.
            loadBanners(Integer.parseInt(resp.getCityId()));

            // Marking every lazy layout as not loaded lets loadVisibleModules request them again
            // for the new city, starting with whatever is on screen in the call below.
            for(Map.Entry<View, Boolean> entry : loadedViews.entrySet())
            {
                entry.setValue(false);
            }
            
            // Fresh clients are built before any of the reloads below are sent.
            moduleApi = new NativeApiClient(context);
            estateApi = new NativeDataClient(context);
            homeApi = new HouseApiClient(context);
            loadMoreModules();
            loadFuncModules();
            loadTopNews();
            loadHouseCellAds();
            loadVisibleModules();
        }
    }

    @Override
    protected void onRefreshView()
    {
        // Needs an activity to reach the application context holding the language JSON.
        if(getActivity() == null) return;

        String languageJson = LanguageStore.getLanguageJson(getActivity().getApplicationContext());
        // Gson returns null for empty JSON, and that case and a missing site config both end the
        // method without touching any view.
        MultiLanguageTextResp languageResp = new Gson().fromJson(languageJson, MultiLanguageTextResp.class);
        TextSiteConfigResp config = null == languageResp ? null : languageResp.getSiteConfig();

        if(null == config) return;


        // Every layout below is dereferenced without a check, so this must only run after
        // initViews.
        searchView.setSearchHint(config.getTextSearchHint());
        cellAdsLayout.setMenuTexts(config.getTextFindCommunity(), config.getTextEstateNews(), config.getTextMortgageCalculation(),
                config.getTextHouseMap(), config.getTextCustomerPhone());
        managerLayout.setTexts(config.getTextBuySellRentRental(), config.getTextFindManager(), config.getTextSaveTimeAndConvenient(),
                config.getTextRent(), config.getTextSell(), config.getTextDeal(), config.getTextDelegateDirectly(), config.getTextViewAllManager(),
                config.getTextNoData());
        activityLayout.setHeaderData(config.getTextHouseActivity(), config.getTextMore(), config.getTextNoData(), config.getTextSignNum(),
                config.getTextSign());
        specialEstateLayout.applyTexts(config);
        intermediaryLayout.setTexts(config.getTextIntermediaryStore(), config.getTextMore(), config.getTextNoData(), config.getTextEnterStore(),
                config.getTextRent(), config.getTextSell(), config.getTextTeam(), config.getTextViewMore());
        marketNewsLayout.setTexts(config.getTextEstateMarketNews(), config.getTextMore(), config.getTextReadNum(), config.getTextNoData(), config.getTextViewMore());
    }

    @Override
    protected void onRefreshData()
    {
        // Upper sections load immediately; loadMoreModules and loadFuncModules do not depend on
        // the city, the others use cityId.
        loadMoreModules();
        loadFuncModules();
        loadTopNews();
        loadHouseCellAds();
        // currentCity is always set by onCreate, so the 0 fallback only covers a missing city.
        loadBanners(null == currentCity ? 0 : Integer.parseInt(currentCity.getCityId()));

        // onDestroy nulls the handler, so a refresh after that needs a new one before posting.
        if(null == handler)
        {
            handler = new FragmentHandler(Looper.getMainLooper(), this);
        }
        // wait until the scroll view has window focus before checking which modules are visible
        handler.post(new Runnable() {
            @Override
            public void run() {
                // Reposts itself every 100 ms until focus is seen. Example: if focus arrives 250
                // ms after posting, runs at 0, 100 and 200 ms repost, and the run at 300 ms loads
                // the visible modules.
                if(hasWindowFocus)
                {
                    loadVisibleModules();
                }
                else
                {
                    handler.postDelayed(this, 100);
                }
            }
        });
    }

    /**
     * Despite its name this only pauses the banner autoplay and the news flipping; it is called
     * from onPause.
     */
    @Override
    public void loadHomeData()
    {
        if(null != bannerLayout)
        {
            bannerLayout.stopAutoPlay();
        }

        if(null != topNewsLayout)
        {
            topNewsLayout.stopFlipping();
        }
    }

    @Override
    public void bindHomeViews()
    {
        // Resumes what loadHomeData paused and is called from onResume; both layouts may still be
        // null before views exist.
        if(null != bannerLayout)
        {
            bannerLayout.startAutoPlay();
        }

        if(null != topNewsLayout)
        {
            topNewsLayout.startFlipping();
        }
    }

    private void initViews(View root)
    {
        // With viewType 1 the root stays flush with the top; every other type pushes it below the
        // status bar by changing its top margin.
        if(viewType != 1)
        {
            ViewGroup.MarginLayoutParams params = (ViewGroup.MarginLayoutParams) root.getLayoutParams();
            params.topMargin = getStatusBarHeight();
            root.setLayoutParams(params);
        }
        
        titleBar = root.findViewById(ViewIds.module_title_bar);
        // Any value other than 1, 2 or 3 leaves the title bar as the layout defines it.
        switch(viewType)
        {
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
            default:break;
        }

        // Back is routed to the activity; toggling the more button shows or hides the menu panel.
        titleBar.setOnClickTitleBarListener(new ModuleTitleBar.ModuleTitleBarListener()
        {
            @Override
            public void onBackClick()
            {
                if(null != getActivity())
                {
                    getActivity().onBackPressed();
                }
            }

            @Override
            public void onMoreCheckedChange(boolean isChecked)
            {
                if(null != menuPanel)
                {
                    menuPanel.togglePanel();
                }
            }

            @Override
            public void onPostCircleClick() {

            }
        });

        // The menu panel is added to the activity's content view so it overlays the whole screen,
        // starts hidden and is seeded with the stored unread message count that showMsgCount
        // updates later.
        menuPanel = new MenuPanelView(context);
        menuPanel.setVisibility(View.GONE);
        RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        getActivity().addContentView(menuPanel, layoutParams);
        menuPanel.setStatusBarHeight(getStatusBarHeight());
        menuPanel.setUnreadCount(RealmHelper.getMessageCount(context));
        menuPanel.setOnClickModuleListener(new MenuPanelView.ModuleClickListener() {
            @Override
            public void onModuleClick(@NonNull FuncResp module)
            {
                // The more toggle is unchecked after 100 ms, then the picked module is handled
                // with house as the source channel.
                titleBar.setMoreCheckedDelayed(false, 100);
                handleFunc(context, module, "house");
            }

            @Override
            public void onShareClick() {
                titleBar.setMoreChecked(false);

                // Shares with the house module fields from loadMoreModules; they are null until
                // those requests succeed.
                BaseActivity activity = (BaseActivity) getActivity();
                if (null != activity && !activity.isDestroyed()) {
                    activity.shareContent(houseModuleTitle, houseModuleDescription, houseExtra, houseLogo);
                }
            }

            @Override
            public void onReportClick(){

            }

            @Override
            public void onVoteTwoClick() {
                // Opens MegagameActivity from the menu panel.
                startActivity(new Intent(getActivity(), MegagameActivity.class));
            }
        });

        scrollView = root.findViewById(ViewIds.nested_scrollview);
        // Every scroll clears search focus, shows the back-to-top button once the offset passes
        // 300 dp and checks whether more lower modules became visible.
        scrollView.setScrollChangedListener(new HomeNestedScrollView.OnScrollChangedListener() {
            @Override
            public void onScrolled(int currentX, int currentY, int oldX, int oldY)
            {
                if(null != searchView)
                {
                    searchView.clearSearchFocus();
                }

                if(currentY > DensityUtil.dipToPx(context, 300))
                {
                    topFab.show();
                }
                else
                {
                    topFab.hide();
                }

                loadVisibleModules();
            }

            @Override
            public void onScrolledToTop() {

            }

            @Override
            public void onScrolledToBottom() {

            }
        });
        // Feeds hasWindowFocus, which the polling runnable in onRefreshData waits on.
        scrollView.setOnWindowFocusChangeListener(hasFocus -> hasWindowFocus = hasFocus);

        cityView = root.findViewById(ViewIds.tv_site_city);
        // The city label exists only when the user is allowed to change city.
        cityView.setVisibility(!cityFixed ? View.VISIBLE : View.GONE);
        if(!cityFixed)
        {
            // With viewType 1 the root got no status bar margin, so the label itself is moved down
            // by the status bar height instead.
            if(viewType == 1)
            {
                BaseActivity activity = (BaseActivity) getActivity();
                ViewGroup.MarginLayoutParams params = (ViewGroup.MarginLayoutParams) cityView.getLayoutParams();
                params.topMargin += null == activity ? 0 : activity.getStatusBarHeight();
                cityView.setLayoutParams(params);
            }

            // Shows the city resolved in onCreate; an empty name leaves the layout's own text.
            String cityName = null == currentCity ? "" : currentCity.getChineseName();
            if (!TextUtils.isEmpty(cityName))
            {
                cityView.setText(cityName);
            }

            // Opening the picker by tapping the label does not set citySelectShown.
            cityView.setOnClickListener(v -> CitySelectActivity.launchFromFragmentWithFlag(HouseHomeFragment.this, false));
        }

        bannerLayout = root.findViewById(ViewIds.layout_banner);
        // Banner taps and most taps below are passed as URLs to openLoad.
        bannerLayout.setOnClickBannerListener(url -> openLoad(url));

        searchPopup = new HouseTypeDropdownWindow(context);
        // Picking a type updates the label and the search prefix; a null item changes nothing, but
        // the popup is dismissed either way.
        searchPopup.setOnItemClickListener((parent, view, object) ->
        {
            if(null != searchView && null != object)
            {
                searchView.setHouseTypeText(object.getName());
                searchUrl = object.getSearchUrl();
            }

            searchPopup.dismiss();
        });

        searchView = root.findViewById(ViewIds.searchView);
        searchView.setOnHouseSearchViewClickListener(new HouseSearchView.OnHouseSearchClickListener()
        {
            @Override
            public void onSearchClick(EditText searchView)
            {

            }

            @Override
            public void onHouseTypeClick(TextView menuView)
            {
                // The dropdown is anchored to the type label, shifted 12 dp left and 4 dp down.
                searchPopup.showAtOffset(menuView,
                        DensityUtil.dipToPx(context, -12),
                        DensityUtil.dipToPx(context, 4));
            }

            @Override
            public void onSearch(String keyword)
            {
                // An empty keyword only shows a toast and never opens a page.
                if(TextUtils.isEmpty(keyword))
                {
                    Toast.makeText(context, "请输入搜索关键词", Toast.LENGTH_SHORT).show();
                    return;
                }

                // The URL is the prefix followed by the raw keyword. Example: prefix P and keyword
                // k give Pk. If no search type was set, no page is opened.
                if(TextUtils.isEmpty(searchUrl)) return;

                searchUrlBuilder.delete(0, searchUrlBuilder.length());
                searchUrlBuilder.append(searchUrl).append(keyword);

                openLoad(searchUrlBuilder.toString());
            }
        });

        funcLayout = root.findViewById(ViewIds.layout_func);
        funcLayout.setOnClickModuleListener(module -> {
            openLoad(module.getUrl());
        });

        topNewsLayout = root.findViewById(ViewIds.layout_top_news);
        topNewsLayout.setOnClickCityTopListener(url -> openLoad(url));

        cellAdsLayout = root.findViewById(ViewIds.layout_house_cell_ads);
        cellAdsLayout.setOnClickHouseCellAdsListener(new HouseCellAdsLayout.HouseCellAdsListener()
        {
            @Override
            public void onUrlClick(String url)
            {
                openLoad(url);
            }

            @Override
            public void onPhoneClick(String phone)
            {
                // The phone value from the ads layout is handed to CommonUtil.callPhone with the
                // activity.
                CommonUtil.callPhone(getActivity(), phone);
            }
        });

        managerLayout = root.findViewById(ViewIds.layout_estate_manager);
        // This and the four layouts below are registered as not loaded, so they are fetched only
        // when scrolled into view.
        loadedViews.put(managerLayout, false);
        managerLayout.setOnClickManagerListener(url -> openLoad(url));
        
        activityLayout = root.findViewById(ViewIds.layout_house_activity);
        loadedViews.put(activityLayout, false);
        activityLayout.setOnClickActivityListener(url -> openLoad(url));
        
        specialEstateLayout = root.findViewById(ViewIds.layout_special_estate);
        loadedViews.put(specialEstateLayout, false);
        // The special estate layout is given the hosting activity before its listeners are set.
        specialEstateLayout.setupWithActivity(getActivity());
        specialEstateLayout.setOnClickEstateListener(new SpecialEstateLayout.OnEstateClickListener()
        {
            @Override
            public void onEstateClick(String url)
            {
                openLoad(url);
            }

            @Override
            public void onEstateDetailClick(String detail)
            {
                // The detail value is passed to callPhone, as with the ads layout.
                CommonUtil.callPhone(getActivity(), detail);
            }
        });

        intermediaryLayout = root.findViewById(ViewIds.layout_estate_intermediary);
        loadedViews.put(intermediaryLayout, false);
        intermediaryLayout.setOnClickEstateIntrmediaryListener(url -> openLoad(url));

        marketNewsLayout = root.findViewById(ViewIds.layout_estate_market_news);
        loadedViews.put(marketNewsLayout, false);
        marketNewsLayout.setOnClickEstateNewsListener(url -> openLoad(url));

        topFab = root.findViewById(ViewIds.fab_top);
        // The floating button jumps the scroll view back to the top.
        topFab.setOnClickListener(v -> scrollView.scrollTo(0, 0));
    }
    
    // Loads each lower module once, the first time it scrolls into view
    private void loadVisibleModules()
    {
        // The rect starts as the scroll view's hit rect, but each getLocalVisibleRect call
        // overwrites it with that layout's visible part and returns true when any of the layout is
        // on screen.
        Rect bounds = new Rect();
        scrollView.getHitRect(bounds);

        // Nothing is loaded until setCity has given cityId a value.
        if(cityId == -1) return;

        // Each section is requested at most once per city; the flag is set right after the request
        // is sent, not when it succeeds, so a failed request is not retried until the city
        // changes.
        if(!loadedViews.get(managerLayout) && managerLayout.getLocalVisibleRect(bounds))
        {
            loadEstateManagers();
            loadedViews.put(managerLayout, true);
        }

        if(!loadedViews.get(activityLayout) && activityLayout.getLocalVisibleRect(bounds))
        {
            loadHouseActivities();
            loadedViews.put(activityLayout, true);
        }

        if(!loadedViews.get(specialEstateLayout) && specialEstateLayout.getLocalVisibleRect(bounds))
        {
            loadSpecialEstates();
            loadedViews.put(specialEstateLayout, true);
        }

        if(!loadedViews.get(intermediaryLayout) && intermediaryLayout.getLocalVisibleRect(bounds))
        {
            loadEstateIntermediaries();
            loadedViews.put(intermediaryLayout, true);
        }

        if(!loadedViews.get(marketNewsLayout) && marketNewsLayout.getLocalVisibleRect(bounds))
        {
            loadEstateMarketNews();
            loadedViews.put(marketNewsLayout, true);
        }
    }

    /**
     * Parses the id before touching currentCity, so non-numeric text throws NumberFormatException
     * and leaves the city unchanged. Example: setCity("0", "", "") gives cityId 0 and a
     * placeholder with empty domain and name.
     */
    private void setCity(String cityId, String cityDomain, String cityName)
    {
        if (null == currentCity)
        {
            currentCity = new SiteCity();
        }

        this.cityId = Integer.parseInt(cityId);
        currentCity.setCityId(cityId);
        currentCity.setDomain(cityDomain);
        currentCity.setChineseName(cityName);
    }

    private void loadEstateMarketNews()
    {
        // Sends cityId, turns each news response into an EstateMarketNews in server order, and
        // passes null to the layout on failure.
        homeApi.getEstateNews(cityId, new ResultCallback<List<EstateNewsResp>, ApiError>() {
            @Override
            public void onFail(@Nullable ApiError error)
            {
                if(null == marketNewsLayout) return;

                marketNewsLayout.setNewsList(null);
            }

            @Override
            public void onSuccess(List<EstateNewsResp> result)
            {
                List<EstateMarketNews> list = new ArrayList<>();
                EstateMarketNews news;
                for(EstateNewsResp resp : result)
                {
                    news = new EstateMarketNews(resp.getTitle(),
                            resp.getType(),
                            resp.getViewNum(),
                            resp.getPublishDate(),
                            resp.getNewsShowUrl(),
                            resp.getLink());
                    list.add(news);
                }
                marketNewsLayout.setNewsList(list);
            }
        });
    }
    
    private void loadEstateIntermediaries()
    {
        // Same flow for intermediary stores: each response becomes an EstateIntermediary and the
        // layout receives the full list, or null on failure.
        homeApi.getEstateIntermediaries(cityId, new ResultCallback<List<EstateIntermediaryResp>, ApiError>() {
            @Override
            public void onFail(@Nullable ApiError error)
            {
                if(null == intermediaryLayout) return;

                intermediaryLayout.setIntermediaryList(null);
            }

            @Override
            public void onSuccess(List<EstateIntermediaryResp> result)
            {
                List<EstateIntermediary> list = new ArrayList<>();
                EstateIntermediary intermediary;

                for(EstateIntermediaryResp resp : result)
                {
                    intermediary = new EstateIntermediary(resp.getLogo(),
                            resp.getTitle(),
                            resp.isTop(),
                            resp.getRentNum(),
                            resp.getSellNum(),
                            resp.getTeamNum(),
                            resp.getDetailAddress(),
                            resp.getLink());
                    list.add(intermediary);
                }

                intermediaryLayout.setIntermediaryList(list);
            }
        });
    }
    
    private void loadHouseActivities()
    {
        // Same flow for house activities, keeping the image, title, sign count, dates and link of
        // each response.
        homeApi.getHouseActivities(cityId, new ResultCallback<List<HouseActivityResp>, ApiError>() {
            @Override
            public void onFail(@Nullable ApiError error)
            {
                if(null == activityLayout) return;

                activityLayout.setActivities(null);
            }

            @Override
            public void onSuccess(List<HouseActivityResp> result)
            {
                if(null == activityLayout) return;

                List<HouseActivity> list = new ArrayList<>();
                HouseActivity activity;
                for(HouseActivityResp resp : result)
                {
                    activity = new HouseActivity(resp.getActivityImgUrl(),
                            resp.getTitle(),
                            resp.getSignNum(),
                            resp.getBeginDate(),
                            resp.getEndDate(),
                            resp.getLink());
                    list.add(activity);
                }

                activityLayout.setActivities(list);
            }
        });
    }
    
    private void loadEstateManagers()
    {
        // Same flow for estate managers, keeping avatar, name, rent, sell and deal counts, job
        // title and link.
        homeApi.getEstateManagers(cityId, new ResultCallback<List<EstateManagerResp>, ApiError>() {
            @Override
            public void onFail(@Nullable ApiError error)
            {
                if(null == managerLayout) return;

                managerLayout.setManagerList(null);
            }

            @Override
            public void onSuccess(List<EstateManagerResp> result)
            {
                if(null == managerLayout) return;

                List<EstateManager> list = new ArrayList<>();
                EstateManager manager;
                for(EstateManagerResp resp : result)
                {
                    manager = new EstateManager(resp.getAvatarUrl(),
                            resp.getName(),
                            resp.getRentNum(),
                            resp.getSellNum(),
                            resp.getDealNum(),
                            resp.getJobTitle(),
                            resp.getLink());
                    list.add(manager);
                }

                managerLayout.setManagerList(list);
            }
        });
    }

    /**
     * Sends two independent requests. The module list enables the more button, is copied into
     * FuncResp items for the menu panel and sets the title; a failure disables the more button.
     */
    private void loadMoreModules()
    {
        moduleApi.getMoreModules(new ResultCallback<List<MoreModuleResp>, ApiError>() {
            @Override
            public void onSuccess(List<MoreModuleResp> result)
            {
                titleBar.setMoreEnabled(true);

                //返回数据  ( code: 版块标识      name名称     icon图标     url路径    )
                List<FuncResp> modules = new ArrayList<>();
                FuncResp module;
                for(MoreModuleResp resp : result)
                {
                    module = new FuncResp();
                    module.setName(resp.getName());
                    module.setCode(resp.getCode());
                    module.setIconUrl(resp.getIconUrl());
                    module.setUrl(resp.getUrl());

                    module.setTitle(resp.getTitle());
                    module.setDescription(resp.getDescription());
                    module.setLogo(resp.getLogo());
                    module.setShowH5(resp.isShowH5());

                    modules.add(module);

                    // The house entry supplies the title and share data; if several entries match,
                    // the last one wins, and if none does, the title keeps the previous
                    // houseModuleName.
                    if(resp.getCode().equals("house")){

                        houseModuleTitle = resp.getTitle();
                        houseModuleDescription = resp.getDescription();
                        houseLogo = resp.getLogo();
                        houseModuleName = resp.getName();

                    }
                }
                menuPanel.setModules(modules);

                titleBar.setTitle(houseModuleName);
            }

            @Override
            public void onFail(@Nullable ApiError error)
            {
                titleBar.setMoreEnabled(false);
            }
        });

        // The channel domain for house is kept in houseExtra for sharing; a failure keeps whatever
        // was stored before.
        moduleApi.getChannelDomain("house", new ResultCallback<String, ApiError>() {
            @Override
            public void onSuccess(String result) {
                houseExtra = result;
            }

            @Override
            public void onFail(ApiError error) {

            }
        });

    }
    
    /**
     * A null or empty result hides the function grid; otherwise the grid is filled, the lower
     * layouts get their more links and the search types are rebuilt from the same list.
     */
    private void loadFuncModules()
    {
        //返回数据  ( code: 版块标识      name名称     icon图标     url路径    )
        homeApi.getFunctions(new ResultCallback<List<FuncResp>, ApiError>() {
            @Override
            public void onSuccess(List<FuncResp> result)
            {
                if(null == result || result.isEmpty())
                {
                    funcLayout.setVisibility(View.GONE);
                    return;
                }

                funcLayout.setFuncs(result);
                dispatchFuncModules(result);
                updateSearchFromFuncs(result);
            }

            @Override
            public void onFail(@Nullable ApiError error) { }
        });
    }

    /**
     * Collects, in server order, the modules whose code is one of the eight search codes, hands
     * them to the dropdown and makes the first one the default type. Example: codes news, sale, zu
     * give the items sale and zu, with sale as label and as the source of searchUrl.
     */
    private void updateSearchFromFuncs(List<FuncResp> result)
    {
        //更新房产搜索下拉列表
        //如 二手房、新房等
        List<FuncResp> searchTypes = new ArrayList<>();
        for(FuncResp module : result)
        {
            if("loupan".equals(module.getCode()))
            {
                searchTypes.add(module);
            }

            if("sale".equals(module.getCode()))
            {
                searchTypes.add(module);
            }

            if("zu".equals(module.getCode()))
            {
                searchTypes.add(module);
            }

            if("sp".equals(module.getCode()))
            {
                searchTypes.add(module);
            }

            if("xzl".equals(module.getCode()))
            {
                searchTypes.add(module);
            }

            if("broker".equals(module.getCode()))
            {
                searchTypes.add(module);
            }

            if("store".equals(module.getCode()))
            {
                searchTypes.add(module);
            }

            if("cf".equals(module.getCode()))
            {
                searchTypes.add(module);
            }

            searchPopup.setItems(searchTypes);

            if(!searchTypes.isEmpty())
            {
                if(null != searchView)
                {
                    searchView.setHouseTypeText(searchTypes.get(0).getName());
                }
                searchUrl = searchTypes.get(0).getSearchUrl();
            }
        }
    }

    /**
     * Gives each layout the URL of the function with the matching code through findFuncUrl;
     * layouts not yet created are skipped.
     */
    private void dispatchFuncModules(List<FuncResp> result)
    {
        if(null != cellAdsLayout)
        {
            cellAdsLayout.setNextLinks(findFuncUrl(result, "sale"),
                    findFuncUrl(result, "sale"),
                    findFuncUrl(result, "sale"));
        }

        if(null != managerLayout)
        {
            managerLayout.setMoreUrl(findFuncUrl(result, "broker"));
        }

        if(null != activityLayout)
        {
            activityLayout.setNextLink(findFuncUrl(result, "kan"));
        }

        if(null != specialEstateLayout)
        {
            specialEstateLayout.setMoreLinks(findFuncUrl(result, "loupan"),
                    findFuncUrl(result, "loupan"),
                    findFuncUrl(result, "sale"),
                    findFuncUrl(result, "zu"));
        }

        if(null != intermediaryLayout)
        {
            intermediaryLayout.setMoreUrl(findFuncUrl(result, "store"));
        }

        if(null != marketNewsLayout)
        {
            marketNewsLayout.setMoreUrl(findFuncUrl(result, "news"));
        }
    }
    
    /**
     * Sends four requests for the special estate layout: recommended buildings from two different
     * clients for showRecommendBuildings and setRecommendList, plus resold and rental listings.
     */
    private void loadSpecialEstates()
    {
        estateApi.getEstateRecommends(cityId, new ResultCallback<List<EstateRecommendResp>, ApiError>() {
            @Override
            public void onFail(@Nullable ApiError error)
            {
                if(null == specialEstateLayout) return;

                specialEstateLayout.showRecommendBuildings(null);
            }

            @Override
            public void onSuccess(List<EstateRecommendResp> result)
            {
                if(null == specialEstateLayout) return;

                EstateRecommendBuildingInfo building;
                List<EstateRecommendBuildingInfo> list = new ArrayList<>();
                for(EstateRecommendResp resp : result)
                {
                    // The numeric video, full view and sand table values become booleans, true for
                    // any non-zero value. Example: video 2 gives true, 0 gives false.
                    building = new EstateRecommendBuildingInfo(resp.getTitle(),
                            resp.getRecommendShowUrl(),
                            resp.getArea(),
                            resp.getUnitPrice(),
                            resp.getSaleState(),
                            resp.getVideo() != 0,
                            resp.getFullView() != 0,
                            resp.getSandTable() != 0,
                            resp.getAddress(),
                            resp.getDistance(),
                            resp.getPhone(),
                            resp.getUrl());
                    list.add(building);
                }

                specialEstateLayout.showRecommendBuildings(list);
            }
        });
        
        homeApi.getEstateRecommends(cityId, new ResultCallback<List<EstateRecommendResp>, ApiError>() {
            @Override
            public void onFail(@Nullable ApiError error)
            {
                if(null == specialEstateLayout) return;

                specialEstateLayout.setRecommendList(null);
            }

            @Override
            public void onSuccess(List<EstateRecommendResp> result)
            {
                if(null == specialEstateLayout) return;

                EstateRecommendBuildingInfo building;
                List<EstateRecommendBuildingInfo> list = new ArrayList<>();
                for(EstateRecommendResp resp : result)
                {
                    building = new EstateRecommendBuildingInfo(resp.getTitle(),
                            resp.getRecommendShowUrl(),
                            resp.getArea(),
                            resp.getUnitPrice(),
                            resp.getSaleState(),
                            resp.getVideo() != 0,
                            resp.getFullView() != 0,
                            resp.getSandTable() != 0,
                            resp.getAddress(),
                            resp.getDistance(),
                            resp.getPhone(),
                            resp.getUrl());
                    list.add(building);
                }

                specialEstateLayout.setRecommendList(list);
            }
        });
        
        // Resold listings are mapped the same way, with full view and video converted from numbers
        // and the top flag kept as it is.
        estateApi.getEstateResolds(cityId, new ResultCallback<List<EstateResoldResp>, ApiError>() {
            @Override
            public void onFail(@Nullable ApiError error)
            {
                if(null == specialEstateLayout) return;

                specialEstateLayout.setResoldList(null);
            }

            @Override
            public void onSuccess(List<EstateResoldResp> result)
            {
                if(null == specialEstateLayout) return;

                EstateResoldInfo info;
                List<EstateResoldInfo> list = new ArrayList<>();
                for(EstateResoldResp resp : result)
                {
                    info = new EstateResoldInfo(resp.getTitle(),
                            resp.getResoldShowUrl(),
                            resp.getArea(),
                            resp.getRoom(),
                            resp.getTotalPrice(),
                            resp.getAveragePrice(),
                            resp.getCommunity(),
                            resp.getFullView() != 0,
                            resp.getVideo() != 0,
                            resp.isTop(),
                            resp.getUrl());
                    list.add(info);
                }

                specialEstateLayout.setResoldList(list);
            }
        });
        
        // Rental listings keep price, area, rent type, room, distance, community, top flag and
        // URL.
        estateApi.getEstateRents(cityId, new ResultCallback<List<EstateRentResp>, ApiError>() {
            @Override
            public void onFail(@Nullable ApiError error)
            {
                if(null == specialEstateLayout) return;

                specialEstateLayout.setRentList(null);
            }

            @Override
            public void onSuccess(List<EstateRentResp> result)
            {
                if(null == specialEstateLayout) return;

                EstateRentInfo info;
                List<EstateRentInfo> list = new ArrayList<>();
                for(EstateRentResp resp : result)
                {
                    info = new EstateRentInfo(resp.getTitle(),
                            resp.getEstateShowUrl(),
                            resp.getUnitPrice(),
                            resp.getArea(),
                            resp.getRentType(),
                            resp.getRoom(),
                            resp.getDistance(),
                            resp.getCommunity(),
                            resp.isTop(),
                            resp.getUrl());
                    list.add(info);
                }

                specialEstateLayout.setRentList(list);
            }
        });
    }

    /**
     * Sends five requests for the category ads layout: area, price and house type categories,
     * image ads and estate menus. Each fills one part of the layout and clears it with null on
     * failure.
     */
    private void loadHouseCellAds()
    {
        homeApi.getHouseCategories(cityId, new ResultCallback<List<HouseCategoryResp>, ApiError>()
        {
            @Override
            public void onSuccess(List<HouseCategoryResp> result)
            {
                if(null == cellAdsLayout) return;

                List<HouseCategory> list = new ArrayList<>();
                HouseCategory category;
                for(HouseCategoryResp resp : result)
                {
                    category = new HouseCategory(resp.getArea(), resp.getLink());
                    list.add(category);
                }
                
                cellAdsLayout.setAreaCategories(list);
            }

            @Override
            public void onFail(@Nullable ApiError error)
            {
                if(null == cellAdsLayout) return;

                cellAdsLayout.setAreaCategories(null);
            }
        });

        // The category list response is shown as price categories, mapped the same way as the area
        // list.
        homeApi.getHouseCategoryList(cityId, new ResultCallback<List<HouseCategoryResp>, ApiError>()
        {
            @Override
            public void onSuccess(List<HouseCategoryResp> result)
            {
                if(null == cellAdsLayout) return;

                List<HouseCategory> list = new ArrayList<>();
                HouseCategory category;
                for(HouseCategoryResp resp : result)
                {
                    category = new HouseCategory(resp.getArea(), resp.getLink());
                    list.add(category);
                }

                cellAdsLayout.setPriceCategories(list);
            }

            @Override
            public void onFail(@Nullable ApiError error)
            {
                if(null == cellAdsLayout) return;

                cellAdsLayout.setPriceCategories(null);
            }
        });

        // The category groups response is shown as house type categories.
        homeApi.getHouseCategoryGroups(cityId, new ResultCallback<List<HouseCategoryResp>, ApiError>()
        {
            @Override
            public void onSuccess(List<HouseCategoryResp> result)
            {
                if(null == cellAdsLayout) return;

                List<HouseCategory> list = new ArrayList<>();
                HouseCategory category;
                for(HouseCategoryResp resp : result)
                {
                    category = new HouseCategory(resp.getArea(), resp.getLink());
                    list.add(category);
                }

                cellAdsLayout.setHouseTypeCategories(list);
            }

            @Override
            public void onFail(@Nullable ApiError error)
            {
                if(null == cellAdsLayout) return;

                cellAdsLayout.setHouseTypeCategories(null);
            }
        });
        
        // Image ads become Banner items with their ad tag flag and tag position.
        homeApi.getImageAds(cityId, new ResultCallback<List<ImageAdResp>, ApiError>()
        {
            @Override
            public void onSuccess(List<ImageAdResp> result)
            {
                if(null == cellAdsLayout) return;

                List<Banner> list = new ArrayList<>();
                Banner banner;
                for(ImageAdResp resp : result)
                {
                    banner = new Banner(resp.getImgUrl(),
                            resp.getLink(),
                            resp.isShowAdvTag(), resp.getAdvMarkPosition());
                    list.add(banner);
                }

                cellAdsLayout.setBannerAds(list);
            }

            @Override
            public void onFail(@Nullable ApiError error)
            {
                if(null == cellAdsLayout) return;

                cellAdsLayout.setBannerAds(null);
            }
        });
        
        homeApi.getHouseMenus(new ResultCallback<List<HouseMenuResp>, ApiError>() {
            @Override
            public void onSuccess(List<HouseMenuResp> result)
            {
                if(null == cellAdsLayout) return;

                // Menus are passed through unchanged, without mapping.
                cellAdsLayout.setEstateMenus(result);
            }

            @Override
            public void onFail(@Nullable ApiError error)
            {
                if(null == cellAdsLayout) return;

                cellAdsLayout.setEstateMenus(null);
            }
        });
    }
    
    /**
     * Takes the id explicitly so onSelectCity can pass the new one. A null or empty result keeps
     * the banners already shown, and a failure is ignored.
     */
    private void loadBanners(int cityId)
    {
        homeApi.getImageAdList(cityId, new ResultCallback<List<ImageAdResp>, ApiError>()
        {
            @Override
            public void onSuccess(List<ImageAdResp> result)
            {
                if(null == result || result.isEmpty()) return;

                List<Banner> ads = new ArrayList<>();
                Banner banner;
                for(ImageAdResp resp : result)
                {
                    banner = new Banner(resp.getImgUrl(),
                            resp.getLink(),
                            resp.isShowAdvTag(), resp.getAdvMarkPosition());
                    ads.add(banner);
                }
                bannerLayout.updateBanners(ads, false, null);
            }

            @Override
            public void onFail(@Nullable ApiError error)
            {

            }
        });
    }

    private void loadTopNews()
    {
        // Both callbacks need the activity as well as the layout, because setNews takes the
        // activity.
        homeApi.getTopNews(cityId, new ResultCallback<List<TopNewsResp>, ApiError>() {
            @Override
            public void onSuccess(List<TopNewsResp> result)
            {
                if(null == getActivity() || null == topNewsLayout) return;

                List<TopNewsInfo> list = new ArrayList<>();
                TopNewsInfo info;
                for(TopNewsResp resp : result)
                {
                    info = new TopNewsInfo(resp.getTitle(),
                            resp.getType(),
                            resp.getTopShowUrl(),
                            resp.getUrl());
                    list.add(info);
                }

                topNewsLayout.setNews(getActivity(), list);
            }

            @Override
            public void onFail(@Nullable ApiError error)
            {
                if(null == getActivity() || null == topNewsLayout) return;

                topNewsLayout.setNews(getActivity(), null);
            }
        });
    }

    // Verifies the stored city domain; resets the city and asks for a new one if it is no longer valid
    @Override
    public void registerHomeListeners()
    {
        // Skipped for a fixed city and for an empty domain such as the placeholder city from
        // onCreate.
        if(cityFixed) return;

        String domain = null == currentCity ? "" : currentCity.getDomain();
        if(TextUtils.isEmpty(domain)) return;

        moduleApi.getRawData(domain, new ResultCallback<JsonObject, ApiError>() {
            @Override
            public void onSuccess(JsonObject result)
            {
                // Any state other than 100 counts as an invalid city. Example: state 101 clears
                // the city, the preferences and the label.
                if (result.get("state").getAsInt() == 100) return;

                // Back to the placeholder city 0; loadedViews is not reset here.
                setCity("0", "", "");

                CityPreferences.setCityName(context, "");
                CityPreferences.setCityId(context, "");
                CityPreferences.setCityDomain(context, "");

                if (null != cityView)
                {
                    cityView.setText("");
                }

                // The picker opens at most once until onSelectCity clears the flag; the flag is
                // set even when there is no activity and nothing is launched.
                if (!citySelectShown)
                {
                    citySelectShown = true;
                    if (null != getActivity())
                    {
                        CitySelectActivity.launchFromFragmentWithFlag(HouseHomeFragment.this, false);
                    }
                }
            }

            @Override
            public void onFail(ApiError error)
            {
                // A failed check only logs the error; the stored city is kept.
                Logger.i(tag + ", verify current city domain failed, errCode:" + error.getErrCode() + "  errMsg:" + error.getErrMsg());
            }
        });
    }

    /**
     * Runs on the main looper and ignores every message; it is used only to post the focus-wait
     * runnable in onRefreshData.
     */
    static class FragmentHandler extends WeakHandler<HouseHomeFragment>
    {
        FragmentHandler(Looper look, HouseHomeFragment ref)
        {
            super(look, ref);
        }

        @Override
        protected void handleMessage(HouseHomeFragment ref, Message msg)
        {

        }
    }

    /**
     * A null event counts as zero unread messages, and the title bar tag is shown only when the
     * count is above zero.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void showMsgCount(EventOnRefreshMsgCount event) {

        if(menuPanel != null){
            menuPanel.setUnreadCount(event == null ? 0 : event.getMsgCount());
        }

        if(titleBar != null){
            titleBar.setMsgTagVisible(event != null && event.getMsgCount() > 0);
        }

    }
}

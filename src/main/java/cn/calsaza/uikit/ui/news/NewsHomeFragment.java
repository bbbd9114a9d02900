/*
 * Hosts the news channel home: a toolbar with a city label, scan, menu and profile buttons, a
 * horizontal category strip, and a ViewPager of news tabs. The strip's names and the pager's pages
 * are two index-aligned lists. initViews builds six fixed pages, and loadNewsCategories appends
 * one OtherNewsTabFragment per server category, so position n in categoryNames must always label
 * page n. onCreate fills the names and API clients, and onCreateView builds the views before
 * loading data. Tab changes from the strip, the channel dialog and the public methods all go
 * through selectTab, and city selection events reload categories for the new city id.
 */
package cn.calsaza.uikit.ui.news;

import android.content.Context;
import android.content.Intent;
import android.graphics.Paint;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.FrameLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import cn.calsaza.config.UrlConfig;
import cn.calsaza.function.util.CityPreferences;
import cn.calsaza.function.util.DensityUtil;
import cn.calsaza.function.util.DrawableUtils;
import cn.calsaza.function.util.LanguageStore;
import cn.calsaza.function.util.Logger;
import cn.calsaza.function.util.RealmHelper;
import cn.calsaza.nativeui.common.error.ApiError;
import cn.calsaza.nativeui.callback.ResultCallback;
import cn.calsaza.nativeui.common.event.EventOnToMine;
import cn.calsaza.nativeui.server.client.NewsApi;
import cn.calsaza.nativeui.server.client.NativeApiClient;
import cn.calsaza.nativeui.server.resp.FuncResp;
import cn.calsaza.nativeui.server.resp.MoreModuleResp;
import cn.calsaza.nativeui.server.resp.MultiLanguageTextResp;
import cn.calsaza.nativeui.server.resp.NewsCategoryResp;
import cn.calsaza.nativeui.server.resp.SiteCityResp;
import cn.calsaza.nativeui.server.resp.TextSiteConfigResp;
import cn.calsaza.resource.ArrayRes;
import cn.calsaza.resource.ColorRes2;
import cn.calsaza.resource.ViewIds;
import cn.calsaza.resource.LayoutRes2;
import cn.calsaza.uikit.base.BaseActivity;
import cn.calsaza.uikit.base.BaseHomeFragment;
import cn.calsaza.uikit.common.event.EventOnRefreshMsgCount;
import cn.calsaza.uikit.common.event.EventOnSelectCity;
import cn.calsaza.uikit.ui.city.CitySelectActivity;
import cn.calsaza.uikit.ui.megagame.MegagameActivity;
import cn.calsaza.uikit.ui.news.adapter.NewsCategoryAdapter;
import cn.calsaza.uikit.ui.scan.CaptureActivity;
import cn.calsaza.uikit.ui.widget.MenuPanelView;
import cn.calsaza.uikit.ui.widget.divider.VerticalDividerItemDecoration;
import cn.calsaza.uikit.ui.widget.layoutManager.HNLinearLayoutManager;
import cn.calsaza.uikit.ui.widget.pager.AutoFitFragmentPagerAdapter;
import cn.calsaza.uikit.ui.widget.pager.PagerItem;
import cn.jzvd.Jzvd;

import com.google.gson.Gson;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

import permissions.dispatcher.PermissionUtils;

/**
 * @Desc 资讯频道
 */

public class NewsHomeFragment extends BaseHomeFragment {
    /**
     * Set to the activity in onCreate and used for preferences, API clients and views, so it is
     * null until onCreate runs.
     */
    private Context context;

    private TextView siteCityView;
    private RecyclerView categoryRecycler;
    private NewsCategoryAdapter categoryAdapter;

    private MenuPanelView menuPanel;

    private ViewPager newsPager;
    private AutoFitFragmentPagerAdapter pagerAdapter;

    /**
     * The last tab chosen through selectTab. Pager swipes do not update it, and after a city
     * change the strip scrolls back to it.
     */
    private int currentTab = 0;
    /**
     * Pager pages, index-aligned with categoryNames: the first six are fixed and later entries are
     * appended per server category.
     */
    private final List<PagerItem> tabs = new ArrayList<>();
    /**
     * Strip labels: the array resource entries first, then server category names. onRefreshView
     * overwrites index 2 with localized text.
     */
    private final List<String> categoryNames = new ArrayList<>();
    /**
     * Read once in onCreate. When true, the city label is hidden and city selection events are
     * ignored.
     */
    private boolean separateCitySelect;
    /**
     * Channel domain returned for the "article" code and used as the share link. It stays null
     * until getChannelDomain succeeds.
     */
    private String articleUrl;
    private String moduleName;
    /**
     * Share title, description and logo, taken from the "article" module in loadMoreModules. They
     * stay null until that request succeeds.
     */
    private String moduleTitle;
    private String moduleDescription;
    private String moduleLogo;

    private NativeApiClient moreModuleClient;
    private NewsApi newsCategoryClient;

    /**
     * Numeric city id, parsed from preferences or from a selected city and passed to the category
     * request.
     */
    private int cityId;

    @Override
    public void bindHomeViews() { }

    /**
     * Scrolls the strip so the chosen item and, where possible, its neighbour are visible, then
     * marks the item selected. The first and last items scroll to themselves. An item strictly
     * inside the visible range scrolls to itself, one at or past the last visible position scrolls
     * to pos + 1, and one at or before the first scrolls to pos - 1. Example: with items 2 to 5
     * visible, pos 3 goes to 3, pos 5 to 6 and pos 2 to 1.
     */
    private void scrollToTab(int pos){
        if (pos == 0 || pos == categoryNames.size() - 1){
            categoryRecycler.scrollToPosition(pos);
        }else{
            int firstVisiblePosition;
            int lastVisiblePosition;

            LinearLayoutManager layoutManager = (LinearLayoutManager) categoryRecycler.getLayoutManager();
            // Without a layout manager both bounds are 0, so any middle pos takes the pos + 1
            // branch.
            firstVisiblePosition = layoutManager == null ? 0 : layoutManager.findFirstVisibleItemPosition();
            lastVisiblePosition = layoutManager == null ? 0 : layoutManager.findLastVisibleItemPosition();

            if (pos < lastVisiblePosition && pos > firstVisiblePosition) {
                categoryRecycler.scrollToPosition(pos);
            } else if (pos >= lastVisiblePosition) {
                categoryRecycler.scrollToPosition(pos + 1);
            } else {
                categoryRecycler.scrollToPosition(pos - 1);
            }
        }
        categoryAdapter.selectCategory(pos);
    }

    /**
     * Records the tab, syncs the strip, animates the pager and releases all Jzvd players when the
     * tab changes.
     */
    private void selectTab(int pos){
        currentTab = pos;
        scrollToTab(pos);
        newsPager.setCurrentItem(pos, true);
        Jzvd.releaseAllVideos();
    }

    /**
     * Drops the pages and strip labels appended for server categories, keeping the fixed ones.
     */
    private void removeServerCategories() {
        int extra = Math.max(0, tabs.size() - 6);
        categoryNames.subList(Math.max(0, categoryNames.size() - extra), categoryNames.size()).clear();
        tabs.subList(tabs.size() - extra, tabs.size()).clear();
    }

    @Override
    public void registerHomeListeners() { }

    @Override
    public void loadHomeData() { }

    private void initViews(View root) {
        FrameLayout layout = root.findViewById(ViewIds.layout_tool_bar);
        // Pads the toolbar by the status bar height so its content sits below the status bar.
        layout.setPadding(0, getStatusBarHeight(), 0, 0);

        siteCityView = root.findViewById(ViewIds.tv_site_city);
        // Single-site setups hide the label and attach no click handler. Otherwise the stored city
        // name is shown when present, and a tap opens city selection.
        siteCityView.setVisibility(separateCitySelect ? View.GONE : View.VISIBLE);
        if (!separateCitySelect){
            String city = CityPreferences.getCityName(context);
            if (!TextUtils.isEmpty(city)) {
                siteCityView.setText(city);
            }

            siteCityView.setOnClickListener(v->CitySelectActivity.launchFromFragmentWithFlag(this, false));
        }

        View menuBtn = root.findViewById(ViewIds.btn_check_more);
        menuBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (menuPanel != null) {
                    menuPanel.togglePanel();
                }
            }
        });
        View scanBtn = root.findViewById(ViewIds.go_scan);
        scanBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                CaptureActivity.startFromFragment(NewsHomeFragment.this);
            }
        });
        View goMineBtn = root.findViewById(ViewIds.btn_go_me);
        goMineBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                EventBus.getDefault().post(new EventOnToMine());
            }
        });

        // The menu panel is added to the root layout and starts hidden; the menu button toggles
        // it.
        layout = root.findViewById(ViewIds.layout_root);
        menuPanel = new MenuPanelView(context);
        menuPanel.setVisibility(View.GONE);
        RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        layout.addView(menuPanel);
        menuPanel.setStatusBarHeight(getStatusBarHeight());

        // Seeds the unread badge from the stored count; showMsgCount updates it later.
        menuPanel.setUnreadCount(RealmHelper.getMessageCount(context));

        menuPanel.setOnClickModuleListener(new MenuPanelView.ModuleClickListener() {
            @Override
            public void onModuleClick(@NonNull FuncResp resp) {
                handleFunc(context, resp, "article");
            }

            @Override
            public void onShareClick() {
                // Shares only while the hosting activity exists and is not destroyed, using the
                // fields and channel domain loaded in loadMoreModules.
                BaseActivity activity = (BaseActivity) getActivity();
                if (activity == null || activity.isDestroyed()){
                    return;
                }

                activity.shareContent(moduleTitle, moduleDescription, articleUrl, moduleLogo);
            }

            @Override
            public void onVoteTwoClick() {
                startActivity(new Intent(getActivity(), MegagameActivity.class));
            }

            @Override
            public void onReportClick() {

            }
        });


        categoryRecycler = root.findViewById(ViewIds.recycler_news_category);
        categoryRecycler.setNestedScrollingEnabled(false);
        LinearLayoutManager categoryLayoutManager = new HNLinearLayoutManager(context, LinearLayoutManager.HORIZONTAL, false);
        categoryRecycler.setLayoutManager(categoryLayoutManager);
        // Both divider paints are transparent, so the decoration draws no visible line. It only
        // receives the 23dp and 16dp stroke widths, and a divider is also added after the last
        // item.
        Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
        paint.setStrokeWidth(DensityUtil.dpToPx(context, 23f));
        paint.setColor(DrawableUtils.getColor(context, ColorRes2.transparent));
        Paint paint2 = new Paint(Paint.ANTI_ALIAS_FLAG);
        paint2.setStrokeWidth(DensityUtil.dpToPx(context, 16f));
        paint2.setColor(DrawableUtils.getColor(context, ColorRes2.transparent));

        VerticalDividerItemDecoration.Builder builder = new VerticalDividerItemDecoration.Builder(context);
        builder.setPaint(paint);
        builder.setPaint2(paint2);
        builder.setShowLastDivider(true);
        RecyclerView.ItemDecoration itemDecoration = builder.build();

        categoryRecycler.addItemDecoration(itemDecoration);
        categoryAdapter = new NewsCategoryAdapter(context);

        categoryRecycler.setAdapter(categoryAdapter);
        removeServerCategories();
        categoryAdapter.setCategories(categoryNames);
        // Strip taps go through selectTab, so the pager and currentTab follow.
        categoryAdapter.setOnCategoryClickListener((pos, id, name) -> {
            selectTab(pos);
        });

        TopNewsTabFragment topNewsFragment = TopNewsTabFragment.newInstance();
        // The top-news concern action jumps to index 2, the MediaTabFragment page.
        topNewsFragment.setConcernListener( () -> selectTab(2));
        newsPager = root.findViewById(ViewIds.pager_news);
        newsPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int i, float v, int i1) {

            }

            // Swipes only sync the strip. currentTab and video release are handled only by
            // selectTab.
            @Override
            public void onPageSelected(int i) {
                scrollToTab(i);
            }

            @Override
            public void onPageScrollStateChanged(int i) {

            }
        });
        pagerAdapter = new AutoFitFragmentPagerAdapter(getChildFragmentManager());
        newsPager.setAdapter(pagerAdapter);
        // Fixed page order. Index 2 must stay the media page, because the concern listener,
        // selectMediaTab and onRefreshView all use that index.
        tabs.clear();
        tabs.add(new PagerItem("", topNewsFragment));
        tabs.add(new PagerItem("", SpecificTabFragment.newInstance()));
        tabs.add(new PagerItem("", MediaTabFragment.newInstance(false)));
        tabs.add(new PagerItem("", VideoTabFragment.newInstance()));
        tabs.add(new PagerItem("", AtlasTabFragment.newInstance()));
        tabs.add(new PagerItem("", ShortVideoTabFragment.newInstance()));
        pagerAdapter.setItems(tabs);

        View moreBtn = root.findViewById(ViewIds.iv_more);
        moreBtn.setOnClickListener(v -> {
            DisplayMetrics dm = new DisplayMetrics();
            WindowManager windowManager = ((WindowManager) context.getSystemService(Context.WINDOW_SERVICE));
            if (windowManager == null){
                return;
            }
            windowManager.getDefaultDisplay().getMetrics(dm);
            // The channel dialog is sized to the screen height minus the status bar. The cast
            // holds because the field is an ArrayList, and the dialog's selection also goes
            // through selectTab.
            NewsChannelDialogFragment fragment = NewsChannelDialogFragment.newInstance(dm.heightPixels - super.getStatusBarHeight(), (ArrayList<String>)categoryNames);
            fragment.setListener((pos, id, name) -> selectTab(pos));
            getChildFragmentManager()
                    .beginTransaction()
                    .add(fragment, "")
                    .commitAllowingStateLoss();
        });
    }

    /**
     * Stores the view type under the key onCreate reads back; onCreate falls back to 3 when the
     * key is absent.
     */
    public static NewsHomeFragment newInstance(int viewType) {
        NewsHomeFragment fragment = new NewsHomeFragment();

        Bundle bundle = new Bundle();
        bundle.putInt("BaseHomeFragment.viewType", viewType);
        fragment.setArguments(bundle);

        return fragment;
    }

    /**
     * Sends two independent requests: the module list for the menu panel and the article channel
     * domain for sharing. Each MoreModuleResp is copied field by field into a FuncResp, and the
     * entry with code "article" also supplies the share fields. Failures are ignored, so the panel
     * keeps whatever modules it already had.
     */
    private void loadMoreModules(){
        moreModuleClient.getMoreModules(new ResultCallback<List<MoreModuleResp>, ApiError>() {
            @Override
            public void onSuccess(List<MoreModuleResp> moreModuleResps) {
                List<FuncResp> result = new ArrayList<>();
                for (MoreModuleResp moreModuleResp : moreModuleResps) {
                    FuncResp func = new FuncResp();
                    func.setName(moreModuleResp.getName());
                    func.setCode(moreModuleResp.getCode());
                    func.setIconUrl(moreModuleResp.getIconUrl());
                    func.setUrl(moreModuleResp.getUrl());
                    func.setTitle(moreModuleResp.getTitle());
                    func.setDescription(moreModuleResp.getDescription());
                    func.setLogo(moreModuleResp.getLogo());
                    func.setShowH5(moreModuleResp.isShowH5());
                    result.add(func);
                    if (moreModuleResp.getCode().equals("article")) {
                        moduleTitle = moreModuleResp.getTitle();
                        moduleDescription = moreModuleResp.getDescription();
                        moduleLogo = moreModuleResp.getLogo();
                        moduleName = moreModuleResp.getName();
                    }
                }

                menuPanel.setModules(result);
            }

            @Override
            public void onFail(ApiError apiError) {
            }
        });

        moreModuleClient.getChannelDomain("article", new ResultCallback<String, ApiError>() {
            @Override
            public void onSuccess(String s) { articleUrl = s; }

            @Override
            public void onFail(ApiError apiError) {

            }
        });
    }

    /**
     * Fetches categories for cityId. A null or empty reply hides both the strip and the pager.
     * Otherwise each non-null category adds its name and a matching OtherNewsTabFragment in the
     * same step, which keeps the two lists aligned, and then both adapters are refreshed. After a
     * city change the strip scrolls back to currentTab, unless that tab is 0.
     */
    private void loadNewsCategories(boolean cityChanged){
        newsCategoryClient.getNewsCategories(cityId, new ResultCallback<List<NewsCategoryResp>, ApiError>() {
            @Override
            public void onSuccess(List<NewsCategoryResp> resps) {
                if(resps == null || resps.isEmpty()){
                    categoryRecycler.setVisibility(View.GONE);
                    newsPager.setVisibility(View.GONE);
                    return;
                }

                removeServerCategories();
                for  (NewsCategoryResp resp : resps){
                    if (resp == null){
                        continue;
                    }
                    categoryNames.add(resp.getTypename());
                    tabs.add(new PagerItem("", OtherNewsTabFragment.newInstance(resp.getId())));
                }
                categoryAdapter.setCategories(categoryNames);
                pagerAdapter.setItems(tabs);

                if (cityChanged){
                    if (currentTab == 0){
                        return;
                    }

                    Logger.i("切换城市 tab pos=" + currentTab);
                    scrollToTab(currentTab);
                }
            }

            @Override
            public void onFail(ApiError apiError) {

            }
        });
    }

    /**
     * Index 2 is the MediaTabFragment page.
     */
    public void selectMediaTab(){
        selectTab(2);
    }

    public void selectTopNewsTab(){
        selectTab(0);
    }

    @Override
    protected void onRefreshData() {
        // The stored city id must be a decimal integer string, or parseInt throws
        // NumberFormatException.
        cityId = Integer.parseInt(CityPreferences.getCityId(context));
        loadMoreModules();
        loadNewsCategories(false);
    }

    @Override
    protected void onRefreshView() {
        if (getActivity() == null) {
            return;
        }

        Context context = getActivity().getApplicationContext();
        String json = LanguageStore.getLanguageJson(context);

        Gson gson = new Gson();
        MultiLanguageTextResp multiLanguageTextResp = gson.fromJson(json, MultiLanguageTextResp.class);
        TextSiteConfigResp textSiteConfigResp = multiLanguageTextResp == null ? null : multiLanguageTextResp.getSiteConfig();
        if (textSiteConfigResp == null) {
            return;
        }

        categoryNames.set(2, textSiteConfigResp.getTextMediaNum());
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        // Handles request code 997 and returns early when the intent, its extras or the result
        // text is missing. A barcode is appended to the base URL's barcode search query. Any other
        // result is opened only if it contains "http".
        super.onActivityResult(requestCode, resultCode, data);
        // 扫码结果
        if (requestCode == 997) {
            if (data == null){
                return;
            }

            Bundle bundle = data.getExtras();
            if (bundle == null){
                return;
            }

            String result = data.getStringExtra("result");
            if (TextUtils.isEmpty(result)){
                return;
            }

            boolean isBarCode = data.getBooleanExtra("isBarCode", false);

            if (isBarCode){
                String barCodeSearchUrl = UrlConfig.getInstance().getBaseUrl() + "/include/ajax.php?service=shop&action=barcodeSearch&type=redirect&code=" + result;
                openLoad(barCodeSearchUrl);
            }else if (result.contains("http")){
                openLoad(result);
            }
        }
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        context = getActivity();
        separateCitySelect = CityPreferences.isSingleSiteCity(context);
        moreModuleClient = new NativeApiClient(context);
        newsCategoryClient = new NewsApi(context);

        Bundle bundle = getArguments();

        int viewType = 3;
        if (bundle != null){
            viewType = bundle.getInt("BaseHomeFragment.viewType", 3);
        }

        // Resource names are added before onRefreshView runs, so index 2 exists before any view is
        // built.
        String[] tabs = getResources().getStringArray(ArrayRes.news_category_tab_list);
        categoryNames.addAll(Arrays.asList(tabs));
        onRefreshView();

        // When no city name is stored: if both location permissions are granted, the activity
        // locates the city and the label is updated from the callback; otherwise city selection
        // opens. The callback checks siteCityView for null because the view may not exist yet.
        if (TextUtils.isEmpty(CityPreferences.getCityName(context))) {
            if (PermissionUtils.hasSelfPermissions(context, android.Manifest.permission.ACCESS_FINE_LOCATION, android.Manifest.permission.ACCESS_COARSE_LOCATION)
                    && getActivity() != null) {
                BaseActivity activity = (BaseActivity) getActivity();
                activity.locateCity(city -> {
                    String cityName = city.getChineseName();
                    if (separateCitySelect || TextUtils.isEmpty(cityName) || siteCityView == null) {
                        return;
                    }

                    siteCityView.setText(cityName);
                });
            }
            else{
                CitySelectActivity.launchFromFragmentWithFlag(this, false);
            }
        }

    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, Bundle savedInstanceState) {
        // initViews must run before onRefreshData, because the request callbacks use the strip,
        // pager and menu panel it creates.
        View view = inflater.inflate(LayoutRes2.fragment_news_home, container, false);
        initViews(view);
        onRefreshData();
        onRefreshView();
        return view;
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onSelectCity(EventOnSelectCity event){
        if (separateCitySelect) {
            return;
        }

        if (event.isSeparateCitySelect()) {
            return;
        }

        SiteCityResp siteCityResp = event.getSiteCity();
        if (siteCityResp != null && !String.valueOf(cityId).equals(siteCityResp.getCityId())) {
            CityPreferences.setCityName(context, siteCityResp.getChineseName());
            CityPreferences.setCityId(context, siteCityResp.getCityId());
            CityPreferences.setCityDomain(context, siteCityResp.getDomain());

            cityId = Integer.parseInt(siteCityResp.getCityId());
            if (siteCityView != null) {
                siteCityView.setText(siteCityResp.getChineseName());
            }
        }

        moreModuleClient = new NativeApiClient(context);
        newsCategoryClient = new NewsApi(context);
        loadNewsCategories(true);
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void showMsgCount(EventOnRefreshMsgCount eventOnRefreshMsgCount){
        if (menuPanel != null) {
            menuPanel.setUnreadCount(eventOnRefreshMsgCount == null ? 0 : eventOnRefreshMsgCount.getMsgCount());
        }
    }
}

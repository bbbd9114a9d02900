/*
 * Builds the contest home screen as one RecyclerView. initView creates a fixed list of typed rows
 * once, and network callbacks then fill those rows in place. onCreate resolves the city from saved
 * preferences or starts city selection, then creates the handler and API client, builds the views,
 * asks for location permission and calls loadData, which starts the banner, dynamics, school and
 * shop requests. Each callback finds its rows by type in the adapter's data, stores its result on
 * that entity and calls notifyItemChanged, so the row types set in initView are the contract
 * between the loaders and the adapter. A location fix, or the saved coordinates on failure, is
 * posted to LocationHandler, which loads the video row. City changes arrive as EventBus events,
 * and refresh or load-more reset or advance pageIndex to page the shop row.
 */
package cn.calsaza.uikit.ui.megagame;

import android.Manifest;
import android.content.Intent;
import android.os.Bundle;
import android.os.Looper;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import cn.calsaza.business.model.AppConfigModel;
import cn.calsaza.function.util.AppInfoUtils;
import cn.calsaza.function.util.CityPreferences;
import cn.calsaza.function.util.LocationPrefs;
import cn.calsaza.function.util.RealmHelper;
import cn.calsaza.function.util.StringUtils;
import cn.calsaza.nativeui.base.handler.WeakHandler;
import cn.calsaza.nativeui.callback.ResultCallback;
import cn.calsaza.nativeui.common.error.ApiError;
import cn.calsaza.nativeui.server.client.NativeUiApiClient2;
import cn.calsaza.nativeui.server.resp.FuncResp;
import cn.calsaza.nativeui.server.resp.ImageAdResp;
import cn.calsaza.nativeui.server.resp.MegagameDtModel;
import cn.calsaza.nativeui.server.resp.MegagameSchoolModel;
import cn.calsaza.nativeui.server.resp.MegagameShopModel;
import cn.calsaza.nativeui.server.resp.MoreModuleResp;
import cn.calsaza.nativeui.server.resp.SiteCityResp;
import cn.calsaza.nativeui.server.resp.VideoListModel;
import cn.calsaza.config.UrlConfig;
import cn.calsaza.listener.OnStateListener;
import cn.calsaza.q.o.locate.PermissionHelper;
import cn.calsaza.q.o.locate.PlaceLocator;
import cn.calsaza.resource.DrawableRes3;
import cn.calsaza.resource.LayoutRes2;
import cn.calsaza.resource.StringResources;
import cn.calsaza.resource.ViewIds;
import cn.calsaza.uikit.base.BaseActivity;
import cn.calsaza.uikit.common.event.EventOnSelectCity;
import cn.calsaza.uikit.model.LocationInfo;
import cn.calsaza.uikit.ui.LoadActivity;
import cn.calsaza.uikit.ui.city.CitySelectActivity;
import cn.calsaza.uikit.ui.megagame.adapter.ImageAdapter;
import cn.calsaza.uikit.ui.megagame.adapter.MegagameAdapter;
import cn.calsaza.uikit.ui.megagame.adapter.MegagameDtAdapter;
import cn.calsaza.uikit.ui.megagame.adapter.MegagameShopAdapter;
import cn.calsaza.uikit.ui.megagame.filter.CompetitionItem;
import cn.calsaza.uikit.ui.megagame.filter.MegagameBannerItem;
import cn.calsaza.uikit.ui.megagame.filter.MegagameHomeEntity;
import cn.calsaza.uikit.ui.widget.MenuPanelView;
import cn.calsaza.uikit.ui.widget.bar.ModuleTitleBar;
import cn.jzvd.Jzvd;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnLoadMoreListener;
import com.scwang.smartrefresh.layout.listener.OnRefreshListener;
import com.youth.banner.Banner;
import com.youth.banner.listener.OnBannerListener;
import com.youth.banner.transformer.ZoomOutPageTransformer;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

import permissions.dispatcher.NeedsPermission;
import permissions.dispatcher.OnNeverAskAgain;
import permissions.dispatcher.OnPermissionDenied;
import permissions.dispatcher.PermissionUtils;
import permissions.dispatcher.RuntimePermissions;

/**
 * RuntimePermissions pairs this class with MegagameActivityPermissionsDispatcher, which this class
 * calls to run locateCity behind a location permission check and to route results to the denied
 * and never-ask-again methods below.
 */
@RuntimePermissions
public class MegagameActivity extends BaseActivity {

    private RecyclerView recyclerView;
    /**
     * Created in onCreate before initView and loadData. Every loader uses it, so it must exist
     * before either of them runs.
     */
    private NativeUiApiClient2 apiClient;
    /**
     * Header shortcut entries, built once in initView and handed to the type-0 row.
     */
    private List<MegagameBannerItem> menuItems;
    /**
     * Guide link entries, built once in initView and handed to the type-4 row.
     */
    private List<CompetitionItem> guideItems;
    /**
     * Owns the row list. Loaders scan adapter.getData() by item type, so initView must set the
     * rows before any callback arrives.
     */
    private MegagameAdapter adapter;
    /**
     * Nested adapter of the shop row, known only after MegagameAdapter calls bindShopItem.
     * loadShops appends pages after the first to it.
     */
    private MegagameShopAdapter shopAdapter;
    private SmartRefreshLayout refreshLayout;
    /**
     * Empty until locateCity stores either a fresh fix or the saved coordinates. LocationHandler
     * reads both fields when it loads videos.
     */
    private String longitude = "";
    private String latitude = "";
    /**
     * Shop page number, starting at 1. Refresh and city change reset it to 1 and load-more
     * increments it. Page 1 replaces the shop row's data and higher pages append.
     */
    private int pageIndex = 1;
    private int pageSize = 10;
    /**
     * Hint shown when the user has blocked the location prompt permanently. onCreate reads it from
     * resources.
     */
    private String neverAskHint;
    private MenuPanelView menuPanel;
    /**
     * These four fields come from the menu module whose code is "article" and serve as the title,
     * description and image when sharing.
     */
    private String articleTitle;
    private String articleDescription;
    private String articleLogo;
    private String articleName;
    /**
     * True for a single-site city. When it is true, city events are ignored and a located city
     * name is not adopted.
     */
    private boolean fixedCity;
    private String cityName;
    /**
     * Stays 0 until it is read from preferences or set by a city event. It is passed to the
     * school, shop and shop-list requests.
     */
    private int cityId;
    /**
     * Receives location outcomes as message codes 1 and 2. It must exist before
     * requestLocationPermission runs, because the location callbacks post to it.
     */
    private LocationHandler handler;

    /**
     * Both listener callbacks start the same permission-checked location. Whatever
     * PermissionHelper reports, locateCity runs if the permissions are granted, and otherwise the
     * dispatcher takes its denied or never-ask path.
     */
    private void requestLocationPermission() {
        PermissionHelper.requestPermissions(this, new String[]{
                        Manifest.permission.ACCESS_FINE_LOCATION,
                        Manifest.permission.ACCESS_COARSE_LOCATION},
                new OnStateListener() {
                    @Override
                    public void onStart() {
                        MegagameActivityPermissionsDispatcher.locateCityWithPermissionCheck(MegagameActivity.this);
                    }

                    @Override
                    public void onStop() {
                        MegagameActivityPermissionsDispatcher.locateCityWithPermissionCheck(MegagameActivity.this);
                    }
                });
    }

    /**
     * Requests page 1 with six entries for the given city. On success it stores the whole response
     * on every type-7 row and redraws that row. A failure leaves the row as it was.
     */
    public void loadSchool(int id) {
        apiClient.getSchoolMegame(String.valueOf(id), 1, 6, new ResultCallback<MegagameSchoolModel, ApiError>() {
            @Override
            public void onSuccess(MegagameSchoolModel response) {
                for (int position = 0; position < adapter.getData().size(); position++) {
                    MegagameHomeEntity it = adapter.getData().get(position);
                    if (it.getType() == 7) {
                        it.setSchool(response);
                        adapter.notifyItemChanged(position);
                    }
                }
            }

            @Override
            public void onFail(ApiError apiError) {
            }
        });
    }

    /**
     * Uses the current pageIndex, so callers set it first. For example, with three pages in total,
     * the first call fills the type-6 row and two load-more calls append pages 2 and 3 through
     * shopAdapter. The last result equals getTotalPage, so the footer switches to no more data.
     */
    public void loadShops(int id) {
        apiClient.getBottomShop(String.valueOf(id), pageIndex, pageSize, new ResultCallback<MegagameShopModel, ApiError>() {
            @Override
            public void onSuccess(MegagameShopModel response) {
                // Ends any pull-to-refresh spinner. It is called on every success, whatever the
                // page.
                refreshLayout.finishRefresh();
                if (pageIndex == 1) {
                    for (int position = 0; position < adapter.getData().size(); position++) {
                        MegagameHomeEntity it = adapter.getData().get(position);
                        if (it.getType() == 6) {
                            it.setShop(response);
                            adapter.notifyItemChanged(position);
                        }
                    }
                } else {
                    // Later pages are appended to the nested adapter instead of replacing the row,
                    // which keeps the items already shown.
                    shopAdapter.addData(response.getList());
                }
                // A page at or past the total stops further load-more, and any earlier page
                // leaves load-more enabled.
                if (pageIndex >= response.getPageInfo().getTotalPage()) {
                    refreshLayout.finishLoadMoreWithNoMoreData();
                } else {
                    refreshLayout.finishLoadMore();
                }

            }

            @Override
            public void onFail(ApiError apiError) {
                refreshLayout.finishRefresh(false);
                refreshLayout.finishLoadMore(false);
                if (pageIndex > 1) {
                    pageIndex--;
                }
            }
        });
    }

    /**
     * Called only from LocationHandler with the stored coordinates. A null or empty list returns
     * early, so the type-1 row keeps whatever it held.
     */
    public void loadVideos(String latitude, String longitude) {
        apiClient.getVideoList(latitude, longitude, new ResultCallback<List<VideoListModel>, ApiError>() {
            @Override
            public void onSuccess(List<VideoListModel> response) {
                if (response == null || response.isEmpty()) {
                    return;
                }
                //绑定视频列表
                for (int position = 0; position < adapter.getData().size(); position++) {
                    MegagameHomeEntity it = adapter.getData().get(position);
                    if (it.getType() == 1) {
                        it.setVideos(response);
                        adapter.notifyItemChanged(position);
                    }
                }
            }

            @Override
            public void onFail(ApiError apiError) {
            }
        });
    }

    /**
     * The map type comes from the app config when the config names one, otherwise from a fixed
     * default literal. The result is written to the coordinate fields and a message is posted
     * instead of loading directly, so the video request starts from the main looper's queue.
     */
    @NeedsPermission({Manifest.permission.ACCESS_FINE_LOCATION,
            Manifest.permission.ACCESS_COARSE_LOCATION})
    void locateCity() {
        String type;
        AppConfigModel config = AppInfoUtils.getAppConfig(this);
        if (config != null && !TextUtils.isEmpty(config.getCurrentMapType())) {
            type = config.getCurrentMapType();
        } else {
            type = "baidu";
        }
        PlaceLocator locator = new PlaceLocator(this);
        locator.locate(false, type, new ResultCallback<LocationInfo, ApiError>() {
            @Override
            public void onSuccess(LocationInfo result) {
                if (MegagameActivity.this == null) {
                    return;
                }

                // The coordinates are stored before posting, since the handler reads them from
                // these fields and not from the message.
                longitude = result.getLongitude();
                latitude = result.getLatitude();
                handler.sendMessage(Message.obtain(handler, 1));

            }

            @Override
            public void onFail(ApiError error) {
                // On failure, falls back to the previously saved coordinates and posts code 2. The
                // handler treats both codes the same way.
                longitude = LocationPrefs.getLongitudeText(MegagameActivity.this);
                latitude = LocationPrefs.getLatitudeText(MegagameActivity.this);
                handler.sendMessage(Message.obtain(handler, 2));
            }
        }, null);
    }

    /**
     * Runs when the location prompt was blocked permanently. It only shows the hint, so the video
     * row is not loaded in that case.
     */
    @OnNeverAskAgain({Manifest.permission.ACCESS_FINE_LOCATION,
            Manifest.permission.ACCESS_COARSE_LOCATION})
    void showLocationNeverAsk() {
        PermissionHelper.showNeverAskHint(this, neverAskHint);
    }

    /**
     * Handles the city chosen in CitySelectActivity, delivered on the main thread. When the id
     * differs from cityId, the choice is saved to preferences, cityId is replaced and the type-0
     * row's title is updated. The id text must be numeric, since it goes through Integer.parseInt.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onSelectCity(EventOnSelectCity event) {
        if (fixedCity) {
            //单开站不需要响应这个事件
            return;
        }

        if (event.isSeparateCitySelect()) {
            //独立站不响应这个事件
            return;
        }

        SiteCityResp siteCity = event.getSiteCity();
        if (siteCity != null) {
            // The comparison is on text: a cityId of 0 against an id of "0" counts as unchanged.
            if (String.valueOf(cityId).equals(siteCity.getCityId())) {
                // 城市没变
            } else {
                CityPreferences.setCityName(this, siteCity.getChineseName());
                CityPreferences.setCityId(this, siteCity.getCityId());
                CityPreferences.setCityDomain(this, siteCity.getDomain());
                cityId = Integer.parseInt(siteCity.getCityId());
                for (int position = 0; position < adapter.getData().size(); position++) {
                    MegagameHomeEntity it = adapter.getData().get(position);
                    if (it.getType() == 0) {
                        it.setTitle(siteCity.getChineseName());
                        adapter.notifyItemChanged(position);
                    }
                }
            }
        }
        // Also reached when the city is unchanged or siteCity is null. In every case that passes
        // the two early returns, shops restart from page 1 and school data reloads for the current
        // cityId.
        pageIndex = 1;
        loadShops(cityId);
        loadSchool(cityId);
    }

    /**
     * Null or empty URLs are dropped, and others open in LoadActivity. Every link on this screen
     * goes through here.
     */
    @Override
    public void openUrl(String url) {
        if (TextUtils.isEmpty(url)) {
            return;
        }
        LoadActivity.launchLoadPage(this, url);
    }

    /**
     * Must run before loadData, because it creates the adapter, the row list and refreshLayout
     * that every loader and callback touch.
     */
    public void initView() {
        // Converts each module into a FuncResp for the menu panel and remembers the one whose code
        // is "article" for sharing. If several modules share that code, the last one wins.
        apiClient.getMoreModuleList(new ResultCallback<List<MoreModuleResp>, ApiError>() {
            @Override
            public void onSuccess(List<MoreModuleResp> response) {
                List<FuncResp> funcList = new ArrayList<>();
                for (MoreModuleResp it : response) {
                    FuncResp funcResp = new FuncResp();
                    funcResp.setName(it.getName());
                    funcResp.setCode(it.getCode());
                    funcResp.setIconUrl(it.getIconUrl());
                    funcResp.setUrl(it.getUrl());
                    funcResp.setTitle(it.getTitle());
                    funcResp.setDescription(it.getDescription());
                    funcResp.setLogo(it.getLogo());
                    funcResp.setShowH5(it.isShowH5());
                    funcList.add(funcResp);
                    if (it.getCode().equals("article")) {
                        articleTitle = it.getTitle();
                        articleDescription = it.getDescription();
                        articleLogo = it.getLogo();
                        articleName = it.getName();
                    }
                }
                menuPanel.setModules(funcList);
            }

            @Override
            public void onFail(ApiError apiError) {
            }
        });

        // Pushes the content group down by the status bar height so it starts below the status
        // bar.
        LinearLayout viewGroup = findViewById(ViewIds.view_group);
        ViewGroup.MarginLayoutParams lp = (ViewGroup.MarginLayoutParams) viewGroup.getLayoutParams();
        lp.topMargin = getStatusBarHeight();
        viewGroup.setLayoutParams(lp);

        ModuleTitleBar mTitleBar = findViewById(ViewIds.my_title_bar);
        mTitleBar.setTitle("创新创业实战大赛");
        mTitleBar.setOnClickTitleBarListener(new ModuleTitleBar.ModuleTitleBarListener() {
            @Override
            public void onBackClick() {
                MegagameActivity.this.finish();
            }

            @Override
            public void onPostCircleClick() {

            }

            @Override
            public void onMoreCheckedChange(boolean isChecked) {
                menuPanel.togglePanel();
            }
        });

        // The menu panel is laid over the whole content, hidden at first. The title bar's more
        // toggle and the vote item show and hide it.
        menuPanel = new MenuPanelView(this);
        menuPanel.setVisibility(View.GONE);
        RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        addContentView(menuPanel, params);

        menuPanel.setStatusBarHeight(getStatusBarHeight());
        menuPanel.setUnreadCount(RealmHelper.getMessageCount(this));
        menuPanel.setOnClickModuleListener(new MenuPanelView.ModuleClickListener() {
            @Override
            public void onModuleClick(@NonNull FuncResp resp) {
                openPage(resp.getCode(), resp.getUrl());
            }

            @Override
            public void onShareClick() {
                MegagameActivity act = MegagameActivity.this;
                if (act == null || act.isDestroyed()) {
                    return;
                }

                // The share link carries the current user's id as a query value, so
                // RealmHelper.getUser() must return a user here.
                String url = "https://www.megagame.example/liaoning/votetwo/cyds?fromShare=" + RealmHelper.getUser().getUserId();
                act.shareContent(articleTitle, articleDescription, url, articleLogo);
            }

            @Override
            public void onReportClick() {

            }

            @Override
            public void onVoteTwoClick() {
                menuPanel.togglePanel();
            }
        });

        // Rows are added in the order of types 0, 1, 2, 7, 3, 4, 5, 6, and the adapter shows them
        // in that order. Loaders find rows by type, not by position. Type 0 holds the city title,
        // shortcut menu and top and center banners; 1 videos; 2 dynamics; 7 school; 3 bottom
        // banners; 4 guide links; 6 shops. Type 5 is added with no data set here.
        recyclerView = findViewById(ViewIds.rv_mlist);
        recyclerView.setLayoutManager(new LinearLayoutManager(this));
        List<MegagameHomeEntity> items = new ArrayList<>();
        MegagameHomeEntity bannerItem = new MegagameHomeEntity();
        menuItems = new ArrayList<>();
        menuItems.add(new MegagameBannerItem(DrawableRes3.ic_baoming, "https://www.megagame.example/zhejiang/votetwo/cyds_add.html?orgTrackCode=1", "个人报名"));
        menuItems.add(new MegagameBannerItem(DrawableRes3.ic_xssd, "https://www.megagame.example/zhejiang/votetwo/cyds_list.html", "选手赛道"));
        menuItems.add(new MegagameBannerItem(DrawableRes3.ic_xpzq, "https://www.megagame.example/zhejiang/votetwo/cyds_shopList.html", "选品专区"));
        menuItems.add(new MegagameBannerItem(DrawableRes3.ic_xpsj, "https://www.megagame.example/zhejiang/votetwo/cyds_shopStore.html", "选品商家"));
        menuItems.add(new MegagameBannerItem(DrawableRes3.ic_jsys, "https://www.megagame.example/zhejiang/votetwo/cyds_jinsai.html", "竞赛展示"));
        menuItems.add(new MegagameBannerItem(DrawableRes3.ic_phb, "https://www.megagame.example/zhejiang/votetwo/cyds_ph.html", "排行榜"));
        menuItems.add(new MegagameBannerItem(DrawableRes3.ic_project_luyan, "https://www.megagame.example/zhejiang/votetwo/cyds_xmly.html", "项目路演"));
        menuItems.add(new MegagameBannerItem(DrawableRes3.ic_xiangcunzhenxing, "https://www.megagame.example/zhejiang/votetwo/cyds_xczx.html", "乡村振兴"));
        bannerItem.setBannerItems(menuItems);
        bannerItem.setItemType(0);
        // The title takes cityName as onCreate left it. Assigning the field later does not change
        // the text already stored on this entity.
        bannerItem.setTitle(cityName);
        items.add(bannerItem);


        MegagameHomeEntity videoListItem = new MegagameHomeEntity();
        videoListItem.setItemType(1);
        items.add(videoListItem);

        MegagameHomeEntity dynamicsItem = new MegagameHomeEntity();
        dynamicsItem.setItemType(2);
        items.add(dynamicsItem);


        MegagameHomeEntity schoolItem = new MegagameHomeEntity();
        schoolItem.setItemType(7);
        items.add(schoolItem);

        MegagameHomeEntity brandItem = new MegagameHomeEntity();
        brandItem.setItemType(3);
        items.add(brandItem);

        MegagameHomeEntity aboutItem = new MegagameHomeEntity();
        aboutItem.setItemType(4);
        guideItems = new ArrayList<>();
        guideItems.add(new CompetitionItem("https://www.megagame.example/templates/votetwo/touch/skin2//images/jj.png", "https://www.megagame.example/help-detail-43.html", "大赛简介"));
        guideItems.add(new CompetitionItem("https://www.megagame.example/templates/votetwo/touch/skin2//images/zn.png", "https://www.megagame.example/help-detail-44.html", "大赛指南"));
        guideItems.add(new CompetitionItem("https://www.megagame.example/templates/votetwo/touch/skin2//images/zn.png", "https://www.megagame.example/help-detail-45.html", "大赛规则"));
        guideItems.add(new CompetitionItem("https://www.megagame.example/templates/votetwo/touch/skin2//images/gzlct.png", "https://www.megagame.example/help-detail-46.html", "大赛流程"));
        guideItems.add(new CompetitionItem("https://www.megagame.example/templates/votetwo/touch/skin2//images/xuesheng.png", "https://www.megagame.example/help-detail-48.html", "选品操作手册"));
        guideItems.add(new CompetitionItem("https://www.megagame.example/templates/votetwo/touch/skin2/images/sc.png", "https://www.megagame.example/help-detail-55.html", "选手操作手册"));
        guideItems.add(new CompetitionItem("https://www.megagame.example/templates/votetwo/touch/skin2//images/bg.png", "https://www.megagame.example/help-detail-49.html", "承办单位"));
        guideItems.add(new CompetitionItem("https://www.megagame.example/templates/votetwo/touch/skin2//images/xgyq.png", "https://www.megagame.example/help-detail-50.html", "疫情防控说明"));
        guideItems.add(new CompetitionItem("https://www.megagame.example/templates/votetwo/touch/skin2//images/lxwm.png", "https://www.megagame.example/help-detail-51.html", "联系我们"));
        guideItems.add(new CompetitionItem("https://www.megagame.example/templates/votetwo/touch/skin2//images/lxwm.png", "https://www.megagame.example/help-detail-52.html", "组织架构"));
        guideItems.add(new CompetitionItem("https://www.megagame.example/templates/votetwo/touch/skin2//images/bg.png", "https://www.megagame.example/u/agent_detail-17.html?=&id=17", "申报承办"));
        guideItems.add(new CompetitionItem("https://www.megagame.example/templates/votetwo/touch/skin2//images/sszb.png", "https://www.megagame.example/votetwo/cyds/cyds_livelist2.html", "现场直播"));

        aboutItem.setAboutItems(guideItems);
        items.add(aboutItem);

        MegagameHomeEntity promoVideoItem = new MegagameHomeEntity();
        promoVideoItem.setItemType(5);
        items.add(promoVideoItem);

        MegagameHomeEntity selectionItem = new MegagameHomeEntity();
        selectionItem.setItemType(6);
        items.add(selectionItem);

        adapter = new MegagameAdapter();
        recyclerView.setAdapter(adapter);
        adapter.setNewData(items);
        // The adapter calls back here to bind its nested views and to route clicks. All navigation
        // ends in openUrl or an activity start.
        adapter.setListener(new MegagameAdapter.MegagameListener() {
            @Override
            public void onSearch(String keyword) {
                // The keyword is appended to the configured base URL with %, space, &, # and +
                // escaped.
                MegagameActivity.this.openUrl(UrlConfig.getInstance().getBaseUrl() + "/searchlist.html?keywords=" + StringUtils.escapeQueryValue(keyword));
            }

            @Override
            public void bindTopBanner(Banner banner, List<cn.calsaza.uikit.model.Banner> bannerList) {
                // Both image banners are tied to this activity's lifecycle and use the same
                // gallery effect. A tap casts the item back to Banner and opens its link.
                banner.addBannerLifecycleObserver(MegagameActivity.this)
                        .setAdapter(new ImageAdapter(MegagameActivity.this, bannerList))
                        .setBannerGalleryEffect(20, 10)
                        .setOnBannerListener(new OnBannerListener() {
                            @Override
                            public void OnBannerClick(Object data, int position) {
                                cn.calsaza.uikit.model.Banner item = (cn.calsaza.uikit.model.Banner) data;
                                MegagameActivity.this.openUrl(item.getLink());
                            }
                        });
            }

            @Override
            public void openSpecialZone() {
                startActivity(new Intent(MegagameActivity.this, SpecialZoneActivity.class));
            }

            @Override
            public void bindCenterBanner(Banner banner, List<cn.calsaza.uikit.model.Banner> bannerList) {
                banner.addBannerLifecycleObserver(MegagameActivity.this)
                        .setAdapter(new ImageAdapter(MegagameActivity.this, bannerList))
                        .setBannerGalleryEffect(20, 10)
                        .setOnBannerListener(new OnBannerListener() {
                            @Override
                            public void OnBannerClick(Object data, int position) {
                                cn.calsaza.uikit.model.Banner item = (cn.calsaza.uikit.model.Banner) data;
                                MegagameActivity.this.openUrl(item.getLink());
                            }
                        });
            }

            @Override
            public void openUrl(String url) {
                MegagameActivity.this.openUrl(url);
            }

            @Override
            public void bindDtBanner(Banner banner, List<MegagameDtModel> bannerList) {
                // The dynamics carousel uses its own adapter and a zoom-out page transform, and
                // opens the item's URL on tap.
                banner.setAdapter(new MegagameDtAdapter(MegagameActivity.this, bannerList))
                        .setPageTransformer(new ZoomOutPageTransformer())
                        .setOnBannerListener(new OnBannerListener() {
                            @Override
                            public void OnBannerClick(Object data, int position) {
                                MegagameDtModel item = (MegagameDtModel) data;
                                MegagameActivity.this.openUrl(item.getUrl());
                            }
                        });
            }

            @Override
            public void bindShopItem(MegagameShopAdapter shopAdapter, MegagameShopModel model) {
                // Keeps the nested adapter so loadShops can append pages 2 and up. Until the shop
                // row has bound once, the field is null.
                MegagameActivity.this.shopAdapter = shopAdapter;
                shopAdapter.setNewData(model.getList());
            }

            @Override
            public void openShopList() {
                Intent intent = new Intent(MegagameActivity.this, SpecialShopZoneActivity.class);
                // Passes the current city id as an int under the "cityid" extra.
                intent.putExtra("cityid", cityId);
                startActivity(intent);
            }
        });

        adapter.setOnItemChildClickListener(new BaseQuickAdapter.OnItemChildClickListener() {
            @Override
            public void onItemChildClick(BaseQuickAdapter adapter, View view, int position) {
                // Only the city text in the header is handled here. The chosen city comes back
                // through onSelectCity.
                if (view.getId() == ViewIds.tv_site_city) {
                    CitySelectActivity.launchWithFlag(MegagameActivity.this, false);
                }
            }
        });

        // Load-more advances the page before requesting. Refresh resets to page 1 and reruns every
        // loader in loadData, not only the shops.
        refreshLayout = findViewById(ViewIds.m_smart);
        refreshLayout.setOnLoadMoreListener(new OnLoadMoreListener() {
            @Override
            public void onLoadMore(@NonNull RefreshLayout refreshLayout) {
                pageIndex++;
                loadShops(cityId);
            }
        });
        refreshLayout.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh(@NonNull RefreshLayout refreshLayout) {
                pageIndex = 1;
                loadData();
            }
        });

        findViewById(ViewIds.btn_go_bm).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                MegagameActivity.this.openUrl("https://www.megagame.example/votetwo/cyds_add.html");
            }
        });
    }

    /**
     * Starts all requests at once with no order among them, and each callback updates its own row
     * type independently. Videos are not loaded here; they load only after location.
     */
    @Override
    public void loadData() {
        // Top banner results are stored on the type-0 row. An empty list is still stored,
        // replacing any earlier top banners.
        apiClient.getTopBanner("668", new ResultCallback<List<ImageAdResp>, ApiError>() {
            @Override
            public void onSuccess(List<ImageAdResp> response) {

                List<cn.calsaza.uikit.model.Banner> bannerList = new ArrayList<>();
                for (ImageAdResp it : response) {
                    bannerList.add(new cn.calsaza.uikit.model.Banner(it.getImgUrl(), it.getLink(), it.getTitle(), it.isShowAdvTag(), it.getAdvMarkPosition()));
                }
                //绑定广告数据
                for (int position = 0; position < adapter.getData().size(); position++) {
                    MegagameHomeEntity it = adapter.getData().get(position);
                    if (it.getType() == 0) {
                        it.setTopBanners(bannerList);
                        adapter.notifyItemChanged(position);
                    }
                }
            }

            @Override
            public void onFail(ApiError apiError) {
            }
        });

        // Center banners go to the same type-0 row. An empty response leaves the earlier ones in
        // place.
        apiClient.getTopBanner("669", new ResultCallback<List<ImageAdResp>, ApiError>() {
            @Override
            public void onSuccess(List<ImageAdResp> response) {
                if (response == null || response.isEmpty()) {
                    return;
                }
                List<cn.calsaza.uikit.model.Banner> bannerList = new ArrayList<>();
                for (ImageAdResp it : response) {
                    bannerList.add(new cn.calsaza.uikit.model.Banner(it.getImgUrl(), it.getLink(), it.getTitle(), it.isShowAdvTag(), it.getAdvMarkPosition()));
                }
                //绑定广告数据
                for (int position = 0; position < adapter.getData().size(); position++) {
                    MegagameHomeEntity it = adapter.getData().get(position);
                    if (it.getType() == 0) {
                        it.setCenterBanners(bannerList);
                        adapter.notifyItemChanged(position);
                    }
                }
            }

            @Override
            public void onFail(ApiError apiError) {
            }
        });

        // Dynamics are stored on the type-2 row. An empty response leaves the row unchanged.
        apiClient.getMegagameDtList(new ResultCallback<List<MegagameDtModel>, ApiError>() {
            @Override
            public void onSuccess(List<MegagameDtModel> response) {
                if (response == null || response.isEmpty()) {
                    return;
                }
                for (int position = 0; position < adapter.getData().size(); position++) {
                    MegagameHomeEntity it = adapter.getData().get(position);
                    if (it.getType() == 2) {
                        it.setDynamics(response);
                        adapter.notifyItemChanged(position);
                    }
                }
            }

            @Override
            public void onFail(ApiError apiError) {
            }
        });

        loadSchool(cityId);

        // Bottom banners are stored on the type-3 row, with the same empty-response skip as the
        // center banners.
        apiClient.getTopBanner("670", new ResultCallback<List<ImageAdResp>, ApiError>() {
            @Override
            public void onSuccess(List<ImageAdResp> response) {
                if (response == null || response.isEmpty()) {
                    return;
                }
                List<cn.calsaza.uikit.model.Banner> bannerList = new ArrayList<>();
                for (ImageAdResp it : response) {
                    bannerList.add(new cn.calsaza.uikit.model.Banner(it.getImgUrl(), it.getLink(), it.getTitle(), it.isShowAdvTag(), it.getAdvMarkPosition()));
                }
                //绑定广告数据
                for (int position = 0; position < adapter.getData().size(); position++) {
                    MegagameHomeEntity it = adapter.getData().get(position);
                    if (it.getType() == 3) {
                        it.setBottomBanners(bannerList);
                        adapter.notifyItemChanged(position);
                    }
                }
            }

            @Override
            public void onFail(ApiError apiError) {
            }
        });
        loadShops(cityId);
    }

    /**
     * Lets the video player take the back press first, for example to leave full screen. Only when
     * it declines does the activity close.
     */
    @Override
    public void onBackPressed() {
        if (Jzvd.backPress()) {
            return;
        }
        super.onBackPressed();
    }

    /**
     * Order matters here. The city and cityId must be known before initView titles the header and
     * loadData requests school and shops. The handler must exist before location can post to it,
     * and the API client before initView and loadData.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        EventBus.getDefault().register(this);
        setContentView(LayoutRes2.activity_megagame);
        neverAskHint = getString(StringResources.location_permission_never_ask_hint);
        fixedCity = CityPreferences.isSingleSiteCity(this);

        // With no saved city, if location is already granted the site city is located and its name
        // adopted, unless this is a single-site city. Otherwise city selection opens. In both
        // branches cityId stays 0 here.
        if (TextUtils.isEmpty(CityPreferences.getCityName(this))) {
            if (PermissionUtils.hasSelfPermissions(this, Manifest.permission.ACCESS_FINE_LOCATION,
                    Manifest.permission.ACCESS_COARSE_LOCATION)) {
                locateCity(city -> {
                    String chineseName = city.getChineseName();
                    if (!fixedCity && !TextUtils.isEmpty(chineseName)) {
                        cityName = chineseName;
                    }
                });
            } else {
                CitySelectActivity.launchWithFlag(this, false);
            }
        } else {
            cityName = CityPreferences.getCityName(this);
            // The saved id must be numeric text, since Integer.parseInt reads it.
            cityId = Integer.parseInt(CityPreferences.getCityId(this));
        }
        handler = new LocationHandler(Looper.getMainLooper(), this);

        apiClient = new NativeUiApiClient2(this);
        initView();
        requestLocationPermission();
        loadData();
    }

    @Override
    protected void onDestroy() {
        // Unregisters the subscriber registered in onCreate so no city event reaches a destroyed
        // activity.
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }

    @Override
    protected void onPause() {
        // Releases every video player when the screen leaves the foreground.
        super.onPause();
        Jzvd.releaseAllVideos();
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        // Forwards the result to the dispatcher, which then calls locateCity,
        // onLocationPermissionDenied or showLocationNeverAsk.
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        MegagameActivityPermissionsDispatcher.onRequestPermissionsResult(this, requestCode, grantResults);
    }

    /**
     * Denial is ignored: no coordinates are set and videos are not loaded.
     */
    @OnPermissionDenied({Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.ACCESS_COARSE_LOCATION})
    void onLocationPermissionDenied() {

    }

    /**
     * Built on the main looper, so loadVideos and the adapter updates it causes run on the UI
     * thread. The activity arrives as target with each message, not as a field of this class.
     */
    static class LocationHandler extends WeakHandler<MegagameActivity> {

        LocationHandler(Looper looper, MegagameActivity target) {
            super(looper, target);
        }

        // 1：定位成功；2：定位失败，使用已保存的坐标
        @Override
        protected void handleMessage(MegagameActivity target, Message msg) {
            // Both codes load videos from the fields and differ only in where locateCity took the
            // coordinates from. Any other code is ignored.
            switch (msg.what) {
                case 1:
                    target.loadVideos(target.latitude, target.longitude);
                    break;
                case 2:
                    target.loadVideos(target.latitude, target.longitude);
                    break;
            }
        }
    }
}

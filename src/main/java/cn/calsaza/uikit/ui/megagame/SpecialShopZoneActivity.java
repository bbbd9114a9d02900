/*
 * Shows a list of selected shops with a banner on top, a sort bar, a right-hand filter drawer and
 * a search box, all of which feed one paged request. The fields page, orderBy and the three filter
 * strings hold the query state, and every control changes that state and then calls loadShops.
 * loadShops either replaces the list when page is 1 or appends to it otherwise. onCreate builds
 * the views first, then asks for the banner and starts the first shop load once that answer
 * arrives, whether it succeeds or fails. The filter sections are fetched alongside it. A slide-in
 * menu panel, filled from a module list request, adds navigation, a vote link and sharing.
 */
package cn.calsaza.uikit.ui.megagame;

import android.content.Intent;
import android.os.Bundle;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.drawerlayout.widget.DrawerLayout;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import cn.calsaza.function.util.RealmHelper;
import cn.calsaza.nativeui.callback.ResultCallback;
import cn.calsaza.nativeui.common.error.ApiError;
import cn.calsaza.nativeui.server.SpecialShopZoneModel;
import cn.calsaza.nativeui.server.client.NativeUiApiClient2;
import cn.calsaza.nativeui.server.resp.ClassidModel;
import cn.calsaza.nativeui.server.resp.FuncResp;
import cn.calsaza.nativeui.server.resp.ImageAdResp;
import cn.calsaza.nativeui.server.resp.MoreModuleResp;
import cn.calsaza.resource.LayoutRes2;
import cn.calsaza.resource.ViewIds;
import cn.calsaza.uikit.base.BaseActivity;
import cn.calsaza.uikit.ui.dynamic.dialog.ProgressHintDialogFragment;
import cn.calsaza.uikit.ui.megagame.adapter.ImageAdapter;
import cn.calsaza.uikit.ui.megagame.adapter.SpeciaFilterAdpter;
import cn.calsaza.uikit.ui.megagame.adapter.SpecialShopZoneAdapter;
import cn.calsaza.uikit.ui.megagame.filter.MegagameImageItem;
import cn.calsaza.uikit.ui.megagame.filter.MegagameSectionEntity;
import cn.calsaza.uikit.ui.widget.MenuPanelView;
import cn.calsaza.uikit.ui.widget.bar.ModuleTitleBar;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnLoadMoreListener;
import com.scwang.smartrefresh.layout.listener.OnRefreshListener;
import com.youth.banner.Banner;
import com.youth.banner.listener.OnBannerListener;

import java.util.ArrayList;
import java.util.List;

/**
 * 选品商家列表
 */
public class SpecialShopZoneActivity extends BaseActivity {

    /**
     * City id read from the launching intent and sent with every shop request.
     */
    private int cityId;
    private Banner banner;
    private RecyclerView shopList;
    private RecyclerView filterList;
    private SmartRefreshLayout refreshLayout;
    /**
     * 1-based page of the next shop request; every control that changes the query sets it back to
     * 1, and load-more raises it by one.
     */
    private int page = 1;
    private SpecialShopZoneAdapter shopAdapter;
    private NativeUiApiClient2 shopClient;
    private EditText searchEdit;
    private DrawerLayout drawerLayout;
    private SpeciaFilterAdpter filterAdapter;
    /**
     * Sort code sent to the server: empty for the default order, "6"/"7" for the comment button's
     * up/down state, "4"/"5" for the buy button's.
     */
    private String orderBy = "";
    /**
     * The three filter values are rebuilt from the drawer's checked items on submit and cleared on
     * reset; an empty string means that filter is not applied.
     */
    private String ratingFilter = "";
    private String categoryFilter = "";
    private String serviceFilter = "";

    private TextView commentOrderButton;
    private ImageView commentUpIcon;
    private ImageView commentDownIcon;
    private TextView buyOrderButton;
    private ImageView buyUpIcon;
    private ImageView buyDownIcon;
    private TextView defaultSortButton;
    /**
     * Created only on first-page loads, so later-page callbacks dismiss the instance left from the
     * most recent first-page load.
     */
    private ProgressHintDialogFragment progressDialog;
    private MenuPanelView menuPanel;
    /**
     * Copied from the module whose code is "article" when the module list loads, and used as the
     * share title, text and image; they stay null until that request succeeds.
     */
    private String articleTitle;
    private String articleDescription;
    private String articleLogo;
    private String articleName;

    /**
     * Sends the current page, sort, filters, city and search text in one request. A first page
     * replaces the list and a later page appends to it. A blocking progress dialog is shown only
     * for the first page, while later pages rely on the refresh layout's footer.
     */
    private void loadShops() {
        final int requestPage = page;
        if (page == 1) {
            progressDialog = ProgressHintDialogFragment.newInstance(1);
            // commitAllowingStateLoss lets the dialog be added even if the activity state has
            // already been saved, so a late refresh does not throw.
            getSupportFragmentManager().beginTransaction().add(progressDialog, "").commitAllowingStateLoss();
        }
        final ProgressHintDialogFragment dialog = progressDialog;
        shopClient.getSpecialShopZone(page, orderBy, serviceFilter, ratingFilter, categoryFilter, cityId, searchEdit.getText().toString(), new ResultCallback<SpecialShopZoneModel, ApiError>() {
            @Override
            public void onFail(ApiError error) {
                dialog.dismissAllowingStateLoss();
                if (requestPage != page) {
                    return;
                }
                refreshLayout.finishRefresh();
                refreshLayout.finishLoadMore();
                // A failed first page leaves the screen with no data, so pull and load-more are
                // turned off and an empty list with the empty view is shown; a failed later page
                // steps page back so the next load-more asks for it again.
                if(page == 1){
                    refreshLayout.setEnableRefresh(false);
                    refreshLayout.setEnableLoadMore(false);
                    shopAdapter.setEmptyView(LayoutInflater.from(SpecialShopZoneActivity.this).inflate(LayoutRes2.specialzone_empty, null));
                    List shopResps = new ArrayList<>();
                    shopAdapter.setNewData(shopResps);
                } else {
                    page--;
                }
            }

            @Override
            public void onSuccess(SpecialShopZoneModel result) {
                dialog.dismissAllowingStateLoss();
                if (requestPage != page) {
                    return;
                }
                // Ends a pull-to-refresh animation if one is running; it is harmless when the load
                // came from elsewhere.
                refreshLayout.finishRefresh();
                if (page == 1) {
                    // Turns pull and load-more back on, since an earlier failed first page may
                    // have disabled them.
                    refreshLayout.setEnableRefresh(true);
                    refreshLayout.setEnableLoadMore(true);
                    shopAdapter.setNewData(result.getList());
                } else {
                    shopAdapter.addData(result.getList());
                }
                // Stops load-more once the last page has arrived. For example, with a total page
                // count of 3, the second load-more raises page to 3, this test matches, and the
                // footer shows that there is no more data. Any other page just ends the footer
                // animation.
                if (page >= result.getPageInfo().getTotalPage().intValue()) {
                    refreshLayout.finishLoadMoreWithNoMoreData();
                } else {
                    refreshLayout.finishLoadMore();
                }
            }
        });
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // initView must run before the requests below, because their callbacks use shopAdapter,
        // refreshLayout, filterAdapter and banner, which it assigns.
        super.onCreate(savedInstanceState);
        setContentView(LayoutRes2.activity_special_shop_zone);
        shopClient = new NativeUiApiClient2(this);
        // A city id of 0 is sent when the intent carries none.
        cityId = getIntent().getIntExtra("cityid", 0);
        initView();
        //加载顶部banner
        shopClient.getTopBanner("673", new ResultCallback<List<ImageAdResp>, ApiError>() {

            // Without a banner the list still loads, so a failure goes straight to the first shop
            // page.
            @Override
            public void onFail(ApiError error) {
                //请求失败，直接加载商家列表
                loadShops();
            }

            @Override
            public void onSuccess(List<ImageAdResp> result) {
                // Turns each ad response into the banner model that ImageAdapter displays, keeping
                // the same order and the ad tag settings.
                List<cn.calsaza.uikit.model.Banner> banners = new ArrayList<>();
                for (ImageAdResp resp : result) {
                    cn.calsaza.uikit.model.Banner banner = new cn.calsaza.uikit.model.Banner(resp.getImgUrl(), resp.getLink(), resp.getTitle(), resp.isShowAdvTag(), resp.getAdvMarkPosition());
                    banners.add(banner);
                }
                // Ties the banner to this activity's lifecycle and shows it with a gallery effect.
                // A tap hands back the clicked banner model, and its link is opened.
                SpecialShopZoneActivity.this.banner
                        .addBannerLifecycleObserver(SpecialShopZoneActivity.this)
                        .setAdapter(new ImageAdapter(SpecialShopZoneActivity.this, banners))
                        .setBannerGalleryEffect(20, 10)
                        .setOnBannerListener(new OnBannerListener() {
                            @Override
                            public void OnBannerClick(Object data, int position) {
                                cn.calsaza.uikit.model.Banner banner = (cn.calsaza.uikit.model.Banner) data;
                                openLoadPage(banner.getLink());
                            }
                        });
                // The first shop load starts only after the banner answer, so the list and the
                // header appear together.
                loadShops();
            }
        });
        // Runs without waiting for the banner request, so the drawer can fill in at any time.
        loadFilters();
    }

    /**
     * Builds the filter drawer's sections with every item unchecked. Service (type 0) and rating
     * (type 3) are fixed here, and category (type 4) is added only when the server returns at
     * least one class. The type numbers must match the cases read by the submit button's switch.
     * Calling it again replaces the adapter data, which is how reset clears all checks.
     */
    private void loadFilters() {
        List<MegagameSectionEntity> sections = new ArrayList<>();
        List<MegagameImageItem> serviceItems = new ArrayList<>();
        MegagameImageItem depositItem = new MegagameImageItem("3", "保证金", false);
        serviceItems.add(depositItem);
        MegagameImageItem pickupItem = new MegagameImageItem("2", "货到付款", false);
        serviceItems.add(pickupItem);
        sections.add(new MegagameSectionEntity(0, serviceItems, "服务/折扣"));
        List<MegagameImageItem> ratingItems = new ArrayList<>();
        MegagameImageItem rating100 = new MegagameImageItem("100", "100%", false);
        ratingItems.add(rating100);
        MegagameImageItem rating99 = new MegagameImageItem("99", "99%以上", false);
        ratingItems.add(rating99);
        MegagameImageItem rating97 = new MegagameImageItem("97", "97%以上", false);
        ratingItems.add(rating97);
        sections.add(new MegagameSectionEntity(3, ratingItems, "好评率"));
        //获取服务分类
        shopClient.getClassidList(new ResultCallback<List<ClassidModel>, ApiError>() {
            @Override
            public void onFail(ApiError error) {
                // When the class request fails, the drawer shows just the two fixed sections, with
                // no category filter.
                filterAdapter.setNewData(sections);
            }

            @Override
            public void onSuccess(List<ClassidModel> result) {
                // An empty class list also leaves out the category section, rather than showing a
                // heading with no items.
                if (result.isEmpty()) {
                    filterAdapter.setNewData(sections);
                } else {
                    List<MegagameImageItem> categoryItems = new ArrayList<>();
                    for (int i = 0; i < result.size(); i++) {
                        ClassidModel classidModel = result.get(i);
                        // Each category item carries the class id and its type name, in the order
                        // the server sent them.
                        categoryItems.add(new MegagameImageItem(classidModel.getId(), classidModel.getTypename(), false));
                    }
                    sections.add(new MegagameSectionEntity(4,categoryItems, "类别"));
                    filterAdapter.setNewData(sections);
                }
            }
        });
    }

    /**
     * Looks up and wires every view, and creates the overlay menu panel. Field assignments here
     * must finish before any control can fire, because the listeners and later callbacks read
     * those fields.
     */
    private void initView() {
        this.banner = (Banner) findViewById(ViewIds.layout_top_banner);
        // The module list fills the menu panel and records the "article" module's text for
        // sharing. The callback uses menuPanel, which is assigned further down in this method, so
        // it depends on the answer arriving after initView returns. A failure leaves the panel
        // without modules.
        shopClient.getMoreModuleList(new ResultCallback<List<MoreModuleResp>, ApiError>() {
            @Override
            public void onSuccess(List<MoreModuleResp> result) {
                List<FuncResp> funcRespList = new ArrayList<>();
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
                    funcRespList.add(funcResp);
                    // If several modules have the code "article", the last one in the list
                    // supplies the share fields.
                    if (moreModuleResp.getCode().equals("article")) {
                        articleTitle = moreModuleResp.getTitle();
                        articleDescription = moreModuleResp.getDescription();
                        articleLogo = moreModuleResp.getLogo();
                        articleName = moreModuleResp.getName();
                    }
                }
                menuPanel.setModules(funcRespList);
            }

            @Override
            public void onFail(ApiError error) {

            }
        });
        //状态栏高度
        LinearLayout groupView = (LinearLayout) findViewById(ViewIds.view_group);
        // Pushes the top group below the status bar by using its height as the top margin.
        ViewGroup.MarginLayoutParams params = (ViewGroup.MarginLayoutParams) groupView.getLayoutParams();
        params.topMargin = getStatusBarHeight();
        groupView.setLayoutParams(params);
        ModuleTitleBar myTitleBar = findViewById(ViewIds.my_title_bar);
        myTitleBar.setTitle("选品商家");
        myTitleBar.setOnClickTitleBarListener(new ModuleTitleBar.ModuleTitleBarListener() {
            @Override
            public void onBackClick() {
                finish();
            }

            @Override
            public void onMoreCheckedChange(boolean checked) {
                // The title bar's "more" toggle shows or hides the menu panel.
                menuPanel.togglePanel();
            }

            @Override
            public void onPostCircleClick() {

            }
        });

        // Created here and added over the whole content, starting hidden, so togglePanel can lay
        // it above the page without changing the layout file.
        menuPanel = new MenuPanelView(this);
        menuPanel.setVisibility(View.GONE);
        RelativeLayout.LayoutParams menuLp = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        addContentView(menuPanel, menuLp);
        menuPanel.setStatusBarHeight(getStatusBarHeight());
        // The unread badge is read once at startup from local storage and is not refreshed while
        // this screen is open.
        menuPanel.setUnreadCount(RealmHelper.getMessageCount(SpecialShopZoneActivity.this));
        menuPanel.setOnClickModuleListener(new MenuPanelView.ModuleClickListener() {
            @Override
            public void onModuleClick(@NonNull FuncResp funcResp) {
                openPage(funcResp.getCode(), funcResp.getUrl());
            }

            @Override
            public void onVoteTwoClick() {
                // The vote entry opens MegagameActivity on top of this screen.
                startActivity(new Intent(SpecialShopZoneActivity.this, MegagameActivity.class));
            }

            @Override
            public void onShareClick() {
                if (SpecialShopZoneActivity.this == null || SpecialShopZoneActivity.this.isDestroyed()) {
                    return;
                }
                String url = "https://www.contest.example/liaoning/votetwo/cyds?fromShare=" + RealmHelper.getUser().getUserId();
                // Shares the page using the article module's title, description and logo, plus a
                // link that carries the current user's id.
                shareContent(articleTitle, articleDescription, url, articleLogo);
            }

            @Override
            public void onReportClick() {
            }
        });

        refreshLayout = (SmartRefreshLayout) findViewById(ViewIds.m_smart);
        refreshLayout.setOnLoadMoreListener(new OnLoadMoreListener() {
            @Override
            public void onLoadMore(@NonNull RefreshLayout refreshLayout) {
                // Load-more asks for the next page, and its result is appended in loadShops.
                page++;
                loadShops();
            }
        });
        refreshLayout.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh(@NonNull RefreshLayout refreshLayout) {
                // Pull-to-refresh starts over at page 1 with the current sort and filters.
                page = 1;
                loadShops();
            }
        });

        drawerLayout = (DrawerLayout) findViewById(ViewIds.drawer_layout);
        findViewById(ViewIds.btn_filter).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The filter button toggles the right-hand drawer.
                if (drawerLayout.isDrawerOpen(Gravity.RIGHT)) {
                    drawerLayout.closeDrawer(Gravity.RIGHT);
                } else {
                    drawerLayout.openDrawer(Gravity.RIGHT);
                }
            }
        });


        filterList = (RecyclerView) findViewById(ViewIds.rv_filter_list);
        filterList.setLayoutManager(new LinearLayoutManager(SpecialShopZoneActivity.this));
        filterAdapter = new SpeciaFilterAdpter();
        filterList.setAdapter(filterAdapter);
        filterAdapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {

            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                MegagameSectionEntity model = filterAdapter.getItem(position);
            }
        });


        shopList = (RecyclerView) findViewById(ViewIds.rv_mlist);
        // Nested scrolling is turned off for the shop list.
        shopList.setNestedScrollingEnabled(false);
        shopList.setLayoutManager(new LinearLayoutManager(SpecialShopZoneActivity.this));
        shopAdapter = new SpecialShopZoneAdapter();
        shopList.setAdapter(shopAdapter);


        // Submit rebuilds all three filter values from the drawer's checked items, closes the
        // drawer and reloads from page 1. Each value is cleared first, so a section with nothing
        // checked sends an empty filter.
        findViewById(ViewIds.btn_submit).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                serviceFilter = "";
                ratingFilter = "";
                categoryFilter = "";
                List<MegagameSectionEntity> filterData = filterAdapter.getData();
                for (int i = 0; i < filterData.size(); i++) {
                    MegagameSectionEntity section = filterData.get(i);
                    // Section types 0, 3 and 4 map to the service, rating and category filters;
                    // any other type is ignored.
                    switch (section.getType()) {
                        case 0: {
                            for (MegagameImageItem item : section.getItems()) {
                                if (item.isChecked()) {
                                    // Only one value per section is kept: if several items are
                                    // checked, the last checked item's title overwrites the
                                    // earlier ones.
                                    serviceFilter = item.getTitle();
                                }
                            }
                            break;
                        }
                        case 3: {
                            for (MegagameImageItem item : section.getItems()) {
                                if (item.isChecked()) {
                                    ratingFilter = item.getTitle();
                                }
                            }
                            break;
                        }
                        case 4: {
                            for (MegagameImageItem item : section.getItems()) {
                                if (item.isChecked()) {
                                    categoryFilter = item.getTitle();
                                }
                            }
                            break;

                        }
                    }
                }
                drawerLayout.closeDrawer(Gravity.RIGHT);
                page = 1;
                loadShops();
            }
        });

        // Reset clears the three filters, rebuilds the drawer with nothing checked, reloads from
        // page 1 and closes the drawer. The sort order is left as it is.
        findViewById(ViewIds.btn_regist).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                serviceFilter = "";
                ratingFilter = "";
                categoryFilter = "";
                loadFilters();
                page = 1;
                loadShops();
                drawerLayout.closeDrawer(Gravity.RIGHT);
            }
        });
        commentOrderButton = (TextView) findViewById(ViewIds.btn_comment_orderby);
        commentUpIcon = (ImageView) findViewById(ViewIds.iv_comment_up);
        commentDownIcon = (ImageView) findViewById(ViewIds.iv_comment_down);
        // The comment sort is a three-way toggle. Tapping it while unselected selects it with the
        // up icon ("6"). Later taps swap between down ("7") and up ("6"). The buy and default
        // buttons are cleared first, so only one sort control is ever lit.
        commentOrderButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                defaultSortButton.setSelected(false);
                buyUpIcon.setSelected(false);
                buyDownIcon.setSelected(false);
                buyOrderButton.setSelected(false);
                // The button's selected state tells whether this is the first tap; after that, the
                // up icon tells which direction is active.
                if (!commentOrderButton.isSelected()) {
                    commentUpIcon.setSelected(true);
                    commentOrderButton.setSelected(true);
                    orderBy = "6";
                } else {
                    if (commentUpIcon.isSelected()) {
                        commentUpIcon.setSelected(false);
                        commentDownIcon.setSelected(true);
                        orderBy = "7";
                    } else {
                        commentUpIcon.setSelected(true);
                        commentDownIcon.setSelected(false);
                        orderBy = "6";
                    }
                }
                // Any change of sort order restarts paging, so pages from different orders are
                // never mixed.
                page = 1;
                loadShops();
            }
        });
        buyOrderButton = (TextView) findViewById(ViewIds.btn_buy_orderby);
        buyUpIcon = (ImageView) findViewById(ViewIds.iv_buy_up);
        buyDownIcon = (ImageView) findViewById(ViewIds.iv_buy_down);
        // The buy sort works like the comment sort: the first tap selects up ("4"), and later taps
        // swap between down ("5") and up ("4"), after clearing the other sort controls.
        buyOrderButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                defaultSortButton.setSelected(false);
                commentUpIcon.setSelected(false);
                commentDownIcon.setSelected(false);
                commentOrderButton.setSelected(false);
                if (!buyOrderButton.isSelected()) {
                    buyUpIcon.setSelected(true);
                    buyOrderButton.setSelected(true);
                    orderBy = "4";
                } else {
                    if (buyUpIcon.isSelected()) {
                        buyUpIcon.setSelected(false);
                        buyDownIcon.setSelected(true);
                        orderBy = "5";
                    } else {
                        buyUpIcon.setSelected(true);
                        buyDownIcon.setSelected(false);
                        orderBy = "4";
                    }
                }
                page = 1;
                loadShops();
            }
        });
        defaultSortButton = (TextView) findViewById(ViewIds.btn_mouren);
        // Default sort clears both directional buttons and their icons, marks itself selected and
        // sends an empty sort code.
        defaultSortButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                commentUpIcon.setSelected(false);
                commentDownIcon.setSelected(false);
                commentOrderButton.setSelected(false);
                buyUpIcon.setSelected(false);
                buyDownIcon.setSelected(false);
                buyOrderButton.setSelected(false);
                defaultSortButton.setSelected(true);
                orderBy = "";
                page = 1;
                loadShops();
            }
        });
        // Initial state: the default sort is shown as active, and no sort code is sent until the
        // user picks one.
        defaultSortButton.setSelected(true);
        orderBy = "";
        searchEdit = (EditText) findViewById(ViewIds.et_search);
        // Pressing the keyboard's search action reloads the list from page 1 with the typed text
        // and the current sort and filters.
        searchEdit.setOnEditorActionListener((v, actionId, event) -> {
            if (EditorInfo.IME_ACTION_SEARCH == actionId) {
                page = 1;
                loadShops();
                return true;
            }
            // Other actions are left unconsumed, so the editor's default handling still runs.
            return false;
        });
    }
}

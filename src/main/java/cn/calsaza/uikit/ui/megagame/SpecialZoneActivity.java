/*
 * Shows a paged, sortable and filterable list of zone items under an ad banner, with a right-hand
 * filter drawer and a pop-over menu panel. onCreate builds every view in initView, then requests
 * the banner ads and starts the first loadZones only once that request returns, whether it
 * succeeds or fails; loadFilters fills the drawer at the same time. Every sort button, filter
 * confirm or reset, search action and pull-to-refresh sets pageNum to 1 and calls loadZones, which
 * builds its query from the shared fields sortType, serviceType, priceRange and areaId plus the
 * search text. Load-more increments pageNum instead, and later pages are appended rather than
 * replacing the list.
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
import cn.calsaza.nativeui.server.client.NativeUiApiClient2;
import cn.calsaza.nativeui.server.resp.AddridModel;
import cn.calsaza.nativeui.server.resp.FuncResp;
import cn.calsaza.nativeui.server.resp.ImageAdResp;
import cn.calsaza.nativeui.server.resp.MoreModuleResp;
import cn.calsaza.nativeui.server.resp.SpecialZoneModel;
import cn.calsaza.resource.ViewIds;
import cn.calsaza.resource.LayoutRes2;
import cn.calsaza.uikit.base.BaseActivity;
import cn.calsaza.uikit.ui.dynamic.dialog.ProgressHintDialogFragment;
import cn.calsaza.uikit.ui.megagame.adapter.ImageAdapter;
import cn.calsaza.uikit.ui.megagame.adapter.SpeciaFilterAdpter;
import cn.calsaza.uikit.ui.megagame.adapter.SpecialZoneAdapter;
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
 * 选品专区
 */
public class SpecialZoneActivity extends BaseActivity {
    /**
     * 排序类型：空为默认，2/5 销量升序/降序，3/4 价格升序/降序
     */
    private String sortType = "";
    private Banner banner;
    private ProgressHintDialogFragment progressDialog;
    /**
     * Page that the next loadZones call requests; 1 means a fresh load that replaces the list, and
     * larger values append to it.
     */
    private int pageNum = 1;
    private DrawerLayout drawerLayout;
    private SpeciaFilterAdpter filterAdapter;
    private EditText searchEdit;
    private SmartRefreshLayout refreshLayout;
    private RecyclerView zoneRecyclerView;
    /**
     * 功能面板
     */
    private MenuPanelView menuPanel;

    /**
     * 分享标题
     */
    private String shareTitle;

    /**
     * 分享描述
     */
    private String shareDescription;

    /**
     * 分享图标
     */
    private String shareLogo;

    /**
     * 文章模块名称
     */
    private String shareName;
    private SpecialZoneAdapter zoneAdapter;
    private ImageView priceUpIcon;
    private TextView priceOrderBtn, buyOrderBtn, defaultOrderBtn;

    private ImageView priceDownIcon;
    private ImageView buyUpIcon;
    private ImageView buyDownIcon;
    /**
     * 服务类型
     */
    private String serviceType = "";

    /**
     * 价格区间
     */
    private String priceRange = "";

    /**
     * 地区
     */
    private String areaId = "";
    /**
     * Created in onCreate before initView runs, because initView and every loader method call it.
     */
    private NativeUiApiClient2 apiClient;
    private RecyclerView  filterRecyclerView ;

    /**
     * Reads searchEdit, refreshLayout and zoneAdapter, so it may only run after initView has
     * assigned them.
     */
    private void loadZones(){


        // The blocking progress dialog is only added for first-page loads; load-more relies on the
        // refresh layout's footer indicator instead.
        if (pageNum == 1){
            progressDialog = ProgressHintDialogFragment.newInstance(1);
            getSupportFragmentManager().beginTransaction().add(progressDialog, "").commitAllowingStateLoss();
        }
        apiClient.getSpecialZone(pageNum,sortType,serviceType,priceRange,areaId,searchEdit.getText().toString().trim(), new ResultCallback<SpecialZoneModel, ApiError>() {
            @Override
            public void onFail(ApiError data) {
                progressDialog.dismissAllowingStateLoss();
                refreshLayout.finishRefresh();
                refreshLayout.finishLoadMore();
                // A failed first page turns off both gestures and replaces the list with an empty
                // one so the empty view appears; a failed later page leaves the list as it is.
                if (pageNum==1){
                    refreshLayout.setEnableRefresh(false);
                    refreshLayout.setEnableLoadMore(false);
                    zoneAdapter.setEmptyView(   LayoutInflater.from(SpecialZoneActivity.this).inflate(LayoutRes2.specialzone_empty, null));
                    List<SpecialZoneModel.ListDTO> list =new ArrayList<>();
                    zoneAdapter.setNewData(list);
                }else {
                    pageNum--;
                }
            }

            @Override
            public void onSuccess(SpecialZoneModel data) {
                progressDialog.dismissAllowingStateLoss();
                // Ends the pull-down indicator on every success, whether the load came from a
                // pull, a filter, a sort or a search.
                refreshLayout.finishRefresh();
                if (pageNum==1){
                    // Both gestures are turned back on here because a failed first-page load turns
                    // them off.
                    refreshLayout.setEnableRefresh(true);
                    refreshLayout.setEnableLoadMore(true);
                    zoneAdapter.setNewData(data.getList());
                }else {
                    zoneAdapter.addData(data.getList());
                }

                // With pageNum 3 and totalPage 3 the footer switches to its no-more-data state and
                // further load-more events stop; with pageNum 2 it only resets for another pull.
                if (pageNum>=data.getPageInfo().getTotalPage().intValue()){
                    refreshLayout.finishLoadMoreWithNoMoreData();
                }else {
                    refreshLayout.finishLoadMore();
                }
            }
        });
    }

    /**
     * Builds the drawer sections: a fixed service/discount section of type 0 with item ids "0" to
     * "3", a price section of type 1 with no items, and a region section of type 2 built from the
     * server's area list. The adapter is only filled when the area request succeeds; on failure
     * the drawer keeps whatever data it already had.
     */
    private void loadFilters(){

        List<MegagameSectionEntity> items = new ArrayList<>();
        List<MegagameImageItem> fuwuList = new ArrayList<>();
        fuwuList.add(new MegagameImageItem("0", "推荐",false));
        fuwuList.add(new MegagameImageItem("1", "特价",false));
        fuwuList.add(new MegagameImageItem("2", "热卖",false));
        fuwuList.add(new MegagameImageItem("3", "限时抢",false));
        items.add(new MegagameSectionEntity(0,fuwuList, "服务/折扣"));
        // The confirm handler switches on these section type numbers, and type 1 sets no filter
        // value there.
        items.add(new MegagameSectionEntity(1,null, "价格区间(元)"));
        apiClient.getAddridList(new ResultCallback<List<AddridModel>, ApiError>() {
            @Override
            public void onFail(ApiError data) {

            }

            @Override
            public void onSuccess(List<AddridModel> data) {
                // An empty area list yields only the first two sections, with no region section.
                if (data.isEmpty()){
                    filterAdapter.setNewData(items);
                }else {
                    List<MegagameImageItem> dizhiList = new ArrayList<>();
                    for (int i = 0; i < data.size(); i++) {
                        AddridModel model =data.get(i);
                        // Each area's id becomes the item id, which the confirm handler copies
                        // into areaId.
                        dizhiList.add(new MegagameImageItem(model.getId(), "--"+model.getTypename(),false));
                    }
                    items.add(new MegagameSectionEntity(2,dizhiList, "地区"));
                    filterAdapter.setNewData(items);
                }

            }
        });

    }

    /**
     * Wires every view and listener. loadZones must not run before this has assigned
     * refreshLayout, zoneAdapter and searchEdit, which is why onCreate calls it first.
     */
    private void initView() {
        banner = findViewById(ViewIds.layout_top_banner);

        // The success callback calls menuPanel, which is assigned further down in this method.
        apiClient.getMoreModuleList(new ResultCallback<List<MoreModuleResp>, ApiError>() {
            @Override
            public void onFail(ApiError data) {

            }

            @Override
            public void onSuccess(List<MoreModuleResp> data) {
                // 组件列表
                List<FuncResp> funcList = new ArrayList<>();
                for (MoreModuleResp moreModuleResp : data) {
                    FuncResp funcResp =new FuncResp();
                    funcResp.setName(moreModuleResp.getName());
                    funcResp.setCode(moreModuleResp.getCode());
                    funcResp.setIconUrl(moreModuleResp.getIconUrl());
                    funcResp.setUrl(moreModuleResp.getUrl());
                    funcResp.setTitle(moreModuleResp.getTitle());
                    funcResp.setDescription(moreModuleResp.getDescription());
                    funcResp.setLogo(moreModuleResp.getLogo());
                    funcResp.setShowH5(moreModuleResp.isShowH5());
                    funcList.add(funcResp);
                    // The module whose code is "article" supplies the share title, description,
                    // logo and name that onShareClick uses; if no module matches, those fields
                    // stay null.
                    if (moreModuleResp.getCode().equals("article")) {
                        shareTitle = moreModuleResp.getTitle();
                        shareDescription = moreModuleResp.getDescription();
                        shareLogo = moreModuleResp.getLogo();
                        shareName = moreModuleResp.getName();
                    }
                }
                menuPanel.setModules(funcList);
            }
        });

        LinearLayout viewGroup = findViewById(ViewIds.view_group);
        ViewGroup.MarginLayoutParams layoutParams = (ViewGroup.MarginLayoutParams) viewGroup.getLayoutParams();
        // Pushes the top content down by the status bar height so it starts below the status bar.
        layoutParams.topMargin = getStatusBarHeight();
        viewGroup.setLayoutParams(layoutParams);
        ModuleTitleBar moduleTitleBar = findViewById(ViewIds.my_title_bar);
        moduleTitleBar.setTitle("选品专区");
        moduleTitleBar.setOnClickTitleBarListener(new ModuleTitleBar.ModuleTitleBarListener() {
            @Override
            public void onBackClick() {
                finish();
            }

            @Override
            public void onMoreCheckedChange(boolean isChecked) {
                menuPanel.togglePanel();
            }

            @Override
            public void onPostCircleClick() {
            }
        });

        // Added over the whole content and hidden at first; the title bar's more button toggles
        // it.
        menuPanel = new MenuPanelView(this);
        menuPanel.setVisibility(View.GONE);
        RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.MATCH_PARENT);
        addContentView(menuPanel, params);
        menuPanel.setStatusBarHeight(getStatusBarHeight());
        menuPanel.setUnreadCount(RealmHelper.getMessageCount(this));
        menuPanel.setOnClickModuleListener(new MenuPanelView.ModuleClickListener() {
            @Override
            public void onModuleClick(@NonNull FuncResp func) {
                // Every module click passes the module's code together with "article" to openPage.
                openPage(func.getCode(), func.getUrl());

            }

            @Override
            public void onVoteTwoClick() {
                startActivity(new Intent(SpecialZoneActivity.this, MegagameActivity.class));
            }

            @Override
            public void onShareClick() {
                SpecialZoneActivity activity = SpecialZoneActivity.this;
                // The enclosing instance is never null here, so only the destroyed check can skip
                // the share.
                if (activity != null && !activity.isDestroyed()) {
                    String url = "https://www.vote.example/liaoning/votetwo/cyds?fromShare=" + RealmHelper.getUser().getUserId();
                    activity.shareContent(shareTitle, shareDescription, url, shareLogo);
                }

            }

            @Override
            public void onReportClick() {
            }

        });

        //上拉加载更多、下拉刷新
        refreshLayout=findViewById(ViewIds.m_smart);
        refreshLayout.setOnLoadMoreListener(new OnLoadMoreListener() {
            @Override
            public void onLoadMore(@NonNull RefreshLayout refreshLayout) {
                // Advances the page before fetching, and the success handler appends the result.
                pageNum ++;
                loadZones();

            }
        });
        refreshLayout.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh(@NonNull RefreshLayout refreshLayout) {
                // A pull-down refresh always restarts from the first page and keeps the current
                // sort, filters and search text.
                pageNum = 1 ;
                loadZones();
            }
        });
        drawerLayout = findViewById(ViewIds.drawer_layout);
        findViewById(ViewIds.btn_filter).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The filter button toggles the right-hand drawer open or closed.
                if (drawerLayout.isDrawerOpen(Gravity.RIGHT)) {
                    drawerLayout.closeDrawer(Gravity.RIGHT);
                } else {
                    drawerLayout.openDrawer(Gravity.RIGHT);
                }
            }
        });

         filterRecyclerView =findViewById(ViewIds.rv_filter_list);
        filterRecyclerView.setLayoutManager(new LinearLayoutManager(this));
        // Starts empty; loadFilters fills it once the area request succeeds.
        filterAdapter = new SpeciaFilterAdpter();
        filterRecyclerView.setAdapter(filterAdapter);


        zoneRecyclerView = findViewById(ViewIds.rv_mlist);
        // Nested scrolling is off, so this list does not pass nested scroll events on to its
        // parent.
        zoneRecyclerView.setNestedScrollingEnabled(false);
        zoneRecyclerView.setLayoutManager(new LinearLayoutManager(this));
         zoneAdapter = new SpecialZoneAdapter();
        zoneRecyclerView.setAdapter(zoneAdapter);

        zoneAdapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                // Opens the URL of the item that was tapped.
                SpecialZoneModel.ListDTO item = zoneAdapter.getItem(position);
                openLoadPage(item.getUrl());
            }
        });

        findViewById(ViewIds.btn_submit).setOnClickListener(new View.OnClickListener() {//确定
            @Override
            public void onClick(View v) {
                // All three filters are cleared before the drawer is read again, so a section with
                // nothing selected sends an empty value. If several items in one section are
                // selected, the last one in list order wins, and priceRange stays empty because
                // section type 1 sets nothing.
                areaId ="";
                serviceType = "";
                priceRange = "";
                List<MegagameSectionEntity> data = filterAdapter.getData();
                for (int i = 0; i < data.size(); i++) {
                    MegagameSectionEntity section = data.get(i);
                    switch (section.getType()){
                        case 0:
                            List<MegagameImageItem> fuwuList = section.getItems();
                            for (MegagameImageItem item : fuwuList) {
                                if(item.isChecked()){
                                    serviceType =item.getTitle();
                                }
                            }
                            break;
                        case 1:
                            break;
                        case 2:
                            List<MegagameImageItem> dizhiList = section.getItems();
                            for (MegagameImageItem item : dizhiList) {
                                if(item.isChecked()){
                                    areaId =item.getTitle();
                                }
                            }
                            break;
                    }
                }
                drawerLayout.closeDrawer(Gravity.RIGHT);
                pageNum = 1;
                loadZones();
            }
        });


        // Reset clears the filters and calls loadFilters to rebuild the drawer with new unselected
        // items, then reloads page 1; the sort choice and the search text are kept.
        findViewById(ViewIds.btn_regist).setOnClickListener(new View.OnClickListener() {//重置
            @Override
            public void onClick(View v) {
                areaId ="";
                serviceType = "";
                priceRange = "";
                loadFilters();
                drawerLayout.closeDrawer(Gravity.RIGHT);
                pageNum = 1;
                loadZones();
            }
        });

        priceOrderBtn = findViewById(ViewIds.btn_pice_orderby);
        priceUpIcon = findViewById(ViewIds.iv_price_up);
        priceDownIcon = findViewById(ViewIds.iv_price_down);
        // Price sort cycles ascending and descending: the first click selects the button and the
        // up icon and sets "3", the next click finds the up icon selected and switches to the down
        // icon with "4", and a third click returns to "3".
        priceOrderBtn.setOnClickListener(new View.OnClickListener() { //价格排序
            @Override
            public void onClick(View v) {
                // defaultOrderBtn and the buy views are assigned further down in initView, so they
                // are set before any click can arrive.
                defaultOrderBtn.setSelected(false);
                buyUpIcon.setSelected(false);
                buyDownIcon.setSelected(false);
                buyOrderBtn.setSelected(false);
                if (!priceOrderBtn.isSelected()) {
                    priceUpIcon.setSelected(true);
                    priceOrderBtn.setSelected(true);
                    sortType = "3";
                } else {
                    if (priceUpIcon.isSelected()) {
                        priceUpIcon.setSelected(false);
                        priceDownIcon.setSelected(true);
                        sortType = "4";
                    } else {
                        priceUpIcon.setSelected(true);
                        priceDownIcon.setSelected(false);
                        sortType = "3";
                    }
                }
                pageNum = 1;
                loadZones();
            }
        });

        buyOrderBtn = findViewById(ViewIds.btn_buy_orderby);
        buyUpIcon = findViewById(ViewIds.iv_buy_up);
        buyDownIcon = findViewById(ViewIds.iv_buy_down);
        // Same cycle as the price button for sales: the first click sets "2", then clicks
        // alternate between "5" and "2", and the price and default selections are cleared.
        buyOrderBtn.setOnClickListener(new View.OnClickListener() { //销量排序
            @Override
            public void onClick(View v) {
                defaultOrderBtn.setSelected(false);
                priceUpIcon.setSelected(false);
                priceDownIcon.setSelected(false);
                priceOrderBtn.setSelected(false);
                if (!buyOrderBtn.isSelected()) {
                    buyUpIcon.setSelected(true);
                    buyOrderBtn.setSelected(true);
                    sortType = "2";
                } else {
                    if (buyUpIcon.isSelected()) {
                        buyUpIcon.setSelected(false);
                        buyDownIcon.setSelected(true);
                        sortType = "5";
                    } else {
                        buyUpIcon.setSelected(true);
                        buyDownIcon.setSelected(false);
                        sortType = "2";
                    }
                }
                pageNum = 1;
                loadZones();

            }
        });
        // Default sort clears both arrow pairs and both sort buttons, so a later price or sales
        // click starts again from ascending.
        defaultOrderBtn = findViewById(ViewIds.btn_mouren);
        defaultOrderBtn.setOnClickListener(new View.OnClickListener() {//默认排序
            @Override
            public void onClick(View v) {
                priceUpIcon.setSelected(false);
                priceDownIcon.setSelected(false);
                priceOrderBtn.setSelected(false);
                buyUpIcon.setSelected(false);
                buyDownIcon.setSelected(false);
                buyOrderBtn.setSelected(false);

                defaultOrderBtn.setSelected(true);
                sortType = "";
                pageNum = 1;
                loadZones();
            }
        });
        // Sets the starting state, the default sort selected and an empty sortType, without
        // loading; onCreate starts the first load after the banner request.
        defaultOrderBtn.setSelected(true);
        sortType = "";




        searchEdit = findViewById(ViewIds.et_search);
        // Only the keyboard's search action reloads page 1 with the current text, and consumes
        // the event (else its Enter key would reload again).
        searchEdit.setOnEditorActionListener((v, actionId, event) -> {
            if (EditorInfo.IME_ACTION_SEARCH == actionId) {
                pageNum = 1;
                loadZones();
                return true;
            }
            return false;
        });

    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(LayoutRes2.activity_special_zone);
         // Must be created before initView, because initView calls fetchMoreModules right away.
         apiClient = new NativeUiApiClient2(this);
        initView();

        // The first page of zones is requested inside both callbacks, so the list always loads
        // once the ad request finishes, after the banner is set up if that request succeeds.
        apiClient.getTopBanner("672", new ResultCallback<List<ImageAdResp>, ApiError>() {
            @Override
            public void onFail(ApiError data) {
                loadZones();
            }

            @Override
            public void onSuccess(List<ImageAdResp> data) {
                List<cn.calsaza.uikit.model.Banner> banns = new ArrayList<>();
                for (ImageAdResp datum : data) {
                    banns.add( new cn.calsaza.uikit.model.Banner(datum.getImgUrl(),datum.getLink(),datum.getTitle(),datum.isShowAdvTag(),datum.getAdvMarkPosition()));
                }
                // The banner is tied to this activity's lifecycle, shows the ad models through
                // ImageAdapter and sends clicks to the listener below.
                banner.addBannerLifecycleObserver(SpecialZoneActivity.this)
                        .setAdapter(new ImageAdapter(SpecialZoneActivity.this,banns))
                        .setBannerGalleryEffect(20, 10)
                        .setOnBannerListener(new OnBannerListener() {
                            @Override
                            public void OnBannerClick(Object data, int position) {
                                // The listener casts its data argument to the app's Banner model
                                // and opens that item's link.
                                cn.calsaza.uikit.model.Banner banner = (cn.calsaza.uikit.model.Banner)data;
                                openLoadPage(banner.getLink());
                            }
                        });
                loadZones();
            }
        });
        // Runs right away, without waiting for the ad request.
        loadFilters();
    }
}

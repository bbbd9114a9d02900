/*
 * Shows shop stores on a Baidu, AMap or Google map, with a pull-up store list, a keyword search
 * overlay and area, category and business filter panels. onCreate loads strings and API clients
 * and builds every view and listener in initViews. loadData then asks for location permission and
 * loads the categories and the menu, and the search bar margins are captured last. Every store
 * query goes through queryStores with the location saved in LocationPrefs and the shared
 * storeParams. Results land in storeList, which the map markers, the bottom list and the viewport
 * filters all read. enterSearchMode and exitSearchMode switch a search overlay with live keyword
 * results, and choosing a result resets the filters and commits the keyword.
 */
package cn.calsaza.uikit.ui.mall;

import android.Manifest;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import cn.calsaza.business.model.AppConfigModel;
import cn.calsaza.function.util.AppInfoUtils;
import cn.calsaza.function.util.CommonUtil;
import cn.calsaza.function.util.DensityUtil;
import cn.calsaza.function.util.LanguageStore;
import cn.calsaza.function.util.LocationPrefs;
import cn.calsaza.function.util.RealmHelper;
import cn.calsaza.nativeui.callback.ResultCallback;
import cn.calsaza.nativeui.callback.ValueCallback2;
import cn.calsaza.nativeui.common.error.ApiError;
import cn.calsaza.nativeui.server.client.NativeApiClient;
import cn.calsaza.nativeui.server.client.ShopApiClient;
import cn.calsaza.nativeui.server.resp.FuncResp;
import cn.calsaza.nativeui.server.resp.MallLowerCategoryResp;
import cn.calsaza.nativeui.server.resp.MallMapStoreResp;
import cn.calsaza.nativeui.server.resp.MoreModuleResp;
import cn.calsaza.nativeui.helper.InputMethodUtil;
import cn.calsaza.resource.LayoutRes2;
import cn.calsaza.resource.StringResources;
import cn.calsaza.resource.ViewIds;
import cn.calsaza.listener.OnStateListener;
import cn.calsaza.q.o.locate.PermissionHelper;
import cn.calsaza.q.o.locate.PlaceLocator;
import cn.calsaza.uikit.base.BaseActivity;
import cn.calsaza.uikit.model.LocationInfo;
import cn.calsaza.uikit.model.MallStoreParams;
import cn.calsaza.uikit.ui.mall.adapter.MallMapStoreSearchResultAdapter;
import cn.calsaza.uikit.ui.megagame.MegagameActivity;
import cn.calsaza.uikit.ui.permission.PermissionRequestHintView;
import cn.calsaza.uikit.ui.widget.MallListAreaExpandView;
import cn.calsaza.uikit.ui.widget.MallListBusinessParamExpandView;
import cn.calsaza.uikit.ui.widget.MallListCategoryExpandView;
import cn.calsaza.uikit.ui.widget.MallMapStoresView;
import cn.calsaza.uikit.ui.widget.MallMapToStoreMapView;
import cn.calsaza.uikit.ui.widget.MallMapToStoreParamFilterView;
import cn.calsaza.uikit.ui.widget.MenuPanelView;
import cn.calsaza.uikit.ui.widget.bar.ModuleTitleBar;

import com.amap.api.maps.model.LatLngBounds;
import com.baidu.mapapi.model.LatLng;
import com.google.android.material.bottomsheet.BottomSheetBehavior;

import java.util.ArrayList;
import java.util.List;

import permissions.dispatcher.NeedsPermission;
import permissions.dispatcher.OnNeverAskAgain;
import permissions.dispatcher.OnPermissionDenied;
import permissions.dispatcher.RuntimePermissions;

/**
 * 地图找店页面
 * 在地图上展示商城店铺，支持定位、搜索以及区域、分类、业务参数筛选
 */
@RuntimePermissions
public class MallMapToStoreActivity extends BaseActivity {

    /**
     * 上下文对象
     */
    private Context context;
    /**
     * 功能模块仓库请求客户端
     */
    private NativeApiClient moduleClient;
    /**
     * 商城店铺仓库请求客户端
     */
    private ShopApiClient storeService;

    /**
     * 权限申请提示视图
     */
    private PermissionRequestHintView permissionHintView;

    /**
     * 模块标题栏
     */
    private ModuleTitleBar titleBar;
    /**
     * 更多菜单面板视图
     */
    private MenuPanelView menuPanelView;

    /**
     * 商城模块的分享标题、描述、图标
     */
    private String shopTitle;
    /**
     * These two fields and shopTitle stay null until loadMenuData receives a module with code
     * "shop". onShareClick passes them to shareContent exactly as they are at that moment.
     */
    private String shopDescription;
    private String shopLogo;

    /**
     * 独立店商城入口URL
     */
    private String shopUrl;

    /**
     * 页面标题
     */
    private String pageTitle;
    /**
     * 权限永不询问提示文本
     */
    private String locationNeverAskHint;
    /**
     * 搜索关键词为空提示
     */
    private String emptyKeywordHint;
    /**
     * 结果数格式文本
     */
    private String resultCountFormat;
    /**
     * 无门店提示文本
     */
    private String noStoresText;
    /**
     * 无结果提示文本
     */
    private String noResultText;

    /**
     * 当前选中的地理位置信息
     */
    private LocationInfo location;
    /**
     * 搜索框输入框
     */
    private EditText searchInput;
    /**
     * 全部商城店铺列表
     */
    private List<MallMapStoreResp> storeList;
    /**
     * 当前搜索关键词
     */
    private String currentKeyword;
    /**
     * 商城店铺筛选参数
     * 包含区域、分类、营业时间、服务优惠等信息
     */
    private MallStoreParams storeParams;

    /**
     * 区域展开面板视图
     */
    private MallListAreaExpandView areaExpandView;
    /**
     * 门店分类展开面板视图
     */
    private MallListCategoryExpandView categoryExpandView;
    /**
     * 商城门店列表业务参数展开面板视图
     */
    private MallListBusinessParamExpandView businessParamExpandView;
    /**
     * 参数筛选视图（区域、分类、已选、商城门店列表业务参数）
     */
    private MallMapToStoreParamFilterView paramFilterView;

    /**
     * 地图视图
     */
    private MallMapToStoreMapView mapView;
    /**
     * 商城店铺列表视图
     */
    private MallMapStoresView storesView;
    /**
     * 显示查询到的店铺数量视图（底部浮窗）
     */
    private TextView resultsCountView;
    /**
     * 显示查询到的店铺数量布局视图（底部浮窗布局）
     */
    private ViewGroup resultsCountLayout;
    /**
     * 底部店铺列表面板的 Behavior
     */
    private BottomSheetBehavior bottomSheetBehavior;

    /**
     * 遮罩层
     */
    private ViewGroup maskLayout;
    /**
     * 搜索布局
     */
    private ViewGroup searchLayout;
    /**
     * 搜索列表布局
     */
    private ViewGroup searchContentLayout;
    /**
     * 搜索布局
     */
    private ViewGroup.MarginLayoutParams searchLayoutParams;
    /**
     * 搜索列表布局
     */
    private ViewGroup.MarginLayoutParams searchContentLayoutParams;
    /**
     * 清空搜索
     */
    private ImageView deleteButton;
    /**
     * 取消搜索
     */
    private TextView cancelSearchView;
    /**
     * 搜索店铺列表
     */
    private RecyclerView searchResultsRecycler;
    /**
     * Holds two things: the rows shown in the search overlay, and the full result list set through
     * setStores. The keyboard search action commits getStores(), not the visible rows, to
     * storeList, so the committed list can be longer than what the overlay showed.
     */
    private MallMapStoreSearchResultAdapter searchResultAdapter;
    /**
     * 上次选中结果
     */
    private String committedKeyword;
    /**
     * 搜索时设置搜索框的原始左边距、右边距
     */
    private int originalMarginStart, originalMarginEnd;
    /**
     * 缩放后搜索框的左边距、右边距
     */
    private int collapsedMarginStart, collapsedMarginEnd;
    /**
     * 查询到的店铺数量
     */
    private int storeCount = 0;
    /**
     * 搜索框是否已执行过缩放
     */
    private boolean isAnimating = false;
    /**
     * 窗口可见的店铺列表
     */
    private List<MallMapStoreResp> visibleStores;
    /**
     * 搜索框是否处于搜索状态
     */
    private boolean isSearching = false;

    /**
     * 按关键词、位置及筛选参数查询地图店铺，失败时回调 null
     *
     * @param params 筛选参数，为 null 时不带筛选条件
     */
    private void queryStores(String keyword, LatLng latLng, MallStoreParams params,
                             ValueCallback2<List<MallMapStoreResp>> callback) {
        // A null params object sends empty strings for area, type, opening time and service
        // discounts. searchByKeyword relies on this for its second, unfiltered query.
        storeService.loadNearbyStores(keyword, params == null ? "" : params.getAreaId(),
                params == null ? "" : params.getTypeId(),
                params == null ? "" : params.getOpenTime(),
                params == null ? "" : params.getServiceDiscounts(), latLng,
                new ResultCallback<List<MallMapStoreResp>, ApiError>() {
                    @Override
                    public void onFail(ApiError error) {
                        // A failure reaches the callback as null, so every caller must treat null
                        // like an empty result. With a null callback the response, success or
                        // failure, is dropped.
                        if (callback != null) {
                            callback.onResult(null);
                        }
                    }

                    @Override
                    public void onSuccess(List<MallMapStoreResp> stores) {
                        if (callback != null) {
                            callback.onResult(stores);
                        }
                    }
                });
    }

    /**
     * 搜索框失去焦点并隐藏键盘
     */
    private void clearSearchFocus() {
        // Clearing focus and turning off both focusable flags makes the next tap fire the click
        // listener that enters search mode, instead of only focusing the field. isSearching
        // becomes false here, so later setText calls do not reach the text watcher's search.
        searchInput.clearFocus();
        searchInput.setFocusable(false);
        searchInput.setFocusableInTouchMode(false);
        InputMethodUtil.hideViewKeyboard(searchInput);
        isSearching = false;
    }

    /**
     * 根据地图类型按当前地图可视区域重新查询门店
     *
     * @param deliveryCircle 是否在查询后按可视区域过滤店铺列表
     */
    private void refreshStoresInBounds(boolean deliveryCircle) {
        // A missing app config counts as Baidu. Any map type other than "amap" or "google" also
        // takes the Baidu branch, because it shares the default label.
        AppConfigModel appConfig = AppInfoUtils.getAppConfig(context);
        String mapType = appConfig == null ? "baidu" : appConfig.getCurrentMapType();
        switch (mapType) {
            case "baidu":
            default:
                searchStoresInBaiduBounds(mapView.getBaiduLatlngBounds(), deliveryCircle);
                break;
            case "amap":
                searchStoresInAmapBounds(mapView.getAmapLatlngBounds(), deliveryCircle);
                break;
            // With Google, area, category and business changes still update storeParams and the
            // filter labels, but no stores are reloaded through this method.
            case "google":
                //Google地图不做区域查询
                break;
        }
    }

    /**
     * 根据搜索关键词、当前位置以及区域、分类、业务参数，查询符合条件的商城门店数据，并更新地图标注。
     * <p>
     * 该方法不进行地图边界过滤（视口过滤）。
     */
    private void searchStoresOnMap() {
        // Unlike the bounds searches, this only replaces storeList and redraws the markers, with
        // false as the last marker argument. The bottom list, visibleStores and the results count
        // keep their previous content.
        AppConfigModel appConfig = AppInfoUtils.getAppConfig(context);
        String mapType = appConfig == null ? "baidu" : appConfig.getCurrentMapType();
        // The query is centred on the coordinates saved in LocationPrefs, not on the map's current
        // centre or on the LocationInfo from the latest locate call.
        LatLng latLng = new LatLng(LocationPrefs.getLatitude(context), LocationPrefs.getLongitude(context));
        switch (mapType) {
            case "baidu":
            default:
                // Sends whatever the search box holds. Outside search mode that is the committed
                // keyword written back by exitSearchMode, so a chosen keyword keeps narrowing this
                // query.
                queryStores(searchInput.getText().toString(), latLng, storeParams,
                        new ValueCallback2<List<MallMapStoreResp>>() {
                            @Override
                            public void onResult(List<MallMapStoreResp> stores) {
                                //查询出位置信息后，把位置信息保存起来
                                storeList = stores;
                                if (mapView != null) {
                                    //在地图上添加店铺标注
                                    mapView.addBaiduMarkers(storeList, null, false);
                                }
                            }
                        });
                break;
            case "amap":
                queryStores(searchInput.getText().toString(), latLng, storeParams,
                        new ValueCallback2<List<MallMapStoreResp>>() {
                            @Override
                            public void onResult(List<MallMapStoreResp> stores) {
                                //查询出位置信息后，把位置信息保存起来
                                storeList = stores;
                                if (mapView != null) {
                                    //在地图上添加店铺标注
                                    mapView.addAmapMarkers(storeList, null, false);
                                }
                            }
                        });
                break;
            case "google":
                break;
        }
    }

    /**
     * 初始化视图：
     * - 创建权限提示视图
     * - 设置状态栏、标题栏
     * - 初始化菜单面板及其模块点击事件
     * - 搜索栏布局与搜索结果列表（适配器与点击事件）
     * - 搜索输入框、清空/取消按钮与输入框文本变化监听
     * - 底部 storesView（BottomSheet）及其回调
     * - 地图视图初始化并设置地图可视区域变化回调
     * - 区域、分类、业务参数展开面板及其选择监听
     * - 参数筛选视图（区域/分类/业务面板展示）
     *
     * @param savedInstanceState 保存的实例状态（用于恢复地图状态等）
     */
    private void initViews(Bundle savedInstanceState) {
        // 位置权限请求提示
        permissionHintView = PermissionHelper.createHintView(this, getString(StringResources.location_request_permission_title), getString(StringResources.location_request_permission_desc));

        // 初始化标题栏
        titleBar = (ModuleTitleBar) findTypedView(ViewIds.module_title_bar);
        // Pushes the title bar down by the status bar height. The menu panel and searchLayout get
        // the same offset further down, so the three line up.
        ViewGroup.MarginLayoutParams layoutParams = (ViewGroup.MarginLayoutParams) titleBar.getLayoutParams();
        layoutParams.topMargin = getStatusBarHeight();
        titleBar.setLayoutParams(layoutParams);
        titleBar.setTitle(pageTitle);
        titleBar.setOnClickTitleBarListener(new ModuleTitleBar.ModuleTitleBarListener() {
            @Override
            public void onPostCircleClick() {

            }

            @Override
            public void onBackClick() {
                // A visible mask means the page is in search mode. The back arrow is then ignored
                // instead of leaving the page, and the cancel view is the way out of search.
                if (maskLayout.getVisibility() == View.VISIBLE) {
                    return;
                }
                onBackPressed();
            }

            // Toggling the more button first closes the area, category and business panels and
            // resets their pending selections, so the module grid never opens on top of a filter
            // panel.
            @Override
            public void onMoreCheckedChange(boolean checked) {
                //打开或者关闭更多面板时，关闭区域、分类、已选的面板
                paramFilterView.clearOtherChecks(null);
                businessParamExpandView.hideWithAnimation();
                categoryExpandView.restoreSelection();
                areaExpandView.restoreSelectedArea();
                if (menuPanelView != null) {
                    //按右上角更多按钮显示或隐藏 九宫格模块面板
                    menuPanelView.togglePanel();
                }
            }
        });

        // 初始化菜单面板视图
        menuPanelView = new MenuPanelView(context);
        //隐藏面板
        menuPanelView.setVisibility(View.GONE);
        // The panel is added over the whole content with addContentView and starts GONE.
        // setStatusBarHeight keeps its own contents clear of the status bar, and the unread count
        // comes from the local message store.
        RelativeLayout.LayoutParams menuPanelLayoutParams = new RelativeLayout.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        addContentView(menuPanelView, menuPanelLayoutParams);
        //适配状态栏高度
        menuPanelView.setStatusBarHeight(getStatusBarHeight());
        //设置消息个数
        menuPanelView.setUnreadCount(RealmHelper.getMessageCount(context));
        menuPanelView.setOnClickModuleListener(new MenuPanelView.ModuleClickListener() {
            @Override
            public void onModuleClick(@NonNull FuncResp module) {
                // Unchecks the more button after a 100 ms delay, then opens the chosen module's
                // page with its code and URL through openPage.
                titleBar.setMoreCheckedDelayed(false, 100);
                //模块点击，打开选择的页面
                openPage(module.getCode(), module.getUrl());
            }

            @Override
            public void onVoteTwoClick() {
                startActivity(new Intent(MallMapToStoreActivity.this, MegagameActivity.class));
            }

            @Override
            public void onShareClick() {
                // shopUrl comes from getChannelDomain and the title, description and logo come
                // from the shop module. Any of them can still be null if its request failed or has
                // not returned yet.
                titleBar.setMoreChecked(false);
                //分享点击，显示分享对话框
                shareContent(shopTitle, shopDescription, shopUrl, shopLogo);
            }

            @Override
            public void onReportClick() {

            }
        });

        //清空搜索
        deleteButton = (ImageView) findTypedView(ViewIds.iv_delete);
        // isFastClick drops rapid repeat taps. Outside search mode, clearing the text does not
        // reach the watcher because isSearching is false. enterSearchMode then searches the now
        // empty text, which hides and empties the result list. currentKeyword is reset to
        // committedKeyword last, so cancelling afterwards puts the last chosen keyword back into
        // the box rather than leaving it empty.
        deleteButton.setOnClickListener(v -> {
            if (CommonUtil.isFastDoubleClick(deleteButton)) {
                return;
            }
            //关闭筛选条件
            paramFilterView.clearOtherChecks(null);
            businessParamExpandView.hideWithAnimation();
            areaExpandView.restoreSelectedArea();
            categoryExpandView.restoreSelection();
            if (searchInput.getEditableText() == null) {
                searchInput.setText("");
            } else {
                searchInput.getEditableText().clear();
            }
            enterSearchMode();
            currentKeyword = committedKeyword;
        });

        //遮罩层
        maskLayout = (ViewGroup) findTypedView(ViewIds.layout_mask_blank);
        // The empty listener makes the mask clickable. Taps on it are swallowed instead of
        // reaching the map and filter views underneath while search is open.
        maskLayout.setOnClickListener(v -> {
        });

        //搜索结果
        searchResultsRecycler = (RecyclerView) findTypedView(ViewIds.recycler_search_stores);
        //设置布局管理器
        searchResultsRecycler.setLayoutManager(new LinearLayoutManager(context, RecyclerView.VERTICAL, false));
        searchResultAdapter = new MallMapStoreSearchResultAdapter(context);
        searchResultsRecycler.setAdapter(searchResultAdapter);
        // Both callbacks commit a choice in the same order: filters reset, keyword stored as
        // current and committed, search mode closed, sheet collapsed. The chosen list then
        // replaces storeList, the bottom list and the markers. The results float is reset to zero
        // and hidden, because the list now reflects the search and not the map viewport.
        searchResultAdapter.setClickListener(new MallMapStoreSearchResultAdapter.OnStoreClickListener() {
            @Override
            public void onStoreClick(int position, String searchKeyword, List<MallMapStoreResp> stores, MallMapStoreResp store) {
                //清空已选分类、区域等筛选条件
                resetFilters();
                //重新赋值搜索关键词为当前点击项
                currentKeyword = store == null ? searchKeyword : store.getStoreName();
                committedKeyword = currentKeyword;

                //关闭搜索框
                exitSearchMode();
                //收起底部列表
                bottomSheetBehavior.setState(BottomSheetBehavior.STATE_COLLAPSED);

                //把选中的店铺放到第一位
                if (position > 0 && !stores.isEmpty()) {
                    MallMapStoreResp first = stores.get(0);
                    stores.set(0, store);
                    stores.set(position, first);
                }
                storeList = stores;
                //店铺列表
                if (storesView != null) {
                    //设置店铺
                    storesView.setStores(storeList);
                    //更新底部浮窗
                    updateResultsCount(null);
                    hideResultsCount();
                }
                //地图上显示所有店铺
                if (mapView != null && !storeList.isEmpty()) {
                    // Passes the tapped store as the selected marker, with true as the last
                    // argument, as the keyboard search path does.
                    mapView.addStoreMarkers(stores, store, true);
                }
            }

            @Override
            public void onMoreClick(String searchKeyword, List<MallMapStoreResp> stores, MallMapStoreResp store) {
                //清空已选分类、区域等筛选条件
                resetFilters();

                //重新赋值搜索关键词为当前点击项
                currentKeyword = store == null ? searchKeyword : store.getStoreName();
                committedKeyword = currentKeyword;

                //关闭搜索框
                exitSearchMode();
                //收起底部列表
                bottomSheetBehavior.setState(BottomSheetBehavior.STATE_COLLAPSED);
                storeList = stores;
                //店铺列表
                if (storesView != null) {
                    //设置店铺
                    storesView.setStores(storeList);
                    //更新底部浮窗
                    updateResultsCount(null);
                    hideResultsCount();
                }
                //地图上显示所有店铺
                if (mapView != null && !storeList.isEmpty()) {
                    // Here a store is passed as selected only when the list holds exactly one
                    // entry. Otherwise null is passed, and all stores are drawn without a
                    // selection.
                    mapView.addStoreMarkers(stores, stores.size() == 1 ? store : null, true);
                }
            }
        });

        //搜索框
        searchInput = (EditText) findTypedView(ViewIds.et_search);
        // Starts unfocusable so the first tap runs the click listener below and enters search
        // mode. This call happens before the watcher is added, and isSearching is already false.
        clearSearchFocus();
        // Opening search closes any open filter panel and restores its saved selection first, so
        // the mask never covers a half-edited filter.
        searchInput.setOnClickListener(v -> {
            //关闭筛选条件
            paramFilterView.clearOtherChecks(null);
            businessParamExpandView.hideWithAnimation();
            areaExpandView.restoreSelectedArea();
            categoryExpandView.restoreSelection();

            //显示搜索框
            enterSearchMode();
        });

        //搜索框文本变化，有输入时显示清空按钮
        searchInput.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                // Reacts only in search mode, so exitSearchMode's setText does not start a query.
                // Each edit hides the delete icon (alpha 0) when the box is empty and reruns
                // searchByKeyword with the full text, so every keystroke sends a new request.
                if (isSearching) {
                    deleteButton.setAlpha(TextUtils.isEmpty(searchInput.getText().toString()) ? 0 : 1);
                    //关键词变化，继续搜索
                    searchByKeyword(searchInput.getText().toString());
                }
            }
        });
        //处理搜索
        //键盘右下角显示搜索按钮，并且不使用全屏输入
        searchInput.setImeOptions(EditorInfo.IME_ACTION_SEARCH | EditorInfo.IME_FLAG_NO_FULLSCREEN
                | EditorInfo.IME_FLAG_NO_EXTRACT_UI);
        // An empty box shows emptyKeywordHint and keeps search open. Otherwise the adapter's
        // stored list from the last searchByKeyword response is committed like a row tap. The
        // first store is selected only when it is the sole result. Without stored results,
        // noResultText is shown and search stays open. A search action is consumed (else its
        // Enter key would run it again); other actions return false to the default handling.
        searchInput.setOnEditorActionListener((TextView v, int actionId, KeyEvent event) -> {
            // 如果用户按下搜索键，就执行搜索操作
            if (EditorInfo.IME_ACTION_SEARCH == actionId) {
                //搜索
                String keyword = searchInput.getText().toString();
                if (TextUtils.isEmpty(keyword)) {
                    //请输入关键词搜索
                    CommonUtil.showMessage(context, emptyKeywordHint);
                    return true;
                }
                //如果有结果，则显示搜索结果
                if (searchResultAdapter.getStores() != null && !searchResultAdapter.getStores().isEmpty()) {
                    //清空已选分类、区域等筛选条件
                    resetFilters();

                    // currentKeyword must be set before exitSearchMode, which writes it back into
                    // the box.
                    currentKeyword = keyword;
                    committedKeyword = currentKeyword;
                    //收起底部列表
                    bottomSheetBehavior.setState(BottomSheetBehavior.STATE_COLLAPSED);
                    //关闭搜索框
                    exitSearchMode();
                    storeList = searchResultAdapter.getStores();
                    //店铺列表
                    if (storesView != null) {
                        //设置店铺
                        storesView.setStores(storeList);
                        //更新底部浮窗
                        updateResultsCount(null);
                        hideResultsCount();
                    }
                    //地图上显示所有店铺
                    if (mapView != null && !storeList.isEmpty()) {
                        // Only the first store is taken, and it is used as the selection only when
                        // it is the single result.
                        MallMapStoreResp selectStore = storeList.get(0);
                        mapView.addStoreMarkers(storeList, storeList.size() == 1 ? selectStore : null, true);
                    }
                } else {
                    //无相关结果，可尝试搜索更多店铺
                    CommonUtil.showMessage(context, noResultText);
                }
                return true;
            }
            return false;
        });
        cancelSearchView = (TextView) findTypedView(ViewIds.tv_cancel_search);
        // isFastClick drops repeat taps. Cancelling restores currentKeyword in the box without a
        // query and leaves storeList, the map and the filters unchanged.
        cancelSearchView.setOnClickListener(v -> {
            if (CommonUtil.isFastDoubleClick(cancelSearchView)) {
                return;
            }
            //取消搜索
            exitSearchMode();
        });
        //搜索布局
        searchContentLayout = (ViewGroup) findTypedView(ViewIds.layout_search_content);
        // Both layout param objects are kept and mutated in place by the margin methods.
        // searchLayoutParams is read again in onCreate after initViews, to capture the margins.
        searchContentLayoutParams = (ViewGroup.MarginLayoutParams) searchContentLayout.getLayoutParams();
        searchLayout = (ViewGroup) findTypedView(ViewIds.layout_search);
        searchLayoutParams = (ViewGroup.MarginLayoutParams) searchLayout.getLayoutParams();
        // Adds the status bar height to the layout's top margin. The expand panel offsets below
        // are computed from this adjusted value, so this step must come before them.
        searchLayoutParams.topMargin += getStatusBarHeight();
        searchLayout.setLayoutParams(searchLayoutParams);
        //底部列表面板
        View storeView = findTypedView(ViewIds.view_mall_map_stores);
        // The sheet behaviour wraps the same view that is later cast to MallMapStoresView, so list
        // and sheet refer to one view.
        bottomSheetBehavior = BottomSheetBehavior.from(storeView);
        bottomSheetBehavior.addBottomSheetCallback(new BottomSheetBehavior.BottomSheetCallback() {
            @Override
            public void onStateChanged(@NonNull View bottomSheet, int newState) {

            }

            @Override
            public void onSlide(@NonNull View bottomSheet, float offset) {
                // Every slide calls animateSearchBar with 44 dp. Because of isAnimating, only the
                // first call in the activity's life moves anything.
                int distance = DensityUtil.dp2px(context, 44);
                animateSearchBar(distance);
            }
        });

        resultsCountView = (TextView) findTypedView(ViewIds.tv_show_results_count);
        resultsCountView.setOnClickListener(v -> {
        });
        resultsCountLayout = (ViewGroup) findTypedView(ViewIds.layout_show_results_count);

        storesView = (MallMapStoresView) findTypedView(ViewIds.view_mall_map_stores);
        storesView.setPossessActivity(this);
        storesView.setOnClickMapStoreListener(new MallMapStoresView.OnClickMapStoreListener() {
            @Override
            public void onStoreLayoutClick() {
                int distance = DensityUtil.dp2px(context, 44);
                animateSearchBar(distance);
                // Toggles only between expanded and collapsed. A tap while the sheet is dragging,
                // settling or hidden changes nothing.
                if (bottomSheetBehavior.getState() == BottomSheetBehavior.STATE_EXPANDED) {
                    bottomSheetBehavior.setState(BottomSheetBehavior.STATE_COLLAPSED);
                } else if (bottomSheetBehavior.getState() == BottomSheetBehavior.STATE_COLLAPSED) {
                    bottomSheetBehavior.setState(BottomSheetBehavior.STATE_EXPANDED);
                }
            }

            @Override
            public void onStoreListScrolled() {
                int distance = DensityUtil.dp2px(context, 44);
                animateSearchBar(distance);
            }
        });

        mapView = (MallMapToStoreMapView) findTypedView(ViewIds.view_map);
        //初始化地图
        mapView.setPossessActivity(this);
        // initMap receives the saved state so the map can restore itself. onSaveInstanceState
        // writes that state through saveMapState.
        mapView.initMap(savedInstanceState);
        mapView.setOnClickMallToStoreMapListener(new MallMapToStoreMapView.OnClickMallToStoreMapListener() {

            @Override
            public void onMapMoveFinished() {
                // After the map stops moving, the list view's own collapsed state and the sheet
                // state are both reset, so the next viewport filter starts from a collapsed list.
                if (storesView != null) {
                    //收起店铺列表
                    storesView.collapse();
                    bottomSheetBehavior.setState(BottomSheetBehavior.STATE_COLLAPSED);
                }
            }

            @Override
            public void onLocateClick() {
                requestLocationPermission();
            }

            // When storeList is empty, the stores are queried again for the visible bounds.
            // Otherwise the cached storeList is filtered locally against the new bounds, with no
            // request, and the first argument true makes the bottom list and the count show the
            // filtered stores.
            @Override
            public void onAmapVisibleAreaChanged(LatLngBounds mapBounds) {
                int distance = DensityUtil.dp2px(context, 44);
                animateSearchBar(distance);
                //收起店铺列表
                bottomSheetBehavior.setState(BottomSheetBehavior.STATE_COLLAPSED);
                //只显示视口内的店铺
                if (storeList == null || storeList.isEmpty()) {
                    //重新搜索最新区域数据
                    searchStoresInAmapBounds(mapBounds, false);
                } else {
                    filterStoresByAmapBounds(true, storeList, mapBounds);
                }
            }

            // Same flow as the AMap case, using Baidu bounds and Baidu coordinates. Each SDK's
            // bounds are only tested against its own LatLng type.
            @Override
            public void onBaiduVisibleAreaChanged(com.baidu.mapapi.model.LatLngBounds mapBounds) {
                int distance = DensityUtil.dp2px(context, 44);
                animateSearchBar(distance);
                //收起店铺列表
                bottomSheetBehavior.setState(BottomSheetBehavior.STATE_COLLAPSED);
                //只显示视口内的店铺
                if (storeList == null || storeList.isEmpty()) {
                    //重新搜索最新区域数据
                    searchStoresInBaiduBounds(mapBounds, false);
                } else {
                    filterStoresByBaiduBounds(true, storeList, mapBounds);
                }
            }

            // For Google the bar animation and the sheet collapse are all that happens. The list
            // is neither filtered nor re-queried when the viewport changes.
            @Override
            public void onGoogleVisibleAreaChanged(com.google.android.gms.maps.model.LatLngBounds mapBounds) {
                int distance = DensityUtil.dp2px(context, 44);
                animateSearchBar(distance);
                //收起店铺列表
                bottomSheetBehavior.setState(BottomSheetBehavior.STATE_COLLAPSED);
            }
        });
        //区域筛选
        areaExpandView = new MallListAreaExpandView(context, false);
        areaExpandView.setVisibility(View.GONE);
        RelativeLayout.LayoutParams areaParams = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        // Places the panel below the filter row: top = search bar top margin + its declared height
        // + 94 dp. For example, a 100 px margin, 120 px height and 94 dp = 282 px at density 3
        // give 502 px. updateExpandViewMargins recomputes this after the bar moves.
        areaParams.topMargin = searchLayoutParams.topMargin + searchLayoutParams.height + DensityUtil.dp2px(context, 94);
        addContentView(areaExpandView, areaParams);
        areaExpandView.setPossessActivity(this);
        // Closing the panel by any other means clears the checked state of the filter tab.
        areaExpandView.setOnDismissListener(() -> paramFilterView.clearOtherChecks(null));
        //区域选择
        areaExpandView.setOnSelectAreaListener(areaResp -> {
            // A null area clears the area id in storeParams, and the label is set from the null
            // value. The reload then runs without an area filter.
            paramFilterView.clearOtherChecks(null);

            if (areaResp != null) {
                storeParams.setAreaId(areaResp.getId());
            } else {
                storeParams.setAreaId("");
            }
            paramFilterView.setArea(areaResp);

            //请求新区域查询门店
            refreshStoresInBounds(false);
        });
        //分类选择
        categoryExpandView = new MallListCategoryExpandView(context);
        categoryExpandView.setVisibility(View.GONE);
        RelativeLayout.LayoutParams categoryParams = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        categoryParams.topMargin = searchLayoutParams.topMargin + searchLayoutParams.height + DensityUtil.dp2px(context, 94);
        addContentView(categoryExpandView, categoryParams);
        categoryExpandView.setPossessActivity(this);
        categoryExpandView.setOnDismissListener(() -> paramFilterView.clearOtherChecks(null));
        categoryExpandView.setOnSelectCategoryListener(new MallListCategoryExpandView.CategorySelectListener() {

            @Override
            public void onCategorySelected(MallLowerCategoryResp selectedCategory, boolean needCloseExpandView) {
                paramFilterView.clearOtherChecks(null);
                // As with areas, a null category clears the type id, and the label is set from the
                // null value before the reload.
                if (selectedCategory != null) {
                    storeParams.setTypeId(selectedCategory.getId());
                } else {
                    storeParams.setTypeId("");
                }
                paramFilterView.setCategory(selectedCategory);

                //请求新分类查询门店
                refreshStoresInBounds(false);
            }

            @Override
            public void onCategoryChanged(MallLowerCategoryResp selectedcategory) {
                // A change that is not a final selection only updates the label. No query is made
                // until onCategorySelected.
                paramFilterView.setCategory(selectedcategory);
            }
        });
        //商城门店列表业务参数
        businessParamExpandView = new MallListBusinessParamExpandView(context);
        // storeParams must already exist at this point, which is why onCreate builds it before
        // calling initViews.
        businessParamExpandView.setBusinessParams(storeParams);
        businessParamExpandView.setVisibility(View.GONE);
        RelativeLayout.LayoutParams businessParams = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        businessParams.topMargin = searchLayoutParams.topMargin + searchLayoutParams.height + DensityUtil.dp2px(context, 94);
        addContentView(businessParamExpandView, businessParams);
        businessParamExpandView.setOnConfigParamListener(new MallListBusinessParamExpandView.OnConfigParamListener() {
            @Override
            public void onConfirm(MallStoreParams storeParams, int selectedCount) {
                paramFilterView.clearOtherChecks(null);
                paramFilterView.setBusinessSelectCount(selectedCount);
                //参数有改变，则重新搜索
                MallMapToStoreActivity.this.storeParams = storeParams;
                //请求搜索
                refreshStoresInBounds(false);
            }

            @Override
            public void onDismiss() {
                //筛选面板关闭时，清除筛选按钮的选中状态
                paramFilterView.clearOtherChecks(null);
            }

            @Override
            public void onCountChanged(MallStoreParams storeParams, int count) {
            }
        });

        //参数筛选（区域、分类、商城门店列表业务参数、已选）
        paramFilterView = (MallMapToStoreParamFilterView) findTypedView(ViewIds.view_param_filter);
        // Each callback's boolean chooses between opening its own panel (true) and closing it
        // (false). Opening any one panel first closes the other two, so at most one filter panel
        // is visible.
        paramFilterView.setOnClickParamFunctionListener(new MallMapToStoreParamFilterView.OnParamFilterListener() {
            @Override
            public void onAreaChecked(boolean needCloseBusiness) {
                //只要打开区域，就需要关闭已选面板
                businessParamExpandView.hideWithAnimation();
                //只要打开区域，就需要关闭分类面板
                categoryExpandView.restoreSelection();
                if (needCloseBusiness) {
                    //显示区域选择面板
                    areaExpandView.expand();
                } else {
                    areaExpandView.restoreSelectedArea();
                }
            }

            @Override
            public void onCategoryChecked(boolean needCloseBusiness) {
                //只要打开分类，就需要关闭已选面板
                businessParamExpandView.hideWithAnimation();
                //只要打开分类，就需要关闭区域选择面板
                areaExpandView.restoreSelectedArea();
                if (needCloseBusiness) {
                    categoryExpandView.expand();
                } else {
                    categoryExpandView.restoreSelection();
                }
            }

            @Override
            public void onSelectionChecked(boolean needClose) {
                //只要打开已选，就需要关闭区域选择面板
                areaExpandView.restoreSelectedArea();
                //只要打开已选，就需要关闭分类
                categoryExpandView.restoreSelection();
                if (needClose) {
                    //显示已选面板
                    businessParamExpandView.showFilterPanel();
                    businessParamExpandView.showWithAnimation();
                } else {
                    businessParamExpandView.hideWithAnimation();
                }
            }
        });

    }

    /**
     * 退出搜索模式，并恢复搜索框等默认状态
     */
    private void exitSearchMode() {
        // Order matters here. clearSearchFocus sets isSearching to false before setText restores
        // currentKeyword, so the watcher does not search again. The margins go back to the
        // collapsed values recorded in onCreate.
        maskLayout.setVisibility(View.GONE);
        clearSearchFocus();
        hideSearchLayoutMargins();
        //恢复标题栏（显示菜单栏标签）
        titleBar.setMsgTagAlpha(1);
        titleBar.setMoreEnabled(true);
        searchInput.requestLayout();
        // A null currentKeyword shows as empty text, and the alpha check below also treats it as
        // empty, hiding the delete icon.
        searchInput.setText(currentKeyword);
        //有关键词时显示清除按钮，否则隐藏
        deleteButton.setAlpha(TextUtils.isEmpty(currentKeyword) ? 0 : 1);
    }

    /**
     * 进入搜索模式：显示键盘和遮罩层，并按当前输入内容搜索
     */
    private void enterSearchMode() {
        // animateSearchBar has an effect only on its first call. The keyboard, mask and disabled
        // more button follow. The final query shows results for the text already in the box, such
        // as a restored committed keyword.
        animateSearchBar(DensityUtil.dp2px(context, 44));
        //显示键盘
        showSearchKeyboard();
        //遮罩层
        maskLayout.setVisibility(View.VISIBLE);
        //禁用标题栏更多按钮
        titleBar.setMoreEnabled(false);

        //把当前内容带出
        searchByKeyword(searchInput.getText().toString());
    }

    /**
     * 搜索框失去焦点，并恢复为非搜索状态的外边距
     */
    private void hideSearchLayoutMargins() {
        // Repeats clearSearchFocus's focus steps but leaves isSearching and the keyboard alone.
        // exitSearchMode calls both methods.
        searchInput.clearFocus();
        searchInput.setFocusable(false);
        searchInput.setFocusableInTouchMode(false);
        // Restores the 45 dp start and end margins recorded in onCreate, removes the content's end
        // margin and hides the cancel view. This reverses applySearchLayoutMargins.
        searchLayoutParams.setMarginStart(collapsedMarginStart);
        searchLayoutParams.setMarginEnd(collapsedMarginEnd);
        searchLayout.setLayoutParams(searchLayoutParams);
        searchContentLayoutParams.setMarginEnd(0);
        searchContentLayout.setLayoutParams(searchContentLayoutParams);
        cancelSearchView.setVisibility(View.GONE);
    }

    /**
     * 启动 MallMapToStoreActivity
     */
    public static void launch(Activity activity) {
        // Returns without effect for a null or destroyed caller. The extras bundle is empty, so
        // the page reads no launch parameters.
        if (activity == null || activity.isDestroyed()) {
            return;
        }
        Intent intent = new Intent(activity, MallMapToStoreActivity.class);
        Bundle extras = new Bundle();
        intent.putExtras(extras);
        activity.startActivity(intent);
    }

    /**
     * 应用搜索布局外边距（用于展开/搜索状态）
     */
    private void applySearchLayoutMargins() {
        // Search-mode spacing: 15 dp start and 10 dp end on the bar and 50 dp end on the content
        // while the cancel view is shown. hideSearchLayoutMargins switches back.
        searchLayoutParams.setMarginStart(DensityUtil.dp2px(context, 15));
        searchLayoutParams.setMarginEnd(DensityUtil.dp2px(context, 10));
        searchLayout.setLayoutParams(searchLayoutParams);
        searchContentLayoutParams.setMarginEnd(DensityUtil.dp2px(context, 50));
        searchContentLayout.setLayoutParams(searchContentLayoutParams);
        cancelSearchView.setVisibility(View.VISIBLE);
    }

    /**
     * 按当前关键词和筛选参数查询门店（高德地图），保存结果并在列表和地图上展示
     */
    private void searchStoresInAmapBounds(LatLngBounds mapBounds, boolean deliveryCircle) {
        //关键词搜索的坐标固定为已保存的位置
        LatLng latLng = new LatLng(LocationPrefs.getLatitude(context), LocationPrefs.getLongitude(context));
        // The box text is sent as the keyword, and the results replace storeList, fill the bottom
        // list and redraw the markers with true. The count float is hidden. With deliveryCircle
        // set, the result is then filtered against mapBounds with false, which only rebuilds
        // visibleStores and may clear an empty area, without changing the displayed list.
        queryStores(searchInput.getText().toString(), latLng, storeParams,
                new ValueCallback2<List<MallMapStoreResp>>() {
                    @Override
                    public void onResult(List<MallMapStoreResp> stores) {
                        //查询出位置信息后，把位置信息保存起来
                        storeList = stores;
                        //把数据放到店铺列表
                        if (storesView != null) {
                            storesView.setStores(storeList);
                            hideResultsCount();
                        }
                        //地图上显示店铺位置
                        if (mapView != null) {
                            mapView.addAmapMarkers(storeList, null, true);
                        }

                        //只显示视口内的店铺
                        if (deliveryCircle) {
                            filterStoresByAmapBounds(false, storeList, mapBounds);
                        }
                    }
                });
    }

    /**
     * 按当前关键词和筛选参数查询门店（百度地图），保存结果并在列表和地图上展示
     */
    private void searchStoresInBaiduBounds(com.baidu.mapapi.model.LatLngBounds mapBounds, boolean deliveryCircle) {
        //关键词搜索的坐标固定为已保存的位置
        LatLng latLng = new LatLng(LocationPrefs.getLatitude(context), LocationPrefs.getLongitude(context));
        // Same steps as the AMap version, using Baidu markers and Baidu bounds for the optional
        // viewport filter.
        queryStores(searchInput.getText().toString(), latLng, storeParams,
                new ValueCallback2<List<MallMapStoreResp>>() {
                    @Override
                    public void onResult(List<MallMapStoreResp> stores) {
                        //查询出位置信息后，把位置信息保存起来
                        storeList = stores;
                        //把数据放到店铺列表
                        if (storesView != null) {
                            storesView.setStores(storeList);
                            hideResultsCount();
                        }
                        //地图上显示店铺位置
                        if (mapView != null) {
                            mapView.addBaiduMarkers(storeList, null, true);
                        }

                        //只显示视口内的店铺
                        if (deliveryCircle) {
                            filterStoresByBaiduBounds(false, storeList, mapBounds);
                        }
                    }
                });
    }

    /**
     * 加载菜单数据
     */
    private void loadMenuData() {
        // 加载功能模块数据
        moduleClient.getMoreModules(new ResultCallback<List<MoreModuleResp>, ApiError>() {
            @Override
            public void onFail(ApiError error) {
                // On failure the more button stays disabled, so the module grid cannot be opened
                // from the title bar.
                titleBar.setMoreEnabled(false);
            }

            @Override
            public void onSuccess(List<MoreModuleResp> moreModuleResps) {
                titleBar.setMoreEnabled(true);
                // 使用API返回的数据，转换为FuncResp
                List<FuncResp> funcList = new ArrayList<>();
                // Each module is copied field by field into a FuncResp, keeping the server order.
                // This is the type the menu panel and the module click path use.
                for (MoreModuleResp module : moreModuleResps) {
                    FuncResp func = new FuncResp();
                    func.setName(module.getName());
                    func.setCode(module.getCode());
                    func.setIconUrl(module.getIconUrl());
                    func.setUrl(module.getUrl());
                    func.setTitle(module.getTitle());
                    func.setDescription(module.getDescription());
                    func.setLogo(module.getLogo());
                    func.setShowH5(module.isShowH5());
                    funcList.add(func);
                }
                menuPanelView.setModules(funcList);
                //查找商城模块
                FuncResp shopModule = findFuncByCode(funcList, "shop");
                // Only a found shop module sets the share title, description and logo. Otherwise
                // they keep their previous values.
                if (shopModule != null) {
                    shopTitle = shopModule.getTitle();
                    shopDescription = shopModule.getDescription();
                    shopLogo = shopModule.getLogo();
                }
            }
        });

        //获取独立店商城入口URL
        moduleClient.getChannelDomain("shop", new ResultCallback<String, ApiError>() {
            @Override
            public void onSuccess(String channelData) {
                // shopUrl stays null if this request fails, and sharing then passes a null URL.
                shopUrl = channelData;
            }

            @Override
            public void onFail(ApiError error) {
            }
        });
    }

    /**
     * 检查本地语言配置，目前不做处理
     */
    private void checkAppConfig() {
        if (LanguageStore.getSiteConfig(context) == null) {
        }
    }

    /**
     * 请求位置相关权限
     */
    private void requestLocationPermission() {
        // Fine and coarse location are requested together. The dispatcher's WithPermissionCheck
        // call runs showLocation once granted, or one of the denied and never-ask methods. onStart
        // also shows the explanation hint first.
        PermissionHelper.checkPermissions(this,
                new String[]{Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.ACCESS_COARSE_LOCATION},
                new OnStateListener() {
                    @Override
                    public void onStart() {
                        //显示权限说明提示
                        PermissionHelper.showHintView(MallMapToStoreActivity.this, permissionHintView);
                        //请求定位权限
                        MallMapToStoreActivityPermissionsDispatcher.showLocationWithPermissionCheck(MallMapToStoreActivity.this);
                    }

                    @Override
                    public void onStop() {
                        MallMapToStoreActivityPermissionsDispatcher.showLocationWithPermissionCheck(MallMapToStoreActivity.this);
                    }
                });
    }

    /**
     * 显示搜索键盘
     */
    private void showSearchKeyboard() {
        // Turns focus back on before requesting it, reversing clearSearchFocus. Setting
        // isSearching to true lets the watcher search on each edit.
        searchInput.setFocusableInTouchMode(true);
        searchInput.setFocusable(true);
        searchInput.requestFocus();
        searchInput.findFocus();
        InputMethodUtil.showKeyboard(searchInput);
        isSearching = true;
        applySearchLayoutMargins();
        //隐藏消息标签
        titleBar.setMsgTagAlpha(0);
    }

    /**
     * 根据滑动偏移调整搜索栏布局与标题栏透明度（实现收缩/展开效果），只执行一次。
     *
     * @param distance 向上移动的距离（像素），用于计算新的 margin 值
     */
    private void animateSearchBar(int distance) {
        // Runs once per activity: isAnimating is set here and never cleared in this class. Later
        // slides, taps and map moves return at once, and the bar stays in its shifted position.
        if (isAnimating) {
            //已经执行过，不再重复调整
            return;
        }
        isAnimating = true;
        //需要改变的左、右边距
        float newMarginStart, newMarginEnd;
        // Each margin moves from its original value toward the collapsed value by distance and is
        // clamped there. For example, an original 200 px, a distance of 132 px (44 dp at density
        // 3) and a collapsed 135 px give 68, which is below 135, so 135 is used.
        if (originalMarginStart > collapsedMarginStart) {
            //原位置应向左移动，所以边距应该减小
            newMarginStart = originalMarginStart - distance * 1.0F;
            //如果边距小于最小边距，则使用最小边距
            if (newMarginStart < collapsedMarginStart) {
                newMarginStart = collapsedMarginStart;
            }
        } else {
            //原位置应向右移动，所以边距应该增大
            newMarginStart = originalMarginStart + distance * 1.0F;
            if (newMarginStart > collapsedMarginStart) {
                newMarginStart = collapsedMarginStart;
            }
        }
        if (originalMarginEnd > collapsedMarginEnd) {
            //原位置应向左移动，所以边距应该减小
            newMarginEnd = originalMarginEnd - distance * 1.0F;
            //如果边距小于最小边距，则使用最小边距
            if (newMarginEnd < collapsedMarginEnd) {
                newMarginEnd = collapsedMarginEnd;
            }
        } else {
            //原位置应向右移动，所以边距应该增大
            newMarginEnd = originalMarginEnd + distance * 1.0F;
            if (newMarginEnd > collapsedMarginEnd) {
                newMarginEnd = collapsedMarginEnd;
            }
        }
        //随着平移的偏移量而改变透明度
        float scale = (originalMarginStart * 1.0F - distance) / newMarginStart;
        titleBar.getTitleText().setAlpha(scale);
        //搜索栏向上移动
        searchLayoutParams.topMargin -= distance;
        searchLayoutParams.setMarginStart((int) newMarginStart);
        searchLayoutParams.setMarginEnd((int) newMarginEnd);
        searchLayout.setLayoutParams(searchLayoutParams);
        //展开面板跟随搜索栏位置
        updateExpandViewMargins();
    }

    /**
     * 当搜索栏布局位置变化时，更新展开面板（区域、分类、参数）的 top margin，保持与搜索栏对齐。
     */
    private void updateExpandViewMargins() {
        // All three panels use the same formula. It reads the height declared in the layout
        // params, not the measured height.
        ViewGroup.MarginLayoutParams areaParams = (ViewGroup.MarginLayoutParams) areaExpandView.getLayoutParams();
        areaParams.topMargin = searchLayoutParams.topMargin + searchLayoutParams.height + DensityUtil.dp2px(context, 94);
        areaExpandView.setLayoutParams(areaParams);
        ViewGroup.MarginLayoutParams categoryParams = (ViewGroup.MarginLayoutParams) categoryExpandView.getLayoutParams();
        categoryParams.topMargin = searchLayoutParams.topMargin + searchLayoutParams.height + DensityUtil.dp2px(context, 94);
        categoryExpandView.setLayoutParams(categoryParams);
        ViewGroup.MarginLayoutParams businessParams = (ViewGroup.MarginLayoutParams) businessParamExpandView.getLayoutParams();
        businessParams.topMargin = searchLayoutParams.topMargin + searchLayoutParams.height + DensityUtil.dp2px(context, 94);
        businessParamExpandView.setLayoutParams(businessParams);
    }

    /**
     * 根据地图可视区域（百度）过滤并显示店铺列表
     */
    private void filterStoresByBaiduBounds(boolean deliveryCircle, List<MallMapStoreResp> storeList, com.baidu.mapapi.model.LatLngBounds mapBounds) {
        // The storeList parameter hides the field. If the list is empty or the bounds are missing,
        // deliveryCircle decides: when true, the list is cleared and the float shows the no-stores
        // text; when false, nothing changes.
        if (storeList == null || storeList.isEmpty() || mapBounds == null) {
            if (storesView != null && deliveryCircle) {
                storesView.setStores(null);
                updateResultsCount(null);
            }
            return;
        }
        visibleStores = new ArrayList<>();
        for (MallMapStoreResp store : storeList) {
            // Stores without a latitude or longitude string are skipped. The rest are tested with
            // the SDK's bounds contains check.
            if (store == null ||
                    TextUtils.isEmpty(store.getLatitude()) ||
                    TextUtils.isEmpty(store.getLongitude())) {
                continue;
            }
            double lat = store.getLatitudeValue();
            double lng = store.getLongitudeValue();
            LatLng storeLatLng = new LatLng(lat, lng);
            if (mapBounds.contains(storeLatLng)) {
                visibleStores.add(store);
            }
        }
        // With deliveryCircle false only visibleStores is rebuilt. The list view and the count
        // keep their old content.
        if (storesView != null && deliveryCircle) {
            storesView.setStores(visibleStores);
            updateResultsCount(visibleStores);
        }

        // If nothing is in view while an area filter is set, the area is cleared and the map is
        // queried again. The area id is then empty, so the next filter pass cannot trigger this a
        // second time.
        if (visibleStores.isEmpty() && !TextUtils.isEmpty(storeParams.getAreaId())) {
            //如果区域没有数据，则把区域数据重置
            resetAreaFilter();
        }
    }

    /**
     * 初始化基础数据，仅加载菜单数据
     */
    protected void initData() {
        loadMenuData();
    }

    /**
     * 根据地图可视区域（高德）过滤并显示店铺列表
     */
    private void filterStoresByAmapBounds(boolean deliveryCircle, List<MallMapStoreResp> storeList, LatLngBounds mapBounds) {
        if (storeList == null || storeList.isEmpty() || mapBounds == null) {
            if (storesView != null && deliveryCircle) {
                storesView.setStores(null);
                updateResultsCount(null);
            }
            return;
        }
        visibleStores = new ArrayList<>();
        for (MallMapStoreResp store : storeList) {
            if (store == null ||
                    TextUtils.isEmpty(store.getLatitude()) ||
                    TextUtils.isEmpty(store.getLongitude())) {
                continue;
            }
            double lat = store.getLatitudeValue();
            double lng = store.getLongitudeValue();
            // AMap bounds are tested with AMap's own LatLng class, not the Baidu one used
            // elsewhere in this class.
            com.amap.api.maps.model.LatLng storeLatLng = new com.amap.api.maps.model.LatLng(lat, lng);
            if (mapBounds.contains(storeLatLng)) {
                visibleStores.add(store);
            }
        }
        if (storesView != null && deliveryCircle) {
            storesView.setStores(visibleStores);
            updateResultsCount(visibleStores);
        }

        if (visibleStores.isEmpty() && !TextUtils.isEmpty(storeParams.getAreaId())) {
            //如果区域没有数据，则把区域数据重置
            resetAreaFilter();
        }
    }

    /**
     * 根据关键字查询门店并显示到搜索列表（有筛选参数时同时进行不带参查询）
     *
     * @param keyword 关键字，为空时清空搜索列表
     */
    private void searchByKeyword(String keyword) {
        // The adapter receives the keyword even when it is empty. An empty keyword hides the list,
        // clears both adapter lists and sends no request.
        searchResultAdapter.setSearchKeyword(keyword);
        if (TextUtils.isEmpty(keyword)) {
            searchResultsRecycler.setVisibility(View.GONE);
        }
        if (TextUtils.isEmpty(keyword)) {
            searchResultAdapter.setStores(null);
            searchResultAdapter.replaceResults(null);
            return;
        }
        //列表中显示的结果
        List<MallMapStoreResp> filterList = new ArrayList<>();
        LatLng latLng = new LatLng(LocationPrefs.getLatitude(context), LocationPrefs.getLongitude(context));
        //优先使用带参查询
        queryStores(keyword, latLng, storeParams,
                new ValueCallback2<List<MallMapStoreResp>>() {
                    @Override
                    public void onResult(List<MallMapStoreResp> stores) {
                        if (!keyword.equals(searchInput.getText().toString())) {
                            return;
                        }
                        if (stores == null || stores.isEmpty()) {
                            // The filtered query returned nothing. With filters set, the
                            // unfiltered query decides: up to 10 of its stores are shown and all
                            // of them are stored, or an empty list is shown. Without filters, the
                            // empty list is shown at once. The list is made visible in every case,
                            // so stale rows are replaced.
                            if (!storeParams.checkMapToStoreParamsIsEmpty()) {
                                //不带筛选参数重新搜索
                                queryStores(keyword, latLng, null,
                                        new ValueCallback2<List<MallMapStoreResp>>() {
                                            @Override
                                            public void onResult(List<MallMapStoreResp> stores) {
                                                if (!keyword.equals(searchInput.getText().toString())) {
                                                    return;
                                                }
                                                if (stores == null || stores.isEmpty()) {
                                                    searchResultAdapter.setStores(filterList);
                                                    searchResultAdapter.replaceResults(filterList);
                                                    //显示列表
                                                    searchResultsRecycler.setVisibility(View.VISIBLE);
                                                } else {
                                                    //最多显示10条
                                                    filterList.addAll(stores.subList(0, Math.min(10, stores.size())));
                                                    //把搜索出的所有结果存起来
                                                    searchResultAdapter.setStores(stores);
                                                    searchResultAdapter.replaceResults(filterList);
                                                    //显示列表
                                                    searchResultsRecycler.setVisibility(View.VISIBLE);
                                                }
                                            }
                                        });
                            } else {
                                searchResultAdapter.setStores(filterList);
                                searchResultAdapter.replaceResults(filterList);
                                //显示列表
                                searchResultsRecycler.setVisibility(View.VISIBLE);
                            }
                        } else {
                            // Filtered results with filters set: up to 5 filtered rows go first.
                            // Unfiltered results, when there are any, are then appended in full
                            // and become the stored list. For example, 7 filtered and 20
                            // unfiltered stores show 5 rows and then the 20 appended, and
                            // getStores returns the 20.
                            if (!storeParams.checkMapToStoreParamsIsEmpty()) {
                                //带参结果最多显示5条
                                filterList.addAll(stores.subList(0, Math.min(5, stores.size())));
                                //不带筛选参数重新搜索
                                queryStores(keyword, latLng, null,
                                        new ValueCallback2<List<MallMapStoreResp>>() {
                                            @Override
                                            public void onResult(List<MallMapStoreResp> stores) {
                                                if (!keyword.equals(searchInput.getText().toString())) {
                                                    return;
                                                }
                                                if (stores == null || stores.isEmpty()) {
                                                    searchResultAdapter.setStores(filterList);
                                                    searchResultAdapter.replaceResults(filterList);
                                                    //显示列表
                                                    searchResultsRecycler.setVisibility(View.VISIBLE);
                                                } else {
                                                    searchResultAdapter.replaceResults(filterList);
                                                    //把搜索出的所有结果存起来
                                                    searchResultAdapter.setStores(stores);
                                                    searchResultAdapter.appendResults(stores);
                                                    //显示列表
                                                    searchResultsRecycler.setVisibility(View.VISIBLE);
                                                }
                                            }
                                        });
                            } else {
                                //最多显示10条
                                filterList.addAll(stores.subList(0, Math.min(10, stores.size())));
                                //把搜索出的所有结果存起来
                                searchResultAdapter.setStores(stores);
                                // No filters set: up to 10 rows are shown and everything is
                                // stored. For example, 23 results show 10 rows, and getStores
                                // returns all 23.
                                searchResultAdapter.replaceResults(filterList);
                                //显示列表
                                searchResultsRecycler.setVisibility(View.VISIBLE);
                            }
                        }
                    }
                });
    }

    /**
     * 清除已选分类、区域及业务参数等筛选条件
     */
    private void resetFilters() {
        // Clears the panels' own selections, then the tab labels, then the matching storeParams
        // fields, so panels, labels and queries agree. It does not reload stores; callers replace
        // storeList themselves.
        if (areaExpandView != null) {
            areaExpandView.resetAreas();
        }
        if (categoryExpandView != null) {
            categoryExpandView.clearSelection();
        }
        if (businessParamExpandView != null) {
            businessParamExpandView.resetSelection();
        }
        paramFilterView.clearOtherChecks(null);
        paramFilterView.resetLabels();
        storeParams.setAreaId("");
        //清空分类
        storeParams.setTypeId("");
        //清空已选
        storeParams.clearServiceDiscountsAndOpenTime();
    }

    /**
     * 清空区域筛选并重新查询门店
     */
    private void resetAreaFilter() {
        // Clears only the area, in the panel, the label and storeParams, and keeps category and
        // business filters. searchStoresOnMap then redraws the markers without the area.
        if (areaExpandView != null) {
            areaExpandView.resetAreas();
        }
        paramFilterView.clearOtherChecks(null);
        paramFilterView.resetAreaLabel();
        storeParams.setAreaId("");
        searchStoresOnMap();
    }

    /**
     * 隐藏底部显示结果项的浮窗
     */
    public void hideResultsCount() {
        if (resultsCountLayout != null) {
            // Only hides the float. storeCount keeps its last value.
            resultsCountLayout.setVisibility(View.GONE);
        }
    }

    /**
     * 更新底部显示结果项
     *
     * @param visibleStores 结果列表
     */
    public void updateResultsCount(List<MallMapStoreResp> visibleStores) {
        if (resultsCountView == null) {
            return;
        }
        // Both branches make the float visible. For example, 3 stores show resultCountFormat
        // formatted with 3, and an empty or null list shows noStoresText.
        storeCount = visibleStores == null || visibleStores.isEmpty() ? 0 : visibleStores.size();
        if (storeCount > 0) {
            resultsCountLayout.setVisibility(View.VISIBLE);
            resultsCountView.setText(String.format(resultCountFormat, storeCount));
        } else {
            resultsCountLayout.setVisibility(View.VISIBLE);
            //这个区域无店铺/门店
            resultsCountView.setText(noStoresText);
        }
    }

    /**
     * 获得定位权限后定位，并在地图上显示当前位置
     */
    @NeedsPermission({Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.ACCESS_COARSE_LOCATION})
    void showLocation() {
        // The hint is hidden first, so it disappears even when the null context check stops the
        // rest.
        PermissionHelper.hideHintView(permissionHintView);
        if (context == null) {
            return;
        }
        AppConfigModel appConfig = AppInfoUtils.getAppConfig(context);
        // Unlike refreshStoresInBounds, an empty map type also falls back to "baidu" here before
        // the locator is called.
        String mapType = appConfig != null && !TextUtils.isEmpty(appConfig.getCurrentMapType()) ? appConfig.getCurrentMapType() : "baidu";
        new PlaceLocator(context).locate(false, mapType, new ResultCallback<LocationInfo, ApiError>() {
            @Override
            public void onSuccess(LocationInfo data) {
                // The map always moves to the new position. Stores are loaded only when none are
                // held yet, so a later locate tap keeps a committed search list.
                location = data;
                if (mapView != null) {
                    mapView.moveToLocation(location);
                }
                if (storeList == null || storeList.isEmpty()) {
                    //搜索当前区域门店列表
                    refreshStoresInBounds(false);
                }
            }

            @Override
            public void onFail(ApiError error) {
                //获取定位失败
                if (context != null && error != null && !TextUtils.isEmpty(error.getMessage())) {
                    CommonUtil.showMessage(context, error.getMessage());
                }
            }
        }, null);
    }

    /**
     * 权限被拒绝后隐藏提示
     */
    @OnPermissionDenied({Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.ACCESS_COARSE_LOCATION})
    void onLocationPermissionDenied() {
        // On denial the explanation hint is hidden. Nothing is located and the map is not moved.
        PermissionHelper.hideHintView(permissionHintView);
    }

    /**
     * 加载页面数据
     */
    @Override
    protected void loadData() {
        // Needs initViews to have run, because categoryExpandView is used. Location is requested
        // first, then categories are loaded with a null argument, then the menu.
        super.loadData();
        //请求定位权限并定位
        requestLocationPermission();
        //加载商品分类
        categoryExpandView.loadCategories(null);
        //加载菜单数据
        initData();
    }

    /**
     * 用户勾选“不再提醒”后的提示框
     */
    @OnNeverAskAgain({Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.ACCESS_COARSE_LOCATION})
    void onLocationPermissionNeverAskAgain() {
        // Shows the never-ask dialog with locationNeverAskHint, and passes along the same hint
        // view that the other permission paths hide.
        PermissionHelper.showNeverAskDialog(this, locationNeverAskHint, permissionHintView);
    }

    /**
     * @param savedInstanceState 保存的实例状态（用于恢复地图状态等）
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Order matters: clients, storeParams and the strings must exist before initViews, which
        // reads pageTitle and storeParams. loadData uses views from initViews.
        super.onCreate(savedInstanceState);
        setContentView(LayoutRes2.activity_mall_map_to_store);
        context = this;
        moduleClient = new NativeApiClient(context);
        storeService = new ShopApiClient(context);
        storeParams = new MallStoreParams(null);

        pageTitle = getString(StringResources.map_to_find_store);
        getString(StringResources.input_store_name_or_location);
        locationNeverAskHint = getString(StringResources.location_permission_never_ask_hint);
        emptyKeywordHint = getString(StringResources.please_enter_keywords);
        resultCountFormat = context.getString(StringResources.count_of_mall_stores_in_this_area);
        noStoresText = context.getString(StringResources.no_mall_stores_in_this_area);
        noResultText = context.getString(StringResources.no_related_result_and_try_search_another_stores);

        initViews(savedInstanceState);
        checkAppConfig();
        loadData();

        // Captured after initViews and loadData, so these are the layout's start and end margins.
        // The collapsed target is 45 dp on each side, for example 135 px at density 3, and
        // animateSearchBar and hideSearchLayoutMargins read these values.
        searchLayoutParams = (ViewGroup.MarginLayoutParams) searchLayout.getLayoutParams();
        originalMarginStart = searchLayoutParams.getMarginStart();
        originalMarginEnd = searchLayoutParams.getMarginEnd();
        collapsedMarginStart = DensityUtil.dp2px(context, 45);
        collapsedMarginEnd = DensityUtil.dp2px(context, 45);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (mapView != null) {
            // Map lifecycle calls track the activity: destroy here, with low memory, pause, resume
            // and state saving forwarded below.
            mapView.destroyMaps();
        }
    }

    @Override
    public void onLowMemory() {
        super.onLowMemory();
        if (mapView != null) {
            mapView.handleLowMemory();
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
        if (mapView != null) {
            mapView.pauseMaps();
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions,
                                           @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // Passes the result to the permission dispatcher, which then calls showLocation or the
        // denied and never-ask methods.
        MallMapToStoreActivityPermissionsDispatcher.onRequestPermissionsResult(this, requestCode, grantResults);
    }

    @Override
    protected void onResume() {
        super.onResume();
        if (mapView != null) {
            mapView.resumeMaps();
        }
    }

    @Override
    public void onSaveInstanceState(@NonNull Bundle outState) {
        super.onSaveInstanceState(outState);
        if (mapView != null) {
            mapView.saveMapState(outState);
        }
    }

    @Override
    protected void onStart() {
        super.onStart();
        if (mapView != null) {
            // startGoogleMap is called on every start of the activity, not only the first.
            mapView.startGoogleMap();
        }
    }
}

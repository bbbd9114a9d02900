/*
 * Shows one paged mall list in a RecyclerView: local deals when mallPageType is 1, or selected
 * commodities when it is 2, chosen from the arguments written by newInstance. initViewAndData runs
 * initViews, onRefreshView and onRefreshData in that order, either from onViewCreated when the
 * fragment is flagged as the first page or later when the host calls it. Each request sends
 * pageIndex to ShopApiClient. The success callback reads the page info to set pageIndex and
 * hasMoreData, fills or appends the adapter, then advances pageIndex and tells the host's
 * SmartRefreshLayout whether more can load. The host asks for further pages through loadMore and
 * must supply the refresh layout before any response arrives.
 */
package cn.calsaza.uikit.ui.mall;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.recyclerview.widget.StaggeredGridLayoutManager;

import cn.calsaza.function.util.DensityUtil;
import cn.calsaza.function.util.LanguageStore;
import cn.calsaza.function.util.LocationPrefs;
import cn.calsaza.function.util.PaintFactory;
import cn.calsaza.nativeui.callback.ResultCallback;
import cn.calsaza.nativeui.common.error.ApiError;
import cn.calsaza.nativeui.server.client.ShopApiClient;
import cn.calsaza.nativeui.server.resp.MallLocalYouhuiResp;
import cn.calsaza.nativeui.server.resp.MallSelectionCommodityResp;
import cn.calsaza.nativeui.server.resp.PageInfoResp;
import cn.calsaza.nativeui.server.resp.PageMallLocalTuanResp;
import cn.calsaza.nativeui.server.resp.PageMallSelectionCommodityResp;
import cn.calsaza.nativeui.server.resp.TextSiteConfigResp;
import cn.calsaza.resource.ColorRes2;
import cn.calsaza.resource.LayoutRes2;
import cn.calsaza.resource.ViewIds;
import cn.calsaza.uikit.base.BaseFragment;
import cn.calsaza.uikit.base.BaseTabFragment;
import cn.calsaza.uikit.ui.mall.adapter.MallLocalYouhuiAdapter;
import cn.calsaza.uikit.ui.mall.adapter.MallSelectionCommodityAdapter;
import cn.calsaza.uikit.ui.widget.LoadingView;
import cn.calsaza.uikit.ui.widget.divider.HorizontalDividerItemDecoration;
import cn.calsaza.uikit.ui.widget.divider.VerticalDividerItemDecoration;

import com.scwang.smartrefresh.layout.SmartRefreshLayout;

import java.util.List;

public class MallTabFragment extends BaseTabFragment {

    /**
     * Both managers are kept so a first page can switch between a two-column staggered grid, used
     * when there are items, and a linear layout, used when the list is empty.
     */
    private LinearLayoutManager linearLayoutManager;
    private StaggeredGridLayoutManager staggeredLayoutManager;

    private MallLocalYouhuiAdapter youhuiAdapter;
    private MallSelectionCommodityAdapter commodityAdapter;

    private ShopApiClient apiClient;
    /**
     * Reread from LocationPrefs before every request: cityCode from getLatitudeText and
     * districtCode from getLongitudeText.
     */
    private String cityCode;
    private String districtCode;
    private Context context;
    /**
     * 1 builds the local deals adapter and 2 builds the commodity adapter. Any other value creates
     * no adapter and sends no request.
     */
    private int mallPageType;
    private BaseFragment parentFragment;
    /**
     * When true, onViewCreated sets up views and data at once. Otherwise the host must call
     * initViewAndData.
     */
    private boolean isFirstPage = false;
    /**
     * Next page to request. It is 1 after resetPaging, and after each successful load that has
     * more pages it becomes the server's current page plus one.
     */
    private int pageIndex = 1;
    /**
     * Stays false until a successful response carries page info whose current page is below its
     * total page.
     */
    private boolean hasMoreData = false;
    private RecyclerView recyclerView;
    private SmartRefreshLayout refreshLayout;
    private LoadingView loadingView;
    private TextView emptyHintView;
    private VerticalDividerItemDecoration verticalDivider;
    private HorizontalDividerItemDecoration horizontalDivider;


    /**
     * 初始化视图
     */
    private void initViews(View view) {
        // The loading view shows from the start and is hidden by hideLoading once the first page
        // succeeds or fails.
        loadingView = findView(view, ViewIds.view_loading);
        loadingView.setVisibility(View.VISIBLE);

        emptyHintView = findView(view, ViewIds.tv_load_nothing_hint);
        emptyHintView.setVisibility(View.GONE);

        linearLayoutManager = new LinearLayoutManager(context, RecyclerView.VERTICAL, false);
        staggeredLayoutManager = new StaggeredGridLayoutManager(2, StaggeredGridLayoutManager.VERTICAL);

        recyclerView = findView(view, ViewIds.recycler_youhui_selection_commodity);
        // The staggered grid is the starting layout. Each first-page result then switches between
        // the grid and the linear layout.
        recyclerView.setLayoutManager(staggeredLayoutManager);

        verticalDivider = new VerticalDividerItemDecoration.Builder(context)
                .setPaint(PaintFactory.createPaintWithColorRes(context, ColorRes2.transparent, 9))
                .setPaint2(PaintFactory.createPaintWithColorRes(context, ColorRes2.transparent, 4.5f))
                .setShowLastDivider(true)
                .build();

        horizontalDivider = new HorizontalDividerItemDecoration.Builder(context)
                .setVerticalDivider(verticalDivider)
                .setPaint(PaintFactory.createPaintWithColorRes(context, ColorRes2.transparent, 9))
                .setPaint2(PaintFactory.createPaintWithColorRes(context, ColorRes2.transparent, 9))
                .setShowLastDivider(true)
                .build();

        switch (mallPageType) {
            case 1:
                // 本地优惠列表
                youhuiAdapter = new MallLocalYouhuiAdapter(context);
                recyclerView.setAdapter(youhuiAdapter);
                youhuiAdapter.applyConfig(LanguageStore.getSiteConfig(context));
                // The tapped item goes to the parent fragment's openLoad. The tap is ignored while
                // no parent fragment has been set.
                youhuiAdapter.setOnItemClickListener((view1, position, item) -> {
                    if (null != parentFragment) {
                        parentFragment.openLoad(item);
                    }
                });
                break;
            case 2:
                // 严选商品列表
                commodityAdapter = new MallSelectionCommodityAdapter(context);
                recyclerView.setAdapter(commodityAdapter);
                commodityAdapter.setOnItemClickListener((view1, position, item) -> {
                    if (null != parentFragment) {
                        parentFragment.openLoad(item);
                    }
                });
                break;
        }

        // The root width is only known after layout. The listener removes itself on its first
        // call, so the width is worked out once.
        view.getRootView().getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
            @Override
            public void onGlobalLayout() {
                view.getRootView().getViewTreeObserver().removeOnGlobalLayoutListener(this);

                int screenWidth = view.getRootView().getWidth();
                // Column width is half of the root width minus a 33 dp margin. For example, if
                // that margin comes to 99 px on a 1080 px root, each column gets (1080 - 99) / 2 =
                // 490 px.
                final int WIDTH = (screenWidth - DensityUtil.dp2px(context, 33)) / 2;
                // Only the commodity adapter receives the width. The local deals adapter never
                // does.
                if (commodityAdapter != null) {
                    commodityAdapter.setSelectedType(WIDTH);
                }
            }
        });
    }

    /**
     * 更新本地优惠列表
     *
     * @param isFirstPage 是否第一页
     * @param list        本地优惠列表
     */
    private void updateYouhuiList(boolean isFirstPage, List<MallLocalYouhuiResp> list) {

        // Returns without effect when the fragment was created for the commodity list.
        if (null == youhuiAdapter) return;

        if (isFirstPage) {

            hideLoading();

            // Decorations are cleared before they are added again, so repeated first-page loads do
            // not stack dividers. An empty or null list gets the linear layout with no dividers.
            removeAllItemDecorations(recyclerView);
            if (null != list && !list.isEmpty()) {
                recyclerView.setLayoutManager(staggeredLayoutManager);
                recyclerView.addItemDecoration(verticalDivider);
                recyclerView.addItemDecoration(horizontalDivider);
            } else {
                recyclerView.setLayoutManager(linearLayoutManager);
            }

            youhuiAdapter.replaceItems(list);
        } else {
            // Later pages, including a failed one passed in as null, keep the current layout and
            // decorations and only append.
            youhuiAdapter.appendItems(list);
        }
    }

    /**
     * 请求本地优惠列表
     */
    private void requestYouhuiList() {

        // Location is reread on every request, so each page uses the most recently saved values.
        cityCode = LocationPrefs.getLatitudeText(context);
        districtCode = LocationPrefs.getLongitudeText(context);

        // The callback may arrive after the user has pulled for more. It updates the adapter and
        // pageIndex through onYouhuiLoaded or onYouhuiLoadFail.
        apiClient.loadLocalTuanPage(pageIndex, cityCode, districtCode, new ResultCallback<PageMallLocalTuanResp, ApiError>() {
            @Override
            public void onFail(ApiError apiError) {
                onYouhuiLoadFail();
            }

            @Override
            public void onSuccess(PageMallLocalTuanResp pageMallLocalTuanResp) {
                onYouhuiLoaded(pageMallLocalTuanResp);
            }
        });
    }

    /**
     * 请求严选商品列表
     */
    private void requestCommodityList() {

        // Uses the same location reading as the local deals request, against the selection
        // commodity endpoint.
        cityCode = LocationPrefs.getLatitudeText(context);
        districtCode = LocationPrefs.getLongitudeText(context);

        apiClient.loadSelectionCommodities(pageIndex, cityCode, districtCode, new ResultCallback<PageMallSelectionCommodityResp, ApiError>() {
            @Override
            public void onFail(ApiError apiError) {
                onCommodityLoadFail();
            }

            @Override
            public void onSuccess(PageMallSelectionCommodityResp pageMallSelectionCommodityResp) {
                onCommodityLoaded(pageMallSelectionCommodityResp);
            }
        });
    }

    /**
     * 更新严选商品列表
     *
     * @param isFirstPage 是否第一页
     * @param list        严选商品列表
     */
    private void updateCommodityList(boolean isFirstPage, List<MallSelectionCommodityResp> list) {
        // Returns without effect when the fragment was created for the local deals list.
        if (null == commodityAdapter) return;

        if (isFirstPage) {

            removeAllItemDecorations(recyclerView);
            if (null != list && !list.isEmpty()) {
                recyclerView.setLayoutManager(staggeredLayoutManager);
                recyclerView.addItemDecoration(verticalDivider);
                recyclerView.addItemDecoration(horizontalDivider);
            } else {
                recyclerView.setLayoutManager(linearLayoutManager);
            }

            // Unlike the local deals path, items are set before the loading view is hidden.
            commodityAdapter.setItems(list);

            hideLoading();
        } else {
            commodityAdapter.appendItems(list);
        }
    }

    /**
     * The bundle keys must match the ones read in onCreate. A missing page type falls back to 1
     * and a missing first-page flag to false.
     */
    public static MallTabFragment newInstance(int mallPageType, boolean isFirstPage) {
        MallTabFragment fragment = new MallTabFragment();
        Bundle bundle = new Bundle();
        bundle.putInt("MallYouhuiTabFragment.mallPageType", mallPageType);
        bundle.putBoolean("MallYouhuiTabFragment.isFirstPage", isFirstPage);
        fragment.setArguments(bundle);
        return fragment;
    }

    /**
     * Restarts paging at page 1 and requests the list for mallPageType. The no-more-data state and
     * the bottom hint are cleared only when a refresh layout has been supplied.
     */
    public void refresh() {
        if (null != refreshLayout) {
            // 重置已无更多数据的组件
            refreshLayout.setNoMoreData(false);
            // “已经到底部了”提示视图
            emptyHintView.setVisibility(View.GONE);
        }
        resetPaging();
        switch (mallPageType) {
            case 1:
                requestYouhuiList();
                break;
            case 2:
                requestCommodityList();
                break;
        }
    }

    /**
     * 移除RecyclerView中所有分隔线
     *
     * @param recyclerView 列表
     */
    private void removeAllItemDecorations(RecyclerView recyclerView) {
        if (null == recyclerView) return;

        if (recyclerView.getItemDecorationCount() > 0) {
            // 后进先出
            for (int i = recyclerView.getItemDecorationCount() - 1; i >= 0; i--) {
                // Removing from the last index down keeps each remaining index valid while the
                // count shrinks.
                recyclerView.removeItemDecorationAt(i);
            }
        }
    }

    public void resetPaging() {
        pageIndex = 1;
        hasMoreData = false;
    }

    /**
     * 本地优惠信息加载失败
     */
    private void onYouhuiLoadFail() {
        // Reports the failed load to the refresh layout, then sends a null list down the
        // first-page or append path. On page 1 this also hides the loading view and switches to
        // the linear layout. pageIndex and hasMoreData are left unchanged.
        refreshLayout.finishLoadMore(false);
        if (pageIndex == 1) {
            updateYouhuiList(true, null);
        } else {
            updateYouhuiList(false, null);
        }
    }

    /**
     * 本地优惠信息加载成功
     */
    private void onYouhuiLoaded(PageMallLocalTuanResp localTuanResp) {

        // A null response ends the load-more as failed and leaves the views and paging as they
        // were.
        if (null == localTuanResp) {
            refreshLayout.finishLoadMore(false);
            return;
        }

        PageInfoResp pageInfoResp = localTuanResp.getPageInfo();
        // For example, page info with current page 1 and total page 3 gives pageIndex 1 and
        // hasMoreData true. The list then replaces the adapter's items and pageIndex becomes 2 for
        // the next loadMore. With no page info, pageIndex stays and hasMoreData is false.
        pageIndex = null == pageInfoResp ? pageIndex : pageInfoResp.getCurrentPage();
        hasMoreData = null != pageInfoResp && pageIndex < pageInfoResp.getTotalPage();

        if (pageIndex == 1) {
            updateYouhuiList(true, localTuanResp.getLocalTuanList());
        } else {
            updateYouhuiList(false, localTuanResp.getLocalTuanList());
        }

        // When no more pages remain, pageIndex is not advanced. The refresh layout is told there
        // is no more data and the bottom hint is shown.
        if (hasMoreData) {
            ++pageIndex;
            refreshLayout.finishLoadMore(true);
            emptyHintView.setVisibility(View.GONE);
        } else {
            refreshLayout.finishLoadMoreWithNoMoreData();
            // “已经到底部了”提示视图
            emptyHintView.setVisibility(View.VISIBLE);
        }
    }

    /**
     * 严选商品加载失败
     */
    private void onCommodityLoadFail() {
        // Same failure handling as the local deals list, sent to the commodity adapter.
        refreshLayout.finishLoadMore(false);
        if (pageIndex == 1) {
            updateCommodityList(true, null);
        } else {
            updateCommodityList(false, null);
        }
    }

    /**
     * 严选商品加载成功
     */
    private void onCommodityLoaded(PageMallSelectionCommodityResp commodityResp) {

        if (null == commodityResp) {
            refreshLayout.finishLoadMore(false);
            return;
        }

        PageInfoResp pageInfoResp = commodityResp.getPageInfo();
        // Same paging rule as the local deals response. The server's current page decides whether
        // the list is replaced (page 1) or appended.
        pageIndex = null == pageInfoResp ? pageIndex : pageInfoResp.getCurrentPage();
        hasMoreData = null != pageInfoResp && pageIndex < pageInfoResp.getTotalPage();

        if (pageIndex == 1) {
            updateCommodityList(true, commodityResp.getSelectionCommodityList());
        } else {
            updateCommodityList(false, commodityResp.getSelectionCommodityList());
        }

        if (hasMoreData) {
            ++pageIndex;
            refreshLayout.finishLoadMore(true);
            emptyHintView.setVisibility(View.GONE);
        } else {
            refreshLayout.finishLoadMoreWithNoMoreData();
            // “已经到底部了”提示视图
            emptyHintView.setVisibility(View.VISIBLE);
        }
    }

    private void hideLoading() {
        if (null == loadingView) return;

        // Returning while the view is already hidden means the recycler is only made visible on
        // the transition from loading to loaded.
        if (View.GONE == loadingView.getVisibility()) return;

        loadingView.setVisibility(View.GONE);

        if (null != recyclerView) {
            recyclerView.setVisibility(View.VISIBLE);
        }
    }

    // 加载更多（公共方法）
    public void loadMore() {

        // Without more data, no request is sent. The refresh layout is closed with no more data
        // and the bottom hint is shown.
        if (!hasMoreData) {
            refreshLayout.finishLoadMoreWithNoMoreData();

            if (null != emptyHintView) {
                emptyHintView.setVisibility(View.VISIBLE);
            }
            return;
        }

        if (null != emptyHintView) {
            emptyHintView.setVisibility(View.GONE);
        }

        // Requests the page already held in pageIndex, which the last success advanced.
        switch (mallPageType) {
            case 1:
                requestYouhuiList();
                break;
            case 2:
                requestCommodityList();
                break;
        }
    }

    /**
     * Resets paging and rebuilds the API client before requesting page 1 again. It does not show
     * the loading view, so the current items stay visible until the response arrives.
     */
    public void reloadData() {
        resetPaging();
        onRefreshData();
    }

    /**
     * Asks the commodity adapter, when there is one, to refresh its countdown. The local deals
     * list is not touched.
     */
    public void clearCommodityAdapter() {
        if (null != commodityAdapter) {
            // 刷新倒计时
            commodityAdapter.refreshCountDown();
        }
    }

    /**
     * Hides both the list and the bottom hint behind the loading view. The next first-page result
     * reverses this through hideLoading.
     */
    public void showLoading() {
        if (null != loadingView) {
            loadingView.setVisibility(View.VISIBLE);
        }

        if (null != emptyHintView) {
            emptyHintView.setVisibility(View.GONE);
        }

        if (null != recyclerView) {
            recyclerView.setVisibility(View.GONE);
        }
    }

    public void setFirstPage(boolean isFirstPage) {
        this.isFirstPage = isFirstPage;
    }

    public void setParentFragment(BaseFragment parentFragment) {
        this.parentFragment = parentFragment;
    }

    /**
     * Must be called before any response arrives, because the load callbacks and loadMore call the
     * refresh layout without a null check.
     */
    public void setRefreshLayout(SmartRefreshLayout refreshLayout) {
        this.refreshLayout = refreshLayout;
    }

    @Override
    protected void onRefreshData() {
        // A new ShopApiClient is built on every refresh, and then page 1 is requested.
        apiClient = new ShopApiClient(context);
        refresh();
    }

    @Override
    protected void onRefreshView() {

        // Without a site config, the texts keep their layout values. Otherwise the adapters, the
        // bottom hint and the loading text are updated. initViews must have run first, since both
        // views are used without null checks.
        TextSiteConfigResp siteConfig = LanguageStore.getSiteConfig(context);
        if (null == siteConfig) return;

        if (null != youhuiAdapter) {
            youhuiAdapter.applyConfig(siteConfig);
        }

        if (null != commodityAdapter) {
            commodityAdapter.applySiteConfig(siteConfig);
        }

        emptyHintView.setText(siteConfig.getTextNoMore());
        loadingView.setLoadingText(siteConfig);
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        super.setRefreshEnabled(false);
        context = getContext();

        Bundle arguments = getArguments();
        // Missing arguments give the local deals list and no immediate setup.
        mallPageType = null == arguments ? 1 : arguments.getInt("MallYouhuiTabFragment.mallPageType", 1);
        isFirstPage = null != arguments && arguments.getBoolean("MallYouhuiTabFragment.isFirstPage", false);
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // Inflates with the context captured in onCreate rather than the passed inflater, without
        // attaching to the container.
        return LayoutInflater.from(context)
                .inflate(LayoutRes2.fragment_mall_tab, container, false);
    }

    @Override
    public void onViewCreated(@NonNull View root, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(root, savedInstanceState);
        // Tabs that are not first are set up later, when the host calls initViewAndData.
        if (isFirstPage) {
            initViewAndData(root);
        }
    }

    public boolean hasMoreData() {
        return hasMoreData;
    }

    /**
     * The order matters. Views must exist before the site texts are applied and before any
     * response can update them.
     */
    public void initViewAndData(View view) {
        initViews(view);
        onRefreshView();
        onRefreshData();
    }
}

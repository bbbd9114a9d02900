/*
 * Shows one tab of paged resold listings in a RecyclerView that can switch between a single-column
 * list and a two-column staggered grid. The fragment is built through newInstance, receives its
 * activity and refresh layout through the package setters, and is started by setupView, which
 * finds the views, applies site texts and fetches page 1; only type 0 calls setupView itself, in
 * onViewCreated. requestData picks one of three client calls by resoldType, and every reply ends
 * in onPageLoaded or onLoadFailed, which update currentPage and hasMore and pass items to
 * fillList. loadMore, reload and onResume drive later fetches and layout changes.
 */
package cn.calsaza.uikit.ui.resold;

import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.recyclerview.widget.StaggeredGridLayoutManager;

import cn.calsaza.function.util.AppInfoUtils;
import cn.calsaza.function.util.DensityUtil;
import cn.calsaza.function.util.LanguageStore;
import cn.calsaza.function.util.LocationPrefs;
import cn.calsaza.function.util.PaintFactory;
import cn.calsaza.nativeui.callback.ResultCallback;
import cn.calsaza.nativeui.common.error.ApiError;
import cn.calsaza.nativeui.server.client.ResoldInfoClient;
import cn.calsaza.nativeui.server.resp.FuncResp;
import cn.calsaza.nativeui.server.resp.PageInfoResp;
import cn.calsaza.nativeui.server.resp.PageResoldInfoResp;
import cn.calsaza.nativeui.server.resp.ResoldInfoItemResp;
import cn.calsaza.nativeui.server.resp.TextSiteConfigResp;
import cn.calsaza.resource.ColorRes2;
import cn.calsaza.resource.LayoutRes2;
import cn.calsaza.resource.ViewIds;
import cn.calsaza.uikit.base.BaseActivity;
import cn.calsaza.uikit.base.BaseTabFragment;
import cn.calsaza.uikit.base.GlideRecyclerView;
import cn.calsaza.uikit.common.event.EventOnChangeAssignStyle;
import cn.calsaza.uikit.model.ResoldFilterParams;
import cn.calsaza.uikit.ui.privacyPhone.PrivacyPhoneDialogFragment;
import cn.calsaza.uikit.ui.resold.adapter.ResoldInfoAdapter;
import cn.calsaza.uikit.ui.widget.ConsecutiveScrollView;
import cn.calsaza.uikit.ui.widget.LoadingView;
import cn.calsaza.uikit.ui.widget.divider.HorizontalDividerItemDecoration;
import cn.calsaza.uikit.ui.widget.divider.VerticalDividerItemDecoration;

import com.bumptech.glide.Glide;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;

import java.util.List;

import org.greenrobot.eventbus.EventBus;

public class ResoldTabFragment extends BaseTabFragment {
    /**
     * Values accepted as resoldType; each matches a case in requestData, and any other value makes
     * requestData send nothing.
     */
    public static final int[] RESOLD_TYPES = {0, 1, 2};

    private Context context;
    private ConsecutiveScrollView scrollView;
    private GlideRecyclerView recyclerView;
    private ResoldInfoAdapter adapter;
    private LoadingView loadingView;
    private TextView noMoreHint;
    private LinearLayoutManager linearLayoutManager;
    private StaggeredGridLayoutManager staggeredLayoutManager;
    private TextView noDataView;
    private FuncResp module;
    private ResoldInfoClient resoldApi;

    /**
     * Read from the fragment arguments in onCreate; only type 0 sets itself up in onViewCreated,
     * other types wait for setupView.
     */
    private int resoldType = 0;
    /**
     * Cleared on each switch to the staggered grid and set once the outer scroll view reports its
     * top; while false, every outer scroll asks the grid to reassign spans.
     */
    private boolean scrollTopReached = false;
    private HorizontalDividerItemDecoration gridHorizontalDecoration;
    private VerticalDividerItemDecoration verticalDecoration;
    private HorizontalDividerItemDecoration listHorizontalDecoration;
    private BaseActivity activity;
    private SmartRefreshLayout refreshLayout;
    /**
     * Page the next request asks for; after a loaded page that has more pages it already points
     * one past that page.
     */
    private int currentPage = 1;
    /**
     * Set only from the server's page info; resetPaging clears it, so loadMore reports no more
     * data until a page arrives.
     */
    private boolean hasMore = true;
    private ResoldFilterParams filterParams;

    /**
     * With clear set, replaces the whole list as a first page does: the loading view goes away,
     * and a null or empty page shows the no-data text instead of the list. Without clear, the
     * items go to appendItems whatever the current layout.
     */
    private void fillList(boolean clear, List<ResoldInfoItemResp> items) {
        if (clear) {
            hideLoading();
            if (items == null || items.isEmpty()) {
                recyclerView.setVisibility(View.GONE);
                noDataView.setVisibility(View.VISIBLE);
                return;
            }

            // The stored layout preference is applied on every first page, so the layout manager
            // and decorations match it before the new items bind.
            switchLayout(AppInfoUtils.isResoldStaggeredGrid(context));
            noDataView.setVisibility(View.GONE);
            recyclerView.setVisibility(View.VISIBLE);
            adapter.setItems(items);
        } else {
            adapter.appendItems(items);
        }
    }

    /**
     * Sends one page request built from currentPage, the stored location and the filters; the
     * three branches pass the same arguments and callbacks and differ only in the client method
     * called.
     */
    private void requestData() {
        String lng = LocationPrefs.getLongitudeText(context);
        String lat = LocationPrefs.getLatitudeText(context);

        // A non-empty tag id from the filters wins over the module id: tag ids "5" are sent as
        // "5", while null or empty tag ids fall back to module.getId(), or to null when there is
        // no module.
        String tagId = filterParams == null ? null : filterParams.getTagIds();
        switch (resoldType) {
            case 0:
                resoldApi.listRecommendedNearby(
                        currentPage,
                        lat,
                        lng,
                        TextUtils.isEmpty(tagId) ? (module == null ? null : module.getId()) : tagId,
                        filterParams == null ? null : filterParams.getDistance(),
                        filterParams == null ? null : filterParams.getAddressIds(),
                        filterParams == null ? null : filterParams.getNatures(),
                        filterParams == null ? null : filterParams.getLabelIds(),
                        filterParams == null ? null : filterParams.getKeyword(),
                        new ResultCallback<PageResoldInfoResp, ApiError>() {
                            @Override
                            public void onFail(ApiError e) {
                                onLoadFailed();
                            }

                            @Override
                            public void onSuccess(PageResoldInfoResp resp) {
                                onPageLoaded(resp);
                            }
                        });
                break;
            case 1:
                resoldApi.listNearbyResoldInfo(
                        currentPage,
                        lat,
                        lng,
                        TextUtils.isEmpty(tagId) ? (module == null ? null : module.getId()) : tagId,
                        filterParams == null ? null : filterParams.getDistance(),
                        filterParams == null ? null : filterParams.getAddressIds(),
                        filterParams == null ? null : filterParams.getNatures(),
                        filterParams == null ? null : filterParams.getLabelIds(),
                        filterParams == null ? null : filterParams.getKeyword(),
                        new ResultCallback<PageResoldInfoResp, ApiError>() {
                            @Override
                            public void onFail(ApiError e) {
                                onLoadFailed();
                            }

                            @Override
                            public void onSuccess(PageResoldInfoResp resp) {
                                onPageLoaded(resp);
                            }
                        });
                break;
            case 2:
                resoldApi.searchNearbyResoldInfo(
                        currentPage,
                        lat,
                        lng,
                        TextUtils.isEmpty(tagId) ? (module == null ? null : module.getId()) : tagId,
                        filterParams == null ? null : filterParams.getDistance(),
                        filterParams == null ? null : filterParams.getAddressIds(),
                        filterParams == null ? null : filterParams.getNatures(),
                        filterParams == null ? null : filterParams.getLabelIds(),
                        filterParams == null ? null : filterParams.getKeyword(),
                        new ResultCallback<PageResoldInfoResp, ApiError>() {
                            @Override
                            public void onFail(ApiError e) {
                                onLoadFailed();
                            }

                            @Override
                            public void onSuccess(PageResoldInfoResp resp) {
                                onPageLoaded(resp);
                            }
                        });
                break;
        }
    }

    /**
     * The keys written here must equal those read in onCreate; the module travels as a Parcelable.
     */
    public static ResoldTabFragment newInstance(int resoldType, FuncResp module) {
        Bundle bundle = new Bundle();
        bundle.putInt("ResoldTabFragment.resoldType", resoldType);
        bundle.putParcelable("ResoldTabFragment.module", module);
        ResoldTabFragment fragment = new ResoldTabFragment();
        fragment.setArguments(bundle);
        return fragment;
    }

    /**
     * Restarts paging from page 1: clears the refresh layout's no-more-data flag and hides the
     * hint so pulling up works again, then requests the first page. resoldApi must already exist,
     * which loadData ensures.
     */
    private void refreshData() {
        if (null != refreshLayout) {
            refreshLayout.setNoMoreData(false);
            noMoreHint.setVisibility(View.GONE);
        }
        resetPaging();
        requestData();
    }

    private void removeItemDecorations() {
        if (null == recyclerView) {
            return;
        }

        if (recyclerView.getItemDecorationCount() > 0) {
            // Walks from the last index down so removing one decoration does not shift the indices
            // still to be removed.
            for (int i = recyclerView.getItemDecorationCount() - 1; i >= 0; i--) {
                recyclerView.removeItemDecorationAt(i);
            }
        }
    }

    /**
     * hasMore stays false until onPageLoaded sets it from the reply.
     */
    private void resetPaging() {
        currentPage = 1;
        hasMore = false;
    }

    private void useLinearLayout() {
        if (null == recyclerView || null == adapter) {
            return;
        }

        // Read from the staggered manager before it is replaced, since after setLayoutManager the
        // old manager no longer tracks the visible items.
        int firstPosition = findFirstStaggeredPosition();
        ViewGroup.MarginLayoutParams params = (ViewGroup.MarginLayoutParams) recyclerView.getLayoutParams();
        // The list gets 10dp side margins, against 8dp for the grid.
        params.setMargins(
                DensityUtil.dp2px(context, 10),
                0,
                DensityUtil.dp2px(context, 10),
                0
        );
        recyclerView.setLayoutParams(params);

        // All decorations are removed first so grid spacing is not stacked on list spacing; the
        // list then carries only gridHorizontalDecoration.
        removeItemDecorations();
        recyclerView.setLayoutManager(linearLayoutManager);
        recyclerView.addItemDecoration(gridHorizontalDecoration);
        adapter.setLineMode(true);
        // Scrolls only when the new manager's first visible item differs, e.g. a grid showing item
        // 7 first and a list showing 0 moves the list to 7.
        if (findFirstLinearPosition() != firstPosition) {
            linearLayoutManager.scrollToPosition(firstPosition);
        }
    }

    /**
     * 切换到瀑布流
     */
    private void useStaggeredLayout() {
        if (null == recyclerView || null == adapter) {
            return;
        }
        // Reset so the scroll listener invalidates span assignments again until the outer scroll
        // view next reports its top.
        scrollTopReached = false;
        // Taken from the list manager before the swap, as useLinearLayout does the other way
        // round.
        int firstPosition = findFirstLinearPosition();
        ViewGroup.MarginLayoutParams params = (ViewGroup.MarginLayoutParams) recyclerView.getLayoutParams();
        params.setMargins(
                DensityUtil.dp2px(context, 8),
                0,
                DensityUtil.dp2px(context, 8),
                0
        );
        recyclerView.setLayoutParams(params);

        removeItemDecorations();
        recyclerView.setLayoutManager(staggeredLayoutManager);
        // The grid carries two decorations: the vertical spacing plus a horizontal one built with
        // a reference to it.
        recyclerView.addItemDecoration(verticalDecoration);
        recyclerView.addItemDecoration(listHorizontalDecoration);
        adapter.setLineMode(false);
        if (findFirstStaggeredPosition() != firstPosition) {
            staggeredLayoutManager.scrollToPosition(firstPosition);
        }
    }

    /**
     * Ends the load-more as failed without changing currentPage, so the next loadMore asks for the
     * same page again; a failed first page shows the no-data view.
     */
    private void onLoadFailed() {
        if (null != refreshLayout) {
            refreshLayout.finishLoadMore(false);
        }

        if (currentPage == 1) {
            fillList(true, null);
        } else {
            fillList(false, null);
        }
    }

    /**
     * Takes the page number from the reply rather than the requested one, then derives hasMore
     * from the total: page 2 of 3 gives hasMore true and currentPage 3 for the next loadMore; page
     * 3 of 3 ends paging and shows the hint. A reply without page info keeps currentPage and ends
     * paging.
     */
    private void onPageLoaded(PageResoldInfoResp resp) {
        if (null == resp) {
            if (null != refreshLayout) {
                refreshLayout.finishLoadMore(false);
            }
            return;
        }
        PageInfoResp pageInfo = resp.getPageInfo();
        currentPage = null == pageInfo ? currentPage : pageInfo.getCurrentPage();
        hasMore = null != pageInfo && currentPage < pageInfo.getTotalPage();
        // Page 1 replaces the list, any later page appends to it.
        if (currentPage == 1) {
            fillList(true, resp.getInfoList());
        } else {
            fillList(false, resp.getInfoList());
        }

        if (hasMore) {
            // Advanced only here, after the items are shown, so currentPage names the next page to
            // fetch.
            currentPage++;
            if (null != refreshLayout) {
                refreshLayout.finishLoadMore(true);
            }
            if (null != noDataView) {
                noMoreHint.setVisibility(View.GONE);
            }
        } else {
            if (null != refreshLayout) {
                refreshLayout.finishLoadMoreWithNoMoreData();
            }
            if (null != noDataView) {
                noMoreHint.setVisibility(View.VISIBLE);
            }
        }
    }

    private int findFirstLinearPosition() {
        return null == linearLayoutManager ?
                0 :
                linearLayoutManager.findFirstVisibleItemPosition();
    }

    /**
     * Returns 0 when there is no grid manager yet.
     */
    private int findFirstStaggeredPosition() {
        int firstPosition = 0;
        if (null != staggeredLayoutManager) {
            // smallest first completely visible position over all spans, -1 if none
            int[] firstPositions = staggeredLayoutManager.findFirstCompletelyVisibleItemPositions(null);
            // The first span seeds minPosition and later spans can only lower it, so spans
            // reporting 4 and 3 give 3.
            int minPosition = -1;
            for (int pos : firstPositions) {
                if (minPosition == -1) {
                    minPosition = pos;
                }
                minPosition = Math.min(minPosition, pos);
            }
            firstPosition = minPosition;
        }
        return firstPosition;
    }

    /**
     * Does nothing once the loading view is already gone, so later first pages don't redo the
     * hide.
     */
    private void hideLoading() {
        if (null == loadingView) {
            return;
        }
        if (View.GONE == loadingView.getVisibility()) {
            return;
        }
        loadingView.hide();
        if (null != recyclerView) {
            recyclerView.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Must run before bindSiteConfig and loadData, which use the views, managers and adapter
     * created here.
     */
    private void initViews(View contentView) {
        if (contentView == null) return;
        noDataView = contentView.findViewById(ViewIds.tv_no_data);
        scrollView = contentView.findViewById(ViewIds.consecutive_scroll_view);
        scrollView.setOnVerticalScrollChangeListener((view, scrollY, oldScrollY, scrollState) -> {
            // Until the outer scroll view has reached its top since the last switch to the grid,
            // each scroll makes the grid reassign items to spans.
            if (!scrollTopReached) {
                staggeredLayoutManager.invalidateSpanAssignments();
            }
            if (scrollView.isScrollTop()) {
                scrollTopReached = true;
            }

            // Glide requests pause while the list is dragging or settling and resume once it is
            // idle, so images don't load mid-scroll.
            if (recyclerView.getScrollState() == RecyclerView.SCROLL_STATE_IDLE) {
                Glide.with(this).resumeRequests();
            } else {
                Glide.with(this).pauseRequests();
            }
        });

        loadingView = contentView.findViewById(ViewIds.view_loading);
        noMoreHint = contentView.findViewById(ViewIds.tv_load_nothing_hint);

        linearLayoutManager = new LinearLayoutManager(context, LinearLayoutManager.VERTICAL, false);
        // Two vertical columns for the grid mode.
        staggeredLayoutManager = new StaggeredGridLayoutManager(2, StaggeredGridLayoutManager.VERTICAL);

        // Every divider is painted in the transparent colour, so the decorations add spacing only.
        verticalDecoration = new VerticalDividerItemDecoration.Builder(context)
                .setPaint(PaintFactory.createPaintWithColorRes(context, ColorRes2.transparent, 12))
                .setPaint2(PaintFactory.createPaintWithColorRes(context, ColorRes2.transparent, 6))
                .setShowLastDivider(true)
                .build();
        listHorizontalDecoration = new HorizontalDividerItemDecoration.Builder(context)
                .setVerticalDecoration(verticalDecoration)
                .setPaint(PaintFactory.createPaintWithColorRes(context, ColorRes2.transparent, 12))
                .setPaint2(PaintFactory.createPaintWithColorRes(context, ColorRes2.transparent, 12))
                .setShowLastDivider(true)
                .build();

        gridHorizontalDecoration = new HorizontalDividerItemDecoration.Builder(context)
                .setPaint(PaintFactory.createPaintWithColorRes(context, ColorRes2.transparent, 11))
                .setPaint2(PaintFactory.createPaintWithColorRes(context, ColorRes2.transparent, 11))
                .setShowLastDivider(true)
                .build();
        recyclerView = contentView.findViewById(ViewIds.recycler_resold);
        // One adapter serves both layouts for the fragment's life; setLineMode tells it which mode
        // to bind.
        adapter = new ResoldInfoAdapter(context, true);

        recyclerView.setAdapter(adapter);
        // Item actions: 8 and 28 both open the detail screen and differ only in the flag passed to
        // startWithItem, 18 opens the privacy phone dialog with the item's id, phone and member
        // name, and any other action is ignored. Each needs setActivity to have been called, or
        // nothing happens.
        adapter.setListener((position, action, item) -> {
            switch (action) {
                case 8://点击跳转
                    if (null != activity) {
                        ResoldInfoActivity.startWithItem(activity, item, false);
                    }
                    break;
                case 18://拨打电话
                    if (null != activity) {
                        PrivacyPhoneDialogFragment.launch(
                                ((BaseActivity) getActivity()),
                                item.getId(),
                                "info",
                                "detail",
                                item.getPhone(),
                                item.getMemberName());
                    }
                    break;
                case 28: //点击item
                    if (null != activity) {
                        ResoldInfoActivity.startWithItem(activity, item, true);
                    }
                    break;
            }
        });
    }

    /**
     * Requests currentPage, which onPageLoaded has already advanced; with nothing more it only
     * ends the refresh layout's load again and shows the hint.
     */
    public void loadMore() {
        if (hasMore) {
            if (null != noMoreHint) {
                noMoreHint.setVisibility(View.GONE);
            }
            requestData();
        } else {
            if (null != refreshLayout) {
                refreshLayout.finishLoadMoreWithNoMoreData();
            }
            if (null != noMoreHint) {
                noMoreHint.setVisibility(View.VISIBLE);
            }
        }
    }

    /**
     * Goes through loadData, so a new client is created before page 1 is requested.
     */
    public void reload() {
        resetPaging();
        loadData();
    }

    /**
     * Shows the loading view and hides the list and hint; the first-page path of fillList later
     * reverses this through hideLoading.
     */
    public void showEmptyState() {
        if (null != loadingView) {
            loadingView.show();
        }
        if (null != noMoreHint) {
            noMoreHint.setVisibility(View.GONE);
        }
        if (null != recyclerView) {
            recyclerView.setVisibility(View.GONE);
        }
    }

    /**
     * Read on the next requestData; setting it fetches nothing.
     */
    public void setFilterParams(ResoldFilterParams params) {
        this.filterParams = params;
    }

    void setActivity(BaseActivity activity) {
        this.activity = activity;
    }

    void setRefreshLayout(SmartRefreshLayout refreshLayout) {
        this.refreshLayout = refreshLayout;
    }

    /**
     * true selects the two-column grid, false the single-column list.
     */
    void switchLayout(boolean staggeredLayout) {
        if (staggeredLayout) {
            useStaggeredLayout();
        } else {
            useLinearLayout();
        }
    }

    @Override
    protected void loadData() {
        // A fresh client is created on every call, before the first page is requested.
        this.resoldApi = new ResoldInfoClient(context);
        refreshData();
    }

    /**
     * Needs initViews to have run, since loadingView, adapter, noDataView and noMoreHint are used
     * without checks; with no stored config the layout's texts stay.
     */
    @Override
    protected void bindSiteConfig() {
        TextSiteConfigResp config = LanguageStore.getSiteConfig(context);
        if (null == config) {
            return;
        }

        loadingView.setLoadingText(config);
        adapter.applySiteConfig(config);
        noDataView.setText(config.getTextNoData());
        noMoreHint.setText(config.getTextNoMore());
    }

    @Override
    public void onCreate(@Nullable final Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Lazy loading is turned off right after super.onCreate.
        super.setLazyLoad(false);
        context = getContext();
        Bundle bundle = getArguments();
        // Without arguments the fragment falls back to type 0 and no module.
        resoldType = bundle == null ? 0 : bundle.getInt("ResoldTabFragment.resoldType", 0);
        module = bundle == null ? null : (FuncResp) bundle.getParcelable("ResoldTabFragment.module");
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull final LayoutInflater inflater, @Nullable final ViewGroup container, @Nullable final Bundle savedInstanceState) {
        // Inflates with the context saved in onCreate and attachToRoot false, leaving attachment
        // to the fragment manager.
        return LayoutInflater.from(context).inflate(LayoutRes2.fragment_resold_tab, container, false);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // onDestroy and onLowMemory both drop Glide's memory cache.
        Glide.get(context).clearMemory();
    }

    @Override
    public void onLowMemory() {
        super.onLowMemory();
        Glide.get(context).clearMemory();
    }

    @Override
    public void onResume() {
        super.onResume();
        // Returns early until setupView has built the list.
        if (null == recyclerView) {
            return;
        }

        boolean isGrid = AppInfoUtils.isResoldStaggeredGrid(context);
        // Broadcasts the stored grid preference each time the fragment resumes, whether or not the
        // layout changes.
        EventBus.getDefault().post(new EventOnChangeAssignStyle(isGrid));

        // StaggeredGridLayoutManager is not a LinearLayoutManager, so the two checks never
        // overlap; the layout is rebuilt only when the attached manager disagrees with the
        // preference.
        if ((isGrid && recyclerView.getLayoutManager() instanceof LinearLayoutManager) ||
                (!AppInfoUtils.isResoldStaggeredGrid(context) && recyclerView.getLayoutManager() instanceof StaggeredGridLayoutManager)) {
            switchLayout(AppInfoUtils.isResoldStaggeredGrid(context));
        }
    }

    @Override
    public void onViewCreated(@NonNull final View view, @Nullable final Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Only type 0 sets itself up here; other types stay without views, adapter or data until
        // setupView is called.
        if (resoldType == 0) {
            setupView(view);
        }
    }

    /**
     * Exposes hasMore; false before the first page arrives and after the last.
     */
    boolean isHasMore() {
        return hasMore;
    }

    /**
     * Order matters: views first, then the texts that need them, then the first request.
     */
    void setupView(View contentView) {
        initViews(contentView);
        bindSiteConfig();
        loadData();
    }
}

/*
 * Shows one sorted list of products for a tab of HomeEFragment, paged through
 * RecommendApiClient.loadPageRecTuanInfo. The parent supplies the API client, itself and its
 * shared SmartRefreshLayout before the view exists, and it drives loading: type 1 builds its list
 * in onViewCreated, the other types when the parent calls initView. page holds the next page to
 * request and hasNextPage tells whether one exists; onLoadSuccess sets both from the server's page
 * info, and loadMore and the parent's hasMore check read them. Results replace the list on page 1
 * and are appended for later pages.
 */
package cn.calsaza.uikit.ui.home;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import cn.calsaza.function.util.LocationPrefs;
import cn.calsaza.function.util.LanguageStore;
import cn.calsaza.nativeui.callback.ResultCallback;
import cn.calsaza.nativeui.common.error.ApiError;
import cn.calsaza.nativeui.server.client.RecommendApiClient;
import cn.calsaza.nativeui.server.resp.PageInfoResp;
import cn.calsaza.nativeui.server.resp.PageRecTuanInfoResp;
import cn.calsaza.nativeui.server.resp.TextSiteConfigResp;
import cn.calsaza.nativeui.server.resp.TuanCommodityItemResp;
import cn.calsaza.resource.ViewIds;
import cn.calsaza.resource.LayoutRes2;
import cn.calsaza.uikit.base.BaseTabFragment;
import cn.calsaza.uikit.ui.home.adapter.HomeETuanAdapter;

import com.bumptech.glide.Glide;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;

import java.util.List;

public class HomeETuanTabFragment extends BaseTabFragment {

    /**
     * Tab types in pager order; refreshTab maps each type to a sort value sent to the server.
     */
    public static final int[] tuanTypes = new int[]{1,2,3,4};

    private HomeETuanAdapter adapter;
    private ImageView loadingImage;
    private TextView noMoreHint;
    private RecyclerView recyclerView;
    private Context context;
    private int tuanType = 1;
    /**
     * True while a scroll has paused Glide, so reaching idle resumes requests only after a pause.
     */
    private boolean wasPaused = false;
    private RecommendApiClient pageClient;
    /**
     * Next page to request; starts at 1 and is reset to 1 by resetPaging.
     */
    private int page = 1;
    private boolean hasNextPage = false;
    private int sortType = 0;
    private SmartRefreshLayout refreshLayout;
    private String longitude;
    private String latitude;
    private HomeEFragment parentFragment;

    public static HomeETuanTabFragment newInstance(int tuanType) {
        Bundle args = new Bundle();
        args.putInt("HomeETuanTabFragment.tuanType", tuanType);
        HomeETuanTabFragment fragment = new HomeETuanTabFragment();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        super.setRefreshEnabled(false);
        context = getContext();
        Bundle arg = getArguments();
        // Falls back to type 1 when no arguments were set.
        tuanType = null != arg ? arg.getInt("HomeETuanTabFragment.tuanType", 1) : 1;
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        return LayoutInflater.from(context).inflate(LayoutRes2.fragment_home_e_tuan_tab, container, false);
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Only type 1 loads when its view is created; the other types wait for the parent's
        // initView, so hidden tabs make no request up front.
        if(1 == tuanType) {
            initView(view);
        }
    }

    private void refreshTab() {
        latitude = LocationPrefs.getLatitudeText(context);
        longitude = LocationPrefs.getLongitudeText(context);
        // Maps the type to a sort value: 2 gives 1, 3 gives 5, 4 gives 6, and 1 or any unknown
        // type gives 0; e.g. a type 3 tab requests with sortType 5.
        switch (tuanType) {
            case 2:// 销量
                sortType = 1;
                break;
            case 3:// 新品
                sortType = 5;
                break;
            case 4:// 附近
                sortType = 6;
                break;
            case 1://推荐
            default:
                sortType = 0;
                break;
        }
        // Requests the page held in page; the parent must have set pageClient before this runs.
        pageClient.loadPageRecTuanInfo(page, sortType, longitude, latitude, new ResultCallback<PageRecTuanInfoResp, ApiError>() {
            @Override
            public void onSuccess(PageRecTuanInfoResp pageRecTuanInfoResp) {
                onLoadSuccess(pageRecTuanInfoResp);
            }

            @Override
            public void onFail(ApiError error) {
                onLoadFailed();
            }
        });
    }

    @Override
    protected void onRefreshView() {
        // Applies the site-configured empty-list and no-more texts; with no config the layout's
        // own texts stay. initRecycler must have run first, since this writes to the adapter and
        // the hint.
        TextSiteConfigResp cfgResp = LanguageStore.getSiteConfig(context);
        if(null == cfgResp) return;
        adapter.setNoDataText(cfgResp);
        noMoreHint.setText(cfgResp.getTextNoMore());
    }

    @Override
    protected void onRefreshData() {
        resetAndLoad();
    }

    void setParentFragment(HomeEFragment parentFragment) {
        this.parentFragment = parentFragment;
    }

    private void hideLoadingImage() {
        if(null == loadingImage) return;
        // Returns once the image is hidden, so the list is made visible only on the first result
        // after the loading image was shown.
        if(View.GONE == loadingImage.getVisibility()) return;
        loadingImage.setVisibility(View.GONE);
        if (recyclerView != null) {
            recyclerView.setVisibility(View.VISIBLE);
        }
    }

    private void initRecycler(View view) {
        loadingImage = view.findViewById(ViewIds.iv_in_loading);
        loadingImage.setVisibility(View.VISIBLE);
        noMoreHint = view.findViewById(ViewIds.tv_load_nothing_hint);
        noMoreHint.setVisibility(View.GONE);
        recyclerView = view.findViewById(ViewIds.recycler_tuan);
        recyclerView.setVisibility(View.GONE);
        recyclerView.setLayoutManager(new LinearLayoutManager(context, RecyclerView.VERTICAL, false));
        // 滑动时暂停图片请求，滑动停止时恢复请求
        recyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(@NonNull RecyclerView recyclerView, int newState) {
                super.onScrollStateChanged(recyclerView, newState);
                if (newState == RecyclerView.SCROLL_STATE_DRAGGING || newState == RecyclerView.SCROLL_STATE_SETTLING) {
                    wasPaused = true;
                    Glide.with(HomeETuanTabFragment.this.context).pauseRequests();
                } else if (newState == RecyclerView.SCROLL_STATE_IDLE) {
                    if (wasPaused) {
                        Glide.with(HomeETuanTabFragment.this.context).resumeRequests();
                    }
                    wasPaused = false;
                }
            }
        });
        adapter = new HomeETuanAdapter(context);
        recyclerView.setAdapter(adapter);
        // A tapped item's value is passed to the parent's openLoad.
        adapter.setOnItemClickListener((position, id, value) -> {
            if (null != parentFragment) {
               parentFragment.openLoad(value);
            }
        });
    }

    /**
     * Called by the parent on the load-more gesture: fetches page if one remains; otherwise marks
     * the shared layout as having no more data and shows the hint.
     */
    public void loadMore() {
        if(hasNextPage) {
            if(null != noMoreHint){
                noMoreHint.setVisibility(View.GONE);
            }
            refreshTab();
        } else {
            refreshLayout.finishLoadMoreWithNoMoreData();
            if(null != noMoreHint){
                noMoreHint.setVisibility(View.VISIBLE);
            }
        }
    }

    private void updateList(boolean isRefresh, List<TuanCommodityItemResp> list) {
        // A refresh hides the loading image and replaces the items; otherwise the items are
        // appended.
        if(isRefresh) {
            hideLoadingImage();
            adapter.setItems(list);
        } else {
            adapter.appendItems(list);
        }
    }

    private void resetPaging() {
        page = 1;
        hasNextPage = false;
    }

    private void resetAndLoad() {
        // The hint is touched only when the refresh layout is set; it is expected to exist by
        // then, since initView runs initRecycler before loading.
        if(null != refreshLayout) {
            refreshLayout.setNoMoreData(false);
            noMoreHint.setVisibility(View.GONE);
        }
        resetPaging();
        refreshTab();
    }

    /**
     * The parent calls this after a city change to restart from page 1 with the new client.
     */
    public void onSelected() {
        resetPaging();
        resetAndLoad();
    }

    /**
     * Puts the tab back in its loading look, so old results stay hidden until the tab is rebuilt.
     */
    public void onUnselected() {
        if (null != loadingImage) {
            loadingImage.setVisibility(View.VISIBLE);
        }
        if (null != noMoreHint) {
            noMoreHint.setVisibility(View.GONE);
        }
        if (null != recyclerView) {
            recyclerView.setVisibility(View.GONE);
        }
    }

    private void onLoadFailed() {
        // Ends the shared load-more as failed; on the first page the list is replaced with null
        // and the loading image hidden, while later pages append null.
        refreshLayout.finishLoadMore(false);
        if(page == 1) {
            updateList(true, null);
        } else {
            updateList(false, null);
        }
    }

    private void onLoadSuccess(PageRecTuanInfoResp pageRecTuanInfoResp) {
        // A null response ends the load-more as failed and leaves the loading state untouched.
        if (pageRecTuanInfoResp == null) {
            refreshLayout.finishLoadMore(false);
            return;
        }
        PageInfoResp pageInfoResp = pageRecTuanInfoResp.getPageInfo();
        // Takes currentPage from the server, or keeps page when no page info came back. Example: a
        // reply for page 1 with totalPage 3 sets hasNextPage, and page becomes 2; the reply for
        // page 3 of 3 clears hasNextPage and ends load-more with no more data.
        page = pageInfoResp == null ? page : pageInfoResp.getCurrentPage();
        hasNextPage = pageInfoResp != null && page < pageInfoResp.getTotalPage();

        if(page == 1) {
            updateList(true, pageRecTuanInfoResp.getCommodityList());
        } else {
            updateList(false, pageRecTuanInfoResp.getCommodityList());
        }
        if(hasNextPage) {
            page++;
            refreshLayout.finishLoadMore(true);
            noMoreHint.setVisibility(View.GONE);
        } else {
            refreshLayout.finishLoadMoreWithNoMoreData();
            noMoreHint.setVisibility(View.VISIBLE);
        }
    }

    public void setPageClient(RecommendApiClient pageClient) {
        this.pageClient = pageClient;
    }

    void setRefreshLayout(SmartRefreshLayout refreshLayout) {
        this.refreshLayout = refreshLayout;
    }

    /**
     * The parent reads this when a page settles, to restore the shared no-more-data state.
     */
    boolean hasMore() {
        return  hasNextPage;
    }

    /**
     * Order matters: initRecycler creates the adapter and hint that onRefreshView writes, and
     * onRefreshData then loads from page 1. The parent calls this again to rebuild a tab flagged
     * for reload.
     */
    void initView(View view) {
        initRecycler(view);
        onRefreshView();
        onRefreshData();
    }
}

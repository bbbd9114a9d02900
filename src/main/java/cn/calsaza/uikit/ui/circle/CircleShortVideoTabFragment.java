/*
 * Shows a paged feed of short-video posts on the circle home screen, loaded through `CircleClient`
 * into a two-column staggered grid, or a single-column list when there are no posts. `setUp` must
 * run after the view exists and after `setHomeFragment`, because it creates the client and views
 * before the first load, and `loadPage` reads `homeFragment.accountId` and `accountName`. `page`
 * and `hasMore` are shared by the refresh/load-more listener and the response handlers. A
 * successful response stores the server's current page and, if more pages remain, moves `page` on
 * to the next one. Scroll distance is summed to toggle the home fragment's back-to-top button.
 */
package cn.calsaza.uikit.ui.circle;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.recyclerview.widget.StaggeredGridLayoutManager;

import cn.calsaza.function.util.CommonUtil;
import cn.calsaza.function.util.DensityUtil;
import cn.calsaza.function.util.LanguageStore;
import cn.calsaza.function.util.RealmHelper;
import cn.calsaza.nativeui.callback.ResultCallback;
import cn.calsaza.nativeui.common.error.ApiError;
import cn.calsaza.nativeui.common.event.EventOnForcePageReload;
import cn.calsaza.nativeui.realm.UserInfo;
import cn.calsaza.nativeui.server.client.CircleClient;
import cn.calsaza.nativeui.server.resp.CircleDynamicInfoResp;
import cn.calsaza.nativeui.server.resp.PageCircleDynamicInfoResp;
import cn.calsaza.nativeui.server.resp.PageInfoResp;
import cn.calsaza.nativeui.server.resp.TextSiteConfigResp;
import cn.calsaza.resource.ViewIds;
import cn.calsaza.resource.LayoutRes2;
import cn.calsaza.uikit.base.BaseTabFragment;
import cn.calsaza.uikit.ui.circle.adapter.CircleShortVideoAdapter;
import cn.calsaza.uikit.ui.friendcircle.ShortVideoActivity;

import com.bumptech.glide.Glide;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnRefreshLoadMoreListener;

import java.util.List;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * @desc : 圈子主页短视频tab
 */
public class CircleShortVideoTabFragment extends BaseTabFragment {
    private CircleHomeFragment homeFragment;
    private CircleShortVideoAdapter adapter;
    private RecyclerView recyclerView;
    private SmartRefreshLayout refreshLayout;
    private ImageView loadingView;
    private LinearLayoutManager linearLayoutManager;
    private StaggeredGridLayoutManager staggeredLayoutManager;
    private CircleClient client;
    private Context context;

    /**
     * Becomes true once the summed scroll passes the 410dp threshold, and is passed on to the home
     * fragment's top button.
     */
    private boolean scrolledPastThreshold = false;
    /**
     * Running sum of every `dy` reported by `onScrolled`, used as an estimate of the offset from
     * the top; only `scrollToTop` resets it, so reloading the list does not.
     */
    private int scrollY = 0;

    /**
     * One-based page to request next; after a successful response with more pages it already
     * points at the following page.
     */
    private int page = 1;
    /**
     * True only when the last response had page info whose current page is below its total page
     * count; it gates load-more requests.
     */
    private boolean hasMore = false;

    /**
     * Because `page` was not advanced on failure, the next load-more asks for the same page again.
     * A failed first page resets the list with null, which switches to the linear layout; later
     * pages append null.
     */
    private void handleLoadFailure() {
        refreshLayout.finishLoadMore(false);
        if (1 == page) {
            applyDynamicList(true, null);
        } else {
            applyDynamicList(false, null);
        }
    }

    /**
     * A null response ends the load-more as failed and leaves `page` and `hasMore` unchanged. For
     * example, page info 2 of 5 sets `page` to 2 and `hasMore` to true, appends the items and then
     * moves `page` to 3, while 5 of 5 marks the footer as having no more data.
     */
    private void handleLoadSuccess(PageCircleDynamicInfoResp pageInfoResp) {
        if (null == pageInfoResp) {
            refreshLayout.finishLoadMore(false);
            return;
        }
        PageInfoResp pageInfo = pageInfoResp.getPageInfo();
        // Without page info the requested page is kept and `hasMore` becomes false, so loading
        // stops after this response.
        page = null == pageInfo ? page : pageInfo.getCurrentPage();
        //当前页数 小于是分页数，是否显示加载更多
        hasMore = null != pageInfo && page < pageInfo.getTotalPage();

        // Only a first-page response replaces the list; later pages are appended.
        if (page == 1) {
            applyDynamicList(true, pageInfoResp.getDynamicList());
        } else {
            applyDynamicList(false, pageInfoResp.getDynamicList());
        }

        if (hasMore) {
            page++;
            refreshLayout.finishLoadMore(true);
        } else {
            refreshLayout.finishLoadMoreWithNoMoreData();
        }
    }

    /**
     * Returns early when the loading image is already gone, so only the first call shows the
     * recycler view.
     */
    private void hideLoadingView() {
        if (null == loadingView) {
            return;
        }
        if (View.GONE == loadingView.getVisibility()) {
            return;
        }
        loadingView.setVisibility(View.GONE);
        if (null != recyclerView) {
            recyclerView.setVisibility(View.VISIBLE);
        }
    }

    private void initViews(View root) {
        loadingView = root.findViewById(ViewIds.iv_in_loading);
        refreshLayout = root.findViewById(ViewIds.refreshLayout);
        refreshLayout.setOnRefreshLoadMoreListener(new OnRefreshLoadMoreListener() {
            @Override
            public void onLoadMore(@NonNull RefreshLayout refreshLayout) {
                // Load-more only sends a request when the previous response reported further
                // pages; otherwise it just closes the footer.
                if (hasMore) {
                    loadPage();
                } else {
                    refreshLayout.finishLoadMoreWithNoMoreData();
                }
            }

            @Override
            public void onRefresh(@NonNull RefreshLayout refreshLayout) {
                // The refresh spinner is closed right away instead of waiting for the response;
                // `reloadData` also resets paging and the no-more-data flag.
                resetPaging();
                reloadData();
                refreshLayout.setNoMoreData(false);
                refreshLayout.finishRefresh();
            }
        });

        recyclerView = root.findViewById(ViewIds.recycler_short_video);
        linearLayoutManager = new LinearLayoutManager(context, RecyclerView.VERTICAL, false);
        staggeredLayoutManager = new StaggeredGridLayoutManager(2, StaggeredGridLayoutManager.VERTICAL);

        //fab显示阈值
        final int threshold = DensityUtil.dp2px(context, 410f);
        recyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(@NonNull RecyclerView recyclerView, int newState) {
                super.onScrollStateChanged(recyclerView, newState);
            }

            @Override
            public void onScrolled(@NonNull RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);
                // Adds up the signed deltas, so scrolling back up lowers the total.
                scrollY += dy;
                scrolledPastThreshold = scrollY > threshold;
                if (null == homeFragment) {
                    return;
                }
                homeFragment.setFabTopVisible(scrolledPastThreshold);
            }
        });

        adapter = new CircleShortVideoAdapter(context);
        recyclerView.setAdapter(adapter);
        // 101: like, 102: play
        adapter.setClickListener((position, type, value) -> {
            // The meaning of `value` depends on `type`: a `CircleDynamicInfoResp` for a like, a
            // `String` for play; any other type is ignored.
            if (101 == type) {
                likeDynamic(position, (CircleDynamicInfoResp) value);
            } else if (102 == type) {
                // The activity is started from `homeFragment`, so it must already be set.
                ShortVideoActivity.startFromFragment(homeFragment, (String) value);
            }
        });
    }

    /**
     * When `setItem` is true the list is replaced: null or empty input uses the linear manager and
     * anything else the two-column staggered grid. `scrollToTop` depends on which manager was last
     * set.
     */
    private void applyDynamicList(boolean setItem, List<CircleDynamicInfoResp> items) {
        if (setItem) {
            hideLoadingView();
            if (null == items || items.isEmpty()) {
                recyclerView.setLayoutManager(linearLayoutManager);
            } else {
                recyclerView.setLayoutManager(staggeredLayoutManager);
            }
            adapter.setItems(items);
        } else {
            adapter.appendItems(items);
        }
    }

    private void loadPage() {
        // Requests the current `page`; the result is routed to the handlers that update the paging
        // state.
        client.getVideoDynamics(page, homeFragment.accountId, homeFragment.accountName, new ResultCallback<PageCircleDynamicInfoResp, ApiError>() {
            @Override
            public void onFail(ApiError error) {
                handleLoadFailure();
            }

            @Override
            public void onSuccess(PageCircleDynamicInfoResp pageInfoResp) {
                handleLoadSuccess(pageInfoResp);
            }
        });
    }

    public static CircleShortVideoTabFragment newInstance() {
        Bundle args = new Bundle();
        CircleShortVideoTabFragment fragment = new CircleShortVideoTabFragment();
        fragment.setArguments(args);
        return fragment;
    }

    /**
     * Clears the no-more-data flag, restarts at page 1 and fetches it; because the first page
     * replaces the list, a reload never keeps old items.
     */
    private void reloadData() {
        if (null != refreshLayout) {
            refreshLayout.setNoMoreData(false);
        }
        resetPaging();
        loadPage();
    }

    //赞一下
    private void likeDynamic(int position, CircleDynamicInfoResp resp) {
        // Liking needs a logged-in user; without one the login flow is opened and no request is
        // sent.
        UserInfo userInfo = RealmHelper.getUser();
        if (null == userInfo) {
            goToSignIn();
            return;
        }
        if (null == client) {
            return;
        }
        // On success only the item at the position captured at click time is toggled locally, with
        // no re-fetch; on failure the server's error message is shown.
        client.likeTopic(resp.getId(), resp.getUserId(), userInfo.getUserId(), new ResultCallback<String, ApiError>() {
            @Override
            public void onFail(ApiError error) {
                CommonUtil.showMessage(context, error.getErrorMessage());
            }

            @Override
            public void onSuccess(String value) {
                adapter.toggleUp(position);
            }
        });
    }

    private void resetPaging() {
        page = 1;
        hasMore = false;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        super.setRefreshEnabled(false);
        // This context is later used for the client, the inflater, the dp conversion and Glide, so
        // those steps need the fragment to be attached at creation.
        context = getContext();
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        return LayoutInflater.from(context).inflate(LayoutRes2.fragment_circle_short_video_tab, container, false);
    }

    /**
     * The client and adapter must exist before `onRefreshView` and `onRefreshData` use them, which
     * is why they are set up in this order.
     */
    void setUp(View rootView) {
        client = new CircleClient(context);
        initViews(rootView);
        onRefreshView();
        onRefreshData();
    }

    @Override
    protected void onRefreshData() {
        reloadData();
    }

    @Override
    protected void onRefreshView() {
        // With no site config the adapter keeps its current no-data text.
        TextSiteConfigResp siteConfig = LanguageStore.getSiteConfig(context);
        if (null == siteConfig) {
            return;
        }
        adapter.updateNoDataText(siteConfig);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Clears Glide's in-memory image cache when the fragment is destroyed.
        Glide.get(context).clearMemory();
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onPageReload(EventOnForcePageReload event) {
        // A forced reload refreshes the texts and replaces the client but does not re-fetch the
        // list.
        onRefreshView();
        client = new CircleClient(context);
    }

    //滚动到顶部
    void scrollToTop() {
        // Acts only while the staggered grid is in use, that is when the list has items; with the
        // linear layout nothing is reset and the button state stays as it is.
        if (null != recyclerView && recyclerView.getLayoutManager() == staggeredLayoutManager) {
            recyclerView.scrollToPosition(0);
            scrollY = 0;
            scrolledPastThreshold = false;
            if (null == homeFragment) {
                return;
            }
            homeFragment.setFabTopVisible(false);
        }
    }

    void setHomeFragment(CircleHomeFragment fragment) {
        this.homeFragment = fragment;
    }
}

/*
 * Shows the circle topic tab, a consecutive scroll view that stacks a hot-topic ranking, "created"
 * and "involved" entry points that open topic-list dialogs, and a paged list of topic posts.
 * Paging state (current page and load-more flag) is kept in `CircleTopicDynamicLayout`, and the
 * response handlers here read and write it there. `onRefreshData` fetches the hot topics and
 * restarts the post list at page 1 as two separate requests. `setHomeFragment` must be called
 * before `setUp`, because `initViews` reads `moduleUrl` and each post request reads `accountId`
 * and `accountName`.
 */
package cn.calsaza.uikit.ui.circle;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Space;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import cn.calsaza.function.util.CommonUtil;
import cn.calsaza.function.util.DensityUtil;
import cn.calsaza.nativeui.callback.ResultCallback;
import cn.calsaza.nativeui.common.error.ApiError;
import cn.calsaza.nativeui.common.event.EventOnForcePageReload;
import cn.calsaza.nativeui.server.client.CircleClient;
import cn.calsaza.nativeui.server.resp.CircleTopicResp;
import cn.calsaza.nativeui.server.resp.PageCircleDynamicInfoResp;
import cn.calsaza.nativeui.server.resp.PageInfoResp;
import cn.calsaza.resource.ViewIds;
import cn.calsaza.resource.LayoutRes2;
import cn.calsaza.resource.StringResources;
import cn.calsaza.uikit.base.BaseTabFragment;
import cn.calsaza.uikit.ui.circle.dialog.RelatedTopicDialogFragment;
import cn.calsaza.uikit.ui.widget.CircleHotTopicRankLayout;
import cn.calsaza.uikit.ui.widget.CircleTopicDynamicLayout;
import cn.calsaza.uikit.ui.widget.ConsecutiveScrollView;
import cn.calsaza.uikit.ui.widget.HomeNestedScrollView;

import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnRefreshLoadMoreListener;

import java.util.List;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * @desc : 圈子，话题tab
 */
public class CircleTopicTabFragment extends BaseTabFragment {
    /**
     * Anchor that `scrollToTopicSection` scrolls to.
     */
    private Space topSpace;
    private ConsecutiveScrollView scrollView;
    private CircleHotTopicRankLayout hotTopicRankLayout;
    private CircleTopicDynamicLayout topicDynamicLayout;

    /**
     * Resolved once in `onCreate` and passed as the dialog title by `openRelatedDialog`.
     */
    private String createdTitle;
    private ViewGroup createdLayout;
    private String involvedTitle;
    private ViewGroup involvedLayout;

    private SmartRefreshLayout refreshLayout;

    private Context context;
    private CircleHomeFragment homeFragment;
    private CircleClient client;

    /**
     * Set from the scroll view's absolute offset compared with a 410dp threshold, then passed to
     * the home fragment's top button.
     */
    private boolean scrolledPastThreshold = false;

    /**
     * Both outcomes hide the ranking's loading state; a failure passes null to `updateTopics`.
     */
    private void loadHotTopics() {
        client.getTopics(new ResultCallback<List<CircleTopicResp>, ApiError>() {
            @Override
            public void onFail(ApiError error) {
                hotTopicRankLayout.updateTopics(null);
                hotTopicRankLayout.hideLoading();
            }

            @Override
            public void onSuccess(List<CircleTopicResp> value) {
                hotTopicRankLayout.updateTopics(value);
                hotTopicRankLayout.hideLoading();
            }
        });
    }

    public static CircleTopicTabFragment newInstance() {
        Bundle args = new Bundle();
        CircleTopicTabFragment fragment = new CircleTopicTabFragment();
        fragment.setArguments(args);
        return fragment;
    }

    /**
     * Clears the no-more-data flag and sends the layout back to page 1 before fetching, so the
     * first-page response replaces the list.
     */
    private void refreshAll() {
        if (null != refreshLayout) {
            refreshLayout.setNoMoreData(false);
        }
        if (null != topicDynamicLayout) {
            topicDynamicLayout.resetPaging();
        }
        loadDynamics();
    }

    private void loadExtras() {
    }

    private void loadDynamics() {
        // Requests whatever page the layout currently holds; the handlers below advance it.
        client.getTopicDynamics(topicDynamicLayout.getCurrentPage(), homeFragment.accountId, homeFragment.accountName, new ResultCallback<PageCircleDynamicInfoResp, ApiError>() {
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

    /**
     * The page is not advanced on failure, so a retry asks for the same page. A failed first page
     * resets the list with null, while later pages append null.
     */
    private void handleLoadFailure() {
        refreshLayout.finishLoadMore(false);
        if (1 == topicDynamicLayout.getCurrentPage()) {
            topicDynamicLayout.updateList(true, null);
        } else {
            topicDynamicLayout.updateList(false, null);
        }
    }

    private void handleLoadSuccess(PageCircleDynamicInfoResp pageInfoResp) {
        if (null == pageInfoResp) {
            refreshLayout.finishLoadMore(false);
            return;
        }
        PageInfoResp pageInfo = pageInfoResp.getPageInfo();
        // The server's current page overrides the requested one; without page info the requested
        // page is kept and load-more turns off.
        topicDynamicLayout.setCurrentPage(null == pageInfo ? topicDynamicLayout.getCurrentPage() : pageInfo.getCurrentPage());
        //当前页数 小于是分页数，是否显示加载更多
        boolean hasMore = null != pageInfo && topicDynamicLayout.getCurrentPage() < pageInfo.getTotalPage();
        topicDynamicLayout.setLoadMore(hasMore);

        if (topicDynamicLayout.getCurrentPage() == 1) {
            topicDynamicLayout.updateList(true, pageInfoResp.getDynamicList());
        } else {
            topicDynamicLayout.updateList(false, pageInfoResp.getDynamicList());
        }

        if (topicDynamicLayout.isLoadMore()) {
            topicDynamicLayout.setCurrentPage(topicDynamicLayout.getCurrentPage() + 1);
            refreshLayout.finishLoadMore(true);
        } else {
            refreshLayout.finishLoadMoreWithNoMoreData();
        }
    }

    private void initViews(View root) {
        topSpace = root.findViewById(ViewIds.view_top);

        //fab显示阈值
        final int threshold = DensityUtil.dp2px(context, 410f);
        scrollView = root.findViewById(ViewIds.consecutive_scroll_view);
        // The listener supplies the absolute `scrollY`, so no running total is needed to compare
        // it with the threshold.
        scrollView.setOnVerticalScrollChangeListener((view, scrollY, oldScrollY, scrollState) -> {
            scrolledPastThreshold = scrollY > threshold;
            if (null == homeFragment) {
                return;
            }
            homeFragment.setFabTopVisible(scrolledPastThreshold);
        });

        refreshLayout = root.findViewById(ViewIds.refreshLayout);
        refreshLayout.setOnRefreshLoadMoreListener(new OnRefreshLoadMoreListener() {
            @Override
            public void onLoadMore(@NonNull RefreshLayout refreshLayout) {
                if (topicDynamicLayout.isLoadMore()) {
                    loadDynamics();
                } else {
                    refreshLayout.finishLoadMoreWithNoMoreData();
                }
            }

            @Override
            public void onRefresh(@NonNull RefreshLayout refreshLayout) {
                // `onRefreshData` resets paging again, reloads the hot topics and fetches page 1;
                // the spinner is closed right away rather than when the responses arrive.
                topicDynamicLayout.resetPaging();
                onRefreshData();
                refreshLayout.setNoMoreData(false);
                refreshLayout.finishRefresh();
            }
        });

        createdLayout = root.findViewById(ViewIds.layout_created);
        createdLayout.setOnClickListener(view -> {
            // Quick repeated taps are dropped so only one dialog opens.
            if (CommonUtil.isFastDoubleClick(createdLayout)) {
                return;
            }
            openRelatedDialog(0);
        });

        involvedLayout = root.findViewById(ViewIds.layout_involved);
        involvedLayout.setOnClickListener(view -> {
            if (CommonUtil.isFastDoubleClick(involvedLayout)) {
                return;
            }
            openRelatedDialog(1);
        });

        hotTopicRankLayout = root.findViewById(ViewIds.layout_hot_topic_rank);
        // Reads `homeFragment.moduleUrl`, so a null `homeFragment` here would fail during `setUp`.
        hotTopicRankLayout.bindViewMore(homeFragment.moduleUrl);
        hotTopicRankLayout.setOnClickTopicListener(data -> {
            if (CommonUtil.isFastDoubleClick(hotTopicRankLayout)) {
                return;
            }
            openLoad(data);
        });

        topicDynamicLayout = root.findViewById(ViewIds.layout_circle_topic);
        topicDynamicLayout.setOnClickTopicDynamicListener(data -> {
            if (CommonUtil.isFastDoubleClick(topicDynamicLayout)) {
                return;
            }
            openLoad(data);
        });
        // Minimum offset (20dp) before the topic type bar may appear.
        int topicThreshold = DensityUtil.dp2px(context, 20f);
        topicDynamicLayout.setScrollChangedListener(new HomeNestedScrollView.OnScrollChangedListener() {
            @Override
            public void onScrolledToTop() {

            }

            @Override
            public void onScrolledToBottom() {

            }

            @Override
            public void onScrolled(int l, int t, int oldl, int oldt) {
                if (null == homeFragment) {
                    return;
                }
                // The bar shows only when the list is past 20dp and moving up. For example, t=100
                // and oldt=120 shows it, while t=120 and oldt=100 hides it, as does any offset of
                // 20dp or less.
                homeFragment.setTopicTypeVisible(t > topicThreshold && t < oldt);
            }
        });
    }

    //滚动到话题部分
    void scrollToTopicSection() {
        if (null == scrollView) {
            return;
        }
        // Brings the top of the topic section into view inside the consecutive scroll view.
        scrollView.scrollToChild(topSpace);
    }

    void setHomeFragment(CircleHomeFragment fragment) {
        this.homeFragment = fragment;
    }

    //打开话题列表弹窗
    void openRelatedDialog(int type) {
        // Type 0 opens the dialog in mode 1 with the created title and type 1 opens mode 2 with
        // the involved title; any other value does nothing. `commitAllowingStateLoss` avoids an
        // exception when committing after state has been saved.
        if (0 == type) {
            getChildFragmentManager().beginTransaction().add(RelatedTopicDialogFragment.newInstance(1, createdTitle), "").commitAllowingStateLoss();
        } else if (1 == type) {
            getChildFragmentManager().beginTransaction().add(RelatedTopicDialogFragment.newInstance(2, involvedTitle), "").commitAllowingStateLoss();
        }
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        super.setRefreshEnabled(false);
        // Unlike the short-video tab, this uses the host activity as its context, so the fragment
        // must be attached before creation finishes.
        context = getActivity();
        // `getString` also needs an attached fragment, which holds in `onCreate`.
        createdTitle = getString(StringResources.i_created);
        involvedTitle = getString(StringResources.i_involved);
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        return inflater.inflate(LayoutRes2.fragment_circle_topic_tab, container, false);
    }

    @Override
    protected void onRefreshData() {
        // The two loads are independent requests, so their responses can arrive in either order.
        loadHotTopics();//加载热门话题
        refreshAll();//刷新话题数据
        loadExtras();
    }

    @Override
    protected void onRefreshView() {
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onPageReload(EventOnForcePageReload event) {
        // A forced reload replaces the client but re-fetches nothing.
        onRefreshView();
        client = new CircleClient(context);
    }

    void setUp(View rootView) {
        // The client has to exist before `onRefreshData` sends requests, so it is created first.
        client = new CircleClient(context);
        initViews(rootView);
        onRefreshView();
        onRefreshData();
    }
}

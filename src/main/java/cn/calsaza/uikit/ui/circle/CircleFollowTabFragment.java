/*
 * Shows a paged feed of circle dynamics, preferring the signed-in user's following feed and
 * falling back to a recommended feed when the following feed is empty or fails on its first page.
 * loadConfig must run first: it fetches the circle config for hotValue, then binds the views and
 * triggers the first refresh. refreshDynamics resets paging, picks the feed from the login state
 * and recreates CircleClient when the user changed. loadDynamics dispatches to the chosen feed,
 * and both feed callbacks end in handleDynamicsPage or showLoadError, which update the layout and
 * close the SmartRefreshLayout load state. useFollowingFeed is shared state that keeps later
 * load-more pages on the same feed.
 */
package cn.calsaza.uikit.ui.circle;

import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Space;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import cn.calsaza.R;
import cn.calsaza.function.util.DensityUtil;
import cn.calsaza.function.util.RealmHelper;
import cn.calsaza.nativeui.callback.ResultCallback;
import cn.calsaza.nativeui.common.error.ApiError;
import cn.calsaza.nativeui.common.event.EventOnForcePageReload;
import cn.calsaza.nativeui.server.client.CircleClient;
import cn.calsaza.nativeui.server.resp.CircleConfigResp;
import cn.calsaza.nativeui.server.resp.PageCircleDynamicInfoResp;
import cn.calsaza.nativeui.server.resp.PageInfoResp;
import cn.calsaza.uikit.base.BaseActivity;
import cn.calsaza.uikit.base.BaseTabFragment;
import cn.calsaza.uikit.ui.widget.CircleDynamicsLayout;
import cn.calsaza.uikit.ui.widget.ConsecutiveScrollView;

import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnRefreshLoadMoreListener;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class CircleFollowTabFragment extends BaseTabFragment {

    private CircleDynamicsLayout dynamicsLayout;
    private SmartRefreshLayout refreshLayout;
    private ConsecutiveScrollView scrollView;
    private TextView userCountHint;
    private TextView recommendHint;
    private Space topSpace;

    private CircleClient circleClient;
    private String userId;
    private Context context;
    private CircleHomeFragment homeFragment;

    /**
     * Updated by the scroll listener on every vertical scroll change, true while the offset
     * exceeds the 410dp threshold.
     */
    private boolean scrolledPastThreshold = false;
    /**
     * Decides which endpoint loadDynamics calls; refreshDynamics sets it from the login state, and
     * an empty or failed first page of the following feed turns it off so later pages continue
     * from the recommended feed.
     */
    private boolean useFollowingFeed = true;
    /**
     * Passed to initAdapter, so loadConfig replaces this default with the server value before it
     * calls initViews.
     */
    private int hotValue = 100000;

    /**
     * * 处理初始化View
     */
    private void initViews(View view) {
        recommendHint = view.findViewById(R.id.tv_recommend_for_you);
        userCountHint = view.findViewById(R.id.tv_user_count_hint);
        topSpace = view.findViewById(R.id.view_top);

        // Converted from dp to pixels so the comparison uses the same units as scrollY.
        final int threshold = DensityUtil.dp2px(context, 410.0F);
        scrollView = view.findViewById(R.id.consecutive_scroll_view);
        scrollView.setOnVerticalScrollChangeListener((v, scrollY, oldScrollY, scrollState) -> {
            boolean aboveThreshold = scrollY > threshold;
            scrolledPastThreshold = aboveThreshold;
            // homeFragment is only available after setHomeFragment; until then only the local flag
            // changes.
            if (homeFragment == null) return;
            homeFragment.setFabTopVisible(aboveThreshold);
        });

        dynamicsLayout = view.findViewById(R.id.layout_follow_dynamics);
        dynamicsLayout.setPossessFragment(this);
        dynamicsLayout.setCircleClientFactory(circleClient);

        if (getActivity() != null) {
            dynamicsLayout.setWindowWidth(BaseActivity.screenWidth);
        }
        // hotValue must already be settled here, which loadConfig ensures by calling initViews
        // only from its callbacks.
        dynamicsLayout.initAdapter(2, hotValue);

        refreshLayout = view.findViewById(R.id.refreshLayout);
        refreshLayout.setOnRefreshLoadMoreListener(new OnRefreshLoadMoreListener() {
            @Override
            public void onLoadMore(@NonNull RefreshLayout refreshLayout) {
                // isLoadMore holds the result computed by handleDynamicsPage for the last page;
                // when false, the footer is marked exhausted instead of sending another request.
                if (dynamicsLayout.isLoadMore()) {
                    loadDynamics(dynamicsLayout); //网络请求数据
                } else {
                    refreshLayout.finishLoadMoreWithNoMoreData();
                }
            }

            @Override
            public void onRefresh(@NonNull RefreshLayout refreshLayout) {
                dynamicsLayout.resetPaging();
                refreshDynamics(dynamicsLayout);
                refreshLayout.setNoMoreData(false);
                // The header is closed right away rather than when the response arrives.
                refreshLayout.finishRefresh();
            }
        });
    }

    /**
     * Requests the layout's current page with the account from homeFragment, so setHomeFragment
     * must have been called before any load.
     */
    private void loadFollowingDynamics(final CircleDynamicsLayout layout) {
        circleClient.getFollowDynamics(layout.getCurrentPage(),
                homeFragment.accountId, homeFragment.accountName,
                new ResultCallback<PageCircleDynamicInfoResp, ApiError>() {
                    @Override
                    public void onFail(ApiError error) {
                        // A failure on page 1 switches to the recommended feed until the next
                        // refresh, while a failure on a later page only reports the error.
                        if (layout.getCurrentPage() == 1) {
                            useFollowingFeed = false;
                            loadRecommendDynamics(layout);
                        } else {
                            showLoadError(layout);
                        }
                    }

                    @Override
                    public void onSuccess(PageCircleDynamicInfoResp response) {
                        // A following feed with totalCount 0 on page 1 means there is nothing to
                        // show, so the recommended feed is loaded instead and that path shows the
                        // hints.
                        if (response.getPageInfo().getTotalCount() == 0 && layout.getCurrentPage() == 1) {
                            useFollowingFeed = false;
                            loadRecommendDynamics(layout);
                            return;
                        }
                        // The hints are hidden because the following feed has content.
                        setHintVisible(false);
                        handleDynamicsPage(response, layout);
                    }
                });
    }

    private void loadDynamics(final CircleDynamicsLayout layout) {
        if (useFollowingFeed) {
            loadFollowingDynamics(layout);
        } else {
            loadRecommendDynamics(layout);
        }
    }

    private void loadRecommendDynamics(final CircleDynamicsLayout layout) {
        circleClient.getUnfollowDynamics(layout.getCurrentPage(),
                homeFragment.accountId, homeFragment.accountName,
                new ResultCallback<PageCircleDynamicInfoResp, ApiError>() {
                    @Override
                    public void onFail(ApiError error) {
                        showLoadError(layout);
                    }

                    @Override
                    public void onSuccess(PageCircleDynamicInfoResp response) {
                        // The hints are shown alongside recommended content.
                        setHintVisible(true);
                        handleDynamicsPage(response, layout);
                    }
                });
    }

    /**
     * Creates the fragment with an empty arguments bundle.
     */
    public static CircleFollowTabFragment newInstance() {
        Bundle args = new Bundle();
        CircleFollowTabFragment fragment = new CircleFollowTabFragment();
        fragment.setArguments(args);
        return fragment;
    }

    private void refreshDynamics(CircleDynamicsLayout layout) {
        if (refreshLayout != null) {
            // Clearing the no-more-data state lets the footer accept load-more again after a
            // previous feed ran out.
            refreshLayout.setNoMoreData(false);
        }
        if (layout != null) {
            layout.resetPaging();
        }
        // When logged out, the recommended feed is forced, and the client is rebuilt only if a
        // user id was stored before, so the previous user's client is dropped.
        if (RealmHelper.getUser() == null) {
            useFollowingFeed = false;
            if (!TextUtils.isEmpty(userId)) {
                circleClient = new CircleClient(context);
            }
            userId = "";
        } else {
            useFollowingFeed = true;
            String currentUserId = RealmHelper.getUser().getUserId();
            // A new client is created when no user was stored or a different user signed in; the
            // same user keeps the existing client.
            if (TextUtils.isEmpty(userId) || !userId.equals(currentUserId))
                circleClient = new CircleClient(context);
            userId = currentUserId;
        }
        loadDynamics(layout);
    }

    private void setHintVisible(boolean visible) {
        if (visible) {
            userCountHint.setVisibility(View.VISIBLE);
            recommendHint.setVisibility(View.VISIBLE);
        } else {
            userCountHint.setVisibility(View.GONE);
            recommendHint.setVisibility(View.GONE);
        }
    }

    private void showLoadError(CircleDynamicsLayout layout) {
        // Ends the pending load-more as failed; page 1 gets updateDynamics with true and no data,
        // later pages with false.
        refreshLayout.finishLoadMore(false);
        if (layout.getCurrentPage() == 1) {
            layout.updateDynamics(true, null);
        } else {
            layout.updateDynamics(false, null);
        }
    }

    private void handleDynamicsPage(PageCircleDynamicInfoResp rsp, CircleDynamicsLayout layout) {
        if (rsp == null) {
            refreshLayout.finishLoadMore(false);
            return;
        }
        PageInfoResp pageInfoResp = rsp.getPageInfo();
        // The server's page number wins when pageInfo is present; otherwise the layout's own page
        // is kept.
        int currentPage = pageInfoResp == null ? layout.getCurrentPage() : pageInfoResp.getCurrentPage();
        layout.setCurrentPage(currentPage);
        // For example page 2 of totalPage 3 gives true and page 3 of 3 gives false; a missing
        // pageInfo disables load-more.
        boolean canLoadMore = pageInfoResp == null ? false : layout.getCurrentPage() < pageInfoResp.getTotalPage();
        layout.setLoadMore(canLoadMore);
        // Page 1 is passed with true and later pages with false, the same split showLoadError
        // uses.
        if (layout.getCurrentPage() == 1) {
            layout.updateDynamics(true, rsp.getDynamicList());
        } else {
            layout.updateDynamics(false, rsp.getDynamicList());
        }
        if (layout.isLoadMore()) {
            // The page is advanced only after rendering, so the next loadDynamics asks for the
            // following page; after page 2 of 3 it requests page 3.
            layout.setCurrentPage(layout.getCurrentPage() + 1);
            refreshLayout.finishLoadMore(true);
        } else {
            refreshLayout.finishLoadMoreWithNoMoreData();
        }
    }

    void scrollToTopSpace() {
        // Does nothing before initViews has bound the scroll view.
        if (scrollView == null) return;
        scrollView.scrollToChild(topSpace);
    }

    void setHomeFragment(CircleHomeFragment homeFragment) {
        this.homeFragment = homeFragment;
    }

    @Override
    protected void onRefreshData() {
        refreshDynamics(dynamicsLayout);
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Disables the base-class refresh; pull-to-refresh is handled by the SmartRefreshLayout
        // bound in initViews.
        super.setRefreshEnabled(false);
        context = getContext();
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // Inflates with the stored context; the views are bound later by initViews, not here.
        return LayoutInflater.from(context).inflate(R.layout.fragment_circle_follow_tab, container, false);
    }

    @Override
    protected void onRefreshView() { }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onPageReload(EventOnForcePageReload event) {
        onRefreshView();
        circleClient = new CircleClient(context);
        if (dynamicsLayout != null) {
            dynamicsLayout.setCircleClientFactory(circleClient);
        }
    }

    /**
     * Must be given the inflated root view; both callbacks bind the views and trigger the first
     * load, and a failure keeps the default hotValue.
     */
    void loadConfig(View view) {
        userId = RealmHelper.getUser() == null ? null : RealmHelper.getUser().getUserId();
        circleClient = new CircleClient(context);
        circleClient.getCircleConfig(new ResultCallback<CircleConfigResp, ApiError>() {
            @Override
            public void onFail(ApiError error) {
                initViews(view);
                onRefreshView();
                onRefreshData();
            }

            @Override
            public void onSuccess(CircleConfigResp response) {
                if (response != null) {
                    hotValue = response.getHotValue();
                }
                initViews(view);
                onRefreshView();
                onRefreshData();
            }
        });
    }
}

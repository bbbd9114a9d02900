/*
 * Builds the circle home tab, with recommended topics, hot topics, a grid of function shortcuts
 * and a two-mode feed of circle posts (newest and hottest) inside one scroll container.
 * onViewCreated first fetches the circle config, then binds every view and loads the recommended
 * topics, the hot topics and the first page of newest posts. The two CircleDynamicsLayout feeds
 * share one SmartRefreshLayout, and currentType decides which feed pull-to-refresh and load-more
 * act on. Each feed keeps its own page counter, which handleDynamicResult advances. Scroll and
 * click events are passed on to the parent CircleHomeFragment given through setHomeFragment.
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
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import cn.calsaza.R;
import cn.calsaza.function.util.DensityUtil;
import cn.calsaza.function.util.PaintFactory;
import cn.calsaza.function.util.DrawableUtils;
import cn.calsaza.nativeui.callback.ResultCallback;
import cn.calsaza.nativeui.common.error.ApiError;
import cn.calsaza.nativeui.common.event.EventOnForcePageReload;
import cn.calsaza.nativeui.server.client.CircleClient;
import cn.calsaza.nativeui.server.resp.CircleConfigResp;
import cn.calsaza.nativeui.server.resp.CircleTopicResp;
import cn.calsaza.nativeui.server.resp.PageCircleDynamicInfoResp;
import cn.calsaza.nativeui.server.resp.PageInfoResp;
import cn.calsaza.uikit.base.BaseActivity;
import cn.calsaza.uikit.base.BaseTabFragment;
import cn.calsaza.uikit.ui.circle.adapter.CircleHomeFuncAdapter;
import cn.calsaza.uikit.ui.circle.adapter.CircleRecommendTopicAdapter;
import cn.calsaza.uikit.ui.circle.adapter.DynamicTypeAdapter;
import cn.calsaza.uikit.ui.widget.CircleDynamicsLayout;
import cn.calsaza.uikit.ui.widget.CircleHotTopicLayout;
import cn.calsaza.uikit.ui.widget.ConsecutiveScrollView;
import cn.calsaza.uikit.ui.widget.HomeNestedScrollView;
import cn.calsaza.uikit.ui.widget.divider.VerticalDividerItemDecoration;

import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnRefreshLoadMoreListener;

import java.util.List;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * setHomeFragment must be called before any posts load, because loadDynamics reads accountId and
 * accountName from homeFragment directly, while the other callbacks skip their work when it is
 * null.
 */
public class CircleHomeTabFragment extends BaseTabFragment {
    private Context context;
    private ConsecutiveScrollView consecutiveScrollView;
    private SmartRefreshLayout refreshLayout;
    private RecyclerView recommendTopicRecycler;
    private CircleRecommendTopicAdapter recommendTopicAdapter;
    private CircleHotTopicLayout hotTopicLayout;
    private CircleHomeFuncAdapter funcAdapter;
    private DynamicTypeAdapter typeAdapter;
    private CircleDynamicsLayout newestLayout;
    private CircleDynamicsLayout hottestLayout;
    private Space topSpace;
    private CircleClient circleClient;
    private CircleHomeFragment homeFragment;
    /**
     * Set by the outer scroll listener whenever scrollY passes the 410dp threshold, and cleared
     * again below it.
     */
    private boolean scrolled = false; // 是否经过滑动
    /**
     * Makes the hottest feed load only the first time it is switched to; later switches just
     * change visibility.
     */
    private boolean hottestLoaded = false; //热门tab页是否加载数据 实现懒加载
    /**
     * 0 selects the newest feed and 1 the hottest feed; onRefresh and onLoadMore pick their target
     * layout from this value.
     */
    private int currentType = 0; //当前默认选中最新tab页
    /**
     * Used as the default when the config request fails or returns null, because initViews passes
     * it to both feeds through initAdapter only after that request has finished.
     */
    private int hotValue = 100000; //热度值
    /**
     * 加载动态 回调
     */
    private void handleLoadFailure(CircleDynamicsLayout layout) {
        // The footer is closed as failed, and page 1 gets the first-page flag with a null list
        // while later pages get the append flag with a null list.
        this.refreshLayout.finishLoadMore(false);
        if (layout.getCurrentPage() == 1) {
            layout.updateDynamics(true, null);
        } else {
            layout.updateDynamics(false, null);
        }
    }

    private void handleDynamicResult(PageCircleDynamicInfoResp pageCircleDynamicInfoResp, CircleDynamicsLayout layout) {
        // A null response is handled as a failed load before any paging state is changed.
        if (pageCircleDynamicInfoResp == null) {
            handleLoadFailure(layout);
            return;
        }
        PageInfoResp pageInfo = pageCircleDynamicInfoResp.getPageInfo();
        // The server's page number wins when present; otherwise the layout keeps the page it
        // requested.
        layout.setCurrentPage(pageInfo == null ? layout.getCurrentPage() : pageInfo.getCurrentPage());
        // More pages exist only when pageInfo is present and the current page is below the total,
        // for example page 2 of 3 gives true and page 3 of 3 gives false.
        layout.setLoadMore(pageInfo != null && layout.getCurrentPage() < pageInfo.getTotalPage());
        if (layout.getCurrentPage() == 1) {
            layout.updateDynamics(true, pageCircleDynamicInfoResp.getDynamicList());
        } else {
            layout.updateDynamics(false, pageCircleDynamicInfoResp.getDynamicList());
        }
        // For example, after page 2 of 3 the counter becomes 3, so the next loadDynamics asks for
        // page 3; on the last page the counter stays put and the footer is marked as having no
        // more data.
        if (layout.isLoadMore()) {
            // 该页数据加载完毕后，累加页码
            layout.setCurrentPage(layout.getCurrentPage() + 1);
            this.refreshLayout.finishLoadMore(true);
        } else {
            this.refreshLayout.finishLoadMoreWithNoMoreData();
        }
    }

    private void initViews(View root) {
        // Views must be bound first, because onRefreshData writes to the adapters and layouts
        // found here.
        bindViews(root);
        //首页布局
        onRefreshView();
        //首页数据
        onRefreshData();
    }

    /**
     * 绑定界面
     *
     */
    private void bindViews(View root) {
        //滚动时起始位置
        topSpace = root.findViewById(R.id.view_top);
        //推荐话题list
        recommendTopicRecycler = root.findViewById(R.id.recycler_recommend_topic);
        // Three topics per row.
        recommendTopicRecycler.setLayoutManager(new GridLayoutManager(context, 3));
        recommendTopicRecycler.addItemDecoration(new VerticalDividerItemDecoration.Builder(context).setPaint(PaintFactory.createPaintWithColorRes(context, R.color.transparent, 7.5f)).setPaint2(PaintFactory.createPaintWithColorRes(context, R.color.transparent, 15)).setShowLastDivider(true).build());
        recommendTopicAdapter = new CircleRecommendTopicAdapter(context);
        recommendTopicRecycler.setAdapter(recommendTopicAdapter);
        // The last item switches the parent to tab 4 and shows the floating function bar instead
        // of opening the item's data.
        recommendTopicAdapter.setListener((position, extra, data) -> {
            if (position == recommendTopicAdapter.getItemCount() - 1) {//最后一项
                if (homeFragment != null) {
                    homeFragment.setFloatFuncVisible(true);
                    homeFragment.setCurrentTab(4);
                }
            } else {
                openLoad(data);
            }
        });
        //热门话题列表
        hotTopicLayout = root.findViewById(R.id.layout_circle_hot_topic);
        hotTopicLayout.setOnClickHotTopicListener(this::openLoad);
        //功能列表
        int funcGap = (BaseActivity.screenWidth - DensityUtil.dip2px(context, 285)) / 4;
        RecyclerView funcRecycler = root.findViewById(R.id.recycler_circle_func); //功能list
        funcRecycler.setLayoutManager(new GridLayoutManager(context, 5));
        funcRecycler.addItemDecoration(new VerticalDividerItemDecoration.Builder(context).setPaint(PaintFactory.createPaint(DrawableUtils.getColor(context, R.color.transparent), funcGap)).setPaint2(PaintFactory.createPaintWithColorRes(context, R.color.transparent, 0)).setShowLastDivider(true).build());
        funcAdapter = new CircleHomeFuncAdapter(context);
        funcRecycler.setAdapter(funcAdapter);
        // The last item scrolls the parent to the top; any other item opens the parent tab one
        // past its position, so item 0 selects tab 1.
        funcAdapter.setClickListener((position, extra, data) -> {
            if (homeFragment == null) return;
            if (position == funcAdapter.getItemCount() - 1) {
                scrollToTop();
            } else {
                homeFragment.setFloatFuncVisible(true);//选中指定功能时显示悬浮窗
                homeFragment.setCurrentTab(position + 1);
            }
        });
        //刷新容器
        refreshLayout = root.findViewById(R.id.refreshLayout);
        refreshLayout.setOnRefreshLoadMoreListener(new OnRefreshLoadMoreListener() {
            @Override
            public void onLoadMore(@NonNull RefreshLayout refreshLayout) {
                //根据tab类型选择加载状态
                CircleDynamicsLayout changeLayout = currentType == 0 ? newestLayout : hottestLayout;
                // The page counter was already moved past the last loaded page, so loadDynamics
                // requests the next one.
                if (changeLayout.isLoadMore()) {
                    loadDynamics(changeLayout);
                } else {
                    refreshLayout.finishLoadMoreWithNoMoreData();
                }
            }

            // Reloads only the visible feed plus both topic lists; finishRefresh runs right away
            // without waiting for the network callbacks.
            @Override
            public void onRefresh(@NonNull RefreshLayout refreshLayout) {
                //根据tab类型选择刷新状态
                CircleDynamicsLayout changeLayout = currentType == 0 ? newestLayout : hottestLayout;
                //重置页数
                changeLayout.resetPaging();
                //加载刷新数据
                reloadDynamics(changeLayout);
                //加载热门话题
                loadHotTopics();
                //加载推荐话题
                loadRecommendTopics();
                refreshLayout.setNoMoreData(false);
                refreshLayout.finishRefresh();
            }
        });

        //滑动容器
        final int offset = DensityUtil.dip2px(context, 410);
        consecutiveScrollView = root.findViewById(R.id.consecutive_scroll_view);
        consecutiveScrollView.setOnVerticalScrollChangeListener((scrollView, scrollY, oldX, oldY) -> {
            scrolled = scrollY > offset;
            if (homeFragment == null) return;
            homeFragment.setFabTopVisible(scrollY > offset);//显示返回顶部按钮
            homeFragment.setFloatFuncVisible(scrollY > offset); //显示/隐藏 悬浮功能按钮
        });


        //推荐类型列表
        RecyclerView typeRecycler = root.findViewById(R.id.recycler_recommend_type);
        typeRecycler.setLayoutManager(new LinearLayoutManager(context, RecyclerView.HORIZONTAL, false));
        typeRecycler.addItemDecoration(new VerticalDividerItemDecoration.Builder(context).setPaint(PaintFactory.createPaintWithColorRes(context, R.color.transparent, 95f)).setShowLastDivider(false).build());
        typeAdapter = new DynamicTypeAdapter(context, 1, context.getResources().getStringArray(R.array.dynamic_recommend_type));
        typeRecycler.setAdapter(typeAdapter);
        // The header type list and the parent's bottom type list are kept in step by forwarding
        // the same position.
        typeAdapter.setClickListener((position, extra, data) -> {
            //切换头部类型
            switchType(position);
            if (homeFragment != null) {
                //同步切换底部类型
                homeFragment.selectRecommendType(position);
            }
        });
        //显示推荐列表标志位距离顶部距离
        final int offsetTop = DensityUtil.dip2px(context, 20);

        //最近布局
        newestLayout = root.findViewById(R.id.layout_newest);
        // Both feeds share this fragment's CircleClient and the hotValue from config; onPageReload
        // later replaces the client in both.
        newestLayout.setPossessFragment(this);
        newestLayout.setCircleClientFactory(circleClient);
        if (getActivity() != null) {
            newestLayout.setWindowWidth(BaseActivity.screenWidth);
        }
        newestLayout.initAdapter(1, hotValue);
        newestLayout.setScrollChangedListener(new HomeNestedScrollView.OnScrollChangedListener() {
            @Override
            public void onScrolledToBottom() {
                //滚动到底
            }

            @Override
            public void onScrolledToTop() {
                //滚动到顶
            }

            @Override
            public void onScrolled(int left, int top, int oldX, int oldY) {
                if (homeFragment != null) {
                    //判断悬浮按钮显示状态
                    boolean isVis = top > offsetTop && top < oldY;
                    homeFragment.setRecommendTypeVisible(isVis);
                }
            }
        });

        //热门布局
        hottestLayout = root.findViewById(R.id.layout_hottest);
        hottestLayout.setPossessFragment(this);
        hottestLayout.setCircleClientFactory(circleClient);
        if (getActivity() != null) {
            hottestLayout.setWindowWidth(BaseActivity.screenWidth);
        }
        hottestLayout.initAdapter(1, hotValue);
        hottestLayout.setScrollChangedListener(new HomeNestedScrollView.OnScrollChangedListener() {
            @Override
            public void onScrolledToBottom() {
                //滚动到底
            }

            @Override
            public void onScrolledToTop() {
                //滚动到顶
            }

            @Override
            public void onScrolled(int left, int top, int oldX, int oldY) {
                if (homeFragment != null) {
                    //判断悬浮按钮显示状态
                    boolean isVis = top > offsetTop && top < oldY;
                    homeFragment.setRecommendTypeVisible(isVis);
                }
            }
        });
    }
    /**
     * 加载动态
     */
    private void loadDynamics(CircleDynamicsLayout changeLayout) {
        // The feed is chosen by identity, so any layout other than newestLayout, including null,
        // takes the hottest branch.
        if (changeLayout == newestLayout) {
            //最近
            circleClient.getLatestDynamics(changeLayout.getCurrentPage(),
                    homeFragment.accountId,
                    homeFragment.accountName,
                    new ResultCallback<PageCircleDynamicInfoResp, ApiError>() {
                        @Override
                        public void onFail(ApiError error) {
                            handleLoadFailure(changeLayout);
                        }

                        @Override
                        public void onSuccess(PageCircleDynamicInfoResp pageCircleDynamicInfoResp) {
                            handleDynamicResult(pageCircleDynamicInfoResp, changeLayout);
                        }
                    });
        } else {
            //热门
            circleClient.getHotDynamics(changeLayout.getCurrentPage(),
                    homeFragment.accountId,
                    homeFragment.accountName,
                    new ResultCallback<PageCircleDynamicInfoResp, ApiError>() {
                        @Override
                        public void onFail(ApiError error) {
                            handleLoadFailure(changeLayout);
                        }

                        @Override
                        public void onSuccess(PageCircleDynamicInfoResp pageCircleDynamicInfoResp) {
                            handleDynamicResult(pageCircleDynamicInfoResp, changeLayout);
                        }
                    });

        }
    }
    /**
     * 重载动态
     */
    private void reloadDynamics(CircleDynamicsLayout changeLayout) {
        // Clearing the no-more-data state lets the footer load again after an earlier last page;
        // paging is reset so the request starts from the layout's first page.
        if (refreshLayout != null) {
            refreshLayout.setNoMoreData(false);
        }
        if (changeLayout != null) {
            changeLayout.resetPaging();
        }
        loadDynamics(changeLayout);
    }
    /**
     * 加载热门话题
     */
    private void loadHotTopics() {
        //加载顶部热门话题描述
        circleClient.getTopics(new ResultCallback<List<CircleTopicResp>, ApiError>() {
            @Override
            public void onSuccess(List<CircleTopicResp> result) {
                // A failed request passes null, so the hot topic layout handles the empty case
                // itself.
                hotTopicLayout.updateTopics(result);
            }

            @Override
            public void onFail(ApiError error) {
                hotTopicLayout.updateTopics(null);
            }
        });
    }
    /**
     * 加载推荐话题
     */
    private void loadRecommendTopics() {
        //话题推荐列表
        circleClient.getRecommendedTopics(new ResultCallback<List<CircleTopicResp>, ApiError>() {
            @Override
            public void onSuccess(List<CircleTopicResp> result) {
                // The list is shown only after a successful load and hidden on failure.
                recommendTopicAdapter.setTopics(result);
                recommendTopicRecycler.setVisibility(View.VISIBLE);
            }

            @Override
            public void onFail(ApiError error) {
                recommendTopicRecycler.setVisibility(View.GONE);
            }
        });
    }

    /**
     * 滚动到头部
     */
    void scrollToTop(){
        if(consecutiveScrollView != null){
            // topSpace marks the start position of the scroll content.
            consecutiveScrollView.scrollToChild(topSpace);
        }
    }
    void setHomeFragment(CircleHomeFragment homeFragment) {
        this.homeFragment = homeFragment;
    }

    public static CircleHomeTabFragment newInstance() {
        // The arguments Bundle is empty; the fragment is set up through setHomeFragment and its
        // own network calls instead.
        Bundle args = new Bundle();
        CircleHomeTabFragment fragment = new CircleHomeTabFragment();
        fragment.setArguments(args);
        return fragment;
    }

    //切换类型
    void switchType(int index) {
        // Reselecting the current type does nothing; an index other than 0 or 1 changes no
        // visibility but is still stored in currentType.
        if (currentType == index) return;
        if (index == 0) {
            //最新
            newestLayout.setVisibility(View.VISIBLE);
            hottestLayout.setVisibility(View.GONE);
        }
        if (index == 1) {
            //热门
            newestLayout.setVisibility(View.GONE);
            // The flag is set before reloading, so only the first switch to the hottest feed
            // starts a request.
            if (!hottestLoaded) {
                hottestLoaded = true;
                reloadDynamics(hottestLayout);
            }
            hottestLayout.setVisibility(View.VISIBLE);
        }
        currentType = index;
    }

    //类型选中指定类型
    void selectType(int index) {
        // The null check covers calls that arrive before bindViews has created the adapter.
        if (typeAdapter != null) {
            typeAdapter.selectType(index);
        }
    }

    /**
     * 头部数据
     */
    @Override
    protected void onRefreshData() {
        //推荐话题
        loadRecommendTopics();

        //热门话题
        loadHotTopics();

        //最新动态
        reloadDynamics(newestLayout);
    }

    @Override
    protected void onRefreshView() {

    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Turns off the base class refresh; this fragment uses its own SmartRefreshLayout instead.
        super.setRefreshEnabled(false);
        // Context is taken from the activity, so it is null when the fragment is not attached at
        // this point.
        context = getActivity();
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_circle_home_tab, container, false);
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onPageReload(EventOnForcePageReload event) {
        onRefreshView();

        // Only the network client is replaced and passed to both feeds; later loads from this
        // fragment also use it because they read the field.
        circleClient = new CircleClient(context);
        if (newestLayout != null) {
            newestLayout.setCircleClientFactory(circleClient);
        }
        if (hottestLayout != null) {
            hottestLayout.setCircleClientFactory(circleClient);
        }
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // The client must exist before the config request, and views are bound only in its
        // callbacks, so nothing is shown until that request ends.
        circleClient = new CircleClient(context);
        //获取热度值
        circleClient.getCircleConfig(new ResultCallback<CircleConfigResp, ApiError>() {
            @Override
            public void onSuccess(CircleConfigResp result) {
                if (result != null) {
                    // Updating hotValue before initViews means both feeds receive the configured
                    // value through initAdapter.
                    hotValue = result.getHotValue();
                }
                initViews(view);
            }

            @Override
            public void onFail(ApiError error) {
                // A failed config still builds the page, using the default hotValue.
                initViews(view);
            }
        });
    }


}

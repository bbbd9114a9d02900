/*
 * Shows one paged news list in a RecyclerView, fetching pages from ContentApiClient as either
 * articles or tieba posts depending on isOKNews. requestNews sends its result to onPageLoaded or
 * onLoadFailed, and both pass the data to bindNews, which replaces the adapter contents for page 1
 * and appends otherwise. pageIndex and hasNextPage are shared by these methods and by loadMore.
 * The SmartRefreshLayout given through setRefreshLayout is told when each load finishes. Views
 * exist only after setupView, which has to run before any data or text is bound.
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

import cn.calsaza.R;
import cn.calsaza.function.util.LanguageStore;
import cn.calsaza.nativeui.callback.ResultCallback;
import cn.calsaza.nativeui.common.error.ApiError;
import cn.calsaza.nativeui.server.client.ContentApiClient;
import cn.calsaza.nativeui.server.resp.Home6MultiNewsResp;
import cn.calsaza.nativeui.server.resp.PageInfoResp;
import cn.calsaza.nativeui.server.resp.PageMultiOKNewsResp;
import cn.calsaza.nativeui.server.resp.TextSiteConfigResp;
import cn.calsaza.uikit.base.BaseFragment;
import cn.calsaza.uikit.base.BaseTabFragment;
import cn.calsaza.uikit.ui.friendcircle.ShortVideoActivity;
import cn.calsaza.uikit.ui.home.adapter.home6.Home6NewsAdapter;

import com.scwang.smartrefresh.layout.SmartRefreshLayout;

import java.util.List;

public class Home6TabFragment extends BaseTabFragment {

    private BaseFragment host;
    /**
     * Supplied from outside; onLoadFailed, onPageLoaded and the no-more branch of loadMore use it
     * without a null check, so it has to be set before the first response arrives.
     */
    private SmartRefreshLayout refreshLayout;

    private RecyclerView newsList;
    private Home6NewsAdapter newsAdapter;

    private ImageView loadingView;
    private TextView noMoreHint;

    private Context context;

    private ContentApiClient newsService;

    /**
     * Read from the arguments in onCreate. Only when it is true does onViewCreated call setupView
     * itself; otherwise the views stay unassigned until setupView is called.
     */
    private boolean isFirstTab = true;

    // 是否请求资讯，否则请求贴吧
    private boolean isOKNews = true;

    /**
     * 资讯分页信息
     */
    private int pageIndex = 1;
    /**
     * With pageIndex this forms the paging state: pageIndex is the page the next requestNews call
     * asks for, and hasNextPage gates loadMore.
     */
    private boolean hasNextPage = false;

    /**
     * Resets paging and then runs the same path as a refresh, so page 1 is requested again and its
     * result replaces the list.
     */
    public void reload() {
        resetPaging();

        onRefreshData();
    }

    /**
     * Each view is null-checked, so views that initViews has not yet assigned are left alone.
     */
    public void showLoading() {
        if (loadingView != null) {
            loadingView.setVisibility(View.VISIBLE);
        }
        if (noMoreHint != null) {
            noMoreHint.setVisibility(View.GONE);
        }
        if (newsList != null) {
            newsList.setVisibility(View.GONE);
        }
    }

    public void setHost(BaseFragment host) {
        this.host = host;
    }

    public void setRefreshLayout(SmartRefreshLayout refreshLayout) {
        this.refreshLayout = refreshLayout;
    }

    /**
     * 第一页加载前准备工作
     *
     */
    private void requestFirstPage() {
        // The no-more state is cleared only when a refresh layout is present, so later pages can
        // load again after a refresh.
        if (null != refreshLayout) {
            refreshLayout.setNoMoreData(false);
            noMoreHint.setVisibility(View.GONE);
        }

        resetPaging();
        requestNews();
    }

    /**
     * 重置分页相关的内部属性
     *
     */
    private void resetPaging() {
        pageIndex = 1;
        hasNextPage = false;
    }

    /**
     * 加载失败后的工作
     *
     */
    private void onLoadFailed() {
        // pageIndex still holds the requested page. A failed first page hides the loading image
        // and clears the list through bindNews(true, null), while a failed later page appends
        // null.
        refreshLayout.finishLoadMore(false);

        if (1 == pageIndex) {
            bindNews(true, null);
        } else {
            bindNews(false, null);
        }
    }

    /**
     * 加载完成后的收尾工作和判断是否还有更多，并且设置分页等
     */
    private void onPageLoaded(PageMultiOKNewsResp response) {
        if (null == response) {
            onLoadFailed();
            return;
        }

        PageInfoResp pageInfo = response.getPageInfo();
        // Example: the server reports currentPage 2 of totalPage 5, so pageIndex becomes 2 and
        // hasNextPage is true. With no page info the old pageIndex is kept and hasNextPage is
        // false, which ends paging.
        pageIndex = null == pageInfo ? pageIndex : pageInfo.getCurrentPage();
        hasNextPage = null != pageInfo && pageIndex < pageInfo.getTotalPage();

        // 首页需要清除之前的数据
        if (1 == pageIndex) {
            bindNews(true, response.getMultiOkNewsList());
        } else {
            bindNews(false, response.getMultiOkNewsList());
        }

        // 是否还有更多
        if (hasNextPage) {
            // Advances to the page the next loadMore will request; with currentPage 2 this becomes
            // 3.
            pageIndex++;
            refreshLayout.finishLoadMore(true);
            noMoreHint.setVisibility(View.GONE);

        } else {
            refreshLayout.finishLoadMoreWithNoMoreData();
            noMoreHint.setVisibility(View.VISIBLE);
        }
    }

    /**
     * 隐藏加载动画
     *
     */
    private void hideLoading() {
        if (null == loadingView) {
            return;
        }

        // The early return when already hidden means newsList is made visible only on the change
        // away from the loading state.
        if (View.GONE == loadingView.getVisibility()) {
            return;
        }

        loadingView.setVisibility(View.GONE);

        if (null != newsList) {
            newsList.setVisibility(View.VISIBLE);
        }
    }

    /**
     * 初始化视图
     */
    private void initViews(View view) {
        loadingView = view.findViewById(R.id.iv_in_loading);
        loadingView.setVisibility(View.VISIBLE);

        noMoreHint = view.findViewById(R.id.tv_load_nothing_hint);
        noMoreHint.setVisibility(View.GONE);

        newsList = view.findViewById(R.id.recycler_news);
        newsList.setLayoutManager(new LinearLayoutManager(context, LinearLayoutManager.VERTICAL, false));

        newsAdapter = new Home6NewsAdapter(context);
        newsList.setAdapter(newsAdapter);

        // Clicks do nothing until setHost has supplied a host fragment; otherwise the item's type
        // decides whether its url goes to ShortVideoActivity or to the host's openLoad.
        newsAdapter.setClickListener((int index, int type, String url) -> {

            if (null != host) {

                //视频用短视频播放器打开
                if (type == 6) {
                    ShortVideoActivity.startFromFragment(host, url);
                } else {
                    host.openLoad(url);
                }

            }
        });
    }

    /**
     * 绑定列表
     *
     * @param isFirstPage 是否第一页
     * @param articles    数据集合
     */
    private void bindNews(boolean isFirstPage, List<Home6MultiNewsResp> articles) {
        // Only the first page hides the loading image; later pages are added after what the
        // adapter already shows.
        if (isFirstPage) {
            hideLoading();
            newsAdapter.setNews(articles);
        } else {
            newsAdapter.appendNews(articles);
        }
    }

    /**
     * 请求新闻
     */
    private void requestNews() {
        // Both endpoints take the same pageIndex and deliver the same response type, so the same
        // paging callbacks serve either mode.
        if (isOKNews) {
            newsService.getArticlePageNews(pageIndex, new ResultCallback<PageMultiOKNewsResp, ApiError>() {
                @Override
                public void onFail(ApiError errCode) {
                    onLoadFailed();
                }

                @Override
                public void onSuccess(PageMultiOKNewsResp response) {
                    onPageLoaded(response);
                }
            });
        } else {
            newsService.getTiebaPageNews(pageIndex, new ResultCallback<PageMultiOKNewsResp, ApiError>() {
                @Override
                public void onFail(ApiError errCode) {
                    onLoadFailed();
                }

                @Override
                public void onSuccess(PageMultiOKNewsResp response) {
                    onPageLoaded(response);
                }
            });
        }

    }

    /**
     * The flags travel in the arguments Bundle so they survive fragment recreation; onCreate reads
     * them back with the same keys.
     */
    public static Home6TabFragment newInstance(boolean isFirstTab, boolean isOKNews) {

        Bundle bundle = new Bundle();
        bundle.putBoolean("Home6TabFragment.isFirstTab", isFirstTab);
        bundle.putBoolean("Home6TabFragment.isOKNews", isOKNews);

        Home6TabFragment f = new Home6TabFragment();
        f.setArguments(bundle);
        return f;
    }

    @Override
    protected void onRefreshData() {
        // A new client is built on every refresh, before the first page is requested.
        newsService = new ContentApiClient(context);

        requestFirstPage();
    }

    @Override
    protected void onRefreshView() {
        // Without a stored site config, the adapter keeps its defaults and the no-more hint keeps
        // its current text.
        TextSiteConfigResp siteConfig = LanguageStore.getSiteConfig(context);
        if (siteConfig == null) {
            return;
        }

        newsAdapter.applySiteConfig(siteConfig);

        noMoreHint.setText(siteConfig.getTextNoMore());
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        super.setRefreshEnabled(false);

        context = getContext();

        Bundle bundle = getArguments();

        // When there are no arguments both flags become false, even though each getBoolean call
        // defaults to true.
        isFirstTab = null != bundle && bundle.getBoolean("Home6TabFragment.isFirstTab", true);
        isOKNews = null != bundle && bundle.getBoolean("Home6TabFragment.isOKNews", true);
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        LayoutInflater inflate = LayoutInflater.from(context);
        View v = inflate.inflate(R.layout.fragment_home6_tab, container, false);

        return v;
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        if (isFirstTab) {
            setupView(view);
        }
    }

    public boolean hasNextPage() {
        return hasNextPage;
    }

    /**
     * Order matters: initViews creates newsAdapter and noMoreHint, which onRefreshView uses,
     * before onRefreshData starts the first request.
     */
    public void setupView(View view) {
        initViews(view);
        onRefreshView();
        onRefreshData();
    }

    /**
     * Requests the page in pageIndex only when the last response said more pages exist; otherwise
     * it repeats the no-more state on the refresh layout and shows the hint.
     */
    public void loadMore() {
        if (hasNextPage) {

            if (noMoreHint != null) {
                noMoreHint.setVisibility(View.GONE);
            }

            requestNews();

        } else {
            refreshLayout.finishLoadMoreWithNoMoreData();

            if (noMoreHint != null) {
                noMoreHint.setVisibility(View.VISIBLE);
            }
        }
    }
}

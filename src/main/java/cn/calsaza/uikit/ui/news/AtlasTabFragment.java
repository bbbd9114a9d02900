/*
 * Shows a paged list of news image items in a SmartRefreshLayout, for the city stored in
 * preferences or chosen through a city-selection event. loadPage calls NewsApi, and the callback
 * goes to onPageLoaded or onLoadFailed, which both pass through updateList. Page 1 replaces the
 * list and chooses the layout manager, and later pages are appended. The page and hasMore fields
 * are shared between these callbacks and the refresh/load-more listener, and onPageLoaded leaves
 * page pointing at the next page to request.
 */
package cn.calsaza.uikit.ui.news;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.recyclerview.widget.StaggeredGridLayoutManager;

import cn.calsaza.function.util.CityPreferences;
import cn.calsaza.function.util.PaintFactory;
import cn.calsaza.nativeui.callback.ResultCallback;
import cn.calsaza.nativeui.common.error.ApiError;
import cn.calsaza.nativeui.server.client.NewsApi;
import cn.calsaza.nativeui.server.resp.NewsInfoResp;
import cn.calsaza.nativeui.server.resp.PageInfoResp;
import cn.calsaza.nativeui.server.resp.PageNewsInfoResp;
import cn.calsaza.nativeui.server.resp.SiteCityResp;
import cn.calsaza.resource.ColorRes2;
import cn.calsaza.resource.LayoutRes2;
import cn.calsaza.resource.ViewIds;
import cn.calsaza.uikit.base.BaseTabFragment;
import cn.calsaza.uikit.common.event.EventOnSelectCity;
import cn.calsaza.uikit.model.NewsInfo;
import cn.calsaza.uikit.ui.news.adapter.NewsAtlasAdapter;
import cn.calsaza.uikit.ui.widget.divider.FlexibleDividerDecoration;
import cn.calsaza.uikit.ui.widget.divider.HorizontalDividerItemDecoration;
import cn.calsaza.uikit.ui.widget.divider.VerticalDividerItemDecoration;

import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnRefreshLoadMoreListener;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class AtlasTabFragment extends BaseTabFragment {

    private Context context;
    private RecyclerView recyclerView;
    private NewsAtlasAdapter adapter;
    private SmartRefreshLayout refreshLayout;
    private LinearLayoutManager linearLayoutManager;
    private StaggeredGridLayoutManager staggeredLayoutManager;

    /**
     * Parsed from the city preference in onCreate and replaced when a different city is selected.
     */
    private int cityId;          // 当前城市id
    private NewsApi newsApiClient;

    /**
     * 当前加载的页数
     */
    private int page = 1;

    /**
     * 是否可以继续往后翻页
     */
    private boolean hasMore = false;

    /**
     * The result is delivered asynchronously to onPageLoaded or onLoadFailed, and those methods
     * update page and hasMore.
     */
    private void loadPage(int page, int cityId) {

        newsApiClient.loadNewsPage(page, cityId, new ResultCallback<PageNewsInfoResp, ApiError>() {

            @Override
            public void onFail(ApiError e) {
                onLoadFailed();
            }

            @Override
            public void onSuccess(PageNewsInfoResp newsInfoListPageV2Resp) {
                onPageLoaded(newsInfoListPageV2Resp);
            }
        });
    }

    public static AtlasTabFragment newInstance() {
        Bundle bundle = new Bundle();
        AtlasTabFragment fragment = new AtlasTabFragment();
        fragment.setArguments(bundle);
        return fragment;
    }

    /**
     * Clears the no-more-data state so load-more works again, then requests page 1.
     */
    private void reload(int cityId) {

        if (null != refreshLayout) {
            refreshLayout.setNoMoreData(false);
        }

        resetPaging();
        loadPage(this.page, cityId);
    }

    private void resetPaging() {
        this.page = 1;
        this.hasMore = false;
    }

    /**
     * A null response returns early without finishing the refresh or load-more indicator.
     */
    private void onPageLoaded(PageNewsInfoResp newsInfoListPageV2Resp) {

        if (null == newsInfoListPageV2Resp) {
            return;
        }

        // 更新页码信息
        PageInfoResp pageInfoResp = newsInfoListPageV2Resp.getPageInfo();
        // The server's current page replaces the local one, and hasMore is true only while it is
        // below the total. E.g. currentPage 2 of 5 gives hasMore true, and page then becomes 3.
        // With no page info, page is kept and hasMore is false.
        this.page = null == pageInfoResp ? this.page : pageInfoResp.getCurrentPage();
        this.hasMore = null != pageInfoResp && this.page < pageInfoResp.getTotalPage();

        List<NewsInfo> newsInfoList = new ArrayList<>();
        List<NewsInfoResp> infoResps = newsInfoListPageV2Resp.getInfoList();
        for (NewsInfoResp infoV2Resp : infoResps) {

            NewsInfo newsInfo = new NewsInfo();
            newsInfo.setTitle(infoV2Resp.getTitle());
            newsInfo.setColor(infoV2Resp.getColor());
            newsInfo.setImageUrl(infoV2Resp.getSingleImageUrl());
            newsInfo.setImageNum(infoV2Resp.getImageNum());
            newsInfo.setCommentNum(infoV2Resp.getCommentNum());
            newsInfo.setUrl(infoV2Resp.getUrl());
            newsInfoList.add(newsInfo);
        }

        // Page 1 replaces the list and chooses the layout; any later page is appended.
        updateList(this.page == 1, newsInfoList);

        // 当前加载成功的页码
        int receivedPage = this.page;

        // 如果还能继续加载更多
        if (this.hasMore) {

            // receivedPage is read before the increment below, so it reflects the page that just
            // arrived and decides whether the refresh or the load-more indicator is finished.
            if (receivedPage == 1) {
                refreshLayout.finishRefresh();
            } else {
                refreshLayout.finishLoadMore(true);
            }

            // 页码加一
            this.page++;

        } else {

            // 否则标记已经加载到底
            if (receivedPage == 1) {
                refreshLayout.finishRefresh();
            } else {
                refreshLayout.finishLoadMoreWithNoMoreData();
            }
        }
    }

    private void onLoadFailed() {

        // A failed first page clears the list and switches to the single-column layout through
        // updateList. A failed later page appends nothing and keeps the current page, so the next
        // load-more asks for it again.
        if (this.page == 1) {
            updateList(true, null);
            refreshLayout.finishRefresh(false);
        } else {
            refreshLayout.finishLoadMore(false);
            updateList(false, null);
        }
    }

    private void initViews(View view) {

        refreshLayout = view.findViewById(ViewIds.refreshLayout);
        refreshLayout.setOnRefreshLoadMoreListener(new OnRefreshLoadMoreListener() {

            @Override
            public void onLoadMore(@NonNull RefreshLayout refreshLayout) {

                // 如果还能加载，加载下一页
                if (hasMore) {
                    // page was already advanced past the last loaded page in onPageLoaded, so this
                    // asks for the next one.
                    loadPage(page, cityId);
                } else {
                    // 否则标记已经全部加载完毕
                    AtlasTabFragment.this.refreshLayout.finishLoadMoreWithNoMoreData();
                }
            }

            @Override
            public void onRefresh(@NonNull RefreshLayout refreshLayout) {
                reload(cityId);
            }
        });

        recyclerView = view.findViewById(ViewIds.recycler_atlas);
        linearLayoutManager = new LinearLayoutManager(context, RecyclerView.VERTICAL, false);
        // Two-column staggered grid for the image items; the linear manager is used only when the
        // list is empty.
        staggeredLayoutManager = new StaggeredGridLayoutManager(2, RecyclerView.VERTICAL);

        // 竖向分割线
        FlexibleDividerDecoration.Builder<VerticalDividerItemDecoration.Builder> builder = new VerticalDividerItemDecoration.Builder(context);
        // Both dividers use transparent paints, so they only add spacing between cells and draw
        // nothing visible.
        builder.setPaint(PaintFactory.createPaintWithColorRes(context, ColorRes2.transparent, 10.0F));
        ((VerticalDividerItemDecoration.Builder) builder).setSecondaryPaint(PaintFactory.createPaintWithColorRes(context, ColorRes2.transparent, 0.0F));
        ((VerticalDividerItemDecoration.Builder) builder).setShowLastDivider(true);
        VerticalDividerItemDecoration verticalDividerDecoration = ((VerticalDividerItemDecoration.Builder) builder).build();

        // 横向分割线
        HorizontalDividerItemDecoration.Builder paintBuilder = new HorizontalDividerItemDecoration.Builder(context);
        // The horizontal decoration is given the vertical one, and both are added to the list.
        paintBuilder.setVerticalDivider(verticalDividerDecoration);
        paintBuilder.setPaint(PaintFactory.createPaintWithColorRes(context, ColorRes2.transparent, 10.0F));
        paintBuilder.setSecondaryPaint(PaintFactory.createPaintWithColorRes(context, ColorRes2.transparent, 0.0F));
        paintBuilder.setShowLastDivider(true);
        HorizontalDividerItemDecoration horizontalDividerDecoration = paintBuilder.build();

        // 添加分割线
        recyclerView.addItemDecoration(verticalDividerDecoration);
        recyclerView.addItemDecoration(horizontalDividerDecoration);

        adapter = new NewsAtlasAdapter(context);
        recyclerView.setAdapter(adapter);

        // Only the news item is passed on; the position and action type are not used.
        adapter.setOnItemClickListener((position, actionType, news) -> {

            openUrl(news);
        });
    }

    private void updateList(boolean refresh, List<NewsInfo> newsInfoList) {

        if (refresh) {

            // 瀑布流样式显示
            if (null != newsInfoList && !newsInfoList.isEmpty()) {
                // A new layout manager is set only on a refresh, and the choice depends on whether
                // the first page has any items.
                recyclerView.setLayoutManager(staggeredLayoutManager);
            } else {
                // 无数据时使用普通样式
                recyclerView.setLayoutManager(linearLayoutManager);
            }

            adapter.replaceNews(newsInfoList);
        } else {

            adapter.appendNews(newsInfoList);
        }
    }

    @Override
    protected void loadData() {
        super.loadData();
        // Always starts again from page 1 with the current city.
        reload(this.cityId);
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        context = getContext();
        newsApiClient = new NewsApi(context);

        // The stored city id must be numeric text, or parseInt throws here.
        cityId = Integer.parseInt(CityPreferences.getCityId(context));
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = LayoutInflater.from(context).inflate(LayoutRes2.fragment_atlas_tab, container, false);
        initViews(view);
        loadData();
        return view;
    }

    // 监听城市选择
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onSelectCity(EventOnSelectCity event) {

        // 分站城市选择事件不在这里处理
        if (event.isSeparateCitySelect()) {
            // Separate-city selections are handled elsewhere, so they cause no reload here.
            return;
        }

        SiteCityResp siteCity = event.getSiteCity();
        // cityId is changed only when the event carries a different city, but the client is
        // rebuilt and the list reloaded in every case.
        if (null != siteCity && !String.valueOf(cityId).equals(siteCity.getCityId())) {

            cityId = Integer.parseInt(siteCity.getCityId());
        }

        // 重新创建接口客户端，按当前城市重新加载
        newsApiClient = new NewsApi(context);
        reload(cityId);
    }
}

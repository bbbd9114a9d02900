/*
 * Shows a paged, pull-to-refresh list of video news items for the currently selected city. A
 * refresh resets the paging state and empties the adapter, then asks NewsApi for page one. Each
 * successful response goes through handlePage, which reads the server's page info to decide
 * whether load-more is still possible and to advance currentPage, then appends the converted
 * items. Failures stop both the refresh and load-more indicators, and a failure on page one
 * switches to the no-data view. A whole-site city selection event sets cityId, rebuilds the client
 * and refreshes, and all videos are released whenever the fragment pauses.
 */
package cn.calsaza.uikit.ui.news;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;

import cn.calsaza.function.util.CityPreferences;
import cn.calsaza.function.util.LanguageStore;
import cn.calsaza.nativeui.callback.ResultCallback;
import cn.calsaza.nativeui.common.error.ApiError;
import cn.calsaza.nativeui.server.client.NewsApi;
import cn.calsaza.nativeui.server.resp.MultiLanguageTextResp;
import cn.calsaza.nativeui.server.resp.NewsInfoResp;
import cn.calsaza.nativeui.server.resp.PageInfoResp;
import cn.calsaza.nativeui.server.resp.PageNewsInfoResp;
import cn.calsaza.nativeui.server.resp.SiteCityResp;
import cn.calsaza.nativeui.server.resp.TextSiteConfigResp;
import cn.calsaza.resource.DrawableRes2;
import cn.calsaza.resource.LayoutRes2;
import cn.calsaza.resource.ViewIds;
import cn.calsaza.uikit.base.BaseTabFragment;
import cn.calsaza.uikit.common.event.EventOnSelectCity;
import cn.calsaza.uikit.model.NewsInfo;
import cn.calsaza.uikit.ui.news.adapter.VideoTabAdapter;
import cn.calsaza.uikit.ui.widget.divider.HorizontalDividerItemDecoration;
import cn.calsaza.uikit.ui.widget.layoutManager.HNLinearLayoutManager;
import cn.jzvd.Jzvd;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.google.gson.Gson;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnRefreshLoadMoreListener;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class VideoTabFragment extends BaseTabFragment {

    private Context mContext;
    private RecyclerView recyclerView;
    private VideoTabAdapter adapter;
    private SmartRefreshLayout refreshLayout;
    private TextView noDataView;

    private NewsApi client;
    /**
     * Page number for the next request. It starts at 1, and after a successful page it is one past
     * the page the server reported, but only while hasMore is true.
     */
    private int currentPage = 1;
    private int cityId;
    private boolean hasMore = false; //判断是否还有更多的数据

    public static VideoTabFragment newInstance() {
        Bundle args = new Bundle();
        VideoTabFragment fragment = new VideoTabFragment();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mContext = getActivity();
        client = new NewsApi(mContext);
        String cityIdStr = CityPreferences.getCityId(mContext);
        // The stored city id must parse as an int, or Integer.parseInt throws
        // NumberFormatException here.
        cityId = Integer.parseInt(cityIdStr);
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View rootView = LayoutInflater.from(mContext).inflate(LayoutRes2.fragment_video_tab, container, false);
        // Views are bound first because applySiteConfig and refresh both use noDataView, the
        // adapter and the refresh layout.
        initViews(rootView);
        applySiteConfig();
        refresh();

        return rootView;
    }

    @Override
    public void onPause() {
        super.onPause();
        // Releases every player, so leaving the foreground stops any video that is playing.
        Jzvd.releaseAllVideos();
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onSelectCity(EventOnSelectCity event) {
        // Events flagged as separate-city selections are ignored; only whole-site city changes
        // reload this list.
        if(event.isSeparateCitySelect()) return;  //不是全站城市切换

        SiteCityResp siteCityResp = event.getSiteCity();
        // cityId is replaced only when the event carries a different id. For example, with cityId
        // 5, an event city "5" leaves it as is and "8" sets it to 8. The refresh below runs either
        // way.
        if(siteCityResp != null && !String.valueOf(cityId).equals(siteCityResp.getCityId())) {
            cityId = Integer.parseInt(siteCityResp.getCityId());
        }
        // A new client is built for every whole-site city event, even when the id did not change.
        client = new NewsApi(mContext);

        //切换城市后刷新
        refresh();
    }

    @Override
    protected void refresh() {
        // Resetting first makes the request ask for page 1 and empties the adapter before any
        // results arrive.
        resetState();
        requestNews(currentPage, cityId);
    }

    private void refreshNews(List<NewsInfo> newsInfos) {
        // A null or empty list shows the no-data view and hides the list; otherwise the adapter's
        // data is replaced.
        if (newsInfos == null || newsInfos.isEmpty()) {
            noDataView.setVisibility(View.VISIBLE);
            recyclerView.setVisibility(View.GONE);
        } else {
            noDataView.setVisibility(View.GONE);
            recyclerView.setVisibility(View.VISIBLE);
            adapter.setNewData(newsInfos);
        }
    }

    private void resetState() {
        currentPage = 1;
        hasMore = false;
        // Clears the displayed items at once, so the list stays blank while page one loads.
        adapter.setNewData(new ArrayList<>());
    }

    private void handleError() {
        // Only a failure while currentPage is still 1 replaces the list with nothing and shows the
        // no-data view. A failed load-more keeps the items already shown.
        if (currentPage == 1) {
            applyNews(true, null);
        } else {
            applyNews(false, null);
        }
    }

    private void handlePage(PageNewsInfoResp pageNewsInfoResp) {
        if (pageNewsInfoResp == null) {
            refreshLayout.finishLoadMore(false);
            return;
        }
        boolean firstPage = currentPage == 1;

        PageInfoResp pageInfo = pageNewsInfoResp.getPageInfo();
        // Uses the server's current page when page info is present; otherwise keeps the local
        // value.
        currentPage = pageInfo == null ? currentPage : pageInfo.getCurrentPage();
        // Example: page 2 of 3 gives hasMore true, so currentPage becomes 3 for the next
        // load-more. Page 3 of 3 gives false and disables further loading. Missing page info also
        // means no more data.
        hasMore = pageInfo != null && currentPage < pageInfo.getTotalPage();
        // 是否还有更多
        if (hasMore) {
            refreshLayout.finishLoadMore(true);
            currentPage++;
        } else {
            refreshLayout.finishLoadMoreWithNoMoreData();
        }

        List<NewsInfo> news = new ArrayList<>();
        // getInfoList must be non-null here. Each response item is copied field by field into a
        // NewsInfo.
        for (NewsInfoResp infoResp : pageNewsInfoResp.getInfoList()) {
            NewsInfo newsInfo = new NewsInfo();
            newsInfo.setTitle(infoResp.getTitle());
            newsInfo.setColor(infoResp.getColor());
            newsInfo.setImageUrl(infoResp.getSingleImageUrl());
            newsInfo.setVideoUrl(infoResp.getVideoUrl());
            newsInfo.setVideoDuration(infoResp.getVideoDuration());
            newsInfo.setType(infoResp.getType());
            newsInfo.setPublishDate(infoResp.getPublishDate());
            newsInfo.setViewNum(infoResp.getViewNum());
            newsInfo.setUrl(infoResp.getUrl());
            news.add(newsInfo);
        }
        // Page one replaces the list, so an empty first page shows the no-data view; later pages
        // are appended.
        applyNews(firstPage, news);
    }

    @Override
    protected void applySiteConfig() {
        // Returns while detached, since the language store is read through the activity's
        // application context.
        if(getActivity() == null) return;

        String multiLanguageJson = LanguageStore.getLanguageJson(getActivity().getApplicationContext());
        // The multi-language texts are stored as JSON and parsed on every call. Without a site
        // config section, the no-data view keeps its current text.
        MultiLanguageTextResp multiLanguageTextResp = new Gson().fromJson(multiLanguageJson, MultiLanguageTextResp.class);
        TextSiteConfigResp textSiteConfigResp = multiLanguageTextResp == null ? null : multiLanguageTextResp.getSiteConfig();
        if (textSiteConfigResp == null) return;

        noDataView.setText(textSiteConfigResp.getTextNoData());
    }

    private void initViews(View rootView) {
        refreshLayout = rootView.findViewById(ViewIds.refreshLayout);
        refreshLayout.setOnRefreshLoadMoreListener(new OnRefreshLoadMoreListener() {
            @Override
            public void onLoadMore(@NonNull RefreshLayout refreshLayout) {
                // Load-more sends a request only while the last page reported more data; otherwise
                // the indicator stays as handlePage left it.
                if (hasMore) {
                    recyclerView.setVisibility(View.VISIBLE);
                    requestNews(currentPage, cityId);
                }
            }

            @Override
            public void onRefresh(@NonNull RefreshLayout refreshLayout) {
                refresh();
            }
        });
        recyclerView = rootView.findViewById(ViewIds.recycler_video);
        recyclerView.setNestedScrollingEnabled(false);
        recyclerView.setLayoutManager(new HNLinearLayoutManager(mContext, HNLinearLayoutManager.VERTICAL, false));
        HorizontalDividerItemDecoration.Builder builder = new HorizontalDividerItemDecoration.Builder(mContext);
        builder.setDrawableRes(DrawableRes2.shape_default_divider);
        HorizontalDividerItemDecoration horizontalDividerItemDecoration = builder.build();
        recyclerView.addItemDecoration(horizontalDividerItemDecoration);
        adapter = new VideoTabAdapter();
        adapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adp, View view, int position) {
                // A tap opens the tapped item's url through openUrl.
                NewsInfo item = adapter.getItem(position);
                openUrl(item.getUrl());
            }
        });
        recyclerView.setAdapter(adapter);

        noDataView = rootView.findViewById(ViewIds.tv_no_data);
    }

    private void requestNews(int page, int cityId) {
        client.loadNewsInfo(page, cityId, new ResultCallback<PageNewsInfoResp, ApiError>() {
            @Override
            public void onSuccess(PageNewsInfoResp pageNewsInfoResp) {
                // Both callbacks end the pull indicator, whichever kind of request this was.
                refreshLayout.finishRefresh();
                handlePage(pageNewsInfoResp);
            }

            @Override
            public void onFail(ApiError apiError) {
                // A failed request also marks the list as having no more data, so load-more stays
                // off until the next refresh.
                refreshLayout.finishLoadMoreWithNoMoreData();
                refreshLayout.finishRefresh();
                handleError();
            }
        });
    }

    /**
     * The flag chooses replace or append, not only error handling. True replaces the list through
     * refreshNews (used on a page-one failure with null, which shows the empty view); false
     * appends through showNews.
     */
    private void applyNews(boolean error, List<NewsInfo> newsInfos) {
        if (error) {
            // 刷新
            refreshNews(newsInfos);
        } else {
            // 加载更多
            showNews(newsInfos);
        }
    }

    private void showNews(List<NewsInfo> newsInfos) {
        // Null or empty lists are ignored, so the current items and the view visibility stay
        // untouched.
        if (newsInfos == null || newsInfos.isEmpty()) return;
        noDataView.setVisibility(View.GONE);
        recyclerView.setVisibility(View.VISIBLE);
        adapter.addData(newsInfos);
    }
}

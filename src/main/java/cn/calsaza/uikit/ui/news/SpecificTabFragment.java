/*
 * Shows an auto-scrolling banner above a paged list of topic entries, with a text view shown when
 * the first load fails or brings no entries. onCreate reads the city id, creates the API client
 * and a main-looper handler, and onCreateView builds the views, applies the language text and
 * calls refreshData. refreshData resets paging, empties the adapter, and requests banners and page
 * 1 independently, so either reply may arrive first. Load-more fetches the stored page while
 * hasMore is set, and each response advances page and shows the mapped entries, page one in place
 * of the list. Pause clears pending handler and banner messages, resume restarts auto-scroll,
 * destroy clears both handlers, and city selection runs refreshData again.
 */
package cn.calsaza.uikit.ui.news;

import android.content.Context;
import android.os.Bundle;
import android.os.Looper;
import android.os.Message;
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
import cn.calsaza.nativeui.base.handler.WeakHandler;
import cn.calsaza.nativeui.server.client.NewsApi;
import cn.calsaza.nativeui.server.resp.ImageAdResp;
import cn.calsaza.nativeui.server.resp.MultiLanguageTextResp;
import cn.calsaza.nativeui.server.resp.NewsSpecificResp;
import cn.calsaza.nativeui.server.resp.PageInfoResp;
import cn.calsaza.nativeui.server.resp.PageNewsSpecificResp;
import cn.calsaza.nativeui.server.resp.SiteCityResp;
import cn.calsaza.nativeui.server.resp.TextSiteConfigResp;
import cn.calsaza.resource.ViewIds;
import cn.calsaza.resource.LayoutRes2;
import cn.calsaza.uikit.base.BaseTabFragment;
import cn.calsaza.uikit.common.event.EventOnSelectCity;
import cn.calsaza.uikit.model.Banner;
import cn.calsaza.uikit.model.NewsSpecificInfo;
import cn.calsaza.uikit.ui.news.adapter.NewsSpecificAdapter;
import cn.calsaza.uikit.ui.widget.autoBanner.NewsAutoBannerLayout;
import cn.calsaza.uikit.ui.widget.layoutManager.HNLinearLayoutManager;

import com.google.gson.Gson;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnRefreshLoadMoreListener;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class SpecificTabFragment extends BaseTabFragment {

    private NewsApi apiClient;
    private int cityId;

    private NewsAutoBannerLayout bannerLayout;

    private TextView noDataView;

    private RecyclerView recyclerView;
    private NewsSpecificAdapter adapter;

    private SmartRefreshLayout refreshLayout;
    private int page = 1;
    private boolean hasMore = false;
    private int requestGeneration = 0;

    private Context context;

    /**
     * Created in onCreate only when null, cleared of pending messages in onPause and released in
     * onDestroy.
     */
    private FragmentHandler handler = null;

    public static SpecificTabFragment newInstance() {
        Bundle args = new Bundle();

        SpecificTabFragment fragment = new SpecificTabFragment();
        fragment.setArguments(args);

        return fragment;
    }

    @Override
    protected void applyTextConfig() {
        if(this.getActivity()==null) return;

        String text = LanguageStore.getLanguageJson(this.getActivity().getApplicationContext());
        Gson gson = new Gson();
        MultiLanguageTextResp resp = gson.fromJson(text, MultiLanguageTextResp.class);
        TextSiteConfigResp textResp = resp == null ? null : resp.getSiteConfig();
        if (textResp == null) return;

        // noDataView and adapter are set in initViews, which onCreateView runs before this method.
        noDataView.setText(textResp.getTextNoData());
        adapter.setTextConfig(textResp);
    }

    private void initViews(View view) {
        refreshLayout = view.findViewById(ViewIds.refreshLayout);
        refreshLayout.setOnRefreshLoadMoreListener(new OnRefreshLoadMoreListener() {
            @Override
            public void onLoadMore(@NonNull RefreshLayout refreshLayout) {
                // When hasMore is false nothing is requested, because handlePageResponse has
                // already put the footer into its no-more-data state.
                if (hasMore) {
                    recyclerView.setVisibility(View.VISIBLE);
                    loadPage(page, cityId);
                }
            }

            @Override
            public void onRefresh(@NonNull RefreshLayout refreshLayout) {
                refresh();
            }
        });

        bannerLayout = view.findViewById(ViewIds.layout_banner);
        // A banner click passes its link straight to openUrl.
        bannerLayout.setOnClickBannerListener(this::openUrl);

        recyclerView = view.findViewById(ViewIds.recycler_specific);
        recyclerView.setNestedScrollingEnabled(false);
        recyclerView.setLayoutManager(new HNLinearLayoutManager(context, RecyclerView.VERTICAL, false));

        adapter = new NewsSpecificAdapter(context);
        recyclerView.setAdapter(adapter);

        // For this adapter the click payload is the URL to open.
        adapter.setOnItemClickListener((position, type, url) -> openUrl(url));

        noDataView = view.findViewById(ViewIds.tv_no_data);
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        context = this.getContext();
        apiClient = new NewsApi(context);
        cityId = Integer.parseInt(CityPreferences.getCityId(context));

        if (handler == null) {
            handler = new FragmentHandler(Looper.getMainLooper(), this);
        }
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View rootView = LayoutInflater.from(context).inflate(LayoutRes2.fragment_specific_tab, container, false);

        initViews(rootView);
        applyTextConfig();

        refresh();

        return rootView;
    }

    @Override
    public void onPause() {
        super.onPause();

        if (handler != null) {
            // Passing null to removeCallbacksAndMessages drops every pending message and runnable
            // on the handler.
            handler.removeCallbacksAndMessages(null);
        }

        stopBannerHandler();
    }

    @Override
    public void onResume() {
        super.onResume();

        // Restarts the auto-scroll that onPause stopped by clearing the banner handler's queue.
        resumeBanner();
    }

    @Override
    protected void refresh() {
        // resetPaging also empties the adapter, so page 1 is appended onto an empty list.
        resetPaging();
        loadBanners(cityId);
        loadPage(page, cityId);
    }

    private void loadBanners(int cityId) {
        apiClient.getTopBanners("487", new ResultCallback<List<ImageAdResp>, ApiError>() {
            @Override
            public void onSuccess(List<ImageAdResp> list) {
                if (list == null || list.isEmpty()) {
                    // A null or empty banner list hides the banner area.
                    bannerLayout.setVisibility(View.GONE);
                    return;
                }

                List<Banner> banners = new ArrayList<>();
                for (ImageAdResp resp : list) {
                    Banner banner = new Banner(resp.getImgUrl(), resp.getLink(), resp.getTitle(), resp.isShowAdvTag(), resp.getAdvMarkPosition());
                    banners.add(banner);
                }
                bannerLayout.setBanners(banners);
            }

            @Override
            public void onFail(ApiError error) {
            }
        });
    }

    private void loadPage(final int pageNum, int cityId) {
        final int generation = requestGeneration;
        apiClient.getSpecificPage(pageNum, cityId, new ResultCallback<PageNewsSpecificResp, ApiError>() {
            @Override
            public void onSuccess(PageNewsSpecificResp resp) {
                if (generation != requestGeneration) return;
                // The refresh spinner is stopped on both success and failure so it never stays
                // spinning.
                refreshLayout.finishRefresh();
                handlePageResponse(resp);
            }

            @Override
            public void onFail(ApiError error) {
                if (generation != requestGeneration) return;
                refreshLayout.finishRefresh();
                // A failure also puts the footer into its no-more-data state, so load-more does
                // not retry.
                refreshLayout.finishLoadMoreWithNoMoreData();
                handleLoadFailure();
            }
        });
    }

    private void resetPaging() {
        this.page = 1;
        this.hasMore = false;
        this.requestGeneration++;
        adapter.setItems(new ArrayList<>());
    }

    private void handlePageResponse(PageNewsSpecificResp resp) {
        if (resp == null) {
            refreshLayout.finishLoadMore(false);
            return;
        }
        boolean firstPage = page == 1;

        PageInfoResp pageInfo = resp.getPageInfo();
        // Without page info, page is kept and hasMore becomes false; for example, currentPage 1 of
        // totalPage 2 sets hasMore.
        page = pageInfo == null ? page : pageInfo.getCurrentPage();
        hasMore = pageInfo != null && page < pageInfo.getTotalPage();

        if (hasMore) {
            refreshLayout.finishLoadMore(true);

            // Advanced so the next load-more requests the following page; for example, from 1 to
            // 2.
            page++;
        } else {
            refreshLayout.finishLoadMoreWithNoMoreData();
        }

        List<NewsSpecificInfo> list = new ArrayList<>();
        for (NewsSpecificResp item : resp.getSpecificRespList()) {
            NewsSpecificInfo info = new NewsSpecificInfo();
            info.setTypename(item.getTypename());
            info.setDescription(item.getDescription());
            info.setViewNum(item.getViewNum());
            info.setPublishDate(item.getPublishDate());
            info.setImage(item.getImage());
            info.setUrl(item.getUrl());

            // A missing article page becomes an empty list, so the entry never holds a null item
            // list.
            if (item.getPageNewsSpecificArticleResp() == null) {
                info.setMulSpecificItemList(new ArrayList<>());
            } else {
                info.setMulSpecificItemList(item.getPageNewsSpecificArticleResp().getSpecificArticleRespList());
            }

            list.add(info);
        }

        // Page one replaces the list, so an empty first page shows the no-data text; later pages
        // are appended.
        updateView(firstPage, list);
    }

    private void handleLoadFailure() {
        // A failed first page shows the no-data text and hides the list.
        if (page == 1) {
            updateView(true, null);
        } else {
            // For later pages, showList receives null and returns without changing anything.
            updateView(false, null);
        }
    }

    private void updateView(boolean replace, List<NewsSpecificInfo> list) {
        if (replace) {
            showListOrEmpty(list);
        } else {
            showList(list);
        }
    }

    private void showList(List<NewsSpecificInfo> list) {
        if (list == null || list.isEmpty()) return;

        noDataView.setVisibility(View.GONE);
        recyclerView.setVisibility(View.VISIBLE);
        adapter.appendItems(list);
    }

    /**
     * Exactly one of the no-data text and the list is visible after this runs.
     */
    private void showListOrEmpty(List<NewsSpecificInfo> list) {
        if (list == null || list.isEmpty()) {
            noDataView.setVisibility(View.VISIBLE);
            recyclerView.setVisibility(View.GONE);
        } else {
            noDataView.setVisibility(View.GONE);
            recyclerView.setVisibility(View.VISIBLE);
            adapter.setItems(list);
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onSelectCity(EventOnSelectCity event) {
        if (event.isSeparateCitySelect()) return;

        SiteCityResp city = event.getSiteCity();
        if (city != null && !String.valueOf(cityId).equals(city.getCityId())) {
            cityId = Integer.parseInt(city.getCityId());
        }

        refresh();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();

        if (bannerLayout != null) {
            // bannerLayout is null when the view was never created, so the check avoids a crash in
            // that case.
            bannerLayout.getBannerHandler().removeCallbacksAndMessages(null);
        }

        if (handler != null) {
            handler.removeCallbacksAndMessages(null);
            // Set to null so a later onCreate builds a fresh handler.
            handler = null;
        }
    }

    private void stopBannerHandler() {
        if (bannerLayout != null) {
            bannerLayout.getBannerHandler().removeCallbacksAndMessages(null);
        }
    }

    private void resumeBanner() {
        if (bannerLayout != null) {
            bannerLayout.startAutoPlay();
        }
    }

    /**
     * Bound to the given looper; the owning fragment is passed to the WeakHandler constructor and
     * is handed to handleMessage together with each message.
     */
    static class FragmentHandler extends WeakHandler<SpecificTabFragment> {

        FragmentHandler(Looper looper, SpecificTabFragment owner) {
            super(looper, owner);
        }

        @Override
        protected void handleMessage(SpecificTabFragment owner, Message msg) {
        }
    }

}

/*
 * Shows a paged feed of short videos in a pull-to-refresh list, using a single-column list when
 * the first page is empty and a two-column staggered grid otherwise. onCreate reads the city id
 * from preferences and the stored user id, falling back to "0", and onCreateView builds the views,
 * applies the language text and loads page 1. Refresh resets paging and reloads page 1, while
 * load-more asks for the next page as long as hasMore is set. Each response updates the shared
 * page and hasMore fields, maps items to NewsInfo and either replaces or appends them. A
 * city-selection event reloads the feed for the chosen city.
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
import cn.calsaza.function.util.LanguageStore;
import cn.calsaza.function.util.RealmHelper;
import cn.calsaza.nativeui.callback.ResultCallback;
import cn.calsaza.nativeui.common.error.ApiError;
import cn.calsaza.nativeui.realm.UserInfo;
import cn.calsaza.nativeui.server.client.NewsApi;
import cn.calsaza.nativeui.server.resp.MultiLanguageTextResp;
import cn.calsaza.nativeui.server.resp.NewsInfoResp;
import cn.calsaza.nativeui.server.resp.PageInfoResp;
import cn.calsaza.nativeui.server.resp.PageNewsInfoResp;
import cn.calsaza.nativeui.server.resp.SiteCityResp;
import cn.calsaza.nativeui.server.resp.TextSiteConfigResp;
import cn.calsaza.resource.ViewIds;
import cn.calsaza.resource.LayoutRes2;
import cn.calsaza.uikit.base.BaseTabFragment;
import cn.calsaza.uikit.common.event.EventOnSelectCity;
import cn.calsaza.uikit.model.NewsInfo;
import cn.calsaza.uikit.ui.news.adapter.NewsShortVideoAdapter;

import com.google.gson.Gson;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnRefreshLoadMoreListener;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class ShortVideoTabFragment extends BaseTabFragment {

    private NewsApi apiClient;
    private int cityId;
    private String userId;

    private Context context;

    private RecyclerView recyclerView;
    private NewsShortVideoAdapter adapter;

    private LinearLayoutManager linearLayoutManager;
    private StaggeredGridLayoutManager staggeredLayoutManager;

    private SmartRefreshLayout refreshLayout;
    /**
     * page is the next page to request once a response says more exist, and hasMore gates
     * load-more; for example, currentPage 1 of totalPage 3 sets hasMore and moves page to 2.
     */
    private int page = 1;
    private boolean hasMore = false;

    public static ShortVideoTabFragment newInstance() {
        Bundle args = new Bundle();
        ShortVideoTabFragment fragment = new ShortVideoTabFragment();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    protected void applyTextConfig() {
        // The language JSON is read through the activity's application context, so a detached
        // fragment returns without changing any text.
        if(this.getActivity()==null) return;

        String text = LanguageStore.getLanguageJson(this.getActivity().getApplicationContext());
        Gson gson = new Gson();
        MultiLanguageTextResp resp = gson.fromJson(text, MultiLanguageTextResp.class);
        TextSiteConfigResp textResp = resp == null ? null : resp.getSiteConfig();
        if (textResp == null) return;

        // adapter must already exist here, which holds because onCreateView calls initViews before
        // applyTextConfig.
        adapter.setTextConfig(textResp);
    }

    private void initViews(View view) {
        refreshLayout = view.findViewById(ViewIds.refreshLayout);
        refreshLayout.setOnRefreshLoadMoreListener(new OnRefreshLoadMoreListener() {
            @Override
            public void onLoadMore(@NonNull RefreshLayout refreshLayout) {
                // handlePageResponse has already moved page past the last loaded page, so passing
                // page here requests the following one.
                if (hasMore) {
                    loadPage(page, userId, cityId);
                } else {
                    // With no further pages, no request is sent; the footer only ends in its
                    // no-more-data state.
                    ShortVideoTabFragment.this.refreshLayout.finishLoadMoreWithNoMoreData();
                }
            }

            @Override
            public void onRefresh(@NonNull RefreshLayout refreshLayout) {
                refreshPage(userId, cityId);
            }
        });

        recyclerView = view.findViewById(ViewIds.recycler_short_video);

        // Both managers are built once and reused; updateList swaps between them depending on
        // whether the first page has items.
        linearLayoutManager = new LinearLayoutManager(context, LinearLayoutManager.VERTICAL, false);
        staggeredLayoutManager = new StaggeredGridLayoutManager(2, RecyclerView.VERTICAL);

        adapter = new NewsShortVideoAdapter(context);
        recyclerView.setAdapter(adapter);

        // The payload is cast to String in both branches: an info id for a like and a URL for
        // opening. Other type codes are ignored.
        adapter.setOnItemClickListener((position, type, item) -> {
            switch (type) {
                // like the video
                case 101:
                    String infoId = (String) item;
                    likeVideo(position, userId, infoId);
                    break;
                // open the item
                case 102:
                    String url = (String) item;
                    openUrl(url);
                    break;
            }
        });
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        context = this.getContext();

        apiClient = new NewsApi(context);
        // Integer.parseInt throws NumberFormatException if the stored city id is not numeric.
        cityId = Integer.parseInt(CityPreferences.getCityId(context));

        UserInfo u = RealmHelper.getUser();
        userId = u == null ? "0" : u.getUserId();
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View rootView = LayoutInflater.from(context).inflate(LayoutRes2.fragment_short_video_tab, container, false);

        initViews(rootView);
        applyTextConfig();

        // The first page loads every time the view is created.
        refreshPage(userId, cityId);

        return rootView;
    }

    private void refreshPage(String userId, int cityId) {
        if (refreshLayout != null) {
            // Clears any no-more-data state left by an earlier finishLoadMoreWithNoMoreData, so
            // load-more works again after a refresh.
            refreshLayout.setNoMoreData(false);
        }

        resetPaging();
        loadPage(page, userId, cityId);
    }

    private void loadPage(final int pageNum, String userId, int cityId) {
        // The result arrives asynchronously through the callback, so paging fields are updated
        // only when the response comes back.
        apiClient.getNewsPageByCategory(pageNum, userId, cityId, new ResultCallback<PageNewsInfoResp, ApiError>() {
            @Override
            public void onSuccess(PageNewsInfoResp resp) {
                handlePageResponse(resp);
            }

            @Override
            public void onFail(ApiError error) {
                handleLoadFailure();
            }
        });
    }

    private void resetPaging() {
        this.page = 1;
        hasMore = false;
    }

    private void handlePageResponse(PageNewsInfoResp resp) {
        if (resp == null) {
            handleLoadFailure();
            return;
        }

        PageInfoResp pageInfo = resp.getPageInfo();
        // Without page info, page stays unchanged and hasMore becomes false, which ends paging.
        page = pageInfo == null ? page : pageInfo.getCurrentPage();
        hasMore = pageInfo != null && page < pageInfo.getTotalPage();

        List<NewsInfo> list = new ArrayList<>();
        for (NewsInfoResp infoResp : resp.getInfoList()) {
            NewsInfo info = new NewsInfo();
            info.setId(infoResp.getId());
            info.setTitle(infoResp.getTitle());
            info.setColor(infoResp.getColor());
            info.setImageUrl(infoResp.getSingleImageUrl());
            info.setUploader(infoResp.getUploader());
            // The avatar is always set to an empty string rather than taken from the response.
            info.setUploaderAvatar("");
            info.setUpNum(infoResp.getUpNum());
            info.setUrl(infoResp.getUrl());
            info.setUp(infoResp.isZan());

            list.add(info);
        }

        // page still holds the loaded page number here because it is incremented only afterwards,
        // so page 1 replaces the list and later pages append.
        updateList(page == 1, list);

        if (hasMore) {
            if (page == 1) {
                refreshLayout.finishRefresh();
            } else {
                refreshLayout.finishLoadMore(true);
            }

            // Incremented after the finish calls so that their page == 1 checks see the loaded
            // page; for example, currentPage 2 of 3 moves page to 3, and a response with
            // currentPage 3 then clears hasMore.
            page++;
        } else {
            if (page == 1) {
                refreshLayout.finishRefresh();
            } else {
                refreshLayout.finishLoadMoreWithNoMoreData();
            }
        }
    }

    private void handleLoadFailure() {
        // page equals the page that was requested: 1 after resetPaging, or the advanced value
        // passed by load-more.
        if (page == 1) {
            // A failed first page clears the list, which also switches back to the linear layout.
            updateList(true, null);
            refreshLayout.finishRefresh(false);
        } else {
            refreshLayout.finishLoadMore(false);
            updateList(false, null);
        }
    }

    private void updateList(boolean replace, List<NewsInfo> list) {
        if (replace) {
            if (list == null || list.isEmpty()) {
                // Example: a refresh that returns zero items gets the single-column manager, and
                // one that returns items gets the two-column staggered grid.
                recyclerView.setLayoutManager(linearLayoutManager);
            } else {
                recyclerView.setLayoutManager(staggeredLayoutManager);
            }
            adapter.setItems(list);
        } else {
            adapter.appendItems(list);
        }
    }

    private void likeVideo(int position, String userId, String infoId) {
        apiClient.fetchStringByPair(userId, infoId, new ResultCallback<String, ApiError>() {
            @Override
            public void onSuccess(String s) {
                // The liked state at position flips only after the server call succeeds, and a
                // failure leaves it unchanged.
                adapter.toggleUp(position);
            }

            @Override
            public void onFail(ApiError error) {
            }
        });
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onSelectCity(EventOnSelectCity event) {
        // Events flagged as a separate city selection are ignored.
        if (event.isSeparateCitySelect()) return;

        SiteCityResp city = event.getSiteCity();
        // The event's city id is compared as a string and parsed only when it differs; the feed
        // reloads either way.
        if (city != null && !String.valueOf(cityId).equals(city.getCityId())) {
            cityId = Integer.parseInt(city.getCityId());
        }

        // A new NewsApi is built before reloading for the selected city.
        apiClient = new NewsApi(context);
        refreshPage(userId, cityId);
    }
}

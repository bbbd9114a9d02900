/*
 * Shows one media category's items as a paged, pull-to-refresh list and switches between the list
 * and a "no data" label. onCreate reads the city id, user id and category id; onCreateView builds
 * the views, applies localized texts and calls refresh, which clears paging state and requests
 * page 1 through loadMedia. Each successful response goes through handlePageResult, which advances
 * page and hasMore and appends the items, and load-more requests reuse that state. Event-bus
 * handlers rebuild the API client and, on a city change, reload from page 1.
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
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import cn.calsaza.resource.LayoutRes2;
import cn.calsaza.resource.ViewIds;
import cn.calsaza.function.util.CityPreferences;
import cn.calsaza.function.util.LanguageStore;
import cn.calsaza.function.util.RealmHelper;
import cn.calsaza.nativeui.common.event.EventOnForcePageReload;
import cn.calsaza.nativeui.callback.ResultCallback;
import cn.calsaza.nativeui.common.error.ApiError;
import cn.calsaza.nativeui.realm.UserInfo;
import cn.calsaza.nativeui.server.client.NewsApi;
import cn.calsaza.nativeui.server.resp.MultiLanguageTextResp;
import cn.calsaza.nativeui.server.resp.NewsMediaResp;
import cn.calsaza.nativeui.server.resp.PageInfoResp;
import cn.calsaza.nativeui.server.resp.PageNewsMediaResp;
import cn.calsaza.nativeui.server.resp.SiteCityResp;
import cn.calsaza.nativeui.server.resp.TextSiteConfigResp;

import cn.calsaza.uikit.base.BaseTabFragment;
import cn.calsaza.uikit.common.event.EventOnSelectCity;
import cn.calsaza.uikit.ui.news.adapter.MediaAdapter;
import cn.calsaza.uikit.ui.widget.layoutManager.HNLinearLayoutManager;

import com.google.gson.Gson;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnRefreshLoadMoreListener;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class ClassifiedMediaFragment extends BaseTabFragment{

    /**
     * Bundle key under which newInstance stores the category id and onCreate reads it back.
     */
    private static final String PARAMS_MEDIA_CATEGORY = "cn.calsaza.uikit.ui.news.ClassifiedMediaFragment.mediaCategoryId";
    private Context context;
    private cn.calsaza.callback.ResultCallback<Integer> callback;
    private RecyclerView recyclerView;
    private SmartRefreshLayout refreshLayout;
    /**
     * Number of the next page to request, starting at 1; handlePageResult moves it forward only
     * when more pages remain.
     */
    private int page = 1;
    /**
     * Starts false, so load-more does nothing until a response reports a page after the current
     * one.
     */
    private boolean hasMore = false;
    private MediaAdapter adapter;
    private TextView noDataView;
    private int cityId;
    private String userId;
    private String mediaCategoryId;
    private NewsApi apiClient;

    private void initViews(View view) {
        recyclerView = view.findViewById(ViewIds.recycler_media);
        HNLinearLayoutManager layoutManager = new HNLinearLayoutManager(context, LinearLayoutManager.VERTICAL, false);
        recyclerView.setLayoutManager(layoutManager);
        adapter = new MediaAdapter(context, this);
        recyclerView.setAdapter(adapter);
        // The adapter reports clicks as a position, a numeric type and a payload; only types 100
        // and 101 are handled, and any other type is ignored.
        adapter.setOnMediaClickListener((position, type, data) -> {

            switch (type) {

                case 100:
                    // requires a logged-in user
                    if (RealmHelper.getUser() == null) {
                        toLogin();
                        return;
                    }
                    // Sends the user id and the clicked item's id, and reports the position
                    // through callback only when the request succeeds.
                    submitAction(position, userId, (String) data);
                    break;

                case 101:
                    // For type 101 the payload is passed straight to openLink as a string.
                    openUrl((String) data);
                    break;

                default:
                    break;
            }
        });
        noDataView = view.findViewById(ViewIds.tv_no_data);
        refreshLayout = view.findViewById(ViewIds.refreshLayout);
        refreshLayout.setOnRefreshLoadMoreListener(new OnRefreshLoadMoreListener() {
            @Override
            public void onLoadMore(@NonNull RefreshLayout refreshLayout) {
                // When no further page exists, the gesture is left alone, because the layout was
                // already put in its no-more-data state.
                if (hasMore) {
                    recyclerView.setVisibility(View.VISIBLE);
                    loadMedia(page, userId, cityId, mediaCategoryId);
                }
            }

            @Override
            public void onRefresh(@NonNull RefreshLayout refreshLayout) {
                refresh();
            }
        });
    }

    /**
     * With reset true the list is replaced, or the empty label is shown when there are no items;
     * otherwise the items are appended and an empty batch changes nothing.
     */
    private void showMedia(boolean reset, List<NewsMediaResp> list) {
        if (reset) {
            showMediaOrEmpty(list);
        }else {
            showList(list);
        }
    }

    private void showList(List<NewsMediaResp> list) {
        if (list != null && !list.isEmpty()) {
            noDataView.setVisibility(View.GONE);
            recyclerView.setVisibility(View.VISIBLE);
            adapter.appendMedia(list);
        }
    }

    private void loadMedia(int page, String userId, int cityId, String mediaCategoryId) {
        // Both callbacks end the refresh animation so the pull indicator never stays spinning; a
        // failure also marks load-more as exhausted.
        apiClient.getMediaNewsPage(page, userId, mediaCategoryId, cityId, new ResultCallback<PageNewsMediaResp, ApiError>() {
            @Override
            public void onSuccess(PageNewsMediaResp payload) {
                refreshLayout.finishRefresh();
                handlePageResult(payload);
            }

            @Override
            public void onFail(ApiError error) {
                refreshLayout.finishRefresh();
                // This stops further load-more gestures after an error, until the next refresh
                // resets the layout.
                refreshLayout.finishLoadMoreWithNoMoreData();
                handleLoadError();
            }
        });
    }

    /**
     * Creates the fragment with its category id kept in arguments, so the id survives re-creation
     * by the fragment manager.
     */
    public static ClassifiedMediaFragment newInstance(String mediaCategoryId) {
        Bundle param = new Bundle();
        param.putString(PARAMS_MEDIA_CATEGORY, mediaCategoryId);
        ClassifiedMediaFragment fragment = new ClassifiedMediaFragment();
        fragment.setArguments(param);
        return fragment;
    }

    private void submitAction(int position, String userId, String mediaId) {
        // The outcome of a failed request is ignored, so the UI does not change in that case.
        apiClient.fetchStringByKey(userId, mediaId, new ResultCallback<String, ApiError>() {
            @Override
            public void onSuccess(String payload) {
                if (callback != null) callback.onResult(position);
            }

            @Override
            public void onFail(ApiError error) {
            }
        });
    }

    private void showMediaOrEmpty(List<NewsMediaResp> list) {
        if (list == null || list.isEmpty()) {
            noDataView.setVisibility(View.VISIBLE);
            recyclerView.setVisibility(View.GONE);
        }else {
            noDataView.setVisibility(View.GONE);
            recyclerView.setVisibility(View.VISIBLE);
            adapter.replaceMedia(list);
        }
    }

    private void resetPaging() {
        page = 1;
        hasMore = false;
        // The adapter is emptied before page 1 is requested, because every later page result is
        // appended and would otherwise follow the old items.
        adapter.replaceMedia(new ArrayList<>());
    }

    private void handlePageResult(PageNewsMediaResp payload) {
        if (payload == null) {
            refreshLayout.finishLoadMoreWithNoMoreData();
            return;
        }
        PageInfoResp pageInfo = payload.getPageInfo();
        boolean firstPage = page == 1;
        // Trusts the server's current page when it is given. For example, currentPage 2 with
        // totalPage 5 gives hasMore true and page 3 for the next load; currentPage 5 of 5 gives
        // hasMore false and page stays 5.
        page = pageInfo == null ? page : pageInfo.getCurrentPage();
        // Without page info, hasMore is false and the current page number is kept.
        hasMore = pageInfo != null && page < pageInfo.getTotalPage();
        if (hasMore) {
            refreshLayout.finishLoadMore(true);
            page++;
        }else {
            refreshLayout.finishLoadMoreWithNoMoreData();
        }
        List<NewsMediaResp> list = payload.getMediaList();
        // Page 1 goes through the reset path, so an empty first page shows the no-data label;
        // later pages are appended.
        showMedia(firstPage, list);
    }

    private void handleLoadError() {
        // On the first page, the failure goes through the reset path; later pages keep the items
        // already shown.
        if (page == 1) {
            showMedia(true, null);
        }else {
            showMedia(false, null);
        }
    }

    public void setCallback(cn.calsaza.callback.ResultCallback<Integer> callback) {
        this.callback = callback;
    }

    @Override
    protected void refresh() {
        resetPaging();
        loadMedia(page, userId, cityId, mediaCategoryId);
    }

    @Override
    protected void applySiteConfig() {
        if (getActivity() == null) {
            return;
        }
        // Localized texts come from JSON in LanguageStore, parsed with Gson; when either the parse
        // result or its site config is null, the method returns without changing any text.
        String json = LanguageStore.getLanguageJson(getActivity().getApplicationContext());
        MultiLanguageTextResp languageTextResp = new Gson().fromJson(json, MultiLanguageTextResp.class);
        TextSiteConfigResp siteConfig = languageTextResp == null ? null : languageTextResp.getSiteConfig();
        if (siteConfig == null) return;
        noDataView.setText(siteConfig.getTextNoData());
        noDataView.setText(siteConfig.getTextNoData());
        // The adapter gets the same config so its item texts match the active language.
        adapter.updateTexts(siteConfig);
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        context = getContext();
        apiClient = new NewsApi(context);
        // Integer.parseInt requires the stored city id to be a numeric string, or it throws
        // NumberFormatException.
        cityId = Integer.parseInt(CityPreferences.getCityId(context));
        UserInfo u = RealmHelper.getUser();
        // "0" stands for no logged-in user and is sent as the user id in requests.
        userId = u == null ? "0" : u.getUserId();
        Bundle bundle = getArguments();
        // A missing bundle or key falls back to category "0".
        mediaCategoryId = bundle == null ? "0" : bundle.getString(PARAMS_MEDIA_CATEGORY, "0");
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View v = LayoutInflater.from(context).inflate(LayoutRes2.frament_classified_media, container, false);
        // Views must exist first, because applySiteConfig writes to noDataView and the adapter,
        // and refresh clears the adapter.
        initViews(v);
        applySiteConfig();
        refresh();
        return v;
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onPageReload(EventOnForcePageReload event) {
        applySiteConfig();
        // Rebuilding the client lets later requests pick up any reloaded settings; the list
        // already shown is not fetched again here.
        apiClient = new NewsApi(context);
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onSelectCity(EventOnSelectCity event) {
        // City choices flagged as separate are ignored, so this list keeps its current city.
        if (event.isSeparateCitySelect()) return;
        SiteCityResp siteCityResp = event.getSiteCity();
        // The city id is parsed only when it differs, but the list is reloaded from page 1 even
        // when the city did not change.
        if (siteCityResp != null && !String.valueOf(cityId).equals(siteCityResp.getCityId())) {
            cityId = Integer.parseInt(siteCityResp.getCityId());
        }
        apiClient = new NewsApi(context);
        refresh();
    }
}

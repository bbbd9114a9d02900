/*
 * Shows a paged, pull-to-refresh news list for one category id and the current city id.
 * requestNews fetches a page, and applyNewsPage maps it to NewsInfo items, updates the page
 * counter and tells the refresh layout whether more data exists. After a successful page the
 * layout's current page holds the next page to request, so load-more passes it straight back.
 * Refresh resets paging, and a city selection event updates cityId and refreshes.
 */
package cn.calsaza.uikit.ui.news;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import cn.calsaza.function.util.CityPreferences;
import cn.calsaza.function.util.LanguageStore;
import cn.calsaza.nativeui.common.error.ApiError;
import cn.calsaza.nativeui.callback.ResultCallback;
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
import cn.calsaza.uikit.ui.widget.NewsInfoLayout;

import com.google.gson.Gson;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnRefreshLoadMoreListener;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class OtherNewsTabFragment extends BaseTabFragment {
    private Context context;

    private SmartRefreshLayout refreshLayout;
    private NewsInfoLayout newsLayout;

    private NewsApi newsClient;
    private int cityId;

    private String categoryId;

    /**
     * Trace: when the page info says page 1 of 3, the counter becomes 1 and load-more is enabled
     * because 1 < 3. The counter then advances to 2 for the next request. At page 3 of 3 it stays
     * at 3 and the footer shows no more data. Without page info the counter is kept and load-more
     * is disabled.
     */
    private void applyNewsPage(PageNewsInfoResp resp){
        if (resp == null){
            refreshLayout.finishLoadMore(false);
            return;
        }

        boolean firstPage = newsLayout.getCurrentPage() == 1;
        PageInfoResp page = resp.getPageInfo();
        newsLayout.setCurrentPage(page == null ? newsLayout.getCurrentPage() : page.getCurrentPage());
        newsLayout.setLoadMore(page != null && newsLayout.getCurrentPage() < page.getTotalPage());
        if (newsLayout.isLoadMore()) {
            refreshLayout.finishLoadMore(true);
            newsLayout.setCurrentPage(newsLayout.getCurrentPage() + 1);
        }else{
            refreshLayout.finishLoadMoreWithNoMoreData();
        }

        List<NewsInfo> list = new ArrayList<>();
        for (NewsInfoResp item : resp.getInfoList()) {
            NewsInfo info = new NewsInfo();
            info.setTop(false);
            info.setTitle(item.getTitle());
            info.setColor(item.getColor());
            info.setDescription(item.getDescription());
            info.setSource(item.getSource());
            info.setType(item.getType());
            info.setPublishDate(item.getPublishDate());
            info.setImageUrl(item.getSingleImageUrl());
            info.setGroupImages(item.getGroupImgUrls());
            info.setViewNum(item.getViewNum());
            info.setLargeImage(item.isShowLargeImage());
            info.setUrl(item.getUrl());
            info.setVideoDuration(item.getVideoDuration());
            info.setVideoUrl(item.getVideoUrl());
            list.add(info);
        }

        // Page one replaces the list, so an empty first page shows the no-data text.
        newsLayout.loadNews(firstPage, list);
    }

    /**
     * On failure, passes true with no news only when the current page is 1; otherwise it passes
     * false.
     */
    private void updateLoadState(NewsInfoLayout layout){
        if (layout == null) {
            return;
        }

        if (layout.getCurrentPage() == 1){
            layout.loadNews(true, null);
        }
        else{
            layout.loadNews(false, null);
        }
    }

    private void initViews(View root) {
        refreshLayout = root.findViewById(ViewIds.refreshLayout);
        refreshLayout.setOnRefreshLoadMoreListener(new OnRefreshLoadMoreListener() {
            @Override
            public void onLoadMore(@NonNull RefreshLayout refreshLayout) {
                // Requests only while canLoadMore is set, using the counter that applyNewsPage
                // already advanced.
                if (newsLayout.isLoadMore()) {
                    newsLayout.setVisibility(View.VISIBLE);
                    requestNews(newsLayout.getCurrentPage(), cityId, categoryId);
                }
            }

            @Override
            public void onRefresh(@NonNull RefreshLayout refreshLayout) {
                onRefreshData();
            }
        });

        newsLayout = root.findViewById(ViewIds.layout_news);
        newsLayout.setListener(this::openUrl);

        View tailView = root.findViewById(ViewIds.view_tail);
        tailView.setVisibility(View.GONE);
    }

    /**
     * Success ends the refresh spinner before applying the page. Failure ends both refresh and
     * load-more, marking that there is no more data.
     */
    private void requestNews(int page, int cityId, String typeId){
        newsClient.getNewsPage(typeId, cityId, page, new ResultCallback<PageNewsInfoResp, ApiError>() {
            @Override
            public void onSuccess(PageNewsInfoResp resp) {
                refreshLayout.finishRefresh();
                applyNewsPage(resp);
            }

            @Override
            public void onFail(ApiError apiError) {
                refreshLayout.finishLoadMoreWithNoMoreData();
                refreshLayout.finishRefresh();
                updateLoadState(newsLayout);
            }
        });
    }

    /**
     * Stores the category id under the key onCreate reads; missing arguments give an empty id.
     */
    public static OtherNewsTabFragment newInstance(String typeId){
        OtherNewsTabFragment fragment = new OtherNewsTabFragment();
        Bundle bundle = new Bundle();
        bundle.putString("cn.calsaza.uikit.ui.news.OtherNewsTabFragment.categoryId", typeId);
        fragment.setArguments(bundle);
        return fragment;
    }

    @Override
    protected void onRefreshData() {
        super.onRefreshData();
        newsLayout.reset();
        requestNews(newsLayout.getCurrentPage(), cityId, categoryId);
    }

    @Override
    protected void onRefreshView() {
        if (getActivity() == null) {
            return;
        }

        Context context = getActivity().getApplicationContext();
        String json = LanguageStore.getLanguageJson(context);

        Gson gson = new Gson();
        MultiLanguageTextResp multiLanguageTextResp = gson.fromJson(json, MultiLanguageTextResp.class);
        TextSiteConfigResp textSiteConfigResp = multiLanguageTextResp == null ? null : multiLanguageTextResp.getSiteConfig();
        if (textSiteConfigResp == null) {
            return;
        }

        newsLayout.applyTextConfig(textSiteConfigResp);
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        context = getContext();

        newsClient = new NewsApi(context);
        // The stored city id must parse as an integer, or NumberFormatException is thrown.
        cityId = Integer.parseInt(CityPreferences.getCityId(context));

        Bundle bundle = getArguments();
        categoryId = bundle == null ? "" : bundle.getString("cn.calsaza.uikit.ui.news.OtherNewsTabFragment.categoryId", "");
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // Views must exist before onRefreshView and onRefreshData use them.
        View root = LayoutInflater.from(context).inflate(LayoutRes2.fragment_other_news_tab, container, false);

        initViews(root);
        onRefreshView();
        onRefreshData();

        return root;
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onSelectCity(EventOnSelectCity event){
        if (event.isSeparateCitySelect()) {
            return;
        }

        SiteCityResp siteCityResp = event.getSiteCity();
        if (siteCityResp != null && !String.valueOf(cityId).equals(siteCityResp.getCityId())) {
            cityId = Integer.parseInt(siteCityResp.getCityId());
        }

        newsClient = new NewsApi(context);
        onRefreshData();
    }
}

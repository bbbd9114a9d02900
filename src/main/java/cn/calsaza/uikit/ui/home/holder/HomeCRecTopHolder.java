/*
 * Shows a rotating list of top news in a single home-list row, and lets the host pause or resume
 * the rotation. On construction the holder finds the TopNewsLayout and requests top news. Each
 * response is copied into a TopNewsInfo and handed to the layout together with the Activity, and
 * clicked urls go to the shared ItemActionListener. setAutoScroll works any time after
 * construction, because the layout is found before loading starts.
 */
package cn.calsaza.uikit.ui.home.holder;

import android.app.Activity;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import cn.calsaza.nativeui.callback.ResultCallback;
import cn.calsaza.nativeui.common.error.ApiError;
import cn.calsaza.nativeui.server.client.HomeApiClient;
import cn.calsaza.nativeui.server.resp.TopNewsResp;
import cn.calsaza.resource.ViewIds;
import cn.calsaza.uikit.model.TopNewsInfo;
import cn.calsaza.uikit.ui.home.adapter.HomeCModuleContentAdapter;
import cn.calsaza.uikit.ui.widget.TopNewsLayout;

import java.util.ArrayList;
import java.util.List;

public class HomeCRecTopHolder extends RecyclerView.ViewHolder {

    private HomeCModuleContentAdapter.ItemActionListener callback;
    private final Activity activity;

    private TopNewsLayout topNewsLayout;

    public HomeCRecTopHolder(Activity activity, HomeApiClient client, HomeCModuleContentAdapter.ItemActionListener callback, @NonNull View itemView) {
        super(itemView);

        this.activity = activity;
        this.callback = callback;

        initViews(itemView);
        loadData(client);

    }

    private void initViews(View itemView) {

        topNewsLayout = itemView.findViewById(ViewIds.layout_rec_top);

    }

    private void loadTopNews(HomeApiClient client) {

        // With no Activity nothing is requested, because setNews needs one to show the news.
        if (this.activity == null) {
            return;
        }

        client.getTopNews(new ResultCallback<List<TopNewsResp>, ApiError>() {

            @Override
            public void onSuccess(List<TopNewsResp> list) {

                if (activity == null || topNewsLayout == null) {
                    return;
                }

                List<TopNewsInfo> topNews = new ArrayList<>();

                // Each response is copied field by field into a TopNewsInfo in the same order, so
                // the layout never sees the raw response type.
                for (TopNewsResp resp : list) {

                    topNews.add(new TopNewsInfo(resp.getTitle(), resp.getType(), resp.getTopShowUrl(), resp.getUrl()));

                }

                // The click listener is set again on every successful load and forwards only the
                // url.
                topNewsLayout.setNews(activity, topNews);
                topNewsLayout.setOnClickCityTopListener(url -> {

                    if (callback != null) {
                        callback.onUrl(url);
                    }

                });

            }

            @Override
            public void onFail(ApiError error) {

                if (activity == null || topNewsLayout == null) {
                    return;
                }

                // A failed request passes null to setNews in place of a list.
                topNewsLayout.setNews(activity,null);

            }

        });

    }

    /**
     * true stops the flipping and false starts it again, so the flag means "pause", not "enable".
     */
    public void setAutoScroll(boolean isPause) {

        if (isPause) {
            topNewsLayout.stopFlipping();
        } else {
            topNewsLayout.startFlipping();
        }

    }

    public void loadData(HomeApiClient client) {

        loadTopNews(client);

    }

}

/*
 * Builds the community-post row: a titled header with a "more" link above a horizontal list of
 * posts that snaps one page at a time. The constructor loads default labels from string resources
 * and wires the views. An optional site text config then overrides the labels, and posts are
 * requested from HomeApiClient. Post clicks and the "more" link both go through the shared
 * ItemActionListener, posts as a url and "more" as a FuncResp. bindMore and bindText are public
 * and can be called again after construction.
 */
package cn.calsaza.uikit.ui.home.holder;

import android.content.Context;
import android.view.View;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.PagerSnapHelper;
import androidx.recyclerview.widget.RecyclerView;

import cn.calsaza.function.util.CommonUtil;
import cn.calsaza.nativeui.callback.ResultCallback;
import cn.calsaza.nativeui.common.error.ApiError;
import cn.calsaza.nativeui.server.client.HomeApiClient;
import cn.calsaza.nativeui.server.resp.FuncResp;
import cn.calsaza.nativeui.server.resp.PostDetailResp;
import cn.calsaza.nativeui.server.resp.TextSiteConfigResp;
import cn.calsaza.resource.StringResources;
import cn.calsaza.resource.ViewIds;
import cn.calsaza.uikit.ui.home.adapter.HomeCModuleContentAdapter;
import cn.calsaza.uikit.ui.home.adapter.HomeCPostAdapter;
import cn.calsaza.uikit.ui.widget.layoutManager.HNLinearLayoutManager;

import java.util.List;

public class HomeCPostHolder extends RecyclerView.ViewHolder {

    private Context context;
    private HomeCModuleContentAdapter.ItemActionListener callback;

    private TextView socialTitle,moreText;
    private HomeCPostAdapter adapter;

    private String communityLabel;
    private String moreLabel;

    public HomeCPostHolder(Context context, HomeApiClient client, TextSiteConfigResp textConfig, HomeCModuleContentAdapter.ItemActionListener callback,  @NonNull View itemView) {
        super(itemView);
        this.context = context;
        this.callback = callback;

        // These resource strings are only held in fields as defaults. bindText replaces them and
        // is the only place the labels are written to the views.
        this.moreLabel = context.getString(StringResources.more);
        this.communityLabel = context.getString(StringResources.post_community);

        initViews(itemView);

        // bindText writes to socialTitle, moreText and adapter, so it must follow initViews.
        bindText(textConfig);

        loadData(client);

    }

    private void initViews(View itemView) {

        socialTitle = itemView.findViewById(ViewIds.tv_post_social);
        moreText = itemView.findViewById(ViewIds.tv_more);

        RecyclerView recyclerView = itemView.findViewById(ViewIds.recycler_post);
        recyclerView.setLayoutManager(new HNLinearLayoutManager(this.context, RecyclerView.HORIZONTAL,false));

        this.adapter = new HomeCPostAdapter(this.context);
        // Only the url is forwarded; the position and type supplied by the adapter are ignored.
        this.adapter.setListener((position, type, url) -> {

            if (this.callback != null) {
                this.callback.onUrl(url);
            }

        });
        recyclerView.setAdapter(this.adapter);

        // Snap the horizontal list one post at a time
        PagerSnapHelper pagerSnapHelper = new PagerSnapHelper();
        pagerSnapHelper.attachToRecyclerView(recyclerView);

    }

    private void loadPosts(HomeApiClient client) {

        client.getPostDetails(new ResultCallback<List<PostDetailResp>, ApiError>() {

            @Override
            public void onSuccess(List<PostDetailResp> list) {
                // Success hands the list over as received, and failure passes null, so the adapter
                // sees null on a failed request.
                adapter.setPosts(list);
            }

            @Override
            public void onFail(ApiError apiError) {
                adapter.setPosts(null);
            }

        });

    }

    public void bindMore(FuncResp data) {

        // A null FuncResp means there is no module to open, so the "more" link is hidden.
        if (data == null) {

            moreText.setVisibility(View.GONE);
            return;
        }

        moreText.setVisibility(View.VISIBLE);
        // The lambda captures data, so each call replaces the previous listener with one for the
        // latest module.
        moreText.setOnClickListener(view -> {

            if (CommonUtil.isFastDoubleClick(moreText)) {
                return;
            }

            if (this.callback != null) {
                this.callback.onFuncClick(data);
            }

        });

    }

    public void bindText(TextSiteConfigResp textConfig) {

        // With no config, the resource defaults loaded in the constructor stay in the fields and
        // the views keep their current text.
        if (textConfig == null) {
            return;
        }

        communityLabel = textConfig.getTextTiebaCommunity();
        socialTitle.setText(communityLabel);

        moreLabel = textConfig.getTextMore();
        moreText.setText(moreLabel);

        // The adapter is given the same config object.
        adapter.applySiteConfig(textConfig);

    }

    public void loadData(HomeApiClient client) {
        loadPosts(client);
    }

}

/*
 * Shows a video-live entry: a title plus a line giving the number of live sessions, formatted from
 * a configurable label. The constructor loads default labels, wires the two text views, applies
 * any site config and then requests the count. bindClick decides whether the whole item is visible
 * and clickable.
 */
package cn.calsaza.uikit.ui.home.holder;

import android.content.Context;
import android.view.View;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import cn.calsaza.function.util.CommonUtil;
import cn.calsaza.nativeui.callback.ResultCallback;
import cn.calsaza.nativeui.common.error.ApiError;
import cn.calsaza.nativeui.server.client.HomeApiClient;
import cn.calsaza.nativeui.server.resp.FuncResp;
import cn.calsaza.nativeui.server.resp.TextSiteConfigResp;
import cn.calsaza.resource.StringResources;
import cn.calsaza.resource.ViewIds;
import cn.calsaza.uikit.ui.home.adapter.HomeCModuleContentAdapter;

public class HomeCLiveHolder extends RecyclerView.ViewHolder {

    private HomeCModuleContentAdapter.ItemActionListener listener;
    private TextView videoLiveTitle, inLiveCountText;
    private View rootView;

    private String videoLiveLabel, inLiveCountLabel;

    public HomeCLiveHolder(Context context, HomeApiClient client, TextSiteConfigResp siteConfig, HomeCModuleContentAdapter.ItemActionListener listener,
                           @NonNull View itemView) {
        super(itemView);
        this.rootView = itemView;
        this.listener = listener;
        videoLiveLabel = context.getString(StringResources.video_live);
        inLiveCountLabel = context.getString(StringResources.in_live_count);
        initViews(itemView);
        bindTexts(siteConfig);
        loadData(client);
    }

    private void initViews(View view) {
        videoLiveTitle = view.findViewById(ViewIds.tv_video_live);
        inLiveCountText = view.findViewById(ViewIds.tv_in_live_count);
    }

    private void loadLiveCount(HomeApiClient client) {
        client.getTotalCount2(new ResultCallback<Integer, ApiError>() {
            @Override
            public void onSuccess(Integer result) {
                // inLiveCountLabel is used as a String.format pattern, so it must hold one
                // placeholder that accepts the count. A failed request shows 0 the same way.
                inLiveCountText.setText(String.format(inLiveCountLabel, result));
            }

            @Override
            public void onFail(ApiError error) {
                inLiveCountText.setText(String.format(inLiveCountLabel, 0));
            }
        });
    }

    /**
     * A null funcEntry hides the whole item view. Otherwise a tap anywhere on it passes funcEntry
     * to listener.onFuncClick, with rapid repeat taps dropped.
     */
    public void bindClick(FuncResp funcEntry) {
        if (funcEntry == null) {
            rootView.setVisibility(View.GONE);
        } else {
            rootView.setVisibility(View.VISIBLE);
            rootView.setOnClickListener(v -> {
                if (CommonUtil.isFastDoubleClick(rootView)) {
                    return;
                }
                if (listener != null) {
                    listener.onFuncClick(funcEntry);
                }
            });
        }
    }

    /**
     * The new count label is only stored, not applied; the shown count text changes on the next
     * loadData.
     */
    public void bindTexts(TextSiteConfigResp siteConfig) {
        if (siteConfig == null) {
            return;
        }

        videoLiveLabel = siteConfig.getTextVideoLive();
        videoLiveTitle.setText(videoLiveLabel);
        inLiveCountLabel = siteConfig.getTextCountOfInLive();
    }

    public void loadData(HomeApiClient client) {
        loadLiveCount(client);
    }

}

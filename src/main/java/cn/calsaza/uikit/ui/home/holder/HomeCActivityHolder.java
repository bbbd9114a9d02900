/*
 * Shows a home-page section with a horizontal list of city activities, a title and an optional
 * "more" link. The constructor sets up the views first, then applies the site text config, then
 * starts an asynchronous request whose callback fills the list adapter. Taps on a list item and on
 * "more" go to the shared ItemActionListener. Later calls to bindText and bindMore come from
 * the owner, and loadData can be called again to refresh the list.
 */
package cn.calsaza.uikit.ui.home.holder;

import android.content.Context;
import android.view.View;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import cn.calsaza.resource.StringResources;
import cn.calsaza.resource.ViewIds;
import cn.calsaza.function.util.CommonUtil;
import cn.calsaza.nativeui.callback.ResultCallback;
import cn.calsaza.nativeui.common.error.ApiError;
import cn.calsaza.nativeui.server.client.HomeApiClient;
import cn.calsaza.nativeui.server.resp.CityActivityResp;
import cn.calsaza.nativeui.server.resp.FuncResp;
import cn.calsaza.nativeui.server.resp.TextSiteConfigResp;
import cn.calsaza.uikit.ui.home.adapter.HomeCActivityAdapter;
import cn.calsaza.uikit.ui.home.adapter.HomeCModuleContentAdapter;
import cn.calsaza.uikit.ui.widget.layoutManager.HNLinearLayoutManager;

import java.util.List;

public class HomeCActivityHolder extends RecyclerView.ViewHolder {

    private final Context context;

    private HomeCModuleContentAdapter.ItemActionListener listener;

    private TextView cityActivityView;
    private TextView moreView;

    private HomeCActivityAdapter activityAdapter;

    private String cityActivityTitle;
    private String moreText;

    public HomeCActivityHolder(Context context, HomeApiClient apiClient, TextSiteConfigResp textSiteConfigResp, HomeCModuleContentAdapter.ItemActionListener listener, @NonNull View itemView) {
        super(itemView);
        this.context = context;
        this.listener = listener;
        // Defaults come from string resources; bindText overwrites both fields whenever it gets a
        // non-null config.
        cityActivityTitle = context.getString(StringResources.city_activity);
        moreText = context.getString(StringResources.more);
        // Order matters: bindText writes to the views and to activityAdapter, and loadData's
        // callbacks use activityAdapter, so both need initViews to have run first.
        initViews(itemView);
        bindText(textSiteConfigResp);
        loadData(apiClient);
    }

    private void initViews(View itemView) {
        cityActivityView = itemView.findViewById(ViewIds.tv_city_activity);
        moreView = itemView.findViewById(ViewIds.tv_more);
        RecyclerView recyclerView = itemView.findViewById(ViewIds.recycler_activity);
        recyclerView.setLayoutManager(new HNLinearLayoutManager(context, RecyclerView.HORIZONTAL, false));
        recyclerView.setAdapter(activityAdapter = new HomeCActivityAdapter(context));
        // Only the url reaches the listener; the position and item type are ignored. The listener
        // may be null, and then taps do nothing.
        activityAdapter.setOnItemClickListener((position, itemType, url) -> {
            if (listener != null){
                listener.onUrl(url);
            }
        });
    }

    /**
     * Each call sends a new request, and whichever response arrives replaces the adapter's data.
     */
    public void loadData(HomeApiClient apiClient) {
        loadActivities(apiClient);
    }

    private void loadActivities(HomeApiClient apiClient) {
        apiClient.getCityActivities(new ResultCallback<List<CityActivityResp>, ApiError>() {
            @Override
            public void onFail(ApiError error) {
                // On failure the adapter gets null rather than keeping the previous list;
                // HomeCActivityAdapter decides how null is shown.
                activityAdapter.setActivities(null);
            }

            @Override
            public void onSuccess(List<CityActivityResp> v) {
                activityAdapter.setActivities(v);
            }
        });

    }

    /**
     * A null FuncResp hides the link. Otherwise a new click listener is set on every call, so it
     * always uses the latest FuncResp.
     */
    public void bindMore(FuncResp more) {
        if (more == null){
            moreView.setVisibility(View.GONE);
            return;
        }
        moreView.setVisibility(View.VISIBLE);
        moreView.setOnClickListener(v -> {
            // Ignores a second tap that comes too soon after the first, so the module action does
            // not run twice.
            if (CommonUtil.isFastDoubleClick(moreView)){
                return;
            }
            if (listener != null){
                listener.onFuncClick(more);
            }
        });
    }

    public void bindText(TextSiteConfigResp textSiteConfigResp) {
        // With no config, the title, the "more" text and the adapter's texts stay as they were.
        if (textSiteConfigResp == null){
            return;
        }
        // Assigning inside setText keeps the stored title and the shown text the same.
        cityActivityView.setText(cityActivityTitle = textSiteConfigResp.getTextCityAtivity());
        moreView.setText(moreText = textSiteConfigResp.getTextMore());
        activityAdapter.updateTexts(textSiteConfigResp);
    }
}

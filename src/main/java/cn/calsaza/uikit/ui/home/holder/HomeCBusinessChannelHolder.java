/*
 * Shows a home-page section with a horizontal row of channel tabs and a horizontal list of
 * businesses for the chosen channel. The constructor builds both lists, applies the text config,
 * then starts two independent asynchronous requests: one for the channels and one for the
 * businesses of the default channel "0". The channel list always starts with a local entry of id
 * "0", titled from businessTitle, and the server's channels come after it. Tapping a channel
 * scrolls the tab row and reloads the businesses with the stored client. Tapping a business or the
 * "more" image goes to the shared ItemActionListener.
 */
package cn.calsaza.uikit.ui.home.holder;

import android.content.Context;
import android.view.View;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import cn.calsaza.resource.ColorRes2;
import cn.calsaza.resource.StringResources;
import cn.calsaza.resource.ViewIds;
import cn.calsaza.function.util.CommonUtil;
import cn.calsaza.function.util.DensityUtil;
import cn.calsaza.function.util.DrawableUtils;
import cn.calsaza.function.util.LocationPrefs;
import cn.calsaza.function.util.PaintFactory;
import cn.calsaza.nativeui.callback.ResultCallback;
import cn.calsaza.nativeui.common.error.ApiError;
import cn.calsaza.nativeui.server.client.HomeApiClient;
import cn.calsaza.nativeui.server.resp.BusinessChannelResp;
import cn.calsaza.nativeui.server.resp.BusinessResp;
import cn.calsaza.nativeui.server.resp.FuncResp;
import cn.calsaza.nativeui.server.resp.TextSiteConfigResp;
import cn.calsaza.uikit.ui.home.adapter.HomeCChannelAdapter;
import cn.calsaza.uikit.ui.home.adapter.HomeCChannelBusinessAdapter;
import cn.calsaza.uikit.ui.home.adapter.HomeCModuleContentAdapter;
import cn.calsaza.uikit.ui.widget.divider.FlexibleDividerDecoration;
import cn.calsaza.uikit.ui.widget.divider.VerticalDividerItemDecoration;
import cn.calsaza.uikit.ui.widget.layoutManager.HNLinearLayoutManager;

import java.util.ArrayList;
import java.util.List;

public class HomeCBusinessChannelHolder extends RecyclerView.ViewHolder {

    /**
     * "0" matches the id of the local first channel, so the first business load fits the tab shown
     * first.
     */
    private String channelTypeId = "0";

    private String longitude;
    private String latitude;

    /**
     * Kept so that channel taps can reload businesses; they always use the client given to the
     * constructor, even if loadData is later called with another one.
     */
    private HomeApiClient client;

    private Context context;
    private HomeCModuleContentAdapter.ItemActionListener listener;

    private ImageView moreImage;

    private RecyclerView channelRecycler;

    private HomeCChannelAdapter channelAdapter;
    private HomeCChannelBusinessAdapter businessAdapter;

    /**
     * Read by loadChannels when it builds the leading channel. Because the constructor calls
     * bindText before loadData, that entry uses the configured title when a config is given.
     */
    private String businessTitle;

    public HomeCBusinessChannelHolder(Context context, HomeApiClient apiClient, TextSiteConfigResp textSiteConfigResp, HomeCModuleContentAdapter.ItemActionListener listener, @NonNull View itemView) {
        super(itemView);
        this.context = context;
        this.listener = listener;
        this.client = apiClient;
        businessTitle = context.getString(StringResources.selection_business);
        initViews(itemView);
        bindText(textSiteConfigResp);
        loadData(apiClient);
    }

    // Scrolls one item past the clicked channel so its neighbour stays visible
    private void scrollToChannel(int position) {
        // Example with tabs 2 to 5 visible: a tap on 5 scrolls to 6, a tap on 2 scrolls to 1, and
        // a tap on 3 scrolls to 3, which is already visible. The first and last tabs scroll to
        // themselves, so the target never falls outside 0 to count-1.
        if (position == 0 || position == channelAdapter.getItemCount() - 1){
            channelRecycler.scrollToPosition(position);
        } else {
            // This cast needs the layout manager set in initViews to be a LinearLayoutManager.
            LinearLayoutManager linearLayoutManager = (LinearLayoutManager) channelRecycler.getLayoutManager();
            // With no layout manager both bounds are 0, so every tab in the middle goes to the
            // position+1 branch, and the target still stays in range.
            int firstItemPosition = linearLayoutManager == null ? 0 : linearLayoutManager.findFirstVisibleItemPosition();
            int lastItemPosition = linearLayoutManager == null ? 0 : linearLayoutManager.findLastVisibleItemPosition();
            if (position < lastItemPosition && position > firstItemPosition){
                channelRecycler.scrollToPosition(position);
            } else if (position >= lastItemPosition){
                channelRecycler.scrollToPosition(position + 1);
            } else {
                channelRecycler.scrollToPosition(position - 1);
            }
        }
    }

    private void initViews(View itemView) {
        moreImage = itemView.findViewById(ViewIds.iv_more);

        channelRecycler = itemView.findViewById(ViewIds.recycler_channel);
        channelRecycler.setLayoutManager(new HNLinearLayoutManager(context, RecyclerView.HORIZONTAL, false));
        // Spacing between tabs uses transparent paints of 25dp and 13dp, with a divider after the
        // last tab as well.
        FlexibleDividerDecoration.Builder<VerticalDividerItemDecoration.Builder> builder = new VerticalDividerItemDecoration.Builder(context);
        builder.setPaint(PaintFactory.createPaint(DrawableUtils.getColor(context, ColorRes2.transparent), DensityUtil.dpToPx(context, 25.0F)));
        ((VerticalDividerItemDecoration.Builder) builder).setPaint2(PaintFactory.createPaint(DrawableUtils.getColor(context, ColorRes2.transparent), DensityUtil.dpToPx(context, 13.0F)));
        ((VerticalDividerItemDecoration.Builder) builder).setShowLastDivider(true);
        VerticalDividerItemDecoration verticalDividerItemDecoration = ((VerticalDividerItemDecoration.Builder) builder).build();
        channelRecycler.addItemDecoration(verticalDividerItemDecoration);
        channelRecycler.setAdapter(channelAdapter = new HomeCChannelAdapter(context));
        // The tap passes the channel's typeId straight to loadBusinesses; channelTypeId is not
        // updated.
        channelAdapter.setOnItemClickListener((position, itemType, typeId) -> {
            this.scrollToChannel(position);
            this.loadBusinesses(client, typeId);
        });

        RecyclerView recyclerBusiness = itemView.findViewById(ViewIds.recycler_channel_business);
        recyclerBusiness.setLayoutManager(new HNLinearLayoutManager(context, RecyclerView.HORIZONTAL, false));
        recyclerBusiness.setAdapter(businessAdapter = new HomeCChannelBusinessAdapter(context));
        businessAdapter.setOnItemClickListener((position, itemType, url) -> {
            if (listener != null){
                listener.onUrl(url);
            }
        });
    }

    public void loadData(HomeApiClient apiClient) {
        loadChannels(apiClient);
        // The two requests run independently, and their callbacks may arrive in either order.
        loadBusinesses(apiClient, channelTypeId);
    }

    private void loadChannels(HomeApiClient apiClient) {
        // The list is built fresh on each call, so reloading never doubles the leading "0" entry.
        List<BusinessChannelResp> channelResps = new ArrayList<>();
        BusinessChannelResp businessChannelResp = new BusinessChannelResp();
        businessChannelResp.setTypeId("0");
        businessChannelResp.setTypeName(businessTitle);
        channelResps.add(businessChannelResp);
        apiClient.getBusinessChannels(new ResultCallback<List<BusinessChannelResp>, ApiError>() {
            @Override
            public void onFail(ApiError error) {
                // On failure only the local leading channel is shown.
                channelAdapter.setChannels(channelResps);
            }

            @Override
            public void onSuccess(List<BusinessChannelResp> v) {
                // A null or empty response still leaves the leading channel in the list.
                if (v != null && !v.isEmpty()){
                    channelResps.addAll(v);
                }
                channelAdapter.setChannels(channelResps);
            }
        });
    }

    private void loadBusinesses(HomeApiClient apiClient, String typeId) {
        // The saved location is read again before each request, so a location that changed in the
        // meantime is picked up on the next tap.
        longitude = LocationPrefs.getLongitudeText(context);
        latitude = LocationPrefs.getLatitudeText(context);
        apiClient.getBusinesses(typeId, longitude, latitude, new ResultCallback<List<BusinessResp>, ApiError>() {
            @Override
            public void onFail(ApiError error) {
                // On failure the adapter gets null rather than keeping the previous list.
                businessAdapter.setBusinesses(null);
            }

            @Override
            public void onSuccess(List<BusinessResp> v) {
                businessAdapter.setBusinesses(v);
            }
        });
    }

    /**
     * A null FuncResp hides the image. Otherwise the click listener is set again on each call, so
     * it always uses the latest FuncResp.
     */
    public void bindMore(FuncResp more) {
        if (more == null){
            moreImage.setVisibility(View.GONE);
            return;
        }
        moreImage.setVisibility(View.VISIBLE);
        moreImage.setOnClickListener(v -> {
            // Ignores a second tap that comes too soon after the first.
            if (CommonUtil.isFastDoubleClick(moreImage)){
                return;
            }
            if (listener != null){
                listener.onFuncClick(more);
            }
        });
    }

    public void bindText(TextSiteConfigResp textSiteConfigResp) {
        // With no config, businessTitle and the business adapter's texts stay as they were.
        if (textSiteConfigResp == null){
            return;
        }
        // Only channel lists built after this point use the new title; a channel list already on
        // screen keeps its old one.
        businessTitle = textSiteConfigResp.getTextSelectionBusiness();
        businessAdapter.updateTexts(textSiteConfigResp);
    }
}

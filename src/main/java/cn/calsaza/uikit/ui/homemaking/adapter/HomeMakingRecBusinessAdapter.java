/*
 * Lists recommended home-making businesses, or one no-data row when the list is empty, reserving
 * view type -1 for that placeholder so holder creation and binding agree. The no-data text comes
 * from resources at construction and may be replaced by updateTexts, which rebinds every row. Each
 * business row shows its cover, recommend badge, title, distance, address and a tag strip built
 * from its tag list. Callers replace or extend the list with setServices or addServices, and taps
 * report the position and business URL to the OnProgressListener.
 */
package cn.calsaza.uikit.ui.homemaking.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import cn.calsaza.function.util.CommonUtil;
import cn.calsaza.function.util.GlideLoader;
import cn.calsaza.listener.OnProgressListener;
import cn.calsaza.nativeui.server.resp.HomeMakingBusinessResp;
import cn.calsaza.nativeui.server.resp.TextSiteConfigResp;
import cn.calsaza.resource.DrawableRes2;
import cn.calsaza.resource.LayoutRes2;
import cn.calsaza.resource.StringResources;
import cn.calsaza.resource.ViewIds;
import cn.calsaza.uikit.base.adapter.NoDataHolder;
import cn.calsaza.uikit.ui.widget.flow.SingleLineFlowLayout;

import java.util.ArrayList;
import java.util.List;

import jp.wasabeef.glide.transformations.RoundedCornersTransformation;

/**
 * 家政 推荐商家适配器
 */
public class HomeMakingRecBusinessAdapter extends RecyclerView.Adapter {

    private final Context context;
    /**
     * Holds HomeMakingBusinessResp entries; null entries are allowed and skipped at bind time.
     */
    private final List<HomeMakingBusinessResp> services = new ArrayList<>();
    private String noDataText;
    private OnProgressListener<String> clickListener;

    public HomeMakingRecBusinessAdapter(Context context) {
        this.context = context;
        this.noDataText = context.getString(StringResources.no_data);
    }

    /**
     * Null or empty input does nothing. A first fill refreshes everything; later calls announce
     * only the new range. For example, 3 existing plus 3 new gives notifyItemRangeInserted(3, 3).
     */
    public void addServices(List<HomeMakingBusinessResp> services) {
        if (services == null || services.isEmpty()) {
            return;
        }
        if (this.services.isEmpty()) {
            this.services.addAll(services);
            notifyDataSetChanged();
        } else {
            this.services.addAll(services);
            notifyItemRangeInserted(this.services.size() - services.size(), services.size());
        }
    }

    /**
     * The refresh after clearing happens only when entries existed, then addServices refills; null
     * or empty input leaves just the no-data row.
     */
    public void setServices(List<HomeMakingBusinessResp> services) {
        if (!this.services.isEmpty()) {
            this.services.clear();
            notifyDataSetChanged();
        }
        addServices(services);
    }

    /**
     * Only the no-data text is configurable here, yet every row is rebound.
     */
    public void updateTexts(@NonNull TextSiteConfigResp resp) {
        this.noDataText = resp.getTextNoData();
        notifyDataSetChanged();
    }

    public void setClickListener(OnProgressListener<String> listener) {
        this.clickListener = listener;
    }

    @Override
    public int getItemCount() {
        // An empty list still counts one row so the placeholder is displayed.
        return services.isEmpty() ? 1 : services.size();
    }

    @Override
    public int getItemViewType(int position) {
        // -1 means placeholder, while real rows use their index as type, which keeps the two
        // apart.
        if (services.isEmpty()) {
            return -1;
        }
        return position;
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        // Repeats the view-type test from onCreateViewHolder so the cast targets the holder class
        // that was actually built.
        if (-1 == getItemViewType(position)) {
            final NoDataHolder noDataHolder = (NoDataHolder) holder;
            noDataHolder.noDataView.setText(noDataText);
            return;
        }
        final HomeMakingBusinessResp resp = services.get(position);
        if (resp == null) {
            return;
        }
        final RecBusinessViewHolder viewHolder = (RecBusinessViewHolder) holder;
        GlideLoader.loadUrlWithSize(context, resp.getCover(),
                110, 73, 5, RoundedCornersTransformation.CornerType.ALL,
                22, DrawableRes2.img_holder_no_image, viewHolder.coverView);
        // The badge is set to shown or hidden on every bind, so a recycled row never keeps another
        // business's badge.
        viewHolder.recTagView.setVisibility(resp.isRecommend() ? View.VISIBLE : View.GONE);
        viewHolder.titleView.setText(resp.getTitle());
        viewHolder.distanceView.setText(resp.getDistance());
        viewHolder.addressView.setText(resp.getAddress());
        // The whole tag list goes to the flow layout as returned by the response.
        viewHolder.tagsLayout.setBusinessTags(resp.getTags());
        // The listener receives the position from this bind; quick repeat taps on the same row are
        // discarded.
        viewHolder.itemView.setOnClickListener(v -> {
            if (CommonUtil.isFastDoubleClick(viewHolder.itemView))
                return;
            if (clickListener != null) {
                clickListener.onProgress(position, 0, resp.getUrl());
            }
        });
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        // The placeholder holder is built only for type -1, matching getItemViewType for an empty
        // list.
        if (-1 == viewType) {
            View view = LayoutInflater.from(context)
                    .inflate(LayoutRes2.view_no_data_middle_wrap, parent, false);
            return new NoDataHolder(view);
        }
        View view = LayoutInflater.from(context)
                .inflate(LayoutRes2.recycler_item_homemaking_rec_business, parent, false);
        return new RecBusinessViewHolder(view);
    }

    static class RecBusinessViewHolder extends RecyclerView.ViewHolder {

        private final View itemView;

        private final ImageView coverView;
        private final ImageView recTagView;
        private final TextView titleView;
        private final SingleLineFlowLayout tagsLayout;
        private final TextView addressView;
        private final TextView distanceView;

        RecBusinessViewHolder(@NonNull View itemView) {
            super(itemView);
            this.itemView = itemView;
            this.coverView = itemView.findViewById(ViewIds.iv_cover);
            this.recTagView = this.itemView.findViewById(ViewIds.iv_rec_tag);
            this.titleView = this.itemView.findViewById(ViewIds.tv_title);
            this.tagsLayout = this.itemView.findViewById(ViewIds.flow_tags);
            this.addressView = this.itemView.findViewById(ViewIds.tv_address);
            this.distanceView = this.itemView.findViewById(ViewIds.tv_distance);
        }
    }
}

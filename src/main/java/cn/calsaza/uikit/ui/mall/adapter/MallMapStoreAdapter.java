/*
 * Lists stores for a map view, showing cover, name, rating, address, one stats line, a group-deal
 * tag and distance, and reports the tapped store's link. Stores arrive through appendItems or
 * replaceItems. When there are none, a single placeholder row of type -1 shows the no-data text.
 * onBindViewHolder picks one stats line per store by fixed priority: recent consumption, then
 * followers, then offer count. The format strings are loaded once in the constructor and filled in
 * with String.format at bind time.
 */
package cn.calsaza.uikit.ui.mall.adapter;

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
import cn.calsaza.nativeui.server.resp.MallMapStoreResp;
import cn.calsaza.resource.DrawableRes2;
import cn.calsaza.resource.LayoutRes2;
import cn.calsaza.resource.StringResources;
import cn.calsaza.resource.ViewIds;
import cn.calsaza.listener.OnProgressListener;
import cn.calsaza.uikit.base.adapter.NoDataHolder;

import java.util.ArrayList;
import java.util.List;

import jp.wasabeef.glide.transformations.RoundedCornersTransformation;

public class MallMapStoreAdapter extends RecyclerView.Adapter {

    private final List<MallMapStoreResp> items = new ArrayList<>();
    private Context context;
    /**
     * Format patterns from string resources, each filled in with one count through String.format.
     */
    private String countOfYouhuiFormat;
    private String consumeCountFormat;
    private String followCountFormat;
    private String tuanText;
    /**
     * Placeholder text shown when the list is empty.
     */
    private String noDataText;
    private OnProgressListener<String> onItemClickListener;

    public MallMapStoreAdapter(Context context) {
        this.context = context;

        countOfYouhuiFormat = context.getString(StringResources.count_of_youhui);
        consumeCountFormat = context.getString(StringResources.recent_count_of_consume);
        followCountFormat = context.getString(StringResources.count_of_person_follow);
        tuanText = context.getString(StringResources.tuan);
        noDataText = context.getString(StringResources.no_data);
    }

    /**
     * A null or empty batch is ignored. From an empty list a full refresh is needed, because the
     * row count drops from the placeholder's 1 to the real size. Otherwise, with 8 rows and 4 new,
     * it calls notifyItemRangeInserted(8, 4).
     */
    public void appendItems(List<MallMapStoreResp> items) {
        if (items == null || items.isEmpty()) {
            return;
        }
        if (this.items.isEmpty()) {
            this.items.addAll(items);
            notifyDataSetChanged();
        } else {
            this.items.addAll(items);
            notifyItemRangeInserted(this.items.size() - items.size(), items.size());
        }
    }

    /**
     * Clears first and then appends, so a null or empty argument leaves only the placeholder row.
     */
    public void replaceItems(List<MallMapStoreResp> items) {
        if (!this.items.isEmpty()) {
            this.items.clear();
            notifyDataSetChanged();
        }
        appendItems(items);
    }

    public void setOnItemClickListener(OnProgressListener<String> listener) {
        onItemClickListener = listener;
    }

    @Override
    public int getItemCount() {
        // An empty list still reports one row, the placeholder.
        return items.isEmpty() ? 1 : items.size();
    }

    @Override
    public int getItemViewType(int position) {
        // -1 marks the placeholder. Any other row uses its position as the type, so a holder is
        // only reused at that same position.
        return items.isEmpty() ? -1 : position;
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder viewHolder, int position) {
        // The placeholder row only gets the no-data text; the cast holds because
        // onCreateViewHolder builds a NoDataHolder for type -1.
        if (-1 == getItemViewType(position)) {
            ((NoDataHolder) viewHolder).noDataView.setText(noDataText);
            return;
        }
        MallMapStoreResp model = items.get(position);
        // A null entry leaves the reused row as it was last bound and sets no click handler.
        if (model == null) {
            return;
        }

        StoreViewHolder holder = (StoreViewHolder) viewHolder;
        // The cover loads at a fixed size with all corners rounded.
        GlideLoader.loadUrlWithSize(context, model.getCover(), 75, 75, 5.0F, RoundedCornersTransformation.CornerType.ALL, 22, DrawableRes2.shape_holder_rect, holder.coverView);
        holder.storeNameView.setText(model.getStoreName());
        holder.ratingView.setText(model.getFormatStoreRating());
        holder.locationView.setText(model.getAddressName());

        int consumeCount = model.getConsumeCountValue();
        int collectCount = model.getCollectCountValue();
        int youhuiCount = model.getYouhuiCountValue();
        // Only one stats view is visible at a time. Consumption wins only above 5, so a store with
        // 5 consumers and 3 followers shows the follower line. With 0 consumers, 0 followers and 2
        // offers it shows the offer count, and when all three are zero both views are hidden.
        if (consumeCount > 5) {
            holder.consumeFollowCountView.setText(String.format(consumeCountFormat, consumeCount));
            holder.consumeFollowCountView.setVisibility(View.VISIBLE);
            holder.youhuiCountView.setVisibility(View.GONE);
        } else if (collectCount > 0) {
            holder.consumeFollowCountView.setText(String.format(followCountFormat, collectCount));
            holder.consumeFollowCountView.setVisibility(View.VISIBLE);
            holder.youhuiCountView.setVisibility(View.GONE);
        } else if (youhuiCount > 0) {
            holder.youhuiCountView.setText(String.format(countOfYouhuiFormat, youhuiCount));
            holder.youhuiCountView.setVisibility(View.VISIBLE);
            holder.consumeFollowCountView.setVisibility(View.GONE);
        } else {
            holder.consumeFollowCountView.setVisibility(View.GONE);
            holder.youhuiCountView.setVisibility(View.GONE);
        }

        // The tag text is set on every bind, then shown only when isTuanAvailable is true.
        holder.tuanTagView.setText(tuanText);
        holder.tuanTagView.setVisibility(model.isTuanAvailable() ? View.VISIBLE : View.GONE);
        holder.distanceView.setText(model.getDistance());

        // The fast-double-click check drops repeated taps; the listener gets the captured
        // position, 0, and the store's link.
        holder.itemView.setOnClickListener(view -> {
            if (CommonUtil.isFastDoubleClick(holder.itemView)) {
                return;
            }
            if (null != onItemClickListener) {
                onItemClickListener.onProgress(position, 0, model.getUrl());
            }
        });
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        // Type -1 inflates the placeholder layout; every other type gets a store row.
        if (-1 == viewType) {
            View view = LayoutInflater.from(context).inflate(LayoutRes2.view_no_data_wrap, parent, false);
            return new NoDataHolder(view);
        }
        View itemView = LayoutInflater.from(context).inflate(LayoutRes2.recycler_item_mall_map_store, parent, false);
        return new StoreViewHolder(itemView);
    }

    /**
     * Looks up each row view once, so binding only sets text, images and visibility.
     */
    static class StoreViewHolder extends RecyclerView.ViewHolder {
        private final View itemView;
        private final ImageView coverView;
        private final TextView storeNameView;
        private final TextView ratingView;
        private final TextView youhuiCountView;
        private final TextView consumeFollowCountView;
        private final TextView locationView;
        private final TextView distanceView;
        private final TextView tuanTagView;

        public StoreViewHolder(@NonNull View itemView) {
            super(itemView);
            this.itemView = itemView;
            coverView = itemView.findViewById(ViewIds.iv_store_cover);
            storeNameView = itemView.findViewById(ViewIds.tv_store_name);
            ratingView = itemView.findViewById(ViewIds.tv_rating);
            youhuiCountView = itemView.findViewById(ViewIds.tv_youhui_count);
            consumeFollowCountView = itemView.findViewById(ViewIds.tv_consume_follow_count);
            locationView = itemView.findViewById(ViewIds.tv_location);
            distanceView = itemView.findViewById(ViewIds.tv_distance);
            tuanTagView = itemView.findViewById(ViewIds.tv_tuan_tag);
        }
    }
}

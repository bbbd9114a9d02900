/*
 * Feeds a RecyclerView with mall commodity rows and picks, for each row, one of three child
 * widgets (plain, flash sale, group) from the codes held in the item's huodong type string. Items
 * arrive through setItems or appendItems. The site config and the selected type are stored and
 * passed into every bound row, and an empty list is drawn as a single placeholder row. A caller
 * that drives a timer calls refreshCountDown, which sends a Bundle payload to flash sale rows
 * only, so those rows redraw just their countdown instead of the whole row.
 */
package cn.calsaza.uikit.ui.mall.adapter;

import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import cn.calsaza.function.util.CommonUtil;
import cn.calsaza.function.util.GlideLoader;
import cn.calsaza.listener.OnProgressListener;
import cn.calsaza.nativeui.server.resp.MallSelectionCommodityResp;
import cn.calsaza.nativeui.server.resp.TextSiteConfigResp;
import cn.calsaza.resource.DrawableRes2;
import cn.calsaza.resource.LayoutRes2;
import cn.calsaza.resource.StringResources;
import cn.calsaza.resource.ViewIds;
import cn.calsaza.uikit.base.adapter.NoDataHolder;
import cn.calsaza.uikit.ui.widget.MallSelectionCommodityFlashSaleView;
import cn.calsaza.uikit.ui.widget.MallSelectionCommodityPinView;
import cn.calsaza.uikit.ui.widget.MallSelectionCommodityView;

import java.util.ArrayList;
import java.util.List;
import java.util.Set;

import jp.wasabeef.glide.transformations.RoundedCornersTransformation;

public class MallSelectionCommodityAdapter extends RecyclerView.Adapter {
    /**
     * Owned by the adapter: incoming lists are copied in with addAll, so later changes to a
     * caller's list do not reach these items.
     */
    private final List<MallSelectionCommodityResp> items = new ArrayList<>();
    private Context context;
    /**
     * Text for the placeholder row; it starts as the no_data string resource and is replaced by
     * the site config's no-data text.
     */
    private String emptyText;
    /**
     * Null until applySiteConfig runs, and passed as it is to whichever child widget a row shows.
     */
    private TextSiteConfigResp siteConfig;
    private OnProgressListener<String> onItemClickListener;
    /**
     * Passed to the flash sale and group widgets on bind; setting it rebinds every row.
     */
    private int selectedType;

    public MallSelectionCommodityAdapter(Context context) {
        this.context = context;
        this.emptyText = context.getString(StringResources.no_data);
    }

    /**
     * An empty adapter shows the placeholder row, so the first batch uses a full
     * notifyDataSetChanged to remove it. Later batches report an insert range that starts at the
     * old size: 10 items plus 4 new gives an insert at 10 of 4. Null or empty input changes
     * nothing.
     */
    public void appendItems(List<MallSelectionCommodityResp> list) {
        if (null == list || list.isEmpty()) return;
        if (this.items.isEmpty()) {
            this.items.addAll(list);
            notifyDataSetChanged();
        } else {
            this.items.addAll(list);
            notifyItemRangeInserted(this.items.size() - list.size(), list.size());
        }
    }

    /**
     * Clears first and notifies only when there was something to clear, so appendItems then takes
     * its empty-list branch; null or an empty list leaves just the placeholder row.
     */
    public void setItems(List<MallSelectionCommodityResp> list) {
        if (!this.items.isEmpty()) {
            this.items.clear();
            notifyDataSetChanged();
        }
        appendItems(list);
    }

    /**
     * Rows with a null or empty huodong type are skipped, and only types containing "1" get the
     * payload. The int value put in the Bundle is never read, because the payload handler checks
     * only the key.
     */
    public void refreshCountDown() {
        Bundle bundle = new Bundle();
        bundle.putInt("refreshCountDownTime", 0);
        for (int i = 0; i < items.size(); i++) {
            MallSelectionCommodityResp item = items.get(i);
            if (null != item && !TextUtils.isEmpty(item.getHuodongType())
                    && item.getHuodongType().contains("1")) {
                notifyItemChanged(i, bundle);
            }
        }
    }

    public void applySiteConfig(@NonNull TextSiteConfigResp config) {
        this.emptyText = config.getTextNoData();
        this.siteConfig = config;
        notifyDataSetChanged();
    }

    public void setOnItemClickListener(OnProgressListener<String> listener) {
        this.onItemClickListener = listener;
    }

    public void setSelectedType(int type) {
        this.selectedType = type;
        notifyDataSetChanged();
    }

    @Override
    public int getItemCount() {
        // One extra row stands in for an empty list so the placeholder can be drawn.
        return this.items.isEmpty() ? 1 : this.items.size();
    }

    @Override
    public int getItemViewType(int position) {
        // -1 marks the placeholder; otherwise the position itself is the view type, so a holder is
        // reused only for the same position, and onCreateViewHolder only tells -1 apart from every
        // other value.
        return this.items.isEmpty() ? -1 : position;
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        int type = getItemViewType(position);
        if (-1 == type) {
            ((NoDataHolder) holder).noDataView.setText(this.emptyText);
            return;
        }
        CommodityViewHolder viewHolder = (CommodityViewHolder) holder;
        // The position indexes items directly, because the placeholder exists only while items is
        // empty.
        MallSelectionCommodityResp item = this.items.get(position);
        if (null == item) return;
        GlideLoader.loadUrl(context, item.getCover(), 8.0F, RoundedCornersTransformation.CornerType.TOP, 22, DrawableRes2.shape_holder_rect, viewHolder.coverView);
        String huodongType = null == item.getHuodongType() ? "" : item.getHuodongType();
        // The checks run in this order, so a type string holding several codes takes the first
        // match; for example "1,4" shows the flash sale view. A type with none of 0, 1 or 4 falls
        // back to the plain view. In each branch the config is applied before the show call binds
        // the item.
        if (huodongType.contains("0")) {  // 普通商品
            viewHolder.commodityView.applySiteConfig(this.siteConfig);
            viewHolder.showCommodity(item);
        } else if (huodongType.contains("1")) {  // 秒杀
            viewHolder.flashSaleView.applySiteConfig(this.siteConfig);
            viewHolder.showFlashSale(item, selectedType);
        } else if (huodongType.contains("4")) {  // 拼团
            viewHolder.pinView.applySiteConfig(this.siteConfig);
            viewHolder.showPin(item, selectedType);
        } else {  // 其它
            viewHolder.commodityView.applySiteConfig(this.siteConfig);
            viewHolder.showCommodity(item);
        }

        // The listener is rebuilt on every full bind and captures this bind's position and item.
        // It receives the position, 0 and the item's URL, and a click is dropped when
        // CommonUtil.isFastDoubleClick returns true for the root view.
        viewHolder.rootView.setOnClickListener(v -> {
            if (CommonUtil.isFastDoubleClick(viewHolder.rootView)) {
                return;
            }
            if (null != this.onItemClickListener) {
                this.onItemClickListener.onProgress(position, 0, item.getUrl());
            }
        });
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        if (-1 == viewType) {
            View noDataView = LayoutInflater.from(this.context)
                    .inflate(LayoutRes2.view_no_data_wrap, parent, false);
            return new NoDataHolder(noDataView);
        }
        View view = LayoutInflater.from(this.context)
                .inflate(LayoutRes2.recycler_item_mall_selection_commodity, parent, false);
        return new CommodityViewHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position, @NonNull List payloads) {
        int type = getItemViewType(position);
        if (-1 == type) {
            ((NoDataHolder) holder).noDataView.setText(this.emptyText);
            return;
        }
        CommodityViewHolder viewHolder = (CommodityViewHolder) holder;
        if (payloads.isEmpty()) {
            onBindViewHolder(viewHolder, position);
        } else {
            Bundle bundle = (Bundle) payloads.get(0);
            Set<String> keys = bundle.keySet();
            for (String key : keys) {
                if ("refreshCountDownTime".equals(key)) {
                    viewHolder.bindCountDown(this.items.get(position).getLeftTime());
                }
            }
        }
    }

    /**
     * Holds all three variant widgets at once; each show method makes exactly one of them visible,
     * so a rebound holder never keeps a stale variant on screen.
     */
    static class CommodityViewHolder extends RecyclerView.ViewHolder {
        private final View rootView;
        private final ImageView coverView;
        private final MallSelectionCommodityView commodityView;
        private final MallSelectionCommodityFlashSaleView flashSaleView;
        private final MallSelectionCommodityPinView pinView;

        CommodityViewHolder(@NonNull View itemView) {
            super(itemView);
            this.rootView = itemView;
            this.coverView = itemView.findViewById(ViewIds.iv_cover);
            this.pinView = rootView.findViewById(ViewIds.view_commodity_pin);
            this.flashSaleView = rootView.findViewById(ViewIds.view_commodity_flash_sale);
            this.commodityView = rootView.findViewById(ViewIds.view_commodity);
        }

        /**
         * Touches only the flash sale widget, which matches refreshCountDown sending payloads only
         * to rows whose type contains "1".
         */
        void bindCountDown(String leftTime) {
            this.flashSaleView.setCountdown(leftTime);
        }

        void showCommodity(MallSelectionCommodityResp item) {
            this.commodityView.setVisibility(View.VISIBLE);
            this.flashSaleView.setVisibility(View.GONE);
            this.pinView.setVisibility(View.GONE);
            this.commodityView.bind(item);
        }

        void showFlashSale(MallSelectionCommodityResp item, int selectedType) {
            this.flashSaleView.setVisibility(View.VISIBLE);
            this.pinView.setVisibility(View.GONE);
            this.commodityView.setVisibility(View.GONE);
            this.flashSaleView.bind(item, selectedType);
        }

        void showPin(MallSelectionCommodityResp item, int selectedType) {
            this.pinView.setVisibility(View.VISIBLE);
            this.flashSaleView.setVisibility(View.GONE);
            this.commodityView.setVisibility(View.GONE);
            this.pinView.bind(item, selectedType);
        }
    }
}

/*
 * A RecyclerView adapter that lists recommended travel spots as cards, or a single "no data" row
 * when it holds no items. Callers fill it through setItems or appendItems, and both paths end in
 * appendItems. That method copies the entries into the adapter's own list and picks a full or a
 * ranged refresh. onCreateViewHolder and onBindViewHolder both rely on getItemViewType, where -1
 * selects the placeholder holder and any other value selects a spot card. A tap on a card is
 * filtered by a double-click check and then reported through the OnProgressListener with the bound
 * position and the item's URL.
 */
package cn.calsaza.uikit.ui.travel.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import cn.calsaza.resource.DrawableRes2;
import cn.calsaza.resource.LayoutRes2;
import cn.calsaza.resource.StringResources;
import cn.calsaza.resource.ViewIds;
import cn.calsaza.listener.OnProgressListener;
import cn.calsaza.function.util.AppInfoUtils;
import cn.calsaza.function.util.CommonUtil;
import cn.calsaza.function.util.GlideLoader;
import cn.calsaza.nativeui.realm.Currency;
import cn.calsaza.nativeui.server.resp.TextSiteConfigResp;
import cn.calsaza.nativeui.server.resp.TravelHotRecommendInfoResp;
import cn.calsaza.uikit.base.adapter.NoDataHolder;

import java.util.ArrayList;
import java.util.List;

import jp.wasabeef.glide.transformations.RoundedCornersTransformation;

public class TravelSpotRecommendAdapter extends RecyclerView.Adapter {
    private Context context;
    private String noDataText;
    /**
     * Suffix shown after every price; it starts from the string resource and applySiteConfig can
     * replace it.
     */
    private String qiText;
    /**
     * Resolved once in the constructor, so a later change to the app currency only shows up in a
     * new adapter.
     */
    private String currencySymbol;
    private OnProgressListener<String> itemClickListener;
    /**
     * The adapter's own copy; incoming lists are added with addAll, and while it is empty the
     * adapter shows exactly one placeholder row.
     */
    private final List<TravelHotRecommendInfoResp> items = new ArrayList<>();

    @Override
    public int getItemCount() {
        // An empty list still shows one "no data" row
        return items.isEmpty() ? 1 : items.size();
    }

    @Override
    public int getItemViewType(int position) {
        // -1 marks the "no data" placeholder
        return items.isEmpty() ? -1 : position;
    }

    public TravelSpotRecommendAdapter(Context context) {
        this.context = context;
        noDataText = context.getString(StringResources.no_data);
        qiText = context.getString(StringResources.qi);

        // Falls back to "¥" when AppInfoUtils reports no currency.
        Currency currency = AppInfoUtils.getCurrency(context);
        currencySymbol = null == currency ? "¥" : currency.getSymbol();
    }

    /**
     * A null or empty argument leaves the list and the display unchanged, so it never brings up
     * the placeholder by itself.
     */
    public void appendItems(List<TravelHotRecommendInfoResp> items) {
        if (items == null || items.isEmpty()) {
            return;
        }
        // Going from empty to filled replaces the placeholder row at position 0, which a ranged
        // insert cannot express, so everything is refreshed.
        if (this.items.isEmpty()) {
            this.items.addAll(items);
            notifyDataSetChanged();
        } else {
            this.items.addAll(items);
            // The insert starts where the old list ended; for example, 10 existing plus 5 new
            // gives size 15 and an insert of 5 items at position 10.
            notifyItemRangeInserted(this.items.size() - items.size(), items.size());
        }
    }

    /**
     * Clearing first sends appendItems down its "was empty" branch, which does a full refresh; a
     * null or empty argument leaves the cleared list showing the placeholder.
     */
    public void setItems(List<TravelHotRecommendInfoResp> items) {
        if (!this.items.isEmpty()) {
            this.items.clear();
            notifyDataSetChanged();
        }
        appendItems(items);
    }

    /**
     * Replaces both texts and rebinds every row, so visible placeholder and price suffixes pick up
     * the new wording.
     */
    public void applySiteConfig(@NonNull TextSiteConfigResp config) {
        qiText = config.getTextQi();
        noDataText = config.getTextNoData();
        notifyDataSetChanged();
    }

    public void setItemClickListener(OnProgressListener<String> listener) {
        itemClickListener = listener;
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, final int position) {
        if (-1 == getItemViewType(position)) {
            ((NoDataHolder)holder).noDataView.setText(this.noDataText);
            return;
        }

        // Only reached when items is non-empty, so position is within the list; a null entry
        // leaves the recycled card showing whatever it held before.
        final TravelHotRecommendInfoResp info = items.get(position);
        if (null == info) return;
        SpotViewHolder viewHolder = (SpotViewHolder) holder;
        if (TextUtils.isEmpty(info.getVideo())) {
            viewHolder.playIcon.setVisibility(View.GONE);
        } else {
            viewHolder.playIcon.setVisibility(View.VISIBLE);
        }
        GlideLoader.loadUrl(context, info.getCover(), 6.0F, RoundedCornersTransformation.CornerType.ALL, 22, DrawableRes2.img_holder_no_image, viewHolder.coverImage);
        viewHolder.titleText.setText(info.getTitle());
        if (!TextUtils.isEmpty(info.getFlagName())) {
            viewHolder.flagText.setText(info.getFlagName());
            viewHolder.flagText.setVisibility(View.VISIBLE);
        } else {
            viewHolder.flagText.setVisibility(View.GONE);
        }
        // The symbol and suffix are adapter-wide, so only the price value differs from card to
        // card.
        viewHolder.bindPrice(info.getPrice(), currencySymbol, qiText);
        viewHolder.addressText.setText(info.getAddress());
        // The listener receives the position as it was at bind time, 0 as its second argument and
        // the item's URL as its third.
        viewHolder.itemView.setOnClickListener(view -> {
            if (CommonUtil.isFastDoubleClick(viewHolder.itemView)) {
                return;
            }
            if (null != itemClickListener) {
                itemClickListener.onProgress(position, 0, info.getUrl());
            };
        });
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        // The -1 type from getItemViewType picks the placeholder layout, and every other value
        // inflates a spot card.
        if (-1 == viewType) {
            View view = LayoutInflater.from(context).inflate(LayoutRes2.view_no_data_wrap, parent, false);
            return new NoDataHolder(view);
        } else {
            View view = LayoutInflater.from(context).inflate(LayoutRes2.recycler_item_travel_spot_recommend, parent, false);
            return new SpotViewHolder(view);
        }
    }

    static class SpotViewHolder extends RecyclerView.ViewHolder {
        private final View itemView;

        private final ImageView coverImage;
        private final ImageView playIcon;
        private final TextView titleText;
        private final TextView flagText;
        private final TextView priceText;
        private final TextView currencyText;
        private final TextView qiText;
        private final TextView addressText;

        SpotViewHolder(@NonNull View itemView) {
            super(itemView);
            this.itemView = itemView;
            coverImage = itemView.findViewById(ViewIds.iv_cover);
            playIcon = this.itemView.findViewById(ViewIds.iv_play);
            titleText = this.itemView.findViewById(ViewIds.tv_title);
            flagText = this.itemView.findViewById(ViewIds.tv_flag);
            priceText = this.itemView.findViewById(ViewIds.tv_price);
            currencyText = this.itemView.findViewById(ViewIds.tv_currency);
            qiText = this.itemView.findViewById(ViewIds.tv_qi);
            addressText = this.itemView.findViewById(ViewIds.tv_address);
        }

        /**
         * Always makes price, symbol and suffix visible, so no code path here hides the price.
         */
        void bindPrice(String price, String symbol, String qi) {
            priceText.setText(price);
            currencyText.setText(symbol);
            this.qiText.setText(qi);

            priceText.setVisibility(View.VISIBLE);
            currencyText.setVisibility(View.VISIBLE);
            this.qiText.setVisibility(View.VISIBLE);
        }
    }
}

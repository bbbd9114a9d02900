/*
 * Shows the home page group-buy product list in a RecyclerView, with one card per
 * TuanCommodityItemResp, or a single no-data row while the list is empty. Callers fill the list
 * with setItems or appendItems, and each call sends the matching RecyclerView change notification.
 * Labels, format strings and the currency symbol and short name are read once in the constructor
 * and reused for every card. A card click is passed to the registered OnProgressListener with the
 * card position and the item's URL.
 */
package cn.calsaza.uikit.ui.home.adapter;

import android.content.Context;
import android.graphics.Paint;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import cn.calsaza.function.util.AppInfoUtils;
import cn.calsaza.function.util.CommonUtil;
import cn.calsaza.function.util.DensityUtil;
import cn.calsaza.function.util.GlideLoader;
import cn.calsaza.listener.OnProgressListener;
import cn.calsaza.nativeui.realm.Currency;
import cn.calsaza.nativeui.server.resp.TextSiteConfigResp;
import cn.calsaza.nativeui.server.resp.TuanCommodityItemResp;
import cn.calsaza.resource.DrawableRes2;
import cn.calsaza.resource.LayoutRes2;
import cn.calsaza.resource.StringResources;
import cn.calsaza.resource.ViewIds;
import cn.calsaza.uikit.base.adapter.NoDataHolder;

import java.util.ArrayList;
import java.util.List;

import jp.wasabeef.glide.transformations.RoundedCornersTransformation;

/**
 * @title 首页-E团产品列表适配器
 */

public class HomeETuanAdapter extends RecyclerView.Adapter {

    /**
     * Backing list for the cards; while it is empty the adapter reports one placeholder row
     * instead of zero rows.
     */
    private final List<TuanCommodityItemResp> items = new ArrayList<>();
    private final Context context;
    private OnProgressListener<String> onItemClickListener;
    private String noDataText;
    private String soldCountFormat;
    private String originalPriceLabel;
    private String youhuiFormat;
    /**
     * Falls back to "¥" and "元" when AppInfoUtils gives no currency; currencySymbol prefixes every
     * price shown on a card.
     */
    private String currencySymbol;
    private String currencyShortName;

    public HomeETuanAdapter(Context context) {
        this.context = context;
        noDataText = context.getString(StringResources.no_data);
        soldCountFormat = context.getString(StringResources.sold_count);
        originalPriceLabel = context.getString(StringResources.original_price);
        youhuiFormat = context.getString(StringResources.youhui_value);
        Currency currency = AppInfoUtils.getCurrency(context);
        currencySymbol = currency == null ? "¥" : currency.getSymbol();
        currencyShortName = currency == null ? "元" : currency.getShortName();
    }

    /**
     * Adds items to the end of the list; a null or empty argument changes nothing and sends no
     * notification.
     */
    public void appendItems(List<TuanCommodityItemResp> items) {
        if (items == null || items.isEmpty()) {
            return;
        }

        // Going from empty to filled replaces the placeholder row with real rows, so a range
        // insert would not match the old count of 1 and a full refresh is sent instead.
        if (this.items.isEmpty()) {
            this.items.addAll(items);
            notifyDataSetChanged();
        }else {
            this.items.addAll(items);
            // The insert starts at the old size: with 10 cards and 5 appended, rows 10 to 14 are
            // reported as inserted.
            notifyItemRangeInserted(this.items.size() - items.size(), items.size());
        }

    }

    /**
     * Clears first, so a null or empty argument leaves the list empty and the no-data row is
     * shown.
     */
    public void setItems(List<TuanCommodityItemResp> items) {
        if (!this.items.isEmpty()) {
            this.items.clear();
            notifyDataSetChanged();
        }
        appendItems(items);
    }

    /**
     * Replaces the placeholder text with the site-configured text and rebinds so a visible no-data
     * row picks it up.
     */
    public void setNoDataText(@NonNull TextSiteConfigResp textSiteConfigResp) {
        this.noDataText = textSiteConfigResp.getTextNoData();
        notifyDataSetChanged();
    }

    public void setOnItemClickListener(OnProgressListener<String> l) {
        this.onItemClickListener = l;
    }

    @Override
    public int getItemCount() {
        // Returns 1, not 0, when there is no data, so the no-data row is always present.
        return items.isEmpty() ? 1 : items.size();
    }

    @Override
    public int getItemViewType(int position) {
        // Returns -1 for the placeholder and otherwise the position itself, so every card position
        // has its own view type and holders are only reused for the same position.
        return items.isEmpty() ? -1 : position;
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        if (-1 == getItemViewType(position)) {
            ((NoDataHolder) holder).noDataView.setText(noDataText);
        }else {
            final TuanViewHolder tuanViewHolder = (TuanViewHolder) holder;
            final ViewGroup.MarginLayoutParams params = (ViewGroup.MarginLayoutParams) tuanViewHolder.itemView.getLayoutParams();
            // The first card has no top margin and each later card is pulled up by 12dp, so cards
            // overlap the one above.
            params.topMargin = DensityUtil.dp2px(context, position == 0 ? 0.f : -12.f);
            tuanViewHolder.itemView.setLayoutParams(params);
            final TuanCommodityItemResp item = items.get(position);
            // A null entry returns before the text, image and click listener are set, so the
            // holder keeps whatever an earlier binding put there.
            if (item == null) {
                return;
            }
            tuanViewHolder.distanceText.setText(item.getDistance());
            tuanViewHolder.distanceText.setVisibility(TextUtils.isEmpty(item.getDistance()) ? View.GONE : View.VISIBLE);
            GlideLoader.loadUrl(context, item.getCover(), 14, RoundedCornersTransformation.CornerType.TOP, 22, DrawableRes2.img_holder_no_image, tuanViewHolder.coverImage);
            tuanViewHolder.titleText.setText(item.getTitle());
            tuanViewHolder.subtitleText.setText(item.getSubTitle());
            // Recycled holders still hold the previous card's text, and append would add to it, so
            // any editable buffer is cleared first.
            if (tuanViewHolder.originalPriceText.getEditableText() != null) {
                tuanViewHolder.originalPriceText.getEditableText().clear();
            }
            tuanViewHolder.originalPriceText.append(originalPriceLabel + "：" + currencySymbol + item.getMarketPrice());
            if (tuanViewHolder.priceText.getEditableText() != null) {
                tuanViewHolder.priceText.getEditableText().clear();
            }
            // A positive pin price is shown instead of the regular price; a value of 0 or less
            // falls back to getPrice.
            if (item.getPinPriceValue() > 0) {
                tuanViewHolder.priceText.append(currencySymbol + item.getPinPrice());
            }else {
                tuanViewHolder.priceText.append(currencySymbol + item.getPrice());
            }
            // The discount line is shown only when both the value and the format string are
            // non-empty; the format receives the value and then the currency short name.
            if (!TextUtils.isEmpty(item.getYouHuiValue()) && !TextUtils.isEmpty(youhuiFormat)) {
                tuanViewHolder.youhuiText.setText(String.format(youhuiFormat, item.getYouHuiValue(), currencyShortName));
                tuanViewHolder.youhuiText.setVisibility(View.VISIBLE);
            }else {
                tuanViewHolder.youhuiText.setVisibility(View.GONE);
            }
            tuanViewHolder.soldCountText.setText(String.format(soldCountFormat, item.getSale()));
            // The listener captures the position and item from this bind; rapid repeated taps are
            // dropped by isFastDoubleClick before the callback is reached.
            tuanViewHolder.itemView.setOnClickListener(v -> {
                if (CommonUtil.isFastDoubleClick(tuanViewHolder.itemView)) {
                    return;
                }

                if (onItemClickListener != null) {
                    onItemClickListener.onProgress(position, 0, item.getUrl());
                }
            });
        }
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        if (-1 == viewType) {
            final View noDataView = LayoutInflater.from(context).inflate(LayoutRes2.view_no_data_wrap, parent, false);
            return new NoDataHolder(noDataView);
        }
        final View itemView = LayoutInflater.from(context).inflate(LayoutRes2.recycler_item_home_e_tuan, parent, false);
        return new TuanViewHolder(itemView);
    }

    /**
     * Looks up the card's child views once so each bind only sets their content.
     */
    static class TuanViewHolder extends RecyclerView.ViewHolder {

        private final View itemView;
        private final ImageView coverImage;
        private final TextView distanceText;
        private final TextView titleText;
        private final TextView subtitleText;
        private final TextView priceText;
        private final TextView youhuiText;
        private final TextView originalPriceText;
        private final TextView soldCountText;

        TuanViewHolder(@NonNull View itemView) {
            super(itemView);
            this.itemView = itemView;
            this.coverImage = itemView.findViewById(ViewIds.iv_cover);
            this.distanceText = this.itemView.findViewById(ViewIds.tv_distance);
            this.titleText = this.itemView.findViewById(ViewIds.tv_title);
            this.subtitleText = this.itemView.findViewById(ViewIds.tv_desc);
            this.priceText = this.itemView.findViewById(ViewIds.tv_price);
            this.youhuiText = this.itemView.findViewById(ViewIds.tv_youhui_value);
            this.originalPriceText = this.itemView.findViewById(ViewIds.tv_original_price);
            // The original price is always drawn struck through, because the flag is set once on
            // the holder and never cleared.
            this.originalPriceText.setPaintFlags(Paint.STRIKE_THRU_TEXT_FLAG|Paint.ANTI_ALIAS_FLAG);
            this.soldCountText = this.itemView.findViewById(ViewIds.tv_sold_count);
        }
    }
}

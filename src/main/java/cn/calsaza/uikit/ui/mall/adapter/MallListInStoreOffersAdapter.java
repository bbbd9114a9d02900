/*
 * Lists shop offers in a two-column RecyclerView grid and shows a single placeholder row when the
 * list is empty. Each row has a cover, title, distance, a consumption count, a discount price with
 * a shrunk symbol next to a struck-through original price, and the shop name. Data arrives through
 * appendCommodities or replaceCommodities, applyTextConfig can replace the labels with server
 * text, and one listener receives the item URL on tap. The constructor sets the sizes, currency
 * symbol and texts once, and each bind reads them.
 */
package cn.calsaza.uikit.ui.mall.adapter;

import android.content.Context;
import android.graphics.Paint;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.style.RelativeSizeSpan;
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
import cn.calsaza.nativeui.realm.Currency;
import cn.calsaza.nativeui.server.resp.MallListCommodityResp;
import cn.calsaza.nativeui.server.resp.TextSiteConfigResp;
import cn.calsaza.resource.DrawableRes2;
import cn.calsaza.resource.LayoutRes2;
import cn.calsaza.resource.StringResources;
import cn.calsaza.resource.ViewIds;
import cn.calsaza.listener.OnProgressListener;
import cn.calsaza.uikit.base.BaseActivity;
import cn.calsaza.uikit.base.adapter.NoDataHolder;

import java.util.ArrayList;
import java.util.List;

import jp.wasabeef.glide.transformations.RoundedCornersTransformation;

public class MallListInStoreOffersAdapter extends RecyclerView.Adapter {

    /**
     * Backing list; its emptiness switches the adapter between one placeholder row and one row per
     * commodity.
     */
    private final List<MallListCommodityResp> commodities = new ArrayList<>();
    private Context context;
    private OnProgressListener<String> clickListener;
    private String noResultsText;
    private String soSorryText;
    /**
     * Joined directly in front of the sale count, not used as a format string.
     */
    private String consumeText;
    private int itemWidth;
    private int itemHeight;
    private String currencySymbol;

    public MallListInStoreOffersAdapter(Context context) {
        this.context = context;

        this.noResultsText = this.context.getString(StringResources.no_found_related_commodity_and_change_keyword_to_try);
        this.soSorryText = this.context.getString(StringResources.so_sorry);
        this.consumeText = this.context.getString(StringResources.consume);
        // Half the screen width less 33dp; for example 720px at density 2 gives (720 - 66) / 2 =
        // 327. The height copies the width, or falls back to 171dp when the width is not positive.
        this.itemWidth = (int) ((BaseActivity.screenWidth - DensityUtil.dp2px(context, 33f)) / 2.0f);
        this.itemHeight = this.itemWidth > 0 ? this.itemWidth : DensityUtil.dp2px(context, 171f);
        Currency currency = AppInfoUtils.getCurrency(context);
        this.currencySymbol = null == currency ? "¥" : currency.getSymbol();
    }

    /**
     * Null or empty input is ignored. The first page refreshes everything so the placeholder row
     * goes away; later pages are announced as a range starting at the previous size.
     */
    public void appendCommodities(List<MallListCommodityResp> commodities) {
        if (null != commodities && !commodities.isEmpty()) {
            if (this.commodities.isEmpty()) {
                this.commodities.addAll(commodities);
                notifyDataSetChanged();
            } else {
                this.commodities.addAll(commodities);
                notifyItemRangeInserted(this.commodities.size() - commodities.size(), commodities.size());
            }
        }
    }

    /**
     * Clears with a refresh only when rows are shown, then appends; a null or empty list leaves
     * the placeholder.
     */
    public void replaceCommodities(List<MallListCommodityResp> commodities) {
        if (!this.commodities.isEmpty()) {
            this.commodities.clear();
            notifyDataSetChanged();
        }
        appendCommodities(commodities);
    }

    /**
     * Only these three texts come from the server config; the adapter has no other labels. All
     * rows are rebound afterwards.
     */
    public void applyTextConfig(@NonNull TextSiteConfigResp textSiteConfig) {
        this.noResultsText = textSiteConfig.getTextNoFoundRelatedCommodityAndChangeKeywordToTry();
        this.soSorryText = textSiteConfig.getTextSoSorry();
        this.consumeText = textSiteConfig.getTextConsume();
        notifyDataSetChanged();
    }

    public void setClickListener(OnProgressListener<String> clickListener) {
        this.clickListener = clickListener;
    }

    @Override
    public int getItemCount() {
        // Returns 1 for an empty list so the placeholder is laid out.
        return this.commodities.isEmpty() ? 1 : this.commodities.size();
    }

    // -1 marks the single "no results" item shown when the list is empty
    @Override
    public int getItemViewType(int position) {
        // Offer rows use their position as view type, so each holder is reused only at its own
        // position.
        return this.commodities.isEmpty() ? -1 : position;
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        int viewType = getItemViewType(position);
        if (-1 == viewType) {
            InStoreOffersEmptyHolder emptyHolder = (InStoreOffersEmptyHolder) holder;
            emptyHolder.soSorryView.setText(this.soSorryText);
            emptyHolder.noResultsView.setText(this.noResultsText);
            return;
        }

        MallListCommodityResp commodity = this.commodities.get(position);
        if (null == commodity) {
            return;
        }
        InStoreOffersItemHolder itemHolder = (InStoreOffersItemHolder) holder;
        // When either dimension is 0, the cover height is set to 171dp instead of the layout's
        // value.
        if (0 == this.itemWidth || 0 == this.itemHeight) {
            itemHolder.coverImage.getLayoutParams().height = DensityUtil.dp2px(context, 171f);
        }
        // Loads the cover at the computed pixel size with rounded top corners and the no-image
        // placeholder.
        GlideLoader.loadUrlPx(context, commodity.getCover(), this.itemWidth, this.itemHeight, 8f, RoundedCornersTransformation.CornerType.TOP, 22, DrawableRes2.img_holder_no_image, itemHolder.coverImage);
        itemHolder.titleView.setText(commodity.getTitle());

        itemHolder.distanceView.setText(commodity.getDistance());

        // The divider is toggled together with the sale count, so no separator is left when there
        // is no count to show.
        if (commodity.getSaleCountValue() <= 0) {
            itemHolder.saleCountView.setVisibility(View.GONE);
            itemHolder.divider.setVisibility(View.GONE);
        } else {
            itemHolder.saleCountView.setVisibility(View.VISIBLE);
            itemHolder.divider.setVisibility(View.VISIBLE);
            // The text is consumeText followed directly by getSaleCount(), with no space added by
            // the code.
            itemHolder.saleCountView.setText(this.consumeText + commodity.getSaleCount());
        }

        // Currency symbol and decimals are drawn smaller than the integer part
        String totalPrice = currencySymbol + commodity.getSpecialPrice();
        // Example with "¥" and "99.9": the symbol at 0 to 1 shrinks to 0.7222, the dot is at index
        // 3, and "9" at 4 to 5 shrinks to 0.7778.
        SpannableString spannableString = new SpannableString(totalPrice);
        RelativeSizeSpan sizeSpan = new RelativeSizeSpan(0.7222f);
        spannableString.setSpan(sizeSpan, 0, currencySymbol.length(), Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
        if (totalPrice.contains(".")) {
            int symbolIndex = totalPrice.indexOf(".");
            sizeSpan = new RelativeSizeSpan(0.7778f);
            spannableString.setSpan(sizeSpan, symbolIndex + 1, totalPrice.length(), Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
        }
        itemHolder.priceView.setText(spannableString);
        // The original price is plain text with the same symbol; its strike-through comes from the
        // paint flags set in the holder.
        itemHolder.originalPriceView.setText(currencySymbol +commodity.getOriginalPrice());
        itemHolder.shopNameView.setText(commodity.getStoreName());

        // Captures this bind's position and commodity. Rapid repeat taps are dropped, nothing
        // happens without a listener, and the call passes 0 and the item URL.
        itemHolder.rootView.setOnClickListener(v -> {
            if (CommonUtil.isFastDoubleClick(itemHolder.rootView)) {
                return;
            }
            if (null != this.clickListener) {
                this.clickListener.onProgress(position, 0, commodity.getUrl());
            }
        });
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        // -1 inflates the shared no-data layout; any other type is an offer row.
        if (-1 == viewType) {
            View view = LayoutInflater.from(this.context).inflate(LayoutRes2.view_mall_list_results_no_data, parent, false);
            return new InStoreOffersEmptyHolder(view);
        } else {
            View view = LayoutInflater.from(this.context).inflate(LayoutRes2.recycler_item_mall_list_in_store_offers, parent, false);
            return new InStoreOffersItemHolder(view);
        }
    }

    /**
     * Looks up the offer row's views once, when the row is inflated.
     */
    static class InStoreOffersItemHolder extends RecyclerView.ViewHolder {

        private final View rootView;
        private final ImageView coverImage;
        private final TextView titleView;
        private final TextView saleCountView;
        private final View divider;
        private final TextView distanceView;
        private final TextView priceView;
        private final TextView originalPriceView;
        private final TextView shopNameView;

        public InStoreOffersItemHolder(@NonNull View itemView) {
            super(itemView);
            this.rootView = itemView;
            this.coverImage = itemView.findViewById(ViewIds.iv_cover);
            this.titleView = rootView.findViewById(ViewIds.tv_title);
            this.saleCountView = rootView.findViewById(ViewIds.tv_sale_count);
            this.divider = rootView.findViewById(ViewIds.view_v_line);
            this.distanceView = rootView.findViewById(ViewIds.tv_distance);
            this.priceView = rootView.findViewById(ViewIds.tv_youhui_price);
            this.originalPriceView = rootView.findViewById(ViewIds.tv_original_price);
            // Strike-through, anti-aliased original price
            this.originalPriceView.setPaintFlags(Paint.STRIKE_THRU_TEXT_FLAG | Paint.ANTI_ALIAS_FLAG);
            this.shopNameView = rootView.findViewById(ViewIds.tv_shopname);
        }
    }

    /**
     * Placeholder holder; its texts are set again from the current strings on every bind.
     */
    static class InStoreOffersEmptyHolder extends NoDataHolder {

        private final View rootView;
        private final TextView soSorryView;
        private final TextView noResultsView;

        public InStoreOffersEmptyHolder(@NonNull View itemView) {
            super(itemView);
            this.rootView = itemView;
            this.soSorryView = itemView.findViewById(ViewIds.tv_so_sorry);
            this.noResultsView = rootView.findViewById(ViewIds.tv_no_related_results);
        }
    }
}

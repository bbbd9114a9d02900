/*
 * Lists group-buy deals with cover, price, tags and counts, or a single no-data row while the list
 * is empty. Texts start from string resources and can be replaced by applyTextConfig, and the
 * currency symbol comes from the app's configured currency. Data enters through appendSpecials or
 * replaceSpecials, and a tap on a deal sends its position and URL to the listener.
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
import cn.calsaza.function.util.GlideLoader;
import cn.calsaza.listener.OnProgressListener;
import cn.calsaza.nativeui.realm.Currency;
import cn.calsaza.nativeui.server.resp.MallPinTuanSpecialResp;
import cn.calsaza.nativeui.server.resp.TextSiteConfigResp;
import cn.calsaza.resource.DrawableRes2;
import cn.calsaza.resource.LayoutRes2;
import cn.calsaza.resource.StringResources;
import cn.calsaza.resource.ViewIds;
import cn.calsaza.uikit.base.adapter.NoDataHolder;

import java.util.ArrayList;
import java.util.List;

import jp.wasabeef.glide.transformations.RoundedCornersTransformation;

/**
 * 拼团商品列表Adapter
 *
 */
public class MallPinTuanSpecialAdapter extends RecyclerView.Adapter {

    private Context context;

    /**
     * Rows shown; when empty, the placeholder row takes position 0 instead.
     */
    private final List<MallPinTuanSpecialResp> specials = new ArrayList<>();

    private String noDataText;

    /**
     * Format string filled with the deal's sale count; tuanCountText is filled with its group
     * count.
     */
    private String soldCountText;

    private String tuanCountText;

    private String hotPinText;

    private String daoDianText;

    /**
     * Prefix for both prices, fixed once in the constructor and not changed by applyTextConfig.
     */
    private String currencySymbol;

    /**
     * Receives the row position, 0, and the deal URL.
     */
    private OnProgressListener<String> clickListener;

    public MallPinTuanSpecialAdapter(Context context) {
        this.context = context;
        noDataText = context.getString(StringResources.no_data);
        soldCountText = context.getString(StringResources.jian_count_of_has_pin);
        tuanCountText = context.getString(StringResources.number_of_tuan);
        hotPinText = context.getString(StringResources.in_hot_pin);
        daoDianText = context.getString(StringResources.dao_dian);
        Currency currency = AppInfoUtils.getCurrency(context);
        // Falls back to a fixed symbol when no currency is configured.
        currencySymbol = currency == null ? "\u00a5" : currency.getSymbol();
    }

    public void appendSpecials(List<MallPinTuanSpecialResp> specialList) {
        if (specialList == null || specialList.isEmpty()) {
            return;
        }
        // The first batch replaces the placeholder row, so a full refresh; later batches are
        // inserted after the old rows. Example: with 10 rows and 5 appended, positions 10 to 14
        // are inserted.
        if (specials.isEmpty()) {
            specials.addAll(specialList);
            notifyDataSetChanged();
        } else {
            specials.addAll(specialList);
            notifyItemRangeInserted(specials.size() - specialList.size(), specialList.size());
        }
    }

    /**
     * Clears and notifies first, so the placeholder shows; appendSpecials then treats new data as
     * a first batch, and null or empty input leaves the placeholder in place.
     */
    public void replaceSpecials(List<MallPinTuanSpecialResp> specialList) {
        if (!specials.isEmpty()) {
            specials.clear();
            notifyDataSetChanged();
        }
        appendSpecials(specialList);
    }

    /**
     * Replaces five texts from the config and rebinds every row; the count texts are then used as
     * format strings in onBindViewHolder.
     */
    public void applyTextConfig(@NonNull TextSiteConfigResp textConfig) {
        noDataText = textConfig.getTextNoData();
        daoDianText = textConfig.getTextDaoDian();
        tuanCountText = textConfig.getTextNumberOfTuan();
        soldCountText = textConfig.getTextCountOfHasPin();
        hotPinText = textConfig.getTextInHotPin();
        notifyDataSetChanged();
    }

    public void setClickListener(OnProgressListener<String> clickListener) {
        this.clickListener = clickListener;
    }

    private final static int ITEM_NO_DATA = -1;

    @Override
    public int getItemCount() {
        // One row for the placeholder when there are no deals.
        return specials.isEmpty() ? 1 : specials.size();
    }

    @Override
    public int getItemViewType(int position) {
        // Deal rows use their position as type, which is never -1, so they never collide with the
        // placeholder type.
        return specials.isEmpty() ? ITEM_NO_DATA : position;
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        if (ITEM_NO_DATA == getItemViewType(position)) {
            NoDataHolder noDataHolder = (NoDataHolder) holder;
            noDataHolder.noDataView.setText(noDataText);
            return;
        }
        SpecialViewHolder specialHolder = (SpecialViewHolder) holder;
        // A null entry returns early, leaving the reused row's old content.
        MallPinTuanSpecialResp special = specials.get(position);
        if (special == null) {
            return;
        }
        // Cover loaded at 85 by 85 with rounded corners and a no-image drawable as placeholder.
        GlideLoader.loadUrlWithSize(context, special.getCover(), 85, 85,
                5, RoundedCornersTransformation.CornerType.ALL,
                22, DrawableRes2.img_holder_no_image, specialHolder.coverView);
        specialHolder.bindPrice(currencySymbol, special.getSpecialPrice(), special.getOriginalPrice());
        specialHolder.tagView.setText(daoDianText);
        // The tag text is always set; only its visibility depends on the deal.
        specialHolder.tagView.setVisibility(special.isDaoDian() ? View.VISIBLE : View.GONE);
        specialHolder.tuanCountView.setText(String.format(tuanCountText, special.getNumberOfTuan()));
        // A numeric sale count of zero or less shows the hot-pin text; otherwise the sale count
        // string is formatted into soldCountText.
        if (special.getSaleCountValue() <= 0) {
            specialHolder.pinTuanCountView.setText(hotPinText);
        } else {
            specialHolder.pinTuanCountView.setText(String.format(soldCountText, special.getSaleCount()));
        }
        specialHolder.itemView.setOnClickListener(view -> {
            if (CommonUtil.isFastDoubleClick(specialHolder.itemView)) {
                return;
            }
            if (clickListener != null) {
                // The position captured at bind time is reported along with the deal URL.
                clickListener.onProgress(position, 0, special.getUrl());
            }
        });
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        if (ITEM_NO_DATA == viewType) {
            View view = LayoutInflater.from(context)
                    .inflate(LayoutRes2.view_no_data_wrap, parent, false);
            return new NoDataHolder(view);
        }
        View view = LayoutInflater.from(context)
                .inflate(LayoutRes2.recycler_item_mall_pin_tuan_special, parent, false);
        return new SpecialViewHolder(view);
    }

    static class SpecialViewHolder extends RecyclerView.ViewHolder {

        private final View itemView;

        private final ImageView coverView;

        private final TextView tagView;

        private final TextView tuanCountView;

        private final TextView tuanPriceView;

        private final TextView originalPriceView;

        private final TextView pinTuanCountView;

        SpecialViewHolder(@NonNull View itemView) {
            super(itemView);
            this.itemView = itemView;
            coverView = itemView.findViewById(ViewIds.iv_cover);
            tagView = this.itemView.findViewById(ViewIds.tv_tag);
            tuanCountView = this.itemView.findViewById(ViewIds.tv_number_of_tuan);
            tuanPriceView = this.itemView.findViewById(ViewIds.tv_tuan_price);
            originalPriceView = this.itemView.findViewById(ViewIds.tv_original_price);
            // Strike-through is set once per holder, since bindPrice only changes the text.
            originalPriceView.setPaintFlags(Paint.STRIKE_THRU_TEXT_FLAG | Paint.ANTI_ALIAS_FLAG);
            pinTuanCountView = this.itemView.findViewById(ViewIds.tv_pin_tuan_count);
        }

        /**
         * Builds symbol plus group price and shrinks the symbol and everything after the first dot
         * to 0.6875 of the text size. Example: "$" and "12.50" give "$12.50"; indexes 0 to 1 and 4
         * to 6 are shrunk, so "$" and "50" are smaller.
         */
        public void bindPrice(String currencySymbol, String tuanPrice, String originalPrice) {
            String price = currencySymbol + tuanPrice;
            SpannableString ss = new SpannableString(price);
            ss.setSpan(new RelativeSizeSpan(0.6875f), 0, currencySymbol.length(), Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
            // A price without a dot keeps its full size except the symbol.
            if (price.contains(".")) {
                int start = price.indexOf(".");
                ss.setSpan(new RelativeSizeSpan(0.6875f), start + 1, price.length(), Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
            }
            tuanPriceView.setText(ss);
            originalPriceView.setText(currencySymbol + originalPrice);
        }
    }

}

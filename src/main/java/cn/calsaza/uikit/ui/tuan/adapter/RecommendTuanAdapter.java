/*
 * Lists recommended group-buy commodities in a RecyclerView, or one no-data row when none are
 * held. Content comes in through setItems and appendItems. applySiteConfig swaps in server texts
 * for the sold count, the purchase label and the no-data message. onBindViewHolder fills the
 * cover, title, special price, struck-through market price, the sold count and the label, and a
 * tap passes the commodity URL to the OnUrlListener.
 */
package cn.calsaza.uikit.ui.tuan.adapter;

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
import cn.calsaza.function.util.DrawableUtils;
import cn.calsaza.function.util.GlideLoader;
import cn.calsaza.listener.OnUrlListener;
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

public class RecommendTuanAdapter extends RecyclerView.Adapter {

    private Context context;
    private List<TuanCommodityItemResp> recommendCommodities = new ArrayList<>();
    /**
     * Format for the sold count; it is filled from a string resource and may later be replaced by
     * applySiteConfig.
     */
    private String hasTuanCountFormat;
    private String goPurchaseText;
    private String noDataText;
    private OnUrlListener listener;
    /**
     * Symbol fixed at construction, or ¥ when AppInfoUtils returns no currency.
     */
    private final String symbol;

    public RecommendTuanAdapter(Context context) {
        // The application context is stored for layout inflation and Glide loads; resources are
        // read through the caller's context.
        this.context = context.getApplicationContext();

        hasTuanCountFormat = context.getString(StringResources.has_tuan_count);
        goPurchaseText = context.getString(StringResources.go_purchase);
        noDataText = context.getString(StringResources.no_data);
        Currency currency = AppInfoUtils.getCurrency(context);
        symbol = currency == null ? "¥" : currency.getSymbol();
    }

    public void appendItems(List<TuanCommodityItemResp> items) {
        if(items == null || items.isEmpty()) {
            return;
        }
        // When the list was empty the no-data row disappears, so a whole refresh is needed instead
        // of a range insert.
        if(recommendCommodities.isEmpty()) {
            recommendCommodities.addAll(items);
            notifyDataSetChanged();
        } else {
            recommendCommodities.addAll(items);
            // The insert starts at the old size: 8 held plus 4 new gives start 8 and count 4.
            notifyItemRangeInserted(recommendCommodities.size() - items.size(), items.size());
        }
    }

    public void setItems(List<TuanCommodityItemResp> items) {
        // Clearing first means setItems with a null or empty list leaves just the no-data row.
        if(!recommendCommodities.isEmpty()) {
            recommendCommodities.clear();
            notifyDataSetChanged();
        }
        appendItems(items);
    }

    public void applySiteConfig(@NonNull TextSiteConfigResp config) {
        hasTuanCountFormat = config.getTextHasTuanCount();
        goPurchaseText = config.getTextGoPurchase();
        noDataText = config.getTextNoData();

        // Rebinds all rows so the replaced texts show without any new data.
        notifyDataSetChanged();
    }

    public void setOnItemClickListener(OnUrlListener listener) {
        this.listener = listener;
    }

    @Override
    public int getItemCount() {
        return recommendCommodities.isEmpty() ? 1 : recommendCommodities.size();
    }

    @Override
    public int getItemViewType(int position) {
        // Every commodity row uses its position as its type, so holders are pooled per position;
        // -1 alone marks the empty state.
        return recommendCommodities.isEmpty() ? -1 : position;
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        int viewType = getItemViewType(position);
        if(-1 == viewType) {
            ((NoDataHolder) holder).noDataView.setText(noDataText);
            return;
        }
        // position is below the list size here, because the empty case already returned above.
        TuanCommodityItemResp item = recommendCommodities.get(position);
        if(item == null) {
            return;
        }

        RecommendTuanHolder vh = (RecommendTuanHolder) holder;

        GlideLoader.loadUrl(
                context,
                item.getCover(),
                8f,
                RoundedCornersTransformation.CornerType.TOP,
                22,
                DrawableRes2.img_holder_no_image,
                vh.coverImage
        );

        vh.titleText.setText(item.getTitle());

        // The special price comes from getPrice, unlike HotGroupTuanAdapter, which uses
        // getPinPrice. Its first character shrinks to two thirds and the second to half, so 18sp
        // text gives 12sp and 9sp.
        String priceString = DrawableUtils.getFormattedArgsString(context, StringResources.resold_item_price, symbol, item.getPrice());
        SpannableString spannableString = new SpannableString(priceString);
        spannableString.setSpan(new RelativeSizeSpan(0.6667f), 0, 1, Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
        spannableString.setSpan(new RelativeSizeSpan(0.5f), 1, 2, Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
        vh.specialPriceText.setText(spannableString);

        // The market price has its second character reduced to zero size, and it is shown struck
        // through by the holder's paint flags.
        String originalPriceString = DrawableUtils.getFormattedArgsString(context, StringResources.resold_item_price, symbol, item.getMarketPrice());
        SpannableString originalPrice = new SpannableString(originalPriceString);
        originalPrice.setSpan(new RelativeSizeSpan(0), 1, 2, Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
        vh.originalPriceText.setText(originalPrice);

        // hasTuanCountFormat is formatted with getSale, so its conversion must suit that value's
        // type or String.format throws an IllegalFormatException.
        vh.hasTuanCountText.setText(String.format(hasTuanCountFormat, item.getSale()));

        vh.goPurchaseText.setText(goPurchaseText);

        vh.rootView.setOnClickListener(v -> {
            if(CommonUtil.isFastDoubleClick(vh.rootView)) {
                return;
            }
            // The current listener is read on each tap; with none set, the tap does nothing beyond
            // the double-click check.
            OnUrlListener listener = this.listener;
            if(listener != null) {
                listener.onUrl(item.getUrl());
            }
        });
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = null;
        RecyclerView.ViewHolder holder = null;
        // -1 inflates the shared no-data layout; all other types inflate the recommend item.
        if(-1 == viewType) {
            view = LayoutInflater.from(context).inflate(LayoutRes2.view_no_data_wrap, parent, false);
            holder = new NoDataHolder(view);
        } else {
            view = LayoutInflater.from(context).inflate(LayoutRes2.recycler_item_recommend_tuan, parent, false);
            holder = new RecommendTuanHolder(view);
        }

        return holder;
    }

    static class RecommendTuanHolder extends RecyclerView.ViewHolder {

        private final View rootView;

        private final ImageView coverImage;

        private final TextView specialPriceText;

        private final TextView originalPriceText;

        private final TextView titleText;

        private final TextView hasTuanCountText;

        private final TextView goPurchaseText;

        RecommendTuanHolder(@NonNull View itemView) {
            super(itemView);
            rootView = itemView;
            coverImage = itemView.findViewById(ViewIds.iv_commodity_cover);
            titleText = rootView.findViewById(ViewIds.tv_commodity_title);

            specialPriceText = rootView.findViewById(ViewIds.tv_special_price);
            originalPriceText = rootView.findViewById(ViewIds.tv_original_price);
            // Strike-through is applied once when the holder is created and stays with it through
            // recycling.
            originalPriceText.setPaintFlags(Paint.STRIKE_THRU_TEXT_FLAG | Paint.ANTI_ALIAS_FLAG);

            hasTuanCountText = rootView.findViewById(ViewIds.tv_has_tuan_count);
            goPurchaseText = rootView.findViewById(ViewIds.tv_go_purchase);
        }
    }
}

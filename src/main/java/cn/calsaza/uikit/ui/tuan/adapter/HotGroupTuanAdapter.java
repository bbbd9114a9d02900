/*
 * Lists group-buy commodities in a RecyclerView, or one no-data row when the list is empty.
 * setItems replaces the content and appendItems adds pages. applySiteConfig swaps the three
 * display texts for server-supplied ones and rebinds every row. Each bound row shows the cover,
 * title, group price, struck-through original price, a formatted group count and a fixed label,
 * and a tap sends the commodity URL to the OnUrlListener.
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

public class HotGroupTuanAdapter extends RecyclerView.Adapter {

    private final Context context;

    private final List<TuanCommodityItemResp> tuanCommodities = new ArrayList<>();

    /**
     * Format string passed to String.format with the commodity's tuan count; it starts from a
     * resource and may be replaced by applySiteConfig.
     */
    private String beingTuanCountFormat;

    private String openTuanText;

    private String noDataText;

    private String symbol;

    private OnUrlListener listener;

    public HotGroupTuanAdapter(Context context) {
        // Only the application context is kept, for inflation and image loading, while the strings
        // and currency below are read through the context as passed.
        this.context = context.getApplicationContext();

        beingTuanCountFormat = context.getString(StringResources.being_tuan_count);
        openTuanText = context.getString(StringResources.open_tuan);
        noDataText = context.getString(StringResources.no_data);

        Currency currency = AppInfoUtils.getCurrency(context);
        symbol = currency == null ? "¥" : currency.getSymbol();
    }

    public void appendItems(List<TuanCommodityItemResp> items) {
        if(items == null || items.isEmpty()) {
            return;
        }
        // Filling an empty adapter removes the no-data row, so a full refresh is used rather than
        // a range insert.
        if(tuanCommodities.isEmpty()) {
            tuanCommodities.addAll(items);
            notifyDataSetChanged();
        } else {
            tuanCommodities.addAll(items);
            // Example: 5 held plus 5 appended gives size 10 and an insert of 5 at position 5.
            notifyItemRangeInserted(tuanCommodities.size() - items.size(), items.size());
        }
    }

    public void setItems(List<TuanCommodityItemResp> items) {
        // The clear is notified before the append, so passing an empty or null list ends with only
        // the no-data row.
        if(!tuanCommodities.isEmpty()) {
            tuanCommodities.clear();
            notifyDataSetChanged();
        }
        appendItems(items);
    }

    public void applySiteConfig(@NonNull TextSiteConfigResp config) {
        beingTuanCountFormat = config.getTextBeingTuanCount();
        openTuanText = config.getTextOpenTuan();
        noDataText = config.getTextNoData();

        // Every row is rebound so the new texts, including the no-data text, show at once.
        notifyDataSetChanged();
    }

    public void setOnItemClickListener(OnUrlListener listener) {
        this.listener = listener;
    }

    @Override
    public int getItemCount() {
        // With no commodities, one row remains for the no-data placeholder.
        return tuanCommodities.isEmpty() ? 1 : tuanCommodities.size();
    }

    @Override
    public int getItemViewType(int position) {
        // Each commodity position is its own view type, so RecyclerView keeps a separate holder
        // pool per position; only -1 has a special meaning in onCreateViewHolder.
        return (tuanCommodities.isEmpty() ? -1 : position);
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        int viewType =getItemViewType(position);

        if(-1 == viewType) {
            ((NoDataHolder) holder).noDataView.setText(noDataText);
            return;
        }
        TuanCommodityItemResp item = tuanCommodities.get(position);
        if(item == null) {
            return;
        }
        GroupTuanHolder vh = (GroupTuanHolder) holder;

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

        // The group price comes from getPinPrice, with its first two characters scaled to two
        // thirds and half size; for example, 18sp becomes 12sp and 9sp.
        String priceString = DrawableUtils.getFormattedArgsString(context, StringResources.resold_item_price, symbol, item.getPinPrice());
        SpannableString spannableString = new SpannableString(priceString);
        spannableString.setSpan(new RelativeSizeSpan(0.6667f), 0, 1, Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
        spannableString.setSpan(new RelativeSizeSpan(0.5f), 1, 2, Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
        vh.tuanPriceText.setText(spannableString);

        // The original price comes from getPrice; a RelativeSizeSpan of 0 on the second character
        // shrinks it to zero size, so it takes no room.
        String originalPriceString = DrawableUtils.getFormattedArgsString(context, StringResources.resold_item_price, symbol, item.getPrice());
        SpannableString originalPrice = new SpannableString(originalPriceString);
        originalPrice.setSpan(new RelativeSizeSpan(0), 1, 2, Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
        vh.originalPriceText.setText(originalPrice);

        // beingTuanCountFormat must hold a conversion that fits the type getTuanCount returns; a
        // mismatched one makes String.format throw an IllegalFormatException.
        vh.tuanCountText.setText(String.format(beingTuanCountFormat, item.getTuanCount()));

        vh.rootView.setOnClickListener(v -> {
            if(CommonUtil.isFastDoubleClick(vh.rootView)) {
                return;
            }
            // The listener is read when tapped, so one registered after binding still receives the
            // URL.
            OnUrlListener listener = this.listener;
            if(listener != null) {
                listener.onUrl(item.getUrl());
            }
        });

        vh.openTuanText.setText(openTuanText);
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = null;
        RecyclerView.ViewHolder holder = null;
        // Only -1 selects the no-data layout; every position-valued type inflates the group item.
        if(-1 == viewType) {
            view = LayoutInflater.from(context).inflate(LayoutRes2.view_no_data_wrap, parent, false);
            holder = new NoDataHolder(view);
        } else {
            view = LayoutInflater.from(context).inflate(LayoutRes2.recycler_item_group_tuan, parent, false);
            holder = new GroupTuanHolder(view);
        }

        return holder;
    }

    static class GroupTuanHolder extends RecyclerView.ViewHolder {

        private final View rootView;

        private final ImageView coverImage;

        private final TextView tuanPriceText;

        private final TextView originalPriceText;

        private final TextView titleText;

        private final TextView tuanCountText;

        private final TextView openTuanText;

        GroupTuanHolder(@NonNull View itemView) {
            super(itemView);
            rootView = itemView;
            titleText = (TextView) itemView.findViewById(ViewIds.tv_commodity_title);
            coverImage = rootView.findViewById(ViewIds.iv_commodity_cover);
            tuanPriceText = rootView.findViewById(ViewIds.tv_tuan_price);
            originalPriceText = rootView.findViewById(ViewIds.tv_original_price);
            // Paint flags are set once per holder, so recycled rows keep the struck-through
            // original price.
            originalPriceText.setPaintFlags(Paint.STRIKE_THRU_TEXT_FLAG | Paint.ANTI_ALIAS_FLAG);
            tuanCountText = rootView.findViewById(ViewIds.tv_being_tuan_count);
            openTuanText = rootView.findViewById(ViewIds.tv_open_tuan);
        }
    }
}

/*
 * Shows a capped list of flash-sale commodities in a RecyclerView, followed by one trailing "view
 * more" row, or a single no-data row when the list is empty. Callers fill it through replaceItems
 * or appendItems. getItemCount and getItemViewType derive the row layout from the list size alone,
 * onCreateViewHolder picks the matching holder, and onBindViewHolder fills it. Clicks on either
 * kind of row go to one OnProgressListener, and the second argument tells them apart: 1 for a
 * commodity, 2 for the more row.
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
import cn.calsaza.function.util.GlideLoader;
import cn.calsaza.function.util.DrawableUtils;
import cn.calsaza.function.util.Logger;
import cn.calsaza.listener.OnProgressListener;
import cn.calsaza.nativeui.realm.Currency;
import cn.calsaza.nativeui.server.resp.TuanCommodityItemResp;
import cn.calsaza.resource.DrawableRes2;
import cn.calsaza.resource.LayoutRes2;
import cn.calsaza.resource.StringResources;
import cn.calsaza.resource.ViewIds;
import cn.calsaza.uikit.base.adapter.NoDataHolder;

import java.util.ArrayList;
import java.util.List;

import jp.wasabeef.glide.transformations.RoundedCornersTransformation;

public class FlashSecKillCommodityAdapter extends RecyclerView.Adapter {

    /**
     * Backing list; its size alone decides the row count and which position is the more row.
     */
    private final List<TuanCommodityItemResp> commodities = new ArrayList<>();

    private final Context context;

    private OnProgressListener clickListener;

    private String moreText;

    private String noDataText;

    /**
     * Currency symbol resolved once at construction, with ¥ as the fallback when AppInfoUtils
     * returns no currency; being final, it does not follow later currency changes.
     */
    private final String symbol;

    public FlashSecKillCommodityAdapter(Context context) {
        this.context = context;

        moreText = context.getString(StringResources.view_more);
        noDataText = context.getString(StringResources.no_data);

        Currency currency = AppInfoUtils.getCurrency(context);
        symbol = currency == null ? "¥" : currency.getSymbol();
    }

    public void appendItems(List<TuanCommodityItemResp> items) {
        if(items == null || items.isEmpty()) {
            return;
        }
        // Going from empty to filled replaces the no-data row, which a range insert cannot
        // express, so the whole set is refreshed instead.
        if(commodities.isEmpty()) {
            commodities.addAll(items);
            notifyDataSetChanged();
        } else {
            commodities.addAll(items);
            // Example: with 4 items held, appending 3 gives size 7 and an insert of 3 starting at
            // position 4, where the more row was; that row shifts to position 7.
            notifyItemRangeInserted(commodities.size() - items.size(), items.size());
        }
    }

    public void replaceItems(List<TuanCommodityItemResp> items) {
        if(!commodities.isEmpty()) {
            commodities.clear();
            notifyDataSetChanged();
        }
        // At most six commodities are kept: 10 incoming gives subList(0, 6), and 2 incoming keeps
        // both. An empty list leaves the adapter empty, so after the clear above only the no-data
        // row shows.
        int count = Math.min(6, items.size());
        appendItems(items.subList(0, count));
    }

    public void setOnItemClickListener(OnProgressListener<TuanCommodityItemResp> listener) {
        this.clickListener = listener;
    }

    @Override
    public int getItemCount() {
        // There is always one row beyond the commodities: the no-data row when the list is empty,
        // otherwise the more row. Example: 6 commodities give 7 rows.
        return commodities.isEmpty() ? 1 : commodities.size() + 1;
    }

    // -1: no data, 2: trailing "view more" item, 1: commodity
    @Override
    public int getItemViewType(int position) {
        return commodities.isEmpty() ? -1 : (position == getItemCount() - 1 ? 2 : 1);
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int pos) {
        // The type is recomputed from the current list rather than read from the holder, so it
        // must agree with the state that was used when the holder was created.
        int itemType = getItemViewType(pos);
        if(-1 == itemType) {
            ((NoDataHolder) holder).noDataView.setText(noDataText);
            return;
        }
        if(2 == itemType) {
            MoreHolder moreHolder = (MoreHolder) holder;
            moreHolder.moreText.setText(moreText);

            moreHolder.moreView.setOnClickListener(v -> {
                if(CommonUtil.isFastDoubleClick(moreHolder.moreView)) {
                    return;
                }
                // The listener receives the position captured when the row was bound; the more row
                // sends a null item.
                OnProgressListener clickListener = this.clickListener;
                if(clickListener != null) {
                    clickListener.onProgress(pos, 2, null);
                }
            });
        } else {
            // Positions below the list size are commodities, so pos indexes the list directly; a
            // null entry leaves the holder's views untouched.
            TuanCommodityItemResp item = commodities.get(pos);
            if(item == null) {
                return;
            }
            CommodityHolder commodityHolder = (CommodityHolder) holder;

            Logger.i("title=" + item.getTitle());
            commodityHolder.titleText.setText(item.getTitle());
            GlideLoader.loadUrlWithSize(
                    context,
                    item.getCover(),
                    130,
                    130,
                    10f,
                    RoundedCornersTransformation.CornerType.ALL,
                    22,
                    DrawableRes2.img_holder_no_image,
                    commodityHolder.coverImage
            );
            String priceString = DrawableUtils.getFormattedArgsString(context, StringResources.resold_item_price, symbol, item.getPrice());
            SpannableString priceSpan = new SpannableString(priceString);
            // Shrinks the first two characters of the formatted price, the first to two thirds and
            // the second to half of the base size; for example, 18sp text gives 12sp and 9sp.
            // Which characters these are depends on the format resource and the symbol.
            priceSpan.setSpan(new RelativeSizeSpan(0.6667f), 0, 1, Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
            priceSpan.setSpan(new RelativeSizeSpan(0.5f), 1, 2, Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
            commodityHolder.priceText.setText(priceSpan);

            // The market price uses the same format but no spans; the holder draws it struck
            // through.
            String oldPriceString = DrawableUtils.getFormattedArgsString(context, StringResources.resold_item_price, symbol, item.getMarketPrice());
            commodityHolder.marketPriceText.setText(oldPriceString);

            commodityHolder.rootView.setOnClickListener(v -> {
                if(CommonUtil.isFastDoubleClick(commodityHolder.rootView)) {
                    return;
                }
                OnProgressListener clickListener = this.clickListener;
                if(clickListener != null) {
                    clickListener.onProgress(pos, 1, item);
                }
            });
        }
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        // The layout is chosen by the same codes getItemViewType returns: -1 for no data, 2 for
        // the more row, and anything else for a commodity.
        View view = null;
        RecyclerView.ViewHolder holder = null;
        if(-1 == viewType) {
            view = LayoutInflater.from(context).inflate(LayoutRes2.view_no_data_wrap, parent, false);
            holder = new NoDataHolder(view);
        } else if(2 == viewType) {
            view = LayoutInflater.from(context).inflate(LayoutRes2.recycler_item_tuan_flash_sec_kill_more, parent, false);
            holder = new MoreHolder(view);
        } else {
            view = LayoutInflater.from(context).inflate(LayoutRes2.recycler_item_tuan_flash_sec_kill_commodity, parent, false);
            holder = new CommodityHolder(view);
        }
        return holder;
    }

    /**
     * Holder for the trailing more row; the whole item view is the tap target.
     */
    static class MoreHolder extends RecyclerView.ViewHolder {

        private final View moreView;

        private final TextView moreText;

        MoreHolder(@NonNull View itemView) {
            super(itemView);
            moreView = itemView;
            moreText = itemView.findViewById(ViewIds.tv_view_more);
        }
    }

    static class CommodityHolder extends RecyclerView.ViewHolder {

        private final View rootView;

        private final ImageView coverImage;

        private final TextView priceText;

        private final TextView marketPriceText;

        private final TextView titleText;

        CommodityHolder(@NonNull View itemView) {
            super(itemView);
            rootView = itemView;

            coverImage = (ImageView) itemView.findViewById(ViewIds.iv_goods_cover);
            titleText = rootView.findViewById(ViewIds.tv_goods_name);
            priceText = rootView.findViewById(ViewIds.tv_special_price);
            marketPriceText = rootView.findViewById(ViewIds.tv_original_price);

            // setFlags replaces all paint flags with strike-through plus anti-alias, so the market
            // price in this holder is always drawn crossed out.
            marketPriceText.getPaint().setFlags(Paint.STRIKE_THRU_TEXT_FLAG | Paint.ANTI_ALIAS_FLAG);
        }
    }
}

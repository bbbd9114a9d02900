/*
 * Lists seasonal hot recommendations in a RecyclerView and shows a single no-data row while the
 * list is empty. Each item has a cover image, an optional play icon, a title, and a price with
 * currency symbol and qiText. Items arrive through setItems, which replaces the list, or
 * appendItems, which adds to the end; setTextConfig swaps the no-data and qiText strings and
 * rebinds every row. The view type carries the empty state: -1 builds a NoDataHolder and is
 * checked again when binding, and any other value builds a SeasonalHotViewHolder.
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

import cn.calsaza.function.util.AppInfoUtils;
import cn.calsaza.function.util.CommonUtil;
import cn.calsaza.function.util.GlideLoader;
import cn.calsaza.nativeui.realm.Currency;
import cn.calsaza.nativeui.server.resp.TextSiteConfigResp;
import cn.calsaza.nativeui.server.resp.TravelHotRecommendInfoResp;
import cn.calsaza.resource.DrawableRes2;
import cn.calsaza.resource.LayoutRes2;
import cn.calsaza.resource.StringResources;
import cn.calsaza.resource.ViewIds;
import cn.calsaza.listener.OnProgressListener;
import cn.calsaza.uikit.base.adapter.NoDataHolder;

import java.util.ArrayList;
import java.util.List;

import jp.wasabeef.glide.transformations.RoundedCornersTransformation;

public class TravelSeasonalHotAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    private final List<TravelHotRecommendInfoResp> items = new ArrayList<>();
    private Context context;
    private OnProgressListener<String> listener;
    private String noDataText;
    private String currencySymbol;
    private String qiText;

    public TravelSeasonalHotAdapter(Context context) {
        this.context = context;
        this.noDataText = context.getString(StringResources.no_data);
        this.qiText = context.getString(StringResources.qi);

        Currency currency = AppInfoUtils.getCurrency(context);
        // The strings start from resources, and the symbol falls back to ¥ when getCurrency
        // returns null. setTextConfig can later overwrite noDataText and qiText, but not the
        // symbol.
        this.currencySymbol = currency == null ? "¥" : currency.getSymbol();
    }

    /**
     * A null or empty batch is ignored. When the adapter is empty, a full refresh also replaces
     * the no-data row; otherwise only the new range is announced, e.g. 10 held plus 5 new gives
     * notifyItemRangeInserted(10, 5).
     */
    public void appendItems(List<TravelHotRecommendInfoResp> resps) {
        if (resps == null || resps.isEmpty()) {
            return;
        }
        if (items.isEmpty()) {
            items.addAll(resps);
            notifyDataSetChanged();
        } else {
            int start = items.size();
            items.addAll(resps);
            notifyItemRangeInserted(start, resps.size());
        }
    }

    /**
     * Because the clear is notified before appending, a null or empty argument leaves the adapter
     * showing the no-data row.
     */
    public void setItems(List<TravelHotRecommendInfoResp> resps) {
        if (!items.isEmpty()) {
            items.clear();
            notifyDataSetChanged();
        }
        appendItems(resps);
    }

    public void setTextConfig(@NonNull TextSiteConfigResp configResp) {
        this.noDataText = configResp.getTextNoData();
        this.qiText = configResp.getTextQi();
        notifyDataSetChanged();
    }

    @Override
    public int getItemCount() {
        // Never returns 0, because an empty list still yields one row for the no-data view.
        return items.isEmpty() ? 1 : items.size();
    }

    // -1 marks the single empty-state row
    @Override
    public int getItemViewType(int position) {
        // Data rows return their own position as the type, so every non-negative value maps to the
        // item layout in onCreateViewHolder.
        return items.isEmpty() ? -1 : position;
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        if (-1 == getItemViewType(position)) {
            NoDataHolder dataHolder = (NoDataHolder) holder;
            dataHolder.noDataView.setText(noDataText);
            return;
        }

        final TravelHotRecommendInfoResp resp = items.get(position);
        // A null entry in the list is skipped and its holder is not touched.
        if (resp == null) {
            return;
        }

        final SeasonalHotViewHolder viewHolder = (SeasonalHotViewHolder) holder;
        // TextUtils.isEmpty treats null as empty, so the play icon shows only for a non-empty
        // video value.
        if (TextUtils.isEmpty(resp.getVideo())) {
            viewHolder.playIcon.setVisibility(View.GONE);
        } else {
            viewHolder.playIcon.setVisibility(View.VISIBLE);
        }
        // The cover is requested at 162 by 110, with a 6.0F radius on the top corners only and
        // img_holder_no_image as the placeholder.
        GlideLoader.loadUrlWithSize(context, resp.getCover(), 162, 110, 6.0F,
                RoundedCornersTransformation.CornerType.TOP, 22, DrawableRes2.img_holder_no_image, viewHolder.coverImage);
        viewHolder.titleText.setText(resp.getTitle());
        viewHolder.bindPrice(resp.getPrice(), currencySymbol, qiText);

        // The listener is read at tap time and receives the position captured at bind, 0 as the
        // second argument and the item URL.
        viewHolder.root.setOnClickListener(v -> {
            if (CommonUtil.isFastDoubleClick(viewHolder.root)) {
                return;
            }
            if (listener != null) {
                listener.onProgress(position, 0, resp.getUrl());
            }
        });
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        if (-1 == viewType) {
            View view = LayoutInflater.from(context).inflate(LayoutRes2.view_no_data_wrap, parent, false);
            return new NoDataHolder(view);
        }
        View view = LayoutInflater.from(context).inflate(LayoutRes2.recycler_item_travel_seasonal_hot, parent, false);
        return new SeasonalHotViewHolder(view);
    }

    public void setListener(OnProgressListener<String> listener) {
        this.listener = listener;
    }

    static class SeasonalHotViewHolder extends RecyclerView.ViewHolder {
        private final View root;
        private final ImageView coverImage;
        private final ImageView playIcon;
        private final TextView titleText;
        private final TextView priceText;
        private final TextView currencyText;
        private final TextView qiTextView;

        SeasonalHotViewHolder(@NonNull View itemView) {
            super(itemView);
            this.root = itemView;
            coverImage = itemView.findViewById(ViewIds.iv_cover);
            playIcon = this.root.findViewById(ViewIds.iv_play);
            titleText = this.root.findViewById(ViewIds.tv_title);
            priceText = this.root.findViewById(ViewIds.tv_price);
            currencyText = this.root.findViewById(ViewIds.tv_currency);
            qiTextView = this.root.findViewById(ViewIds.tv_qi);
        }

        /**
         * All three price views are set VISIBLE on every bind, whatever the price string holds.
         */
        void bindPrice(String price, String currency, String qi) {
            priceText.setText(price);
            currencyText.setText(currency);
            qiTextView.setText(qi);
            priceText.setVisibility(View.VISIBLE);
            currencyText.setVisibility(View.VISIBLE);
            qiTextView.setVisibility(View.VISIBLE);
        }
    }
}

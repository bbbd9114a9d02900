/*
 * Shows hot home-making services as a list, or a single no-data row when the list is empty.
 * getItemViewType marks that case so onCreateViewHolder and onBindViewHolder build and fill the
 * same holder kind. Display strings come from app resources and the currency symbol from
 * AppInfoUtils in the constructor; updateTexts can later swap the strings for site-configured ones
 * and rebind every row. Each service row loads its cover through GlideLoader and shows its title,
 * its price with the currency symbol and a tag chosen by service type. Taps report the position
 * and service URL to the OnProgressListener.
 */
package cn.calsaza.uikit.ui.homemaking.adapter;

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
import cn.calsaza.listener.OnProgressListener;
import cn.calsaza.nativeui.realm.Currency;
import cn.calsaza.nativeui.server.resp.HomeMakingServiceResp;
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
 * 家政 热门服务适配器
 */
public class HomeMakingHotServiceAdapter extends RecyclerView.Adapter {

    private final Context context;
    private final List<HomeMakingServiceResp> services = new ArrayList<>();
    private OnProgressListener<String> clickListener;
    private String noDataText;
    private String freeReservationText;
    private String reservationFeeText;
    private String realPriceText;
    private String currencySymbol;

    public HomeMakingHotServiceAdapter(Context context) {
        this.context = context;
        this.noDataText = context.getString(StringResources.no_data);
        this.freeReservationText = context.getString(StringResources.free_reservation);
        this.reservationFeeText = context.getString(StringResources.reservation_fee);
        this.realPriceText = context.getString(StringResources.real_price);
        final Currency currency = AppInfoUtils.getCurrency(context);
        this.currencySymbol = (currency == null ? "\u00a5" : currency.getSymbol());
    }

    /**
     * Null or empty input is ignored. Filling an empty list refreshes everything; otherwise only
     * the appended range is announced. For example, 4 existing plus 2 new gives
     * notifyItemRangeInserted(4, 2).
     */
    public void addServices(List<HomeMakingServiceResp> services) {
        if (services == null || services.isEmpty()) {
            return;
        }
        if (this.services.isEmpty()) {
            this.services.addAll(services);
            notifyDataSetChanged();
        } else {
            this.services.addAll(services);
            notifyItemRangeInserted(this.services.size() - services.size(), services.size());
        }
    }

    /**
     * Clears with a refresh only when the list has entries, then delegates to addServices, so a
     * null or empty argument leaves just the no-data row.
     */
    public void setServices(List<HomeMakingServiceResp> services) {
        if (!this.services.isEmpty()) {
            this.services.clear();
            notifyDataSetChanged();
        }
        addServices(services);
    }

    /**
     * Takes the config values as they are. An empty tag text hides the tag for that service type,
     * because binding treats empty text as no tag. The currency symbol is not touched.
     */
    public void updateTexts(@NonNull TextSiteConfigResp resp) {
        this.noDataText = resp.getTextNoData();
        this.freeReservationText = resp.getTextFreeReservation();
        this.realPriceText = resp.getTextRealPrice();
        this.reservationFeeText = resp.getTextReservationFee();
        notifyDataSetChanged();
    }

    public void setClickListener(OnProgressListener<String> listener) {
        this.clickListener = listener;
    }

    @Override
    public int getItemCount() {
        // An empty list still reports one row so the no-data placeholder can be shown.
        return services.isEmpty() ? 1 : services.size();
    }

    @Override
    public int getItemViewType(int position) {
        // -1 marks the placeholder. Each real row uses its own index as its type, so -1 never
        // matches a real row.
        if (services.isEmpty()) {
            return -1;
        }
        return position;
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        // Checks the view type rather than list emptiness, so the cast matches what
        // onCreateViewHolder built for this position.
        if (-1 == getItemViewType(position)) {
            final NoDataHolder noDataHolder = (NoDataHolder) holder;
            noDataHolder.noDataView.setText(noDataText);
            return;
        }
        final HomeMakingServiceResp resp = services.get(position);
        if (resp == null) {
            return;
        }
        final HotServiceViewHolder viewHolder = (HotServiceViewHolder) holder;
        GlideLoader.loadUrlWithSize(context, resp.getCover(),
                130, 130, 10, RoundedCornersTransformation.CornerType.ALL,
                22, DrawableRes2.img_holder_no_image, viewHolder.coverView);
        viewHolder.titleView.setText(resp.getTitle());
        viewHolder.bindPrice(resp.getPrice(), currencySymbol);
        String tagText;
        // Types 0, 1 and 2 map to the free reservation, reservation fee and real price texts; any
        // other type yields an empty tag.
        if (resp.getType() == 0) {
            tagText = freeReservationText;
        } else if (resp.getType() == 1) {
            tagText = reservationFeeText;
        } else if (resp.getType() == 2) {
            tagText = realPriceText;
        } else {
            tagText = "";
        }
        // Empty text, from an unknown type or from site config, hides the tag. The visible branch
        // must set VISIBLE again because holders are reused.
        if (TextUtils.isEmpty(tagText)) {
            viewHolder.freeTagView.setVisibility(View.GONE);
        } else {
            viewHolder.freeTagView.setVisibility(View.VISIBLE);
            viewHolder.freeTagView.setText(tagText);
        }
        // The listener gets the index from this bind, and rapid repeat taps on the same row are
        // dropped.
        viewHolder.itemView.setOnClickListener(v -> {
            if (CommonUtil.isFastDoubleClick(viewHolder.itemView))
                return;
            if (clickListener != null) {
                clickListener.onProgress(position, 0, resp.getUrl());
            }
        });
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        if (-1 == viewType) {
            View view = LayoutInflater.from(context)
                    .inflate(LayoutRes2.view_no_data_wrap, parent, false);
            return new NoDataHolder(view);
        }
        View view = LayoutInflater.from(context)
                .inflate(LayoutRes2.recycler_item_homemaking_hot_sevice, parent, false);
        return new HotServiceViewHolder(view);
    }

    static class HotServiceViewHolder extends RecyclerView.ViewHolder {

        /**
         * Holds the same view passed to the base constructor, so the holder can reach its own
         * itemView field directly.
         */
        private final View itemView;

        private final ImageView coverView;
        private final TextView titleView;
        private final TextView freeTagView;
        private final TextView priceView;
        private final TextView currencyView;

        HotServiceViewHolder(@NonNull View itemView) {
            super(itemView);
            this.itemView = itemView;
            this.coverView = itemView.findViewById(ViewIds.iv_cover);
            this.titleView = this.itemView.findViewById(ViewIds.tv_title);
            this.freeTagView = this.itemView.findViewById(ViewIds.tv_book_for_free_tag);
            this.priceView = this.itemView.findViewById(ViewIds.tv_price);
            this.currencyView = this.itemView.findViewById(ViewIds.tv_currency);
        }

        /**
         * Sets both texts and forces both views visible on every bind, whatever visibility the
         * layout starts with.
         */
        void bindPrice(String price, String currencySymbol) {
            priceView.setText(price);
            currencyView.setText(currencySymbol);
            priceView.setVisibility(View.VISIBLE);
            currencyView.setVisibility(View.VISIBLE);
        }
    }

}

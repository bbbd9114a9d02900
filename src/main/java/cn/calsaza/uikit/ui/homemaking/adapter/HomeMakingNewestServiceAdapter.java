/*
 * Lists the newest home-making services, or one no-data row when the list is empty, with -1 as the
 * placeholder view type so holder creation and binding agree. Strings, including a sold-count
 * format pattern, are loaded from resources in the constructor and can be replaced with
 * site-configured text by updateTexts, which rebinds all rows. Each service row shows its cover,
 * recommend badge, title, price with currency symbol and formatted sale count. It also shows the
 * store name, two optional text tags, and a tag strip built from the price-type label and the
 * first flag. Taps report the position and service URL to the OnProgressListener.
 */
package cn.calsaza.uikit.ui.homemaking.adapter;

import android.content.Context;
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
import cn.calsaza.uikit.ui.widget.flow.SingleLineFlowLayout;

import java.util.ArrayList;
import java.util.List;

import jp.wasabeef.glide.transformations.RoundedCornersTransformation;

/**
 * 家政 最新发布适配器
 */
public class HomeMakingNewestServiceAdapter extends RecyclerView.Adapter {

    private final Context context;
    private final List<HomeMakingServiceResp> services = new ArrayList<>();
    private OnProgressListener<String> clickListener;
    private String noDataText;
    /**
     * Used as a String.format pattern with the sale count as its only argument, so any replacement
     * from updateTexts must keep a placeholder that fits that value.
     */
    private String soldCountFormat;
    private String freeReservationText;
    private String reservationFeeText;
    private String realPriceText;
    private String currencySymbol;

    public HomeMakingNewestServiceAdapter(Context context) {
        this.context = context;
        this.noDataText = context.getString(StringResources.no_data);
        this.soldCountFormat = context.getString(StringResources.sold_count);
        this.freeReservationText = context.getString(StringResources.free_reservation);
        this.reservationFeeText = context.getString(StringResources.reservation_fee);
        this.realPriceText = context.getString(StringResources.real_price);
        final Currency currency = AppInfoUtils.getCurrency(context);
        this.currencySymbol = (currency == null ? "\u00a5" : currency.getSymbol());
    }

    /**
     * Ignores null or empty input. A first fill refreshes the whole list; later calls announce
     * only the appended tail. For example, 6 existing plus 4 new gives notifyItemRangeInserted(6,
     * 4).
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
     * Clearing triggers a refresh only when there was data, then addServices refills; a null or
     * empty argument leaves the no-data row.
     */
    public void setServices(List<HomeMakingServiceResp> services) {
        if (!this.services.isEmpty()) {
            this.services.clear();
            notifyDataSetChanged();
        }
        addServices(services);
    }

    /**
     * Besides the texts the hot-service list also replaces, this swaps the sold-count pattern; the
     * currency symbol keeps its constructor value.
     */
    public void updateTexts(@NonNull TextSiteConfigResp resp) {
        this.noDataText = resp.getTextNoData();
        this.freeReservationText = resp.getTextFreeReservation();
        this.realPriceText = resp.getTextRealPrice();
        this.reservationFeeText = resp.getTextReservationFee();
        this.soldCountFormat = resp.getTextSoldCount();
        notifyDataSetChanged();
    }

    public void setClickListener(OnProgressListener<String> listener) {
        this.clickListener = listener;
    }

    @Override
    public int getItemCount() {
        // Reports one row for an empty list so the placeholder has a slot.
        return services.isEmpty() ? 1 : services.size();
    }

    @Override
    public int getItemViewType(int position) {
        // -1 is reserved for the placeholder, and real rows use their own index as type, so the
        // two never overlap.
        if (services.isEmpty()) {
            return -1;
        }
        return position;
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        // Uses the same test as onCreateViewHolder so the cast to NoDataHolder or
        // NewestServiceViewHolder matches the holder created.
        if (-1 == getItemViewType(position)) {
            final NoDataHolder noDataHolder = (NoDataHolder) holder;
            noDataHolder.noDataView.setText(noDataText);
            return;
        }
        final HomeMakingServiceResp resp = services.get(position);
        if (resp == null) {
            return;
        }
        final NewestServiceViewHolder viewHolder = (NewestServiceViewHolder) holder;
        GlideLoader.loadUrlWithSize(context, resp.getCover(),
                110, 110, 5, RoundedCornersTransformation.CornerType.ALL,
                22, DrawableRes2.img_holder_no_image, viewHolder.coverView);
        // Visibility is set both ways on every bind so a reused holder does not keep a badge from
        // an earlier service.
        viewHolder.recTagView.setVisibility(resp.isRecommend() ? View.VISIBLE : View.GONE);
        viewHolder.titleView.setText(resp.getTitle());
        viewHolder.currencyView.setText(currencySymbol);
        viewHolder.priceView.setText(resp.getPrice());
        viewHolder.soldCountView.setText(String.format(soldCountFormat, resp.getSaleCount()));
        viewHolder.serviceNameView.setText(resp.getStoreName());
        // Each optional tag is hidden when its object is null and otherwise shown with its value;
        // both branches are needed because holders are reused.
        if (resp.getAfterMarketTag() == null) {
            viewHolder.aftermarketTagView.setVisibility(View.GONE);
        } else {
            viewHolder.aftermarketTagView.setVisibility(View.VISIBLE);
            viewHolder.aftermarketTagView.setText(resp.getAfterMarketTag().getValue());
        }
        if (resp.getSuiXinTuiTag() == null) {
            viewHolder.returnTagView.setVisibility(View.GONE);
        } else {
            viewHolder.returnTagView.setVisibility(View.VISIBLE);
            viewHolder.returnTagView.setText(resp.getSuiXinTuiTag().getValue());
        }
        String priceType;
        // Types 0, 1 and 2 pick the free reservation, reservation fee and real price labels; any
        // other type passes an empty label to the tag strip.
        if (resp.getType() == 0) {
            priceType = freeReservationText;
        } else if (resp.getType() == 1) {
            priceType = reservationFeeText;
        } else if (resp.getType() == 2) {
            priceType = realPriceText;
        } else {
            priceType = "";
        }
        // Only the first flag is used. A null or empty flag list yields "", and setServiceTags
        // always receives both strings.
        final String tag = (resp.getAllFlags() == null || resp.getAllFlags().isEmpty()) ?
                "" : resp.getAllFlags().get(0);
        viewHolder.tagsLayout.setServiceTags(priceType, tag);
        // The index captured at this bind is reported, and a fast repeat tap is dropped.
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
                    .inflate(LayoutRes2.view_no_data_middle_wrap, parent, false);
            return new NoDataHolder(view);
        }
        View view = LayoutInflater.from(context)
                .inflate(LayoutRes2.recycler_item_homemaking_newest_publish, parent, false);
        return new NewestServiceViewHolder(view);
    }

    static class NewestServiceViewHolder extends RecyclerView.ViewHolder {

        private final View itemView;

        private final ImageView coverView;
        private final ImageView recTagView;
        private final TextView titleView;
        private final TextView aftermarketTagView;
        private final TextView returnTagView;
        private final TextView currencyView;
        private final TextView priceView;
        private final TextView soldCountView;
        private final SingleLineFlowLayout tagsLayout;
        private final TextView serviceNameView;

        NewestServiceViewHolder(@NonNull View itemView) {
            super(itemView);
            this.itemView = itemView;
            this.coverView = itemView.findViewById(ViewIds.iv_cover);
            this.recTagView = this.itemView.findViewById(ViewIds.iv_rec_tag);
            this.titleView = this.itemView.findViewById(ViewIds.tv_title);
            this.aftermarketTagView = this.itemView.findViewById(ViewIds.tv_aftermarket_tag);
            this.returnTagView = this.itemView.findViewById(ViewIds.tv_return_tag);
            this.currencyView = this.itemView.findViewById(ViewIds.tv_currency);
            this.priceView = this.itemView.findViewById(ViewIds.tv_price);
            this.soldCountView = this.itemView.findViewById(ViewIds.tv_sold_count);
            this.tagsLayout = this.itemView.findViewById(ViewIds.flow_tags);
            this.serviceNameView = this.itemView.findViewById(ViewIds.tv_service_name);
        }

    }

}

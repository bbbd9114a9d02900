/*
 * Feeds a RecyclerView with business rows built from TuanBusinessResp objects, or with a single
 * placeholder row showing the no-data text while the list is empty. Callers fill the list through
 * setBusinesses or addBusinesses, each of which picks the notify call that matches the change, and
 * can swap the display strings later with applyTextConfig. Binding fills the name, rating,
 * address, distance, first voucher and group-buy count from the stored strings, loads the cover
 * image, and routes item taps to the OnProgressListener.
 */
package cn.calsaza.uikit.ui.tuan.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import cn.calsaza.function.util.CommonUtil;
import cn.calsaza.function.util.GlideLoader;
import cn.calsaza.listener.OnProgressListener;
import cn.calsaza.nativeui.server.resp.TextSiteConfigResp;
import cn.calsaza.nativeui.server.resp.TuanBusinessResp;
import cn.calsaza.resource.DrawableRes2;
import cn.calsaza.resource.ViewIds;
import cn.calsaza.resource.LayoutRes2;
import cn.calsaza.resource.StringResources;
import cn.calsaza.uikit.base.adapter.NoDataHolder;
import cn.calsaza.uikit.ui.widget.HNRatingBar;

import java.util.ArrayList;
import java.util.List;

import jp.wasabeef.glide.transformations.RoundedCornersTransformation;

public class TuanBusinessAdapter extends RecyclerView.Adapter {

    /**
     * Backing list owned by the adapter. It is never null, and rows are only appended or cleared,
     * so adapter positions stay in step with the notify calls.
     */
    private List<TuanBusinessResp> businesses = new ArrayList<>();

    private Context context;

    private OnProgressListener<String> onItemClickListener;

    /**
     * The display strings start from string resources in the constructor; applyTextConfig can
     * replace all of them except voucherFormat.
     */
    private String tuanCountFormat;

    private String ticketText;

    private String voucherFormat;

    private String noDataText;

    public TuanBusinessAdapter(Context context) {
        this.context = context;
        tuanCountFormat = context.getString(StringResources.tuan_count);
        ticketText = context.getString(StringResources.ticket);
        voucherFormat = context.getString(StringResources.voucher_content);
        noDataText = context.getString(StringResources.no_data);
    }

    /**
     * Null or empty input is ignored. When the list was empty, the placeholder row is on screen,
     * so a full refresh is used. Otherwise only the appended range is announced: 10 existing rows
     * plus 5 new ones gives notifyItemRangeInserted(10, 5).
     */
    public void addBusinesses(List<TuanBusinessResp> businessRespList) {
        if (null == businessRespList || businessRespList.isEmpty()) return;
        if (businesses.isEmpty()) {
            businesses.addAll(businessRespList);
            this.notifyDataSetChanged();
        } else {
            businesses.addAll(businessRespList);
            this.notifyItemRangeInserted(businesses.size() - businessRespList.size(), businessRespList.size());
        }
    }

    /**
     * Clears the list with a full refresh first so the old rows disappear, then appends. A null or
     * empty argument therefore leaves only the placeholder row.
     */
    public void setBusinesses(List<TuanBusinessResp> businesses) {
        if (!this.businesses.isEmpty()) {
            this.businesses.clear();
            this.notifyDataSetChanged();
        }
        addBusinesses(businesses);
    }

    /**
     * Rebinds every row so the new strings show at once; voucherFormat keeps its resource value.
     */
    public void applyTextConfig(@NonNull TextSiteConfigResp textConfig) {
        tuanCountFormat = textConfig.getTextTuanCount();
        ticketText = textConfig.getTextTicket();
        noDataText = textConfig.getTextNoData();
        notifyDataSetChanged();
    }

    public void setOnItemClickListener(OnProgressListener<String> listener) {
        this.onItemClickListener = listener;
    }

    @Override
    public int getItemCount() {
        // An empty list still reports one item so the placeholder row can be drawn.
        if (businesses.isEmpty()) return 1;
        return businesses.size();
    }

    @Override
    public int getItemViewType(int position) {
        // -1 marks the placeholder. Otherwise each business row gets its own view type equal to
        // its position, and onCreateViewHolder treats every such type as a business row.
        if (this.businesses.isEmpty()) return -1;
        return position;
    }

    @Override
    @NonNull
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        // Any view type other than -1 inflates a business row.
        if (-1 == viewType) {
            final View root = LayoutInflater.from(this.context).inflate(LayoutRes2.view_no_data_wrap, parent, false);
            return new NoDataHolder(root);
        }
        final View root = LayoutInflater.from(this.context).inflate(LayoutRes2.recycler_item_tuan_business, parent, false);
        return new BusinessViewHolder(root);
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, final int position) {
        if (-1 == getItemViewType(position)) {
            final NoDataHolder noDataHolder = (NoDataHolder) holder;
            noDataHolder.noDataView.setText(this.noDataText);
            return;
        }
        final TuanBusinessResp business = businesses.get(position);
        // A null entry is skipped, and the holder keeps whatever it showed before.
        if (null == business) return;
        final BusinessViewHolder businessHolder = (BusinessViewHolder) holder;
        businessHolder.nameView.setText(business.getName());// 名称
        // A zero or negative rating hides the rating bar and shows the no-rating text instead.
        if (business.getRating() <= 0) {
            businessHolder.ratingBar.setVisibility(View.GONE);
            businessHolder.noRatingView.setVisibility(View.VISIBLE);
        } else {
            businessHolder.ratingBar.setVisibility(View.VISIBLE);
            businessHolder.noRatingView.setVisibility(View.GONE);
            businessHolder.ratingBar.setRating(business.getRating());// 评分
        }
        businessHolder.addressView.setText(business.getAddress());// 地址
        businessHolder.distanceView.setText(business.getDistance());// 距离
        // Only the first voucher is shown, and only when the format exists and both prices are
        // non-empty. The format receives the ticket price first and the market price second.
        // INVISIBLE rather than GONE keeps the ticket area's space, so the row height stays the
        // same.
        if (null != business.getVouchers() && !business.getVouchers().isEmpty()) {
            final TuanBusinessResp.Voucher voucher = business.getVouchers().get(0);
            if (null != voucherFormat &&
                    !TextUtils.isEmpty(voucher.getMarketPrice()) &&
                    !TextUtils.isEmpty(voucher.getTicketPrice())) {
                businessHolder.ticketLayout.setVisibility(View.VISIBLE);
                businessHolder.ticketView.setText(ticketText);
                businessHolder.ticketContentView.setText(String.format(voucherFormat, voucher.getTicketPrice(), voucher.getMarketPrice()));
            } else {
                businessHolder.ticketLayout.setVisibility(View.INVISIBLE);
            }
        } else {
            businessHolder.ticketLayout.setVisibility(View.INVISIBLE);
        }
        // tuanCountFormat must accept the value of getTuanCount() as its only argument.
        businessHolder.tuanCountView.setText(String.format(tuanCountFormat, business.getTuanCount()));// 团购数量
        // Loads the cover into the logo view through GlideLoader, with a rounded-corner
        // transformation on all corners and a drawable placeholder.
        GlideLoader.loadUrlWithSize(this.context, business.getCover(), 100, 100, 5, RoundedCornersTransformation.CornerType.ALL, 22, DrawableRes2.img_holder_no_image, businessHolder.logoView);
        businessHolder.itemView.setOnClickListener(view -> {
            // Fast repeated taps are dropped. The listener receives the position captured at bind
            // time, 0, and the business URL.
            if (CommonUtil.isFastDoubleClick(businessHolder.itemView)) return;
            if (onItemClickListener != null) {
                onItemClickListener.onProgress(position, 0, business.getUrl());
            }
        });
    }

    /**
     * Looks up the row's child views once per inflated row, so binding does no view lookups.
     */
    static class BusinessViewHolder extends RecyclerView.ViewHolder {

        private final View itemView;
        private final ImageView logoView;
        private final TextView nameView;
        private final HNRatingBar ratingBar;
        private final TextView noRatingView;
        private final TextView tuanCountView;
        private final TextView ticketView;
        private final TextView ticketContentView;
        private final FrameLayout ticketLayout;
        private final TextView addressView;
        private final TextView distanceView;

        BusinessViewHolder(@NonNull View itemView) {
            super(itemView);
            this.itemView = itemView;
            logoView = (ImageView) itemView.findViewById(ViewIds.iv_business_logo);
            nameView = (TextView) itemView.findViewById(ViewIds.tv_business_name);
            ratingBar = (HNRatingBar) itemView.findViewById(ViewIds.rating);
            noRatingView = (TextView) itemView.findViewById(ViewIds.tv_no_rating);
            tuanCountView = (TextView) itemView.findViewById(ViewIds.tv_tuan_count);
            ticketView = (TextView) itemView.findViewById(ViewIds.tv_ticket);
            ticketContentView = (TextView) itemView.findViewById(ViewIds.tv_ticket_content);
            ticketLayout = (FrameLayout) itemView.findViewById(ViewIds.layout_ticket);
            addressView = (TextView) itemView.findViewById(ViewIds.tv_address);
            distanceView = (TextView) itemView.findViewById(ViewIds.tv_distance);
        }
    }
}

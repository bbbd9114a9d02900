/*
 * Renders takeout businesses as rows with a logo, name, rating, monthly sales, start and delivery
 * price, distance and delivery time. Optional sections cover the courier tag, discounted products,
 * first-order discount, full-reduction promotions and the closed state. Display text starts as
 * format strings read from resources in the constructor. applyTextConfig can later replace it with
 * site-configured text and redraw every row. While no businesses are loaded, a single no-data row
 * with view type -1 is shown instead. Data arrives through addBusinesses or setBusinesses, and a
 * row tap passes the business URL to OnBusinessClickListener.
 */
package cn.calsaza.uikit.ui.takeout.adapter;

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
import cn.calsaza.function.util.DrawableUtils;
import cn.calsaza.function.util.GlideLoader;
import cn.calsaza.nativeui.realm.Currency;
import cn.calsaza.nativeui.server.resp.TakeOutBusinessResp;
import cn.calsaza.nativeui.server.resp.TextSiteConfigResp;
import cn.calsaza.resource.DrawableRes2;
import cn.calsaza.resource.LayoutRes2;
import cn.calsaza.resource.StringResources;
import cn.calsaza.resource.ViewIds;
import cn.calsaza.uikit.base.adapter.NoDataHolder;
import cn.calsaza.uikit.ui.widget.NoSpaceTextView;
import cn.calsaza.uikit.ui.widget.flow.MultiLineFlowLayout;

import java.util.ArrayList;
import java.util.List;

import jp.wasabeef.glide.transformations.RoundedCornersTransformation;

/**
 * 外卖商家列表适配器
 */
public class TakeOutBusinessAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    /**
     * Backing list. When it is empty, getItemCount still reports 1 so the no-data row can be
     * shown.
     */
    private final List<TakeOutBusinessResp> businesses = new ArrayList<>();
    private OnBusinessClickListener listener;
    private final Context context;
    /**
     * Format strings filled in onBindViewHolder. Most are null-checked there because
     * applyTextConfig assigns config values without checking them.
     */
    private String monthSalesFormat;
    private String startPriceFormat;
    private String deliveryPriceFormat;
    private String fullReductionFormat;
    private String deliveryDurationFormat;
    private String zkProductFormat;
    private String firstDiscountFormat;
    private String noDataText;

    /**
     * Falls back to "¥" when no currency is configured. It is fixed at construction, and
     * applyTextConfig does not change it.
     */
    private final String currencySymbol;
    /**
     * 休息中
     */
    private String restText;

    public TakeOutBusinessAdapter(Context context) {
        this.context = context;
        monthSalesFormat = DrawableUtils.getString(context, StringResources.month_sales);
        fullReductionFormat = DrawableUtils.getString(context, StringResources.full_reduction);
        deliveryDurationFormat = DrawableUtils.getString(context, StringResources.delivery_duration);
        firstDiscountFormat = DrawableUtils.getString(context, StringResources.first_user_discount_info_and_not_share_huodong);
        DrawableUtils.getString(context, StringResources.discount_info);
        noDataText = DrawableUtils.getString(context, StringResources.no_data);
        zkProductFormat = context.getString(StringResources.zk_product);
        restText = context.getString(StringResources.in_rest);
        Currency currency = AppInfoUtils.getCurrency(context);
        currencySymbol = currency == null ? "¥" : currency.getSymbol();
        // Passes the currency symbol and the literal text %2$s as arguments. onBindViewHolder
        // later formats the result with the symbol and the price as arguments 1 and 2. The
        // delivery price format below is built the same way.
        startPriceFormat = DrawableUtils.getFormattedArgsString(context, StringResources.takeout_start_price,
                currencySymbol, "%2$s");
        deliveryPriceFormat = DrawableUtils.getFormattedArgsString(context, StringResources.takeout_delivery_price,
                currencySymbol, "%2$s");
    }

    /**
     * Null or empty input is ignored. Going from empty to non-empty needs a full refresh because
     * the single no-data row at position 0 is replaced, not shifted.
     */
    public void addBusinesses(List<TakeOutBusinessResp> businesses) {
        if (businesses == null || businesses.isEmpty()) {
            return;
        }
        if (this.businesses.isEmpty()) {
            this.businesses.addAll(businesses);
            notifyDataSetChanged();
        } else {
            this.businesses.addAll(businesses);
            // Computed after addAll. Example: 20 existing plus 10 new gives size 30, so
            // insertStart is 30 - 10 = 20 and rows 20 to 29 are announced.
            int insertStart = this.businesses.size() - businesses.size();
            notifyItemRangeInserted(insertStart, businesses.size());
        }
    }

    /**
     * The clear is notified before appending. With null or empty input the adapter ends up showing
     * only the no-data row.
     */
    public void setBusinesses(List<TakeOutBusinessResp> businesses) {
        if (!this.businesses.isEmpty()) {
            this.businesses.clear();
            notifyDataSetChanged();
        }
        addBusinesses(businesses);
    }

    /**
     * Swaps in site-configured formats and redraws all rows. The currency symbol, zkProductFormat
     * and restText keep their resource values.
     */
    public void applyTextConfig(TextSiteConfigResp textSiteConfig) {
        noDataText = textSiteConfig.getTextNoData();
        monthSalesFormat = textSiteConfig.getTextMonthSales();
        // Config price formats are used directly in String.format with the symbol and the price as
        // arguments 1 and 2, so they should address those positions.
        startPriceFormat = textSiteConfig.getTextStartPrice();
        deliveryPriceFormat = textSiteConfig.getTextDeliveryPrice();
        deliveryDurationFormat = textSiteConfig.getTextDeliveryDuration();
        fullReductionFormat = textSiteConfig.getTextFullReduction();
        textSiteConfig.getTextDiscountInfo();
        firstDiscountFormat = textSiteConfig.getTextFirstDiscountInfo();
        notifyDataSetChanged();
    }

    public void setOnBusinessClickListener(OnBusinessClickListener l) {
        listener = l;
    }

    @Override
    public int getItemCount() {
        return businesses.isEmpty() ? 1 : businesses.size();
    }

    /**
     * Each business row gets a view type equal to its position. That leaves -1 free for the
     * no-data row, and onCreateViewHolder builds a business holder for any other value.
     */
    @Override
    public int getItemViewType(int position) {
        if (businesses.isEmpty()) {
            return -1;
        }
        return position;
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        // The cast below depends on onCreateViewHolder mapping view type -1 to NoDataHolder. Every
        // other type is a BusinessViewHolder.
        if (-1 == getItemViewType(position)) {
            // 显示无数据的提示
            NoDataHolder noDataHolder = (NoDataHolder) holder;
            noDataHolder.noDataView.setText(noDataText);
            return;
        }
        final TakeOutBusinessResp business = businesses.get(position);
        if (null == business) {
            return;
        }
        BusinessViewHolder businessHolder = (BusinessViewHolder) holder;
        // Loads the logo at 70 by 70 with all corners rounded, using the no-image drawable as
        // placeholder.
        GlideLoader.loadUrlWithSize(context,
                business.getImgUrl(), 70, 70,
                3.0F, RoundedCornersTransformation.CornerType.ALL, 22,
                DrawableRes2.img_holder_no_image, businessHolder.logoView);
        businessHolder.nameView.setText(business.getBusinessName());
        businessHolder.ratingView.setText(business.getRating());
        // A null format becomes an empty string. String.format ignores the unused argument, so the
        // view shows empty text instead of throwing.
        businessHolder.salesView.setText(String.format(monthSalesFormat == null ? "" : monthSalesFormat,
                business.getSale()));
        // Arguments are the symbol, then the price, matching positions 1 and 2 of the format built
        // in the constructor or supplied by config.
        String startPrice = String.format(startPriceFormat == null ? "" : startPriceFormat,
                currencySymbol, business.getStartPrice());
        businessHolder.startPriceView.setText(startPrice);
        String deliveryPrice = String.format(deliveryPriceFormat == null ? "" : deliveryPriceFormat,
                currencySymbol, business.getDeliveryPrice());
        businessHolder.deliveryPriceView.setText(deliveryPrice);
        businessHolder.distanceView.setText(business.getDistance());
        String deliveryDuration = business.getDeliveryDuration();
        // Each optional section below sets visibility in both branches. Recycled holders may carry
        // the state of an earlier business.
        if (TextUtils.isEmpty(deliveryDuration)) {
            businessHolder.durationView.setVisibility(View.GONE);
        } else {
            businessHolder.durationView.setVisibility(View.VISIBLE);
            // The duration is formatted only when it is non-empty. Otherwise the whole view is
            // hidden rather than showing an empty format.
            businessHolder.durationView.setText(String.format(deliveryDurationFormat == null ? "" : deliveryDurationFormat,
                    deliveryDuration));
        }
        if (TextUtils.isEmpty(business.getDeliveryService())) {
            businessHolder.courierTagView.setVisibility(View.GONE);
        } else {
            // 显示物流标签
            businessHolder.courierTagView.setVisibility(View.VISIBLE);
            businessHolder.courierTagView.setText(business.getDeliveryService());
        }
        if (TextUtils.isEmpty(business.getZkProduct())) {
            businessHolder.discountLayout.setVisibility(View.GONE);
        } else {
            businessHolder.discountLayout.setVisibility(View.VISIBLE);
            businessHolder.discountContentView.setText(String.format(zkProductFormat == null ? "" : zkProductFormat,
                    business.getZkProduct()));
        }
        // The first-order section follows the isOpenFirstDiscount flag, not whether the detail
        // text is empty.
        if (business.isOpenFirstDiscount()) {
            businessHolder.firstOrderLayout.setVisibility(View.VISIBLE);
            businessHolder.firstOrderContentView.setText(String.format(firstDiscountFormat == null ? "" : firstDiscountFormat,
                    business.getFirstDiscountDetail()));
        } else {
            businessHolder.firstOrderLayout.setVisibility(View.GONE);
        }
        // Each non-null EachPromotion becomes one tag, formatted with getMan and getJian as the
        // two arguments. Null entries are skipped. The promotions array itself is iterated
        // directly whenever isOpenPromotion is true.
        if (business.isOpenPromotion()) {
            businessHolder.fullReductionLayout.setVisibility(View.VISIBLE);
            final TakeOutBusinessResp.EachPromotion[] promotions = business.getPromotions();
            final List<String> fullReductions = new ArrayList<>();
            for (TakeOutBusinessResp.EachPromotion promotion : promotions) {
                if (promotion != null) {
                    String format = fullReductionFormat == null ? "" : fullReductionFormat;
                    String promotionText = String.format(format, promotion.getMan(), promotion.getJian());
                    fullReductions.add(promotionText);
                }
            }
            // The whole list of tag strings is passed to the flow layout at once.
            businessHolder.promotionTagLayout.addFullReductionTags(fullReductions);
        } else {
            businessHolder.fullReductionLayout.setVisibility(View.GONE);
        }
        // Open businesses hide the status view. Closed ones show restText, which always comes from
        // resources.
        if (business.isOpen()) {
            businessHolder.openStatusView.setVisibility(View.GONE);
        } else {
            businessHolder.openStatusView.setText(restText);
            businessHolder.openStatusView.setVisibility(View.VISIBLE);
        }
        // Taps inside the fast-double-click window are ignored. Otherwise the business URL goes to
        // the listener, when one is set.
        holder.itemView.setOnClickListener(v -> {
            if (CommonUtil.isFastDoubleClick(businessHolder.itemView)) {
                return;
            }
            if (listener != null) {
                listener.onUrlClick(business.getUrl());
            }
        });
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        // View type -1 inflates the no-data layout. Every per-position type inflates the business
        // row.
        if (-1 == viewType) {
            View convertView = LayoutInflater.from(context).inflate(LayoutRes2.view_no_data_wrap, parent, false);
            return new NoDataHolder(convertView);
        }
        View convertView = LayoutInflater.from(context).inflate(LayoutRes2.recycler_item_takeout_business, parent, false);
        return new BusinessViewHolder(convertView);
    }

    /**
     * Callback for row taps. It receives only the business URL.
     */
    public interface OnBusinessClickListener {
        /**
         * 点击超链接
         */
        void onUrlClick(String url);
    }

    /**
     * Caches every view of a business row once at inflation. It includes the section containers
     * that onBindViewHolder shows or hides.
     */
    static class BusinessViewHolder extends RecyclerView.ViewHolder {
        private final View itemView;
        private final ImageView logoView;
        private final TextView nameView;
        private final TextView ratingView;
        private final TextView salesView;
        private final TextView distanceView;
        private final TextView startPriceView;
        private final TextView deliveryPriceView;
        private final TextView durationView;
        private final MultiLineFlowLayout promotionTagLayout;
        private final TextView firstOrderContentView;
        private final ViewGroup firstOrderLayout;
        private final TextView discountContentView;
        private final ViewGroup discountLayout;
        private final ViewGroup fullReductionLayout;
        private final TextView courierTagView;
        private final NoSpaceTextView openStatusView;

        BusinessViewHolder(View itemView) {
            super(itemView);
            this.itemView = itemView;
            logoView = itemView.findViewById(ViewIds.iv_business_logo);
            nameView = this.itemView.findViewById(ViewIds.tv_business_name);
            ratingView = this.itemView.findViewById(ViewIds.tv_rating);
            salesView = this.itemView.findViewById(ViewIds.tv_sales);
            distanceView = this.itemView.findViewById(ViewIds.tv_delivery_distance);
            startPriceView = this.itemView.findViewById(ViewIds.tv_start_price);
            deliveryPriceView = this.itemView.findViewById(ViewIds.tv_delivery_price);
            durationView = this.itemView.findViewById(ViewIds.tv_duration);
            promotionTagLayout = this.itemView.findViewById(ViewIds.flowLayout_full_reduction_tag);
            firstOrderContentView = this.itemView.findViewById(ViewIds.tv_first_order_content);
            firstOrderLayout = this.itemView.findViewById(ViewIds.layout_first_order);
            discountContentView = this.itemView.findViewById(ViewIds.tv_discount_content);
            discountLayout = this.itemView.findViewById(ViewIds.layout_discount);
            fullReductionLayout = this.itemView.findViewById(ViewIds.layout_full_reduction);
            courierTagView = this.itemView.findViewById(ViewIds.tv_courier_tag);
            openStatusView = this.itemView.findViewById(ViewIds.tv_open_status);
        }

    }
}

/*
 * Feeds a RecyclerView with nearby takeout businesses, or with one no-data row when the list is
 * empty. The list is filled through setRestaurants or addRestaurants, and updateTexts replaces the
 * display strings with site config text and redraws all rows. Each bound row shows the cover, the
 * name and at most one kind of badge. Recommended businesses get a high-quality tag; otherwise a
 * discount block appears when a discount product exists; otherwise a recent order count is shown.
 * A tap that passes a fast-double-click check sends the row position and the business URL to the
 * listener.
 */
package cn.calsaza.uikit.ui.home.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import cn.calsaza.function.util.CommonUtil;
import cn.calsaza.function.util.GlideLoader;
import cn.calsaza.nativeui.server.resp.TakeOutBusinessResp;
import cn.calsaza.nativeui.server.resp.TextSiteConfigResp;
import cn.calsaza.resource.DrawableRes2;
import cn.calsaza.resource.LayoutRes2;
import cn.calsaza.resource.StringResources;
import cn.calsaza.resource.ViewIds;
import cn.calsaza.listener.OnProgressListener;
import cn.calsaza.uikit.base.adapter.NoDataHolder;

import java.util.ArrayList;
import java.util.List;

import jp.wasabeef.glide.transformations.RoundedCornersTransformation;

public class HomeDNearbyRestaurantAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    private final Context context;
    private final List<TakeOutBusinessResp> restaurants = new ArrayList<>();
    private OnProgressListener<String> itemClickListener;

    /**
     * These strings are read from resources in the constructor and replaced by updateTexts. An
     * empty value hides the part of the row that uses it.
     */
    private String recentOrderCountFormat;
    private String youhuiText;
    private String discountValueFormat;
    private String highQualityText;
    private String noDataText;

    public HomeDNearbyRestaurantAdapter(Context context) {
        this.context = context;

        this.recentOrderCountFormat = context.getString(StringResources.recent_order_count);
        this.youhuiText = context.getString(StringResources.youhui);
        this.discountValueFormat = context.getString(StringResources.discount_value);
        this.highQualityText = context.getString(StringResources.high_quality_business);
        this.noDataText = context.getString(StringResources.no_data);
    }

    /**
     * Ignores null or empty input. Going from empty to filled needs a full refresh, because the
     * no-data row at position 0 is being replaced. Otherwise the new items are announced as a
     * range that starts at the old size.
     */
    public void addRestaurants(List<TakeOutBusinessResp> restaurants) {
        if (restaurants == null || restaurants.isEmpty()) return;
        if (this.restaurants.isEmpty()) {
            this.restaurants.addAll(restaurants);
            notifyDataSetChanged();
        } else {
            this.restaurants.addAll(restaurants);
            notifyItemRangeInserted(this.restaurants.size() - restaurants.size(), restaurants.size());
        }
    }

    /**
     * A non-empty list is cleared and redrawn before adding, so null or empty input ends on the
     * no-data row.
     */
    public void setRestaurants(List<TakeOutBusinessResp> restaurants) {
        if (!this.restaurants.isEmpty()) {
            this.restaurants.clear();
            notifyDataSetChanged();
        }
        addRestaurants(restaurants);
    }

    /**
     * Every string is taken from the config as is, and all rows are rebound. An empty value from
     * the config hides the matching part of each row on the next bind.
     */
    public void updateTexts(TextSiteConfigResp textSiteConfig) {
        this.noDataText = textSiteConfig.getTextNoData();
        this.discountValueFormat = textSiteConfig.getTextDiscountValue();
        this.recentOrderCountFormat = textSiteConfig.getTextRecentOrderCount();
        this.youhuiText = textSiteConfig.getTextYouHui();
        this.highQualityText = textSiteConfig.getTextHighQualityBusiness();
        notifyDataSetChanged();
    }

    public void setOnItemClickListener(OnProgressListener<String> itemClickListener) {
        this.itemClickListener = itemClickListener;
    }

    @Override
    public int getItemCount() {
        // Reports at least one item, because an empty list shows the no-data row.
        return this.restaurants.isEmpty() ? 1 : this.restaurants.size();
    }

    @Override
    public int getItemViewType(int position) {
        // -1 selects the no-data row. Restaurant rows use their position, so each position has its
        // own view type.
        return this.restaurants.isEmpty() ? -1 : position;
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        if (-1 == getItemViewType(position)) {
            NoDataHolder noDataHolder = (NoDataHolder) holder;
            noDataHolder.noDataView.setText(this.noDataText);
        } else {
            TakeOutBusinessResp restaurantResp = this.restaurants.get(position);
            // A null entry is left unbound.
            if (restaurantResp == null) return;

            RestaurantViewHolder restaurantViewHolder = (RestaurantViewHolder) holder;
            GlideLoader.loadUrl(context, restaurantResp.getFoodImgUrl(), 6.0F, RoundedCornersTransformation.CornerType.ALL,
                    22, DrawableRes2.img_holder_no_image, restaurantViewHolder.coverView);
            restaurantViewHolder.nameView.setText(restaurantResp.getBusinessName());
            // The high-quality tag is used only when the business is recommended and the tag text
            // is non-empty. This branch hides the discount block and the order count.
            if (restaurantResp.isRec() && !TextUtils.isEmpty(this.highQualityText)) {
                // 高品质商户
                restaurantViewHolder.highQualityView.setText(this.highQualityText);
                restaurantViewHolder.highQualityView.setVisibility(View.VISIBLE);
                restaurantViewHolder.discountLayout.setVisibility(View.GONE);
                restaurantViewHolder.recentOrderCountView.setVisibility(View.GONE);
            } else {
                restaurantViewHolder.highQualityView.setVisibility(View.GONE);
                // Without a discount product, the discount block is hidden and the recent order
                // count is shown instead, formatted with getSale(). If the count format is empty,
                // the count is hidden too.
                if (TextUtils.isEmpty(restaurantResp.getZkProduct())) {
                    // 没有折扣信息
                    restaurantViewHolder.discountLayout.setVisibility(View.GONE);
                    if (TextUtils.isEmpty(this.recentOrderCountFormat)) {
                        restaurantViewHolder.recentOrderCountView.setVisibility(View.GONE);
                    } else {
                        restaurantViewHolder.recentOrderCountView.setText(String.format(this.recentOrderCountFormat, restaurantResp.getSale()));
                        restaurantViewHolder.recentOrderCountView.setVisibility(View.VISIBLE);
                    }
                } else {
                    // 有折扣信息
                    restaurantViewHolder.recentOrderCountView.setVisibility(View.GONE);
                    if (TextUtils.isEmpty(this.youhuiText) || TextUtils.isEmpty(this.discountValueFormat)) {
                        // The discount block needs both the label and the value format, and if
                        // either is empty the whole block is hidden. The order count view stays
                        // hidden in this branch.
                        restaurantViewHolder.discountLayout.setVisibility(View.GONE);
                    } else {
                        restaurantViewHolder.discountView.setText(this.youhuiText);
                        restaurantViewHolder.discountValueView.setText(String.format(this.discountValueFormat, restaurantResp.getZkProduct()));
                        restaurantViewHolder.discountLayout.setVisibility(View.VISIBLE);
                    }
                }
            }

            // Reports the bind-time position, then 0, then the business URL. Taps inside the
            // fast-double-click window are ignored.
            restaurantViewHolder.rootView.setOnClickListener(v -> {
                if (CommonUtil.isFastDoubleClick(restaurantViewHolder.rootView)) {
                    return;
                }

                if (this.itemClickListener != null) {
                    this.itemClickListener.onProgress(position, 0, restaurantResp.getUrl());
                }
            });
        }
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        // -1 inflates the shared no-data layout. Any other type builds a restaurant row.
        if (-1 == viewType) {
            View view = LayoutInflater.from(this.context).inflate(LayoutRes2.view_no_data_wrap, parent, false);
            return new NoDataHolder(view);
        } else {
            View view = LayoutInflater.from(this.context).inflate(LayoutRes2.recycler_item_homed_nearby_food, parent, false);
            return new RestaurantViewHolder(view);
        }
    }

    /**
     * Holds the views of one restaurant row, found once when the row is inflated. discountLayout
     * is shown or hidden as one unit, while discountView and discountValueView receive the label
     * and the value.
     */
    static class RestaurantViewHolder extends RecyclerView.ViewHolder {

        private final View rootView;

        // 封面图
        private final ImageView coverView;

        private final TextView nameView;

        private final TextView recentOrderCountView;

        // 高品质标签
        private final TextView highQualityView;

        // 折扣信息容器
        private final ViewGroup discountLayout;

        // 折扣值
        private final TextView discountValueView;

        // 折扣文字
        private final TextView discountView;

        RestaurantViewHolder(@NonNull View itemView) {
            super(itemView);

            this.rootView = itemView;

            this.coverView = itemView.findViewById(ViewIds.iv_cover);
            this.nameView = this.rootView.findViewById(ViewIds.tv_restaurant_name);
            this.recentOrderCountView = this.rootView.findViewById(ViewIds.tv_recent_order_count);
            this.highQualityView = this.rootView.findViewById(ViewIds.tv_high_quality_tag);
            this.discountLayout = this.rootView.findViewById(ViewIds.layout_discount);
            this.discountValueView = this.rootView.findViewById(ViewIds.tv_discount_value);
            this.discountView = this.rootView.findViewById(ViewIds.tv_discount);
        }
    }
}

/*
 * Shows recommended shops in a two-column RecyclerView grid and falls back to a single placeholder
 * row when the list is empty. Each row has a cover, name, rating, industry, address and one stats
 * line. Data comes in through appendBusinesses or replaceBusinesses, applyTextConfig can replace
 * the resource labels with server text, and a tap sends the shop URL to the registered listener.
 * The stats line picks one of three texts per shop in a fixed order of priority.
 */
package cn.calsaza.uikit.ui.mall.adapter;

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
import cn.calsaza.function.util.DensityUtil;
import cn.calsaza.function.util.GlideLoader;
import cn.calsaza.nativeui.realm.Currency;
import cn.calsaza.nativeui.server.resp.MallListBusinessResp;
import cn.calsaza.nativeui.server.resp.TextSiteConfigResp;
import cn.calsaza.resource.DrawableRes2;
import cn.calsaza.resource.LayoutRes2;
import cn.calsaza.resource.StringResources;
import cn.calsaza.resource.ViewIds;
import cn.calsaza.listener.OnProgressListener;
import cn.calsaza.uikit.base.BaseActivity;
import cn.calsaza.uikit.base.adapter.NoDataHolder;

import java.util.ArrayList;
import java.util.List;

import jp.wasabeef.glide.transformations.RoundedCornersTransformation;

public class MallListRecommendBusinessAdapter extends RecyclerView.Adapter {

    /**
     * Backing list; its emptiness switches between the placeholder row and one row per shop.
     */
    private final List<MallListBusinessResp> businesses = new ArrayList<>();
    private Context context;
    private OnProgressListener<String> clickListener;
    /**
     * Half the screen width less 33dp. Unlike the commodity grids the height is always 171dp, so
     * covers are not forced square.
     */
    private int itemWidth;
    private int itemHeight;
    private String noResultsText;
    private String soSorryText;

    /**
     * Each format gets one argument through String.format: the deal count or the follower count.
     */
    private String dealCountFormat;
    private String followCountFormat;
    private String couponsText;

    public MallListRecommendBusinessAdapter(Context context) {
        this.context = context;
        this.itemWidth = (int) ((BaseActivity.screenWidth - DensityUtil.dp2px(context, 33f)) / 2.0f);
        this.itemHeight = DensityUtil.dp2px(context, 171f);

        this.noResultsText = context.getString(StringResources.no_found_related_commodity_and_change_keyword_to_try);
        this.soSorryText = context.getString(StringResources.so_sorry);
        this.dealCountFormat = context.getString(StringResources.recent_deal_count);
        this.followCountFormat = context.getString(StringResources.count_of_person_has_followed);
        this.couponsText = context.getString(StringResources.coupons);

        Currency currency = AppInfoUtils.getCurrency(context);
        String currencySymbol = null == currency ? "¥" : currency.getSymbol();
    }

    /**
     * Null or empty pages are ignored. The first page refreshes everything to remove the
     * placeholder; later pages are inserted from the old size, so 20 shops plus 10 new ones
     * inserts rows 20 to 29.
     */
    public void appendBusinesses(List<MallListBusinessResp> businesses) {
        if (null != businesses && !businesses.isEmpty()) {
            if (this.businesses.isEmpty()) {
                this.businesses.addAll(businesses);
                notifyDataSetChanged();
            } else {
                this.businesses.addAll(businesses);
                notifyItemRangeInserted(this.businesses.size() - businesses.size(), businesses.size());
            }
        }
    }

    /**
     * Refreshes after clearing only if rows were shown; a null or empty replacement leaves the
     * placeholder.
     */
    public void replaceBusinesses(List<MallListBusinessResp> businesses) {
        if (!this.businesses.isEmpty()) {
            this.businesses.clear();
            notifyDataSetChanged();
        }
        appendBusinesses(businesses);
    }

    /**
     * Replaces all five labels with server text, then rebinds every row.
     */
    public void applyTextConfig(@NonNull TextSiteConfigResp textSiteConfig) {
        this.soSorryText = textSiteConfig.getTextSoSorry();
        this.noResultsText = textSiteConfig.getTextNoFoundRelatedCommodityAndChangeKeywordToTry();

        this.couponsText = textSiteConfig.getTextCoupons();
        this.followCountFormat = textSiteConfig.getTextCountOfPeopleHasFollowed();
        this.dealCountFormat = textSiteConfig.getTextRecentDealCount();

        notifyDataSetChanged();
    }

    public void setClickListener(OnProgressListener<String> clickListener) {
        this.clickListener = clickListener;
    }

    @Override
    public int getItemCount() {
        // Never returns 0, so the placeholder shows when the list is empty.
        return this.businesses.isEmpty() ? 1 : this.businesses.size();
    }

    // -1 marks the single "no results" item shown when the list is empty
    @Override
    public int getItemViewType(int position) {
        // Shop rows use their position as view type, so a holder is reused only at its own
        // position.
        return this.businesses.isEmpty() ? -1 : position;
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        int viewType = getItemViewType(position);
        if (-1 == viewType) {
            RecommendBusinessEmptyHolder emptyHolder = (RecommendBusinessEmptyHolder) holder;
            emptyHolder.soSorryView.setText(this.soSorryText);
            emptyHolder.noResultsView.setText(this.noResultsText);
            return;
        }

        MallListBusinessResp business = this.businesses.get(position);
        if (null == business) {
            return;
        }
        RecommendBusinessItemHolder itemHolder = (RecommendBusinessItemHolder) holder;
        // Loads the cover at itemWidth by 171dp in pixels with rounded top corners; this adapter
        // has no zero-size fallback.
        GlideLoader.loadUrlPx(context, business.getCover(), this.itemWidth, this.itemHeight, 8f, RoundedCornersTransformation.CornerType.TOP, 22, DrawableRes2.img_holder_no_image, itemHolder.coverImage);
        itemHolder.nameView.setText(business.getStoreName());

        // A rating of zero or below hides the view, so unrated shops show no score.
        if (business.getRatingValue() <= 0) {
            itemHolder.ratingView.setVisibility(View.GONE);
        } else {
            itemHolder.ratingView.setVisibility(View.VISIBLE);
            itemHolder.ratingView.setText(business.getFormatRatingValue());
        }
        itemHolder.categoryView.setText(business.getIndustry());

        // Tuan shops show their tuan address; all others show the electricity-business address.
        itemHolder.areaView.setText(business.isTuanBusiness() ? business.getTuanBusinessAddress() : business.getElectricityBusinessAddress());

        // Show deal count first, then follower count, then coupons
        if (business.getDealCountValue() >= 50) {
            // Deal counts below 50 are not shown. For example, 30 deals and 12 followers shows the
            // follower text; 0 followers with a coupon shows couponsText; none of these hides the
            // view.
            itemHolder.dealCountView.setVisibility(View.VISIBLE);
            itemHolder.dealCountView.setText(String.format(this.dealCountFormat, business.getDealCount()));
        } else if (business.getFollowCountValue() > 0) {
            itemHolder.dealCountView.setVisibility(View.VISIBLE);
            itemHolder.dealCountView.setText(String.format(this.followCountFormat, business.getFollowCount()));
        } else if (business.hasQuan()) {
            itemHolder.dealCountView.setVisibility(View.VISIBLE);
            itemHolder.dealCountView.setText(this.couponsText);
        } else {
            itemHolder.dealCountView.setVisibility(View.GONE);
        }

        // Captures this bind's position and business. Rapid repeat taps are dropped, nothing
        // happens without a listener, and the call passes 0 and the shop URL.
        itemHolder.rootView.setOnClickListener(v -> {
            if (CommonUtil.isFastDoubleClick(itemHolder.rootView)) {
                return;
            }
            if (null != this.clickListener) {
                this.clickListener.onProgress(position, 0, business.getUrl());
            }
        });
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        // -1 gives the no-data layout; every other type gives a shop row.
        if (-1 == viewType) {
            View view = LayoutInflater.from(this.context).inflate(LayoutRes2.view_mall_list_results_no_data, parent, false);
            return new RecommendBusinessEmptyHolder(view);
        } else {
            View view = LayoutInflater.from(this.context).inflate(LayoutRes2.recycler_item_mall_list_recommend_business, parent, false);
            return new RecommendBusinessItemHolder(view);
        }
    }

    /**
     * Holds a shop row's views, looked up once when the row is inflated.
     */
    static class RecommendBusinessItemHolder extends RecyclerView.ViewHolder {

        private final View rootView;
        private final ImageView coverImage;
        private final TextView nameView;
        private final TextView ratingView;
        private final TextView dealCountView;
        private final TextView categoryView;
        private final TextView areaView;

        public RecommendBusinessItemHolder(@NonNull View itemView) {
            super(itemView);
            this.rootView = itemView;
            this.coverImage = itemView.findViewById(ViewIds.iv_cover);
            this.nameView = rootView.findViewById(ViewIds.tv_title);
            this.ratingView = rootView.findViewById(ViewIds.tv_rating);
            this.dealCountView = rootView.findViewById(ViewIds.tv_follower_deal_count);
            this.categoryView = rootView.findViewById(ViewIds.tv_category);
            this.areaView = rootView.findViewById(ViewIds.tv_area);
        }
    }

    /**
     * Placeholder holder; its texts are set again from the current strings on every bind.
     */
    static class RecommendBusinessEmptyHolder extends NoDataHolder {

        private final View rootView;
        private final TextView soSorryView;
        private final TextView noResultsView;

        public RecommendBusinessEmptyHolder(@NonNull View itemView) {
            super(itemView);
            this.rootView = itemView;
            this.soSorryView = itemView.findViewById(ViewIds.tv_so_sorry);
            this.noResultsView = rootView.findViewById(ViewIds.tv_no_related_results);
        }
    }
}

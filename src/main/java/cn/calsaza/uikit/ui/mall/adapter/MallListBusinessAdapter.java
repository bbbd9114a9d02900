/*
 * Renders store search results as a vertical list, and shows a single "no results" row when there
 * are no stores. Each store row shows its cover, name, rating, category, an address or a distance,
 * a shipping line and one statistics line. It also shows a grid of up to three commodities, fed
 * into a nested MallListBusinessCommodityAdapter. Label and format texts are read from string
 * resources in the constructor; applyTextConfig can swap them later and rebinds every row. Taps on
 * a row and on a nested commodity both go to the one OnProgressListener: type 1 carries the store
 * url and type 2 the commodity id.
 */
package cn.calsaza.uikit.ui.mall.adapter;

import android.content.Context;
import android.graphics.Typeface;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import cn.calsaza.function.util.AppInfoUtils;
import cn.calsaza.function.util.CommonUtil;
import cn.calsaza.function.util.GlideLoader;
import cn.calsaza.function.util.LanguageStore;
import cn.calsaza.function.util.PaintFactory;
import cn.calsaza.nativeui.realm.Currency;
import cn.calsaza.nativeui.server.resp.MallListBusinessResp;
import cn.calsaza.nativeui.server.resp.MallListStoreCommodityResp;
import cn.calsaza.nativeui.server.resp.TextSiteConfigResp;
import cn.calsaza.resource.ColorRes2;
import cn.calsaza.resource.DrawableRes2;
import cn.calsaza.resource.LayoutRes2;
import cn.calsaza.resource.StringResources;
import cn.calsaza.resource.ViewIds;
import cn.calsaza.listener.OnProgressListener;
import cn.calsaza.uikit.base.adapter.NoDataHolder;
import cn.calsaza.uikit.ui.widget.divider.FlexibleDividerDecoration;
import cn.calsaza.uikit.ui.widget.divider.VerticalDividerItemDecoration;

import java.util.ArrayList;
import java.util.List;

import jp.wasabeef.glide.transformations.RoundedCornersTransformation;

public class MallListBusinessAdapter extends RecyclerView.Adapter {

    private Context context;
    private OnProgressListener<String> clickListener;
    /**
     * recentDealCountText, followCountText and shipCostText are used as String.format patterns
     * with exactly one argument, so any replacement text should hold at most one placeholder. The
     * other texts are shown as plain labels.
     */
    private String recentDealCountText;
    private String followCountText;
    private String noResultText;
    private String soSorryText;
    private String noRatingText;
    private String freeShipText;
    private String shipCostText;
    private String couponsText;
    /**
     * Rows map one to one onto this list. It is filled only through appendBusinesses, which copies
     * the caller's elements in with addAll.
     */
    private final List<MallListBusinessResp> businesses;

    public MallListBusinessAdapter(Context context) {
        this.businesses = new ArrayList<>();
        this.context = context;
        this.recentDealCountText = context.getString(StringResources.recent_deal_count);
        this.followCountText = context.getString(StringResources.count_of_person_has_followed);
        this.noResultText = context.getString(StringResources.no_found_related_commodity_and_change_keyword_to_try);
        this.soSorryText = context.getString(StringResources.so_sorry);
        this.noRatingText = context.getString(StringResources.no_rating);
        this.freeShipText = context.getString(StringResources.free_ship_for_whole_shop);
        this.shipCostText = context.getString(StringResources.shipping_cost_start_at);
        this.couponsText = context.getString(StringResources.coupons);
        Currency currency = AppInfoUtils.getCurrency(context);
        if (null != currency) {
            currency.getSymbol();
        }
    }

    /**
     * A null or empty batch changes nothing. While the list is empty the adapter reports one
     * placeholder row, so a range insert would not match the change in count; a full refresh is
     * used instead. Example: 10 stores plus a batch of 5 gives notifyItemRangeInserted(10, 5).
     */
    public void appendBusinesses(List<MallListBusinessResp> businessList) {
        if (null == businessList || businessList.isEmpty()) {
            return;
        }
        if (businesses.isEmpty()) {
            this.businesses.addAll(businessList);
            notifyDataSetChanged();
        } else {
            this.businesses.addAll(businessList);
            notifyItemRangeInserted(businesses.size() - businessList.size(), businessList.size());
        }
    }

    /**
     * The list is cleared and refreshed first, so a null or empty argument leaves the placeholder
     * row showing. A non-empty argument then reaches appendBusinesses with an empty list and gets
     * a full refresh.
     */
    public void setBusinesses(List<MallListBusinessResp> businessList) {
        if (!businesses.isEmpty()) {
            businesses.clear();
            notifyDataSetChanged();
        }
        appendBusinesses(businessList);
    }

    @Override
    public int getItemCount() {
        // When there are no stores the one row is the no-data view, so the count is never zero.
        return businesses.isEmpty() ? 1 : businesses.size();
    }

    @Override
    public int getItemViewType(int position) {
        // -1 marks the placeholder; otherwise the position itself is the view type. RecyclerView
        // pools holders by view type, so a business holder is only reused for the same position,
        // and each row keeps its own nested commodity adapter.
        return businesses.isEmpty() ? -1 : position;
    }


    /**
     * Replaces every text with the configured value and rebinds all rows so the new texts appear
     * at once.
     */
    public void applyTextConfig(@NonNull TextSiteConfigResp textConfig) {
        this.recentDealCountText = textConfig.getTextRecentDealCount();
        this.followCountText = textConfig.getTextCountOfPeopleHasFollowed();
        this.noResultText = textConfig.getTextNoFoundRelatedCommodityAndChangeKeywordToTry();
        this.soSorryText = textConfig.getTextSoSorry();
        this.noRatingText = textConfig.getTextNoRating();
        this.freeShipText = textConfig.getTextFreeShipForWholeShop();
        this.shipCostText = textConfig.getTextShippingCostStartAt();
        this.couponsText = textConfig.getTextCoupons();
        notifyDataSetChanged();
    }

    /**
     * Binds either the placeholder, filled from the current apology and no-result texts, or one
     * store row. A null store entry returns before the holder is touched.
     */
    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, final int position) {
        int itemViewType = getItemViewType(position);
        if (-1 == itemViewType) {
            EmptyViewHolder emptyViewHolder = (EmptyViewHolder) holder;
            emptyViewHolder.soSorryText.setText(soSorryText);
            emptyViewHolder.noResultText.setText(noResultText);
            return;
        }

        MallListBusinessResp business = businesses.get(position);
        if (null == business) {
            return;
        }

        BusinessViewHolder businessViewHolder = (BusinessViewHolder) holder;
        GlideLoader.loadUrlWithSize(context, business.getCover(), 60, 60, 3.0F, RoundedCornersTransformation.CornerType.ALL, 22, DrawableRes2.img_holder_no_image, businessViewHolder.coverImage);
        businessViewHolder.shopNameText.setText(business.getStoreName());
        // A rating of zero or less counts as unrated and shows the label in a regular 11sp face. A
        // positive rating shows the formatted value in bold at 12sp. Both branches set face and
        // size, so a rebind never keeps the other branch's style.
        if (business.getRatingValue() <= 0) {
            businessViewHolder.ratingText.setText(noRatingText);
            businessViewHolder.ratingText.getPaint().setTypeface(Typeface.DEFAULT);
            businessViewHolder.ratingText.setTextSize(TypedValue.COMPLEX_UNIT_SP, 11);
        } else {
            businessViewHolder.ratingText.setText(business.getFormatRatingValue());
            businessViewHolder.ratingText.getPaint().setTypeface(Typeface.DEFAULT_BOLD);
            businessViewHolder.ratingText.setTextSize(TypedValue.COMPLEX_UNIT_SP, 12);
        }
        businessViewHolder.categoryText.setText(business.getIndustry());
        // When isTuanBusiness is true, the area is blanked and the distance view shows the
        // distance. Otherwise the area shows the address, and the same distance view shows
        // shipping instead. That is the free-shipping label when the minimum fee value is zero or
        // less, else shipCostText formatted with the fee text.
        businessViewHolder.areaText.setText(business.isTuanBusiness() ? "" : business.getElectricityBusinessAddress());
        if (business.isTuanBusiness()) {
            businessViewHolder.distanceText.setText(business.getDistance());
        } else {
            if (business.getMinShipFeeValue() <= 0) {
                businessViewHolder.distanceText.setText(freeShipText);
            } else {
                businessViewHolder.distanceText.setText(String.format(shipCostText, business.getMinShipFee()));
            }
        }

        // One statistic line is chosen by priority: 50 or more recent deals wins, then any
        // followers, then the coupon label when hasQuan is true; with none of these the view is
        // hidden. Example: 30 deals and 12 followers shows the follower text, while 80 deals shows
        // the deal text whatever the follower count.
        if (business.getDealCountValue() >= 50) {
            businessViewHolder.followerDealText.setVisibility(View.VISIBLE);
            businessViewHolder.followerDealText.setText(String.format(recentDealCountText, business.getDealCount()));
        } else if (business.getFollowCountValue() > 0) {
            businessViewHolder.followerDealText.setVisibility(View.VISIBLE);
            businessViewHolder.followerDealText.setText(String.format(followCountText, business.getFollowCount()));
        } else {
            if (business.hasQuan()) {
                businessViewHolder.followerDealText.setText(couponsText);
                businessViewHolder.followerDealText.setVisibility(View.VISIBLE);
            } else {
                businessViewHolder.followerDealText.setVisibility(View.GONE);
            }
        }

        List<MallListStoreCommodityResp> commodityList = business.getStoreCommodityList();
        // A store without commodities hides the nested grid entirely.
        if (null == commodityList || commodityList.isEmpty()) {
            businessViewHolder.commodityRecycler.setVisibility(View.GONE);
        } else {
            businessViewHolder.commodityRecycler.setVisibility(View.VISIBLE);
            // Replaces the nested list on every bind; the nested adapter shows at most three of
            // these.
            businessViewHolder.commodityAdapter.setCommodities(business.getStoreCommodityList());
            // The listener is replaced on every bind. It reports the outer row position captured
            // here, type 2 and the commodity id, and ignores the commodity's own position in the
            // grid.
            businessViewHolder.commodityAdapter.setClickListener((itemPosition, type, commodity) -> {
                if (null != clickListener) {
                    clickListener.onProgress(position, 2, commodity.getId());
                }
            });
        }

        // Repeated taps caught by CommonUtil.isFastClick are dropped; otherwise the row reports
        // its bind-time position, type 1 and the store url. Appends only add at the end, so the
        // captured positions of existing rows stay valid until setBusinesses rebuilds the list.
        businessViewHolder.rootView.setOnClickListener(v -> {
            if (CommonUtil.isFastDoubleClick(businessViewHolder.rootView)) {
                return;
            }
            if (null != clickListener) {
                clickListener.onProgress(position, 1, business.getUrl());
            }
        });
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        // Only -1 yields the no-data layout; every other view type is a position and gets a
        // business row.
        if (-1 == viewType) {
            View view = LayoutInflater.from(context).inflate(LayoutRes2.view_mall_list_results_no_data, parent, false);
            return new EmptyViewHolder(view);
        }
        View view = LayoutInflater.from(context).inflate(LayoutRes2.recycler_item_mall_list_business, parent, false);
        return new BusinessViewHolder(context, view);
    }

    /**
     * May be null; every callback site checks for null before calling.
     */
    public void setClickListener(OnProgressListener<String> clickListener) {
        this.clickListener = clickListener;
    }


    /**
     * Holds one store row's views plus its own grid of commodity tiles. The grid's layout manager,
     * dividers and adapter are created once here, and only the grid's data changes on bind.
     */
    static class BusinessViewHolder extends RecyclerView.ViewHolder {
        private final View rootView;
        private final ImageView coverImage;
        private final TextView followerDealText;
        private final TextView shopNameText;
        private final TextView ratingText;
        private final TextView categoryText;
        private final TextView areaText;
        private final RecyclerView commodityRecycler;
        private final TextView distanceText;
        private final MallListBusinessCommodityAdapter commodityAdapter;

        public BusinessViewHolder(Context context, @NonNull View itemView) {
            super(itemView);
            this.rootView = itemView;
            this.coverImage = rootView.findViewById(ViewIds.iv_cover);
            this.shopNameText = rootView.findViewById(ViewIds.tv_shopname);
            this.ratingText = rootView.findViewById(ViewIds.tv_rating);
            this.categoryText = rootView.findViewById(ViewIds.tv_category);
            this.areaText = rootView.findViewById(ViewIds.tv_area);
            this.distanceText = rootView.findViewById(ViewIds.tv_distance);
            this.followerDealText = rootView.findViewById(ViewIds.tv_follower_deal_count);
            this.commodityRecycler = rootView.findViewById(ViewIds.recycler_commodity);
            // Three columns, matching the three-item cap of the nested adapter.
            this.commodityRecycler.setLayoutManager(new GridLayoutManager(context, 3));
            // The builder is created as a VerticalDividerItemDecoration.Builder but held through
            // its FlexibleDividerDecoration type for setPaint. The cast below therefore always
            // succeeds and gives access to setPaint2 and setShowLastDivider.
            FlexibleDividerDecoration.Builder<VerticalDividerItemDecoration.Builder> dividerBuilder = new VerticalDividerItemDecoration.Builder(context);
            // Both divider paints are transparent with a 5.0 width, so the dividers only add blank
            // spacing between tiles.
            dividerBuilder.setPaint(PaintFactory.createPaintWithColorRes(context, ColorRes2.transparent, 5.0F));
            VerticalDividerItemDecoration.Builder verticalBuilder = (VerticalDividerItemDecoration.Builder) dividerBuilder;
            verticalBuilder.setPaint2(PaintFactory.createPaintWithColorRes(context, ColorRes2.transparent, 5.0F));
            verticalBuilder.setShowLastDivider(true);
            this.commodityRecycler.addItemDecoration(verticalBuilder.build());
            this.commodityAdapter = new MallListBusinessCommodityAdapter(context);
            this.commodityRecycler.setAdapter(commodityAdapter);
            TextSiteConfigResp textConfig = LanguageStore.getSiteConfig(context);
            commodityAdapter.applyTextConfig(textConfig);
        }
    }

    /**
     * Placeholder holder. Its two texts are refilled from the adapter on every bind, so
     * applyTextConfig reaches it too.
     */
    static class EmptyViewHolder extends NoDataHolder {
        private final View rootView;
        private final TextView soSorryText;
        private final TextView noResultText;

        public EmptyViewHolder(@NonNull View itemView) {
            super(itemView);
            this.rootView = itemView;
            this.soSorryText = rootView.findViewById(ViewIds.tv_so_sorry);
            this.noResultText = rootView.findViewById(ViewIds.tv_no_related_results);
        }
    }
}

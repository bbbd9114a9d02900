/*
 * Feeds a two-column RecyclerView grid of shop commodities and shows a single placeholder row when
 * the list is empty. Callers fill the list through appendCommodities or replaceCommodities, can
 * replace the resource strings with server text through applyTextConfig, and register one listener
 * that receives the item or shop URL on tap. The constructor computes the item size, currency
 * symbol and labels once, and every bind reads them. onBindViewHolder turns each commodity into a
 * cover, a price with a shrunk symbol and decimals, an optional sales line and a row of promotion
 * tags.
 */
package cn.calsaza.uikit.ui.mall.adapter;

import android.content.Context;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.TextUtils;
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
import cn.calsaza.function.util.DensityUtil;
import cn.calsaza.function.util.GlideLoader;
import cn.calsaza.nativeui.realm.Currency;
import cn.calsaza.nativeui.server.resp.MallListCommodityResp;
import cn.calsaza.nativeui.server.resp.TextSiteConfigResp;
import cn.calsaza.resource.DrawableRes2;
import cn.calsaza.resource.LayoutRes2;
import cn.calsaza.resource.StringResources;
import cn.calsaza.resource.ViewIds;
import cn.calsaza.listener.OnProgressListener;
import cn.calsaza.uikit.base.BaseActivity;
import cn.calsaza.uikit.base.adapter.NoDataHolder;
import cn.calsaza.uikit.ui.widget.flow.MultiLineFlowLayout;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import jp.wasabeef.glide.transformations.RoundedCornersTransformation;

public class MallListHomeDeliveryAdapter extends RecyclerView.Adapter {

    /**
     * Backing list; while it is empty the adapter reports one row, the placeholder, so its
     * emptiness decides both the count and the view type.
     */
    private final List<MallListCommodityResp> commodities = new ArrayList<>();
    private Context context;
    private OnProgressListener<String> clickListener;
    /**
     * Target pixel size for cover images, half the screen width minus 33dp of spacing; itemHeight
     * copies it so covers stay square.
     */
    private int itemWidth;
    private int itemHeight;
    /**
     * Prefix for every price, from the app's currency setting or "¥" when none is set.
     */
    private String currencySymbol;
    /**
     * Passed to String.format with getSaleCount() as its only argument.
     */
    private String saleCountFormat;
    private String noResultsText;
    private String soSorryText;
    private String enterShopText;

    /**
     * Tag labels; these and the texts above start as app resources and applyTextConfig overwrites
     * them.
     */
    private String flashSaleText;
    private String pinTuanText;
    private String citySentText;
    private String freeShipText;
    private String quanText;

    public MallListHomeDeliveryAdapter(Context context) {
        this.context = context;
        // Example: screenWidth 1080px at density 3 makes 33dp 99px, so (1080 - 99) / 2 = 490.5,
        // which truncates to 490.
        this.itemWidth = (int) ((BaseActivity.screenWidth - DensityUtil.dp2px(context, 33f)) / 2.0f);
        // When the width does not come out positive, the height falls back to 171dp.
        this.itemHeight = this.itemWidth > 0 ? this.itemWidth : DensityUtil.dp2px(context, 171f);
        Currency currency = AppInfoUtils.getCurrency(context);
        this.currencySymbol = null == currency ? "¥" : currency.getSymbol();

        this.saleCountFormat = context.getString(StringResources.count_of_jian_has_sale);
        this.noResultsText = context.getString(StringResources.no_found_related_commodity_and_change_keyword_to_try);
        this.soSorryText = context.getString(StringResources.so_sorry);
        this.enterShopText = context.getString(StringResources.enter_shop);

        this.flashSaleText = context.getString(StringResources.flash_sale_qiang);
        this.pinTuanText = context.getString(StringResources.pin_tuan);
        this.citySentText = context.getString(StringResources.city_sent);
        this.freeShipText = context.getString(StringResources.free_ship_for_whole_shop);
        this.quanText = context.getString(StringResources.quan);
    }

    /**
     * Adds a page to the end, and null or empty input changes nothing. If the list was empty the
     * placeholder row is on screen, so a full refresh replaces it; otherwise only the new range is
     * announced.
     */
    public void appendCommodities(List<MallListCommodityResp> commodities) {
        if (null != commodities && !commodities.isEmpty()) {
            if (this.commodities.isEmpty()) {
                this.commodities.addAll(commodities);
                notifyDataSetChanged();
            } else {
                this.commodities.addAll(commodities);
                // The start is the old size: 10 rows plus 5 new gives size 15, so rows 10 to 14
                // are inserted. Existing rows keep their positions, which the click lambdas
                // captured at bind time depend on.
                notifyItemRangeInserted(this.commodities.size() - commodities.size(), commodities.size());
            }
        }
    }

    /**
     * Clears and refreshes first so the old rows disappear even when the new list is null or
     * empty, which leaves the placeholder. This is skipped when the list is already empty, because
     * a non-empty append then refreshes on its own.
     */
    public void replaceCommodities(List<MallListCommodityResp> commodities) {
        if (!this.commodities.isEmpty()) {
            this.commodities.clear();
            notifyDataSetChanged();
        }
        appendCommodities(commodities);
    }

    /**
     * Overwrites every resource default with server text, then rebinds all rows so visible items
     * pick up the new labels.
     */
    public void applyTextConfig(@NonNull TextSiteConfigResp textSiteConfig) {
        this.saleCountFormat = textSiteConfig.getTextCountOfJianHasSale();
        this.noResultsText = textSiteConfig.getTextNoFoundRelatedCommodityAndChangeKeywordToTry();
        this.soSorryText = textSiteConfig.getTextSoSorry();
        this.enterShopText = textSiteConfig.getTextEnterShop();

        this.flashSaleText = textSiteConfig.getTextFlashSaleQiang();
        this.pinTuanText = textSiteConfig.getTextPinTuan();
        this.citySentText = textSiteConfig.getTextCitySent();
        this.freeShipText = textSiteConfig.getTextFreeShipping();
        this.quanText = textSiteConfig.getTextQuan();

        notifyDataSetChanged();
    }

    public void updateSelection(Map<MallListCommodityResp, Boolean> selectMap) {

    }

    public void setClickListener(OnProgressListener<String> clickListener) {
        this.clickListener = clickListener;
    }

    /**
     * Never returns 0: an empty list yields 1 so the placeholder row is laid out.
     */
    @Override
    public int getItemCount() {
        return this.commodities.isEmpty() ? 1 : this.commodities.size();
    }

    // -1 marks the single "no results" item shown when the list is empty
    @Override
    public int getItemViewType(int position) {
        // Each commodity row gets a type equal to its position. onCreateViewHolder therefore
        // inflates the item layout for any non-negative type, and a holder is reused only at the
        // same position.
        return this.commodities.isEmpty() ? -1 : position;
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        int viewType = getItemViewType(position);
        if (-1 == viewType) {
            HomeDeliveryEmptyHolder emptyHolder = (HomeDeliveryEmptyHolder) holder;
            emptyHolder.soSorryView.setText(this.soSorryText);
            emptyHolder.noResultsView.setText(this.noResultsText);
            return;
        }

        MallListCommodityResp commodity = this.commodities.get(position);
        if (null == commodity) {
            return;
        }
        HomeDeliveryItemHolder itemHolder = (HomeDeliveryItemHolder) holder;
        // Only when a dimension is exactly 0 is the cover's layout height pinned to 171dp;
        // otherwise the layout file's height is kept.
        if (0 == this.itemWidth || 0 == this.itemHeight) {
            itemHolder.coverImage.getLayoutParams().height = DensityUtil.dp2px(context, 171f);
        }
        // Loads the cover at itemWidth by itemHeight pixels with only the top corners rounded, and
        // shows img_holder_no_image as the placeholder.
        GlideLoader.loadUrlPx(context, commodity.getCover(), this.itemWidth, this.itemHeight, 8f, RoundedCornersTransformation.CornerType.TOP, 22, DrawableRes2.img_holder_no_image, itemHolder.coverImage);
        itemHolder.titleView.setText(commodity.getTitle());

        // Currency symbol and decimals are drawn smaller than the integer part
        String totalPrice = currencySymbol + commodity.getSpecialPrice();
        // Example with "¥" and "12.50": index 0 to 1 is drawn at 0.7222 size, the dot sits at
        // index 3, and "50" at indexes 4 to 6 is drawn at 0.7778. A price with no dot only has its
        // symbol shrunk.
        SpannableString spannableString = new SpannableString(totalPrice);
        RelativeSizeSpan sizeSpan = new RelativeSizeSpan(0.7222f);
        spannableString.setSpan(sizeSpan, 0, currencySymbol.length(), Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
        if (totalPrice.contains(".")) {
            int symbolIndex = totalPrice.indexOf(".");
            sizeSpan = new RelativeSizeSpan(0.7778f);
            spannableString.setSpan(sizeSpan, symbolIndex + 1, totalPrice.length(), Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
        }
        itemHolder.priceView.setText(spannableString);

        // Hidden for zero or negative counts, and set visible again otherwise, because the holder
        // keeps whatever visibility the last bind left.
        if (commodity.getSaleCountValue() <= 0) {
            itemHolder.saleCountView.setVisibility(View.GONE);
        } else {
            itemHolder.saleCountView.setVisibility(View.VISIBLE);
            itemHolder.saleCountView.setText(String.format(this.saleCountFormat, commodity.getSaleCount()));
        }

        itemHolder.shopNameView.setText(commodity.getStoreName());

        // Clears the tags from the previous bind; the same holder is rebound after applyTextConfig
        // or a full refresh and would otherwise stack duplicate tags.
        itemHolder.tagsLayout.removeAllViews();
        String tuanType = null == commodity.getHuodongType() ? "" : commodity.getHuodongType();

        // Shows the layout only if at least one tag below will be added, using the same conditions
        // as the if blocks that follow.
        itemHolder.tagsLayout.setVisibility((!TextUtils.isEmpty(tuanType) && (tuanType.contains("1") || tuanType.contains("4"))) || commodity.isCityDelivery() || commodity.isShipFree() || commodity.hasQuan() ? View.VISIBLE : View.GONE);

        // Flash sale and group buy exclude each other: a value containing both "1" and "4" gets
        // only the flash sale tag. The three tags after it are added independently.
        if (tuanType.contains("1")) {
            itemHolder.tagsLayout.addDeliveryTag(flashSaleText, "#FFFFFFFF", DrawableRes2.shape_mall_list_home_delivery_limited_time_grab_tag_bg);
        } else if (tuanType.contains("4")) {
            itemHolder.tagsLayout.addDeliveryTag(pinTuanText, "#FFFFFFFF", DrawableRes2.shape_mall_list_home_delivery_pintuan_tag_bg);
        }

        // These three tags share one background and red text, unlike the white-on-colour activity
        // tags above.
        if (commodity.isCityDelivery()) {
            itemHolder.tagsLayout.addDeliveryTag(citySentText, "#FFEC3C2E", DrawableRes2.shape_mall_list_home_delivery_quan_tag_bg);
        }

        if (commodity.isShipFree()) {
            itemHolder.tagsLayout.addDeliveryTag(freeShipText, "#FFEC3C2E", DrawableRes2.shape_mall_list_home_delivery_quan_tag_bg);
        }

        if (commodity.hasQuan()) {
            itemHolder.tagsLayout.addDeliveryTag(quanText, "#FFEC3C2E", DrawableRes2.shape_mall_list_home_delivery_quan_tag_bg);
        }

        // The lambda captures this bind's position and commodity. isFastClick drops rapid repeat
        // taps, and with no listener set a tap does nothing; the second argument is always 0.
        itemHolder.rootView.setOnClickListener(v -> {
            if (CommonUtil.isFastDoubleClick(itemHolder.rootView)) {
                return;
            }
            if (null != this.clickListener) {
                this.clickListener.onProgress(position, 0, commodity.getUrl());
            }
        });

        itemHolder.enterShopView.setText(this.enterShopText);
        // Same pattern as the row click, but passes the store URL so the listener opens the shop
        // instead of the item.
        itemHolder.enterShopLayout.setOnClickListener(v -> {
            if (CommonUtil.isFastDoubleClick(itemHolder.enterShopLayout)) {
                return;
            }
            if (null != this.clickListener) {
                this.clickListener.onProgress(position, 0, commodity.getStoreUrl());
            }
        });
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        // -1 gets the shared no-data layout; every other type is a commodity row.
        if (-1 == viewType) {
            View view = LayoutInflater.from(this.context).inflate(LayoutRes2.view_mall_list_results_no_data, parent, false);
            return new HomeDeliveryEmptyHolder(view);
        } else {
            View view = LayoutInflater.from(this.context).inflate(LayoutRes2.recycler_item_mall_list_home_delivery, parent, false);
            return new HomeDeliveryItemHolder(view);
        }
    }

    /**
     * Looks up the row's views once, when the row is inflated, so binding does no lookups.
     */
    static class HomeDeliveryItemHolder extends RecyclerView.ViewHolder {

        private final View rootView;
        private final ImageView coverImage;
        private final TextView titleView;
        private final TextView priceView;
        private final TextView saleCountView;
        private final TextView shopNameView;
        private final MultiLineFlowLayout tagsLayout;

        private final TextView enterShopView;
        private final ViewGroup enterShopLayout;

        public HomeDeliveryItemHolder(@NonNull View itemView) {
            super(itemView);
            this.rootView = itemView;
            this.coverImage = itemView.findViewById(ViewIds.iv_cover);
            this.titleView = rootView.findViewById(ViewIds.tv_title);
            this.priceView = rootView.findViewById(ViewIds.tv_youhui_price);
            this.saleCountView = rootView.findViewById(ViewIds.tv_sale_count);
            this.shopNameView = rootView.findViewById(ViewIds.tv_shopname);
            this.enterShopView = rootView.findViewById(ViewIds.tv_enter_shop);
            this.enterShopLayout = rootView.findViewById(ViewIds.layout_enter_shop);
            this.tagsLayout = rootView.findViewById(ViewIds.flow_tags);
        }
    }

    /**
     * Placeholder holder; both texts are set from the current strings on every bind.
     */
    static class HomeDeliveryEmptyHolder extends NoDataHolder {

        private final View rootView;
        private final TextView soSorryView;
        private final TextView noResultsView;

        public HomeDeliveryEmptyHolder(@NonNull View itemView) {
            super(itemView);
            this.rootView = itemView;
            this.soSorryView = itemView.findViewById(ViewIds.tv_so_sorry);
            this.noResultsView = rootView.findViewById(ViewIds.tv_no_related_results);
        }
    }
}

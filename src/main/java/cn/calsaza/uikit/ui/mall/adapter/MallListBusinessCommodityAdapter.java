/*
 * Shows up to three commodities of one store as square image tiles in a grid. Each tile has a
 * title, a price whose currency symbol and decimals are drawn smaller, and an optional in-store
 * label. Tile size, currency symbol and label text are fixed at construction. The owning store row
 * refills it with setCommodities on every bind and sets the click listener, which receives the
 * tile position, type 0 and the commodity.
 */
package cn.calsaza.uikit.ui.mall.adapter;

import android.content.Context;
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
import cn.calsaza.function.util.DensityUtil;
import cn.calsaza.function.util.GlideLoader;
import cn.calsaza.function.util.LanguageStore;
import cn.calsaza.nativeui.realm.Currency;
import cn.calsaza.nativeui.server.resp.MallListStoreCommodityResp;
import cn.calsaza.nativeui.server.resp.TextSiteConfigResp;
import cn.calsaza.resource.DrawableRes2;
import cn.calsaza.resource.LayoutRes2;
import cn.calsaza.resource.StringResources;
import cn.calsaza.resource.ViewIds;
import cn.calsaza.listener.OnProgressListener;
import cn.calsaza.uikit.base.BaseActivity;

import java.util.ArrayList;
import java.util.List;

import jp.wasabeef.glide.transformations.RoundedCornersTransformation;

public class MallListBusinessCommodityAdapter extends RecyclerView.Adapter {

    private Context context;
    /**
     * Tile size in pixels, computed once from the screen width, so a width change after
     * construction is not picked up.
     */
    private int itemWidth;
    private int itemHeight;
    private final List<MallListStoreCommodityResp> commodities;
    private OnProgressListener<MallListStoreCommodityResp> clickListener;
    private String currencySymbol;
    private String storeLabel;

    public MallListBusinessCommodityAdapter(Context context) {
        this.commodities = new ArrayList<>();
        this.context = context;
        // Three tiles share the screen width minus 54 dp, and the result is truncated to an int.
        // Example: if 54 dp converts to 162 px on a 1080 px screen, each tile is (1080 - 162) / 3
        // = 306 px.
        this.itemWidth = (int) ((BaseActivity.screenWidth - DensityUtil.dp2px(context, 54.0F)) / 3f);
        // Tiles are square. Only when the computed width is zero or negative does the height fall
        // back to 107 dp, and the width keeps its computed value even then.
        this.itemHeight = itemWidth <= 0
                ? DensityUtil.dp2px(context, 107.0F)
                : itemWidth;
        Currency currency = AppInfoUtils.getCurrency(context);
        // Without a stored currency the ¥ sign is used.
        this.currencySymbol = null == currency ? "¥" : currency.getSymbol();
        TextSiteConfigResp siteConfig = LanguageStore.getSiteConfig(context);
        // The site config text wins over the bundled string resource whenever a config is
        // available.
        this.storeLabel = null == siteConfig ? context.getString(StringResources.dao_dian) : siteConfig.getTextDaoDian();
    }

    /**
     * Same batching as the store list: a null or empty batch is ignored. The first batch gets a
     * full refresh, and later batches a range insert at the old end.
     */
    public void appendCommodities(List<MallListStoreCommodityResp> commodityList) {
        if (null == commodityList || commodityList.isEmpty()) {
            return;
        }
        if (commodities.isEmpty()) {
            this.commodities.addAll(commodityList);
            notifyDataSetChanged();
        } else {
            this.commodities.addAll(commodityList);
            notifyItemRangeInserted(commodities.size() - commodityList.size(), commodityList.size());
        }
    }

    @Override
    public int getItemCount() {
        // Caps the grid at three tiles; any further commodities stay in the list but are never
        // bound.
        return Math.min(commodities.size(), 3);
    }

    public void applyTextConfig(@NonNull TextSiteConfigResp siteConfig) {
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        onBindViewHolder((CommodityViewHolder) holder, position);
    }

    /**
     * Binds one tile; a null commodity returns before the holder is touched.
     */
    public void onBindViewHolder(@NonNull CommodityViewHolder holder, final int position) {
        MallListStoreCommodityResp commodity = commodities.get(position);
        if (null == commodity) {
            return;
        }
        GlideLoader.loadUrlPx(context, commodity.getCommodityCover(), itemHeight, itemWidth, 5.0F, RoundedCornersTransformation.CornerType.ALL, 22, DrawableRes2.img_holder_no_image, holder.coverImage);
        holder.titleText.setText(commodity.getTitle());
        // The price text is the symbol followed by the price string. Example: "¥" and "12.50" give
        // "¥12.50". The symbol at [0, 1) is scaled by 0.6471, the first dot sits at index 3, and
        // "50" at [4, 6) is scaled by 0.7059; the integer digits and the dot stay at full size.
        String price = currencySymbol + commodity.getPrice();
        SpannableString ss = new SpannableString(price);
        ss.setSpan(new RelativeSizeSpan(0.6471f), 0, currencySymbol.length(), Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
        // A price without a dot keeps every digit at full size.
        if (price.contains(".")) {
            int pointIndex = price.indexOf(".");
            ss.setSpan(new RelativeSizeSpan(0.7059f), pointIndex + 1, price.length(), Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
        }
        holder.priceText.setText(ss);
        // The label text is set even when hidden, so only visibility depends on isInStore.
        holder.inStoreTag.setText(storeLabel);
        holder.inStoreTag.setVisibility(commodity.isInStore() ? View.VISIBLE : View.GONE);
        // Fast repeated taps are dropped. The reported position is the one captured at bind time.
        holder.rootView.setOnClickListener(v -> {
            if (CommonUtil.isFastDoubleClick(holder.rootView)) {
                return;
            }
            if (null != clickListener) {
                clickListener.onProgress(position, 0, commodity);
            }
        });
    }

    @NonNull
    @Override
    public CommodityViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(context).inflate(LayoutRes2.recycler_item_mall_list_business_commodity, parent, false);
        return new CommodityViewHolder(view);
    }


    /**
     * Clears with a refresh before appending, so a null or empty list shows no tiles. A non-empty
     * list is then added as a first batch with a full refresh.
     */
    public void setCommodities(List<MallListStoreCommodityResp> commodityList) {
        if (!commodities.isEmpty()) {
            commodities.clear();
            notifyDataSetChanged();
        }
        appendCommodities(commodityList);
    }

    public void setClickListener(OnProgressListener<MallListStoreCommodityResp> clickListener) {
        this.clickListener = clickListener;
    }

    static class CommodityViewHolder extends RecyclerView.ViewHolder {
        private final View rootView;
        private final ImageView coverImage;
        private final TextView inStoreTag;
        private final TextView titleText;
        private final TextView priceText;

        public CommodityViewHolder(@NonNull View itemView) {
            super(itemView);
            this.rootView = itemView;
            this.coverImage = rootView.findViewById(ViewIds.iv_cover);
            this.inStoreTag = rootView.findViewById(ViewIds.tv_in_store_tag);
            this.titleText = rootView.findViewById(ViewIds.tv_title);
            this.priceText = rootView.findViewById(ViewIds.tv_price);
        }
    }
}

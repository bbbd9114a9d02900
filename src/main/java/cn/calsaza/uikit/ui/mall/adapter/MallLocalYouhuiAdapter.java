/*
 * Lists nearby offers in which each row is either a store with up to two discount lines or a
 * single deal with sale count, distance and prices, and reports the tapped row's link.
 * onBindViewHolder uses the item's isStore flag to pick bindStore or bindGoods. Both methods draw
 * into the same YouhuiViewHolder layout and switch which sections are visible. Each holder owns a
 * nested MallLocalYouhuiDiscountAdapter, which bindStore fills. An empty list yields one
 * placeholder row with the no-data text, marked by view type -1.
 */
package cn.calsaza.uikit.ui.mall.adapter;

import android.content.Context;
import android.graphics.Paint;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.style.RelativeSizeSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import cn.calsaza.function.util.AppInfoUtils;
import cn.calsaza.function.util.CommonUtil;
import cn.calsaza.function.util.GlideLoader;
import cn.calsaza.function.util.LanguageStore;
import cn.calsaza.function.util.PaintFactory;
import cn.calsaza.nativeui.realm.Currency;
import cn.calsaza.nativeui.server.resp.MallLocalYouhuiResp;
import cn.calsaza.nativeui.server.resp.TextSiteConfigResp;
import cn.calsaza.resource.ColorRes2;
import cn.calsaza.resource.DrawableRes2;
import cn.calsaza.resource.LayoutRes2;
import cn.calsaza.resource.StringResources;
import cn.calsaza.resource.ViewIds;
import cn.calsaza.listener.OnProgressListener;
import cn.calsaza.uikit.base.adapter.NoDataHolder;
import cn.calsaza.uikit.model.MallYouhuiDiscountInfo;
import cn.calsaza.uikit.ui.widget.NoTouchRecyclerView;
import cn.calsaza.uikit.ui.widget.divider.HorizontalDividerItemDecoration;

import java.util.ArrayList;
import java.util.List;

import jp.wasabeef.glide.transformations.RoundedCornersTransformation;

public class MallLocalYouhuiAdapter extends RecyclerView.Adapter {

    private final List<MallLocalYouhuiResp> items = new ArrayList<>();
    private Context context;
    private OnProgressListener<String> onItemClickListener;
    /**
     * Both labels start from string resources and can be replaced by applyConfig.
     */
    private String noDataText;
    private String hasSaleText;
    /**
     * Prefix for every price; it falls back to "¥" when the app reports no currency.
     */
    private String currencySymbol;

    public MallLocalYouhuiAdapter(Context context) {
        this.context = context;

        noDataText = context.getString(StringResources.no_data);
        hasSaleText = context.getString(StringResources.has_sale);
        Currency currency = AppInfoUtils.getCurrency(context);
        currencySymbol = currency == null ? "¥" : currency.getSymbol();
    }

    /**
     * A null or empty batch is ignored. From an empty list a full refresh is needed, because
     * getItemCount drops from the placeholder's 1 to the real size and a plain range insert would
     * not match that. Otherwise, with 10 rows and 5 new, it calls notifyItemRangeInserted(10, 5).
     */
    public void appendItems(List<MallLocalYouhuiResp> items) {
        if (items == null || items.isEmpty()) {
            return;
        }
        if (this.items.isEmpty()) {
            this.items.addAll(items);
            notifyDataSetChanged();
        } else {
            this.items.addAll(items);
            notifyItemRangeInserted(this.items.size() - items.size(), items.size());
        }
    }

    /**
     * Clears first and then appends, so a null or empty argument leaves only the placeholder row.
     */
    public void replaceItems(List<MallLocalYouhuiResp> items) {
        if (!this.items.isEmpty()) {
            this.items.clear();
            notifyDataSetChanged();
        }
        appendItems(items);
    }

    /**
     * Replaces both labels with the site's text and rebinds every row so visible ones pick them
     * up. The currency symbol and the nested discount adapters are not touched here.
     */
    public void applyConfig(@NonNull TextSiteConfigResp config) {
        noDataText = config.getTextNoData();
        hasSaleText = config.getTextHasSale();

        notifyDataSetChanged();
    }

    public void setOnItemClickListener(OnProgressListener<String> listener) {
        onItemClickListener = listener;
    }

    /**
     * Shows the store sections and hides the deal section. Offers are collected in a fixed order,
     * the Xl offer as type 0 before the Zk offer as type 1, and handed to the holder's own
     * discount adapter. With neither offer present, the nested list is hidden and keeps its
     * previous rows.
     */
    public void bindStore(YouhuiViewHolder viewHolder, MallLocalYouhuiResp store) {
        viewHolder.discountLayout.setVisibility(View.VISIBLE);
        viewHolder.discountDistanceView.setVisibility(View.VISIBLE);
        viewHolder.youhuiLayout.setVisibility(View.GONE);

        GlideLoader.loadUrl(context, store.getStoreCover(), 8.0F, RoundedCornersTransformation.CornerType.TOP, 22, DrawableRes2.shape_holder_rect, viewHolder.coverView);

        viewHolder.titleView.setText(store.getTitle());
        viewHolder.discountDistanceView.setText(store.getDistance());
        viewHolder.addressView.setText(store.getAddressName());

        List<MallYouhuiDiscountInfo> discountItems = new ArrayList<>();
        if (store.isXlExist()) {
            MallYouhuiDiscountInfo xlInfo = new MallYouhuiDiscountInfo(
                    store.getXlId(), store.getXlOriginalPrice(), store.getXlSpecialPrice(), store.getXlTitle());
            xlInfo.setType(0);
            discountItems.add(xlInfo);
        }
        if (store.isZkExist()) {
            MallYouhuiDiscountInfo zkInfo = new MallYouhuiDiscountInfo(
                    store.getZkId(), store.getZkOriginalPrice(), store.getZkSpecialPrice(), store.getZkTitle());
            zkInfo.setType(1);
            discountItems.add(zkInfo);
        }
        if (discountItems.isEmpty()) {
            viewHolder.discountRecycler.setVisibility(View.GONE);
        } else {
            viewHolder.discountRecycler.setVisibility(View.VISIBLE);
            viewHolder.discountAdapter.replaceItems(discountItems);
        }
    }

    /**
     * Shows the deal section and hides both store sections, the reverse of bindStore, so a holder
     * that last showed a store is fully switched over.
     */
    public void bindGoods(YouhuiViewHolder viewHolder, MallLocalYouhuiResp goods) {
        viewHolder.youhuiLayout.setVisibility(View.VISIBLE);
        viewHolder.discountLayout.setVisibility(View.GONE);
        viewHolder.discountDistanceView.setVisibility(View.GONE);

        GlideLoader.loadUrl(context, goods.getCover(), 8.0F, RoundedCornersTransformation.CornerType.TOP, 22, DrawableRes2.shape_holder_rect, viewHolder.coverView);

        viewHolder.titleView.setText(CommonUtil.toHalfWidth(goods.getTitle()));
        viewHolder.shopNameView.setText(goods.getStoreName());
        // 已抢XX件
        viewHolder.saleCountView.setText(goods.getSaleCountValue() <= 0 ? "" : hasSaleText + goods.getSaleCount());
        // The divider uses the same count test as the sale label above, which is blanked for a
        // count of zero or less, so the two appear and disappear together.
        viewHolder.dividerView.setVisibility(goods.getSaleCountValue() > 0 ? View.VISIBLE : View.GONE);
        // 距离
        viewHolder.distanceView.setText(goods.getTuanDistance());
        // 特价
        String specialPriceText = currencySymbol + goods.getSpecialPrice();
        // Shrinks parts of the price: the symbol to 0.7222 of the text size, and everything after
        // the first dot to 0.7778. With "¥" and "12.50", indices 0 to 1 cover "¥"; the dot is at
        // index 3, so indices 4 to 6 cover "50". A whole price such as "12" only shrinks the
        // symbol.
        SpannableString youhuiPriceSpanny = new SpannableString(specialPriceText);
        youhuiPriceSpanny.setSpan(new RelativeSizeSpan(0.7222f), 0, currencySymbol.length(), Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
        if (specialPriceText.contains(".")) {
            int dotIndex = specialPriceText.indexOf(".");
            youhuiPriceSpanny.setSpan(new RelativeSizeSpan(0.7778f), dotIndex + 1, specialPriceText.length(), Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
        }
        viewHolder.youhuiPriceView.setText(youhuiPriceSpanny);
        // 原价
        viewHolder.originalPriceView.setText(currencySymbol + goods.getOriginalPrice());
    }

    @Override
    public int getItemCount() {
        // An empty list still reports one row, the placeholder.
        return items.isEmpty() ? 1 : items.size();
    }

    @Override
    public int getItemViewType(int position) {
        // -1 marks the placeholder. Any other row uses its position as the type, so a holder is
        // only reused at that same position.
        return items.isEmpty() ? -1 : position;
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder viewHolder, int position) {
        // The placeholder row only gets the no-data text; the cast holds because
        // onCreateViewHolder builds a NoDataHolder for type -1.
        if (-1 == getItemViewType(position)) {
            ((NoDataHolder) viewHolder).noDataView.setText(noDataText);
            return;
        }
        YouhuiViewHolder holder = (YouhuiViewHolder) viewHolder;
        MallLocalYouhuiResp item = items.get(position);
        // A null entry leaves the reused row as it was last bound and sets no click handler.
        if (item == null) {
            return;
        }
        if (item.isStore()) {
            bindStore(holder, item);
        } else {
            bindGoods(holder, item);
        }
        // The fast-double-click check drops repeated taps; the listener gets the captured
        // position, 0, and the item's link.
        holder.itemView.setOnClickListener(view -> {
            if (CommonUtil.isFastDoubleClick(holder.itemView)) {
                return;
            }
            if (null != onItemClickListener) {
                onItemClickListener.onProgress(position, 0, item.getUrl());
            }
        });
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        // Type -1 inflates the placeholder layout; every other type gets a full offer row.
        if (-1 == viewType) {
            View view = LayoutInflater.from(context).inflate(LayoutRes2.view_no_data_wrap, parent, false);
            return new NoDataHolder(view);
        } else {
            View itemView = LayoutInflater.from(context).inflate(LayoutRes2.recycler_item_mall_local_youhui, parent, false);
            return new YouhuiViewHolder(context, itemView);
        }
    }

    /**
     * Holds the views for both row kinds; bindStore and bindGoods decide which sections are
     * visible.
     */
    static class YouhuiViewHolder extends RecyclerView.ViewHolder {
        private final View itemView;
        private final ImageView coverView;
        private final TextView titleView;
        private final ViewGroup youhuiLayout;
        private final TextView saleCountView;
        private final TextView distanceView;
        private final TextView youhuiPriceView;
        private final View dividerView;
        private final TextView originalPriceView;
        private final TextView shopNameView;
        private final ViewGroup discountLayout;
        private final TextView addressView;
        private final NoTouchRecyclerView discountRecycler;
        private final TextView discountDistanceView;
        private MallLocalYouhuiDiscountAdapter discountAdapter;

        public YouhuiViewHolder(Context context, @NonNull View itemView) {
            super(itemView);
            this.itemView = itemView;
            coverView = itemView.findViewById(ViewIds.iv_cover);
            titleView = itemView.findViewById(ViewIds.tv_title);

            youhuiLayout = itemView.findViewById(ViewIds.layout_youhui);
            saleCountView = itemView.findViewById(ViewIds.tv_sale_count);
            distanceView = itemView.findViewById(ViewIds.tv_distance);
            youhuiPriceView = itemView.findViewById(ViewIds.tv_youhui_price);
            dividerView = itemView.findViewById(ViewIds.view_divider);
            originalPriceView = itemView.findViewById(ViewIds.tv_original_price);
            // Strike-through is set once here, so the original price stays crossed out on every
            // rebind.
            originalPriceView.setPaintFlags(Paint.STRIKE_THRU_TEXT_FLAG | Paint.ANTI_ALIAS_FLAG);
            shopNameView = itemView.findViewById(ViewIds.tv_shopname);

            discountLayout = itemView.findViewById(ViewIds.layout_discount_youhui);
            addressView = itemView.findViewById(ViewIds.tv_address);
            discountRecycler = itemView.findViewById(ViewIds.recycler_discount_youhui);
            discountRecycler.setLayoutManager(new LinearLayoutManager(context, RecyclerView.VERTICAL, false));
            // The nested list stacks discount rows vertically and adds a divider decoration drawn
            // with a transparent paint.
            discountRecycler.addItemDecoration(new HorizontalDividerItemDecoration.Builder(context)
                    .setPaint(PaintFactory.createPaintWithColorRes(context, ColorRes2.transparent, 6.0F))
                    .setShowLastDivider(false)
                    .build());
            // Each holder owns its discount adapter and gives it the site text config when the
            // holder is created; later applyConfig calls on the outer adapter do not reach it.
            discountAdapter = new MallLocalYouhuiDiscountAdapter(context);
            discountRecycler.setAdapter(discountAdapter);
            discountAdapter.applyConfig(LanguageStore.getSiteConfig(context));
            discountDistanceView = itemView.findViewById(ViewIds.tv_discount_distance);
        }
    }
}

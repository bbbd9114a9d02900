/*
 * Binds at most three MallHotTuanResp products into a RecyclerView, falling back to a single
 * no-data placeholder row while the list is empty. The constructor reads the texts from resources
 * and the currency symbol from AppInfoUtils, and computes one cover size from the screen width.
 * applySiteConfig may later replace the texts and rebind everything. onCreateViewHolder uses view
 * type -1 for the placeholder, and onBindViewHolder fills the cover, tag, buy label, title, store
 * name, prices and sold count. A tap passes the row position and the item URL to the listener.
 */
package cn.calsaza.uikit.ui.mall.adapter;

import android.content.Context;
import android.graphics.Paint;
import android.text.SpannableString;
import android.text.Spanned;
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
import cn.calsaza.nativeui.server.resp.MallHotTuanResp;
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

public class MallHotTuanAdapter extends RecyclerView.Adapter {
    private final List<MallHotTuanResp> items = new ArrayList<>();
    private Context context;
    private String noDataText;
    private String hasSaleText;
    private String inHotSaleText;
    private String daoDianText;
    private String qiangGouText;
    private String currencySymbol;
    private OnProgressListener<String> onItemClickListener;
    /**
     * Cover size in pixels, computed once in the constructor and passed to GlideLoader for every
     * row.
     */
    private int itemWidth;
    private int itemHeight;

    public MallHotTuanAdapter(Context context) {
        this.context = context;
        // no_data
        noDataText = context.getString(StringResources.no_data);
        // has_sale
        hasSaleText = context.getString(StringResources.has_sale);
        // in_hot_sale
        inHotSaleText = context.getString(StringResources.in_hot_sale);
        // dao_dian
        daoDianText = context.getString(StringResources.dao_dian);
        // qianggou
        qiangGouText = context.getString(StringResources.qianggou);
        // 默认以人民币符号填充
        Currency currency = AppInfoUtils.getCurrency(context);
        // Falls back to the yuan sign when no currency is returned; applySiteConfig never changes
        // it.
        currencySymbol = currency == null ? "¥" : currency.getSymbol();
        // 宽度
        int itemRightSpace = DensityUtil.dp2px(context, 70);
        // Three covers share the screen width minus 70dp, e.g. a 1080 px screen with a 210 px
        // reserve gives (1080 - 210) / 3 = 290.
        itemWidth = (int) ((BaseActivity.screenWidth - itemRightSpace) / 3f);
        // Covers are square; if the width is not positive, as when screenWidth is still 0, a 105dp
        // height is used instead.
        itemHeight = itemWidth > 0 ? itemWidth : DensityUtil.dp2px(context, 105);
    }

    /**
     * The first batch replaces the placeholder through a full refresh; later batches notify only
     * the appended range, e.g. 3 held plus 2 new notifies positions 3 and 4.
     */
    public void appendItems(List<MallHotTuanResp> items) {
        if (items == null || items.isEmpty()) return;
        if (this.items.isEmpty()) {
            this.items.addAll(items);
            notifyDataSetChanged();
        } else {
            this.items.addAll(items);
            int itemCount = items.size();
            notifyItemRangeInserted(this.items.size() - itemCount, itemCount);
        }
    }

    public void setItems(List<MallHotTuanResp> items) {
        if (!this.items.isEmpty()) {
            this.items.clear();
            notifyDataSetChanged();
        }
        // Keeps only the first three entries, e.g. five results show positions 0 to 2. items must
        // be non-null here, because its size is read before appendItems checks for null.
        appendItems(items.subList(0, Math.min(3, items.size())));
    }

    /**
     * Swaps in the site's texts, including the buy label, and rebinds all rows.
     */
    public void applySiteConfig(@NonNull TextSiteConfigResp config) {
        noDataText = config.getTextNoData();
        hasSaleText = config.getTextHasSale();
        inHotSaleText = config.getTextInHotSale();
        daoDianText = config.getTextDaoDian();
        qiangGouText = config.getTextQiangGou();
        notifyDataSetChanged();
    }

    public void setOnItemClickListener(OnProgressListener<String> itemClickListener) {
        onItemClickListener = itemClickListener;
    }

    @Override
    public int getItemCount() {
        // An empty list still yields one row, the placeholder.
        return items.isEmpty() ? 1 : items.size();
    }

    @Override
    public int getItemViewType(int position) {
        // -1 selects the placeholder layout; product rows use their own position as their type.
        return items.isEmpty() ? -1 : position;
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        if (-1 == getItemViewType(position)) {
            ((NoDataHolder) holder).noDataView.setText(noDataText);
            return;
        }
        HotTuanViewHolder viewHolder = (HotTuanViewHolder) holder;
        MallHotTuanResp item = items.get(position);
        if (item == null) return;
        // 图片
        GlideLoader.loadUrlPx(context, item.getCover(), itemWidth, itemHeight, 5,
                RoundedCornersTransformation.CornerType.ALL, 22, DrawableRes2.shape_holder_rect, viewHolder.coverImage);
        // 导店
        viewHolder.tagView.setText(daoDianText);
        // The tag text is always set, but the tag is shown only for items flagged by isDaoDian.
        viewHolder.tagView.setVisibility(item.isDaoDian() ? View.VISIBLE : View.GONE);
        // 立即抢购
        viewHolder.qiangGouView.setText(qiangGouText);
        // 标题
        viewHolder.titleView.setText(item.getTitle());
        // 店铺名称
        viewHolder.storeNameView.setText(item.getStoreName());
        // price
        viewHolder.bindPrices(currencySymbol, item.getSpecialPrice(), item.getOriginalPrice());
        // sale count
        if (item.getSaleCountValue() <= 0) {
            // A count of zero or less shows the in-hot-sale text; otherwise the count string is
            // appended to hasSaleText rather than formatted into it.
            viewHolder.saleCountView.setText(inHotSaleText);
        } else {
            viewHolder.saleCountView.setText(hasSaleText + item.getSaleCount());
        }
        // Reports the position, 0 and the item URL; rapid taps that CommonUtil.isFastDoubleClick
        // flags are dropped.
        viewHolder.root.setOnClickListener(v -> {
            if (CommonUtil.isFastDoubleClick(viewHolder.root)) return;
            if (onItemClickListener != null) onItemClickListener.onProgress(position, 0, item.getUrl());
        });
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        // Type -1 inflates the no-data layout; any other type inflates a product row.
        if (-1 == viewType) {
            View view = LayoutInflater.from(context).inflate(LayoutRes2.view_no_data_wrap, parent, false);
            return new NoDataHolder(view);
        }
        View view = LayoutInflater.from(context).inflate(LayoutRes2.recycler_item_mall_hot_tuan, parent, false);
        return new HotTuanViewHolder(view);
    }

    /**
     * Caches one product row's views; the strike-through paint flag on the original price is set
     * once in the constructor and stays across rebinds.
     */
    static class HotTuanViewHolder extends RecyclerView.ViewHolder{

        private final View root;
        private final ImageView coverImage;
        private final TextView titleView;
        private final TextView tagView;
        private final TextView storeNameView;
        private final TextView tuanPriceView;
        private final TextView originalPriceView;
        private final TextView qiangGouView;
        private final TextView saleCountView;

        HotTuanViewHolder(@NonNull View itemView) {
            super(itemView);
            root = itemView;
            coverImage = root.findViewById(ViewIds.iv_cover);
            titleView = root.findViewById(ViewIds.tv_title);
            tagView = root.findViewById(ViewIds.tv_tag);
            storeNameView = root.findViewById(ViewIds.tv_store_name);
            tuanPriceView = root.findViewById(ViewIds.tv_tuan_price);
            originalPriceView = root.findViewById(ViewIds.tv_original_price);
            originalPriceView.setPaintFlags(Paint.ANTI_ALIAS_FLAG | Paint.STRIKE_THRU_TEXT_FLAG);
            qiangGouView = root.findViewById(ViewIds.tv_qianggou);
            saleCountView = root.findViewById(ViewIds.tv_sale_count);
        }

        /**
         * Follows the same rule as the flash-sale row: the symbol and the digits after the first
         * dot drop to 0.6875 size. For example, "¥9.9" shrinks index 0 to 1 and index 3 to 4.
         */
        public void bindPrices(String currencySymbol, String tuanPrice, String originalPrice) {
            String fullSpec = currencySymbol + tuanPrice;
            SpannableString ss = new SpannableString(fullSpec);
            ss.setSpan(new RelativeSizeSpan(0.6875f),
                    0, currencySymbol.length(), Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
            if (fullSpec.contains(".")) {
                int indexOfDot = fullSpec.indexOf(".");
                ss.setSpan(new RelativeSizeSpan(0.6875f),
                        indexOfDot + 1, fullSpec.length(), Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
            }
            tuanPriceView.setText(ss);
            originalPriceView.setText(currencySymbol + originalPrice);
        }
    }
}

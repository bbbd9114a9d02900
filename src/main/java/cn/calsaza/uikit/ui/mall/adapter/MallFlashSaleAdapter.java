/*
 * Binds flash-sale products into a RecyclerView, showing a single no-data placeholder row while
 * the list is empty. The constructor reads the texts and the currency symbol once, and
 * applySiteConfig may later swap the texts and rebind every row. Callers feed data through
 * setItems or appendItems. onCreateViewHolder picks the placeholder layout for view type -1 and
 * the product layout otherwise. onBindViewHolder fills the cover, tag, title, sale count, prices
 * and a progress bar, plus a decoration strip sized to the same fraction. A tap reports the row
 * position and the item's URL to the listener.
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
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import cn.calsaza.function.util.AppInfoUtils;
import cn.calsaza.function.util.CommonUtil;
import cn.calsaza.function.util.DensityUtil;
import cn.calsaza.function.util.GlideLoader;
import cn.calsaza.nativeui.realm.Currency;
import cn.calsaza.nativeui.server.resp.MallFlashSaleResp;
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

public class MallFlashSaleAdapter extends RecyclerView.Adapter {

    /**
     * Backing list owned by the adapter; caller entries are copied in by addAll, and null entries
     * are skipped at bind time.
     */
    private final List<MallFlashSaleResp> items = new ArrayList<>();
    private Context context;
    private OnProgressListener<String> onItemClickListener;
    private String noDataText;
    private String hasSaleFormat;
    private String inHotSaleText;
    private String daoDianText;
    private String currencySymbol;

    public MallFlashSaleAdapter(Context context) {
        this.context = context;
        // no_data
        noDataText = context.getString(StringResources.no_data);
        // count_of_has_sale
        hasSaleFormat = context.getString(StringResources.count_of_has_sale);
        // in_hot_sale
        inHotSaleText = context.getString(StringResources.in_hot_sale);
        // dao_dian
        daoDianText = context.getString(StringResources.dao_dian);
        // 默认以人民币符号填充
        Currency currency = AppInfoUtils.getCurrency(context);
        // Falls back to the yuan sign when AppInfoUtils returns no currency; this is the only
        // place the symbol is set, since applySiteConfig leaves it alone.
        currencySymbol = currency == null ? "¥" : currency.getSymbol();
    }

    /**
     * The first batch uses a full refresh because the single placeholder row must be replaced.
     * Later batches notify only the new tail, e.g. 10 held plus 4 appended notifies positions 10
     * to 13. Null or empty input changes nothing.
     */
    public void appendItems(List<MallFlashSaleResp> items) {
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

    /**
     * Clears and notifies before appending, so passing null or an empty list leaves only the
     * placeholder row showing.
     */
    public void setItems(List<MallFlashSaleResp> items) {
        if (!this.items.isEmpty()) {
            this.items.clear();
            notifyDataSetChanged();
        }
        appendItems(items);
    }

    /**
     * Replaces the resource-based texts with the site's texts and rebinds all rows so they take
     * effect at once.
     */
    public void applySiteConfig(@NonNull TextSiteConfigResp config) {
        noDataText = config.getTextNoData();
        inHotSaleText = config.getTextInHotSale();
        daoDianText = config.getTextDaoDian();
        hasSaleFormat = config.getTextCountOfHasSale();
        notifyDataSetChanged();
    }

    public void setOnItemClickListener(OnProgressListener<String> itemClickListener) {
        onItemClickListener = itemClickListener;
    }

    @Override
    public int getItemCount() {
        // An empty list still yields one row, the no-data placeholder.
        return items.isEmpty() ? 1 : items.size();
    }

    @Override
    public int getItemViewType(int position) {
        // -1 marks the placeholder; each product row uses its own position as its type, so
        // onCreateViewHolder only needs to test for -1.
        return items.isEmpty() ? -1 : position;
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        // Placeholder rows are NoDataHolder instances, created by onCreateViewHolder for type -1.
        if (-1 == getItemViewType(position)) {
            ((NoDataHolder) holder).noDataView.setText(noDataText);
            return;
        }
        FlashSaleViewHolder viewHolder = (FlashSaleViewHolder) holder;
        if (-1 == getItemViewType(position)) {
            ((NoDataHolder) holder).noDataView.setText(noDataText);
            return;
        }
        MallFlashSaleResp item = items.get(position);
        if (item == null) return;
        // 图片
        GlideLoader.loadUrlWithSize(context, item.getCover(), 85, 85, 5, RoundedCornersTransformation.CornerType.ALL, 22,
                DrawableRes2.shape_holder_rect, viewHolder.coverImage);
        // 导店
        viewHolder.tagView.setText(daoDianText);
        // The tag text is always set, but the tag is shown only for items flagged by isDaoDian.
        viewHolder.tagView.setVisibility(item.isDaoDian() ? View.VISIBLE : View.GONE);
        // 标题
        viewHolder.titleView.setText(item.getTitle());
        // 已售…件
        if (item.getFlashSaleCountValue() <= 0) {
            // A sold count of zero or less shows the in-hot-sale text instead of a count.
            viewHolder.saleCountView.setText(inHotSaleText);
        } else {
            // hasSaleFormat is used as a format pattern and filled with the item's sold-count
            // string.
            viewHolder.saleCountView.setText(String.format(hasSaleFormat, item.getFlashSaleCount()));
        }
        // 显示特价，原价，进度
        viewHolder.bindPrices(currencySymbol, item.getSpecialPrice(), item.getOriginalPrice());
        // Sold fraction of the total, floored at 0; a total of 0 or less gives 0 rather than
        // dividing by it. Example: 30 sold of 120 gives 0.25.
        float flashSalePercent = Math.max(0, item.getTotalCountValue() <= 0 ? 0 : (float) item.getFlashSaleCountValue() / item.getTotalCountValue());
        // The bar runs on a 0 to 12 scale with 2 added as a floor, so even 0 sold shows 2/12; 0.25
        // maps to (int) 2.5 + 2 = 4.
        viewHolder.saleProgress.setMax(12);
        viewHolder.saleProgress.setProgress((int) (10 * flashSalePercent) + 2);
        // The decoration strip gets the same fraction without integer truncation: (2.5 + 2) / 12 =
        // 0.375 of its base width.
        viewHolder.setProgressWidth((10 * flashSalePercent + 2) / (float) 12);

        // The listener receives the bound position, 0 and the item's URL; taps that
        // CommonUtil.isFastDoubleClick flags are dropped.
        viewHolder.root.setOnClickListener(v -> {
            if (CommonUtil.isFastDoubleClick(viewHolder.root)) return;
            if (onItemClickListener != null) onItemClickListener.onProgress(position, 0, item.getUrl());
        });
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        if (-1 == viewType) {
            View view = LayoutInflater.from(context).inflate(LayoutRes2.view_no_data_wrap, parent, false);
            return new NoDataHolder(view);
        }
        View view = LayoutInflater.from(context).inflate(LayoutRes2.recycler_item_mall_flash_sale, parent, false);
        return new FlashSaleViewHolder(context, view);
    }

    /**
     * Caches a product row's views. The constructor sets the strike-through on the original price
     * once and attaches a horizontal RecyclerView with a MallFlashProgressDecorationAdapter, whose
     * width setProgressWidth later resizes.
     */
    static class FlashSaleViewHolder extends RecyclerView.ViewHolder {
        private final View root;
        private final ImageView coverImage;
        private final TextView titleView;
        private final TextView tagView;
        private final TextView specialPriceView;
        private final TextView originalPriceView;
        private final TextView saleCountView;
        private final ImageView addCartImage;
        private final ProgressBar saleProgress;
        private final RecyclerView progressRecycler;
        private final MallFlashProgressDecorationAdapter progressAdapter;

        FlashSaleViewHolder(Context context, @NonNull View itemView) {
            super(itemView);
            root = itemView;
            coverImage = root.findViewById(ViewIds.iv_cover);
            titleView = root.findViewById(ViewIds.tv_title);
            tagView = root.findViewById(ViewIds.tv_tag);
            specialPriceView = root.findViewById(ViewIds.tv_special_price);
            originalPriceView = root.findViewById(ViewIds.tv_original_price);
            originalPriceView.setPaintFlags(Paint.ANTI_ALIAS_FLAG | Paint.STRIKE_THRU_TEXT_FLAG);
            saleCountView = root.findViewById(ViewIds.tv_sale_count);
            addCartImage = root.findViewById(ViewIds.iv_add_cart);
            saleProgress = root.findViewById(ViewIds.pb_sale);
            progressRecycler = root.findViewById(ViewIds.recycler_progress_decoration);
            LinearLayoutManager layoutManager = new LinearLayoutManager(context, LinearLayoutManager.HORIZONTAL, false);
            progressRecycler.setLayoutManager(layoutManager);
            progressAdapter = new MallFlashProgressDecorationAdapter(context);
            progressRecycler.setAdapter(progressAdapter);
        }

        /**
         * Joins the symbol and the price, then shrinks the symbol and everything after the first
         * dot to 0.6875 of the text size. For example, "¥12.50" shrinks index 0 to 1 and index 4
         * to 6, leaving "12." at full size.
         */
        public void bindPrices(String currencySymbol, String specialPrice, String originalPrice) {
            String fullSpec = currencySymbol + specialPrice;
            SpannableString ss = new SpannableString(fullSpec);
            ss.setSpan(new RelativeSizeSpan(0.6875f), 0, currencySymbol.length(), Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
            if (fullSpec.contains(".")) {
                int indexOfDot = fullSpec.indexOf(".");
                ss.setSpan(new RelativeSizeSpan(0.6875f), indexOfDot + 1, fullSpec.length(), Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
            }
            specialPriceView.setText(ss);
            originalPriceView.setText(currencySymbol + originalPrice);
        }

        void setProgressWidth(float percent) {
            // The base width is 79dp converted to pixels; addCartImage only supplies a context for
            // the conversion.
            int parentWidth = DensityUtil.dp2px(addCartImage.getContext(), 79);
            // Truncates to whole pixels, e.g. a 237 px base at 0.375 gives 88.
            int width = (int) (parentWidth * percent);
            ViewGroup.LayoutParams lp = progressRecycler.getLayoutParams();
            lp.width = width;
            // Setting the params again makes the new width apply on the next layout pass.
            progressRecycler.setLayoutParams(lp);
        }
    }
}

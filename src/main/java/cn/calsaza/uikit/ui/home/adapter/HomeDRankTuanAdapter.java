/*
 * Feeds a RecyclerView with a group-buy ranking, or with one no-data row that still shows the
 * ranking title when the list is empty. Items arrive through setItems or addItems, and updateTexts
 * swaps in site config wording. Binding puts the ranking title on the first row only. Each row
 * gets a cover, name, description, a struck-through reference price, the current price with the
 * currency symbol, an optional discount value and a store address. Each holder also checks its own
 * layout once and hides the discount value if it measures wider than 70dp. A tap passes the
 * position and item URL to the listener.
 */
package cn.calsaza.uikit.ui.home.adapter;

import android.content.Context;
import android.graphics.Paint;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import cn.calsaza.function.util.AppInfoUtils;
import cn.calsaza.function.util.CommonUtil;
import cn.calsaza.function.util.DensityUtil;
import cn.calsaza.function.util.GlideLoader;
import cn.calsaza.nativeui.realm.Currency;
import cn.calsaza.nativeui.server.resp.RankTuanItemResp;
import cn.calsaza.nativeui.server.resp.TextSiteConfigResp;
import cn.calsaza.resource.DrawableRes2;
import cn.calsaza.resource.LayoutRes2;
import cn.calsaza.resource.StringResources;
import cn.calsaza.resource.ViewIds;
import cn.calsaza.listener.OnProgressListener;
import cn.calsaza.uikit.ui.home.holder.HomeDRankTuanNoDataHolder;

import java.util.ArrayList;
import java.util.List;

import jp.wasabeef.glide.transformations.RoundedCornersTransformation;

public class HomeDRankTuanAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    private final Context context;
    private final List<RankTuanItemResp> rankTuanItems = new ArrayList<>();
    private OnProgressListener<String> itemClickListener;

    /**
     * Text read from resources and replaced by updateTexts.
     */
    private String youhuiValueFormat;
    private String noDataText;
    private String tuanRankTitle;
    /**
     * Taken from the stored currency, with "¥" as the symbol and "元" as the unit name when none is
     * stored. updateTexts does not change these.
     */
    private String currencySymbol;

    private String unitName;

    public HomeDRankTuanAdapter(Context context) {
        this.context = context;

        this.tuanRankTitle = context.getString(StringResources.tuan_rank);
        this.youhuiValueFormat = context.getString(StringResources.youhui_value);
        this.noDataText = context.getString(StringResources.no_data);
        Currency currency = AppInfoUtils.getCurrency(context);
        currencySymbol = currency == null ? "¥" : currency.getSymbol();
        unitName = currency == null ? "元" : currency.getShortName();
    }

    /**
     * Ignores null or empty input. Moving off the no-data row needs a full refresh, while later
     * pages are announced as an inserted range at the old size. For example, 20 held plus 10 added
     * gives an insert at 20 of 10 items.
     */
    public void addItems(List<RankTuanItemResp> items) {
        if (items == null || items.isEmpty()) return;
        if (this.rankTuanItems.isEmpty()) {
            this.rankTuanItems.addAll(items);
            notifyDataSetChanged();
        } else {
            this.rankTuanItems.addAll(items);
            notifyItemRangeInserted(this.rankTuanItems.size() - items.size(), items.size());
        }
    }

    /**
     * A non-empty list is cleared and redrawn first, then the new items are appended. Null or
     * empty input leaves the no-data row.
     */
    public void setItems(List<RankTuanItemResp> items) {
        if (!this.rankTuanItems.isEmpty()) {
            this.rankTuanItems.clear();
            notifyDataSetChanged();
        }
        addItems(items);
    }

    /**
     * Only the no-data, discount and title strings come from the config; the currency values stay
     * as they were read at construction. All rows are rebound.
     */
    public void updateTexts(TextSiteConfigResp textSiteConfig) {
        this.noDataText = textSiteConfig.getTextNoData();
        this.youhuiValueFormat = textSiteConfig.getTextYouHuiValue();
        this.tuanRankTitle = textSiteConfig.getTextTuanRank();
        notifyDataSetChanged();
    }

    public void setOnItemClickListener(OnProgressListener<String> itemClickListener) {
        this.itemClickListener = itemClickListener;
    }

    @Override
    public int getItemCount() {
        return this.rankTuanItems.isEmpty() ? 1 : this.rankTuanItems.size();
    }

    @Override
    public int getItemViewType(int position) {
        // Returns -1 for the no-data row. Otherwise the position itself is the view type, so
        // holders are never shared between positions.
        return this.rankTuanItems.isEmpty() ? -1 : position;
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        if (-1 == getItemViewType(position)) {
            // The no-data holder has its own title view, so the ranking header stays visible when
            // there are no items.
            HomeDRankTuanNoDataHolder noDataHolder = (HomeDRankTuanNoDataHolder) holder;

            // 展示无数据
            noDataHolder.noDataView.setText(this.noDataText);

            // 展示标题
            noDataHolder.titleView.setText(this.tuanRankTitle);
        } else {
            RankTuanItemResp rankTuanItemResp = this.rankTuanItems.get(position);
            if (rankTuanItemResp == null) return;

            RankTuanViewHolder rankTuanViewHolder = (RankTuanViewHolder) holder;

            // Only the row at adapter position 0 shows the ranking title, which makes it the list
            // header. Other rows hide it.
            if (rankTuanViewHolder.getAdapterPosition() == 0) {
                // 展示标题
                rankTuanViewHolder.titleView.setText(this.tuanRankTitle);
                rankTuanViewHolder.titleView.setVisibility(View.VISIBLE);
            } else {
                rankTuanViewHolder.titleView.setVisibility(View.GONE);
            }

            // 封面图
            GlideLoader.loadUrlWithSize(context, rankTuanItemResp.getCover(),
                    115, 105, 8.0F, RoundedCornersTransformation.CornerType.ALL, 22,
                    DrawableRes2.img_holder_no_image, rankTuanViewHolder.coverView);

            // 团购商品名称
            rankTuanViewHolder.commodityView.setText(rankTuanItemResp.getTitle());

            // 描述
            rankTuanViewHolder.descView.setText(rankTuanItemResp.getSubTitle());

            // 原价，如果有团购价，用原价字段；如果没有团购价，用市场价字段
            if (rankTuanViewHolder.originalPriceView.getEditableText() != null) {
                // TextView.append switches the text buffer to an editable one, so on a rebind
                // getEditableText is non-null. Clearing it first stops the old price from staying
                // in front of the new one.
                rankTuanViewHolder.originalPriceView.getEditableText().clear();
            }
            // With a positive pin price, the struck-through view shows the original price and the
            // main price is the group-buy price. Otherwise the market price is struck through and
            // the original price becomes the main price. For example, original 99, group-buy 59
            // and a pin price above 0 show ¥99 struck through and 59 as the price.
            if (rankTuanItemResp.getPinPriceValue() > 0) {
                rankTuanViewHolder.originalPriceView.append(currencySymbol + rankTuanItemResp.getOriginalPrice());
            } else {
                rankTuanViewHolder.originalPriceView.append(currencySymbol + rankTuanItemResp.getMarketPrice());
            }

            // 价格
            if (rankTuanItemResp.getPinPriceValue() > 0) {
                rankTuanViewHolder.priceView.setText(rankTuanItemResp.getTuanPrice());
            } else {
                rankTuanViewHolder.priceView.setText(rankTuanItemResp.getOriginalPrice());
            }

            // 展示价格货币符号
            rankTuanViewHolder.priceCurrencyView.setText(currencySymbol);

            // 优惠价格
            if (TextUtils.isEmpty(rankTuanItemResp.getYouHuiValue())
                    || TextUtils.isEmpty(this.youhuiValueFormat)) {
                // Hidden when the item has no discount value or the format is empty. Otherwise the
                // value and unitName fill the format's two slots.
                rankTuanViewHolder.youhuiView.setVisibility(View.GONE);
            } else {
                rankTuanViewHolder.youhuiView.setText(String.format(this.youhuiValueFormat,
                        rankTuanItemResp.getYouHuiValue(),
                        unitName));
                // The holder's layout listener can still override this VISIBLE if the text turns
                // out wider than 70dp.
                rankTuanViewHolder.youhuiView.setVisibility(View.VISIBLE);
            }

            // 展示位置
            if (rankTuanItemResp.getStore() == null
                    || TextUtils.isEmpty(rankTuanItemResp.getStore().getAddress())) {
                // A missing store or an empty address hides the location line.
                rankTuanViewHolder.locView.setVisibility(View.GONE);
            } else {
                rankTuanViewHolder.locView.setText(rankTuanItemResp.getStore().getAddress());
                rankTuanViewHolder.locView.setVisibility(View.VISIBLE);
            }

            // Reports the bind-time position, then 0, then the item URL. Fast repeated taps are
            // dropped.
            rankTuanViewHolder.itemView.setOnClickListener(v -> {
                if (CommonUtil.isFastDoubleClick(rankTuanViewHolder.itemView)) {
                    return;
                }

                if (this.itemClickListener != null) {
                    this.itemClickListener.onProgress(position, 0, rankTuanItemResp.getUrl());
                }
            });
        }
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        if (-1 == viewType) {
            // The no-data case uses a layout specific to this screen, bound through
            // HomeDRankTuanNoDataHolder with its title and text views.
            View view = LayoutInflater.from(this.context).inflate(LayoutRes2.view_no_data_wrap_homed, parent, false);
            return new HomeDRankTuanNoDataHolder(view);
        } else {
            View view = LayoutInflater.from(this.context).inflate(LayoutRes2.recycler_item_homed_rank_tuan, parent, false);
            return new RankTuanViewHolder(this.context, view);
        }
    }

    /**
     * Caches the views of one ranking row. The constructor's context is used only for the dp
     * conversion inside the layout listener.
     */
    static class RankTuanViewHolder extends RecyclerView.ViewHolder {

        private final View itemView;

        // 标题
        private final TextView titleView;

        // 封面图
        private final ImageView coverView;

        // 团购商品名
        private final TextView commodityView;

        // 描述
        private final TextView descView;

        // 原价
        private final TextView originalPriceView;

        // 价格货币符号
        private final TextView priceCurrencyView;

        // 价格
        private final TextView priceView;

        // 位置
        private final TextView locView;

        // 优惠价
        private final TextView youhuiView;

        RankTuanViewHolder(Context context, @NonNull View itemView) {
            super(itemView);

            this.itemView = itemView;

            this.titleView = itemView.findViewById(ViewIds.tv_tuan_rank_title);
            this.coverView = this.itemView.findViewById(ViewIds.iv_cover);
            this.commodityView = this.itemView.findViewById(ViewIds.tv_tuan_commodity);
            this.descView = this.itemView.findViewById(ViewIds.tv_desc);
            this.originalPriceView = this.itemView.findViewById(ViewIds.tv_original_price);
            // setPaintFlags replaces all paint flags, leaving strike-through and anti-aliasing on
            // the original price.
            this.originalPriceView.setPaintFlags(Paint.STRIKE_THRU_TEXT_FLAG | Paint.ANTI_ALIAS_FLAG);
            this.priceCurrencyView = this.itemView.findViewById(ViewIds.tv_price_currency);
            this.priceView = this.itemView.findViewById(ViewIds.tv_price);
            this.locView = this.itemView.findViewById(ViewIds.tv_loc);
            this.youhuiView = this.itemView.findViewById(ViewIds.tv_youhui_value);
            // Runs on each global layout until the discount view has a non-zero measured width,
            // then decides once. Wider than 70dp hides the view, anything else shows it, and in
            // both cases the listener removes itself. A width of 0, for example while the view is
            // GONE, keeps the listener waiting for a later layout.
            this.youhuiView.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
                @Override
                public void onGlobalLayout() {
                    // 根据内容字体的宽度，判断是否需要把优惠显示出来
                    // 宽度超过70dp时隐藏
                    int contentWidth = youhuiView.getMeasuredWidth();
                    if (contentWidth > DensityUtil.dpToPx(context, 70f)) {
                        youhuiView.setVisibility(View.GONE);
                        youhuiView.getViewTreeObserver().removeOnGlobalLayoutListener(this);
                    } else if (contentWidth > 0) {
                        youhuiView.setVisibility(View.VISIBLE);
                        youhuiView.getViewTreeObserver().removeOnGlobalLayoutListener(this);
                    }
                }
            });
        }
    }
}

/*
 * Shows a short list of special-price sale items and keeps at most three from each batch passed
 * in. Each row shows a cover, a price with the currency symbol drawn smaller, a title, a button
 * label and a time line. The time line reads either the time left or the time until start, chosen
 * by comparing the clock with the item's start time. Labels come from string resources first and
 * from the site config after applySiteConfig. refreshCountDown asks every row to redraw only its
 * time line through a Bundle payload, and an empty list shows one placeholder row.
 */
package cn.calsaza.uikit.ui.mall.adapter;

import android.content.Context;
import android.os.Bundle;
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
import cn.calsaza.function.util.GlideLoader;
import cn.calsaza.listener.OnProgressListener;
import cn.calsaza.nativeui.realm.Currency;
import cn.calsaza.nativeui.server.resp.MallSpecialSecondKillResp;
import cn.calsaza.nativeui.server.resp.TextSiteConfigResp;
import cn.calsaza.resource.DrawableRes2;
import cn.calsaza.resource.LayoutRes2;
import cn.calsaza.resource.StringResources;
import cn.calsaza.resource.ViewIds;
import cn.calsaza.uikit.base.adapter.NoDataHolder;

import java.util.ArrayList;
import java.util.List;
import java.util.Set;

import jp.wasabeef.glide.transformations.RoundedCornersTransformation;

public class MallSpecialSecondKillAdapter extends RecyclerView.Adapter {
    private final List<MallSpecialSecondKillResp> items = new ArrayList<>();
    private Context context;
    /**
     * Label prefixes and the currency symbol; applySiteConfig replaces the labels but never the
     * symbol, which is fixed when the adapter is built.
     */
    private String emptyText, onlyLeftText, startText, robText, currencySymbol;
    private OnProgressListener<MallSpecialSecondKillResp> onItemClickListener;

    public MallSpecialSecondKillAdapter(Context context) {
        this.context = context;
        this.emptyText = context.getString(StringResources.no_data);
        this.startText = context.getString(StringResources.start);
        this.onlyLeftText = context.getString(StringResources.only_left);
        this.robText = context.getString(StringResources.rob);
        Currency currency = AppInfoUtils.getCurrency(context);
        // Falls back to the ¥ sign when AppInfoUtils returns no currency.
        this.currencySymbol = null == currency ? "¥" : currency.getSymbol();
    }

    /**
     * Each call keeps only the first three entries, so a batch of 5 adds its entries 0 to 2.
     * subList returns a view, but addAll copies its elements, so the caller's list is not held. On
     * later batches the insert range starts at the old size: 3 existing items plus a batch of 5
     * notifies an insert at 3 of 3.
     */
    public void appendItems(List<MallSpecialSecondKillResp> list) {
        if (null == list || list.isEmpty()) return;
        if (this.items.isEmpty()) {
            this.items.addAll(list.subList(0, Math.min(list.size(), 3)));
            notifyDataSetChanged();
        } else {
            List<MallSpecialSecondKillResp> added = list.subList(0, Math.min(list.size(), 3));
            this.items.addAll(added);
            notifyItemRangeInserted(this.items.size() - added.size(), added.size());
        }
    }

    /**
     * Clears first and notifies only when there was something to clear, so appendItems then takes
     * its full-refresh branch; null or an empty list leaves just the placeholder row.
     */
    public void setItems(List<MallSpecialSecondKillResp> list) {
        if (!this.items.isEmpty()) {
            this.items.clear();
            notifyDataSetChanged();
        }
        appendItems(list);
    }

    /**
     * Every row is notified, not only rows that have started, because bindTime decides per row
     * which text to show. The payload path rewrites only the time text, so covers are not reloaded
     * on each tick.
     */
    public void refreshCountDown() {
        Bundle bundle = new Bundle();
        bundle.putBoolean("refreshCountDownTime", true);
        for (int i = 0; i < items.size(); i++) {
            notifyItemChanged(i, bundle);
        }
    }

    /**
     * The new labels reach rows only on rebind, which is why every row is refreshed here.
     */
    public void applySiteConfig(@NonNull TextSiteConfigResp config) {
        this.emptyText = config.getTextNoData();
        this.onlyLeftText = config.getTextOnlyLeft();
        this.startText = config.getTextStart();
        this.robText = config.getTextRob();
        notifyDataSetChanged();
    }

    public void setOnItemClickListener(OnProgressListener<MallSpecialSecondKillResp> listener) {
        this.onItemClickListener = listener;
    }

    @Override
    public int getItemCount() {
        return this.items.isEmpty() ? 1 : this.items.size();
    }

    @Override
    public int getItemViewType(int position) {
        // -1 is reserved for the placeholder; any other value means a sale row, and since that
        // value equals the position, a holder is reused only at the same position.
        return this.items.isEmpty() ? -1 : position;
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        int type = getItemViewType(position);
        if (-1 == type) {
            ((NoDataHolder) holder).noDataView.setText(this.emptyText);
            return;
        }
        SecondKillViewHolder viewHolder = (SecondKillViewHolder) holder;
        MallSpecialSecondKillResp item = this.items.get(position);
        if (null == item) return;
        // The cover is requested at a fixed size with all corners rounded, and the price
        // background comes from a drawable with its bottom corners rounded; both loads go through
        // GlideLoader with shape_holder_rect.
        GlideLoader.loadUrlWithSize(context, item.getCover(), 101, 97, 5.0F, RoundedCornersTransformation.CornerType.ALL,
                22, DrawableRes2.shape_holder_rect, viewHolder.coverView);
        GlideLoader.loadResId(context, DrawableRes2.img_mall_special_second_kill_price_bg, 5.0F, RoundedCornersTransformation.CornerType.BOTTOM,
                23, DrawableRes2.shape_holder_rect, viewHolder.priceBgView);
        viewHolder.bindPrice(this.currencySymbol, item.getSpecialPrice());
        viewHolder.titleView.setText(item.getTitle());
        viewHolder.bindTime(this.startText, this.onlyLeftText, item);
        viewHolder.rushView.setText(this.robText);

        // The listener receives the position, 0 and the whole item; a click is dropped when
        // CommonUtil.isFastDoubleClick returns true for the root view.
        viewHolder.rootView.setOnClickListener(v -> {
            if (CommonUtil.isFastDoubleClick(viewHolder.rootView)) {
                return;
            }
            if (null != this.onItemClickListener) {
                this.onItemClickListener.onProgress(position, 0, item);
            }
        });
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        if (-1 == viewType) {
            View noDataView = LayoutInflater.from(this.context)
                    .inflate(LayoutRes2.view_no_data_wrap, parent, false);
            return new NoDataHolder(noDataView);
        }
        View view = LayoutInflater.from(this.context)
                .inflate(LayoutRes2.recycler_item_mall_special_second_kill, parent, false);
        return new SecondKillViewHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position, @NonNull List payloads) {
        int type = getItemViewType(position);
        if (-1 == type) {
            ((NoDataHolder) holder).noDataView.setText(this.emptyText);
            return;
        }
        SecondKillViewHolder viewHolder = (SecondKillViewHolder) holder;
        if (payloads.isEmpty()) {
            onBindViewHolder(viewHolder, position);
        } else {
            Bundle bundle = (Bundle) payloads.get(0);
            Set<String> keys = bundle.keySet();
            for (String key : keys) {
                if ("refreshCountDownTime".equals(key)) {
                    MallSpecialSecondKillResp item = this.items.get(position);
                    viewHolder.bindTime(this.startText, this.onlyLeftText, item);
                }
            }
        }
    }

    static class SecondKillViewHolder extends RecyclerView.ViewHolder {
        private final View rootView;
        private final ImageView coverView, priceBgView;
        private final TextView titleView, priceView, startTimeView, rushView;

        SecondKillViewHolder(@NonNull View itemView) {
            super(itemView);
            this.rootView = itemView;
            this.coverView = itemView.findViewById(ViewIds.iv_cover);
            this.priceBgView = this.rootView.findViewById(ViewIds.iv_price_bg);
            this.titleView = this.rootView.findViewById(ViewIds.tv_title);
            this.priceView = this.rootView.findViewById(ViewIds.tv_price);
            this.startTimeView = this.rootView.findViewById(ViewIds.tv_start_time);
            this.rushView = this.rootView.findViewById(ViewIds.tv_qiang);
        }

        /**
         * Compares against the device clock on every call, so the same row switches from the start
         * text to the time-left text once the start time passes. Each label is a prefix joined
         * directly to the item's time string, with nothing in between.
         */
        public void bindTime(String startText, String onlyLeftText, MallSpecialSecondKillResp item) {
            long startMills = item.getStartTimeValue();
            if (System.currentTimeMillis() >= startMills) {  // 已开场
                this.startTimeView.setText(onlyLeftText + item.getLeftTime());
            } else {  // 未开场
                this.startTimeView.setText(startText + item.getFromStartTime());
            }
        }

        /**
         * Shrinks only the currency symbol, to 0.7143 of the text size. For example, ¥ and 9.90
         * give ¥9.90, with the span covering index 0 up to 1; the span includes its start and
         * excludes its end.
         */
        public void bindPrice(String currencySymbol, String realPrice) {
            String priceText = currencySymbol + realPrice;
            SpannableString spannableString = new SpannableString(priceText);
            RelativeSizeSpan relativeSizeSpan = new RelativeSizeSpan(0.7143f);
            spannableString.setSpan(relativeSizeSpan, 0, currencySymbol.length(),
                    Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
            this.priceView.setText(spannableString);
        }
    }
}

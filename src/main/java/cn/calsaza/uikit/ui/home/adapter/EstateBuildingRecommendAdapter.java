/*
 * Binds recommended building listings into RecyclerView rows, each with an image, title,
 * sale-state label, feature badges, unit price, address, distance and a phone button. The
 * constructor reads the label texts and the currency short name once, and setLabelTexts can later
 * swap the texts and the unit format. setItems replaces the data and rebinds everything.
 * onBindViewHolder reads each entry and the current texts, then routes phone taps and item taps to
 * the optional EstateBuildingClickListener.
 */
package cn.calsaza.uikit.ui.home.adapter;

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
import cn.calsaza.function.util.DrawableUtils;
import cn.calsaza.function.util.GlideLoader;
import cn.calsaza.nativeui.realm.Currency;
import cn.calsaza.resource.ColorRes2;
import cn.calsaza.resource.DrawableRes2;
import cn.calsaza.resource.LayoutRes2;
import cn.calsaza.resource.StringResources;
import cn.calsaza.resource.ViewIds;
import cn.calsaza.uikit.model.EstateRecommendBuildingInfo;

import java.util.ArrayList;
import java.util.List;

import jp.wasabeef.glide.transformations.RoundedCornersTransformation;

public class EstateBuildingRecommendAdapter extends RecyclerView.Adapter<EstateBuildingRecommendAdapter.RecommendViewHolder> {
    private final Context context;
    private final List<EstateRecommendBuildingInfo> items = new ArrayList<>();
    /**
     * May stay null; both click handlers check it when tapped, so a listener set after binding
     * still takes effect.
     */
    private EstateBuildingClickListener listener;

    /**
     * The four sale-state texts default to string resources and are replaced only through
     * setLabelTexts.
     */
    private String forSale;
    private String onSale;
    private String outOfSale;
    private String endSale;
    /**
     * Fixed at construction, because setLabelTexts does not touch it; it is passed again as the
     * format argument on every bind.
     */
    private final String currencyName;
    private String unitFormat;

    public EstateBuildingRecommendAdapter(Context context) {
        this.context = context;
        this.forSale = this.context.getString(StringResources.for_sale);
        this.onSale = this.context.getString(StringResources.on_sale);
        this.outOfSale = this.context.getString(StringResources.out_of_sale);
        this.endSale = this.context.getString(StringResources.end_sale);
        Currency currency = AppInfoUtils.getCurrency(context);
        // When AppInfoUtils gives no currency, the literal "元" is used as the name.
        currencyName = currency==null?"元":currency.getShortName();
        // The unit text is pre-built with the currency name here, and onBindViewHolder formats it
        // once more with the same name.
        unitFormat = DrawableUtils.getFormattedString(context,StringResources.estate_unit,currencyName);
    }

    static class RecommendViewHolder extends RecyclerView.ViewHolder {
        /**
         * Keeps its own reference to the row view, the same one passed to super, so click handlers
         * can use it directly.
         */
        private final View itemView;
        private final ImageView image;
        private final ImageView videoIcon;
        private final TextView title;
        private final TextView saleLabel;
        private final TextView fullViewLabel;
        private final TextView sandTableLabel;
        private final TextView unitPrice;
        private final TextView address;
        private final TextView distance;
        private final ImageView callPhone;
        private final TextView unitText;

        RecommendViewHolder(View itemView) {
            super(itemView);
            this.itemView = itemView;
            image = itemView.findViewById(ViewIds.iv_estate_show);
            videoIcon = itemView.findViewById(ViewIds.iv_estate_video);
            title = itemView.findViewById(ViewIds.tv_building_title);
            saleLabel = itemView.findViewById(ViewIds.tv_label_on_sale);
            fullViewLabel = itemView.findViewById(ViewIds.tv_label_full_view);
            sandTableLabel = itemView.findViewById(ViewIds.tv_label_sand_table);
            unitPrice = itemView.findViewById(ViewIds.tv_estate_unit_price);
            address = itemView.findViewById(ViewIds.tv_address);
            distance = itemView.findViewById(ViewIds.tv_distance);
            callPhone = itemView.findViewById(ViewIds.iv_call_phone);
            unitText = itemView.findViewById(ViewIds.tv_text_estate_unit);
        }
    }

    @NonNull
    @Override
    public RecommendViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View itemView = LayoutInflater.from(context)
                .inflate(LayoutRes2.recycler_item_estate_building_recommend, parent, false);
        return new RecommendViewHolder(itemView);
    }

    @Override
    public void onBindViewHolder(@NonNull RecommendViewHolder holder, int position) {
        EstateRecommendBuildingInfo info = items.get(position);
        // A null entry skips the whole bind, so the recycled row keeps its previous contents and
        // click handlers.
        if (info == null) {
            return;
        }
        // Loads the show image at 96 by 72 with all corners rounded and a no-image placeholder.
        GlideLoader.loadUrlWithSize(context, info.getRecommendShowUrl(), 96, 72, 0f,
                RoundedCornersTransformation.CornerType.ALL, 22,
                DrawableRes2.img_holder_no_image, holder.image);
        holder.title.setText(info.getTitle());
        // Visibility is set in both branches because holders are recycled; setting it only when
        // true would leave stale icons.
        if (info.isShowVideo()) {
            holder.videoIcon.setVisibility(View.VISIBLE);
        } else {
            holder.videoIcon.setVisibility(View.GONE);
        }
        // Sale state 0 to 3 picks the background, text colour and text together; any other value
        // changes none of them, so the label keeps what the previous bind of this recycled holder
        // set.
        if (info.getSaleState() == 0) {
            holder.saleLabel.setBackground(DrawableUtils.getDrawable(context, DrawableRes2.shape_label_for_sale));
            holder.saleLabel.setTextColor(DrawableUtils.getColor(context, ColorRes2.color_ffffff));
            holder.saleLabel.setText(forSale);
        } else if (info.getSaleState() == 1) {
            holder.saleLabel.setBackground(DrawableUtils.getDrawable(context, DrawableRes2.shape_label_on_sale));
            holder.saleLabel.setTextColor(DrawableUtils.getColor(context, ColorRes2.color_a0a0a0));
            holder.saleLabel.setText(onSale);
        } else if (info.getSaleState() == 2) {
            holder.saleLabel.setBackground(DrawableUtils.getDrawable(context, DrawableRes2.shape_label_end_sale));
            holder.saleLabel.setTextColor(DrawableUtils.getColor(context, ColorRes2.color_ffffff));
            holder.saleLabel.setText(endSale);
        } else if (info.getSaleState() == 3) {
            holder.saleLabel.setBackground(DrawableUtils.getDrawable(context, DrawableRes2.shape_label_out_of_sale));
            holder.saleLabel.setTextColor(DrawableUtils.getColor(context, ColorRes2.color_ffffff));
            holder.saleLabel.setText(outOfSale);
        }
        if (info.isFullView()) {
            holder.fullViewLabel.setVisibility(View.VISIBLE);
        } else {
            holder.fullViewLabel.setVisibility(View.GONE);
        }

        if (info.isSandTable()) {
            holder.sandTableLabel.setVisibility(View.VISIBLE);
        } else {
            holder.sandTableLabel.setVisibility(View.GONE);
        }
        // The price is shown as String.valueOf gives it, with no rounding or grouping.
        holder.unitPrice.setText(String.valueOf(info.getUnitPrice()));
        // If unitFormat has no format specifier, String.format ignores the extra currency argument
        // and the text is shown as is.
        holder.unitText.setText(String.format(unitFormat,currencyName));
        holder.address.setText(info.getAddress());
        holder.distance.setText(info.getDistance());

        // Captures this bind's info, so a tap reports the phone of the entry last bound to the
        // row; unlike the item tap, it has no double-tap guard.
        holder.callPhone.setOnClickListener(v -> {
            if(listener!=null){
                listener.onPhoneClick(info.getPhone());
            }
        });
        holder.itemView.setOnClickListener(v -> {
            // CommonUtil.isFastDoubleClick filters rapid repeat taps on the row before the URL is
            // passed on.
            if (CommonUtil.isFastDoubleClick(holder.itemView)) return;
            if(listener!=null){
                listener.onItemClick(info.getUrl());
            }
        });
    }

    @Override
    public int getItemCount() {
        return items.size();
    }

    public void setItems(List<EstateRecommendBuildingInfo> list) {
        items.clear();
        // The list must not be null; the old items are already cleared before addAll runs.
        items.addAll(list);
        notifyDataSetChanged();
    }

    /**
     * Only stores the new texts; notifyDataSetChanged rebinds visible rows so the labels and the
     * unit text update right away.
     */
    public void setLabelTexts(String forSale, String onSale, String outOfSale, String endSale,
                              String unitFormat){
        this.forSale = forSale;
        this.onSale = onSale;
        this.outOfSale = outOfSale;
        this.endSale = endSale;
        this.unitFormat = unitFormat;
        notifyDataSetChanged();
    }

    public void setClickListener(EstateBuildingClickListener listener){
        this.listener = listener;
    }

    /**
     * Receives the entry's phone from the phone button and its URL from a tap on the row.
     */
    public interface EstateBuildingClickListener {
        void onPhoneClick(String phone);
        void onItemClick(String url);
    }
}

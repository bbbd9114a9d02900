/*
 * Shows resale-housing listings in a RecyclerView, one EstateResoldInfo per row, with image,
 * title, room, area, total and average price and community name. The constructor reads label and
 * format strings from resources and the currency unit once. setLabels can later replace the four
 * text fields, and every bind reads whichever values are current. The constructor's viewType picks
 * the row layout in onCreateViewHolder and also the image size and top-label handling in
 * onBindViewHolder. A row tap sends the row's position and URL to the listener installed by
 * setOnItemClickListener.
 */
package cn.calsaza.uikit.ui.home.adapter;

import android.content.Context;
import android.text.TextUtils;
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
import cn.calsaza.function.util.DrawableUtils;
import cn.calsaza.function.util.GlideLoader;
import cn.calsaza.nativeui.realm.Currency;
import cn.calsaza.resource.DrawableRes2;
import cn.calsaza.resource.LayoutRes2;
import cn.calsaza.resource.StringResources;
import cn.calsaza.resource.ViewIds;
import cn.calsaza.listener.OnProgressListener;
import cn.calsaza.uikit.model.EstateResoldInfo;

import java.util.ArrayList;
import java.util.List;

import jp.wasabeef.glide.transformations.RoundedCornersTransformation;

public class EstateResoldAdapter extends RecyclerView.Adapter<EstateResoldAdapter.EstateResoldViewHolder> {
    private final Context context;
    /**
     * Fixed per adapter: 1 selects the recycler_item_estate_resold layout and the 96x72 image
     * request, and any other value selects recycler_item_resold_house and 98x74. The value 2 also
     * turns on the top-label drawable for the title.
     */
    private final int viewType;
    private final String priceNegotiableText;
    private final String unitName;

    /**
     * These are not final so that setLabels can swap them; the constructor fills them from
     * resources.
     */
    private String fullViewText;
    private String areaFormat;
    private String totalPriceFormat;
    private String averagePriceFormat;

    /**
     * Called with (position, 0, url) on a row tap; while it is null, taps do nothing.
     */
    private OnProgressListener<String> itemClickListener;
    private final List<EstateResoldInfo> items = new ArrayList<>();

    public EstateResoldAdapter(Context context, int viewType) {
        this.context = context;
        this.viewType = viewType;

        areaFormat = context.getString(StringResources.rent_area);
        totalPriceFormat = context.getString(StringResources.total_price);

        fullViewText = context.getString(StringResources.full_view);
        priceNegotiableText = context.getString(StringResources.price_negotiable);

        Currency currency = AppInfoUtils.getCurrency(context);
        // When no currency is configured, the unit falls back to a fixed literal instead of the
        // currency's short name.
        unitName = currency == null ? "元" : currency.getShortName();
        // Built once from resold_average_price with "%1$s" and the unit name as arguments, then
        // passed to String.format again at bind time with the item's average price.
        averagePriceFormat = DrawableUtils.getFormattedArgsString(context,
                StringResources.resold_average_price, "%1$s", unitName);
    }

    @Override
    public void onBindViewHolder(@NonNull EstateResoldViewHolder holder, int position) {
        // A null entry is skipped without touching any of the holder's views.
        EstateResoldInfo item = items.get(position);
        if (item == null){
            return;
        }

        // 图片
        if(viewType !=1){
            // The two branches differ only in the requested size; the remaining arguments are the
            // same for both.
            GlideLoader.loadUrlWithSize(context, item.getResoldShowUrl(), 98, 74,
                    5.0f, RoundedCornersTransformation.CornerType.ALL, 22, DrawableRes2.img_holder_no_image, holder.imageView);
        }else {
            GlideLoader.loadUrlWithSize(context, item.getResoldShowUrl(), 96, 72,
                    5.0f, RoundedCornersTransformation.CornerType.ALL, 22, DrawableRes2.img_holder_no_image, holder.imageView);
        }
        //标题
        holder.titleView.setText(item.getTitle());
        //类型为2时，需要加置顶标签
        if(2 == viewType){
            // Both branches set the drawable and the padding explicitly because holders are
            // recycled. A holder that showed the top label must have it cleared when it is rebound
            // to an item that is not on top. The 6dp padding is converted to pixels first.
            if(item.isTop()){
                holder.titleView.setCompoundDrawablesRelativeWithIntrinsicBounds(null, null,
                        DrawableUtils.getDrawable(context, DrawableRes2.img_label_top), null);
                holder.titleView.setCompoundDrawablePadding(DensityUtil.dp2px(context, 6f));
            }else {
                holder.titleView.setCompoundDrawablesRelativeWithIntrinsicBounds(null, null, null, null);
                holder.titleView.setCompoundDrawablePadding(0);
            }
        }
        // Visibility is set in both branches so a reused holder never keeps the video icon from
        // its previous item.
        if(item.isVideo()){
            holder.videoIcon.setVisibility(View.VISIBLE);
        }else {
            holder.videoIcon.setVisibility(View.GONE);
        }
        //全景
        holder.fullViewLabel.setText(fullViewText);
        if(item.isFullView()){
            holder.fullViewLabel.setVisibility(View.VISIBLE);
        } else {
            holder.fullViewLabel.setVisibility(View.GONE);
        }
        //房型
        holder.roomView.setText(item.getRoom());
        //面积
        holder.areaView.setText(String.format(areaFormat == null ? "" : areaFormat, item.getArea()));
        //总价
        if (TextUtils.isEmpty(item.getTotalPrice()) || Float.parseFloat(item.getTotalPrice()) <= 0) {
            // An empty or non-positive total shows the negotiable text: "0" or "-5" give
            // priceNegotiableText, while "120" gives totalPriceFormat filled with the raw string
            // "120". A null totalPriceFormat gives empty text.
            holder.totalPriceView.setText(priceNegotiableText);
        } else {
            holder.totalPriceView.setText(String.format(totalPriceFormat == null ? "" : totalPriceFormat, item.getTotalPrice()));
        }
        //小区名称
        holder.addressView.setText(item.getCommunity());
        //均价
        if(TextUtils.isEmpty(item.getAveragePrice()) || Float.parseFloat(item.getAveragePrice()) ==0){
            // Only an empty string or an exact zero hides the average price, so a negative value
            // is still shown. VISIBLE is set again in the other branch because holders are reused.
            holder.averagePriceView.setVisibility(View.GONE);
        } else {
            holder.averagePriceView.setVisibility(View.VISIBLE);
            holder.averagePriceView.setText(String.format(averagePriceFormat == null ? "" : averagePriceFormat, item.getAveragePrice(), unitName));
        }
        //条目的整体点击事件
        holder.rootView.setOnClickListener(v ->{
            if (CommonUtil.isFastDoubleClick(holder.rootView)) {
                return;
            }
            if(itemClickListener != null){
                itemClickListener.onProgress(position, 0, item.getUrl());
            }
        });

    }

    @NonNull
    @Override
    public EstateResoldViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        // The adapter's own viewType field chooses the layout and the RecyclerView parameter is
        // ignored, so every row of one adapter uses the same layout.
        View rootView = (this.viewType != 1) ?
                LayoutInflater.from(context).inflate(LayoutRes2.recycler_item_resold_house, parent, false)
                : LayoutInflater.from(context).inflate(LayoutRes2.recycler_item_estate_resold, parent, false);
        return new EstateResoldViewHolder(rootView);
    }

    /**
     * Copies the entries into the adapter's own list, so later changes to the caller's list do not
     * reach the adapter, then redraws every row.
     */
    public void setItems(List<EstateResoldInfo> items) {
        this.items.clear();
        this.items.addAll(items);
        notifyDataSetChanged();
    }

    /**
     * Rebinds all rows so holders that are already shown pick up the new texts.
     */
    public void setLabels(String fullViewText, String areaFormat,
                          String totalPriceFormat, String averagePriceFormat) {
        this.fullViewText = fullViewText;
        this.areaFormat = areaFormat;
        this.totalPriceFormat = totalPriceFormat;
        this.averagePriceFormat = averagePriceFormat;
        notifyDataSetChanged();
    }

    public void setOnItemClickListener(OnProgressListener<String> listener) {
        this.itemClickListener = listener;
    }

    @Override
    public int getItemCount() {
        return items.size();
    }

    /**
     * Looks up the row's child views once per inflated layout. Both possible layouts must contain
     * every id looked up here.
     */
    static class EstateResoldViewHolder extends RecyclerView.ViewHolder {
        private final View rootView;
        private final ImageView imageView;
        private final ImageView videoIcon;
        private final TextView titleView;
        private final TextView fullViewLabel;
        private final TextView roomView;
        private final TextView areaView;
        private final TextView totalPriceView;
        private final TextView averagePriceView;
        private final TextView addressView;

        EstateResoldViewHolder(@NonNull View itemView) {
            super(itemView);

            rootView = itemView;
            imageView = itemView.findViewById(ViewIds.iv_estate_show);
            videoIcon = rootView.findViewById(ViewIds.iv_estate_video);
            titleView = rootView.findViewById(ViewIds.tv_title);
            fullViewLabel = rootView.findViewById(ViewIds.tv_label_full_view);
            roomView = rootView.findViewById(ViewIds.tv_room);
            areaView = rootView.findViewById(ViewIds.tv_area);
            totalPriceView = rootView.findViewById(ViewIds.tv_total_price);
            addressView = rootView.findViewById(ViewIds.tv_second_hand_address);
            averagePriceView = rootView.findViewById(ViewIds.tv_average_price);
        }
    }
}

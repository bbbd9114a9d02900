/*
 * Binds rental listings into RecyclerView rows. A list-type code chosen at construction picks the
 * row layout and enables the pinned-to-top badge. Each row shows an image, title, rent type, room
 * detail, formatted area, a price whose unit part is drawn smaller, an optional distance and the
 * community name. The area and price formats come from resources or from setFormats. A row tap
 * goes to an OnProgressListener with the position, 0 and the entry's URL.
 */
package cn.calsaza.uikit.ui.home.adapter;

import android.content.Context;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.TextUtils;
import android.text.style.AbsoluteSizeSpan;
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
import cn.calsaza.uikit.model.EstateRentInfo;

import java.util.ArrayList;
import java.util.List;

import jp.wasabeef.glide.transformations.RoundedCornersTransformation;

public class EstateRentAdapter extends RecyclerView.Adapter<EstateRentAdapter.RentViewHolder> {
    private final Context context;
    /**
     * Fixed per adapter: 11 and 12 pick their own layouts and any other value the default one,
     * while only 21 turns on the top badge in onBindViewHolder.
     */
    private final int listType;
    private final List<EstateRentInfo> items = new ArrayList<>();
    private OnProgressListener listener;
    private String areaFormat;
    private final String currencyName;
    /**
     * Format that takes the price as its first argument and the currency name as its second; the
     * bind code depends on the output starting with the price text.
     */
    private String priceFormat;

    public EstateRentAdapter(Context context, int listType) {
        this.context = context;
        this.listType = listType;
        areaFormat = context.getString(StringResources.rent_area);
        Currency currency = AppInfoUtils.getCurrency(context);
        currencyName = currency==null?"元":currency.getShortName();
        // Passes the literal "%1$s" as an argument, so the price slot stays a specifier for the
        // later String.format in onBindViewHolder.
        priceFormat = DrawableUtils.getFormattedArgsString(context,StringResources.unit_price, "%1$s", currencyName);
    }

    static class RentViewHolder extends RecyclerView.ViewHolder {
        private final View itemView;
        private final ImageView image;
        private final TextView title;
        private final TextView type;
        private final TextView detail;
        private final TextView area;
        private final TextView price;
        private final TextView distance;
        private final TextView address;

        RentViewHolder(View itemView) {
            super(itemView);
            this.itemView = itemView;
            image = itemView.findViewById(ViewIds.iv_estate_show);
            title = itemView.findViewById(ViewIds.tv_rent_title);
            type = itemView.findViewById(ViewIds.tv_rent_type);
            detail = itemView.findViewById(ViewIds.tv_rent_detail);
            area = itemView.findViewById(ViewIds.tv_rent_area);
            price = itemView.findViewById(ViewIds.tv_unit_price);
            distance = itemView.findViewById(ViewIds.tv_rent_distance);
            address = itemView.findViewById(ViewIds.tv_rent_address);
        }
    }

    @NonNull
    @Override
    public RentViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View itemView;
        // The adapter reports only one view type, so the layout depends on listType and not on the
        // item.
        switch (listType){
            case 11:
                itemView = LayoutInflater.from(context)
                        .inflate(LayoutRes2.recycler_item_rent_homea, parent, false);
                break;

            case 12:
                itemView = LayoutInflater.from(context)
                        .inflate(LayoutRes2.recycler_item_rent_homeb, parent, false);
                break;

            default:
                itemView = LayoutInflater.from(context)
                        .inflate(LayoutRes2.recycler_item_rent_house, parent, false);
                break;
        }
        return new RentViewHolder(itemView);
    }

    @Override
    public void onBindViewHolder(@NonNull RentViewHolder holder, int position) {
        EstateRentInfo info = items.get(position);
        if (info == null) {
            return;
        }
        GlideLoader.loadUrlWithSize(context, info.getEstateShowUrl(), 96, 72, 5f,
                RoundedCornersTransformation.CornerType.ALL, 22,
                DrawableRes2.img_holder_no_image, holder.image);
        holder.title.setText(info.getTitle());
        // The else branch clears the drawable and padding because a recycled row may still carry
        // the badge from a pinned entry.
        if(21==listType){
            if(info.isTop()){
                holder.title.setCompoundDrawablesRelativeWithIntrinsicBounds(null, null, DrawableUtils.getDrawable(context, DrawableRes2.img_label_top), null);
                holder.title.setCompoundDrawablePadding(DensityUtil.dp2px(context, 6f));
            }else{
                holder.title.setCompoundDrawablesRelativeWithIntrinsicBounds(null, null, null, null);
                holder.title.setCompoundDrawablePadding(0);
            }
        }
        holder.type.setText(info.getRentType());
        holder.detail.setText(info.getRoom());
        // A null areaFormat formats as an empty string, so the area text becomes blank.
        holder.area.setText(String.format(areaFormat==null?"":areaFormat, String.valueOf(info.getArea())));
        String priceStr = String.valueOf(info.getUnitPrice());
        String priceFormatStr = String.format(priceFormat,priceStr,currencyName);
        // The unit span starts right after the price digits, which assumes the formatted text
        // begins with priceStr. For example, "1500" formatted as "1500/m" puts the span on indices
        // 4 to 6. A format that puts anything before the price would shrink the wrong characters,
        // and a result shorter than priceStr would make setSpan throw.
        int unitStartIndex = priceStr.length();
        int unitEndIndex = priceFormatStr.length();
        // Smaller text for the unit part that follows the price
        SpannableString s = new SpannableString(priceFormatStr);
        // Size 10 with dip true means 10dp; SPAN_EXCLUSIVE_INCLUSIVE also covers text later
        // inserted at the span's end.
        s.setSpan(new AbsoluteSizeSpan(10,true), unitStartIndex, unitEndIndex, Spannable.SPAN_EXCLUSIVE_INCLUSIVE);
        holder.price.setText(s);

        // Hidden for a null or empty distance and shown again otherwise, so recycled rows never
        // show a stale distance.
        if(TextUtils.isEmpty(info.getDistance())){
            holder.distance.setVisibility(View.GONE);
        }else{
            holder.distance.setVisibility(View.VISIBLE);
            holder.distance.setText(info.getDistance());
        }
        holder.address.setText(info.getCommunity());

        holder.itemView.setOnClickListener(v -> {
            // Double taps are filtered, and position is the one captured at bind, which stays
            // current because data changes go through notifyDataSetChanged.
            if (CommonUtil.isFastDoubleClick(holder.itemView)) return;
            if (listener != null) {
                listener.onProgress(position,  0, info.getUrl());
            }
        });
    }

    @Override
    public int getItemCount() {
        return items.size();
    }

    public void setItems(List<EstateRentInfo> list) {
        items.clear();
        items.addAll(list);
        notifyDataSetChanged();
    }

    /**
     * Either value may be replaced; a new priceFormat must still begin with the price argument for
     * the span indices to line up, and the rebind applies both at once.
     */
    public void setFormats(String areaFormat, String priceFormat){
        this.areaFormat = areaFormat;
        this.priceFormat = priceFormat;
        notifyDataSetChanged();
    }

    public void setClickListener(OnProgressListener<String> listener) {
        this.listener = listener;
    }
}

/*
 * Renders special estate recommendations as compact cards showing a cover image, name, average
 * price, area and sale state, and reports card taps. Label texts come from string resources at
 * construction and can be replaced through setLabelTexts, which rebinds every row. The currency
 * unit is resolved once. A tap sends the estate URL to an OnProgressListener<String> as
 * onProgress(position, 0, url), with fast repeated taps filtered out.
 */
package cn.calsaza.uikit.ui.house.adapter;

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
import cn.calsaza.resource.DrawableRes2;
import cn.calsaza.resource.LayoutRes2;
import cn.calsaza.resource.StringResources;
import cn.calsaza.resource.ViewIds;
import cn.calsaza.listener.OnProgressListener;
import cn.calsaza.uikit.model.EstateRecommendBuildingInfo;

import java.util.ArrayList;
import java.util.List;

import jp.wasabeef.glide.transformations.RoundedCornersTransformation;

public class SpecialEstateAdapter extends RecyclerView.Adapter<SpecialEstateAdapter.SpecialEstateViewHolder> {


    private final List<EstateRecommendBuildingInfo> items;
    /**
     * The application context derived from the caller's context; it is used for string lookups,
     * inflation and image loading.
     */
    private final Context context;
    private String pendingText;
    private String forSaleText;
    private String onSaleText;
    private String outOfSaleText;
    private String endSaleText;
    /**
     * Currency short name, or a fixed fallback when AppInfoUtils returns no currency; it is
     * inserted into every price string.
     */
    private final String unitName;
    private OnProgressListener<String> listener;

    public SpecialEstateAdapter(Context context) {
        this.items = new ArrayList<>();
        this.context = context.getApplicationContext();
        this.pendingText = context.getString(StringResources.price_pending);
        this.forSaleText = this.context.getString(StringResources.for_sale);
        this.onSaleText = this.context.getString(StringResources.on_sale);
        this.outOfSaleText = this.context.getString(StringResources.out_of_sale);
        this.endSaleText = this.context.getString(StringResources.end_sale);
        Currency currency = AppInfoUtils.getCurrency(context);
        // The fallback applies only when getCurrency returns null; a currency object is always
        // used through its short name.
        this.unitName = currency == null ? "元" : currency.getShortName();
    }

    @Override
    public void onBindViewHolder(@NonNull SpecialEstateViewHolder holder, int position) {
        EstateRecommendBuildingInfo item = items.get(position);
        if(item == null){
            return;
        }
        // A radius of 4.0 with CornerType.TOP rounds only the top corners, and shape_holder_rect
        // is the placeholder.
        GlideLoader.loadUrl(context,item.getRecommendShowUrl(),4.0F,RoundedCornersTransformation.CornerType.TOP,22,DrawableRes2.shape_holder_rect,holder.coverImage);
        holder.nameText.setText(item.getTitle());

        // A price of zero or below shows pendingText alone. Otherwise, for example, 12000 is
        // passed as "12000" together with unitName into the average-price resource format.
        if(item.getUnitPrice() <= 0){
            holder.priceText.setText(pendingText);
        } else {
            String price = DrawableUtils.getFormattedArgsString(context, StringResources.average_price_unit_en,String.valueOf(item.getUnitPrice()),unitName);
            holder.priceText.setText(price);
        }
        // Area is formatted through a resource on every bind, so setLabelTexts has no effect on
        // it.
        String area = DrawableUtils.getFormattedString(context, StringResources.area_unit_en,item.getArea());
        holder.areaText.setText(area);
        int state = item.getSaleState();
        // 0 is for sale, 1 is on sale, 2 is end of sale and 3 is out of sale. Other states clear
        // the text.
        switch (state){
            case 0:
                holder.stateText.setText(forSaleText);
                break;
            case 1:
                holder.stateText.setText(onSaleText);
                break;
            case 2:
                holder.stateText.setText(endSaleText);
                break;
            case 3:
                holder.stateText.setText(outOfSaleText);
                break;
            default:
                holder.stateText.setText("");
                break;
        }
        holder.itemView.setOnClickListener(view -> {
            // Taps that CommonUtil.isFastDoubleClick reports as fast repeats are ignored.
            if(CommonUtil.isFastDoubleClick(holder.itemView)){
                return;
            }
            if(listener != null){
                // Only the URL reaches the listener, and the middle argument is always 0.
                listener.onProgress(position,0,item.getUrl());
            }
        });
    }

    @NonNull
    @Override
    public SpecialEstateViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(context).inflate(LayoutRes2.recycler_item_special_estate,parent,false);
        return new SpecialEstateViewHolder(view);
    }

    /**
     * Replaces the contents with a copy of the given list; passing null throws from addAll.
     */
    public void setItems(List<EstateRecommendBuildingInfo> list){
        items.clear();
        items.addAll(list);
        notifyDataSetChanged();
    }

    /**
     * nextTime replaces the pending-price text, and the other four replace the sale-state texts.
     * The unit name and the price and area formats stay as loaded, and every row is rebound.
     */
    public void setLabelTexts(String nextTime,String forSale,String onSale,String outOfSale,String endSale){
        this.pendingText = nextTime;
        this.forSaleText = forSale;
        this.onSaleText = onSale;
        this.outOfSaleText = outOfSale;
        this.endSaleText = endSale;
        notifyDataSetChanged();
    }

    public void setListener(OnProgressListener<String> listener){
        this.listener = listener;
    }

    @Override
    public int getItemCount() {
        return items.size();
    }

    /**
     * Holds the card views, looked up once when the row is inflated.
     */
    static class SpecialEstateViewHolder extends RecyclerView.ViewHolder{

        private final View itemView;
        private final ImageView coverImage;
        private final TextView nameText;
        private final TextView priceText;
        private final TextView areaText;
        private final TextView stateText;

        SpecialEstateViewHolder(View itemView){
            super(itemView);
            this.itemView = itemView;
            coverImage = itemView.findViewById(ViewIds.iv_estate_show);
            nameText = this.itemView.findViewById(ViewIds.tv_estate_name);
            priceText = this.itemView.findViewById(ViewIds.tv_average_price);
            areaText = this.itemView.findViewById(ViewIds.tv_area);
            stateText = this.itemView.findViewById(ViewIds.tv_state);
        }
    }
}

/*
 * Renders recommended new estates as cards and routes taps to a caller-supplied ItemListener. The
 * constructor loads every label text and format from string resources and resolves the currency
 * unit once; setLabelTexts can later swap those texts and forces a full rebind. Each bind loads
 * the cover image with rounded corners, styles the sale badge by sale state, and toggles the
 * video, full-view and sand-table markers. It then shows either the unit price or a pending text.
 * A tap on the phone icon passes the estate's phone to onCall, and a tap on the card passes its
 * URL to onOpenUrl.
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
import cn.calsaza.resource.ColorRes2;
import cn.calsaza.resource.DrawableRes2;
import cn.calsaza.resource.LayoutRes2;
import cn.calsaza.resource.StringResources;
import cn.calsaza.resource.ViewIds;
import cn.calsaza.uikit.model.EstateRecommendBuildingInfo;

import java.util.ArrayList;
import java.util.List;

import jp.wasabeef.glide.transformations.RoundedCornersTransformation;

public class NewHouseAdapter extends RecyclerView.Adapter<NewHouseAdapter.NewHouseViewHolder> {


    private final List<EstateRecommendBuildingInfo> items;
    /**
     * Kept as given rather than converted to the application context; used for resource lookups,
     * inflation and image loading.
     */
    private final Context context;
    private String forSaleText;
    private String onSaleText;
    private String outOfSaleText;
    private String endSaleText;
    private String areaFormat;
    private String pendingText;
    private String fullViewText;
    private String sandTableText;
    private String unitFormat;
    /**
     * Currency short name from AppInfoUtils, or a fixed fallback when no currency is returned; set
     * once and left unchanged by setLabelTexts.
     */
    private final String unitName;
    private ItemListener listener;

    public NewHouseAdapter(Context context) {
        this.items = new ArrayList<>();
        this.context = context;
        this.forSaleText = context.getString(StringResources.for_sale);
        this.onSaleText = context.getString(StringResources.on_sale);
        this.outOfSaleText = context.getString(StringResources.out_of_sale);
        this.endSaleText = context.getString(StringResources.end_sale);
        this.areaFormat = context.getString(StringResources.estate_area);
        this.pendingText = context.getString(StringResources.pending);
        this.fullViewText = context.getString(StringResources.full_view);
        this.sandTableText = context.getString(StringResources.sand_table);
        Currency currency = AppInfoUtils.getCurrency(context);
        this.unitName = currency == null ? "元" : currency.getShortName();
        // The resource format is filled with the unit name here, and onBindViewHolder passes
        // unitName to String.format once more when it sets the unit label.
        this.unitFormat = DrawableUtils.getFormattedString(context, StringResources.estate_unit,unitName);
    }

    @Override
    public void onBindViewHolder(@NonNull NewHouseViewHolder holder, int position) {
        EstateRecommendBuildingInfo item = items.get(position);
        if(item == null){
            return;
        }
        // A radius of 5.0 with CornerType.ALL rounds all four corners, and img_holder_no_image
        // shows in place of the cover until or unless the URL loads.
        GlideLoader.loadUrl(context,item.getRecommendShowUrl(),5.0F, RoundedCornersTransformation.CornerType.ALL,22, DrawableRes2.img_holder_no_image,holder.coverImage);
        holder.titleText.setText(item.getTitle());
        if(item.isShowVideo()){
            holder.videoIcon.setVisibility(View.VISIBLE);
        } else {
            holder.videoIcon.setVisibility(View.GONE);
        }
        // Sale state sets the badge background, text colour and text together: 0 for sale, 1 on
        // sale (the only grey text), 2 end of sale, 3 out of sale. Any other value matches no
        // branch and leaves the badge as it was.
        if(item.getSaleState() == 0){
            holder.saleLabel.setBackground(DrawableUtils.getDrawable(context,DrawableRes2.shape_label_for_sale));
            holder.saleLabel.setTextColor(DrawableUtils.getColor(context, ColorRes2.color_ffffff));
            holder.saleLabel.setText(forSaleText);
        } else if(item.getSaleState() == 1){
            holder.saleLabel.setBackground(DrawableUtils.getDrawable(context,DrawableRes2.shape_label_on_sale));
            holder.saleLabel.setTextColor(DrawableUtils.getColor(context, ColorRes2.color_a0a0a0));
            holder.saleLabel.setText(onSaleText);
        } else if(item.getSaleState() == 2){
            holder.saleLabel.setBackground(DrawableUtils.getDrawable(context,DrawableRes2.shape_label_end_sale));
            holder.saleLabel.setTextColor(DrawableUtils.getColor(context, ColorRes2.color_ffffff));
            holder.saleLabel.setText(endSaleText);
        } else if(item.getSaleState() == 3){
            holder.saleLabel.setBackground(DrawableUtils.getDrawable(context,DrawableRes2.shape_label_out_of_sale));
            holder.saleLabel.setTextColor(DrawableUtils.getColor(context, ColorRes2.color_ffffff));
            holder.saleLabel.setText(outOfSaleText);
        }
        // The text is reset on every bind so that a later setLabelTexts call reaches rows already
        // on screen; visibility follows the item flag.
        holder.fullViewLabel.setText(fullViewText);
        if(item.isFullView()){
            holder.fullViewLabel.setVisibility(View.VISIBLE);
        } else {
            holder.fullViewLabel.setVisibility(View.GONE);
        }
        holder.sandTableLabel.setText(sandTableText);
        if(item.isSandTable()){
            holder.sandTableLabel.setVisibility(View.VISIBLE);
        } else {
            holder.sandTableLabel.setVisibility(View.GONE);
        }
        // A price of zero or below counts as unknown. For example, 0 shows the pending text and
        // hides the unit label, while 8500 shows "8500" and shows the label.
        if(item.getUnitPrice() <= 0){
            holder.unitPriceText.setText(pendingText);
            holder.unitLabel.setVisibility(View.GONE);
        } else {
            holder.unitPriceText.setText(String.valueOf(item.getUnitPrice()));
            holder.unitLabel.setVisibility(View.VISIBLE);
        }
        // areaFormat gets the area as its only argument; a format with no placeholder ignores it.
        String area = String.format(areaFormat,item.getArea());
        holder.areaText.setText(area);
        // The unit label text is set even while it is hidden, so it is already correct when a
        // later bind shows the price.
        holder.unitLabel.setText(String.format(unitFormat,unitName));
        holder.addressText.setText(item.getAddress());
        // The phone value is passed exactly as the item holds it. Unlike the card tap, this click
        // has no fast-repeat filter.
        holder.callIcon.setOnClickListener(view -> {
            if(listener != null){
                listener.onCall(item.getPhone());
            }
        });
        // The card's URL goes to onOpenUrl, and taps that CommonUtil.isFastDoubleClick flags as
        // fast repeats are dropped.
        holder.itemView.setOnClickListener(view -> {
            if(CommonUtil.isFastDoubleClick(holder.itemView)){
                return;
            }
            if(listener != null){
                listener.onOpenUrl(item.getUrl());
            }
        });
    }

    @NonNull
    @Override
    public NewHouseViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(context).inflate(LayoutRes2.recycler_item_new_house,parent,false);
        return new NewHouseViewHolder(view);
    }

    /**
     * Copies the list into the adapter's own list, so a null list throws from addAll. Every row is
     * redrawn because no diff is computed.
     */
    public void setItems(List<EstateRecommendBuildingInfo> list){
        items.clear();
        items.addAll(list);
        notifyDataSetChanged();
    }

    /**
     * Replaces every text and format loaded by the constructor except the unit name, then rebinds
     * all rows. unitFormat and areaFormat are used with String.format and one argument each: the
     * unit name and the area respectively.
     */
    public void setLabelTexts(String forSale,String onSale,String outOfSale, String endSale,String unitFormat,String areaFormat, String pending,String fullView,String sandTable){
        this.forSaleText = forSale;
        this.onSaleText = onSale;
        this.outOfSaleText = outOfSale;
        this.endSaleText = endSale;
        this.unitFormat = unitFormat;
        this.areaFormat = areaFormat;
        this.pendingText = pending;
        this.fullViewText = fullView;
        this.sandTableText = sandTable;
        notifyDataSetChanged();
    }

    public void setListener(ItemListener listener){
        this.listener = listener;
    }

    @Override
    public int getItemCount() {
        return items.size();
    }

    /**
     * Callback for the two tap actions on a card: the whole card opens a URL, and the phone icon
     * places a call.
     */
    public interface ItemListener{
        void onOpenUrl(String url);
        void onCall(String phone);
    }

    /**
     * Caches the card's views once per inflated row, so binding does no view lookups.
     */
    static class NewHouseViewHolder extends RecyclerView.ViewHolder{
        private final View itemView;
        private final ImageView coverImage;
        private final ImageView videoIcon;
        private final TextView titleText;
        private final TextView saleLabel;
        private final TextView fullViewLabel;
        private final TextView sandTableLabel;
        private final TextView unitPriceText;
        private final TextView areaText;
        private final TextView addressText;
        private final ImageView callIcon;
        private final TextView unitLabel;

        NewHouseViewHolder(View itemView){
            super(itemView);
            this.itemView = itemView;
            coverImage = itemView.findViewById(ViewIds.iv_estate_show);
            videoIcon = this.itemView.findViewById(ViewIds.iv_estate_video);
            titleText = this.itemView.findViewById(ViewIds.tv_house_title);
            saleLabel = this.itemView.findViewById(ViewIds.tv_label_on_sale);
            fullViewLabel = this.itemView.findViewById(ViewIds.tv_label_full_view);
            sandTableLabel = this.itemView.findViewById(ViewIds.tv_label_sand_table);
            unitPriceText = this.itemView.findViewById(ViewIds.tv_estate_unit_price);
            areaText = this.itemView.findViewById(ViewIds.tv_estate_area);
            addressText = this.itemView.findViewById(ViewIds.tv_address);
            callIcon = this.itemView.findViewById(ViewIds.iv_call_phone);
            unitLabel = this.itemView.findViewById(ViewIds.tv_text_estate_unit);
        }
    }
}

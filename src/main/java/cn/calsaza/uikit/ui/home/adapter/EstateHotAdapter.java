/*
 * Binds popular estate listings into full-width RecyclerView rows with a large image, badges,
 * name, sale state, price, unit text and phone. The constructor resolves label texts, the currency
 * name and a pixel image size once; setLabelTexts may later replace the texts. setItems swaps the
 * data and rebinds all rows. A row tap is reported to an OnProgressListener as its position, 0 and
 * the entry's URL.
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
import cn.calsaza.function.util.DensityUtil;
import cn.calsaza.function.util.DrawableUtils;
import cn.calsaza.function.util.GlideLoader;
import cn.calsaza.nativeui.realm.Currency;
import cn.calsaza.resource.ColorRes2;
import cn.calsaza.resource.DrawableRes2;
import cn.calsaza.resource.LayoutRes2;
import cn.calsaza.resource.StringResources;
import cn.calsaza.resource.ViewIds;
import cn.calsaza.listener.OnProgressListener;
import cn.calsaza.uikit.base.BaseActivity;
import cn.calsaza.uikit.model.EstateHotInfo;

import java.util.ArrayList;
import java.util.List;

import jp.wasabeef.glide.transformations.RoundedCornersTransformation;

public class EstateHotAdapter extends RecyclerView.Adapter<EstateHotAdapter.HotViewHolder> {
    private final Context context;
    private final List<EstateHotInfo> items = new ArrayList<>();
    /**
     * Stored as a raw type but set through setClickListener as OnProgressListener<String>; a null
     * value turns row taps into no-ops.
     */
    private OnProgressListener listener;

    private String forSale;
    private String onSale;
    private String outOfSale;
    private String endSale;
    private String fullView;
    private String sandTable;
    private final String currencyName;
    private String unitFormat;
    /**
     * The image size is in pixels and fixed at construction, so it follows the screen width read
     * at that moment.
     */
    private int imageWidth;
    private int imageHeight;

    public EstateHotAdapter(Context context) {
        this.context = context;
        this.forSale = this.context.getString(StringResources.for_sale);
        this.onSale = this.context.getString(StringResources.on_sale);
        this.outOfSale = this.context.getString(StringResources.out_of_sale);
        this.endSale = this.context.getString(StringResources.end_sale);
        this.fullView = this.context.getString(StringResources.full_view);
        // Falls back to "元" when no currency is available; the name stays fixed for the adapter's
        // life.
        this.sandTable = this.context.getString(StringResources.sand_table);
        this.context.getString(StringResources.phone);
        Currency currency = AppInfoUtils.getCurrency(context);
        currencyName = currency==null?"元":currency.getShortName();
        unitFormat = DrawableUtils.getFormattedString(context,StringResources.estate_unit,currencyName);

        // Reads the static BaseActivity.screenWidth, which must already be set. For example, with
        // screenWidth 1080 and dp2px scaling by 3, the width is 1080 - 120 = 960px and the height
        // is 384px.
        imageWidth = BaseActivity.screenWidth - DensityUtil.dp2px(context, 40f);
        imageHeight = DensityUtil.dp2px(context, 128f);
    }

    static class HotViewHolder extends RecyclerView.ViewHolder {
        private final View itemView;
        private final ImageView image;
        private final TextView fullViewLabel;
        private final TextView sandTableLabel;
        private final ImageView videoIcon;
        private final TextView name;
        private final TextView state;
        private final TextView unitPrice;
        private final TextView phone;
        private final TextView unitText;

        HotViewHolder(View itemView) {
            super(itemView);
            this.itemView = itemView;
            image = itemView.findViewById(ViewIds.iv_estate_show);
            fullViewLabel = itemView.findViewById(ViewIds.tv_label_full_view);
            sandTableLabel = itemView.findViewById(ViewIds.tv_label_sand_table);
            videoIcon = itemView.findViewById(ViewIds.iv_estate_video);
            name = itemView.findViewById(ViewIds.tv_estate_name);
            state = itemView.findViewById(ViewIds.tv_estate_state);
            unitPrice = itemView.findViewById(ViewIds.tv_estate_unit_price);
            phone = itemView.findViewById(ViewIds.tv_estate_phone);
            unitText = itemView.findViewById(ViewIds.tv_text_etsate_unit);
        }
    }

    @NonNull
    @Override
    public HotViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View itemView = LayoutInflater.from(context)
                .inflate(LayoutRes2.recycler_item_estate_hot, parent, false);
        return new HotViewHolder(itemView);
    }

    @Override
    public void onBindViewHolder(@NonNull HotViewHolder holder, int position) {
        EstateHotInfo info = items.get(position);
        // A null entry leaves the recycled row unchanged, including its old click handler.
        if (info == null) {
            return;
        }
        // loadUrlPx takes the pixel size worked out in the constructor, unlike the dp-sized loads
        // in the other adapters.
        GlideLoader.loadUrlPx(context, info.getHotShowUrl(), imageWidth, imageHeight, 0f,
                RoundedCornersTransformation.CornerType.ALL, 22,
                DrawableRes2.img_holder_no_image, holder.image);
        if (info.isFullView()) {
            // The badge text is set on every bind, so texts replaced through setLabelTexts show up
            // on the next bind.
            holder.fullViewLabel.setText(fullView);
            holder.fullViewLabel.setVisibility(View.VISIBLE);
        } else {
            holder.fullViewLabel.setVisibility(View.GONE);
        }

        if (info.isSandTable()) {
            holder.sandTableLabel.setText(sandTable);
            holder.sandTableLabel.setVisibility(View.VISIBLE);
        } else {
            holder.sandTableLabel.setVisibility(View.GONE);
        }
        // Both branches set visibility so a recycled row never keeps the video icon of an earlier
        // entry.
        if (info.isShowVideo()) {
            holder.videoIcon.setVisibility(View.VISIBLE);
        } else {
            holder.videoIcon.setVisibility(View.GONE);
        }
        holder.name.setText(info.getTitle());

        // Same 0 to 3 mapping as the recommend list; any other state leaves the label from the
        // holder's previous bind untouched.
        if (info.getSaleState() == 0) {
            holder.state.setBackground(DrawableUtils.getDrawable(context, DrawableRes2.shape_label_for_sale));
            holder.state.setTextColor(DrawableUtils.getColor(context, ColorRes2.color_ffffff));
            holder.state.setText(forSale);
        } else if (info.getSaleState() == 1) {
            holder.state.setBackground(DrawableUtils.getDrawable(context, DrawableRes2.shape_label_on_sale));
            holder.state.setTextColor(DrawableUtils.getColor(context, ColorRes2.color_a0a0a0));
            holder.state.setText(onSale);
        } else if (info.getSaleState() == 2) {
            holder.state.setBackground(DrawableUtils.getDrawable(context, DrawableRes2.shape_label_end_sale));
            holder.state.setTextColor(DrawableUtils.getColor(context, ColorRes2.color_ffffff));
            holder.state.setText(endSale);
        } else if (info.getSaleState() == 3) {
            holder.state.setBackground(DrawableUtils.getDrawable(context, DrawableRes2.shape_label_out_of_sale));
            holder.state.setTextColor(DrawableUtils.getColor(context, ColorRes2.color_ffffff));
            holder.state.setText(outOfSale);
        }

        holder.unitPrice.setText(String.valueOf(info.getPrice()));
        // The currency name is passed again as the format argument; a format with no specifier
        // ignores it.
        holder.unitText.setText(String.format(unitFormat,currencyName));
        holder.phone.setText(info.getPhone());

        holder.itemView.setOnClickListener(v -> {
            if (CommonUtil.isFastDoubleClick(holder.itemView)) return;
            if (listener != null) {
                // position is the value captured at bind time; it stays correct because every data
                // change goes through notifyDataSetChanged, which rebinds rows.
                listener.onProgress(position,  0, info.getUrl());
            }
        });
    }

    @Override
    public int getItemCount() {
        return items.size();
    }

    public void setItems(List<EstateHotInfo> list) {
        items.clear();
        // A null list throws after the existing items have already been cleared.
        items.addAll(list);
        notifyDataSetChanged();
    }

    public void setLabelTexts(String forSale, String onSale, String outOfSale, String endSale,
                             String fullView, String sandTable, String phone, String unitFormat){
        this.forSale = forSale;
        this.onSale = onSale;
        this.outOfSale = outOfSale;
        this.endSale = endSale;
        this.fullView = fullView;
        this.sandTable = sandTable;
        this.unitFormat = unitFormat;
        notifyDataSetChanged();
    }

    public void setClickListener(OnProgressListener<String> listener) {
        this.listener = listener;
    }
}

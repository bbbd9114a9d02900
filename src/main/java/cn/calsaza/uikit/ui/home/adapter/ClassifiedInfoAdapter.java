/*
 * Shows classified listings as list rows with a 90 × 90 thumbnail, picture count, HTML title in an
 * optional custom color, price, address and publish date. It reuses the CityResold model, and its
 * price rules match the grid adapter: type 1 hides the price, a price of zero or less shows a
 * negotiable label, and anything else is formatted with the currency symbol. The constructor reads
 * the labels and currency once. setFormats overrides the labels, and replaceItems swaps the data,
 * both redrawing all rows. A tap passes the whole item to the listener.
 */
package cn.calsaza.uikit.ui.home.adapter;

import android.content.Context;
import android.graphics.Color;
import android.text.Html;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.TextUtils;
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
import cn.calsaza.function.util.DrawableUtils;
import cn.calsaza.function.util.GlideLoader;
import cn.calsaza.nativeui.realm.Currency;
import cn.calsaza.resource.DrawableRes2;
import cn.calsaza.resource.LayoutRes2;
import cn.calsaza.resource.StringResources;
import cn.calsaza.resource.ViewIds;
import cn.calsaza.listener.OnProgressListener;
import cn.calsaza.uikit.model.CityResold;

import java.util.ArrayList;
import java.util.List;

import jp.wasabeef.glide.transformations.RoundedCornersTransformation;

public class ClassifiedInfoAdapter extends RecyclerView.Adapter<ClassifiedInfoAdapter.ClassifiedInfoViewHolder> {
    private final Context context;
    /**
     * Format for the picture-count badge, filled with getPicCount. It can be replaced through
     * setFormats.
     */
    private String picCountFormat;
    private String negotiableText;
    private final List<CityResold> itemList = new ArrayList<>();
    /**
     * Fixed at construction, with the yuan sign used when no currency is configured.
     */
    private final String currencySymbol;
    private OnProgressListener<CityResold> listener;

    public ClassifiedInfoAdapter(Context context) {
        this.context = context;
        this.picCountFormat = context.getString(StringResources.img_num);
        this.negotiableText = context.getString(StringResources.price_negotiable);
        final Currency currency = AppInfoUtils.getCurrency(context);
        this.currencySymbol = (currency == null) ? "¥" : currency.getSymbol();
    }

    @NonNull
    @Override
    public ClassifiedInfoViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View itemView = LayoutInflater.from(context)
                .inflate(LayoutRes2.recycler_item_classified_info, parent, false);
        return new ClassifiedInfoViewHolder(itemView);
    }

    @Override
    public void onBindViewHolder(@NonNull ClassifiedInfoViewHolder holder, int position) {
        final int index = position;
        final CityResold item = itemList.get(index);
        if (item == null) {
            return;
        }
        // Loads the thumbnail at a fixed 90 × 90 size with the same rounding as the other
        // adapters.
        GlideLoader.loadUrlWithSize(context, item.getResoldItemShowUrl(), 90, 90, 0f,
                RoundedCornersTransformation.CornerType.ALL, 22, DrawableRes2.img_holder_no_image, holder.coverImage);
        // The title is parsed as HTML, so markup in it is rendered rather than shown as literal
        // tags.
        holder.titleView.setText(Html.fromHtml(item.getTitle()));
        // An empty color falls back to #333333. A non-empty value must be a string that
        // Color.parseColor accepts, or binding throws IllegalArgumentException.
        holder.titleView.setTextColor(TextUtils.isEmpty(item.getColor()) ? Color.parseColor("#333333") : Color.parseColor(item.getColor()));
        if (item.getPriceType() == 1) {
            holder.priceView.setVisibility(View.GONE);
        } else {
            holder.priceView.setVisibility(View.VISIBLE);
            // A price of zero or less shows the negotiable label instead of a number.
            if (item.getPrice() <= 0) {
                holder.priceView.setText(this.negotiableText);
            } else {
                final String priceText = DrawableUtils.getFormattedArgsString(context, StringResources.resold_item_price,
                        currencySymbol, item.getPrice());
                final SpannableString styledPrice = new SpannableString(priceText);
                // Shrinks the first two characters to 0.6875 of the text size, so 16 sp text shows
                // them at 11 sp. A string of two characters or fewer is left unchanged.
                if (styledPrice.length() > 2) {
                    styledPrice.setSpan(new RelativeSizeSpan(0.6875f), 0, 2, Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
                }
                holder.priceView.setText(styledPrice);
            }
        }
        // The badge is hidden when the count is zero or negative. Both branches set visibility
        // explicitly because holders are reused.
        if (item.getPicCount() > 0) {
            holder.picCountView.setVisibility(View.VISIBLE);
            // A null format becomes an empty string, so the badge is blank instead of
            // String.format throwing.
            holder.picCountView.setText(String.format(this.picCountFormat == null ? "" : this.picCountFormat,
                    item.getPicCount()));
        } else {
            holder.picCountView.setVisibility(View.GONE);
        }
        holder.addressView.setText(item.getAddress());
        holder.dateView.setText(item.getPublishDate());
        holder.rootView.setOnClickListener(v -> {
            if (CommonUtil.isFastDoubleClick(holder.rootView)) {
                return;
            }
            if (listener != null) {
                // Passes the bound position, 0, and the whole item as the payload.
                listener.onProgress(index, 0, item);
            }
        });
    }

    /**
     * Swaps in a full new list and redraws all rows. The argument must be non-null because addAll
     * reads it.
     */
    public void replaceItems(List<CityResold> items) {
        itemList.clear();
        itemList.addAll(items);
        notifyDataSetChanged();
    }

    /**
     * Replaces both labels and rebinds every row. A null count format shows a blank badge because
     * of the guard in onBindViewHolder.
     */
    public void setFormats(String picCountFormat, String negotiableText) {
        this.picCountFormat = picCountFormat;
        this.negotiableText = negotiableText;
        notifyDataSetChanged();
    }

    public void setListener(OnProgressListener<CityResold> listener) {
        this.listener = listener;
    }

    @Override
    public int getItemCount() {
        return itemList.size();
    }

    static class ClassifiedInfoViewHolder extends RecyclerView.ViewHolder {
        private final View rootView;
        private final ImageView coverImage;
        private final TextView picCountView;
        private final TextView titleView;
        private final TextView priceView;
        private final TextView addressView;
        private final TextView dateView;

        /**
         * Caches each child view once so that binding only sets values.
         */
        ClassifiedInfoViewHolder(View itemView) {
            super(itemView);
            rootView = itemView;
            coverImage = rootView.findViewById(ViewIds.iv_resold_show);
            picCountView = rootView.findViewById(ViewIds.tv_img_num);
            titleView = rootView.findViewById(ViewIds.tv_title);
            priceView = rootView.findViewById(ViewIds.tv_price);
            addressView = rootView.findViewById(ViewIds.tv_address);
            dateView = rootView.findViewById(ViewIds.tv_publish_date);
        }
    }
}

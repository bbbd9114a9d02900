/*
 * Shows second-hand listings as grid cells, each with a cover image, an HTML title in an optional
 * custom color, a price and a publish date. The constructor fixes the currency symbol, the
 * negotiable label and a pixel size for the covers, which every bind reuses. replaceResolds swaps
 * the whole data set, and setNegotiableText changes the label and redraws. A tap passes the whole
 * CityResold item, not just a url, to the listener.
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
import cn.calsaza.function.util.DensityUtil;
import cn.calsaza.function.util.DrawableUtils;
import cn.calsaza.function.util.GlideLoader;
import cn.calsaza.nativeui.realm.Currency;
import cn.calsaza.resource.DrawableRes2;
import cn.calsaza.resource.LayoutRes2;
import cn.calsaza.resource.StringResources;
import cn.calsaza.resource.ViewIds;
import cn.calsaza.listener.OnProgressListener;
import cn.calsaza.uikit.base.BaseActivity;
import cn.calsaza.uikit.model.CityResold;

import java.util.ArrayList;
import java.util.List;

import jp.wasabeef.glide.transformations.RoundedCornersTransformation;

public class CityResoldAdapter extends RecyclerView.Adapter<CityResoldAdapter.CityResoldViewHolder> {
    private final Context context;
    private String negotiableText;
    private final List<CityResold> resoldList = new ArrayList<>();
    private final String currencySymbol;
    /**
     * Cover size in pixels, computed once in the constructor and shared by every cell.
     */
    private int imageWidth;
    private int imageHeight;
    private OnProgressListener<CityResold> listener;

    public CityResoldAdapter(Context context) {
        this.context = context;
        this.negotiableText = context.getString(StringResources.price_negotiable);
        final Currency currency = AppInfoUtils.getCurrency(context);
        this.currencySymbol = (currency == null) ? "¥" : currency.getSymbol();
        // Splits the screen width minus 40 dp between two cells. For example, with a 1080 px
        // screen width and 40 dp converting to 120 px, each image is (1080 - 120) / 2 = 480 px
        // wide. BaseActivity.screenWidth is read only here, so a later change to it does not
        // resize existing cells.
        this.imageWidth = (int) ((BaseActivity.screenWidth - DensityUtil.dpToPx(context, 40f)) / 2f);
        this.imageHeight = DensityUtil.dpToPx(context, 168f);
    }

    @NonNull
    @Override
    public CityResoldViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View itemView = LayoutInflater.from(context)
                .inflate(LayoutRes2.recycler_item_city_resold, parent, false);
        return new CityResoldViewHolder(itemView);
    }

    @Override
    public void onBindViewHolder(@NonNull CityResoldViewHolder holder, int position) {
        final int index = position;
        final CityResold resold = resoldList.get(index);
        if (resold == null) {
            return;
        }
        // Loads at the fixed pixel size so every cell's image has the same dimensions.
        GlideLoader.loadUrlPx(context, resold.getResoldItemShowUrl(), imageWidth,
                imageHeight, 0f, RoundedCornersTransformation.CornerType.ALL, 22,
                DrawableRes2.img_holder_no_image, holder.coverImage);
        // The title is parsed as HTML, so markup in it is rendered rather than shown as literal
        // tags.
        holder.titleView.setText(Html.fromHtml(resold.getTitle()));
        // An empty color falls back to dark gray #333333. A non-empty value must be a string that
        // Color.parseColor accepts, such as a # hex value, or parseColor throws
        // IllegalArgumentException while binding.
        holder.titleView.setTextColor(TextUtils.isEmpty(resold.getColor()) ? Color.parseColor("#333333") : Color.parseColor(resold.getColor()));
        // Price type 1 hides the price entirely. Otherwise a price of zero or less shows the
        // negotiable label and a positive price is formatted with the currency symbol.
        if (resold.getPriceType() == 1) {
            holder.priceView.setVisibility(View.GONE);
        } else {
            holder.priceView.setVisibility(View.VISIBLE);
            if (resold.getPrice() <= 0) {
                holder.priceView.setText(negotiableText);
            } else {
                final String priceText = DrawableUtils.getFormattedArgsString(context, StringResources.resold_item_price, currencySymbol, resold.getPrice());
                final SpannableString styledPrice = new SpannableString(priceText);
                // Shrinks the first two characters to 0.6875 of the text size; with 16 sp text
                // they render at 16 × 0.6875 = 11 sp. Text of two characters or fewer keeps its
                // full size.
                if (styledPrice.length() > 2) {
                    styledPrice.setSpan(new RelativeSizeSpan(0.6875f), 0, 2, Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
                }
                holder.priceView.setText(styledPrice);
            }
        }
        holder.dateView.setText(resold.getPublishDate());
        holder.rootView.setOnClickListener(v -> {
            if (CommonUtil.isFastDoubleClick(holder.rootView)) {
                return;
            }
            if (listener != null) {
                // Passes the bound position, 0, and the whole listing as the payload.
                listener.onProgress(index, 0, resold);
            }
        });
    }

    /**
     * Swaps in a full new list and redraws all cells. The argument must be non-null because addAll
     * reads it.
     */
    public void replaceResolds(List<CityResold> list) {
        resoldList.clear();
        resoldList.addAll(list);
        notifyDataSetChanged();
    }

    /**
     * Replaces the label shown for prices of zero or less and rebinds every cell so it shows at
     * once.
     */
    public void setNegotiableText(final String negotiableText) {
        this.negotiableText = negotiableText;
        notifyDataSetChanged();
    }

    public void setListener(OnProgressListener<CityResold> listener) {
        this.listener = listener;
    }

    @Override
    public int getItemCount() {
        return resoldList.size();
    }

    static class CityResoldViewHolder extends RecyclerView.ViewHolder {
        private final View rootView;
        private final ImageView coverImage;
        private final TextView titleView;
        private final TextView priceView;
        private final TextView dateView;

        /**
         * Caches each child view once so that binding only sets values.
         */
        CityResoldViewHolder(View itemView) {
            super(itemView);
            rootView = itemView;
            coverImage = rootView.findViewById(ViewIds.iv_resold_show);
            titleView = rootView.findViewById(ViewIds.tv_title);
            priceView = rootView.findViewById(ViewIds.tv_price);
            dateView = rootView.findViewById(ViewIds.tv_publish_date);
        }
    }
}

/*
 * Shows up to eight special-price offers, each with a cover image, a stock hint, a special price
 * and a struck-through original price. When there are no offers it shows a single placeholder row
 * instead. getItemViewType returns -1 for that placeholder and the position itself otherwise, and
 * onCreateViewHolder uses the view type to choose between NoDataHolder and SpecialOfferViewHolder.
 * The localized texts and the currency symbol are read once in the constructor and reused on every
 * bind. A tap on an offer row passes the fast-double-click filter and is forwarded to the
 * OnProgressListener with the position and offer.
 */
package cn.calsaza.uikit.ui.takeout.adapter;

import android.content.Context;
import android.graphics.Paint;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.style.RelativeSizeSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import cn.calsaza.function.util.AppInfoUtils;
import cn.calsaza.function.util.CommonUtil;
import cn.calsaza.function.util.DensityUtil;
import cn.calsaza.function.util.DrawableUtils;
import cn.calsaza.function.util.GlideLoader;
import cn.calsaza.listener.OnProgressListener;
import cn.calsaza.nativeui.realm.Currency;
import cn.calsaza.nativeui.server.resp.TakeoutSpecialOfferInfoResp;
import cn.calsaza.resource.DrawableRes2;
import cn.calsaza.resource.LayoutRes2;
import cn.calsaza.resource.StringResources;
import cn.calsaza.resource.ViewIds;
import cn.calsaza.uikit.base.adapter.NoDataHolder;

import java.util.ArrayList;
import java.util.List;

import jp.wasabeef.glide.transformations.RoundedCornersTransformation;

/**
 * Description: 外卖特价优惠列表适配器
 *
 */
public class TakeoutSpecialOfferAdapter extends RecyclerView.Adapter {

    private Context context;

    private List<TakeoutSpecialOfferInfoResp> offers = new ArrayList<>();

    private String emptyText;

    private OnProgressListener<TakeoutSpecialOfferInfoResp> itemClickListener;

    /**
     * Format strings and labels are resolved once here, so a later change to resources or currency
     * is not picked up by an existing adapter.
     */
    private String offerCountText;
    private String offerCountLessText;
    private String soldOutText;
    private String currencySymbol;

    public TakeoutSpecialOfferAdapter(Context context) {
        this.context = context;
        this.emptyText = DrawableUtils.getString(context, StringResources.no_data);
        this.offerCountText = context.getString(StringResources.special_offer_count);
        this.offerCountLessText = context.getString(StringResources.special_offer_count_less);
        this.soldOutText = context.getString(StringResources.sold_out);
        Currency currency = AppInfoUtils.getCurrency(context);
        // When AppInfoUtils.getCurrency returns null, the yen sign is used as the prefix for both
        // prices.
        this.currencySymbol = (null == currency) ? "¥" : currency.getSymbol();
    }

    /**
     * Null or empty input is ignored. The first non-empty load refreshes everything, and that also
     * replaces the single placeholder row; later loads announce only the appended range.
     */
    public void appendOffers(List<TakeoutSpecialOfferInfoResp> offers) {
        if (null == offers || offers.isEmpty()) {
            return;
        }
        if (this.offers.isEmpty()) {
            this.offers.addAll(offers);
            notifyDataSetChanged();
        } else {
            int oldCount = Math.min(this.offers.size(), 8);
            this.offers.addAll(offers);
            int newCount = Math.min(this.offers.size(), 8);
            if (newCount > oldCount) {
                notifyItemRangeInserted(oldCount, newCount - oldCount);
            }
        }
    }

    /**
     * Clearing notifies at once, so the placeholder row appears before appendOffers runs. Passing
     * null or an empty list leaves the placeholder showing.
     */
    public void replaceOffers(List<TakeoutSpecialOfferInfoResp> offers) {
        if (!this.offers.isEmpty()) {
            this.offers.clear();
            notifyDataSetChanged();
        }
        appendOffers(offers);
    }

    public void setItemClickListener(OnProgressListener<TakeoutSpecialOfferInfoResp> itemClickListener) {
        this.itemClickListener = itemClickListener;
    }

    @Override
    public int getItemCount() {
        // An empty list counts as one placeholder row, and a non-empty list is capped at 8 rows.
        // For example, 12 offers show 8 and 5 offers show 5.
        return offers.isEmpty() ? 1 : Math.min(offers.size(), 8);
    }

    @Override
    public int getItemViewType(int position) {
        // Each position gets its own view type. Because RecyclerView pools holders by view type, a
        // holder built for one position is only reused for that same position.
        return offers.isEmpty() ? -1 : position;
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        // The placeholder row only receives the "no data" text; it has no click handling.
        if (-1 == getItemViewType(position)) {
            NoDataHolder noDataHolder = (NoDataHolder) holder;
            noDataHolder.noDataView.setText(emptyText);
        } else {
            TakeoutSpecialOfferInfoResp offer = this.offers.get(position);
            if (null == offer) {
                return;
            }
            SpecialOfferViewHolder viewHolder = (SpecialOfferViewHolder) holder;
            // The cover is loaded with the fixed size and rounded-corner arguments shown here, and
            // the no-image drawable is passed in.
            GlideLoader.loadUrlWithSize(context, offer.getCover(),
                    70, 70, 5.0F,
                    RoundedCornersTransformation.CornerType.ALL, 22,
                    DrawableRes2.img_holder_no_image,
                    viewHolder.coverImage);
            int stock = offer.getStock();
            // Stock decides which of the two count views is shown. At 0 or below the sold-out text
            // appears, from 1 to 10 the "less" format is used (a stock of 7 is formatted into
            // offerCountLessText), and above 10 offerCountText is used. The other view is always
            // hidden.
            if (stock <= 0) {
                viewHolder.offerCountView.setText(this.soldOutText);
                viewHolder.offerCountView.setVisibility(View.VISIBLE);
                viewHolder.offerCountLessView.setVisibility(View.GONE);
            } else if (stock <= 10) {
                viewHolder.offerCountLessView.setText(
                        String.format(this.offerCountLessText, stock));
                viewHolder.offerCountLessView.setVisibility(View.VISIBLE);
                viewHolder.offerCountView.setVisibility(View.GONE);
            } else {
                viewHolder.offerCountView.setText(
                        String.format(this.offerCountText, stock));
                viewHolder.offerCountView.setVisibility(View.VISIBLE);
                viewHolder.offerCountLessView.setVisibility(View.GONE);
            }
            // The prices are concatenated as given by the response after the symbol. For example,
            // symbol "¥" and special price 12.5 give "¥12.5".
            String specialPriceStr = this.currencySymbol + offer.getSpecialPrice();
            String originalPriceStr = this.currencySymbol + offer.getOriginalPrice();
            SpannableString styledPrice = new SpannableString(specialPriceStr);
            // The guard makes sure there is a character after the symbol. Only index 0 is shrunk,
            // to about 71 percent of the normal size, so "¥12.5" shows a smaller "¥" before
            // full-size digits.
            if (styledPrice.length() > 1) {
                // 缩小货币符号
                styledPrice.setSpan(new RelativeSizeSpan(0.7143f),0,1, Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
            }
            viewHolder.specialPriceView.setText(styledPrice);
            viewHolder.originalPriceView.setText(originalPriceStr);
            viewHolder.rootView.setOnClickListener(view -> {
                // Rapid repeat taps reported by CommonUtil.isFastDoubleClick are ignored, and the
                // listener receives the position captured when the row was bound.
                if (CommonUtil.isFastDoubleClick(viewHolder.rootView)) {
                    return;
                }
                if (null != itemClickListener) {
                    itemClickListener.onProgress(position, 0, offer);
                }
            });
        }
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        // -1 comes only from getItemViewType when the list is empty. Every other value is a real
        // position and gets an offer row.
        if (-1 == viewType) {
            View rootView = LayoutInflater.from(context).inflate(LayoutRes2.view_no_data_wrap, parent, false);
            return new NoDataHolder(rootView);
        } else {
            View rootView = LayoutInflater.from(context).inflate(LayoutRes2.recycler_item_takeout_special_offer, parent, false);
            return new SpecialOfferViewHolder(context, rootView);
        }
    }

  static class SpecialOfferViewHolder extends RecyclerView.ViewHolder {

    private final View rootView;
    private final ImageView coverImage;
    private final TextView offerCountView;
    private final TextView offerCountLessView;
    private final TextView originalPriceView;
    private final TextView specialPriceView;
    private final RelativeLayout priceBackground;

    /**
     * The context is kept only so the layout listener can convert the 70dp width limit to pixels.
     */
    SpecialOfferViewHolder(Context context, @NonNull View itemView) {
        super(itemView);
        this.rootView = itemView;
        this.coverImage = rootView.findViewById(ViewIds.iv_cover);
        this.offerCountView = rootView.findViewById(ViewIds.tv_offer_count);
        this.offerCountLessView = rootView.findViewById(ViewIds.tv_offer_count_less);
        this.originalPriceView = rootView.findViewById(ViewIds.tv_original_price);
        // setPaintFlags replaces the existing flags, so the original price ends up with exactly
        // strike-through and anti-aliasing.
        this.originalPriceView.setPaintFlags(Paint.STRIKE_THRU_TEXT_FLAG|Paint.ANTI_ALIAS_FLAG);
        this.specialPriceView = rootView.findViewById(ViewIds.tv_special_price);
        this.priceBackground = rootView.findViewById(ViewIds.layout_price_bg);
        // 价格区域过宽时隐藏原价
        this.priceBackground.getRootView().getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
            @Override
            public void onGlobalLayout() {
                // The listener sits on the root view's tree observer and runs after every global
                // layout until it removes itself. Widths above the 70dp limit hide the original
                // price, and positive widths up to the limit show it. Either outcome unregisters
                // the listener, so the decision is made once per holder. A width of 0, meaning not
                // yet measured, keeps it waiting. For example, if dp2px gives 210 and the measured
                // width is 250, the original price stays hidden for this holder's lifetime.
                int width = priceBackground.getMeasuredWidth();
                if (width > DensityUtil.dp2px(context, 70.0F)) {
                    originalPriceView.setVisibility(View.GONE);
                    priceBackground.getRootView().getViewTreeObserver().removeOnGlobalLayoutListener(this);
                } else {
                    if (width > 0) {
                        originalPriceView.setVisibility(View.VISIBLE);
                        priceBackground.getRootView().getViewTreeObserver().removeOnGlobalLayoutListener(this);
                    }
                }
            }
        });
    }
  }

}

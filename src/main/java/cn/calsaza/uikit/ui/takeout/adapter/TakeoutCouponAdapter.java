/*
 * Lists up to three claimable coupons. Each row shows a name, a price with a smaller bold currency
 * symbol, a category label and description chosen by coupon type, and a receive button. The coupon
 * list is copied once in the constructor and afterwards only shrinks through removeCoupon. Tapping
 * receive passes the holder's current adapter position and the coupon to the listener.
 */
package cn.calsaza.uikit.ui.takeout.adapter;

import android.content.Context;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.style.RelativeSizeSpan;
import android.text.style.StyleSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import cn.calsaza.function.util.AppInfoUtils;
import cn.calsaza.function.util.CommonUtil;
import cn.calsaza.nativeui.realm.Currency;
import cn.calsaza.nativeui.server.resp.TakeoutCouponResp;
import cn.calsaza.resource.LayoutRes2;
import cn.calsaza.resource.StringResources;
import cn.calsaza.resource.ViewIds;
import cn.calsaza.listener.OnProgressListener;

import java.util.ArrayList;
import java.util.List;

/**
 * 领取优惠券的适配器
 */
public class TakeoutCouponAdapter extends RecyclerView.Adapter<TakeoutCouponAdapter.CouponViewHolder> {
    private List<TakeoutCouponResp> coupons = new ArrayList<>();
    private Context context;
    private String currencySymbol;
    private String commonCouponText;
    private String couponBreadText;
    private String shopCouponText;
    private String immediateReceiveText;
    private String couponOnlyInShopText;
    private OnProgressListener<TakeoutCouponResp> listener;

    /**
     * The coupons argument must not be null, since ArrayList.addAll throws on null. The strings
     * and currency symbol are read once here.
     */
    public TakeoutCouponAdapter(Context context, List<TakeoutCouponResp> coupons) {
        this.context = context;
        this.coupons.addAll(coupons);
        commonCouponText = context.getString(StringResources.common_coupon);
        couponBreadText = context.getString(StringResources.coupons_bread_the_universal);
        shopCouponText = context.getString(StringResources.shop_coupon);
        immediateReceiveText = context.getString(StringResources.immediately_receive);
        couponOnlyInShopText = context.getString(StringResources.coupon_only_in_shop);
        Currency currency = AppInfoUtils.getCurrency(context);
        // Falls back to "¥" when no currency is configured.
        currencySymbol = currency == null ? "¥" : currency.getSymbol();
    }

    @Override
    public void onBindViewHolder(@NonNull CouponViewHolder holder, int position) {
        final TakeoutCouponResp coupon = coupons.get(position);
        if (null == coupon) {
            return;
        }
        holder.recordedView.setText(coupon.getName());
        holder.setPriceText(currencySymbol, coupon.getMoney());
        // Type 0 is treated as a general coupon with the fixed universal description. Any other
        // type is a shop coupon, with the shop name formatted into couponOnlyInShopText.
        if (coupon.getType() == 0) {
            holder.categoryView.setText(commonCouponText);
            holder.descView.setText(couponBreadText);
        } else {
            holder.categoryView.setText(shopCouponText);
            holder.descView.setText(String.format(couponOnlyInShopText, coupon.getShopname()));
        }
        holder.receiveView.setText(immediateReceiveText);
        holder.receiveView.setOnClickListener(v -> {
            if (CommonUtil.isFastDoubleClick(holder.receiveView)) {
                return;
            }
            if (listener != null) {
                // Uses getAdapterPosition rather than the bound position. After removeCoupon
                // shifts rows, the callback still reports where this coupon currently sits.
                listener.onProgress(holder.getAdapterPosition(), 0, coupon);
            }
        });
    }

    @NonNull
    @Override
    public CouponViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        LayoutInflater inflater = LayoutInflater.from(context);
        View convertView = inflater.inflate(LayoutRes2.recycler_item_takeout_coupon, parent, false);
        return new CouponViewHolder(convertView);
    }

    /**
     * 移除优惠券
     */
    public void removeCoupon(int position) {
        // Out-of-range positions are ignored. notifyItemRemoved lets later rows shift up. Because
        // only three rows show, removing one can bring a hidden fourth coupon into view.
        if (position >= 0 && position < coupons.size()) {
            coupons.remove(position);
            notifyItemRemoved(position);
        }
    }

    /**
     * 设置点击监听器
     */
    public void setOnCouponClickListener(OnProgressListener<TakeoutCouponResp> listener) {
        this.listener = listener;
    }

    @Override
    public int getItemCount() {
        // Shows at most three rows. Example: with 5 coupons, removing index 0 leaves 4, and min(4,
        // 3) still shows 3.
        return Math.min(coupons.size(), 3);
    }

    static class CouponViewHolder extends RecyclerView.ViewHolder {
        private final TextView receiveView;
        private final TextView categoryView;
        private final TextView descView;
        private final TextView recordedView;
        private final TextView priceView;

        CouponViewHolder(@NonNull View itemView) {
            super(itemView);
            receiveView = itemView.findViewById(ViewIds.tv_immediately_receive);
            categoryView = itemView.findViewById(ViewIds.tv_coupon_category);
            descView = itemView.findViewById(ViewIds.tv_coupon_desc);
            recordedView = itemView.findViewById(ViewIds.tv_coupon_recorded);
            priceView = itemView.findViewById(ViewIds.tv_price);
        }

        /**
         * 设置价格的文本
         */
        void setPriceText(String symbol, String price) {
            // Example: symbol "¥" and price "12" give "¥12". Both spans cover index 0 up to the
            // symbol length, so only "¥" is shrunk and bolded while "12" keeps the normal size.
            String priceText = symbol + price;
            SpannableString spannableString = new SpannableString(priceText);
            // Styling is skipped when the joined text has at most one character.
            if (spannableString.length() > 1) {
                // 设置货币符号的尺寸需要小一点
                RelativeSizeSpan sizeSpan = new RelativeSizeSpan(0.4167f);
                spannableString.setSpan(sizeSpan, 0,
                        symbol.length(), Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
                // 并且要加粗
                StyleSpan styleSpan = new StyleSpan(android.graphics.Typeface.BOLD);
                spannableString.setSpan(styleSpan, 0,
                        symbol.length(), Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
            }
            priceView.setText(spannableString);
        }

    }

}

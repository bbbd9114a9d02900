/*
 * Shows up to three mall coupons in a RecyclerView, each as an amount with a currency symbol or as
 * a discount figure, plus a name, an expiry line and an action button. The constructor copies the
 * coupons and loads the default texts, and updateTexts can later swap in site-configured texts.
 * Button taps go to an OnProgressListener with code 101 for an owned coupon and 102 for one not
 * yet received. For code 102, the adapter also registers a result callback on the coupons dialog.
 * A true result marks the coupon as received and rewires the same button to send 101.
 */
package cn.calsaza.uikit.ui.mall.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import cn.calsaza.function.util.AppInfoUtils;
import cn.calsaza.function.util.CommonUtil;
import cn.calsaza.nativeui.realm.Currency;
import cn.calsaza.nativeui.server.resp.MallCouponResp;
import cn.calsaza.nativeui.server.resp.TextSiteConfigResp;
import cn.calsaza.resource.LayoutRes2;
import cn.calsaza.resource.StringResources;
import cn.calsaza.resource.ViewIds;
import cn.calsaza.listener.OnProgressListener;
import cn.calsaza.uikit.ui.mall.dialog.MallCouponsDialogFragment;
import cn.calsaza.uikit.ui.widget.NoSpaceTextView;

import java.util.ArrayList;
import java.util.List;

/**
 * 商城优惠券适配器
 */
public class MallCouponAdapter extends RecyclerView.Adapter<MallCouponAdapter.CouponViewHolder> {

    /**
     * The adapter keeps its own list, filled once by the constructor; the caller's list is not
     * held.
     */
    private final List<MallCouponResp> coupons = new ArrayList<>();
    private final Context context;
    private MallCouponsDialogFragment couponsDialog;

    private String goToUseText;
    private String receiveText;
    private String outOfDateText;
    private String zheText;
    private String currencySymbol;

    private OnProgressListener<MallCouponResp> itemClickListener;

    public MallCouponAdapter(Context context, List<MallCouponResp> coupons, MallCouponsDialogFragment couponsDialog) {
        this.context = context;
        this.couponsDialog = couponsDialog;
        // Copies the list's elements; a null list would make addAll throw.
        this.coupons.addAll(coupons);
        this.goToUseText = context.getString(StringResources.go_to_use);
        this.receiveText = context.getString(StringResources.receive);
        this.outOfDateText = context.getString(StringResources.out_of_date_time);
        this.zheText = context.getString(StringResources.zhe);

        // 货币符号
        Currency currency = AppInfoUtils.getCurrency(context);
        // Falls back to "¥" when no currency is configured. updateTexts does not change this
        // symbol.
        currencySymbol = currency == null ? "¥" : currency.getSymbol();
    }

    @NonNull
    @Override
    public CouponViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(context)
                .inflate(LayoutRes2.recycler_item_mall_coupon, parent, false);
        return new CouponViewHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull CouponViewHolder holder, int position) {
        MallCouponResp coupon = coupons.get(position);
        // A null coupon is skipped, and the recycled holder keeps whatever it showed before.
        if (coupon == null) return;

        // 金额
        if (coupon.getPromotionType() == 0) {
            holder.priceLayout.setVisibility(View.VISIBLE);
            holder.discountLayout.setVisibility(View.GONE);

            holder.currencyView.setText(currencySymbol);

            holder.priceView.setText(coupon.getMoney());
        }
        // 折扣
        else if (coupon.getPromotionType() == 1) {
            holder.priceLayout.setVisibility(View.GONE);
            holder.discountLayout.setVisibility(View.VISIBLE);

            holder.discountView.setText(coupon.getMoney());
            holder.zheView.setText(zheText);
        }

        // outOfDateText is used as a format pattern that takes the expiry time as its argument.
        holder.outDateView.setText(String.format(outOfDateText, coupon.getOutDateTime()));
        holder.nameView.setText(coupon.getName());
        if (coupon.isReceived()) {
            holder.goToUseView.setText(goToUseText);
            holder.goToUseView.setOnClickListener(view -> {
                if (CommonUtil.isFastDoubleClick(holder.goToUseView)) return;

                if (itemClickListener == null) return;
                // The position is read at tap time, not taken from the bind, so it reflects any
                // later inserts or moves.
                int adapterPosition = holder.getAdapterPosition();
                itemClickListener.onProgress(adapterPosition, 101, coupon);
            });
        } else {
            holder.goToUseView.setText(receiveText);
            holder.goToUseView.setOnClickListener(view -> {
                if (CommonUtil.isFastDoubleClick(holder.goToUseView)) return;

                if (itemClickListener != null) {
                    int adapterPosition = holder.getAdapterPosition();
                    itemClickListener.onProgress(adapterPosition, 102, coupon);
                }

                // 领取成功后切换为去使用
                couponsDialog.setResultListener(aBoolean -> {
                    if (aBoolean) {
                        // Updating the model as well as the button means a later rebind of this
                        // row also shows the "go to use" state.
                        coupon.setReceived(true);
                        holder.goToUseView.setText(goToUseText);
                        holder.goToUseView.setOnClickListener(view1 -> {
                            if (CommonUtil.isFastDoubleClick(holder.goToUseView)) return;

                            if (itemClickListener == null) return;
                            int adapterPosition = holder.getAdapterPosition();
                            itemClickListener.onProgress(adapterPosition, 101, coupon);
                        });
                    }
                });
            });
        }
    }

    @Override
    public int getItemCount() {
        // At most three coupons are shown: with five coupons, only the first three appear.
        return Math.min(coupons.size(), 3);
    }

    /**
     * 刷新文案
     */
    public void updateTexts(@NonNull TextSiteConfigResp textConfig) {
        // Each text is taken from the config as returned. Calling notifyDataSetChanged rebinds
        // every visible row, so the new texts show at once.
        this.goToUseText = textConfig.getTextGoToUse();
        this.receiveText = textConfig.getTextReceive();
        this.outOfDateText = textConfig.getTextOutOfDateTime();
        this.zheText = textConfig.getTextZhe();

        notifyDataSetChanged();
    }

    static class CouponViewHolder extends RecyclerView.ViewHolder {
        private final NoSpaceTextView currencyView;
        private final NoSpaceTextView priceView;
        private final ViewGroup priceLayout;
        private final NoSpaceTextView discountView;
        private final NoSpaceTextView zheView;
        private final ViewGroup discountLayout;
        private final TextView nameView;
        private final TextView outDateView;
        private final TextView goToUseView;

        CouponViewHolder(@NonNull View itemView) {
            super(itemView);
            currencyView = itemView.findViewById(ViewIds.tv_currency);
            priceView = itemView.findViewById(ViewIds.tv_price);
            priceLayout = itemView.findViewById(ViewIds.layout_coupon_price);
            discountView = itemView.findViewById(ViewIds.tv_discount);
            zheView = itemView.findViewById(ViewIds.tv_zhe);
            discountLayout = itemView.findViewById(ViewIds.layout_coupon_discount);
            nameView = itemView.findViewById(ViewIds.tv_coupon_name);
            outDateView = itemView.findViewById(ViewIds.tv_outdate_time);
            goToUseView = itemView.findViewById(ViewIds.tv_go_to_use);
        }
    }

    public void setItemClickListener(OnProgressListener<MallCouponResp> itemClickListener) {
        this.itemClickListener = itemClickListener;
    }
}

/*
 * Lists payment methods in a RecyclerView with a single check mark and reports taps to an
 * OnProgressListener. The constructor reads the amount to cover (budget, kept as minAmount), four
 * format strings and a currency symbol once. Each bind uses them to dim rows, label balance-backed
 * methods and decide whether a tap may select a row. Selection lives only in selectedPosition:
 * selectPosition and selectPayType move it and refresh just the two affected rows with a
 * "refreshSelectStatus" payload, which the payload overload of onBindViewHolder applies without a
 * full rebind. setPayTypes replaces the list and addPayTypes appends to it.
 */
package cn.calsaza.uikit.ui.pay.adapter;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckedTextView;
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
import cn.calsaza.nativeui.server.resp.PayTypeResp;
import cn.calsaza.resource.DrawableRes2;
import cn.calsaza.resource.LayoutRes2;
import cn.calsaza.resource.StringResources;
import cn.calsaza.resource.ViewIds;
import cn.calsaza.listener.OnProgressListener;

import java.util.ArrayList;
import java.util.List;
import java.util.Set;

import jp.wasabeef.glide.transformations.RoundedCornersTransformation;

public class CommonPayTypeAdapter extends RecyclerView.Adapter<CommonPayTypeAdapter.CommonPayTypeViewHolder> {

    /**
     * Backing list owned by the adapter; callers' items are added with addAll, so later changes to
     * a caller's list don't reach it.
     */
    private List<PayTypeResp> payTypes;

    /**
     * Index of the checked row. It starts at 0, so the first row shows as checked once data
     * arrives, and it is not reset when setPayTypes replaces the list.
     */
    private int                             selectedPosition;
    /**
     * Row that held the check before the last move; kept only so notifySelectChanged can uncheck
     * it.
     */
    private int                             previousPosition;
    private boolean                         selectable;
    private Context                         context;
    private OnProgressListener<PayTypeResp> listener;

    /**
     * Amount a balance-backed method must cover, taken from the constructor's budget. Example:
     * with minAmount 50, a balance row whose getBalanceValue() is 30 is dimmed, shows the charge
     * link and ignores taps.
     */
    private float minAmount;

    /**
     * Each format has one placeholder, filled with the currency symbol followed by an amount and
     * appended to the method name in bindPayTypeName.
     */
    private String availableAmountFormat;
    private String availableBalanceFormat;
    private String lackBalanceFormat;
    private String lackQuotaFormat;

    private String currencySymbol;

    public CommonPayTypeAdapter(Context context, float budget) {
        payTypes = new ArrayList<>();
        selectedPosition = 0;
        previousPosition = 0;
        selectable = false;
        this.context = context;
        this.minAmount = budget;

        availableAmountFormat = context.getString(StringResources.available_amount);
        availableBalanceFormat = context.getString(StringResources.available_balance_amount);
        lackBalanceFormat = context.getString(StringResources.lack_of_balance_available_balance_amount);
        lackQuotaFormat = context.getString(StringResources.lack_of_quota_available_quota_amount);

        Currency currency = AppInfoUtils.getCurrency(context);
        // Falls back to the yuan sign when the app has no stored currency.
        currencySymbol = (currency == null ? "¥" : currency.getSymbol());
    }

    /**
     * Partial refresh: the Bundle payload makes RecyclerView call the three-argument
     * onBindViewHolder, which only toggles the check box and leaves the icon and text as they are.
     */
    private void notifySelectChanged(int position, boolean selectStatus) {
        Bundle bundle = new Bundle();
        bundle.putBoolean("refreshSelectStatus", selectStatus);
        notifyItemChanged(position, bundle);
    }

    public boolean isSelectable() {
        return selectable;
    }

    /**
     * Null or empty input is ignored. When the list was empty, the whole set is announced with
     * notifyDataSetChanged; otherwise only the appended range is inserted. Example: 3 existing
     * items plus 2 new ones give size 5 and notifyItemRangeInserted(3, 2).
     */
    public void addPayTypes(List<PayTypeResp> payTypes) {
        if (payTypes == null || payTypes.isEmpty()) {
            return;
        }
        if (this.payTypes.isEmpty()) {
            this.payTypes.addAll(payTypes);
            notifyDataSetChanged();
        } else {
            this.payTypes.addAll(payTypes);
            notifyItemRangeInserted(this.payTypes.size() - payTypes.size(), payTypes.size());
        }
    }

    @Override
    public void onBindViewHolder(@NonNull final CommonPayTypeViewHolder commonPayTypeViewHolder, final int position) {
        final PayTypeResp payType = this.payTypes.get(position);
        if (payType == null) {
            return;
        }
        // The last argument tells bindState whether this is the only row, which picks the charge
        // link's colour and end margin.
        commonPayTypeViewHolder.bindState(this.context, payType, minAmount, this
                .payTypes.size() == 1);
        bindPayTypeName(commonPayTypeViewHolder.nameView, payType);
        // Loads the icon from its URL into a 22 by 22 slot with all corners rounded.
        GlideLoader.loadUrlWithSize(this.context, payType.getPayIcon(), 22, 22,
                0, RoundedCornersTransformation.CornerType.ALL, 20, -1,
                commonPayTypeViewHolder.iconView);
        // The check state always comes from selectedPosition, so a recycled holder never keeps
        // another row's check.
        commonPayTypeViewHolder.setChecked(this.selectedPosition == position);

        // Balance-based pay types can't be selected when they don't cover the amount
        commonPayTypeViewHolder.itemView.setOnClickListener((View.OnClickListener) view -> {
            if ("huoniao_bonus".equals(payType.getCode()) || "balance".equals(payType
                    .getCode())) {
                if (payType.getBalanceValue() < minAmount) {
                    return;
                }
            }
            // Selects the row, then reports it to the listener with 1 as the second argument. The
            // position used is the one captured when the row was bound.
            selectPosition(position);
            if (CommonPayTypeAdapter.this.listener != null) {
                CommonPayTypeAdapter.this.listener.onProgress(position, 1, payType);
            }
        });

        // The charge link reports with 2 as the second argument and never changes the selection.
        // It returns early when CommonUtil.isFastClick is true for this view.
        commonPayTypeViewHolder.chargeView.setOnClickListener((View.OnClickListener) view -> {
            if (CommonUtil.isFastDoubleClick(commonPayTypeViewHolder.chargeView)) {
                return;
            }
            if (CommonPayTypeAdapter.this.listener != null) {
                CommonPayTypeAdapter.this.listener.onProgress(position, 2, payType);
            }
        });

    }

    @Override
    public void onBindViewHolder(@NonNull CommonPayTypeViewHolder holder, int position,
                                 @NonNull List<Object> payloads) {
        // With no payload, a full bind runs. Otherwise only the latest payload is read, and it must
        // be a Bundle like the one notifySelectChanged sends; of its keys, only
        // refreshSelectStatus is acted on.
        if (payloads.isEmpty()) {
            onBindViewHolder(holder, position);
        } else {
            Bundle bundle = (Bundle) payloads.get(payloads.size() - 1);
            Set<String> keys = bundle.keySet();
            for (String key : keys) {
                if ("refreshSelectStatus".equals(key)) {
                    holder.setChecked(bundle.getBoolean("refreshSelectStatus"));
                }
            }
        }
    }

    @Override
    public int getItemCount() {
        return payTypes.size();
    }

    @NonNull
    @Override
    public CommonPayTypeViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        // Inflates against the parent without attaching, so the root gets its layout params and
        // RecyclerView can add the view itself.
        View view = LayoutInflater.from(context)
                                  .inflate(LayoutRes2.recycler_item_common_pay_type, parent,
                                          false);
        return new CommonPayTypeViewHolder(view);
    }

    /**
     * Clears and announces an existing list before appending, so addPayTypes finds it empty and
     * issues notifyDataSetChanged for the new items. A null or empty argument leaves the list
     * empty.
     */
    public void setPayTypes(List<PayTypeResp> payTypes) {
        if (!this.payTypes.isEmpty()) {
            this.payTypes.clear();
            notifyDataSetChanged();
        }
        addPayTypes(payTypes);
    }

    /**
     * Negative positions, such as the -1 from an unmatched selectPayType, are ignored, and so is
     * the current position. Otherwise the old row is unchecked and the new one checked, each by a
     * payload refresh.
     */
    public void selectPosition(int position) {
        if (position < 0) {
            return;
        }
        if (this.selectedPosition == position) {
            return;
        }
        this.previousPosition = selectedPosition;
        this.selectedPosition = position;
        notifySelectChanged(this.previousPosition, false);
        notifySelectChanged(this.selectedPosition, true);
    }

    /**
     * Matches rows by code; if several rows share the code, the last one wins. payType, its code
     * and each list entry must be non-null.
     */
    public void selectPayType(PayTypeResp payType) {
        int pos = -1;
        for (PayTypeResp target : payTypes) {
            if (payType.getCode()
                       .equals(target.getCode())) {
                pos = payTypes.indexOf(target);
            }
        }
        selectPosition(pos);
    }

    /**
     * Stores the flag and rebinds every row; in this class the flag is read back only through
     * isSelectable.
     */
    public void setSelectable(boolean selectable) {
        this.selectable = selectable;
        notifyDataSetChanged();
    }

    /**
     * The same listener receives both row taps (1) and charge-link taps (2).
     */
    public void setOnItemClickListener(OnProgressListener<PayTypeResp> listener) {
        this.listener = listener;
    }

    /**
     * Builds the row label from the method name. A balance row shows its available amount. A
     * huoniao_bonus row picks its text by checking first whether both balance and quota cover
     * minAmount, then whether balance falls short, then quota. Other codes show the bare name.
     * Example: minAmount 50, balance 80 and quota 20 give the lack-of-quota text with the quota
     * amount.
     */
    void bindPayTypeName(TextView nameView, @NonNull PayTypeResp payType) {
        String code = payType.getCode();
        String name = payType.getName();
        if ("balance".equals(code)) {
            nameView.setText(name + String.format(availableAmountFormat, currencySymbol + payType.getBalance()));
        } else if ("huoniao_bonus".equals(code)) {
            if (payType.getBalanceValue() >= minAmount && payType.getQuotaValue() >= minAmount) {
                nameView.setText(name + String.format(availableBalanceFormat, currencySymbol + payType
                        .getBalance()));
            } else if (payType.getBalanceValue() < minAmount) {
                nameView.setText(name + String.format(lackBalanceFormat, currencySymbol + payType
                        .getBalance()));
            } else if (payType.getQuotaValue() < minAmount) {
                nameView.setText(name + String.format(lackQuotaFormat, currencySymbol + payType
                        .getQuota()));
            } else {
                nameView.setText(name + String.format(lackQuotaFormat, currencySymbol + payType
                        .getQuota()));
            }
        } else {
            nameView.setText(payType.getName());
        }
    }

    /**
     * Holds one row's views and applies either the dimmed look or the normal look; setChecked is
     * the only part the partial refresh touches.
     */
    static class CommonPayTypeViewHolder extends RecyclerView.ViewHolder {
        private ImageView   iconView;
        private TextView    nameView;
        private CheckedTextView checkBox;
        private ViewGroup   contentLayout;
        private TextView chargeView;

        private final View itemView;

        private final Drawable[] defaultCheckDrawables;
        private final boolean    defaultCheckEnabled;
        private final boolean    defaultCheckClickable;

        public CommonPayTypeViewHolder(@NonNull View itemView) {
            super(itemView);
            this.itemView = itemView;
            iconView = itemView.findViewById(ViewIds.iv_pay_type_icon);
            nameView = itemView.findViewById(ViewIds.tv_pay_type_name);
            checkBox = itemView.findViewById(ViewIds.cb_pay_type_select);
            contentLayout = itemView.findViewById(ViewIds.layout_content);
            chargeView = itemView.findViewById(ViewIds.tv_charge);
            defaultCheckDrawables = checkBox.getCompoundDrawablesRelative();
            defaultCheckEnabled = checkBox.isEnabled();
            defaultCheckClickable = checkBox.isClickable();
        }

        /**
         * A balance row below budget is dimmed, its check box is hidden, and the charge link shows
         * with a colour and end margin chosen by singleItem (15dp when alone, 10dp otherwise). A
         * huoniao_bonus row below budget is dimmed, its charge link is hidden, and its check box
         * is unchecked, disabled and given a grey unselected drawable. Every other case restores
         * full opacity, shows the check box and hides the link.
         */
        void bindState(Context context, @NonNull PayTypeResp payType, float budget, boolean singleItem) {
            String code = payType.getCode();
            checkBox.setEnabled(defaultCheckEnabled);
            checkBox.setClickable(defaultCheckClickable);
            checkBox.setCompoundDrawablesRelativeWithIntrinsicBounds(defaultCheckDrawables[0],
                    defaultCheckDrawables[1], defaultCheckDrawables[2], defaultCheckDrawables[3]);
            if ("balance".equals(code)) {
                if (payType.getBalanceValue() < budget) {
                    contentLayout.setAlpha(0.4F);
                    checkBox.setVisibility(View.GONE);
                    chargeView.setVisibility(View.VISIBLE);
                    chargeView.setTextColor(Color.parseColor(singleItem ? "#fff82c2c" : "#000000"));
                    // The margin is converted from dp so it scales with screen density;
                    // setLayoutParams makes the view pick up the change.
                    ViewGroup.MarginLayoutParams marginLayoutParams = (ViewGroup.MarginLayoutParams) chargeView.getLayoutParams();
                    marginLayoutParams.setMarginEnd(DensityUtil.dp2px(context, singleItem ? 15.0F : 10.0F));
                    chargeView.setLayoutParams(marginLayoutParams);
                } else {
                    contentLayout.setAlpha(1.0F);
                    checkBox.setVisibility(View.VISIBLE);
                    chargeView.setVisibility(View.GONE);
                }
            } else if ("huoniao_bonus".equals(code)) {
                if (payType.getBalanceValue() < budget) {
                    contentLayout.setAlpha(0.4F);
                    chargeView.setVisibility(View.GONE);
                    checkBox.setEnabled(false);
                    checkBox.setChecked(false);
                    checkBox.setClickable(false);
                    checkBox.setCompoundDrawablesRelativeWithIntrinsicBounds(DrawableUtils
                            .getDrawable(context, DrawableRes2.shape_common_pay_style_unselected_grey), null, null,
                            null);
                } else {
                    contentLayout.setAlpha(1.0F);
                    checkBox.setVisibility(View.VISIBLE);
                    chargeView.setVisibility(View.GONE);
                }
            } else {
                contentLayout.setAlpha(1.0F);
                checkBox.setVisibility(View.VISIBLE);
                chargeView.setVisibility(View.GONE);
            }
        }

        void setChecked(boolean checked) {
            checkBox.setChecked(checked);
        }

    }

}

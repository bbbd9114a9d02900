/*
 * Shows an ordinary red packet with its total, the number of people who got it and a button to
 * grab it. initData picks the format string for the count, initView builds the views, showDetail
 * fills in the numbers and setTexts fills in the labels. The grab button only notifies the
 * GrabListener and leaves the actual grab to the host.
 */
package cn.calsaza.uikit.ui.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import cn.calsaza.function.util.AppInfoUtils;
import cn.calsaza.function.util.CommonUtil;
import cn.calsaza.function.util.GlideLoader;
import cn.calsaza.function.util.LanguageStore;
import cn.calsaza.nativeui.realm.Currency;
import cn.calsaza.nativeui.server.resp.ResoldDetailInfoResp;
import cn.calsaza.nativeui.server.resp.TextSiteConfigResp;
import cn.calsaza.resource.DrawableRes2;
import cn.calsaza.resource.LayoutRes2;
import cn.calsaza.resource.StringResources;
import cn.calsaza.resource.ViewIds;
import cn.calsaza.uikit.base.BaseView;

import jp.wasabeef.glide.transformations.RoundedCornersTransformation;

/**
 * 普通红包View
 */
public class RedNormalView extends BaseView {
    private TextView amountView;
    private TextView currencyView;
    private TextView prizeView;
    private TextView totalView;
    private TextView getItNowView;
    private ImageView bgImage;
    /**
     * Format string for the people count, set in initData and used by showDetail.
     */
    private String countFormat;
    private TextView countOfPersonView;
    private GrabListener grabListener;

    public RedNormalView(@NonNull Context context) {
        super(context);
    }

    public RedNormalView(@NonNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
    }

    public RedNormalView(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    public void initData() {
        TextSiteConfigResp config = LanguageStore.getSiteConfig(context);
        // Without a site config, the bundled string resource is used; otherwise the site config's
        // text is the format.
        countFormat = config == null ? context.getString(StringResources.count_of_person_get_red) : config.getTextCountOfPersonGetRed();
    }

    @Override
    public void initView() {
        View view = View.inflate(context, LayoutRes2.view_red_normal, this);
        currencyView = view.findViewById(ViewIds.tv_currency);
        Currency currency = AppInfoUtils.getCurrency(context);
        currencyView.setText(currency == null ? "¥" : currency.getSymbol());
        prizeView = (TextView) findView(view, ViewIds.tv_red_prize);
        totalView = (TextView) findView(view, ViewIds.tv_red_total);
        amountView = view.findViewById(ViewIds.tv_red_amount);
        getItNowView = view.findViewById(ViewIds.tv_get_it_now);
        getItNowView.setOnClickListener(v -> {
            // Rapid repeat taps flagged by isFastDoubleClick are dropped, and nothing happens
            // while no listener is set.
            if(CommonUtil.isFastDoubleClick(getItNowView)) return;
            if(grabListener != null) grabListener.onGrab();
        });
        bgImage = view.findViewById(ViewIds.iv_get_it_now_bg);
        // The background bitmap is loaded through Glide with rounded corners applied to all four
        // corners.
        GlideLoader.loadResId(context, DrawableRes2.bitmap_resold_red_get, 23.0F, RoundedCornersTransformation.CornerType.ALL, 20, -1, bgImage);
        countOfPersonView = view.findViewById(ViewIds.tv_count_of_person_get_red);
    }

    /**
     * Depends on countFormat having been set by initData. A null detail shows an empty amount and
     * passes 0 as the single format argument, so the count line still renders.
     */
    public void showDetail(ResoldDetailInfoResp detail) {
        amountView.setText(detail == null ? "" : detail.getReadRedTotalPrice());
        countOfPersonView.setText(String.format(countFormat, detail == null ? 0 : detail.getCountOfGetRed()));
    }

    /**
     * config must not be null. Only the prize, total and button labels come from it.
     */
    public void setTexts(TextSiteConfigResp config) {
        prizeView.setText(config.getTextRedPrize());
        totalView.setText(config.getTextTotalRed());
        getItNowView.setText(config.getTextGetItNow());
    }

    public void setOnClickNormalGrabListener(GrabListener grabListener) {
        this.grabListener = grabListener;
    }

    public interface GrabListener {
        void onGrab();
    }
}

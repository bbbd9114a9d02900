/*
 * Shows a flash-sale block made of a title, a count line built from a format string, a two-digit
 * hour/minute/second countdown and up to two image ads, each drawn by an AdvTagLayout. initViews
 * inflates the layout into this view and caches the child views, so every setter can run right
 * after construction. Every tap, on either ad or on the whole block, goes through the single
 * AdClickListener. That listener is read when the tap happens, so it may be set before or after
 * the data setters. Each tap is first filtered by CommonUtil.isFastDoubleClick for the tapped
 * view.
 */
package cn.calsaza.uikit.ui.widget.ads;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.Nullable;

import cn.calsaza.function.util.CommonUtil;
import cn.calsaza.nativeui.server.resp.ImageAdResp;
import cn.calsaza.resource.LayoutRes2;
import cn.calsaza.resource.StringResources;
import cn.calsaza.resource.ViewIds;

import java.util.List;
import java.util.Locale;

public class AdsFlashSalesLayout extends LinearLayout {
    private LinearLayout flashSalesLayout;
    private TextView saleTitleView, hourFieldView, hourView, minuteView, secondView;
    private AdvTagLayout ad1Layout, ad2Layout;
    /**
     * Last count passed to setSaleCount, kept so setTitle can render the count line again with a
     * new format.
     */
    private int saleCount = 0;
    private AdClickListener clickListener;
    private final Context context;
    /**
     * Format applied to the count. It starts from the string resource and is replaced by setTitle;
     * a null format renders as empty text.
     */
    private String hourFieldFormat;

    public interface AdClickListener {
        void onAdClicked(String url);
    }

    public AdsFlashSalesLayout(Context context) {
        this(context, null);
    }

    public AdsFlashSalesLayout(Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public AdsFlashSalesLayout(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        this.context = context;
        this.hourFieldFormat = context.getString(StringResources.flash_sales_hour_field);
        initViews();
    }

    private void initViews() {
        View view = LayoutInflater.from(context).inflate(LayoutRes2.layout_ads_flash_sales, this);
        flashSalesLayout = view.findViewById(ViewIds.layout_flash_sales);
        saleTitleView = view.findViewById(ViewIds.tv_text_flash_sale);
        hourFieldView = view.findViewById(ViewIds.tv_flash_sales_hour_field);
        hourView = view.findViewById(ViewIds.tv_hour);
        minuteView = view.findViewById(ViewIds.tv_minute);
        secondView = view.findViewById(ViewIds.tv_second);
        ad1Layout = view.findViewById(ViewIds.iv_sales_ad1);
        ad2Layout = view.findViewById(ViewIds.iv_sales_ad2);
    }

    public void setAds(List<ImageAdResp> ads) {
        // A null or empty list returns before touching anything, so the ads from an earlier call
        // stay shown.
        if (ads == null || ads.isEmpty()) return;

        ImageAdResp ad1 = ads.get(0);

        // A null first entry still passes a non-null empty URL, so AdvTagLayout stays visible
        // instead of hiding. Its tag is off because showTag is false.
        ad1Layout.setAdImage(ad1 == null ? "" : ad1.getImgUrl(),
                ad1 != null && ad1.isShowAdvTag(),
                ad1 == null ? 3 : ad1.getAdvMarkPosition());

        ad1Layout.setOnClickListener(view -> {
            if (CommonUtil.isFastDoubleClick(ad1Layout)) return;
            if (clickListener != null) {
                clickListener.onAdClicked(ad1 == null ? "" : ad1.getLink());
            }
        });

        // The second ad is filled only when the list has at least two entries.
        if (ads.size() >= 2) {
            ImageAdResp ad2 = ads.get(1);
            ad2Layout.setAdImage(ad2 == null ? "" : ad2.getImgUrl(),
                    ad2 != null && ad2.isShowAdvTag(),
                    ad2 == null ? 3 : ad2.getAdvMarkPosition());

            ad2Layout.setOnClickListener(view -> {
                if (CommonUtil.isFastDoubleClick(ad2Layout)) return;
                if (clickListener != null) {
                    clickListener.onAdClicked(ad2 == null ? "" : ad2.getLink());
                }
            });
        } else {
            ad2Layout.setAdImage(null, false, 3);
            ad2Layout.setOnClickListener(null);
        }
    }

    public void setSaleCount(int count) {
        saleCount = count;
        // Formats the stored format with the count in the default locale; for example, a format of
        // "%d" and a count of 5 give "5".
        hourFieldView.setText(String.format(Locale.getDefault(), hourFieldFormat == null ? "" : hourFieldFormat, count));
    }

    public void setMoreUrl(String url) {
        // A null or empty URL returns early and leaves any listener from an earlier call in place.
        if (TextUtils.isEmpty(url)) return;
        flashSalesLayout.setOnClickListener(view -> {
            if (CommonUtil.isFastDoubleClick(flashSalesLayout)) return;
            if (clickListener != null) {
                // The page name is appended to the given base, so a base of "m" yields
                // "m/qianggou.html".
                clickListener.onAdClicked(url + "/qianggou.html");
            }
        });
    }

    public void setTitle(String title, String hourFormat) {
        saleTitleView.setText(title);
        this.hourFieldFormat = hourFormat;
        // Renders the count line again with the new format, so setTitle and setSaleCount may be
        // called in either order.
        setSaleCount(saleCount);
    }

    public void setCountdown(int hour, int minute, int second) {
        // Pads single digits with a leading zero: 7 shows "07", while 12 stays "12".
        hourView.setText(hour < 10 ? "0" + String.valueOf(hour) : String.valueOf(hour));
        minuteView.setText(minute < 10 ? "0" + String.valueOf(minute) : String.valueOf(minute));
        secondView.setText(second < 10 ? "0" + String.valueOf(second) : String.valueOf(second));
    }

    public void setOnClickCellAdListener(AdClickListener adClickListener) {
        clickListener = adClickListener;
    }
}

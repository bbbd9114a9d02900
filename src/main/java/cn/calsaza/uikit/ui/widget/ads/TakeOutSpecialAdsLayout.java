/*
 * Shows a titled grid of six ad images, two large ones on top and four small ones below, sized
 * from the screen width at construction. bindBanners maps the Banner list onto the views in order,
 * and every tap goes through dispatchClick to the listener set by setOnClickSpecialAdsListener.
 * The adViews list is filled by initViews in the same order as the ids, which lets bindBanners
 * loop by index instead of naming each view.
 */
package cn.calsaza.uikit.ui.widget.ads;

import android.annotation.SuppressLint;
import android.content.Context;
import android.util.AttributeSet;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.Nullable;

import cn.calsaza.function.util.CommonUtil;
import cn.calsaza.function.util.DensityUtil;
import cn.calsaza.function.util.DrawableUtils;
import cn.calsaza.resource.LayoutRes2;
import cn.calsaza.resource.StringResources;
import cn.calsaza.resource.ViewIds;
import cn.calsaza.uikit.model.Banner;

import java.util.ArrayList;
import java.util.List;

public class TakeOutSpecialAdsLayout extends LinearLayout {

    private final Context context;
    private TextView titleView;
    private AdvTagLayout adView1, adView2, adView3, adView4, adView5, adView6;
    /**
     * Index i in this list receives entry i of the bound list; the order is set by initViews.
     */
    private final List<AdvTagLayout> adViews = new ArrayList<>();
    /**
     * Read at tap time by dispatchClick, so it may be set before or after binding.
     */
    private OnSpecialAdsListener clickListener;

    /**
     * Copies the field to a local so the null check and the call see the same listener.
     */
    private void dispatchClick(String link) {
        OnSpecialAdsListener listener = clickListener;
        if (listener != null) {
            listener.onAdClick(link);
        }
    }

    private void initViews() {
        View root = LayoutInflater.from(context).inflate(LayoutRes2.layout_takeout_special_area_ads, this);
        titleView = root.findViewById(ViewIds.tv_title);
        adView1 = root.findViewById(ViewIds.iv_ad1);
        adViews.add(adView1);
        adView2 = root.findViewById(ViewIds.iv_ad2);
        adViews.add(adView2);
        adView3 = root.findViewById(ViewIds.iv_ad3);
        adViews.add(adView3);
        adView4 = root.findViewById(ViewIds.iv_ad4);
        adViews.add(adView4);
        adView5 = root.findViewById(ViewIds.iv_ad5);
        adViews.add(adView5);
        adView6 = root.findViewById(ViewIds.iv_ad6);
        adViews.add(adView6);
    }

    private void adjustAdSize() {
        WindowManager windowManager = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
        if (windowManager == null) {
            return;
        }
        DisplayMetrics displayMetrics = new DisplayMetrics();
        windowManager.getDefaultDisplay().getMetrics(displayMetrics);
        // two big ads in the first row, four small ads in the second row
        int bigWidth = (displayMetrics.widthPixels - DensityUtil.dp2px(context, 30)) / 2;
        int bigHeight = (int) (bigWidth * 0.636);

        int smallWidth = (displayMetrics.widthPixels - DensityUtil.dp2px(context, 42)) / 4;
        int smallHeight = (int) (smallWidth * 1.31);

        // Checked after the arithmetic but before any view is touched, so zero metrics leave the
        // XML sizes in place.
        if (displayMetrics.widthPixels == 0) {
            return;
        }
        ViewGroup.LayoutParams params1 = adView1.getLayoutParams();
        params1.width = bigWidth;
        params1.height = bigHeight;
        adView1.setLayoutParams(params1);

        ViewGroup.LayoutParams params2 = adView2.getLayoutParams();
        params2.width = bigWidth;
        params2.height = bigHeight;
        adView2.setLayoutParams(params2);

        ViewGroup.LayoutParams params3 = adView3.getLayoutParams();
        params3.width = smallWidth;
        params3.height = smallHeight;
        adView3.setLayoutParams(params3);

        ViewGroup.LayoutParams params4 = adView4.getLayoutParams();
        params4.width = smallWidth;
        params4.height = smallHeight;
        adView4.setLayoutParams(params4);

        ViewGroup.LayoutParams params5 = adView5.getLayoutParams();
        params5.width = smallWidth;
        params5.height = smallHeight;
        adView5.setLayoutParams(params5);

        ViewGroup.LayoutParams params6 = adView6.getLayoutParams();
        params6.width = smallWidth;
        params6.height = smallHeight;
        adView6.setLayoutParams(params6);
    }

    @SuppressLint("WrongConstant")
    public void bindBanners(List<Banner> banners) {
        if (banners == null || banners.isEmpty()) {
            adView1.setVisibility(GONE);
            adView2.setVisibility(GONE);
            adView3.setVisibility(GONE);
            adView4.setVisibility(GONE);
            adView5.setVisibility(GONE);
            adView6.setVisibility(GONE);
            return;
        }

        int size = banners.size();
        // Bounded by both sizes, so entries after the sixth are ignored.
        for (int i = 0; i < size && i < adViews.size(); i++) {

            Banner banner = banners.get(i);
            AdvTagLayout adView = adViews.get(i);
            // Skips a slot whose view was not found in the inflated layout.
            if (adView == null) continue;
            adView.setVisibility(VISIBLE);

            // Every cell is drawn with corner radius 4.
            adView.setAdImageRounded(banner == null ? "" : banner.getBannerUrl(), 4,
                    banner != null && banner.isShowAdvTag(),
                    banner == null ? 3 : banner.getAdvTagPosition());

            // The lambda captures this iteration's banner and adView, which are effectively final
            // locals declared inside the loop, so each view reports its own entry.
            adView.setOnClickListener(v -> {
                if (CommonUtil.isFastDoubleClick(adView)) {
                    return;
                }
                dispatchClick(banner == null ? "" : banner.getLink());
            });
        }
        for (int i = size; i < adViews.size(); i++) {
            AdvTagLayout adView = adViews.get(i);
            if (adView == null) continue;
            adView.setVisibility(GONE);
            adView.setOnClickListener(null);
        }
    }

    public void setTitle(String title) {
        titleView.setText(title);
    }

    public void setOnClickSpecialAdsListener(OnSpecialAdsListener listener) {
        clickListener = listener;
    }

    public TakeOutSpecialAdsLayout(Context context) {
        this(context, null);
    }

    public TakeOutSpecialAdsLayout(Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public TakeOutSpecialAdsLayout(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        this.context = context;
        String specialArea = DrawableUtils.getString(context, StringResources.special_area);
        initViews();
        adjustAdSize();
        setTitle(specialArea);
    }

    /**
     * Receives the tapped banner's link, or an empty string for a null entry.
     */
    public interface OnSpecialAdsListener {
        void onAdClick(String link);
    }
}

/*
 * Builds a titled block of three ad images, two small ones side by side and one wide one, sizes
 * them from the screen width at construction, and sets the title from a string resource. The
 * constructor reads the title string, then inflates, then sizes, then sets the title; sizing and
 * setTitle both need the views that initViews looks up. No method here puts images into the ad
 * views or attaches click handlers.
 */
package cn.calsaza.uikit.ui.widget.ads;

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

import cn.calsaza.function.util.DensityUtil;
import cn.calsaza.function.util.DrawableUtils;
import cn.calsaza.resource.LayoutRes2;
import cn.calsaza.resource.StringResources;
import cn.calsaza.resource.ViewIds;

import java.util.ArrayList;
import java.util.List;

public class TakeOutGoodChoiceAdsLayout extends LinearLayout {

    private final Context context;
    private TextView titleView;
    private AdvTagLayout adView1, adView2, adView3;
    /**
     * Holds the three ad views in display order, filled by initViews.
     */
    private final List<AdvTagLayout> adViews = new ArrayList<>();

    private void initViews() {
        View root = LayoutInflater.from(context).inflate(LayoutRes2.layout_takeout_good_choice_ads, this);
        titleView = root.findViewById(ViewIds.tv_title);
        adView1 = root.findViewById(ViewIds.iv_ad1);
        adViews.add(adView1);
        adView2 = root.findViewById(ViewIds.iv_ad2);
        adViews.add(adView2);
        adView3 = root.findViewById(ViewIds.iv_ad3);
        adViews.add(adView3);
    }

    private void adjustAdSize() {
        WindowManager windowManager = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
        if (windowManager == null) {
            return;
        }
        DisplayMetrics displayMetrics = new DisplayMetrics();
        windowManager.getDefaultDisplay().getMetrics(displayMetrics);
        // two small ads in a row, one full-width ad below
        int smallWidth = (displayMetrics.widthPixels - DensityUtil.dp2px(context, 35)) / 2;
        int smallHeight = (int) (smallWidth * 0.7);
        int largeWidth = displayMetrics.widthPixels - DensityUtil.dp2px(context, 24);
        double percent = 0.256;
        int largeHeight = (int) (largeWidth * percent);
        // Checked after the arithmetic but before any view is touched, so zero metrics leave the
        // XML sizes in place.
        if (displayMetrics.widthPixels == 0) {
            return;
        }
        ViewGroup.LayoutParams params1 = adView1.getLayoutParams();
        params1.width = smallWidth;
        params1.height = smallHeight;
        adView1.setLayoutParams(params1);

        ViewGroup.LayoutParams params2 = adView2.getLayoutParams();
        params2.width = smallWidth;
        params2.height = smallHeight;
        adView2.setLayoutParams(params2);

        ViewGroup.LayoutParams params3 = adView3.getLayoutParams();
        params3.width = largeWidth;
        params3.height = largeHeight;
        adView3.setLayoutParams(params3);
    }

    /**
     * Can be called again after construction to replace the default title.
     */
    public void setTitle(String title) {
        titleView.setText(title);
    }

    public void setOnClickGoodChoiceAdsListener(OnGoodChoiceAdsListener listener) {

    }

    public TakeOutGoodChoiceAdsLayout(Context context) {
        this(context, null);
    }

    public TakeOutGoodChoiceAdsLayout(Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public TakeOutGoodChoiceAdsLayout(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        this.context = context;
        String goodChoiceForYou = DrawableUtils.getString(context, StringResources.good_choice_for_you);
        initViews();
        adjustAdSize();
        setTitle(goodChoiceForYou);
    }

    public interface OnGoodChoiceAdsListener {

    }
}

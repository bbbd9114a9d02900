/*
 * Hosts two banners and five secondary ad items inflated from one layout, sizes the banners from
 * the screen width at construction, and sends taps on any of them to one OnAdClickListener as a
 * link string. The constructor must run initViews before adjustBannerSize, because sizing reads
 * the banners' layout params. bindBanners and bindSecondAds fill the views from server ad lists.
 * Every click handler reads the listener field when the tap happens, so setOnClickAdListener can
 * be called before or after binding.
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

import androidx.annotation.Nullable;

import cn.calsaza.function.util.CommonUtil;
import cn.calsaza.function.util.DensityUtil;
import cn.calsaza.nativeui.server.resp.ImageAdResp;
import cn.calsaza.resource.LayoutRes2;
import cn.calsaza.resource.ViewIds;

import java.util.List;

public class RecruitAdsLayout extends LinearLayout {

    private final Context context;
    private RecruitSecondAdItem adItem1, adItem2, adItem3, adItem4, adItem5;
    private AdvTagLayout banner1, banner2;
    /**
     * Read by every click lambda at tap time, not at bind time; while it is null, taps are
     * ignored.
     */
    private OnAdClickListener clickAdListener;

    private void initViews() {
        // Inflating with this as root attaches the layout's children directly under this
        // LinearLayout, so the lookups below find them; the layout is expected to supply all seven
        // ids.
        View root = LayoutInflater.from(context).inflate(LayoutRes2.layout_recruit_func, this);
        adItem1 = root.findViewById(ViewIds.view_ad1);
        adItem2 = root.findViewById(ViewIds.view_ad2);
        adItem3 = root.findViewById(ViewIds.view_ad3);
        adItem4 = root.findViewById(ViewIds.view_ad4);
        adItem5 = root.findViewById(ViewIds.view_ad5);
        banner1 = root.findViewById(ViewIds.iv_banner1);
        banner2 = root.findViewById(ViewIds.iv_banner2);
    }

    private void adjustBannerSize() {
        WindowManager windowManager = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
        // Without a window manager the banners keep the sizes set in the XML layout.
        if (windowManager == null) {
            return;
        }
        DisplayMetrics displayMetrics = new DisplayMetrics();
        windowManager.getDefaultDisplay().getMetrics(displayMetrics);
        // two banners side by side, height is a fixed ratio of the width
        int singleBannerWidth = (displayMetrics.widthPixels - DensityUtil.dp2px(context,32)) / 2;
        double singleBannerScale = 0.361;
        // Example: a width of 1080 px with dp2px(32) returning 96 gives (1080 - 96) / 2 = 492 px
        // wide and (int)(492 * 0.361) = 177 px high; integer division drops any odd pixel.
        int singleBannerHeight = (int) (singleBannerWidth * singleBannerScale);
        // A zero width means no usable metrics, so the XML sizes are left in place rather than
        // collapsing both banners.
        if (singleBannerWidth == 0) {
            return;
        }
        ViewGroup.LayoutParams bannerParams1 = banner1.getLayoutParams();
        bannerParams1.width = singleBannerWidth;
        bannerParams1.height = singleBannerHeight;
        // setLayoutParams is what makes the view request a new layout with the changed size.
        banner1.setLayoutParams(bannerParams1);
        ViewGroup.LayoutParams bannerParams2 = banner2.getLayoutParams();
        bannerParams2.width = singleBannerWidth;
        bannerParams2.height = singleBannerHeight;
        banner2.setLayoutParams(bannerParams2);
    }

    /**
     * Only the first two entries are used, and a null or empty list hides both banners. A null
     * entry is still bound, with an empty image url, no tag and tag position 3, and a tap on it
     * sends an empty link.
     */
    public void bindBanners(List<ImageAdResp> banners) {
        if (banners == null || banners.isEmpty()) {
            banner1.setVisibility(GONE);
            banner2.setVisibility(GONE);
            return;
        }

        int size = banners.size();
        banner1.setVisibility(VISIBLE);

        ImageAdResp banner = banners.get(0);
        banner1.setAdImage(banner == null ? "" : banner.getImgUrl(),
                banner != null && banner.isShowAdvTag(),
                banner == null ? 3 : banner.getAdvMarkPosition());
        // The isFastDoubleClick guard drops a repeated tap on the same view; the listener is
        // copied to a local so the null check and the call see the same value.
        banner1.setOnClickListener(v -> {
            if (CommonUtil.isFastDoubleClick(banner1)) {
                return;
            }
            OnAdClickListener listener = clickAdListener;
            if (listener != null) {
                listener.onAdClick(banner == null ? "" : banner.getLink());
            }
        });

        // With only one entry, banner2 keeps whatever image and click handler it had before.
        if (size > 1) {
            ImageAdResp secondBanner = banners.get(1);
            banner2.setVisibility(VISIBLE);
            banner2.setAdImage(secondBanner == null ? "" : secondBanner.getImgUrl(),
                    secondBanner != null && secondBanner.isShowAdvTag(),
                    secondBanner == null ? 3 : secondBanner.getAdvMarkPosition());
            banner2.setOnClickListener(v -> {
                if (CommonUtil.isFastDoubleClick(banner2)) {
                    return;
                }
                OnAdClickListener listener = clickAdListener;
                if (listener != null) {
                    listener.onAdClick(secondBanner == null ? "" : secondBanner.getLink());
                }
            });
        }
    }

    /**
     * Binds up to five entries in order to adItem1 through adItem5, and any item without a
     * matching entry gets null and hides itself. For example, a list of 2 shows items 1 and 2 and
     * hides items 3 to 5. A null or empty list hides all five.
     */
    public void bindSecondAds(List<ImageAdResp> advs) {
        if (advs == null || advs.isEmpty()) {
            adItem1.setVisibility(GONE);
            adItem2.setVisibility(GONE);
            adItem3.setVisibility(GONE);
            adItem4.setVisibility(GONE);
            adItem5.setVisibility(GONE);
            return;
        }

        int size = advs.size();
        adItem1.bind(advs.get(0));
        // Each lambda looks up its entry in the captured advs list when tapped, not when it is
        // bound.
        adItem1.setOnClickListener(v -> {
            if (CommonUtil.isFastDoubleClick(adItem1)) {
                return;
            }
            OnAdClickListener listener = clickAdListener;
            if (listener != null) {
                listener.onAdClick(advs.get(0) == null ? "" : advs.get(0).getLink());
            }
        });
        // An item bound to null is set GONE, so a touch does not reach its handler below.
        adItem2.bind(size > 1 ? advs.get(1) : null);
        adItem2.setOnClickListener(v -> {
            if (CommonUtil.isFastDoubleClick(adItem2)) {
                return;
            }
            OnAdClickListener listener = clickAdListener;
            if (listener != null) {
                listener.onAdClick(advs.get(1) == null ? "" : advs.get(1).getLink());
            }
        });

        adItem3.bind(size > 2 ? advs.get(2) : null);
        adItem3.setOnClickListener(v -> {
            if (CommonUtil.isFastDoubleClick(adItem3)) {
                return;
            }
            OnAdClickListener listener = clickAdListener;
            if (listener != null) {
                listener.onAdClick(advs.get(2) == null ? "" : advs.get(2).getLink());
            }
        });

        adItem4.bind(size > 3 ? advs.get(3) : null);
        adItem4.setOnClickListener(v -> {
            if (CommonUtil.isFastDoubleClick(adItem4)) {
                return;
            }
            OnAdClickListener listener = clickAdListener;
            if (listener != null) {
                listener.onAdClick(advs.get(3) == null ? "" : advs.get(3).getLink());
            }
        });

        adItem5.bind(size > 4 ? advs.get(4) : null);
        adItem5.setOnClickListener(v -> {
            if (CommonUtil.isFastDoubleClick(adItem5)) {
                return;
            }
            OnAdClickListener listener = clickAdListener;
            if (listener != null) {
                listener.onAdClick(advs.get(4) == null ? "" : advs.get(4).getLink());
            }
        });
    }

    /**
     * Replaces any earlier listener; passing null makes taps do nothing.
     */
    public void setOnClickAdListener(OnAdClickListener listener) {
        this.clickAdListener = listener;
    }

    public RecruitAdsLayout(Context context) {
        this(context, null);
    }

    public RecruitAdsLayout(Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public RecruitAdsLayout(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        this.context = context;
        initViews();
        adjustBannerSize();
    }

    /**
     * Receives the tapped ad's link, or an empty string when the bound entry was null.
     */
    public interface OnAdClickListener {
        void onAdClick(String link);
    }
}

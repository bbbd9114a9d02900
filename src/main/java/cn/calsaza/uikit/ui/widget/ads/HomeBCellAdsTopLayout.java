/*
 * Fills the top part of a home template with three groups of AdvTagLayout slots from Banner
 * models: one banner, up to four function cells and up to three ad cells. Each bind method copies
 * an entry's image URL, ad-tag flag and tag position into its slot. It also sets a click handler
 * that skips taps flagged by CommonUtil.isFastDoubleClick and passes the entry's link to the one
 * shared CellAdClickListener. The views are looked up once in initView during construction, so
 * binding may happen any time after that, and the listener may be set before or after binding.
 */
package cn.calsaza.uikit.ui.widget.ads;

import android.annotation.SuppressLint;
import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;

import androidx.annotation.Nullable;

import cn.calsaza.function.util.CommonUtil;
import cn.calsaza.resource.LayoutRes2;
import cn.calsaza.resource.ViewIds;
import cn.calsaza.uikit.model.Banner;

import java.util.List;

/**
 * 首页B模板广告上部布局，包含功能格子广告位及上部广告位
 */

public class HomeBCellAdsTopLayout extends LinearLayout {
    private final Context context;
    /**
     * 功能广告位1~4
     */
    private AdvTagLayout funcAd1, funcAd2, funcAd3, funcAd4;
    /**
     * 广告位1~3
     */
    private AdvTagLayout cellAd1, cellAd2, cellAd3;
    /**
     * 横幅广告
     */
    private AdvTagLayout bannerAd;
    /**
     * Read when a tap happens, not at bind time. While it is null, taps are ignored.
     */
    private CellAdClickListener clickListener;

    public HomeBCellAdsTopLayout(Context context) {
        this(context, null);
    }

    /**
     * Must run after context is assigned, since LayoutInflater.from uses it. Each bind method
     * depends on the slot fields found here.
     */
    private void initView() {
        View rootView = LayoutInflater.from(context).inflate(LayoutRes2.layout_home_b_cell_ads_top, this);
        funcAd1 = rootView.findViewById(ViewIds.iv_cell_func_ad1);
        funcAd2 = rootView.findViewById(ViewIds.iv_cell_func_ad2);
        funcAd3 = rootView.findViewById(ViewIds.iv_cell_func_ad3);
        funcAd4 = rootView.findViewById(ViewIds.iv_cell_func_ad4);
        cellAd1 = rootView.findViewById(ViewIds.iv_cell_ad1);
        cellAd2 = rootView.findViewById(ViewIds.iv_cell_ad2);
        cellAd3 = rootView.findViewById(ViewIds.iv_cell_ad3);
        bannerAd = rootView.findViewById(ViewIds.iv_banner);
    }

    /**
     * 绑定焦点图
     *
     * @param banner 焦点图
     */
    public void bindBanner(Banner banner) {
        // A null banner returns early, leaving the banner slot as it was previously bound.
        if (banner == null) return;
        bannerAd.setAdImage(banner.getBannerUrl(), banner.isShowAdvTag(), banner.getAdvTagPosition());
        bannerAd.setOnClickListener(v -> {
            if (CommonUtil.isFastDoubleClick(bannerAd)) return;
            if (clickListener != null) {
                clickListener.onAdClick(banner.getLink());
            }
        });
    }

    /**
     * 绑定功能格子广告
     *
     * @param ads 功能格子广告集合
     */
    @SuppressLint("WrongConstant")
    public void bindFuncAds(List<Banner> ads) {
        // Entries map by index to funcAd1 through funcAd4, so a list of 3 rebinds only the first
        // three slots and funcAd4 keeps its earlier image and handler. Entries beyond the fourth
        // are never read. Each listed entry is dereferenced without a null check, so callers must
        // pass non-null entries.
        if (ads == null || ads.isEmpty()) return;
        Banner ad0 = ads.get(0);
        funcAd1.setAdImage(ad0.getBannerUrl(), ad0.isShowAdvTag(), ad0.getAdvTagPosition());
        funcAd1.setOnClickListener(v -> {
            if (CommonUtil.isFastDoubleClick(funcAd1)) return;
            if (clickListener != null) {
                clickListener.onAdClick(ad0.getLink());
            }
        });

        if (ads.size() >= 2) {
            Banner ad1 = ads.get(1);
            funcAd2.setAdImage(ad1.getBannerUrl(), ad1.isShowAdvTag(), ad1.getAdvTagPosition());
            funcAd2.setOnClickListener(v -> {
                if (CommonUtil.isFastDoubleClick(funcAd2)) return;
                if (clickListener != null) {
                    clickListener.onAdClick(ad1.getLink());
                }
            });
        }
        if (ads.size() >= 3) {
            Banner ad2 = ads.get(2);
            funcAd3.setAdImage(ad2.getBannerUrl(), ad2.isShowAdvTag(), ad2.getAdvTagPosition());
            funcAd3.setOnClickListener(v -> {
                if (CommonUtil.isFastDoubleClick(funcAd3)) return;
                if (clickListener != null) {
                    clickListener.onAdClick(ad2.getLink());
                }
            });
        }

        if (ads.size() >= 4) {
            Banner ad3 = ads.get(3);
            funcAd4.setAdImage(ad3.getBannerUrl(), ad3.isShowAdvTag(), ad3.getAdvTagPosition());
            funcAd4.setOnClickListener(v -> {
                if (CommonUtil.isFastDoubleClick(funcAd4)) return;
                if (clickListener != null) {
                    clickListener.onAdClick(ad3.getLink());
                }
            });
        }
    }

    /**
     * 绑定广告位
     *
     * @param ads 广告集合
     */
    public void bindCellAds(List<Banner> ads) {
        // Uses the same index mapping as bindFuncAds but with three slots: entries 0 to 2 go to
        // cellAd1 through cellAd3, and further entries are ignored. Listed entries must be
        // non-null.
        if (ads == null || ads.isEmpty()) return;
        Banner ad0 = ads.get(0);
        cellAd1.setAdImage(ad0.getBannerUrl(), ad0.isShowAdvTag(), ad0.getAdvTagPosition());
        cellAd1.setOnClickListener(v -> {
            if (CommonUtil.isFastDoubleClick(cellAd1)) return;
            if (clickListener != null) {
                clickListener.onAdClick(ad0.getLink());
            }
        });

        if (ads.size() >= 2) {
            Banner ad1 = ads.get(1);
            cellAd2.setAdImage(ad1.getBannerUrl(), ad1.isShowAdvTag(), ad1.getAdvTagPosition());
            cellAd2.setOnClickListener(v -> {
                if (CommonUtil.isFastDoubleClick(cellAd2)) return;
                if (clickListener != null) {
                    clickListener.onAdClick(ad1.getLink());
                }
            });
        }
        if (ads.size() >= 3) {
            Banner ad2 = ads.get(2);
            cellAd3.setAdImage(ad2.getBannerUrl(), ad2.isShowAdvTag(), ad2.getAdvTagPosition());
            cellAd3.setOnClickListener(v -> {
                if (CommonUtil.isFastDoubleClick(cellAd3)) return;
                if (clickListener != null) {
                    clickListener.onAdClick(ad2.getLink());
                }
            });
        }
    }

    public void setOnClickCellAdListener(CellAdClickListener listener) {
        this.clickListener = listener;
    }

    public HomeBCellAdsTopLayout(Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    /**
     * All constructors end here. The final context field is set before initView inflates the
     * layout.
     */
    public HomeBCellAdsTopLayout(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        this.context = context;
        initView();
    }

    /**
     * This is a separate type from the middle layout's interface of the same name, so a host
     * wiring both layouts needs an implementation of each.
     */
    public interface CellAdClickListener {
        void onAdClick(String link);
    }
}

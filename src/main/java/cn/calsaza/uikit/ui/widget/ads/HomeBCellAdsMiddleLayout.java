/*
 * Binds one banner ad and up to four grid-cell ads from ImageAdResp data onto fixed AdvTagLayout
 * slots inflated from a layout, and reports taps through a single CellAdClickListener. Each bind
 * call sets a slot's image URL, ad-tag flag and tag position. It then attaches a click handler
 * that ignores taps flagged by CommonUtil.isFastDoubleClick and passes the ad's link to the
 * listener. The listener is read when a tap happens, so it can be registered before or after
 * binding.
 */
package cn.calsaza.uikit.ui.widget.ads;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;

import androidx.annotation.Nullable;

import cn.calsaza.function.util.CommonUtil;
import cn.calsaza.nativeui.server.resp.ImageAdResp;
import cn.calsaza.resource.LayoutRes2;
import cn.calsaza.resource.ViewIds;

import java.util.List;

/**
 * 首页B模板广告中间布局
 */

public class HomeBCellAdsMiddleLayout extends LinearLayout {
    private final Context context;
    /**
     * 格子广告位1~4
     */
    private AdvTagLayout cellAd1, cellAd2, cellAd3, cellAd4;
    /**
     * 中部横幅广告
     */
    private AdvTagLayout bannerAd;
    /**
     * Shared by the banner and all four cells. While it is null, taps that pass the double-click
     * check do nothing.
     */
    private CellAdClickListener clickListener;

    public HomeBCellAdsMiddleLayout(Context context) {
        this(context, null);
    }

    /**
     * Slot fields are resolved by view id from the inflated layout, and the bind methods rely on
     * these lookups having found AdvTagLayout views.
     */
    private void initView() {
        View rootView = LayoutInflater.from(context).inflate(LayoutRes2.layout_home_b_cell_ads_middle, this);
        cellAd1 = rootView.findViewById(ViewIds.iv_cell_ad1);
        cellAd2 = rootView.findViewById(ViewIds.iv_cell_ad2);
        cellAd3 = rootView.findViewById(ViewIds.iv_cell_ad3);
        cellAd4 = rootView.findViewById(ViewIds.iv_cell_ad4);
        bannerAd = rootView.findViewById(ViewIds.iv_banner);
    }

    /**
     * 绑定焦点图
     *
     * @param banner 焦点图
     */
    public void bindBanner(ImageAdResp banner) {
        // A null banner returns early and leaves the slot's earlier image and click handler in
        // place.
        if (banner == null) return;
        bannerAd.setAdImage(banner.getImgUrl(), banner.isShowAdvTag(), banner.getAdvMarkPosition());
        bannerAd.setOnClickListener(v -> {
            if (CommonUtil.isFastDoubleClick(bannerAd)) return;
            if (clickListener != null) {
                clickListener.onAdClick(banner.getLink());
            }
        });
    }

    /**
     * 绑定格子广告
     *
     * @param ads 格子广告集合
     */
    public void bindCellAds(List<ImageAdResp> ads) {
        // List entries map to slots by index, from entry 0 to cellAd1 through entry 3 to cellAd4.
        // Entries past the fourth are never read, and slots past the list size are left as they
        // were. For a list of size 2, only cellAd1 and cellAd2 are rebound.
        if (ads == null || ads.isEmpty()) return;
        ImageAdResp ad0 = ads.get(0);
        // A null entry still binds the slot with an empty image URL, the tag hidden and tag
        // position 3. Its click then reports an empty link.
        cellAd1.setAdImage(ad0 == null ? "" : ad0.getImgUrl(), ad0 != null && ad0.isShowAdvTag(),
                ad0 == null ? 3 : ad0.getAdvMarkPosition());
        cellAd1.setOnClickListener(v -> {
            if (CommonUtil.isFastDoubleClick(cellAd1)) return;
            if (clickListener != null) {
                clickListener.onAdClick(ad0 == null ? "" : ad0.getLink());
            }
        });

        if (ads.size() >= 2) {
            // Same null handling as entry 0, applied to the second slot only when the list has at
            // least two entries.
            ImageAdResp ad1 = ads.get(1);
            cellAd2.setAdImage(ad1 == null ? "" : ad1.getImgUrl(), ad1 != null && ad1.isShowAdvTag(),
                    ad1 == null ? 3 : ad1.getAdvMarkPosition());
            cellAd2.setOnClickListener(v -> {
                if (CommonUtil.isFastDoubleClick(cellAd2)) return;
                if (clickListener != null) {
                    clickListener.onAdClick(ad1 == null ? "" : ad1.getLink());
                }
            });
        }
        if (ads.size() >= 3) {
            ImageAdResp ad2 = ads.get(2);
            cellAd3.setAdImage(ad2 == null ? "" : ad2.getImgUrl(), ad2 != null && ad2.isShowAdvTag(),
                    ad2 == null ? 3 : ad2.getAdvMarkPosition());
            cellAd3.setOnClickListener(v -> {
                if (CommonUtil.isFastDoubleClick(cellAd3)) return;
                if (clickListener != null) {
                    clickListener.onAdClick(ad2 == null ? "" : ad2.getLink());
                }
            });
        }

        if (ads.size() >= 4) {
            ImageAdResp ad3 = ads.get(3);
            cellAd4.setAdImage(ad3 == null ? "" : ad3.getImgUrl(), ad3 != null && ad3.isShowAdvTag(),
                    ad3 == null ? 3 : ad3.getAdvMarkPosition());
            cellAd4.setOnClickListener(v -> {
                if (CommonUtil.isFastDoubleClick(cellAd4)) return;
                if (clickListener != null) {
                    clickListener.onAdClick(ad3 == null ? "" : ad3.getLink());
                }
            });
        }
    }

    public void setOnClickCellAdListener(CellAdClickListener listener) {
        this.clickListener = listener;
    }

    public HomeBCellAdsMiddleLayout(Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    /**
     * All constructors end here. The final context field is assigned before initView, which
     * inflates with it.
     */
    public HomeBCellAdsMiddleLayout(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        this.context = context;
        initView();
    }

    public interface CellAdClickListener {
        void onAdClick(String link);
    }

}

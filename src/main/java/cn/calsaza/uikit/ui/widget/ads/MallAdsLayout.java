/*
 * Shows one full-width banner and a row of three image ads inflated from layout_mall_ads, and
 * resizes them once the root view has been laid out. initViews finds the views and registers a
 * one-shot global layout listener that sets heights from the root width. setMultiAds and
 * setBannerAd then bind images and click handlers. A click opens the ad link through the
 * BaseFragment passed to setPossessFragment, which is read at click time, so it can be set after
 * the data.
 */
package cn.calsaza.uikit.ui.widget.ads;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import cn.calsaza.function.util.CommonUtil;
import cn.calsaza.function.util.DensityUtil;
import cn.calsaza.nativeui.server.resp.ImageAdResp;
import cn.calsaza.resource.LayoutRes2;
import cn.calsaza.resource.ViewIds;
import cn.calsaza.uikit.base.BaseFragment;
import cn.calsaza.uikit.base.BaseView;

import java.util.List;

public class MallAdsLayout extends BaseView {

    private AdvTagLayout ad1Layout, ad2Layout, ad3Layout, bannerLayout;
    private ViewGroup multiAdsLayout;

    /**
     * Provides openLoad for every click. While it is null, clicks do nothing.
     */
    private BaseFragment possessFragment;

    public MallAdsLayout(@NonNull Context context) {
        super(context);
    }

    @Override
    public void initData() {

    }

    @Override
    public void initView() {
        final View contentView = View.inflate(context, LayoutRes2.layout_mall_ads, this);

        ad1Layout = (AdvTagLayout) findView(contentView, ViewIds.iv_cell_ad1);
        ad2Layout = (AdvTagLayout) findView(contentView, ViewIds.iv_cell_ad2);
        ad3Layout = (AdvTagLayout) findView(contentView, ViewIds.iv_cell_ad3);
        multiAdsLayout = (ViewGroup) findView(contentView, ViewIds.layout_multi_ads);
        bannerLayout = (AdvTagLayout) findView(contentView, ViewIds.iv_single_banner);

        // The root width is not known before layout, so sizing waits for a global layout pass.
        // Only heights change; widths stay as the layout file gives them.
        contentView.getRootView().getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
            @Override
            public void onGlobalLayout() {
                // The listener removes itself first so the sizing runs once, even though later
                // layout passes would fire it again.
                contentView.getRootView().getViewTreeObserver().removeOnGlobalLayoutListener(this);

                int rootWidth = contentView.getRootView().getWidth();
                // Example: a root width of 1080px at density 3 gives a banner width of 1080 - 63 =
                // 1017 and a height of (int)(1017 * 80 / 354) = 229. Each small ad is (1080 - 135)
                // / 3 = 315 wide, so its height is (int)(315 * 65 / 110) = 186.
                int bannerWidth = rootWidth - DensityUtil.dpToPx(context, 21.0F);
                int bannerHeight = (int) (bannerWidth * 80.0f / 354);
                bannerLayout.getLayoutParams().height = bannerHeight;
                bannerLayout.requestLayout();

                int width = (rootWidth - DensityUtil.dpToPx(context, 45.0F)) / 3;
                int height = (int) (width * 65.0f / 110);
                ad1Layout.getLayoutParams().height = height;
                ad2Layout.getLayoutParams().height = height;
                ad3Layout.getLayoutParams().height = height;
                ad1Layout.requestLayout();
                ad2Layout.requestLayout();
                ad3Layout.requestLayout();
            }
        });
    }

    public MallAdsLayout(@NonNull Context context, @Nullable @org.jetbrains.annotations.Nullable AttributeSet attrs) {
        super(context, attrs);
    }

    public MallAdsLayout(@NonNull Context context, @Nullable @org.jetbrains.annotations.Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    /**
     * Null or empty input hides the whole row. Slots 2 and 3 are filled from positions 1 and 2
     * when those exist; otherwise they get a null image with the tag flag true and position 3. A
     * null entry gets a null URL and no tag, and its click opens nothing.
     */
    public void setMultiAds(List<ImageAdResp> imgAds) {
        if (imgAds == null || imgAds.isEmpty()) {
            multiAdsLayout.setVisibility(GONE);
            return;
        }
        multiAdsLayout.setVisibility(VISIBLE);
        ImageAdResp adsOne = imgAds.get(0);
        ad1Layout.setScaledAdImageRounded(ImageView.ScaleType.FIT_XY,
                adsOne == null ? null : adsOne.getImgUrl(), 5,
                adsOne != null && adsOne.isShowAdvTag(),
                adsOne == null ? 3 : adsOne.getAdvMarkPosition());
        // adsOne is captured, so a click opens the link bound by this call. Fast repeated clicks
        // on this view are dropped by CommonUtil.isFastDoubleClick.
        ad1Layout.setOnClickListener(v -> {
            if (CommonUtil.isFastDoubleClick(ad1Layout))
                return;
            if (possessFragment != null && adsOne != null)
                possessFragment.openLoad(adsOne.getLink());
        });
        ad2Layout.setOnClickListener(null);
        if (imgAds.size() >= 2) {
            ImageAdResp adsTwo = imgAds.get(1);
            ad2Layout.setScaledAdImageRounded(ImageView.ScaleType.FIT_XY,
                    adsTwo == null ? null : adsTwo.getImgUrl(), 5,
                    adsTwo != null && adsTwo.isShowAdvTag(),
                    adsTwo == null ? 3 : adsTwo.getAdvMarkPosition());
            ad2Layout.setOnClickListener(v -> {
                if (CommonUtil.isFastDoubleClick(ad2Layout))
                    return;
                if (possessFragment != null && adsTwo != null)
                    possessFragment.openLoad(adsTwo.getLink());
            });
        } else
            ad2Layout.setAdImageRounded(null, 5, true,
                    3);
        ad3Layout.setOnClickListener(null);
        if (imgAds.size() >= 3) {
            ImageAdResp adsThree = imgAds.get(2);
            ad3Layout.setScaledAdImageRounded(ImageView.ScaleType.FIT_XY,
                    adsThree == null ? null : adsThree.getImgUrl(), 5,
                    adsThree != null && adsThree.isShowAdvTag(),
                    adsThree == null ? 3 : adsThree.getAdvMarkPosition());
            ad3Layout.setOnClickListener(v -> {
                if (CommonUtil.isFastDoubleClick(ad3Layout))
                    return;
                if (possessFragment != null && adsThree != null)
                    possessFragment.openLoad(adsThree.getLink());
            });
        } else
            ad3Layout.setAdImageRounded(null, 5, true,
                    3);
    }

    /**
     * A null ad sets a null image with no tag. Its click handler is still installed but opens
     * nothing.
     */
    public void setBannerAd(ImageAdResp ad) {
        bannerLayout.setAdImage(
                ad == null ? null : ad.getImgUrl(),
                ad != null && ad.isShowAdvTag(),
                ad == null ? 3 : ad.getAdvMarkPosition());
        bannerLayout.setOnClickListener(v -> {
            if (CommonUtil.isFastDoubleClick(bannerLayout))
                return;
            if (possessFragment != null && ad != null)
                possessFragment.openLoad(ad.getLink());
        });
    }

    public void setPossessFragment(BaseFragment fragment) {
        possessFragment = fragment;
    }

}

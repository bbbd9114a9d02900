/*
 * Lays out three rounded ad cells, one large on the left and two stacked on the right, and sizes
 * them from BaseActivity.screenWidth when inflated. bindAds fills up to three cells from a list
 * and hides the whole layout when the list is null or empty. Taps open the ad's link through the
 * fragment given to setPossessFragment. That fragment is read at tap time, so while none is set,
 * taps do nothing.
 */
package cn.calsaza.uikit.ui.widget.ads;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import cn.calsaza.function.util.CommonUtil;
import cn.calsaza.function.util.DensityUtil;
import cn.calsaza.nativeui.server.resp.ImageAdResp;
import cn.calsaza.resource.LayoutRes2;
import cn.calsaza.resource.ViewIds;
import cn.calsaza.uikit.base.BaseActivity;
import cn.calsaza.uikit.base.BaseFragment;

import java.util.List;

public class ResoldCellAdsLayout extends FrameLayout {

    private AdvTagLayout cellAd1, cellAd2, cellAd3;
    /**
     * Handles click navigation; it stays null until setPossessFragment is called.
     */
    private BaseFragment possessFragment;
    private Context context;

    private void initViews() {
        View root = View.inflate(context, LayoutRes2.layout_resold_cell_ads, this);
        cellAd1 = root.findViewById(ViewIds.iv_cell_ad1);
        cellAd2 = root.findViewById(ViewIds.iv_cell_ad2);
        cellAd3 = root.findViewById(ViewIds.iv_cell_ad3);
        // the large cell on the left, the two smaller cells share the remaining width
        float cellAd1Width = BaseActivity.screenWidth / 2.9069767f;
        // All sizes here depend on BaseActivity.screenWidth being set before this view is built.
        // Example: with screenWidth 1080, cellAd1Width is 1080 / 2.9069767 ≈ 371.5 and the height
        // is 371.5 / (258 / 256) ≈ 368.6, which truncate to 371 x 368 px.
        float cellAd1Height = cellAd1Width / (258 / 256f);
        ViewGroup.LayoutParams params1 = cellAd1.getLayoutParams();
        params1.width = (int) cellAd1Width;
        params1.height = (int) cellAd1Height;
        cellAd1.setLayoutParams(params1);

        ViewGroup.LayoutParams params2 = cellAd2.getLayoutParams();
        // The right column gets the width left over after the large cell and 38 dp. Each small
        // cell is half of the large cell's height minus 8 dp, so two of them plus 8 dp equal the
        // large cell's height. Example with screenWidth 1080, dp2px(38) = 114 and dp2px(8) = 24:
        // width (int)(1080 - 114 - 371.5) = 594, height (int)((368.6 - 24) / 2) = 172.
        params2.width = (int) (BaseActivity.screenWidth - DensityUtil.dp2px(context,38) - cellAd1Width);
        params2.height = (int) ((cellAd1Height - DensityUtil.dp2px(context, 8)) / 2);
        cellAd2.setLayoutParams(params2);

        ViewGroup.LayoutParams params3 = cellAd3.getLayoutParams();
        params3.width = (int) (BaseActivity.screenWidth - DensityUtil.dp2px(context,38) - cellAd1Width);
        params3.height = (int) ((cellAd1Height - DensityUtil.dp2px(context, 8)) / 2);
        cellAd3.setLayoutParams(params3);
    }

    /**
     * Binds in order: entry 0 goes to the large cell, and entries 1 and 2 go to the right-hand
     * cells. Cells past the list size are hidden. Every cell is drawn with corner radius 8.
     */
    public void bindAds(List<ImageAdResp> ads) {
        if (ads == null || ads.isEmpty()) {
            setVisibility(GONE);
            return;
        }

        // Made visible again here because an earlier empty bind may have hidden the layout.
        setVisibility(VISIBLE);
        int size = ads.size();

        ImageAdResp ad1 = ads.get(0);
        cellAd1.setAdImageRounded(ad1.getImgUrl(), 8,
                ad1.isShowAdvTag(), ad1.getAdvMarkPosition());
        cellAd1.setOnClickListener(v -> {
            if (CommonUtil.isFastDoubleClick(cellAd1)) {
                return;
            }
            // The fragment is read when the cell is tapped, so setting it after bindAds still
            // works.
            BaseFragment fragment = possessFragment;
            if (fragment != null) {
                fragment.openLoad(ad1.getLink());
            }
        });
        if (size > 1) {
            cellAd2.setVisibility(VISIBLE);
            ImageAdResp ad = ads.get(1);
            cellAd2.setAdImageRounded(ad.getImgUrl(), 8,
                    ad.isShowAdvTag(), ad.getAdvMarkPosition());
            cellAd2.setOnClickListener(v -> {
                if (CommonUtil.isFastDoubleClick(cellAd2)) {
                    return;
                }
                BaseFragment fragment = possessFragment;
                if (fragment != null) {
                    fragment.openLoad(ad.getLink());
                }
            });
        } else {
            cellAd2.setVisibility(GONE);
        }

        if (size > 2) {
            cellAd3.setVisibility(VISIBLE);
            ImageAdResp ad = ads.get(2);
            cellAd3.setAdImageRounded(ad.getImgUrl(), 8,
                    ad.isShowAdvTag(), ad.getAdvMarkPosition());
            cellAd3.setOnClickListener(v -> {
                if (CommonUtil.isFastDoubleClick(cellAd3)) {
                    return;
                }
                BaseFragment fragment = possessFragment;
                if (fragment != null) {
                    fragment.openLoad(ad.getLink());
                }
            });
        } else {
            cellAd3.setVisibility(GONE);
        }
    }

    /**
     * Passing null makes later taps do nothing.
     */
    public void setPossessFragment(BaseFragment possessFragment) {
        this.possessFragment = possessFragment;
    }

    public ResoldCellAdsLayout(@NonNull Context context) {
        this(context, null);
    }

    public ResoldCellAdsLayout(@NonNull Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public ResoldCellAdsLayout(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        this.context = context;
        initViews();
    }
}

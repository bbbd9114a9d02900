/*
 * Scales pages linearly from full size at the centre to scaleValue one page away, on either side.
 * For example, with scaleValue 0.8, a page at position -0.5 gets (1 - 0.8) × -0.5 + 1 = 0.9.
 */
package cn.calsaza.uikit.ui.widget.pager.pageTransformer;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.viewpager.widget.ViewPager;

/**
 * 中间页面正常显示，两侧相邻页面缩放至 scaleValue 倍
 */

public class ScalePageTransformer implements ViewPager.PageTransformer {
    /**
     * The only constructor always overwrites this default, and the value is not range-checked.
     */
    private float scaleValue = 1.0f;

    public ScalePageTransformer(float scale) {
        this.scaleValue = scale;
    }

    @Override
    public void transformPage(@NonNull View view, float position) {
        float scaleFactor;
        if (position < 0) {
            scaleFactor = (1 - scaleValue) * position + 1;
        } else {
            // This mirrors the left-side formula, so both sides reach scaleValue at a distance of
            // 1. The factor is not clamped.
            scaleFactor = (scaleValue - 1) * position + 1;
        }

        // The pivot is the edge nearest the centre page, vertically centred.
        if (position < 0) {
            view.setPivotX(view.getWidth());
            view.setPivotY(view.getHeight() / 2.0f);
        } else {
            view.setPivotX(0);
            view.setPivotY(view.getHeight() / 2.0f);
        }

        view.setScaleX(scaleFactor);
        view.setScaleY(scaleFactor);
    }
}

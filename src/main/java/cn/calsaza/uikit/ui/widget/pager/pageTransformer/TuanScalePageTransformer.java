/*
 * Scales ViewPager pages by 1 minus about 0.2 per page of distance from the centre. For example, a
 * page at position -1 or 1 is drawn at about 0.8 of full size.
 */
package cn.calsaza.uikit.ui.widget.pager.pageTransformer;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.viewpager.widget.ViewPager;

public class TuanScalePageTransformer implements ViewPager.PageTransformer {
    @Override
    public void transformPage(@NonNull View view, float position) {
        float scale = 0.19999999F;
        float scaleFactor = scale * position;
        if (position < 0) {
            scaleFactor = 1 + scaleFactor;
        } else {
            scaleFactor = 1 - scaleFactor;
        }
        // The pivot is on the edge facing the centre page, at half the height.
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

/*
 * Scales each ViewPager page to 1 minus 0.1333 times its distance from the centre page. For
 * example, at position 0.5 a page is about 0.93 of full size, and at 1 it is about 0.87.
 */
package cn.calsaza.uikit.ui.widget.pager.pageTransformer;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.viewpager.widget.ViewPager;

public class MarriageScalePageTransformer implements ViewPager.PageTransformer {
    @Override
    public void transformPage(@NonNull View view, float position) {
        float scale = 0.1333F;
        float scaleFactor = scale * position;
        if (position < 0) {
            scaleFactor = 1 + scaleFactor;
        } else {
            scaleFactor = 1 - scaleFactor;
        }

        // Pages on the left pivot on their right edge, and the others on their left edge. Both
        // pivot at mid-height, so pages shrink toward the centre.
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

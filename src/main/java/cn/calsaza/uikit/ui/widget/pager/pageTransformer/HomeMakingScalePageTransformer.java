/*
 * Shrinks ViewPager pages by 0.1786 for each page of distance from the centre, so the factor is 1
 * minus 0.1786 times the absolute position. For example, a neighbour at position 1 or -1 is drawn
 * at about 0.82 of full size.
 */
package cn.calsaza.uikit.ui.widget.pager.pageTransformer;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.viewpager.widget.ViewPager;

public class HomeMakingScalePageTransformer implements ViewPager.PageTransformer {
    @Override
    public void transformPage(@NonNull View view, float position) {
        float scale = 0.17860001F;
        float scaleFactor = scale * position;
        if (position < 0) {
            scaleFactor = 1 + scaleFactor;
        } else {
            scaleFactor = 1 - scaleFactor;
        }
        // The pivot is on the edge facing the centre: the right edge for pages on the left. This
        // keeps the gap to the current page tight while scaling.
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

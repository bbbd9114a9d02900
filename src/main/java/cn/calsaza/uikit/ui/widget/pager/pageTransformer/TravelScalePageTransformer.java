/*
 * Scales ViewPager pages by 1 minus 0.047 per page of distance, so neighbours stay close to full
 * size: about 0.953 at position ±1.
 */
package cn.calsaza.uikit.ui.widget.pager.pageTransformer;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.viewpager.widget.ViewPager;

public class TravelScalePageTransformer implements ViewPager.PageTransformer {
    @Override
    public void transformPage(@NonNull View view, float position) {
        float scale = 0.04699999F;
        float scaleFactor = scale * position;
        if (position < 0) {
            scaleFactor = 1 + scaleFactor;
        } else {
            scaleFactor = 1 - scaleFactor;
        }
        // Left-hand pages pivot on their right edge and right-hand pages on their left edge, so
        // shrinking pulls them toward the centre.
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

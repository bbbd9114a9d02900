/*
 * Layer where a double tap's love mark shows: the added view, already placed on the touch point by
 * the caller, swells and fades over 800 ms and is then removed.
 */
package cn.calsaza.uikit.ui.live.doublelive;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.ValueAnimator;
import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.FrameLayout;

public class DoubleLoveLayout extends FrameLayout {

    public DoubleLoveLayout(Context context) {
        super(context);
    }

    public DoubleLoveLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void addLoveView(final View loveView) {
        addView(loveView);
        ValueAnimator animator = ValueAnimator.ofFloat(0f, 1f);
        animator.setDuration(800L);
        animator.addUpdateListener(animation -> {
            float fraction = animation.getAnimatedFraction();
            loveView.setScaleX(1f + fraction * 0.5f);
            loveView.setScaleY(1f + fraction * 0.5f);
            loveView.setAlpha(1f - fraction);
        });
        animator.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd(Animator animation) {
                removeView(loveView);
            }
        });
        animator.start();
    }
}

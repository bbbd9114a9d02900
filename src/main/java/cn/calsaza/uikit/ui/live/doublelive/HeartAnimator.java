/*
 * Floats one heart view up its parent: over durationSeconds it rises from the bottom to near the
 * top along a gentle sway, grows to full size at the start and fades out during the last
 * fadeSeconds; at the end the view is removed from the parent.
 */
package cn.calsaza.uikit.ui.live.doublelive;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.ValueAnimator;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.LinearInterpolator;

import java.util.Random;

public class HeartAnimator {
    private final Random random = new Random();
    private int durationSeconds = 2;
    private int fadeSeconds = 1;

    public void init(int durationSeconds, int fadeSeconds) {
        this.durationSeconds = durationSeconds;
        this.fadeSeconds = fadeSeconds;
    }

    public void start(final View child, final ViewGroup parent) {
        final float rise = parent.getHeight() * 0.8f;
        // Sway amplitude and direction differ per heart, so hearts sent together spread apart.
        final float sway = (random.nextFloat() - 0.5f) * parent.getWidth() * 0.3f;
        final float fadeStart = durationSeconds <= 0 ? 0f : 1f - Math.min(fadeSeconds, durationSeconds) / (float) durationSeconds;
        ValueAnimator animator = ValueAnimator.ofFloat(0f, 1f);
        animator.setDuration(durationSeconds * 1000L);
        animator.setInterpolator(new LinearInterpolator());
        animator.addUpdateListener(animation -> {
            float fraction = animation.getAnimatedFraction();
            child.setTranslationY(-rise * fraction);
            child.setTranslationX(sway * (float) Math.sin(fraction * Math.PI));
            float scale = fraction < 0.1f ? 0.5f + fraction * 5f : 1f;
            child.setScaleX(scale);
            child.setScaleY(scale);
            child.setAlpha(fraction < fadeStart ? 1f : (1f - fraction) / (1f - fadeStart));
        });
        animator.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd(Animator animation) {
                parent.removeView(child);
            }
        });
        animator.start();
    }
}

/*
 * 礼物条等视图的属性动画：横向平移、纵向平移并淡出，以及依次播放两个动画。
 */
package cn.calsaza.uikit.utils;

import android.animation.Animator;
import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.animation.PropertyValuesHolder;
import android.animation.TimeInterpolator;
import android.view.View;

public final class AnimatorUtils {

    private AnimatorUtils() {
    }

    /** 从 from 平移到 to（translationX），时长 duration 毫秒。 */
    public static ObjectAnimator createTranslationXAnimator(View target, float from, float to, long duration, TimeInterpolator interpolator) {
        // The animator drives the view's translationX setter from the given start value, not from
        // the current offset. The animator is returned unstarted.
        ObjectAnimator animator = ObjectAnimator.ofFloat(target, "translationX", from, to);
        animator.setDuration(duration);
        animator.setInterpolator(interpolator);
        return animator;
    }

    /** translationY 从 fromY 到 toY，同时透明度从 1 变为 0；startDelay 后开始。 */
    public static ObjectAnimator createFadeTranslateYAnimator(View target, float fromY, float toY, long duration, long startDelay) {
        // Both property holders share one duration and one delay, so the move and the fade run in
        // step. The view ends fully transparent and is not restored here.
        ObjectAnimator animator = ObjectAnimator.ofPropertyValuesHolder(target,
                PropertyValuesHolder.ofFloat("translationY", fromY, toY),
                PropertyValuesHolder.ofFloat("alpha", 1.0f, 0.0f));
        animator.setDuration(duration);
        // The delay counts from the caller's start() call, since this animator is also returned
        // unstarted.
        animator.setStartDelay(startDelay);
        return animator;
    }

    /** 先播放 first，结束后播放 second；返回已开始的动画组。 */
    public static AnimatorSet playInSequence(Animator first, Animator second) {
        AnimatorSet set = new AnimatorSet();
        // The second animator begins only when the first ends. Both are then driven by the set and
        // should not also be started on their own.
        set.playSequentially(first, second);
        // The set is already running when returned, so callers keep it only to cancel it or add
        // listeners.
        set.start();
        return set;
    }
}

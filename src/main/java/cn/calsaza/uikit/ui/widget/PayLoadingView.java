/*
 * Shows three dots whose opacities are stepped in turn to form a repeating loading pulse. start
 * makes the view visible, bumps a generation counter and begins the chain; stop hides it and halts
 * the chain. Each step runs a short ValueAnimator and launches the next step from its end
 * callback, so only one step is pending at any moment.
 */
package cn.calsaza.uikit.ui.widget;

import android.animation.Animator;
import android.animation.ValueAnimator;
import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import cn.calsaza.resource.LayoutRes2;
import cn.calsaza.resource.ViewIds;
import cn.calsaza.uikit.base.BaseView;

public class PayLoadingView extends BaseView {
    private View dot1;
    private View dot2;
    private View dot3;
    /**
     * Set after the first full cycle and never cleared, so later cycles use the longer first step.
     */
    private boolean looping = false;
    private boolean stopped = false;
    /**
     * Each animateDot step captures this value; start increments it, so an older chain's pending
     * callback sees a mismatch and does not continue, leaving a single chain running.
     */
    private int generation = 0;

    public PayLoadingView(@NonNull Context context) {
        super(context);
    }

    public PayLoadingView(@NonNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
    }

    public PayLoadingView(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    public void initData() {

    }

    @Override
    public void initView() {
        // Starting opacities 0.9, 0.5 and 0.2 match the first three steps of animateLoop.
        View view = inflate(context, LayoutRes2.view_pay_loading, this);
        dot1 = findView(view, ViewIds.view_dot1);
        dot1.setAlpha(0.9f);

        dot2 = findView(view, ViewIds.view_dot2);
        dot2.setAlpha(0.5f);

        dot3 = findView(view, ViewIds.view_dot3);
        dot3.setAlpha(0.2f);
    }

    public void stop() {
        stopped = true;
        setVisibility(GONE);
    }

    // Cycles the alpha of the three dots, then starts over
    public void animateLoop() {
        // Nine steps rotate the three opacity levels across the dots, at 50 ms each. From the
        // second cycle on, the first step takes 100 ms, so a cycle lasts 500 ms.
        animateDot(dot1, 0.9f,
                () -> animateDot(dot2, 0.5f,
                () -> animateDot(dot3, 0.2f,
                () -> animateDot(dot1, 0.2f,
                () -> animateDot(dot2, 0.9f,
                () -> animateDot(dot3, 0.5f,
                () -> animateDot(dot1, 0.5f,
                () -> animateDot(dot2, 0.2f,
                () -> animateDot(dot3, 0.9f, () -> {
            looping = true;
            animateLoop();
        })))))))));
    }

    public void start() {
        stopped = false;
        generation++;
        setVisibility(VISIBLE);
        animateLoop();
    }

    private interface AnimationEndCallback {
        void onFinished();
    }

    private void animateDot(View dot, float alpha, AnimationEndCallback callback) {
        // No update listener is attached, so the dot keeps its previous opacity while the animator
        // runs and jumps to the target in onAnimationEnd; the animator acts as a timer.
        ValueAnimator alphaAnimator = ValueAnimator.ofFloat(0, alpha);
        final int gen = generation;

        long duration = 50;
        if (looping && dot == dot1 && alpha == 0.9f) {
            duration = 100;
        }
        alphaAnimator.setDuration(duration);
        alphaAnimator.addListener(new Animator.AnimatorListener() {
            @Override
            public void onAnimationStart(Animator animation) {

            }

            @Override
            public void onAnimationEnd(Animator animation) {
                dot.setAlpha(alpha);
                // Continues the chain only if stop has not been called and start has not run since
                // this step began.
                if (!stopped && gen == generation && callback != null) {
                    callback.onFinished();
                }
            }

            @Override
            public void onAnimationCancel(Animator animation) {

            }

            @Override
            public void onAnimationRepeat(Animator animation) {

            }
        });

        alphaAnimator.start();
    }
}

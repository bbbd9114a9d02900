/*
 * Hides a FloatingActionButton while content inside a CoordinatorLayout scrolls vertically toward
 * its end, and shows it again when the scroll goes the other way. Only vertical nested scrolls are
 * accepted. Each onNestedScroll then chooses hide or show from the sign of dyConsumed. Both
 * directions load an animator resource on every call and play it on the button. The isHiding and
 * isShowing flags are set and cleared by the animator listeners, and they stop a second animation
 * of the same kind from starting while one is already running.
 */
package cn.calsaza.uikit.ui.widget.behavior;

import android.animation.Animator;
import android.animation.AnimatorInflater;
import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.animation.Interpolator;

import androidx.annotation.NonNull;
import androidx.coordinatorlayout.widget.CoordinatorLayout;
import androidx.core.view.ViewCompat;
import androidx.interpolator.view.animation.FastOutSlowInInterpolator;

import cn.calsaza.R;
import cn.calsaza.function.util.Logger;

import com.google.android.material.floatingactionbutton.FloatingActionButton;

public class ScrollAwareFABBehavior extends FloatingActionButton.Behavior {

    /**
     * True from the start of a hide animation until it ends or is cancelled; onNestedScroll checks
     * it so a hide is not started twice.
     */
    private boolean isHiding = false;

    /**
     * True from the start of a show animation until it ends or is cancelled; onNestedScroll checks
     * it so a show is not started twice.
     */
    private boolean isShowing = false;

    private static final Interpolator FAST_OUT_SLOW_IN_INTERPOLATOR =
            new FastOutSlowInInterpolator();

    /**
     * This two-argument form lets CoordinatorLayout create the behavior from a layout attribute;
     * both arguments are ignored.
     */
    public ScrollAwareFABBehavior(Context context, AttributeSet attrs) {
        super();
    }

    @Override
    public boolean onStartNestedScroll(@NonNull CoordinatorLayout coordinatorLayout,
                                       @NonNull FloatingActionButton child,
                                       @NonNull View directTargetChild, @NonNull View target,
                                       int axes,
                                       int type) {
        // Exact equality means a scroll that reports both axes in its mask is not followed.
        return axes == ViewCompat.SCROLL_AXIS_VERTICAL;
    }

    private void show(FloatingActionButton fab) {
        // The button becomes VISIBLE before the enter animation starts so the animation can be
        // seen; hide sets INVISIBLE only after its own animation ends.
        fab.setVisibility(View.VISIBLE);

        Animator animator = AnimatorInflater.loadAnimator(fab.getContext(), R.animator.animator_bottom_in);
        animator.addListener(new Animator.AnimatorListener(){
            @Override
            public void onAnimationCancel(Animator animation) {
                isShowing = false;
            }
            @Override
            public void onAnimationEnd(Animator animation) {
                isShowing = false;
            }
            @Override
            public void onAnimationRepeat(Animator animation) {

            }
            @Override
            public void onAnimationStart(Animator animation) {
                isShowing = true;
            }
        });
        animator.setTarget(fab);
        animator.start();
    }

    private void hide(final FloatingActionButton fab) {
        Animator animator = AnimatorInflater.loadAnimator(fab.getContext(), R.animator.animator_bottom_out);
        animator.addListener(new Animator.AnimatorListener(){
            @Override
            public void onAnimationCancel(Animator animation) {
                isHiding = false;
            }
            @Override
            public void onAnimationEnd(Animator animation) {
                isHiding = false;
                // INVISIBLE is set only after the exit animation has played on the still visible
                // button; a cancelled hide leaves the visibility unchanged.
                fab.setVisibility(View.INVISIBLE);
            }
            @Override
            public void onAnimationRepeat(Animator animation) {

            }
            @Override
            public void onAnimationStart(Animator animation) {
                isHiding = true;
            }
        });
        animator.setTarget(fab);
        animator.start();
    }

    @Override
    public void onNestedScroll(@NonNull CoordinatorLayout coordinatorLayout, @NonNull FloatingActionButton child, @NonNull View target, int dxConsumed, int dyConsumed, int dxUnconsumed, int dyUnconsumed, int type, @NonNull int[] consumed) {
        super.onNestedScroll(coordinatorLayout, child, target, dxConsumed, dyConsumed, dxUnconsumed, dyUnconsumed, type, consumed);
        Logger.i("ScrollAwareFABBehavior onNestedScroll dyConsumed="+dyConsumed);
        // A positive dyConsumed hides the button. Zero or negative values, such as 0 or -12, fall
        // through to the show branch.
        if (dyConsumed > 0) {
            if (isHiding||child.getVisibility()!=View.VISIBLE) {
                return;
            }
            hide(child);
        } else {
            // Show is skipped while the button is still VISIBLE, and that includes the whole of a
            // hide animation, because INVISIBLE is set only when the hide ends.
            if (isShowing||child.getVisibility()==View.VISIBLE) {
                return;
            }
            show(child);
        }
    }
}

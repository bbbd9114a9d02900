/*
 * Scales and fades an ImageView out while a vertical nested scroll moves the content, and scales
 * it back in once the scroll stops. onNestedScroll calls hide for any nonzero dyConsumed, and
 * onStopNestedScroll calls show. Both run 200 ms ViewPropertyAnimator animations on scale and
 * alpha. A single visibilityState field records which animation is in flight; it returns to 0 when
 * a show ends and stays STATE_HIDDEN when a hide ends. The two isOrWillBe checks combine this
 * state with the view's real visibility to skip requests that are already satisfied. The view's visibility flag itself is
 * never changed here; hiding only drives scale and alpha toward zero.
 */
package cn.calsaza.uikit.ui.widget.behavior;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.animation.Interpolator;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.coordinatorlayout.widget.CoordinatorLayout;
import androidx.core.view.ViewCompat;
import androidx.core.widget.NestedScrollView;
import androidx.interpolator.view.animation.FastOutLinearInInterpolator;
import androidx.interpolator.view.animation.LinearOutSlowInInterpolator;

public class TopBehavior extends CoordinatorLayout.Behavior<ImageView> {

    // Hidden or will be hidden. The state flag should be changed immediately.
    private static final int STATE_HIDDEN = 1;
    // Showing or will be shown. The state flag should be changed immediately.
    private static final int STATE_SHOWING = 2;
    private static final Interpolator FAST_OUT_LINEAR_IN_INTERPOLATOR =
            new FastOutLinearInInterpolator();
    private static final Interpolator LINEAR_OUT_SLOW_IN_INTERPOLATOR =
            new LinearOutSlowInInterpolator();

    /**
     * 0 means no animation is running and the view is shown. It is set just before an animation
     * starts; a finished show resets it to 0 and a finished hide leaves it at STATE_HIDDEN.
     */
    private int visibilityState = 0;

    /**
     * Lets the behavior be created in code; the two-argument constructor serves creation from a
     * layout attribute.
     */
    public TopBehavior(){

    }

    public TopBehavior(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    private void hide(final View v) {
        if (isOrWillBeHidden(v)) {
            // If the view is already hidden, or will be hidden, don't do anything
            return;
        }

        // The running animation is cancelled before visibilityState is written, so any callback
        // from the cancelled animation runs before the new state is set.
        v.animate().cancel();

        // When the view cannot animate, nothing happens and the state is left as it was.
        if (canAnimate(v)) {
            visibilityState = STATE_HIDDEN;

            // Scale down the view to 0,0 then hide it
            v.animate()
                    .scaleX(0).scaleY(0).alpha(0).setDuration(200)
                    .setInterpolator(FAST_OUT_LINEAR_IN_INTERPOLATOR)
                    .setListener(new AnimatorListenerAdapter() {
                        @Override public void onAnimationStart(Animator animation) {
                        }

                        @Override public void onAnimationEnd(Animator animation) {
                            visibilityState = STATE_HIDDEN;
                        }

                        @Override public void onAnimationCancel(Animator animation) {

                        }
                    });
        }
    }

    private boolean isOrWillBeHidden(View v) {
        // For a VISIBLE view, only a running hide counts. For GONE or INVISIBLE, anything except a
        // running show counts; for example, INVISIBLE with state 0 returns true.
        if (v.getVisibility() == View.VISIBLE) {
            return visibilityState == STATE_HIDDEN;
        } else { // View.GONE or View.INVISIBLE
            return visibilityState != STATE_SHOWING;
        }
    }


    private boolean isOrWillBeShown(View v) {
        // Mirror of isOrWillBeHidden. For example, VISIBLE with state 0 returns true, and VISIBLE
        // with STATE_HIDDEN returns false.
        if (v.getVisibility() != View.VISIBLE) {
            // If the view isn't visible currently, we'll animate it to visibility
            return visibilityState == STATE_SHOWING;
        } else {
            // Otherwise if we're already visible, we could already be showing or visible
            return visibilityState != STATE_HIDDEN;
        }
    }

    private boolean canAnimate(View v) {
        // Requires at least one completed layout pass and excludes the layout editor preview.
        return ViewCompat.isLaidOut(v) && !v.isInEditMode();
    }

    private void show(final View v) {
        if (isOrWillBeShown(v)) {
            return;
        }

        // Same cancel-then-set-state order as hide.
        v.animate().cancel();
        if (canAnimate(v)) {
            visibilityState = STATE_SHOWING;

            // A view that is already VISIBLE, for instance partway through a hide, animates up
            // from its current scale and alpha instead of jumping back to zero first.
            if (v.getVisibility() != View.VISIBLE) {
                // If the view isn't visible currently, we'll animate it from zero scale and alpha
                v.setAlpha(0f);
                v.setScaleY(0f);
                v.setScaleX(0f);
            }

            // Animate size/alpha
            v.animate()
                    .scaleX(1f).scaleY(1f).alpha(1f).setDuration(200)
                    .setInterpolator(LINEAR_OUT_SLOW_IN_INTERPOLATOR)
                    .setListener(new AnimatorListenerAdapter() {
                        @Override public void onAnimationStart(Animator animation) {
                        }

                        @Override public void onAnimationEnd(Animator animation) {
                            visibilityState = 0;
                        }
                    });
        } else {
            // If the view isn't laid out, or we're in the editor, don't run the animation
            v.setAlpha(1f);
            v.setScaleY(1f);
            v.setScaleX(1f);
        }
    }

    @Override
    public boolean layoutDependsOn(@NonNull CoordinatorLayout parent, @NonNull ImageView child, @NonNull View dependency) {
        // Any NestedScrollView sibling becomes a dependency, but onDependentViewChanged only
        // defers to the base implementation.
        return dependency instanceof NestedScrollView;
    }

    @Override
    public boolean onDependentViewChanged(@NonNull CoordinatorLayout parent, @NonNull ImageView child, @NonNull View dependency) {
        return super.onDependentViewChanged(parent, child, dependency);
    }

    @Override
    public boolean onInterceptTouchEvent(@NonNull CoordinatorLayout parent, @NonNull ImageView child, @NonNull MotionEvent ev) {
        return super.onInterceptTouchEvent(parent, child, ev);
    }

    @Override
    public void onNestedScroll(@NonNull CoordinatorLayout coordinatorLayout, @NonNull ImageView child, @NonNull View target, int dxConsumed, int dyConsumed, int dxUnconsumed, int dyUnconsumed, int type) {
        super.onNestedScroll(coordinatorLayout, child, target, dxConsumed, dyConsumed, dxUnconsumed, dyUnconsumed, type);
        // Either direction hides the view, for example dyConsumed of 15 or -15; a dyConsumed of 0
        // leaves it alone.
        if(dyConsumed!=0){
            hide(child);
        }
    }

    @Override
    public void onStopNestedScroll(@NonNull CoordinatorLayout coordinatorLayout, @NonNull ImageView child, @NonNull View target, int type) {
        super.onStopNestedScroll(coordinatorLayout, child, target, type);
        // Runs once per stopped nested scroll; show returns early when isOrWillBeShown already
        // holds.
        show(child);
    }

    @Override
    public boolean onStartNestedScroll(@NonNull CoordinatorLayout coordinatorLayout, @NonNull ImageView child, @NonNull View directTargetChild, @NonNull View target, int axes, int type) {
        // Only a purely vertical axes mask is accepted, so nested scroll callbacks are not
        // delivered to this behavior for horizontal scrolls.
        return axes == ViewCompat.SCROLL_AXIS_VERTICAL;
    }

    @Override
    public boolean onTouchEvent(@NonNull CoordinatorLayout parent, @NonNull ImageView child, @NonNull MotionEvent ev) {
        return super.onTouchEvent(parent, child, ev);
    }
}

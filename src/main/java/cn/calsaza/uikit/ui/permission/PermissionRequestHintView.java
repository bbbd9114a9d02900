/*
 * Shows the permission-request hint inside the activity's content instead of as a dialog. show
 * adds the view to the activity once, below the status bar, and on later calls only makes it
 * visible again; both paths then play the slide-in animator. hideAnimation plays the slide-out
 * animator and sets the view GONE when it ends, so the next show only has to restore visibility.
 * The attached flag records whether addContentView has run and keeps the view from being added
 * twice.
 */
package cn.calsaza.uikit.ui.permission;

import android.animation.Animator;
import android.animation.AnimatorInflater;
import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import cn.calsaza.resource.AnimatorRes;
import cn.calsaza.resource.LayoutRes2;
import cn.calsaza.resource.ViewIds;
import cn.calsaza.uikit.base.BaseActivity;
import cn.calsaza.uikit.base.BaseView;

public class PermissionRequestHintView extends BaseView {

    private TextView titleView;
    private TextView contentView;

    /**
     * Set by the first show and never cleared.
     */
    private boolean attached = false;

    public PermissionRequestHintView(@NonNull Context context) {
        super(context);
    }

    public PermissionRequestHintView(@NonNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
    }

    public PermissionRequestHintView(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    public void initData() {

    }

    @Override
    public void initView() {
        View view = inflate(context, LayoutRes2.view_request_permission_hint, this);
        titleView = (TextView) findView(view, ViewIds.tv_title);
        contentView = (TextView) findView(view, ViewIds.tv_content);
    }

    /**
     * Loads a new animator on each call; its listener does nothing at any stage.
     */
    public void showAnimation() {
        Animator animator = AnimatorInflater.loadAnimator(context, AnimatorRes.animator_top_in_request_permission_hint);
        animator.addListener(new Animator.AnimatorListener() {
            @Override
            public void onAnimationStart(Animator animation) {

            }

            @Override
            public void onAnimationEnd(Animator animation) {

            }

            @Override
            public void onAnimationCancel(Animator animation) {

            }

            @Override
            public void onAnimationRepeat(Animator animation) {

            }
        });
        animator.setTarget(this);
        animator.start();
    }

    public void hideAnimation() {
        // Before the first show the view is not in the activity, so there is nothing to hide.
        if (!attached) {
            return;
        }
        Animator animator = AnimatorInflater.loadAnimator(context, AnimatorRes.animator_top_out);
        animator.setTarget(this);
        animator.addListener(new Animator.AnimatorListener() {
            @Override
            public void onAnimationStart(Animator animation) {

            }

            @Override
            public void onAnimationEnd(Animator animation) {
                setVisibility(GONE);
            }

            @Override
            public void onAnimationCancel(Animator animation) {

            }

            @Override
            public void onAnimationRepeat(Animator animation) {

            }
        });
        animator.start();
    }

    /**
     * Needs the views found by initView.
     */
    public void setContent(String title, String content) {
        titleView.setText(title);
        contentView.setText(content);
    }

    public void show(BaseActivity activity) {
        if (activity == null) {
            return;
        }
        if (!attached) {
            // Wraps its content and sits below the status bar through a top margin.
            FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(
                    FrameLayout.LayoutParams.WRAP_CONTENT, FrameLayout.LayoutParams.WRAP_CONTENT);
            params.topMargin = activity.getStatusBarHeight();
            activity.addContentView(this, params);
            attached = true;
        } else {
            // Undoes the GONE set at the end of hideAnimation.
            setVisibility(VISIBLE);
        }
        showAnimation();
    }

}

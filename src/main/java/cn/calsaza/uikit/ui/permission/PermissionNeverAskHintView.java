/*
 * Shows the permission-denied hint as a view inside the layout rather than as a dialog: it
 * inflates the same layout into itself and hides with an animator. Tapping the content, cancel or
 * go to settings plays the dismiss animation, which sets the view GONE when it ends. Only go to
 * settings also calls the listener, right after the animation starts. setPermissionDeniedContent
 * needs the views that initView finds.
 */
package cn.calsaza.uikit.ui.permission;

import android.animation.Animator;
import android.animation.AnimatorInflater;
import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import cn.calsaza.resource.AnimatorRes;
import cn.calsaza.resource.LayoutRes2;
import cn.calsaza.resource.ViewIds;
import cn.calsaza.uikit.base.BaseView;

public class PermissionNeverAskHintView extends BaseView {

    private ViewGroup shadowLayout;
    private TextView  titleView;
    private TextView  permissionHintView;
    private TextView  cancelView;
    private TextView  goSettingView;

    private OnClickPermissionDeniedListener listener;

    public PermissionNeverAskHintView(@NonNull Context context) {
        super(context);
    }

    public PermissionNeverAskHintView(@NonNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
    }

    public PermissionNeverAskHintView(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    public void initData() {
    }

    @Override
    public void initView() {
        // With this view as root, inflate attaches the layout and returns this view, so the click
        // listener covers the whole hint.
        View view = inflate(context, LayoutRes2.view_permission_denied_hint, this);
        view.setOnClickListener(view1 -> dismissWithAnimation());
        shadowLayout = (ViewGroup) findView(view, ViewIds.layout_shadow);
        titleView = (TextView) findView(view, ViewIds.tv_title);
        permissionHintView = (TextView) findView(view, ViewIds.tv_permissionHint);
        cancelView = (TextView) findView(view, ViewIds.tv_cancel);
        cancelView.setOnClickListener(view1 -> dismissWithAnimation());
        goSettingView = (TextView) findView(view, ViewIds.tv_go_setting);
        // The listener runs as soon as the animation starts, not when it ends.
        goSettingView.setOnClickListener(view1 -> {
            dismissWithAnimation();
            if (listener != null) {
                listener.onGoSetting();
            }
        });
    }

    /**
     * Loads a new animator on each call, targets this view and sets it GONE when the animation
     * ends.
     */
    public void dismissWithAnimation() {
        Animator animator = AnimatorInflater.loadAnimator(context, AnimatorRes.animator_dismiss_permission_denied_hint);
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

    public void setOnClickPermissionDeniedListener(OnClickPermissionDeniedListener listener) {
        this.listener = listener;
    }

    public void setPermissionDeniedContent(String content) {
        permissionHintView.setText(content);
    }

    public interface OnClickPermissionDeniedListener {

        void onGoSetting();

    }

}

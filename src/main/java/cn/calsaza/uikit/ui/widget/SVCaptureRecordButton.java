/*
 * Capture button with two modes: a photo layout and a record layout, with one visible while the
 * other is GONE. The photo animation is a property animator, loaded fresh on each call and run on
 * the capture outer ring. The record animation is a view animation, loaded once in initView and
 * started or cancelled on the record outer ring.
 */
package cn.calsaza.uikit.ui.widget;

import android.animation.Animator;
import android.animation.AnimatorInflater;
import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.annotation.Nullable;

import cn.calsaza.resource.AnimRes;
import cn.calsaza.resource.AnimatorRes;
import cn.calsaza.resource.LayoutRes2;
import cn.calsaza.resource.ViewIds;

public class SVCaptureRecordButton extends LinearLayout {

    private final Context context;
    private ImageView captureOutView;
    private FrameLayout captureLayout;
    private ImageView recordOutView;
    private FrameLayout recordLayout;
    /**
     * Loaded once and reused, so startRecordAnim and cancelRecordAnim act on the same Animation
     * instance.
     */
    private Animation recordAnim;

    public SVCaptureRecordButton(Context context) {
        this(context, null);
    }

    private void initView() {
        View view = LayoutInflater.from(context).inflate(LayoutRes2.view_sv_capture_record, this);
        captureOutView = view.findViewById(ViewIds.iv_capture_out);
        captureLayout = view.findViewById(ViewIds.layout_capture);
        recordOutView = view.findViewById(ViewIds.iv_capture_record_out);
        recordLayout = view.findViewById(ViewIds.layout_capture_record);
        recordAnim = AnimationUtils.loadAnimation(context, AnimRes.anim_sv_capture_record_button);
    }

    /**
     * A new Animator is inflated on every call, so a listener added here is attached only to this
     * run; a null listener just plays the animation.
     */
    public void playPhotoAnimation(Animator.AnimatorListener listener) {
        Animator anim = AnimatorInflater.loadAnimator(context, AnimatorRes.animator_sv_capture_photo);
        anim.setTarget(captureOutView);
        if (listener != null) {
            anim.addListener(listener);
        }
        anim.start();
    }

    public void startRecordAnim() {
        // Starts on the record outer ring whether or not the record layout is visible.
        recordOutView.startAnimation(recordAnim);
    }

    public void showCaptureMode() {
        captureLayout.setVisibility(View.VISIBLE);
        recordLayout.setVisibility(View.GONE);
    }

    public void showRecordMode() {
        recordLayout.setVisibility(View.VISIBLE);
        captureLayout.setVisibility(View.GONE);
    }

    public void cancelRecordAnim() {
        recordAnim.cancel();
    }

    public SVCaptureRecordButton(Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public SVCaptureRecordButton(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        // Must be assigned before initView, which needs it for inflation and for loading the
        // animation.
        this.context = context;
        initView();
    }
}

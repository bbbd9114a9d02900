/*
 * Stand-in for SVGAPlayer (com.opensource.svgaplayer), not served: a plain view in place of the SVGA
 * animation player. It parses and draws nothing; once shown, it reports the animation as finished to
 * its callback, unless stopAnimation came first.
 */
package com.opensource.svgaplayer;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ImageView;

public class SVGAImageView extends ImageView {

    private SVGACallback mCallback;
    private boolean mStopped;

    private final Runnable mFinish = new Runnable() {
        @Override
        public void run() {
            if (!mStopped) {
                mStopped = true;
                if (mCallback != null) {
                    mCallback.onFinished();
                }
            }
        }
    };

    public SVGAImageView(Context context) {
        super(context);
    }

    public SVGAImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setCallback(SVGACallback callback) {
        mCallback = callback;
    }

    public void stopAnimation() {
        mStopped = true;
        removeCallbacks(mFinish);
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        mStopped = false;
        post(mFinish);
    }

    @Override
    protected void onDetachedFromWindow() {
        removeCallbacks(mFinish);
        super.onDetachedFromWindow();
    }
}

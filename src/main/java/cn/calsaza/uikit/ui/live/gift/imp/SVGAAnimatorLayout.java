/*
 * Inflates a layout that holds an SVGA player inside a container and registers a player callback.
 * When playback finishes, finishPlayback stops the player, hides the container and notifies the
 * registered EndCallback.
 */
package cn.calsaza.uikit.ui.live.gift.imp;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.FrameLayout;
import android.widget.LinearLayout;

import androidx.annotation.Nullable;

import cn.calsaza.resource.LayoutRes2;
import cn.calsaza.resource.ViewIds;

import com.opensource.svgaplayer.SVGACallback;
import com.opensource.svgaplayer.SVGAImageView;

/**
 * `SVGA` 动画显示视图
 */
public class SVGAAnimatorLayout extends LinearLayout {
    private SVGAImageView svgaView;
    private FrameLayout container;
    /**
     * Public, and also reachable through setCallBackEnd and getCallBackEnd; when it is null,
     * finishing playback notifies no one.
     */
    public SVGAAnimatorLayout.EndCallback endCallback;

    public SVGAAnimatorLayout(Context context) {
        super(context);
        initView();
    }


    private void initView() {
        LayoutInflater.from(getContext()).inflate(LayoutRes2.live_layout_lottie_svga_animator, this, true);
        container = findViewById(ViewIds.yd_view);
        svgaView = findViewById(ViewIds.lottie_svga_view);
        // Of the four player events, only onFinished acts.
        svgaView.setCallback(new SVGACallback() {
            @Override
            public void onPause() {

            }

            @Override
            public void onFinished() {
                finishPlayback();
            }

            @Override
            public void onRepeat() {

            }

            @Override
            public void onStep(int i, double v) {

            }
        });
    }

    /**
     * Can also be called directly. It hides the container view, not this whole layout, and
     * notifies endCallback on every call.
     */
    public void finishPlayback(){
        svgaView.stopAnimation();
        container.setVisibility(GONE);
        if(null != endCallback){
            endCallback.onEnd();
        }
    }

    public EndCallback getCallBackEnd() {
        return endCallback;
    }

    public void setCallBackEnd(EndCallback callBackEnd) {
        this.endCallback = callBackEnd;
    }

    public interface EndCallback{
        public void onEnd();
    }


    public SVGAAnimatorLayout(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        initView();
    }
}

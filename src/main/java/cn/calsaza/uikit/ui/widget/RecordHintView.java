/*
 * Overlay that shows one of three voice-recording hint images and hides itself with GONE.
 */
package cn.calsaza.uikit.ui.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import cn.calsaza.resource.DrawableRes2;
import cn.calsaza.resource.LayoutRes2;
import cn.calsaza.resource.ViewIds;

public class RecordHintView extends FrameLayout {

    private final Context context;
    private ImageView hintImage;

    public RecordHintView(@NonNull Context context) {
        this(context, null);
    }

    public RecordHintView(@NonNull Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public RecordHintView(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        this.context = context;
        initView();
    }

    private void initView() {
        // Inflates the hint layout into this frame; each show method swaps the image in hintImage
        // before making the overlay visible.
        View rootView= LayoutInflater.from(context).inflate(LayoutRes2.view_record_hint,this);
        hintImage= rootView.findViewById(ViewIds.iv_record_hint);
    }

    public void hide(){
        setVisibility(GONE);
    }
    public void showLoosenFingersHint(){
        hintImage.setImageResource(DrawableRes2.img_voice_loosen_fingers_hint);
        setVisibility(VISIBLE);
    }
    /**
     * Unlike the other hints, this one hides itself 500 ms later through a posted callback; the
     * loosen-fingers and slide-up hints stay visible until hide is called.
     */
    public void showTooShortHint(){
        hintImage.setImageResource(DrawableRes2.img_voice_too_short_hint);
        setVisibility(VISIBLE);
        postDelayed(this::hide,500);
    }
    public void showSlideTopHint(){
        hintImage.setImageResource(DrawableRes2.img_voice_slide_top_hint);
        setVisibility(VISIBLE);
    }

}

/*
 * Offers five playback-rate buttons, from very slow to very fast, and reports the rate of
 * whichever button becomes checked to a single listener. initRadioButtons inflates the layout and
 * attaches the same check-change lambda to every button. That lambda keeps selectedButton and
 * playbackRate in step: it recolors the previous selection, highlights the new one, looks up the
 * rate from the button's id and then tells the listener. setLabels replaces the button texts with
 * server-provided strings.
 */
package cn.calsaza.uikit.ui.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RadioButton;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import cn.calsaza.function.util.DrawableUtils;
import cn.calsaza.nativeui.server.resp.TextSiteConfigResp;
import cn.calsaza.resource.ColorRes2;
import cn.calsaza.resource.LayoutRes2;
import cn.calsaza.resource.ViewIds;

import java.util.ArrayList;
import java.util.List;

public class SVRecordRateView extends LinearLayout {

    private final Context context;

    /**
     * Starts at 1.25, the value mapped to the normal button, which matches the initial
     * selectedButton.
     */
    private float playbackRate = 1.25f;

    private RadioButton fastButton, quiteFastButton, normalButton, slowButton, quiteSlowButton, selectedButton;

    private OnSelectRateListener rateListener;

    public SVRecordRateView(Context context) {
        this(context, null);
    }

    public SVRecordRateView(Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public SVRecordRateView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        this.context = context;
        initRadioButtons();
    }

    private void initRadioButtons() {
        //每次点击后记录最后选择的那个，并更新其字体颜色

        View v = LayoutInflater.from(context).inflate(LayoutRes2.view_sv_record_rate, this);

        quiteSlowButton = v.findViewById(ViewIds.check_quite_slow);
        slowButton = v.findViewById(ViewIds.check_slow);
        normalButton = v.findViewById(ViewIds.check_normal);
        fastButton = v.findViewById(ViewIds.check_fast);
        quiteFastButton = v.findViewById(ViewIds.check_quite_fast);

        List<RadioButton> buttons = new ArrayList<>();
        buttons.add(quiteSlowButton);
        buttons.add(slowButton);
        buttons.add(normalButton);
        buttons.add(fastButton);
        buttons.add(quiteFastButton);

        // Because normalButton is the starting selection, the first check recolors it to white
        // even if the user never touched it.
        selectedButton = normalButton;
        for (RadioButton button : buttons) {
            button.setOnCheckedChangeListener((v1, isChecked) -> {
                // The unchecked half of a change is ignored; only a button becoming checked
                // updates state.
                if (isChecked) {

                    int id = v1.getId();
                    // The old selection is recolored before the new one, so if both are the same
                    // button it still ends up highlighted.
                    selectedButton.setTextColor(DrawableUtils.getColor(context, ColorRes2.color_ffffff));
                    v1.setTextColor(DrawableUtils.getColor(context, ColorRes2.color_5c5c5e));
                    if (id == ViewIds.check_quite_slow) {
                        // The five rates step by 0.375: 0.5, 0.875, 1.25, 1.625 and 2. For
                        // example, 1.25 + 0.375 = 1.625 for the fast button.
                        playbackRate = 0.5f;
                    } else if (id == ViewIds.check_slow) {
                        playbackRate = 0.875f;
                    } else if (id == ViewIds.check_normal) {
                        playbackRate = 1.25f;
                    } else if (id == ViewIds.check_fast) {
                        playbackRate = 1.625f;
                    } else if (id == ViewIds.check_quite_fast) {
                        playbackRate = 2f;
                    }
                    selectedButton = (RadioButton) v1;
                    // A selection made before a listener is set still updates playbackRate but is
                    // not reported.
                    if (rateListener != null) rateListener.onRateSelected(playbackRate);
                }
            });
        }
    }

    public void setLabels(@NonNull TextSiteConfigResp labels){
        fastButton.setText(labels.getTextFast());
        quiteFastButton.setText(labels.getTextQuiteFast());
        normalButton.setText(labels.getTextStandard());
        slowButton.setText(labels.getTextSlow());
        quiteSlowButton.setText(labels.getTextQuiteSlow());
    }

    public interface OnSelectRateListener {
        void onRateSelected(float rate);
    }

    public void setOnSelectRateListener(OnSelectRateListener rateListener) {
        this.rateListener = rateListener;
    }
}

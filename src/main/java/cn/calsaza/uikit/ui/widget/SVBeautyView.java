/*
 * Beauty-level slider with a percentage label. Every seek bar change posts an EventOnSelectBeauty
 * on the default EventBus and updates the label, so other code receives the level through the bus
 * rather than through a callback on this view.
 */
package cn.calsaza.uikit.ui.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.SeekBar;
import android.widget.TextView;

import androidx.annotation.Nullable;

import cn.calsaza.function.util.DrawableUtils;
import cn.calsaza.nativeui.common.event.EventOnSelectBeauty;
import cn.calsaza.resource.LayoutRes2;
import cn.calsaza.resource.StringResources;
import cn.calsaza.resource.ViewIds;

import org.greenrobot.eventbus.EventBus;

public class SVBeautyView extends LinearLayout {

    private final Context context;
    /**
     * Starting level, read only in initView, which runs in the constructor.
     */
    private int beauty = 0;
    private TextView beautyPercentView;

    public SVBeautyView(Context context) {
        this(context, null);
    }

    private void initView() {
        View view = LayoutInflater.from(context).inflate(LayoutRes2.dialog_fragment_beauty, this);
        beautyPercentView = view.findViewById(ViewIds.tv_beauty_percent);
        // Formats the number with the number_percent string resource.
        beautyPercentView.setText(DrawableUtils.getFormattedArgsString(context, StringResources.number_percent, beauty));
        SeekBar beautySeekBar = view.findViewById(ViewIds.sb_beauty);
        beautySeekBar.setProgress(beauty);
        beautySeekBar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                // Posted for every progress change regardless of fromUser, so programmatic
                // setProgress calls also reach subscribers.
                EventBus.getDefault().post(new EventOnSelectBeauty(progress));
                beautyPercentView.setText(DrawableUtils.getFormattedArgsString(context, StringResources.number_percent, progress));
            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {

            }

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {

            }
        });
    }

    /**
     * Stores the value and applies it to the seek bar and the label.
     */
    public void setBeauty(int beauty) {
        this.beauty = beauty;
        SeekBar beautySeekBar = findViewById(ViewIds.sb_beauty);
        beautySeekBar.setProgress(beauty);
        beautyPercentView.setText(DrawableUtils.getFormattedArgsString(context, StringResources.number_percent, beautySeekBar.getProgress()));
    }

    public SVBeautyView(Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public SVBeautyView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        // Must be assigned before initView, which inflates the layout with it.
        this.context = context;
        initView();
    }
}

/*
 * Tap-to-toggle voice recorder: the first tap starts RecordManager, a one-second tick task and the
 * wave animation, and the second tap stops them and judges the clip. The tick task runs on the
 * TaskScheduler pool and posts message 400 to a main-looper handler. That handler updates the
 * seconds label or forces a stop after 30 seconds. Clips under 3 seconds are deleted with a toast;
 * longer ones go with their length and file path to the listener's onError. createView must run
 * before any tap, and cancelTimers stops the ticking.
 */
package cn.calsaza.uikit.ui.post;

import android.content.Context;
import android.os.Looper;
import android.os.Message;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import cn.calsaza.function.util.LanguageStore;
import cn.calsaza.nativeui.common.event.EventOnIsPageCanSlide;
import cn.calsaza.nativeui.base.handler.WeakHandler;
import cn.calsaza.nativeui.base.task.TaskScheduler;
import cn.calsaza.nativeui.server.resp.MultiLanguageTextResp;
import cn.calsaza.nativeui.server.resp.TextSiteConfigResp;
import cn.calsaza.resource.DrawableRes2;
import cn.calsaza.resource.LayoutRes2;
import cn.calsaza.resource.StringResources;
import cn.calsaza.resource.ViewIds;
import cn.calsaza.uikit.base.BaseComponent;
import cn.calsaza.uikit.ui.post.recorder.ErrorListener;
import cn.calsaza.uikit.ui.post.recorder.RecordManager;

import com.google.gson.Gson;

import java.util.concurrent.ScheduledFuture;
import java.util.concurrent.TimeUnit;

import org.greenrobot.eventbus.EventBus;

import pl.droidsonroids.gif.GifDrawable;
import pl.droidsonroids.gif.GifImageView;

public class ClickRecordView extends BaseComponent {
    private final Context context;
    private TextView hintView;
    private FrameLayout durationLayout;
    private TextView durationView;
    private GifDrawable waveDrawable;
    private ImageView recordButton;
    private RecordManager recorder;
    /**
     * Static so the static tickTask can reach it; each createView replaces it, so ticks go to the
     * most recently created instance.
     */
    private static ClickRecordHandler handler;
    //点击说话录音中的标识
    private boolean recording = false;
    //点击说话 录音秒数数字
    private static int recordedSeconds;
    private static final Runnable tickTask = new Runnable() {
        @Override
        public void run() {
            synchronized (ClickRecordView.class) {
                recordedSeconds++;
                // The tick runs off the main thread, so all UI work is handed to the handler on the
                // main looper.
                handler.sendEmptyMessage(400);
            }
        }
    };
    private static ScheduledFuture timer;
    private ErrorListener listener;
    private String tooShortToast;

    public ClickRecordView(Context context) {
        this.context = context;
    }

    /*recordButton点击事件对应的方法*/
    private void toggleRecording() {
        if (!recording) {
            // Tells subscribers such as RecordDialogFragment that the page must not slide while
            // recording; true is posted again on stop.
            EventBus.getDefault().post(new EventOnIsPageCanSlide(false));
            recordButton.setImageResource(DrawableRes2.bitmap_record_stop);
            showRecordingUi();
            // With zero initial delay the first tick fires at once, so recordedSeconds is already
            // 1 as recording starts; ticks at 0, 1 and 2 seconds give 3.
            timer = TaskScheduler.getThreadPool().scheduleAtFixedRate(tickTask, 0L, 1L, TimeUnit.SECONDS);
            recording = true;
            recorder.startRecord();
            waveDrawable.start();
        } else {
            EventBus.getDefault().post(new EventOnIsPageCanSlide(true));
            TaskScheduler.getThreadPool().cancel(timer);
            recording = false;
            recorder.stopRecord();
            resetUi();
            // Example: stopping at 2.5 seconds has seen ticks at 0, 1 and 2, so the count is 3 and
            // the clip is kept; stopping at 1.5 seconds gives 2, and the clip is deleted.
            if (recordedSeconds < 3) {
                Toast.makeText(context, tooShortToast, Toast.LENGTH_SHORT).show();
                recorder.deleteRecord();
            } else if (listener != null) {
                listener.onError(recordedSeconds, recorder.getRecordPath());
            }
            recordedSeconds = 0;
            recordButton.setImageResource(DrawableRes2.bitmap_record_start);
            // Resets the label to a bare "0" rather than the record_time format that showDuration
            // uses.
            durationView.setText(String.valueOf(recordedSeconds));
        }
    }

    private void bindViews(View root) {
        hintView = root.findViewById(ViewIds.tv_hint);
        durationLayout = root.findViewById(ViewIds.layout_record_duration);
        durationView = root.findViewById(ViewIds.tv_record_duration);
        GifImageView wave = root.findViewById(ViewIds.gif_record_wave);
        // The cast expects the layout's GifImageView to hold a GifDrawable; resetUi uses
        // waveDrawable, so this line must come first.
        waveDrawable = (GifDrawable) wave.getDrawable();
        resetUi();
        recordButton = root.findViewById(ViewIds.iv_record);
        recordButton.setOnClickListener(v -> toggleRecording());
    }

    private void resetUi() {
        waveDrawable.seekToFrame(0);
        waveDrawable.stop();
        durationLayout.setVisibility(View.INVISIBLE);
        hintView.setVisibility(View.VISIBLE);
    }

    private void showRecordingUi() {
        waveDrawable.start();
        durationLayout.setVisibility(View.VISIBLE);
        hintView.setVisibility(View.INVISIBLE);
    }

    private void loadTooShortHint() {
        if (context == null) {
            return;
        }
        String json = LanguageStore.getLanguageJson(context);
        Gson gson = new Gson();
        MultiLanguageTextResp resp = gson.fromJson(json, MultiLanguageTextResp.class);
        TextSiteConfigResp data = resp == null ? null : resp.getSiteConfig();
        if (data == null) return;
        // Replaces the default text set in createView only when the language JSON has site config;
        // otherwise the default stays.
        tooShortToast = data.getTextRecordTimeTooShort();
    }

    private void showDuration(int seconds) {
        // Pads single digits, so 7 becomes "07" while 12 stays "12"; both then fill the
        // record_time format.
        if (seconds < 10) {
            durationView.setText(context.getString(StringResources.record_time, "0" + seconds));
        } else {
            durationView.setText(context.getString(StringResources.record_time, String.valueOf(seconds)));
        }
    }

    public View createView() {
        // Default too-short text; loadTooShortHint replaces it when the language data provides
        // one.
        this.tooShortToast = this.context.getString(StringResources.toast_record_time_too_short);
        View child = View.inflate(this.context, LayoutRes2.view_click_record, null);
        recorder = RecordManager.getInstance(context.getApplicationContext());
        // Created before bindViews so it exists before any tap can start the ticker.
        handler = new ClickRecordHandler(Looper.getMainLooper(), this);
        bindViews(child);
        loadTooShortHint();
        return child;
    }

    public void cancelTimers() {
        // Cancels the ticker, then drops queued tick messages, so no pending 400 updates the
        // label after cancellation.
        synchronized (ClickRecordView.class) {
            TaskScheduler.getThreadPool().cancel(timer);
            handler.removeCallbacksAndMessages(null);
            recordedSeconds = 0;
        }

    }

    private static class ClickRecordHandler extends WeakHandler<ClickRecordView> {

        ClickRecordHandler(Looper looper, ClickRecordView host) {
            super(looper, host);
        }

        @Override
        protected void handleMessage(ClickRecordView host, Message msg) {
            switch (msg.what) {
                case 400:
                    // The 31st tick arrives at 30 seconds. The count is clamped to 30 and
                    // recording is forced true, so toggleRecording takes its stop branch and
                    // reports 30.
                    if (recordedSeconds > 30) {
                        host.recording = true;
                        recordedSeconds = 30;
                        host.toggleRecording();
                    } else {
                        host.showDuration(recordedSeconds);
                    }
                    break;
            }
        }
    }

    public void setListener(ErrorListener listener) {
        this.listener = listener;
    }
}

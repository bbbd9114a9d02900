/*
 * Hold-to-record voice component: a long press starts RecordManager, a one-second tick task and
 * the wave animation, and lifting the finger finishes the clip. A touch listener follows the
 * finger and reports through RecordCallback whether it has slid more than 100 pixels above the
 * button, which marks the clip for cancelling. finishRecording deletes a cancelled clip or one
 * under 3 seconds. A longer clip's length and path go to the listener's onError, and the callback
 * is told how the recording ended. Ticks run on the TaskScheduler pool and post message 300 to a
 * main-looper handler that updates the label and stops at 30 seconds.
 */
package cn.calsaza.uikit.ui.post;

import android.app.Activity;
import android.os.Looper;
import android.os.Message;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import cn.calsaza.function.util.LanguageStore;
import cn.calsaza.nativeui.common.event.EventOnIsPageCanSlide;
import cn.calsaza.nativeui.base.handler.WeakHandler;
import cn.calsaza.nativeui.base.task.TaskScheduler;
import cn.calsaza.nativeui.server.resp.MultiLanguageTextResp;
import cn.calsaza.nativeui.server.resp.TextSiteConfigResp;
import cn.calsaza.resource.LayoutRes2;
import cn.calsaza.resource.StringResources;
import cn.calsaza.resource.ViewIds;
import cn.calsaza.uikit.base.BaseComponent;
import cn.calsaza.uikit.ui.post.recorder.ErrorListener;
import cn.calsaza.uikit.ui.post.recorder.RecordCallback;
import cn.calsaza.uikit.ui.post.recorder.RecordManager;

import com.google.gson.Gson;

import java.util.concurrent.ScheduledFuture;
import java.util.concurrent.TimeUnit;

import org.greenrobot.eventbus.EventBus;

import pl.droidsonroids.gif.GifDrawable;
import pl.droidsonroids.gif.GifImageView;

public class LongPressRecordView extends BaseComponent {
    private final Activity activity;
    private TextView hintView;
    private GifImageView waveView;
    private TextView durationView;
    private GifDrawable waveDrawable;
    private ScheduledFuture timer;
    /**
     * Static so the static tickTask can post to it; each createView replaces it.
     */
    private static LongPressRecordHandler handler;
    //长按说话 上滑取消录音的标识
    private boolean pressing = false;
    //长按说话 录音秒数数字
    private static int recordedSeconds;
    private static final Runnable tickTask = new Runnable() {
        @Override
        public void run() {
            handler.sendEmptyMessage(300);
        }
    };
    private RecordManager recorder;
    private ErrorListener listener;
    private RecordCallback callback;

    private static class LongPressRecordHandler extends WeakHandler<LongPressRecordView> {
        LongPressRecordHandler(Looper looper, LongPressRecordView host) {
            super(looper, host);
        }

        @Override
        protected void handleMessage(LongPressRecordView host, Message msg) {
            switch (msg.what) {
                case 300:
                    if (host.timer == null) {
                        break;
                    }
                    recordedSeconds++;
                    // The 31st tick, at 30 seconds, clamps the count to 30 and ends the recording
                    // through finishRecording; pressing still decides whether the clip is kept.
                    if (recordedSeconds > 30) {
                        recordedSeconds = 30;
                        host.finishRecording();
                    } else {
                        host.showDuration(recordedSeconds);
                    }
                    break;
            }
        }
    }

    /**
     * Common end of a recording, reached when the finger lifts and at the 30-second limit. It
     * cancels the ticks, re-enables page sliding and stops the recorder before judging the clip.
     */
    private void finishRecording() {
        TaskScheduler.getThreadPool().cancel(timer);
        timer = null;
        EventBus.getDefault().post(new EventOnIsPageCanSlide(true));
        recorder.stopRecord();
        resetUi();
        // A slide-up cancel takes precedence over length: the clip is deleted whatever its
        // duration, and the callback gets onRecordStop.
        if (pressing) {
            recorder.deleteRecord();
            recordedSeconds = 0;
            if (callback != null) {
                callback.onRecordStop();
            }
        } else if (recordedSeconds < 3) {
            recorder.deleteRecord();
            if (callback != null) {
                callback.onRecordResume();
            }
        } else {
            // Kept clips pass their seconds, at most 30, together with the recorder's file path.
            if (listener != null) {
                listener.onError(recordedSeconds, recorder.getRecordPath());
            }
            if (callback != null) {
                callback.onRecordStop();
            }
        }
        recordedSeconds = 0;
    }

    private void bindViews(View root) {
        hintView = root.findViewById(ViewIds.tv_hint);
        durationView = root.findViewById(ViewIds.tv_record_duration);
        waveView = root.findViewById(ViewIds.gif_record_wave);
        waveDrawable = (GifDrawable) waveView.getDrawable();
        waveDrawable.seekToFrame(0);
        waveDrawable.stop();

        ImageView recordBtn = root.findViewById(ViewIds.iv_long_press_record);
        recordBtn.setOnLongClickListener(v -> {
            EventBus.getDefault().post(new EventOnIsPageCanSlide(false));
            // With zero initial delay the first tick is immediate, so the count reads 1 right
            // after the long press.
            timer = TaskScheduler.getThreadPool().scheduleAtFixedRate(tickTask, 0L, 1L, TimeUnit.SECONDS);
            recorder.startRecord();
            showRecordingUi();
            return false;
        });
        // Returning false lets the button's own touch handling still run, and that handling is
        // what detects the long press.
        recordBtn.setOnTouchListener((view, motionEvent) -> {
            switch (motionEvent.getAction()) {
                case MotionEvent.ACTION_DOWN: //点击屏幕
                    pressing = false;
                    if (callback != null) {
                        // Before any movement the state is reported as not cancelling through
                        // onRecordPause.
                        callback.onRecordPause();
                    }
                    break;
                case MotionEvent.ACTION_MOVE: //滑动屏幕
                    // getY is measured from the button's top edge, so negative values mean the
                    // finger is above it. Example: a finger 150 px above gives -150, below -100,
                    // so the clip is marked for cancelling.
                    float change = motionEvent.getY() - 0;
                    if (change < -100) {        //判断手指向上的滑动操作
                        if (callback != null) {
                            callback.onRecordStart();
                            // pressing changes only when a callback is set, so without a callback
                            // a slide-up never cancels the clip.
                            pressing = true;
                        }
                    } else {
                        if (callback != null) {
                            callback.onRecordPause();
                            pressing = false;
                        }
                    }
                    break;
                case MotionEvent.ACTION_UP:  //当手指离开屏幕时，执行下面语句
                    // Lifting the finger ends the recording whether or not it slid up; pressing
                    // then decides between keeping and discarding the clip.
                    if (timer != null) {
                        finishRecording();
                    }
                    break;
            }
            return false;
        });
    }

    private void resetUi() {
        waveDrawable.seekToFrame(0);
        waveDrawable.stop();
        waveView.setVisibility(View.INVISIBLE);
        durationView.setVisibility(View.INVISIBLE);
        hintView.setVisibility(View.VISIBLE);
    }

    private void showRecordingUi() {
        waveDrawable.start();
        waveView.setVisibility(View.VISIBLE);
        durationView.setVisibility(View.VISIBLE);
        hintView.setVisibility(View.INVISIBLE);
    }

    private void loadHint() {
        if (activity == null) {
            return;
        }
        String json = LanguageStore.getLanguageJson(activity);
        Gson gson = new Gson();
        MultiLanguageTextResp resp = gson.fromJson(json, MultiLanguageTextResp.class);
        TextSiteConfigResp data = resp == null ? null : resp.getSiteConfig();
        if (data == null) return;
        data.getTextRecordTimeTooShort();
        // Only the long-press hint text is applied from the language data; without site config the
        // layout's own text stays.
        hintView.setText(data.getTextLongAndRecord());
    }

    private void showDuration(int seconds) {
        // Pads single digits, so 5 becomes "05" while 15 stays "15".
        if (seconds < 10) {
            durationView.setText(activity.getString(StringResources.record_time, "0" + seconds));
        } else {
            durationView.setText(activity.getString(StringResources.record_time, String.valueOf(seconds)));
        }
    }

    public LongPressRecordView(Activity activity) {
        this.activity = activity;
    }

    public View createView() {
        this.activity.getString(StringResources.toast_record_time_too_short);
        // Created before the views are bound so it exists before any press can start the ticks.
        handler = new LongPressRecordHandler(Looper.getMainLooper(), this);
        View child = View.inflate(this.activity, LayoutRes2.view_long_press_record, null);
        recorder = RecordManager.getInstance(activity.getApplicationContext());
        bindViews(child);
        loadHint();
        return child;
    }

    public void cancelTimers() {
        // Removes queued tick messages so none updates the label or finishes a recording after
        // cancellation.
        handler.removeCallbacksAndMessages(null);
        TaskScheduler.getThreadPool().cancel(timer);
        recordedSeconds = 0;
    }

    public void setListener(ErrorListener listener) {
        this.listener = listener;
    }

    public void setCallback(RecordCallback callback) {
        this.callback = callback;
    }
}

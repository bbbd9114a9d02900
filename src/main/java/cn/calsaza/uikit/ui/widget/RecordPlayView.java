/*
 * Lets the user review a finished voice recording: it plays or pauses the file with a MediaPlayer,
 * then cancels to delete it or confirms to post an EventOnRecordFinish on EventBus. setRecord
 * supplies the duration and file path before playback. While playing, a TaskScheduler job ticks
 * once a second and posts messages to a main-thread handler, which updates the elapsed-time text
 * and the ring progress and ends playback once the count passes the duration. The handler, the
 * counter and the duration are static, so every instance shares them, and each new instance
 * replaces the handler.
 */
package cn.calsaza.uikit.ui.widget;

import android.content.Context;
import android.media.MediaPlayer;
import android.os.Looper;
import android.os.Message;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.Nullable;

import cn.calsaza.function.util.Logger;
import cn.calsaza.function.util.LanguageStore;
import cn.calsaza.nativeui.base.task.TaskScheduler;
import cn.calsaza.nativeui.base.handler.WeakHandler;
import cn.calsaza.nativeui.common.event.EventOnRecordFinish;
import cn.calsaza.nativeui.server.resp.MultiLanguageTextResp;
import cn.calsaza.nativeui.server.resp.TextSiteConfigResp;
import cn.calsaza.resource.DrawableRes2;
import cn.calsaza.resource.LayoutRes2;
import cn.calsaza.resource.StringResources;
import cn.calsaza.resource.ViewIds;
import cn.calsaza.uikit.ui.post.recorder.RecordManager;

import com.google.gson.Gson;

import java.io.IOException;
import java.util.concurrent.ScheduledFuture;
import java.util.concurrent.TimeUnit;

import org.greenrobot.eventbus.EventBus;

import pl.droidsonroids.gif.GifDrawable;
import pl.droidsonroids.gif.GifImageView;

public class RecordPlayView extends LinearLayout {

    private static final String TAG = RecordPlayView.class.getSimpleName();
    /**
     * 录音播放控制，确认发送，取消
     */
    private final Context context;
    /**
     * Shared recorder: confirm reads the recording path from it, and cancel asks it to delete the
     * recording.
     */
    private final RecordManager recordHelper;
    private FrameLayout durationLayout;
    private RingProgressView progressView;
    private TextView durationView;
    private TextView hintView;
    private TextView cancelView;
    private TextView confirmView;
    private ImageView playButton;
    private GifDrawable gifDrawable;
    private GifImageView waveView;

    /**
     * isPlaying tracks whether the play button currently acts as pause; once isPaused is set, the
     * next play resumes the player instead of loading the file again.
     */
    private boolean isPlaying = false;
    private boolean isPaused = false;

    private MediaPlayer mediaPlayer;
    private String recordPath;
    private ScheduledFuture countdownFuture;
    /**
     * Seconds elapsed in playback, advanced by countdownRunnable; static, so all instances share
     * it.
     */
    private static int countdown = 0;
    /**
     * Length of the recording in seconds, set by setRecord; also static.
     */
    private static int recordDuration;

    public RecordPlayView(Context context) {
        this(context, null);
    }

    public RecordPlayView(Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public RecordPlayView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        this.context = context;
        recordHelper= RecordManager.getInstance(context);
        mediaPlayer=new MediaPlayer();
        // The handler runs on the main looper, so messages sent from the scheduler thread update
        // views on the UI thread; WeakHandler hands this view back to handleMessage.
        handler=new CountdownHandler(Looper.getMainLooper(),this);
        initView();
        // Texts are applied after initView because they go into the cancel and confirm views it
        // looks up.
        applyTexts();
    }


    private static RecordPlayView.CountdownHandler handler;

    private static class CountdownHandler extends WeakHandler<RecordPlayView> {

        CountdownHandler(Looper looper, RecordPlayView playView) {
            super(looper, playView);
        }

        @Override
        protected void handleMessage(RecordPlayView playView, Message msg) {
            switch (msg.what){
                // Message 110 carries the new count in obj: the count is shown zero-padded (7
                // becomes "07", while 12 stays "12") and becomes the ring's progress value.
                case 110:
                    int countdown= (int) msg.obj;
                    Logger.i(TAG+", countdown="+countdown);
                    if(countdown<10){
                        playView.durationView.setText(playView.context.getString(StringResources.record_time,"0"+countdown));
                    }else{
                        playView.durationView.setText(playView.context.getString(StringResources.record_time,String.valueOf(countdown)));
                    }
                    playView.progressView.setProgress(countdown);
                    break;
                // Message 111 ends playback: it cancels the tick job, then stops and resets the
                // player so it can take a data source again, restores the play icon and clears the
                // progress display.
                case 111:
                    playView.isPlaying=false;
                    TaskScheduler.getInstance().cancel(playView.countdownFuture);
                    if(playView.mediaPlayer!=null){
                        playView.mediaPlayer.stop();
                        playView.mediaPlayer.reset();
                    }
                    playView.playButton.setImageResource(DrawableRes2.bitmap_record_play);
                    playView.resetProgress();
            }
        }
    }

    /**
     * Runs once a second on the scheduler. The count is raised before it is checked, so the first
     * run, at delay 0, already shows 1. With recordDuration 3, the runs post 1, 2 and 3; the
     * fourth run, three seconds after start, raises the count to 4, resets it to 0 and posts 111.
     */
    private final static Runnable countdownRunnable=new Runnable() {
        @Override
        public void run() {
            Logger.i(TAG+", recordDuration="+recordDuration+"   countdown="+countdown);
            countdown++;
            if(countdown>recordDuration){
                countdown=0;
                handler.sendEmptyMessage(111);
            }else{
                Message msg=new Message();
                msg.what=110;
                msg.obj=countdown;
                handler.sendMessage(msg);
            }
        }
    };
    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        releaseRecord();
    }

    private void stopPlayer(){
        if(mediaPlayer!=null){
            mediaPlayer.stop();
            mediaPlayer.reset();
        }
    }

    /**
     * Cancels the tick job, drops pending handler messages and zeroes the counter; the player
     * itself is left as it is.
     */
    public void reset(){
        TaskScheduler.getInstance().cancel(countdownFuture);
        handler.removeCallbacksAndMessages(null);
        countdown=0;
    }

    /**
     * Pending messages and the tick job are cleared first. stop is called only if playback was
     * started or paused; the player is then released and the field set to null, so the
     * null-checked player helpers do nothing afterwards.
     */
    private void releaseRecord(){
        handler.removeCallbacksAndMessages(null);
        TaskScheduler.getInstance().cancel(countdownFuture);
        if(mediaPlayer==null){
            setVisibility(GONE);
            return;
        }
        if(isPaused||isPlaying){
            mediaPlayer.stop();
        }
        mediaPlayer.reset();
        mediaPlayer.release();
        mediaPlayer = null;
        setVisibility(GONE);
    }
    /**
     * An empty path is only logged; it is still stored, and startPlayer will use it. The ring's
     * maximum follows the new duration.
     */
    public void setRecord(int recordDuration, String recordPath) {

        RecordPlayView.recordDuration =recordDuration;
        if(TextUtils.isEmpty(recordPath)){
            Logger.i(TAG+", recordPath cannot be null");
        }
        this.recordPath = recordPath;
        progressView.setMaxProgress(RecordPlayView.recordDuration);

    }

    private void initView() {
        View rootView =LayoutInflater.from(context).inflate(LayoutRes2.view_play_record,this);
        //录音进度或者跳动的波浪
        progressView=rootView.findViewById(ViewIds.view_progress);
        // Uses whatever static duration is current when the view is built; setRecord updates the
        // maximum later.
        progressView.setMaxProgress(recordDuration);

        hintView=rootView.findViewById(ViewIds.tv_hint);
        durationLayout=rootView.findViewById(ViewIds.layout_record_duration);
        durationView=rootView.findViewById(ViewIds.tv_record_duration);

        waveView=rootView.findViewById(ViewIds.gif_record_wave);
        // The wave view must hold a GIF drawable in the layout, because the drawable is cast and
        // controlled directly.
        gifDrawable= (GifDrawable) waveView.getDrawable();

        // Starts in the idle state: hint shown, duration hidden, wave at frame 0.
        resetProgress();

        //控制按钮
        //取消，播放，确认发送
        cancelView=rootView.findViewById(ViewIds.tv_cancel);
        // Cancel stops playback and the tick job and restores the full-duration text, then deletes
        // the recording and hides the view through releaseRecord.
        cancelView.setOnClickListener(v->{
            if(isPlaying){
                isPlaying=false;
            }
            countdown=0;
            resetProgress();
            stopPlayer();
            playButton.setImageResource(DrawableRes2.bitmap_record_play);
            setRecordTime(recordDuration);
            TaskScheduler.getInstance().cancel(countdownFuture);
            recordHelper.deleteRecord();
            releaseRecord();
        });

        confirmView=rootView.findViewById(ViewIds.tv_confirm);
        confirmView.setOnClickListener(v->{
            isPlaying=false;
            countdown=0;
            resetProgress();
            stopPlayer();
            playButton.setImageResource(DrawableRes2.bitmap_record_play);
            setRecordTime(recordDuration);
            TaskScheduler.getInstance().cancel(countdownFuture);
            // The event takes its path from the RecordManager, not from the recordPath given to
            // setRecord.
            EventBus.getDefault().post(new EventOnRecordFinish(recordDuration,recordHelper.getRecordPath()));
            releaseRecord();
        });

        playButton=rootView.findViewById(ViewIds.iv_record_play);
        playButton.setOnClickListener(v->{
            // Play resumes a paused player or else loads and starts the file, switches the icon to
            // pause, shows the wave and time, and schedules the tick job with 0 s delay and a 1 s
            // period.
            if(!isPlaying){
                isPlaying=true;
                if(isPaused){
                    isPaused=false;
                    resumePlayer();
                }else{
                    startPlayer();
                    if(!isPlaying) return;
                }
                playButton.setImageResource(DrawableRes2.bitmap_record_pause);
                waveView.setVisibility(VISIBLE);
                startCountdownUi();
                gifDrawable.start();
                countdownFuture=TaskScheduler.getInstance().scheduleAtFixedRate(countdownRunnable,0,1, TimeUnit.SECONDS);
            }else {
                // Pause: if the count has reached the duration, the player is stopped and the full
                // time shown; otherwise the player is paused, isPaused is set, and the elapsed
                // seconds stay on screen with the wave hidden.
                isPlaying=false;
                TaskScheduler.getInstance().cancel(countdownFuture);
                if(countdown>=recordDuration){
                    countdown=0;
                    stopPlayer();
                    setRecordTime(recordDuration);
                }else{
                    isPaused=true;
                    pausePlayer();
                    setRecordTime(countdown);
                    waveView.setVisibility(INVISIBLE);
                }
               playButton.setImageResource(DrawableRes2.bitmap_record_play);

            }
        });
    }

    /**
     * Seconds below 10 get a leading zero (5 gives "05"), and the result is formatted into the
     * record_time string.
     */
    private void setRecordTime(int recordTime){
        if(recordTime<10){
            durationView.setText(context.getString(StringResources.record_time,"0" +recordTime));
        }else{
            durationView.setText(context.getString(StringResources.record_time,String.valueOf(recordTime)));
        }
    }
    /**
     * Restores the idle display: the wave is rewound and stopped, the hint shows instead of the
     * time, and the ring returns to 0.
     */
    private void resetProgress(){
        gifDrawable.seekToFrame(0);
        gifDrawable.stop();
        durationLayout.setVisibility(INVISIBLE);
        hintView.setVisibility(VISIBLE);
        progressView.setProgress(0);
    }

    private void startCountdownUi() {
        gifDrawable.start();
        durationLayout.setVisibility(VISIBLE);
        hintView.setVisibility(INVISIBLE);
    }

    private void pausePlayer() {
        if (mediaPlayer != null) {
            mediaPlayer.pause();
        }
    }
    private void resumePlayer(){
        if(mediaPlayer!=null){
            mediaPlayer.start();
        }
    }

    private void startPlayer(){
        if(mediaPlayer==null){
            return;
        }
        // The player must be in its reset state here, which is why the end-of-playback, cancel and
        // confirm paths call reset after stop.
        try {
            mediaPlayer.setDataSource(recordPath);
            mediaPlayer.prepare();
        } catch (IOException e) {
            e.printStackTrace();
            mediaPlayer.reset();
            isPlaying=false;
            return;
        }
        mediaPlayer.start();
    }

    private void applyTexts(){

        // Reads the cached language JSON; if it has no site config, the layout's own texts stay,
        // and null texts become empty strings.
        String languageJson = LanguageStore.getLanguageJson(context);

        MultiLanguageTextResp resp = new Gson().fromJson(languageJson, MultiLanguageTextResp.class);
        TextSiteConfigResp textConfig = resp==null ? null : resp.getSiteConfig();
        if (textConfig == null) return;

        cancelView.setText(textConfig.getTextCancel()==null ? "" : textConfig.getTextCancel());
        confirmView.setText(textConfig.getTextConfirm()==null ? "" : textConfig.getTextConfirm());
    }
}

/*
 * Shows a recorded voice clip as a bubble sized by its length, with play toggling and a delete
 * icon. Tapping the bubble starts MediaPlayer on recordPath, runs the GIF and schedules
 * timeoutTask after recordTime seconds. That task sends message 112 to the shared handler, which
 * stops the GIF and the player on the main looper. A second tap before then cancels the task and
 * stops at once. setRecordPath and setRecordTime must be called before the first tap;
 * releasePlayer and cancelTimeout end playback when the block is removed.
 */
package cn.calsaza.uikit.ui.post.widget;

import android.content.Context;
import android.media.MediaPlayer;
import android.os.Looper;
import android.os.Message;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import cn.calsaza.function.util.DensityUtil;
import cn.calsaza.nativeui.base.task.TaskScheduler;
import cn.calsaza.nativeui.base.handler.WeakHandler;
import cn.calsaza.resource.ViewIds;
import cn.calsaza.resource.LayoutRes2;
import cn.calsaza.resource.StringResources;

import java.io.IOException;
import java.util.concurrent.ScheduledFuture;
import java.util.concurrent.TimeUnit;

import pl.droidsonroids.gif.GifDrawable;
import pl.droidsonroids.gif.GifImageView;

/**
 * <h2>帖子语音</h2>
 */
public class PostRecordLayout extends RelativeLayout {

    private TextView durationView;
    private ImageView tempBubbleView;
    private ImageView bubbleView;
    private OnRecordDeleteListener deleteListener;
    private String recordPath;
    private GifDrawable playGif;
    /**
     * True between the tap that starts playback and the tap or timeout that stops it.
     */
    private boolean playing = false;
    /**
     * Set on the first tap; releasePlayer uses it to choose its path.
     */
    private boolean hasPlayed = false;
    private String postUrl;
    private int recordTime;
    private ScheduledFuture timeoutFuture;
    /**
     * The application context, so this field holds no activity.
     */
    private final Context context;
    private MediaPlayer mediaPlayer;
    /**
     * Runs on the scheduler's thread and only posts message 112, leaving the view work to the
     * handler.
     */
    private final Runnable timeoutTask = () -> PostRecordLayout.handler.obtainMessage(112, this).sendToTarget();
    /**
     * Static, so shared by all instances; each constructor replaces it with one bound to the
     * newest layout.
     */
    private static RecordHandler handler;

    private static class RecordHandler extends WeakHandler<PostRecordLayout> {

        RecordHandler(Looper looper, PostRecordLayout activity) {
            super(looper, activity);
        }

        @Override
        protected void handleMessage(PostRecordLayout referent, Message message) {

            switch (message.what) {
                case 112:
                    PostRecordLayout layout = message.obj instanceof PostRecordLayout
                            ? (PostRecordLayout) message.obj : referent;

                    //reset play button
                    layout.playing = false;
                    layout.resetGif();
                    layout.stopPlayback();

                    break;
            }
        }
    }

    interface OnRecordDeleteListener {
        void onClick(View v);
    }

    public PostRecordLayout(Context context) {
        super(context);
        this.context = context.getApplicationContext();
        mediaPlayer = new MediaPlayer();
        initView(this.context);
        // Built on the main looper so message 112 is handled on the UI thread.
        handler = new RecordHandler(Looper.getMainLooper(), this);
    }

    private void initView(Context context) {
        LayoutInflater inflater = LayoutInflater.from(context);
        View view = inflater.inflate(LayoutRes2.view_post_record, this);

        ImageView toggleView = view.findViewById(ViewIds.iv_delete_record);
        toggleView.setOnClickListener(v -> deleteListener.onClick(v));

        RelativeLayout recordView = view.findViewById(ViewIds.layout_play_record);
        recordView.setOnClickListener(v -> {

            hasPlayed = true;
            if (!playing) {
                playing = true;
                //audio playing
                startPlayback();
                //gif play
                playGif.start();
                // After recordTime seconds the task posts 112, which resets the GIF and the player
                // just as a second tap would.
                timeoutFuture = TaskScheduler.getInstance().schedule(timeoutTask, recordTime, TimeUnit.SECONDS);
            } else {
                playing = false;
                TaskScheduler.getInstance().cancel(timeoutFuture);
                //gif stop
                resetGif();
                //audio stop
                stopPlayback();
            }
        });

        durationView = view.findViewById(ViewIds.tv_record_duration);
        GifImageView gifImageView = view.findViewById(ViewIds.gif_play_record);
        playGif = (GifDrawable) gifImageView.getDrawable();
        // The GIF starts out stopped.
        resetGif();

        tempBubbleView = findViewById(ViewIds.iv_temp_bubble);
        bubbleView = findViewById(ViewIds.iv_bubble);
    }

    private void startPlayback() {
        try {
            // setDataSource is only valid on an idle player, which is why stopPlayback resets
            // after stopping.
            mediaPlayer.setDataSource(recordPath);
            // prepare blocks until the file is ready; start then begins audio.
            mediaPlayer.prepare();
            mediaPlayer.start();
        } catch (IOException e) {
            e.printStackTrace();
            mediaPlayer.reset();
        }
    }

    private void resetGif() {
        playGif.seekToFrame(playGif.getNumberOfFrames());
        playGif.stop();
    }

    private void stopPlayback() {
        mediaPlayer.stop();
        // reset returns the player to idle so the next startPlayback can set the source again.
        mediaPlayer.reset();
    }

    public void releasePlayer() {

        // Never played: the player is still idle, so it is released without stopping.
        if (!hasPlayed) {
            mediaPlayer.reset();
            mediaPlayer.release();
            mediaPlayer = null;
            return;
        }

        if (mediaPlayer != null) {

            // Stops only while playing; the player is then reset, released and set to null.
            if (playing) {
                mediaPlayer.stop();
            }
            mediaPlayer.reset();
            mediaPlayer.release();
            mediaPlayer = null;
        }
        if (timeoutFuture != null) {
            TaskScheduler.getInstance().cancel(timeoutFuture);
        }
    }

    public void setDeletePictureClickListener(OnRecordDeleteListener listener) {
        this.deleteListener = listener;
    }

    public String getPostUrl() {

        return postUrl;
    }

    public void setPostUrl(String postUrl) {
        this.postUrl = postUrl;
    }

    public void setRecordPath(String recordPath) {
        if (TextUtils.isEmpty(recordPath)) {
            // Both null and empty paths throw before anything is stored.
            throw new NullPointerException("recordPath cannot be null");
        }
        this.recordPath = recordPath;
    }

    public void setRecordTime(int time) {
        this.recordTime = time;
        durationView.setText(context.getString(StringResources.post_record_time, String.valueOf(this.recordTime)));

        //reset bubble size
        ViewGroup.LayoutParams tempBubbleParams = tempBubbleView.getLayoutParams();
        // Widths grow 5dp per second: a 10-second clip gives 100dp for the temporary bubble and
        // 110dp for the main one.
        float width = DensityUtil.dpToPx(context, 50 + recordTime * 5);
        tempBubbleParams.width = (int) width;
        tempBubbleView.setLayoutParams(tempBubbleParams);

        ViewGroup.LayoutParams bubbleParams = bubbleView.getLayoutParams();
        bubbleParams.width = DensityUtil.dpToPx(context, 60 + recordTime * 5);
        bubbleView.setLayoutParams(bubbleParams);
    }

    public void cancelTimeout() {
        // A null token removes every pending message and callback on the shared handler, including
        // a queued 112.
        handler.removeCallbacksAndMessages(null);
        TaskScheduler.getInstance().cancel(timeoutFuture);
    }
}

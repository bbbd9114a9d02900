/*
 * JzvdStd-based short-video player that loops: playLooping starts play with looping set, and
 * onStateAutoComplete starts the video again when it ends. onClick routes taps by state to
 * startVideo, pauseWithStartIcon or resumeFromPause. The pause path saves the state from before
 * the pause in Jzvd.ON_PLAY_PAUSE_TMP_STATE and sets state 6, and resuming reads that saved state
 * back. Unlike the preview player, it uses the library's startButton, given a custom image on
 * pause, rather than a separate icon. Each change in video size also chooses the fullscreen
 * orientation.
 */
package cn.calsaza.uikit.ui.widget.videoPlayer;

import android.content.Context;
import android.content.pm.ActivityInfo;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

import cn.calsaza.function.util.Logger;
import cn.calsaza.resource.DrawableRes2;
import cn.calsaza.resource.LayoutRes2;
import cn.jzvd.Jzvd;
import cn.jzvd.JzvdStd;

public class HNShortVideoPlayer extends JzvdStd {

    private final String TAG = HNShortVideoPlayer.class.getSimpleName();

    public HNShortVideoPlayer(Context context) {
        super(context);
    }

    @Override
    public void changeUiToComplete() {
        setAllControlsVisiblity(View.GONE, View.GONE, View.GONE,
                View.GONE, View.VISIBLE, View.VISIBLE,
                View.GONE);
    }

    @Override
    public void changeUiToError() {
        setAllControlsVisiblity(View.GONE, View.GONE, View.GONE,
                View.GONE, View.GONE, View.GONE,
                View.GONE);
    }

    @Override
    public void changeUiToNormal() {
        setAllControlsVisiblity(View.GONE, View.GONE, View.GONE,
                View.GONE, View.VISIBLE, View.VISIBLE,
                View.GONE);
    }

    @Override
    public void changeUiToPauseClear() {
        setAllControlsVisiblity(View.GONE, View.GONE, View.GONE,
                View.GONE, View.GONE, View.GONE,
                View.GONE);
    }

    @Override
    public void changeUiToPauseShow() {
        setAllControlsVisiblity(View.GONE, View.GONE, View.GONE,
                View.GONE, View.GONE, View.GONE,
                View.GONE);
    }

    @Override
    public void changeUiToPlayingClear() {
        setAllControlsVisiblity(View.GONE, View.GONE, View.GONE,
                View.GONE, View.GONE, View.VISIBLE,
                View.GONE);
    }

    @Override
    public void changeUiToPlayingShow() {
        setAllControlsVisiblity(View.GONE, View.GONE, View.GONE,
                View.GONE, View.GONE, View.VISIBLE,
                View.GONE);
    }

    @Override
    public void changeUiToPreparing() {
        bottomProgressBar.setProgress(0);
        setAllControlsVisiblity(View.GONE, View.GONE, View.GONE,
                View.GONE, View.VISIBLE, View.VISIBLE,
                View.GONE);
    }

    /**
     * 循环播放
     */
    public void playLooping() {
        // Only state 0 triggers startVideo; in any other state the player is left as it is.
        preloading = false;
        // 未开始播放时 state 为 0
        if (state == 0) {
            startVideo();

            // Set on Jzvd.CURRENT_JZVD after startVideo, so the source of the player that was just
            // started is the one that loops.
            Jzvd.CURRENT_JZVD.jzDataSource.looping = true;
        }
    }

    public void pauseWithStartIcon() {
        if (Jzvd.CURRENT_JZVD != null) {
            int tmpState = Jzvd.CURRENT_JZVD.state;
            // States 7, 0, 1 and 8 release all videos. Any other state is saved, this view is
            // marked state 6 and playback is paused.
            if (tmpState != 7 && tmpState != 0 && tmpState != 1 && tmpState != 8) {
                Jzvd.ON_PLAY_PAUSE_TMP_STATE = tmpState;
                this.state = 6;
                Jzvd.CURRENT_JZVD.mediaInterface.pause();

                // The start button gets the custom control image before it is shown, so the paused
                // view uses that image.
                startButton.setImageResource(DrawableRes2.img_sv_control);
                startButton.setVisibility(View.VISIBLE);
            } else {
                Jzvd.releaseAllVideos();
            }
        }
    }

    public void resumeFromPause() {
        if (Jzvd.CURRENT_JZVD == null) return;
        int tmpState = Jzvd.CURRENT_JZVD.state;
        if (tmpState == 6) {
            // A saved state of 6 means play was already paused before this pause, so it stays
            // paused. Otherwise play restarts, the state becomes 5 and the start button is hidden.
            // The saved state is reset to 0 either way.
            if (Jzvd.ON_PLAY_PAUSE_TMP_STATE == 6) {
                Jzvd.CURRENT_JZVD.mediaInterface.pause();
            } else {
                Jzvd.CURRENT_JZVD.mediaInterface.start();
                this.state = 5;

                startButton.setVisibility(View.GONE);
            }
            Jzvd.ON_PLAY_PAUSE_TMP_STATE = 0;
        } else if (tmpState == 0) {
            // A player that never started begins looping play, and startVideo sets its state.
            playLooping();
        }
    }

    @Override
    public int getLayoutId() {
        return LayoutRes2.view_sv_player;
    }

    @Override
    public void init(Context context) {
        super.init(context);
    }

    @Override
    public void onClick(View v) {

        Logger.i(TAG + ", state=" + state + "   view=" + v + "   viewId=" + v.getId());
        // The early return stops a just-resumed player, now in state 5, from being paused again by
        // the check below.
        if (state == 6) {
            resumeFromPause();
            return;
        }
        // When pauseWithStartIcon pauses, it sets state 6, so the state 0 check below does not
        // restart play.
        if (state == 5) {
            pauseWithStartIcon();
        }
        if (state == 0) {
            startVideo();
        }
    }

    @Override
    public void onStateAutoComplete() {
        super.onStateAutoComplete();

        // Starting again on completion is what keeps the short video replaying.
        startVideo();
    }

    @Override
    public void onVideoSizeChanged(int width, int height) {
        super.onVideoSizeChanged(width, height);

        // Once the video size is known, the same two controls are shown as in the normal and
        // preparing UI.
        setAllControlsVisiblity(View.GONE, View.GONE, View.GONE,
                View.GONE, View.VISIBLE, View.VISIBLE,
                View.GONE);

        // Zero sizes leave the orientation unchanged. Example: 720 wide by 1280 high is taller
        // than wide, so fullscreen uses portrait. A 1920 by 1080 video uses landscape, and so does
        // a square one.
        if (width > 0 && height > 0) {
            if (height > width) {
                Jzvd.FULLSCREEN_ORIENTATION = ActivityInfo.SCREEN_ORIENTATION_PORTRAIT;
            } else {
                Jzvd.FULLSCREEN_ORIENTATION = ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE;
            }
        }
    }

    @Override
    public void setBufferProgress(int bufferProgress) {
        // The buffer value is ignored, and the secondary progress stays at zero.
        bottomProgressBar.setSecondaryProgress(0);
    }

    public HNShortVideoPlayer(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    public boolean onTouch(View v, MotionEvent event) {
        // Returning false leaves every touch unconsumed by this listener.
        return false;
    }
}

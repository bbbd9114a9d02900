/*
 * JzvdStd-based player for previews that play once. Taps run through onClick, which chooses
 * startVideo, pauseOrRelease or resumeFromPause by the current state. Pausing saves the state from
 * before the pause in Jzvd.ON_PLAY_PAUSE_TMP_STATE so that resuming can restore it. Every
 * changeUiTo method hides all standard controls or leaves only the fifth one visible, while the
 * separate startIcon shows when a tap will start or resume play. Buffer progress always reads as
 * zero, and touches are not consumed.
 */
package cn.calsaza.uikit.ui.widget.videoPlayer;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageView;

import cn.calsaza.function.util.Logger;
import cn.calsaza.resource.LayoutRes2;
import cn.calsaza.resource.ViewIds;
import cn.jzvd.Jzvd;
import cn.jzvd.JzvdStd;

public class HNPreviewVideoPlayer extends JzvdStd {

    private final String TAG = HNPreviewVideoPlayer.class.getSimpleName();

    private ImageView startIcon;

    public HNPreviewVideoPlayer(Context context) {
        super(context);
    }

    /**
     * Clears preloading and starts play only from state 0. After startVideo, looping is turned off
     * on the data source of Jzvd.CURRENT_JZVD, so that source does not repeat.
     */
    private void playOnce() {
        preloading = false;
        if (state == 0) {
            startVideo();

            Jzvd.CURRENT_JZVD.jzDataSource.looping = false;
        }
    }

    private void pauseOrRelease() {
        if (Jzvd.CURRENT_JZVD != null) {
            int tmpState = Jzvd.CURRENT_JZVD.state;
            // States 7, 0, 1 and 8 release all videos. Any other state is saved, this view is
            // marked state 6 and playback is paused.
            if (tmpState != 7 && tmpState != 0 && tmpState != 1 && tmpState != 8) {
                // Saved so that resumeFromPause can tell what the player was doing before this
                // pause.
                Jzvd.ON_PLAY_PAUSE_TMP_STATE = tmpState;
                this.state = 6;
                Jzvd.CURRENT_JZVD.mediaInterface.pause();

                startIcon.setVisibility(View.VISIBLE);
            } else {
                Jzvd.releaseAllVideos();
            }
        }
    }

    private void resumeFromPause() {
        if (Jzvd.CURRENT_JZVD == null) return;
        int tmpState = Jzvd.CURRENT_JZVD.state;
        if (tmpState == 6) {
            // A saved state of 6 means play was already paused before this pause, so it stays
            // paused. Otherwise play restarts, the state becomes 5 and the start icon is hidden.
            // The saved state is reset to 0 either way.
            if (Jzvd.ON_PLAY_PAUSE_TMP_STATE == 6) {
                Jzvd.CURRENT_JZVD.mediaInterface.pause();
            } else {
                Jzvd.CURRENT_JZVD.mediaInterface.start();
                this.state = 5;
                startIcon.setVisibility(View.GONE);
            }
            Jzvd.ON_PLAY_PAUSE_TMP_STATE = 0;
        } else if (tmpState == 0) {
            // A player that never started plays once, and startVideo sets its state.
            playOnce();
        }
    }

    @Override
    public void changeUiToComplete() {
        setAllControlsVisiblity(View.GONE, View.GONE, View.GONE,
                View.GONE, View.VISIBLE, View.GONE,
                View.GONE);
        startIcon.setVisibility(View.VISIBLE);
    }

    @Override
    public void changeUiToError() {
        setAllControlsVisiblity(View.GONE, View.GONE, View.GONE,
                View.GONE, View.GONE, View.GONE,
                View.GONE);
        startIcon.setVisibility(View.GONE);
    }

    @Override
    public void changeUiToNormal() {
        setAllControlsVisiblity(View.GONE, View.GONE, View.GONE,
                View.GONE, View.VISIBLE, View.GONE,
                View.GONE);
        startIcon.setVisibility(View.VISIBLE);
    }

    @Override
    public void changeUiToPauseClear() {
        setAllControlsVisiblity(View.GONE, View.GONE, View.GONE,
                View.GONE, View.GONE, View.GONE,
                View.GONE);
        startIcon.setVisibility(View.GONE);
    }

    @Override
    public void changeUiToPauseShow() {
        setAllControlsVisiblity(View.GONE, View.GONE, View.GONE,
                View.GONE, View.GONE, View.GONE,
                View.GONE);
        startIcon.setVisibility(View.GONE);
    }

    @Override
    public void changeUiToPlayingClear() {
        setAllControlsVisiblity(View.GONE, View.GONE, View.GONE,
                View.GONE, View.GONE, View.GONE,
                View.GONE);
        startIcon.setVisibility(View.GONE);
    }

    @Override
    public void changeUiToPlayingShow() {
        setAllControlsVisiblity(View.GONE, View.GONE, View.GONE,
                View.GONE, View.GONE, View.GONE,
                View.GONE);
        startIcon.setVisibility(View.GONE);
    }

    @Override
    public void changeUiToPreparing() {
        // The progress bar is reset to zero so each preparation starts with an empty bar.
        bottomProgressBar.setProgress(0);
        setAllControlsVisiblity(View.GONE, View.GONE, View.GONE,
                View.GONE, View.VISIBLE, View.GONE,
                View.GONE);
        startIcon.setVisibility(View.VISIBLE);
    }

    @Override
    public int getLayoutId() {
        return LayoutRes2.view_sv_preview_player;
    }

    @Override
    public void init(Context context) {
        super.init(context);

        // Looked up after super.init, so the icon exists by the time any changeUiTo method sets
        // its visibility.
        startIcon = findViewById(ViewIds.iv_start);
    }

    @Override
    public void onClick(View v) {
        Logger.i(TAG + ", state=" + state);
        // States not listed here are ignored, so taps in those states do nothing.
        switch (state) {
            case 0:
            case 1:
                startVideo();
                break;
            case 5:
                pauseOrRelease();
                break;
            case 6:
                resumeFromPause();
                break;
        }
    }

    @Override
    public void onStateAutoComplete() {
        super.onStateAutoComplete();

        // After the library's completion handling, the view is put into the preparing state again.
        onStatePreparing();
    }

    @Override
    public void setBufferProgress(int bufferProgress) {
        // The buffer value is ignored, and the secondary progress stays at zero.
        bottomProgressBar.setSecondaryProgress(0);
    }

    public HNPreviewVideoPlayer(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    public boolean onTouch(View v, MotionEvent event) {
        // Returning false leaves every touch unconsumed by this listener.
        return false;
    }
}

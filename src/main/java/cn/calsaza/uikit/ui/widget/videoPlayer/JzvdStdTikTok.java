/*
 * The full-page player of the short-video feed, on the served cn.jzvd JzvdStd: a standard player
 * whose playback the feed pauses and resumes as pages scroll out of and back into view.
 */
package cn.calsaza.uikit.ui.widget.videoPlayer;

import android.content.Context;
import android.util.AttributeSet;

import cn.jzvd.JzvdStd;

public class JzvdStdTikTok extends JzvdStd {

    public JzvdStdTikTok(Context context) {
        super(context);
    }

    public JzvdStdTikTok(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /**
     * 暂停播放（仅在播放中时）
     */
    public void pausePlayback() {
        if (state == STATE_PLAYING && mediaInterface != null) {
            mediaInterface.pause();
            onStatePause();
        }
    }

    /**
     * 继续播放（仅在暂停时）
     */
    public void resumePlayback() {
        if (state == STATE_PAUSE && mediaInterface != null) {
            mediaInterface.start();
            onStatePlaying();
        }
    }
}

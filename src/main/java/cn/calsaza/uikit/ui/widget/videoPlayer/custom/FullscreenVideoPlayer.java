/*
 * The media engine the app's players hand to JzvdStd.setUp(..., FullscreenVideoPlayer.class): Jzvd
 * builds it through its (Jzvd) constructor as the player's JZMediaInterface, so it plays through
 * the system MediaPlayer of JZMediaSystem.
 */
package cn.calsaza.uikit.ui.widget.videoPlayer.custom;

import cn.jzvd.JZMediaSystem;
import cn.jzvd.Jzvd;

public class FullscreenVideoPlayer extends JZMediaSystem {

    public FullscreenVideoPlayer(Jzvd jzvd) {
        super(jzvd);
    }
}

/*
 * 选好了本地视频：视频路径与封面图。
 */
package cn.calsaza.nativeui.common.event;

import android.graphics.Bitmap;

public class EventOnChooseNativeVideoOK {

    private final String videoPath;
    /**
     * The Bitmap is held by reference; the event neither copies nor recycles it, so every receiver
     * shares the same image.
     */
    private final Bitmap videoImage;

    public EventOnChooseNativeVideoOK(String videoPath, Bitmap videoImage) {
        this.videoPath = videoPath;
        this.videoImage = videoImage;
    }

    public String getVideoPath() {
        return videoPath;
    }

    public Bitmap getVideoImage() {
        return videoImage;
    }
}

/*
 * 视频录制完成：视频路径与封面图。
 */
package cn.calsaza.nativeui.common.event;

import android.graphics.Bitmap;

public class EventOnFinishVideo {

    private final String videoPath;
    /**
     * The Bitmap is held by reference; the event neither copies nor recycles it, so every receiver
     * shares the same image.
     */
    private final Bitmap videoImage;

    public EventOnFinishVideo(String videoPath, Bitmap videoImage) {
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

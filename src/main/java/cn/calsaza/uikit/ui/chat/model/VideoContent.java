/*
 * Holds a video message's URL, poster, duration and attributed user id. Two fields are filled in
 * later: a thumbnail Bitmap set through setThumbnail and a progress value that starts at 0.
 */
package cn.calsaza.uikit.ui.chat.model;

import android.graphics.Bitmap;

public class VideoContent implements ChatContent {
    private String url;
    private String poster;
    /**
     * Null until setThumbnail is called; the constructor only receives the poster string.
     */
    private Bitmap thumbnail;
    private int progress;
    /**
     * MessageConverter fills this from the file's audio time, and uses 0 when the message has no
     * file content.
     */
    private int duration;
    private String userId;

    public VideoContent(String url, String poster, int duration, String userId, boolean muted) {
        this.url = url;
        this.poster = poster;
        this.duration = duration;
        this.userId = userId;
    }

    @Override
    public String getUserId() {
        return userId;
    }

    public String getUrl() {
        return url;
    }

    public int getDuration() {
        return duration;
    }

    public String getPoster() {
        return poster;
    }

    public Bitmap getThumbnail() {
        return thumbnail;
    }


    public int getProgress() {
        return progress;
    }

    public void setThumbnail(Bitmap thumbnail) {
        this.thumbnail = thumbnail;
    }

    @Override
    public ContentType getContentType() {
        return ContentType.VIDEO;
    }

    public void setProgress(int progress) {
        this.progress = progress;
    }

    public void setMuted(boolean isMuted) {

    }

}

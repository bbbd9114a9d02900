/*
 * Content of an image, audio or video message: the uploaded file's addresses (turl, poster,
 * audioUrl) and the audio/video length in seconds. The cover bitmap is set locally for own videos.
 */
package cn.calsaza.nativeui.common.kumanIM;

import android.graphics.Bitmap;

import com.alibaba.fastjson.annotation.JSONField;

public class FileContent {

    private String turl;
    private String poster;
    private String audioUrl;
    private int audioTime;
    @JSONField(serialize = false, deserialize = false)
    private Bitmap videoCoverBitmap;

    public String getTurl() {
        return turl;
    }

    public void setTurl(String turl) {
        this.turl = turl;
    }

    public String getPoster() {
        return poster;
    }

    public void setPoster(String poster) {
        this.poster = poster;
    }

    public String getAudioUrl() {
        return audioUrl;
    }

    public void setAudioUrl(String audioUrl) {
        this.audioUrl = audioUrl;
    }

    public int getAudioTime() {
        return audioTime;
    }

    public void setAudioTime(int audioTime) {
        this.audioTime = audioTime;
    }

    @JSONField(serialize = false, deserialize = false)
    public Bitmap getVideoCoverBitmap() {
        return videoCoverBitmap;
    }

    @JSONField(serialize = false, deserialize = false)
    public void setVideoCoverBitmap(Bitmap videoCoverBitmap) {
        this.videoCoverBitmap = videoCoverBitmap;
    }
}

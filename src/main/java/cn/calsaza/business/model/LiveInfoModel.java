/*
 * Holds one live stream's details as Gson reads them, with SerializedName mapping server keys such
 * as litpic, pushurl and pullUrl onto named fields. Most getters return fields directly. Duration
 * and limit duration are kept as text and parsed on each read, and the numeric orientation becomes
 * a portrait flag.
 */
package cn.calsaza.business.model;

import android.text.TextUtils;

import com.google.gson.annotations.SerializedName;

/**
 * @description 直播数据模型
 */
public class LiveInfoModel {

    @SerializedName("litpic")
    private String cover;

    @SerializedName("livetime")
    private String duration;

    @SerializedName("liveLimitTime")
    private String limitDuration;

    @SerializedName("id")
    private int liveId;

    @SerializedName("wayname")
    private int orientation; // 直播视频方向： 1-竖屏 0-横屏（默认）

    @SerializedName("pullUrl")
    private String pullUrl; // 观看地址

    @SerializedName("pushurl")
    private String pushUrl; // 直播地址

    @SerializedName("flowname")
    private int resolution; // 分辨率

    @SerializedName("streamname")
    private String streamName;

    /**
     * Neither title nor webUrl has a SerializedName, so Gson matches these two by their own field
     * names.
     */
    private String title;

    private String webUrl;

    public String getCover() {
        return cover;
    }

    public long getDuration() {
        // Null or empty text gives 0; "3600" gives 3600, while text such as "12.5" makes
        // Long.parseLong throw NumberFormatException.
        return TextUtils.isEmpty(duration) ? 0 : Long.parseLong(duration);
    }

    public double getLimitDuration() {
        // As in getDuration, empty text also gives 0 here; "1.5" parses to 1.5, and other
        // non-numeric text throws NumberFormatException.
        return TextUtils.isEmpty(limitDuration) ? 0 : Double.parseDouble(limitDuration);
    }

    public int getLiveId() {
        return liveId;
    }

    public String getPullUrl() {
        return pullUrl;
    }

    public String getPushUrl() {
        return pushUrl;
    }

    public int getResolution() {
        return resolution;
    }

    public String getStreamName() {
        return streamName;
    }

    public String getTitle() {
        return title;
    }

    public String getWebUrl() {
        return webUrl;
    }

    public boolean isPortrait() {
        // Per the field note, 1 is portrait and 0 landscape; any other value also reads as
        // landscape.
        return orientation == 1;
    }

    public void setCover(String cover) {
        this.cover = cover;
    }

    public void setDuration(String duration) {
        this.duration = duration;
    }

    public void setLimitDuration(String limitDuration) {
        this.limitDuration = limitDuration;
    }

    public void setLiveId(int liveId) {
        this.liveId = liveId;
    }

    public void setOrientation(int orientation) {
        this.orientation = orientation;
    }

    public void setPullUrl(String pullUrl) {
        this.pullUrl = pullUrl;
    }

    public void setPushUrl(String pushUrl) {
        this.pushUrl = pushUrl;
    }

    public void setResolution(int resolution) {
        this.resolution = resolution;
    }

    public void setStreamName(String streamName) {
        this.streamName = streamName;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public void setWebUrl(String webUrl) {
        this.webUrl = webUrl;
    }
}

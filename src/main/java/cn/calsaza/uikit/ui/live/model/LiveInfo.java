/*
 * Holds the settings of one live broadcast and lets them be passed between Android components as a
 * Parcelable. These are the push and pull stream addresses, the page and cover addresses, the
 * title, orientation, resolution and id, the last broadcast time, the allowed duration and the
 * stream name. Values are set only through the constructors. writeToParcel and the private Parcel
 * constructor must handle the fields in exactly the same order and with the same types, or values
 * shift into the wrong fields.
 */
package cn.calsaza.uikit.ui.live.model;

import android.os.Parcel;
import android.os.Parcelable;

public class LiveInfo implements Parcelable {

    /**
     * Parcel uses this to rebuild instances; the framework finds it only as a public static field
     * named CREATOR.
     */
    public static final Parcelable.Creator<LiveInfo> CREATOR = new Parcelable.Creator<LiveInfo>() {

        @Override
        public LiveInfo createFromParcel(Parcel source) {
            return new LiveInfo(source);
        }

        @Override
        public LiveInfo[] newArray(int size) {
            return new LiveInfo[size];
        }
    };
    /**
     * 直播推流地址
     */
    private String livePushUrl;
    /**
     * 直播拉流地址
     */
    private String livePullUrl;
    /**
     * 直播页面域名
     */
    private String liveWebUrl;
    /**
     * 直播封面图
     */
    private String liveCoverUrl;
    /**
     * 直播标题
     */
    private String liveTitle;
    /**
     * 是否是竖屏直播
     */
    private boolean isLivePortrait = true;
    /**
     * 直播分辨率
     */
    private int liveResolution = 0;
    /**
     * 直播 id
     */
    private int liveId;
    /**
     * 最近一次直播时间戳
     */
    private long lastLiveTime;
    /**
     * 直播可用时间
     */
    private double liveLimitTime;
    /**
     * 直播 stream 名称
     */
    private String liveStreamName;

    /**
     * Leaves portrait as true and resolution as 0, as declared, while the strings stay null.
     */
    public LiveInfo() {
    }

    public LiveInfo(String livePushUrl, String livePullUrl, String liveWebUrl, String liveCoverUrl, String liveTitle, boolean isLivePortrait, int liveResolution, int liveId, long lastLiveTime, double liveLimitTime, String liveStreamName) {
        this.livePushUrl = livePushUrl;
        this.livePullUrl = livePullUrl;
        this.liveWebUrl = liveWebUrl;
        this.liveCoverUrl = liveCoverUrl;
        this.liveTitle = liveTitle;
        this.isLivePortrait = isLivePortrait;
        this.liveResolution = liveResolution;
        this.liveId = liveId;
        this.lastLiveTime = lastLiveTime;
        this.liveLimitTime = liveLimitTime;
        this.liveStreamName = liveStreamName;
    }

    /**
     * Reads the fields in writeToParcel order; a string written as null comes back null.
     */
    private LiveInfo(Parcel source) {
        livePushUrl = source.readString();
        livePullUrl = source.readString();
        liveWebUrl = source.readString();
        liveCoverUrl = source.readString();
        liveTitle = source.readString();
        // The boolean travels as a byte, 1 for true and 0 for false, and any nonzero byte reads as
        // true.
        isLivePortrait = source.readByte() != 0;
        liveResolution = source.readInt();
        liveId = source.readInt();
        lastLiveTime = source.readLong();
        liveLimitTime = source.readDouble();
        liveStreamName = source.readString();
    }

    public long getLastLiveTime() {
        return lastLiveTime;
    }

    public String getLiveCoverUrl() {
        return liveCoverUrl;
    }

    public int getLiveId() {
        return liveId;
    }

    public double getLiveLimitTime() {
        return liveLimitTime;
    }

    public String getLivePushUrl() {
        return livePushUrl;
    }

    public int getLiveResolution() {
        return liveResolution;
    }

    public String getLiveStreamName() {
        return liveStreamName;
    }

    public String getLiveTitle() {
        return liveTitle;
    }

    public String getLiveWebUrl() {
        return liveWebUrl;
    }

    public boolean isLivePortrait() {
        return isLivePortrait;
    }

    @Override
    public int describeContents() {
        // Returns 0 because no file descriptors are written, so no special content flags apply.
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(livePushUrl);
        dest.writeString(livePullUrl);
        dest.writeString(liveWebUrl);
        dest.writeString(liveCoverUrl);
        dest.writeString(liveTitle);
        // Mirrors the byte encoding that the Parcel constructor decodes.
        dest.writeByte((byte) (isLivePortrait ? 1 : 0));
        dest.writeInt(liveResolution);
        dest.writeInt(liveId);
        dest.writeLong(lastLiveTime);
        dest.writeDouble(liveLimitTime);
        // This is the last field written, so a new field must be appended here and at the same
        // place in the Parcel constructor.
        dest.writeString(liveStreamName);
    }
}

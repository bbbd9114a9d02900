/*
 * Holds one real-estate activity from JSON, with @SerializedName mapping the server keys onto
 * clearer field names. Start and end times arrive as Unix seconds, and only the start is turned
 * into display text.
 */
package cn.calsaza.nativeui.server.resp;

import com.google.gson.annotations.SerializedName;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

/**
 * 房产活动实体类
 */
public class HouseActivityResp {

    @SerializedName("litpic")
    private String activityImgUrl; //活动封面
    private String title; //活动标题
    @SerializedName("tuanbegan")
    private long beginDate; //活动开始时间
    @SerializedName("tuanend")
    private long endDate; //活动结束时间
    @SerializedName("url")
    private String link; //活动链接
    @SerializedName("count")
    private int signNum; //活动报名人数

    public int getSignNum() {
        return signNum;
    }


    /**
     * Returns the raw seconds, not formatted text as getBeginDate does.
     */
    public long getEndDate() {
        return endDate;
    }

    public String getActivityImgUrl() {
        return activityImgUrl;
    }

    /**
     * Unlike its long setter, returns text: the stored seconds are multiplied by 1000 for Date and
     * formatted as month-day in the default time zone, e.g. 86400 gives 01-02 in UTC or UTC+8, and
     * 0 gives the epoch date.
     */
    public String getBeginDate() {
        return new SimpleDateFormat("MM-dd", Locale.CHINA).format(new Date(this.beginDate * 1000));
    }

    public String getLink() {
        return link;
    }

    public String getTitle() {
        return title;
    }

    public void setActivityImgUrl(String activityImgUrl) {
        this.activityImgUrl = activityImgUrl;
    }

    public void setBeginDate(long beginDate) {
        this.beginDate = beginDate;
    }

    public void setEndDate(long endDate) {
        this.endDate = endDate;
    }

    public void setLink(String link) {
        this.link = link;
    }

    public void setSignNum(int signNum) {
        this.signNum = signNum;
    }

    public void setTitle(String title) {
        this.title = title;
    }
}

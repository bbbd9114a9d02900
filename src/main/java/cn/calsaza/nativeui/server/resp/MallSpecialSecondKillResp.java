/*
 * Holds one special flash-sale item from the server, filled by Gson, and derives millisecond
 * timestamps and HH:mm:ss countdowns to its start and to its end. Start and end arrive as strings
 * of seconds despite the field names: every numeric getter multiplies them by 1000. The countdowns
 * subtract the current clock on each call, so callers refresh the text by calling again.
 */
package cn.calsaza.nativeui.server.resp;

import android.text.TextUtils;

import cn.calsaza.function.util.DistanceFormatter;

import com.google.gson.annotations.SerializedName;

public class MallSpecialSecondKillResp {

    @SerializedName("litpic")
    private String cover;
    /**
     * Holds seconds as text; getEndTimeValue and getLeftTime both scale it by 1000.
     */
    @SerializedName("etimestr")
    private String endTimeMillis;
    private String id;
    @SerializedName("is_daodian")
    private String isDaoDian;
    @SerializedName("huodongprice")
    private String specialPrice;
    @SerializedName("ktimestr")
    private String startTimeMillis;
    private String title;
    private String url;

    /**
     * Same conversion as the featured-product countdown: 7200000 ms gives "02:00:00". Hours are
     * not wrapped at 24, and leftover milliseconds are dropped.
     */
    private String getFormatCountDown(long time, String fmt) {
        time /= 1000;
        int h = (int) (time / 3600);
        int m = (int) ((time / 60) % 60);
        int s = (int) (time % 60);
        return fmt.replace("HH", h < 10 ? "0" + h : String.valueOf(h))
                .replace("mm", m < 10 ? "0" + m : String.valueOf(m))
                .replace("ss", s < 10 ? "0" + s : String.valueOf(s));
    }

    /**
     * False for null or empty text and for any value other than "1", so a missing key reads as
     * false.
     */
    private boolean isDaoDian() {
        return !TextUtils.isEmpty(isDaoDian) && isDaoDian.equals("1");
    }

    public String getCover() {
        return cover;
    }

    public String getEndTimeMillis() {
        return endTimeMillis;
    }

    /**
     * Converts seconds to milliseconds, so "1700" gives 1700000; empty or null gives 0.
     */
    public long getEndTimeValue() {
        return TextUtils.isEmpty(endTimeMillis) ? 0 : Long.parseLong(endTimeMillis) * 1000;
    }

    /**
     * Time until the start. For a start 90 seconds away, time is 90000 ms and the result is
     * "00:01:30".
     */
    public String getFromStartTime() {
        long time = 0;
        if (!TextUtils.isEmpty(startTimeMillis))
            time = Long.parseLong(startTimeMillis) * 1000;
        time -= System.currentTimeMillis();
        return getFormatCountDown(time, "HH:mm:ss");
    }

    public String getId() {
        return id;
    }

    public String getIsDaoDian() {
        return isDaoDian;
    }

    /**
     * Same steps as getFromStartTime but counted against the end time.
     */
    public String getLeftTime() {
        long time = 0;
        if (!TextUtils.isEmpty(endTimeMillis))
            time = Long.parseLong(endTimeMillis) * 1000;
        time -= System.currentTimeMillis();
        return getFormatCountDown(time, "HH:mm:ss");
    }

    public String getSpecialPrice() {
        return DistanceFormatter.formatDecimal(specialPrice);
    }

    public String getStartTimeMillis() {
        return startTimeMillis;
    }

    public long getStartTimeValue() {
        return TextUtils.isEmpty(startTimeMillis) ? 0 : Long.parseLong(startTimeMillis) * 1000;
    }

    public String getTitle() {
        return title;
    }

    public String getUrl() {
        return url;
    }

    public void setCover(String cover) {
        this.cover = cover;
    }

    public void setEndTimeMillis(String endTimeMillis) {
        this.endTimeMillis = endTimeMillis;
    }

    public void setId(String id) {
        this.id = id;
    }

    public void setIsDaoDian(String isDaoDian) {
        this.isDaoDian = isDaoDian;
    }

    public void setSpecialPrice(String specialPrice) {
        this.specialPrice = specialPrice;
    }

    public void setStartTimeMillis(String startTimeMillis) {
        this.startTimeMillis = startTimeMillis;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public void setUrl(String url) {
        this.url = url;
    }
}

/*
 * Holds one flash-sale session as decoded by Gson. All fields, including the three time values,
 * are kept as raw strings and returned unchanged, so any parsing or time arithmetic is up to the
 * caller.
 */
package cn.calsaza.nativeui.server.resp;

import com.google.gson.annotations.SerializedName;

public class FlashSaleChangCiResp {

    private String changci;
    private String title;
    /**
     * The start, end and now values are read from single keys and stored as text, without
     * conversion.
     */
    @SerializedName(value = "etimestr")
    private String endTimeMillis;// 结束时间时间戳
    @SerializedName(value = "ktimestr")
    private String startTimeMillis;// 开始时间时间戳
    /**
     * The server's current time is sent alongside the start and end values, so all three come from
     * the same response.
     */
    @SerializedName(value = "now")
    private String nowTimeMillis;// 当前服务器时间

    public String getChangci() {
        return changci;
    }

    public String getEndTimeMillis() {
        return endTimeMillis;
    }

    public String getNowTimeMillis() {
        return nowTimeMillis;
    }

    public String getStartTimeMillis() {
        return startTimeMillis;
    }

    public String getTitle() {
        return title;
    }

    public void setChangci(String changci) {
        this.changci = changci;
    }

    public void setEndTimeMillis(String endTimeMillis) {
        this.endTimeMillis = endTimeMillis;
    }

    public void setNowTimeMillis(String nowTimeMillis) {
        this.nowTimeMillis = nowTimeMillis;
    }

    public void setStartTimeMillis(String startTimeMillis) {
        this.startTimeMillis = startTimeMillis;
    }

    public void setTitle(String title) {
        this.title = title;
    }
}

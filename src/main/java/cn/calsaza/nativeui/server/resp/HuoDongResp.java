/*
 * Holds one event card for the events home page and reshapes raw JSON strings into display text.
 * Address parts, a seconds timestamp and a price string are converted on read, and getBeginDate
 * joins getDate and getDayOfWeek, which both parse the same stored seconds. The start time is
 * filled from the key baomingend.
 */
package cn.calsaza.nativeui.server.resp;

import android.text.TextUtils;

import com.google.gson.annotations.SerializedName;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;

/**
 * 活动首页
 */
public class HuoDongResp {

    private String feetype; //活动类型
    @SerializedName("addrname")
    private String[] address; //地址
    @SerializedName("baomingend")
    private String beginDate; //活动开始时间
    @SerializedName("litpic")
    private String cover; //活动封面
    @SerializedName("userphoto")
    private String organizerAvatar; //组织者头像
    @SerializedName("username")
    private String organizerName; //组织者名字
    @SerializedName("mprice")
    private String price; //价格
    @SerializedName("reg")
    private String signCount; //参加人数
    private String title; //活动名

    private String url;

    /**
     * Joins the parts with single spaces and no trailing space, e.g. {"A","B","C"} gives "A B C";
     * a null array gives an empty string, and so does an empty one.
     */
    public String getAddress() {
        if (address == null) {
            return "";
        }
        StringBuilder builder = new StringBuilder();
        int length = address.length;
        for (int i = 0; i < length; i++) {
            builder.append(address[i]);
            if (i != length -1) {
                builder.append(" ");
            }
        }
        return builder.toString();
    }

    /**
     * Produces e.g. 01-02 周五 for a start of 86400 seconds in a UTC or UTC+8 zone.
     */
    public String getBeginDate() {
        return getDate() + " " + getDayOfWeek();
    }

    public String getCover() {
        return cover;
    }


    /**
     * A null or empty beginDate falls back to epoch 0; otherwise the string is read as seconds and
     * scaled to milliseconds. Non-numeric text makes Long.parseLong throw NumberFormatException.
     */
    public String getDate() {
        Date date = new Date(TextUtils.isEmpty(this.beginDate)?0:Long.parseLong(beginDate) * 1000);
        return new SimpleDateFormat("MM-dd", Locale.CHINA).format(date);
    }

    /**
     * Uses the same seconds-to-Date step as getDate, so both describe the same moment; Calendar
     * reads the weekday in the default time zone.
     */
    public String getDayOfWeek() {
        Date date = new Date(TextUtils.isEmpty(this.beginDate)?0:Long.parseLong(beginDate) * 1000);
        String week;
        Calendar calendar = Calendar.getInstance();
        calendar.setTime(date);
        // Calendar.DAY_OF_WEEK: 1 = Sunday, 2 = Monday ... 7 = Saturday
        switch (calendar.get(Calendar.DAY_OF_WEEK)) {
            case Calendar.MONDAY:
                week = "一";
                break;
            case Calendar.TUESDAY:
                week = "二";
                break;
            case Calendar.WEDNESDAY:
                week = "三";
                break;
            case Calendar.THURSDAY:
                week = "四";
                break;
            case Calendar.FRIDAY:
                week = "五";
                break;
            case Calendar.SATURDAY:
                week = "六";
                break;
            // Catches 1, Sunday, so every weekday value yields a character.
            default:
                week = "日";
        }
        // Prefixes 周 so the result runs from 周一 to 周日.
        week = "周" + week;
        return week;
    }


    public String getFeetype() {
        return feetype;
    }

    public String getOrganizerAvatar() {
        return organizerAvatar;
    }


    public String getOrganizerName() {
        return organizerName;
    }


    /**
     * Drops a zero fraction: "12.0" becomes 12 because intValue equals the float, "12.5" stays
     * 12.5, and null or empty gives an empty string. The value goes through Float, so non-numeric
     * text throws NumberFormatException.
     */
    public String getPrice() {
        if (TextUtils.isEmpty(price)) {
            return "";
        }
        Float price = Float.valueOf(this.price);
        if (price.intValue() == price) {
            return String.valueOf(price.intValue());
        }
        return String.valueOf(price);
    }


    public String getSignCount() {
        return signCount;
    }

    /**
     * Returns only the last address part, e.g. "C" for {"A","B","C"}; a null or empty array gives
     * an empty string.
     */
    public String getSingleAddress() {
        if (address == null || address.length == 0) {
            return "";
        }

        return address[address.length - 1];
    }

    public String getTitle() {
        return title;
    }

    public String getUrl() {
        return url;
    }

    public void setAddress(String[] address) {
        this.address = address;
    }

    public void setBeginDate(String beginDate) {
        this.beginDate = beginDate;
    }

    public void setCover(String cover) {
        this.cover = cover;
    }

    public void setFeetype(String feetype) {
        this.feetype = feetype;
    }

    public void setOrganizerAvatar(String organizerAvatar) {
        this.organizerAvatar = organizerAvatar;
    }

    public void setOrganizerName(String organizerName) {
        this.organizerName = organizerName;
    }

    public void setPrice(String price) {
        this.price = price;
    }

    public void setSignCount(String signCount) {
        this.signCount = signCount;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public void setUrl(String url) {
        this.url = url;
    }
}

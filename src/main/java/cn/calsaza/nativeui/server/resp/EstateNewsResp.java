/*
 * A Gson model for one real-estate news item. It returns every field as decoded, except the
 * epoch-seconds publish time, which getPublishDate formats as a year-month-day string.
 */
package cn.calsaza.nativeui.server.resp;

import com.google.gson.annotations.SerializedName;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

public class EstateNewsResp {
    private String title;
    @SerializedName("litpic")
    private String newsShowUrl;
    @SerializedName("typename")
    private String type;
    /**
     * Epoch seconds from "pubdate". A missing key leaves 0, which formats as the epoch date.
     */
    @SerializedName("pubdate")
    private long publishDate;
    /**
     * View count taken from the "click" key.
     */
    @SerializedName("click")
    private int viewNum;
    @SerializedName("url")
    private String link;

    public String getLink() {
        return link;
    }

    public String getNewsShowUrl() {
        return newsShowUrl;
    }

    public String getPublishDate() {
        SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd", Locale.CHINA);
        // Multiplies by 1000 in long arithmetic, e.g. 86400 becomes 86,400,000 ms, and formats the
        // result in the device's default time zone.
        return sdf.format(new Date(publishDate * 1000));
    }

    public String getTitle() {
        return title;
    }

    public String getType() {
        return type;
    }

    public int getViewNum() {
        return viewNum;
    }

    public void setLink(String link) {
        this.link = link;
    }

    public void setNewsShowUrl(String newsShowUrl) {
        this.newsShowUrl = newsShowUrl;
    }

    public void setPublishDate(long publishDate) {
        this.publishDate = publishDate;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public void setType(String type) {
        this.type = type;
    }

    public void setViewNum(int viewNum) {
        this.viewNum = viewNum;
    }
}

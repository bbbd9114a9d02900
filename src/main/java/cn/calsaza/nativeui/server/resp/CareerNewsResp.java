/*
 * Holds a job posting parsed by Gson and keeps two forms of the publish date. The raw seconds
 * value from pubdate is formatted as yyyy-MM-dd by getFormatPublishDate, while the preformatted
 * date key is passed through unchanged by getPublishDate.
 */
package cn.calsaza.nativeui.server.resp;

import android.text.TextUtils;

import com.google.gson.annotations.SerializedName;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

public class CareerNewsResp {

    // 招聘ID
    private int id;
    private String title;
    // 公司类型
    @SerializedName("typename")
    private String type;
    @SerializedName("litpic")
    private String newsShowUrl;
    @SerializedName("pubdate")
    private String longPublishDate;
    // 浏览量
    @SerializedName("click")
    private int viewNum;
    // 具体信息的地址
    private String url;

    @SerializedName("date")
    private String publishDate;

    /**
     * A digits-only string is read as seconds and multiplied by 1000: "1600000000" formats as
     * "2020-09-13" in a zone east of UTC. Any other string gives an empty result.
     */
    public String getFormatPublishDate() {
        if(TextUtils.isEmpty(longPublishDate) || !TextUtils.isDigitsOnly(longPublishDate)){
            return "";
        }
        String pubDate = new SimpleDateFormat("yyyy-MM-dd", Locale.CHINA).format(new Date( Long.parseLong(longPublishDate) * 1000L));
        return pubDate;
    }

    public int getId() {
        return id;
    }

    public String getNewsShowUrl() {
        return newsShowUrl;
    }

    public String getPublishDate() {
        return publishDate;
    }

    public String getTitle() {
        return title;
    }

    public String getType() {
        return type;
    }

    public String getUrl() {
        return url;
    }

    public int getViewNum() {
        return viewNum;
    }

    public void setId(int id) {
        this.id = id;
    }

    /**
     * This is the only way to set the raw timestamp in code; there is no getter for it apart from
     * the formatted one.
     */
    public void setLongPublishDate(String longPublishDate) {
        this.longPublishDate = longPublishDate;
    }

    public void setNewsShowUrl(String newsShowUrl) {
        this.newsShowUrl = newsShowUrl;
    }

    /**
     * Sets the preformatted date from the date key, not the pubdate timestamp.
     */
    public void setPublishDate(String publishTime) {
        this.publishDate = publishTime;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public void setType(String type) {
        this.type = type;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    public void setViewNum(int viewNum) {
        this.viewNum = viewNum;
    }
}

/*
 * Holds a car news item parsed by Gson, renaming keys such as imgGroupNum, floortime, pubdate,
 * click and litpic to clearer fields. getPublishDate turns the raw seconds timestamp into a short
 * label whose form depends on how recent the item is. Every other getter returns its value as
 * received.
 */
package cn.calsaza.nativeui.server.resp;

import android.text.TextUtils;

import com.google.gson.annotations.SerializedName;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;

public class CarNewsResp {

    private String title;
    private String url;
    @SerializedName("imgGroupNum")
    private int imageCount;
    @SerializedName("floortime")
    private String floorTime;
    @SerializedName("pubdate")
    private String publishDate;
    @SerializedName("click")
    private String viewCount;
    private String source;
    @SerializedName("litpic")
    private String cover;

    public String getCover() {
        return cover;
    }

    public String getFloorTime() {
        return floorTime;
    }

    public int getImageCount() {
        return imageCount;
    }

    public String getPublishDate() {
        // Anything other than pure digits returns an empty label.
        if(TextUtils.isEmpty(publishDate) || !TextUtils.isDigitsOnly(publishDate)){
            return "";
        }
        // The server sends seconds, so the value is multiplied by 1000 to get milliseconds.
        long timeMill = Long.parseLong(publishDate) * 1000L;
        Date date = new Date(timeMill);

        Calendar cal = Calendar.getInstance();
        cal.setTimeInMillis(timeMill);
        // The year and the day of the year are read in the default time zone, the same zone the
        // formatter below uses, so the comparison agrees with the printed text.
        int newsYear = cal.get(Calendar.YEAR);
        int newsDay = cal.get(Calendar.DAY_OF_YEAR);


        int currentYear = Calendar.getInstance().get(Calendar.YEAR);
        int currentDay = Calendar.getInstance().get(Calendar.DAY_OF_YEAR);

        String pubDate = "";
        // 是不是今年(这是才显示)
        if(newsYear == currentYear){
            // Both the year and the day of the year must match for a same-day item, which then
            // shows as "HH:mm", for example "09:30". An item from another day this year shows as
            // "MM-dd", for example "03-15".
            SimpleDateFormat sdf = newsDay == currentDay ? new SimpleDateFormat("HH:mm", Locale.CHINA) :
                    new SimpleDateFormat("MM-dd", Locale.CHINA);
            pubDate = sdf.format(date);
        }

        // Items from an earlier or later year fall through with an empty string.
        return pubDate;
    }

    public String getSource() {
        return source;
    }

    public String getTitle() {
        return title;
    }

    public String getUrl() {
        return url;
    }

    public String getViewCount() {
        return viewCount;
    }

    public void setCover(String cover) {
        this.cover = cover;
    }

    public void setFloorTime(String floorTime) {
        this.floorTime = floorTime;
    }

    public void setImageCount(int imageCount) {
        this.imageCount = imageCount;
    }

    public void setPublishDate(String publishDate) {
        this.publishDate = publishDate;
    }

    public void setSource(String source) {
        this.source = source;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    public void setViewCount(String viewCount) {
        this.viewCount = viewCount;
    }

}

/*
 * A Gson model for one city activity card. The date getters turn the epoch-seconds field "began"
 * into display strings, and every other field is returned exactly as decoded.
 */
package cn.calsaza.nativeui.server.resp;

import com.google.gson.annotations.SerializedName;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

public class CityActivityResp {

    @SerializedName("litpic")
    private String activityImgUrl;

    private String title;

    @SerializedName("url")
    private String link;

    /**
     * Epoch seconds from "began". A missing key leaves 0, which formats as the epoch itself.
     */
    @SerializedName("began")
    private long activityDate;
    @SerializedName("userphoto")
    private String userAvatarUrl;
    @SerializedName("baoming")
    private int signNum;
    /**
     * Raw fee type code; nothing in this class maps it to a meaning.
     */
    private int feetype;
    /**
     * Price is kept as the string sent under "mprice" and is never parsed.
     */
    @SerializedName("mprice")
    private String price;

    /**
     * The multiplication by 1000 is done in long arithmetic, so large second counts do not
     * overflow; e.g. 86400 becomes 86,400,000 ms. The pattern puts two spaces between the date and
     * the time, and the default time zone applies.
     */
    public String getActivityDate() {
        SimpleDateFormat sdf = new SimpleDateFormat("MM-dd  HH:mm", Locale.CHINA);
        return sdf.format(new Date(activityDate * 1000));
    }

    public String getActivityImgUrl() {
        return activityImgUrl;
    }

    /**
     * Formats the same instant as getActivityDate, but with the year and without the time.
     */
    public String getActivityYearDate() {
        SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd", Locale.CHINA);
        return sdf.format(new Date(activityDate * 1000));
    }

    public int getFeetype() {
        return feetype;
    }

    public String getLink() {
        return link;
    }

    public String getPrice() {
        return price;
    }

    public int getSignNum() {
        return signNum;
    }

    public String getTitle() {
        return title;
    }

    public String getUserAvatarUrl() {
        return userAvatarUrl;
    }

    public void setActivityDate(long activityDate) {
        this.activityDate = activityDate;
    }

    public void setActivityImgUrl(String activityImgUrl) {
        this.activityImgUrl = activityImgUrl;
    }

    public void setFeetype(int feetype) {
        this.feetype = feetype;
    }

    public void setLink(String link) {
        this.link = link;
    }

    public void setPrice(String price) {
        this.price = price;
    }

    public void setSignNum(int signNum) {
        this.signNum = signNum;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public void setUserAvatarUrl(String userAvatarUrl) {
        this.userAvatarUrl = userAvatarUrl;
    }
}

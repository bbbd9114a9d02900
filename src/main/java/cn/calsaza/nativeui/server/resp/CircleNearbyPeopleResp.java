/*
 * A Gson model for one entry in a nearby-people list. Its getters normalize the raw server values:
 * a null signature becomes an empty string, the fan count text becomes an int, and an "addtime"
 * value in epoch seconds becomes a month-day string.
 */
package cn.calsaza.nativeui.server.resp;

import android.text.TextUtils;

import com.google.gson.annotations.SerializedName;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

public class CircleNearbyPeopleResp {

    @SerializedName("id")
    private String userId;

    @SerializedName("nickname")
    private String username;// 动态用户名

    @SerializedName("photo")
    private String avatar;// 动态用户头像路径

    @SerializedName("isfollow")
    private int isFollow;// 是否已关注

    private String content;// 用户签名

    @SerializedName("addtime")
    private String publishDate;

    @SerializedName("total_fans")
    private String fansCount;

    @SerializedName("juli")
    private String distance;

    public String getAvatar() {
        return avatar;
    }

    public String getContent() {
        // Returns "" instead of null, so callers can pass the result straight to a text view.
        return content == null ? "" : content;
    }

    public String getDistance() {
        return distance;
    }

    public int getFansCount() {
        // Null or empty text gives 0, and "12" gives 12. Text that is not an integer makes
        // parseInt throw NumberFormatException.
        return fansCount == null || TextUtils.isEmpty(fansCount) ? 0 : Integer.parseInt(fansCount);
    }

    public String getPublishDate() {
        if (publishDate == null) {
            return "";
        }
        // Only all-digit text is treated as epoch seconds; any other text yields "".
        if (!TextUtils.isEmpty(publishDate) && TextUtils.isDigitsOnly(publishDate)) {
            // A new formatter is built on each call, so no formatter state is shared between calls
            // or threads.
            SimpleDateFormat sdf = new SimpleDateFormat("MM-dd", Locale.CHINA);
            // Converts seconds to milliseconds, e.g. "86400" becomes 86,400,000 ms, one day after
            // the epoch. The result is rendered in the device's default time zone.
            return sdf.format(new Date(Long.parseLong(publishDate) * 1000));
        } else {
            return "";
        }
    }

    public String getUserId() {
        return userId;
    }

    public String getUsername() {
        return username;
    }

    public boolean isFollow() {
        return isFollow == 1;
    }

    public void setAvatar(String avatar) {
        this.avatar = avatar;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public void setDistance(String distance) {
        this.distance = distance;
    }

    public void setFansCount(int fansCount) {
        this.fansCount = String.valueOf(fansCount);
    }

    public void setFollow(boolean follow) {
        isFollow = follow ? 1 : 0;
    }

    public void setPublishDate(String publishDate) {
        this.publishDate = publishDate;
    }

    public void setUserId(String userId) {
        this.userId = userId;
    }

    public void setUsername(String username) {
        this.username = username;
    }
}

/*
 * Holds one notification entry that Gson fills from JSON and formats its timestamp for a message
 * list. getTimeMillis turns epoch seconds into a relative label by checking cutoffs in a fixed
 * order: earlier year, more than seven days, two to seven days, yesterday, the last five minutes,
 * then today. getTitle and getTimeStamp return an empty string instead of null, and the other
 * members pass fields through.
 */
package cn.calsaza.nativeui.server.resp;

import android.text.TextUtils;

import com.google.gson.JsonElement;
import com.google.gson.annotations.SerializedName;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;

public class SystemNotificationResp {
    private String id;
    private String title;
    private String date;
    @SerializedName(value = "timestamp")
    private String timeStamp;
    private int unreadCount;
    private String url;
    /**
     * Kept as a raw JsonElement, so it may be an object, array, primitive or JsonNull, and callers
     * must check which before reading it.
     */
    private JsonElement body;

    public JsonElement getBody() {
        return body;
    }

    public String getDate() {
        return date;
    }

    public String getId() {
        return id;
    }

    /**
     * Returns a display string, not milliseconds. The checks run in order and the first match
     * wins. An empty or non-digit timestamp gives "". For any timestamp that passes the
     * earlier-year check, one two hours ago returns "HH:mm", and one 3.5 days ago returns "3天前".
     */
    public String getTimeMillis() {
        if (TextUtils.isEmpty(timeStamp) || !TextUtils.isDigitsOnly(timeStamp))
            return "";
        long currentTimeMillis = System.currentTimeMillis();

        Calendar currentDateCalendar = Calendar.getInstance();
        currentDateCalendar.setTimeInMillis(currentTimeMillis);

        // Converts seconds to milliseconds so the value can be compared with
        // System.currentTimeMillis.
        long timeStampLong = Long.parseLong(timeStamp) * 1000;
        Date date = new Date(timeStampLong);
        Calendar publishCalender = Calendar.getInstance();
        publishCalender.setTime(date);
        int publishYear = publishCalender.get(Calendar.YEAR);

        // Only an earlier calendar year takes this branch; a future year falls through to the
        // checks below.
        if (publishYear < currentDateCalendar.get(Calendar.YEAR)) {
            return new SimpleDateFormat("yyyy/MM/dd", Locale.getDefault()).format(date);
        }

        // Equals 86,400,000 ms, one day. The 7-day and 2-day limits below are multiples of it and
        // ignore daylight-saving shifts.
        long daysMil = 24 * 60 * 60 * 1000;
        long timeDiff = currentTimeMillis - timeStampLong;
        if (timeDiff > daysMil * 7L)
            return new SimpleDateFormat("MM/dd", Locale.getDefault()).format(date);

        // Floors the day count, so anything from 2.0 up to 7.0 days gives a label from "2天前" to
        // "7天前".
        if (timeDiff >= daysMil * 2L)
            return (int) Math.floor((double) timeDiff / daysMil) + "天前";

        // Builds today's midnight in the default time zone so the checks below can use calendar
        // days rather than elapsed time.
        Calendar todayTimeCalendar = Calendar.getInstance();
        todayTimeCalendar.set(currentDateCalendar.get(Calendar.YEAR),
                currentDateCalendar.get(Calendar.MONTH),
                currentDateCalendar.get(Calendar.DAY_OF_MONTH),
                0,
                0,
                0);

        long todayTimeMils = todayTimeCalendar.getTimeInMillis();


        // Covers the span from yesterday's midnight up to today's midnight. It runs before the
        // five-minute check, so a timestamp one minute before midnight, viewed at 00:02, shows "昨天
        // 23:59" rather than "刚刚".
        if (timeStampLong >= todayTimeMils - daysMil && timeStampLong <= (todayTimeMils)) {
            return new SimpleDateFormat("昨天 HH:mm", Locale.getDefault()).format(date);
        }

        // 10 × 30 × 1000 = 300,000 ms, which is five minutes. A timestamp in the future gives a
        // negative difference, so it also returns "刚刚".
        if (timeDiff <= (long) 10 * 30 * 1000) {
            return "刚刚";
        }

        // Shows only the clock time for anything after today's midnight that is more than five
        // minutes old.
        if (timeStampLong > todayTimeMils)
            return new SimpleDateFormat("HH:mm", Locale.getDefault()).format(date);

        // Reached only when none of the checks above matched. For example, a timestamp 40 hours
        // old viewed at 08:00 falls before yesterday's midnight, so it gets the full date and
        // time.
        return new SimpleDateFormat("yyyy/MM/dd HH:mm:ss", Locale.getDefault()).format(date);
    }

    /**
     * Returns "" for a null or empty value, so callers never receive null from this getter.
     */
    public String getTimeStamp() {
        return TextUtils.isEmpty(timeStamp) ? "" : timeStamp;
    }

    public String getTitle() {
        return TextUtils.isEmpty(title) ? "" : title;
    }

    /**
     * Stays 0 when the JSON has no unreadCount key.
     */
    public int getUnreadCount() {
        return unreadCount;
    }

    public String getUrl() {
        return url;
    }

    public void setBody(JsonElement body) {
        this.body = body;
    }

    public void setDate(String date) {
        this.date = date;
    }

    public void setId(String id) {
        this.id = id;
    }

    public void setTimeStamp(String timeStamp) {
        this.timeStamp = timeStamp;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public void setUnreadCount(int unreadCount) {
        this.unreadCount = unreadCount;
    }

    public void setUrl(String url) {
        this.url = url;
    }
}

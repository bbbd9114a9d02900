/*
 * Holds one list entry that Gson fills from JSON and formats two fields for display.
 * getPublishDate turns a publish time stored as epoch seconds into a short date string whose
 * pattern depends on how close that time is to now. getTag joins a single special tag with a tag
 * array into one list, special tag first. The other getters and setters pass fields straight
 * through, and isTop reads an int flag as a boolean.
 */
package cn.calsaza.nativeui.server.resp;

import android.text.TextUtils;

import com.google.gson.annotations.SerializedName;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Calendar;
import java.util.Collections;
import java.util.Date;
import java.util.List;
import java.util.Locale;

public class SFCInfoResp {
    private String id;
    private String url;
    /**
     * Stored as an int. When the key is absent it is 0, and isTop reports true only for 1.
     */
    @SerializedName("isbid")
    private int top;
    /**
     * Expected to hold epoch seconds as a digit string, which getPublishDate formats.
     */
    @SerializedName("pubdate")
    private String publishDate;
    @SerializedName("startaddr")
    private String startPoint;
    @SerializedName("endaddr")
    private String endPoint;
    @SerializedName("usetypename")
    private String typeName;
    @SerializedName("missiontime")
    private String startDate;
    @SerializedName("missiontime1")
    private String startTime;
    @SerializedName("usetype")
    private String useType;
    @SerializedName("note")
    private String note;
    @SerializedName("tel")
    private String phone;
    @SerializedName("Specifications")
    private String specialTag;
    /**
     * Has no annotation, so Gson fills it from a JSON key with the field's own name, and it stays
     * null when that key is absent.
     */
    private String[] tag;

    public String getEndPoint() {
        return endPoint;
    }

    public String getId() {
        return id;
    }

    public String getNote() {
        return note;
    }

    public String getPhone() {
        return phone;
    }

    public String getPublishDate() {
        // TextUtils.isDigitsOnly rejects a leading minus sign or decimal point, so such values
        // give an empty string rather than an exception. A digit string too long for a long still
        // makes Long.parseLong throw.
        if (TextUtils.isEmpty(publishDate) || !TextUtils.isDigitsOnly(publishDate))
            return "";
        // Multiplies seconds by 1000 to get the milliseconds that Date and Calendar expect.
        long publishMillis = Long.parseLong(publishDate) * 1000;
        Date date = new Date(publishMillis);
        Calendar publishCalendar = Calendar.getInstance();
        publishCalendar.setTimeInMillis(publishMillis);

        int publishYear = publishCalendar.get(Calendar.YEAR);
        int publishDayOfYear = publishCalendar.get(Calendar.DAY_OF_YEAR);

        int currentYear = Calendar.getInstance().get(Calendar.YEAR);
        int currentDayOfYear = Calendar.getInstance().get(Calendar.DAY_OF_YEAR);

        SimpleDateFormat df;
        // Compares calendar year and day of year in the device's default time zone. The same day
        // gives "HH:mm", another day in the same year gives "MM-dd", and any other year, past or
        // future, gives "yyyy-MM-dd".
        if (publishYear == currentYear) {
            df = new SimpleDateFormat("MM-dd HH:mm", Locale.CHINA);
            if (publishDayOfYear == currentDayOfYear) {
                df = new SimpleDateFormat("HH:mm", Locale.CHINA);
            } else {
                df = new SimpleDateFormat("MM-dd", Locale.CHINA);
            }
        } else {
            df = new SimpleDateFormat("yyyy-MM-dd", Locale.CHINA);
        }
        return df.format(date);
    }

    public String getSpecialTag() {
        return specialTag;
    }

    public String getStartDate() {
        return startDate;
    }

    public String getStartPoint() {
        return startPoint;
    }

    public String getStartTime() {
        return startTime;
    }

    /**
     * Returns null only when both specialTag and tag are missing, with an empty specialTag
     * counting as missing. With only the array, the result is Arrays.asList over that array: it is
     * fixed-size, and writes to it go through to the array. With only specialTag, the result is an
     * immutable one-element list. With both, it is a new ArrayList, so specialTag "A" and tag
     * ["B","C"] give ["A","B","C"].
     */
    public List<String> getTag() {
        if (TextUtils.isEmpty(specialTag)) {
            if (tag == null)
                return null;
            else
                return Arrays.asList(tag);
        } else {
            if (tag == null)
                return Collections.singletonList(specialTag);
            else {
                List<String> result = new ArrayList<>();
                result.add(specialTag);
                result.addAll(Arrays.asList(tag));
                return result;
            }
        }
    }

    public String getTypeName() {
        return typeName;
    }

    public String getUrl() {
        return url;
    }

    public String getUseType() {
        return useType;
    }

    /**
     * True only when the stored flag is 1.
     */
    public boolean isTop() {
        return top == 1;
    }

    public void setEndPoint(String endPoint) {
        this.endPoint = endPoint;
    }

    public void setId(String id) {
        this.id = id;
    }

    public void setNote(String note) {
        this.note = note;
    }

    public void setPhone(String phone) {
        this.phone = phone;
    }

    public void setPublishDate(String publishDate) {
        this.publishDate = publishDate;
    }

    public void setSpecialTag(String specialTag) {
        this.specialTag = specialTag;
    }

    public void setStartDate(String startDate) {
        this.startDate = startDate;
    }

    public void setStartPoint(String startPoint) {
        this.startPoint = startPoint;
    }

    public void setStartTime(String startTime) {
        this.startTime = startTime;
    }

    public void setTag(String[] tag) {
        this.tag = tag;
    }

    /**
     * Stores the boolean as 1 or 0, the only values isTop tells apart.
     */
    public void setTop(boolean top) {
        this.top = top ? 1 : 0;
    }

    public void setTypeName(String typeName) {
        this.typeName = typeName;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    public void setUseType(String useType) {
        this.useType = useType;
    }
}

/*
 * Holds a car listing parsed by Gson and adds display helpers: the registration year is taken from
 * a seconds timestamp, the price is formatted without a trailing ".0", and the flag string is
 * tested for "1" and "2" markers.
 */
package cn.calsaza.nativeui.server.resp;

import android.text.TextUtils;

import com.google.gson.annotations.SerializedName;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

public class CarModelInfoResp {

    @SerializedName("cardtime")
    private String cardsOnTime;
    // 该车型对应图片
    @SerializedName("litpic")
    private String cover;
    private String flag;
    // 公里数
    private String mileage;
    private String price;
    private String title;
    private String url;

    public String getCardsOnTime() {
        return cardsOnTime;
    }

    public String getCardsYear() {
        // The server sends seconds, so the value is multiplied by 1000 for Date: "1500000000"
        // becomes 1500000000000 ms, formatted as "2017". An empty value falls back to 0 and so
        // formats the epoch year.
        long time = TextUtils.isEmpty(cardsOnTime) ? 0 : (Long.parseLong(cardsOnTime) * 1000L);
        String format = new SimpleDateFormat("yyyy", Locale.CHINA).format(new Date(time));
        return format;
    }

    public String getCover() {
        return cover;
    }

    public String getFlag() {
        return flag;
    }

    public String getMileage() {
        return mileage;
    }

    public String getPrice() {
        if(TextUtils.isEmpty(price)){
            return "";
        }
        // Drops the fraction only when it is zero: "12.0" compares equal to 12 and returns "12",
        // while "12.5" returns "12.5".
        Float fVal = Float.valueOf(price);
        int iVal = fVal.intValue();
        if (iVal == fVal) {
            return String.valueOf(iVal);
        }

        return String.valueOf(fVal);
    }

    public String getTitle() {
        return title;
    }

    public String getUrl() {
        return url;
    }

    public boolean isAlmostNew() {
        // This is a substring test, so a flag such as "1,2" makes both isAlmostNew and isNew true.
        return flag != null && flag.contains("1");
    }

    public boolean isNew() {
        return flag != null && flag.contains("2");
    }

    public void setCardsOnTime(String cardsOnTime) {
        this.cardsOnTime = cardsOnTime;
    }

    public void setCover(String cover) {
        this.cover = cover;
    }

    public void setFlag(String flag) {
        this.flag = flag;
    }

    public void setMileage(String mileage) {
        this.mileage = mileage;
    }

    public void setPrice(String price) {
        this.price = price;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public void setUrl(String url) {
        this.url = url;
    }

}

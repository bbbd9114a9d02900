/*
 * Holds one featured-product record from a server JSON response, filled by Gson through the
 * @SerializedName keys. It adds derived views on top of the raw fields: numeric parses of the
 * end-time and sales strings, formatted prices, an activity type read from a loosely typed JSON
 * value, and a live HH:mm:ss countdown. Every value arrives as a string, so the derived getters
 * parse on each call and nothing is cached. The countdown text therefore changes with the clock
 * every time getLeftTime is called.
 */
package cn.calsaza.nativeui.server.resp;

import android.text.TextUtils;

import cn.calsaza.function.util.DistanceFormatter;

import com.google.gson.Gson;
import com.google.gson.JsonElement;
import com.google.gson.annotations.SerializedName;

/**
 * 精选商品
 */
public class MallSelectionCommodityResp {

    @SerializedName("changciname")
    private String changciName;
    @SerializedName("litpic")
    private String cover;
    @SerializedName("julishop")
    private String distance;
    @SerializedName("quanhave")
    private String hasQuan;
    @SerializedName("huodongetime")
    private String huodongEndTime;
    @SerializedName("huodongprice")
    private String huodongPrice;
    @SerializedName("huodongktime")
    private String huodongStartTime;
    /**
     * Kept as a raw JsonElement because the key may hold a scalar or an array; getHuodongType
     * decides how to read it.
     */
    @SerializedName("huodongarr")
    private JsonElement huodongTypeElement;
    private String id;
    @SerializedName("mprice")
    private String originalPrice;
    @SerializedName("huodongnumber")
    private String pinTuanNumber;
    @SerializedName("sales")
    private String saleCount;
    @SerializedName("price")
    private String specialPrice;
    @SerializedName("storeTitle")
    private String storeName;
    private String title;
    private String url;

    /**
     * Turns a millisecond span into the pattern by integer division, padding each part to two
     * digits. Hours are not wrapped at 24: 3725000 ms becomes 3725 s, so h=1, mm=2, ss=5 and
     * "HH:mm:ss" becomes "01:02:05", while 90000000 ms gives "25:00:00". Sub-second remainders are
     * dropped by the first division.
     */
    private String getFormatCountDown(long time, String fmt) {
        time /= 1000;
        int h = (int) (time / 3600);
        int m = (int) ((time / 60) % 60);
        int s = (int) (time % 60);
        return fmt.replace("HH", h < 10 ? "0" + h : String.valueOf(h))
                .replace("mm", m < 10 ? "0" + m : String.valueOf(m))
                .replace("ss", s < 10 ? "0" + s : String.valueOf(s));
    }

    public String getChangciName() {
        return changciName;
    }

    public String getCover() {
        return cover;
    }

    public String getDistance() {
        return distance;
    }

    public String getHasQuan() {
        return hasQuan;
    }

    public String getHuodongEndTime() {
        return huodongEndTime;
    }

    /**
     * Returns the end time exactly as parsed, with no scaling to milliseconds (getLeftTime does
     * scale it). An empty or null string gives 0, while non-numeric text makes Long.parseLong
     * throw.
     */
    public long getHuodongEndTimeValue() {
        return TextUtils.isEmpty(huodongEndTime) ? 0 : Long.parseLong(huodongEndTime);
    }

    /**
     * Prices go through DistanceFormatter.formatDecimal on every read, so the stored strings stay
     * as received and the setters store unformatted values.
     */
    public String getHuodongPrice() {
        return DistanceFormatter.formatDecimal(huodongPrice);
    }

    public String getHuodongStartTime() {
        return huodongStartTime;
    }

    /**
     * Returns "" when the key was missing, JSON null or an array, so an empty array from the
     * server reads as no type. Any other value goes through Gson's conversion to String.
     */
    public String getHuodongType() {
        if (huodongTypeElement == null || huodongTypeElement.isJsonNull() || huodongTypeElement.isJsonArray())
            return "";
        return new Gson().fromJson(huodongTypeElement, String.class);
    }

    public String getId() {
        return id;
    }

    /**
     * Treats the end time as seconds, scales it to milliseconds and subtracts the current clock
     * before formatting. Example: an end time 3725 seconds from now yields "01:02:05".
     */
    public String getLeftTime() {
        long time = 0;
        if (!TextUtils.isEmpty(huodongEndTime))
            time = Long.parseLong(huodongEndTime) * 1000;
        time -= System.currentTimeMillis();
        return getFormatCountDown(time, "HH:mm:ss");
    }

    public String getOriginalPrice() {
        return DistanceFormatter.formatDecimal(this.originalPrice);
    }

    public String getPinTuanNumber() {
        return pinTuanNumber;
    }

    public String getSaleCount() {
        return saleCount;
    }

    /**
     * Same pattern as getHuodongEndTimeValue: empty or null counts as 0, and any other text must
     * be a valid int.
     */
    public int getSaleCountValue() {
        return TextUtils.isEmpty(saleCount) ? 0 : Integer.parseInt(saleCount);
    }

    public String getSpecialPrice() {
        return DistanceFormatter.formatDecimal(specialPrice);
    }

    public String getStoreName() {
        return storeName;
    }

    public String getTitle() {
        return title;
    }

    public String getUrl() {
        return url;
    }

    /**
     * True only when the string is exactly "1".
     */
    public boolean hasQuan() {
        return "1".equals(hasQuan);
    }

    public void setChangciName(String changciName) {
        this.changciName = changciName;
    }

    public void setCover(String cover) {
        this.cover = cover;
    }

    public void setDistance(String distance) {
        this.distance = distance;
    }

    public void setHasQuan(String hasQuan) {
        this.hasQuan = hasQuan;
    }

    public void setHuodongEndTime(String huodongEndTime) {
        this.huodongEndTime = huodongEndTime;
    }

    public void setHuodongPrice(String huodongPrice) {
        this.huodongPrice = huodongPrice;
    }

    public void setHuodongStartTime(String huodongStartTime) {
        this.huodongStartTime = huodongStartTime;
    }

    public void setHuodongTypeElement(JsonElement huodongTypeElement) {
        this.huodongTypeElement = huodongTypeElement;
    }

    public void setId(String id) {
        this.id = id;
    }

    public void setOriginalPrice(String originalPrice) {
        this.originalPrice = originalPrice;
    }

    public void setPinTuanNumber(String pinTuanNumber) {
        this.pinTuanNumber = pinTuanNumber;
    }

    public void setSaleCount(String saleCount) {
        this.saleCount = saleCount;
    }

    public void setSpecialPrice(String specialPrice) {
        this.specialPrice = specialPrice;
    }

    public void setStoreName(String storeName) {
        this.storeName = storeName;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public void setUrl(String url) {
        this.url = url;
    }
}

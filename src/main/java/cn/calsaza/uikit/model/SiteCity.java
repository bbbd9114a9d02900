/*
 * Describes a city by id, domain and Chinese name, and can travel between Android components as a
 * Parcelable. The parcel constructor reads the three strings in the order writeToParcel writes
 * them: cityId, domain, chineseName. Changing one order without the other mixes up the fields.
 */
package cn.calsaza.uikit.model;

import android.os.Parcel;
import android.os.Parcelable;
import android.text.TextUtils;

/**
 * 城市信息数据依赖
 */
public class SiteCity implements Parcelable {

    // 城市ID
    private String cityId;

    // 城市域名
    private String domain;

    // 城市中文名
    private String chineseName;

    public SiteCity() {
    }

    public String getChineseName() {
        return chineseName;
    }

    public String getCityId() {
        // Returns "0" when no id is set or the id is empty, so callers always get a string; the
        // parcel still carries the raw field, which may be null.
        return TextUtils.isEmpty(cityId) ? "0" : cityId;
    }

    public String getDomain() {
        return domain;
    }

    public void setChineseName(String chineseName) {
        this.chineseName = chineseName;
    }

    public void setCityId(String cityId) {
        this.cityId = cityId;
    }

    public void setDomain(String domain) {
        this.domain = domain;
    }

    public SiteCity(String cityId, String domain, String chineseName) {
        this.cityId = cityId;
        this.domain = domain;
        this.chineseName = chineseName;
    }

    protected SiteCity(Parcel in) {
        cityId = in.readString();
        domain = in.readString();
        chineseName = in.readString();
    }

    public static final Creator<SiteCity> CREATOR = new Creator<SiteCity>() {
        @Override
        public SiteCity createFromParcel(Parcel in) {
            return new SiteCity(in);
        }

        @Override
        public SiteCity[] newArray(int size) {
            return new SiteCity[size];
        }
    };

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel parcel, int i) {
        parcel.writeString(cityId);
        parcel.writeString(domain);
        parcel.writeString(chineseName);
    }

}

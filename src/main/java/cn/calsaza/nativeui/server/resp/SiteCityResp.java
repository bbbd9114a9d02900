/*
 * One city of the site (siteConfig city actions, appConfig site_city_info, the HN_siteCityInfo
 * cookie): id, name, domain, coordinates and its place in the city tree.
 */
package cn.calsaza.nativeui.server.resp;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.SerializedName;

import java.util.List;

/**
 * A city is parsed from JSON by Gson and can be moved through an Android Parcel; the Parcel
 * constructor and writeToParcel must list the twelve fields in the same order.
 */
public class SiteCityResp implements Parcelable {

    /**
     * The JSON keys "cityid" and "name" map onto cityId and chineseName; a key renamed on either
     * side leaves the field null.
     */
    @SerializedName("cityid")
    private String cityId;
    @SerializedName("name")
    private String chineseName;
    private String domain;
    private String lat;
    private String lng;
    private String pinyin;
    private boolean lower;
    private String url;
    private int hot;
    @SerializedName("default")
    private boolean isDefault;
    private List<String> parentCityIdList;
    private List<String> parentCityNameList;

    public SiteCityResp() {
    }

    /**
     * Fields are read back in the order writeToParcel wrote them; inserting or moving one field on
     * only one side shifts every later value.
     */
    protected SiteCityResp(Parcel in) {
        cityId = in.readString();
        chineseName = in.readString();
        domain = in.readString();
        lat = in.readString();
        lng = in.readString();
        pinyin = in.readString();
        // Booleans travel as a byte: writeToParcel writes 1 or 0, and any byte other than 0 reads
        // back as true.
        lower = in.readByte() != 0;
        url = in.readString();
        hot = in.readInt();
        isDefault = in.readByte() != 0;
        // The lists are read with createStringArrayList, matching writeStringList; a list that was
        // null when written comes back as null.
        parentCityIdList = in.createStringArrayList();
        parentCityNameList = in.createStringArrayList();
    }

    /**
     * Android finds this static CREATOR by name when rebuilding SiteCityResp objects or arrays
     * from a Parcel.
     */
    public static final Creator<SiteCityResp> CREATOR = new Creator<SiteCityResp>() {
        @Override
        public SiteCityResp createFromParcel(Parcel in) {
            return new SiteCityResp(in);
        }

        @Override
        public SiteCityResp[] newArray(int size) {
            return new SiteCityResp[size];
        }
    };

    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * The write order here defines the Parcel layout the Parcel constructor expects; hot goes in
     * as a full int and the two booleans as single bytes.
     */
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(cityId);
        dest.writeString(chineseName);
        dest.writeString(domain);
        dest.writeString(lat);
        dest.writeString(lng);
        dest.writeString(pinyin);
        dest.writeByte((byte) (lower ? 1 : 0));
        dest.writeString(url);
        dest.writeInt(hot);
        dest.writeByte((byte) (isDefault ? 1 : 0));
        dest.writeStringList(parentCityIdList);
        dest.writeStringList(parentCityNameList);
    }

    public String getCityId() {
        return cityId;
    }

    public String getChineseName() {
        return chineseName;
    }

    public String getDomain() {
        return domain;
    }

    public String getLat() {
        return lat;
    }

    public String getLng() {
        return lng;
    }

    public String getPinyin() {
        return pinyin;
    }

    public boolean hasLower() {
        return lower;
    }

    public String getUrl() {
        return url;
    }

    public int getHot() {
        return hot;
    }

    public boolean isDefault() {
        return isDefault;
    }

    public List<String> getParentCityIdList() {
        return parentCityIdList;
    }

    public List<String> getParentCityNameList() {
        return parentCityNameList;
    }

    /**
     * These three are the only setters, so a hand-built city can carry just its name, id and
     * domain, leaving other fields null, false or 0.
     */
    public void setChineseName(String chineseName) {
        this.chineseName = chineseName;
    }

    public void setCityId(String cityId) {
        this.cityId = cityId;
    }

    public void setDomain(String domain) {
        this.domain = domain;
    }
}

/*
 * One city of the site (siteConfig city actions, appConfig site_city_info, the HN_siteCityInfo
 * cookie): id, name, domain, coordinates and its place in the city tree.
 */
package cn.calsaza.nativeui.server.resp;

import com.google.gson.annotations.SerializedName;

import java.util.List;

public class SiteCityResp {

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

/*
 * The delivery address a takeout page leaves in localStorage ("waimai_local"): latitude and
 * longitude as text, address, city id and city name.
 */
package cn.calsaza.uikit.model;

// 外卖本地地址
public class TakeOutLocalInfo {

    private String latitude;

    private String longitude;

    private String address;

    private String cityId;

    private String cityName;

    public String getLatitude() {
        return latitude;
    }

    public String getLongitude() {
        return longitude;
    }

    public String getAddress() {
        return address;
    }

    public String getCityId() {
        return cityId;
    }

    public String getCityName() {
        return cityName;
    }

    public void setLatitude(String latitude) {
        this.latitude = latitude;
    }

    public void setLongitude(String longitude) {
        this.longitude = longitude;
    }

    public void setAddress(String address) {
        this.address = address;
    }

    public void setCityId(String cityId) {
        this.cityId = cityId;
    }

    public void setCityName(String cityName) {
        this.cityName = cityName;
    }
}

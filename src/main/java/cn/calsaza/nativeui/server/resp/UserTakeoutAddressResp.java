/*
 * Server reply model (Gson): UserTakeoutAddressResp.
 */
package cn.calsaza.nativeui.server.resp;

/**
 * Holds one saved takeout delivery address: place name, street address, coordinates, city name and
 * id, and the contact's name and phone. Coordinates are strings, so callers parse them before any
 * map or distance use.
 */
public class UserTakeoutAddressResp {

    private String locationName;
    private String address;
    private String lat;
    private String lng;
    private String cityName;
    private String cityId;
    private String name;
    private String phone;

    public String getLocationName() {
        return locationName;
    }

    public String getAddress() {
        return address;
    }

    public String getLat() {
        return lat;
    }

    public String getLng() {
        return lng;
    }

    public String getCityName() {
        return cityName;
    }

    public String getCityId() {
        return cityId;
    }

    public String getName() {
        return name;
    }

    public String getPhone() {
        return phone;
    }
}

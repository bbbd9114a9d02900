/*
 * Server reply model (Gson): GeocodeLocationInfo.
 */
package cn.calsaza.nativeui.server.resp;

/**
 * Location record filled by Gson; all eight fields, including latitude and longitude, are Strings,
 * so coordinates must be parsed, for example with Double.parseDouble, before any arithmetic.
 */
public class GeocodeLocationInfo {

    private String town;
    private String latitude;
    private String longitude;
    private String address;
    private String name;
    private String province;
    private String city;
    private String district;

    public String getTown() {
        return town;
    }

    /**
     * Null when absent; passing it unchecked to Double.parseDouble would throw a
     * NullPointerException.
     */
    public String getLatitude() {
        return latitude;
    }

    public String getLongitude() {
        return longitude;
    }

    public String getAddress() {
        return address;
    }

    public String getName() {
        return name;
    }

    public String getProvince() {
        return province;
    }

    public String getCity() {
        return city;
    }

    public String getDistrict() {
        return district;
    }
}

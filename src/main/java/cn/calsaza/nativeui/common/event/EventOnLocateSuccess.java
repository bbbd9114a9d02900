/*
 * 定位成功：位置描述、纬度、经度与城市。
 */
package cn.calsaza.nativeui.common.event;

/**
 * Immutable once built: all four values are set in the constructor and are only read afterwards.
 */
public class EventOnLocateSuccess {

    private final String location;
    /**
     * Latitude and longitude are stored exactly as given, with no range check, so callers own
     * their validity.
     */
    private final double latitude;
    private final double longitude;
    private final String city;

    public EventOnLocateSuccess(String location, double latitude, double longitude, String city) {
        this.location = location;
        this.latitude = latitude;
        this.longitude = longitude;
        this.city = city;
    }

    public String getLocation() {
        return location;
    }

    public double getLatitude() {
        return latitude;
    }

    public double getLongitude() {
        return longitude;
    }

    public String getCity() {
        return city;
    }
}

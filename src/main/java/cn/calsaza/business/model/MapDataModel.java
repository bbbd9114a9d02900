/*
 * Holds a picked map location as fastjson maps it from the keys lat, lng, addrTitle and
 * addrDetail. Coordinates stay as text, so no range or number checks happen here and callers must
 * parse latitude and longitude themselves.
 */
package cn.calsaza.business.model;

import com.alibaba.fastjson.annotation.JSONField;

/**
 * 地图的数据模型
 */
public class MapDataModel {


    /**
     * Text, not a number; whatever format the server sends is kept as is.
     */
    @JSONField(name = "lat")
    private String latitude;

    @JSONField(name = "lng")
    private String longitude;

    @JSONField(name = "addrTitle")
    private String locationName;

    @JSONField(name = "addrDetail")
    private String locationAddress;

    public void setLatitude(String latitude) {
        this.latitude = latitude;
    }

    public String getLatitude() {
        return latitude;
    }

    public String getLongitude() {
        return longitude;
    }

    public void setLongitude(String longitude) {
        this.longitude = longitude;
    }

    public String getLocationName() {
        return locationName;
    }

    public String getLocationAddress() {
        return locationAddress;
    }

    public void setLocationName(String locationName) {
        this.locationName = locationName;
    }

    public void setLocationAddress(String locationAddress) {
        this.locationAddress = locationAddress;
    }
}

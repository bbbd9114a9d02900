/*
 * Content of a shared-location message, under the keys sendImChat sends (lng, lat, mapimg, name,
 * address).
 */
package cn.calsaza.nativeui.common.kumanIM;

import com.alibaba.fastjson.annotation.JSONField;

/**
 * Annotations on the fields, getters and setters all map to the same short keys, so parsing and
 * writing both use lng, lat, mapimg, name and address instead of the Java names.
 */
public class LocationContent {

    /**
     * Coordinates are strings, kept exactly as the caller formatted them; nothing here converts or
     * range-checks them.
     */
    @JSONField(name = "lng")
    private String longitude;
    @JSONField(name = "lat")
    private String latitude;
    /**
     * Renaming a key changes the JSON format; every annotation of one property must change
     * together, or reading and writing will use different keys.
     */
    @JSONField(name = "mapimg")
    private String mapImage;
    @JSONField(name = "name")
    private String locationName;
    @JSONField(name = "address")
    private String locationAddress;

    @JSONField(name = "lng")
    public String getLongitude() {
        return longitude;
    }

    @JSONField(name = "lng")
    public void setLongitude(String longitude) {
        this.longitude = longitude;
    }

    @JSONField(name = "lat")
    public String getLatitude() {
        return latitude;
    }

    @JSONField(name = "lat")
    public void setLatitude(String latitude) {
        this.latitude = latitude;
    }

    @JSONField(name = "mapimg")
    public String getMapImage() {
        return mapImage;
    }

    @JSONField(name = "mapimg")
    public void setMapImage(String mapImage) {
        this.mapImage = mapImage;
    }

    @JSONField(name = "name")
    public String getLocationName() {
        return locationName;
    }

    @JSONField(name = "name")
    public void setLocationName(String locationName) {
        this.locationName = locationName;
    }

    @JSONField(name = "address")
    public String getLocationAddress() {
        return locationAddress;
    }

    @JSONField(name = "address")
    public void setLocationAddress(String locationAddress) {
        this.locationAddress = locationAddress;
    }
}

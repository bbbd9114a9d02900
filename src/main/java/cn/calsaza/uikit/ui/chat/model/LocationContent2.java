/*
 * A shared location: coordinates, place name, address and the map snapshot URL.
 */
package cn.calsaza.uikit.ui.chat.model;

/**
 * getContentType always returns LOCATION, so renderers can pick the location layout from the type
 * alone.
 */
public class LocationContent2 implements ChatContent {
    private final String userId;
    /**
     * Coordinates are kept as text exactly as given; nothing here parses or checks them.
     */
    private final String latitude;
    private final String longitude;
    private final String locationName;
    private final String locationAddress;
    /**
     * URL of a map image; GoogleSendLocationActivity, for example, builds a static-map URL for it.
     */
    private final String mapImage;

    /**
     * Latitude comes before longitude here, while KumanMsgKit.sendLocation takes longitude first,
     * so callers must match positions by name.
     */
    public LocationContent2(String userId, String latitude, String longitude, String locationName,
                            String locationAddress, String mapImage) {
        this.userId = userId;
        this.latitude = latitude;
        this.longitude = longitude;
        this.locationName = locationName;
        this.locationAddress = locationAddress;
        this.mapImage = mapImage;
    }

    public String getLatitude() {
        return latitude;
    }

    public String getLongitude() {
        return longitude;
    }

    public String getLocationName() {
        return locationName;
    }

    public String getLocationAddress() {
        return locationAddress;
    }

    public String getMapImage() {
        return mapImage;
    }

    @Override
    public String getUserId() {
        return userId;
    }

    @Override
    public ContentType getContentType() {
        return ContentType.LOCATION;
    }
}

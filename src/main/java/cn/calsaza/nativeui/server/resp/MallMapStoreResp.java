/*
 * Server reply model (Gson): MallMapStoreResp.
 */
package cn.calsaza.nativeui.server.resp;

/**
 * Each field is read from the JSON key of the same name. Numeric doubles and ints sit beside
 * string fields that are filled separately.
 */
public class MallMapStoreResp {

    private String id;
    /**
     * Coordinates exist twice: as doubles in longitudeValue and latitudeValue, and as strings in
     * longitude and latitude. The class never converts between the two forms.
     */
    private double longitudeValue;
    private double latitudeValue;
    private String url;
    private String storeName;
    private String latitude;
    private String longitude;
    /**
     * distanceValue defaults to 0.0 when absent, so a missing key cannot be told apart from a zero
     * distance.
     */
    private double distanceValue;
    private String distance;
    private String addressName;
    private String cover;
    private String formatStoreRating;
    private int consumeCountValue;
    private int collectCountValue;
    private int youhuiCountValue;
    private boolean tuanAvailable;

    public String getId() {
        return id;
    }

    public double getLongitudeValue() {
        return longitudeValue;
    }

    public double getLatitudeValue() {
        return latitudeValue;
    }

    public String getUrl() {
        return url;
    }

    public String getStoreName() {
        return storeName;
    }

    public String getLatitude() {
        return latitude;
    }

    public String getLongitude() {
        return longitude;
    }

    public double getDistanceValue() {
        return distanceValue;
    }

    public String getDistance() {
        return distance;
    }

    public String getAddressName() {
        return addressName;
    }

    public String getCover() {
        return cover;
    }

    public String getFormatStoreRating() {
        return formatStoreRating;
    }

    public int getConsumeCountValue() {
        return consumeCountValue;
    }

    public int getCollectCountValue() {
        return collectCountValue;
    }

    public int getYouhuiCountValue() {
        return youhuiCountValue;
    }

    public boolean isTuanAvailable() {
        return tuanAvailable;
    }

    /**
     * setDistanceValue and setDistance update separate fields. Callers that change one should
     * change the other too, or the numeric and displayed distances will differ.
     */
    public void setDistanceValue(double distanceValue) {
        this.distanceValue = distanceValue;
    }

    public void setDistance(String distance) {
        this.distance = distance;
    }
}

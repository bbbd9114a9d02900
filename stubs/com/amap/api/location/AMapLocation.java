// Stand-in for the AMap location SDK: one location report; error code 0 with the setting's location,
// or a non-zero code "no location set".
package com.amap.api.location;

public class AMapLocation {
    static final int LOCATION_SUCCESS = 0;
    static final int ERROR_NO_LOCATION = 1;

    int errorCode = ERROR_NO_LOCATION;
    String errorInfo = "no location set";
    double latitude;
    double longitude;
    String address;
    String aoiName;
    String province;
    String city;
    String district;

    public int getErrorCode() {
        return errorCode;
    }

    public String getErrorInfo() {
        return errorInfo;
    }

    public double getLatitude() {
        return latitude;
    }

    public double getLongitude() {
        return longitude;
    }

    public String getAddress() {
        return address;
    }

    public String getAoiName() {
        return aoiName;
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

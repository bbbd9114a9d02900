// Stand-in for the Baidu location SDK: one location report. A fix from the setting has type 161 (the
// code's network-fix value); no location set gives type 167 and no coordinates.
package com.baidu.location;

import java.util.ArrayList;
import java.util.List;

public class BDLocation {
    static final int TYPE_NETWORK = 161;
    static final int TYPE_FAILED = 167;

    int locType = TYPE_FAILED;
    String locTypeDescription = "no location set";
    double latitude;
    double longitude;
    String province;
    String city;
    String district;
    String town;
    String addrStr;
    float direction;
    List<Poi> poiList = new ArrayList<>();

    public int getLocType() {
        return locType;
    }

    public String getLocTypeDescription() {
        return locTypeDescription;
    }

    public double getLatitude() {
        return latitude;
    }

    public double getLongitude() {
        return longitude;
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

    public String getTown() {
        return town;
    }

    public String getAddrStr() {
        return addrStr;
    }

    public float getDirection() {
        return direction;
    }

    public List<Poi> getPoiList() {
        return poiList;
    }
}

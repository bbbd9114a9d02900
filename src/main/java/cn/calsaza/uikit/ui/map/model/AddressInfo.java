/*
 * Carries a map point and its two display texts between activities as a Parcelable.
 * GoogleMapActivity.start fills it with setters, and the activity reads it back from the intent
 * extra.
 */
package cn.calsaza.uikit.ui.map.model;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * 地址信息
 */
public class AddressInfo implements Parcelable {
    private double lat;//纬度
    private double lng;//经度
    private String addrTitle;//地址名称
    private String addrDetail;//地址信息

    public String getAddrDetail() {
        return addrDetail;
    }

    public String getAddrTitle() {
        return addrTitle;
    }

    public double getLat() {
        return lat;
    }

    public double getLng() {
        return lng;
    }

    public void setAddrDetail(String addrDetail) {
        this.addrDetail = addrDetail;
    }

    public void setAddrTitle(String addrTitle) {
        this.addrTitle = addrTitle;
    }

    public void setLat(double lat) {
        this.lat = lat;
    }

    public void setLng(double lng) {
        this.lng = lng;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // The write order here (lat, lng, title, detail) must match the private Parcel constructor
        // exactly; reordering either side shifts every later value.
        dest.writeDouble(this.lat);
        dest.writeDouble(this.lng);
        dest.writeString(this.addrTitle);
        dest.writeString(this.addrDetail);
    }

    public AddressInfo() {
    }

    private AddressInfo(Parcel in) {
        this.lat = in.readDouble();
        this.lng = in.readDouble();
        // readString returns null for a string written as null, so the text getters can return
        // null after a round trip.
        this.addrTitle = in.readString();
        this.addrDetail = in.readString();
    }

    /**
     * Required by Parcelable so the framework can rebuild instances from an intent extra or a
     * bundle.
     */
    public static final Creator<AddressInfo> CREATOR = new Creator<AddressInfo>() {
        @Override
        public AddressInfo createFromParcel(Parcel source) {
            return new AddressInfo(source);
        }

        @Override
        public AddressInfo[] newArray(int size) {
            return new AddressInfo[size];
        }
    };
}

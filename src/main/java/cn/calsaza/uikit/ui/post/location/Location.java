/*
 * 一个地点：名称、地址、经纬度、距离文字与选中状态。位置选择页、附近列表和搜索结果都用它，
 * 以 Parcelable 形式放进 Intent 交回发起页。
 */
package cn.calsaza.uikit.ui.post.location;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * A plain holder with no checks: coordinates default to 0, strings to null and select to false.
 */
public class Location implements Parcelable {

    private String locationName;
    private String address;
    private double latitude;
    private double longitude;
    private String distance;
    private boolean select;

    public Location() {
    }

    /**
     * Reads the fields in exactly the order writeToParcel writes them. Adding or reordering a
     * field means changing both methods, or values land in the wrong fields.
     */
    protected Location(Parcel in) {
        locationName = in.readString();
        address = in.readString();
        latitude = in.readDouble();
        longitude = in.readDouble();
        distance = in.readString();
        // The boolean travels as a byte, 1 or 0, and any nonzero byte reads back as true.
        select = in.readByte() != 0;
    }

    /**
     * Android looks up this static CREATOR to rebuild a Location from a Parcel, as
     * getParcelableExtra does.
     */
    public static final Creator<Location> CREATOR = new Creator<Location>() {
        @Override
        public Location createFromParcel(Parcel in) {
            return new Location(in);
        }

        @Override
        public Location[] newArray(int size) {
            return new Location[size];
        }
    };

    public String getLocationName() {
        return locationName;
    }

    public void setLocationName(String locationName) {
        this.locationName = locationName;
    }

    public String getAddress() {
        return address;
    }

    public void setAddress(String address) {
        this.address = address;
    }

    public double getLatitude() {
        return latitude;
    }

    public void setLatitude(double latitude) {
        this.latitude = latitude;
    }

    public double getLongitude() {
        return longitude;
    }

    public void setLongitude(double longitude) {
        this.longitude = longitude;
    }

    public String getDistance() {
        return distance;
    }

    public void setDistance(String distance) {
        this.distance = distance;
    }

    public boolean isSelect() {
        return select;
    }

    public void setSelect(boolean select) {
        this.select = select;
    }

    @Override
    public int describeContents() {
        // Returns 0 because no file descriptors are written.
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(locationName);
        dest.writeString(address);
        dest.writeDouble(latitude);
        dest.writeDouble(longitude);
        dest.writeString(distance);
        // Written last, as a byte, to mirror the read order in the Parcel constructor.
        dest.writeByte((byte) (select ? 1 : 0));
    }
}

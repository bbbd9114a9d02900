/*
 * An immutable set of a destination name, its coordinates and four flags saying which navigation
 * apps to offer. It is passed as a fragment argument from GoogleMapActivity to MapDialogFragment,
 * built once with the public constructor, and rebuilt from a Parcel by CREATOR.
 */
package cn.calsaza.uikit.ui.map.model;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * 地图弹出框数据
 */
public class NavMapInfo implements Parcelable {
    private String targetName;
    private double latitude;
    private double longitude;
    private boolean isShowBaidu;
    private boolean isShowGaoDe;
    private boolean isShowGoogle;
    private boolean isShowYandex;

    /**
     * The caller sets the flags from installed-package checks; nothing here validates the
     * coordinates or the name.
     */
    public NavMapInfo(String targetName, double latitude, double longitude
            , boolean isShowBaidu, boolean isShowGaoDe
            , boolean isShowGoogle, boolean isShowYandex) {
        this.targetName = targetName;
        this.latitude = latitude;
        this.longitude = longitude;
        this.isShowBaidu = isShowBaidu;
        this.isShowGaoDe = isShowGaoDe;
        this.isShowGoogle = isShowGoogle;
        this.isShowYandex = isShowYandex;
    }

    public double getLatitude() {
        return latitude;
    }

    public double getLongitude() {
        return longitude;
    }

    public String getTargetName() {
        return targetName;
    }

    public boolean isShowBaidu() {
        return isShowBaidu;
    }

    public boolean isShowGaoDe() {
        return isShowGaoDe;
    }

    public boolean isShowGoogle() {
        return isShowGoogle;
    }

    public boolean isShowYandex() {
        return isShowYandex;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // The write order (name, latitude, longitude, then the four flags) must match the Parcel
        // constructor.
        dest.writeString(this.targetName);
        dest.writeDouble(this.latitude);
        dest.writeDouble(this.longitude);
        // Each boolean is written as one byte, 1 for true and 0 for false; on reading, any
        // non-zero byte means true.
        dest.writeByte(this.isShowBaidu ? (byte) 1 : (byte) 0);
        dest.writeByte(this.isShowGaoDe ? (byte) 1 : (byte) 0);
        dest.writeByte(this.isShowGoogle ? (byte) 1 : (byte) 0);
        dest.writeByte(this.isShowYandex ? (byte) 1 : (byte) 0);
    }

    /**
     * Only CREATOR uses this constructor; it reads values in the same order writeToParcel wrote
     * them.
     */
    protected NavMapInfo(Parcel in) {
        this.targetName = in.readString();
        this.latitude = in.readDouble();
        this.longitude = in.readDouble();
        this.isShowBaidu = in.readByte() != 0;
        this.isShowGaoDe = in.readByte() != 0;
        this.isShowGoogle = in.readByte() != 0;
        this.isShowYandex = in.readByte() != 0;
    }

    public static final Creator<NavMapInfo> CREATOR = new Creator<NavMapInfo>() {
        @Override
        public NavMapInfo createFromParcel(Parcel source) {
            return new NavMapInfo(source);
        }

        @Override
        public NavMapInfo[] newArray(int size) {
            return new NavMapInfo[size];
        }
    };
}

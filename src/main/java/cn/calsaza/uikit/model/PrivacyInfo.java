/*
 * A privacy document: its title and address. Parcelable in that order.
 */
package cn.calsaza.uikit.model;

import android.os.Parcel;
import android.os.Parcelable;

// 隐私协议
public class PrivacyInfo implements Parcelable {

    private String name;

    private String url;

    /**
     * Name and address are fixed here; there are no setters.
     */
    public PrivacyInfo(String name, String url) {
        this.name = name;
        this.url = url;
    }

    /**
     * Reads the name and then the address, the same order writeToParcel uses; swapping either side
     * would swap the two fields.
     */
    protected PrivacyInfo(Parcel in) {
        name = in.readString();
        url = in.readString();
    }

    /**
     * The static creator Android uses to rebuild this object from a parcel.
     */
    public static final Creator<PrivacyInfo> CREATOR = new Creator<PrivacyInfo>() {
        @Override
        public PrivacyInfo createFromParcel(Parcel in) {
            return new PrivacyInfo(in);
        }

        @Override
        public PrivacyInfo[] newArray(int size) {
            return new PrivacyInfo[size];
        }
    };

    public String getName() {
        return name;
    }

    public String getUrl() {
        return url;
    }

    /**
     * 0 as no file descriptors are written.
     */
    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(name);
        dest.writeString(url);
    }
}

/*
 * The address LoadActivity opens and whether it was opened from an ad. Parcelable in that order.
 */
package cn.calsaza.uikit.model;

import android.os.Parcel;
import android.os.Parcelable;

// 加载链接
public class LoadUrl implements Parcelable {

    private String url;

    private boolean advLoad;

    public LoadUrl(String url, boolean advLoad) {
        this.url = url;
        this.advLoad = advLoad;
    }

    /**
     * Reads url first and then the flag byte, non-zero meaning true; this order must match
     * writeToParcel.
     */
    protected LoadUrl(Parcel in) {
        url = in.readString();
        advLoad = in.readByte() != 0;
    }

    /**
     * This public static CREATOR lets the framework rebuild LoadUrl objects and arrays when they
     * are unparcelled.
     */
    public static final Creator<LoadUrl> CREATOR = new Creator<LoadUrl>() {
        @Override
        public LoadUrl createFromParcel(Parcel in) {
            return new LoadUrl(in);
        }

        @Override
        public LoadUrl[] newArray(int size) {
            return new LoadUrl[size];
        }
    };

    public String getUrl() {
        return url;
    }

    public boolean isAdvLoad() {
        return advLoad;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // The write order is url, then the flag as byte 1 or 0; change it only together with the
        // Parcel constructor.
        dest.writeString(url);
        dest.writeByte((byte) (advLoad ? 1 : 0));
    }
}

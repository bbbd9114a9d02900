/*
 * How the city picker is opened: whether it picks a city for one module only
 * (separateCitySelect) and for which module. Parcelable in that order.
 */
package cn.calsaza.uikit.model;

import android.os.Parcel;
import android.os.Parcelable;

// 城市选择参数
public class CitySelectParams implements Parcelable {

    private boolean separateCitySelect;

    /**
     * Module name; it may be null, and writeString and readString carry null through a Parcel.
     */
    private String module;

    public CitySelectParams(boolean separateCitySelect, String module) {
        this.separateCitySelect = separateCitySelect;
        this.module = module;
    }

    /**
     * Reads the flag as one byte, non-zero meaning true, then the module string, mirroring
     * writeToParcel's order exactly.
     */
    protected CitySelectParams(Parcel in) {
        separateCitySelect = in.readByte() != 0;
        module = in.readString();
    }

    /**
     * This public static CREATOR lets the framework rebuild the object, for example from Intent
     * extras.
     */
    public static final Creator<CitySelectParams> CREATOR = new Creator<CitySelectParams>() {
        @Override
        public CitySelectParams createFromParcel(Parcel in) {
            return new CitySelectParams(in);
        }

        @Override
        public CitySelectParams[] newArray(int size) {
            return new CitySelectParams[size];
        }
    };

    public boolean isSeparateCitySelect() {
        return separateCitySelect;
    }

    public String getModule() {
        return module;
    }

    @Override
    public int describeContents() {
        // 0 means there are no special contents such as file descriptors.
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // The boolean goes out as byte 1 or 0 and is read back in the Parcel constructor; the
        // write order here and the read order there must match.
        dest.writeByte((byte) (separateCitySelect ? 1 : 0));
        dest.writeString(module);
    }
}

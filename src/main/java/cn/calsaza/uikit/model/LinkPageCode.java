/*
 * Carries a module and path pair and can be passed between Android components as a Parcelable.
 * writeToParcel and the Parcel constructor must handle the two strings in the same order, module
 * first, or the values arrive swapped.
 */
package cn.calsaza.uikit.model;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * 链接相关的pageCode的数据依赖
 */
public class LinkPageCode implements Parcelable {

    private String module;
    private String path;

    public LinkPageCode() {
    }

    public String getModule() {
        return module;
    }

    public String getPath() {
        return path;
    }

    public void setModule(String module) {
        this.module = module;
    }

    public void setPath(String path) {
        this.path = path;
    }

    public LinkPageCode(String module, String path) {
        this.module = module;
        this.path = path;
    }

    /**
     * Reads the strings in the order writeToParcel wrote them; a null string that was written
     * comes back as null.
     */
    protected LinkPageCode(Parcel in) {
        module = in.readString();
        path = in.readString();
    }

    public static final Creator<LinkPageCode> CREATOR = new Creator<LinkPageCode>() {
        @Override
        public LinkPageCode createFromParcel(Parcel in) {
            return new LinkPageCode(in);
        }

        @Override
        public LinkPageCode[] newArray(int size) {
            return new LinkPageCode[size];
        }
    };

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel parcel, int i) {
        parcel.writeString(module);
        parcel.writeString(path);
    }
}

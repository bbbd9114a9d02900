/*
 * The Android release of the app config ("cfg_app_info" -> "android"): version name, APK address,
 * update note and whether the update is forced. Parcelable so the update dialog can take it as an
 * argument; the parcel order is versionName, apkUrl, updateNote, forceUpdate.
 */
package cn.calsaza.business.model;

import android.os.Parcel;
import android.os.Parcelable;

// 版本更新信息
public class AppVersion implements Parcelable {

    private String versionName;

    private String apkUrl;

    private String updateNote;

    private boolean forceUpdate;

    public AppVersion() {
    }

    protected AppVersion(Parcel in) {
        versionName = in.readString();
        apkUrl = in.readString();
        updateNote = in.readString();
        forceUpdate = in.readByte() != 0;
    }

    public static final Creator<AppVersion> CREATOR = new Creator<AppVersion>() {
        @Override
        public AppVersion createFromParcel(Parcel in) {
            return new AppVersion(in);
        }

        @Override
        public AppVersion[] newArray(int size) {
            return new AppVersion[size];
        }
    };

    public String getVersionName() {
        return versionName;
    }

    public void setVersionName(String versionName) {
        this.versionName = versionName;
    }

    public String getApkUrl() {
        return apkUrl;
    }

    public void setApkUrl(String apkUrl) {
        this.apkUrl = apkUrl;
    }

    public String getUpdateNote() {
        return updateNote;
    }

    public void setUpdateNote(String updateNote) {
        this.updateNote = updateNote;
    }

    public boolean isForceUpdate() {
        return forceUpdate;
    }

    public void setForceUpdate(boolean forceUpdate) {
        this.forceUpdate = forceUpdate;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(versionName);
        dest.writeString(apkUrl);
        dest.writeString(updateNote);
        dest.writeByte((byte) (forceUpdate ? 1 : 0));
    }
}

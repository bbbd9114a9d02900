/*
 * What a report is about: the info id, the author name and the reported text. Parcelable in
 * that order.
 */
package cn.calsaza.uikit.model;

import android.os.Parcel;
import android.os.Parcelable;

// 举报信息
public class ReportInfo implements Parcelable {

    private String infoId;

    private String username;

    private String content;

    /**
     * All three fields are fixed here; there are no setters, so a report target cannot change once
     * created.
     */
    public ReportInfo(String infoId, String username, String content) {
        this.infoId = infoId;
        this.username = username;
        this.content = content;
    }

    /**
     * Reads the info id, user name and text in the same order writeToParcel writes them; any
     * reorder must be made on both sides.
     */
    protected ReportInfo(Parcel in) {
        infoId = in.readString();
        username = in.readString();
        content = in.readString();
    }

    /**
     * The static creator Android uses to rebuild this object from a parcel.
     */
    public static final Creator<ReportInfo> CREATOR = new Creator<ReportInfo>() {
        @Override
        public ReportInfo createFromParcel(Parcel in) {
            return new ReportInfo(in);
        }

        @Override
        public ReportInfo[] newArray(int size) {
            return new ReportInfo[size];
        }
    };

    public String getInfoId() {
        return infoId;
    }

    public String getUsername() {
        return username;
    }

    public String getContent() {
        return content;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * The order here defines the parcel layout that the reading constructor relies on.
     */
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(infoId);
        dest.writeString(username);
        dest.writeString(content);
    }
}

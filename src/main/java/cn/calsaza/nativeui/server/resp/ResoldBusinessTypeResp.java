/*
 * Server reply model (Gson): ResoldBusinessTypeResp.
 */
package cn.calsaza.nativeui.server.resp;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * The no-arg constructor serves Gson. The Parcel constructor and writeToParcel let the same three
 * strings pass through an Android Parcel, for instance in a Bundle.
 */
public class ResoldBusinessTypeResp implements Parcelable {

    private String count;
    private String typename;
    private String id;

    public ResoldBusinessTypeResp() {
    }

    /**
     * The reads must run in the same order as writeToParcel writes (count, typename, id);
     * reordering either side would put each value into the wrong field.
     */
    protected ResoldBusinessTypeResp(Parcel in) {
        count = in.readString();
        typename = in.readString();
        id = in.readString();
    }

    /**
     * Android looks up this static CREATOR by name to rebuild instances and arrays from a Parcel.
     */
    public static final Creator<ResoldBusinessTypeResp> CREATOR = new Creator<ResoldBusinessTypeResp>() {
        @Override
        public ResoldBusinessTypeResp createFromParcel(Parcel in) {
            return new ResoldBusinessTypeResp(in);
        }

        @Override
        public ResoldBusinessTypeResp[] newArray(int size) {
            return new ResoldBusinessTypeResp[size];
        }
    };

    @Override
    public int describeContents() {
        // Returns 0 because no field holds a file descriptor.
        return 0;
    }

    /**
     * Keep this order in step with the Parcel constructor; a field added here must be read back
     * there at the same position.
     */
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(count);
        dest.writeString(typename);
        dest.writeString(id);
    }

    public String getCount() {
        return count;
    }

    public String getTypename() {
        return typename;
    }

    public String getId() {
        return id;
    }
}

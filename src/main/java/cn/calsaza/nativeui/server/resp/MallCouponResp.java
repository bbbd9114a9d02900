/*
 * Server reply model (Gson): MallCouponResp.
 */
package cn.calsaza.nativeui.server.resp;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * Gson builds this class from JSON, and it is also Parcelable, so an instance can travel through
 * an Android Parcel, for example inside an Intent or Bundle extra.
 */
public class MallCouponResp implements Parcelable {

    private int promotionType;
    private String money;
    private String outDateTime;
    private String name;
    private boolean received;
    private String id;
    private String url;

    /**
     * No-argument constructor for Gson and for direct creation; without it only the Parcel
     * constructor would exist.
     */
    public MallCouponResp() {
    }

    /**
     * Reads the fields in exactly the order writeToParcel writes them. A new field must be added
     * at the same position in both methods, or every later value is read into the wrong field.
     */
    protected MallCouponResp(Parcel in) {
        promotionType = in.readInt();
        money = in.readString();
        outDateTime = in.readString();
        name = in.readString();
        // The boolean is stored as a byte, 1 for true and 0 for false; any non-zero byte reads
        // back as true.
        received = in.readByte() != 0;
        id = in.readString();
        url = in.readString();
    }

    /**
     * Parcelable requires this static CREATOR to rebuild instances and arrays from a Parcel.
     */
    public static final Creator<MallCouponResp> CREATOR = new Creator<MallCouponResp>() {
        @Override
        public MallCouponResp createFromParcel(Parcel in) {
            return new MallCouponResp(in);
        }

        @Override
        public MallCouponResp[] newArray(int size) {
            return new MallCouponResp[size];
        }
    };

    @Override
    public int describeContents() {
        // Returns 0 because the object holds no file descriptors.
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(promotionType);
        dest.writeString(money);
        dest.writeString(outDateTime);
        dest.writeString(name);
        dest.writeByte((byte) (received ? 1 : 0));
        dest.writeString(id);
        dest.writeString(url);
    }

    public int getPromotionType() {
        return promotionType;
    }

    public String getMoney() {
        return money;
    }

    public String getOutDateTime() {
        return outDateTime;
    }

    public String getName() {
        return name;
    }

    public boolean isReceived() {
        return received;
    }

    public String getId() {
        return id;
    }

    public String getUrl() {
        return url;
    }

    /**
     * The only setter, so received is the only field that changes after parsing. An instance
     * rebuilt from a Parcel keeps the value received had when it was written.
     */
    public void setReceived(boolean received) {
        this.received = received;
    }
}

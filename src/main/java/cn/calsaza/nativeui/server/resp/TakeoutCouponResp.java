/*
 * Server reply model (Gson): TakeoutCouponResp.
 */
package cn.calsaza.nativeui.server.resp;

import android.os.Parcel;
import android.os.Parcelable;

public class TakeoutCouponResp implements Parcelable {

    private boolean received;
    private String id;
    private String name;
    private String money;
    private int type;
    private String shopname;

    public TakeoutCouponResp() {
    }

    /**
     * Reads the fields in exactly the order writeToParcel writes them: a byte, three strings, an
     * int, then a string. Adding or moving a field on one side without the other shifts every
     * later read.
     */
    protected TakeoutCouponResp(Parcel in) {
        // The boolean travels as a byte; true is written as 1, and any nonzero byte reads back as
        // true.
        received = in.readByte() != 0;
        id = in.readString();
        name = in.readString();
        money = in.readString();
        type = in.readInt();
        shopname = in.readString();
    }

    /**
     * Android looks up this static CREATOR to rebuild coupons from a Parcel. newArray only
     * allocates an array, and every slot in it is null.
     */
    public static final Creator<TakeoutCouponResp> CREATOR = new Creator<TakeoutCouponResp>() {
        @Override
        public TakeoutCouponResp createFromParcel(Parcel in) {
            return new TakeoutCouponResp(in);
        }

        @Override
        public TakeoutCouponResp[] newArray(int size) {
            return new TakeoutCouponResp[size];
        }
    };

    @Override
    public int describeContents() {
        // Returning 0 declares that the parcel contains no file descriptors.
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeByte((byte) (received ? 1 : 0));
        dest.writeString(id);
        dest.writeString(name);
        dest.writeString(money);
        dest.writeInt(type);
        dest.writeString(shopname);
    }

    public boolean isReceived() {
        return received;
    }

    public String getId() {
        return id;
    }

    public String getName() {
        return name;
    }

    public String getMoney() {
        return money;
    }

    public int getType() {
        return type;
    }

    public String getShopname() {
        return shopname;
    }
}

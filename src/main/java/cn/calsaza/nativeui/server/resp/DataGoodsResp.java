/*
 * Server reply model (Gson): DataGoodsResp.
 */
package cn.calsaza.nativeui.server.resp;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * Goods item that Gson fills from JSON and that can also travel between Android components as a
 * Parcelable. writeToParcel and the Parcel constructor must write and read the four strings in the
 * same order (title, url, image, price), or values land in the wrong fields.
 */
public class DataGoodsResp implements Parcelable {

    private String title;
    private String url;
    private String image;
    private String price;

    public DataGoodsResp() {
    }

    protected DataGoodsResp(Parcel in) {
        title = in.readString();
        url = in.readString();
        image = in.readString();
        price = in.readString();
    }

    /**
     * Used by the Android Parcelable framework to rebuild instances; createFromParcel delegates to
     * the Parcel constructor, and newArray only allocates an empty array.
     */
    public static final Creator<DataGoodsResp> CREATOR = new Creator<DataGoodsResp>() {
        @Override
        public DataGoodsResp createFromParcel(Parcel in) {
            return new DataGoodsResp(in);
        }

        @Override
        public DataGoodsResp[] newArray(int size) {
            return new DataGoodsResp[size];
        }
    };

    @Override
    public int describeContents() {
        // 0 because no file descriptors are written into the Parcel.
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(title);
        dest.writeString(url);
        dest.writeString(image);
        dest.writeString(price);
    }

    public String getTitle() {
        return title;
    }

    public String getUrl() {
        return url;
    }

    public String getImage() {
        return image;
    }

    public String getPrice() {
        return price;
    }
}

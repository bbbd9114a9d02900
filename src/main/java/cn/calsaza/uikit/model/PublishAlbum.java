/*
 * A media item of the publish screen with its row type and, once uploaded, its online address.
 * Parcelable in the order viewType, album, onlineUrl.
 */
package cn.calsaza.uikit.model;

import android.os.Parcel;
import android.os.Parcelable;

import cn.calsaza.uikit.ui.post.video.Album;

// 发布相册项
public class PublishAlbum implements Parcelable {

    private int viewType;

    private Album album;

    private String onlineUrl;

    /**
     * onlineUrl is not set here and stays null until setOnlineUrl is called.
     */
    public PublishAlbum(int viewType, Album album) {
        this.viewType = viewType;
        this.album = album;
    }

    /**
     * Reads viewType, album and onlineUrl in write order. Album's class loader lets readParcelable
     * find the class whose name was written ahead of the album's data.
     */
    protected PublishAlbum(Parcel in) {
        viewType = in.readInt();
        album = in.readParcelable(Album.class.getClassLoader());
        onlineUrl = in.readString();
    }

    public static final Creator<PublishAlbum> CREATOR = new Creator<PublishAlbum>() {
        @Override
        public PublishAlbum createFromParcel(Parcel in) {
            return new PublishAlbum(in);
        }

        @Override
        public PublishAlbum[] newArray(int size) {
            return new PublishAlbum[size];
        }
    };

    public int getViewType() {
        return viewType;
    }

    public Album getAlbum() {
        return album;
    }

    public String getOnlineUrl() {
        return onlineUrl;
    }

    /**
     * The only setter, so viewType and album stay as constructed while the online address can be
     * filled in later.
     */
    public void setOnlineUrl(String onlineUrl) {
        this.onlineUrl = onlineUrl;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(viewType);
        // Writes the album as a nested Parcelable, passing the flags on to it.
        dest.writeParcelable(album, flags);
        dest.writeString(onlineUrl);
    }
}

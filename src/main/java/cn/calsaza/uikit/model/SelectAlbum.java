/*
 * A picker cell: the media item, whether it is selected, its selection order and whether it
 * is shaded as not selectable. Parcelable in that order.
 */
package cn.calsaza.uikit.model;

import android.os.Parcel;
import android.os.Parcelable;

import cn.calsaza.uikit.ui.post.video.Album;

// 可选相册项
public class SelectAlbum implements Parcelable {

    private Album album;

    private boolean albumSelected;

    /**
     * Selection position as an int; a new cell has 0 until setSelectOrder runs.
     */
    private int selectOrder;

    private boolean showShadow;

    /**
     * Starts with no album, not selected, order 0 and no shade.
     */
    public SelectAlbum() {
    }

    /**
     * Reads the album, then the two flags around the order int, in write order. Album's class
     * loader lets readParcelable find the album's creator.
     */
    protected SelectAlbum(Parcel in) {
        album = in.readParcelable(Album.class.getClassLoader());
        albumSelected = in.readByte() != 0;
        selectOrder = in.readInt();
        showShadow = in.readByte() != 0;
    }

    /**
     * The static creator that PreviewAlbumInfo's createTypedArrayList uses to rebuild each cell.
     */
    public static final Creator<SelectAlbum> CREATOR = new Creator<SelectAlbum>() {
        @Override
        public SelectAlbum createFromParcel(Parcel in) {
            return new SelectAlbum(in);
        }

        @Override
        public SelectAlbum[] newArray(int size) {
            return new SelectAlbum[size];
        }
    };

    public Album getAlbum() {
        return album;
    }

    public boolean isAlbumSelected() {
        return albumSelected;
    }

    public int getSelectOrder() {
        return selectOrder;
    }

    public boolean isShowShadow() {
        return showShadow;
    }

    public void setAlbum(Album album) {
        this.album = album;
    }

    public void setAlbumSelected(boolean albumSelected) {
        this.albumSelected = albumSelected;
    }

    public void setSelectOrder(int selectOrder) {
        this.selectOrder = selectOrder;
    }

    public void setShowShadow(boolean showShadow) {
        this.showShadow = showShadow;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * This order defines the layout that the reading constructor expects; booleans are written as
     * bytes, 1 for true and 0 for false.
     */
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeParcelable(album, flags);
        dest.writeByte((byte) (albumSelected ? 1 : 0));
        dest.writeInt(selectOrder);
        dest.writeByte((byte) (showShadow ? 1 : 0));
    }
}

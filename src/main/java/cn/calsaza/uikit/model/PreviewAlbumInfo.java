/*
 * The state handed between the picker and its preview: the limit, how many are selected, the
 * next selection index, where the preview starts, the media type being picked (0 none, 1 video,
 * 2 picture) and the cells. Parcelable in that order.
 */
package cn.calsaza.uikit.model;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.List;

// 预览相册信息
public class PreviewAlbumInfo implements Parcelable {

    private int maxAlbumCount;

    private int selectAlbumCount;

    private int selectAlbumIndex;

    private int previewStartPos;

    private int currentAlbumType;

    private List<SelectAlbum> selectAlbumList;

    /**
     * Leaves the counts and indexes at 0 and the cell list null until the setters fill them.
     */
    public PreviewAlbumInfo() {
    }

    /**
     * Reads five ints and then the list, in exactly the order writeToParcel writes them;
     * reordering either side alone would shift every value into the wrong field.
     */
    protected PreviewAlbumInfo(Parcel in) {
        maxAlbumCount = in.readInt();
        selectAlbumCount = in.readInt();
        selectAlbumIndex = in.readInt();
        previewStartPos = in.readInt();
        currentAlbumType = in.readInt();
        // Rebuilds each cell through SelectAlbum's own creator; a list written as null comes back
        // as null, not empty.
        selectAlbumList = in.createTypedArrayList(SelectAlbum.CREATOR);
    }

    /**
     * The static creator Android uses to rebuild this object from a parcel and to make typed
     * arrays of it.
     */
    public static final Creator<PreviewAlbumInfo> CREATOR = new Creator<PreviewAlbumInfo>() {
        @Override
        public PreviewAlbumInfo createFromParcel(Parcel in) {
            return new PreviewAlbumInfo(in);
        }

        @Override
        public PreviewAlbumInfo[] newArray(int size) {
            return new PreviewAlbumInfo[size];
        }
    };

    public int getMaxAlbumCount() {
        return maxAlbumCount;
    }

    public int getSelectAlbumCount() {
        return selectAlbumCount;
    }

    public int getSelectAlbumIndex() {
        return selectAlbumIndex;
    }

    public int getPreviewStartPos() {
        return previewStartPos;
    }

    public int getCurrentAlbumType() {
        return currentAlbumType;
    }

    public List<SelectAlbum> getSelectAlbumList() {
        return selectAlbumList;
    }

    public void setMaxAlbumCount(int maxAlbumCount) {
        this.maxAlbumCount = maxAlbumCount;
    }

    public void setSelectAlbumCount(int selectAlbumCount) {
        this.selectAlbumCount = selectAlbumCount;
    }

    public void setSelectAlbumIndex(int selectAlbumIndex) {
        this.selectAlbumIndex = selectAlbumIndex;
    }

    public void setPreviewStartPos(int previewStartPos) {
        this.previewStartPos = previewStartPos;
    }

    public void setCurrentAlbumType(int currentAlbumType) {
        this.currentAlbumType = currentAlbumType;
    }

    public void setSelectAlbumList(List<SelectAlbum> selectAlbumList) {
        this.selectAlbumList = selectAlbumList;
    }

    /**
     * 0 because nothing in the parcel holds a file descriptor.
     */
    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(maxAlbumCount);
        dest.writeInt(selectAlbumCount);
        dest.writeInt(selectAlbumIndex);
        dest.writeInt(previewStartPos);
        dest.writeInt(currentAlbumType);
        // Each cell is written by SelectAlbum's own writeToParcel, so the field order in that
        // class must stay in step with its reading constructor too.
        dest.writeTypedList(selectAlbumList);
    }
}

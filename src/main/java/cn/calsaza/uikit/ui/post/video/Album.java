/*
 * Parcelable record of one media item (path, type constant, duration, thumbnail path, size,
 * capture time), so it can travel in an Intent bundle from the picker screen back to the recorder.
 * writeToParcel and the private Parcel constructor must handle fields in the same order, and
 * CREATOR is the entry point Android uses to rebuild it. Only the setters the MediaStore query
 * needs and the getters its readers use are exposed.
 */
package cn.calsaza.uikit.ui.post.video;

import android.os.Parcel;
import android.os.Parcelable;

public class Album implements Parcelable {
    /**
     * Values for type; the video query always sets VIDEO.
     */
    public static final int VIDEO = 1;
    public static final int PICTURE = 2;
    public static final int NONE = 3;

    private String name;
    private String path;
    private int type;
    private boolean isSelect;
    private String directory;
    private long videoDuration;
    private String videoThumbnailPath;
    private long size;
    private long takeTime;

    public String getPath() {
        return this.path;
    }

    public long getVideoDuration() {
        return this.videoDuration;
    }

    public String getVideoThumbnailPath() {
        return this.videoThumbnailPath;
    }

    public int getType() {
        return this.type;
    }

    public String getDirectory() {
        return this.directory;
    }

    public void setPath(final String path) {
        this.path = path;
    }

    public void setDirectory(final String directory) {
        this.directory = directory;
    }

    public void setSize(final long size) {
        this.size = size;
    }

    public void setTakeTime(final long takeTime) {
        this.takeTime = takeTime;
    }

    public void setType(final int type) {
        this.type = type;
    }

    public void setVideoDuration(final long videoDuration) {
        this.videoDuration = videoDuration;
    }

    public void setVideoThumbnailPath(final String videoThumbnailPath) {
        this.videoThumbnailPath = videoThumbnailPath;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * The write order here is the parcel layout: name, path, type, directory, videoDuration,
     * videoThumbnailPath, size, takeTime. A new field must go at the same position here and in the
     * Parcel constructor, or every later field is read into the wrong slot.
     */
    @Override
    public void writeToParcel(final Parcel dest, final int parcelableFlags) {
        dest.writeString(this.name);
        dest.writeString(this.path);
        dest.writeInt(this.type);
        dest.writeString(this.directory);
        dest.writeLong(this.videoDuration);
        dest.writeString(this.videoThumbnailPath);
        dest.writeLong(this.size);
        dest.writeLong(this.takeTime);
    }

    public Album() {
    }

    /**
     * Reads in exactly the order writeToParcel writes; private so Parcel-based creation only goes
     * through CREATOR.
     */
    private Album(final Parcel in) {
        this.name = in.readString();
        this.path = in.readString();
        this.type = in.readInt();
        this.directory = in.readString();
        this.videoDuration = in.readLong();
        this.videoThumbnailPath = in.readString();
        this.size = in.readLong();
        this.takeTime = in.readLong();
    }

    /**
     * Required static creator; newArray just sizes an empty array for the framework.
     */
    public static final Parcelable.Creator<Album> CREATOR = new Parcelable.Creator<Album>() {
        @Override
        public Album createFromParcel(final Parcel source) {
            return new Album(source);
        }

        @Override
        public Album[] newArray(final int size) {
            return new Album[size];
        }
    };
}

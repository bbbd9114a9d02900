/*
 * Server reply model (Gson): MallLowerCategoryResp.
 */
package cn.calsaza.nativeui.server.resp;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.List;

/**
 * A category node that Gson can parse and that is Parcelable, holding child nodes of its own type,
 * so a whole category tree can be passed through a Parcel.
 */
public class MallLowerCategoryResp implements Parcelable {

    private String name;
    private String id;
    private boolean lower;
    /**
     * Recursive: each child is another MallLowerCategoryResp with its own lowerCategoryList, and
     * the tree can be any depth the JSON gives.
     */
    private List<MallLowerCategoryResp> lowerCategoryList;
    private String parentId;
    private String iconUrl;

    public MallLowerCategoryResp() {
    }

    /**
     * Reads the fields in the same order writeToParcel writes them. Both methods must change
     * together.
     */
    protected MallLowerCategoryResp(Parcel in) {
        name = in.readString();
        id = in.readString();
        lower = in.readByte() != 0;
        // Rebuilds the child list, recursing through CREATOR for each child. A list written as
        // null comes back as null.
        lowerCategoryList = in.createTypedArrayList(MallLowerCategoryResp.CREATOR);
        parentId = in.readString();
        iconUrl = in.readString();
    }

    public static final Creator<MallLowerCategoryResp> CREATOR = new Creator<MallLowerCategoryResp>() {
        @Override
        public MallLowerCategoryResp createFromParcel(Parcel in) {
            return new MallLowerCategoryResp(in);
        }

        @Override
        public MallLowerCategoryResp[] newArray(int size) {
            return new MallLowerCategoryResp[size];
        }
    };

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(name);
        dest.writeString(id);
        dest.writeByte((byte) (lower ? 1 : 0));
        // Writes each child with its own writeToParcel, so the whole subtree is flattened into
        // this Parcel.
        dest.writeTypedList(lowerCategoryList);
        dest.writeString(parentId);
        dest.writeString(iconUrl);
    }

    public String getName() {
        return name;
    }

    public String getId() {
        return id;
    }

    /**
     * Returns the parsed "lower" flag. It is a separate key from lowerCategoryList, so it can
     * disagree with whether the list has items.
     */
    public boolean hasLower() {
        return lower;
    }

    public List<MallLowerCategoryResp> getLowerCategoryList() {
        return lowerCategoryList;
    }

    public String getParentId() {
        return parentId;
    }

    public String getIconUrl() {
        return iconUrl;
    }

    /**
     * name and id are the only fields with setters. Values set here replace parsed ones and are
     * written by writeToParcel.
     */
    public void setName(String name) {
        this.name = name;
    }

    public void setId(String id) {
        this.id = id;
    }
}

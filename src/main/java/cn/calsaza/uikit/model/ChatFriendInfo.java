/*
 * An IM friend: user id, name and avatar. Parcelable in that order.
 */
package cn.calsaza.uikit.model;

import android.os.Parcel;
import android.os.Parcelable;

// 聊天好友
public class ChatFriendInfo implements Parcelable {

    private String userId;

    private String name;

    private String avatar;

    public ChatFriendInfo(String userId, String name, String avatar) {
        this.userId = userId;
        this.name = name;
        this.avatar = avatar;
    }

    /**
     * Reads the three strings in the same order writeToParcel writes them; a Parcel has no field
     * names, so a mismatch would shift values into the wrong fields.
     */
    protected ChatFriendInfo(Parcel in) {
        userId = in.readString();
        name = in.readString();
        avatar = in.readString();
    }

    /**
     * The framework uses this Creator to rebuild single instances and arrays from a Parcel, for
     * example from an Intent extra; it must stay public static and named CREATOR.
     */
    public static final Creator<ChatFriendInfo> CREATOR = new Creator<ChatFriendInfo>() {
        @Override
        public ChatFriendInfo createFromParcel(Parcel in) {
            return new ChatFriendInfo(in);
        }

        @Override
        public ChatFriendInfo[] newArray(int size) {
            return new ChatFriendInfo[size];
        }
    };

    public String getUserId() {
        return userId;
    }

    public String getName() {
        return name;
    }

    public String getAvatar() {
        return avatar;
    }

    @Override
    public int describeContents() {
        // Returns 0 because no file descriptors are written.
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // The order userId, name, avatar must stay matched with the Parcel constructor above.
        dest.writeString(userId);
        dest.writeString(name);
        dest.writeString(avatar);
    }
}

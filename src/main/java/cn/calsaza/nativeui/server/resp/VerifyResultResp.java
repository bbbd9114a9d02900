/*
 * Holds the verified user's identity returned from JSON and makes it Parcelable so it can be
 * passed between Android components. Gson fills the fields, renaming userid, userid_encode, photo
 * and dating_uid. writeToParcel and the Parcel constructor then copy the same seven fields in one
 * fixed order. The two numeric ids are stored as int but exposed as String.
 */
package cn.calsaza.nativeui.server.resp;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.SerializedName;

public class VerifyResultResp implements Parcelable {

    /**
     * userid : 1001
     * username
     * nickname
     * userid_encode : 4cee%2F5iRlqM
     * photo: 用户头像地址
     * cookiePre
     */

    @SerializedName("userid")
    private int userId;
    private String username;
    private String nickname;
    /**
     * 用户id加密后的字符串
     * string
     */
    @SerializedName("userid_encode")
    private String useridEncode;

    private String cookiePre;

    /**
     * 用户头像地址
     */
    @SerializedName("photo")
    private String avatar;

    @SerializedName("dating_uid")
    private int datingUId;

    /**
     * Reads must mirror writeToParcel exactly: two ints around five strings, in the same sequence.
     * Adding or reordering a field on one side only shifts every later value.
     */
    protected VerifyResultResp(Parcel in) {
        userId = in.readInt();
        username = in.readString();
        nickname = in.readString();
        useridEncode = in.readString();
        cookiePre = in.readString();
        avatar = in.readString();
        datingUId = in.readInt();
    }

    /**
     * Required by the Parcelable contract: the framework calls createFromParcel when unmarshalling
     * and newArray when reading arrays of this type.
     */
    public static final Creator<VerifyResultResp> CREATOR = new Creator<VerifyResultResp>() {
        @Override
        public VerifyResultResp createFromParcel(Parcel in) {
            return new VerifyResultResp(in);
        }

        @Override
        public VerifyResultResp[] newArray(int size) {
            return new VerifyResultResp[size];
        }
    };

    public String getAvatar() {
        return avatar;
    }

    public String getCookiePre() {
        return cookiePre;
    }

    /**
     * Converts the int to text, so a missing dating_uid key yields "0" rather than null or an
     * empty string.
     */
    public String getDatingUId() {
        return String.valueOf(datingUId);
    }

    public String getNickname() {
        return nickname;
    }

    /**
     * Same conversion as getDatingUId: userid 1001 becomes "1001", and an absent key becomes "0".
     */
    public String getUserId() {
        return String.valueOf(userId);
    }

    public String getUseridEncode() {
        return useridEncode;
    }

    public String getUsername() {
        return username;
    }

    public void setAvatar(String avatar) {
        this.avatar = avatar;
    }

    public void setCookiePre(String cookiePre) {
        this.cookiePre = cookiePre;
    }

    public void setDatingUId(int datingUId) {
        this.datingUId = datingUId;
    }

    public void setNickname(String nickname) {
        this.nickname = nickname;
    }

    public void setUserId(int userId) {
        this.userId = userId;
    }

    public void setUseridEncode(String useridEncode) {
        this.useridEncode = useridEncode;
    }

    public void setUsername(String username) {
        this.username = username;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(userId);
        dest.writeString(username);
        dest.writeString(nickname);
        dest.writeString(useridEncode);
        dest.writeString(cookiePre);
        dest.writeString(avatar);
        dest.writeInt(datingUId);
    }

    @Override
    public int describeContents() {
        // Zero because none of the written fields is a file descriptor.
        return 0;
    }
}

/*
 * Carries chat permissions and prompts for a conversation along with the visiting and master user
 * records, filled by Gson from the keys shown on each field. It implements Parcelable so it can be
 * passed between Android components. writeToParcel and the Parcel constructor handle the same
 * eight scalar fields in exactly the same order, so any field added to one must be added to the
 * other in the same position.
 */
package cn.calsaza.nativeui.server.resp;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.SerializedName;

public class ChatInfoResp implements Parcelable {

    /**
     * The switch fields stay as ints from the JSON, with no boolean conversion in this class, so
     * callers compare the values themselves.
     */
    @SerializedName("hideinfo")
    private int isOperateHide;
    @SerializedName("sendfile")
    private int isSendFile;
    // 操作隐藏的提示
    @SerializedName("hidetext")
    private String hideHint;
    // 是否可以发送文件的提示
    @SerializedName("sendfiletext")
    private String sendFileHint;
    // 超过消息上层的提示
    @SerializedName("msgtomaxtext")
    private String msgToMaxHint;
    // 是否隐身会员功能
    @SerializedName("hideto10")
    private int isStealth;
    // 是否隐藏个人动态
    @SerializedName("hideto11")
    private int isHideDynamic;
    // 是否隐藏个人相册
    @SerializedName("hideto12")
    private int isHideAlbum;
    /**
     * The visitor key maps to send and the master key maps to target.
     */
    @SerializedName("visitor")
    private ChatUserInfoResp send;
    @SerializedName("master")
    private ChatUserInfoResp target;


    public String getHideHint() {
        return hideHint;
    }

    public int getIsHideAlbum() {
        return isHideAlbum;
    }

    public int getIsHideDynamic() {
        return isHideDynamic;
    }

    public int getIsOperateHide() {
        return isOperateHide;
    }

    public int getIsSendFile() {
        return isSendFile;
    }

    public int getIsStealth() {
        return isStealth;
    }

    public String getMsgToMaxHint() {
        return msgToMaxHint;
    }

    public ChatUserInfoResp getSend() {
        return send;
    }

    public String getSendFileHint() {
        return sendFileHint;
    }

    public ChatUserInfoResp getTarget() {
        return target;
    }

    public void setHideHint(String hideHint) {
        this.hideHint = hideHint;
    }

    public void setIsHideAlbum(int isHideAlbum) {
        this.isHideAlbum = isHideAlbum;
    }

    public void setIsHideDynamic(int isHideDynamic) {
        this.isHideDynamic = isHideDynamic;
    }

    public void setIsOperateHide(int isOperateHide) {
        this.isOperateHide = isOperateHide;
    }

    public void setIsSendFile(int isSendFile) {
        this.isSendFile = isSendFile;
    }

    public void setIsStealth(int isStealth) {
        this.isStealth = isStealth;
    }

    public void setMsgToMaxHint(String msgToMaxHint) {
        this.msgToMaxHint = msgToMaxHint;
    }

    public void setSend(ChatUserInfoResp send) {
        this.send = send;
    }

    public void setSendFileHint(String sendFileHint) {
        this.sendFileHint = sendFileHint;
    }

    public void setTarget(ChatUserInfoResp target) {
        this.target = target;
    }

    @Override
    public int describeContents() {
        // Returns 0 because no file descriptors are written.
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // The write order is int, int, three strings, then three ints, and the constructor below
        // must read them in the same order. Swapping two writes of the same type would silently
        // exchange values instead of failing.
        dest.writeInt(this.isOperateHide);
        dest.writeInt(this.isSendFile);
        dest.writeString(this.hideHint);
        dest.writeString(this.sendFileHint);
        dest.writeString(this.msgToMaxHint);
        dest.writeInt(this.isStealth);
        dest.writeInt(this.isHideDynamic);
        dest.writeInt(this.isHideAlbum);
    }

    /**
     * Android uses this static CREATOR to rebuild instances and arrays from a parcel; the field
     * must be public, static and named CREATOR.
     */
    public static final Creator<ChatInfoResp> CREATOR = new Creator<ChatInfoResp>() {
        @Override
        public ChatInfoResp createFromParcel(Parcel source) {
            return new ChatInfoResp(source);
        }

        @Override
        public ChatInfoResp[] newArray(int size) {
            return new ChatInfoResp[size];
        }
    };

    /**
     * Reads the values in the order writeToParcel wrote them. It is protected so that outside code
     * goes through CREATOR.
     */
    protected ChatInfoResp(Parcel in) {
        this.isOperateHide = in.readInt();
        this.isSendFile = in.readInt();
        this.hideHint = in.readString();
        this.sendFileHint = in.readString();
        this.msgToMaxHint = in.readString();
        this.isStealth = in.readInt();
        this.isHideDynamic = in.readInt();
        this.isHideAlbum = in.readInt();
    }
}

/*
 * Holds one chat participant, with Gson mapping photo, nickname and inventory onto avatarUrl, name
 * and leftMsgSentCount.
 */
package cn.calsaza.nativeui.server.resp;

import com.google.gson.annotations.SerializedName;

public class ChatUserInfoResp {
    private int id;
    @SerializedName("photo")
    private String avatarUrl;
    @SerializedName("nickname")
    private String name;
    @SerializedName("inventory")
    private int leftMsgSentCount; // 剩余发信量

    public String getAvatarUrl() {
        return avatarUrl;
    }

    public int getId() {
        return id;
    }

    public int getLeftMsgSentCount() {
        return leftMsgSentCount;
    }

    public String getName() {
        return name;
    }

    public void setAvatarUrl(String avatarUrl) {
        this.avatarUrl = avatarUrl;
    }

    public void setId(int id) {
        this.id = id;
    }

    public void setLeftMsgSentCount(int leftMsgSentCount) {
        this.leftMsgSentCount = leftMsgSentCount;
    }

    public void setName(String name) {
        this.name = name;
    }
}

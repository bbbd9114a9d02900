/*
 * Content of a friend-card message, under the keys sendImChat sends (f_id, f_name, f_photo).
 */
package cn.calsaza.nativeui.common.kumanIM;

import com.alibaba.fastjson.annotation.JSONField;

/**
 * Holds the friend's id, name and avatar address. fastjson maps them to the keys f_id, f_name and
 * f_photo through the annotations on each getter and setter, not on the fields.
 */
public class RecFriendContent {

    private String friendId;
    private String friendName;
    private String friendAvatar;

    @JSONField(name = "f_id")
    public String getFriendId() {
        return friendId;
    }

    /**
     * The getter and setter must carry the same name: a card written with f_id reads back into
     * friendId, but renaming only one side would split the key.
     */
    @JSONField(name = "f_id")
    public void setFriendId(String friendId) {
        this.friendId = friendId;
    }

    @JSONField(name = "f_name")
    public String getFriendName() {
        return friendName;
    }

    @JSONField(name = "f_name")
    public void setFriendName(String friendName) {
        this.friendName = friendName;
    }

    @JSONField(name = "f_photo")
    public String getFriendAvatar() {
        return friendAvatar;
    }

    @JSONField(name = "f_photo")
    public void setFriendAvatar(String friendAvatar) {
        this.friendAvatar = friendAvatar;
    }
}

/*
 * Describes a friend recommendation: the user id the message is attributed to, plus the
 * recommended person's id, name and avatar; it always reports REC_FRIEND.
 */
package cn.calsaza.uikit.ui.chat.model;

public class FriendRecommendContent implements ChatContent {
    /**
     * The message's attributed user, not the recommended person; the converter sets it to driverId
     * or imId depending on who sent the message.
     */
    private String userId;

    /**
     * 被推荐人的信息
     */
    private String friendId;
    private String friendName;
    private String avatar;

    public FriendRecommendContent(String userId, String friendId, String friendName, String avatar) {
        this.userId = userId;
        this.friendId = friendId;
        this.friendName = friendName;
        this.avatar = avatar;
    }

    @Override
    public String getUserId() {
        return userId;
    }

    public String getAvatar() {
        return avatar;
    }

    public String getFriendId() {
        return friendId;
    }

    public String getFriendName() {
        return friendName;
    }

    @Override
    public ContentType getContentType() {
        return ContentType.REC_FRIEND;
    }
}

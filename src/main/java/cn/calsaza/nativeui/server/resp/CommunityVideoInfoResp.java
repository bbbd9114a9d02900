/*
 * Server reply model (Gson): CommunityVideoInfoResp.
 */
package cn.calsaza.nativeui.server.resp;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.List;

/**
 * One community video: author, text, like and comment data, cover, video and topic links, plus a
 * list of products. Parcelable lets it travel in an Intent or Bundle.
 */
public class CommunityVideoInfoResp implements Parcelable {

    private String id;
    private String userId;
    private boolean up;
    private String commentCount;
    private String followType;
    private String content;
    private String username;
    private String upCount;
    private String cover;
    private String videoUrl;
    private String topicTitle;
    private String url;
    private List<DataGoodsResp> commodity;
    private String avatar;
    private String topicUrl;

    /**
     * A public no-arg constructor is needed both by Gson and by code that fills the object through
     * its setters.
     */
    public CommunityVideoInfoResp() {
    }

    /**
     * Reads the fields in exactly the order writeToParcel writes them. A Parcel carries no field
     * names, so adding, removing or reordering a field on one side only shifts every later value
     * into the wrong field.
     */
    protected CommunityVideoInfoResp(Parcel in) {
        id = in.readString();
        userId = in.readString();
        // up travels as one byte, and any non-zero byte reads as true, matching the 1 or 0 written
        // below.
        up = in.readByte() != 0;
        commentCount = in.readString();
        followType = in.readString();
        content = in.readString();
        username = in.readString();
        upCount = in.readString();
        cover = in.readString();
        videoUrl = in.readString();
        topicTitle = in.readString();
        url = in.readString();
        // The products are rebuilt through DataGoodsResp.CREATOR, and a null list written by
        // writeTypedList comes back as null.
        commodity = in.createTypedArrayList(DataGoodsResp.CREATOR);
        avatar = in.readString();
        topicUrl = in.readString();
    }

    /**
     * Android finds this field by its exact name to rebuild instances and arrays, so it must stay
     * public static final CREATOR.
     */
    public static final Creator<CommunityVideoInfoResp> CREATOR = new Creator<CommunityVideoInfoResp>() {
        @Override
        public CommunityVideoInfoResp createFromParcel(Parcel in) {
            return new CommunityVideoInfoResp(in);
        }

        @Override
        public CommunityVideoInfoResp[] newArray(int size) {
            return new CommunityVideoInfoResp[size];
        }
    };

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(id);
        dest.writeString(userId);
        dest.writeByte((byte) (up ? 1 : 0));
        dest.writeString(commentCount);
        dest.writeString(followType);
        dest.writeString(content);
        dest.writeString(username);
        dest.writeString(upCount);
        dest.writeString(cover);
        dest.writeString(videoUrl);
        dest.writeString(topicTitle);
        dest.writeString(url);
        // The list is written in the same slot the constructor reads it from, between url and
        // avatar.
        dest.writeTypedList(commodity);
        dest.writeString(avatar);
        dest.writeString(topicUrl);
    }

    public String getId() {
        return id;
    }

    public String getUserId() {
        return userId;
    }

    public boolean isUp() {
        return up;
    }

    public String getCommentCount() {
        return commentCount;
    }

    public String getFollowType() {
        return followType;
    }

    public String getContent() {
        return content;
    }

    public String getUsername() {
        return username;
    }

    public String getUpCount() {
        return upCount;
    }

    public String getCover() {
        return cover;
    }

    public String getVideoUrl() {
        return videoUrl;
    }

    public String getTopicTitle() {
        return topicTitle;
    }

    public String getUrl() {
        return url;
    }

    public List<DataGoodsResp> getCommodity() {
        return commodity;
    }

    public String getAvatar() {
        return avatar;
    }

    public String getTopicUrl() {
        return topicUrl;
    }

    /**
     * Only id, username, followType, userId, content, up, upCount and commentCount have setters;
     * the other fields change only through parsing or a parcel.
     */
    public void setId(String id) {
        this.id = id;
    }

    public void setUsername(String username) {
        this.username = username;
    }

    public void setFollowType(String followType) {
        this.followType = followType;
    }

    public void setUserId(String userId) {
        this.userId = userId;
    }

    public void setContent(String content) {
        this.content = content;
    }

    /**
     * setUp does not touch upCount, so a caller that flips up must also update the count string
     * itself.
     */
    public void setUp(boolean up) {
        this.up = up;
    }

    public void setUpCount(String upCount) {
        this.upCount = upCount;
    }

    public void setCommentCount(String commentCount) {
        this.commentCount = commentCount;
    }
}

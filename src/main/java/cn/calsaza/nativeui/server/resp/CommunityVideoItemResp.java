/*
 * A Gson model for one community video item. The counts and the like flag are kept as the strings
 * the server sent. Only isUpVideo interprets a value, turning the flag text into a boolean.
 */
package cn.calsaza.nativeui.server.resp;

import com.google.gson.annotations.SerializedName;

public class CommunityVideoItemResp {

    @SerializedName("videotitle")
    private String title;
    @SerializedName("coverpic")
    private String cover;
    @SerializedName("videoherf")
    private String videoUrl;
    /**
     * The like, comment and forward counts stay as strings and are returned without parsing.
     */
    @SerializedName("dzcount")
    private String upNum;
    @SerializedName("plcount")
    private String commentNum;
    @SerializedName("forward")
    private String forwardNum;
    @SerializedName("isdianzan")
    private String isUpVideo;// 是否点赞，1是

    public String getCommentNum() {
        return commentNum;
    }

    public String getCover() {
        return cover;
    }

    public String getForwardNum() {
        return forwardNum;
    }

    public String getTitle() {
        return title;
    }

    public String getUpNum() {
        return upNum;
    }

    public String getVideoUrl() {
        return videoUrl;
    }

    public boolean isUpVideo() {
        // Null gives false, "1" gives true and "0" gives false. Empty or non-numeric text makes
        // parseInt throw NumberFormatException.
        return isUpVideo != null && Integer.parseInt(isUpVideo) == 1;
    }

    public void setCommentNum(String commentNum) {
        this.commentNum = commentNum;
    }

    public void setCover(String cover) {
        this.cover = cover;
    }

    public void setForwardNum(String forwardNum) {
        this.forwardNum = forwardNum;
    }

    /**
     * Stores the text as given, so setIsUpVideo("1") makes isUpVideo return true.
     */
    public void setIsUpVideo(String isUpVideo) {
        this.isUpVideo = isUpVideo;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public void setUpNum(String upNum) {
        this.upNum = upNum;
    }

    public void setVideoUrl(String videoUrl) {
        this.videoUrl = videoUrl;
    }
}

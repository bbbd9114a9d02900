/*
 * Carries one post's detail as read from JSON, with several fields renamed from their payload keys
 * through @SerializedName. Most getters hand back the raw strings unchanged. getType flattens the
 * type array into one comma-joined string, and isTop and isVideo turn flag fields into booleans.
 */
package cn.calsaza.nativeui.server.resp;

import android.text.TextUtils;

import com.google.gson.annotations.SerializedName;

public class PostDetailResp {
    private String click;
    private String content;
    private String ipAddress;
    private String[] imgGroup;
    @SerializedName("url")
    private String link;
    private String reply;
    private String top;
    /**
     * The "isvideo" key lands here as an int flag, while the separate "video" key lands in
     * videoUrl below, so the two must not be swapped.
     */
    @SerializedName("isvideo")
    private int video;

    @SerializedName("photo")
    private String avatarUrl;
    @SerializedName("pubdate1")
    private String publishDate1;
    @SerializedName("pubdate")
    private String publishDate;
    @SerializedName("typename")
    private String[] type;
    @SerializedName("video")
    private String videoUrl;
    @SerializedName("up")
    private String share;
    private String title;
    private String username;

    public String getAvatarUrl() {
        return avatarUrl;
    }

    public String getClick() {
        return click;
    }

    public String getContent() {
        return content;
    }

    public String[] getImgGroup() {
        return imgGroup;
    }

    public String getIpAddress() {
        return ipAddress;
    }

    public String getLink() {
        return link;
    }

    public String getPublishDate() {
        return publishDate;
    }

    public String getPublishDate1() {
        return publishDate1;
    }

    public String getReply() {
        return reply;
    }

    public String getShare() {
        return share;
    }

    public String getTitle() {
        return title;
    }

    /**
     * Returns "" for a null or empty array, and the lone element itself for one entry, which may
     * be null. Otherwise the elements are joined by commas with none trailing: {"a","b","c"} gives
     * "a,b,c", because the comma is skipped after the last index.
     */
    public String getType() {
        StringBuilder typeText = new StringBuilder();

        if (type == null || type.length == 0) {
            return typeText.toString();
        }
        if (type.length == 1) {
            return type[0];
        }

        for (int i = 0; i < type.length; i++) {
            typeText.append(type[i]);
            if (i < type.length - 1) {
                typeText.append(",");
            }
        }
        return typeText.toString();
    }

    public String getUsername() {
        return username;
    }

    public String getVideoUrl() {
        return videoUrl;
    }

    /**
     * @return 是否是置顶帖
     */
    public boolean isTop() {
        // Only the exact string "1" counts. A null, "", "0", " 1" or "true" all give false.
        return !TextUtils.isEmpty(top) && "1".equals(top);
    }

    /**
     * @return 是否是视频帖
     */
    public boolean isVideo() {
        // An absent key leaves the int at 0, so the post reads as not a video; any value other
        // than 1 also gives false.
        return video == 1;
    }

    public void setAvatarUrl(String avatarUrl) {
        this.avatarUrl = avatarUrl;
    }

    public void setClick(String click) {
        this.click = click;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public void setImgGroup(String[] imgGroup) {
        this.imgGroup = imgGroup;
    }

    public void setIpAddress(String ipAddress) {
        this.ipAddress = ipAddress;
    }

    public void setLink(String link) {
        this.link = link;
    }

    public void setPublishDate(String publishDate) {
        this.publishDate = publishDate;
    }

    public void setPublishDate1(String publishDate1) {
        this.publishDate1 = publishDate1;
    }

    public void setReply(String reply) {
        this.reply = reply;
    }

    public void setShare(String share) {
        this.share = share;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public void setTop(String top) {
        this.top = top;
    }

    public void setType(String[] type) {
        this.type = type;
    }

    public void setUsername(String username) {
        this.username = username;
    }

    public void setVideo(int video) {
        this.video = video;
    }

    public void setVideoUrl(String url) {
        this.videoUrl = url;
    }

}

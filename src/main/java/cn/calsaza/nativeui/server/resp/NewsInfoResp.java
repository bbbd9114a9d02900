/*
 * Models one news list entry as Gson decodes it, with text, counts, a single cover image, an image
 * group and video links. Many fields take JSON keys that differ from their names through
 * SerializedName. Two integer codes become flags: typeset drives isShowLargeImage and zan drives
 * isZan, and each is true only for the value 1. Counts such as views and comments stay strings as
 * they arrive.
 */
package cn.calsaza.nativeui.server.resp;

import com.google.gson.annotations.SerializedName;

public class NewsInfoResp {

    private String            source;
    @SerializedName("writer")
    private String            uploader;
    /**
     * Raw like flag read by isZan. It is separate from upNum, which holds the count from zannum,
     * and neither setter updates the other.
     */
    private int               zan;
    private String            color;
    private String            id;
    @SerializedName("litpic")
    private String            singleImageUrl;
    private String            title;
    private String            description;
    /**
     * The counts from click and common stay strings, so callers must parse them before doing any
     * arithmetic.
     */
    @SerializedName("click")
    private String            viewNum;
    @SerializedName("common")
    private String            commentNum;
    /**
     * The JSON key ends with an underscore; dropping it from the annotation would leave this field
     * null.
     */
    @SerializedName("videotime_")
    private String            videoDuration;
    private String            url;
    @SerializedName("videourl")
    private String            videoUrl;
    /**
     * Number taken from group_imgnum and stored apart from groupImgUrls; nothing here keeps it
     * equal to that array's length.
     */
    @SerializedName("group_imgnum")
    private int               imageNum;
    @SerializedName("pubdate")
    private String            publishDate;
    /**
     * The key typeName must hold a JSON array of strings.
     */
    @SerializedName("typeName")
    private String[]          type;
    @SerializedName("group_img")
    private LifeNewsGroupImgResp[] groupImgUrls;
    private int               typeset;
    @SerializedName("zannum")
    private int               upNum;

    public String getColor() {
        return color;
    }

    public String getCommentNum() {
        return commentNum;
    }

    public String getDescription() {
        return description;
    }

    public LifeNewsGroupImgResp[] getGroupImgUrls() {
        return groupImgUrls;
    }

    public String getId() {
        return id;
    }

    public int getImageNum() {
        return imageNum;
    }

    public String getSingleImageUrl() {
        return singleImageUrl;
    }

    public String getPublishDate() {
        return publishDate;
    }

    public String getSource() {
        return source;
    }

    public String getTitle() {
        return title;
    }

    public String[] getType() {
        return type;
    }

    public int getTypeset() {
        return typeset;
    }

    public int getUpNum() {
        return upNum;
    }

    public String getUploader() {
        return uploader;
    }

    public String getUrl() {
        return url;
    }

    public String getVideoDuration() {
        return videoDuration;
    }

    public String getVideoUrl() {
        return videoUrl;
    }

    public String getViewNum() {
        return viewNum;
    }

    /**
     * For example, typeset 1 gives true, while 0, 2 or an absent key (int default 0) give false.
     */
    public boolean isShowLargeImage() {
        return typeset == 1;
    }

    /**
     * True only when zan is 1; a missing zan key decodes to 0 and reads as false.
     */
    public boolean isZan() {
        return zan == 1;
    }

    public void setColor(String color) {
        this.color = color;
    }

    public void setCommentNum(String commentNum) {
        this.commentNum = commentNum;
    }

    public void setDescription(String description) {
        this.description = description;
    }

    public void setGroupImgUrls(LifeNewsGroupImgResp[] groupImgUrls) {
        this.groupImgUrls = groupImgUrls;
    }

    public void setId(String id) {
        this.id = id;
    }

    public void setImageNum(int imageNum) {
        this.imageNum = imageNum;
    }

    public void setSingleImageUrl(String singleImageUrl) {
        this.singleImageUrl = singleImageUrl;
    }

    public void setPublishDate(String publishDate) {
        this.publishDate = publishDate;
    }

    public void setSource(String source) {
        this.source = source;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public void setType(String[] type) {
        this.type = type;
    }

    public void setTypeset(int typeset) {
        this.typeset = typeset;
    }

    public void setUpNum(int upNum) {
        this.upNum = upNum;
    }

    public void setUploader(String uploader) {
        this.uploader = uploader;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    public void setVideoDuration(String videoDuration) {
        this.videoDuration = videoDuration;
    }

    public void setVideoUrl(String videoUrl) {
        this.videoUrl = videoUrl;
    }

    public void setViewNum(String viewNum) {
        this.viewNum = viewNum;
    }

    public void setZan(int zan) {
        this.zan = zan;
    }
}

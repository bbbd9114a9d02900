/*
 * Server reply model (Gson): Home6MultiNewsInfoResp.
 */
package cn.calsaza.nativeui.server.resp;

import java.util.List;

/**
 * Feed item filled by Gson with many independent fields, from image lists and an ad list to
 * article, video and circle values. Any key the reply lacks leaves its field null, or false for
 * showLargeImage, and the class sets no rule on which fields come together.
 */
public class Home6MultiNewsInfoResp {

    /**
     * A list of ImageAdResp objects built by Gson with the same field-name matching; null when the
     * key is absent.
     */
    private List<ImageAdResp> advImageList;
    private List<String> imageList;
    private String url;
    private String viewCount;
    private String title;
    private String image;
    private String username;
    private String uploader;
    private String articleVideoUrl;
    private List<String> articleImageList;
    private String tiebaVideo;
    private String advTitle;
    private boolean showLargeImage;
    private String id;
    private String circleTitle;
    private String circleVideo;
    private String circleVideoCover;
    private String circleViewCount;
    private String videoDuration;

    public List<ImageAdResp> getAdvImageList() {
        return advImageList;
    }

    public List<String> getImageList() {
        return imageList;
    }

    public String getUrl() {
        return url;
    }

    /**
     * Like circleViewCount, a String returned as sent with no number parsing.
     */
    public String getViewCount() {
        return viewCount;
    }

    public String getTitle() {
        return title;
    }

    public String getImage() {
        return image;
    }

    public String getUsername() {
        return username;
    }

    public String getUploader() {
        return uploader;
    }

    public String getArticleVideoUrl() {
        return articleVideoUrl;
    }

    public List<String> getArticleImageList() {
        return articleImageList;
    }

    public String getTiebaVideo() {
        return tiebaVideo;
    }

    public String getAdvTitle() {
        return advTitle;
    }

    /**
     * The only primitive field, so the only one that can never be null.
     */
    public boolean isShowLargeImage() {
        return showLargeImage;
    }

    public String getId() {
        return id;
    }

    public String getCircleTitle() {
        return circleTitle;
    }

    public String getCircleVideo() {
        return circleVideo;
    }

    public String getCircleVideoCover() {
        return circleVideoCover;
    }

    public String getCircleViewCount() {
        return circleViewCount;
    }

    /**
     * Duration string as sent; no time format is applied here.
     */
    public String getVideoDuration() {
        return videoDuration;
    }
}

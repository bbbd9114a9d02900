/*
 * Server reply model (Gson): LifeNewsResp.
 */
package cn.calsaza.nativeui.server.resp;

/**
 * News item filled by Gson; groupImgResps is an array of LifeNewsGroupImgResp built by the same
 * field matching, type is a String array, and commentNum and publishDate are numbers defaulting to
 * 0.
 */
public class LifeNewsResp {

    private String title;
    private String[] type;
    private int commentNum;
    private long publishDate;
    private String lifeNewsShowUrl;
    private LifeNewsGroupImgResp[] groupImgResps;
    private String url;

    public String getTitle() {
        return title;
    }

    public String[] getType() {
        return type;
    }

    public int getCommentNum() {
        return commentNum;
    }

    /**
     * Returned as the raw long; no unit conversion happens here.
     */
    public long getPublishDate() {
        return publishDate;
    }

    public String getLifeNewsShowUrl() {
        return lifeNewsShowUrl;
    }

    public LifeNewsGroupImgResp[] getGroupImgResps() {
        return groupImgResps;
    }

    public String getUrl() {
        return url;
    }
}

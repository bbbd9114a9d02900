/*
 * Server reply model (Gson): LifeNewsResp.
 */
package cn.calsaza.nativeui.server.resp;

public class LifeNewsResp {

    private String title;
    private String type;
    private String commentNum;
    private String publishDate;
    private String lifeNewsShowUrl;
    private String groupImgResps;
    private String url;

    public String getTitle() {
        return title;
    }

    public String getType() {
        return type;
    }

    public String getCommentNum() {
        return commentNum;
    }

    public String getPublishDate() {
        return publishDate;
    }

    public String getLifeNewsShowUrl() {
        return lifeNewsShowUrl;
    }

    public String getGroupImgResps() {
        return groupImgResps;
    }

    public String getUrl() {
        return url;
    }
}

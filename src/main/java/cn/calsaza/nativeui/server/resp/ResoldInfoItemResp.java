/*
 * Server reply model (Gson): ResoldInfoItemResp.
 */
package cn.calsaza.nativeui.server.resp;

import java.util.List;

/**
 * Gson fills each field by name. Several counts come twice, as a String (collectCount,
 * commentCount) and as an int (collectCountValue, commentCountValue), read from separate keys with
 * no check that they agree.
 */
public class ResoldInfoItemResp {

    private List<String> tags;
    private String memberName;
    private String phone;
    private String dizhi;
    private String id;
    private String type;
    private String titleNew;
    private List<String> multiImages;
    private String cover;
    private String distance;
    private String memberAvatar;
    private String publishDate;
    /**
     * The int forms default to 0 when their key is missing, while the String forms stay null.
     */
    private int collectCountValue;
    private String browseCount;
    private String commentCount;
    private boolean configReadRed;
    private boolean configShareRed;
    /**
     * shareLeftCountValue is an int and reads 0 when absent, the same as an explicit zero.
     */
    private int shareLeftCountValue;
    private boolean top;
    private String memberId;
    private String url;
    /**
     * The text form of collectCount, declared apart from collectCountValue; each comes from its
     * own key.
     */
    private String collectCount;
    private int commentCountValue;
    private boolean showRed;

    public List<String> getTags() {
        return tags;
    }

    public String getMemberName() {
        return memberName;
    }

    public String getPhone() {
        return phone;
    }

    public String getDizhi() {
        return dizhi;
    }

    public String getId() {
        return id;
    }

    public String getType() {
        return type;
    }

    public String getTitleNew() {
        return titleNew;
    }

    public List<String> getMultiImages() {
        return multiImages;
    }

    public String getCover() {
        return cover;
    }

    public String getDistance() {
        return distance;
    }

    public String getMemberAvatar() {
        return memberAvatar;
    }

    public String getPublishDate() {
        return publishDate;
    }

    public int getCollectCountValue() {
        return collectCountValue;
    }

    public String getBrowseCount() {
        return browseCount;
    }

    public String getCommentCount() {
        return commentCount;
    }

    public boolean isConfigReadRed() {
        return configReadRed;
    }

    public boolean isConfigShareRed() {
        return configShareRed;
    }

    public int getShareLeftCountValue() {
        return shareLeftCountValue;
    }

    public boolean isTop() {
        return top;
    }

    public String getMemberId() {
        return memberId;
    }

    public String getUrl() {
        return url;
    }

    public String getCollectCount() {
        return collectCount;
    }

    public int getCommentCountValue() {
        return commentCountValue;
    }

    /**
     * The getter is named showRed rather than isShowRed, which does not affect Gson, since Gson
     * reads the field itself.
     */
    public boolean showRed() {
        return showRed;
    }
}

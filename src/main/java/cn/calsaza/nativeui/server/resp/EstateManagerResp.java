/*
 * Server reply model (Gson): EstateManagerResp.
 */
package cn.calsaza.nativeui.server.resp;

/**
 * Agent entry filled by Gson; jobTitle is an int while the deal, sell and rent counts arrive as
 * Strings, so numeric handling differs between them.
 */
public class EstateManagerResp {

    private String link;
    private int jobTitle;
    private String dealNum;
    private String sellNum;
    private String rentNum;
    private String name;
    private String avatarUrl;

    public String getLink() {
        return link;
    }

    /**
     * 0 when absent; no label mapping happens here.
     */
    public int getJobTitle() {
        return jobTitle;
    }

    public String getDealNum() {
        return dealNum;
    }

    public String getSellNum() {
        return sellNum;
    }

    public String getRentNum() {
        return rentNum;
    }

    public String getName() {
        return name;
    }

    public String getAvatarUrl() {
        return avatarUrl;
    }
}

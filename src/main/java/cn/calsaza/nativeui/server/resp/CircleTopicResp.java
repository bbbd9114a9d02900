/*
 * Server reply model (Gson): CircleTopicResp.
 */
package cn.calsaza.nativeui.server.resp;

/**
 * A topic card with title, cover and url plus two counters, hotCount and browseCount. Both are
 * text, keep whatever format the server sends and need parsing for arithmetic.
 */
public class CircleTopicResp {

    private String title;
    private String hotCount;
    private String url;
    private String cover;
    private String browseCount;

    public String getTitle() {
        return title;
    }

    public String getHotCount() {
        return hotCount;
    }

    public String getUrl() {
        return url;
    }

    public String getCover() {
        return cover;
    }

    public String getBrowseCount() {
        return browseCount;
    }
}

/*
 * Server reply model (Gson): CircleRelatedTopicResp.
 */
package cn.calsaza.nativeui.server.resp;

/**
 * A related topic's cover, title and url, plus involvedCount held as text, so it is kept as sent
 * and must be parsed before comparing or adding.
 */
public class CircleRelatedTopicResp {

    private String cover;
    private String title;
    private String involvedCount;
    private String url;

    public String getCover() {
        return cover;
    }

    public String getTitle() {
        return title;
    }

    public String getInvolvedCount() {
        return involvedCount;
    }

    public String getUrl() {
        return url;
    }
}

/*
 * Server reply model (Gson): NewsSpecificArticleResp.
 */
package cn.calsaza.nativeui.server.resp;

/**
 * Each field is a string from the same-named key, null when missing.
 */
public class NewsSpecificArticleResp {

    private String image;
    private String title;
    private String source;
    private String url;

    public String getImage() {
        return image;
    }

    public String getTitle() {
        return title;
    }

    public String getSource() {
        return source;
    }

    public String getUrl() {
        return url;
    }
}

/*
 * A career news row: title, picture, type, publish date, view count and page URL.
 */
package cn.calsaza.uikit.model;

// 职场资讯
public class CareerNews {

    private String title;

    private String newsShowUrl;

    private String type;

    /**
     * The publish date is plain text; no parsing or date arithmetic happens in this class.
     */
    private String publishDate;

    private int viewNum;

    private String url;

    /**
     * Six values in fixed order; title, newsShowUrl and type are adjacent Strings, so swapping
     * them still compiles. Nothing is validated, so nulls pass straight through to the getters.
     */
    public CareerNews(String title, String newsShowUrl, String type, String publishDate, int viewNum, String url) {
        this.title = title;
        this.newsShowUrl = newsShowUrl;
        this.type = type;
        this.publishDate = publishDate;
        this.viewNum = viewNum;
        this.url = url;
    }

    public String getTitle() {
        return title;
    }

    public String getNewsShowUrl() {
        return newsShowUrl;
    }

    public String getType() {
        return type;
    }

    public String getPublishDate() {
        return publishDate;
    }

    public int getViewNum() {
        return viewNum;
    }

    public String getUrl() {
        return url;
    }
}

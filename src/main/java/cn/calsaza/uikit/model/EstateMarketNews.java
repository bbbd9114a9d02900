/*
 * An estate market news row: title, type, view count, date, picture and page link.
 */
package cn.calsaza.uikit.model;

// 楼市资讯
public class EstateMarketNews {

    private String title;

    private String type;

    /**
     * The view count is an int, while publishDate next to it is text; no formatting happens in
     * this class.
     */
    private int viewNum;

    private String publishDate;

    private String newsShowUrl;

    private String link;

    /**
     * The parameter order differs from CareerNews: type comes before viewNum, and the picture URL
     * comes after the date, so copying a call between the two classes would misplace values.
     */
    public EstateMarketNews(String title, String type, int viewNum, String publishDate, String newsShowUrl, String link) {
        this.title = title;
        this.type = type;
        this.viewNum = viewNum;
        this.publishDate = publishDate;
        this.newsShowUrl = newsShowUrl;
        this.link = link;
    }

    public String getTitle() {
        return title;
    }

    public String getType() {
        return type;
    }

    public int getViewNum() {
        return viewNum;
    }

    public String getPublishDate() {
        return publishDate;
    }

    public String getNewsShowUrl() {
        return newsShowUrl;
    }

    public String getLink() {
        return link;
    }
}

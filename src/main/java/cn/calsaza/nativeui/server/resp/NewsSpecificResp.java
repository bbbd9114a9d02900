/*
 * Holds a news item decoded by Gson, with a cover image, text, link, date, view count and type
 * name, plus one nested page of articles. The JSON keys litpic, pubdate and click fill image,
 * publishDate and viewNum.
 */
package cn.calsaza.nativeui.server.resp;

import com.google.gson.annotations.SerializedName;

public class NewsSpecificResp {

    @SerializedName("litpic")
    private String image;
    private String description;
    private String url;
    @SerializedName("pubdate")
    private String publishDate;
    /**
     * The view count stays a string as it arrives.
     */
    @SerializedName("click")
    private String viewNum;
    private String typename;
    /**
     * The list key is decoded into one PageNewsSpecificArticleResp object, so the JSON value there
     * must be an object, not an array; a missing key leaves this field null.
     */
    @SerializedName("list")
    private PageNewsSpecificArticleResp pageNewsSpecificArticleResp;


    public String getDescription() {
        return description;
    }

    public String getImage() {
        return image;
    }

    public PageNewsSpecificArticleResp getPageNewsSpecificArticleResp() {
        return pageNewsSpecificArticleResp;
    }

    public String getPublishDate() {
        return publishDate;
    }

    public String getTypename() {
        return typename;
    }

    public String getUrl() {
        return url;
    }

    public String getViewNum() {
        return viewNum;
    }

    public void setDescription(String description) {
        this.description = description;
    }

    public void setImage(String image) {
        this.image = image;
    }

    public void setPageNewsSpecificArticleResp(PageNewsSpecificArticleResp pageNewsSpecificArticleResp) {
        this.pageNewsSpecificArticleResp = pageNewsSpecificArticleResp;
    }

    public void setPublishDate(String publishDate) {
        this.publishDate = publishDate;
    }

    public void setTypename(String typename) {
        this.typename = typename;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    public void setViewNum(String viewNum) {
        this.viewNum = viewNum;
    }
}

/*
 * A second-hand house row: title, picture, area, rooms, total and average price (as text),
 * community, full-view/video/top labels and page URL.
 */
package cn.calsaza.uikit.model;

// 二手房信息
public class EstateResoldInfo {

    private String title;

    private String resoldShowUrl;

    /**
     * Area and room are display text and are not parsed.
     */
    private String area;

    private String room;

    /**
     * Total and average price are separate strings; the class does not derive one from the other,
     * so they may disagree.
     */
    private String totalPrice;

    private String averagePrice;

    private String community;

    /**
     * fullView, video and top are independent flags; the getter for video is isVideo, while the
     * other models here name it isShowVideo.
     */
    private boolean fullView;

    private boolean video;

    private boolean top;

    private String url;

    /**
     * Eleven values in fixed order: seven Strings, three booleans, then url; neighbours such as
     * totalPrice and averagePrice can be swapped silently at compile time.
     */
    public EstateResoldInfo(String title, String resoldShowUrl, String area, String room, String totalPrice, String averagePrice, String community, boolean fullView, boolean video, boolean top, String url) {
        this.title = title;
        this.resoldShowUrl = resoldShowUrl;
        this.area = area;
        this.room = room;
        this.totalPrice = totalPrice;
        this.averagePrice = averagePrice;
        this.community = community;
        this.fullView = fullView;
        this.video = video;
        this.top = top;
        this.url = url;
    }

    public String getTitle() {
        return title;
    }

    public String getResoldShowUrl() {
        return resoldShowUrl;
    }

    public String getArea() {
        return area;
    }

    public String getRoom() {
        return room;
    }

    public String getTotalPrice() {
        return totalPrice;
    }

    public String getAveragePrice() {
        return averagePrice;
    }

    public String getCommunity() {
        return community;
    }

    public boolean isFullView() {
        return fullView;
    }

    public boolean isVideo() {
        return video;
    }

    public boolean isTop() {
        return top;
    }

    public String getUrl() {
        return url;
    }
}

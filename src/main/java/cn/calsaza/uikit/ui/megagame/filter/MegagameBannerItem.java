/*
 * One entry of the contest home's zone grid: a local icon, the page it opens and its display name.
 * The adapter shows the name as the title and routes taps by the same name.
 */
package cn.calsaza.uikit.ui.megagame.filter;

public class MegagameBannerItem {
    private int imageRes;
    private String url;
    private String title;

    public MegagameBannerItem(int imageRes, String url, String title) {
        this.imageRes = imageRes;
        this.url = url;
        this.title = title;
    }

    public int getImageRes() {
        return imageRes;
    }

    public String getUrl() {
        return url;
    }

    public String getTitle() {
        return title;
    }

    public String getName() {
        return title;
    }
}

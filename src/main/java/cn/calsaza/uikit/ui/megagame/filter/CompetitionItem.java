/*
 * One entry of the contest guide list: an image URL, the page it opens and its title.
 */
package cn.calsaza.uikit.ui.megagame.filter;

public class CompetitionItem {
    private String imageUrl;
    private String url;
    private String title;

    public CompetitionItem(String imageUrl, String url, String title) {
        this.imageUrl = imageUrl;
        this.url = url;
        this.title = title;
    }

    public String getImageUrl() {
        return imageUrl;
    }

    public String getUrl() {
        return url;
    }

    public String getTitle() {
        return title;
    }
}

/*
 * An estate category entry (its area name) and the list page it opens.
 */
package cn.calsaza.uikit.model;

// 房产分类
public class HouseCategory {

    private String category;

    private String link;

    public HouseCategory(String category, String link) {
        this.category = category;
        this.link = link;
    }

    public String getCategory() {
        return category;
    }

    public String getLink() {
        return link;
    }
}

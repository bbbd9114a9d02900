/*
 * The default share text of the app config ("share"): title and description.
 */
package cn.calsaza.business.model;

// 默认分享配置
public class AppShare {

    private String title;

    private String description;

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getDescription() {
        return description;
    }

    public void setDescription(String description) {
        this.description = description;
    }
}

/*
 * An estate agent: avatar, name, counts of rent, sale and closed deals (as text), job title
 * (1 director, 2 store manager) and page link.
 */
package cn.calsaza.uikit.model;

// 经纪人
public class EstateManager {

    private String avatarUrl;

    private String name;

    private String rentNum;

    private String sellNum;

    private String dealNum;

    private int jobTitle;

    private String link;

    public EstateManager(String avatarUrl, String name, String rentNum, String sellNum, String dealNum, int jobTitle, String link) {
        this.avatarUrl = avatarUrl;
        this.name = name;
        this.rentNum = rentNum;
        this.sellNum = sellNum;
        this.dealNum = dealNum;
        this.jobTitle = jobTitle;
        this.link = link;
    }

    public String getAvatarUrl() {
        return avatarUrl;
    }

    public String getName() {
        return name;
    }

    public String getRentNum() {
        return rentNum;
    }

    public String getSellNum() {
        return sellNum;
    }

    public String getDealNum() {
        return dealNum;
    }

    public int getJobTitle() {
        return jobTitle;
    }

    public String getLink() {
        return link;
    }
}

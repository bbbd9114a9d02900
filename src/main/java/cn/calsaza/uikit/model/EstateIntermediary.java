/*
 * An estate agency: logo, name, top flag, counts of rent and sale listings and team members,
 * address and page link.
 */
package cn.calsaza.uikit.model;

// 房产中介
public class EstateIntermediary {

    private String logoUrl;

    private String title;

    /**
     * The top flag is stored as given and affects no other field here.
     */
    private boolean top;

    /**
     * The rent, sale and team counts are plain ints set once and never changed; the class does not
     * sum or check them, so negatives are stored as given.
     */
    private int rentNum;

    private int sellNum;

    private int teamNum;

    private String detailAddress;

    private String link;

    /**
     * Eight values in fixed order; rentNum, sellNum and teamNum are adjacent ints, so mixing them
     * up compiles without warning.
     */
    public EstateIntermediary(String logoUrl, String title, boolean top, int rentNum, int sellNum, int teamNum, String detailAddress, String link) {
        this.logoUrl = logoUrl;
        this.title = title;
        this.top = top;
        this.rentNum = rentNum;
        this.sellNum = sellNum;
        this.teamNum = teamNum;
        this.detailAddress = detailAddress;
        this.link = link;
    }

    public String getLogoUrl() {
        return logoUrl;
    }

    public String getTitle() {
        return title;
    }

    public boolean isTop() {
        return top;
    }

    public int getRentNum() {
        return rentNum;
    }

    public int getSellNum() {
        return sellNum;
    }

    public int getTeamNum() {
        return teamNum;
    }

    public String getDetailAddress() {
        return detailAddress;
    }

    public String getLink() {
        return link;
    }
}

/*
 * A city activity card: picture, organiser avatar, title, sign-up count, price, fee type
 * (1 = paid), date and page link.
 */
package cn.calsaza.uikit.model;

// 同城活动
public class CityActivity {

    private String activityImgUrl;

    private String userAvatarUrl;

    private String title;

    /**
     * The sign-up count is a plain int, set once and never changed afterwards.
     */
    private int signNum;

    /**
     * Price is kept as display text, separate from feetype; nothing here ties the two together, so
     * any fee type can carry any price string.
     */
    private String price;

    /**
     * The fee type is a raw code; this class neither checks nor maps it, so any int is stored.
     */
    private int feetype;

    /**
     * The date is text and is not parsed.
     */
    private String activityDate;

    private String link;

    /**
     * Eight values in fixed order; the image and avatar URL Strings come first and can be swapped
     * without a compile error.
     */
    public CityActivity(String activityImgUrl, String userAvatarUrl, String title, int signNum, String price, int feetype, String activityDate, String link) {
        this.activityImgUrl = activityImgUrl;
        this.userAvatarUrl = userAvatarUrl;
        this.title = title;
        this.signNum = signNum;
        this.price = price;
        this.feetype = feetype;
        this.activityDate = activityDate;
        this.link = link;
    }

    public String getActivityImgUrl() {
        return activityImgUrl;
    }

    public String getUserAvatarUrl() {
        return userAvatarUrl;
    }

    public String getTitle() {
        return title;
    }

    public int getSignNum() {
        return signNum;
    }

    public String getPrice() {
        return price;
    }

    public int getFeetype() {
        return feetype;
    }

    public String getActivityDate() {
        return activityDate;
    }

    public String getLink() {
        return link;
    }
}

/*
 * An estate activity: picture, title, sign-up count, begin date, end time and page link.
 */
package cn.calsaza.uikit.model;

// 房产活动
public class HouseActivity {

    private String activityImgUrl;

    private String title;

    private int signNum;

    /**
     * beginDate is text while endDate is a long, so the two cannot be compared without converting;
     * this class does neither.
     */
    private String beginDate;

    /**
     * The end date is a long; this class does not fix its unit or epoch base.
     */
    private long endDate;

    private String link;

    /**
     * Six values in fixed order; beginDate is a String and endDate a long, so passing them swapped
     * fails to compile.
     */
    public HouseActivity(String activityImgUrl, String title, int signNum, String beginDate, long endDate, String link) {
        this.activityImgUrl = activityImgUrl;
        this.title = title;
        this.signNum = signNum;
        this.beginDate = beginDate;
        this.endDate = endDate;
        this.link = link;
    }

    public String getActivityImgUrl() {
        return activityImgUrl;
    }

    public String getTitle() {
        return title;
    }

    public int getSignNum() {
        return signNum;
    }

    public String getBeginDate() {
        return beginDate;
    }

    public long getEndDate() {
        return endDate;
    }

    public String getLink() {
        return link;
    }
}

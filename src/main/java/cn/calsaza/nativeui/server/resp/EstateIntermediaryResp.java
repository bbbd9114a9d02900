/*
 * Server reply model (Gson): EstateIntermediaryResp.
 */
package cn.calsaza.nativeui.server.resp;

/**
 * Agency entry filled by Gson; the three counts are ints defaulting to 0, top is a boolean
 * defaulting to false, and the text fields default to null.
 */
public class EstateIntermediaryResp {

    private String link;
    private String detailAddress;
    private int teamNum;
    private int sellNum;
    private int rentNum;
    private boolean top;
    private String title;
    private String logo;

    public String getLink() {
        return link;
    }

    public String getDetailAddress() {
        return detailAddress;
    }

    /**
     * Returned as the raw int from the JSON; no range check is made.
     */
    public int getTeamNum() {
        return teamNum;
    }

    public int getSellNum() {
        return sellNum;
    }

    public int getRentNum() {
        return rentNum;
    }

    public boolean isTop() {
        return top;
    }

    public String getTitle() {
        return title;
    }

    public String getLogo() {
        return logo;
    }
}

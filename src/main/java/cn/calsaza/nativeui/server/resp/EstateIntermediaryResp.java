/*
 * Server reply model (Gson): EstateIntermediaryResp.
 */
package cn.calsaza.nativeui.server.resp;

public class EstateIntermediaryResp {

    private String link;
    private String detailAddress;
    private String teamNum;
    private String sellNum;
    private String rentNum;
    private boolean top;
    private String title;
    private String logo;

    public String getLink() {
        return link;
    }

    public String getDetailAddress() {
        return detailAddress;
    }

    public String getTeamNum() {
        return teamNum;
    }

    public String getSellNum() {
        return sellNum;
    }

    public String getRentNum() {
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

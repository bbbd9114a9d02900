/*
 * Carries the travel channel settings decoded from JSON: the channel URL, plus a display switch
 * kept as a raw string and a target URL for each of air and rail tickets. The isShow methods turn
 * each switch into a boolean. The setters store whatever string they are given, so the same "1"
 * rule applies to values set in code.
 */
package cn.calsaza.nativeui.server.resp;

import android.text.TextUtils;

import com.google.gson.annotations.SerializedName;

public class TravelModuleInfoResp {

    /**
     * 频道url
     */
    @SerializedName("channelDomain")
    private String moduleUrl;

    /**
     * 是否展示飞机票
     */
    @SerializedName("travelPlaneCheck")
    private String showAirTicket;

    /**
     * 是否展示火车票
     */
    @SerializedName("travelTrainCheck")
    private String showRailwayTicket;

    /**
     * 飞机票 url
     */
    @SerializedName("travelPlaneTouchUrl")
    private String airTicketUrl;

    /**
     * 火车票 url
     */
    @SerializedName("travelTrainTouchUrl")
    private String railwayTicketUrl;

    public String getAirTicketUrl() {
        return airTicketUrl;
    }

    public String getModuleUrl() {
        return moduleUrl;
    }

    public String getRailwayTicketUrl() {
        return railwayTicketUrl;
    }

    public boolean isShowAirTicket() {
        // TextUtils.isEmpty also covers null, so equals never runs on null; only "1" shows the
        // entry, while "0", "true" or a missing key hides it.
        return !TextUtils.isEmpty(showAirTicket) && showAirTicket.equals("1");
    }

    public boolean isShowRailwayTicket() {
        return !TextUtils.isEmpty(showRailwayTicket) && showRailwayTicket.equals("1");
    }

    public void setAirTicketUrl(String airTicketUrl) {
        this.airTicketUrl = airTicketUrl;
    }

    public void setModuleUrl(String moduleUrl) {
        this.moduleUrl = moduleUrl;
    }

    public void setRailwayTicketUrl(String railwayTicketUrl) {
        this.railwayTicketUrl = railwayTicketUrl;
    }

    public void setShowAirTicket(String showAirTicket) {
        this.showAirTicket = showAirTicket;
    }

    public void setShowRailwayTicket(String showRailwayTicket) {
        this.showRailwayTicket = showRailwayTicket;
    }
}

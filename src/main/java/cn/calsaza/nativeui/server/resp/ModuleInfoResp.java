/*
 * Holds a module's link and sale texts as Gson reads them from JSON, and turns the numeric sale
 * state into a flag.
 */
package cn.calsaza.nativeui.server.resp;

import com.google.gson.annotations.SerializedName;

public class ModuleInfoResp {

    /**
     * Filled from the JSON key channelDomain, not moduleUrl.
     */
    @SerializedName("channelDomain")
    private String moduleUrl;
    private String saleSubTitle;
    private String saleTitle;
    private int    saleState;

    public String getModuleUrl() {
        return moduleUrl;
    }

    public String getSaleSubTitle() {
        return saleSubTitle;
    }

    public String getSaleTitle() {
        return saleTitle;
    }

    /**
     * True only when saleState is exactly 1; a value of 0 or 2, or a missing key (which leaves the
     * int default of 0), gives false.
     */
    public boolean isShowSpecialOffer() {
        return saleState == 1;
    }

    public void setModuleUrl(String moduleUrl) {
        this.moduleUrl = moduleUrl;
    }

    public void setSaleState(int saleState) {
        this.saleState = saleState;
    }

    public void setSaleSubTitle(String saleSubTitle) {
        this.saleSubTitle = saleSubTitle;
    }

    public void setSaleTitle(String saleTitle) {
        this.saleTitle = saleTitle;
    }
}

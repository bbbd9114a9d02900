/*
 * Wraps one page of SFCInfoResp items with paging data; Gson reads the items from the JSON key
 * list.
 */
package cn.calsaza.nativeui.server.resp;

import com.google.gson.annotations.SerializedName;

import java.util.List;

public class PageSFCInfoResp {

    @SerializedName("pageInfo")
    private PageInfoResp pageInfo;
    /**
     * Stays null when list is absent, and the getter returns this same list, not a copy.
     */
    @SerializedName("list")
    private List<SFCInfoResp> sfcInfoList;

    public PageInfoResp getPageInfo() {
        return pageInfo;
    }

    public List<SFCInfoResp> getSfcInfoList() {
        return sfcInfoList;
    }

    public void setPageInfo(PageInfoResp pageInfo) {
        this.pageInfo = pageInfo;
    }

    public void setSfcInfoList(List<SFCInfoResp> sfcInfoList) {
        this.sfcInfoList = sfcInfoList;
    }
}

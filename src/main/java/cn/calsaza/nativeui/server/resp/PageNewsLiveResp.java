/*
 * Wraps one page of live entries, with Gson reading liveList from the JSON key list and pageInfo
 * from pageInfo.
 */
package cn.calsaza.nativeui.server.resp;

import com.google.gson.annotations.SerializedName;

import java.util.List;

public class PageNewsLiveResp {
    /**
     * A missing key leaves this list null rather than empty.
     */
    @SerializedName("list")
    private List<NewsLiveResp> liveList;
    @SerializedName("pageInfo")
    private PageInfoResp pageInfo;

    public List<NewsLiveResp> getLiveList() {
        return this.liveList;
    }

    public PageInfoResp getPageInfo() {
        return this.pageInfo;
    }

    public void setLiveList(List<NewsLiveResp> liveList) {
        this.liveList = liveList;
    }

    public void setPageInfo(PageInfoResp pageInfo) {
        this.pageInfo = pageInfo;
    }
}

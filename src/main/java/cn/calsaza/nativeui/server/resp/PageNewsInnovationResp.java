/*
 * Wraps one page of innovation entries: Gson fills innovationList from the JSON key list and
 * pageInfo from pageInfo.
 */
package cn.calsaza.nativeui.server.resp;

import com.google.gson.annotations.SerializedName;

import java.util.List;

public class PageNewsInnovationResp {
    /**
     * Either field is null when its key is missing, so check before iterating.
     */
    @SerializedName("list")
    private List<NewsInnovationResp> innovationList;
    @SerializedName("pageInfo")
    private PageInfoResp pageInfo;

    public List<NewsInnovationResp> getInnovationList() {
        return this.innovationList;
    }

    public PageInfoResp getPageInfo() {
        return this.pageInfo;
    }

    public void setInnovationList(List<NewsInnovationResp> innovationList) {
        this.innovationList = innovationList;
    }

    public void setPageInfo(PageInfoResp pageInfo) {
        this.pageInfo = pageInfo;
    }
}

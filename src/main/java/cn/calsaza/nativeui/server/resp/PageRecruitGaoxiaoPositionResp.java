/*
 * Wraps one page of JobGaoXiaoModel positions and its paging data, which Gson fills from the keys
 * list and pageInfo.
 */
package cn.calsaza.nativeui.server.resp;

import com.google.gson.annotations.SerializedName;

import java.util.List;

public class PageRecruitGaoxiaoPositionResp {

    @SerializedName("pageInfo")
    private PageInfoResp         pageInfo;
    /**
     * Null if list is missing from the response, so guard before iterating.
     */
    @SerializedName("list")
    private List<JobGaoXiaoModel> positionList;

    public PageInfoResp getPageInfo() {
        return pageInfo;
    }

    public List<JobGaoXiaoModel> getPositionList() {
        return positionList;
    }

    public void setPageInfo(PageInfoResp pageInfo) {
        this.pageInfo = pageInfo;
    }

    public void setPositionList(List<JobGaoXiaoModel> positionList) {
        this.positionList = positionList;
    }
}

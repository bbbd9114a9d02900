/*
 * Wraps one page of post details, with Gson mapping the JSON key list to infoList and pageInfo to
 * pageInfo.
 */
package cn.calsaza.nativeui.server.resp;

import com.google.gson.annotations.SerializedName;

import java.util.List;

public class PagePostInfoResp {

    /**
     * Null when list is absent; an empty JSON array gives an empty list.
     */
    @SerializedName("list")
    private List<PostDetailResp> infoList;
    @SerializedName("pageInfo")
    private PageInfoResp         pageInfo;

    public List<PostDetailResp> getInfoList() {
        return infoList;
    }

    public PageInfoResp getPageInfo() {
        return pageInfo;
    }

    public void setInfoList(List<PostDetailResp> infoList) {
        this.infoList = infoList;
    }

    public void setPageInfo(PageInfoResp pageInfo) {
        this.pageInfo = pageInfo;
    }

}

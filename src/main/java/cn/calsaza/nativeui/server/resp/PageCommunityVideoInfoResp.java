/*
 * Server reply model (Gson): PageCommunityVideoInfoResp.
 */
package cn.calsaza.nativeui.server.resp;

import com.google.gson.annotations.SerializedName;
import java.util.List;

/**
 * A page of video items together with its page info.
 */
public class PageCommunityVideoInfoResp {

    /**
     * Maps the JSON key "list" to infoList. The list is null when "list" is absent.
     */
    @SerializedName("list")
    private List<CommunityVideoInfoResp> infoList;
    private PageInfoResp pageInfo;

    public List<CommunityVideoInfoResp> getInfoList() {
        return infoList;
    }

    public PageInfoResp getPageInfo() {
        return pageInfo;
    }
}

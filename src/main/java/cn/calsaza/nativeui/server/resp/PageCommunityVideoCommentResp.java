/*
 * Server reply model (Gson): PageCommunityVideoCommentResp.
 */
package cn.calsaza.nativeui.server.resp;

import com.google.gson.annotations.SerializedName;
import java.util.List;

/**
 * A page of video comments together with its page info.
 */
public class PageCommunityVideoCommentResp {

    private PageInfoResp pageInfo;
    /**
     * Maps the JSON key "list" to infoList. The list is null when "list" is absent.
     */
    @SerializedName("list")
    private List<CommunityVideoCommentResp> infoList;

    public PageInfoResp getPageInfo() {
        return pageInfo;
    }

    public List<CommunityVideoCommentResp> getInfoList() {
        return infoList;
    }
}

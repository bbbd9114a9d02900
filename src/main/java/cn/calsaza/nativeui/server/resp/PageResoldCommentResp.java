/*
 * Server reply model (Gson): PageResoldCommentResp.
 */
package cn.calsaza.nativeui.server.resp;

import com.google.gson.annotations.SerializedName;
import java.util.List;

/**
 * Gson maps the JSON key "list" onto infoList of ResoldCommentResp and reads pageInfo by name;
 * absent keys leave nulls.
 */
public class PageResoldCommentResp {

    @SerializedName("list")
    private List<ResoldCommentResp> infoList;
    private PageInfoResp pageInfo;

    public List<ResoldCommentResp> getInfoList() {
        return infoList;
    }

    public PageInfoResp getPageInfo() {
        return pageInfo;
    }
}

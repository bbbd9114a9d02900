/*
 * Server reply model (Gson): PageHomeMakingBusinessResp.
 */
package cn.calsaza.nativeui.server.resp;

import com.google.gson.annotations.SerializedName;
import java.util.List;

/**
 * One page of results: Gson maps the JSON key "list" onto homeMakingBusinessList and pageInfo by
 * field name, leaving a field null when its key is missing.
 */
public class PageHomeMakingBusinessResp {

    @SerializedName("list")
    private List<HomeMakingBusinessResp> homeMakingBusinessList;
    private PageInfoResp pageInfo;

    public List<HomeMakingBusinessResp> getHomeMakingBusinessList() {
        return homeMakingBusinessList;
    }

    public PageInfoResp getPageInfo() {
        return pageInfo;
    }
}

/*
 * Server reply model (Gson): PageHomeMakingServiceResp.
 */
package cn.calsaza.nativeui.server.resp;

import com.google.gson.annotations.SerializedName;
import java.util.List;

/**
 * Gson reads the JSON array under "list" into homeMakingServiceList and the paging block into
 * pageInfo; a missing key leaves that field null instead of empty.
 */
public class PageHomeMakingServiceResp {

    @SerializedName("list")
    private List<HomeMakingServiceResp> homeMakingServiceList;
    private PageInfoResp pageInfo;

    public List<HomeMakingServiceResp> getHomeMakingServiceList() {
        return homeMakingServiceList;
    }

    public PageInfoResp getPageInfo() {
        return pageInfo;
    }
}

/*
 * Server reply model (Gson): PageRankTuanInfoResp.
 */
package cn.calsaza.nativeui.server.resp;

import com.google.gson.annotations.SerializedName;
import java.util.List;

/**
 * rankTuanList holds RankTuanItemResp items read from JSON "list"; pageInfo is matched by name,
 * and missing keys stay null.
 */
public class PageRankTuanInfoResp {

    @SerializedName("list")
    private List<RankTuanItemResp> rankTuanList;
    private PageInfoResp pageInfo;

    public List<RankTuanItemResp> getRankTuanList() {
        return rankTuanList;
    }

    public PageInfoResp getPageInfo() {
        return pageInfo;
    }
}

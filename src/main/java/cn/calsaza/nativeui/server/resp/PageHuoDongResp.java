/*
 * Server reply model (Gson): PageHuoDongResp.
 */
package cn.calsaza.nativeui.server.resp;

import com.google.gson.annotations.SerializedName;
import java.util.List;

/**
 * Gson maps JSON "list" onto huoDongList and pageInfo by name; the getters hand back the parsed
 * objects themselves, which may be null.
 */
public class PageHuoDongResp {

    @SerializedName("list")
    private List<HuoDongResp> huoDongList;
    private PageInfoResp pageInfo;

    public List<HuoDongResp> getHuoDongList() {
        return huoDongList;
    }

    public PageInfoResp getPageInfo() {
        return pageInfo;
    }
}

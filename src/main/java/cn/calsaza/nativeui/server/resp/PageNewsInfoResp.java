/*
 * Server reply model (Gson): PageNewsInfoResp.
 */
package cn.calsaza.nativeui.server.resp;

import com.google.gson.annotations.SerializedName;
import java.util.List;

/**
 * Gson maps JSON "list" onto infoList and pageInfo by name; the getters return these fields
 * unchanged, null included.
 */
public class PageNewsInfoResp {

    @SerializedName("list")
    private List<NewsInfoResp> infoList;
    private PageInfoResp pageInfo;

    public List<NewsInfoResp> getInfoList() {
        return infoList;
    }

    public PageInfoResp getPageInfo() {
        return pageInfo;
    }
}

/*
 * Server reply model (Gson): PageMallLocalTuanResp.
 */
package cn.calsaza.nativeui.server.resp;

import com.google.gson.annotations.SerializedName;
import java.util.List;

/**
 * localTuanList holds MallLocalYouhuiResp items, filled by Gson from the JSON key "list"; pageInfo
 * is matched by name, and either may be null.
 */
public class PageMallLocalTuanResp {

    @SerializedName("list")
    private List<MallLocalYouhuiResp> localTuanList;
    private PageInfoResp pageInfo;

    public List<MallLocalYouhuiResp> getLocalTuanList() {
        return localTuanList;
    }

    public PageInfoResp getPageInfo() {
        return pageInfo;
    }
}

/*
 * Server reply model (Gson): PageMallListCommodityResp.
 */
package cn.calsaza.nativeui.server.resp;

import com.google.gson.annotations.SerializedName;
import java.util.List;

/**
 * Gson maps the JSON array "list" onto commodityList and reads pageInfo by name; an absent key
 * leaves the matching field null.
 */
public class PageMallListCommodityResp {

    private PageInfoResp pageInfo;
    @SerializedName("list")
    private List<MallListCommodityResp> commodityList;

    public PageInfoResp getPageInfo() {
        return pageInfo;
    }

    public List<MallListCommodityResp> getCommodityList() {
        return commodityList;
    }
}

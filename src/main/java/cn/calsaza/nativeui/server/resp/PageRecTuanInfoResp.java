/*
 * Server reply model (Gson): PageRecTuanInfoResp.
 */
package cn.calsaza.nativeui.server.resp;

import com.google.gson.annotations.SerializedName;
import java.util.List;

/**
 * commodityList holds TuanCommodityItemResp items that Gson reads from JSON "list"; pageInfo is
 * matched by name, and either may be null.
 */
public class PageRecTuanInfoResp {

    @SerializedName("list")
    private List<TuanCommodityItemResp> commodityList;
    private PageInfoResp pageInfo;

    public List<TuanCommodityItemResp> getCommodityList() {
        return commodityList;
    }

    public PageInfoResp getPageInfo() {
        return pageInfo;
    }
}

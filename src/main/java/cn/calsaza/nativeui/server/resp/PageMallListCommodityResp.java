/*
 * Server reply model (Gson): PageMallListCommodityResp.
 */
package cn.calsaza.nativeui.server.resp;

import com.google.gson.annotations.SerializedName;
import java.util.List;

public class PageMallListCommodityResp {

    private PageInfoResp pageInfo;
    @SerializedName("list")
    private List<String> commodityList;

    public PageInfoResp getPageInfo() {
        return pageInfo;
    }

    public List<String> getCommodityList() {
        return commodityList;
    }
}

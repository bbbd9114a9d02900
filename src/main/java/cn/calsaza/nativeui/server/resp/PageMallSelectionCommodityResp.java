/*
 * Server reply model (Gson): PageMallSelectionCommodityResp.
 */
package cn.calsaza.nativeui.server.resp;

import com.google.gson.annotations.SerializedName;
import java.util.List;

/**
 * Gson maps the JSON key "list" to selectionCommodityList and pageInfo by its own name; callers
 * should expect null for any key the reply omits.
 */
public class PageMallSelectionCommodityResp {

    @SerializedName("list")
    private List<MallSelectionCommodityResp> selectionCommodityList;
    private PageInfoResp pageInfo;

    public List<MallSelectionCommodityResp> getSelectionCommodityList() {
        return selectionCommodityList;
    }

    public PageInfoResp getPageInfo() {
        return pageInfo;
    }
}

/*
 * Server reply model (Gson): PageMallListBusinessResp.
 */
package cn.calsaza.nativeui.server.resp;

import com.google.gson.annotations.SerializedName;
import java.util.List;

/**
 * Field order does not matter to Gson: pageInfo matches by name and businessList takes the JSON
 * key "list", each null when the key is absent.
 */
public class PageMallListBusinessResp {

    private PageInfoResp pageInfo;
    @SerializedName("list")
    private List<MallListBusinessResp> businessList;

    public PageInfoResp getPageInfo() {
        return pageInfo;
    }

    public List<MallListBusinessResp> getBusinessList() {
        return businessList;
    }
}

/*
 * Server reply model (Gson): PageMallListBusinessResp.
 */
package cn.calsaza.nativeui.server.resp;

import com.google.gson.annotations.SerializedName;
import java.util.List;

public class PageMallListBusinessResp {

    private PageInfoResp pageInfo;
    @SerializedName("list")
    private List<String> businessList;

    public PageInfoResp getPageInfo() {
        return pageInfo;
    }

    public List<String> getBusinessList() {
        return businessList;
    }
}

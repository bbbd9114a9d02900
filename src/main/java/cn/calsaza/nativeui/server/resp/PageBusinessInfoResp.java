/*
 * Server reply model (Gson): PageBusinessInfoResp.
 */
package cn.calsaza.nativeui.server.resp;

import com.google.gson.annotations.SerializedName;
import java.util.List;

public class PageBusinessInfoResp {

    @SerializedName("list")
    private List<String> businessList;
    private PageInfoResp pageInfo;

    public List<String> getBusinessList() {
        return businessList;
    }

    public PageInfoResp getPageInfo() {
        return pageInfo;
    }
}

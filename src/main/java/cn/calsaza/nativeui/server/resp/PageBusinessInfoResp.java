/*
 * Server reply model (Gson): PageBusinessInfoResp.
 */
package cn.calsaza.nativeui.server.resp;

import com.google.gson.annotations.SerializedName;
import java.util.List;

/**
 * A page of businesses together with its page info.
 */
public class PageBusinessInfoResp {

    /**
     * Reads the JSON key "list". Renaming the field does not change the key, and the list is null
     * if "list" is missing.
     */
    @SerializedName("list")
    private List<BusinessInfoResp> businessList;
    private PageInfoResp pageInfo;

    public List<BusinessInfoResp> getBusinessList() {
        return businessList;
    }

    public PageInfoResp getPageInfo() {
        return pageInfo;
    }
}

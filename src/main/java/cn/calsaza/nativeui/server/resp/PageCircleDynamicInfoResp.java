/*
 * Server reply model (Gson): PageCircleDynamicInfoResp.
 */
package cn.calsaza.nativeui.server.resp;

import com.google.gson.annotations.SerializedName;
import java.util.List;

/**
 * A page of circle dynamics together with its page info.
 */
public class PageCircleDynamicInfoResp {

    /**
     * Maps the JSON key "list" to dynamicList. The field stays null if the key is missing.
     */
    @SerializedName("list")
    private List<CircleDynamicInfoResp> dynamicList;
    private PageInfoResp pageInfo;

    public List<CircleDynamicInfoResp> getDynamicList() {
        return dynamicList;
    }

    public PageInfoResp getPageInfo() {
        return pageInfo;
    }
}

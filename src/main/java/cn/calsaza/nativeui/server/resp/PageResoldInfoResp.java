/*
 * Server reply model (Gson): PageResoldInfoResp.
 */
package cn.calsaza.nativeui.server.resp;

import com.google.gson.annotations.SerializedName;
import java.util.List;

/**
 * infoList holds ResoldInfoItemResp rows taken from JSON "list"; pageInfo comes by field name, and
 * a missing key leaves its field null.
 */
public class PageResoldInfoResp {

    @SerializedName("list")
    private List<ResoldInfoItemResp> infoList;
    private PageInfoResp pageInfo;

    public List<ResoldInfoItemResp> getInfoList() {
        return infoList;
    }

    public PageInfoResp getPageInfo() {
        return pageInfo;
    }
}

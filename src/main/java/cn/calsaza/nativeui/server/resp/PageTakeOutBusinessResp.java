/*
 * Server reply model (Gson): PageTakeOutBusinessResp.
 */
package cn.calsaza.nativeui.server.resp;

import com.google.gson.annotations.SerializedName;
import java.util.List;

/**
 * Gson fills takeOutBusinessList from the JSON key "list" and pageInfo by name; neither field is
 * set when the reply omits its key.
 */
public class PageTakeOutBusinessResp {

    @SerializedName("list")
    private List<TakeOutBusinessResp> takeOutBusinessList;
    private PageInfoResp pageInfo;

    public List<TakeOutBusinessResp> getTakeOutBusinessList() {
        return takeOutBusinessList;
    }

    public PageInfoResp getPageInfo() {
        return pageInfo;
    }
}

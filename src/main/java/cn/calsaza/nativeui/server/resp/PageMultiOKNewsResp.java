/*
 * Server reply model (Gson): PageMultiOKNewsResp.
 */
package cn.calsaza.nativeui.server.resp;

import com.google.gson.annotations.SerializedName;
import java.util.List;

/**
 * multiOkNewsList carries Home6MultiNewsResp items taken from the JSON key "list"; pageInfo is
 * matched by name, and absent keys stay null.
 */
public class PageMultiOKNewsResp {

    @SerializedName("list")
    private List<Home6MultiNewsResp> multiOkNewsList;
    private PageInfoResp pageInfo;

    public List<Home6MultiNewsResp> getMultiOkNewsList() {
        return multiOkNewsList;
    }

    public PageInfoResp getPageInfo() {
        return pageInfo;
    }
}

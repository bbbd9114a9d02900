/*
 * Server reply model (Gson): PageNewsSpecificResp.
 */
package cn.calsaza.nativeui.server.resp;

import com.google.gson.annotations.SerializedName;
import java.util.List;

/**
 * Gson fills specificRespList from the JSON array "list" and pageInfo by name; a reply without
 * either key leaves that field null.
 */
public class PageNewsSpecificResp {

    @SerializedName("list")
    private List<NewsSpecificResp> specificRespList;
    private PageInfoResp pageInfo;

    public List<NewsSpecificResp> getSpecificRespList() {
        return specificRespList;
    }

    public PageInfoResp getPageInfo() {
        return pageInfo;
    }
}

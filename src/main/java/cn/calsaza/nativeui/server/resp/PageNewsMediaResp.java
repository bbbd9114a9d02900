/*
 * Server reply model (Gson): PageNewsMediaResp.
 */
package cn.calsaza.nativeui.server.resp;

import com.google.gson.annotations.SerializedName;
import java.util.List;

/**
 * pageInfo is matched by name and mediaList by the JSON key "list"; Gson leaves either null when
 * the reply lacks it.
 */
public class PageNewsMediaResp {

    private PageInfoResp pageInfo;
    @SerializedName("list")
    private List<NewsMediaResp> mediaList;

    public PageInfoResp getPageInfo() {
        return pageInfo;
    }

    public List<NewsMediaResp> getMediaList() {
        return mediaList;
    }
}

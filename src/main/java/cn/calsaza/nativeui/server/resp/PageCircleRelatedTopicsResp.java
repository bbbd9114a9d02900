/*
 * Server reply model (Gson): PageCircleRelatedTopicsResp.
 */
package cn.calsaza.nativeui.server.resp;

import com.google.gson.annotations.SerializedName;
import java.util.List;

/**
 * A page of related topics together with its page info.
 */
public class PageCircleRelatedTopicsResp {

    /**
     * Maps the JSON key "list" to relatedTopicList. Without the annotation, Gson would look for
     * "relatedTopicList" instead.
     */
    @SerializedName("list")
    private List<CircleRelatedTopicResp> relatedTopicList;
    private PageInfoResp pageInfo;

    public List<CircleRelatedTopicResp> getRelatedTopicList() {
        return relatedTopicList;
    }

    public PageInfoResp getPageInfo() {
        return pageInfo;
    }
}

/*
 * Server reply model (Gson): PageCircleNearbyPeopleResp.
 */
package cn.calsaza.nativeui.server.resp;

import com.google.gson.annotations.SerializedName;
import java.util.List;

/**
 * A page of nearby people together with its page info.
 */
public class PageCircleNearbyPeopleResp {

    /**
     * Maps the JSON key "list" to nearbyPeopleList. Without the annotation, Gson would look for
     * "nearbyPeopleList" instead.
     */
    @SerializedName("list")
    private List<CircleNearbyPeopleResp> nearbyPeopleList;
    private PageInfoResp pageInfo;

    public List<CircleNearbyPeopleResp> getNearbyPeopleList() {
        return nearbyPeopleList;
    }

    public PageInfoResp getPageInfo() {
        return pageInfo;
    }
}

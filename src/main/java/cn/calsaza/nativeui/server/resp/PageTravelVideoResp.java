/*
 * Server reply model (Gson): PageTravelVideoResp.
 */
package cn.calsaza.nativeui.server.resp;

import com.google.gson.annotations.SerializedName;
import java.util.List;

/**
 * travelVideoList holds TravelVideoResp items read from JSON "list"; pageInfo is matched by name,
 * and an absent key leaves null.
 */
public class PageTravelVideoResp {

    @SerializedName("list")
    private List<TravelVideoResp> travelVideoList;
    private PageInfoResp pageInfo;

    public List<TravelVideoResp> getTravelVideoList() {
        return travelVideoList;
    }

    public PageInfoResp getPageInfo() {
        return pageInfo;
    }
}

/*
 * Server reply model (Gson): PageNewestRecruitPositionResp.
 */
package cn.calsaza.nativeui.server.resp;

import com.google.gson.annotations.SerializedName;
import java.util.List;

/**
 * positionList holds JobApplyHuntingResp items that Gson reads from JSON "list"; pageInfo comes by
 * name, and a missing key yields null.
 */
public class PageNewestRecruitPositionResp {

    @SerializedName("list")
    private List<JobApplyHuntingResp> positionList;
    private PageInfoResp pageInfo;

    public List<JobApplyHuntingResp> getPositionList() {
        return positionList;
    }

    public PageInfoResp getPageInfo() {
        return pageInfo;
    }
}

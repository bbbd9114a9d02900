/*
 * Server reply model (Gson): PageEduHotCourseResp.
 */
package cn.calsaza.nativeui.server.resp;

import com.google.gson.annotations.SerializedName;
import java.util.List;

/**
 * Gson fills hotCourseList from the reply's JSON key "list" and pageInfo by its own name; either
 * stays null when the reply has no such key.
 */
public class PageEduHotCourseResp {

    @SerializedName("list")
    private List<EduHotCourseResp> hotCourseList;
    private PageInfoResp pageInfo;

    public List<EduHotCourseResp> getHotCourseList() {
        return hotCourseList;
    }

    public PageInfoResp getPageInfo() {
        return pageInfo;
    }
}

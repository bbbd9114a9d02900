/*
 * Server reply model (Gson): PageMarriageSetResp.
 */
package cn.calsaza.nativeui.server.resp;

import com.google.gson.annotations.SerializedName;
import java.util.List;

/**
 * Gson fills marriageSetList from JSON "list" and pageInfo by field name; neither getter guards
 * against the null left by a missing key.
 */
public class PageMarriageSetResp {

    @SerializedName("list")
    private List<MarriageSetResp> marriageSetList;
    private PageInfoResp pageInfo;

    public List<MarriageSetResp> getMarriageSetList() {
        return marriageSetList;
    }

    public PageInfoResp getPageInfo() {
        return pageInfo;
    }
}

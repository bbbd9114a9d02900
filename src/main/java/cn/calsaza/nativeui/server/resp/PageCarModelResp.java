/*
 * Server reply model (Gson): PageCarModelResp.
 */
package cn.calsaza.nativeui.server.resp;

import com.google.gson.annotations.SerializedName;
import java.util.List;

/**
 * A page of car models together with its page info.
 */
public class PageCarModelResp {

    /**
     * Reads the JSON key "list" rather than "carModelList". The list is null when that key is
     * absent.
     */
    @SerializedName("list")
    private List<CarModelInfoResp> carModelList;
    private PageInfoResp pageInfo;

    public List<CarModelInfoResp> getCarModelList() {
        return carModelList;
    }

    public PageInfoResp getPageInfo() {
        return pageInfo;
    }
}

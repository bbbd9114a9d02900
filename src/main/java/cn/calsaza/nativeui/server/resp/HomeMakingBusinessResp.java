/*
 * Server reply model (Gson): HomeMakingBusinessResp.
 */
package cn.calsaza.nativeui.server.resp;

import java.util.List;

/**
 * Business entry filled by Gson by field name; recommend is the only primitive and defaults to
 * false, while the rest default to null.
 */
public class HomeMakingBusinessResp {

    private String title;
    private String cover;
    private String url;
    private boolean recommend;
    private String distance;
    private String address;
    private List<String> tags;

    public String getTitle() {
        return title;
    }

    public String getCover() {
        return cover;
    }

    public String getUrl() {
        return url;
    }

    public boolean isRecommend() {
        return recommend;
    }

    public String getDistance() {
        return distance;
    }

    public String getAddress() {
        return address;
    }

    /**
     * Returns the Gson-built list directly; null, not empty, when the JSON has no tags.
     */
    public List<String> getTags() {
        return tags;
    }
}

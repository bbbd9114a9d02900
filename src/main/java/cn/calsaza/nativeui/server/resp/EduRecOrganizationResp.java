/*
 * Server reply model (Gson): EduRecOrganizationResp.
 */
package cn.calsaza.nativeui.server.resp;

import java.util.List;

/**
 * Organization entry filled by Gson; tags is a List returned as is, and the two booleans,
 * certificated and recommend, read false when the JSON lacks them.
 */
public class EduRecOrganizationResp {

    private String cover;
    private List<String> tags;
    private boolean certificated;
    private String title;
    private boolean recommend;
    private String distance;
    private String address;
    private String url;

    public String getCover() {
        return cover;
    }

    /**
     * Null if the reply has no tags array, so check before iterating.
     */
    public List<String> getTags() {
        return tags;
    }

    public boolean isCertificated() {
        return certificated;
    }

    public String getTitle() {
        return title;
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

    public String getUrl() {
        return url;
    }
}

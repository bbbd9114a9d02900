/*
 * Server reply model (Gson): HomeMakingServiceResp.
 */
package cn.calsaza.nativeui.server.resp;

import java.util.List;

/**
 * Service entry filled by Gson, with two fields of the nested Tag type built from JSON objects
 * holding a value string. type is an int defaulting to 0, recommend a boolean defaulting to false,
 * and the rest are null when absent.
 */
public class HomeMakingServiceResp {

    private int type;
    private List<String> allFlags;
    private String cover;
    private String title;
    private String price;
    private String url;
    private Tag afterMarketTag;
    private Tag suiXinTuiTag;
    private boolean recommend;
    private String saleCount;
    private String storeName;

    public int getType() {
        return type;
    }

    public List<String> getAllFlags() {
        return allFlags;
    }

    public String getCover() {
        return cover;
    }

    public String getTitle() {
        return title;
    }

    public String getPrice() {
        return price;
    }

    public String getUrl() {
        return url;
    }

    /**
     * Null when the reply has no such object, so getValue must not be called on it unchecked.
     */
    public Tag getAfterMarketTag() {
        return afterMarketTag;
    }

    public Tag getSuiXinTuiTag() {
        return suiXinTuiTag;
    }

    public boolean isRecommend() {
        return recommend;
    }

    public String getSaleCount() {
        return saleCount;
    }

    public String getStoreName() {
        return storeName;
    }

    /**
     * Holds one value string; Gson fills it from a nested JSON object.
     */
    public static class Tag {

        private String value;

        public String getValue() {
            return value;
        }
    }
}

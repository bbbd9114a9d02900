/*
 * Server reply model (Gson): NewestEnterpriseResp.
 */
package cn.calsaza.nativeui.server.resp;

/**
 * Each field is read from the JSON key of the same name.
 */
public class NewestEnterpriseResp {

    private String url;
    private String city;
    /**
     * With Gson's default field naming, the JSON key must be exactly "vIP" to fill this field. It
     * is false otherwise.
     */
    private boolean vIP;
    /**
     * Defaults to 0 when the key is absent.
     */
    private int jobNum;
    private String enterpriseIndustry;
    private String enterpriseType;
    private String employees;
    private String logoUrl;
    private String enterpriseName;

    public String getUrl() {
        return url;
    }

    public String getCity() {
        return city;
    }

    public boolean isVIP() {
        return vIP;
    }

    public int getJobNum() {
        return jobNum;
    }

    public String getEnterpriseIndustry() {
        return enterpriseIndustry;
    }

    public String getEnterpriseType() {
        return enterpriseType;
    }

    public String getEmployees() {
        return employees;
    }

    public String getLogoUrl() {
        return logoUrl;
    }

    public String getEnterpriseName() {
        return enterpriseName;
    }
}

/*
 * A newest enterprise row: name, logo, staff size, type, industry, open job count, VIP flag,
 * city and page URL.
 */
package cn.calsaza.uikit.model;

// 最新企业
public class NewestEnterprise {

    private String enterpriseName;

    private String logoUrl;

    private String employees;

    private String enterpriseType;

    private String enterpriseIndustry;

    /**
     * A primitive int, so a row has no null job count; it is whatever number the constructor
     * received.
     */
    private int jobCount;

    /**
     * Spelled in capitals; the getter is isVIP.
     */
    private boolean VIP;

    private String city;

    private String url;

    /**
     * All nine fields are set only here. There are no setters, so a row never changes after it is
     * built.
     */
    public NewestEnterprise(String enterpriseName, String logoUrl, String employees, String enterpriseType, String enterpriseIndustry, int jobCount, boolean VIP, String city, String url) {
        this.enterpriseName = enterpriseName;
        this.logoUrl = logoUrl;
        this.employees = employees;
        this.enterpriseType = enterpriseType;
        this.enterpriseIndustry = enterpriseIndustry;
        this.jobCount = jobCount;
        this.VIP = VIP;
        this.city = city;
        this.url = url;
    }

    public String getEnterpriseName() {
        return enterpriseName;
    }

    public String getLogoUrl() {
        return logoUrl;
    }

    public String getEmployees() {
        return employees;
    }

    public String getEnterpriseType() {
        return enterpriseType;
    }

    public String getEnterpriseIndustry() {
        return enterpriseIndustry;
    }

    public int getJobCount() {
        return jobCount;
    }

    public boolean isVIP() {
        return VIP;
    }

    public String getCity() {
        return city;
    }

    public String getUrl() {
        return url;
    }
}

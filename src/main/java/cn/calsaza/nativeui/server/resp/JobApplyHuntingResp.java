/*
 * Server reply model (Gson): JobApplyHuntingResp.
 */
package cn.calsaza.nativeui.server.resp;

/**
 * Job entry filled by Gson by field name, with a nested CompanyInfoResp built from the companyInfo
 * object. jobType is an int defaulting to 0, delivery and top are booleans defaulting to false,
 * and updateDate, salary and the rest stay Strings as sent.
 */
public class JobApplyHuntingResp {

    private String link;
    private String updateDate;
    private int jobType;
    private String education;
    private String workingYears;
    private String city;
    private String salary;
    private String jobPosition;
    private String companyUrl;
    private CompanyInfoResp companyInfo;
    private boolean delivery;
    private boolean top;

    public String getLink() {
        return link;
    }

    public String getUpdateDate() {
        return updateDate;
    }

    public int getJobType() {
        return jobType;
    }

    public String getEducation() {
        return education;
    }

    public String getWorkingYears() {
        return workingYears;
    }

    public String getCity() {
        return city;
    }

    public String getSalary() {
        return salary;
    }

    public String getJobPosition() {
        return jobPosition;
    }

    public String getCompanyUrl() {
        return companyUrl;
    }

    /**
     * Null when the reply has no companyInfo object, so chained getters need a null check first.
     */
    public CompanyInfoResp getCompanyInfo() {
        return companyInfo;
    }

    public boolean isDelivery() {
        return delivery;
    }

    public boolean isTop() {
        return top;
    }
}

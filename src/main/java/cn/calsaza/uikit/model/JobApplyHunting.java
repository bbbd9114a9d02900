/*
 * A job posting row: company, company page, position, salary, city, working years,
 * education, job type, update date, top and delivered flags, and page link.
 */
package cn.calsaza.uikit.model;

import cn.calsaza.nativeui.server.resp.CompanyInfoResp;

// 招聘职位
public class JobApplyHunting {

    /**
     * Company details are held by reference as a CompanyInfoResp, and the getter returns that same
     * object.
     */
    private CompanyInfoResp companyInfo;

    /**
     * The company page URL is kept apart from link, which is set by the last constructor
     * parameter.
     */
    private String companyUrl;

    private String jobPosition;

    private String salary;

    private String city;

    private String workingYears;

    private String education;

    /**
     * The job type is a raw int code; no mapping or range check happens here.
     */
    private int jobType;

    private String updateDate;

    /**
     * top and delivery are independent flags; delivery is stored exactly as passed and is never
     * updated after construction.
     */
    private boolean top;

    private boolean delivery;

    private String link;

    /**
     * Twelve values in fixed order: a CompanyInfoResp, six Strings, an int, a String, two booleans
     * and a String. The run of Strings and the top/delivery pair can be swapped silently at
     * compile time.
     */
    public JobApplyHunting(CompanyInfoResp companyInfo, String companyUrl, String jobPosition, String salary, String city, String workingYears, String education, int jobType, String updateDate, boolean top, boolean delivery, String link) {
        this.companyInfo = companyInfo;
        this.companyUrl = companyUrl;
        this.jobPosition = jobPosition;
        this.salary = salary;
        this.city = city;
        this.workingYears = workingYears;
        this.education = education;
        this.jobType = jobType;
        this.updateDate = updateDate;
        this.top = top;
        this.delivery = delivery;
        this.link = link;
    }

    public CompanyInfoResp getCompanyInfo() {
        return companyInfo;
    }

    public String getCompanyUrl() {
        return companyUrl;
    }

    public String getJobPosition() {
        return jobPosition;
    }

    public String getSalary() {
        return salary;
    }

    public String getCity() {
        return city;
    }

    public String getWorkingYears() {
        return workingYears;
    }

    public String getEducation() {
        return education;
    }

    public int getJobType() {
        return jobType;
    }

    public String getUpdateDate() {
        return updateDate;
    }

    public boolean isTop() {
        return top;
    }

    public boolean isDelivery() {
        return delivery;
    }

    public String getLink() {
        return link;
    }
}

/*
 * Server reply model (Gson): CompanyInfoResp.
 */
package cn.calsaza.nativeui.server.resp;

/**
 * Company record filled by Gson from server JSON by field name; getters only return the fields,
 * and keys absent from the JSON leave them null.
 */
public class CompanyInfoResp {

    private String[] temptations;
    private String companyImgUrl;
    private String company;
    private String employeesNum;
    private String companyType;
    private String companyIndustry;

    /**
     * Returns the array itself, not a copy, so writes to its slots change this object.
     */
    public String[] getTemptations() {
        return temptations;
    }

    public String getCompanyImgUrl() {
        return companyImgUrl;
    }

    public String getCompany() {
        return company;
    }

    public String getEmployeesNum() {
        return employeesNum;
    }

    public String getCompanyType() {
        return companyType;
    }

    public String getCompanyIndustry() {
        return companyIndustry;
    }
}

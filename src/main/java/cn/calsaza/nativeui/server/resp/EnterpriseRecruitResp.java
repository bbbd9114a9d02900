/*
 * Server reply model (Gson): EnterpriseRecruitResp.
 */
package cn.calsaza.nativeui.server.resp;

import java.util.List;

/**
 * Recruitment entry filled by Gson from server JSON; every field is a String except top, an int
 * that defaults to 0, and property, a List of Strings.
 */
public class EnterpriseRecruitResp {

    private int top;
    private String url;
    private List<String> property;
    private String education;
    private String workYears;
    private String position;
    private String salary;
    private String title;

    public int getTop() {
        return top;
    }

    public String getUrl() {
        return url;
    }

    /**
     * Returns the list Gson built, neither copied nor wrapped; null if the key is absent.
     */
    public List<String> getProperty() {
        return property;
    }

    public String getEducation() {
        return education;
    }

    public String getWorkYears() {
        return workYears;
    }

    public String getPosition() {
        return position;
    }

    public String getSalary() {
        return salary;
    }

    public String getTitle() {
        return title;
    }
}

/*
 * An enterprise recruitment row: title, salary, position, work years, education, top and
 * urgent flags, and page URL.
 */
package cn.calsaza.uikit.model;

// 企业招聘
public class JobEnterpriseRecruit {

    private String title;

    /**
     * Salary, position, work years and education are display text, so no numeric range or parsing
     * applies.
     */
    private String salary;

    private String position;

    private String workYears;

    private String education;

    private boolean top;

    /**
     * The urgent flag is independent of top; both are fixed at construction.
     */
    private boolean hurry;

    private String url;

    /**
     * Eight values in fixed order: five Strings, two booleans, then url; swapping top and hurry,
     * or any neighbouring Strings, compiles without error.
     */
    public JobEnterpriseRecruit(String title, String salary, String position, String workYears, String education, boolean top, boolean hurry, String url) {
        this.title = title;
        this.salary = salary;
        this.position = position;
        this.workYears = workYears;
        this.education = education;
        this.top = top;
        this.hurry = hurry;
        this.url = url;
    }

    public String getTitle() {
        return title;
    }

    public String getSalary() {
        return salary;
    }

    public String getPosition() {
        return position;
    }

    public String getWorkYears() {
        return workYears;
    }

    public String getEducation() {
        return education;
    }

    public boolean isTop() {
        return top;
    }

    public boolean isHurry() {
        return hurry;
    }

    public String getUrl() {
        return url;
    }
}

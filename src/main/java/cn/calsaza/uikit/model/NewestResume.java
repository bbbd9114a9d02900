/*
 * A newest resume row: photo, name, expected salary, sex, age, work years, education,
 * expected position and places, and page URL.
 */
package cn.calsaza.uikit.model;

// 最新简历
public class NewestResume {

    private String resumeShowUrl;

    private String name;

    private String expectSalary;

    private String sex;

    /**
     * Age is a primitive int, so it always has a number, never null.
     */
    private int age;

    private String workYears;

    private String education;

    private String expectPosition;

    /**
     * Several expected places are held as an array. The constructor stores the array it is given
     * and the getter returns that same array, so a caller that changes its elements changes this
     * row.
     */
    private String[] expectLocation;

    private String url;

    /**
     * Every field is set only here; with no setters, a resume row is fixed once created.
     */
    public NewestResume(String resumeShowUrl, String name, String expectSalary, String sex, int age, String workYears, String education, String expectPosition, String[] expectLocation, String url) {
        this.resumeShowUrl = resumeShowUrl;
        this.name = name;
        this.expectSalary = expectSalary;
        this.sex = sex;
        this.age = age;
        this.workYears = workYears;
        this.education = education;
        this.expectPosition = expectPosition;
        this.expectLocation = expectLocation;
        this.url = url;
    }

    public String getResumeShowUrl() {
        return resumeShowUrl;
    }

    public String getName() {
        return name;
    }

    public String getExpectSalary() {
        return expectSalary;
    }

    public String getSex() {
        return sex;
    }

    public int getAge() {
        return age;
    }

    public String getWorkYears() {
        return workYears;
    }

    public String getEducation() {
        return education;
    }

    public String getExpectPosition() {
        return expectPosition;
    }

    public String[] getExpectLocation() {
        return expectLocation;
    }

    public String getUrl() {
        return url;
    }
}

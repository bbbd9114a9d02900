/*
 * Carries one resume entry that Gson decodes from JSON. Several fields are filled from JSON keys
 * that differ from their Java names, so renaming a field without keeping its annotation breaks the
 * mapping. Getters return the stored values and references as they are, so getExpectLocation hands
 * back the very array held here.
 */
package cn.calsaza.nativeui.server.resp;

import com.google.gson.annotations.SerializedName;

public class NewestResumeResp {

    private String name;
    /**
     * Kept as the raw integer from the JSON with no mapping to a label here; a missing key leaves
     * 0.
     */
    private int    sex;
    private int    age;
    @SerializedName("photo")
    private String photoUrl;
    /**
     * Read from the JSON key addr, which must be a JSON array of strings for Gson to fill this
     * field; a plain string there makes the parse fail.
     */
    @SerializedName("addr")
    private String[] expectLocation;
    @SerializedName("type")
    private String expectPosition;
    @SerializedName("salary")
    private String expectSalary;
    @SerializedName("educational")
    private String education;
    /**
     * Stored as a string from the key workyear, so no numeric range is checked.
     */
    @SerializedName("workyear")
    private String workYears;
    private int    id;
    private String url;

    public int getAge() {
        return age;
    }

    public String getEducation() {
        return education;
    }

    public String[] getExpectLocation() {
        return expectLocation;
    }

    public String getExpectPosition() {
        return expectPosition;
    }

    public String getExpectSalary() {
        return expectSalary;
    }

    public int getId() {
        return id;
    }

    public String getName() {
        return name;
    }

    public String getPhotoUrl() {
        return photoUrl;
    }

    public int getSex() {
        return sex;
    }

    public String getUrl() {
        return url;
    }

    public String getWorkYears() {
        return workYears;
    }

    public void setAge(int age) {
        this.age = age;
    }

    public void setEducation(String education) {
        this.education = education;
    }

    public void setExpectLocation(String[] expectLocation) {
        this.expectLocation = expectLocation;
    }

    public void setExpectPosition(String expectPosition) {
        this.expectPosition = expectPosition;
    }

    public void setExpectSalary(String expectSalary) {
        this.expectSalary = expectSalary;
    }

    public void setId(int id) {
        this.id = id;
    }

    public void setName(String name) {
        this.name = name;
    }

    public void setPhotoUrl(String photoUrl) {
        this.photoUrl = photoUrl;
    }

    public void setSex(int sex) {
        this.sex = sex;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    public void setWorkYears(String workYears) {
        this.workYears = workYears;
    }
}

/*
 * Holds a category as parsed by Gson, with the JSON keys id, parentid and typename renamed to
 * categoryId, parentCategoryId and typeName, along with lower and a url. Every numeric field is an
 * int here, so Gson needs numeric or numeric-string values for id, parentid and lower.
 */
package cn.calsaza.nativeui.server.resp;

import com.google.gson.annotations.SerializedName;

public class CategoryResp {

    @SerializedName("id")
    private int categoryId;
    @SerializedName("parentid")
    private int parentCategoryId;
    @SerializedName("typename")
    private String typeName;
    private int lower;
    private String url;

    /**
     * The explicit no-arg constructor lets callers build an empty instance and fill it through the
     * setters.
     */
    public CategoryResp() {

    }

    public int getCategoryId() {
        return categoryId;
    }

    public int getLower() {
        return lower;
    }

    public int getParentCategoryId() {
        return parentCategoryId;
    }

    public String getTypeName() {
        return typeName;
    }

    public String getUrl() {
        return url;
    }

    public void setCategoryId(int categoryId) {
        this.categoryId = categoryId;
    }

    public void setLower(int lower) {
        this.lower = lower;
    }

    public void setParentCategoryId(int parentCategoryId) {
        this.parentCategoryId = parentCategoryId;
    }

    public void setTypeName(String typeName) {
        this.typeName = typeName;
    }

    public void setUrl(String url) {
        this.url = url;
    }
}

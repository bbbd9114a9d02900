/*
 * Server reply model (Gson): PostCategoryListResp.
 */
package cn.calsaza.nativeui.server.resp;

import java.util.List;

/**
 * Wraps the category list read from the JSON key categoryList. The getter returns null if the key
 * is absent.
 */
public class PostCategoryListResp {

    private List<CategoryResp> categoryList;

    public List<CategoryResp> getCategoryList() {
        return categoryList;
    }
}

/*
 * Server reply model (Gson): MallLowerCategoryResp.
 */
package cn.calsaza.nativeui.server.resp;

import java.util.List;

public class MallLowerCategoryResp {

    private String name;
    private String id;
    private boolean lower;
    private List<MallLowerCategoryResp> lowerCategoryList;
    private String parentId;
    private String iconUrl;

    public String getName() {
        return name;
    }

    public String getId() {
        return id;
    }

    public boolean hasLower() {
        return lower;
    }

    public List<MallLowerCategoryResp> getLowerCategoryList() {
        return lowerCategoryList;
    }

    public String getParentId() {
        return parentId;
    }

    public String getIconUrl() {
        return iconUrl;
    }

    public void setName(String name) {
        this.name = name;
    }

    public void setId(String id) {
        this.id = id;
    }
}

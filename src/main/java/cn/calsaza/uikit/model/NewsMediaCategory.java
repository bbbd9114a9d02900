/*
 * A media category of the news tab: id and type name.
 */
package cn.calsaza.uikit.model;

// 媒体分类
public class NewsMediaCategory {

    private String id;

    private String typename;

    public String getId() {
        return id;
    }

    public String getTypename() {
        return typename;
    }

    public void setId(String id) {
        this.id = id;
    }

    public void setTypename(String typename) {
        this.typename = typename;
    }
}

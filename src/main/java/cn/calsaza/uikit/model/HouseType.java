/*
 * A house type entry of home template C and the list page it opens.
 */
package cn.calsaza.uikit.model;

// 房屋类型
public class HouseType {

    private String name;

    private String url;

    public HouseType(String name, String url) {
        this.name = name;
        this.url = url;
    }

    public String getName() {
        return name;
    }

    public String getUrl() {
        return url;
    }
}

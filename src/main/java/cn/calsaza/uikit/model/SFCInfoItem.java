/*
 * One label/value line of a ride-share detail.
 */
package cn.calsaza.uikit.model;

// 顺风车信息项
public class SFCInfoItem {

    private String name;

    private String value;

    public SFCInfoItem(String name, String value) {
        this.name = name;
        this.value = value;
    }

    public String getName() {
        return name;
    }

    public String getValue() {
        return value;
    }
}

/*
 * One name/value line of an order notice.
 */
package cn.calsaza.uikit.model;

// 订单信息项
public class OrderItem {

    private String itemName;

    private String itemValue;

    /**
     * Both texts are fixed at construction; with no setters, a line cannot be edited later.
     */
    public OrderItem(String itemName, String itemValue) {
        this.itemName = itemName;
        this.itemValue = itemValue;
    }

    public String getItemName() {
        return itemName;
    }

    public String getItemValue() {
        return itemValue;
    }
}
